/*
 * Shows the user's deposit and lets them pay it through Alipay or WeChat. On start the presenter
 * loads a DepositBean, which fills the amount, description and paid state and is later passed to
 * the payment popup. Choosing a method in the popup stores it in payType and asks the presenter to
 * create a deposit order. The order reply is routed by payType: Alipay runs on a worker thread and
 * reports back through mHandler, while WeChat reports back as an EventJ over EventBus. Either path
 * ends in onPayFinish on success, which opens SuggestDeActivity and closes this screen.
 */
package com.js.banggong.ui.main.mine.deposit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.mine.deposit.suggest.SuggestDeActivity
import com.js.banggong.ui.main.release.CreateTaskBean
import com.js.banggong.ui.main.release.pay.AuthResult
import com.js.banggong.ui.main.release.pay.PayResult
import com.js.banggong.ui.main.release.pay.WechatPayBean
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XPay2Popup
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_deposit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
* Describtion: 我的压金
*/

class DepositActivity : BaseActivity<DepositContract.Presenter>(), DepositContract.View {
    /**
     * Message.what values that tell mHandler which SDK call produced the result it receives.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * Assigned by onget_user_depositSuccess and read by the submit handler, so the load must have
     * completed before the button is used, because reading an unassigned lateinit property throws.
     */
    lateinit var depositBean: DepositBean
    override fun getLayoutRes(): Int = R.layout.activity_deposit

    override fun getMPresenter(): DepositContract.Presenter  = DepositPresenter().apply { attachView(this@DepositActivity) }

    protected override fun setListener() {
        tv_submit.clickWithTrigger {
            // The popup shows depositBean.deposit as the amount and calls onSubmit with the
            // payment method the user picks.
            XPopup.Builder(mContext)
                .asCustom(
                    XPay2Popup(mContext,depositBean.deposit,(object : XPay2Popup.DialogDelegate {

                        override fun onSubmit(pay_type: Int) {
                            // Stored before the request is sent, because oncreate_taskSuccess only
                            // receives the order data and relies on this field to choose Alipay
                            // (1) or WeChat (2).
                            payType = pay_type
                            getMPresenter().create_deposit(pay_type.toString())
                        }
                    }))
                )
                .show()
        }
       }

    protected override fun initLogic() {
        // Registered here and unregistered in onDestroy, so WeChat results posted as EventJ reach
        // onMessageEvent only while this screen exists.
        EventBus.getDefault().register(this)
        image_back.setOnClickListener {
            finish()
        }
        tv_title.setText("我的押金")
    }
    protected override fun processLogic() {
        // The reply arrives in onget_user_depositSuccess, or in onError if the request fails.
        getMPresenter().get_user_deposit()
    }
    /**
     * Shared success exit for both payment paths, and for an order whose data comes back empty.
     */
    fun onPayFinish(){
        startActivity(Intent(mContext,SuggestDeActivity::class.java))
        finish()
    }
    override fun onget_user_depositSuccess(bean: DepositBean) {
        depositBean = bean
        tv_deposit.setText(bean.deposit)
        tv_deposit_desc.setText("押金说明"+bean.deposit_desc)
        // Only status 1 counts as paid and hides the pay button; 0 or any other value shows the
        // unpaid label with tv_submit visible.
        if (bean.deposit_status==1){
            tv_deposit_status.setText("押金金额(已缴纳)")
            tv_submit.visibility = View.GONE
        }else{
            tv_deposit_status.setText("押金金额(未缴纳)")
            tv_submit.visibility = View.VISIBLE
        }
    }
    /**
     * Last method picked in the popup; it is 0 until then, and any value other than 1 or 2 makes
     * oncreate_taskSuccess do nothing.
     */
    var payType:Int = 0
    override fun oncreate_taskSuccess(createTaskBean: CreateTaskBean) {
        when(payType){
            1 ->{
                try {
                    // An empty order string means there is nothing to pay, so the screen goes
                    // straight to onPayFinish without starting the SDK.
                    if (createTaskBean.data.length==0){
                        onPayFinish()
                        return
                    }
                    // PayTask.pay blocks while the Alipay flow runs, so it is called off the main
                    // thread and its result string is handed to mHandler, whose handleMessage runs
                    // on the main thread where the UI can be touched.
                    object : Thread() {
                        override fun run() {
                            // 构造PayTask 对象
                            val alipay = PayTask(this@DepositActivity)
                            val result = alipay.pay(createTaskBean.data, true)
                            val msg = Message()
                            msg.what = SDK_PAY_FLAG
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }
                    }.start()

                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }
            2 ->{
                // Every occurrence of "package" in the JSON text is renamed, so {"package":"x"}
                // becomes {"packageX":"x"} and binds to the bean's packageX field; fastjson then
                // parses the text and maps it onto WechatPayBean.
                val wechatPayBean: WechatPayBean = JSONObject.toJavaObject(
                    JSONObject.parseObject(createTaskBean.data.replace(
                        "package",
                        "packageX"
                    )),
                    WechatPayBean::class.java
                )
                // An empty appid is handled like an empty Alipay order: no payment is started and
                // the flow goes straight to onPayFinish.
                if (wechatPayBean.appid.length==0){
                    onPayFinish()
                    return
                }
                val msgApi = WXAPIFactory.createWXAPI(
                    mContext,
                    wechatPayBean.appid,
                    true
                ) // 传递appid
                msgApi.registerApp(wechatPayBean.appid) // 将应用的appid注册到微信
                val request = PayReq()
                request.appId = wechatPayBean.appid
                //商户号
                request.partnerId = wechatPayBean.partnerid
                //prepay_id
                request.prepayId = wechatPayBean.prepayid
                request.packageValue = wechatPayBean.packageX
                //随机串
                request.nonceStr = wechatPayBean.noncestr
                //时间戳
                request.timeStamp = wechatPayBean.timestamp.toString() +""
                request.sign = wechatPayBean.sign
                // sendReq only hands the request to WeChat; the payment outcome arrives later
                // through onMessageEvent.
                msgApi.sendReq(request)
            }
        }

    }
    /**
     * Runs on the main thread for every EventJ, but only code 17 is handled; its obj is cast to
     * Int and compared with WeChat's BaseResp codes, where ERR_OK finishes via onPayFinish,
     * failure and cancel show a toast, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        if (event.code == 17) {
            Log.e("enentnum", event.obj.toString() + "")
           when(event.obj as Int){
               BaseResp.ErrCode.ERR_OK ->{
                   onPayFinish()
               }
               BaseResp.ErrCode.ERR_COMM ->{
                   ToastUtils.showShort("支付失败")
               }
               BaseResp.ErrCode.ERR_USER_CANCEL ->{
                   ToastUtils.showShort("取消支付")
               }
           }
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initLogic, so EventBus drops its reference to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun getContext(): Context = mContext

    /**
     * Called when either presenter request fails; it only hides the loading dialog and leaves the
     * screen as it was.
     */
    override fun onError() {
        hideDialog()
    }

    override fun onEmpty() {


    }
    /**
     * Created while the activity is constructed on the main thread, so it binds to the main Looper
     * and its handleMessage runs there.
     */
    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The Alipay result string is parsed by PayResult, and resultStatus picks the
                    // toast; only 9000 finishes the screen, while 8000 only reports that the
                    // payment is still processing.
                    @Suppress("UNCHECKED_CAST") val payResult =
                        PayResult(msg.obj as String)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult()
                    // 同步返回需要验证的信息
                    val resultStatus: String? = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    when (resultStatus) {
                        "9000" -> {
                            onPayFinish()
                        }
                        "8000" -> {
                            ToastUtils.showLong("正在处理中")
                        }
                        "4000" -> {
                            ToastUtils.showLong("订单支付失败")
                            // 订单支付失败
                        }
                        "6001" -> {
                            ToastUtils.showLong("支付取消")
                            // 用户中途取消
                        }
                        "6002" -> {
                            ToastUtils.showLong("支付失败，网络连接出错")
                            // 网络连接出错
                        }
                        else -> {
                            ToastUtils.showLong("支付失败,请稍后重试")
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        }
                    }
                }
                SDK_AUTH_FLAG -> {
                    // Expects a Map in msg.obj, and the authCode is shown in the toast on both
                    // success and failure.
                    @Suppress("UNCHECKED_CAST") val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.getResultStatus()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        val userId = String.format(
                            "authCode:%s", authResult.getAuthCode()
                        )
                        ToastUtils.showLong("授权成功\n$userId")
                    } else {
                        // 其他状态值则为授权失败
                        val userId = String.format(
                            "authCode:%s", authResult.getAuthCode()
                        )
                        ToastUtils.showLong("授权失败$userId")
                    }
                }
            }
        }
    }




}
