/*
 * Serializable holder for an account's security and linked-login state. It keeps two int status
 * flags, an email string, and, for each of two linked services, an int bind flag plus a display
 * name. Getters and setters only copy values in and out. Nothing ties a flag to its string, so a
 * bind flag can be set while its name stays null.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class AccountBean implements Serializable {

    /**
     * The fixed ID keeps instances serialized earlier readable after compatible edits to the
     * fields.
     */
    private static final long serialVersionUID = 332434745850926397L;
    //是否已设置密码
    private int isHasPassword;
    //是否已设置密保
    private int isHasEmail;
    //邮箱
    private String email;
    //fb是否绑定
    private int isBindFb;
    //fb绑定的名称
    private String FbName;
    //tw是否绑定
    private int isBindTw;
    //tw绑定的名称
    private String TwName;

    /**
     * The int flags take any int as given with no range check, and an unset flag reads 0.
     */
    public int getIsHasPassword() {
        return isHasPassword;
    }

    public int getIsHasEmail() {
        return isHasEmail;
    }

    public String getEmail() {
        return email;
    }

    public int getIsBindFb() {
        return isBindFb;
    }

    public String getFbName() {
        return FbName;
    }

    public int getIsBindTw() {
        return isBindTw;
    }

    public String getTwName() {
        return TwName;
    }

    public void setIsHasPassword(int isHasPassword) {
        this.isHasPassword = isHasPassword;
    }

    public void setIsHasEmail(int isHasEmail) {
        this.isHasEmail = isHasEmail;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsBindFb(int isBindFb) {
        this.isBindFb = isBindFb;
    }

    /**
     * The field is FbName and the parameter is fbName, so this unqualified assignment writes the
     * field without shadowing; setTwName works the same way.
     */
    public void setFbName(String fbName) {
        FbName = fbName;
    }

    public void setIsBindTw(int isBindTw) {
        this.isBindTw = isBindTw;
    }

    public void setTwName(String twName) {
        TwName = twName;
    }
}
