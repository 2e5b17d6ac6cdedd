/*
 * Merchant verification screen: the user types a shop name and picks a business licence photo, and
 * submit uploads that photo to OSS, then sends the name and the returned URL to the presenter. The
 * chosen photo comes back through onActivityResult with request code 101 and is kept as a local
 * path, which must be set before submit goes on. The upload callbacks drive the second step:
 * success calls shop_auth, and its outcome arrives in onshop_authSuccess or onError.
 */
package com.js.banggong.ui.main.mine.shopRz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import com.makeramen.roundedimageview.RoundedImageView

class ShopRzActivity : BaseActivity<ShopRzContract.Presenter>(), ShopRzContract.View {
    lateinit var userInfoBean: UserInfoBean
    /**
     * Local path of the chosen licence image. It stays empty until a picture is picked, and submit
     * stops with a toast while it is empty.
     */
    var business_license_path = ""
    /**
     * URL handed back by the OSS upload; it is sent to the server as the business_license field.
     */
    var business_license_url = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_shop_rz
    }

    override fun initLogic() {
        findViewById<TextView>(R.id.tv_title).text = "商家认证"
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
    }

    override fun processLogic() {

    }

    override fun setListener() {
        findViewById<RoundedImageView>(R.id.iv_business_license).clickWithTrigger {
            // Request code 101 must match the check in onActivityResult, or the picked image is
            // ignored.
            SelectPicture.uploadCardPhoto(mContext, 101)
        }
        findViewById<TextView>(R.id.tv_submit).clickWithTrigger {
            if (findViewById<EditText>(R.id.et_shop_name).text.toString().trim().isEmpty()) {
                // The toast reuses the field's own hint text, so the message changes with the
                // layout.
                ToastUtils.showShort(findViewById<EditText>(R.id.et_shop_name).hint.toString().trim())
                return@clickWithTrigger
            }
            if (business_license_path.isEmpty()) {
                ToastUtils.showShort("请选择营业执照照片")
                return@clickWithTrigger
            }
            // The dialog stays up through the upload; onSuccess and onFailure both hide it.
            showDialog()
            //上传OSS
            upload2oss(business_license_path)
        }
    }

    /**
     * 上传图片到OSS
     */
    fun upload2oss(path: String) {
        OSSUtils.newInstance(this).putObjectMethod("shopRz/business_license",
            path, object : ProgressCallback<PutObjectRequest?, PutObjectResult?> {
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                    Log.e("TAG", "图片上传: " + "$currentSize/$totalSize")
                }

                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
                    business_license_url = url!!
                    hideDialog()
                    // The shop name is read again here, when the upload finishes, so any edit made
                    // during the upload is what gets sent.
                    mPresenter.shop_auth(findViewById<EditText>(R.id.et_shop_name).text.toString().trim(), business_license_url)
                }

                override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    hideDialog()
                    ToastUtils.showShort("图片上传失败")
                }

            })
    }

    /**
     * 空页面
     */
    override fun onEmpty() {

    }

    override fun getMPresenter(): ShopRzContract.Presenter {
        // Attaching this activity as the view lets the presenter's callbacks reach
        // onshop_authSuccess and onError.
        return ShopRzPresenter().apply {
            attachView(this@ShopRzActivity)
        }
    }

    override fun getContext(): Context = mContext

    override fun onshop_authSuccess(info: String) {
        ToastUtils.showShort(info)
        // RESULT_OK tells the caller that verification was submitted.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onError() {
        hideDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            // Only the first selected item is used; an empty list leaves the current path and
            // preview unchanged.
            val selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            if (selectList.size > 0) {
                // The compressed copy's path is stored, so the compressed file is what gets
                // uploaded.
                business_license_path = selectList[0].compressPath
                ImageLoader.loadImageLocal(mContext, findViewById<RoundedImageView>(R.id.iv_business_license), business_license_path)
            }
        }
    }
}
