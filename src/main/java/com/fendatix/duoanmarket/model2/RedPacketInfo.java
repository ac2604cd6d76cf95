/*
 * Because it is Serializable, an implementation can go into Intent extras; fromJson fills an
 * existing instance in place.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 红包信息，由PrizeInfo实现
 */
public interface RedPacketInfo extends Serializable {
    String getId();

    String getNum();

    void fromJson(JSONObject json);
}
