/*
 * Callback that receives the chosen ShareTarget and its list position.
 */
package app.share;

import app.share.target.ShareTarget;

public interface ShareTargetListener {

    void onTargetSelected(ShareTarget itemShareTarget, int itemPosition);
}
