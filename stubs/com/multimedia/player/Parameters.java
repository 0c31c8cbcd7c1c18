// Stand-in for the vendor player SDK's Parameters (com.multimedia.player, "qzplayer"; no public
// artifact): the player type and the ijk options IjkPlayerImpl applies. A built instance carries
// the values the player would use by default: 0 leaves a fork option to the player's own default.
package com.multimedia.player;

public final class Parameters {

    public enum PlayerType {
        IJKPLAYER,
        LEB_WEBRTC_PLAYER
    }

    private final long liveMaxCacheDuration;
    private final String itemInfo;
    private final long timeout;
    private final long minFrames;
    private final long packetsIncStep;
    private final long packetsMaxNumber;
    private final long packetsResetNumber;
    private final long estimateNum;
    private final long biasPercent;
    private final long stableIndices;
    private final long weightIndices;
    private final long collectInterval;
    private final long switchThreshold;
    private final long packetsInterval;
    private final long videoStartQuality;
    private final long videoQualityThreshold;
    private final boolean accurateSeek;

    private Parameters(Builder builder) {
        liveMaxCacheDuration = builder.liveMaxCacheDuration;
        itemInfo = builder.itemInfo;
        timeout = builder.timeout;
        minFrames = builder.minFrames;
        packetsIncStep = builder.packetsIncStep;
        packetsMaxNumber = builder.packetsMaxNumber;
        packetsResetNumber = builder.packetsResetNumber;
        estimateNum = builder.estimateNum;
        biasPercent = builder.biasPercent;
        stableIndices = builder.stableIndices;
        weightIndices = builder.weightIndices;
        collectInterval = builder.collectInterval;
        switchThreshold = builder.switchThreshold;
        packetsInterval = builder.packetsInterval;
        videoStartQuality = builder.videoStartQuality;
        videoQualityThreshold = builder.videoQualityThreshold;
        accurateSeek = builder.accurateSeek;
    }

    /** Max cached duration of a live stream, ms; 0 lets the player pick. */
    public long getLiveMaxCacheDuration() {
        return liveMaxCacheDuration;
    }

    public String getItemInfo() {
        return itemInfo;
    }

    /** Network read timeout, microseconds (ijk's "timeout" format option). */
    public long getTimeout() {
        return timeout;
    }

    public long getMinFrames() {
        return minFrames;
    }

    public long getPacketsIncStep() {
        return packetsIncStep;
    }

    public long getPacketsMaxNumber() {
        return packetsMaxNumber;
    }

    public long getPacketsResetNumber() {
        return packetsResetNumber;
    }

    public long getEstimateNum() {
        return estimateNum;
    }

    public long getBiasPercent() {
        return biasPercent;
    }

    public long getStableIndices() {
        return stableIndices;
    }

    public long getWeightIndices() {
        return weightIndices;
    }

    public long getCollectInterval() {
        return collectInterval;
    }

    public long getSwitchThreshold() {
        return switchThreshold;
    }

    public long getPacketsInterval() {
        return packetsInterval;
    }

    public long getVideoStartQuality() {
        return videoStartQuality;
    }

    public long getVideoQualityThreshold() {
        return videoQualityThreshold;
    }

    public boolean isAccurateSeek() {
        return accurateSeek;
    }

    public static final class Builder {
        private long liveMaxCacheDuration = 0L;
        private String itemInfo = "";
        private long timeout = 15_000_000L;
        private long minFrames = 50_000L;
        private long packetsIncStep = 30L;
        private long packetsMaxNumber = 600L;
        private long packetsResetNumber = 30L;
        private long estimateNum = 0L;
        private long biasPercent = 0L;
        private long stableIndices = 0L;
        private long weightIndices = 0L;
        private long collectInterval = 0L;
        private long switchThreshold = 0L;
        private long packetsInterval = 0L;
        private long videoStartQuality = 0L;
        private long videoQualityThreshold = 0L;
        private boolean accurateSeek = false;

        public Parameters build() {
            return new Parameters(this);
        }
    }
}
