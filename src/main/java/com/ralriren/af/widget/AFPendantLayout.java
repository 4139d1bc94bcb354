/*
 * A floating, draggable pendant that shows one 50dp icon. The base class builds the icon view
 * through addChildrenViews during construction. loadBg then picks either a bundled image or a
 * network image, depending on whether it gets a URL.
 */
package com.ralriren.af.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mx.in.R;

import app.util.DisplayUtils;
import app.util.Logger;
import app.icon.GlideUtil;

public class AFPendantLayout extends BaseDragFloatLayout {
    public ImageView iconView;

    public AFPendantLayout(@NonNull Context context) {
        super(context);
    }

    public AFPendantLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addChildrenViews(Context context) {
        // This runs from the superclass constructor, so iconView must keep no field initializer;
        // otherwise field initialization after super() would reset it.
        iconView = new ImageView(context);
        final LayoutParams params = new LayoutParams(DisplayUtils.dip2px(50f), DisplayUtils.dip2px(50f));
        addView(iconView, params);
    }

    public void loadBg(String url) {
        if (TextUtils.isEmpty(url)) {
            if (Logger.debugEnabled) {
                Logger.debug("AFPendantLayout", "load pendant icon local");
            }
            // With a null or empty URL, the bundled image becomes this layout's background and
            // iconView is left empty.
            setBackgroundResource(R.mipmap.x_lihe_icon);
        }else {
            if (Logger.debugEnabled) {
                Logger.debug("AFPendantLayout", "load pendant icon form net");
            }
            GlideUtil.loadIconFromNet(getContext(), url, iconView, 0, DisplayUtils.dip2px(50f), DisplayUtils.dip2px(50f));
        }
    }
}
