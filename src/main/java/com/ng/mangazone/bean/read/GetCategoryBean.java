/*
 * Holds a version string and two category lists, SubCategorysBean entries under myCategorys and
 * CategorysBean entries under categorys, each stored and returned by reference.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description:获取标签分类列表
 */
public class GetCategoryBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization computes one from the class
     * structure, and changing members changes it.
     */
    private String version;
    private ArrayList<SubCategorysBean> myCategorys;
    private ArrayList<CategorysBean> categorys;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<SubCategorysBean> getMyCategorys() {
        return myCategorys;
    }

    public void setMyCategorys(ArrayList<SubCategorysBean> myCategorys) {
        this.myCategorys = myCategorys;
    }

    public ArrayList<CategorysBean> getCategorys() {
        return categorys;
    }

    public void setCategorys(ArrayList<CategorysBean> categorys) {
        this.categorys = categorys;
    }


}
