/*
 * Holds the state of the floating icon on the song list. Whether the icon shows comes from a
 * stored preference, and the one-shot animation event is seeded from the same value when the view
 * model is built. bralaroClicked launches the app whose package name is decoded from a resource,
 * or opens its store listing when it is not installed. Launching it records the preference and
 * hides the icon.
 */
package com.ralriren.ui.offline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.MusiXApp;
import com.mx.in.R;

import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.Base64Utils;
import app.util.EventLogger;
import app.util.PackageUtils;
import app.util.OneShotData;
import app.util.ToastUtils;
import app.util.Logger;

public class NameSortViewModel extends AndroidViewModel {

    public MediatorLiveData<Boolean> showIconLiveData;
    /**
     * Seeded once in the constructor; nothing in this class posts to it later.
     */
    public MediatorLiveData<OneShotData<Boolean>> animLiveData = new MediatorLiveData<>();

    public NameSortViewModel(@NonNull MusiXApp application) {
        super(application);

        showIconLiveData = new MediatorLiveData<>();
        // The icon shows until the "bralaro_has_opend" preference is true. The key must stay
        // spelled as stored, or the icon comes back for existing users.
        showIconLiveData.setValue(!AppPreferences.getBoolean("bralaro_has_opend", false));

        // The animation flag matches the initial visibility: true when the icon starts shown,
        // false once the preference is set.
        animLiveData.setValue(new OneShotData<>(showIconLiveData.getValue()));
    }

    public LiveData<OneShotData<Boolean>> getAnimLiveData() {
        return animLiveData;
    }

    public LiveData<Boolean> getShowIconLiveData() {
        return showIconLiveData;
    }

    public void bralaroClicked() {
        Bundle eventBundle = new Bundle();
        String decodePackageName = Base64Utils.decode(AppContext.getInstance().getString(R.string.x_url));
        Logger.d("NameSortViewModel", "decodePackageName: " + decodePackageName);
        if (PackageUtils.isInstalled(AppContext.getInstance(), decodePackageName)) {
            PackageUtils.openOtherApp(AppContext.getInstance(), decodePackageName);
            // Opening the app is what persists the preference and hides the icon.
            bralaroHasOpened();
            eventBundle.putString("action", "open");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + decodePackageName));
                // The store intent first targets a package decoded from a resource; if nothing
                // resolves, the package restriction is dropped, and if still nothing resolves, the
                // data is switched to the store's web listing so a browser can handle it.
                intent.setPackage(Base64Utils.decode(AppContext.getInstance().getString(R.string.g_url)));
                if (intent.resolveActivity(AppContext.getInstance().getPackageManager()) == null) {
                    intent.setPackage(null);
                    if (intent.resolveActivity(AppContext.getInstance().getPackageManager()) == null) {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + decodePackageName));
                    }
                }
                // The action is recorded before startActivity, so if starting fails the toast is
                // shown and the event is still logged.
                eventBundle.putString("action", "install");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show(AppContext.getInstance(), R.string.failed_download, Toast.LENGTH_LONG);
            }
            // If an exception is thrown before the action is recorded, the bundle has no action
            // and no event is logged.
            if (!TextUtils.isEmpty(eventBundle.getString("action"))) {
                EventLogger.logEvent("click_offline_bralaro_float", eventBundle);
            }
        }
    }

    public void bralaroHasOpened() {
        // The stored flag makes later instances start with the icon hidden; setValue has to run on
        // the main thread.
        AppPreferences.putBoolean("bralaro_has_opend", true);
        showIconLiveData.setValue(false);
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        public final MusiXApp app;

        public Factory(@NonNull MusiXApp application) {
            app = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a NameSortViewModel whatever class is requested, so this factory fits only
            // NameSortViewModel.class.
            return (T) new NameSortViewModel(app);
        }
    }
}
