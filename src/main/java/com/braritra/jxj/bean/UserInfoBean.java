/*
 * Holds one user's profile as a LitePal row, since DataSupport gives it saving and querying, and
 * Serializable lets it travel in an Intent or Bundle. In the order tests, a login reply is parsed
 * into it and setIsLogin("1") is called before LoginHelper stores it.
 */
package com.braritra.jxj.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 登录用户信息：服务端返回后存入本地数据库，isLogin为"1"的最后一行即当前登录用户
 */
public class UserInfoBean extends DataSupport implements Serializable {
    /**
     * uid and mobile have no setter in this class, so they keep whatever values the object was
     * filled with.
     */
    private int uid;
    private String account;
    private String nickName;
    private String avatarFile;
    private int gender;
    private String mobile;
    private String isLogin;

    public int getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarFile() {
        return avatarFile;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * isLogin has no getter here; the tests set it to "1" just before the user is saved.
     */
    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
