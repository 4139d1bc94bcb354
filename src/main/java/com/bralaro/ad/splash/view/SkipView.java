/*
 * Shows a rounded skip button that counts down from countdownSeconds and tells an OverListener
 * when the count reaches zero. init builds the paints, the bounds rectangle and a CountDownTimer
 * whose ticks write the remaining whole seconds back into countdownSeconds and redraw. onDraw
 * shows the label with that number while it is above zero. The timer is created but not started
 * here, so the owner must call start on countDownTimer and set the listener.
 */
package com.bralaro.ad.splash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.View;

import com.bralaro.ad.splash.utils.Utils;

public class SkipView extends View {
    public Paint textPaint;
    public Paint backgroundPaint;
    public RectF rect;

    public CountDownTimer countDownTimer;

    /**
     * Defaults to 3 and also holds the live countdown value, which each timer tick rewrites.
     */
    public int countdownSeconds = 3;

    public String skipText = "Skip";

    public OverListener overListener;

    public SkipView(Context context) {
        super(context);
        init();
    }

    public SkipView(Context context, int countdownSeconds, String skipText) {
        super(context);
        this.countdownSeconds = countdownSeconds;
        this.skipText = skipText;
        // init runs after the fields are set because the timer's length is read from
        // countdownSeconds when it is created.
        init();
    }

    public void init() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Utils.spToPx(16.0F));

        backgroundPaint = new Paint();
        // The colour is left at the Paint default of black and only the alpha is lowered to 40, so
        // the background is translucent black.
        backgroundPaint.setAlpha(40);

        rect = new RectF();


        // The extra 100 ms keeps each tick just above a whole second, so integer division shows
        // the full count first. With 3 seconds the timer runs 3100 ms and the ticks show 3, 2, 1.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000 + 100, 1000) {
            public void onTick(long millisUntilFinished) {
                countdownSeconds = (int) (millisUntilFinished / 1000);
                invalidate();
            }

            public void onFinish() {
                // Zero makes onDraw show the label alone before the listener runs.
                countdownSeconds = 0;
                invalidate();
                if (overListener != null) {
                    overListener.onFinish();
                }
            }
        };
    }

    @Override
    public void onDraw(Canvas canvas) {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();


        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;


        String drawText;
        // The shown number is updated by the timer ticks, so extra redraws do not change it.
        if (countdownSeconds > 0) {
            drawText = skipText + " " + countdownSeconds;
        } else {
            drawText = skipText;
        }

        // Corners use a 45 px radius in both directions over the full view bounds.
        canvas.drawRoundRect(rect, 45.0F, 45.0F, backgroundPaint);

        // Centred the same way as the badge text: horizontally by measured width, vertically by
        // the midpoint of ascent and descent.
        canvas.drawText(drawText, (width - textPaint.measureText(drawText)) / 2.0F,
                height / 2.0F + ((textPaint.descent() - textPaint.ascent()) / 2.0F - textPaint.descent()), textPaint);

        super.onDraw(canvas);
    }


    public void setOverListener(OverListener overListener) {
        this.overListener = overListener;
    }

    public interface OverListener {
        void onFinish();
    }
}
