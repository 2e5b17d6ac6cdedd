/*
 * Runs the real-name verification screen, which collects a name, an ID number and three ID photos,
 * uploads the photos and submits the form. Each photo slot opens a picker with its own request
 * code, and onActivityResult stores the chosen image's compressed local path and shows a preview.
 * Submit checks every field, shows the dialog and starts a chain of three uploads: each success
 * saves its URL and starts the next, and any failure ends the chain. The last success hands both
 * text fields and the three URLs to the presenter, whose success result closes the screen with
 * RESULT_OK.
 */
package com.js.banggong.ui.main.mine.userRz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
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
import kotlinx.android.synthetic.main.activity_user_rz.*

/*
 *@explain 实名认证
 */
class UserRzActivity : BaseActivity<UserRzContract.Presenter>(), UserRzContract.View {

    override fun getLayoutRes() = R.layout.activity_user_rz

    lateinit var userInfoBean: UserInfoBean

    // The three path fields stay empty until the picker returns a photo for that slot, so the
    // submit checks treat an empty path as "not chosen yet".
    var idcard_front_path="" //身份证正面照
    var idcard_back_path="" //身份证反面照
    var hand_held_idcard_path="" //手持身份证照片

    override fun processLogic() {

    }

    override fun initLogic() {
        tv_title.setText("实名认证")

        image_back.setOnClickListener {
            finish()
        }
    }

    override fun setListener() {
        // 请求码 101/102/103 分别对应正面、反面、手持照片
        ll_idcard_front.clickWithTrigger {
            SelectPicture.uploadCardPhoto(mContext, 166, 100, 101)
        }
        iv_idcard_front.clickWithTrigger {
            SelectPicture.uploadCardPhoto(mContext, 166, 100, 101)
        }

        ll_idcard_back.clickWithTrigger {
            SelectPicture.uploadCardPhoto(mContext, 166, 100, 102)
        }
        iv_idcard_back.clickWithTrigger {
            SelectPicture.uploadCardPhoto(mContext, 166, 100, 102)
        }

        ll_hand_held_idcard.clickWithTrigger {
            SelectPicture.uploadCardPhoto(mContext, 166, 100, 103)
        }
        iv_hand_held_idcard.clickWithTrigger {
            SelectPicture.uploadCardPhoto(mContext, 166, 100, 103)
        }

        // The checks run in form order (name, ID number, front, back, hand-held), and only the
        // first failure is shown. The text checks trim, so input made only of spaces counts as
        // empty.
        tv_submit.clickWithTrigger {
            val real_name = et_real_name.text.toString()
            if (real_name.trim().isEmpty()) {
                // The field's hint text is the error message, so changing a hint also changes what
                // this toast says.
                ToastUtils.showShort(et_real_name.hint.toString().trim())
                return@clickWithTrigger
            }
            val idcard_num = et_idcard_num.text.toString()
            if (idcard_num.trim().isEmpty()) {
                ToastUtils.showShort(et_idcard_num.hint.toString().trim())
                return@clickWithTrigger
            }
            if (idcard_front_path.isEmpty()) {
                ToastUtils.showShort("请选择身份证正面照")
                return@clickWithTrigger
            }
            if (idcard_back_path.isEmpty()) {
                ToastUtils.showShort("请选择身份证反面照")
                return@clickWithTrigger
            }
            if (hand_held_idcard_path.isEmpty()) {
                ToastUtils.showShort("请选择手持身份证照片")
                return@clickWithTrigger
            }
            // Only the front upload starts here; the other two are started from the success
            // callback of the one before. The dialog stays up until the last upload succeeds or
            // any upload fails.
            showDialog()
            upload2oss1(idcard_front_path)
        }

    }

    //上传图片
    var idcard_front_url = "" //身份证正面照
    // Each URL field is overwritten when its upload succeeds, so a retry replaces the values from
    // an earlier attempt.
    var idcard_back_url = "" //身份证反面照
    var hand_held_idcard_url = "" //手持身份证照片
    // First link of the upload chain. On success it reads idcard_back_path as it is at that
    // moment, not as it was when submit was tapped.
    fun upload2oss1(path: String) { //上传首张图片
        OSSUtils.newInstance(this).putObjectMethod("userRz/idcard_front", path, object : ProgressCallback<PutObjectRequest, PutObjectResult>{
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?,
                    url: String?
                ) {
                    // The URL is stored before the next upload starts, because the final step
                    // reads all three URL fields when it calls the presenter.
                    idcard_front_url = url!!
                    upload2oss2(idcard_back_path)
                }

                // A failure stops the chain, so the later uploads never run. Submitting again
                // restarts from the front photo and uploads every photo again, including ones that
                // had already succeeded.
                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    hideDialog()
                    ToastUtils.showShort("图片上传失败")
                }

                // Progress is only logged; the dialog shows no percentage.
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                    Log.e("TAG", "图片上传: $currentSize/$totalSize")
                }
            })
    }

    // Second link, the same as the first but for the back photo; success moves on to the hand-held
    // photo.
    fun upload2oss2(path: String) { //上传身份证反面照
        OSSUtils.newInstance(this).putObjectMethod("userRz/idcard_back", path, object : ProgressCallback<PutObjectRequest, PutObjectResult>{
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?,
                    url: String?
                ) {
                    idcard_back_url = url!!
                    upload2oss3(hand_held_idcard_path)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    hideDialog()
                    ToastUtils.showShort("图片上传失败")
                }

                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                    Log.e("TAG", "图片上传: $currentSize/$totalSize")
                }
            })
    }
    // Last link. Only this success sends the form, so the server request is never made with a
    // missing photo URL.
    fun upload2oss3(path: String) { //上传手持身份证照片
        OSSUtils.newInstance(this).putObjectMethod("userRz/hand_held_idcard", path, object : ProgressCallback<PutObjectRequest, PutObjectResult>{
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?,
                    url: String?
                ) {
                    hand_held_idcard_url = url!!
                    // The dialog is hidden before the presenter call, so the network request runs
                    // with no dialog on screen.
                    hideDialog()
                    // The text fields are read again here and trimmed. Edits made while uploading
                    // are what gets sent, and they were not checked again after submit was tapped.
                    val real_name = et_real_name.text.toString().trim()
                    val idcard_num = et_idcard_num.text.toString().trim()
                    mPresenter.user_auth(real_name, idcard_num, idcard_front_url, idcard_back_url, hand_held_idcard_url)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    hideDialog()
                    ToastUtils.showShort("图片上传失败")
                }

                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                    Log.e("TAG", "图片上传: $currentSize/$totalSize")
                }
            })
    }


    //实名认证返回
    override fun onuser_authSuccess(info: String) {
        ToastUtils.showShort(info)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onEmpty() {
    }

    // Called by the presenter when the request fails. The form stays open and filled in, so the
    // user can submit again.
    override fun onError() {
        hideDialog()
    }

    override fun getContext(): Context = mContext

    // Only requestCode picks the slot; resultCode is not checked. Only the first selected item is
    // used, and its compressed path is what gets uploaded later. Any other request code is
    // ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                val result = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                if (result.size > 0) {
                    idcard_front_path = result[0].compressPath
                    ImageLoader.loadImageLocal(mContext, iv_idcard_front, idcard_front_path)
                    // Hiding the placeholder lets the preview image show, and the preview stays
                    // tappable so the photo can be replaced.
                    ll_idcard_front.visibility = View.GONE
                }
            }
            102 -> {
                val result = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                if (result.size > 0) {
                    idcard_back_path = result[0].compressPath
                    ImageLoader.loadImageLocal(mContext, iv_idcard_back, idcard_back_path)
                    ll_idcard_back.visibility = View.GONE
                }
            }
            103 -> {
                val result = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                if (result.size > 0) {
                    hand_held_idcard_path = result[0].compressPath
                    ImageLoader.loadImageLocal(mContext, iv_hand_held_idcard, hand_held_idcard_path)
                    ll_hand_held_idcard.visibility = View.GONE
                }
            }
        }
    }

    // The presenter is attached to this activity as it is created, so its callbacks reach this
    // screen.
    override fun getMPresenter(): UserRzContract.Presenter =
        UserRzPresenter().apply { attachView(this@UserRzActivity) }
}
