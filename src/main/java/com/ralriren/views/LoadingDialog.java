/*
 * Shows a centred 180×200dp loading dialog on a black background drawable that a back press or an
 * outside touch cannot close.
 */
package com.ralriren.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import app.util.DisplayUtils;

import com.mx.in.R;

public class LoadingDialog extends AppCompatDialog {
    public Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Both sizes are converted with the activity's display metrics, so the box keeps the
            // same dp size on every screen density.
            attributes.width = DisplayUtils.dip2px(activity, 180.0F);
            attributes.height = DisplayUtils.dip2px(activity, 200.0F);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.drawable.xt_bg_black);
            window.setAttributes(attributes);
        }
        // Because cancelling is off, the caller must dismiss the dialog itself.
        setCancelable(false);
    }
}
