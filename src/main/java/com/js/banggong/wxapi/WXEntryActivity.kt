/*
 * Receives result callbacks from the SDK. onCreate hands the launching intent to the application's
 * shared API object, which calls onReq or onResp on this activity. onResp closes the screen at
 * once for send-message results. For auth results it shows a toast and finishes on denial or
 * cancel, logs the auth code on success, and finishes on any other error code. The activity also
 * acts as the login View by returning itself as the context, while onEmpty and onError do nothing.
 */
package com.js.banggong.wxapi

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.js.banggong.MyApplication
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler ,WxLoginContract.View{
    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getContext(): Context {
        return this
    }

    companion object {
        private val TAG = "WXEntryActivityLog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent dispatches the response in this intent to the onReq or onResp methods
        // below.
        MyApplication.getInstance().mWXapi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    override fun onResp(baseResp: BaseResp) {
        // Send-message results are checked before the error code, so they never reach the auth
        // branches.
        if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish()
            return
        }
        Log.d(TAG, "onResp: "+baseResp.errStr)
        Log.d(TAG, "onResp: 错误码"+baseResp.errCode)
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show()
                finish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show()
                finish()
            }
            BaseResp.ErrCode.ERR_OK ->{
                // The cast assumes an ERR_OK response at this point is an auth response. The code
                // is only logged, and the activity stays open.
                val code = (baseResp as SendAuth.Resp).code
                Log.d(TAG, "code: "+code)
            }
            else -> finish()
        }
    }
}
