/*
 * Describes a game entry in a list, built from either a GameCommonItemBean or a
 * RecommendedGiftBean. Most String fields start as "", so an instance from the no-arg constructor
 * or from a null bean reads empty strings rather than null; tag, apkIsInstalled and jumpUrl start
 * null. The two constructors copy nearly the same fields, and only the GameCommonItemBean path
 * fills label and apkIsInstalled. Neither constructor fills classify; only setClassify changes it.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GameCommonItemBean;
import com.ng.mangazone.bean.read.RecommendedGiftBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class GameCommonItemEntity implements Serializable {

	private static final long serialVersionUID = -8128925214562736672L;

	// 游戏等级需要的条件
	private String label = "";
	// 标签
	private List<String> tag;
	// ID
	private String id = "";
	// 游戏名称
	private String name = "";
	// 图标地址
	private String icon = "";
	// 标语
	private String intro = "";
	// 分类集合
	private String classify = "";
	// 加入数量
	private int joinNum;
	// 软件地址
	private String downPath = "";
	// 包名
	private String packageName = "";
	// 是否安装
	private String apkIsInstalled;
	private int jumpType;//跳转类型（3为游戏，其他的为url）
	private String jumpUrl;//跳转链接

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public GameCommonItemEntity() {

	}

	public String getApkIsInstalled() {
		return apkIsInstalled;
	}

	public void setApkIsInstalled(String apkIsInstalled) {
		this.apkIsInstalled = apkIsInstalled;
	}

	/**
	 * Every String passes through toStringOrEmpty; ints are copied directly.
	 */
	public GameCommonItemEntity(GameCommonItemBean bean) {
		if (bean != null) {
			this.id = StringUtils.toStringOrEmpty(bean.getId());
			this.name = StringUtils.toStringOrEmpty(bean.getName());
			this.icon = StringUtils.toStringOrEmpty(bean.getIcon());
			this.intro = StringUtils.toStringOrEmpty(bean.getIntro());
			// Stores the bean's own list, so the bean and this entity share one list object.
			this.tag = bean.getTag();
			this.joinNum = bean.getJoinNum();
			this.downPath = StringUtils.toStringOrEmpty(bean.getDownPath());
			this.packageName = StringUtils.toStringOrEmpty(bean.getPackageName());
			this.label=StringUtils.toStringOrEmpty(bean.getLabel());
			this.apkIsInstalled = StringUtils.toStringOrEmpty(bean.getApkIsInstalled());
			this.jumpType = bean.getJumpType();
			this.jumpUrl = StringUtils.toStringOrEmpty(bean.getJumpUrl());
		}
	}

	/**
	 * On this path label keeps its "" default and apkIsInstalled stays null.
	 */
	public GameCommonItemEntity(RecommendedGiftBean bean) {
		if (bean != null) {
			this.id = StringUtils.toStringOrEmpty(bean.getId());
			this.name = StringUtils.toStringOrEmpty(bean.getName());
			this.icon = StringUtils.toStringOrEmpty(bean.getIcon());
			this.intro = StringUtils.toStringOrEmpty(bean.getIntro());
			// Shares the bean's tag list instead of copying it.
			this.tag = bean.getTag();
			this.packageName = StringUtils.toStringOrEmpty(bean.getPackageName());
			this.downPath = StringUtils.toStringOrEmpty(bean.getDownPath());
			this.joinNum = bean.getJoinNum();
			this.jumpType = bean.getJumpType();
			this.jumpUrl = StringUtils.toStringOrEmpty(bean.getJumpUrl());
		}
	}
	public List<String> getTag() {
		return tag;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * Returns "" unless setClassify was called, because no constructor assigns it.
	 */
	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
