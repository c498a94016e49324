/*
 * Pairs a category name with its list of SubCategorysBean entries; the getter returns the stored
 * list itself, so a caller's edits change this bean.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class CategorysBean implements Serializable {

	private String categoryName;

	private ArrayList<SubCategorysBean> subCategorys;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<SubCategorysBean> getSubCategorys() {
		return subCategorys;
	}

	public void setSubCategorys(ArrayList<SubCategorysBean> subCategorys) {
		this.subCategorys = subCategorys;
	}
}
