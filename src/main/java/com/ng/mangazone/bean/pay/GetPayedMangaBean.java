/*
 * Has the same paged structure as GetAutoPayedMangaBean: a limit, a version and a list of entries.
 * The entries have no auto-pay flag and hold a name, id, description, cover image URL, hide flag
 * and order time.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

public class GetPayedMangaBean implements Serializable {
    /**
     * Same value as GetAutoPayedMangaBean's id. Serialization ids are checked only against
     * versions of the same class, so two classes sharing a value have no effect on each other.
     */
    private static final long serialVersionUID = -5591785919799436179L;
    /**
     * Set independently of the list, and nothing here checks it against the number of entries.
     */
    private int limit;
    private List<Mangas> mangas;
    private String version;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<Mangas> getMangas() {
        return mangas;
    }

    public void setMangas(List<Mangas> mangas) {
        this.mangas = mangas;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A non-static inner class, built through an outer instance and serialized along with it.
     */
    public class Mangas implements Serializable {
        /**
         * Also matches the id of GetAutoPayedMangaBean's nested Mangas.
         */
        private static final long serialVersionUID = -1018470465865848369L;
        private String mangaName;
        private int mangaId;
        private String mangaDescription;
        private String mangaCoverimageUrl;
        private int mangaIsHide;
        private String mangaOrderTime;

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public String getMangaCoverimageUrl() {
            return mangaCoverimageUrl;
        }

        public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
            this.mangaCoverimageUrl = mangaCoverimageUrl;
        }

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getMangaDescription() {
            return mangaDescription;
        }

        public void setMangaDescription(String mangaDescription) {
            this.mangaDescription = mangaDescription;
        }

        public int getMangaIsHide() {
            return mangaIsHide;
        }

        public void setMangaIsHide(int mangaIsHide) {
            this.mangaIsHide = mangaIsHide;
        }

        public String getMangaOrderTime() {
            return mangaOrderTime;
        }

        public void setMangaOrderTime(String mangaOrderTime) {
            this.mangaOrderTime = mangaOrderTime;
        }
    }
}
