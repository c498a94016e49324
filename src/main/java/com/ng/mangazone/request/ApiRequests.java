/*
 * Builds each client request of the app with a static method. The method packs its arguments into
 * a fresh RequestParams, mostly turning numbers into decimal text. It then passes the params, an
 * endpoint path and the caller's ResponseListener to the ApiClient method that sets the verb and
 * host for that endpoint. The HttpRequest that ApiClient returns is handed straight back, so
 * results reach the caller through the listener. The class keeps no state of its own: it reads
 * only AppConfig.netType for the reading, download and upgrade calls, and UrlConfig.adsBaseUrl,
 * which decides whether the two ad fetchers build a request or return null.
 */
package com.ng.mangazone.request;

import com.brinotor.http.HttpRequest;
import com.brinotor.http.callback.ResponseListener;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.common.xfad.AdRequestParams;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * API请求方法集合
 */
public class ApiRequests {

    // 获取服务器配置信息
    public static HttpRequest getBaseUrl(ResponseListener listener) {
        // The server-config lookup is pinned to HostType.DEFAULT through getFromHost, not the
        // plain get used by most methods here, and it sends an empty parameter set.
        return ApiClient.getFromHost(ApiClient.HostType.DEFAULT, "public/getbaseurl", new RequestParams(), listener);
    }

    // 获取服务器全局配置
    public static HttpRequest getGlobalConfig(ResponseListener listener) {
        // Like most read calls below, this uses ApiClient.get with only a relative path, so host
        // selection is left to ApiClient and only the path tells this call apart.
        return ApiClient.get("public/getGlobalConfig", new RequestParams(), listener);
    }

    // 获取启动消息
    public static HttpRequest getStartUpMessage(String version, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The version string is put exactly as given; nothing here checks it, so a null version
        // reaches RequestParams as null.
        params.put("version", version);
        // Routed to HostType.MANGA_V2, the only method in this class that uses that host type.
        return ApiClient.getFromHost(ApiClient.HostType.MANGA_V2, "public/getStartUpMessage", params, listener);
    }

    // 注册设备
    public static HttpRequest registerDevice(String bundleIdentifier, String deviceUUID, String deviceRegistrationID, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The three device values are gathered into one map, serialized to JSON and encrypted, so
        // they travel as a single "r" value instead of three separate fields.
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("userId", bundleIdentifier);
        jsonMap.put("userType", deviceUUID);
        jsonMap.put("deviceId", deviceRegistrationID);
        // If JSON conversion or encryption throws, the exception is caught and dropped and the
        // post still goes out, carrying an empty parameter set rather than failing the call.
        try {
            // The encrypted text is stored under "r". The (Object) cast makes Java choose the put
            // overload that takes an Object, the form the POST methods in this class use.
            params.put("r", (Object) Crypto.encrypt(FastJsonTools.toJson(jsonMap), "YOUR_ENCRYPTION_KEY"));
        } catch (Exception e) {
            // 加密失败时不附带 r 参数
        }
        // Reached on both paths, so a request object is returned even when the encrypted payload
        // could not be built.
        return ApiClient.post("public/rgt", params, listener);
    }

    // 获取首页
    public static HttpRequest getHome(int ispromote, String version, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // Concatenating with "" turns the int into its decimal text, e.g. ispromote 1 becomes "1".
        // Most numeric arguments in this class are converted the same way.
        params.put("ispromote", "" + ispromote);
        params.put("version", version);
        return ApiClient.get("public/getHome", params, listener);
    }

    // 创建匿名用户
    public static HttpRequest createAnonyUser(ResponseListener listener) {
        // The only call here built through postAnonymous instead of post. It sends no parameters.
        return ApiClient.postAnonymous("user/createAnonyUser2", new RequestParams(), listener);
    }

    // 获取排行榜
    public static HttpRequest getRank(int start, int limit, int sortType, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        // The key is camel-cased "sortType", while getSectionMangaList sends lowercase "sorttype",
        // so each endpoint's exact key spelling must be kept when editing either method.
        params.put("sortType", "" + sortType);
        return ApiClient.get("manga/getRank", params, listener);
    }

    // 获取章节（频道）漫画列表
    public static HttpRequest getSectionMangaList(int sectionId, int start, int limit, int sorttype, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("sectionId", "" + sectionId);
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        // Lowercase "sorttype" here, unlike getRank's "sortType".
        params.put("sorttype", "" + sorttype);
        return ApiClient.get("manga/getSectionMangaList", params, listener);
    }

    // 获取章节（频道）推荐
    public static HttpRequest getBookList(int allnum, int start, int limit, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("sectionId", "" + allnum);
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        return ApiClient.get("manga/getBookList", params, listener);
    }

    // 获取书单列表详情
    public static HttpRequest getBookListDetail(int booklistId, int start, ResponseListener listener) {
        // Only booklistId and start are sent for the detail list. No limit key is added.
        RequestParams params = new RequestParams();
        params.put("booklistId", "" + booklistId);
        params.put("start", "" + start);
        return ApiClient.get("manga/getBookListDetail", params, listener);
    }

    // 获取更新
    public static HttpRequest getUpdate(RequestParams params, ResponseListener listener) {
        // The caller builds and owns every parameter for the update query. This method adds none,
        // so any key the server needs must already be in params.
        return ApiClient.get("manga/getUpdate", params, listener);

    }

    // 获取热门关键词
    public static HttpRequest getHotKey(String version, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        return ApiClient.get("search/getHotKey", params, listener);
    }

    // 获取搜索提示词
    public static HttpRequest getKeywordMatch(String keywords, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The keywords go out raw. Any encoding of spaces or non-ASCII text is left to
        // RequestParams and ApiClient.
        params.put("keywords", keywords);
        return ApiClient.get("search/getKeywordMatch", params, listener);
    }

    // 搜索漫画
    public static HttpRequest searchManga(int start, int limit, String keywords, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        params.put("keywords", keywords);
        // The path segment is getSearchManga. All three search calls share the search/ prefix.
        return ApiClient.get("search/getSearchManga", params, listener);
    }

    // 获取分类
    public static HttpRequest getCategory(RequestParams params, ResponseListener listener) {
        // Forwards the caller's params unchanged, as getUpdate does.
        return ApiClient.get("manga/getCategory", params, listener);
    }

    // 检查邮箱是否存在
    public static HttpRequest checkEmail(String email, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        // The email check is a GET, whereas register and login below send the email through post.
        return ApiClient.get("user/checkemail", params, listener);
    }

    // 用户注册
    public static HttpRequest register(String email, String password, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The (Object) cast forces the Object overload of put. The POST methods in this class
        // mostly use the cast, while the GET methods mostly call put with a String directly.
        params.put("email", (Object) email);
        params.put("password", (Object) password);
        // The password is forwarded exactly as passed. No hashing or trimming happens in this
        // method.
        return ApiClient.post("user/register", params, listener);
    }

    // 用户登录
    public static HttpRequest login(String email, String password, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("email", (Object) email);
        params.put("password", (Object) password);
        // Same parameter shape as register, with only the endpoint different, so a change to one
        // payload should be checked against the other.
        return ApiClient.post("user/login", params, listener);
    }

    // 获取验证码
    public static HttpRequest getVerificationCode(ResponseListener listener) {
        return ApiClient.get("user/getVerificationCode", new RequestParams(), listener);
    }

    // 忘记密码
    public static HttpRequest forgotPassword(RequestParams params, ResponseListener listener) {
        // Forgot, verify and change password all take a caller-built RequestParams, so the keys
        // each one needs are set by the caller, not here.
        return ApiClient.post("user/forgotPassword", params, listener);
    }
    // 验证密码
    public static HttpRequest verifyPassword(RequestParams params, ResponseListener listener) {
        return ApiClient.post("user/verifyPassword", params, listener);
    }

    // 修改密码
    public static HttpRequest changePassword(RequestParams params, ResponseListener listener) {
        // The server path is user/changePwd, shorter than the method name.
        return ApiClient.post("user/changePwd", params, listener);
    }
    // 注销登录
    public static HttpRequest logout(int anonyUserId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The id is turned into text first and then cast to Object, so the Object overload of put
        // is chosen even though the value is a String.
        params.put("anonyUserId", (Object) ("" + anonyUserId));
        return ApiClient.post("user/logout", params, listener);
    }

    // 获取用户信息
    public static HttpRequest getUserInfo(ResponseListener listener) {
        return ApiClient.get("user/getUserInfo", new RequestParams(), listener);
    }

    // 保存头像
    public static HttpRequest saveHeadImage(ResponseListener listener) {
        // Uploads with an empty RequestParams. No image data or other field is attached in this
        // method.
        return ApiClient.upload("user/saveHeadimage", new RequestParams(), listener);
    }

    // 修改用户信息
    public static HttpRequest modifyUserInfo(String headimageUrl, String nickname, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // Both fields are put even when null or empty. Nothing here leaves out a field that has
        // not changed.
        params.put("headimageUrl", (Object) headimageUrl);
        params.put("nickname", (Object) nickname);
        return ApiClient.post("user/modifyUserInfo", params, listener);
    }

    // 第三方登录
    public static HttpRequest thirdLogin(RequestParams params, ResponseListener listener) {
        return ApiClient.post("user/thirdLogin", params, listener);

    }

    // 用户合并
    public static HttpRequest mergeUsers(int fromUserId, int toUserId, int importType, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The two user ids are boxed with Integer.valueOf rather than turned into text, so they
        // reach RequestParams as Integer objects, while importType on the next-but-one line
        // arrives as a String.
        params.put("fromUserId", Integer.valueOf(fromUserId));
        params.put("toUserId", Integer.valueOf(toUserId));
        params.put("importType", (Object) ("" + importType));
        return ApiClient.post("user/merge", params, listener);
    }

    // 获取账号
    public static HttpRequest getAccount(ResponseListener listener) {
        return ApiClient.get("user/getaccount", new RequestParams(), listener);
    }

    // 绑定账号
    public static HttpRequest bindAccount(RequestParams params, ResponseListener listener) {
        return ApiClient.post("user/bindAccount", params, listener);

    }

    // 绑定密码
    public static HttpRequest bindPassword(RequestParams params, ResponseListener listener) {
        // The path is spelled bindPassWord with a capital W, which must be kept exactly.
        return ApiClient.post("user/bindPassWord", params, listener);

    }

    // 解绑账号
    public static HttpRequest unbindAccount(RequestParams params, ResponseListener listener) {
        // Unbinding, like binding, relies entirely on keys the caller has already placed in
        // params.
        return ApiClient.post("user/unBindAccount", params, listener);
    }

    // 绑定邮箱
    public static HttpRequest bindEmail(RequestParams params, ResponseListener listener) {
        return ApiClient.post("user/bindemail", params, listener);
    }

    // 获取促销（限时优惠）
    public static HttpRequest getMangaPromotion(int mangaId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // getMangaPromotion and getMangaPromotionActivity send identical parameters and differ
        // only in the endpoint path.
        params.put("mangaId", "" + mangaId);
        return ApiClient.get("manga/getMangaPromotion", params, listener);
    }

    // 购买章节
    public static HttpRequest purchaseChapter(int mangaId, Integer[] chapterIds, int useReadingCouponType, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The Integer array is put as one value with no joining or conversion here. How it is
        // encoded, and what an empty array becomes, is up to RequestParams.
        params.put("chapterIds", chapterIds);
        params.put("mangaId", (Object) ("" + mangaId));
        params.put("useReadingCouponType", (Object) ("" + useReadingCouponType));
        // The manga id and coupon type travel as text alongside the chapter array in a single
        // post.
        return ApiClient.post("manga/purchaseChapter", params, listener);

    }

    // 获取更多下载章节所需费用
    public static HttpRequest getMoreDownChapterNeedCost(RequestParams params, ResponseListener listener) {
        // Posts the caller's params unchanged to the cost query.
        return ApiClient.post("manga/getMoreDownChapterNeedCost", params, listener);
    }

    // 获取余额
    public static HttpRequest getBalance(ResponseListener listener) {
        // The balance comes from HostType.SUB_ACCOUNT through getFromHost, while getRechargeInfo
        // reaches the same host type through requestFromHost.
        return ApiClient.getFromHost(ApiClient.HostType.SUB_ACCOUNT, "wallet/getBalance", new RequestParams(), listener);
    }

    // 向指定地址发送请求
    public static HttpRequest postToPath(String path, RequestParams params, ResponseListener listener) {
        // postToPath and postToEndpoint both forward their first argument unchanged to postToUrl,
        // so either gives the same request. postToUrl is also what the ad fetchers call with a
        // base address plus path.
        return ApiClient.postToUrl(path, params, listener);
    }

    // 向指定地址发送请求
    public static HttpRequest postToEndpoint(String endpoint, RequestParams params, ResponseListener listener) {
        return ApiClient.postToUrl(endpoint, params, listener);
    }

    //　修改已购漫画是否自动支付
    public static HttpRequest modifyMangaAutoPayed(int mangaId, int status, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) ("" + mangaId));
        params.put("status", (Object) ("" + status));
        // Posted under user/, not manga/, with both values as text.
        return ApiClient.post("user/modifyMangaAutoPayed", params, listener);

    }

    // 获取充值信息
    public static HttpRequest getRechargeInfo(ResponseListener listener) {
        // Uses requestFromHost rather than getFromHost, so the verb for this call is decided
        // inside ApiClient.
        return ApiClient.requestFromHost(ApiClient.HostType.SUB_ACCOUNT, "wallet/getRechargeInfo", new RequestParams(), listener);
    }

    // 获取升级信息
    public static HttpRequest getUpgradeInfo(int type, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The upgrade type is sent as decimal text.
        params.put("type", "" + type);
        // The network type sent here is read from AppConfig.netType at call time, not
        // passed in, so it reflects whatever that field holds when the request is built.
        params.put("netType", "" + AppConfig.netType);
        // ApiClient.request is used here instead of get or post, leaving the verb to ApiClient.
        return ApiClient.request("public/getUpgradeInfo", params, listener);

    }
    // 请求指定地址
    public static HttpRequest getResource(String url, ResponseListener listener) {
        // The full address goes to getUrl with an empty parameter set. Nothing is appended to it
        // here.
        return ApiClient.getUrl(url, new RequestParams(), listener);
    }

    // 漫画评分
    public static HttpRequest getMangaGrade(int mangaGrade, int mangaId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The rating and manga id are posted as text. No range check is made on mangaGrade in this
        // method.
        params.put("mangaGrade", (Object) ("" + mangaGrade));
        params.put("mangaId", (Object) ("" + mangaId));
        return ApiClient.post("manga/mangaGrade", params, listener);
    }
    // 获取广告，广告地址为空时不请求
    public static HttpRequest fetchAds(ArrayList<HashMap<String, Object>> adplace, String gcm, String latitude, String longitude,
                             String timestamp, ResponseListener listener) {
        // Returns null instead of a request when no ad host is configured, so callers must check
        // for null before using the result. The check runs before any parameter is built, so the
        // utils.AdRequestParams builders are never called in that case.
        if (StringUtils.isEmpty(UrlConfig.adsBaseUrl)) return null;

        // Past the null guard, five blocks are built by the utils builders, each under its own
        // key, next to the caller's timestamp.
        RequestParams params = new RequestParams();
        params.put("appKey", (Object) "");
        // The timestamp is taken from the caller instead of a clock here, so its value and format
        // are the caller's choice.
        params.put("timestamp", (Object) timestamp);
        // The adplace list is handed whole to adPlacesParams. Its expected map shape is defined by
        // that builder.
        params.put("adplace", com.ng.mangazone.utils.AdRequestParams.adPlacesParams(adplace));
        params.put("media", com.ng.mangazone.utils.AdRequestParams.baseParams());
        // Only gcm is passed to the device builder. Any other device data comes from inside
        // deviceParams.
        params.put("device", com.ng.mangazone.utils.AdRequestParams.deviceParams(gcm));
        params.put("network", com.ng.mangazone.utils.AdRequestParams.ipParams());
        // The builder receives longitude first and latitude second, the reverse of this method's
        // own parameter order, so both sides must keep that order in step.
        params.put("geo", com.ng.mangazone.utils.AdRequestParams.locationParams(longitude, latitude));
        // The path is appended to adsBaseUrl with no separator, so the base must end in "/". A
        // base ending in host/ gives host/api/v12/ads/get, but a base ending in host gives
        // hostapi/v12/ads/get.
        return ApiClient.postToUrl(UrlConfig.adsBaseUrl + "api/v12/ads/get", params, listener);
    }

    // 获取广告项
    public static HttpRequest getAditem(int adId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("adId", "" + adId);
        // Ad item lookups go to HostType.MANGA through getFromHost.
        return ApiClient.getFromHost(ApiClient.HostType.MANGA, "public/getAditem", params, listener);
    }

    // 点赞
    public static HttpRequest praiseComment(int commentId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) ("" + commentId)); // 点赞的评论Id
        // Praise and cancelCommentPraise send the same single key and differ only by path.
        return ApiClient.post("manga/praiseComment", params, listener);
    }
    // 取消点赞
    public static HttpRequest cancelCommentPraise(int commentId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) ("" + commentId)); // 点赞的评论Id
        return ApiClient.post("manga/cancelCommentPraise", params, listener);
    }

    // 获取漫画评论对话详情部分
    public static HttpRequest getCommentDialogDetail(int start, int limit, int commentId, int topicId, ResponseListener listener) {
        // Start and limit are sent as text together with the comment and topic ids on a GET.
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        params.put("commentId", "" + commentId); // 评论ID
        params.put("topicId", "" + topicId);// 话题ID
        return ApiClient.get("manga/getCommentDialogDetail", params, listener);
    }


    // 删除整条评论
    public static HttpRequest deleteComment(int commentId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("commentId", "" + commentId); // 评论ID
        // deleteComment is a GET carrying only commentId, while deleteTopicComment posts commentId
        // and topicId to the same manga/deleteComment path. The verb and the presence of topicId
        // are what separate the two calls.
        return ApiClient.get("manga/deleteComment", params, listener);
    }

    // 删除某条话题中自己的某条子评论
    public static HttpRequest deleteTopicComment(int commentId, int topicId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) ("" + commentId)); // 评论ID
        params.put("topicId", (Object) ("" + topicId)); // 话题ID
        return ApiClient.post("manga/deleteComment", params, listener);
    }

    // 获取详情
    public static HttpRequest getDetail(int mangaId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", "" + mangaId);
        // Detail is fetched by the numeric manga id, sent as text.
        return ApiClient.get("manga/getDetail", params, listener);
    }

    // 领取阅读券
    public static HttpRequest gainReadingCoupon(String readingCouponId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The coupon id is already a String and is put unchanged.
        params.put("readingCouponId", readingCouponId);
        // Sent with requestFromHost to HostType.MANGA, even though the path is under wallet/,
        // rather than through the getWalletApi used by the coupon listings below.
        return ApiClient.requestFromHost(ApiClient.HostType.MANGA, "wallet/gainReadingCoupon", params, listener);
    }

    // 获取章节列表
    public static HttpRequest getSections(int mangaId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", "" + mangaId);
        return ApiClient.get("manga/getSections", params, listener);
    }

    // 获取促销(限时优惠)
    public static HttpRequest getMangaPromotionActivity(int mangaId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", "" + mangaId);
        return ApiClient.get("manga/getMangaPromotionActivity", params, listener);
    }

    // 获取 xfad 广告，广告地址为空时不请求
    public static HttpRequest fetchXfAd(String adunitid, int count, int type,
                              String timestamp, int lon, int lat, ResponseListener listener) {
        // Same guard as fetchAds: when StringUtils.isEmpty reports the ad base URL empty, null is
        // returned before any parameter is built, so callers must handle null.
        if (StringUtils.isEmpty(UrlConfig.adsBaseUrl))
            return null;
        RequestParams params = new RequestParams();
        params.put("adunitid", (Object) adunitid);
        // This AdRequestParams is the imported common.xfad class, not the utils class that
        // fetchAds names in full, so the two ad fetchers use different helpers. buildParams
        // receives count, type, lon and lat as ints.
        params.put("devInfo", AdRequestParams.buildParams(count, type, lon, lat));
        params.put("appKey", (Object) "");
        params.put("timestamp", (Object) timestamp);
        // Same joining rule as fetchAds: the base URL must end with "/" for api/adsxf/get to form
        // a correct address.
        return ApiClient.postToUrl(UrlConfig.adsBaseUrl + "api/adsxf/get", params, listener);

    }

    /**
     * Calls getMultiAdsStrategy with viewName "comic". A mangaId of -1 drops the id from the
     * request.
     */
    public static HttpRequest getComicAds(int mangaId, ResponseListener listener) {
        return getMultiAdsStrategy("comic", mangaId, listener);
    }

    /**
     * Calls getMultiAdsStrategy with viewName "chapter" and passes the section id into its mangaId
     * parameter. The section id is therefore sent under the mangaId key, and a value of -1 is left
     * out the same way.
     */
    public static HttpRequest getChapterAds(int sectionId, ResponseListener listener) {
        return getMultiAdsStrategy("chapter", sectionId, listener);
    }

    // mangaId 为 -1 时不传
    public static HttpRequest getMultiAdsStrategy(String viewName, int mangaId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("viewName", viewName);
        // -1 means no id: getComicAds(-1, l) sends only viewName=comic, while getComicAds(42, l)
        // adds mangaId=42. Any other value, including 0 or other negatives, is sent.
        if (mangaId != -1) {
            params.put("mangaId", "" + mangaId);
        }
        // The ad strategy always goes to HostType.MANGA through getFromHost.
        return ApiClient.getFromHost(ApiClient.HostType.MANGA, "public/getMultiAdsStrategy", params, listener);
    }

    // 章节可读状态
    public static HttpRequest getChapterStatus(int mangaId, int sectionId, int autoPayIfAllowed, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The sectionId argument is sent under the key "chapterId".
        params.put("chapterId", (Object) ("" + sectionId));
        params.put("mangaId", (Object) ("" + mangaId));
        params.put("autoPayIfAllowed", (Object) ("" + autoPayIfAllowed));
        // All three values are posted as text.
        return ApiClient.post("manga/getChapterStatus", params, listener);

    }
    // 获取被屏蔽的漫画详情
    public static HttpRequest getMangaHideDetail(String mangaId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The id is a String and is put unchanged, unlike the int ids elsewhere.
        params.put("mangaId", mangaId);
        return ApiClient.get("manga/getMangaHideDetail", params, listener);
    }
    // 获取热门评论
    public static HttpRequest getHotComment(int mangaId, int start, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", "" + mangaId);
        return ApiClient.get("manga/getHotComment", params, listener);
    }
    // 获取评论
    public static HttpRequest getComment(int mangaId, int start, int limit,int sort,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", "" + mangaId);
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        params.put("sort", "" + sort);
        // The full comment list sends mangaId, start, limit and sort, all as text.
        return ApiClient.get("manga/getComment", params, listener);
    }
    // 评论漫画
    public static HttpRequest postComment(int mangaId,String userName,String commentContent, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) ("" + mangaId));
        // userName is sent by the client in the same post as the comment text.
        params.put("userName", (Object) userName);
        params.put("commentContent", (Object) commentContent);
        return ApiClient.post("manga/comment", params, listener);
    }
    // 回复漫画评论(主题和评论内容)
    public static HttpRequest replyComment(int mangaId, int topicId, int commentId, String mUserName, String mToUserId,String mToUserName, String commentContent, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) ("" + mangaId));
        params.put("topicId", (Object) ("" + topicId));
        params.put("commentId", (Object) ("" + commentId));
        params.put("userName", (Object) mUserName);//回复人
        // mToUserId is already a String. Concatenating it with "" leaves it unchanged, but turns a
        // null into the text "null".
        params.put("toUserId", (Object) ("" + mToUserId));
        params.put("toUserName", (Object) mToUserName);//被回复人
        params.put("commentContent", (Object) commentContent);
        // replyComment and replyToComment post to the same manga/replyComment path. This method
        // sends the full set of seven keys, the other only commentId and commentContent.
        return ApiClient.post("manga/replyComment", params, listener);
    }

    // 回复某条评论(子评论)
    public static HttpRequest replyToComment(int topicId, String commentContent, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) ("" + topicId));
        params.put("commentContent", (Object) commentContent);
        return ApiClient.post("manga/replyComment", params, listener);
    }
    // 获取评论详情
    public static HttpRequest getCommentDetail(int commentId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("commentId", "" + commentId);
        // The detail of one comment is requested by its id alone.
        return ApiClient.get("manga/getCommentDetail", params, listener);
    }
    // 获取我的评论
    public static HttpRequest getMyComment(int start, int limit, int sort, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        params.put("sort", "" + sort);
        // Same start, limit and sort trio as getComment, without a manga id.
        return ApiClient.get("manga/getMyComment", params, listener);
    }
    // 获取章节下载信息
    public static HttpRequest getSectionDownloadInfo(int mangaId, int sectionId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", "" + mangaId);
        // The server key is mangaSectionId, the same key getRead uses.
        params.put("mangaSectionId", "" + sectionId);
        // The "nt" value comes from AppConfig.netType at call time. Image quality "2" and
        // loadreal "1" are fixed, and they match getRead so that downloaded and online pages use
        // the same request shape.
        params.put("nt", "" + AppConfig.netType);
        params.put("imageQuality", "2");
        params.put("loadreal", "1");
        // Goes through plain get, whereas getRead sends the same keys through getFromHost with
        // HostType.MANGA.
        return ApiClient.get("manga/getSectionDownloadInfo", params, listener);
    }

    // 获取章节评论数量
    public static HttpRequest getChapterCommentCount(int sectionIds,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("sectionId", ""+sectionIds);
        // The path has an extra chapter/ segment and a capitalised GetChapterCommentCount, both of
        // which must be kept exactly.
        return ApiClient.get("manga/chapter/GetChapterCommentCount", params, listener);
    }
    // 保存阅读历史（传递一组记录）
    public static HttpRequest saveImReadHistory(ArrayList<HashMap<String, Object>> readhistoryInfo, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The whole list of history maps is put as one value. Its entries are not inspected here.
        params.put("readhistoryInfo", readhistoryInfo);
        return ApiClient.post("user/saveImReadhistory", params, listener);
    }

    // 获取章节图片
    public static HttpRequest getRead(int mangaId, int mangaSectionId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", "" + mangaId);
        params.put("mangaSectionId", "" + mangaSectionId);
        // netType is read at call time, the same way as in getSectionDownloadInfo.
        params.put("nt", "" + AppConfig.netType);
        params.put("imageQuality", "2");
        params.put("loadreal", "1");
        // Page data for reading is fetched from HostType.MANGA.
        return ApiClient.getFromHost(ApiClient.HostType.MANGA, "manga/getRead", params, listener);
    }

    // 按章节获取评论
    public static HttpRequest getCommentByChapter(int chapterId, int start, int limit, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("chapterId", "" + chapterId);
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        return ApiClient.get("manga/getCommentByChapter", params, listener);
    }
    // 章节内评论
    public static HttpRequest postChapterComment(int chapterId,String userName,int userId,String commentContent, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("chapterId", (Object) ("" + chapterId));
        params.put("userName", (Object) userName);
        // The int userId is turned into text and posted next to userName and the comment.
        params.put("userId", (Object) ("" + userId));
        params.put("commentContent", (Object) commentContent);
        return ApiClient.post("manga/chapterComment", params, listener);
    }

    // 获取批量详情
    public static HttpRequest getBatchDetail(ResponseListener listener) {
        return ApiClient.get("manga/getBatchDetail", new RequestParams(), listener);
    }

    // 保存阅读历史
    public static HttpRequest saveReadHistory(ResponseListener listener) {
        RequestParams params = new RequestParams();
        // Builds an empty RequestParams and uploads it to HostType.MANGA, so nothing from the
        // caller except the listener enters the request here. saveCollect follows the same
        // pattern.
        return ApiClient.uploadToHost(ApiClient.HostType.MANGA, "user/saveReadhistory", params, listener);
    }


    // 获取阅读历史
    public static HttpRequest getReadHistory(String version, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        return ApiClient.get("user/getReadhistory", params, listener);
    }

    // 保存收藏
    public static HttpRequest saveCollect(ResponseListener listener) {
        RequestParams params = new RequestParams();
        // Empty upload to HostType.MANGA, as in saveReadHistory.
        return ApiClient.uploadToHost(ApiClient.HostType.MANGA, "user/saveCollect", params, listener);
    }


    // 获取收藏
    public static HttpRequest getCollect(String version, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        // The collection list is fetched with only the version string.
        return ApiClient.get("user/getCollect", params, listener);

    }

    // 获取启动页广告
    public static HttpRequest getStartPageAds(ResponseListener listener) {
        return ApiClient.get("public/getStartPageAds", new RequestParams(), listener);
    }
    // 获取通知
    public static HttpRequest getNotifications(long lastIndex,int start,ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The long goes in under "maxId". Long concatenation writes the full 64-bit decimal, e.g.
        // 9000000000 becomes "9000000000".
        params.put("maxId", ""+lastIndex);
        params.put("limit", ""+start);
        // Notification calls go through getNotificationApi and postNotificationApi rather than the
        // plain get and post.
        return ApiClient.getNotificationApi("notification/getNotifications", params, listener);
    }
    // 通知标记已读
    public static HttpRequest markNotificationRead(Long key, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // key is a boxed Long, so "" + key turns a null key into the text "null" instead of
        // throwing.
        params.put("maxId", (Object) ("" + key));
        return ApiClient.postNotificationApi("notification/markRead", params, listener);
    }

    // 查询一条通知
    public static HttpRequest getNotification(String Id,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", Id);
        return ApiClient.getNotificationApi("notification/getNotification", params, listener);
    }

    // 删除通知
    public static HttpRequest removeNotifications(long[] removeIds,ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The long array is put as one value. Its encoding is left to RequestParams.
        params.put("notificationIds", removeIds);
        return ApiClient.postNotificationApi("notification/removeNotifications", params, listener);
    }

    // 获取消息-------------------------------------------------------------

    // 获取评论于我的
    public static HttpRequest getCommentMessages(int startId,int limit,ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The key is lowercase "startid", unlike the "start" key used by most listings.
        params.put("startid", "" + startId);
        params.put("limit", "" + limit);
        return ApiClient.get("public/getcommentmessage", params, listener);
    }

    // 获取点赞于我的
    public static HttpRequest getLikeMessages(int startId,int limit,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("startid", "" + startId);
        params.put("limit", "" + limit);
        // Same keys as getCommentMessages; only the path differs.
        return ApiClient.get("public/getlikemessage", params, listener);
    }

    // 获取未阅读消息条数
    public static HttpRequest getUnreadMessage(ResponseListener listener) {
        return ApiClient.get("public/getunreadmessage", new RequestParams(), listener);
    }
    // 消息已读
    public static HttpRequest markMessageRead(int commentId,int likeCommentId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        // Both ids are posted together in one call.
        params.put("commentId", (Object) ("" + commentId));
        params.put("likeCommentId", (Object) ("" + likeCommentId));
        return ApiClient.post("public/messageread", params, listener);
    }

    // 获取推送设置信息
    public static HttpRequest getNoticeConfig(ResponseListener listener) {
        return ApiClient.get("user/getNoticeConfig", new RequestParams(), listener);
    }

    // 修改推送设置
    public static HttpRequest modifyNoticeConfig(int isDisablePraiseNotice,int isDisableCommentNotice, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("isDisableCollectNotice", (Object) ("" + isDisablePraiseNotice));
        params.put("isDisableCommentNotice", (Object) ("" + isDisableCommentNotice));
        return ApiClient.post("user/modifyNoticeConfig", params, listener);
    }

    // 获得消息内容状态
    public static HttpRequest getMessageContentStatus(int commentId, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("itemId", ""+commentId);
        // The comment id is sent as "itemId", with "itemtype" fixed at "1" for every call.
        params.put("itemtype", "1");
        return ApiClient.get("public/getmessagecontentstatus", params, listener);
    }

    // 获取购买历史
    public static HttpRequest getOwnTrade(RequestParams params, ResponseListener listener) {
        // Sent through getTradeApi with the bare path "owntrade", which has no prefix segment
        // unlike the other paths.
        return ApiClient.getTradeApi("owntrade", params, listener);
    }
    // 获取自动购买记录
    public static HttpRequest getAutoPayedManga(int start,int limit,String version,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("start", ""+start);
        params.put("limit", ""+limit);
        params.put("version", version);
        return ApiClient.get("user/getAutoPayedManga", params, listener);
    }

    // 获取已购
    public static HttpRequest getPayedManga(int start,int limit,String version,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("start", ""+start);
        params.put("limit", ""+limit);
        params.put("version", version);
        // getPayedManga and getAutoPayedManga build identical parameters; only the path differs.
        return ApiClient.get("user/getPayedManga", params, listener);
    }

    // 获取过期阅读券
    public static HttpRequest getExpiredReadingCoupons(int pageIndex,int pageSize,String version,ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The wallet coupon listings page with pageIndex and pageSize, while getUseReadingCoupon
        // below uses start and limit.
        params.put("pageIndex", ""+pageIndex);
        params.put("pageSize", ""+pageSize);
        params.put("version", version);
        // Wallet listings go through getWalletApi instead of the plain get.
        return ApiClient.getWalletApi("wallet/getExpiredReadingCoupons", params, listener);

    }
    // 获取阅读券
    public static HttpRequest getReadingCoupons(int pageIndex,int pageSize,String version,int readingCouponType,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", ""+pageIndex);
        params.put("pageSize", ""+pageSize);
        params.put("version", version);
        // The coupon type is added as text on top of the paging keys.
        params.put("readingCouponType", ""+readingCouponType);
        return ApiClient.getWalletApi("wallet/getReadingCoupons", params, listener);

    }
    // 获取使用过的阅读券
    public static HttpRequest getUseReadingCoupon(int start,int limit,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("start", ""+start);
        params.put("limit", ""+limit);
        return ApiClient.getWalletApi("wallet/getUseReadingCoupon", params, listener);
    }
    // 获取充值记录
    public static HttpRequest getRechargeHistory(String start,int limit,ResponseListener listener) {
        RequestParams params = new RequestParams();
        // start is a String here and is put unchanged, while limit is converted. Callers supply
        // start already as text, and a null start is passed through.
        params.put("start", start);
        params.put("limit", ""+limit);
        return ApiClient.getWalletApi("wallet/getRechargeHistory", params, listener);
    }
    // 获取消费记录
    public static HttpRequest getPayHistory(String start,int limit,int payuserway,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", ""+limit);
        params.put("payuserway", ""+payuserway);
        return ApiClient.getWalletApi("wallet/getPayHistory", params, listener);

    }
    // 获取免费金币记录
    public static HttpRequest getGiftCoins(String start,int limit,int dataType,ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", ""+limit);
        params.put("dataType", ""+dataType);
        // Same String start handling as getRechargeHistory, with dataType added as text.
        return ApiClient.getWalletApi("wallet/getGiftCoins", params, listener);

    }

}
