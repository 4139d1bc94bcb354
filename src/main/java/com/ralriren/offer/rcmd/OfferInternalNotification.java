/*
 * Fills the base banner with recommended-app offers. An offer carrying a loaded Facebook native
 * banner ad is shown in the ad SDK's layout with its own click registration. Any other offer uses
 * the default layout with the app name, the description and an icon chosen by offer type. Clicking
 * an installable file offer opens its package for install and reports the install click, clicking
 * an installed offer activates it, and every banner shown is logged with its package and scene.
 */
package com.ralriren.offer.rcmd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.mx.in.R;

import app.offer.event.InstallClickEvent;
import offer.recommend.NativeBannerOffer;
import app.activate.AppActivateManager;
import app.download.offer.OfferApp;
import app.download.offer.ActiveOffer;
import app.download.offer.OfferEntity;
import app.analytics.PushEventPoster;
import app.icon.GlideUtil;
import app.util.Logger;
import app.util.EventLogger;
import app.util.OneShotData;
import app.file.util.FileOpener;

import java.util.ArrayList;
import java.util.List;

public class OfferInternalNotification extends MxInternalNotification<OfferApp> {

    public OfferInternalNotification(FragmentActivity activity, LiveData<OneShotData<OfferApp>> data) {
        super(activity, data);
    }

    /**
     * Checks the same two conditions that customView tests, so when this returns true, customView
     * returns a view rather than null.
     */
    @Override
    public boolean needCustomView(@NonNull OfferApp data) {
        //判断是否用fb的原生广告来进行展示广告
        return data instanceof NativeBannerOffer && ((NativeBannerOffer) data).getNativeBannerAd() != null;
    }

    @Override
    public View customView(@NonNull OfferApp data) {

        if (data instanceof NativeBannerOffer) {
            NativeBannerOffer nativeBannerOffer = (NativeBannerOffer) data;
            NativeBannerAd nativeBannerAd = nativeBannerOffer.getNativeBannerAd();
            if (nativeBannerAd != null) {
                NativeAdLayout notiView = (NativeAdLayout) hostActivity.getLayoutInflater().inflate(R.layout.fb_native_banner_ad_internal_notification, null);
                NativeBannerAd nativeAd = nativeBannerAd;
                // Detaches the ad from any view it was registered with earlier, so it is bound
                // only to this freshly inflated layout.
                nativeAd.unregisterView();

                //广告title
                TextView nativeAdTitle = (TextView) notiView.findViewById(R.id.native_ad_title);
                //广告description
                TextView nativeAdSocialContext = notiView.findViewById(R.id.native_ad_social_context);
                //广告button 行动按钮
                Button nativeAdCallToAction = notiView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                //广告图片
                MediaView nativeAdIconView = notiView.findViewById(R.id.native_icon_view);

                // Register the clickable views.
                List<View> clickableViews = new ArrayList<>();
                // These four views become click targets handled by the ad SDK, and the MediaView
                // is passed as the ad's icon view.
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdIconView);
                clickableViews.add(nativeAdSocialContext);
                nativeAd.registerViewForInteraction(
                        notiView,
                        nativeAdIconView,
                        clickableViews);

                return notiView;

            }
        }
        return null;
    }

    @Override
    public String getContentTitle(OfferApp data) {
        return data.getAppName();
    }

    @Override
    public String getContentText(OfferApp data) {
        return data.getDes();
    }

    @Override
    public void loadIcon(ImageView notifiIconIv, OfferApp data, int dimens, int i) {
        // File offers load their icon from the stored file's URI, and installed offers use the
        // icon of the installed package; any other OfferApp leaves the image view as inflated.
        if (data instanceof OfferEntity) {
            OfferEntity offerEntity = (OfferEntity) data;
            GlideUtil.loadMixFileIcon(hostActivity, offerEntity.getLoadIconCate().getUri(), null, offerEntity.getLoadIconCate(), notifiIconIv, dimens, i);
        } else {
            if (data instanceof ActiveOffer) {
                ActiveOffer installedOffer = (ActiveOffer) data;
                GlideUtil.loadApplicationIcon(hostActivity, installedOffer.getPkgName(), notifiIconIv, dimens, i);

            }
        }
    }

    @Override
    public void onParentClick(OfferApp data) {
        // Only OfferEntity and ActiveOffer trigger work here; other types just get the base
        // class's immediate hide.
        if (data instanceof OfferEntity) {
            OfferEntity offerEntity = (OfferEntity) data;
            // An app type of bundle opens through openBundleApk with the package name; every other
            // type opens the file at its path directly.
            boolean isBundleApk = "bundle".equals(offerEntity.getAppType());
            if (isBundleApk) {
                FileOpener.openBundleApk(hostActivity, offerEntity.getPath(), data.getPkgName());
            } else {
                FileOpener.openFile(hostActivity, offerEntity.getPath());
            }
            //对应安装事件
            AppActivateManager.getInstance().clickInstall(data.getPkgName(), offerEntity.getPath(), isBundleApk, data.getRcmdScene());
            // Alongside the activation manager record above, an InstallClickEvent is posted with
            // the type, path, bundle base path and scene.
            PushEventPoster.sendEvent(new InstallClickEvent(offerEntity.getAppType(), offerEntity.getPath(), offerEntity.getBundleBasePath(), data.getRcmdScene()));
        } else {
            if (data instanceof ActiveOffer) {
                // Installed offers are activated directly with their recommendation scene.
                AppActivateManager.getInstance().activateApp(data.getPkgName(), data.getRcmdScene());
            }
        }
    }

    @Override
    public void viewShowed(OfferApp data) {
        // Logs show_inner_notification_pop with the package under app and the recommendation scene
        // under scene.
        Bundle params = new Bundle();
        params.putString("app", data.getPkgName());
        params.putString("scene", data.getRcmdScene());
        EventLogger.logEvent("show_inner_notification_pop", params);

        if (Logger.debugEnabled) {
            Logger.debug("internal_notify", "showed app:" + data.getPkgName() + ",scene:" + data.getRcmdScene());
        }
    }
}
