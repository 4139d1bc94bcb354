package com.bralaro.ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdsSplashVO;
import com.bralaro.ad.splash.PANative;
import com.bralaro.ad.splash.utils.Utils;

/**
 * The splash ad page: the cached image over the whole page, for splash type 2 a row with icon,
 * title, description and button below it, the "AD" badge, the skip countdown (ID_CLOSE) and a
 * slot at the bottom for the app's own view. Every view but that slot reports clicks.
 */
@Keep
public class SplashView extends PANative {
    public static final int ID_CLOSE = 0x0a5c1001;

    public FrameLayout customContainer;
    public ImageView imageView;

    public SplashView(Context context) {
        super(context);
    }

    /**
     * Throws when the ad's image can't be read.
     */
    public void renderPage(AdsSplashVO vo, AdEventListener listener) {
        Context context = getContext();
        setNativeVO(vo, listener);
        Bitmap image = BitmapFactory.decodeFile(vo.imageFile);
        if (image == null) {
            throw new IllegalStateException("splash image not readable: " + vo.imageFile);
        }

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(image);
        page.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        if (vo.splashType == 2) {
            page.addView(infoRow(context, vo), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        FrameLayout adArea = new FrameLayout(context);
        adArea.addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        AdIconView adIcon = new AdIconView(context);
        adArea.addView(adIcon, new FrameLayout.LayoutParams((int) Utils.dpToPx(32), (int) Utils.dpToPx(18), Gravity.TOP | Gravity.START));

        SkipView skipView = new SkipView(context, vo.countdown, "Skip");
        skipView.setId(ID_CLOSE);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams((int) Utils.dpToPx(80), (int) Utils.dpToPx(32), Gravity.TOP | Gravity.END);
        skipParams.topMargin = (int) Utils.dpToPx(16);
        skipParams.rightMargin = (int) Utils.dpToPx(16);
        adArea.addView(skipView, skipParams);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(adArea, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        customContainer = new FrameLayout(context);
        root.addView(customContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(root);
        registerADClickArea(adArea);
    }

    private View infoRow(Context context, AdsSplashVO vo) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) Utils.dpToPx(12);
        row.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        Bitmap iconBitmap = vo.iconFile == null ? null : BitmapFactory.decodeFile(vo.iconFile);
        if (iconBitmap != null) {
            icon.setImageBitmap(iconBitmap);
        }
        int iconSize = (int) Utils.dpToPx(48);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(context);
        title.setText(vo.title);
        title.setTextColor(Color.BLACK);
        TextView desc = new TextView(context);
        desc.setText(vo.desc);
        desc.setTextColor(Color.DKGRAY);
        texts.addView(title);
        texts.addView(desc);
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        Button button = new Button(context);
        button.setText(vo.buttonStr);
        row.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Puts the app's view in the bottom slot, replacing an earlier one.
     */
    public void addCustomView(View view) {
        if (customContainer == null) {
            return;
        }
        customContainer.removeAllViews();
        Utils.detachFromParent(view);
        customContainer.addView(view);
    }

    /**
     * Drops the click area and the page.
     */
    public void clear() {
        unRegisterAdClickArea();
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
        adContainer.removeAllViews();
    }
}
