/*
 * Describes the launch-screen ad configuration. At the top level it keeps versions and a save
 * date; each Ads entry carries where a tap leads (manga ids, web, app or module route), how long
 * and how often it shows, its weight, and third-party vendor fields. Every member except toString
 * is a plain accessor with no checks, so choosing, counting and routing ads is left to whatever
 * code reads these values. Ads is a non-static inner class, so each entry holds a hidden reference
 * to the GetStartPageAdsBean it was created from.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.common.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description:启动页广告参数
 */
public class GetStartPageAdsBean implements Serializable {
	/**
	 * The id is fixed so saved copies survive member changes; Ads declares its own id for the same
	 * reason.
	 */
	private static final long serialVersionUID = -5745980497910843216L;

	/**
	 * Starts as an empty string rather than null, so getSaveDate returns non-null until a null is
	 * passed to setSaveDate. The other String fields start as null.
	 */
	private String saveDate = "";
	/**广告版本号（看是否更新）接口返回后再走缓存保存*/
	private String version;
	/**广告版本号（看是否更新）接口不会返回，此字段自定义刷新为每日更新即为广告逻辑的当天的运营时间戳数据为0点，且伴随接口返回走缓存保存*/
	private String refreshVersion;
	/**
	 * The explicit 0 equals the int default, so a bean that never had setIsWithWeight called reads
	 * 0.
	 */
	private int isWithWeight = 0; // 是否不带权重以便走不同的广告渲染流程
	/**运营配置的广告信息*/
	private ArrayList<Ads> ads;

	/**
	 * Only 1 and 0 have stated meanings. No method here checks the value, so any other int is
	 * stored as is.
	 */
	private int isBusinessAdError; // 1错误0正确


	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getIsWithWeight() {
		return isWithWeight;
	}

	public void setIsWithWeight(int isWithWeight) {
		this.isWithWeight = isWithWeight;
	}

	public ArrayList<Ads> getAds() {
		return ads;
	}

	public void setAds(ArrayList<Ads> ads) {
		this.ads = ads;
	}

	public String getSaveDate() {
		return saveDate;
	}

	public void setSaveDate(String saveDate) {
		this.saveDate = saveDate;
	}


	public String getRefreshVersion() {
		return refreshVersion;
	}

	public void setRefreshVersion(String refreshVersion) {
		this.refreshVersion = refreshVersion;
	}

	public int getIsBusinessAdError() {
		return isBusinessAdError;
	}

	public void setIsBusinessAdError(int isBusinessAdError) {
		this.isBusinessAdError = isBusinessAdError;
	}

	/**
	 * Leaves out isBusinessAdError. The ads list prints each entry through Ads.toString, so a long
	 * list gives a long string.
	 */
	@Override
	public String toString() {
		return "GetStartPageAdsBean{" +
				"saveDate='" + saveDate + '\'' +
				", version='" + version + '\'' +
				", refreshVersion='" + refreshVersion + '\'' +
				", isWithWeight=" + isWithWeight +
				", ads=" + ads +
				'}';
	}

	/**运营配置的广告具体内容*/
	public class Ads implements Serializable{
        /**
         * Because Ads is a non-static inner class, serializing an entry also writes its enclosing
         * GetStartPageAdsBean. Creating an Ads outside this class needs an outer instance, as in
         * outer.new Ads().
         */
        private static final long serialVersionUID = -2687451487346976733L;
		/**漫画Id*/
		private int mangaId;
		/**漫画章节Id*/
		private int mangaSectionId;
		/**链接跳转外链地址*/
		private String webUrl;
		/**假数据漫画一级分类*/
		private int mangaCategoryType;
		/**假数据漫画二级分类*/
		private int mangaSubcategoryId;
		/**app注册时给的url字段链接地址*/
		private String appUrl;
		/**跳转类型：1-内部新页面（h5页面），2-直接打开外部浏览器，3-openInstall处理链接，4-内部H5页面"全面屏"*/
		private int skipType;
		/**每次安装显示次数限制,0为不限制次数*/
		private int showLimitNum;
		/**广告ID*/
		private String adsId;
		/**广告图URL*/
		private String adsImageUrl;
		/**未点击广告广告能否删除*/
		private int canIgnore;
		/**广告显示时长s*/
		private int showDuration;
		/**广告权重 数值越大 出现概率越大*/
		private int weight;
		/**接入app相关业务需求：调起功能指向路由器http url*/
		private String moduleRouteURL;
		/**接入app相关业务需求：接入app相关业务需求：调起功能指向路由器http url参数*/
		private String moduleRouteParams;
		/**是否展示广告标识符 1是 0否*/
		private int isShowAdSign;
		/**广告标识符图片url*/
		private String adSignUrl;
		/**广告展示次数-对接app对象*/
		private int appShowNum;
		/**广告点击次数-对接app对象*/
		private int appClickNum;
		// 控制vendor的广告商(1,穿山甲，2,广点通)
		private int vendor; // 广告位平台类型
		private String vendorPid; // 广告位id
		private int isClickHide; // 是否点击隐藏
		private int isIntergrated; // 第三方sdk 接口回调是否成功 1 成功 0 失败 （对应vendor被触发）
		/**
		 * A plain boolean that starts false and is read through isLoadFail().
		 */
		private boolean isLoadFail = false;
		/**穿山甲广告素材*/
		private MaterialBean material;

		private String vendorName;

		public int getMangaId() {
			return mangaId;
		}

		public void setMangaId(int mangaId) {
			this.mangaId = mangaId;
		}

		public int getMangaSectionId() {
			return mangaSectionId;
		}

		public void setMangaSectionId(int mangaSectionId) {
			this.mangaSectionId = mangaSectionId;
		}

		public String getWebUrl() {
			return webUrl;
		}

		public void setWebUrl(String webUrl) {
			this.webUrl = webUrl;
		}

		public int getMangaCategoryType() {
			return mangaCategoryType;
		}

		public void setMangaCategoryType(int mangaCategoryType) {
			this.mangaCategoryType = mangaCategoryType;
		}

		public int getMangaSubcategoryId() {
			return mangaSubcategoryId;
		}

		public void setMangaSubcategoryId(int mangaSubcategoryId) {
			this.mangaSubcategoryId = mangaSubcategoryId;
		}

		public String getAppUrl() {
			return appUrl;
		}

		public void setAppUrl(String appUrl) {
			this.appUrl = appUrl;
		}

		public int getSkipType() {
			return skipType;
		}

		/**
		 * Stores any int; values outside the four listed jump types are not rejected here.
		 */
		public void setSkipType(int skipType) {
			this.skipType = skipType;
		}

		public int getShowLimitNum() {
			return showLimitNum;
		}

		/**
		 * Stored unchecked, so a negative value is kept as is. Only the field note gives 0 its
		 * no-limit meaning.
		 */
		public void setShowLimitNum(int showLimitNum) {
			this.showLimitNum = showLimitNum;
		}

		public String getAdsId() {
			return adsId;
		}

		public void setAdsId(String adsId) {
			this.adsId = adsId;
		}

		public String getAdsImageUrl() {
			return adsImageUrl;
		}

		public void setAdsImageUrl(String adsImageUrl) {
			this.adsImageUrl = adsImageUrl;
		}

		public int getCanIgnore() {
			return canIgnore;
		}

		public void setCanIgnore(int canIgnore) {
			this.canIgnore = canIgnore;
		}

		public int getShowDuration() {
			return showDuration;
		}

		public void setShowDuration(int showDuration) {
			this.showDuration = showDuration;
		}

		public int getWeight() {
			return weight;
		}

		/**
		 * Returned as stored. Nothing here keeps the weight positive or sums weights across
		 * entries.
		 */
		public void setWeight(int weight) {
			this.weight = weight;
		}

		public String getModuleRouteURL() {
			return moduleRouteURL;
		}

		public void setModuleRouteURL(String moduleRouteURL) {
			this.moduleRouteURL = moduleRouteURL;
		}

		public String getModuleRouteParams() {
			return moduleRouteParams;
		}

		public void setModuleRouteParams(String moduleRouteParams) {
			this.moduleRouteParams = moduleRouteParams;
		}

		public int getAppShowNum() {
			return appShowNum;
		}

		public void setAppShowNum(int appShowNum) {
			this.appShowNum = appShowNum;
		}

		public int getAppClickNum() {
			return appClickNum;
		}

		public void setAppClickNum(int appClickNum) {
			this.appClickNum = appClickNum;
		}

		public MaterialBean getMaterial() {
			return material;
		}

		/**
		 * The MaterialBean is kept by reference, and serializing this entry requires MaterialBean
		 * to be Serializable too.
		 */
		public void setMaterial(MaterialBean material) {
			this.material = material;
		}

		public int getIsShowAdSign() {
			return isShowAdSign;
		}

		public void setIsShowAdSign(int isShowAdSign) {
			this.isShowAdSign = isShowAdSign;
		}

		public String getAdSignUrl() {
			return adSignUrl;
		}

		public void setAdSignUrl(String adSignUrl) {
			this.adSignUrl = adSignUrl;
		}

		public int getVendor() {
			return vendor;
		}

		public void setVendor(int vendor) {
			this.vendor = vendor;
		}


		public String getVendorPid() {
			return vendorPid;
		}

		public void setVendorPid(String vendorPid) {
			this.vendorPid = vendorPid;
		}

		public int getIsClickHide() {
			return isClickHide;
		}

		public void setIsClickHide(int isClickHide) {
			this.isClickHide = isClickHide;
		}

		public boolean isLoadFail() {
			return isLoadFail;
		}

		public void setLoadFail(boolean loadFail) {
			isLoadFail = loadFail;
		}

		public int getIsIntergrated() {
			return isIntergrated;
		}

		public void setIsIntergrated(int isIntergrated) {
			this.isIntergrated = isIntergrated;
		}

		public String getVendorName() {
			return vendorName;
		}

		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		/**
		 * Assigns the same field as setLoadFail, so either setter works and the last call wins.
		 */
		public void setIsLoadFail(boolean isLoadFail) {
			this.isLoadFail = isLoadFail;
		}

		/**
		 * Prints most fields but omits isIntergrated, isLoadFail and vendorName, so those do not
		 * appear in logs. The material field prints through MaterialBean's own toString.
		 */
		@Override
		public String toString() {
			return "Ads{" +
					"mangaId=" + mangaId +
					", mangaSectionId=" + mangaSectionId +
					", webUrl='" + webUrl + '\'' +
					", mangaCategoryType=" + mangaCategoryType +
					", mangaSubcategoryId=" + mangaSubcategoryId +
					", appUrl='" + appUrl + '\'' +
					", skipType=" + skipType +
					", showLimitNum=" + showLimitNum +
					", adsId='" + adsId + '\'' +
					", adsImageUrl='" + adsImageUrl + '\'' +
					", canIgnore=" + canIgnore +
					", showDuration=" + showDuration +
					", weight=" + weight +
					", moduleRouteURL='" + moduleRouteURL + '\'' +
					", moduleRouteParams='" + moduleRouteParams + '\'' +
					", isShowAdSign=" + isShowAdSign +
					", adSignUrl='" + adSignUrl + '\'' +
					", appShowNum=" + appShowNum +
					", appClickNum=" + appClickNum +
					", vendor=" + vendor +
					", vendorPid='" + vendorPid + '\'' +
					", isClickHide=" + isClickHide +
					", material=" + material +
					'}';
		}
	}
}
