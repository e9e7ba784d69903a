// Stand-in for the share SDK's platform enum (the SDK is not rebuilt): the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
