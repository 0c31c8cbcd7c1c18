/*
 * Load types, each carrying an integer code via getValue; codes are not contiguous.
 */
package san.bx;

/**
 * 加载类型
 *
 */
public enum AdSize {

    //常规
    NORMAL(0),
    //离线文章
    OFFLINE_LOAD(5),
    ADVANCE(6),
    CACHEAD(7);


    private int mLoadType;

    AdSize(int adSize) {
        this.mLoadType = adSize;
    }

    public int getValue() {
        return mLoadType;
    }
}
