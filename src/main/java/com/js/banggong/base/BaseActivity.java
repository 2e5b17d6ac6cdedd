/*
 * Base screen bound to a presenter of type P. onCreate optionally extends content under a
 * transparent status bar, then sets the subclass's layout and takes its presenter. After that it
 * calls initLogic, setListener and processLogic, in that order. A progress dialog, created on
 * first use, is shown and hidden through showDialog and hideDialog. onDestroy dismisses the dialog
 * and calls detachView on the presenter.
 */
package com.js.banggong.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.js.banggong.R;

public abstract class BaseActivity<P extends BasePresent<?>> extends AppCompatActivity {

    public Context mContext;
    public P mPresenter;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // This is checked before setContentView; subclasses opt in by overriding useImmersionBar,
        // which returns false by default.
        if (useImmersionBar()) {
            // 沉浸式状态栏：内容延伸到透明的状态栏下
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The layout is set before initLogic runs, so subclasses can look up their views there.
        setContentView(getLayoutRes());
        // getMPresenter must not return null, because onDestroy calls detachView on the result.
        mPresenter = getMPresenter();
        initLogic();
        setListener();
        processLogic();
    }

    public Context getMContext() {
        return mContext;
    }

    /** layout与id绑定 */
    public abstract int getLayoutRes();

    public abstract P getMPresenter();

    /** 初始化变量,视图等 */
    protected abstract void initLogic();

    /** 设置监听 */
    protected abstract void setListener();

    /** 处理主要逻辑 */
    protected abstract void processLogic();

    public boolean useImmersionBar() {
        return false;
    }

    /**
     * T is inferred at the call site, so asking for the wrong type fails with ClassCastException
     * where the result is used, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T self() {
        return (T) this;
    }

    protected void showDialog() {
        // One dialog is built per screen and reused, so repeated calls don't stack dialogs.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.connecting));
        }
        if (!dialog.isShowing()) dialog.show();
    }

    protected void hideDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        mPresenter.detachView();
    }
}
