/*
 * Lets the user enter an amount, pick Alipay or WeChat, and submit a recharge through the
 * presenter. It then hands the returned order data to the matching payment SDK. pay_type is the
 * shared state: the two rows set it, set_pay_type shows it in the icons, submit sends it, and
 * onsubmit_rechargeSuccess branches on it again when the server replies. The Alipay result comes
 * back from a worker thread through mHandler, while onMessageEvent reacts to EventBus events. For
 * that reason the activity registers in initLogic and unregisters in onDestroy. Both success paths
 * end in onPayFinish, which returns RESULT_OK and closes the screen.
 */
package com.js.banggong.ui.main.mine.myWallet2.recharge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.release.CreateTaskBean
import com.js.banggong.ui.main.release.pay.AuthResult
import com.js.banggong.ui.main.release.pay.PayResult
import com.js.banggong.ui.main.release.pay.WechatPayBean
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_recharge.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : BaseActivity<RechargeContract.Presenter>() ,RechargeContract.View{
    /**
     * Attaches this view to a new presenter so its callbacks can reach onsubmit_rechargeSuccess
     * and onError.
     */
    override fun getMPresenter(): RechargeContract.Presenter {
        val presenter = RechargePresenter()
        presenter.attachView(this)
        return presenter
    }
    var cate=1
    /**
     * Selected channel, starting at 1: value 1 takes the Alipay branches and 2 the WeChat branches
     * in set_pay_type and onsubmit_rechargeSuccess.
     */
    var pay_type=1
    override fun getLayoutRes(): Int {
        return R.layout.activity_recharge
    }
    override fun initLogic() {
        // Needed for onMessageEvent to receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        image_back.setOnClickListener { finish() }
        tv_title.text="充值"
    }

    override fun processLogic() {
        // Draws the icons for the default pay_type before the user taps either row.
        set_pay_type(pay_type)
    }

    override fun setListener() {
        ll_alpay.clickWithTrigger {
            pay_type=1
            set_pay_type(pay_type)
        }
        ll_weixin.clickWithTrigger {
            pay_type=2
            set_pay_type(pay_type)
        }
        tv_submit.clickWithTrigger {
            // A blank field is caught first. Text that does not parse as a number falls back to
            // 0.0, so "abc" and "0.00" both get the zero message.
            if (et_money.text.toString().trim().isEmpty()){
                ToastUtils.showShort("请输入充值金额")
                return@clickWithTrigger
            }
            if ((et_money.text.toString().trim().toDoubleOrNull() ?: 0.0)==0.0){
                ToastUtils.showShort("请输入金额不能为0")
                return@clickWithTrigger
            }
            // Posts an EventJ with code 18 and value 0 to subscribers before the request is sent.
            EventBus.getDefault().post(EventJ(18,0))
            // Sends the trimmed text, not the parsed number, so "12.50" goes out exactly as typed;
            // pay_type goes out as "1" or "2".
            mPresenter.submit_recharge(et_money.text.toString().trim(),pay_type.toString())
        }
    }
    /**
     * Puts the _s icon on the chosen row and the plain icon on the other; any value other than 1
     * or 2 leaves both icons unchanged.
     */
    fun set_pay_type(pay_type:Int){
        when(pay_type){
            1->{
                iv_alpay.setImageResource(R.mipmap.com_iocn_dh_14_s)
                iv_weixin.setImageResource(R.mipmap.com_iocn_dh_14)
            }
            2->{
                iv_alpay.setImageResource(R.mipmap.com_iocn_dh_14)
                iv_weixin.setImageResource(R.mipmap.com_iocn_dh_14_s)
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onEmpty() {

    }
    /**
     * Message.what tags that mHandler uses to tell pay results from auth results.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the string returned by PayTask.pay, and PayResult splits it into
                    // a status and a result.
                    val payResult = PayResult(msg.obj as String)
                    val resultInfo = payResult.getResult()// 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus()
                    // Only "9000" closes the screen. Every other status shows a toast and keeps
                    // the screen open, so the user can submit again.
                    when (resultStatus) {
                        "9000" -> {
                            onPayFinish()
                        }
                        "8000" -> {
                            ToastUtils.showLong("正在处理中")
                        }
                        "4000" -> {
                            ToastUtils.showLong("订单支付失败")
                        }
                        "6001" -> {
                            ToastUtils.showLong("支付取消")
                        }
                        "6002" -> {
                            ToastUtils.showLong("支付失败，网络连接出错")
                        }
                        else -> {
                            ToastUtils.showLong("支付失败,请稍后重试")
                        }
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "200"
                        )
                    ) {
                        ToastUtils.showLong(
                            "授权成功\n" + String.format(
                                "authCode:%s",
                                authResult.authCode
                            )
                        )
                    } else { // 其他状态值则为授权失败
                        ToastUtils.showLong(
                            "授权失败" + String.format(
                                "authCode:%s",
                                authResult.authCode
                            )
                        )
                    }
                }
                else -> {
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        // Only code 17 is handled, and obj must be an Int or the cast throws; error codes other
        // than the three listed are ignored silently.
        if (event.code == 17) {
            Log.e("enentnum", event.obj.toString())
            when (event.obj as Int) {
                BaseResp.ErrCode.ERR_OK -> onPayFinish()
                BaseResp.ErrCode.ERR_COMM -> ToastUtils.showShort("支付失败")
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.showShort("取消支付")
            }
        }
    }
    /**
     * createTaskBean.data holds either an Alipay order string or a WeChat JSON object, depending
     * on pay_type.
     */
    override fun onsubmit_rechargeSuccess(createTaskBean: CreateTaskBean) {
        when(pay_type){
            1->{
                try {
                    // An empty order string is treated as nothing left to pay, and the screen
                    // finishes without opening Alipay.
                    if (createTaskBean.data.isEmpty()){
                        onPayFinish()
                    }else{
                        // PayTask.pay blocks, so it runs on a new thread and posts its result as
                        // SDK_PAY_FLAG back to the main-thread handler.
                        val payRunnable =
                            Runnable { // 构造PayTask 对象
                                val alipay = PayTask(this@RechargeActivity)
                                // 调用支付接口，获取支付结果
                                val result = alipay.pay(createTaskBean.data, true)
                                val msg = Message()
                                msg.what = SDK_PAY_FLAG
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2->{
                // Renames "package" to "packageX" before mapping, so the value lands in
                // WechatPayBean.packageX.
                val json = JSONObject.parseObject(createTaskBean.data.replace("package","packageX"))
                val wechatPayBean = JSONObject.toJavaObject(json, WechatPayBean::class.java)
                // An empty appid is treated like an empty Alipay order, and the screen finishes at
                // once.
                if (wechatPayBean.appid.isEmpty()){
                    onPayFinish()
                }else{
                    // sendReq only hands the request over, and this method does not wait for the
                    // payment outcome.
                    val wxapi = WXAPIFactory.createWXAPI(mContext, wechatPayBean.appid, true)
                    wxapi.registerApp(wechatPayBean.appid)
                    val req = PayReq()
                    req.appId = wechatPayBean.appid
                    req.partnerId = wechatPayBean.partnerid
                    req.prepayId = wechatPayBean.prepayid
                    req.packageValue = wechatPayBean.packageX
                    req.nonceStr = wechatPayBean.noncestr
                    // PayReq takes the timestamp as a string, so the numeric value is converted.
                    req.timeStamp = wechatPayBean.timestamp.toString() + ""
                    req.sign = wechatPayBean.sign
                    wxapi.sendReq(req)
                }
            }
        }
    }
    override fun getContext(): Context {
       return mContext
    }

    /**
     * Only hides the loading dialog: no message is shown and the screen stays open for a retry.
     */
    override fun onError() {
        hideDialog()
    }
    /**
     * The success path shared by the Alipay handler, onMessageEvent, and the empty-order shortcuts
     * of both channels.
     */
    fun onPayFinish(){
        ToastUtils.showShort("充值成功")
        setResult(Activity.RESULT_OK)
        finish()
    }
}
