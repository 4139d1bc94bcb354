package app.util;

/**
 *  One Shot Data.
 */
public class OneShotData<Data> {
    public boolean mGeted = false;
    public Data    mData;

    public OneShotData(Data data) {
        mData = data;
    }

    /**
     * 获取数据.
     * 
     * @return null if data is geted.
     */
    public Data getData() {
        if (!mGeted) {
            mGeted = true;
            return mData;
        } else {
            return null;
        }
    }
    public Data getOriginalData() {
        return mData;
    }
    /**
     * 是否已经获取过数据.
     */
    public boolean isGeted() {
        return mGeted;
    }
}
