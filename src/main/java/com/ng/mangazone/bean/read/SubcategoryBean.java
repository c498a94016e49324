/*
 * Carries a version string and a list of Subcategory entries. Each entry has a name, an id, an
 * image URL, several int codes, a MoreSkipParamBean and a local boolean flag. Entries are
 * non-static inner objects tied to the enclosing SubcategoryBean, and the list is handed out
 * without copying. Only toString does any work.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class SubcategoryBean implements Serializable {
    private static final long serialVersionUID = -8652307861795210756L;

    /**
     * Free-form text. Nothing here parses or compares it.
     */
    private String version;
    private ArrayList<Subcategory> mangaSubcategory;

    public ArrayList<Subcategory> getMangaSubcategory() {
        return mangaSubcategory;
    }

    public void setMangaSubcategory(ArrayList<Subcategory> mangaSubcategory) {
        this.mangaSubcategory = mangaSubcategory;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Non-static inner class. It can only be created through an enclosing SubcategoryBean, and
     * Java serialization of an entry also writes that enclosing bean.
     */
    public class Subcategory implements Serializable {
        private static final long serialVersionUID = -795946578301866269L;
        private String subcategoryName;
        private int subcategoryId;
        private String subcategoryImgUrl;
        private int isHideInSearch;
        private int categoryType;//分类类型 0开关将删除/1开关未开
        private int skipType;//0无/1H5/2原生列表页
        /**
         * Must itself be Serializable for Java serialization of an entry with a non-null skipParam
         * to succeed. toString prints it through its own toString.
         */
        private MoreSkipParamBean skipParam;
        /**
         * Starts false and changes only through setIsShow. toString leaves it out.
         */
        private boolean isShow = false;//是否显示文字状态

        public String getSubcategoryName() {
            return subcategoryName;
        }

        public void setSubcategoryName(String subcategoryName) {
            this.subcategoryName = subcategoryName;
        }

        public int getSubcategoryId() {
            return subcategoryId;
        }

        public void setSubcategoryId(int subcategoryId) {
            this.subcategoryId = subcategoryId;
        }

        public String getSubcategoryImgUrl() {
            return subcategoryImgUrl;
        }

        public void setSubcategoryImgUrl(String subcategoryImgUrl) {
            this.subcategoryImgUrl = subcategoryImgUrl;
        }

        public int getIsHideInSearch() {
            return isHideInSearch;
        }

        public void setIsHideInSearch(int isHideInSearch) {
            this.isHideInSearch = isHideInSearch;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(int categoryType) {
            this.categoryType = categoryType;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public MoreSkipParamBean getSkipParam() {
            return skipParam;
        }

        public void setSkipParam(MoreSkipParamBean skipParam) {
            this.skipParam = skipParam;
        }

        /**
         * The getter is named isShow() while the setter is setIsShow. Tools that pair accessors by
         * JavaBeans naming therefore see them as two different properties ("show" and "isShow").
         */
        public boolean isShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        /**
         * Prints every field except isShow, with the two strings wrapped in quotes.
         */
        @Override
        public String toString() {
            return "Subcategory{" +
                    "subcategoryName='" + subcategoryName + '\'' +
                    ", subcategoryId=" + subcategoryId +
                    ", subcategoryImgUrl='" + subcategoryImgUrl + '\'' +
                    ", isHideInSearch=" + isHideInSearch +
                    ", categoryType=" + categoryType +
                    ", skipType=" + skipType +
                    ", skipParam=" + skipParam +
                    '}';
        }
    }
}
