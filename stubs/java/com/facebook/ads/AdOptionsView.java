// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
// served by any registry here): a plain local ad service with the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The "ad choices" mark shown beside an ad: here a small "AdChoices" label. */
public class AdOptionsView extends LinearLayout {
    public enum Orientation { HORIZONTAL, VERTICAL }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        this(context, ad, adLayout, Orientation.HORIZONTAL, 23);
    }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout, Orientation orientation, int iconSizeDp) {
        super(context);
        setOrientation(orientation == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        TextView label = new TextView(context);
        label.setText("AdChoices");
        addView(label);
    }
}
