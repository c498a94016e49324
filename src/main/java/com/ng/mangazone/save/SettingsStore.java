/*
 * Gathers small persisted settings and cached objects behind static calls. Simple values go to
 * ConfigStore, while pop activities, sync times, chapter data and serialized configs go to
 * CacheStore. The getIntOrDefault and getBoolean helpers parse strings from ConfigStore.getConfig
 * and fall back to a default. getInt, getLong and getString use ConfigStore's typed getters with 0
 * or "" as the default. Saving a chapter first checks for a base Uri and scoped storage to choose
 * where the data goes.
 */
package com.ng.mangazone.save;

import android.net.Uri;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.CartoonDownloadBean;
import com.ng.mangazone.bean.read.DownInfoBean;
import com.ng.mangazone.bean.read.GetStartUpMessageBean;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.bean.sync.SyncTimeBean;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.common.storage.CacheFileStore;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.save.cache.ConfigStore;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.StorageUriHelper;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

/**
 * Static facade over ConfigStore and CacheStore. Two key-value families are mixed here: the preference
 * methods (putInt, getString and so on) and the string config methods (setConfig/getConfig). A
 * value written through one family should be read back through the same one.
 */
public class SettingsStore {


    /**
     * 保存推广的状态
     *
     * @param json
     * @param ad_id
     */
    public static void setPromotionValue(String json, int ad_id) {
        // Written with setConfig and read through getStringValue, which also uses getConfig; a
        // blank stored value reads back as "".
        ConfigStore.setConfig("home_promotion_threedays_not_show_" + ad_id, json);
    }

    /**
     * 获取推广的状态
     *
     * @param ad_id
     * @return
     */
    public static String getPromotionValue(int ad_id) {
        return getStringValue("home_promotion_threedays_not_show_" + ad_id);
    }

    /**
     * 保存弹窗活动
     */
    public static void savePopActivity(GetStartUpMessageBean.PopActivity popActivity, int popUpActiveId) {
        CacheStore.savePopActivity(popActivity, popUpActiveId);
    }

    /**
     * 获取弹窗活动
     *
     * @param popActiveId
     * @return
     */
    public static GetStartUpMessageBean.PopActivity loadPopActivity(int popActiveId) {
        return CacheStore.loadPopActivity(popActiveId);
    }

    /**
     * 支付入账
     */
    public static void markInvolvedInPayment() {
        // Stored as the int 1 through setInt, so it is read with getInt, not getIntOrDefault.
        SettingsStore.setInt("isinvolvedinpayment", 1);
    }


    //本地记录是否弹出收藏时刻
    public static int getShowCollectMoment() {
        // Read as a config string; when no int is stored it reads as 1, which ReadhistoryCache
        // treats as showing the moment.
        return getIntOrDefault("is_show_collect_moment", 1);//默认显示
    }

    //本地记录是否弹出阅读时刻
    public static int getShowReadHistoryMoment() {
        return getIntOrDefault("is_show_read_history_moment", 1);//默认显示
    }

    /**
     * 保存同步数据
     */
    public static void saveSyncTime(SyncTimeBean syncTimeBean) {
        CacheStore.saveSyncTime(syncTimeBean);
    }

    /**
     * 获取同步时间
     *
     * @return
     */
    public static SyncTimeBean loadSyncTime() {
        return CacheStore.loadSyncTime();
    }

    public static boolean saveDownInfo(DownInfoBean parsDownInfo) {
        return CacheStore.saveDownInfo(parsDownInfo);
    }

    /**
     * 获取部数遍历时间
     */
    public static long getSectionLastUpdateTime(int isCartoon) {
        // The key is suffixed with isCartoon, so each value gets its own time, for example
        // section_last_update_time1 for 1; an unset key reads as 0.
        return getLong("section_last_update_time" + isCartoon);
    }

    /**
     * 设置部数遍历时间
     */
    public static void setSectionLastUpdateTime(int isCartoon, long millis) {
        setLong("section_last_update_time" + isCartoon, millis);
    }

    public static void setString(String key, String value) {
        ConfigStore.putString(key, value);
    }

    public static String getString(String key) {
        // An unset key reads as the empty string.
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return ConfigStore.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return ConfigStore.getBoolean(key, defaultValue);
    }

    public static void setInt(String key, int count) {
        ConfigStore.putInt(key, count);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int d) {
        return ConfigStore.getInt(key, d);
    }

    public static void setLong(String key, long millis) {
        ConfigStore.putLong(key, millis);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long d) {
        return ConfigStore.getLong(key, d);
    }

    public static void setBoolean(String key, boolean b) {
        ConfigStore.putBoolean(key, b);
    }

    public static boolean getBoolean(String key) {
        // Reads the config string through getBooleanOrDefault with a default of true. So
        // getBoolean(key) and getBoolean(key, d) read through different ConfigStore calls.
        return getBooleanOrDefault(key, true);
    }

    public static boolean getBooleanOrDefault(String key, boolean b) {
        return StringUtils.toBooleanOrDefault(ConfigStore.getConfig(key), b);
    }

    public static void setIntAsString(String key, int value) {
        // Stores the int as text in the config family, which is the form getIntOrDefault parses.
        ConfigStore.setConfig(key, value + "");
    }

    public static int getIntOrDefault(String key, int d) {
        return StringUtils.toIntOrDefault(ConfigStore.getConfig(key), d);
    }

    public static boolean getBooleanOrTrue(String key) {
        return getBooleanIfPresent(key, true);
    }

    /**
     * @param key
     * @return
     */
    public static boolean getBooleanIfPresent(String key, boolean defaultValue) {
        return StringUtils.toBooleanOrDefault(ConfigStore.getConfig(key),
                defaultValue);
    }

    /**
     * 给文件数据，添加key值
     *
     * @param key
     * @param value
     */
    public static void setStringValue(String key, String value) {
        ConfigStore.setConfig(key, value);
    }

    /**
     * 获取文件中key的值
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        // A blank stored value counts as missing and returns defaultValue, just like an unset key.
        String config = ConfigStore.getConfig(key);
        if (StringUtils.isBlank(config)) {
            config = defaultValue;
        }

        return config;
    }

    public static String getStringValue(String key) {
        return getStringOrDefault(key, "");
    }

    /**
     * 保存阅读信息 {@link ReadChapterBean}
     *
     * @return
     */
    public static boolean saveChapter(ReadChapterBean chapterBean, int passiveId, int chapterId) {
        boolean insertRet = saveChapterToStorage(chapterBean, passiveId, chapterId);

        return insertRet;
    }


    /**
     * Two storage routes. With a base Uri from StorageUriHelper and scoped storage, the bean is
     * written as an object to the chapter's Uri from CacheFileStore. Otherwise it is written
     * encoded to the file that ChapterCachePaths builds under the chapter directory.
     * CacheFileStore.init runs with baseUri before either route, even when baseUri is null.
     */
    private static boolean saveChapterToStorage(ReadChapterBean chapterBean, int passiveId, int chapterId) {
        String dirPath = ChapterCachePaths.getChapterDir(passiveId, chapterId);
        Uri baseUri = StorageUriHelper.getLatestUri(MyApplication.getInstance());
        CacheFileStore.init(baseUri);
        if (baseUri != null && AppUtils.isScopedStorage()) {
            return CacheStore.saveObjectToUri(chapterBean, CacheFileStore.forChapter(baseUri, passiveId, chapterId).getUri());
        }

        return CacheStore.saveEncodedToFile(chapterBean, ChapterCachePaths.buildMhrDownConfig(dirPath, passiveId, chapterId));
    }

    /**
     * 获取章节图片信息 {@link ReadChapterBean}
     *
     * @return
     */
    public static ReadChapterBean getChapterBean(String downConfigFilepath) {
        return (ReadChapterBean) CacheStore.loadObjectFromPath(downConfigFilepath);
    }

    /**
     * 获取 缓存 的章节图片信息 {@link ReadChapterBean}
     *
     * @return
     */
    public static ReadChapterBean getCachedChapterBean(String downConfigFilepath) {
        // Uses loadEncodedFromFile, matching the encoded file write in saveChapterToStorage, while
        // getChapterBean uses loadObjectFromPath.
        return (ReadChapterBean) CacheStore.loadEncodedFromFile(downConfigFilepath);
    }

    /**
     * 获取漫画下载信息
     *
     * @param downFailFilePath
     * @return
     */
    public static CartoonDownloadBean getCartoonDownloadBean(String downFailFilePath) {
        return (CartoonDownloadBean) CacheStore.loadObjectFromPath(downFailFilePath);
    }

    /**
     * 获取用户配置信息
     *
     * @return
     */
    public static Serializable getAccountGlobalConfig() {
        // Reads the AccountGlobalConfigBean key, which saveGlobalConfig does not write; that
        // method writes GlobalConfigBean.
        return loadSerializable("AccountGlobalConfigBean");
    }


    public static boolean saveGlobalConfig(Serializable item) {
        return saveSerializable(item, "GlobalConfigBean");
    }

    /**
     * 获取应用配置信息
     *
     * @return
     */
    public static Serializable getGlobalConfig() {
        return loadSerializable("GlobalConfigBean");
    }

    /**
     * Data saved here is read back with loadSerializable, since both use CacheStore's private-file
     * calls; loadSerializableRaw and writeSerializable use its other object-file calls.
     */
    public static boolean saveSerializable(Serializable serializable, String key) {
        return CacheStore.saveToPrivateFile(serializable, key);
    }

    public static Serializable loadSerializable(String key) {
        return CacheStore.loadFromPrivateFile(key);
    }

    public static Serializable loadSerializableRaw(String key) {
        return CacheStore.loadObjectFromFile(key);
    }

    public static void writeSerializable(Serializable serializable, String key) {
        CacheStore.saveObjectToFile(serializable, key);
    }
}
