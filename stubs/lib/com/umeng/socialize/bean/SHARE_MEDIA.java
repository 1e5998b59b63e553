// Stand-in for Umeng's platform enum (a sign-in service, not rebuilt): the platforms the login uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
