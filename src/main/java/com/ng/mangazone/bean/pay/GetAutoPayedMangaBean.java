/*
 * Holds one page of manga entries together with a limit and a version string. Each entry gives a
 * name, id, description, cover image URL, order time, an auto-pay flag and a hide flag.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

public class GetAutoPayedMangaBean implements Serializable {
    private static final long serialVersionUID = -5591785919799436179L;
    /**
     * Set separately from mangas, and this class does not tie it to the list's size.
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
     * A non-static inner class, so each Mangas holds a hidden reference to its enclosing bean and
     * can only be created through an outer instance (outer.new Mangas()). Serializing an entry
     * also serializes that enclosing bean.
     */
    public class Mangas implements Serializable {
        private static final long serialVersionUID = -1018470465865848369L;
        private String mangaName;
        private int mangaId;
        private String mangaDescription;
        private String mangaCoverimageUrl;
        /**
         * The order time is kept as text.
         */
        private String mangaOrderTime;
        /**
         * An int flag, not a boolean, and this class gives its values no meaning.
         */
        private int isAutoPay;
        private int mangaIsHide;

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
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

        public int getIsAutoPay() {
            return isAutoPay;
        }

        public void setIsAutoPay(int isAutoPay) {
            this.isAutoPay = isAutoPay;
        }

        public int getMangaIsHide() {
            return mangaIsHide;
        }

        public void setMangaIsHide(int mangaIsHide) {
            this.mangaIsHide = mangaIsHide;
        }

        public String getMangaCoverimageUrl() {
            return mangaCoverimageUrl;
        }

        public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
            this.mangaCoverimageUrl = mangaCoverimageUrl;
        }

        public String getMangaOrderTime() {
            return mangaOrderTime;
        }

        public void setMangaOrderTime(String mangaOrderTime) {
            this.mangaOrderTime = mangaOrderTime;
        }
    }
}
