/*
 * Holds one ad-platform response as serializable state: place id, return code, Chinese error text,
 * a material count and a list of MaterialBean items. MaterialBean carries what is needed to show
 * and track one ad. That includes title texts, image size, image and landing addresses, deep-link
 * data, tracking address lists for impressions, clicks and install steps, and a local clicked
 * flag. batch_cnt and the size of batch_ma are set separately, and nothing here makes them agree.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告bean
 */
public class MangaPlatformAdBean implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it breaks loading of objects saved earlier.
	 */
	private static final long serialVersionUID = -1215286212338746633L;

	/**
	 * 广告位id
	 */
	private String adplace_id;
	/**
	 * 返回码
	 */
	private String rc;
	/**
	 * 中文错误信息
	 */
	private String info_cn;
	/**
	 * 物料数
	 */
	private int batch_cnt;
	/**
	 * 广告素材
	 */
	private ArrayList<MaterialBean> batch_ma;

	public String getAdplace_id() {
		return adplace_id;
	}

	public void setAdplace_id(String adplace_id) {
		this.adplace_id = adplace_id;
	}

	/**
	 * The return code is kept as a String, so comparisons need equals rather than ==.
	 */
	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public String getInfo_cn() {
		return info_cn;
	}

	public void setInfo_cn(String info_cn) {
		this.info_cn = info_cn;
	}

	/**
	 * Count as reported in the response; it is stored apart from batch_ma and may differ from
	 * batch_ma.size().
	 */
	public int getBatch_cnt() {
		return batch_cnt;
	}

	public void setBatch_cnt(int batch_cnt) {
		this.batch_cnt = batch_cnt;
	}

	/**
	 * Returns the live list, which may be null, and items a caller adds to it become part of this
	 * bean.
	 */
	public ArrayList<MaterialBean> getBatch_ma() {
		return batch_ma;
	}

	public void setBatch_ma(ArrayList<MaterialBean> batch_ma) {
		this.batch_ma = batch_ma;
	}

	/**
	 * 广告素材
	 */
	public class MaterialBean implements Serializable {

		/**
		 * Serialization id for MaterialBean; because the class is inner rather than static,
		 * serializing an item also writes the enclosing MangaPlatformAdBean.
		 */
		private static final long serialVersionUID = 8253331025615053466L;
		/**
		 * 广告位id
		 */
		private String adplace_id;
		/**
		 * 素材类型
		 */
		private int adwords;
		/**
		 * 上报方式
		 */
		private int client_report;
		/**
		 * 广告类型
		 */
		private String adtype;
		/**
		 * html广告内容
		 */
		private String Html;
		/**
		 * 广告标题
		 */
		private String title;
		/**
		 * 副标题
		 */
		private String sub_title;
		/**
		 * 点击文字
		 */
		private String click_text;
		/**
		 * 图片宽度
		 */
		private int w;
		/**
		 * 图片高度
		 */
		private int h;
		/**
		 * 是否支持deep link
		 */
		private int is_support_deeplink;
		/**
		 * 图片URL
		 */
		private ArrayList<String> image_urls;
		/**
		 * 目标URL
		 */
		private String landing_url;
		/**
		 * deep link 地址
		 */
		private String deeplink_url;
		/**
		 * 曝光追踪URL
		 */
		private ArrayList<String> impr_url;
		/**
		 * 点击追踪URL
		 */
		private ArrayList<String> click_url;
		/**
		 * 广告来源标记或者品牌
		 */
		private String ad_source_mark;
		/**
		 * 应用包名
		 */
		private String package_name;
		/**
		 * 下载开始追踪URL
		 */
		private ArrayList<String> inst_downstart_url;
		/**
		 * 下载成功追踪URL
		 */
		private ArrayList<String> inst_downsucc_url;
		/**
		 * 安装开始追踪URL
		 */
		private ArrayList<String> inst_installstart_url;
		/**
		 * 安装成功追踪URL
		 */
		private ArrayList<String> inst_installsucc_url;
		/**
		 * 打开追踪URL
		 */
		private ArrayList<String> inst_open_url;
		/**
		 * 是否被点击
		 */
		private boolean isClicked = false;

		public String getAdplace_id() {
			return adplace_id;
		}

		public void setAdplace_id(String adplace_id) {
			this.adplace_id = adplace_id;
		}

		/**
		 * Material type is kept as an int, and the class defines no constants for its values.
		 */
		public int getAdwords() {
			return adwords;
		}

		public void setAdwords(int adwords) {
			this.adwords = adwords;
		}

		public int getClient_report() {
			return client_report;
		}

		public void setClient_report(int client_report) {
			this.client_report = client_report;
		}

		public String getAdtype() {
			return adtype;
		}

		public void setAdtype(String adtype) {
			this.adtype = adtype;
		}

		/**
		 * The field is named Html with a capital H, while the accessor pair uses getHtml and
		 * setHtml.
		 */
		public String getHtml() {
			return Html;
		}

		public void setHtml(String html) {
			// No this prefix is needed here because the parameter html and the field Html differ
			// in case.
			Html = html;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSub_title() {
			return sub_title;
		}

		public void setSub_title(String sub_title) {
			this.sub_title = sub_title;
		}

		public String getClick_text() {
			return click_text;
		}

		public void setClick_text(String click_text) {
			this.click_text = click_text;
		}

		/**
		 * Image width and height are stored as given, with no check that they are positive.
		 */
		public int getW() {
			return w;
		}

		public void setW(int w) {
			this.w = w;
		}

		public int getH() {
			return h;
		}

		public void setH(int h) {
			this.h = h;
		}

		/**
		 * Deep-link support is an int flag, and deeplink_url is stored separately whatever this
		 * flag holds.
		 */
		public int getIs_support_deeplink() {
			return is_support_deeplink;
		}

		public void setIs_support_deeplink(int is_support_deeplink) {
			this.is_support_deeplink = is_support_deeplink;
		}

		public ArrayList<String> getImage_urls() {
			return image_urls;
		}

		public void setImage_urls(ArrayList<String> image_urls) {
			this.image_urls = image_urls;
		}

		public String getLanding_url() {
			return landing_url;
		}

		public void setLanding_url(String landing_url) {
			this.landing_url = landing_url;
		}

		public String getDeeplink_url() {
			return deeplink_url;
		}

		public void setDeeplink_url(String deeplink_url) {
			this.deeplink_url = deeplink_url;
		}

		/**
		 * Each tracking getter returns its list as stored, and the list stays null unless it has
		 * been set.
		 */
		public ArrayList<String> getImpr_url() {
			return impr_url;
		}

		public void setImpr_url(ArrayList<String> impr_url) {
			this.impr_url = impr_url;
		}

		public ArrayList<String> getClick_url() {
			return click_url;
		}

		public void setClick_url(ArrayList<String> click_url) {
			this.click_url = click_url;
		}

		public String getAd_source_mark() {
			return ad_source_mark;
		}

		public void setAd_source_mark(String ad_source_mark) {
			this.ad_source_mark = ad_source_mark;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		/**
		 * The five inst_ lists hold separate tracking address sets for download start, download
		 * success, install start, install success and open.
		 */
		public ArrayList<String> getInst_downstart_url() {
			return inst_downstart_url;
		}

		public void setInst_downstart_url(ArrayList<String> inst_downstart_url) {
			this.inst_downstart_url = inst_downstart_url;
		}

		public ArrayList<String> getInst_downsucc_url() {
			return inst_downsucc_url;
		}

		public void setInst_downsucc_url(ArrayList<String> inst_downsucc_url) {
			this.inst_downsucc_url = inst_downsucc_url;
		}

		public ArrayList<String> getInst_installstart_url() {
			return inst_installstart_url;
		}

		public void setInst_installstart_url(ArrayList<String> inst_installstart_url) {
			this.inst_installstart_url = inst_installstart_url;
		}

		public ArrayList<String> getInst_installsucc_url() {
			return inst_installsucc_url;
		}

		public void setInst_installsucc_url(ArrayList<String> inst_installsucc_url) {
			this.inst_installsucc_url = inst_installsucc_url;
		}

		public ArrayList<String> getInst_open_url() {
			return inst_open_url;
		}

		public void setInst_open_url(ArrayList<String> inst_open_url) {
			this.inst_open_url = inst_open_url;
		}

		/**
		 * Local click flag, false until setClicked(true) is called; nothing in this class resets
		 * it.
		 */
		public boolean isClicked() {
			return isClicked;
		}

		public void setClicked(boolean isClicked) {
			this.isClicked = isClicked;
		}
	}
}
