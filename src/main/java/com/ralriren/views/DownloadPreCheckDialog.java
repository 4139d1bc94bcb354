/*
 * Shows a bottom-anchored, non-cancelable notice for the download pre-check. It defaults to the
 * no-space message, and setContent can replace it after creation. The OK button and close icon
 * both simply dismiss.
 */
package com.ralriren.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.mx.in.R;

import app.util.DisplayUtils;

public class DownloadPreCheckDialog extends AppCompatDialog {

  public Activity activity;
  public int padding;
  public AppCompatTextView contentText;

  public DownloadPreCheckDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    this.padding = DisplayUtils.dip2px(16);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.download_pre_check_dialog);
    Window window = getWindow();
    if (null != window) {
      View decorView = window.getDecorView();
      // The top inset is zero while the sides and bottom get 16dp.
      decorView.setPadding(padding, 0, padding, padding);
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.gravity = Gravity.BOTTOM;
      window.setAttributes(params);
    }

    AppCompatButton button = findViewById(R.id.dialog_ok);
    if (button != null) {
      button.setOnClickListener(v -> {
          dismiss();
      });
    }

    contentText = findViewById(R.id.dialog_content);
    if (contentText != null) {
      // Default text, shown unless setContent is called after onCreate.
      contentText.setText(R.string.download_pre_check_no_space);
    }

    AppCompatImageView closeIcon = findViewById(R.id.close_dialog);
    if (closeIcon != null) {
      closeIcon.setOnClickListener(v -> {
        dismiss();
      });
    }

    setCancelable(false);

  }

  /**
   * Takes a string resource id. It only takes effect once onCreate has bound contentText; an
   * earlier call is silently ignored and the default message shows.
   */
  public void setContent(int content) {
    if (contentText != null) {
      contentText.setText(content);
    }
  }
}
