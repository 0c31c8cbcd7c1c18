/*
 * Decides whether a DSP resource may be shown under an optional daily cap, hourly cap and minimum
 * interval, and records each show. Each resource id has two records: a DspData holding the last
 * show time, and a DspShowData holding today's date, day count, hour count and hour-window start.
 * Both are cached in the two HashMaps and persisted through DspDao. checkShowAsync and
 * updateShowRecord hand checkShow and updateDataBase to ThreadUtil, and the answer comes back
 * through ShowCallback. initDatabase opens the database once and preloads both maps;
 * updateShowRecord does nothing until that has happened, while checkShow opens the database itself
 * if needed.
 */
package ad.dsp.cache;

import android.text.TextUtils;
import android.util.Log;

import com.ad.dataroom.DspData;
import com.ad.dataroom.DspDataBase;
import com.ad.dataroom.DspShowData;

import app.common.AppContext;
import framework.base.utils.env.thread.ThreadUtil;
import ad.common.lib.util.time.DateFormatUtil;

import java.util.HashMap;
import java.util.List;

/**
 * dsp数据帮助类-单例-数据库增删改查
 */
public class DspDataHelp {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile DspDataHelp instance;
    public DspDao dao;
    public List<DspData> dspDataList;
    public List<DspShowData> dspShowDataList;

    /**
     * Shared scratch records overwritten on every checkShow and updateDataBase call; the
     * synchronized methods keep one call's reads and writes of them together.
     */
    public DspData dspData;
    public DspShowData dspShowData;
    /**
     * Caches keyed by resource id, filled by the initDspData callback, checkShow and the cache
     * methods, so repeated checks can skip the database.
     */
    public HashMap<String, DspShowData> mShowDataHashMap = new HashMap<>();
    public HashMap<String, DspData> mDataHashMap = new HashMap<>();

    public static DspDataHelp getInstance() {
        if (instance == null) {
            synchronized (DspDataHelp.class) {
                if (instance == null)
                    instance = new DspDataHelp();
            }
        }
        return instance;
    }

    /**
     * Receives true when the resource may be loaded and shown now, false when a limit blocks it.
     */
    public interface ShowCallback {
        void onResult(boolean isAlowLoadDsp);
    }

    /**
     * Prefers cached records and falls back to the database. A null limit means no limit of that
     * kind. Any hour-count reset made here changes only the in-memory record, which is put back
     * into the cache at the end and is not saved.
     */
    private synchronized void checkShow(String dspResourceId, ShowCallback showCallback, Integer dspDayLimit, Integer dspHourLimit, Integer dspTimeInterval) {
        if (dao == null) {
            initDatabase("dsp_lansatix");
        }
        // The yyyyMMdd text parsed as a long gives one number per calendar day, compared with
        // getShowDate and used as the database key for today's show record.
        long currentDay = Long.parseLong(DateFormatUtil.formatTime("yyyyMMdd", System.currentTimeMillis()));
        if (mDataHashMap.get(dspResourceId) != null) {
            dspData = mDataHashMap.get(dspResourceId);
            Log.d("isAllowLoadDsp", dspResourceId + "" + dspData);
        } else {
            dspData = dao.getDspData(dspResourceId);
            Log.d("isAllowLoadDsp", dspResourceId + "" + dspData);
        }
        DspShowData cachedShowData = mShowDataHashMap.get(dspResourceId);
        // A cached show record from an earlier day is ignored, so today's count is read fresh and
        // the daily limit restarts each day.
        if (cachedShowData != null && cachedShowData.getShowDate() == currentDay) {
            dspShowData = cachedShowData;
            Log.d("isAllowLoadDsp", dspResourceId + "" + dspShowData);
        } else {
            dspShowData = dao.getDspShowData(dspResourceId, currentDay);
            Log.d("isAllowLoadDsp", dspResourceId + "===从数据库中获取=dspShowData===" + dspShowData);
        }

        if (dspData != null && dspShowData != null) {
            Log.d("isAllowLoadDsp", "==resourceId=" + dspResourceId + "=isAlloadLoadDsp=当天已经展示的次数====" + dspShowData.getShowTimes() + "=======当天最大展示次数===" + dspDayLimit);
            Log.d("isAllowLoadDsp", "==resourceId=" + dspResourceId + "=isAlloadLoadDsp==一小时已经展示的次数====" + dspShowData.getShowHourTimes() + "====一小时最大展示次数===" + dspHourLimit);
            if (dspDayLimit == null) {//没有天的限制
                if (dspHourLimit == null) {//没有天的限制，没有小时的限制，
                    if (showCallback != null) {
                        Log.d("isAllowLoadDsp", "=========isAlloadLoadDsp===天和小时展示无次数限制==根据间隔时间判断是否显示=" + isIntervalElapsed(dspData.getLastShowTime(), dspTimeInterval));
                        showCallback.onResult(isIntervalElapsed(dspData.getLastShowTime(), dspTimeInterval));
                    }
                } else {//没有天的限制，有小时的限制
                    // More than 3600000 ms (one hour) since the last show counts as a new hour, so
                    // the hour count drops to 1. With an hour limit of 3, the check below is 3 > 1
                    // and passes.
                    if (dspData != null && dspShowData != null && System.currentTimeMillis() - dspData.getLastShowTime() > 3600000) {//一个小时次数置为1
                        dspShowData.setShowHourTimes(1);
                        Log.d("isAllowLoadDsp", "=========isAlloadLoadDsp==大于一个小时次数重置为1==");
                    }
                    // Both the interval and the hourly count must pass; the count comparison is
                    // strict, so a limit of 3 with 3 shows this hour refuses.
                    if ((isIntervalElapsed(dspData.getLastShowTime(), dspTimeInterval) && (dspHourLimit > dspShowData.getShowHourTimes()))) {//没有天次数限制，小时有次数限制，满足小时展示次数，满足间隔时间
                        if (showCallback != null) {
                            Log.d("isAllowLoadDsp", "=========isAlloadLoadDsp===天次数限制，小时有次数限制，满足小时展示次数和间隔=true");
                            showCallback.onResult(true);
                        }
                    } else {
                        if (showCallback != null) {
                            Log.d("isAllowLoadDsp", "=========isAlloadLoadDsp==天次数限制，不满足间隔或者小时展示次数==false");
                            showCallback.onResult(false);
                        }
                    }
                }
            } else {//有天的限制
                // Strict comparison: with a day limit of 5 and 5 shows today, control falls to the
                // else branch and the answer is false.
                if (dspDayLimit > dspShowData.getShowTimes()) {//有天的限制，当天目前已经小于展示次数
                    if (dspHourLimit == null) {//有天的限制，当天目前已经小于展示次数，小时没有次数限制
                        if (showCallback != null) {
                            Log.d("isAllowLoadDsp", "=========isAlloadLoadDsp===天数展示次数有限制，小时展示没限制，根据间隔判断是否显示==" + isIntervalElapsed(dspData.getLastShowTime(), dspTimeInterval));
                            showCallback.onResult(isIntervalElapsed(dspData.getLastShowTime(), dspTimeInterval));
                        }
                    } else {//有天的限制，当天目前已经小于展示次数，有小时次数限制
                        if (dspData != null && dspShowData != null && System.currentTimeMillis() - dspData.getLastShowTime() > 3600000) {//一个小时次数置为1
                            dspShowData.setShowHourTimes(1);
                            Log.d("isAllowLoadDsp", "=========isAlloadLoadDsp==大于一个小时次数重置为1==");
                        }
                        if ((isIntervalElapsed(dspData.getLastShowTime(), dspTimeInterval) && (dspHourLimit > dspShowData.getShowHourTimes()))) {//有天的限制，当天目前已经小于展示次数，有小时展示的次数限制，展示次数小于小时展示次数，满足间隔
                            if (showCallback != null) {
                                Log.d("isAllowLoadDsp", "=========isAlloadLoadDsp===天数和小时展示都有次数限制，满足天和小时次数以及间隔==true");
                                showCallback.onResult(true);
                            }
                        } else {
                            if (showCallback != null) {
                                Log.d("isAllowLoadDsp", "=========isAlloadLoadDsp===天数展示次数有限制，不满足小时展示次数或者间隔==false");
                                showCallback.onResult(false);
                            }
                        }
                    }

                } else {//有天的限制，当天目前的已经超出最大展示次数
                    if (showCallback != null) {
                        showCallback.onResult(false);
                        Log.d("isAllowLoadDsp", "==resourceId=" + dspResourceId + "=========isAlloadLoadDsp==天数展示次数有限制，超出天数展示次数=false");
                    }
                }
            }
            // Caching both records lets the next check for this id avoid the database.
            mDataHashMap.put(dspResourceId, dspData);
            mShowDataHashMap.put(dspResourceId, dspShowData);
        } else {
            if (showCallback != null) {
                Log.d("isAllowLoadDsp", "" + dspResourceId);
                // Reached when there is no last-show record or no show record for today. Showing
                // is allowed unless a day limit of 0 or less is set.
                boolean isAlwaysShow = (dspDayLimit == null) || (dspDayLimit > 0);
                showCallback.onResult(isAlwaysShow);
            }
        }
    }

    /**
     * 记录一次展示：更新当天和一小时内的展示次数以及最后展示时间
     */
    private synchronized void updateDataBase(String dspResourceId, Integer dspDayLimit, Integer dspHourLimit) {
        // Expects dao to be set, which updateShowRecord checks first. The cached show record is
        // reused only if it is dated today; otherwise today's row is loaded.
        dspShowData = mShowDataHashMap.get(dspResourceId);
        Log.d("isAllowLoadDsp", "==updateDataBase=资源位id=====" + dspResourceId + "===从临时保存的数据获取=dspShowData===" + dspShowData);
        long dspDisplayTime = System.currentTimeMillis();
        long currentDay = Long.parseLong(DateFormatUtil.formatTime("yyyyMMdd", System.currentTimeMillis()));

        if (dspShowData == null || dspShowData.getShowDate() != currentDay) {
            dspShowData = dao.getDspShowData(dspResourceId, currentDay);
            Log.d("isAllowLoadDsp", "==updateDataBase=资源位id=====" + dspResourceId + "===从数据库中获取=dspShowData===" + dspShowData);
        }
        if (dspShowData != null) {
            // Once the day count is above the limit, the method returns before saving, so neither
            // the counts nor the last show time change.
            if (dspShowData.getShowTimes() > dspDayLimit) {//目前天次数大于最大天次数
                return;
            }
            Log.d("DspDataHelp", "==updateDataBase=获取上一次和本次时间间隔===" + (dspDisplayTime - dspShowData.getShowStartMinute()));
            // Within an hour of the window start, both counts rise only while the hour count is at
            // most the limit. Otherwise a new window starts now with an hour count of 1. Example:
            // a window opened 30 minutes ago with hour count 2 and limit 3 goes to 3; a show 61
            // minutes after the window start adds one to the day count and resets the window.
            if ((dspDisplayTime - dspShowData.getShowStartMinute()) <= 3600000) {//小于一小时
                if (dspShowData.getShowHourTimes() <= dspHourLimit) {//小时内次数还没超出最大限制，更新
                    dspShowData.setShowTimes(dspShowData.getShowTimes() + 1);//当天次数+1
                    dspShowData.setShowHourTimes(dspShowData.getShowHourTimes() + 1);//一小时内次数+1
                    Log.d("isAllowLoadDsp", "" + dspResourceId);
                }
            } else {
                dspShowData.setShowTimes(dspShowData.getShowTimes() + 1);//当天次数+1
                dspShowData.setShowStartMinute(dspDisplayTime);//更新当前展示时间
                dspShowData.setShowHourTimes(1);//一小时次数置为1
                Log.d("isAllowLoadDsp", "==updateDataBase==超过一小时重新插入记录数据=resourceId==" + dspResourceId);
            }
        } else {
            // No show today: a fresh record starts with day and hour counts of 1 and opens its
            // hour window at this show.
            Log.d("isAllowLoadDsp", "====updateDataBase====数据库没有查到=进行保存=======" + dspResourceId);
            dspShowData = new DspShowData();
            dspShowData.setDspResourceId(dspResourceId);
            dspShowData.setShowDate(currentDay);
            dspShowData.setShowTimes(1);
            dspShowData.setShowStartMinute(dspDisplayTime);
            dspShowData.setShowHourTimes(1);
        }
        // The saved record is then mirrored into the cache so checkShow sees the new counts
        // without a database read.
        dao.saveDspShowData(dspShowData);

        cacheDspShowData(dspResourceId, dspShowData);

        // A local variable that shadows the dspData field, so this method leaves the field
        // unchanged.
        DspData dspData = mDataHashMap.get(dspResourceId);
        Log.d("isAllowLoadDsp", "==updateDataBase=资源位id=====" + dspResourceId + "" + dspData);
        if (dspData == null) {
            dspData = dao.getDspData(dspResourceId);
            Log.d("isAllowLoadDsp", "==updateDataBase=资源位id=====" + dspResourceId + "" + dspData);
        }
        // The last show time updated here drives isIntervalElapsed and the one-hour reset in
        // checkShow.
        if (dspData != null) {
            dspData.setLastShowTime(System.currentTimeMillis());//更新最后一次展示时间
            dao.saveDspData(dspData);
            Log.d("isAllowLoadDsp", "==updateDataBase=查找到=DspData====更新=dsp_table表====resourceId==" + dspResourceId);
        } else {
            DspData newDspData = new DspData();
            newDspData.setDspResourceId(dspResourceId);
            newDspData.setLastShowTime(System.currentTimeMillis());
            dao.saveDspData(newDspData);
            dspData = newDspData;
            Log.d("isAllowLoadDsp", "==updateDataBase=查找不到=DspData====插入=dsp_table表===resourceId===" + dspResourceId);
        }
        cacheDspData(dspResourceId, dspData);
    }

    /**
     * Holds the class lock, so dao is set at most once even when called from several threads.
     * tableName is passed to DspDataBase.getDatabase; checkShow calls this with "dsp_lansatix".
     */
    public void initDatabase(String tableName) {
        synchronized (DspDataHelp.class) {
            if (dao == null) {
                Log.d("DspDataHelp", "");
                DspDataBase dspBase = DspDataBase.getDatabase(AppContext.getContext(), tableName);
                this.dao = dspBase.getDao();
                initDspData();
                Log.d("DspDataHelp", "" + dao);
            }
        }
    }

    /**
     * Loads every DspData and today's DspShowData in the background, then the callback copies them
     * into the maps, ignoring its exception argument. Checks made before this finishes fall back
     * to the database.
     */
    public final void initDspData() {
        if (dao == null) {
            return;
        }
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void execute() throws Exception {
                dspDataList = dao.getAllDspData();
                dspShowDataList = dao.getDspShowDataList(Integer.parseInt(DateFormatUtil.formatTime("yyyyMMdd", System.currentTimeMillis())));
            }

            @Override
            public void callback(Exception e) {
                if (dspDataList != null && dspDataList.size() > 0) {
                    for (int i = 0; i < dspDataList.size(); i++) {
                        // Rows with a null record or an empty resource id are skipped, since they
                        // cannot serve as map keys.
                        if (dspDataList.get(i) != null && !TextUtils.isEmpty(dspDataList.get(i).getDspResourceId())) {
                            mDataHashMap.put(dspDataList.get(i).getDspResourceId(), dspDataList.get(i));
                        }
                    }
                }
                if (dspShowDataList != null && dspShowDataList.size() > 0) {
                    for (int i = 0; i < dspShowDataList.size(); i++) {
                        if (dspShowDataList.get(i) != null && !TextUtils.isEmpty(dspShowDataList.get(i).getDspResourceId())) {
                            mShowDataHashMap.put(dspShowDataList.get(i).getDspResourceId(), dspShowDataList.get(i));
                        }
                    }
                }
                Log.d("isAllowLoadDsp", "initDspData----mDspDataList-从数据库中查询所有->" + dspDataList + "=========mDspShowDataList===" + dspShowDataList);
                Log.d("isAllowLoadDsp", "initDspData----mShowDataHashMap-本地临时数据列表->" + mShowDataHashMap + "=========mDataHashMap===" + mDataHashMap);
            }
        });
    }

    /**
     * An empty id returns without ever calling the callback. The lock covers only scheduling;
     * checkShow takes the lock again on the worker thread.
     */
    public synchronized void checkShowAsync(final String dspResourceId, final Integer dspDayLimit, final Integer dspHourLimit, final Integer dspTimeInterval, final ShowCallback showCallback) {
        if (TextUtils.isEmpty(dspResourceId)) return;

        ThreadUtil.execute(() -> checkShow(dspResourceId, showCallback, dspDayLimit, dspHourLimit, dspTimeInterval));
    }

    /**
     * dspTimeInterval is in minutes, and null means no interval rule. Example: an interval of 5
     * gives 300000 ms, so a last show 4 minutes ago returns false.
     */
    public final boolean isIntervalElapsed(long lastUpdateTime, Integer dspTimeInterval) {
        if (dspTimeInterval == null) {
            return true;
        }
        return (System.currentTimeMillis() - lastUpdateTime) > dspTimeInterval * 60 * 1000;
    }

    /**
     * When an entry exists, its fields are copied into the cached object rather than replacing it,
     * so the same object also held in dspDataList sees the update.
     */
    public final void cacheDspData(String key, DspData data) {
        if (data == null) {
            return;
        }
        DspData cacheData = mDataHashMap.get(key);
        if (cacheData != null) {
            cacheData.setDspResourceId(data.getDspResourceId());
            cacheData.setId(data.getId());
            cacheData.setLastShowTime(data.getLastShowTime());
            cacheData.setAdType(data.getAdType());
            mDataHashMap.put(key, cacheData);
        } else {
            mDataHashMap.put(key, data);
        }
    }

    /**
     * Copies all six tracked fields into the cached object, keeping its identity, or stores the
     * given record when none is cached.
     */
    public final void cacheDspShowData(String key, DspShowData data) {
        if (data == null) {
            return;
        }
        DspShowData cacheData = mShowDataHashMap.get(key);
        if (cacheData != null) {
            cacheData.setShowDate(data.getShowDate());
            cacheData.setShowTimes(data.getShowTimes());
            cacheData.setDspResourceId(data.getDspResourceId());
            cacheData.setId(data.getId());
            cacheData.setShowStartMinute(data.getShowStartMinute());
            cacheData.setShowHourTimes(data.getShowHourTimes());
            mShowDataHashMap.put(key, cacheData);
        } else {
            mShowDataHashMap.put(key, data);
        }
    }

    /**
     * Null limits become 99999, which in practice removes that cap for updateDataBase's
     * comparisons.
     */
    public synchronized void updateShowRecord(String dspResourceId, Integer dspDayLimit, Integer dspHourLimit) {
        if (dao == null || TextUtils.isEmpty(dspResourceId)) {
            return;
        }
        if (dspDayLimit == null) {
            dspDayLimit = 99999;
        }
        if (dspHourLimit == null) {
            dspHourLimit = 99999;
        }
        // Final copies are needed because the reassigned parameters cannot be captured by the
        // lambda.
        final Integer finalDayLimit = dspDayLimit;
        final Integer finalHourLimit = dspHourLimit;
        ThreadUtil.execute(() -> updateDataBase(dspResourceId, finalDayLimit, finalHourLimit));
    }
}
