/*
 * Settings screen that shows the stored version label, opens the privacy and about web pages or
 * the password change screen, and asks for confirmation before handing logout to SettingPresenter,
 * whose success comes back to onLogoutSuccess. A version check posts to the config URL and parses
 * the reply into VersionBean. It stores that reply's enforce flag in a shared field, then lets the
 * checker library show the custom update and progress dialogs built here. enforce must be set
 * before the update dialog is built, because that dialog reads it.
 */
package com.js.banggong.ui.main.mine.setting

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.allenliu.versionchecklib.callback.OnCancelListener
import com.allenliu.versionchecklib.core.http.HttpParams
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.google.gson.Gson
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.login.UserLoginActivity
import com.js.banggong.ui.main.mine.changePwd.ChangePwdActivity
import com.js.banggong.ui.main.other.web.WebActivity
import com.js.banggong.util.LoginUtils
import com.js.banggong.util.PreferencesUtils
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.AppUtils
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XDeleteTipPopup
import com.lxj.xpopup.XPopup

import org.greenrobot.eventbus.EventBus

class SettingActivity : BaseActivity<SettingContract.Presenter>(),SettingContract.View {

    /**
     * Holds the enforce flag from the latest check; createCustomDialogOne shows the close icon
     * only when this equals "0", so a reply carrying "1" leaves the update dialog without it.
     */
    var enforce="0"

    /**
     * Reassigned by each sendRequest call and configured through !! straight after, so within that
     * method it is never null.
     */
    private var builder: DownloadBuilder?=null



    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    /**
     * Each call builds a new SettingPresenter attached to this activity, including the call made
     * from the logout confirmation.
     */
    override fun getMPresenter(): SettingContract.Presenter {
        return SettingPresenter().apply {
            attachView(this@SettingActivity)
        }
    }

    override fun getContext(): Context {
        return getMContext();
    }

    override fun onEmpty() {

    }

    override fun onError() {
        hideDialog()
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "设置"
        // The label comes from the preferences key versionName, not from AppUtils; a stored 2.1
        // reads V2.1.
        findViewById<TextView>(R.id.tv_bb).text =
            "V"+ PreferencesUtils.getString(getMContext(),"versionName","")

    }

    override fun setListener() {
        // Logout is requested only from onSubmit; cancelling the popup sends nothing.
        findViewById<TextView>(R.id.tv_submit).clickWithTrigger {
            XPopup.Builder(getMContext())
                .asCustom(XDeleteTipPopup(getMContext(),"是否确认退出登录？","确认",
                    object : XDeleteTipPopup.DialogDelegate {
                        override fun onSubmit() {
                            getMPresenter().logout()
                        }

                        override fun onCancel() {

                        }
                    }))
                .show()
        }
    }

    override fun processLogic() {
        findViewById<LinearLayout>(R.id.ll_ysxy).clickWithTrigger {
            val intent = Intent(getMContext(), WebActivity::class.java)
            intent.putExtra("title","隐私协议");
            intent.putExtra("url", UrlUtils.doc3);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.ll_xgmm).clickWithTrigger {
            val intent = Intent(getMContext(), ChangePwdActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.ll_gywm).clickWithTrigger {
            val intent = Intent(getMContext(), WebActivity::class.java)
            intent.putExtra("title","关于我们");
            intent.putExtra("url", UrlUtils.doc2);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.ll_setting).clickWithTrigger {
            sendRequest()
        }
    }
    /**
     * Token and type are added only for a logged-in user, while device is always sent. The builder
     * returned by request() must get every option below before executeMission starts the check.
     */
    fun sendRequest(){
        val params = HttpParams()
        if (LoginUtils.isLogin()){
            params.put("token", LoginUtils.token)
            params.put("type", "0")
        }
        params.put("device", "android")
        builder =
            AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestParams(params)
                .setRequestUrl(UrlUtils.getConfig)
                .request(object : RequestVersionListener {
                    override fun onRequestVersionSuccess(
                        downloadBuilder: DownloadBuilder,
                        result: String
                    ): UIData? {
                        // A reply without a data object shows the server msg and returns null, so
                        // no update UI data is produced.
                        val versionBean = Gson().fromJson(
                            result,
                            VersionBean::class.java
                        )
                        val dataDTO = versionBean.data
                        if (dataDTO == null) {
                            ToastUtils.showShort(versionBean.msg)
                            return null
                        }
                        // Stored before the version test so the dialog built later sees this
                        // reply's flag.
                        enforce = dataDTO.enforce
                        // Plain string equality: server 1.2.0 against app 1.2.0 stops here with
                        // the up-to-date toast, while any other string, such as 1.3.0, goes on to
                        // build UI data.
                        if (dataDTO.newversion == AppUtils.getAppVersionName()){
                            ToastUtils.showShort("已经是最新版本")
                            return null
                        }
                        return crateUIData(versionBean)
                    }

                    override fun onRequestVersionFailure(message: String) {
                    }
                })

        builder!!.setForceRedownload(true) // 强制重新下载已经下载和缓存好的文件

        builder!!.setShowNotification(true) // 设置显示下载进度的notification

        builder!!.setShowDownloadingDialog(true)

        builder!!.setShowDownloadFailDialog(true)

        // 自定义更新弹窗
        builder!!.setCustomVersionDialogListener(createCustomDialogOne())

        // 自定义下载过程中的提示弹窗
        builder!!.setCustomDownloadingDialogListener(createCustomDownloadingDialog())

        builder!!.setOnCancelListener(object : OnCancelListener {
            override fun onCancel() {
            }

        })

        // Starts the request with this activity as context; none of the options above take effect
        // until this call.
        builder!!.executeMission(this)
    }

    /**
     * 自定义更新弹窗
     *
     * @return CustomVersionDialogListener
     */
    private fun createCustomDialogOne(): CustomVersionDialogListener? {
        // Called by the checker with the UIData from crateUIData, so tv_msg shows the
        // latest-version line while tv_content shows the installed version.
        return CustomVersionDialogListener { context, versionBundle ->
            val baseDialog = BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout)

            val textView = baseDialog.findViewById<TextView>(R.id.tv_content)

            textView.text = "当前版本：" + AppUtils.getAppVersionName()

            val tvUpdateContent = baseDialog.findViewById<TextView>(R.id.tv_msg)
            tvUpdateContent.text = versionBundle.content
            val close = baseDialog.findViewById<ImageView>(R.id.versionchecklib_version_dialog_cancel)
            // 非强制更新时才显示关闭按钮
            if (enforce=="0"){
                close.visibility=View.VISIBLE
            } else {
                close.visibility=View.GONE

            }
            baseDialog
        }
    }

    /**
     * 根据接口返回的版本信息生成更新弹窗数据
     *
     * @return UIData
     */
    private fun crateUIData(versionBean: VersionBean): UIData? {
        // data was already checked for null in onRequestVersionSuccess before this is called; for
        // example, newversion 1.3.0 gives the content "最新版本：1.3.0".
        val uiData = UIData.create()
        uiData.title = "版本更新"
        uiData.downloadUrl = versionBean.data!!.downloadurl
        uiData.content = "最新版本：" + versionBean.data!!.newversion
        return uiData
    }

    /**
     * 自定义下载进度弹窗
     *
     * @return CustomDownloadingDialogListener
     */
    private fun createCustomDownloadingDialog(): CustomDownloadingDialogListener? {
        return object : CustomDownloadingDialogListener {
            override fun getCustomDownloadingDialog(
                context: Context,
                progress: Int,
                versionBundle: UIData
            ): Dialog? {
                // Only creates the dialog; progress values are applied later in updateUI.
                val baseDialog = BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout)
                return baseDialog
            }

            override fun updateUI(dialog: Dialog, progress: Int, versionBundle: UIData) {
                val tvProgress = dialog.findViewById<TextView>(R.id.tv_progress)
                val pb = dialog.findViewById<ProgressBar>(R.id.pb)
                // The same value drives both bar and label: 40 sets the bar to 40 and formats the
                // progress string with 40.
                pb.progress = progress
                tvProgress.text = getString(R.string.progress, progress)
            }
        }
    }

    /**
     * Runs after the logout request succeeds. It shows the server message, clears local login
     * through LoginUtils and posts EventJ(3,100) on the default EventBus for other subscribers.
     * Then it opens the login screen and closes this one.
     */
    override fun onLogoutSuccess(info: String) {
        ToastUtils.showShort(info)
        LoginUtils.logout()
        EventBus.getDefault().post(EventJ(3,100))
        startActivity(Intent(getMContext(),UserLoginActivity::class.java))
        finish()

    }

}
