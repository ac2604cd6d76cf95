// Stand-in for the social share SDK, which can't be had: the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA }
