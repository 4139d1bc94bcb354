/*
 * Shows an in-app notification that invites the user to share the app with friends, and on click
 * opens a system chooser with a share intent carrying formatted share text. The notification is
 * fed by a LiveData of one-shot Boolean events, which goes to the base class together with the
 * host activity. These overrides supply the base class with the title, the launcher icon, a custom
 * layout and the click handling.
 */
package com.ralriren.share.rcmd;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.ralriren.offer.rcmd.MxInternalNotification;
import com.mx.in.R;

import app.prefs.AppPreferences;
import app.util.DisplayUtils;
import app.util.Logger;
import app.util.OneShotData;
import app.util.WhatsAppShare;

import java.util.Locale;

/**
 * 应用内通知：邀请用户把应用分享给好友，点击后拉起自分享流程
 */
public class ShareMeInternalNotification extends MxInternalNotification<Boolean> {

    public ShareMeInternalNotification(FragmentActivity fragmentActivity, LiveData<OneShotData<Boolean>> liveData) {
        super(fragmentActivity, liveData);
    }

    private String getShareAppSelfUrl() {
        // The share_app_content resource is a format pattern that takes the share host from
        // preferences as its argument. Locale.US keeps the formatting the same whatever the device
        // locale is.
        return String.format(Locale.US, hostActivity.getString(R.string.share_app_content), AppPreferences.getShareHost());
    }

    private void shareAppSelf() {
        // The chooser lets the user pick any app that handles the intent. Any exception, such as
        // no activity being able to handle it, is caught and only logged when debug logging is on,
        // so a click cannot crash the host.
        try {
            hostActivity.startActivity(Intent.createChooser(WhatsAppShare.getWAShareIntent(getShareAppSelfUrl()), "Share to..."));
        } catch (Exception e) {
            if (Logger.debugEnabled)
                Log.e("TAG", "shareAppSelf e=" + e);
        }
    }

    @Override
    public String getContentText(Boolean data) {
        return "";
    }

    @Override
    public String getContentTitle(Boolean data) {
        return hostActivity.getString(R.string.share_me_to_friend);
    }

    @Override
    public void onParentClick(Boolean data) {
        // Only a true event starts sharing; a false event does nothing.
        if (data)
            shareAppSelf();
    }

    @Override
    public void loadIcon(ImageView iconIv, Boolean data, int width, int height) {
        iconIv.setImageResource(R.mipmap.ic_launcher);
    }

    @Override
    public boolean needCustomView(@NonNull Boolean data) {
        // Always true, so the base class is told that every event uses customView.
        return true;
    }

    @Override
    public View customView(@NonNull Boolean data) {
        View view = hostActivity.getLayoutInflater().inflate(R.layout.mx_shareme_internal_notification_layout, null);
        ((TextView) view.findViewById(R.id.notification_title_tv)).setText(getContentTitle(data));
        // 64dp converted to pixels and passed as both width and height, although loadIcon ignores
        // the size and sets the launcher icon.
        int size = DisplayUtils.dip2px(64.0f);
        loadIcon(view.findViewById(R.id.notification_icon_iv), data, size, size);
        return view;
    }

    @Override
    public void viewShowed(Boolean model) {
    }

}
