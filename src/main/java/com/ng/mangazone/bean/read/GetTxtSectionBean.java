/*
 * Carries a subset of the fields of GetTxtDetailBean with matching names and types: flags,
 * counters, a version string, newest-section text, word and label lists, and promotion and paid
 * maps. The one exception is isShowFighting, which is lowercase here, although its accessors
 * match. There is no logic: values are stored and returned by reference. The class is Serializable
 * with its own stream identifier.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetTxtSectionBean implements Serializable {

    /**
     * Changing this identifier breaks reading back previously serialized instances of this class.
     */
    private static final long serialVersionUID = -3978073917371486868L;

    private int authority;//章节可阅读权限

    private String bookNewestTime;
    private String bookNewestContent;
    private String bookDetailVersion;
    /**
     * Null until set, so a caller must tell a null list apart from an empty one.
     */
    private ArrayList<TxtBookWordBean> bookWords;
    private int isMustPay; //是否允许、必须付费阅读
    private String bookFightingCapacity;
    /**
     * Lowercase here, whereas GetTxtDetailBean names the field IsShowFighting. Both classes expose
     * getIsShowFighting, so code moving values between them should go through the accessors.
     */
    private int isShowFighting;
    private String bookReads;
    private String bookGrade;
    private ArrayList<TxtLabelBean> bookLabel;

    /**
     * Same key and value types as in GetTxtDetailBean, so one map instance can be handed from one
     * bean to the other without conversion; the setter keeps the given instance.
     */
    private HashMap<Integer, PromotionBean> promotionList;

    private int isDownloadSelectAll;// 是否可以下载全部 1可以，0不可以

    private int bookIsOver;

    private int bookIsVip;

    /**
     * String keys with Integer values; a missing key yields null from get, which throws
     * NullPointerException if unboxed straight into an int.
     */
    private HashMap<String, Integer> payedList;

    public String getBookNewestContent() {
        return bookNewestContent;
    }

    public void setBookNewestContent(String bookNewestContent) {
        this.bookNewestContent = bookNewestContent;
    }

    public String getBookNewestTime() {
        return bookNewestTime;
    }

    public void setBookNewestTime(String bookNewestTime) {
        this.bookNewestTime = bookNewestTime;
    }

    public String getBookDetailVersion() {
        return bookDetailVersion;
    }

    public void setBookDetailVersion(String bookDetailVersion) {
        this.bookDetailVersion = bookDetailVersion;
    }

    public ArrayList<TxtBookWordBean> getBookWords() {
        return bookWords;
    }

    public void setBookWords(ArrayList<TxtBookWordBean> bookWords) {
        this.bookWords = bookWords;
    }

    public String getBookFightingCapacity() {
        return bookFightingCapacity;
    }

    public void setBookFightingCapacity(String bookFightingCapacity) {
        this.bookFightingCapacity = bookFightingCapacity;
    }

    public int getIsShowFighting() {
        return isShowFighting;
    }

    public void setIsShowFighting(int isShowFighting) {
        this.isShowFighting = isShowFighting;
    }

    public String getBookReads() {
        return bookReads;
    }

    public void setBookReads(String bookReads) {
        this.bookReads = bookReads;
    }

    public String getBookGrade() {
        return bookGrade;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public int getBookIsOver() {
        return bookIsOver;
    }

    public void setBookIsOver(int bookIsOver) {
        this.bookIsOver = bookIsOver;
    }

    public int getIsMustPay() {
        return isMustPay;
    }

    public void setIsMustPay(int isMustPay) {
        this.isMustPay = isMustPay;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public HashMap<String, Integer> getPayedList() {
        return payedList;
    }

    public void setPayedList(HashMap<String, Integer> payedList) {
        this.payedList = payedList;
    }

    public HashMap<Integer, PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

    public int getIsDownloadSelectAll() {
        return isDownloadSelectAll;
    }

    public void setIsDownloadSelectAll(int isDownloadSelectAll) {
        this.isDownloadSelectAll = isDownloadSelectAll;
    }

    public int getBookIsVip() {
        return bookIsVip;
    }

    public void setBookIsVip(int bookIsVip) {
        this.bookIsVip = bookIsVip;
    }

    public ArrayList<TxtLabelBean> getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(ArrayList<TxtLabelBean> bookLabel) {
        this.bookLabel = bookLabel;
    }
}
