/*
 * Base class for the app's fragments that reaches the hosting MainActivity and its
 * MusicPlayerService through helper methods, so subclasses can navigate, share, toast, control
 * playback and start downloads. Most activity-bound helpers first check getMainActivity() for null
 * and do nothing when the fragment is detached. onCreate prepares the shared rotation animation,
 * the time formatter and two colours, so stringForTime and the colour fields can only be used
 * after it has run. Downloads go through preCheckCanDownload, which may show the WhatsApp share
 * dialog, whose button updates today's counters in AppPreferences. The heartbeat effect chains a
 * fade-out, an image swap with fade-in, then a pulsing scale, and checks the lifecycle before each
 * step.
 */
package com.ralriren.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ralriren.MusiXApp;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.ui.MainActivity;
import com.ralriren.ui.MainFragment;
import com.ralriren.ui.downloader.DownloaderFragment;
import com.ralriren.views.DownloadSelectDialog;
import com.mx.in.R;

import app.anim.DownloadAnimation;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.DateUtils;
import app.util.DownloadChecker;
import app.util.EventLogger;
import app.util.Logger;
import app.util.WhatsAppShare;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseFragment extends Fragment {

    /**
     * One full turn per second around the view's centre, repeating forever; built once in onCreate
     * and shared by subclasses that show spinners.
     */
    public Animation rotateAnimation;
    /**
     * Backing buffer for formatter; stringForTime clears it before each use, so the String it
     * returns is only a snapshot.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public int accentColor;
    public int whiteColor;

    public BaseFragment() {
    }

    /**
     * Uses the activity's Application when attached, otherwise the one from AppContext; any
     * Throwable from the first path also falls back to AppContext.
     */
    public MusiXApp getApp() {
        try {
            return (MusiXApp) (getMainActivity() != null ? getMainActivity().getApplication() : AppContext.getInstance().getApplicationContext());
        } catch (Throwable e) {
        }
        return (MusiXApp) AppContext.getInstance().getApplicationContext();
    }

    /**
     * Checks the fragment itself, then up to five ancestors, and returns the first MainFragment
     * found. A null parent before a match throws NullPointerException, which is caught, so a
     * shallower tree without a MainFragment gives null.
     */
    public MainFragment getMainFragment(Fragment fragment) {
        MainFragment mainFragment = null;
        try {
            if (fragment instanceof MainFragment) {
                mainFragment = (MainFragment) fragment;
            } else if (fragment.getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment().getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment().getParentFragment();
            }
        } catch (Exception e) {
        }
        return mainFragment;
    }

    /**
     * Same walk as getMainFragment but for DownloaderFragment: the fragment itself plus up to five
     * ancestors, null when none matches or a parent is missing.
     */
    public DownloaderFragment getDownloaderFragment(Fragment fragment) {
        DownloaderFragment mainFragment = null;
        try {
            if (fragment instanceof DownloaderFragment) {
                mainFragment = (DownloaderFragment) fragment;
            } else if (fragment.getParentFragment() instanceof DownloaderFragment) {
                mainFragment = (DownloaderFragment) fragment.getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment() instanceof DownloaderFragment) {
                mainFragment = (DownloaderFragment) fragment.getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment() instanceof DownloaderFragment) {
                mainFragment = (DownloaderFragment) fragment.getParentFragment().getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment() instanceof DownloaderFragment) {
                mainFragment = (DownloaderFragment) fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment().getParentFragment() instanceof DownloaderFragment) {
                mainFragment = (DownloaderFragment) fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment().getParentFragment();
            }
        } catch (Exception e) {
        }
        return mainFragment;
    }

    public String getInputText(AppCompatEditText editText) {
        // Trimmed text, or "" when the field holds no Editable, so callers can test isEmpty()
        // without a null check.
        return editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    public void initFragments() {
    }

    /**
     * Logs a screen view only when the fragment becomes visible, under the name from getScreenName
     * (null unless a subclass overrides it).
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (Logger.debugEnabled) {
            Logger.debug("BaseFragment", getClass().getSimpleName() + " is visible to user:" + isVisibleToUser);
        }
        if (isVisibleToUser) {
            EventLogger.screenView(getScreenName());
        }
    }

    public String getScreenName() {
        return null;
    }

    public String getTitle() {
        return "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Routes the framework's visibility hint into onVisibilityChangedToUser, so subclasses
        // override that method rather than this one.
        onVisibilityChangedToUser(isVisibleToUser);
    }

    public void toastMsg(String msg) {
        // Uses the AppContext instance rather than the fragment's own context for the toast.
        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toastMsg(int resId) {
        // getString needs the fragment to be attached, unlike toastMsg(String).
        toastMsg(getString(resId));
    }

    public MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    public void goBack() {
        if (getMainActivity() != null) {
            getMainActivity().onBackPressed();
        }
    }

    public void navigation(int actionId) {
        if (getMainActivity() != null) {
            getMainActivity().navigation(actionId);
        }
    }

    public void navigation(int actionId, Bundle args) {
        if (getMainActivity() != null) {
            getMainActivity().navigation(actionId, args);
        }
    }

    public MusicPlayerService getMusicPlayService() {
        return getMainActivity().getMusicService();
    }

    public boolean isNetworkNetAvailable(String logTag) {
        return AppContext.isNetworkNetAvailable(logTag);
    }

    public void showToolbar(boolean show) {
        if (getMainActivity() != null) {
            getMainActivity().showToolbar(show);
        }
    }

    public void shareAppSelf() {
        if (getMainActivity() != null) {
            getMainActivity().shareAppSelf();
        }
    }

    /**
     * Logs the share with the "discover" source, then uses the same text as doWaShare(musicName,
     * artistName).
     */
    public void doDiscoverWaShare(String musicName, String artistName) {
        EventLogger.logEvent("whatapp_share_music_link", "discover");
        doWaShare(musicName, artistName);
    }

    public void doWaShare() {
        try {
            // A detached fragment makes getMainActivity() null; the resulting exception is caught
            // and logged, so no share starts.
            WhatsAppShare.shareWithWhatsApp(getMainActivity(), getMainActivity().getShareAppSelfUrl());
        } catch (Throwable e) {
            Log.e("BaseFragment", "doWaShare e=" + e);
        }
    }

    public void doWaShare(String videoName) {
        try {
            // The share text is formatted with Locale.US, with the video name first and the host
            // URL second.
            WhatsAppShare.shareWithWhatsApp(getMainActivity(), String.format(Locale.US, getString(R.string.share_music_content), videoName, getMainActivity().getAppShareHostUrl()));
        } catch (Throwable e) {
            Log.e("BaseFragment", "doWaShare e=" + e);
        }
    }

    public void doWaShare(String musicName, String artistName) {
        try {
            // The artist name fills the first slot and the music name the second, then the host
            // URL.
            WhatsAppShare.shareWithWhatsApp(getMainActivity(), String.format(Locale.US, getString(R.string.share_artist_music_content), artistName, musicName, getMainActivity().getAppShareHostUrl()));
        } catch (Throwable e) {
            Log.e("BaseFragment", "doWaShare e=" + e);
        }
    }

    /**
     * Built on the first showWAShareDialog call and reused afterwards, so later calls reuse the
     * first view and its listeners.
     */
    public AlertDialog shareDialog;

    public void startDownloadAnimation(View srcView) {
        startDownloadAnimation(srcView, this, null);
    }

    public void startDownloadAnimation(View srcView, Runnable callback) {
        startDownloadAnimation(srcView, this, callback);
    }

    public void startDownloadAnimation(View srcView, Fragment fragment) {
        startDownloadAnimation(srcView, fragment, null);
    }

    /**
     * Exceptions from the animation are printed and swallowed so that a failed effect never stops
     * the download flow; callback is passed on to DownloadAnimation unchanged.
     */
    public void startDownloadAnimation(View srcView, Fragment fragment, Runnable callback) {
        try {
            new DownloadAnimation().startAnimation(fragment, srcView, getMainActivity(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWAShareDialog() {
        final MainActivity mainActivity = getMainActivity();
        // The dialog cannot be built or shown over a missing or finishing activity.
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.force_do_share_dialog, null);
        if (shareDialog == null) {
            shareDialog = new AlertDialog.Builder(mainActivity).setView(dialogView).setCancelable(true).create();

        }
        // A fresh flag per call, read by the dismiss listener below: a dismissal without a button
        // press is logged as "close".
        AtomicBoolean clickBtn = new AtomicBoolean(false);
        // Replacing the listener on each call binds it to this call's flag, not an earlier one.
        shareDialog.setOnDismissListener((dialog) -> {
            if (!clickBtn.get()) {
                EventLogger.logEvent("show_5d1_pop", "close");
            }
        });
        if (!mainActivity.isFinishing()) {
            // Prevents a second show() and a second button listener while the dialog is already
            // open.
            if (!shareDialog.isShowing()) {
                shareDialog.show();
                // The dialog keeps the view it was first built with, so the button is looked up
                // in the dialog, not in this call's freshly inflated view.
                shareDialog.findViewById(R.id.dialog_ok).setOnClickListener((btn) -> {
                    WhatsAppShare.shareWithWhatsApp(mainActivity, mainActivity.getShareAppSelfUrl());
                    EventLogger.logEvent("show_5d1_pop", "to_share");
                    // Set before dismiss(), because dismissing runs the dismiss listener at once
                    // and it must see the press to skip the "close" event.
                    clickBtn.set(true);
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    // Once the user shares, today's download click count resets to 0, the number
                    // of forced-share prompts shown today goes up by one, and today's date is
                    // stored as yyyyMMdd.
                    AppPreferences.setTodayClickDownloadCount(0);
                    AppPreferences.setTodayHadShowForceShareCount(AppPreferences.getTodayHadShowForceShareCount() + 1);
                    AppPreferences.setTodayShowForceShareTime(DateUtils.getLocalDate(System.currentTimeMillis(), "yyyyMMdd"));
                });
            }
        }
    }

    /**
     * Returns false when DownloadChecker rejects the activity, or when a forced share is due, in
     * which case the share dialog is shown; only true lets the caller continue the download.
     */
    public boolean preCheckCanDownload() {
        if (!DownloadChecker.check(getMainActivity())) {
            return false;
        }
        if (DownloadChecker.checkNeedShowForceShareDialog()) {
            showWAShareDialog();
            return false;
        }
        return true;
    }

    public void showDownloadSelectDialog(String videoId, String pathSaveName, String musicName, String thumbnail, String duration, View srcView, String screenName, BaseFragment movedFragment, String saveToFilePath, DownloadSelectDialog.DoTaskCallback doTaskCallback) {
        // A missing or finishing activity cannot host the dialog, so the request is dropped.
        if (getMainActivity() == null || getMainActivity().isFinishing()) {
            return;
        }
        DownloadSelectDialog downloadSelectDialog = new DownloadSelectDialog(getMainActivity(), videoId, pathSaveName, musicName, thumbnail, duration, srcView, screenName, movedFragment, saveToFilePath, doTaskCallback);
        downloadSelectDialog.show();
    }

    /**
     * Formats milliseconds as m:ss with two-digit fields, adding hours only when there are any.
     * Example: 3,725,000 ms gives 3725 s, so hours 1, minutes 2, seconds 5, giving "1:02:05";
     * 65,000 ms gives "01:05". Needs formatter from onCreate.
     */
    public String stringForTime(int timeMs) {
        int totalEnableSeconds = timeMs / 1000;
        int seconds = totalEnableSeconds % 60;
        int minutes = (totalEnableSeconds / 60) % 60;
        int hours = totalEnableSeconds / 3600;
        // The Formatter appends to formatBuilder, so without this reset each result would contain
        // every earlier one.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                .toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public boolean isOnlinePlay() {
        // Returns false when there is no service, so callers do not need a null check.
        return getMusicPlayService() != null ? getMusicPlayService().isOnlinePlay() : false;
    }

    public void nextPlayMusic() {
        // Each playback control is a no-op when the service is missing; true is passed through
        // unchanged to nextMusic and preMusic.
        if (getMusicPlayService() != null) getMusicPlayService().nextMusic(true);
    }

    public void prePlayMusic() {
        if (getMusicPlayService() != null) getMusicPlayService().preMusic(true);
    }

    public void playOrPause() {
        if (getMusicPlayService() != null) getMusicPlayService().playOrPause();
    }

    public void closePlayMusic() {
        if (getMusicPlayService() != null) getMusicPlayService().closeMusicPlay();
    }

    public void changeRepeatMode() {
        if (getMusicPlayService() != null) getMusicPlayService().changeRepeatMode();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept if already set, so a subclass or an earlier onCreate on the same instance keeps its
        // animation object.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
        formatBuilder = new StringBuilder();
        // Uses the device's default locale for stringForTime, unlike the Locale.US used for the
        // share text.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        accentColor = getResources().getColor(R.color.colorAccent);
        whiteColor = getResources().getColor(R.color.white);
    }

    /**
     * No-op listener so that the anonymous listeners below override only the callbacks they need.
     */
    public static class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public boolean fragmentLifecycleCanUse() {
        // True in STARTED or RESUMED; the heartbeat chain uses it to stop starting animations on a
        // fragment that is stopping or gone.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Last stage of the heartbeat chain: a pulse between 0.8 and 1.2 scale around the centre, 800
     * ms per run, eight repeats reversing direction, so 9 runs or 7.2 s in total.
     */
    private void hearBeatAnimation(ImageView view, BaseFragment fragment) {
        if (Logger.debugEnabled) {
            Logger.error("BaseFragment", "hearBeatAnimation fragment=" + fragment + ",fragmentLifecycleCanUse=" + fragment.fragmentLifecycleCanUse());
        }
        if (!fragment.fragmentLifecycleCanUse()) {
            return;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(8);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                // On start and on each repeat the lifecycle is checked again, and the pulse is
                // cancelled once the fragment falls below STARTED.
                if (!fragment.fragmentLifecycleCanUse()) {
                    view.clearAnimation();
                    animation.cancel();
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Clearing the animation when the pulse ends leaves the view without a running
                // animation.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                super.onAnimationRepeat(animation);
                if (!fragment.fragmentLifecycleCanUse()) {
                    view.clearAnimation();
                    animation.cancel();
                    return;
                }
            }
        });
        view.startAnimation(scaleAnimation);
    }

    public void playHeartbeatAnimation(ImageView imageView, BaseFragment fragment) {
        playHeartbeatAnimation(imageView, R.drawable.svg_whatsapp, fragment);
    }

    /**
     * The fragment passed in, which may differ from this one, decides whether each stage may run.
     * The try/catch covers only starting the fade-out, since the later stages are started from
     * animation listeners.
     */
    public void playHeartbeatAnimation(ImageView imageView, int targetImageResId, BaseFragment fragment) {
        if (Logger.debugEnabled) {
            Logger.error("BaseFragment", "playHeartbeatAnimation fragment=" + fragment + ",fragmentLifecycleCanUse=" + fragment.fragmentLifecycleCanUse());
        }
        if (!fragment.fragmentLifecycleCanUse()) {
            return;
        }
        try {
            hideOriginViewAnimation(imageView, targetImageResId, fragment);
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.error("BaseFragment", "playHeartbeatAnimation e=" + e);
            }
        }
    }

    /**
     * First stage: fades the current image out over 500 ms, then, if the fragment is still
     * STARTED, hands over to showTargetViewAnimation.
     */
    private void hideOriginViewAnimation(ImageView imageView, int targetImageResId, BaseFragment fragment) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (Logger.debugEnabled) {
                    Logger.error("BaseFragment", "hideOriginViewAnimation fragment=" + fragment + ",isVisible=" + fragment.isVisible() + ",fragmentLifecycleCanUse=" + fragment.fragmentLifecycleCanUse() + ",isDetached=" + fragment.isDetached() + ",isRemoving=" + fragment.isRemoving());
                }
                if (!fragment.fragmentLifecycleCanUse()) {
                    return;
                }
                showTargetViewAnimation(imageView, targetImageResId, fragment);
            }
        });
        imageView.startAnimation(alphaAnimation);
    }

    /**
     * Second stage: swaps in the target image before fading it in over 500 ms, so the new picture
     * appears from transparent; afterwards it starts the pulse if the lifecycle still allows.
     */
    private void showTargetViewAnimation(ImageView imageView, int targetImageResId, BaseFragment fragment) {
        imageView.setImageResource(targetImageResId);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (Logger.debugEnabled) {
                    Logger.error("BaseFragment", "showTargetViewAnimation fragment=" + fragment + ",fragmentLifecycleCanUse=" + fragment.fragmentLifecycleCanUse());
                }
                if (!fragment.fragmentLifecycleCanUse()) {
                    return;
                }
                hearBeatAnimation(imageView, fragment);
            }
        });
        imageView.startAnimation(alphaAnimation);
    }
}
