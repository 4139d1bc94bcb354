/*
 * Shows a bottom-anchored dialog that takes a title and creates an empty playlist row with it. The
 * OK handler rejects an empty title on the main thread. It then moves to the disk executor to
 * check existing names for an exact duplicate and to enforce the configured playlist count before
 * inserting. Results are reported with toasts posted to the main thread. A text watcher caps the
 * title at 30 characters as it is typed.
 */
package com.ralriren.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.PlayListEntity;
import com.mx.in.R;

import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.DisplayUtils;
import app.util.ToastUtils;

import java.util.List;
import java.util.Locale;

public class CreatePlayListDialog extends AppCompatDialog {

  /**
   * Returns "" when the field is not yet bound or has no Editable, so the click handler treats
   * both cases as an empty title.
   */
  private String getEditText() {
    if (editText != null && editText.getText() != null) {
      return  editText.getText().toString();
    }
    return "";
  }

  public Activity activity;
  public AppCompatEditText editText;
  public int padding;
  public CreatePlayListDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    this.padding = DisplayUtils.dip2px(16);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.create_playlist_dialog);
    Window window = getWindow();
    if (null != window) {
      View decorView = window.getDecorView();
      decorView.setPadding(padding, padding, padding, padding);
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.gravity = Gravity.BOTTOM;
      window.setAttributes(params);
    }

    AppCompatButton button = findViewById(R.id.ok_btn);
    if (button != null) {
      button.setOnClickListener(v -> {
        // Read once on the main thread. The background lambda captures this string, so edits made
        // after the tap do not change what is saved.
        String editText = getEditText();
        if (TextUtils.isEmpty(editText)) {
          ToastUtils.show(AppContext.getInstance(), R.string.input_playlist_title, Toast.LENGTH_SHORT);
        } else {
          AppExecutors.getInstance().diskIo().execute(() -> {
            List<String> playListNameList = AppDatabase.getInstance(activity).playListDao().getMusicPlayListName();
            // The duplicate test uses List.contains, so it is exact and case-sensitive: "Rock" and
            // "rock" are both allowed.
            if (!playListNameList.isEmpty()) {
              if (playListNameList.contains(editText)) {
                AppExecutors.getInstance().mainThread().execute(() -> {
                  ToastUtils.show(AppContext.getInstance(), R.string.playlist_title_exists, Toast.LENGTH_SHORT);
                });
                return;
              }
            }
            // The number of existing names is compared with a preference limit that defaults to
            // 200. With 200 playlists and limit 200 the new one is refused. Unlike the duplicate
            // path, which leaves the dialog open for another try, this path also closes the
            // dialog.
            int limitCount = AppPreferences.getIntNeedReturn("max_playlist_count", 200);
            if (playListNameList.size() >= limitCount) {
              AppExecutors.getInstance().mainThread().execute(() -> {
                ToastUtils.show(AppContext.getInstance(), String.format(Locale.US, activity.getString(R.string.over_playlist_max_count), limitCount) , Toast.LENGTH_SHORT);
              });
              dismiss();
              return;
            }
            // Only the add time and title are set, so the row holds no music.
            PlayListEntity entity = new PlayListEntity();
            entity.setAddTime(System.currentTimeMillis());
            entity.setList_title(editText);
            AppDatabase.getInstance(activity).playListDao().add(entity);
            AppExecutors.getInstance().mainThread().execute(() -> {
              ToastUtils.show(AppContext.getInstance(), R.string.create_playlist_success, Toast.LENGTH_SHORT);
            });
            dismiss();
          });
        }
      });
    }

    AppCompatImageView closeIcon = findViewById(R.id.close_dialog);
    if (closeIcon != null) {
      closeIcon.setOnClickListener(v -> {
        dismiss();
      });
    }

    editText = findViewById(R.id.new_playlist_et);
    if (editText != null) {
      editText.addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
          String str = s.toString();
          // playlist titles are limited to 30 characters
          if (s.length() > 30) {
            ToastUtils.show(AppContext.getInstance(), R.string.can_not_30_length, Toast.LENGTH_SHORT);
            editText.setText(str.substring(0, 30));
            editText.setSelection(30);
          }
        }
      });
    }

    // Unlike the add dialog, back presses and outside touches close this one.
    setCancelable(true);

  }
}
