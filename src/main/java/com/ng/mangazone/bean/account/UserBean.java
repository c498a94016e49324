/*
 * Carries one user's account record as a Serializable bean: identity and sign, profile text, phone
 * binding and area code, tag entries, a token result and VIP data. Each instance field has a
 * getter and setter that read or write it directly, with no validation, copying or derived values,
 * so callers get exactly what was last stored. Flag fields are plain ints whose 1/0 meanings are
 * given in their doc comments, and object fields stay null until set.
 */
package com.ng.mangazone.bean.account;

import com.ng.mangazone.bean.read.VipBean;
import com.ng.mangazone.entity.read.UserIdTagsEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBean implements Serializable {
    /**
     * Fixed so that serialized UserBean instances stay readable across builds; changing it makes
     * Java deserialization of objects written earlier fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4398858650982347719L;
    private int userId;
    private String sign;
    private String userName;
    private String nickName;
    private String userHeadimageUrl;
    private String message;
    private int authorityType=0;//默认是普通用户
    /**
     * userType is the only field given a non-zero initializer, so a bean whose user type was never
     * set reports 1 rather than 0.
     */
    private int userType=1;//默认是1
    private String telephone;
    private String areaCode;
    /**
     * Null until set; setIdTags stores the given list itself, so later changes to that list are
     * visible through getIdTags.
     */
    private ArrayList<UserIdTagsEntity> idTags;
    /**
     * 没有绑定手机号码 是否需要绑定： 1  ==》 需要  0  ==》不需要
     */
    private int needBindPhone;
    /**
     * 是否参与支付测试 1 =》是  0 =》 否
     */
    private int isInvolvedInPayment;
    /**
     * 是否需要账号融合 1 =》需要   0 = >不需要
     */
    private int needMerge;

    /**
     * Held by reference and null until setTokenResult is called.
     */
    private TokenResultBean tokenResult;


    /**
     * 是否参与包月测试  1是 0 否
     */
    private int isInvolvedInVip;
    /**
     * 我的 Vip描述
     */
    private String myVipDescription;

    /**
     * 包月vip信息
     */
    private VipBean vip;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHeadimageUrl() {
        return userHeadimageUrl;
    }

    public void setUserHeadimageUrl(String userHeadimageUrl) {
        this.userHeadimageUrl = userHeadimageUrl;
    }

    /**
     * Returns 0 if never set, which the field's doc reads as no account merge needed.
     */
    public int getNeedMerge() {
        return needMerge;
    }

    public void setNeedMerge(int needMerge) {
        this.needMerge = needMerge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public ArrayList<UserIdTagsEntity> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
        this.idTags = idTags;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * An unset value of 0 means, per the field's doc, that phone binding is not required.
     */
    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(int needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public int getIsInvolvedInPayment() {
        return isInvolvedInPayment;
    }

    public void setIsInvolvedInPayment(int isInvolvedInPayment) {
        this.isInvolvedInPayment = isInvolvedInPayment;
    }

    public TokenResultBean getTokenResult() {
        return tokenResult;
    }

    public void setTokenResult(TokenResultBean tokenResult) {
        this.tokenResult = tokenResult;
    }

    /**
     * Returns 0 when never set, the doc's value for not taking part in the monthly VIP test.
     */
    public int getIsInvolvedInVip() {
        return isInvolvedInVip;
    }

    public void setIsInvolvedInVip(int isInvolvedInVip) {
        this.isInvolvedInVip = isInvolvedInVip;
    }

    public String getMyVipDescription() {
        return myVipDescription;
    }

    public void setMyVipDescription(String myVipDescription) {
        this.myVipDescription = myVipDescription;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }
}
