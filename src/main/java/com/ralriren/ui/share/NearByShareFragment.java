/*
 * Shows a send button and a receive button. Both run the same handler. That handler opens another
 * app, whose package name comes from a Base64-encoded string resource. If that app is not
 * installed, it sends the user to a store listing for it. openOrInstallBralaro checks for the app,
 * takes the open path or the install path, and logs which path ran as an analytics event. A store
 * launch that throws shows a toast and logs nothing.
 */
package com.ralriren.ui.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralriren.ui.base.BaseFragment;
import com.mx.in.R;

import app.util.AppContext;
import app.util.PackageUtils;
import app.util.EventLogger;
import app.util.Base64Utils;
import app.util.ToastUtils;
import app.util.Logger;

public class NearByShareFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_by, container, false);
        // Send and receive share one handler, so the logged event cannot tell which button was
        // tapped.
        view.findViewById(R.id.share_send).setOnClickListener(v -> {
            openOrInstallBralaro();
        });
        view.findViewById(R.id.share_receive).setOnClickListener(v -> {
            openOrInstallBralaro();
        });
        return view;
    }

    @Override
    public String getScreenName() {
        return "pageview_nearby_share";
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.mx_share_neary_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The bundle's "action" is set only after the matching launch call returns. It therefore stays
     * empty when the store launch throws.
     */
    public void openOrInstallBralaro(){
        Bundle bundle = new Bundle();
        // The target package name is decoded from the resource on every call and is not held in a
        // field.
        String packageName = Base64Utils.decode(AppContext.getInstance().getString(R.string.x_url));
        Logger.d("NameSortViewModel", "decodePackageName: "+packageName);
        if(PackageUtils.isInstalled(AppContext.getInstance(),packageName)){
            PackageUtils.openOtherApp(AppContext.getInstance(),packageName);
            bundle.putString("action","open");
        }else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                // This limits the intent to one store app, named by a second decoded resource.
                // resolveActivity below then checks whether that app can handle the market URI at
                // all.
                intent.setPackage(Base64Utils.decode(AppContext.getInstance().getString(R.string.g_url)));
                // fall back to any market handler, then to the web store page
                if (intent.resolveActivity(AppContext.getInstance().getPackageManager()) == null) {
                    intent.setPackage(null);
                    if (intent.resolveActivity(AppContext.getInstance().getPackageManager()) == null) {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    }
                }
                // The application context is not an Activity, so starting an activity from it
                // needs NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().startActivity(intent);
                bundle.putString("action","install");
            } catch (Exception e) {
                ToastUtils.show(AppContext.getInstance(),R.string.failed_download, 1);
            }

        }
        // An event is logged only when one of the two paths completed.
        if(!TextUtils.isEmpty(bundle.getString("action"))){
            EventLogger.logEvent("click_nearby_share_send_or_receive",bundle);
        }
    }
}
