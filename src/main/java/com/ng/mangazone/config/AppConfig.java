/*
 * Keeps process-wide app state in plain mutable static fields that other code reads and assigns
 * directly: feature flags, network state, cache and storage paths, and a cache size taken from the
 * heap limit. The static initializers run once, when the class is first loaded. So downloadPath
 * reflects the stored setting only at that moment, and a later change is seen only if code assigns
 * the field. ReadConfig.setDownloadConfig writes isDownloadEnabled here alongside the persisted
 * value. The nested IntentKey class only gathers the string names used for intent extras, bundle
 * entries and a few fixed values.
 */
package com.ng.mangazone.config;

import android.os.Environment;

import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.utils.AppUtils;

import java.io.File;

public class AppConfig {
    public static boolean isCheckingUpdate;
    /**
     * Starts true and is overwritten in memory by ReadConfig.setDownloadConfig, which also
     * persists the value. ReadConfig.isDownloadConfig reads the store, not this field.
     */
    public static boolean isDownloadEnabled = true;
    /**
     * Network from AppUtils.getNetworkType, set at start and on each network change: -1 none,
     * 1 wifi, 2 mobile.
     */
    public static int netType = -1;

    /**
     * Current network from AppUtils.getNetworkType: -1 none, 1 wifi, 2 mobile.
     */
    public static int networkType = AppUtils.NETWORK_NONE;
    /**
     * Set once the user agrees to download over mobile data; the download service then keeps
     * going on mobile data although wifi-only download is on.
     */
    public static boolean mobileDownloadConfirmed;
    /**
     * Set when the sign-in screen was opened from a purchase.
     */
    public static boolean loginFromPurchase;

    /**
     * These start as empty strings, not null, until other code assigns them.
     */
    public static String clientIp = "";
    public static String preloadCacheDir = "";
    public static String diskCacheDir = "";
    public static boolean isFirstLaunch;
    public static boolean isPushEnabled;
    /**
     * Starts at -1, and nothing in this class assigns it.
     */
    public static int maxImageCount = -1;

    /**
     * Ends with a separator so names can be appended directly. For example, the default
     * downloadPath becomes the external storage path followed by /Mangazone/Download/.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory()
            .getPath() + File.separatorChar + "Mangazone" + File.separatorChar;
    /**
     * Read from SettingsStore once at class load, falling back to the Download folder under
     * rootDir.
     */
    public static String downloadPath = SettingsStore.getStringOrDefault(
            "download_path_config", rootDir + "Download" + File.separatorChar);
    public static String channelId = "2";

    /**
     * Heap limit in bytes as reported by the runtime, narrowed to int.
     */
    private final static int maxHeapSize = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the heap limit in bytes. For example, a 256 MB heap gives 67108864.
     */
    public final static int cacheSize = maxHeapSize / 4;

    /**
     * Exists only as a namespace for constants, and being abstract it cannot be created with new.
     * Every constant is a String whatever its STR_, INT_, OBJ_, BOOL_ or LONG_ prefix says, so the
     * prefix enforces nothing about the extra's type.
     */
    public abstract static class IntentKey {

        public static final String STR_ACTION_DOWNLOAD = "actionDownload";
        public static final String STR_ACTION_HOME = "actionHome";
        public static final String STR_ACTION_SELF = "actionSelf";


        public static final String STR_ACTION_TYPE = "actionActivity";
        public static final String STR_ACTIVITY_NAME = "activityName";

        public static final String STR_CLASS_PATH = "classPath";
        public static final String STR_EMAIL = "email";
        public static final String STR_NICK_NAME = "nickname";
        public static final String STR_HEAD_IMAGE_URL = "headImageUrl";
        public static final String STR_LOGIN_IN_TYPE = "login_in_type";


        public static final String STR_PUSH_ACTION = "pushAction";
        public static final String STR_NOTIFICATION_ID = "notificationId";
        public static final String STR_NOTIFICATION_UNREAD_COUNT = "notification_unread_count";
        public static final String STR_NOTIFICATION_UNREAD_COUNT_BUNDLE = "notification_unread_count_bundle";
        public static final String STR_COMMENT_UNREAD_COUNT = "comment_unread_count";
        public static final String STR_LIKE_UNREAD_COUNT = "like_unread_count";
        public static final String STR_HOME_FAVORITES = "favorites";
        public static final String STR_DOWNLOAD_DETECTION = "downloadDetection";
        public static final String STR_DOWNLOAD_INSTALL = "downloadInstall";
        public static final String STR_DOWNLOAD_INSTALL_PATH = "downloadInstallPath";
        public static final String STR_DOWNLOAD_ID = "downloadId";

        public static final String STR_WEB_TITLE = "webTitle";
        public static final String STR_WEB_URL = "webUrl";
        public static final String STR_WEB_AD_URL = "webAdUrl";
        public static final String STR_FEEDBACK_URL = "feedbackUrl";
        public static final String STR_ROUTE_URL = "routeUrl";
        public static final String STR_ROUTE_PARAMS = "routeParams";

        public static final String STR_DOWNLOAD_URL = "downloadUrl";
        public static final String STR_DOWNLOAD_ADD = "downloadAdd";
        public static final String STR_DOWNLOAD_ADD_BOOK = "downloadAddBook";
        public static final String STR_DOWNLOAD_PAUSE = "downloadPause";
        public static final String STR_MANGA_TITLE = "title";
        public static final String STR_MANGA_NAME = "mangaName";
        public static final String STR_MANGA_AUTHOR = "mangaAuthor";
        public static final String STR_MANGA_COVER = "mangaCover";
        public static final String STR_POST_SESSION_ID = "strPostSessionId";
        public static final String STR_TOPIC_DETAIL_ATY_ID = "topicDetailAtyId";

        /**
         * The constants after this key are values rather than key names.
         * STR_LOGIN_IN_THIRD_LOGIN_VALUE and STR_LOGIN_IN_USERNAME are both "1", so only the key a
         * value is read from tells them apart.
         */
        public static final String STR_LOGIN_IN_THIRD_LOGIN = "thirdLogin";
        public static final String STR_LOGIN_IN_THIRD_LOGIN_VALUE = "1";
        public static final String STR_LOGIN_IN_EMAIL = "0";
        public static final String STR_LOGIN_IN_USERNAME = "1";

        public static final String STR_PUSH_BACKSTAGE_MSG= "push_backstage_msg";

        public static final String INT_USER_ID = "userId";
        public static final String INT_BOOK_ID = "bookId";
        public static final String INT_BOOK_SECTION_LOCATION = "bookSectionLocation";
        public static final String INT_SECTION_ID = "sectionId";
        /**
         * The key is the bare string "id", so another extra named "id" in the same intent would
         * overwrite it.
         */
        public static final String INT_MANGA_ID = "id";
        public static final String INT_MANGA_TOUSER_ID = "mangaToUserId";
        public static final String INT_MANGA_COMMENT_ID = "mangaCommentId";
        public static final String INT_MANGA_TOPIC_ID = "mangaTopicId";
        public static final String INT_MANGA_USER_ID = "mangaUserId";
        public static final String INT_COMMENT_ID = "commentId";
        public static final String INT_COMMENT_DIALOG_ID = "commentDialogId";
        public static final String INT_ORDER = "order";
        public static final String INT_ACTIVITY_TYPE = "activityType";
        public static final String INT_TOPIC_DETAIL_ATY_TYPE = "topicDetailAtyType";
        public static final String INT_TOPIC_DETAIL_REPLY_AUTHOR_ID = "topicDetailReplyAuthorId";
        public static final String INT_TOPIC_DETAIL_POSTNAME_TAG = "topicDetailPostName";
        public static final String BOOL_NEW_WORK = "isNewWork";
        public static final String INT_TOPIC_DETAIL_POSTID_TAG = "topicDetailPostId";
        public static final String INT_TOPIC_DETAIL_POSTNAMEID_TAG = "topicDetailPostNameId";
        public static final String INT_TOPIC_DETAIL_SEARCH_TAG = "topicDetailSearchManga";
        public static final String INT_TOPIC_DETAIL_DELPOST_TAG = "topicDetailDelPost";
        public static final String INT_TOPIC_DETAIL_CONTENT_TAG= "topicDetailPostContent";

        public static final String INT_REMOTE_READ_PAGE = "remoteReadPage";
        public static final String INT_APP_READ_PAGE = "appReadPage";
        public static final String INT_CLIP_PAGE = "clipPage";
        public static final String INT_XF_CONNEXT_TIMES  = "xfConnectTimes";
        public static final String STR_XF_URL = "xfUrl";
        public static final String LONG_BOOK_SETCTION_ID = "bookSectionId";
        public static final String OBJ_SCRAWL = "obj_readMangaEntity";
        public static final String OBJ_DETAIL_ENTITY = "detailEntity";
        public static final String OBJ_CHAPTER_INFO = "chapterInfo";
        public static final String INT_IS_MUST_PAY = "isMustPay";
        public static final String OBJ_READ_HISTORY_INFO_ENTITY = "readhistoryInfoEntity";
        public static final String STR_METHOD_NAME = "methodName";
        public static final String STR_CLASS_NAME = "className";
        public static final String INT_UPLOAD_DATA = "uploadData";
        public static final String INT_HAD_READ_SECTION_ID = "hadReadSectionId";
        public static final String OBJ_LOGIN_SUCCESS = "loginSuccess";
        public static final String INT_WEB_TYPE = "webType";
        public static final String STR_LOGIN_TOAST = "loginToast";

    }
}
