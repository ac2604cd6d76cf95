// Stand-in for the ad SDK, which can't be had: a floating banner that shows no ad.
package com.qhad.ads.sdk.interfaces;

public interface IQhFloatbannerAd {
    void closeAds();
}
