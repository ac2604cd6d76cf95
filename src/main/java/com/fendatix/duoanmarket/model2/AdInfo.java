/*
 * Holds an ad's icon address and a total count. Both are set only through setters, not parsed from
 * JSON, and toString prints both for logging.
 */
package com.fendatix.duoanmarket.model2;

public class AdInfo extends JsonModel
{
    private String iconUrl = "";

    /**
     * Stays -1 until setTotalNum assigns a count.
     */
    private int totalNum = -1;

    public String getIconUrl()
    {
        return iconUrl;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "AdVo [iconUrl=" + iconUrl + ", totalNum=" + totalNum + "]";
    }
}
