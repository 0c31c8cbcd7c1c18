/*
 * Advance types mapped to strings via getValue; CACHE's value is "NEWCACHE", not its name.
 */
package san.bx;

/**
 * Advance 类型
 *
 */

public enum ErrorCode {
    //离线加载
    OFFLINE("OFFLINE"),
    CACHE("NEWCACHE");

    private String mAdvanceType;

     ErrorCode(String type) {
        this.mAdvanceType = type;
    }

    public String getValue(){
        return mAdvanceType;
    }
}
