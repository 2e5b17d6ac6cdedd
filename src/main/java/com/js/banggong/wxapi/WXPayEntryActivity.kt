/*
 * Entry screen for the payment SDK's result intents. Each intent, whether it arrives at creation
 * or later, goes to the application's shared mWXapi, which calls back onReq or onResp. A pay
 * response is forwarded as an event, and the screen then closes itself.
 */
package com.js.banggong.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.js.banggong.MyApplication
import com.js.banggong.util.eventBus.EventJ
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/** 微信支付结果回调：把 errCode 以 EventJ(17, errCode) 发给等待支付结果的页面 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.getInstance().mWXapi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent just delivered.
        setIntent(intent)
        MyApplication.getInstance().mWXapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(EventJ(17, resp.errCode))
        }
        // finish runs for every response, pay or not, so this screen never stays open after a
        // result.
        finish()
    }
}
