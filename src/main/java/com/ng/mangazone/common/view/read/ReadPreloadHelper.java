/*
 * Gives the reader static entry points for page preloading. Each call passes straight to the
 * ReadPreloadModel singleton: set the listener, start from an index, or stop.
 */
package com.ng.mangazone.common.view.read;

import com.ng.mangazone.entity.read.ReadMangaEntity;

import java.util.ArrayList;

public class ReadPreloadHelper {

    public static void setPreloadListener(ReadPreloadModel.PreloadListener preloadListener) {
        ReadPreloadModel.setListener(preloadListener);
    }

    public static void startPreload(ArrayList<ReadMangaEntity> entities, int startIndex) {
        ReadPreloadModel.start(entities, startIndex);
    }

    public static void stopPreload() {
        ReadPreloadModel.cancel();
    }
}
