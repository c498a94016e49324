/*
 * File-system helpers for creating directories, copying, checking freshness and existence,
 * measuring and formatting sizes, finding cache directories and deleting. copyFile relies on
 * ensureDirectory to create the target's parent before it writes. Size reporting runs from
 * formatFolderSizeMb to getPathSize, which sums bytes through getDirSize and getFileSize and
 * converts them with convertSize.
 */
package com.ng.mangazone.utils;

import android.content.Context;

import com.brinotor.http.util.HttpLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtil {

    public static String getCacheDirPath(Context context) {
        if (context == null)
            return "";
        return context.getCacheDir().getAbsolutePath();
    }

    // 创建文件夹
    public static boolean ensureDirectory(String dir) {
        // Tries progressively harder and returns true as soon as the path is a directory. An
        // existing directory succeeds at once; a plain file at the path is deleted and replaced
        // through mkdirs; failing that, each prefix of the path is created in turn and the full
        // path is tried again. dir must not be null.
        File file = null;
        String dirName = dir.trim();
        file = new File(dirName);
        if (file.exists()) {
            if (file.isDirectory()) {
                return true;
            }
            // A regular file occupying the directory's name is removed so that the directory can
            // take its place.
            file.delete();
            if (file.mkdirs() || file.isDirectory()) {
                return true;
            }
        } else {
            file.mkdirs();
            if (file.isDirectory()) {
                return true;
            }
        }

        // Fallback path: "/a/b/c" splits into "", "a", "b", "c", and joinPathPrefix builds the
        // levels /, /a, /a/b and /a/b/c, creating each one and replacing any non-directory found
        // on the way.
        String[] dirs = dirName.split("/");
        for (int i = 0; i < dirs.length; i++) {
            String path = joinPathPrefix(dirs, i);
            File topDir = new File(path + "/");
            if (!topDir.exists()) {
                if (topDir.mkdirs() || topDir.isDirectory()) {
                    continue;
                }
                topDir.mkdir();
                if (topDir.isDirectory()) {
                    continue;
                }
                topDir.delete();
                if (topDir.mkdirs()) {
                    continue;
                }
                if (topDir.isDirectory()) {
                    continue;
                }
            } else if (!topDir.isDirectory()) {
                topDir.delete();
                if (topDir.mkdirs()) {
                    continue;
                }
                if (topDir.isDirectory()) {
                    continue;
                }
            }

        }

        // Final check on the full path once its parents exist; the method returns false only if
        // the path still is not a directory.
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        file.delete();
        if (file.mkdirs() || file.isDirectory()) {
            return true;
        }
        if (file.isDirectory()) {
            return true;
        }
        return false;
    }

    // 拼接前 index+1 段路径，每段后加 "/"
    public static String joinPathPrefix(String[] arrayPath, int index) {
        // For index 1 of {"data", "cache", "x"} the result is "data/cache/", which always ends in
        // a separator.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i <= index; i++) {
            buffer.append(arrayPath[i] + "/");
        }
        return buffer.toString();
    }

    // 判断是否是文件
    public static boolean isFile(String filePath) {
        File file = new File(filePath);
        return (!file.isDirectory() && file.exists());
    }

    //复制单个文件
    public static boolean copyFile(String from, String to) {
        int byteread = 0;
        // The parent is everything before the last '/', so to must contain a slash. The parent is
        // created before the output stream is opened.
        String fileto = to.substring(0, to.lastIndexOf("/"));
        ensureDirectory(fileto);
        try {
            File oldfile = new File(from);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(from); //读入原文件
                FileOutputStream fs = new FileOutputStream(to);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1. A missing source returns false
                // without creating the target file.
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错" + e.toString());
            return false;
        }

    }

    /**
     * maxAgeMillis is an int, so the longest age it can express is about 24.8 days (2,147,483,647
     * ms). A blank or missing path is never fresh.
     */
    public static boolean isFileFresh(String filePath, int maxAgeMillis) {
        if (StringUtils.isBlank(filePath))
            return false;
        File file = new File(filePath);
        if (!file.exists())
            return false;
        long curTime = System.currentTimeMillis();
        // The file is fresh when its modification time is not in the future and now minus
        // lastModified, in milliseconds from System.currentTimeMillis, is at most maxAgeMillis.
        return (curTime - file.lastModified() <= maxAgeMillis && file.lastModified() <= curTime);
    }

    /**
     * Gives one decimal and at least one integer digit, so 3.14159 becomes "3.1". The decimal
     * separator follows the default locale.
     */
    public static String formatDecimal(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        return decimalFormat.format(d);
    }

    /**
     * Reports the size in MB, so 1,572,864 bytes becomes "1.50 MB". Any exception while measuring
     * is reported as "0.00 MB". The separator follows the default locale, unlike the Locale.US
     * parsing inside convertSize.
     */
    public static String formatFolderSizeMb(String folderPath) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        double ss;
        try {
            ss = getPathSize(folderPath, 3);
        } catch (Exception e) {
            return "0.00 MB";
        }
        return decimalFormat.format(ss) + " MB";
    }

    /**
     * 得到该路径的文件的大小，类型为文件或目录
     *
     * @param path     文件路径
     * @param typeSize 类型大小-1:byte,2:KB,3:MB,4:GB
     * @return double 得到相应类型的大小
     * @description
     */
    public static double getPathSize(String path, int typeSize) throws Exception {
        File f = new File(path);
        // 得到最精确的大小
        long blockSize = f.isDirectory() ? getDirSize(f) : getFileSize(f);
        return convertSize(blockSize, typeSize);
    }

    /**
     * 得到文件大小，若文件不存在，则建一空文件，且大小为0B
     *
     * @param f 文件路径
     * @return long 文件大小Byte
     * @description
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // On a freshly opened stream for a regular file, available gives the file's length in
            // bytes.
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
            HttpLog.d("文件不存在!");
        }
        return size;
    }

    /**
     * 得到文件夹大小
     *
     * @param file 文件夹
     * @return long 文件夹大小
     * @description
     */
    private static long getDirSize(File file) throws Exception {
        long size = 0;
        // Recurses into subdirectories. listFiles returns null for a directory that cannot be
        // listed, and the exception that follows reaches formatFolderSizeMb, which reports 0.00
        // MB.
        File flist[] = file.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 按类型换算文件大小，保留两位小数
     *
     * @param fileSize 文件大小Byte
     * @param sizeType 类型大小-1:byte,2:KB,3:MB,4:GB
     * @return double 换算后的大小，类型未知时为0
     */
    public static double convertSize(long fileSize, int sizeType) throws Exception {
        // Locale.US fixes '.' as the decimal separator, so Double.valueOf can parse the formatted
        // text in any device locale. The result is rounded to two decimals: 1536 bytes as KB gives
        // 1.5, and 0 bytes formats as ".00", which parses to 0.0.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double result;
        switch (sizeType) {
            case 1:
                result = Double.valueOf(df.format((double) fileSize));
                break;
            case 2:
                result = Double.valueOf(df.format(fileSize / 1024.0));
                break;
            case 3:
                result = Double.valueOf(df.format(fileSize / 1048576.0));
                break;
            case 4:
                result = Double.valueOf(df.format(fileSize / 1073741824.0));
                break;
            default:
                result = 0.0;
                break;
        }
        return result;
    }

    public static boolean exists(String path) {
        return !StringUtils.isBlank(path) && new File(path).exists();
    }

    /**
     * 外部缓存目录，不可用时为 ""
     */
    public static String getDiskCacheDir(Context context) {
        // Returns "" when there is no context, when external storage is not mounted, or when the
        // system gives no external cache directory.
        if (context == null || !StorageHelper.isExternalStorageMounted()) {
            return "";
        }
        File dir = context.getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    // 删除文件或文件夹
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted depth-first before the directory itself, because delete fails on a
        // non-empty directory. The return value reports only the top-level delete.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    // 删除文件夹中的文件，文件夹本身保留
    public static void deleteFolder(String folderPath) {
        if (StringUtils.isBlank(folderPath)) {
            return;
        }
        File[] children = new File(folderPath).listFiles();
        if (children == null) {
            return;
        }
        // Only direct regular files are deleted; subdirectories and their contents stay in place.
        for (File child : children) {
            if (child.isFile()) {
                child.delete();
            }
        }
    }
}
