/*
 * Data-binding adapters that let layout attributes format a millisecond duration or a byte size
 * into a TextView's text through CommonUtils, and map a boolean to VISIBLE or GONE.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import app.util.CommonUtils;

public class BindingAdapters {

    @BindingAdapter("durationMillisToStr")
    public static void durationMillisToStr(TextView view, long millis) {
        view.setText(CommonUtils.durationMillisToStr(millis));
    }

    @BindingAdapter("sizeToText")
    public static void sizeToText(TextView view,long size){
        view.setText(CommonUtils.fileSizeToStr(size));
    }

    @BindingAdapter("visible")
    public static void visible(View view ,boolean visible){
        if(visible) {
            view.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so a hidden view takes up no layout space.
            view.setVisibility(View.GONE);
        }
    }
}
