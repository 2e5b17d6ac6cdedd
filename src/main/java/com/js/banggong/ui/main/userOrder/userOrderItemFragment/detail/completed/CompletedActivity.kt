/*
 * Lets the user confirm that an order is complete, give a 1–5 star score, fill in two required
 * text fields and attach up to nine photos. initLogic reads the order id and type from the intent
 * and sets up the photo grid, and setListener wires the stars and the submit button. On submit,
 * the fields are checked, then any local photos are uploaded through OSSUtils, and only after
 * every upload succeeds does pageSubmit send the data to the presenter. imageList, maxSelectNum,
 * selectListSize and score are shared between the picker result, the upload callbacks and the
 * submission. Presenter success callbacks post an EventJ, set RESULT_OK and close the screen.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.release.GridPhotoAdapter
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
import kotlinx.android.synthetic.main.activity_completed.*
import org.greenrobot.eventbus.EventBus

class CompletedActivity : BaseActivity<CompletedContract.Presenter>(), CompletedContract.View {
    override fun getMPresenter(): CompletedContract.Presenter {
        // Returns a newly created presenter with this activity attached as its view; pageSubmit
        // calls this method directly rather than holding a presenter.
        return CompletedPresenter().apply { attachView(this@CompletedActivity) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_completed
    }

    /**
     * Order id, sent to the presenter as a string; it stays 0 when the intent has no "id" extra.
     */
    var id = 0
    /**
     * Chooses the header text and the presenter call: 0 uses user_confirm_order, and any other
     * value uses confirm_order.
     */
    var type = 0
    override fun initLogic() {
        if (intent.hasExtra("id")) {
            id = intent.getIntExtra("id", 0)
        }
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0)
        }

        // Only 0 and 1 set the header text; any other type keeps whatever text the layout defines.
        when (type) {
            0 -> {
                tv_str.setText("评价工人")
            }
            1 -> {
                tv_str.setText("评价此单")
            }
        }

        image_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        tv_title.setText("确认完成")

        mAdapter = GridPhotoAdapter(getMContext(), onAddPicClickListener)
        mAdapter.setImageType(2)
        recycler_view.layoutManager = GridLayoutManager(getMContext(), 3)
        // The decoration is added only when none exists, so the 8-unit spacing does not stack if
        // this setup runs more than once.
        if (recycler_view.itemDecorationCount == 0) {
            recycler_view.addItemDecoration(GridSpacingItemDecoration(3, 8, false))
        }
        recycler_view.adapter = mAdapter
        // After a photo is removed, the picker limit is recomputed from the adapter's data, e.g. 4
        // photos left allows 5 more.
        mAdapter.setmItemDeleteClickListener(object : GridPhotoAdapter.OnItemDeleteClickListener {
            override fun onItemClick() {
                maxSelectNum = 9 - mAdapter.data.size
            }
        })

    }

    override fun processLogic() {

    }

    override fun onEmpty() {

    }

    override fun setListener() {
        // The score starts at 5 with all stars filled before any tap.
        set_score(5)
        iv_1.clickWithTrigger {
            set_score(1)
        }
        iv_2.clickWithTrigger {
            set_score(2)
        }
        iv_3.clickWithTrigger {
            set_score(3)
        }
        iv_4.clickWithTrigger {
            set_score(4)
        }
        iv_5.clickWithTrigger {
            set_score(5)
        }
        // Checks et_desc first, then et_content, and shows the empty field's hint as the toast;
        // photos are optional and go straight to pageSubmit when there are none.
        tv_submit.clickWithTrigger {
            if (et_desc.text.toString().trim().isEmpty()) {
                ToastUtils.showShort(et_desc.hint.toString().trim())
                return@clickWithTrigger
            }
            if (et_content.text.toString().trim().isEmpty()) {
                ToastUtils.showShort(et_content.hint.toString().trim())
                return@clickWithTrigger
            }
            if (!imageList.isNullOrEmpty()) {
                upload2oss_ImageList(imageList)
            } else {
                pageSubmit()
            }
        }
    }

    var score = 5
    /**
     * Stores the score and redraws the stars; any value outside 1–4 fills all five stars, although
     * the stored score keeps the value passed in.
     */
    fun set_score(score: Int) {
        this.score = score
        tv_score.setText(this.score.toString() + "分")
        when (this.score) {
            1 -> {
                iv_1.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_2.setImageResource(R.mipmap.pj_icon_xx_n)
                iv_3.setImageResource(R.mipmap.pj_icon_xx_n)
                iv_4.setImageResource(R.mipmap.pj_icon_xx_n)
                iv_5.setImageResource(R.mipmap.pj_icon_xx_n)
            }
            2 -> {
                iv_1.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_2.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_3.setImageResource(R.mipmap.pj_icon_xx_n)
                iv_4.setImageResource(R.mipmap.pj_icon_xx_n)
                iv_5.setImageResource(R.mipmap.pj_icon_xx_n)
            }
            3 -> {
                iv_1.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_2.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_3.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_4.setImageResource(R.mipmap.pj_icon_xx_n)
                iv_5.setImageResource(R.mipmap.pj_icon_xx_n)
            }
            4 -> {
                iv_1.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_2.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_3.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_4.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_5.setImageResource(R.mipmap.pj_icon_xx_n)
            }
            else -> {
                iv_1.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_2.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_3.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_4.setImageResource(R.mipmap.pj_icon_xx_s)
                iv_5.setImageResource(R.mipmap.pj_icon_xx_s)
            }
        }
    }

    fun pageSubmit() {
        // Joins every non-empty compressPath with "|" and drops the trailing separator, e.g. paths
        // "a" and "b" give "a|b|" and then "a|b". After uploading, these paths are the returned
        // URLs.
        var images: String = ""
        if (!imageList.isNullOrEmpty()) {
            for (i in imageList) {
                if (i.compressPath.length > 0) {
                    images += (i.compressPath + "|")
                }
            }
            if (images.length > 0) {
                images = images.substring(0, images.length - 1)
            }
        }
        // Both presenter calls take the same arguments in the same order: id, description, images,
        // score and content.
        if (type == 0) {
            getMPresenter().user_confirm_order(
                id.toString(),
                et_desc.text.toString().trim(),
                images, score.toString(), et_content.text.toString().trim()
            )
        } else {
            getMPresenter().confirm_order(
                id.toString(),
                et_desc.text.toString().trim(),
                images, score.toString(), et_content.text.toString().trim()
            )
        }
    }


    var imageList = ArrayList<LocalMedia>()
    /**
     * The number of photos that can still be picked; it is passed to the picker and kept at 9
     * minus the current photo count.
     */
    var maxSelectNum = 9  // 最多发布9张图
    /**
     * Passed to the picker as the video length limit, although the gallery is opened for images
     * only.
     */
    var second = 15
    /**
     * Opens the image picker with the current remaining limit; request code 103 must match the
     * check in onActivityResult.
     */
    private val onAddPicClickListener = object : GridPhotoAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            PictureSelector.create(this@CompletedActivity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 这个是主要加载方式
                .selectionMode(PictureConfig.MULTIPLE)// 单选或多选-参数 单选 PictureConfig.SINGLE  多选   PictureConfig.MULTIPLE
                .isCamera(true)// 单（多）选是否显示相机
                .isZoomAnim(true)//启用动画效果
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量
                .minVideoSelectNum(1)// 视频最小选择数量
                .videoMaxSecond(second)// 拍照视频秒数
                .recordVideoSecond(second)// 录制视频秒数
                .previewImage(true)//预览图片
                .previewVideo(true)//预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .enableCrop(false)// 是否裁剪
                .withAspectRatio(375, 375)// 裁剪比例
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)//显示半透明的头像背景
                .showCropFrame(true)// 是否显示剪裁框
                .showCropGrid(false)// 是否显示网格线
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true) // 裁剪时是否可以拖动整个背景
                .hideBottomControls(false)//底部控件显示
                .compress(true)// 是否压缩
                .videoQuality(1)// 视频录制质量
                .isMultipleSkipCrop(true)// 多图裁剪时是否支持跳过
                .isReturnEmpty(true)
                .isOriginalImageControl(false)// 是否显示原图
                .setLanguage(LanguageConfig.CHINESE)// 设置语言
                .isWithVideoImage(false)//图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .forResult(103)
        }
    }
    fun upload2oss_ImageList(list: List<LocalMedia>) {
        var count = 0
        // Counts the photos that still need uploading, meaning those whose compressPath does not
        // start with "http". For example, three photos with one already uploaded give 2, and
        // submission waits for two successes.
        selectListSize = list.count { !it.compressPath.startsWith("http") }
        if (selectListSize == 0) {
            pageSubmit()
        } else {
            // The loop index is also the position written back into imageList, so this relies on
            // being passed imageList itself, as the submit button does.
            for (i in list.indices) {
                //不是HTTP开头的说明是本地图片，那么就要上传至阿里云服务器
                if (!list[i].compressPath.startsWith("http")) {
                    // 单张图片上传
                    OSSUtils.newInstance(getMContext()).
                    putObjectMethod2("release/image", list[i].compressPath, i, object : ProgressCallback2<PutObjectRequest?, PutObjectResult?> {
                        override fun onSuccess2(request: PutObjectRequest?, result: PutObjectResult?, url: String?, position: Int) {
                            Log.e("che_url_i", i.toString())
                            Log.e("che_url_count", count.toString())
                            Log.e("che_url_selectListSize", selectListSize.toString())
                            // Replacing the local path with the returned URL makes a later retry
                            // skip this photo, because it now starts with "http".
                            imageList[i].compressPath = url!!
                            Log.e("che_url", url.toString())
                            // count is shared by all upload callbacks; pageSubmit runs once, when
                            // the last expected upload succeeds.
                            count++
                            if (count == selectListSize) {
                                pageSubmit()
                            }
                        }

                        override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                            Log.e("TAG", "图片上传: $currentSize/$totalSize")
                        }

                        // A failed upload never increments count, so nothing is submitted; the
                        // user sees a toast and can tap submit again.
                        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                            hideDialog()
                            ToastUtils.showShort("图片上传失败")
                        }
                    })
                }
            }
        }
    }
    /**
     * Set to the size of the latest picker result in onActivityResult, but recomputed by
     * upload2oss_ImageList before it is used.
     */
    var selectListSize = 0

    lateinit var mAdapter: GridPhotoAdapter
    lateinit var mItemTouchHelper: ItemTouchHelper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("123", "456")
        if (requestCode == 103) {
            // New picks are appended to the existing photos and the limit shrinks to match, e.g. 3
            // existing plus 4 picked leaves 2. An empty or cancelled result changes nothing.
            val selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            if (selectList != null && selectList.size > 0) {
                selectListSize = selectList.size
                imageList.addAll(selectList)
                maxSelectNum = 9 - imageList.size
                mAdapter.setList(imageList)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * On a presenter error, only the dialog is hidden; the screen stays open so the user can
     * submit again.
     */
    override fun onError() {
        hideDialog()
    }
    /**
     * Success for type 0: posts EventJ(9, 1), shows the server message and returns RESULT_OK to
     * the caller.
     */
    override fun onuser_confirm_orderSuccess(info: String) {
        EventBus.getDefault().post(EventJ(9, 1))
        ToastUtils.showShort(info)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Success for other types: the same steps as type 0, but it posts EventJ(16, 1) instead.
     */
    override fun onconfirm_orderSuccess(info: String) {
        EventBus.getDefault().post(EventJ(16, 1))
        ToastUtils.showShort(info)
        setResult(Activity.RESULT_OK)
        finish()
    }    override fun getContext(): Context {
        return getMContext()
    }

}
