/*
 * Locates, creates, copies into and deletes cached chapter files in two places: plain directories
 * on the file system, and documents under a granted tree uri in the same mangaId/chapterId layout.
 * The tree uri and its root DocumentFile are process-wide statics set by init. getRootDocument,
 * getChapterDocument and forChapter all pass through init, so the root is rebuilt only when the
 * uri changes. The remove methods instead read whatever root is cached at that moment, so
 * documents are deleted only after some earlier call has set it.
 */
package com.ng.mangazone.common.storage;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.utils.FileUtil;
import com.ng.mangazone.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Cached chapter files: plain files under each stored root directory (root/mangaId/chapterId/),
 * and, under scoped storage, documents under the granted tree uri (mangaId/chapterId/).
 */
public class CacheFileStore {

    private static Uri baseUri;
    private static DocumentFile rootDocument;

    /**
     * Remembers the granted tree uri; a null uri clears it.
     */
    public static synchronized void init(Uri uri) {
        if (uri == null) {
            baseUri = null;
            rootDocument = null;
            return;
        }
        // Rebuilds only for a new uri or after a build that returned null, so repeated calls with
        // one uri reuse one DocumentFile.
        if (!uri.equals(baseUri) || rootDocument == null) {
            baseUri = uri;
            rootDocument = DocumentFile.fromTreeUri(MyApplication.getInstance(), uri);
        }
    }

    /**
     * Gives null for a null uri, since init then clears the root.
     */
    public static DocumentFile getRootDocument(Uri uri) {
        init(uri);
        return rootDocument;
    }

    /**
     * The chapter directory mangaId/chapterId under the root document, created when missing.
     * sectionDir is the chapter's plain directory and is not used for documents.
     */
    public static DocumentFile getChapterDocument(String sectionDir, DocumentFile root, Uri uri, int mangaId, int chapterId) {
        // A null root falls back to the one for uri; if that is null too, no chapter directory can
        // be reached.
        if (root == null) {
            root = getRootDocument(uri);
        }
        if (root == null) {
            return null;
        }
        DocumentFile mangaDir = findOrCreateDir(root, String.valueOf(mangaId));
        // Creates the manga directory first, then the chapter inside it; e.g. manga 12 and chapter
        // 345 give 12/345. A failed create at either level returns null.
        return mangaDir == null ? null : findOrCreateDir(mangaDir, String.valueOf(chapterId));
    }

    /**
     * The chapter config document (same name as the plain-file config) in the chapter directory,
     * created when missing.
     */
    public static DocumentFile forChapter(Uri uri, int mangaId, int chapterId) {
        // Passes the root directly, so getChapterDocument's own fallback is not used on this path.
        DocumentFile chapterDir = getChapterDocument(null, getRootDocument(uri), uri, mangaId, chapterId);
        if (chapterDir == null) {
            return null;
        }
        String name = ChapterCachePaths.mhrDownConfigName(chapterId);
        DocumentFile file = chapterDir.findFile(name);
        // Reuses an existing document of that name, so repeated calls do not add duplicates. It
        // returns null if createFile fails.
        return file != null ? file : chapterDir.createFile("application/octet-stream", name);
    }

    /**
     * Copies a local file into dir under the given name.
     *
     * @return false when the copy failed
     */
    public static boolean copyFileToDocument(String localPath, DocumentFile dir, String name) {
        // Fails before any document is created when there is no target directory or no source
        // file.
        if (dir == null || StringUtils.isBlank(localPath) || !new File(localPath).exists()) {
            return false;
        }
        // An existing document of the same name is written over rather than duplicated.
        DocumentFile target = dir.findFile(name);
        if (target == null) {
            target = dir.createFile("application/octet-stream", name);
        }
        if (target == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(localPath);
            out = MyApplication.getInstance().getContentResolver().openOutputStream(target.getUri());
            // The resolver can give null for a uri it cannot open; that counts as a failed copy.
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int count;
            // Copies 8 KB at a time until read returns -1 at end of file.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Both streams are closed on every path, including the early return when out is null.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Deletes the manga's directory under each stored root, and its document directory.
     */
    public static void removeCachedFiles(ArrayList<String> rootDirs, int mangaId) {
        if (rootDirs != null) {
            for (String dir : rootDirs) {
                if (!StringUtils.isBlank(dir)) {
                    // Deletes root plus mangaId after the root goes through
                    // ensureTrailingSeparator; e.g. root /a/ and manga 7 give /a/7.
                    FileUtil.deleteFile(new File(ChapterCachePaths.ensureTrailingSeparator(dir) + mangaId));
                }
            }
        }
        // Uses the cached root without calling init, so the document copy is removed only if a
        // root was set earlier.
        DocumentFile root = rootDocument;
        if (root != null) {
            DocumentFile mangaDir = root.findFile(String.valueOf(mangaId));
            if (mangaDir != null) {
                mangaDir.delete();
            }
        }
    }

    /**
     * Deletes one chapter's directory under its stored root, and its document directory.
     */
    public static void removeCachedSection(String rootDir, int mangaId, int chapterId) {
        if (!StringUtils.isBlank(rootDir)) {
            FileUtil.deleteFile(new File(ChapterCachePaths.ensureTrailingSeparator(rootDir) + mangaId + File.separator + chapterId));
        }
        DocumentFile root = rootDocument;
        if (root != null) {
            DocumentFile mangaDir = root.findFile(String.valueOf(mangaId));
            // Either level may be missing, and a missing one means there is nothing to delete.
            DocumentFile chapterDir = mangaDir == null ? null : mangaDir.findFile(String.valueOf(chapterId));
            if (chapterDir != null) {
                chapterDir.delete();
            }
        }
    }

    /**
     * A same-named entry that is not a directory is not reused; createDirectory is called instead,
     * and its null result is passed on.
     */
    private static DocumentFile findOrCreateDir(DocumentFile parent, String name) {
        DocumentFile dir = parent.findFile(name);
        if (dir != null && dir.isDirectory()) {
            return dir;
        }
        return parent.createDirectory(name);
    }

    /**
     * Close errors are ignored, so one stream failing to close neither stops the other from
     * closing nor changes the copy's result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
