/*
 * Shows a Fb native ad as the splash screen with a five-second skip countdown. loadSplashView lets
 * the base class build the target intent and start the timer, then inflates FbSplashLayout and
 * binds the NativeAd's text, icon, media and ad-options views into its NativeAdLayout. Timer ticks
 * call setSkipText, which reveals and updates the skip button. Tapping skip or the countdown
 * ending leads to jumpToIntent, which posts the intent and then unregisters and destroys the ad
 * and its MediaView. A click on the ad only cancels the timer, so no automatic jump follows it.
 */
package app.splash.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.mx.in.R;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FbSplashUiController extends SplashUiController<NativeAd> {

    public final String logTag = "FbSplashUiController";

    /**
     * Assigned when the ad is bound and destroyed in jumpToIntent; it stays null until
     * loadSplashView has run.
     */
    public MediaView mediaView;
    /**
     * Assigned in loadSplashAd, after the base class has already started the timer; setSkipText
     * does nothing while it is still null.
     */
    public FbSplashLayout splashLayout;

    public FbSplashUiController(NativeAd adData, boolean isFirstShow, MutableLiveData<Intent> gotoLiveData) {
        super(adData, isFirstShow, gotoLiveData);
    }

    @Override
    public long getCountTime() {
        // Five seconds counted in whole-second ticks. setSkipText also reads this value and only
        // reveals the skip button when it exceeds 1000.
        return 5 * 1000;
    }

    @Override
    public long getCountTimeInterval() {
        return 1000;
    }

    /**
     * Every callback of this listener only logs the media event when debug logging is on; none of
     * them changes any state.
     */
    private MediaViewListener getMediaViewListener() {
        return new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                if (Logger.debugEnabled) {
                    Log.i(logTag, "MediaViewEvent: Volume " + volume);
                }
            }

            @Override
            public void onPause(MediaView mediaView) {
                if (Logger.debugEnabled) {
                    Log.i(logTag, "MediaViewEvent: Paused");
                }
            }

            @Override
            public void onPlay(MediaView mediaView) {
                if (Logger.debugEnabled) {
                    Log.i(logTag, "MediaViewEvent: Play");
                }
            }

            @Override
            public void onComplete(MediaView mediaView) {
                if (Logger.debugEnabled) {
                    Log.i(logTag, "MediaViewEvent: Completed");
                }
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                if (Logger.debugEnabled) {
                    Log.i(logTag, "MediaViewEvent: EnterFullscreen");
                }
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                if (Logger.debugEnabled) {
                    Log.i(logTag, "MediaViewEvent: ExitFullscreen");
                }
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                if (Logger.debugEnabled) {
                    Log.i(logTag, "MediaViewEvent: FullscreenBackground");
                }
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                if (Logger.debugEnabled) {
                    Log.i(logTag, "MediaViewEvent: FullscreenForeground");
                }
            }
        };
    }

    /**
     * Inner (non-static) so the skip click can reach clickADSkip and the binding code can read the
     * outer adData, logTag and mediaView.
     */
    public class FbSplashLayout {

        public Context context;
        public View container;
        public NativeAdLayout adContainer;
        public AppCompatTextView skipButton;

        public FbSplashLayout(Context context) {
            this.context = context;
            // Inflated with no parent, so the caller must attach the returned container itself.
            container = LayoutInflater.from(context).inflate(R.layout.splash_ad_layout, null);
            adContainer = container.findViewById(R.id.native_ad_container);
            skipButton = container.findViewById(R.id.splash_skip_btn);
            // Skipping cancels the countdown before jumping, so a pending onFinish cannot post the
            // intent a second time.
            skipButton.setOnClickListener(v -> {
                clickADSkip();
            });
        }

        /**
         * adView is the NativeAdLayout itself (see loadSplashAd), so every ad child view is looked
         * up inside it, while the ad-options slot is looked up in the outer container.
         */
        private void loadFbSplashAd(View adView) {
            if (Logger.debugEnabled) {
                Log.d(logTag, "Aspect ratio of ad: " + adData.getAspectRatio());
            }

            // Detaches the ad from any view it was bound to before, so the
            // registerViewForInteraction call below starts from a fresh binding.
            adData.unregisterView();

            LinearLayout adChoicesContainer = container.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView =
                    new AdOptionsView(context, adData, adContainer);
            // Cleared first so that binding again still leaves a single options view at index 0.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext =
                    adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            mediaView = adView.findViewById(R.id.native_ad_media);
            mediaView.setListener(getMediaViewListener());
            nativeAdTitle.setText(adData.getAdvertiserName());
            nativeAdBody.setText(adData.getAdBodyText());
            nativeAdSocialContext.setText(adData.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when the ad has no call to action.
            nativeAdCallToAction.setVisibility(adData.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(adData.getAdCallToAction());
            sponsoredLabel.setText(adData.getSponsoredTranslation());
            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdIcon);
            clickableViews.add(mediaView);
            clickableViews.add(nativeAdCallToAction);

            // Binds the ad to adView, with mediaView as the main media and nativeAdIcon as the
            // icon. Only the four listed views respond to clicks; the body, social context and
            // sponsored label do not.
            adData.registerViewForInteraction(adView, mediaView, nativeAdIcon, clickableViews);

            // Tag the described views for screen readers.
            NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
            NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(
                    nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        }

        /**
         * Returns the whole inflated layout, skip button and ad-options slot included, not just
         * the ad container.
         */
        public View getParent() {
            return container;
        }

    }

    @Override
    public void adClick() {
        cancelTimer();
    }

    @Override
    public void jumpToIntent() {
        // The intent is posted first, then the ad is released. If goToIntent is null nothing is
        // posted, but the ad and media view are still torn down.
        super.jumpToIntent();
        if (adData != null) {
            adData.unregisterView();
            adData.destroy();
        }
        if (mediaView != null) {
            mediaView.destroy();
        }
    }

    private View loadSplashAd(Context context) {
        splashLayout = new FbSplashLayout(context);
        // Passes adContainer as the ad view, so the binding happens inside the NativeAdLayout.
        splashLayout.loadFbSplashAd(splashLayout.adContainer);
        return splashLayout.getParent();
    }

    @Override
    public View loadSplashView(Context context) {
        // Must run first: the base creates goToIntent and starts the timer. Its null return is
        // dropped in favour of the inflated layout.
        super.loadSplashView(context);
        return loadSplashAd(context);
    }

    @Override
    public void setSkipText(CharSequence text) {
        if (splashLayout != null) {
            // The button is only revealed from GONE, and only when the countdown is longer than
            // one second (5000 here, so the first call shows it). A button that is already VISIBLE
            // or INVISIBLE keeps its state and only gets new text.
            if (splashLayout.skipButton.getVisibility() == View.GONE) {
                if (getCountTime() > 1000) {
                    splashLayout.skipButton.setVisibility(View.VISIBLE);
                }
            }
            splashLayout.skipButton.setText(text);
        }
    }

}
