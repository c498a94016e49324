/*
 * Holds one data payload made of a layout number, a banner ad block, a list of banners and a list
 * of sections, all reached through plain getters and setters. Banners and BannerAd, with its
 * nested Ad and AdItem, are inner classes, so each instance is tied to an enclosing instance.
 * Sections is static and stands alone, pointing out to the four section bean classes of this
 * package that carry the content. Nothing here copies, validates or computes anything; callers
 * read back exactly the references they stored.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

public class ForUBean implements Serializable {
    /**
     * Pinned stream version for Java serialization. Streams written earlier stay readable while
     * this number and the field layout remain compatible, and changing the number makes those
     * streams unreadable.
     */
    private static final long serialVersionUID = 8448183942793326170L;

    /**
     * Left at 0 when never set. This class attaches no meaning to the number and does not check
     * its range.
     */
    private int layoutType;
    private BannerAd bannerAd;
    /**
     * Both lists are null until a setter runs. Getters hand back the same list object, so changes
     * made through a returned list show up in this bean.
     */
    private List<Banners> banners;
    private List<Sections> sections;

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public List<Sections> getSections() {
        return sections;
    }

    public void setBannerAd(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setSections(List<Sections> sections) {
        this.sections = sections;
    }

    /**
     * Non-static inner class, so creating one outside ForUBean needs an existing instance
     * (outer.new Banners()), and serializing one also writes that enclosing ForUBean. No
     * serialVersionUID is declared here, so the JVM derives one from the class members and any
     * member change alters it.
     */
    public class Banners implements Serializable {
        private int id;
        private String imgUrl;
        /**
         * Kept as a raw int that defaults to 0; nothing here rejects zero or negative values.
         */
        private int showDurationMillisecond;
        private String title;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getShowDurationMillisecond() {
            return showDurationMillisecond;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setShowDurationMillisecond(int showDurationMillisecond) {
            this.showDurationMillisecond = showDurationMillisecond;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Inner class grouping the banner ad data: an index array, a list of Ad groups and a refresh
     * value. The inner-class rules of Banners apply here and again one level deeper for Ad and
     * AdItem.
     */
    public class BannerAd implements Serializable {

        /**
         * An array here, unlike the single int in ForUBeanRankSection.TopAd. The getter returns
         * the same array, so writing into it changes the stored positions, and it is null until
         * set.
         */
        private int[] adIndexPosition;
        private List<Ad> ads;
        /**
         * Stored as a bare int with default 0; this class gives it no meaning.
         */
        private int refreshIfReappear;

        public int[] getAdIndexPosition() {
            return adIndexPosition;
        }

        public List<Ad> getAds() {
            return ads;
        }

        public int getRefreshIfReappear() {
            return refreshIfReappear;
        }

        public void setAdIndexPosition(int[] adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        public void setAds(List<Ad> ads) {
            this.ads = ads;
        }

        public void setRefreshIfReappear(int refreshIfReappear) {
            this.refreshIfReappear = refreshIfReappear;
        }

        /**
         * Second level of ad nesting: BannerAd.ads is a list of Ad, and each Ad's own ads list
         * holds AdItem entries. Reaching one AdItem therefore takes
         * bannerAd.getAds().get(i).getAds().get(j), and either list may be null. Creating an Ad
         * needs a BannerAd instance, and serializing it pulls in that BannerAd and its ForUBean.
         */
        public class Ad implements Serializable {

            private List<AdItem> ads;
            private int showDurationMillisecond;

            public List<AdItem> getAds() {
                return ads;
            }

            public int getShowDurationMillisecond() {
                return showDurationMillisecond;
            }

            public void setAds(List<AdItem> ads) {
                this.ads = ads;
            }

            public void setShowDurationMillisecond(int showDurationMillisecond) {
                this.showDurationMillisecond = showDurationMillisecond;
            }

            /**
             * Third-level inner class holding one ad's settings as mostly int fields plus a few
             * strings. An AdItem can only be created from an Ad, which needs a BannerAd, which
             * needs a ForUBean. Every field is 0 or null until set.
             */
            public class AdItem implements Serializable {

                private int adId;
                private String adSignUrl;
                private int shouldShowClose;
                private int effectiveCloseTime;
                private int width;
                private int height;
                private int isShowAdSign;
                private int adType;
                private int vendor;
                private String vendorPid;
                private String vendorName;
                private int isIntergrated;
                /**
                 * Unlike its siblings, this name starts with a capital letter. Java serialization
                 * records the field name, not the getter name, so renaming it changes the
                 * serialized form.
                 */
                private int IsAllAreaClickable;

                public int getAdId() {
                    return adId;
                }

                public String getAdSignUrl() {
                    return adSignUrl;
                }

                public int getShouldShowClose() {
                    return shouldShowClose;
                }

                public int getEffectiveCloseTime() {
                    return effectiveCloseTime;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }

                public int getIsShowAdSign() {
                    return isShowAdSign;
                }

                public int getAdType() {
                    return adType;
                }

                public int getVendor() {
                    return vendor;
                }

                public String getVendorPid() {
                    return vendorPid;
                }

                public String getVendorName() {
                    return vendorName;
                }

                public int getIsIntergrated() {
                    return isIntergrated;
                }

                public int getIsAllAreaClickable() {
                    return IsAllAreaClickable;
                }

                public void setAdId(int adId) {
                    this.adId = adId;
                }

                public void setAdSignUrl(String adSignUrl) {
                    this.adSignUrl = adSignUrl;
                }

                public void setShouldShowClose(int shouldShowClose) {
                    this.shouldShowClose = shouldShowClose;
                }

                public void setEffectiveCloseTime(int effectiveCloseTime) {
                    this.effectiveCloseTime = effectiveCloseTime;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setIsShowAdSign(int isShowAdSign) {
                    this.isShowAdSign = isShowAdSign;
                }

                public void setAdType(int adType) {
                    this.adType = adType;
                }

                public void setVendor(int vendor) {
                    this.vendor = vendor;
                }

                public void setVendorPid(String vendorPid) {
                    this.vendorPid = vendorPid;
                }

                public void setVendorName(String vendorName) {
                    this.vendorName = vendorName;
                }

                public void setIsIntergrated(int isIntergrated) {
                    this.isIntergrated = isIntergrated;
                }

                public void setIsAllAreaClickable(int isAllAreaClickable) {
                    // Assigned without this. because the lowercase parameter name already differs
                    // from the capitalized field. A rename that made the two names equal would
                    // turn this line into a self-assignment.
                    IsAllAreaClickable = isAllAreaClickable;
                }
            }
        }
    }

    /**
     * Static nested class, so it can be created and serialized without a ForUBean. It holds an id,
     * a type number and one reference to each of the four section beans. Nothing here checks that
     * the filled reference matches the type, or that only one is set.
     */
    public static class Sections implements Serializable {

        private int id;
        /**
         * Bare int, 0 if never set; this class does not tie the number to any of the four section
         * fields.
         */
        private int type;
        private ForUBeanMangaSection mangaSection;
        private ForUBeanTopicSection topicSection;
        private ForUBeanBookListSection booklistSection;
        private ForUBeanRankSection rankSection;


        public int getId() {
            return id;
        }

        public ForUBeanMangaSection getMangaSection() {
            return mangaSection;
        }

        public ForUBeanTopicSection getTopicSection() {
            return topicSection;
        }

        public ForUBeanBookListSection getBooklistSection() {
            return booklistSection;
        }

        public ForUBeanRankSection getRankSection() {
            return rankSection;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMangaSection(ForUBeanMangaSection mangaSection) {
            this.mangaSection = mangaSection;
        }

        public void setTopicSection(ForUBeanTopicSection topicSection) {
            this.topicSection = topicSection;
        }

        public void setBooklistSection(ForUBeanBookListSection booklistSection) {
            this.booklistSection = booklistSection;
        }

        public void setRankSection(ForUBeanRankSection rankSection) {
            this.rankSection = rankSection;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
