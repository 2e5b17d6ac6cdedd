/*
 * Lets the user edit their profile: avatar, nickname and gender. It is seeded from the
 * "userInfoBean" intent extra and keeps the pending values in the avatar, gender and path fields.
 * On submit, a newly picked image is first uploaded to OSS, and its returned URL replaces avatar.
 * The presenter then receives avatar, the trimmed nickname and the gender code. When it reports
 * success, the screen returns RESULT_OK and closes.
 */
package com.js.banggong.ui.main.mine.updateUserInfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.util.ImageLoader
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.oss.OSSUtils
import com.js.banggong.util.oss.ProgressCallback
import com.js.banggong.util.oss.SelectPicture
import com.js.banggong.util.utilcode.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_update_user_info.*

/**
 * describe：个人资料
 */
class UpdateUserInfoActivity : BaseActivity<UpdateUserInfoContract.Presenter>(), UpdateUserInfoContract.View {
    lateinit var userInfoBean: UserInfoBean
    // Remote avatar URL sent to the presenter; it starts from the passed-in profile and is
    // overwritten by each successful upload.
    var avatar = ""
    var username = ""
    // Server gender code: 0 shows 保密, 1 男, 2 女.
    var gender = 1
    // Picker labels whose index order is mapped to gender codes in initCustomOptionPicker; they
    // are filled in processLogic, so the picker is empty until that has run.
    private val genderList = ArrayList<String>()
    // Local compressed file of a newly picked avatar; empty means no new image, so submit reuses
    // the current avatar URL.
    var path = ""

    override fun onEmpty() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_update_user_info
    }

    override fun getContext(): Context {
        return this.getMContext()
    }


    // Only hides the progress dialog; it is the view callback the presenter uses for failed saves.
    override fun onError() {
        hideDialog()
    }

    // RESULT_OK tells the launching screen the profile changed; info is the server message.
    override fun onset_user_dataSuccess(info: String) {
        ToastUtils.showShort(info)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initLogic() {
        tv_title.text = "个人资料"
        image_back.setOnClickListener { finish() }
        // Without the extra, the fields keep their defaults (empty avatar and name, gender 1) and
        // the gender label is not set.
        if (intent.hasExtra("userInfoBean")) {
            userInfoBean = intent.getSerializableExtra("userInfoBean") as UserInfoBean
            avatar = userInfoBean.avatar
            ImageLoader.loadHead(getMContext(), iv_avatar, avatar)
            username = userInfoBean.username
            et_nickname.setText(username)
            gender = userInfoBean.gender
            when (gender) {
                0 -> {
                    tv_gender.text = "保密"
                }
                1 -> {
                    tv_gender.text = "男"
                }
                2 -> {
                    tv_gender.text = "女"
                }
            }
        }
    }

    override fun setListener() {
        iv_avatar.clickWithTrigger {
            // Request code 101 must match the check in onActivityResult, which receives the picked
            // image.
            SelectPicture.loadHeadImg(getMContext(), 60, 60, 101)
        }
        tv_submit.clickWithTrigger {
            val nickname = et_nickname.text.toString()
            // Blank input is rejected after trimming; the same trimmed value is what gets sent.
            if (nickname.trim() == "") {
                ToastUtils.showShort("请输入用户名")
                return@clickWithTrigger
            }
            if (path.isEmpty()) {
                // No new picture, so the existing avatar URL is saved without uploading.
                mPresenter.set_user_data(avatar, et_nickname.text.toString().trim(), gender.toString())
            } else {
                upload2oss(path)
            }
        }
        tv_gender.clickWithTrigger {
            initCustomOptionPicker()
        }
    }

    fun upload2oss(path: String) {
        showDialog()
        // The upload runs asynchronously; the dialog shown above is hidden in both success and
        // failure callbacks.
        OSSUtils.newInstance(this).putObjectMethod("userInfo/avatar", path, object :
            ProgressCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
                // The URL from the upload becomes the avatar that is saved, so the profile update
                // is chained only after the upload succeeds.
                avatar = url!!
                Log.e("avatar_ti", avatar)
                hideDialog()
                mPresenter.set_user_data(avatar, et_nickname.text.toString().trim(), gender.toString())
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                hideDialog()
                // On failure nothing is sent to the server and path stays set, so the next submit
                // tries the upload again.
                ToastUtils.showShort("图片上传失败")
            }

            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                Log.e("TAG", "图片上传: $currentSize/$totalSize")
            }

        })
    }

    override fun processLogic() {
        genderList.add("男")
        genderList.add("女")
    }

    override fun getMPresenter(): UpdateUserInfoContract.Presenter {
        return UpdateUserInfoPresenter().apply { attachView(this@UpdateUserInfoActivity) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Filters to the avatar pick started in setListener; other request codes are ignored.
        if (requestCode == 101) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            if (selectList.size > 0) {
                // Only the first selected item is used, and its compressed file is what gets
                // uploaded.
                path = selectList[0].compressPath
                ImageLoader.loadHeadLocal(getMContext(), iv_avatar, path)
            }
        }
    }

    private fun initCustomOptionPicker() {
        //条件选择器初始化
        val pvCustomOptions: OptionsPickerView<String> = OptionsPickerBuilder(getMContext(), object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, option3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx = genderList[options1]
                tv_gender.text = tx
                // Maps the picker row to the server code: row 0 (男) gives 1 and row 1 (女) gives 2.
                // Code 0 (保密) cannot be chosen here.
                when (options1) {
                    0 -> {
                        gender = 1
                    }
                    1 -> {
                        gender = 2
                    }
                }
            }
        })
                .setTitleText("请选择性别")
                .setTitleSize(15)
                .setTitleColor(resources.getColor(R.color.pickerview_title_text_color))
                .setCancelText("取消")
                .setCancelColor(resources.getColor(R.color.pickerview_cancel_text_color))
                .setSubmitText("确定")
                .setSubmitColor(resources.getColor(R.color.pickerview_submit_text_user_color))
                .setContentTextSize(15)
                .setTextColorCenter(resources.getColor(R.color.pickerview_center_text_color))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(resources.getColor(R.color.pickerview_divider_color))
                .build<String>()
        // Supplies genderList as the single level of options.
        pvCustomOptions.setPicker(genderList)
        pvCustomOptions.show()
    }
}
