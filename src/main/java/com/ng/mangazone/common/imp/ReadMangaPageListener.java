/*
 * Listener for page loading in the reader: it reports whether an interstitial should show, and
 * when a page entity fails, becomes ready or changes.
 */
package com.ng.mangazone.common.imp;

import com.ng.mangazone.bean.read.InterstitialMangaBean;
import com.ng.mangazone.entity.read.ReadMangaEntity;

public interface ReadMangaPageListener {
    public void onInterstitialResult(InterstitialMangaBean bean, boolean shouldShow);

    public void onEntityFailed(ReadMangaEntity entity);

    public void onEntityReady(ReadMangaEntity entity);

    public void onEntityChanged(ReadMangaEntity entity);

}
