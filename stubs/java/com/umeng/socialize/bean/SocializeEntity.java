// Stand-in for the social share SDK, which can't be had: what was shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String content;

    public SocializeEntity(String content) {
        this.content = content;
    }
}
