// Stands in for XPopup (com.lxj.xpopup.core.BasePopupView): a FrameLayout holding the subclass's
// getImplLayoutId() layout, shown in a Dialog, or in a PopupWindow below the Builder's atView.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupView extends FrameLayout {
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public View atView;
    private final int popupGravity;
    private Dialog dialog;
    private PopupWindow popupWindow;

    /**
     * The gravity argument exists only in this stub; XPopup's BasePopupView is built from a
     * context alone.
     */
    protected BasePopupView(Context context, int popupGravity) {
        super(context);
        this.popupGravity = popupGravity;
    }

    protected abstract int getImplLayoutId();

    protected void initPopupContent() {
    }

    public BasePopupView show() {
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            initPopupContent();
        }
        // Any popup with an atView shows here as a drop-down PopupWindow, whatever its kind; in
        // XPopup only attach-style popups are placed against atView.
        if (atView != null) {
            if (popupWindow == null) {
                popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, dismissOnBackPressed);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(dismissOnTouchOutside);
            }
            popupWindow.showAsDropDown(atView);
            return this;
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            // A Dialog can't close on an outside touch while ignoring back, so back wins when they differ.
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            dialog.setCancelable(dismissOnBackPressed);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(popupGravity);
            window.setLayout(popupGravity == Gravity.CENTER ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
