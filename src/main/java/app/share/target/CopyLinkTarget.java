/*
 * Share entry for copying the link, built from resource ids.
 */
package app.share.target;

public class CopyLinkTarget extends ShareTarget {

    public CopyLinkTarget(String label, int labelId, int iconId) {
        super(label, labelId, iconId);
    }
}
