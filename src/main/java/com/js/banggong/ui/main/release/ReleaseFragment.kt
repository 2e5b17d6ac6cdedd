/*
 * Drives a form for publishing a task. It collects a name, description, type, amount, start and
 * end times, an address and up to nine photos, uploads local photos to OSS, and passes everything
 * to the presenter's create_task. The presenter answers through the View callbacks, and
 * oncreate_taskSuccess then starts an Alipay or WeChat payment, or finishes at once, depending on
 * payType. Picker and payment results come back through EventBus codes in onMessageEvent or
 * through onActivityResult, and they fill shared fields such as startTime, endTime, imageList and
 * the address strings that pageSubmit later reads. A finished payment opens SuccessActivity and
 * posts event 8, which this fragment also receives and uses to clear the form.
 */
package com.js.banggong.ui.main.release

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alipay.sdk.app.PayTask
import com.baidu.mapapi.search.geocode.GeoCoder
import com.js.banggong.R
import com.js.banggong.base.BaseLazyFragment
import com.js.banggong.ui.main.index.BannerBean
import com.js.banggong.ui.main.index.TextBean
import com.js.banggong.ui.main.release.address.AddressActivity
import com.js.banggong.ui.main.release.pay.AuthResult
import com.js.banggong.ui.main.release.pay.PayResult
import com.js.banggong.ui.main.release.pay.WechatPayBean
import com.js.banggong.ui.main.release.success.SuccessActivity
import com.js.banggong.util.ImageLoader
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.oss.GlideEngine
import com.js.banggong.util.oss.OSSUtils
import com.js.banggong.util.oss.ProgressCallback2
import com.js.banggong.util.utilcode.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.language.LanguageConfig
import com.stx.xhb.androidx.XBanner
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.fragment_release.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReleaseFragment : BaseLazyFragment<ReleaseContract.Presenter>(), ReleaseContract.View {

    override fun getContext(): Context {
        return getMContext()
    }

    /**
     * Spinner dialog built once in initDialog; showDialog and hideDialog check it for null, so
     * calling them before initAll does nothing.
     */
    protected var dialog: ProgressDialog? = null
    /**
     * Both times are stored in seconds since the epoch, and 0 means unset, which turns off the
     * order check in event 6.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * payType picks the branch in oncreate_taskSuccess (1 Alipay, 2 WeChat, 4 finish without
     * paying) and is also sent to the server as a string.
     */
    var payType: Int = 0
    var typeIndex: Int = 0
    /**
     * Number of photos still local when an upload round starts; upload callbacks compare their
     * counter against it.
     */
    var selectListSize: Int = 0
    /**
     * onPayFinish only navigates while this holds 1; event 18 sets it back to 0.
     */
    var isPay = 0
    lateinit var mItemTouchHelper: ItemTouchHelper
    /**
     * Remaining photo slots, kept as 9 minus the photos already in imageList and passed to the
     * gallery picker.
     */
    var maxSelectNum: Int = 9
    lateinit var mAdapter: GridPhotoAdapter

    /**
     * Opens the gallery in multi-image mode with compression on, limited to maxSelectNum images,
     * and reports back under request code 103.
     */
    private val onAddPicClickListener: GridPhotoAdapter.onAddPicClickListener =
        object : GridPhotoAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                PictureSelector.create(requireActivity())
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.MULTIPLE)//1单选、2多选
                    .isCamera(true) // 是否显示拍照按钮 ture or false
                    .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1)// 视频最大选择数量
                    .minVideoSelectNum(1)// 视频最小选择数量
                    .videoMaxSecond(second)// 查询多少秒内的视频
                    .recordVideoSecond(second)//视频秒数录制 默认60
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .enableCrop(false)// 是否裁剪 true or false
                    .withAspectRatio(375, 375)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .isDragFrame(true)// 是否可拖动裁剪框(固定)
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                    .compress(true)//是否压缩 true or false
                    .videoQuality(1)// 视频录制质量 0 低 1 高
                    .isMultipleSkipCrop(true)// 多图裁剪时是否支持跳过，默认支持
                    .isReturnEmpty(true)// 裁剪压缩选中为空时，是否可以返回，默认不返回
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .isWithVideoImage(false) // 是否支持图片和视频混选
                    .isMaxSelectEnabledMask(true)// 选择数到了时，是否开启蒙层
                    .setLanguage(LanguageConfig.CHINESE)// 国际化语言
                    .forResult(103)
            }
        }


    lateinit var mCoder: GeoCoder
    var bannerBeanList: ArrayList<BannerBean> = arrayListOf()
    var textBeanList: ArrayList<TextBean> = arrayListOf()
    /**
     * Caps both listed and recorded video length for the picker, in seconds.
     */
    var second = 15//录制视频秒数
    var part = 1
    override fun getLayoutRes(): Int {
        return R.layout.fragment_release
    }

    override fun getMPresenter(): ReleaseContract.Presenter {
        // Each call builds a new presenter attached to this fragment, and pageSubmit and
        // processLogic call it directly, so each request goes through a fresh instance.
        return ReleasePresenter().apply { attachView(this@ReleaseFragment) }
    }

    override fun loadData(isRefresh: Boolean) {
    }

    override fun initAll() {
        // Unregistering first lets initAll run again without EventBus rejecting a second
        // registration of the same subscriber.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().register(this)
        initDialog()
        // Task name is limited to 20 characters, and tv_limit shows the running count.
        limitEdit(20, et_task_name, tv_limit)
        mAdapter = GridPhotoAdapter(context, onAddPicClickListener)
        mAdapter.setImageType(2)
        val manager = GridLayoutManager(context, 3)
        recycler_view.layoutManager = manager
        // Checking the count keeps repeated initAll calls from stacking spacing decorations on the
        // 3-column grid.
        if (recycler_view.itemDecorationCount == 0) {
            recycler_view.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    8,
                    false
                )
            )
        }

        recycler_view.adapter = mAdapter
        // After a photo is deleted, free slots are recomputed from the adapter's data; for
        // example, 5 photos left gives maxSelectNum 4.
        mAdapter.setmItemDeleteClickListener(object : GridPhotoAdapter.OnItemDeleteClickListener {
            override fun onItemClick() {
                val imageSize = mAdapter.data.size
                val num = 9 - imageSize
                maxSelectNum = num
            }
        })
    }

    override fun setListener() {
        tv_shaixuan.clickWithTrigger(block = ShaixuanClick(this))

        //时间选择器
        //开始时间
        tv_start_time.setOnClickListener {
            // The date picker is requested by posting event 7 with type 1 for the start field;
            // event 6 results that carry type 1 update this field.
            var bean = DateBean()
            bean.dateStr = tv_start_time.text.toString()
            bean.type = 1
            EventBus.getDefault().post(EventJ(7, bean))
        }
        //结束时间
        tv_end_time.setOnClickListener {
            var bean = DateBean()
            bean.dateStr = tv_end_time.text.toString()
            bean.type = 2
            EventBus.getDefault().post(EventJ(7, bean))
        }
        //地址
        tv_address.clickWithTrigger {
            // The address picker's result is read in onActivityResult under request code 101.
            var intent = Intent(context, AddressActivity::class.java)
            startActivityForResult(intent, 101)
        }
        //发布
        tv_submit.clickWithTrigger(block = SubmitClick(this))

    }


    /**
     * Builds the final request from the form; after uploads, each uploaded imageList entry holds
     * its OSS url in compressPath. Entries with an empty compressPath are skipped and the trailing
     * comma is cut, so paths a and b become "a,b"; with no images the field is sent as an empty
     * string.
     */
    fun pageSubmit() {

        var arrImages = ""
        if (imageList.isNotEmpty()) {
            for (i in imageList.indices) {
                if (imageList[i].compressPath.isNotEmpty()) {
                    arrImages += imageList[i].compressPath + ","
                }
            }
            if (arrImages.isNotEmpty()) {
                arrImages = arrImages.substring(0, arrImages.length - 1);
            }
        }
        Log.e("che_url_image", arrImages)
        // When provinceName contains 市 it is sent as the city, otherwise cityName is; the full
        // address joins the three names with no separator.
        var city = if (provinceName.contains("市")) {
            provinceName
        } else {
            cityName
        }

        getMPresenter().create_task(
            et_task_name.text.toString().trim(),
            et_task_desc.text.toString().trim(),
            typeIndex.toString(),
            et_total_amount.text.toString().trim(), tv_start_time.text.toString().trim(),
            tv_end_time.text.toString()
                .trim(), provinceName + cityName + districtName, address,
            et_remark.text.toString().trim(), arrImages, payType.toString(), city
        )
    }

    var selectList: ArrayList<LocalMedia> = arrayListOf()
    var imageList: ArrayList<LocalMedia> = ArrayList()
    /**
     * Uploads only entries whose compressPath does not start with http. Each success adds to
     * count, and pageSubmit runs once count equals selectListSize; with nothing local it submits
     * straight away. For example, with three photos of which one is already a url, selectListSize
     * is 2 and the second success submits.
     */
    fun upload2oss_ImageList(list: List<LocalMedia>) {
        var count = 0
        selectListSize = list.count { !it.compressPath.startsWith("http") }
        if (selectListSize == 0) {
            //提交
            pageSubmit()
        } else {
            for (i in 0 until list.size) {
                // 已是网络地址的图片无需再上传
                if (!list[i].compressPath.startsWith("http")) {
                    // The success callback writes the returned url into imageList at this same
                    // index i, so the list passed in must line up index by index with imageList.
                    var realUrl = list[i].compressPath
                    OSSUtils.newInstance(getMContext())
                        .putObjectMethod2(
                            "release/image",
                            realUrl, i,
                            object :
                                ProgressCallback2<PutObjectRequest?, PutObjectResult?> {
                                override fun onSuccess2(
                                    request: PutObjectRequest?, result: PutObjectResult?,
                                    url: String?, position: Int
                                ) {
                                    Log.e("che_url_i", i.toString())
                                    Log.e("che_url_count", count.toString())
                                    Log.e("che_url_selectListSize", selectListSize.toString())
                                    imageList[i].compressPath = url!!
                                    Log.e("che_url", url.toString())
                                    // count is shared by all callbacks, which may finish in any
                                    // order; only the total decides when to submit.
                                    count++
                                    if (count == selectListSize) {
                                        // 提交
                                        pageSubmit()
                                    }
                                }

                                // On failure the dialog closes and count never reaches
                                // selectListSize, so pageSubmit is not called in this round.
                                override fun onFailure(
                                    request: PutObjectRequest?, clientException:
                                    ClientException?, serviceException: ServiceException?
                                ) {
                                    hideDialog()
                                    ToastUtils.showShort("图片上传失败")
                                }

                                override fun onProgress(
                                    request: PutObjectRequest?,
                                    currentSize: Long,
                                    totalSize: Long
                                ) {
                                    Log.e(
                                        "TAG", "图片上传: $currentSize/$totalSize"
                                    )
                                }
                            })
                }


            }
        }

    }

    /**
     * Requests banners with argument "1" and the task type list; the answers arrive in
     * onBannerSuccess and onTypeSuccess.
     */
    override fun processLogic() {
        getMPresenter().get_banner_list("1")
        getMPresenter().get_type_list()
    }

    /**
     * view回调
     */
    override fun onBannerSuccess(list: MutableList<BannerBean>) {
        bannerBeanList.clear()
        // An empty result is replaced by one placeholder bean, so the banner still has a page to
        // show.
        if (!list.isEmpty()) {
            bannerBeanList.addAll(list)
        } else {
            var bean: BannerBean = BannerBean()
            bean.image = ""
            bannerBeanList.add(bean)
        }
        setBannerView(bannerBeanList)

    }

    override fun onTypeSuccess(list: MutableList<TextBean>) {
        textBeanList.clear()
        // textBeanList holds the task types, and clearTextDate resets their isSelected flags.
        textBeanList.addAll(list)
    }

    /**
     * Hides the dialog, then picks the payment path from payType; values other than 1, 2 and 4 do
     * nothing further here.
     */
    override fun oncreate_taskSuccess(createTaskBean: CreateTaskBean) {
        hideDialog()
        if (payType == 1) {
            try {
                // Empty order data means there is nothing to pay, so the flow finishes at once.
                if (createTaskBean.data.length == 0) {
                    //提交成功
                    onPayFinish()
                } else {
                    // PayTask.pay blocks while the payment screen runs, so it runs on a new thread
                    // and hands its result string to mHandler as SDK_PAY_FLAG.
                    val runnable = Runnable {
                        val payTask = PayTask(activity)
                        val result: String = payTask.pay(createTaskBean.data, true)
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(runnable)
                    payThread.start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (payType == 2) {
            // Renaming package lets that key map onto WechatPayBean.packageX; replace changes
            // every occurrence of that text in the data, not only the key.
            val jsonObject = JSONObject.parseObject(
                createTaskBean.data.replace("package", "packageX")
            )
            val wechatPayBean = JSONObject.toJavaObject(
                jsonObject,
                WechatPayBean::class.java
            )
            // An empty appid means there is no payment to start, so the flow finishes at once.
            if (wechatPayBean.appid.length == 0) {
                //提交成功
                onPayFinish()
            } else {
                val msgApi = WXAPIFactory.createWXAPI(
                    getMContext(),
                    wechatPayBean.appid, true
                )
                // Registers the app id, copies the prepay fields into a PayReq and sends it; the
                // outcome is handled later as event 17.
                msgApi.registerApp(wechatPayBean.appid)
                val request = PayReq()
                request.appId = wechatPayBean.appid
                request.partnerId = wechatPayBean.partnerid
                request.prepayId = wechatPayBean.prepayid
                request.packageValue = wechatPayBean.packageX
                request.nonceStr = wechatPayBean.noncestr
                request.timeStamp = wechatPayBean.timestamp.toString() + ""
                request.sign = wechatPayBean.sign
                msgApi.sendReq(request)
            }
        } else if (payType == 4) {
            //提交成功
            onPayFinish()
        }
    }

    /**
     * Unlike onPayFinish, this opens SuccessActivity without checking isPay; event 8 also reaches
     * this fragment and clears the form.
     */
    override fun onpay_orderSuccess(bean: CreateTaskBean) {
        //成功
        startActivity(Intent(getMContext(), SuccessActivity::class.java))
        EventBus.getDefault().post(EventJ(8, 1))

    }

    fun setBannerView(list: List<BannerBean>) {
        // The synthetic xbanner view can be null once the layout is gone, and then the banner
        // setup is skipped.
        if (xbanner == null) return
        xbanner.setBannerData(R.layout.fragment_index_banner, list)
        xbanner.loadImage { banner, item, view, position ->
            var ivThumb = view.findViewById<ImageView>(R.id.image_thumb)
            // Images are read from list by position, the same list that was passed to
            // setBannerData.
            ImageLoader.loadImageBanner(getMContext(), ivThumb, list[position].image)

        }
        xbanner.setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(banner: XBanner, model: Any?, view: View?, position: Int) {
                val bannerBean = bannerBeanList.get(position)
            }

        });

    }


    /**
     * Shows the starting "count/length" text, such as "0/20" for an empty field, and adds a
     * watcher that keeps the text in step with typing.
     */
    private fun limitEdit(length: Int, edittext: EditText, textView: TextView) {
        //初始化输入框数字
        textView.text = "${edittext.text.toString().length}/${length.toString()}"
        //字数监听
        edittext.addTextChangedListener(
            LimitEditWatcher(
                textView,
                length,
                edittext,
                length
            )
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initAll, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        // Event codes handled here: 5 photos picked, 6 date chosen, 17 WeChat pay result, 8 clear
        // form, 18 reset isPay.
        when (event.code) {
            5 -> {
                //照片
                selectList = event.obj as ArrayList<LocalMedia>
                if (selectList.size > 0) {
                    selectListSize = selectList.size
                    imageList.addAll(selectList)
                    val imageSize = imageList.size
                    val num = 9 - imageSize
                    maxSelectNum = num
                    mAdapter.setList(imageList)
                    mAdapter.notifyDataSetChanged()
                }
            }
            6 -> {
                var bean: DateBeanRes = event.obj as DateBeanRes
                if (bean.type == 1) {//开始时间
                    val date: Date = bean.date
                    // Times compare in whole seconds, and a start at or after a set end is
                    // refused, so equal times are rejected too; with endTime 0 any start is
                    // accepted.
                    if (endTime <= date.getTime() / 1000 && endTime != 0L) {
                        ToastUtils.showShort("结束时间必须大于开始时间")
                    } else {
                        tv_start_time.text = getTime(date)
                        startTime = date.getTime() / 1000
                    }

                }
                if (bean.type == 2) {//结束时间
                    val date: Date = bean.date
                    // Mirror of the start check: an end at or before a set start is refused, while
                    // startTime 0 accepts any end.
                    if (date.getTime() / 1000 <= startTime && startTime != 0L) {
                        ToastUtils.showShort("结束时间必须大于开始时间")
                    } else {
                        tv_end_time.text = getTime(date)
                        endTime = date.getTime() / 1000
                    }
                }
            }
            17 -> {
                //支付结果
                Log.e("enentnum",event.obj.toString())
                val num : Int = event.obj as Int
                // Only ERR_OK goes on to onPayFinish; codes other than OK, common error and user
                // cancel are ignored without a message.
                if (num == BaseResp.ErrCode.ERR_OK ){
                    //成功
                    onPayFinish()
                }else if (num == BaseResp.ErrCode.ERR_COMM){
                    ToastUtils.showShort("支付失败")
                }else if (num == BaseResp.ErrCode.ERR_USER_CANCEL){
                    ToastUtils.showShort("取消支付")
                }
            }
            8 -> {
                //清空页面数据
                clearTextDate()
            }
            18 -> {
                isPay = 0
            }
        }
    }

    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        // Formats as year/month/day with 24-hour hours and minutes, the text shown in
        // tv_start_time and tv_end_time.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
        return format.format(date)
    }

    @Throws(ParseException::class)
    private fun getCalendarTime(time: String): Date {
        // Throws ParseException when the text does not match the pattern.
        val format = SimpleDateFormat("yyyy/MM/dd hh:mm")
        return format.parse(time)
    }

    /**
     * 地址信息
     */
    var provinceName: String = ""
    var districtName: String = ""
    var cityName: String = ""
    var province: String = ""
    var county: String = ""
    var city: String = ""
    var address: String = ""

    /**
     * Only request 101 with RESULT_OK is used; the extras are copied into the address fields and
     * shown joined by spaces.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 地址返回
                provinceName = data.getStringExtra("provinceName")
                districtName = data.getStringExtra("districtName")
                cityName = data.getStringExtra("cityName")
                province = data.getStringExtra("province")
                county = data.getStringExtra("district")
                city = data.getStringExtra("city")
                address = data.getStringExtra("address")
                tv_address.text =
                    provinceName + " " + cityName + " " + districtName + " " +address
            }

        }

    }


    protected fun initDialog() {
        // Spinner with no title that taps outside cannot dismiss, showing the connecting string.
        dialog = ProgressDialog(getMContext())
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage(getMContext().getString(R.string.connecting))
    }

    protected fun showDialog() { // 这里进行弹框显示
        if (dialog != null) {
            // Returns early while the dialog is already showing, so show is not called twice.
            if (dialog?.isShowing!!) return
            dialog?.show()
        }
    }

    protected fun hideDialog() {
        if (dialog != null) {
            if (dialog?.isShowing!!) {
                dialog?.dismiss()
            }
        }
    }


    /**
     * Resets every form field, both times, the address and the photo state to their starting
     * values, including maxSelectNum 9, so the next task starts empty.
     */
    fun clearTextDate() {
        et_task_name.setText("")
        et_task_desc.setText("")
        typeIndex = 0
        tv_shaixuan.setText("")
        for (textBean in textBeanList) {
            textBean.isSelected = false
        }
        et_total_amount.setText("")
        startTime = 0L
        endTime = 0L
        tv_start_time.text = "开始时间"
        tv_end_time.text = "结束时间"
        et_remark.setText("")
        provinceName = ""
        districtName = ""
        cityName = ""
        province = ""
        county = ""
        city = ""
        address = ""
        tv_address.text = ""

        imageList.clear()
        selectList.clear()
        mAdapter.notifyDataSetChanged()
        selectListSize = 0
        maxSelectNum = 9
    }

    private val SDK_PAY_FLAG: Int = 1
    private val SDK_AUTH_FLAG: Int = 2

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult =
                        PayResult(msg.obj as String)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.getResult() // 同步返回需要验证的信息
                    // Only "9000" counts as paid and calls onPayFinish; "8000" only reports that
                    // the payment is processing, and every other code shows a failure toast.
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    when (resultStatus) {
                        "9000" -> {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            onPayFinish()
                        }
                        "8000" -> {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            //正在处理中
                            ToastUtils.showLong("正在处理中")
                        }
                        "4000" -> {
                            //订单支付失败
                            ToastUtils.showLong("订单支付失败")
                        }
                        "6001" -> {
                            ToastUtils.showLong("支付取消")
                        }
                        "6002" -> {
                            ToastUtils.showLong("支付失败，网络连接出错")
                        }
                        else -> {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showLong("支付失败,请稍后重试")
                        }
                    }
                }
                SDK_AUTH_FLAG -> {
                    // Success needs both status "9000" and result code "200"; in either case the
                    // auth code is shown in a toast.
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.getResultStatus()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(
                            resultStatus,
                            "9000"
                        ) && TextUtils.equals(authResult.getResultCode(), "200")
                    ) {
                        val authCode = String.format("authCode:%s", authResult.getAuthCode())
                        ToastUtils.showLong("授权成功\n$authCode")
                    } else {
                        // 其他状态值则为授权失败
                        val authCode = String.format("authCode:%s", authResult.getAuthCode())
                        ToastUtils.showLong("授权失败$authCode")
                    }
                }
                else -> {
                }
            }
        }
    }


    /**
     * Common end of every payment path. It does nothing unless isPay is 1; otherwise it opens
     * SuccessActivity and posts event 8, which also clears this form.
     */
    fun onPayFinish() {
        if (isPay == 1) {
            //成功
            startActivity(Intent(getMContext(), SuccessActivity::class.java))
            EventBus.getDefault().post(EventJ(8, 1))
        }

    }

    override fun onError() {

    }

    override fun onEmpty() {
    }

    companion object {
        /**
         * Builds the fragment with the given arguments, which may be null.
         */
        fun newInstance(args: Bundle?): ReleaseFragment {
            val fragment = ReleaseFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
