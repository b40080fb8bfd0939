/*
 * A mutable holder for a user's uid, mobile, avatar and nickname. The three-argument constructor
 * leaves mobile null, and the four-argument one sets all four fields.
 */
package com.evdatro.android.fullsdk;

public class AppUser {

    public Uid uid;
    public String mobile;
    public UserAvatar avatar;
    public UserName nickName;

    public AppUser(Uid uid, UserAvatar avatar, UserName nickName) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickName = nickName;
    }

    public AppUser(Uid uid, String mobile, UserAvatar avatar, UserName nickName) {
        this.uid = uid;
        this.mobile = mobile;
        this.avatar = avatar;
        this.nickName = nickName;
    }
}
