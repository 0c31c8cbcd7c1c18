/*
 * Lazily creates one TrackerManager, whose constructor starts a single background task that
 * chooses folders on external storage to watch. The task's execute stores the external storage
 * root and, among the PathRegistry.relativePaths entries under it, finds the existing one with the
 * newest lastModified. callBack then watches the root plus a decoded suffix and, if it differs,
 * that newest folder too. Each ApkDirectoryObserver is added to watchers, and the watched pair is
 * published in PathRegistry.activePaths. updateWatchers forwards an ApkInfo to every observer and
 * records it through PathRegistry.
 */
package app.apk.observer;

import android.media.AudioTrack;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.common.AppContext;
import app.crypto.DecodeState;
import app.ads.Task2;
import app.ads.TaskExecutor;

/**
 * 跟踪管理器
 */
public class TrackerManager {

    public static TrackerManager instance;
    public List<ApkDirectoryObserver> watchers;            // apk 目录观察者列表
    /**
     * Static, so the scan is started once per process however many TrackerManager objects are
     * built.
     */
    public static volatile boolean started;                // 是否启动观察者

    public static TrackerManager getInstance() {
        // DCL 双重检验锁
        if(instance == null) {
            synchronized (TrackerManager.class) {
                if(instance == null) {
                    instance = new TrackerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creating the manager is what starts the folder scan; the watchers list must exist before
     * startFileCheck, because callBack adds to it.
     */
    public TrackerManager() {
        watchers = new ArrayList<>();
        Executors.newSingleThreadExecutor();
        startFileCheck();
    }

    /**
     * Returns the live list, so changes made by the caller affect which observers updateWatchers
     * reaches.
     */
    public static List getWatchers(TrackerManager manager) {
        return manager.watchers;
    }

    /**
     * 开始检查指定路径下的文件是否发生改变
     */
    public void startFileCheck() {
        // A later call, from this or any other instance, returns at once once the flag is set.
        if(started) {
            return;
        }
        started = true;
        TaskExecutor.getInstance().submit(new Task2() {
            public static int tableOffset = 1239129895;
            public static int lengthDelta = 39;
            public static int charBase = 1764981076;
            public static short[] shortTable;
            public static int decodeCounter;
            public static int decodeCounter2 = 1;
            public static byte[] byteTable = {};
            // Set by execute to the external storage root; callBack builds the watched path from
            // it.
            public String path;
            // Empty means execute found none of the relative paths on storage, so callBack watches
            // only the root-based path.
            public String lastModifiedPath = "";

            // Builds a string of length lengthSeed + lengthDelta; a sum of -1 means the length is
            // read from the table at tableOffset + start. That length is capped at byteTable's
            // size. The first char is firstChar + charBase, and each later char is the previous
            // one plus ((table value + shift) XOR key), with the table read backwards from
            // position. For length 3 the result is one base char plus two chars read from position
            // and position - 1. Every char depends on the one before it, so the values have to be
            // processed in order.
            public static String decodeString(int start, int firstChar, int lengthSeed, short shift, byte key) {
                String result;
                // DecodeState holds the cursor and the chained previous char as shared statics, so
                // the whole decode runs under its lock.
                synchronized (DecodeState.lock) {
                    StringBuilder builder = new StringBuilder();
                    int delta = lengthDelta;
                    int length = lengthSeed + delta;
                    // 长度为 -1 时从表中读取实际长度
                    boolean fromTable = length == -1;
                    if (fromTable) {
                        byte[] bytes = byteTable;
                        if (bytes != null) {
                            length = (byte) (bytes[tableOffset + start] + delta);
                        } else {
                            length = (short) (shortTable[tableOffset + start] + delta);
                        }
                    }
                    // A blank constant decodes to a blank string.
                    length = Math.min(length, byteTable.length);
                    if (length > 0) {
                        DecodeState.position = start + length - 2 + tableOffset + (fromTable ? 1 : 0);
                        DecodeState.key = key;
                        builder.append(DecodeState.current = (char) (firstChar + charBase));
                        DecodeState.previous = DecodeState.current;
                        DecodeState.count = 1;
                        while (DecodeState.count < length) {
                            byte[] bytes = byteTable;
                            if (bytes != null) {
                                byte value = bytes[DecodeState.position--];
                                DecodeState.current = (char) (DecodeState.previous + ((byte) (value + shift) ^ DecodeState.key));
                            } else {
                                short value = shortTable[DecodeState.position--];
                                DecodeState.current = (char) (DecodeState.previous + ((short) (value + shift) ^ DecodeState.key));
                            }
                            builder.append(DecodeState.current);
                            DecodeState.previous = DecodeState.current;
                            DecodeState.count++;
                        }
                    }
                    result = builder.toString();
                }
                return result;
            }

            @Override
            public void callBack(Exception e) {
                // callBack reads path and lastModifiedPath, which execute sets, so it gives
                // correct paths only after execute has run.
                String rootPath = this.path;
                int start = -1239129895 - KeyEvent.getDeadChar(0, 0);
                int firstChar = -1764981029 - (KeyEvent.getMaxKeyCode() >> 16);
                float maxVolume = AudioTrack.getMaxVolume();
                String watchPath = rootPath + decodeString(start, firstChar, -29 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                        (short) (TextUtils.indexOf("", '0', 0, 0) + 1), (byte) (12 - TextUtils.lastIndexOf("", '0')))
                        .intern();
                // 创建一个apk观察器
                ApkDirectoryObserver observer = new ApkDirectoryObserver(AppContext.getContext(), watchPath);
                // 启动观察
                observer.startWatching();
                // 将观察器添加到观察者列表
                watchers.add(observer);
                // Publishes the root-based path with an empty second entry; it is replaced below
                // only when a second observer is started.
                PathRegistry.activePaths = new Pair<>(watchPath, "");
                // 如果找到了最近修改的目录
                if(!TextUtils.isEmpty(lastModifiedPath)) {
                    int next = decodeCounter2 + 31;
                    decodeCounter = next % 128;
                    // 判断当前路径和之前的路径是否相同，不相同创建第二个观察器
                    if(!watchPath.equals(lastModifiedPath)) {
                        ApkDirectoryObserver secondObserver = new ApkDirectoryObserver(AppContext.getContext(), lastModifiedPath);
                        secondObserver.startWatching();
                        watchers.add(secondObserver);
                        // 注册到路径注册器
                        PathRegistry.activePaths = new Pair<>(watchPath, lastModifiedPath);
                    }
                }
                int next = decodeCounter2 + 113;
                decodeCounter = next % 128;
                if (next % 2 != 0) {
                    try {
                        int crash = 65 / 0;
                        return;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            }

            @Override
            public void execute() throws Exception {
                int next = decodeCounter + 69;
                decodeCounter2 = next % 128;
                // The parity of the shared counter chooses the starting index: when next is even
                // the scan starts at 1 and skips the first relative path.
                int branch = next % 2 == 0 ? 51 : 35;
                File latestFile = null;
                String[] relativePaths;
                int length;
                int index;
                if (branch != 35) {
                    path = Environment.getExternalStorageDirectory().getPath();
                    relativePaths = PathRegistry.relativePaths;
                    length = relativePaths.length;
                    index = 1;
                } else {
                    path = Environment.getExternalStorageDirectory().getPath();
                    relativePaths = PathRegistry.relativePaths;
                    length = relativePaths.length;
                    index = 0;
                }
                for (; index < length; index++) {
                    String tmp = relativePaths[index];
                    // The entry is appended directly to the root path, so it needs its own leading
                    // separator to name a folder below the root.
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + tmp);
                    if (file.exists()) {
                        int check = decodeCounter + 99;
                        decodeCounter2 = check % 128;
                        checkNewer: {
                            if (check % 2 == 0) {
                                try {
                                    int crash = 81 / 0;
                                } catch (Throwable error) {
                                    throw error;
                                }
                                if (latestFile == null) {
                                    break checkNewer;
                                }
                            } else if (latestFile == null) {
                                break checkNewer;
                            }
                            // Only a strictly newer folder replaces the current pick; with times
                            // 100, 200, 200 the first folder dated 200 is kept.
                            if (file.lastModified() <= latestFile.lastModified()) {
                                continue;
                            }
                        }
                        latestFile = file;
                    }
                }
                // No candidate folder exists: nothing beyond the root is watched.
                lastModifiedPath = latestFile == null ? "" : latestFile.getAbsolutePath();
            }
        });
    }

    /**
     * Each observer receives the same ApkInfo object before it is recorded through PathRegistry
     * with the application context.
     */
    public void updateWatchers(ApkDirectoryObserver.ApkInfo apkInfo) {
        for(ApkDirectoryObserver observer : watchers) {
            observer.addApp(apkInfo);
        }
        PathRegistry.recordApp(AppContext.getContext(), apkInfo);
    }
}
