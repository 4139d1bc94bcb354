/*
 * Drives picture-in-picture for one activity. It checks device support and the picture-in-picture
 * app-op, then builds PictureInPictureParams holding a single play or pause RemoteAction, plus an
 * aspect ratio when one is in range, and enters PiP. Tapping that action broadcasts controlAction
 * with a controlType extra. controlReceiver handles it while the window is in PiP: it calls the
 * PlaybackListener and swaps the button to the opposite action. The host must forward
 * onPictureInPictureModeChanged and activity results, because receiver registration and the
 * returnedFromSettings flag depend on those calls.
 */
package player.pip;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.util.Rational;

import app.util.Logger;
import player.res.DrawableRes2;
import player.res.StringRes;

import java.util.ArrayList;

public class PipController
{

    /**
     * Activity that owns the PiP window; the constructor dereferences it on O and later, so it
     * must be non-null there.
     */
    public Activity activity;

    /**
     * Target of play and pause commands from controlReceiver; it is not null-checked there, so it
     * must be set before the receiver can fire.
     */
    public PlaybackListener listener;


    /**
     * Request code for the settings screen launched by openPIPSettings; onActivityForResult
     * compares against it.
     */
    public final int requestCode = 10009;
    /**
     * Shared by the PendingIntent built in updatePictureInPictureActions and the IntentFilter
     * registered in onPictureInPictureModeChanged; if the two strings differed, taps on the PiP
     * button would never reach the receiver.
     */
    public final String controlAction = "video.player.control";
    public final String extraControlType = "controlType";
    /**
     * controlPause is 0, the same value getIntExtra returns when the extra is absent, so a
     * controlAction broadcast with no controlType is handled as pause.
     */
    public final int controlPlay = 1; //播放
    public final int controlPause = 0;//暂停


    /**
     * Separate request codes keep the play and pause PendingIntents apart: both wrap an Intent
     * with the same action, and getBroadcast with flags 0 returns an existing matching
     * PendingIntent without replacing its extras, so a shared code could carry a stale
     * controlType.
     */
    public final int playRequestCode = 1;
    public final int pauseRequestCode = 2;
    /**
     * Set by onActivityForResult and cleared by enterPicInPic; public so the host can read it.
     */
    public boolean returnedFromSettings = false;
    /**
     * Last mode passed to onPictureInPictureModeChanged.
     */
    public boolean inPipMode = false;
    //用来判断是否有画中画权限
    public AppOpsManager appOpsManager;
    /**
     * Fixed package string used both as the app-op package in isPIPAllowed and in the package: Uri
     * that openPIPSettings sends.
     */
    public String packageName = "com.mx.in";


    /**
     * Guard before calls that need a live window: false for a null, destroyed or finishing
     * activity. With trace on, every call logs the activity at error level.
     */
    private boolean activityIsRunning()
    {
        if (Logger.traceEnabled)
        {
            Logger.error("PiPManager", "activity=" + activity);
        }
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }


    public PipController(Activity activity, PlaybackListener listener)
    {
        this.activity = activity;
        this.listener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Fetched only on O (API 26) and later, matching the branches in isPIPAllowed; below O
            // the field stays null and isPIPAllowed returns false without touching it.
            appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        }
    }

    /**
     * 进入画中画模式前，始终判断是否具有画中画权限
     */
    public boolean isPIPAllowed()
    {
        // True only when the picture-in-picture app-op is MODE_ALLOWED for this process uid and
        // packageName. Q and later use unsafeCheckOpNoThrow, O to P use checkOpNoThrow; below O,
        // or if either call throws, the result is false.
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            { // 29
                return appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), packageName)== AppOpsManager.MODE_ALLOWED;
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            { // 26
                return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), packageName)== AppOpsManager.MODE_ALLOWED;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return false;
    }


    public void onActivityForResult(int requestCode)
    {
        /**
         * 从画中画设置页返回后做标记
         */
        if (requestCode == this.requestCode)
        {
            // Reached only for the code openPIPSettings uses; other results leave the flag alone.
            returnedFromSettings = true;
        }
    }

    public void onPictureInPictureModeChanged(boolean inPipMode)
    {
        // Stored before the try, so the flag reflects the new mode even if registering or
        // unregistering throws.
        this.inPipMode = inPipMode;
        try
        {
            // Registering needs a live activity, but unregistering only a non-null one, so the
            // receiver is still removed while the activity finishes. If it was never registered,
            // unregisterReceiver throws IllegalArgumentException, which the catch swallows.
            if (inPipMode ? activityIsRunning() : activity != null)
            {
                if (inPipMode)
                {
                    activity.registerReceiver(controlReceiver, new IntentFilter(controlAction));
                }
                else
                {
                    activity.unregisterReceiver(controlReceiver);
                }
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Both the API level and the system feature are required; short-circuiting means the package
     * manager is never queried below N.
     */
    public boolean isPIPSupported()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public void enterPicInPic(boolean is_playing, int view_aspect_width_ratio, int duration)
    {
        // Same work as updatePicInPic; clearing the flag afterwards lets a later return from
        // settings be detected afresh.
        updatePicInPic(is_playing, view_aspect_width_ratio, duration);
        returnedFromSettings = false;
    }

    public void updatePicInPic(boolean is_playing, int view_aspect_width_ratio, int duration)
    {
        // Shows the action opposite to the current state: a pause button while playing, a play
        // button otherwise. view_aspect_width_ratio and duration become the numerator and
        // denominator of the aspect ratio. Below O the params step does nothing, so on N and N_MR1
        // the window opens with no actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activityIsRunning())
        {
            //update android8.0 pip action
            if (is_playing)
            {
                updatePictureInPictureActions(
                        Icon.createWithResource(activity, DrawableRes2.ic_video_pause),
                        activity.getString(StringRes.pause),
                        controlPause,
                        pauseRequestCode,
                        view_aspect_width_ratio,
                        duration);
            }
            else
            {
                updatePictureInPictureActions(
                        Icon.createWithResource(activity, DrawableRes2.ic_video_play),
                        activity.getString(StringRes.play_ui_new_title),
                        controlPlay,
                        playRequestCode,
                        view_aspect_width_ratio,
                        duration);
            }
            // Runs on every update, not only the first, and after the params were applied, so the
            // window opens with the new action.
            activity.enterPictureInPictureMode();
        }
    }

    public void openPIPSettings()
    {
        try
        {
            Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    Uri.parse("package:" + packageName));
            // Launched only when some activity resolves the intent, so a device without this
            // settings screen does nothing instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null)
            {
                activity.startActivityForResult(intent, this.requestCode);
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Handles taps on the PiP action. This one instance is both registered and unregistered in
     * onPictureInPictureModeChanged; unregistering only works with the same object that was
     * registered.
     */
    public BroadcastReceiver controlReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Logger.traceEnabled)
            {
                Logger.error("PiPManager", "playReceiver intent=" + intent);
            }
            if (intent == null)
            {
                return;
            }
            if (controlAction.equals(intent.getAction()))
            {
                // A missing extra yields 0, which equals controlPause.
                int controlType = intent.getIntExtra(extraControlType, 0);

                if (Logger.traceEnabled)
                {
                    Logger.error("PiPManager", "playReceiver controlType=" + controlType);
                }
                if (controlType == controlPlay)
                {
                    // Play order: playback resumes first, then the button swaps to pause. Passing
                    // 0 for both size values skips the aspect-ratio step in this update.
                    listener.startVideoPlayer();
                    // This M check is looser than the O check inside
                    // updatePictureInPictureActions, which is what actually gates the update.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        updatePictureInPictureActions(
                                Icon.createWithResource(activity, DrawableRes2.ic_video_pause),
                                activity.getString(StringRes.pause),
                                controlPause,
                                pauseRequestCode,
                                0,
                                0);
                    }
                }
                else if (controlType == controlPause)
                {
                    // Pause runs in reverse order: the button becomes play before the listener
                    // pauses.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        updatePictureInPictureActions(
                                Icon.createWithResource(activity, DrawableRes2.ic_video_play),
                                activity.getString(StringRes.play_ui_new_title),
                                controlPlay,
                                playRequestCode,
                                0,
                                0);
                    }
                    listener.pauseVideoPlayer();
                }
            }
        }
    };


    private void updatePictureInPictureActions(Icon icon, String title, int controlType, int requestCode, int view_aspect_width_ratio, int duration)
    {
        // Builds params holding exactly one RemoteAction that broadcasts controlAction with
        // controlType, sets an aspect ratio when one is given and in range, and applies the params
        // without entering PiP. Does nothing below O or when the activity is not running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activityIsRunning())
        {
            ArrayList<RemoteAction> actions = new ArrayList<>();
            PendingIntent intent =
                    PendingIntent.getBroadcast(
                            activity,
                            requestCode,
                            new Intent(controlAction).putExtra(extraControlType, controlType),
                            0);
            final PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
            // The title doubles as the content description.
            actions.add(new RemoteAction(icon, title, title, intent));
            params.setActions(actions);

            // A zero height is skipped, so neither the Rational nor the float division ever sees a
            // zero denominator.
            if (duration != 0)
            {
                try
                {
                    // Rational reduces the fraction. Width 1920 and height 1080 give 16/9, a float
                    // of about 1.778, which is in range and applied. 2400 by 1000 gives 2.4, above
                    // 2.39, so these params carry no ratio.
                    Rational aspectRatio = new Rational(view_aspect_width_ratio, duration);
                    float aspectRation_1 = ((float) view_aspect_width_ratio / duration) * 1.0f;
                    if (Logger.traceEnabled)
                    {
                        Logger.error("PiPManager", "width=" + view_aspect_width_ratio
                                + ",height=" + duration
                                + ",getNumerator=" + aspectRatio.getNumerator()
                                + ",getDenominator=" + aspectRatio.getDenominator()
                                + ",aspectRation=" + aspectRation_1);
                    }
                    double maxAspectRatio_1 = 2.39;
                    double miniAspectRatio_1 = 0.41841004184100417;
                    // Closed range: a ratio equal to either bound is still applied, and anything
                    // outside leaves the ratio unset.
                    if (aspectRation_1 >= miniAspectRatio_1 && aspectRation_1 <= maxAspectRatio_1)
                    {
                        params.setAspectRatio(aspectRatio);
                    }
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }

            // 不设置画中画关联的区域（可用于切换前后的平滑过渡效果）
            params.setSourceRectHint(null);

            // setPictureInPictureParams updates an open PiP window and is also used the next time
            // PiP is entered.
            activity.setPictureInPictureParams(params.build());
        }
    }


}
