/*
 * Describes a share target by its label and icon resource ids, while ShareType pairs each kind of
 * shared content with a MIME type string.
 */
package com.talnero.widget.dialog.share.entry;

public abstract class SocialShareEntry {

    public enum ShareType {
        TEXT("text/plain"),
        VIDEO("video/*"),
        ALL("*/*");

        private final String mValue;

        private ShareType(String value) {
            mValue = value;
        }

        public String toString() {
            return mValue;
        }

        public String value() {
            return mValue;
        }
    }

    public SocialShareEntry() {
    }

    public abstract int getLabelResId();

    public abstract int getIconResId();
}
