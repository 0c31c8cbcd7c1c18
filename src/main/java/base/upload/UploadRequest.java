/*
 * Plain holder that the install tracking fills field by field. The constructor sets only the
 * package and class; createTime starts at 0 and trackInfo at null until a caller assigns them.
 */
package base.upload;

import sdk.db.TrackInfo;

/**
 * A promoted package as it was handed to the install tracking: package and launch class, when the
 * record was made and its tracker state.
 */
public class UploadRequest {
    public String packageName;
    public String className;
    public Long createTime = 0L;
    public TrackInfo trackInfo;

    public UploadRequest(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
