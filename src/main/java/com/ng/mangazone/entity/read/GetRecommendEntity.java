/*
 * Turns a recommendation bean into a serializable list of MangaRecommendEntity objects, kept in
 * source order, plus a version string passed through toStringOrEmpty.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetRecommendBean;
import com.ng.mangazone.bean.read.MangaRecommendBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRecommendEntity implements Serializable {

    private static final long serialVersionUID = 6204312232520087093L;

    private ArrayList<MangaRecommendEntity> mangas;
    private String version;

    /**
     * A null bean leaves both fields null. A source list that isEmpty reports as empty leaves
     * mangas null rather than an empty list, while version is still set.
     */
    public GetRecommendEntity(GetRecommendBean bean) {
        super();
        if (bean != null) {
            if (!StringUtils.isEmpty(bean.getMangas())){
                this.mangas = new ArrayList<MangaRecommendEntity>();
                for(MangaRecommendBean item: bean.getMangas()){
                    MangaRecommendEntity mangaitem = new MangaRecommendEntity(item);
                    this.mangas.add(mangaitem);
                }
            }
            this.version = StringUtils.toStringOrEmpty(bean.getVersion());
        }
    }

    /**
     * Returns the held list itself, so edits made through it change this entity.
     */
    public ArrayList<MangaRecommendEntity> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<MangaRecommendEntity> mangas) {
        this.mangas = mangas;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
