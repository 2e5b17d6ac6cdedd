/*
 * Runs the launch sequence. A re-launched task closes at once; otherwise the user must accept the
 * privacy dialog, and declining exits the app. After that, permissions are requested and a version
 * check is sent to the config URL. The check either shows the custom update dialog or moves on
 * through goto_, which opens MainActivity with the user's part or opens the login screen. The
 * enforce field is written by the version callback and read later by the dialog factory, so it
 * must be set before that dialog is built.
 */
package com.js.banggong.ui.splash

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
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
import com.js.banggong.MyApplication
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.login.UserLoginActivity
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.mine.setting.BaseDialog
import com.js.banggong.ui.main.mine.setting.VersionBean
import com.js.banggong.util.LoginUtils
import com.js.banggong.util.PreferencesUtils
import com.js.banggong.util.utilcode.AppUtils
import com.js.banggong.widget.PrivateDialog
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions

class SplashActivity : BaseActivity<SplashContract.Presenter>(), SplashContract.View {
    override fun getContext(): Context {
        return mContext
    }

    override fun getMPresenter(): SplashContract.Presenter {
        val mPresenter = SplashPresenter()
        mPresenter.attachView(this)
        return mPresenter
    }

    override fun useImmersionBar(): Boolean {
        return true
    }

    override fun initLogic() {
        setTheme(R.style.AppTheme_Launcher)
    }

    /**
     * Reads the installed version name and also stores it under "versionName" in preferences. Only
     * the privacy-accept path calls it, and that path ignores the return value.
     */
    private fun getVersionName(): String? {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        PreferencesUtils.putString(mContext, "versionName", packageInfo.versionName)
        return packageInfo.versionName
    }

    override fun getLayoutRes(): Int {
        return R.layout.em_activity_splash
    }

    override fun processLogic() {
        // Launched again on top of an already running task
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        if (LoginUtils.isPrivateAccept) {
            rxPermission()
        } else {
            // Back presses and outside touches are disabled, so the user can only accept or exit
            // the app.
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(PrivateDialog(this, object : PrivateDialog.PrivateDialogDelegate {
                    override fun onKnow() {
                        LoginUtils.isPrivateAccept = true
                        getVersionName()
                        rxPermission()
                    }

                    override fun onCancle() {
                        LoginUtils.isPrivateAccept = false
                        MyApplication.getInstance().exitApp()
                    }

                }))
                .show()
        }
    }

    /**
     * Holds the force-update flag from the version response. With "0" the update dialog shows its
     * cancel icon, and any other value hides it. It stays "0" until a response sets it.
     */
    var enforce: String = "0"
    private fun rxPermission() {
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE
            )
            .subscribe { granted ->
                if (granted) {
                    // The launch continues whatever the permission result. RxPermissions emits
                    // true only when all four permissions are granted; that case waits 500 ms
                    // before the check, while a refusal goes on at once.
                    Handler().postDelayed({
                        sendRequest()
                    }, 500)
                } else {
                    sendRequest()
                }
            }
    }

    /**
     * Holds the last version-check builder. The local val in sendRequest shadows this field, so
     * the field is assigned explicitly afterwards.
     */
    private var builder: DownloadBuilder? = null
    fun sendRequest() {
        val params = HttpParams()
        // The token and type are sent only for a logged-in user, while device is sent on every
        // check.
        if (LoginUtils.isLogin()) {
            params.put("token", LoginUtils.token)
            params.put("type", "0");
        }
        params.put("device", "android");
        val builder = AllenVersionChecker.getInstance()
            .requestVersion()
            .setRequestParams(params)
            .setRequestUrl(UrlUtils.getConfig)
            .request(object : RequestVersionListener {
                override fun onRequestVersionSuccess(
                    downloadBuilder: DownloadBuilder,
                    result: String
                ): UIData? {
                    // Each path that returns null calls goto_ first, so the launch moves on
                    // without an update dialog.
                    val versionBean = Gson().fromJson<VersionBean>(result, VersionBean::class.java)
                    if (versionBean.data == null) {
                        goto_()
                        return null
                    }
                    // Stored before the version comparison so the custom dialog built later reads
                    // the server's value.
                    enforce = versionBean.data!!.enforce
                    // Plain string equality: "1.2.0" against an installed "1.2.0" skips the
                    // update, while any difference, such as "1.2.1", returns UIData and the dialog
                    // appears.
                    if (versionBean.data!!.newversion == AppUtils.getAppVersionName()) {
                        goto_()
                        return null
                    }
                    return crateUIData(versionBean)
                }

                override fun onRequestVersionFailure(message: String) {
                    goto_()
                }
            })
        this.builder = builder
        builder.setForceRedownload(true)
        builder.apply {
            setShowNotification(true)
            setShowDownloadingDialog(true)
            setShowDownloadFailDialog(true)
            setCustomVersionDialogListener(createCustomDialogOne())
            setCustomDownloadingDialogListener(createCustomDownloadingDialog())
        }.setOnCancelListener(object : OnCancelListener {
            override fun onCancel() {
                goto_()
            }
        })
        // Starts the request; the dialog and download settings above apply only if the callback
        // returns UIData.
        builder.executeMission(this)
    }

    /**
     * Chooses the next screen from login state and passes the user's part to MainActivity as the
     * "part" extra.
     */
    fun goto_() {

        // A logged-in user whose part is 0 is logged out first, so the check below sends them to
        // the login screen.
        if(LoginUtils.isLogin()&&LoginUtils.getUserInfo()!!.part==0)LoginUtils.logout()
        if (LoginUtils.isLogin()) {
            val part = LoginUtils.getUserInfo()!!.part
            val intent = Intent(mContext, MainActivity::class.java)
            intent.putExtra("part", part)
            startActivity(intent)
            finish()
        } else {
            startActivity(Intent(mContext, UserLoginActivity::class.java))
            finish()
        }
    }

    /**
     * The splash presenter issues no requests, so these view callbacks have nothing to handle.
     */
    override fun onError() {

    }

    override fun onEmpty() {
    }

    override fun setListener() {

    }

    /**
     * Builds the update prompt. The title line shows the installed version, and the message shows
     * the UIData content, which crateUIData fills with the new version.
     */
    private fun createCustomDialogOne(): CustomVersionDialogListener? {
        return object : CustomVersionDialogListener {
            override fun getCustomVersionDialog(
                context: Context?,
                versionBundle: UIData
            ): Dialog {
                val baseDialog =
                    BaseDialog(context!!, R.style.BaseDialog, R.layout.custom_dialog_one_layout)
                val tvTitle = baseDialog.findViewById<TextView>(R.id.tv_content)
                tvTitle.text = "当前版本：" + AppUtils.getAppVersionName()
                val tvMsg = baseDialog.findViewById<TextView>(R.id.tv_msg)
                tvMsg.text = versionBundle.getContent()
                val versionchecklib_version_dialog_cancel: ImageView =
                    baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel)
                // The cancel icon is visible only when enforce is "0", so for any other value the
                // prompt cannot be closed from it.
                if (enforce == "0") versionchecklib_version_dialog_cancel.visibility =
                    View.VISIBLE
                else
                    versionchecklib_version_dialog_cancel.visibility =
                        View.GONE
                return baseDialog
            }
        }
    }

    /**
     * Only reached when data is non-null and newversion differs from the installed one, so these
     * !! accesses hold.
     */
    private fun crateUIData(versionBean: VersionBean): UIData {
        val uiData = UIData.create()
        uiData.setTitle("版本更新")
        uiData.setDownloadUrl(versionBean.data!!.downloadurl)
        uiData.setContent("最新版本：" + versionBean.data!!.newversion)
        return uiData
    }

    private fun createCustomDownloadingDialog(): CustomDownloadingDialogListener? {
        return object : CustomDownloadingDialogListener {
            /**
             * This method only inflates the layout. Progress appears through updateUI, which
             * writes the same value into both the bar and the R.string.progress label.
             */
            override fun getCustomDownloadingDialog(
                context: Context,
                progress: Int,
                versionBundle: UIData
            ): Dialog {
                return BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout)
            }

            override fun updateUI(
                dialog: Dialog,
                progress: Int,
                versionBundle: UIData
            ) {
                val tvProgress: TextView = dialog.findViewById(R.id.tv_progress)
                val pb: ProgressBar = dialog.findViewById(R.id.pb)
                pb.setProgress(progress)
                tvProgress.text = getString(R.string.progress, progress)
            }
        }
    }

}
