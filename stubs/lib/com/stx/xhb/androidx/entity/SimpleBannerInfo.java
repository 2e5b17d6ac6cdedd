// Stand-in for XBanner (com.stx.xhb.androidx): the base of a banner entry.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
