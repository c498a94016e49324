/*
 * Holds one section of a discover feed: an id, an int type and five slots for a banner, manga,
 * topic, book-list or rank section. The class only stores and returns these values. Nothing here
 * ties the type to a slot or requires a single slot to be filled, so a getter for a slot that was
 * never set returns null.
 */
package com.ng.mangazone.entity.discover;

import com.ng.mangazone.bean.discover.ForUBeanBookListSection;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.bean.discover.ForUBeanRankSection;
import com.ng.mangazone.bean.discover.ForUBeanTopicSection;

import java.io.Serializable;

public class FouUSectionsEntity implements Serializable{


    private static final long serialVersionUID = 5814666206738088577L;
    private int id;
    /**
     * The banner section's views are transient, so serializing this entity and reading it back
     * gives a section with an empty container and null listViews.
     */
    private ForUEntityBannerSection bannerSection;

    private ForUBeanMangaSection mangaSection;
    private ForUBeanTopicSection topicSection;
    private ForUBeanBookListSection bookListSection;
    private ForUBeanRankSection rankSection;

    /**
     * Plain int with no mapping defined in this class; setting it fills no slot, so a reader has
     * to check the matching getter for null.
     */
    private int type;

    public int getId() {
        return id;
    }

    public ForUEntityBannerSection getBannerSection() {
        return bannerSection;
    }

    public ForUBeanMangaSection getMangaSection() {
        return mangaSection;
    }

    public ForUBeanTopicSection getTopicSection() {
        return topicSection;
    }

    public ForUBeanBookListSection getBookListSection() {
        return bookListSection;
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

    public void setBannerSection(ForUEntityBannerSection bannerSection) {
        this.bannerSection = bannerSection;
    }

    public void setMangaSection(ForUBeanMangaSection mangaSection) {
        this.mangaSection = mangaSection;
    }

    public void setTopicSection(ForUBeanTopicSection topicSection) {
        this.topicSection = topicSection;
    }

    public void setBookListSection(ForUBeanBookListSection bookListSection) {
        this.bookListSection = bookListSection;
    }

    public void setRankSection(ForUBeanRankSection rankSection) {
        this.rankSection = rankSection;
    }

    public void setType(int type) {
        this.type = type;
    }
}
