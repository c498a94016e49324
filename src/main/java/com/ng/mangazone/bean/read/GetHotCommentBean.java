/*
 * Holds the hot-comment response for the reading page: a total comment count, the list of
 * HotCommentBean entries and an optional ad block. Data nests downward: GetHotCommentBean owns one
 * HotcommentAd, which holds a list of Ad groups, and each group holds a list of Ads entries with
 * the per-ad display settings. Every type here only has getters and setters with no checks, so
 * null or empty lists pass through unchanged and callers must test them. The nested ad types are
 * inner (non-static) classes, so each instance keeps a reference to its enclosing object, and
 * serializing one also serializes that enclosing object.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取热门评论数据
 */
public class GetHotCommentBean implements Serializable
{
	/**
	 * Fixed serialVersionUID so serialized copies stay readable while the fields stay compatible;
	 * changing it makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = -6834305247573884372L;

	/**
     * 评论数量
     */
    private int commentCount;
    /**
     * 评论集合
     */
    private List<HotCommentBean> comments;
    
    /**
     * Ad configuration shown with the comments; stays null when it was never set.
     */
    private HotcommentAd hotcommentAd;

    public List<HotCommentBean> getComments()
    {
        // Returns the stored list itself, not a copy, so changes made by a caller are seen through
        // this bean.
        return comments;
    }
    
    public void setComments(List<HotCommentBean> comments)
    {
        this.comments = comments;
    }
    
    public HotcommentAd getHotcommentAd() {
		return hotcommentAd;
	}

	public void setHotcommentAd(HotcommentAd hotcommentAd) {
		this.hotcommentAd = hotcommentAd;
	}

    public int getCommentCount()
    {
        return commentCount;
    }
    
    public void setCommentCount(int commentCount)
    {
        this.commentCount = commentCount;
    }
    
	/**
	 * Inner class: creating one outside GetHotCommentBean needs an existing outer instance, as in
	 * outer.new HotcommentAd().
	 */
	public class HotcommentAd implements Serializable
	{

		private static final long serialVersionUID = 4498039058814564880L;

		/**
		 * Int flag kept exactly as set; nothing in this class gives its values a meaning or limits
		 * their range.
		 */
		private int refreshIfReappear;
		
		public int getRefreshIfReappear() {
			return refreshIfReappear;
		}

		public void setRefreshIfReappear(int refreshIfReappear) {
			this.refreshIfReappear = refreshIfReappear;
		}

		
		/**
		 * Raw array of ad positions; the getter returns this same array, so a caller writing into
		 * it changes this bean.
		 */
		private int[] adIndexPosition;

		/**
		 * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
		 */
		private ArrayList<Ad>	ads;

		public int[] getAdIndexPosition() {
			return adIndexPosition;
		}

		public void setAdIndexPosition(int[] adIndexPosition) {
			this.adIndexPosition = adIndexPosition;
		}

		public ArrayList<Ad> getAds() {
			return ads;
		}

		public void setAds(ArrayList<Ad> ads) {
			this.ads = ads;
		}

		/**
		 * Inner class of HotcommentAd, so a new instance needs an existing HotcommentAd; it only
		 * groups a list of Ads.
		 */
		public class Ad  implements Serializable
		{

			private static final long serialVersionUID = 2102000198540708176L;
			private ArrayList<Ads> ads;

			public ArrayList<Ads> getAds() {
				return ads;
			}

			public void setAds(ArrayList<Ads> ads) {
				this.ads = ads;
			}
			
			/**
			 * Settings for one ad; every flag is an int and no method checks its range, so zero is
			 * what an unset flag reads as.
			 */
			public class Ads implements Serializable
			{
				

				private static final long serialVersionUID = -3280313440955760875L;
				/**
				 * adId 广告id
				 */
				private int adId;
				/**
				 * 广告标记
				 */
				private String adSignUrl;
				/**
				 * 广告是否展示"关闭"
				 */
				private int shouldShowClose;
				/**
				 * 关闭小图标可点击时间（秒），自广告成功加载后开始计时
				 */
				private int effectiveCloseTime;
				/**
				 * 广告宽度
				 */
				private int width;
				/**
				 * 广告高度
				 */
				private int height;
				/**
				 * 是否显示广告标记
				 */
				private int isShowAdSign;
				/**
				 * 广告类型
				 */
				private int adType;
				/**
				 * 广告渠道 
				 */
				private int vendor;
				/**
				 * 广告渠道名字
				 */
				private String vendorName;
				/**
				 * 广告渠道pid
				 */
				private String vendorPid;
				/**
				 * 是否聚合
				 */
				private int isIntergrated;
				/**
				 * 额外上报信息
				 */
				private String extraReport;

				
				
				
				public int getAdId() {
					return adId;
				}
				public void setAdId(int adId) {
					this.adId = adId;
				}
				public String getAdSignUrl() {
					return adSignUrl;
				}
				public void setAdSignUrl(String adSignUrl) {
					this.adSignUrl = adSignUrl;
				}
				public int getShouldShowClose() {
					return shouldShowClose;
				}
				public void setShouldShowClose(int shouldShowClose) {
					this.shouldShowClose = shouldShowClose;
				}
				public int getEffectiveCloseTime() {
					return effectiveCloseTime;
				}
				public void setEffectiveCloseTime(int effectiveCloseTime) {
					this.effectiveCloseTime = effectiveCloseTime;
				}
				public int getWidth() {
					return width;
				}
				public void setWidth(int width) {
					this.width = width;
				}
				public int getHeight() {
					return height;
				}
				public void setHeight(int height) {
					this.height = height;
				}
				public int getIsShowAdSign() {
					return isShowAdSign;
				}
				public void setIsShowAdSign(int isShowAdSign) {
					this.isShowAdSign = isShowAdSign;
				}
				public int getAdType() {
					return adType;
				}
				public void setAdType(int adType) {
					this.adType = adType;
				}
				public int getVendor() {
					return vendor;
				}
				public void setVendor(int vendor) {
					this.vendor = vendor;
				}
				public String getVendorName() {
					return vendorName;
				}
				public void setVendorName(String vendorName) {
					this.vendorName = vendorName;
				}
				public String getVendorPid() {
					return vendorPid;
				}
				public void setVendorPid(String vendorPid) {
					this.vendorPid = vendorPid;
				}
				public int getIsIntergrated() {
					return isIntergrated;
				}
				public void setIsIntergrated(int isIntergrated) {
					this.isIntergrated = isIntergrated;
				}
				public String getExtraReport() {
					return extraReport;
				}
				public void setExtraReport(String extraReport) {
					this.extraReport = extraReport;
				}

				
			}
		}
		
	}
    
    
  

}
