/*
 * Serializable holder for login data with plain accessors; ui starts at -1, h, m and tk at empty
 * strings, nm at 0, and un at null.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 登陆信息的数据结构
 *
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = 5312024266103588321L;

	/**
	 * Starts at -1 rather than Java's default 0, so an unset bean can be told apart from one
	 * holding 0.
	 */
	private int ui = -1;

	private String un;

	private String h = "";

	private String m = "";
	
	private String tk = "";

	private int nm = 0;

	@Override
	public String toString() {
		// Includes ui, un, h, m and tk but leaves out nm.
		return "UserBean [ui=" + ui + ", un=" + un + ", h="
				+ h + ", m=" + m + ", tk=" + tk + "]";
	}

	public int getUi() {
		return ui;
	}

	public void setUi(int ui) {
		this.ui = ui;
	}

	public String getUn() {
		return un;
	}

	public void setUn(String un) {
		this.un = un;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getTk() {
		return tk;
	}

	public void setTk(String tk) {
		this.tk = tk;
	}

	public int getNm() {
		return nm;
	}

	public void setNm(int nm) {
		this.nm = nm;
	}
}
