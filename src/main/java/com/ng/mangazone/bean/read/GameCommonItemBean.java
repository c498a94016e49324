/*
 * Serializable record of one game entry, set and read field by field. RecommendedGiftBean extends
 * it, and GameHomeBean repeats several of these fields under the same names and types. Nothing
 * here checks values, so unset strings and lists are null and numbers are 0.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A game of a game-centre theme block.
 */
public class GameCommonItemBean implements Serializable {
    /**
     * Changing this id stops earlier serialized copies of this class and of RecommendedGiftBean
     * from loading, because a subclass's stream records its parent's id.
     */
    private static final long serialVersionUID = 7023412314183881199L;
    private String id;
    private String name;
    private String icon;
    private String intro;
    private ArrayList<String> tag;
    private int joinNum;
    private String downPath;
    private String packageName;
    private String label;
    /**
     * Held as text rather than a boolean; this class fixes no accepted values for it.
     */
    private String apkIsInstalled;
    /**
     * Unset, this stays 0, which by the rule beside it is a url jump, so jumpUrl is the target
     * unless the type is set to 3.
     */
    private int jumpType; // 跳转类型（3为游戏，其他的为url）
    private String jumpUrl;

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

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getApkIsInstalled() {
        return apkIsInstalled;
    }

    public void setApkIsInstalled(String apkIsInstalled) {
        this.apkIsInstalled = apkIsInstalled;
    }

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
}
