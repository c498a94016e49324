/*
 * Holds one history record as a flat, mutable set of values: a manga, the chapter and page last
 * read, several int flags and two long timestamps. Values go in all at once through the
 * 24-argument constructor or one at a time through setters, and come out through matching getters.
 * Nothing validates or derives any field. Unlike the sibling beans, it does not implement
 * Serializable.
 */
package com.ng.mangazone.bean.read;

public class HistoryTableBean {

	/**
	 * Boxed Long, the only numeric field here that can hold null; assigning a null get_id() result
	 * to a long throws NullPointerException.
	 */
	private Long _id;

	private int userid;//用户id 

	private int mangaid;//漫画id

	/**
	 * String fields hold null whenever the constructor or a setter receives null; no default
	 * replaces it.
	 */
	private String manganame;//漫画名字  

	private String mangacover; //漫画封面

	private String sectionname;//漫画section名字

	private String sectiontitle;//漫画section标题
	
	private String readsection;//看的哪一个section

	private int readsectionid;//看的哪一个section id

	private String readsectiontitle;//看的哪一个section title 名字

	/**
	 * This field and readsectionapppage are separate ints with the same existing comment. No code
	 * here keeps them in step, so each one must be set explicitly.
	 */
	private int readsectionpage;//看的那个section第几张图(书签页)

	private int readsectionapppage;//看的那个section第几张图(书签页)

	/**
	 * The is-prefixed flags here and below are plain ints, not booleans; any int value is accepted
	 * and stored as given.
	 */
	private int isnewest;//是否是最新一章

	private int isserialize;//是否是连载中

	/**
	 * Both long timestamps, this one and synctime, are stored unchanged; this class applies no
	 * unit or time zone.
	 */
	private long mangaLastUpdateTime;//漫画的最后更新时间 (时间戳)

	private int chapterType;//章节类型

	private String mangaHideReason;//漫画屏蔽原因

	private long synctime;//同步时间 (时间戳)

	/**
	 * Its accessors keep the underscore: getClip_page and setClip_page.
	 */
	private int clip_page;//是否裁切页面

	private int isadd;//是否添加到书架

	private int iscache;//判断是否是缓存

	private int isshowmoment;//是否显示朋友圈

	private int isover;//是否完结

	private String mangaAuthor; //漫画作者

	public int getIsover() {
		return isover;
	}

	public void setIsover(int isover) {
		this.isover = isover;
	}

	public int getIsshowmoment() {
		return isshowmoment;
	}

	public void setIsshowmoment(int isshowmoment) {
		this.isshowmoment = isshowmoment;
	}


	public int getIscache() {
		return iscache;
	}

	public void setIscache(int iscache) {
		this.iscache = iscache;
	}


	public int getIsadd() {
		return isadd;
	}

	public void setIsadd(int isadd) {
		this.isadd = isadd;
	}

	public int getClip_page() {
		return clip_page;
	}

	public void setClip_page(int clip_page) {
		this.clip_page = clip_page;
	}

	public long getSynctime() {
		return synctime;
	}

	public void setSynctime(long synctime) {
		this.synctime = synctime;
	}

	public String getMangaHideReason() {
		return mangaHideReason;
	}

	public void setMangaHideReason(String mangaHideReason) {
		this.mangaHideReason = mangaHideReason;
	}

	public int getChapterType() {
		return chapterType;
	}

	public void setChapterType(int chapterType) {
		this.chapterType = chapterType;
	}

	public long getMangaLastUpdateTime() {
		return mangaLastUpdateTime;
	}

	public void setMangaLastUpdateTime(long mangaLastUpdateTime) {
		this.mangaLastUpdateTime = mangaLastUpdateTime;
	}

	public int getIsserialize() {
		return isserialize;
	}

	public void setIsserialize(int isserialize) {
		this.isserialize = isserialize;
	}

	public int getIsnewest() {
		return isnewest;
	}

	public void setIsnewest(int isnewest) {
		this.isnewest = isnewest;
	}

	public int getReadsectionapppage() {
		return readsectionapppage;
	}

	public void setReadsectionapppage(int readsectionapppage) {
		this.readsectionapppage = readsectionapppage;
	}

	public int getReadsectionpage() {
		return readsectionpage;
	}

	public void setReadsectionpage(int readsectionpage) {
		this.readsectionpage = readsectionpage;
	}

	public String getReadsectiontitle() {
		return readsectiontitle;
	}

	public void setReadsectiontitle(String readsectiontitle) {
		this.readsectiontitle = readsectiontitle;
	}

	public int getReadsectionid() {
		return readsectionid;
	}

	public void setReadsectionid(int readsectionid) {
		this.readsectionid = readsectionid;
	}

	public String getReadsection() {
		return readsection;
	}

	public void setReadsection(String readsection) {
		this.readsection = readsection;
	}

	public String getSectiontitle() {
		return sectiontitle;
	}

	public void setSectiontitle(String sectiontitle) {
		this.sectiontitle = sectiontitle;
	}

	public String getSectionname() {
		return sectionname;
	}

	public void setSectionname(String sectionname) {
		this.sectionname = sectionname;
	}

	public String getMangacover() {
		return mangacover;
	}

	public void setMangacover(String mangacover) {
		this.mangacover = mangacover;
	}

	public String getManganame() {
		return manganame;
	}

	public void setManganame(String manganame) {
		this.manganame = manganame;
	}

	public int getMangaid() {
		return mangaid;
	}

	public void setMangaid(int mangaid) {
		this.mangaid = mangaid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getMangaAuthor() {
		return mangaAuthor;
	}

	public void setMangaAuthor(String mangaAuthor) {
		this.mangaAuthor = mangaAuthor;
	}

	/**
	 * This is the only constructor, so Java adds no no-argument one and every new instance needs
	 * all 24 values. Arguments are assigned purely by position, and many neighbours share type int
	 * or String. Swapping two of them, such as readsectionpage and readsectionapppage, compiles
	 * without error and quietly stores the values in the wrong fields. mangaAuthor comes last,
	 * after isover, matching the field order.
	 */
	public HistoryTableBean(Long _id, int userid, int mangaid, String manganame, String mangacover, String sectionname, String sectiontitle, String readsection, int readsectionid, String readsectiontitle, int readsectionpage, int readsectionapppage, int isnewest, int isserialize, long mangaLastUpdateTime, int chapterType, String mangaHideReason, long synctime, int clip_page, int isadd, int iscache, int isshowmoment, int isover, String mangaAuthor) {
		this._id = _id;
		this.userid = userid;
		this.mangaid = mangaid;
		this.manganame = manganame;
		this.mangacover = mangacover;
		this.sectionname = sectionname;
		this.sectiontitle = sectiontitle;
		this.readsection = readsection;
		this.readsectionid = readsectionid;
		this.readsectiontitle = readsectiontitle;
		this.readsectionpage = readsectionpage;
		this.readsectionapppage = readsectionapppage;
		this.isnewest = isnewest;
		this.isserialize = isserialize;
		this.mangaLastUpdateTime = mangaLastUpdateTime;
		this.chapterType = chapterType;
		this.mangaHideReason = mangaHideReason;
		this.synctime = synctime;
		this.clip_page = clip_page;
		this.isadd = isadd;
		this.iscache = iscache;
		this.isshowmoment = isshowmoment;
		this.isover = isover;
		this.mangaAuthor = mangaAuthor;
	}
}
