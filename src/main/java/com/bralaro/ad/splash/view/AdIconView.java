/*
 * Draws a small "AD" badge: white 12sp text centred over a translucent black background whose only
 * rounded corner is the top-left.
 */
package com.bralaro.ad.splash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.bralaro.ad.splash.utils.Utils;

public class AdIconView extends View {

    public Paint paint;


    public AdIconView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(Utils.spToPx(12.0F));

        GradientDrawable backgroundDrawable = new GradientDrawable();
        // Alpha 44 out of 255 keeps the black fill faint. The first radius pair rounds only the
        // top-left corner, 12dp across and 26dp down, and the other corners stay square.
        backgroundDrawable.setAlpha(44);
        backgroundDrawable.setColor(Color.BLACK);
        backgroundDrawable.setCornerRadii(new float[]{Utils.dpToPx(12), Utils.dpToPx(26), 0, 0, 0, 0, 0, 0});
        setBackground(backgroundDrawable);
    }

    @Override
    public void onDraw(Canvas canvas) {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();


        // The x offset centres the measured text. The y places the baseline so the
        // ascent-to-descent box is centred; for example, ascent -11 and descent 3 give a baseline
        // at height/2 + 4.
        canvas.drawText("AD", (width - paint.measureText("AD")) / 2.0F,
                height / 2.0F + ((paint.descent() - paint.ascent()) / 2.0F - paint.descent()), paint);

        super.onDraw(canvas);
    }
}
