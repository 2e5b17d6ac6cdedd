/*
 * Checks merchant verification: submit names the missing shop name, then the missing licence
 * photo, and once both are given the screen closes and the mine page shows the pending status 认证中.
 */
package com.js.banggong.ui.main.mine.shopRz

import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import org.junit.Assert.assertEquals
import org.junit.Test

class ShopRzActivityTest : MineTest() {

    @Test
    fun shopNameAndLicenceMakeItPending() {
        minePage(2)
        val shop = enter<ShopRzActivity>(R.id.ll_sjrz)
        shop.tap(R.id.tv_submit)
        assertEquals("请输入店铺名称", toast())
        shop.type(R.id.et_shop_name, "老王五金店")
        shop.tap(R.id.tv_submit)
        assertEquals("请选择营业执照照片", toast())
        pick(shop, R.id.iv_business_license)

        shop.tap(R.id.tv_submit)
        waitFor { shop.isFinishing }
        assertEquals("提交成功，请等待审核", toast())
        // Going back to main lets the mine page show the new pending status.
        back(main, shop)
        waitFor { text(R.id.tv_shop_status) == "认证中" }
    }
}
