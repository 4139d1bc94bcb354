/*
 * Shows a full-width dialog pinned to the bottom of the screen that offers an audio or a video
 * download for one item. Everything it needs comes in through the constructor and is read later by
 * the click handlers set up in onCreate. Choosing audio, or video from any source other than
 * "ytb_web", goes through startDownload; choosing video from "ytb_web" opens a store listing
 * instead. Back presses and outside touches do not close it, so only the cancel view or one of the
 * two choices dismisses it.
 */
package com.ralriren.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.DownloadStarter;
import app.prefs.AppPreferences;
import app.util.DisplayUtils;
import app.util.EventLogger;
import app.util.WhatsAppShare;

import com.ralriren.ui.MainActivity;
import com.ralriren.ui.base.BaseFragment;
import com.mx.in.R;

/**
 * 用于针对下载时出现选择下载类型直接下载和跳转GP下载
 */
public class DownloadSelectDialog extends AppCompatDialog {

    public MainActivity hostActivity;

    public ConstraintLayout musicLayout;
    public ConstraintLayout mvLayout;
    public String sourceTag;
    public String videoId;
    public String fileNamePrefix;
    public String thumbnailUrl;
    public String musicInfo;
    public String mvInfo;
    public View anchorView;
    public BaseFragment hostFragment;//用于显示下载动画

    public String offerKey;
    public DoTaskCallback taskCallback;

    public int paddingPx;

    public DownloadSelectDialog(MainActivity hostActivity, String videoId, String fileNamePrefix, String thumbnailUrl, String audioInfo, String videoInfo, View anchorView, String from, BaseFragment hostFragment, String offerKey, DoTaskCallback taskCallback) {
        super(hostActivity);
        this.hostActivity = hostActivity;
        this.videoId = videoId;
        this.fileNamePrefix = fileNamePrefix;
        this.thumbnailUrl = thumbnailUrl;
        this.musicInfo = audioInfo;
        this.mvInfo = videoInfo;

        this.offerKey = offerKey;
        this.sourceTag = from;
        this.anchorView = anchorView;
        this.hostFragment = hostFragment;
        this.taskCallback = taskCallback;

        // Computed once, when the dialog is built: 16dp converted to pixels. onCreate uses it to
        // pad the left, right and bottom of the decor view.
        paddingPx = DisplayUtils.dip2px(16.0F);
    }

    private static final String RECM_VIDEO_APP_PKG_NAME_DEFAULT_VALUE = "com.videomate.af";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_select_dialog);

        Window window = getWindow();
        if (null != window) {
            final View decorView = window.getDecorView();
            // The top padding is zero, so the bottom-anchored dialog keeps a 16dp gap from the
            // screen's sides and bottom edge only.
            decorView.setPadding(paddingPx, 0, paddingPx, paddingPx);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //垂直方向显示在底部
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
        // The show event is logged on every creation, before any choice is made, tagged with the
        // same sourceTag as the click events.
        EventLogger.logEvent("show_download_pop", sourceTag);
        musicLayout = findViewById(R.id.dialog_music);
        if (null != musicLayout) {
            musicLayout.setOnClickListener(v -> {
                EventLogger.logEvent("click_download_music", sourceTag);
                startDownload(".m4a");
            });
        }

        mvLayout = findViewById(R.id.dialog_mv);
        AppCompatTextView downloadMvTextView = (AppCompatTextView)findViewById(R.id.download_video_tv);
        // Computed once here so that the video label and the video click behaviour below always
        // agree for the same sourceTag.
        final boolean isYtbSearch = TextUtils.equals(sourceTag, "ytb_web");
        if (null != downloadMvTextView) {
            if (isYtbSearch) {
                downloadMvTextView.setText(R.string.download_video);
            } else {
                downloadMvTextView.setText(R.string.download_mv);
            }
        }
        if (null != mvLayout) {
            mvLayout.setOnClickListener(v -> {
                if (isYtbSearch) {
                    // The package name is read from the "recm_video_app_pkg" preference, falling
                    // back to the constant above. It is appended to a market details URI, and the
                    // dialog is dismissed without starting any download.
                    WhatsAppShare.gotoGpMarket(hostActivity, "market://details?id="+AppPreferences.getStringV2("recm_video_app_pkg", RECM_VIDEO_APP_PKG_NAME_DEFAULT_VALUE));
                    dismiss();
                    EventLogger.logEvent("click_pull_ss", sourceTag);
                } else {
                    startDownload(".mp4");
                    EventLogger.logEvent("click_download_mv", sourceTag);
                }

            });
        }

        AppCompatTextView cancelDialog = (AppCompatTextView)findViewById(R.id.dialog_cancel);
        if (null != cancelDialog) {
            cancelDialog.setOnClickListener(v -> {
                dismiss();
            });
        }
        // With this off, neither a back press nor a touch outside closes the dialog.
        setCancelable(false);
    }

    /**
     * Any mediaType other than ".m4a" takes the video branch. The file name is prefix + type +
     * suffix: for example, prefix "song" gives "song.m4a.mxx" for audio and "song.mp4.mvx" for
     * video. The order is dismiss, then the host fragment's animation from anchorView, the
     * optional task callback, the offer prompt, and last the download request. hostFragment is
     * dereferenced without a check, so it must be non-null.
     */
    private void startDownload(String mediaType) {
        dismiss();
        hostFragment.startDownloadAnimation(anchorView, hostFragment);
        if (null != taskCallback) {
            taskCallback.startDoTask();
        }
        hostActivity.showOfferRecommend(offerKey);
        if (TextUtils.equals(mediaType, ".m4a")) {
            new DownloadStarter(hostActivity).startYTBDownload(videoId, fileNamePrefix + mediaType + ".mxx",
                    12, thumbnailUrl, musicInfo, sourceTag);
        } else {
            new DownloadStarter(hostActivity).startYTBDownloadMv(videoId, fileNamePrefix + mediaType + ".mvx",
                    12, thumbnailUrl, mvInfo, sourceTag);
        }
    }

    /**
     * Called once per download start, before the download request is made; passing null skips it.
     */
    public interface DoTaskCallback {
        void startDoTask();
    }
}
