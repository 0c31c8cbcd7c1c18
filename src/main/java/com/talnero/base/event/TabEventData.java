/*
 * Holds three strings set once in the constructor; the getters return them exactly as given, null
 * included, and nothing here checks or matches them.
 */
package com.talnero.base.event;

/**
 * Event data asking a bottom tab to show one of its channels: which bottom tab, the channel id (a
 * prefix of it is enough) and the referrer to record.
 */
public class TabEventData implements IEventData {

    private final String bottomTabName;
    private final String channelId;
    private final String referrer;

    public TabEventData(String bottomTabName, String channelId, String referrer) {
        this.bottomTabName = bottomTabName;
        this.channelId = channelId;
        this.referrer = referrer;
    }

    public String getBottomTabName() {
        return bottomTabName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getReferrer() {
        return referrer;
    }
}
