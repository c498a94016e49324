/*
 * Aggregates a game detail page from one GameHomeBean. It covers the game's identity and download
 * info, tags, followers, related gift packs, screenshots, the game's club with its posts, and
 * recommended games. The constructor copies the scalar fields, then turns each nested bean list
 * into a list of entity objects. With a non-null bean every list field is created, empty when the
 * source list is empty or missing; with a null bean every field stays null.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GameGiftItemBean;
import com.ng.mangazone.bean.read.GameHomeBean;
import com.ng.mangazone.bean.read.RecommendedGiftBean;
import com.ng.mangazone.bean.read.ScreenshotBean;
import com.ng.mangazone.bean.read.WatcherBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameDetailEntity implements Serializable {

	/**
	 * Fixes the serialized form; a different value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 4814447172130769088L;
	// *(参数名：gameId 游戏ID)*
	private String gameId;
	// *(参数名：gameConver 游戏封面)*
	private String gameConver;
	// *(参数名：gameHead 游戏头像)*
	private String gameHead;
	// *(参数名：gameName 游戏名字)*
	private String gameName;
	// *(参数名：gameTag 游戏简要类型)*
	private String gameIntroduction;
	// (参数名：gameIntro 游戏简介)*
	private String gameIntro;
	// 加入数
	private String gameJoinNum;
	// 游戏标签
	private List<String> gameTypeList;
	// 关注者
	private List<WatcherEntity> watcherList;
	// (参数名：Gift 游戏礼包)
	private List<GamePacketEntity> gamePacketList;
	// 游戏截图
	private List<MangaRecommendEntity> mangaRecommendList;
	// 推荐游戏
	private List<GameRecommendEntity> gameRecommendList;
	// --------------------------------
	// (参数名：clubId 圈子ID)
	private String clubId;
	// (参数名：Club 游戏圈子名字)
	private String gameCircleName;
	// （参数名：addedPeople 加入人数)
	private int gameCircleAddedPeople;
	// 圈子帖子
	private List<PostBeanEntity> gameCirclePost;
	//下载地址 downPath
	private String downPath; 
	private String packageName;
	private String customerServiceQQ;//客服
	private String groupQQ;//QQ群

	public GameDetailEntity() {

	}

	/**
	 * Builds every field in one pass; the order of the sections does not matter, because none of
	 * them reads another.
	 */
	public GameDetailEntity(GameHomeBean bean) {
		if (bean != null) {
			
			this.gameId = StringUtils.toStringOrEmpty(bean.getId());
			this.gameHead = StringUtils.toStringOrEmpty(bean.getIcon());
			this.gameName = StringUtils.toStringOrEmpty(bean.getName());
			this.gameConver = StringUtils.toStringOrEmpty(bean.getCover());
			this.gameIntroduction = StringUtils.toStringOrEmpty(bean.getCategory());
			// The join count is turned into display text by StringUtils.formatCount. That is why
			// gameJoinNum is a String while gameCircleAddedPeople stays a raw int.
			this.gameJoinNum = StringUtils.formatCount(bean.getJoinNum()); 
			this.downPath=StringUtils.toStringOrEmpty(bean.getDownPath()); 
			this.packageName = StringUtils.toStringOrEmpty(bean.getPackageName());
			this.customerServiceQQ =StringUtils.toStringOrEmpty(bean.getCustomerServiceQQ());
			this.groupQQ =StringUtils.toStringOrEmpty(bean.getGroupQQ());

			
			// Allocated before the emptiness check, so callers always get a list, never null, when
			// the bean is non-null.
			this.gameTypeList = new ArrayList<String>();
			if (!StringUtils.isEmpty(bean.getTag())) {
				for (String typeName : bean.getTag()) {
					// Each tag goes through toStringOrEmpty on its own.
					this.gameTypeList.add(StringUtils.toStringOrEmpty(typeName));
				}
			}
			
			this.watcherList = new ArrayList<WatcherEntity>();
			if (!StringUtils.isEmpty(bean.getWatchers())) {
				for (WatcherBean bean2 : bean.getWatchers()) {
					WatcherEntity entiy = new WatcherEntity(bean2);
					watcherList.add(entiy);
				}
			}

			this.gamePacketList = new ArrayList<GamePacketEntity>();
			if (!StringUtils.isEmpty(bean.getRelatedGifts()))  
			{
				for (GameGiftItemBean bean3 :bean.getRelatedGifts()) {
					GamePacketEntity entity = new GamePacketEntity(bean3);
					gamePacketList.add(entity);
				}
			}

			// Screenshots reuse MangaRecommendEntity: the small picture goes into the cover-image
			// URL and the full picture into pic. Pic is copied without toStringOrEmpty. For
			// example, two screenshots give two entries in source order.
			mangaRecommendList = new ArrayList<MangaRecommendEntity>();
			if (!StringUtils.isEmpty(bean.getScreenshots())) {
				for (ScreenshotBean bean4: bean.getScreenshots()) { 
					MangaRecommendEntity recommendEntity = new MangaRecommendEntity();
					recommendEntity.setMangaCoverimageUrl(StringUtils.toStringOrEmpty(bean4.getSmallPic()));
					recommendEntity.setPic(bean4.getPic());
					mangaRecommendList.add(recommendEntity);
				}
			}
			// (参数名：gameIntro 游戏简介)*
			this.gameIntro = StringUtils.toStringOrEmpty(bean.getIntro());
			// 圈子
			this.clubId = StringUtils.toStringOrEmpty(bean.getClubId());
			// 圈子名字
			this.gameCircleName = StringUtils.toStringOrEmpty(bean.getClubName());
			// 圈子加入数
			this.gameCircleAddedPeople = bean.getClubTotalMembers();
			// 帖子
			this.gameCirclePost = new ArrayList<PostBeanEntity>();
			if (!StringUtils.isEmpty(bean.getClubPosts())) {
				// Each post arrives as a HashMap, and only the "postId" and "postName" keys are
				// read, into id and content. A missing key yields null from HashMap.get, and that
				// null is stored as is.
				for (HashMap<String, String> map : bean.getClubPosts()) {
					PostBeanEntity postBean = new PostBeanEntity();
                    postBean.setId(map.get("postId"));
                    postBean.setContent(map.get("postName"));
					this.gameCirclePost.add(postBean);
				}
			}
			this.gameRecommendList = new ArrayList<GameRecommendEntity>();
			// Recommended games arrive as RecommendedGiftBean items and are wrapped one-to-one in
			// GameRecommendEntity.
			if (!StringUtils.isEmpty(bean.getRecommendedGame())) {
				for (RecommendedGiftBean bean5:bean.getRecommendedGame()) {
					GameRecommendEntity entity = new GameRecommendEntity(bean5);
					gameRecommendList.add(entity);
				}
			}
		}
	}

	public String getGroupQQ() {
		return groupQQ;
	}

	public void setGroupQQ(String groupQQ) {
		this.groupQQ = groupQQ;
	}

	public String getCustomerServiceQQ() {
		return customerServiceQQ;
	}

	public void setCustomerServiceQQ(String customerServiceQQ) {
		this.customerServiceQQ = customerServiceQQ;
	}

	/**
	 * Returns the formatted text produced by formatCount, not a number.
	 */
	public String getGameJoinNum() {
		return gameJoinNum;
	}

	public void setGameJoinNum(String gameJoinNum) {
		this.gameJoinNum = gameJoinNum;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getClubId() {
		return clubId;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
	}

	public List<GameRecommendEntity> getGameRecommendList() {
		return gameRecommendList;
	}

	public void setGameRecommendList(List<GameRecommendEntity> gameRecommendList) {
		this.gameRecommendList = gameRecommendList;
	}

	public String getGameConver() {
		return gameConver;
	}

	public void setGameConver(String gameConver) {
		this.gameConver = gameConver;
	}

	public String getGameHead() {
		return gameHead;
	}

	public void setGameHead(String gameHead) {
		this.gameHead = gameHead;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameIntroduction() {
		return gameIntroduction;
	}

	public void setGameIntroduction(String gameIntroduction) {
		this.gameIntroduction = gameIntroduction;
	}

	public List<String> getGameTypeList() {
		return gameTypeList;
	}

	public void setGameTypeList(List<String> gameTypeList) {
		this.gameTypeList = gameTypeList;
	}

	public List<WatcherEntity> getWatcherList() {
		return watcherList;
	}

	public void setWatcherList(List<WatcherEntity> watcherList) {
		this.watcherList = watcherList;
	}

	public List<GamePacketEntity> getGamePacketList() {
		return gamePacketList;
	}

	public void setGamePacketList(List<GamePacketEntity> gamePacketList) {
		this.gamePacketList = gamePacketList;
	}

	public List<MangaRecommendEntity> getMangaRecommendList() {
		return mangaRecommendList;
	}

	public void setMangaRecommendList(List<MangaRecommendEntity> mangaRecommendList) {
		this.mangaRecommendList = mangaRecommendList;
	}

	public String getGameIntro() {
		return gameIntro;
	}

	public void setGameIntro(String gameIntro) {
		this.gameIntro = gameIntro;
	}

	public String getGameCircleName() {
		return gameCircleName;
	}

	public void setGameCircleName(String gameCircleName) {
		this.gameCircleName = gameCircleName;
	}

	/**
	 * Returns the raw member count from getClubTotalMembers, without formatting.
	 */
	public int getGameCircleAddedPeople() {
		return gameCircleAddedPeople;
	}

	public void setGameCircleAddedPeople(int gameCircleAddedPeople) {
		this.gameCircleAddedPeople = gameCircleAddedPeople;
	}

	public List<PostBeanEntity> getGameCirclePost() {
		return gameCirclePost;
	}

	public void setGameCirclePost(List<PostBeanEntity> gameCirclePost) {
		this.gameCirclePost = gameCirclePost;
	}
}
