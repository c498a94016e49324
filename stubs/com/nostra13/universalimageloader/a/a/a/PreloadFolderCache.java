// Stand-in for a disk cache of the maker's modified Universal Image Loader that UIL 1.9.5 lacks (its package
// as ReadPreloadModel imports it): the reader's preload folder with a size limit. ReadPreloadModel makes it
// over that folder with the limit in bytes and reports each page it has downloaded there; the folder is
// then brought under the limit by deleting the oldest pages first.
package com.nostra13.universalimageloader.a.a.a;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class PreloadFolderCache {

    private final File directory;
    /** No limit when not above 0. */
    private final long maxSize;
    /** The pages reported since start, oldest first, by section and page. */
    private final LinkedHashMap<String, File> pages = new LinkedHashMap<>();

    public PreloadFolderCache(File directory, int maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** Records the file of a page that has just been saved in the folder, then trims the folder. */
    public synchronized void addPage(int sectionId, int page, File file) {
        String key = sectionId + "/" + page;
        pages.remove(key);
        pages.put(key, file);
        trim(file);
    }

    /**
     * Deletes pages until the folder fits the limit: first files left from earlier runs, oldest first,
     * then the pages reported since, in the order they came; never the newest one.
     */
    private void trim(File newest) {
        File[] files = directory.listFiles();
        if (maxSize <= 0 || files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        List<File> order = new ArrayList<>(Arrays.asList(files));
        order.removeAll(pages.values());
        Collections.sort(order, (x, y) -> Long.compare(x.lastModified(), y.lastModified()));
        order.addAll(pages.values());
        for (File file : order) {
            if (total <= maxSize || file.equals(newest)) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
                pages.values().remove(file);
            }
        }
    }
}
