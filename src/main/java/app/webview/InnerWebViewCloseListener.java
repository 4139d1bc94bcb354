/*
 * Closes the web view screen it is attached to: a click on the bound view calls finish on the
 * activity passed at construction.
 */
package app.webview;

import android.view.View;

import com.bralaro.ad.splash.view.InnerWebViewActivity;

public class InnerWebViewCloseListener implements View.OnClickListener {
    public final InnerWebViewActivity activity;

    public InnerWebViewCloseListener(InnerWebViewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
