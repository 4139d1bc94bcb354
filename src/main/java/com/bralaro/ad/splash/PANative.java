/*
 * A FrameLayout that holds one native ad. It copies display fields from an AdsNativeVO, shows the
 * developer's layout inside an inner container, and reports impressions and clicks. Views passed
 * to addView replace whatever the container held, so only one ad layout is shown at a time.
 * Impressions come from window attachment, through onAttachedToWindow or an attach listener, into
 * notifySdkAdShowed. That method sends the impression track only while isImpTrackSent is false and
 * then tells the holder's listener. Clicks on any view of the registered layout go to
 * notifySdkAdClicked, which opens the landing page, sends click tracks with the screen size and
 * notifies the listener.
 */
package com.bralaro.ad.splash;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import ad.splash.landing.AdHolder;
import ad.splash.landing.LandingManager;

import com.bralaro.ad.splash.core.TrackType;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@Keep
public class PANative extends FrameLayout implements BaseVO {
    /**
     * Default ad-choice click target and icon; copyValueFromAdsVO always assigns these, whatever
     * the ad data contains.
     */
    private static final String DEF_ADCHOICE_CLICK_LINK = "http://www.adnetwork.example/privacy-policy.html";
    private static final String DEF_ADCHOICE_ICON = "https://cdn.adnetwork.example/static/image/20/20/1565072657085.png";
    /**
     * Set to true only by setLoaded; nothing in this class clears it.
     */
    public boolean isLoaded = false;
    public boolean isRealClick = false;
    /**
     * this view receive the real "onClick" event
     */
    public View clickArea;
    /**
     * the container to add ad view
     */
    public FrameLayout adContainer;
    /**
     * whether the ad layout was added through addADLayoutToADContainer
     * default false
     */
    public boolean customerLayoutAdded = false;
    /**
     * Supplies the listener and ad data for both event paths. A null holder makes
     * notifySdkAdClicked throw NullPointerException before it does anything else.
     */
    public AdHolder holder;
    public int offerType;
    public String title;
    public String desc;
    public String rate;
    public String buttonStr;
    public String imageUrl;
    public String iconUrl;
    public String adChoiceIconUrl;
    public String adChoiceLinkUrl;
    /**
     * Set by copyValueFromAdsVO; sendImpTrackLog sends nothing while this is null.
     */
    public AdsNativeVO nativeVO;
    /**
     * cached image and icon file
     */
    public File imageFile;
    public File iconFile;
    /**
     * if impression track log sent
     * default false
     */
    public boolean isImpTrackSent = false;

    /**
     * reports the impression once the view is attached to a window
     */
    public AttachStateListener attachStateImp;

    /**
     * If the view already has a window token it is on screen, so the impression is reported at
     * once. Otherwise a listener is added that reports it on attach, replacing the attachStateImp
     * reference.
     */
    private void check2Impression(View view) {
        SLog.d("check2Impression ->");
        if (view.getWindowToken() != null) {
            SLog.d("CTAdvanceNative should to impression");
            notifySdkAdShowed();
        } else {
            SLog.d("CTAdvanceNative addOnAttachStateChangeListener");
            attachStateImp = new AttachStateListener();
            view.addOnAttachStateChangeListener(attachStateImp);
        }
    }

    public PANative(Context context) {
        super(context);
        // Fills the parent in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initLayout(context);
    }

    private void initLayout(Context context) {
        adContainer = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Uses super.addView because the overridden addView methods put children inside
        // adContainer; only this call attaches the container to the PANative itself.
        super.addView(adContainer, lp);
    }

    /**
     * set the view the developer created to be displayed
     * and register it for click events
     *
     * @param view ads view for user add
     */
    public void addADLayoutToADContainer(View view) {
        // Goes through the overridden addView, so the view replaces the container's current
        // content.
        this.addView(view);
        // set state to determine which method to handle
        // impression logic
        customerLayoutAdded = true;
        // Runs after the flag is set, so registerADClickArea skips check2Impression and the
        // impression relies on onAttachedToWindow.
        registerADClickArea(view);
    }

    /**
     * replaces the content of the ad container with the given view
     */
    @Override
    public void addView(View child) {
        // Clears the container so it never holds more than one child. Android throws if a view
        // that still has a parent is added, so the child goes through Utils.detachFromParent
        // first.
        adContainer.removeAllViews();
        Utils.detachFromParent(child);
        adContainer.addView(child);
    }

    /**
     * replaces the content of the ad container with the given view
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // A null child is ignored and the current content stays. Unlike the one-argument version,
        // the child is not detached first.
        if (child != null) {
            adContainer.removeAllViews();
            adContainer.addView(child, params);
        }
    }

    /**
     * copy data from adsVO to here
     *
     * @param adsVO native ad data
     */
    public void copyValueFromAdsVO(AdsVO adsVO) {
        // The cast throws ClassCastException for any AdsVO that is not an AdsNativeVO. A null
        // argument leaves nativeVO null and then fails on the first field read.
        nativeVO = (AdsNativeVO) adsVO;
        setRate(nativeVO.rate);
        setButtonStr(nativeVO.buttonStr);
        setDesc(nativeVO.desc);
        setImageUrl(nativeVO.imageUrl);
        setTitle(nativeVO.title);
        setIconUrl(nativeVO.iconUrl);
        setOfferType(nativeVO.offerType);
        setAdChoiceLinkUrl(DEF_ADCHOICE_CLICK_LINK);
        setAdChoiceIconUrl(DEF_ADCHOICE_ICON);
        // Paths become File objects only when present; otherwise the earlier file fields are kept.
        if (nativeVO.iconFile != null) setIconFile(new File(nativeVO.iconFile));
        if (nativeVO.imageFile != null) setImageFile(new File(nativeVO.imageFile));
    }

    /**
     * The listener receives holder.nativeAd, not this view, and is told on every call, even after
     * the track has already been sent.
     */
    public void notifySdkAdShowed() {
        sendImpTrackLog();
        if (holder != null && holder.listener != null) {
            holder.listener.onShowSucceed(holder.nativeAd);
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded() {
        isLoaded = true;
    }

    public AdHolder getHolder() {
        return holder;
    }

    public boolean isRealClick() {
        return isRealClick;
    }

    public void setRealClick(boolean realClick) {
        isRealClick = realClick;
    }

    public int getOfferType() {
        return offerType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getRate() {
        // An empty rate falls back to "4", so an ad with no rating reports 4.
        if (Utils.isEmpty(rate)) {
            return "4";
        }
        return rate;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    public String getAdChoiceLinkUrl() {
        return adChoiceLinkUrl;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getIconFile() {
        return iconFile;
    }

    public void setIconFile(File iconFile) {
        this.iconFile = iconFile;
    }

    public class AttachStateListener implements OnAttachStateChangeListener {

        @Override
        public void onViewAttachedToWindow(View v) {
            // Reports only when the view really has a window token at the time of the callback.
            if (v.getWindowToken() != null) {
                SLog.d("CTAdvanceNative::onViewAttachedToWindow: ->");
                notifySdkAdShowed();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            SLog.d("CTAdvanceNative::onViewDetachedFromWindow: -> ");
            // The listener removes itself on the first detach and clears the reference, so it
            // reports at most on the attaches that come before that detach.
            if (attachStateImp != null) {
                try {
                    v.removeOnAttachStateChangeListener(attachStateImp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                attachStateImp = null;
            }
        }
    }

    @Override
    public Object getExtendedData() {
        return null;
    }

    @Override
    public void setExtendedData(Object o) {

    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setDesc(String desc) {
        this.desc = desc;
    }

    private void setRate(String rate) {
        this.rate = rate;
    }

    private void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private void setAdChoiceIconUrl(String adChoiceIcon) {
        this.adChoiceIconUrl = adChoiceIcon;
    }

    private void setAdChoiceLinkUrl(String adChoiceLink) {
        this.adChoiceLinkUrl = adChoiceLink;
    }

    public void setHolder(AdHolder adHolder) {
        holder = adHolder;
    }

    public void sendImpTrackLog() {
        // The flag is set only once the track is sent, so a nativeVO assigned afterwards can
        // still send the impression track.
        if (isImpTrackSent) return;

        if (getNativeVO() != null) {
            LandingManager.sendTracks(getNativeVO(), TrackType.BAK_IMP_TRACK);
            SLog.d("really sendImpTrackLog");
            isImpTrackSent = true;
        }
    }

    public AdsNativeVO getNativeVO() {
        return nativeVO;
    }

    /**
     * Opens the landing page first, logging any failure instead of throwing, then sends the click
     * tracks, then notifies the listener.
     */
    public void notifySdkAdClicked() {
        AdHolder adHolder = getHolder();
        Objects.requireNonNull(adHolder);
        try {
            LandingManager.openLandingPage(adHolder);
        } catch (Exception e) {
            SLog.e(e.getMessage());
        }

        AdsVO adVo = adHolder.adVo;
        TrackType trackType = TrackType.BAK_CLK_TRACK;
        if (adVo != null) {
            HashMap<String, String> trackMacro = new HashMap<>();
            // Screen size goes into every click track; on a 1080 by 1920 screen the macros are
            // screen_w=1080 and screen_h=1920.
            int[] screenPix = Utils.getScreenSize(LandingManager.getContext());
            trackMacro.put("screen_w", String.valueOf(screenPix[0]));
            trackMacro.put("screen_h", String.valueOf(screenPix[1]));
            List<String> trackList = LandingManager.getTrackUrls(adVo, trackType);
            Iterator<String> iterator = trackList.iterator();

            while(iterator.hasNext()) {
                String url = iterator.next();
                // URLs that fail Utils.isValidUrl are skipped without any log.
                if (Utils.isValidUrl(url)) {
                    StringBuilder urlBuilder = new StringBuilder(url);
                    // The flag is true only when the URL has no '?' yet, which tells
                    // Utils.appendParams whether a query string already exists.
                    Utils.appendParams(urlBuilder, trackMacro, !url.contains("?"));
                    LandingManager.sendTrackUrl(urlBuilder.toString());
                }
            }
        }

        if (adHolder.listener != null) {
            adHolder.listener.onAdClicked(adHolder.nativeAd);
        }
    }

    /**
     * reports the impression when attached to a window
     */
    @Override
    public void onAttachedToWindow() {
        // The superclass handler runs first, as View requires of overrides.
        super.onAttachedToWindow();

        SLog.d("CTNative::onAttachedToWindow: -> check2Impression");
        // Reports on every attach; isImpTrackSent keeps the track to one send, but the listener's
        // onShowSucceed fires each time.
        notifySdkAdShowed();
    }

    /**
     * register the views of the given layout to report ad clicks,
     * replacing the listeners of a previously registered layout
     *
     * @param adLayout view to listener click event
     */
    @SuppressWarnings("unchecked")
    public void registerADClickArea(View adLayout) {

        // A null layout is ignored, so the earlier click area keeps its listeners.
        if (adLayout == null) return;
        // impression is only checked here when the layout was not
        // added through addADLayoutToADContainer
        if (!this.customerLayoutAdded) {
            this.check2Impression(adLayout);
        }

        if (clickArea != null) {
            // Clears the old layout's listeners first so that views it no longer shares with the
            // new layout stop reporting clicks. The raw double cast assumes Utils.getAllViews
            // returns an ArrayList of views.
            for (View clickView : (ArrayList<View>) (ArrayList) Utils.getAllViews(clickArea)) {
                clickView.setOnClickListener(null);
            }
        }

        ArrayList<View> clickList = (ArrayList<View>) (ArrayList) Utils.getAllViews(adLayout);
        for (View clickView : clickList) {
            // Every view that Utils.getAllViews returns gets its own listener, so a tap anywhere
            // in the layout counts as an ad click.
            clickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifySdkAdClicked();
                }
            });
        }

        // remember the view so its listeners can be cleared later
        clickArea = adLayout;
    }

    @SuppressWarnings("unchecked")
    public void unRegisterAdClickArea() {
        // Clears the listeners on every view of the registered layout, then drops the reference.
        if (clickArea != null) {
            for (View clickView : (ArrayList<View>) (ArrayList) Utils.getAllViews(clickArea)) {
                clickView.setOnClickListener(null);
            }
        }
        clickArea = null;
    }
    /**
     * Same as the two-argument form with no listener attached.
     */
    public void setNativeVO(AdsVO nativeVO) {
        setNativeVO(nativeVO,null);
    }

    public void setNativeVO(AdsVO nativeVO, AdEventListener listener) {
        // Each call takes a fresh id from the shared counter in PlainAdSDK, even when nativeVO is
        // null.
        int requestId = PlainAdSDK.requestIdCounter.getAndIncrement();
        AdHolder adHolder = new AdHolder(requestId, listener, this);
        adHolder.adVo = nativeVO;
        // Values are copied only when both the ad data and the AdHolder's nativeAd are non-null.
        if (nativeVO != null && adHolder.nativeAd != null) {
            adHolder.nativeAd.copyValueFromAdsVO(nativeVO);
        }
    }

}
