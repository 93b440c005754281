/*
 * Builds one spinner-only Dialog the first time it is asked for and keeps it in the instance, so
 * either getter always returns that same dialog to show and dismiss.
 */
package com.ixvador.videodirect.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 网络请求时的圆形加载框。
 * Building it needs no Activity window, so services and adapters may create one; only show()
 * needs a screen.
 */
public class DialogUtils {
    private Context context;
    private Dialog roundDialog;

    public DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * Created lazily, once per DialogUtils; touches outside do not close it, but because only
     * setCanceledOnTouchOutside is changed, the back key can still cancel it.
     */
    public Dialog getLoading() {
        if (roundDialog == null) {
            roundDialog = new Dialog(context);
            roundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            roundDialog.setContentView(new ProgressBar(context));
            roundDialog.setCanceledOnTouchOutside(false);
        }
        return roundDialog;
    }

    public Dialog getRoundDialog() {
        return getLoading();
    }
}
