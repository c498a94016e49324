/*
 * Holds the signed-in and anonymous users' details in static fields, loaded lazily from
 * CacheStore. getUser and getAnonyUser return the in-memory bean, else the stored one, else a
 * converted legacy record. refreshUser and refreshAnonyUser copy that bean into the fields, and
 * most getters refresh before they read. Both refresh methods write the shared token field, so it
 * holds the token of whichever account was refreshed last.
 */
package com.ng.mangazone.save;

import android.text.TextUtils;

import com.ng.mangazone.bean.account.AnonyUserBean;
import com.ng.mangazone.bean.account.TokenResultBean;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.bean.read.VipBean;
import com.ng.mangazone.bean.read.VisiterBean;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.utils.DeviceUtils;
import com.ng.mangazone.utils.StringUtils;

public class UserSession {

    /**
     * -1 means no signed-in user; getCurrentUserId relies on this to fall back to the anonymous
     * account.
     */
    private static int userId = -1;
    private static String userCode = "";
    private static String userName = "";
    private static String nickName = "";
    private static String deviceInfo = "";
    private static int anonyUserId = -1;
    private static String anonyUserName = "";
    private static String anonyNickName = "";
    private static String token = "";
    private static int authorityType = 0;

    public static int getUserType() {
        return userType;
    }

    /**
     * Set from the cached user by refreshUser and forced to 0 when getCurrentUserId falls back to
     * the anonymous account.
     */
    private static int userType = 0;

    private static VipBean vip;

    /**
     * When refreshUser leaves userId at -1, the anonymous account is refreshed, which also
     * replaces token with the anonymous token, and its id is returned; that id is -1 too when no
     * anonymous account exists.
     */
    public static int getCurrentUserId() {
        refreshUser();
        if (userId != -1) {
            return userId;
        }
        refreshAnonyUser();
        //当前用户是匿名用户
        userType = 0;
        return anonyUserId;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Decides by userName rather than userId, so a signed-in user with an empty name falls back to
     * the anonymous name.
     */
    public static String getDisplayName() {
        refreshUser();
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        refreshAnonyUser();
        return anonyUserName;
    }

    public static int getAnonyUserId() {
        // Only a positive cached id is reused; 0 or -1 triggers a reload from storage.
        if (anonyUserId > 0) {
            return anonyUserId;
        }
        refreshAnonyUser();
        return anonyUserId;
    }



    public static void refreshAnonyUser() {
        AnonyUserBean anonyUser = getAnonyUser();
        if (anonyUser != null) {
            anonyUserId = anonyUser.getUserId();
            anonyUserName = anonyUser.getUserName();
            anonyNickName = anonyUser.getNickname();
            if (anonyUser.getTokenResult() != null) {
                token = formatToken(anonyUser.getTokenResult());
            } else {
                token = "";
            }
            UserSession.anonyUser = anonyUser;
        } else {
            // A missing anonymous account clears its fields and stored record, but token keeps its
            // previous value.
            clearAnonyUser();
        }
    }

    private static String formatToken(TokenResultBean tokenResult) {
        // Joins scheme and parameter with one space, e.g. scheme "Bearer" and parameter "abc" give
        // "Bearer abc".
        return StringUtils.toStringOrEmpty(tokenResult.getScheme()) + " " + StringUtils.toStringOrEmpty(tokenResult.getParameter());
    }


    public static void clearAnonyUser() {
        anonyUserId = -1;
        anonyUserName = "";
        anonyNickName = "";
        UserSession.anonyUser = null;
        clearAnonyUserStorage();
    }


    /**
     * When no user is cached, the existing fields are left unchanged; clearUser is what resets
     * them.
     */
    public static void refreshUser() {
        UserBean user = getUser();
        if (user != null) {
            userType =  user.getUserType();
            authorityType = user.getAuthorityType();
            // -1 is the default given to toIntOrDefault, the same value getCurrentUserId reads as
            // no signed-in user.
            userId = StringUtils.toIntOrDefault(user.getUserId(), -1);
            if (user.getTokenResult() != null) {
                token = formatToken(user.getTokenResult());
            } else {
                token = "";
            }
            userName = StringUtils.toStringOrEmpty((Object) user.getUserName());
            nickName = StringUtils.toStringOrEmpty((Object) user.getNickName());
            vip = user.getVip();
        }
    }

    public static String getUserName() {
        //每次获取都会刷新用户
        refreshUser();
        return userName;
    }

    public static String getNickName() {
        //每次获取都会刷新用户
        refreshUser();
        return nickName;
    }

    public static int getUserId() {
        //每次获取都会刷新用户
        refreshUser();
        return userId;
    }

    /**
     * Reads the stored setting only while the field is blank; loadDeviceInfo and getDeviceInfo
     * share this field, so whichever fills it first decides what both return.
     */
    public static String loadDeviceInfo() {
        if (StringUtils.isBlank(deviceInfo)) {
            deviceInfo = SettingsStore.getStringOrDefault("deveice_info_config", deviceInfo);
        }
        return deviceInfo;
    }

    public static String getDeviceInfo() {
        if (TextUtils.isEmpty(deviceInfo)) {
            deviceInfo = DeviceUtils.getDeviceInfo();
        }
        return deviceInfo;
    }


    public static void clearUser() {
        userId = -1;
        userCode = "";
        userName = "";
        nickName = "";
        token = "";
        authorityType = 0;
        vip = null;
        user = null;
        clearUserStorage();
    }

    public static VipBean getVip() {
        // Reads the bean through getUser without calling refreshUser, so the other user fields are
        // left untouched.
        if (vip == null) {
            UserBean user = getUser();
            if (user != null) {
                vip = user.getVip();
            }
        }
        return vip;
    }

    public static boolean saveUser(UserBean user) {
        return CacheStore.saveUser(user);
    }

    /**
     * In-memory copy of the signed-in user; null until getUser loads one and again after
     * clearUser.
     */
    private static UserBean user;

    public static UserBean getUser() {
        if (user != null) {
            return user;
        }
        UserBean u = CacheStore.loadUser();
        if (u != null) {
            user = u;
            return u;
        }
        // A legacy read-user record, whose getUi, getH and getUn become id, head image URL and
        // name, is converted, saved in the new format and then cleared, so the conversion happens
        // once.
        com.ng.mangazone.bean.read.UserBean readUserBean = CacheStore.loadReadUser();
        if (readUserBean != null) {
            UserBean userBean = new UserBean();
            userBean.setUserId(readUserBean.getUi());
            userBean.setUserHeadimageUrl(readUserBean.getH());
            userBean.setUserName(readUserBean.getUn());
            CacheStore.saveUser(userBean);
            CacheStore.clearReadUser();
            user = userBean;
            return userBean;
        }
        return null;
    }

    public static void clearUserStorage() {
        CacheStore.clearUser();
    }

    private static AnonyUserBean anonyUser;

    public static boolean saveAnonyUser(AnonyUserBean user) {
        anonyUser = user;
        return CacheStore.saveAnonyUser(user);
    }

    public static AnonyUserBean getAnonyUser() {
        if (anonyUser != null) {
            return anonyUser;
        }
        AnonyUserBean u = CacheStore.loadAnonyUser();
        if (u != null) {
            anonyUser = u;
            return u;
        }
        // An older visitor record is converted, saved in the new format and then the old record
        // cleared.
        VisiterBean _visiterBean = CacheStore.loadVisitor();
        if (_visiterBean != null) {
            AnonyUserBean anonyUserBean = new AnonyUserBean();
            anonyUserBean.setUserId(_visiterBean.getU());
            anonyUserBean.setUserName(_visiterBean.getUn());
            CacheStore.saveAnonyUser(anonyUserBean);
            CacheStore.clearVisitor();
            anonyUser = anonyUserBean;
            return anonyUserBean;
        }
        return null;
    }

    public static void clearAnonyUserStorage() {
        CacheStore.clearAnonyUser();
    }

}
