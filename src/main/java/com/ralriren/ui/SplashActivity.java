package com.ralriren.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.MusiXApp;
import com.mx.in.R;

import app.prefs.AppPreferences;
import app.splash.ui.SplashUiController;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.util.PackageUtils;
import app.util.Logger;
import app.util.OneShotData;
import app.util.OtherAppOpenFilesWorker;
import app.util.PermissionUtils;

/**
 * 开屏页：当app已经运行时，再次启动不会重新进入开屏页，直接到MainActivity。
 */
public class SplashActivity extends AppCompatActivity {


    public int denyPermissionCount;
    public SplashUiController<?> splashUiController;
    public SplashViewModel viewModel;
    public Intent gotoIntent;


    public AlertDialog permissionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which is where registered activity lifecycle callbacks first
        // see this activity.
        int activityCount = ((MusiXApp) getApplication()).getActivityCount();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_loading);

        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        // Starts at -1 so denials count 0, 1, 2; the dialog appears on the third denied check,
        // when the count reaches 2.
        denyPermissionCount = -1;

        //监听插屏页面控件UI资源、加载广告、解析广告资源结果
        viewModel.getSplashUiControllerLiveData().observe(this, splashUiControllerOneShotData -> {
            if (null == splashUiControllerOneShotData) return;
            // LiveData redelivers its latest value to new observers, so only data not yet taken is
            // used.
            if (!splashUiControllerOneShotData.isGeted() && !isFinishing()) {
                splashUiController = splashUiControllerOneShotData.getData();
                final View splashView = splashUiController.loadSplashView(this);
                // A null view keeps the loading layout set above.
                if (null != splashView) {
                    setContentView(splashView);
                }
            }
        });
        viewModel.getNeedGoToIntentLiveData().observe(this, intentOneShotData -> {
            if (null == intentOneShotData) return;
            if (!intentOneShotData.isGeted()) {
                gotoIntent = intentOneShotData.getData();
                // The target intent is kept for gotoMain. Without the base permission, nothing
                // happens here.
                checkPermission();
            }
        });
        //解析第三方应用打开本app的本地音视频
        OtherAppOpenFilesWorker.analyzeIntent(getIntent());
        // 监听AD选择器Facebook
        final MusiXApp musiXApp = (MusiXApp) getApplication();
        musiXApp.getSplashFbShowLiveData().observe(this, new Observer<OneShotData<Boolean>>() {
            @Override
            public void onChanged(OneShotData<Boolean> booleanOneShotData) {
                if (null == booleanOneShotData) return;
                if (!booleanOneShotData.isGeted()) {
                    final Boolean booleanTempData = booleanOneShotData.getData();
                    if (Logger.debugEnabled) {
                        Log.i("FbSplashUiController", "getSplashFbShowLiveData booleanTempData result="+booleanTempData + ",splashUiController="+splashUiController);
                    }
                    if (booleanTempData) {
                        if (null != splashUiController) {
                            splashUiController.adClick();
                        }
                    } else {
                        if (null != splashUiController) {
                            //直接返回跳转到主页
                            splashUiController.setSkipText(AppContext.getInstance().getString(R.string.guide_skip));
                            // The jump runs on the main thread 10 ms later, after the skip text is
                            // set.
                            AppExecutors.getInstance().mainThreadExecuteDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    splashUiController.jumpToIntent();
                                }
                            }, 10);
                        }
                    }
                }
            }
        });
        EventLogger.logEvent("enter_mx");
        // If other activities already exist, this goes to MainActivity and finishes. The observers
        // above stay registered until onDestroy.
        needGotoMainDirectory(activityCount);
    }

    @Override
    public void onDestroy() {
        viewModel.getNeedGoToIntentLiveData().removeObservers(this);
        viewModel.getSplashUiControllerLiveData().removeObservers(this);
        MusiXApp musiXApp = (MusiXApp) getApplication();
        // This LiveData belongs to the application and outlives the activity.
        musiXApp.getSplashFbShowLiveData().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Logger.debugEnabled) {
            Logger.debug("requestPermission", "onResume=" + denyPermissionCount + ",getVersionCode=" + AppPreferences.getVersionCode());
        }
    }


    private void needGotoMainDirectory(int activityCount) {
        //进入主页：
        if (activityCount > 0) {
            startActivity(new Intent(new Intent(this, MainActivity.class)));
            finish();
        }
    }

    /**
     * Runtime permissions exist only from M. Below that they are granted at install, so it goes
     * straight on.
     */
    private void requestPermission() {
        // 授权结果回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ++denyPermissionCount;
                //拒绝次数达到2次时弹出提示框
                if (denyPermissionCount >= 2) {
                    // The dialog is built once and reused on later denials.
                    if (null == permissionDialog) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this).setMessage(R.string.need_permission)
                                .setNegativeButton(R.string.deny_permission, (DialogInterface dialog, int which) -> {
                                    finish();
                                });
                        builder.setPositiveButton(R.string.allow_permission, (DialogInterface dialog, int which) -> {
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            } catch (Exception e) {
                                if (Logger.debugEnabled) {
                                    Logger.debug("requestPermission", "e=" + e);
                                }
                                finish();
                            }
                        });
                        permissionDialog = builder.create();
                    }
                    // Not shown again while the activity is finishing or the dialog is already
                    // visible.
                    if (!isFinishing() && !permissionDialog.isShowing()) {
                        permissionDialog.show();
                    }
                } else {
                    // Below two denials, this only moves on if the base permission is already
                    // held. Otherwise it stays on the splash.
                    checkPermission();
                }
            } else {
                //已有权限，立即进入
                gotoMain();
            }
            if (Logger.debugEnabled) {
                Logger.debug("requestPermission", "denyPermissionCount="+denyPermissionCount);
            }
        } else {
            gotoMain();
        }
    }

    private void checkPermission() {
        if (PermissionUtils.hasBasePermission(this)) {
            // 有权限，进入主页
            gotoMain();
        }
    }

    private void gotoMain() {
        AppPreferences.initChannel();
        AppPreferences.putStringV2("current_x_name", PackageUtils.getMyVersionName());
        AppPreferences.putIntV2("current_x_code", PackageUtils.getMyIntVersionCode(AppContext.getInstance()));
        AppPreferences.setVersionCode(199);
        // With no target from the ad chooser, it falls back to MainActivity.
        if (null == gotoIntent) {
            gotoIntent = new Intent(this, MainActivity.class);
        }
        // setFlags replaces any flags already on the target intent, including one supplied by the
        // ad chooser.
        gotoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gotoIntent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 70001 re-run the permission flow.
        if (requestCode == 70001) {
            if (Logger.debugEnabled) {
                Logger.debug("requestPermission", "onRequestPermissionsResult="+denyPermissionCount);
            }
            requestPermission();
        }
    }
}
