/*
 * Provides filesystem and storage-access-framework helpers for saved downloads. They create
 * directories, copy files, and remove the ".downloading" temp file that range threads write into.
 * They also map a tree Uri's document id to a filesystem path. Finally, they create the target
 * DocumentFile under a tree Uri. Every Uri-based helper returns null when the Uri is null or the
 * API level is below 21.
 */
package com.brinotor.download.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载文件的目录、复制与存储访问框架(DocumentFile)工具
 */
public class DownloadFileUtils {

    /**
     * The result of mkdirs is ignored. A failure only shows up later, when a file is opened inside
     * the directory.
     */
    public static void makeDirs(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * 复制文件，目标目录不存在时先创建
     */
    public static boolean copyFile(String from, String to) {
        File source = new File(from);
        // A missing source, or one that is a directory, gives false before anything is created.
        if (!source.isFile()) {
            return false;
        }
        File parent = new File(to).getParentFile();
        if (parent != null) {
            makeDirs(parent.getAbsolutePath());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // FileOutputStream truncates an existing target, so the copy replaces it.
            out = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            // A read or write failure gives false and leaves whatever was already written at the
            // target.
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }

    /**
     * 下载结束后的收尾: 删除 path 留下的 ".downloading" 临时文件
     */
    public static void processFile(String path) {
        File tmp = new File(path + ".downloading");
        if (tmp.exists()) {
            // The delete result is ignored, and nothing happens when the temp file is absent.
            tmp.delete();
        }
    }

    /**
     * 树形 Uri(存储访问框架)从 Android 5.0 起可用
     */
    public static boolean canUseDocumentFile() {
        // LOLLIPOP is API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 树形 Uri 对应的文件系统路径，如 primary:Manga 为 外部存储/Manga，
     * 其它卷为 /storage/卷名/...; 不是树形 Uri 时为 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null || !canUseDocumentFile()) {
            return null;
        }
        String docId;
        try {
            docId = DocumentsContract.getTreeDocumentId(uri);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Splitting at the first colon only keeps any later colons in the relative part. An id
        // without a colon gives an empty relative part.
        String[] split = docId.split(":", 2);
        String relative = split.length > 1 ? split[1] : "";
        // For example, "primary:Manga/Ch1" gives the external storage path plus "/Manga/Ch1".
        // "sd:Pics" gives "/storage/sd/Pics", and "primary:" gives the external storage root
        // itself.
        String root = "primary".equalsIgnoreCase(split[0])
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : "/storage/" + split[0];
        return relative.isEmpty() ? root : root + "/" + relative;
    }

    /**
     * 在树形 Uri 下建立 sdcardDown 所在的目录并新建 fileName 文件(同名的先删除)。
     * sdcardDown 在 savePath 之下时按其相对路径建目录，否则使用 mangaId/sectionId 目录。
     */
    public static DocumentFile createDocumentFile(Context context, String savePath, String sdcardDown, Uri uri,
                                                  int mangaId, int sectionId, String fileName) {
        if (uri == null || !canUseDocumentFile()) {
            return null;
        }
        // fromTreeUri can return null, and that is passed on as null.
        DocumentFile dir = DocumentFile.fromTreeUri(context, uri);
        if (dir == null) {
            return null;
        }
        String relative;
        // For example, savePath "/a/b" and sdcardDown "/a/b/12/34" give relative "/12/34".
        // Otherwise mangaId 12 and sectionId 34 give "12/34".
        if (savePath != null && sdcardDown != null && sdcardDown.startsWith(savePath)) {
            relative = sdcardDown.substring(savePath.length());
        } else {
            relative = mangaId + "/" + sectionId;
        }
        for (String name : relative.split("/")) {
            // Leading, trailing or doubled slashes produce empty names, and these are skipped.
            if (name.isEmpty()) {
                continue;
            }
            DocumentFile child = dir.findFile(name);
            if (child == null || !child.isDirectory()) {
                child = dir.createDirectory(name);
            }
            // Any directory that cannot be created stops the walk and returns null.
            if (child == null) {
                return null;
            }
            dir = child;
        }
        // A file with the same name is deleted first, so createFile gets the exact file name.
        DocumentFile old = dir.findFile(fileName);
        if (old != null) {
            old.delete();
        }
        return dir.createFile("application/octet-stream", fileName);
    }
}
