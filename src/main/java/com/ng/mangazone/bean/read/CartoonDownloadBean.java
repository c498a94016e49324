/*
 * Holds one downloaded comic chapter in the short-named form it is stored under, and converts it
 * into the ReadChapterBean the reader uses. Fields are filled through the setters, and
 * toReadChapterBean then copies them one by one, rebuilding the per-image incise list and the
 * cached slice list into their MHR-prefixed counterparts. Defaults give an untouched bean a
 * cartoonId of -1, empty strings for most text fields and null lists, so converting it yields
 * those same values.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class CartoonDownloadBean implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances of this class fail
     * to deserialize.
     */
    private static final long serialVersionUID = 5459936719746307801L;
    // 章节所属漫画ID
    private int cartoonId = -1;
    // 章节所属漫画名称
    private String cn = "";
    // 预览图
    private String cartoonPic = "";
    // 漫画章节类型
    private int sectionType = 0;
    // 上一章ID
    private int pi;
    // 章节ID
    private int ri;
    // 下一章节ID
    private int ni;
    // 章节名称
    private String s = "";
    // 章节图片列表
    private ArrayList<String> sil;
    // 图片域名列表
    private ArrayList<String> hl;
    // 每张图片切割信息
    private ArrayList<ImageInciseBean> il;
    // 图片域名key
    private String hk = "";
    // 图片参数
    private String q = "";
    // 拼接标题
    private String st = "";

    // 阅读方向
    private int rw;
    // 章节类型
    private int ct;
    // 漫画隐藏提示原因
    private String cr = "";
    // 阅读版本号
    private String cv = "";

    // 是否为禁漫
    private int iv = 0;
    // 分享内容
    private String sc = "";
    // 分享url
    private String su = "";

    // 缓存下来的图片分块信息
    private ArrayList<ImgSliceInfoBean> isi;

    /**
     * Builds a fresh ReadChapterBean on each call from the current field values. cartoonPic and
     * the sectionType field are not copied; the target's section type comes from ct instead.
     */
    public ReadChapterBean toReadChapterBean() {
        ReadChapterBean item = new ReadChapterBean();
        // cartoonId goes to mangaId, so a bean whose id was never set produces an item with
        // mangaId -1.
        item.setMangaId(cartoonId);
        item.setPreviousId(pi);
        item.setMangaSectionId(ri);
        item.setNextId(ni);
        item.setMangaName(cn);
        item.setMangaSectionName(s);
        item.setMangaSectionImages(sil);
        item.setHostList(hl);
        // The incise list is converted only when present: with il null, setInciseInfo is never
        // called and the new item keeps whatever default it has, while an empty il gives an empty
        // list. Each entry maps getW to width, getH to height and getD to page type, so three
        // entries give three MHRImageInciseBean objects in the same order.
        if (il != null) {
            ArrayList<MHRImageInciseBean> mis = new ArrayList<MHRImageInciseBean>();
            for (ImageInciseBean i : il) {
                MHRImageInciseBean mi = new MHRImageInciseBean();
                mi.setWidth(i.getW());
                mi.setHeight(i.getH());
                mi.setPageType(i.getD());
                mis.add(mi);
            }
            item.setInciseInfo(mis);
        }
        // hk and q default to empty strings, so an item built before they are set receives empty
        // strings rather than null.
        item.setHostKey(hk);
        item.setQuery(q);
        item.setMangaSectionTitle(st);
        item.setReadWay(rw);
        item.setSectionType(ct);
        item.setMangaHideReason(cr);
        item.setVersion(cv);
        item.setMangaIsVulgar(iv);
        item.setShareUrl(su);
        item.setShareContent(sc);
        // Same rule for the slice cache: a null isi skips setImgSliceInfo entirely, an empty one
        // yields an empty list, and each entry's getCi and getT become coordinate info and type,
        // keeping their order.
        if (isi != null) {
            ArrayList<MHRImgSliceInfoBean> slices = new ArrayList<MHRImgSliceInfoBean>();
            for (ImgSliceInfoBean slice : isi) {
                MHRImgSliceInfoBean sliceInfo = new MHRImgSliceInfoBean();
                sliceInfo.setCoordinateInfo(slice.getCi());
                sliceInfo.setType(slice.getT());
                slices.add(sliceInfo);
            }
            item.setImgSliceInfo(slices);
        }
        return item;
    }

    public CartoonDownloadBean() {
    }


    public ArrayList<ImgSliceInfoBean> getIsi() {
        return isi;
    }

    public void setIsi(ArrayList<ImgSliceInfoBean> isi) {
        this.isi = isi;
    }

    public int getIv() {
        return iv;
    }

    public void setIv(int iv) {
        this.iv = iv;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public int getCt() {
        return ct;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public int getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(int cartoonId) {
        this.cartoonId = cartoonId;
    }

    public String getCartoonPic() {
        return cartoonPic;
    }

    public void setCartoonPic(String cartoonPic) {
        this.cartoonPic = cartoonPic;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getPi() {
        return pi;
    }

    public void setPi(int pi) {
        this.pi = pi;
    }

    public int getRi() {
        return ri;
    }

    public void setRi(int ri) {
        this.ri = ri;
    }

    public int getNi() {
        return ni;
    }

    public void setNi(int ni) {
        this.ni = ni;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public ArrayList<String> getSil() {
        return sil;
    }

    public void setSil(ArrayList<String> sil) {
        this.sil = sil;
    }

    public ArrayList<String> getHl() {
        return hl;
    }

    public void setHl(ArrayList<String> hl) {
        this.hl = hl;
    }

    public ArrayList<ImageInciseBean> getIl() {
        return il;
    }

    public void setIl(ArrayList<ImageInciseBean> il) {
        this.il = il;
    }

    public String getHk() {
        return hk;
    }

    public void setHk(String hk) {
        this.hk = hk;
    }


    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }


    public int getRw() {
        return rw;
    }

    public void setRw(int rw) {
        this.rw = rw;
    }


    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getSu() {
        return su;
    }

    public void setSu(String su) {
        this.su = su;
    }


    /**
     * Lists most fields for logging; iv, sc and su are not included, and the lists print through
     * their own toString, so an unset list shows as null.
     */
    @Override
    public String toString() {
        return "CartoonDownloadBean [cartoonId=" + cartoonId + ", pi=" + pi + ", ri=" + ri + ", ni="
                + ni + ", cn=" + cn + ", cartoonPic=" + cartoonPic + ", sectionType=" + sectionType
                + ", s=" + s + ", sil=" + sil + ", hl=" + hl + ", il=" + il
                + ", hk=" + hk + ", q=" + q + ", st=" + st + ", rw=" + rw + ", ct="
                + ct + ", cr=" + cr + ", cv=" + cv + ", isi=" + isi + "]";
    }

    /**
     * Static accessor for the serialization constant, usable without an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
