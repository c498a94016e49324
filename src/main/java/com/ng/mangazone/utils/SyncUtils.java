/*
 * Sends local data to the server through ApiRequests callbacks: it refreshes stored base URLs and
 * uploads favourites and reading history in batches of up to 20. In the two sync methods,
 * onAsyncPreRequest loads a batch into listener fields and onAsyncIsNetWork reports whether
 * anything was loaded. onAsyncPrePostParams then attaches the batch to the request, and
 * onAsyncPreSuccess writes the sent items and the server's changed items back into local stores,
 * keyed by the request's gui value. Each successful round with a result starts another round, and
 * the error callbacks do nothing.
 */
package com.ng.mangazone.utils;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.bean.account.UrlBean;
import com.ng.mangazone.bean.read.SaveCollectBean;
import com.ng.mangazone.bean.read.SaveCollectParentBean;
import com.ng.mangazone.bean.read.SaveReadhistoryBean;
import com.ng.mangazone.bean.read.SaveReadhistoryParentBean;
import com.ng.mangazone.bean.read.TxtSaveCollectBean;
import com.ng.mangazone.bean.read.TxtSaveReadhistoryBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.UrlConfig;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.CollectCache;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.ReadHistoryCollectFacade;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.TxtHistoryCache;
import com.ng.mangazone.save.UserSession;

import java.util.ArrayList;
import java.util.Map;

/**
 * @ClassName: SyncUtils
 * @Description: 同步工具
 */
public class SyncUtils {

	public static void fetchBaseUrls() {
		ApiRequests.getBaseUrl(new MHRCallbackListener<UrlBean>() {

			@Override
			public void onSuccess(UrlBean result) {
				saveUrls(result);
			}

			public void onCustomException(String code, String message) {

			}

			public void onFailure(HttpException error) {

			}

			/**
			 * 保存 读取并保存动态URL
			 */
			public void saveUrls(UrlBean mURLITem) {
				// Each URL is stored only when non-empty, so a missing field keeps its previously
				// saved value. reloadAllUrls then runs whether or not anything changed.
				if (mURLITem == null)
					return;
				if (!StringUtils.isNullOrEmpty(mURLITem.getBaseurl())) {
					SettingsStore.setString("base_url_config",
							mURLITem.getBaseurl());
				}
				if (!StringUtils.isNullOrEmpty(mURLITem.getMangabaseurl())) {
					SettingsStore.setString("manga_baseurl_config",
							mURLITem.getMangabaseurl());
				}
				if (!StringUtils.isNullOrEmpty(mURLITem.getAdsbaseurl())) {
					SettingsStore.setString("ads_baseurl_config",
							mURLITem.getAdsbaseurl());
				}
				if (!StringUtils.isNullOrEmpty(mURLITem.getLogbaseurl())) {
					SettingsStore.setString("log_baseurl_config",
							mURLITem.getLogbaseurl());
				}

				if (!StringUtils.isNullOrEmpty(mURLITem.getNoticeurl())) {
					SettingsStore.setString("notice_url",
							mURLITem.getNoticeurl());
				}

				if (!StringUtils.isNullOrEmpty(mURLITem.getSubaccountbaseurl())) {
					SettingsStore.setString("sub_account_baseurl_config",
							mURLITem.getSubaccountbaseurl());
				}

				if (!StringUtils.isNullOrEmpty(mURLITem.getPaybaseurl())) {
					SettingsStore.setString("pay_baseurl_config",
							mURLITem.getPaybaseurl());
				}

				// 重新载入地址
				UrlConfig.reloadAllUrls();
			}
		});
	}

	/**
	 * 
	 * @Title: syncCollects
	 * @Description: 同步收藏数据
	 * @return void
	 */
	public static void syncCollects() {

		ApiRequests.saveCollect(new MHRCallbackListener<SaveCollectParentBean>() {
			ArrayList<SaveCollectBean> mb;
			ArrayList<TxtSaveCollectBean> mt;
			boolean isNewWork = true;

			@Override
			public SaveCollectParentBean onAsyncPreRequest() {
				// Collects come first from ReadHistoryCollectFacade. If it has none, CollectFacade
				// supplies up to 20; otherwise CollectFacade fills the remaining room, so 12 items
				// from the first source leave room for 8 from the second.
				mb = ReadHistoryCollectFacade.loadCollects(UserSession.getCurrentUserId(), 20);
				if (StringUtils.isEmpty(mb)) {
					mb = CollectFacade.loadCollects(UserSession.getCurrentUserId(), 20);
				} else {
					// 如果漫画收藏不满20条，从另一来源补齐
					int s = 20 - mb.size();
					if (s > 0) {
						mb.addAll(CollectFacade.loadCollects(UserSession.getCurrentUserId(), s));
					}
				}

				// Text collects have their own limit of 20, so one request can carry up to 20 of
				// each kind.
				mt = CollectCache.getCollects(UserSession.getCurrentUserId(), 20);
				// When both lists are empty, isNewWork becomes false, which onAsyncIsNetWork
				// reports, and an empty bean is returned instead of null.
				isNewWork = !StringUtils.isEmpty(mb) || !StringUtils.isEmpty(mt);

				return isNewWork ? null : new SaveCollectParentBean();
			}

			@Override
			public boolean onAsyncIsNetWork() {
				return isNewWork;
			}

			@Override
			public Map<String, Object> onAsyncPrePostParams() {
				// Adds both batches to the base parameters from the superclass.
				Map<String, Object> params = super.onAsyncPrePostParams();
				params.put("mangaCollectInfo", mb);
				params.put("bookCollectInfo", mt);
				return params;
			}

			@Override
			public void onAsyncPreSuccess(SaveCollectParentBean result) {
				if (result == null) {
					return;
				}
				// gui is read from the request's own parameters and falls back to -1 when it is
				// missing or not a number. Every store write below uses it.
				int gui = StringUtils.toIntOrDefault(params.getParams().get("gui"), -1);

				// The sent manga batch is written back to both manga stores. The server's changed
				// items then go to CollectFacade and CollectCache, and the text batch goes back to
				// CollectCache.
				ReadHistoryCollectFacade.saveCollects(gui, mb);

				CollectFacade.saveCollects(gui, mb);

				CollectFacade.saveChangedCollects(gui, result.getChangedCollectInfo());

				CollectCache.saveChangedCollectItems(gui, result.getChangedCollectInfo());

				CollectCache.storeCollectBeans(gui, mt);
			}

			@Override
			public void onSuccess(SaveCollectParentBean has, boolean isSucces) {
				// A non-null successful result starts another full round, which reloads batches
				// from the stores.
				if (has != null && isSucces) {
					syncCollects();
				}
			}

			public void onCustomException(String code, String message) {

			}

			public void onFailure(HttpException error) {

			}
		});
	}

	/**
	 * 
	 * @Title: syncReadHistory
	 * @Description: 同步阅读历史
	 * @return void
	 */
	public static void syncReadHistory() {
		ApiRequests.saveReadHistory(new MHRCallbackListener<SaveReadhistoryParentBean>() {
			ArrayList<SaveReadhistoryBean> mb;
			ArrayList<TxtSaveReadhistoryBean> mt;
			boolean isNewWork = true;

			@Override
			public SaveReadhistoryParentBean onAsyncPreRequest() {
				// Uses the same batching as syncCollects: up to 20 from ReadHistoryCollectFacade,
				// with ReadhistoryCache filling the rest, or supplying all 20 when the first
				// source is empty.
				mb = ReadHistoryCollectFacade.loadReadHistory(UserSession.getCurrentUserId(), 20);

				if (StringUtils.isEmpty(mb)) {
					mb = ReadhistoryCache.loadReadhistoryBeans(UserSession.getCurrentUserId(), 20);
				} else {
					// 如果漫画阅读历史不满20条，从另一来源补齐
					int s = 20 - mb.size();
					if (s > 0) {
						mb.addAll(ReadhistoryCache.loadReadhistoryBeans(UserSession.getCurrentUserId(), s));
					}
				}

				// Text history counts toward isNewWork, so a round still goes ahead when only text
				// history exists.
				mt = TxtHistoryCache.getTxtReadhistory(UserSession.getCurrentUserId(), 20);
				isNewWork = !StringUtils.isEmpty(mb) || !StringUtils.isEmpty(mt);

				return isNewWork ? null : new SaveReadhistoryParentBean();
			}

			@Override
			public boolean onAsyncIsNetWork() {
				return isNewWork;
			}

			@Override
			public Map<String, Object> onAsyncPrePostParams() {
				Map<String, Object> params = super.onAsyncPrePostParams();
				// Only the manga history batch is attached to the request.
				params.put("mangaReadhistoryInfo", mb);
				return params;
			}

			@Override
			public void onAsyncPreSuccess(SaveReadhistoryParentBean result) {
				if (result == null) {
					return;
				}

				// Writes the sent manga history to both stores and passes the server's changed
				// history to ReadhistoryCache and TxtHistoryCache. It also stores the text batch
				// in TxtHistoryCache, all under gui, which is -1 when absent.
				int gui = StringUtils.toIntOrDefault(params.getParams().get("gui"), -1);
				ReadHistoryCollectFacade.saveReadHistory(gui, mb);
				ReadhistoryCache.storeReadhistoryBeans(gui, mb);

				ReadhistoryCache.saveChangedReadhistories(gui, result.getChangedReadhistoryInfo());

				TxtHistoryCache.storeTxtReadhistory(gui, mt);
				TxtHistoryCache.saveChangedReadhistories(gui, result.getChangedReadhistoryInfo());
			}

			@Override
			public void onSuccess(SaveReadhistoryParentBean has, boolean isSucces) {
				// Repeats the sync for as long as each round succeeds with a non-null result.
				if (has != null && isSucces) {
					syncReadHistory();
				}
			}

			public void onCustomException(String code, String message) {

			}

			public void onFailure(HttpException error) {

			}
		});
	}

}
