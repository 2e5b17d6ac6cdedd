/*
 * Banner item for the XBanner carousel; the carousel loads `image` as each slide's picture.
 */
package com.js.banggong.ui.main.index

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class BannerBean : SimpleBannerInfo() {

    var id = 0
    var image = ""
    var link = ""

    override fun getXBannerUrl(): Any? {
        return image
    }
}
