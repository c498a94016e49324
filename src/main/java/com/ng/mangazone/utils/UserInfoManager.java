/*
 * Creates one shared instance on first use; it holds the private "userinfo" preferences and builds
 * a new UserProfile from them on each getAccount call.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ng.mangazone.entity.account.UserProfile;

public class UserInfoManager {
    public SharedPreferences prefs;
    public static UserInfoManager instance;

    private UserInfoManager(Context context) {
        prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public static UserInfoManager getInstance(Context context){
        // Only the first caller's context opens the preferences; contexts passed later are
        // ignored.
        if(instance ==null){
            instance =new UserInfoManager(context);
        }
        return instance;
    }
    public UserProfile getAccount(){
        // Missing values default to empty strings, type -1 and an isanonymous value of 1.
        UserProfile user = new UserProfile();
        user.setUserKey(prefs.getString("userkey",""));
        user.setNickname(prefs.getString("username",""));
        user.setAvatarUrl(prefs.getString("avatar",""));
        user.setType(prefs.getInt("type",-1));
        user.setIsAnonymous(prefs.getInt("isanonymous",1));
        return user;
    }
}
