/*
 * Stores and restores Java-serialized objects in three places: the app's private files directory,
 * paths under AppConfig.diskCacheDir, and any absolute path or content Uri, where the last two can
 * be Base64-encoded. The typed save, load and clear pairs at the top each bind one fixed file name
 * and hand off to saveToPrivateFile, loadFromPrivateFile and deletePrivateFile, then cast the
 * returned Serializable back to the bean type. Every loader returns null when the file is missing
 * or cannot be read. It also deletes the file when deserialization throws InvalidClassException,
 * so a stored object whose class no longer matches is thrown away rather than failing on every
 * later read. Writers return a boolean and print exceptions instead of throwing them.
 */
package com.ng.mangazone.save.cache;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.account.AnonyUserBean;
import com.ng.mangazone.bean.ad.StartPageAdLimitBean;
import com.ng.mangazone.bean.ad.StartPageAdsBean;
import com.ng.mangazone.bean.discover.AllGetCategoryBean;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.bean.discover.LatestBean;
import com.ng.mangazone.bean.read.DownInfoBean;
import com.ng.mangazone.bean.read.GetStartUpMessageBean;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.bean.read.UserBean;
import com.ng.mangazone.bean.read.VisiterBean;
import com.ng.mangazone.bean.sync.SyncTimeBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Each typed pair depends on its save and load sides using the same name literal; if only one side
 * is changed, the loader finds no file and returns null.
 */
public class CacheStore {
    public static void saveSyncTime(SyncTimeBean dataBean) {
        saveToPrivateFile(dataBean, "sync_time");
    }

    public static SyncTimeBean loadSyncTime() {
        // A null result for a missing file passes through the cast unchanged, so callers must
        // check for null.
        return (SyncTimeBean)loadFromPrivateFile("sync_time");
    }

    public static boolean saveAnonyUser(AnonyUserBean dataBean) {
        return saveToPrivateFile(dataBean, "mhr_anony_user");
    }

    public static AnonyUserBean loadAnonyUser() {
        return (AnonyUserBean) loadFromPrivateFile("mhr_anony_user");
    }

    /**
     * Deleting the file makes the next loadAnonyUser return null, because the loader checks that
     * the file exists first.
     */
    public static void clearAnonyUser() {
        deletePrivateFile("mhr_anony_user");
    }

    @Deprecated
    public static UserBean loadReadUser() {
        // No method in this class writes "user_cache" or "visitor_cache", so these loaders only
        // return files that already exist on disk.
        return (UserBean) loadFromPrivateFile("user_cache");
    }
    @Deprecated
    public static void clearReadUser() {
        deletePrivateFile("user_cache");
    }

    @Deprecated
    public static VisiterBean loadVisitor() {
        return (VisiterBean) loadFromPrivateFile("visitor_cache");
    }
    @Deprecated
    public static void clearVisitor() {
        deletePrivateFile("visitor_cache");
    }

    public static boolean saveDownInfo(DownInfoBean dataBean) {
        // Only this save method rejects null up front; the other save methods pass null to
        // writeObject, which writes a null reference that later loads back as null.
        if (dataBean == null) {
            return false;
        }
        return saveToPrivateFile(dataBean, "key_downinfo_cache");
    }

    public static StartPageAdsBean loadStartPageAds() {
        return (StartPageAdsBean) loadFromPrivateFile("key_get_start_page_ads");
    }
    public static boolean saveStartPageAds(StartPageAdsBean startPageAdsBean) {
        return saveToPrivateFile(startPageAdsBean, "key_get_start_page_ads");
    }

    public static StartPageAdLimitBean loadStartPageAdLimit() {
        return (StartPageAdLimitBean) loadFromPrivateFile("key_get_start_page_limit_ads");
    }
    public static boolean saveStartPageAdLimit(StartPageAdLimitBean startPageAdLimitBean) {
        return saveToPrivateFile(startPageAdLimitBean, "key_get_start_page_limit_ads");
    }

    public static ForUBean loadForU() {
        return (ForUBean) loadFromPrivateFile("key_home_for_u");
    }
    public static boolean saveForU(ForUBean forUBean) {
        return saveToPrivateFile(forUBean, "key_home_for_u");
    }

    public static AllGetCategoryBean loadHomeAll() {
        return (AllGetCategoryBean) loadFromPrivateFile("key_home_all");
    }
    public static boolean saveHomeAll(AllGetCategoryBean allGetCategoryBean) {
        return saveToPrivateFile(allGetCategoryBean, "key_home_all");
    }

    public static LatestBean loadHomeLatest() {
        return (LatestBean) loadFromPrivateFile("key_home_latest");
    }
    public static boolean saveHomeLatest(LatestBean latestBean) {
        return saveToPrivateFile(latestBean, "key_home_latest");
    }

    public static boolean saveUser(com.ng.mangazone.bean.account.UserBean userBean) {
        return saveToPrivateFile(userBean, "mhr_user");
    }

    public static com.ng.mangazone.bean.account.UserBean loadUser() {
        return (com.ng.mangazone.bean.account.UserBean) loadFromPrivateFile("mhr_user");
    }

    public static void clearUser() {
        deletePrivateFile("mhr_user");
    }

    /**
     * 缓存一章的数据，以对象的方式保存在文件中，不加密
     */
    public static void saveReadChapter(ReadChapterBean readChapterBean, int mangaId, int chapterId) {
        // For mangaId 12 and chapterId 3 the path is "/readCache/12-3.down_mhr_config", which
        // saveObjectToFile puts under AppConfig.diskCacheDir.
        String filePath = readChapterPath(mangaId, chapterId);
        saveObjectToFile(readChapterBean, filePath);
    }

    public static ReadChapterBean loadReadChapter(int mangaId, int chapterId) {
        String filePath = readChapterPath(mangaId, chapterId);
        return (ReadChapterBean)loadObjectFromFile(filePath);
    }

    public static String readChapterPath(int mangaId, int chapterId) {
        // The leading slash is needed because callers concatenate the result directly after
        // AppConfig.diskCacheDir, so "readCache" becomes a subdirectory.
        return "/readCache/" + mangaId + "-" + chapterId + ".down_mhr_config";
    }

    public static void savePopActivity(GetStartUpMessageBean.PopActivity popActivity, int pos) {
        // The position is appended with no separator, so pos 1 gives "home_pop_activity1" and pos
        // 12 gives "home_pop_activity12"; each slot gets its own file.
        String fileName = "home_pop_activity" + pos;
        saveToPrivateFile(popActivity, fileName);
    }

    public static GetStartUpMessageBean.PopActivity loadPopActivity(int pos) {
        String fileName = "home_pop_activity" + pos;
        return (GetStartUpMessageBean.PopActivity)loadFromPrivateFile(fileName);
    }



    /**
     *  把response的结果序列化后保存在文件中，用于数据缓存，保存在 MyApplication.getInstance().getFilesDir() 路径下
     * @return  true - 保存成功, false - 保存失败
     */
    public static boolean saveToPrivateFile(Serializable serializable, String fileName) {
        Context context = MyApplication.getInstance();
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try{
            // MODE_PRIVATE truncates any existing file with this name, so each save replaces the
            // previously stored object.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos=new ObjectOutputStream(fos);
            oos.writeObject(serializable);
            // The flush pushes buffered serialized bytes to the file before success is reported;
            // the finally block still runs after the return.
            oos.flush();
            return true;
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }finally{
            // Closing the object stream first also closes the file stream underneath, so the
            // second close is a harmless repeat.
            if (oos != null) {
                try{ oos.close();	}catch(Exception e2){ 	}
            }
            if (fos != null) {
                try{ fos.close();	}catch(Exception e2){ 	}
            }
        }
        // Reached only when opening, serializing or writing threw.
        return false;
    }

    /**
     * 从MyApplication.getInstance().getFilesDir()路径读取数据，通过反序列化恢复成实体对象
     * @param fileName  文件名
     * @return  反序列化后保存的对象，如果无对象则返回null
     */
    public static Serializable loadFromPrivateFile(String fileName) {
        // Checking existence first lets a missing file return null without an exception; the empty
        // FileNotFoundException catch covers a file removed between the check and the open.
        if (!privateFileExists(fileName)) {
            return null;
        }
        Context context = MyApplication.getInstance();
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Serializable responseObject = null;
        try {
            fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            responseObject = (Serializable) ois.readObject();
        }catch (FileNotFoundException e){

        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // InvalidClassException means the stored class description no longer matches the
            // loaded class. Deleting the file makes later loads return null until the next save
            // recreates it. Other failures, such as a truncated stream, leave the file in place.
            if (e instanceof InvalidClassException) {
                File file = context.getFileStreamPath(fileName);
                file.delete();
            }
        }finally{
            if (ois != null) {
                try{ ois.close(); 	}catch(Exception e2){ 	}
            }
            if (fis != null) {
                try{ fis.close(); 	}catch(Exception e2){ 	}
            }
        }
        // Null here means the file was missing or the read failed; a stored null also comes back
        // as null.
        return responseObject;
    }

    public static void deletePrivateFile(String fileName) {
        Context context = MyApplication.getInstance();
        // getFileStreamPath resolves the name inside the same directory that openFileOutput writes
        // to, so a missing file is a no-op.
        File file = context.getFileStreamPath(fileName);
        if(file.exists()) {
            file.delete();
        }
    }

    private static boolean privateFileExists(String fileName) {
        Context context = MyApplication.getInstance();
        File file = context.getFileStreamPath(fileName);
        return file.exists();
    }

    /**
     * 写入文件
     *
     * @param relativePath 相对于AppConfig.diskCacheDir的路径，如 /cache/readbook/books
     */
    public static boolean saveObjectToFile(Serializable serializable, String relativePath) {
        String filePath = AppConfig.diskCacheDir + relativePath;
        // For diskCacheDir "/x" and "/readCache/12-3.down_mhr_config", the parent taken before the
        // last "/" is "/x/readCache". The mkdirs result is ignored; if it fails, the
        // FileOutputStream below throws and the method returns false.
        File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
        if (!file.exists()) {
            file.mkdirs();
        }
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(filePath));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(serializable);
            oos.flush();
            return true;
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }finally{
            if (oos != null) {
                // Unlike saveToPrivateFile, errors while closing are printed instead of ignored.
                try{ oos.close();	}catch(Exception e2){ ThrowableExtension.printStackTrace(e2);	}
            }
            if (fos != null){
                try{ fos.close();	}catch(Exception e2){ ThrowableExtension.printStackTrace(e2); }
            }
        }
        return false;
    }

    /**
     * 读取文件内容
     *
     * @param relativePath    相对于AppConfig.diskCacheDir的路径，如 /cache/readbook/books
     * @return 反序列化后的对象，如果对象不存在，返回null
     */
    public static Serializable loadObjectFromFile(String relativePath) {
        String filePath = AppConfig.diskCacheDir + relativePath;
        File file = new File(filePath);
        // Follows the same rules as loadFromPrivateFile, but builds the path from
        // AppConfig.diskCacheDir instead of the private files directory.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Serializable responseObject = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            responseObject = (Serializable) ois.readObject();
        }catch (FileNotFoundException e){

        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (e instanceof InvalidClassException) {
                file.delete();
            }
        }finally{
            if (ois != null) {
                try{ ois.close(); 	}catch(Exception e2){ 	}
            }
            if (fis != null) {
                try{ fis.close(); 	}catch(Exception e2){ 	}
            }
        }
        return responseObject;
    }

    public static Serializable loadObjectFromPath(String path) {
        // The path is used as given, with no base directory prefix, so callers must pass a
        // complete path.
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Serializable responseObject = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            responseObject = (Serializable) ois.readObject();
        }catch (FileNotFoundException e){

        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (e instanceof InvalidClassException) {
                file.delete();
            }
        }finally{
            if (ois != null) {
                try{ ois.close(); 	}catch(Exception e2){ 	}
            }
            if (fis != null) {
                try{ fis.close(); 	}catch(Exception e2){ 	}
            }
        }
        return responseObject;
    }

    public static boolean saveObjectToUri(Serializable serializable, Uri uri) {
        Context context = MyApplication.getInstance();
        OutputStream os = null;
        ObjectOutputStream oos = null;
        try{
            // The object is serialized into memory before the Uri is opened, so a serialization
            // failure returns false without touching the target.
            ByteArrayOutputStream baops = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baops);
            oos.writeObject(serializable);
            oos.flush();
            os = context.getContentResolver().openOutputStream(uri);
            // Base64.DEFAULT adds line breaks to the encoded text; the decoder in
            // loadEncodedFromFile also uses DEFAULT, which ignores them.
            os.write(Base64.encode(baops.toByteArray(), Base64.DEFAULT));
            os.flush();
            return true;
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }finally{
            if (oos != null) {
                try{ oos.close();	}catch(Exception e2){ 	}
            }
            if (os != null) {
                try{ os.close();	}catch(Exception e2){ 	}
            }
        }
        return false;
    }

    /**
     * 将对象序列化并经Base64编码后写入filePath
     */
    public static boolean saveEncodedToFile(Serializable serializable, String filePath) {
        // The directory is found with File.separator. A filePath with no separator makes
        // lastIndexOf return -1, and substring throws before the try, so the exception reaches the
        // caller instead of returning false.
        String dirPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        FileUtil.ensureDirectory(dirPath);

        OutputStream os = null;
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baops = null;
        try {
            baops = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baops);
            oos.writeObject(serializable);
            oos.flush();
            // The file is opened only after serialization has succeeded in memory, so a failed
            // serialization leaves any existing file unchanged.
            os = new FileOutputStream(new File(filePath));
            os.write(Base64.encode(baops.toByteArray(), Base64.DEFAULT));
            os.flush();
            return true;
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }finally{
            if (oos != null) {
                try{ oos.close();	}catch(Exception e2){ 	}
            }
            if (os != null) {
                try{ os.close();	}catch(Exception e2){ 	}
            }
            if (baops != null) {
                try{ baops.close();	}catch(Exception e2){ 	}
            }
        }
        return false;
    }

    public static Serializable loadEncodedFromFile(String filePath) {
        // Reads the Base64 form written by saveEncodedToFile, and by saveObjectToUri when the Uri
        // points to a file.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Serializable responseObject = null;
        try {
            fis = new FileInputStream(file);
            // The whole file is read into memory in 4096-byte chunks before decoding; a
            // 10,000-byte file takes reads of 4096, 4096 and 1808 bytes, then -1.
            byte[] buffer = new byte[4096];
            int readLength=0;

            ByteArrayOutputStream byteOutputStream=new ByteArrayOutputStream();
            while ((readLength = fis.read(buffer,0, buffer.length)) != -1) {
                byteOutputStream.write(buffer, 0, readLength);
            }
            // Base64.decode throws IllegalArgumentException on malformed input. The generic catch
            // handles it, and because it is not an InvalidClassException the file is kept.
            byte[] decodedByte = Base64.decode(byteOutputStream.toByteArray(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(decodedByte);

            ois = new ObjectInputStream(bais);
            bais.close();
            ois.close();
            responseObject = (Serializable) ois.readObject();
        }catch (FileNotFoundException e){

        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // As in the other loaders, only a class mismatch deletes the file; any other failure
            // returns null and leaves the file in place.
            if (e instanceof InvalidClassException) {
                file.delete();
            }
        }finally{
            if (ois != null) {
                try{ ois.close(); 	}catch(Exception e2){ 	}
            }
            if (fis != null) {
                try{ fis.close(); 	}catch(Exception e2){ 	}
            }
        }
        return responseObject;
    }
}
