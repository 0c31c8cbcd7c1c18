package app.common;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ad.AdCreative;
import ad.AdData2;
import ad.AdMaterial;
import ad.AdTypeChecker;
import ad.LandingPage;
import ad.cache.CacheDirs;
import ad.cache.LoadCallback;
import ad.cache.ResultCallback;
import ad.cache.SourceManager;
import ad.settings.AppConfig;
import ad.stats.ActionStatistics;
import com.talnero.base.core.utils.io.sfile.SFile;
import crypto.CipherState3;
import app.log.Logger;
import app.tracking.EventTracker;
import san.ap.CacheRecord;
import sdk.util.AdUtils;

public class AdCacheUtils {

    public static final ResultCallback statisticCallback = new ResultCallback() {
        @Override
        public String getKey() {
            return "ad_statistic";
        }

        @Override
        public void onResult(boolean success, CacheRecord task, int ErrorCode, String msg) {
            HashMap map = new HashMap();
            map.put("iscache", "true");
            if(success) {
                map.put("result", "success");
            }else {
                map.put("result", "false ");
                map.put("error", ErrorCode + "");
                map.put("msg", msg);
            }
            map.put("source", "new");
            if(task != null){
                map.put("url",task.getUrl());
                map.putAll(toParamMap(task.getCaller()));
                map.put("retry",task.getRetryCount() + "");
                Logger.debug("w_flow", "result:" + ErrorCode + success + "  url   " + task.getUrl()+"   extra" + task.getCaller());
            }


            ActionStatistics.reportCacheResult(map);
        }

        @Override
        public void onError(CacheRecord code) {
            HashMap map = toParamMap(code.getCaller());
            map.put("iscache", "true");
            map.put("retry",code.getRetryCount() + "");
            map.put("url",code.getUrl());
            map.put("source", "new");
            ActionStatistics.reportCacheEvent(map);
        }
    };

    public static HashMap toParamMap(String json){
        return parseJsonParams(json);
    }

    /**
     * 判断 ad 的图片是否已经缓存，没有图片地址时返回false
     */
    public static boolean isCached(AdData2 ad) {
        AdMaterial material = ad.getMaterial();

        if(!TextUtils.isEmpty(material.getImageUrl())) {
            File imageF = getCacheFileOrCreate(material.getImageUrl(),true);
            if(imageF != null && imageF.exists() && imageF.length() >= 1) {
                //文件存在且大小正常
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件
     */
    public static File getCacheFile(String name) {
        SFile file = SFile.fromParent(CacheDirs.getCacheDir(), name);
        return file == null ? null : file.toFile();
    }

    /**
     * 预cache url
     */
    public static void preloadUrls(List<String> list, long needTimeLimit, int priority, String extraParams) {
        SourceManager.addPics(list, needTimeLimit, priority, extraParams, statisticCallback);
    }

    public static void deleteCachedFile(AdData2 ad) {
        AdMaterial material = ad.getMaterial();
        if (!TextUtils.isEmpty(material.getImageUrl())) {
            File cached = getCacheFileOrCreate(material.getImageUrl(), false);
            if (cached != null) {
                cached.delete();
            }
        }
    }

    public static File getCacheFileOrCreate(String url, boolean create) {
        SFile file = CacheDirs.getCacheFile(url);
        return file == null || (!create && !file.exists()) ? null : file.toFile();
    }

    public static void downloadUrls(List<String> list, long timeout, int priority, String extra) {
        SourceManager.addVideos(list, timeout, priority, extra, statisticCallback);
    }

    public static String buildStatJson(AdData2 ad) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "new");
            jsonObject.put("reid", ad.getRequestId());
            jsonObject.put("", ad.getAdId());
            jsonObject.put("pid", "");
            jsonObject.put("placement_id", ad.getPlacementId());
            jsonObject.put("creative_id", ad.getCreativeId());
            jsonObject.put("adnet", ad.getAdNetwork() != null ? ad.getAdNetwork().getId() + "" : "0");
            jsonObject.put("adtype", "native");
            jsonObject.put("formatid", ad.getFormatId() + "");

            return jsonObject.toString();
        } catch (Exception ignored) {
        }

        return "";
    }

    public static void preloadAssets(AdData2 ad) {
        AdMaterial material = ad.getMaterial();
        AdCreative creative = ad.getCreative();
        List<String> urls = new ArrayList<>();

        if (material != null && !TextUtils.isEmpty(material.getImageUrl())) {
            urls.add(material.getImageUrl());
        }

        if (material != null && !TextUtils.isEmpty(material.getIconUrl())) {
            urls.add(material.getIconUrl());
        }

        if (creative != null && !TextUtils.isEmpty(creative.getUrl())) {
            urls.add(creative.getUrl());
        }

        downloadUrls(urls, ad.getCacheTimeout(), 1, buildStatJson(ad));
    }

    /**
     * 是否已经缓存
     */
    public static boolean isFileCached(String localVastUrl) {
        return SourceManager.isAvailable(localVastUrl);
    }

    public static boolean allCached(List<String> landingpages) {
        boolean allCache = false;
        try {
            for (String url : landingpages) {
                allCache = SourceManager.isCached(url);
                if (!allCache) {
                    return allCache;
                }
            }
        } catch (Exception e) {
            allCache = false;
        }

        return allCache;
    }

    public static boolean isCachedFile(String url) {
        return CacheDirs.isCached(url);
    }

    public static boolean isVideoAd(AdData2 ad) {
        return ad != null && ad.getVideo() != null && ad.getVideo().getType() == 1;
    }

    public static void prepareLoad(AdData2 ad) {
        startLoad(ad, null, -1);
    }

    public static boolean isCachedAsset(String urls) {
        return SourceManager.isCached(urls) || isCachedFile(urls);
    }

    public static HashMap<String, String> parseJsonParams(String json) {
        HashMap<String, String> map = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            map.put("source", jsonObject.getString("source"));
            map.put("reid", jsonObject.getString("reid"));
            map.put("", jsonObject.getString(""));
            map.put("pid", jsonObject.getString("pid"));
            map.put("placement_id", jsonObject.getString("placement_id"));
            map.put("creative_id", jsonObject.getString("creative_id"));
            map.put("adnet", jsonObject.getString("adnet"));
            map.put("adtype", jsonObject.getString("adtype"));
            map.put("formatid", jsonObject.getString("formatid"));

        } catch (JSONException ignored) {
        }

        return map;
    }

    public static boolean isLandingBlocked(AdData2 ad) {
        return ad != null && ad.getLandingPage() != null && (allCached(ad.getLandingPage().getUrls()) || ad.getLandingPage().isCached());
    }

    /**
     * 预加载landingpage资源
     */
    public static void preloadLandingPages(AdData2 ad) {
        LandingPage lp = ad.getLandingPage();
        if (lp != null && !lp.getUrls().isEmpty()) {
            List<String> forCache = new ArrayList<>();
            List<String> forDown = new ArrayList<>();
            List<String> lps = lp.getUrls();
            for (String item : lps) {
                if(TextUtils.isEmpty(item)) {
                    continue;
                }
                if (item.endsWith("")) {
                    forCache.add(item);
                } else {
                    forDown.add(item);
                }
            }

            if (!forCache.isEmpty()) {
                preloadUrls(forCache, ad.getCacheTimeout(), 1, buildStatJson(ad));
            }

            if (!forDown.isEmpty()) {
                downloadUrls(forDown, ad.getCacheTimeout(), 1, buildStatJson(ad));
            }
        }
    }
    /*
     * block reason
     * cache fail: cache error reasons
     * landingpage
     *@ad
     *@return pair<是否通过, 阻拦原因>：image/video/vast/landingpage
     */
    public static Pair<Boolean, String> checkBlockReason(AdData2 ad) {
        if (AdTypeChecker.isImage(ad)) {
            AdMaterial material = ad.getMaterial();
            if (!TextUtils.isEmpty(material.getImageUrl()) && !isCachedAsset(material.getImageUrl())) {
                return new Pair<>(Boolean.FALSE, "image");
            }
        }

        if (AdTypeChecker.isVideo(ad)) {
            if (ad.isOwnSource()) {
                if(!(isVideoReady(ad)) && AppConfig.isVideoCheckEnabled()){
                    //视频未缓存且开关开启时，返回blockreason
                    return new Pair<>(Boolean.FALSE, "video");
                }
            }else {
                //视频广告未缓存时直接返回fail
                if(isVideoAd(ad) && !isVideoReady(ad)) {
                    return new Pair<>(Boolean.FALSE, "video");
                }
            }

        }

        if (AdTypeChecker.isVast(ad)) {
            String vastUrl = ConfigHelper.getVastUrl(ad.getAdId() + ad.getCreativeId());
            if (!TextUtils.isEmpty(vastUrl) && !SourceManager.isCached(vastUrl)) {
                return new Pair<>(Boolean.FALSE, "vast");
            }
        }

        if (ad.getLandingPage() != null) {
            if (!isLandingBlocked(ad) && AppConfig.isLandingPageCheckEnabled()) {
                return new Pair<>(Boolean.FALSE, "landingpage");
            }
        }

        return new Pair<>(Boolean.TRUE, "");
    }

    /**
     * 开始预加载
     */
    public static void startLoad(AdData2 adData, final LoadCallback callback, long time) {

        String url = AdUtils.getPreloadUrl(adData);
        if (TextUtils.isEmpty(url)) {
            url = adData.getMaterial().getVideoUrl();
        }
        final long startTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onLoaded(0);
            }
            return;
        }

        if (SourceManager.isCached(url)) {
            if (callback != null) {
                callback.onLoaded(0);
            }
        } else {
            final String finalUrl = url;
            SourceManager.addVideoTask(finalUrl, adData.getCacheTimeout(), 1, "", new ResultCallback() {
                public static char gridSize = '\u0005';
                public static char[] table = {};

                // 解码日志字符串，共用CipherState3中的状态
                public static String decode(String encoded, byte offset, int length) {
                    char[] input = encoded != null ? encoded.toCharArray() : null;
                    String result;
                    synchronized (CipherState3.lock) {
                        // A blank constant decodes to a blank string.
                        length = Math.min(length, input == null ? 0 : input.length);
                        char[] cipherTable = table;
                        char size = gridSize;
                        char[] output = new char[length];
                        if (length % 2 != 0) {
                            length--;
                            output[length] = (char) (input[length] - offset);
                        }
                        if (length > 1) {
                            CipherState3.index = 0;
                            while (CipherState3.index < length) {
                                CipherState3.first = input[CipherState3.index];
                                CipherState3.second = input[CipherState3.index + 1];
                                if (CipherState3.first == CipherState3.second) {
                                    output[CipherState3.index] = (char) (CipherState3.first - offset);
                                    output[CipherState3.index + 1] = (char) (CipherState3.second - offset);
                                } else {
                                    CipherState3.firstRow = CipherState3.first / size;
                                    CipherState3.firstCol = CipherState3.first % size;
                                    CipherState3.secondRow = CipherState3.second / size;
                                    CipherState3.secondCol = CipherState3.second % size;
                                    if (CipherState3.firstCol == CipherState3.secondCol) {
                                        CipherState3.firstRow = (CipherState3.firstRow + size - 1) % size;
                                        CipherState3.secondRow = (CipherState3.secondRow + size - 1) % size;
                                        int firstPos = CipherState3.firstRow * size + CipherState3.firstCol;
                                        int secondPos = CipherState3.secondRow * size + CipherState3.secondCol;
                                        int pos = CipherState3.index;
                                        output[pos] = cipherTable[firstPos];
                                        output[pos + 1] = cipherTable[secondPos];
                                    } else if (CipherState3.firstRow == CipherState3.secondRow) {
                                        CipherState3.firstCol = (CipherState3.firstCol + size - 1) % size;
                                        CipherState3.secondCol = (CipherState3.secondCol + size - 1) % size;
                                        int firstPos = CipherState3.firstRow * size + CipherState3.firstCol;
                                        int secondPos = CipherState3.secondRow * size + CipherState3.secondCol;
                                        int pos = CipherState3.index;
                                        output[pos] = cipherTable[firstPos];
                                        output[pos + 1] = cipherTable[secondPos];
                                    } else {
                                        int firstPos = CipherState3.firstRow * size + CipherState3.secondCol;
                                        int secondPos = CipherState3.secondRow * size + CipherState3.firstCol;
                                        int pos = CipherState3.index;
                                        output[pos] = cipherTable[firstPos];
                                        output[pos + 1] = cipherTable[secondPos];
                                    }
                                }
                                CipherState3.index += 2;
                            }
                        }
                        result = new String(output);
                    }
                    return result;
                }

                @Override
                public String getKey() {
                    return finalUrl;
                }

                @Override
                public void onResult(boolean success, CacheRecord task, int ErrorCode, String msg) {
                    long duration = System.currentTimeMillis() - startTime;
                    String message = "Start Load finish, success = " + success
                            + decode("",
                            (byte) (86 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 16).intern() + duration + " error = " + msg;
                    Logger.debug(decode("",
                            (byte) (37 - KeyEvent.normalizeMetaState(0)),
                            19 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern(), message);
                    if (callback != null) {
                        if (success) {
                            callback.onLoaded(duration);
                        } else {
                            callback.onFailed();
                        }
                    }
                    EventTracker.track(adData.getPlacementId(), adData.getAdId(), finalUrl, "startload", duration, String.valueOf(success), "native");
                }

                @Override
                public void onError(CacheRecord code) {
                    String message = "Start load url:" + getKey();
                    byte offset = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 37);
                    float length = PointF.length(0.0F, 0.0F);
                    Logger.debug(decode("",
                            offset, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 19).intern(), message);
                }
            }, time);

        }
    }

    /**
     * 判断ad所需要缓存的图片是否已经预缓存（仅图片类广告）
     */
    public static boolean isAssetReady(AdData2 ad) {

        if (AdTypeChecker.isImage(ad)) {
            //判断图片是否缓存完毕
            AdMaterial material = ad.getMaterial();
            if (!TextUtils.isEmpty(material.getImageUrl())) {
                File imageF = getCacheFileOrCreate(material.getImageUrl(), true);
                if (imageF == null || !imageF.exists() || imageF.length() < 1) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isVideoReady(AdData2 ad) {

        String exchangeVideo = AdUtils.getExchangeVideoUrl(ad, false);
        if (SourceManager.isCached(exchangeVideo)) {
            // exchange video已缓存
            return true;
        }

        if (SourceManager.isCached(ad.getMaterial().getVideoUrl())) {
            return true;
        }

        return false;
    }
}
