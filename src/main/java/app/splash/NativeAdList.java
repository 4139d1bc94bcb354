package app.splash;

import com.bralaro.ad.splash.BaseVO;
import com.bralaro.ad.splash.PANative;

import java.util.List;

public class NativeAdList implements BaseVO {
    public List<PANative> ads;

    @Override
    public Object getExtendedData() {
        return ads;
    }

    @Override
    public void setExtendedData(Object object) {
        // Unchecked cast: a non-list argument throws ClassCastException here, but element types
        // are not checked.
        this.ads = (List<PANative>) object;
    }
}
