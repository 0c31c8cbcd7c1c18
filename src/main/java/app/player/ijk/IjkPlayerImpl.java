/*
 * Wraps an IjkMediaPlayer behind the PlayerBase contract, turning its native callbacks into player
 * states and notifications. setStreamInfo must run first: it creates or resets the native player,
 * applies options chosen by item type, then attaches the source through the ijkio cache, a local
 * proxy with extra headers, an asset data source or a plain URL. prepare starts async preparation,
 * and the inner listeners then move the state through PREPARED, PLAYING, BUFFERING and COMPLETED.
 * The playWhenReady and buffering flags are shared between the public calls and the info listener,
 * and a polling timer reports positions and may resume a paused preload task. release detaches the
 * native player at once and frees it on a background thread.
 */
package app.player.ijk;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.multimedia.player.Parameters;
import com.talnero.siplayer.player.base.PlayerException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

import app.media.player.PlayerStates;
import app.media.player.PreloadConfig;
import app.media.player.PreloadManager;
import app.analytics.PlayerCollector;
import app.player.core.PlayerBase;
import app.media.player.item.LiveItem;
import app.media.player.item.OnlineItem;
import app.media.player.item.PlaybackItem;
import app.media.player.item.SubtitleItem;
import app.media.player.util.FileUtils;
import app.log.Logger;
import app.player.cache.PollingTimer;
import framework.base.utils.env.thread.ThreadUtil;

/*
 * IJK播放器实现类
 */
public class IjkPlayerImpl extends PlayerBase {

    /**
     * Labels built by getAudioTracks: index 0 is always "Disable" and the rest are the language
     * keys of audioTracks in insertion order; setAudioTrack indexes into this array, so it stays
     * null until getAudioTracks has run.
     */
    public String[] audioTrackNames;
    /**
     * Read by the buffering-end info (702) handler, which calls player.start() only while this is
     * true; start, resume, restart and seekTo set it, and pause, stop and release clear it.
     */
    public boolean playWhenReady = false;
    /**
     * While true, buffering-start (701) does not enter BUFFERING and buffering-end (702) sends no
     * buffering-end notification; the first 702 clears it.
     */
    public boolean buffering;
    /**
     * Set from the argument of the rendering-start info and reported by getDecodeType.
     */
    public boolean mediaCodecActive;
    /**
     * True when starting an item paused its preload task; stop, errors or the buffer/position
     * thresholds resume that task and clear the flag.
     */
    public boolean preloading;
    public PlaybackItem dataSource;
    /**
     * Per-item cache directory built in setCachedDataSource; release hands it to
     * PreloadManager.releaseCacheDir once the native player is freed.
     */
    public String cacheDir;
    /**
     * When true, subtitle callbacks are dropped before any notification.
     */
    public boolean timedTextBlocked;
    public Context context;
    /**
     * Null before the first setStreamInfo and after release; every public method checks it first
     * and returns a neutral value or does nothing.
     */
    public IjkMediaPlayer player;
    /**
     * Created with a PositionTicker but not started here; onPrepared, resume, restart and
     * buffering-end start it, while pause, stop, release, errors and completion stop it.
     */
    public PollingTimer progressTimer;
    /**
     * Raw JSON text from the native player, refreshed by stop and fetchNearestPosition;
     * fetchNearestPosition reads its "nearest_time" field.
     */
    public String endingInfo;
    /**
     * Index into audioTrackNames; stays -1 until getAudioTracks first builds the labels and sets
     * it to 1, the first real track.
     */
    public int currentAudioTrack = -1;
    /**
     * Taken in prepare so that the first rendering-start can report the time to the first frame.
     */
    public long prepareStartTime;
    /**
     * Port used when the local proxy is active; attached to every PlayerException together with
     * useProxy.
     */
    public int proxyPort;
    public StreamQuality audioFormat;
    public Parameters parameters;
    /**
     * Quality label such as "720p" mapped to a native track index; a LinkedHashMap keeps the
     * detection order, so "Auto" (-1), added last, stays last.
     */
    public Map<String, Object> qualityTracks = new LinkedHashMap<>();
    /**
     * Audio language mapped to a native track index; a repeated language keeps the index of its
     * last track.
     */
    public Map<String, Object> audioTracks = new LinkedHashMap<>();
    public Map<String, Object> subtitleTracks = new Hashtable<>();
    /**
     * Last position handed out, in milliseconds; reused when the player reports zero or a negative
     * value.
     */
    public long lastPosition;
    public int selectedHeight; // 已选择的分辨率高度
    // 是否使用代理地址
    public boolean useProxy;
    /**
     * Guards the first-frame and start reports; nothing here sets it back to false, so they fire
     * only once per instance.
     */
    public boolean firstFrameRendered = false;

    public IjkPlayerImpl(Context context) {
        // The timer is built now but stays idle until playback reaches a state that starts it, and
        // default Parameters apply until setOptions replaces them.
        this.context = context.getApplicationContext();
        this.progressTimer = new PollingTimer(new PositionTicker());
        parameters = new Parameters.Builder().build();
        this.preloading = false;
    }

    @Override
    public void setOptions(Parameters parameters) {
        // A null argument keeps the previous Parameters; new values take effect only at the next
        // configureOptions, which runs inside setStreamInfo.
        if (parameters != null) {
            this.parameters = parameters;
        }
    }

    @Override
    public void setStreamInfo(PlaybackItem source) {
        // dataSource and audioFormat must be set before initialize, because configureOptions reads
        // both to pick the option set and the audio channel and sample-rate options.
        this.dataSource = source;
        if (source instanceof OnlineItem) {
            String pqInfo = source.getUrl();
            audioFormat = StreamQuality.parse(pqInfo);
        }
        // initialize either creates the native player or stops and resets the current one, so
        // calling setStreamInfo again reuses the same instance with the listeners it already has.
        initialize();
        // Any failure while attaching the source is logged and turned into error 610 through
        // notifyError instead of being thrown to the caller.
        try {
            if (dataSource instanceof OnlineItem) {
                setDataSourceInternal();
            } else if (dataSource instanceof SubtitleItem) {
                // Subtitle items go through setAssetDataSource, which opens bundled asset paths
                // through AssetMediaDataSource.
                setAssetDataSource();
            } else {
                player.setDataSource(source.getUrl());
            }
        } catch (Exception e) {
            Logger.error("Internal_IjkPlayer", "call ijk set DataSource error" + e.getMessage());
            e.printStackTrace();
            notifyError(PlayerException.createException(610, "setDataSource failed"));
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        Logger.debug("Internal_IjkPlayer", "call ijk surfaceHolder(): cur_state = " + currentStateName());
        if (player == null) {
            return;
        }
        // 无效的surface以null代替
        if (holder == null || holder.getSurface() == null || holder.getSurface().isValid()) {
            player.setDisplay(holder);
        } else {
            player.setDisplay(null);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        Logger.debug("Internal_IjkPlayer", "call ijk surface(): cur_state = " + currentStateName());
        if (player == null) {
            return;
        }
        // 无效的surface以null代替
        if (surface == null || surface.isValid()) {
            player.setSurface(surface);
        } else {
            player.setSurface(null);
        }
    }

    @Override
    public void prepare() {
        // buffering is set true so the first 701 from prepare does not switch to BUFFERING, and the
        // first 702 does not report a buffering end. playWhenReady is cleared so that 702 does not
        // start playback before start() is called.
        playWhenReady = false;
        buffering = true;
        prepareStartTime = System.currentTimeMillis();
        // The state only becomes PREPARED when the native prepared callback arrives;
        // start-on-prepared is configured off, so playback waits for start.
        setState(PlayerStates.PREPARING);
        Logger.debug("Internal_IjkPlayer", "call ijk prepareAsync");
        if (player != null) {
            player.prepareAsync();
        }
    }

    @Override
    public void restart() {
        Logger.debug("Internal_IjkPlayer", "call ijk restart(): cur_state = " + currentStateName());
        // seekTo sets playWhenReady as well, so the buffering-end after the seek restarts
        // playback; the state leaves COMPLETED only when a render info arrives.
        int state = getState();
        // Restart is accepted only from COMPLETED and always seeks to 0.
        if (player != null && state == PlayerStates.COMPLETED) {
            playWhenReady = true;
            buffering = true;
            progressTimer.start();
            seekTo(0L);
        }
    }

    @Override
    public void start(long msc) {
        if (player == null) {
            return;
        }
        // Example: with a duration of 60000 ms, a request for 60000 becomes 0, so playback starts
        // from the beginning without a seek; live items always start at 0.
        if ((dataSource instanceof LiveItem) || msc >= player.getDuration()) {
            msc = 0L; //如果是直播，或者seek位置大于duration，则不考虑startPos，直接设置startPos为0
        }
        Logger.debug("Internal_IjkPlayer", "call ijk start(), startPos = " + msc);
        try {
            if (msc > 0L) {
                player.seekTo(msc);
            }
            // The state is not set here; it becomes PLAYING when the rendering-start (3) or
            // render-frame (4) info arrives.
            playWhenReady = true;
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        Logger.debug("Internal_IjkPlayer", "call ijk resume(): cur_state = " + currentStateName());
        // Resume is accepted only from PAUSED.
        if (player != null && getState() == PlayerStates.PAUSED) {
            playWhenReady = true;
            player.start();
            if (progressTimer != null) {
                progressTimer.start();
            }
            setState(PlayerStates.PLAYING);
        }
    }

    @Override
    public void pause() {
        Logger.debug("Internal_IjkPlayer", "call ijk pause(): cur_state = " + currentStateName() + "PlayWhenReady:" + playWhenReady);
        // The timer stops even when there is no player. Only PLAYING and BUFFERING are paused.
        if (progressTimer != null) {
            progressTimer.stop();
        }
        if (player == null) {
            return;
        }
        if (getState() == PlayerStates.PLAYING || getState() == PlayerStates.BUFFERING) {
            playWhenReady = false;
            player.pause();
            setState(PlayerStates.PAUSED);
        }
    }

    @Override
    public void stop() {
        Logger.debug("Internal_IjkPlayer", "call ijk stop(): cur_state = " + currentStateName());
        if (progressTimer != null) {
            progressTimer.stop();
        }
        if (player == null) {
            return;
        }
        // A preload task paused for this item is resumed before the player stops, so preloading
        // goes on after playback ends.
        if (preloading) {
            resumePreloadTask();
        }
        playWhenReady = false;
        player.stop();
        // The ending info is read right after stop, while the native player still exists, and is
        // kept for later reads.
        endingInfo = player.getEndingInfo();
        setState(PlayerStates.STOPPED);
    }

    @Override
    public void release() {
        Logger.debug("Internal_IjkPlayer", "call ijk release(): cur_state = " + currentStateName());
        if (progressTimer != null) {
            progressTimer.stop();
        }
        if (player == null || getState() == PlayerStates.RELEASED) {
            return;
        }
        playWhenReady = false;
        // The player, its cache directory and whether it was already stopped are captured before
        // the field is nulled; other calls made after this return early, while the native stop,
        // reset and release run on a background thread.
        final IjkMediaPlayer releasing = player;
        final String releasingCacheDir = cacheDir;
        // Taken before the state changes to RELEASED, so the background task skips a second native
        // stop when stop() already ran.
        final boolean stopped = getState() == PlayerStates.STOPPED;
        player = null;
        // resetFields clears the track maps and restores buffering to true, so a later
        // setStreamInfo starts with the same flags as a new instance.
        resetFields();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!stopped) {
                        releasing.stop();
                    }
                    releasing.reset();
                    releasing.release();
                    if (releasingCacheDir != null) {
                        PreloadManager.getInstance().releaseCacheDir(releasingCacheDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setState(PlayerStates.RELEASED);
        Logger.debug("Internal_IjkPlayer", "call ijk release() OK");
    }

    public void seekTo(long msc) {
        Logger.debug("Internal_IjkPlayer", "call ijk seekTo(): msc = " + msc + " current_pos: " + lastPosition);
        if (player == null) {
            return;
        }
        // Targets past the end are clamped: a request for 90000 ms on a 60000 ms item seeks to
        // 60000.
        long current = Math.min(msc, player.getDuration());
        long playingPosition = player.getCurrentPosition();
        int res = current < playingPosition ? -1 : (current == playingPosition ? 0 : 1);
        playWhenReady = true;
        player.seekTo(current);
        // notifyProgress gets the position read after the seek call together with the clamped
        // target; the landed position comes later from SeekCompleteListener.
        notifyProgress(player.getCurrentPosition(), current);
    }

    @Override
    public long getCurrentPosition() {
        if (player == null) {
            return 0L;
        }
        try {
            // After completion (COMPLETED) the duration is reported. Zero or negative positions do
            // not overwrite lastPosition, so the last positive value is kept. Any Throwable resets
            // it to 0.
            if (getState() == PlayerStates.COMPLETED) {
                lastPosition = player.getDuration();
            } else {
                // Example: a reading of -1 becomes 0 and leaves lastPosition unchanged, so a
                // transient bad reading does not move the reported position backwards.
                long cur = Math.max(0L, player.getCurrentPosition());
                if (cur > 0L) {
                    lastPosition = cur;
                }
            }
        } catch (Throwable e) {
            lastPosition = 0L;
        }
        return lastPosition;
    }

    @Override
    public long getBufferingPosition() {
        if (player == null) {
            return 0L;
        }
        // Negative native values are clamped to 0.
        return Math.max(player.getBufferingPosition(), 0L);
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return 0L;
        }
        return player.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        if (player == null) {
            return 0L;
        }
        // Outside COMPLETED the value comes from the "nearest_time" field of the player's ending
        // info.
        if (getState() == PlayerStates.COMPLETED) {
            return player.getDuration();
        } else {
            return Math.max(0L, fetchNearestPosition());
        }
    }

    @Override
    public int getBufferPercent() {
        long duration = getDuration();
        // Uses the buffering position, not getBufferedPosition: 30000 ms buffered of a 120000 ms
        // item gives 30000*100/120000 = 25; an unknown or zero duration gives 0.
        return duration > 0L ? (int) (getBufferingPosition() * 100 / duration) : 0;
    }

    @Override
    public String getDataSource() {
        return dataSource == null ? null : dataSource.getUrl();
    }

    @Override
    public int getDecodeType() {
        Logger.debug("Internal_IjkPlayer", "call ijk getDecodeType():" + mediaCodecActive);
        // Returns 1 only when the last rendering-start info carried argument 1, which the log
        // names MEDIACODEC; before any frame it returns 0.
        return mediaCodecActive ? 1 : 0;
    }

    @Override
    public boolean isPlaying() {
        // BUFFERING and PAUSED both count as not playing.
        return getState() == PlayerStates.PLAYING;
    }

    @Override
    public String[] getAudioTracks() {
        Logger.debug("Internal_IjkPlayer", "call ijk getAudioTracks()");
        // Tracks are filled only by classifyTrackInfo on a stream-updated info (704), so before
        // that this returns null.
        if (audioTracks == null || audioTracks.isEmpty()) {
            return null;
        } else {
            // plus 1 length for disable
            int length = audioTracks.size() + 1;
            audioTrackNames = new String[length];
            audioTrackNames[0] = "Disable";
            Iterator<String> it = audioTracks.keySet().iterator();
            for (int i = 1; i < length && it.hasNext(); i++) {
                audioTrackNames[i] = it.next();
            }
            if (currentAudioTrack == -1) {
                currentAudioTrack = 1;
            }
            return audioTrackNames;
        }
    }

    @Override
    public int getCurrentAudioTrack() {
        return currentAudioTrack;
    }

    @Override
    public void setAudioTrack(int track) {
        Logger.debug("Internal_IjkPlayer", "call ijk setAudioTrack(): cur_state = " + currentStateName() + ", index = " + track);
        if (audioTracks == null || audioTracks.isEmpty() || track < 0) {
            return;
        }
        // Relies on the labels from getAudioTracks; an index outside that array is ignored.
        if (audioTrackNames == null || track >= audioTrackNames.length) {
            return;
        }
        String item = audioTrackNames[track];
        // Mute is applied before the same-index check, so choosing the current index again still
        // sets the volume for that choice.
        if (item.toLowerCase().contains("disable")) {
            this.setMute(true);
        } else {
            this.setMute(false);
        }
        if (track == currentAudioTrack) {
            return;
        }
        // The "Disable" choice is recorded as current but selects no native track; it only mutes
        // through the volume.
        currentAudioTrack = track;
        Logger.debug("Internal_IjkPlayer", "call ijk setAudioTrack index = " + track);
        if (item.toLowerCase().contains("disable")) {
            return;
        }
        // The map value is the native track index stored by classifyTrackInfo.
        int targetAudioTrack = (Integer) audioTracks.get(item);
        if (player == null) {
            return;
        }
        player.selectTrack(targetAudioTrack);
    }

    @Override
    public void setMute(boolean isMute) {
        if (player != null) {
            if (isMute) {
                // Volume 0 mutes and 1 restores full volume on both channels.
                player.setVolume(0, 0);
            } else {
                player.setVolume(1, 1);
            }
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void setSpeed(int num, int den) {
    }

    public final String currentStateName() {
        return PlayerStates.nameOf(getState());
    }

    public final void setDataSourceInternal() throws IOException {
        // When the preload proxy is not enabled the ijkio cache path is used; otherwise the URL
        // goes through setOnlineDataSource, which itself falls back to the plain URL if no proxy
        // port is available.
        String url = dataSource.getUrl();
        if (!PreloadManager.getInstance().isProxyEnabled()) {
            setCachedDataSource(url);
        } else {
            setOnlineDataSource(url);
        }
    }

    public final void setCachedDataSource(String url) throws IOException {
        // Pausing the preload task is best effort: a failure is logged and the cache setup
        // continues with preloading unchanged.
        try {
            Logger.info("Internal_IjkPlayer", "call ijk start play try to cancel preload task: url" + url);
            PreloadConfig config = PreloadManager.getInstance().getConfig();
            PreloadManager.getInstance().pauseTask(url, config.shouldPausePreload());
            // preloading follows the config flag, so only a paused task is resumed later by stop,
            // errors or the thresholds.
            this.preloading = config.shouldPausePreload();
        } catch (Exception e) {
            Logger.error("Internal_IjkPlayer", "call ijk pause task failed:" + url + e.getMessage());
        }
        String uniqueKey = dataSource.getUniqueKey();
        String cacheKey = PreloadManager.getInstance().getCacheKey(uniqueKey);
        // The directory is the cache root, then the cache key for the item's unique key, with a
        // trailing slash; it is created before the native options point at it.
        this.cacheDir = PreloadManager.getInstance().getCacheRootDir() + "/" + cacheKey + "/";
        FileUtils.createDir(this.cacheDir);
        // The ijkio:cache:ffio: prefix sends the read through the ijkio cache layer, which
        // protocol_whitelist in configureOptions allows.
        String ijkIoUrl = "ijkio:cache:ffio:" + url;
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", this.cacheDir);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_key", cacheKey);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "parse_cache_map", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_save_map", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "is_preload", 0L);
        Logger.debug("Internal_IjkPlayer", "call ijk setDataSource play url:" + ijkIoUrl + ",cache file dir path = " + cacheDir);
        player.setDataSource(ijkIoUrl);
    }

    public final void setOnlineDataSource(String url) throws IOException {
        proxyPort = PreloadManager.getInstance().getProxyPort();
        // A port of 0 or below means no proxy, and the original URL is used unchanged.
        useProxy = proxyPort > 0;
        if (useProxy) {
            Uri uri = Uri.parse(url);
            // The scheme and host are swapped for the local proxy address; String.replace swaps
            // every occurrence of that origin in the URL, and the origin goes out in the
            // Target-Host header.
            String host = String.format("%s://%s", uri.getScheme(), uri.getHost());
            url = url.replace(host, "http://localhost:" + proxyPort);
            // Spaces are percent-encoded as %20 before the proxy URL is parsed again.
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "%20");
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Target-Host", host);
            headers.put("Session-Id", dataSource.getSessionId());
            headers.put("Item-Id", dataSource.getItemId());
            // The Unique-Key header is added only for online items.
            if (dataSource instanceof OnlineItem) {
                headers.put("Unique-Key", dataSource.getUniqueKey());
            }
            player.setDataSource(context, Uri.parse(url), headers);
            Logger.debug("Internal_IjkPlayer", "call ijk setOnlineDataSource url->proxy url = " + url);
        } else {
            Logger.debug("Internal_IjkPlayer", "call ijk setOnlineDataSource proxy server unavaliable, set url = " + url);
            player.setDataSource(url);
        }
    }

    public final void setAssetDataSource() throws IOException {
        if (dataSource.getUrl().contains("android_asset")) {
            String assetPrefix = "file:///android_asset/";
            if (!dataSource.getUrl().startsWith(assetPrefix)) {
                assetPrefix = "/android_asset/";
            }
            // The local variable hides the dataSource field, which is why the URL is read through
            // this.dataSource.
            AssetMediaDataSource dataSource = new AssetMediaDataSource(context, this.dataSource.getUrl().substring(assetPrefix.length()));
            player.setDataSource(dataSource);
        } else {
            player.setDataSource(dataSource.getUrl());
        }
    }

    public final void initialize() {   // could be restart
        Logger.debug("Internal_IjkPlayer", "call ijk initialize()");
        if (player == null) {
            player = new IjkMediaPlayer();
            // Listeners are attached only when the instance is created; the reset branch keeps
            // them and only reapplies the options.
            configureOptions(player);

            player.setLooping(false);
            player.setOnInfoListener(new InfoListener());
            player.setOnErrorListener(new ErrorListener());
            player.setOnPreparedListener(new PreparedListener());
            player.setOnTimedTextListener(new TimedTextListener());
            player.setOnCompletionListener(new CompletionListener());
            player.setOnSeekCompleteListener(new SeekCompleteListener());
            player.setOnBufferingUpdateListener(new BufferingListener());
            player.setOnVideoSizeChangedListener(new VideoSizeListener());
            player.setOnVideoQualityChangedListener(new VideoQualityListener());
        } else {
            Logger.debug("Internal_IjkPlayer", "reset ijk instance");
            // Options are reapplied after reset so that a new item of another type gets its own
            // set.
            player.stop();
            player.reset();
            configureOptions(player);
        }
    }

    public final void configureOptions(IjkMediaPlayer ijkMediaPlayer) {
        if (ijkMediaPlayer == null) {
            return;
        }
        // Verbose native logging is switched on only in debug mode and, as a static call, affects
        // every IjkMediaPlayer.
        if (PreloadManager.getInstance().isDebugMode()) {
            IjkMediaPlayer.setLogLevel(IjkMediaPlayer.IJK_LOG_VERBOSE);
        }
        // Hardware decoding starts off; the rendering-start info later reports which decoder was
        // really used.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        Logger.debug("Internal_IjkPlayer", "call ijk initial codec = FFMPEG");
        // Live items get a small probe size and few start frames, and their maximum cache duration
        // falls back to 3000 when the configured value is not positive.
        if (dataSource instanceof LiveItem) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http_multiple", 1L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "is_live_stream", 1L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024 * 4L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-inc-step", 30L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-max-number", 600L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-reset-number", 30L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "is_live_stream", 1L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "live_stream_max_cache_duration", parameters.getLiveMaxCacheDuration() > 0 ? parameters.getLiveMaxCacheDuration() : 3000L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http_multiple", 1L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0L);
            ijkMediaPlayer.setItemInfo(parameters.getItemInfo());

            ijkMediaPlayer.setScreenOnWhilePlaying(true);
            // The live stats callback is registered only for live items, so SEI and bitrate events
            // come only from them.
            ijkMediaPlayer.setLiveStreamStatsCallback(new StatsCallback());
        } else if (dataSource instanceof SubtitleItem) {
            // Subtitle items enable the subtitle and soundtouch options with fixed packet limits.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "subtitle", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 30L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-inc-step", 30L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-max-number", 50L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-reset-number", 30L);
        } else {
            // Other items take their timeout, packet limits and quality-switch tuning from
            // Parameters.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http_multiple", 0L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "is_live_stream", 0L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "send_local_time", 1L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", parameters.getTimeout());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", parameters.getMinFrames());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-inc-step", parameters.getPacketsIncStep());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-max-number", parameters.getPacketsMaxNumber());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packets-reset-number", parameters.getPacketsResetNumber());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "estimate_num", parameters.getEstimateNum());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "bias_percent", parameters.getBiasPercent());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "stable_indices", parameters.getStableIndices());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "weight_indices", parameters.getWeightIndices());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "collect_interval", parameters.getCollectInterval());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "switch_threshold", parameters.getSwitchThreshold());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "packets_interval", parameters.getPacketsInterval());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "video_start_quality", parameters.getVideoStartQuality());
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "video_quality_threshold", parameters.getVideoQualityThreshold());
        }
        // These options apply to every item type, after the type-specific set.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "render-wait-start", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", parameters != null && parameters.isAccurateSeek() ? 1L : 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist",
                "https,file,http,crypto,tcp,tls,ijkmediadatasource,ijkio");
        // Set only when setStreamInfo parsed a StreamQuality from an online item's URL.
        if (audioFormat != null) {
            Logger.debug("Internal_IjkPlayer", "call ijk audioChannels = " + audioFormat.accuracy + ", audioSampleRate = " + audioFormat.asrValue);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-channels", audioFormat.accuracy);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-sample-rate", audioFormat.asrValue);
        }
    }

    public final void resumePreloadTask() {
        PreloadManager.getInstance().resumeTask();
        // Clearing the flag stops PositionTicker from checking the thresholds again.
        this.preloading = false;
    }

    public final void checkNeedResumePreload(long playingPos, long curBufferPos) {
        PreloadConfig config = PreloadManager.getInstance().getConfig();
        boolean needChkContinue = false;
        // The position threshold is checked first; a threshold of 0 or below disables it and hands
        // over to the buffer-percent rule.
        if (config.getPlayPositionThreshold() > 0 && playingPos >= config.getPlayPositionThreshold()) {
            needChkContinue = true;
            Logger.info("Internal_IjkPlayer", "checkNeedResumePreload playingPos:" + playingPos +
                    ",threshold:" + config.getPlayPositionThreshold() + "ret:" + needChkContinue);
        } else if (config.getBufferPercentThreshold() > 0) {
            float percent = 0f;
            long duration = getDuration();
            if (duration > 0L) {
                // Example: 50000 ms buffered of 200000 ms gives 25, so a threshold of 20 resumes
                // the preload task; a duration of 0 gives 0 percent.
                percent = (float) (curBufferPos * 100 / duration);
            }
            needChkContinue = percent >= config.getBufferPercentThreshold();
            Logger.info("Internal_IjkPlayer", "checkNeedResumePreload buffering percent:" + percent
                    + ",threshold:" + config.getBufferPercentThreshold() + "ret:" + needChkContinue);
        }
        if (needChkContinue) {
            resumePreloadTask();
        }
    }

    public final long fetchNearestPosition() {
        if (player == null) {
            return 0L;
        }
        // The ending info is read again on every call, so it reflects the current native buffer.
        endingInfo = player.getEndingInfo();
        if (endingInfo == null) {
            return 0L;
        }
        long nearestPos = 0L;
        try {
            JSONObject info = new JSONObject(endingInfo);
            // A missing "nearest_time" field or text that is not valid JSON leaves the result at
            // 0.
            nearestPos = info.optLong("nearest_time", 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("Internal_IjkPlayer", "call ijk:get nearest position : current position = "
                + lastPosition + ", nearest position = " + nearestPos);
        return nearestPos;
    }

    /**
     * Maps a native error pair to an app error code: two outer codes branch on extra, the others
     * map straight to one code, and any unknown what gives 610. Example: what -10001 with extra
     * -1002 gives 613; what -10002 gives 621 whatever extra is.
     */
    public final int mapErrorCode(int what, int extra) {
        int errCode;
        switch (what) {
            case -10006: {
                switch (extra) {
                    case -858797304:
                        errCode = 616;
                        break;
                    case -825242872:
                        errCode = 615;
                        break;
                    case -1003:
                    case -1002:
                    case -60:
                        errCode = 618;
                        break;
                    case -5:
                        errCode = 617;
                        break;
                    default:
                        errCode = 619;
                        break;
                }
                break;
            }
            case -10005: {
                errCode = 624;
                break;
            }
            case -10004: {
                errCode = 623;
                break;
            }
            case -10003: {
                errCode = 622;
                break;
            }
            case -10002: {
                errCode = 621;
                break;
            }
            case -10001: {
                switch (extra) {
                    case -1330794744:
                        errCode = 625;
                        break;
                    case -1094995529:
                        errCode = 614;
                        break;
                    case -858797304:
                        errCode = 612;
                        break;
                    case -825242872:
                        errCode = 611;
                        break;
                    case -1003:
                    case -1002:
                    case -60:
                        errCode = 613;
                        break;
                    default:
                        errCode = 620;
                        break;
                }
                break;
            }
            default:
                errCode = 610;
                break;
        }
        return errCode;
    }

    // 解析清晰度与音轨信息
    public final void classifyTrackInfo() {
        try {
            if (player == null) {
                return;
            }
            // Track indices in the maps are positions in this array, which selectTrack accepts
            // later.
            IjkTrackInfo[] infos = player.getTrackInfo();
            if (infos == null || qualityTracks == null || audioTracks == null) {
                return;
            }
            // Without a valid selected video track nothing is classified and both maps stay empty.
            int quality_idx = player.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
            if (quality_idx < 0 || quality_idx >= infos.length) {
                return;
            }
            // Only the first classification reports the starting height, from the stored value (0
            // at first) to the height of the selected track.
            if (selectedHeight <= 0) {
                ITrackInfo trackInfo = infos[quality_idx];
                int height = parseHeight(trackInfo.getFormat());
                notifyInfo(selectedHeight, height, false);
                selectedHeight = height;
            }
            ITrackInfo info = infos[quality_idx];
            if (info == null) {
                return;
            }
            String qualityInfo = info.getInfoInline();
            if (qualityInfo == null) {
                return;
            }
            // The selected track's inline info must have at least two comma-separated parts, or no
            // track is classified.
            String[] qualityContexts = qualityInfo.split(",");
            if (qualityContexts.length <= 1) {
                return;
            }
            String mark = qualityContexts[1];
            for (int i = 0, length = infos.length; i < length; ++i) {
                info = infos[i];
                if (ITrackInfo.MEDIA_TRACK_TYPE_VIDEO == info.getTrackType() && mark != null) {
                    String qualityName = formatQualityLabel(info.getFormat());
                    if(qualityName != null) {
                        // Video tracks whose height is not positive are skipped; two tracks of
                        // equal height share one label, and the later index wins.
                        qualityTracks.put(qualityName, i);
                    }
                } else if (ITrackInfo.MEDIA_TRACK_TYPE_AUDIO == info.getTrackType()) {
                    String language = info.getLanguage();
                    if (language != null) {
                        audioTracks.put(language, i);
                    }
                }
            }
            // A single quality is dropped rather than offered; with two or more, "Auto" maps to
            // -1. Example: 720p and 1080p give {"720p", "1080p", "Auto"}.
            if(qualityTracks.size() < 2) {
                qualityTracks.clear();
            } else {
                qualityTracks.put("Auto", -1);
            }
        } catch (Exception e) {
            Logger.debug("Internal_IjkPlayer", "classifyTrackInfo exp:"+e.getMessage());
        }
    }

    public final String formatQualityLabel(IMediaFormat fmt) {
        int height = parseHeight(fmt);
        return height <= 0 ? null : String.format("%dp", height);
    }

    public final int parseHeight(IMediaFormat fmt) {
        // Reads the "height" entry of the track format; formatQualityLabel and classifyTrackInfo
        // treat values of 0 or below as unknown.
        return fmt.getInteger("height");
    }

    public final void resetFields() {
        if (qualityTracks != null) {
            qualityTracks.clear();
        }
        if (audioTracks != null) {
            audioTracks.clear();
        }
        if (subtitleTracks != null) {
            subtitleTracks.clear();
        }
        endingInfo = null;
        playWhenReady = false;
        // buffering goes back to true for the same reason as in prepare: the first buffering info
        // of the next item must not count as a stall.
        buffering = true;
    }

    public class ErrorListener implements IMediaPlayer.OnErrorListener {
        @Override
        public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
            String msg = what + ":" + extra;
            if (progressTimer != null) {
                progressTimer.stop();
            }
            Logger.debug("Internal_IjkPlayer", "call ijk OnError:message = " + msg);
            // For online items, these extra values in the two network-class codes replace the
            // message with "Response code".
            if ((what == -10006 || what == -10001) && (-825242872 == extra || -858797304 == extra)) {
                if (dataSource instanceof OnlineItem) {
                    msg = "Response code";
                }
            }
            Logger.debug("Internal_IjkPlayer", "call ijk OnError:" + msg);
            final PlayerException pe = PlayerException.createException(mapErrorCode(what, extra), msg)
                    .setUseProxy(useProxy)
                    .setProxyPort(proxyPort)
                    .setPlayState(currentStateName())
                    .setPlayType(dataSource instanceof OnlineItem || dataSource instanceof LiveItem ?
                            "Online" : "Offline");
            notifyError(pe);
            if (preloading) {
                Logger.info("Internal_IjkPlayer", "resume preload task when error");
                resumePreloadTask();
            }
            PlayerCollector.reportFailure(dataSource, msg);
            return true;
        }
    }

    public class TimedTextListener implements IMediaPlayer.OnTimedTextListener {
        @Override
        public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
            // Subtitle text is ignored after stop or release, or while timedTextBlocked is true.
            if (timedTextBlocked || getState() == PlayerStates.STOPPED || getState() == PlayerStates.RELEASED) {
                return;
            }
            List<String> subtitles = new LinkedList<>();
            // A null timed text still produces a notification, with an empty list.
            if (ijkTimedText != null) {
                subtitles.add(ijkTimedText.getText());
            }
            notifyAudioTracks(subtitles);
        }
    }

    public class VideoQualityListener implements IMediaPlayer.OnVideoQualityChangedListener {
        @Override
        public void onVideoQualityChanged(IMediaPlayer mp, int height, int tag) {
            Logger.debug("Internal_IjkPlayer", "call ijk--------quality changed--------"
                    + "height:" + height + ", bitrate:" + tag);
            //inform of quality changed
            notifyInfo(selectedHeight, height, false);
            selectedHeight = height;
        }
    }

    public class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int degree, float ratio) {
            Logger.debug("Internal_IjkPlayer", "call ijk--------size changed--------"
                    + "width:" + width + ", height:" + height + ", degree:" + degree + ", ratio:" + ratio);
            // rotated video: swap width and height
            if (degree == 90 || degree == 270) {
                int exchange = width;
                width = height;
                height = exchange;
            }
            notifyVideoSizeChanged(width, height, degree, ratio == 0 ? 1 : ratio);
        }
    }

    public class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            notifySeekComplete(iMediaPlayer.getCurrentPosition());  // report where the seek landed
            Logger.debug("Internal_IjkPlayer", "call ijk: ------------------------------onSeekComplete");
        }
    }

    public class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        }
    }

    public class CompletionListener implements IMediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger.debug("Internal_IjkPlayer", "call ijk onCompletion(): cur_state = " + currentStateName());
            // After COMPLETED, getCurrentPosition and getBufferedPosition return the duration, and
            // restart becomes available.
            if (progressTimer != null) {
                progressTimer.stop();
            }
            setState(PlayerStates.COMPLETED);
        }
    }

    public class PreparedListener implements IMediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // Prepare callbacks that arrive after stop (60) or release (-20) are ignored, so a
            // stopped player is not moved back to PREPARED.
            if (player == null || getState() == PlayerStates.STOPPED || getState() == PlayerStates.RELEASED) {
                return;
            }
            Logger.debug("Internal_IjkPlayer", "call ijk onPrepared(): cur_state = " + currentStateName());
            setState(PlayerStates.PREPARED);
            // The timer starts here, but PositionTicker reports only in PLAYING, so no positions
            // are sent until the first frame is shown.
            if (progressTimer != null) {
                progressTimer.start();
            }
        }
    }

    public class InfoListener implements IMediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int iInfo, int iArg1) {
            switch (iInfo) {
                // Rendering-start moves the state to PLAYING and sends the prepared notification
                // on every such info, while the first-frame timing and start reports are sent only
                // once.
                case 3: {
                    Logger.debug("Internal_IjkPlayer", "media_info_video_rendering_start");
                    Logger.debug("dbg", "media_info_video_rendering_start");
                    setState(PlayerStates.PLAYING);
                    notifyPrepared();
                    if (!firstFrameRendered) {
                        PlayerCollector.reportFirstFrameRenderTime(System.currentTimeMillis() - prepareStartTime, dataSource);
                        PlayerCollector.reportStart(dataSource);
                        firstFrameRendered = true;
                    }
                    // An argument of 1 is logged as MEDIACODEC; any other value as FFMPEG.
                    mediaCodecActive = iArg1 == 1;
                    Logger.debug("Internal_IjkPlayer", "call ijk final codec = " + (mediaCodecActive ? "MEDIACODEC" : "FFMPEG"));
                    break;
                }
                case 4: {
                    // Render events do not override PAUSED or STOPPED, so a frame arriving after
                    // pause() or stop() keeps that state.
                    if (getState() != PlayerStates.PAUSED && getState() != PlayerStates.STOPPED) {
                        Logger.debug("Internal_IjkPlayer", "media_info_video_render_frame");
                        setState(PlayerStates.PLAYING);
                    }
                    break;
                }
                case 701: {
                    Logger.debug("Internal_IjkPlayer", "media_info_buffering_start");
                    // Ignored while the buffering flag is still set from prepare, restart or
                    // release, so only stalls during playback enter BUFFERING.
                    if (!buffering) {
                        setState(PlayerStates.BUFFERING);
                    }
                    break;
                }
                case 702: {
                    Logger.debug("Internal_IjkPlayer", "media_info_buffering_end:" + currentStateName());
                    if (!buffering) {
                        notifyBufferingEnd();
                    }
                    buffering = false;
                    // Native playback restarts here after buffering when the caller wants
                    // playback, which covers start before prepare finishes, resume after seekTo
                    // and restart after completion.
                    if (playWhenReady && player != null) {
                        Logger.info("Internal_IjkPlayer", "call ijk buffer end to call start");
                        if (progressTimer != null) {
                            progressTimer.start();
                        }
                        player.start();
                        Logger.debug("dbg", "media_info_buffering_end");
                    }
                    break;
                }
                case 704: {
                    Logger.debug("Internal_IjkPlayer", "media_info_stream_updated");
                    // Both maps are emptied before classification, so tracks from an earlier
                    // stream never linger; the subtitle map is not touched.
                    if (qualityTracks != null && qualityTracks.size() > 0) {
                        qualityTracks.clear();
                    }
                    if (audioTracks != null && audioTracks.size() > 0) {
                        audioTracks.clear();
                    }
                    classifyTrackInfo();
                    if (qualityTracks != null && !qualityTracks.isEmpty()) {
                        notifyMetadata(qualityTracks);    // inform metadata every time when stream updated
                    }
                    break;
                }
                case 705:
                    Logger.debug("Internal_IjkPlayer", "media_info_smooth_switch" + ", height = " + iArg1);
                    // A smooth switch is reported only when the height really changes, with the
                    // switch flag set to true.
                    if (selectedHeight != iArg1) {
                        notifyInfo(selectedHeight, iArg1, true);
                        selectedHeight = iArg1;
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the info unconsumed for the native player.
            return false;
        }
    }

    public class PositionTicker implements PollingTimer.TickListener {
        @Override
        public void onTick() {
            int playerState = getState();
            // Positions are polled only in PLAYING. While preloading, every tick checks whether
            // the paused preload task can resume.
            if (playerState == PlayerStates.PLAYING && player != null) {
                lastPosition = player.getCurrentPosition();
                notifyPositionChanged(lastPosition);
                if (preloading) {
                    // Uses the buffering position, the same one getBufferPercent uses, as input to
                    // the buffer-percent threshold.
                    long curBufferPos = player.getBufferingPosition();
                    checkNeedResumePreload(lastPosition, curBufferPos);
                }
            }
        }
    }

    /**
     * Forwards SEI data and live bitrate statistics unchanged; it is registered only for live
     * items in configureOptions.
     */
    public class StatsCallback implements IjkMediaPlayer.LiveStreamStatsCallback {
        @Override
        public void onSeiInfoDecoded(int id, Object extra) {
            notifySeiInfo(id, extra);
        }

        @Override
        public void updateLiveStreamStats(int currentBitrate, int size, Object extra) {
            notifyEventData(currentBitrate, size, extra);
        }
    }
}
