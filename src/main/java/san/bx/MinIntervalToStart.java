/*
 * Pre-request types, each carrying an integer code from 1 to 5, read via getValue.
 */
package san.bx;

/**
 * 预请求类型
 *
 */

public enum MinIntervalToStart {


    CPD(1),
    OFFLINE(2),
    BOTTOM(3),
    PRECACHE(4),
    NEW_CACHE(5);

    private int mPreType;

    MinIntervalToStart(int type) {
        this.mPreType = type;
    }

    public int getValue(){
        return mPreType;
    }
}
