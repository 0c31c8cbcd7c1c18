/*
 * Retries install-attribution work kept in local storage. doCpiCloudWorks queues one background
 * task that rechecks tracked records when asked, resubmits stored action reports, scans pending
 * records, and then passes an "init" or "net_change" reason to BridgeManager. onNetworkChanged and
 * runCloudWorks both reach it with refreshStatus true; they differ only in fromInit. All real work
 * runs on TaskExecutor, not on the caller's thread.
 */
package app.apk.observer;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import app.bridge.BridgeManager;
import app.ads.Task2;
import app.ads.TaskExecutor;

import ad.attribution.ActionParamBuilder;
import ad.attribution.CpiConfig;
import app.common.AppContext;
import app.common.CpiGate;
import app.common.CpiPolicy;
import app.common.DeviceIdHelper;
import app.player.cache.NetworkChecker;
import app.cpi.CpiItemHelper;
import app.crypto.CryptoState;
import app.log.Logger;
import app.storage.CpiDatabase;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import san.ads.AdInfo;
import san.cpi.CpiRecord;

public class CpiRetryManager {
  public static long cipherMask;
  public static int cipherSeed = -433660360;
  public static char cipherChar;
  public static int branchState;
  public static int branchSeed = 1;

  // Decodes an encoded string using a rolling four-character key state.
  public static String decryptString(String str, String str2, String str3, char c2, int i) {
    char[] charArray = (char[]) (str3 != null ? str3.toCharArray() : str3);
    char[] charArray2 = (char[]) (str2 != null ? str2.toCharArray() : str2);
    char[] charArray3 = (char[]) (str != null ? str.toCharArray() : str);
    // index and value in CryptoState are shared static fields read and written by the loop, so the
    // lock keeps concurrent callers from overwriting each other's position or value mid-decode.
    synchronized (CryptoState.lock) {
      char[] cArr = (char[]) charArray.clone();
      char[] cArr2 = (char[]) charArray2.clone();
      cArr[0] = (char) (c2 ^ cArr[0]);
      cArr2[2] = (char) (cArr2[2] + i);
      char[] cArr3 = new char[charArray3.length];
      CryptoState.index = 0;
      while (CryptoState.index < charArray3.length) {
        int i2 = CryptoState.index;
        int i3 = (i2 + 2) % 4;
        int i4 = (i2 + 3) % 4;
        // Each step uses slots (i+2)%4 and (i+3)%4 of the four-character key arrays. At i=0 it
        // reads cArr2[2] and cArr[0], then writes cArr2[3] and cArr[3]. The new cArr[i4] feeds the
        // next steps, so output characters depend on all earlier ones.
        CryptoState.value = (char) ((cArr2[i3] + (cArr[i2 % 4] * 32718)) % 65535);
        cArr2[i4] = (char) ((cArr2[i3] + (cArr[i4] * 32718)) / 65535);
        cArr[i4] = CryptoState.value;
        // The XOR includes the long cipherMask, so it is computed in long arithmetic and then
        // narrowed to char; changing any of the three static cipher fields changes every output
        // character.
        cArr3[CryptoState.index] = (char) (int) (charArray3[CryptoState.index] ^ cArr[i4] ^ cipherMask ^ cipherSeed ^ cipherChar);
        CryptoState.index++;
      }
      return new String(cArr3);
    }
  }

  public static void retryActions() {
    int i = branchSeed + 45;
    branchState = i % 128;
    int i1 = i % 2 != 0 ? 3 : 6;
    submitActionRetry();
    if (i1 != 6) {
      int length = ((Object[]) null).length;
    }
    int i2 = branchSeed + 81;
    branchState = i2 % 128;
    int i3 = i2 % 2;
  }

  /**
   * Walks pending records, skipping any without a package name or track URL. If the package is not
   * installed, the record's status is set to the XZ_SUCCESS code and saved. If it is installed,
   * CpiGate decides whether to report the install. Any exception ends the whole scan silently, and
   * the remaining records wait for a later run.
   */
  public static void processPendingRecords() {
    int i = branchState + 37;
    branchSeed = i % 128;
    int i1 = i % 2;
    try {
      List<CpiRecord> r = CpiDatabase.getInstance(AppContext.getContext()).getPendingRecords();
      // A null or empty list from the database means there is nothing to do.
      if (r == null || r.size() == 0) {
        return;
      }
      Iterator<CpiRecord> it = r.iterator();
      while (it.hasNext()) {
        int i3 = branchState + 65;
        branchSeed = i3 % 128;
        CpiRecord next = it.next();
        if (i3 % 2 == 0) {
          int length = ((Object[]) null).length;
        }
        if (TextUtils.isEmpty(next.packageName)) {
          continue;
        }
        if (TextUtils.isEmpty(next.trackUrl)) {
          continue;
        }
        if (!CpiPolicy.isInstalled(AppContext.getContext(), next.packageName)) {
          int i5 = branchState + 9;
          branchSeed = i5 % 128;
          next.status = CpiRecord.AdError.XZ_SUCCESS.toInt();
          CpiDatabase.getInstance(AppContext.getContext()).updateRecord(next);
          if (i5 % 2 == 0) {
            ((CpiRetryManager) null).baseHashCode();
          }
          continue;
        }
        boolean z = false;
        if (!TextUtils.isEmpty(next.adId)) {
          int i5 = branchSeed + 63;
          branchState = i5 % 128;
          // The flag is true only when the record has an ad id and its extras value is exactly the
          // string "true"; otherwise shouldReport gets false.
          z = "true".equals(next.getExtra(""));
          if (i5 % 2 != 0) {
            ((CpiRetryManager) null).baseHashCode();
          }
        }
        if (CpiGate.shouldReport(next.packageName, z)) {
          CpiItemHelper.reportInstall(next);
        }
      }
    } catch (Exception unused) {
    }
  }

  /**
   * Synchronized on the class like runCloudWorks and doCpiCloudWorks. The lock covers only queuing
   * the task, not the queued work, so two calls can still run their tasks concurrently.
   */
  public static synchronized void onNetworkChanged() {
    int i = branchState + 81;
    branchSeed = i % 128;
    runCloudWorks(false);
  }

  /**
   * Always asks for refreshStatus true; only the reason passed to BridgeManager depends on
   * fromInit.
   */
  public static synchronized void runCloudWorks(boolean fromInit) {
    int i = branchSeed + 81;
    branchState = i % 128;
    int i1 = i % 2;
    doCpiCloudWorks(true, fromInit);
    int i2 = branchSeed + 107;
    branchState = i2 % 128;
    int i3 = i2 % 2;
  }

  public static synchronized void doCpiCloudWorks(final boolean refreshStatus, final boolean fromInit) {
    Logger.debug("", "doCpiCloudWorks");
    // Order matters inside the task. Tracked records are refreshed, so activations are reported,
    // before stored actions are retried and pending records are scanned. The bridge is notified
    // last.
    TaskExecutor.getInstance().submit(new Task2() {
      @Override
      public void execute() {
        if (refreshStatus) {
          CpiRetryManager.refreshTrackedRecords();
        }
        CpiRetryManager.retryActions();
        CpiRetryManager.checkPendingRecords();
        BridgeManager.setSanOption(fromInit, fromInit ? "init" : "net_change");
      }
    });
    int i = branchSeed + 117;
    branchState = i % 128;
    if (i % 2 != 0) {
      ((CpiRetryManager) null).baseHashCode();
    }
  }

  public static void checkPendingRecords() {
    int i = branchState + 39;
    branchSeed = i % 128;
    int i1 = i % 2 == 0 ? 1 : 0;
    processPendingRecords();
    if (i1 == 1) {
      ((CpiRetryManager) null).baseHashCode();
    }
    int i2 = branchSeed + 9;
    branchState = i2 % 128;
    int i3 = i2 % 2;
  }

  /**
   * Examines the database's active records, skipping null records and records without a package
   * name or track URL. Records in ACTIVE status are only aged out. Every other record is reported
   * as an activation when its package is installed and its extras flag equals "1". Records whose
   * package is not installed are left untouched for a later pass.
   */
  public static void checkTrackedRecords() {
    List<CpiRecord> F = CpiDatabase.getInstance(AppContext.getContext()).getActiveRecords();
    if (F != null) {
      int i = branchSeed + 37;
      branchState = i % 128;
      int i1 = i % 2;
      if (F.size() != 0) {
        Iterator<CpiRecord> it = F.iterator();
        int i2 = branchSeed + 71;
        branchState = i2 % 128;
        int i3 = i2 % 2;
        while (it.hasNext()) {
          CpiRecord next = it.next();
          if (next == null || TextUtils.isEmpty(next.packageName) || TextUtils.isEmpty(next.trackUrl)) {
            continue;
          }
          if (next.status == CpiRecord.AdError.ACTIVE.toInt()) {
            int i4 = branchState + 115;
            branchSeed = i4 % 128;
            int i5 = i4 % 2;
            // Age-out applies only in check mode 2. For example, with a timeout of 86400000 ms and
            // a record created 25 hours ago, the difference exceeds the timeout and the package's
            // rows are deleted by package name.
            if (CpiConfig.getCheckMode() == 2 && System.currentTimeMillis() - next.createTime > CpiConfig.getActiveTimeout()) {
              CpiDatabase.getInstance(AppContext.getContext()).deleteByPackage(next.packageName);
            }
            continue;
          }
          float length = PointF.length(0.0f, 0.0f);
          boolean equals = "1".equals(next.getExtra(decryptString("", "", "", (char) (11287 - (length > 0.0f ? 1 : length == 0.0f ? 0 : -1)), ViewConfiguration.getFadingEdgeLength() >> 16).intern()));
          if (CpiPolicy.isInstalled(AppContext.getContext(), next.packageName)) {
            int i4 = branchSeed + 27;
            branchState = i4 % 128;
            if (i4 % 2 != 0) {
              int length1 = ((Object[]) null).length;
            }
            if (!equals) {
              continue;
            }
            next.installInfo = CpiPolicy.getInstallInfo(AppContext.getContext(), next.packageName);
            // Marks the record unsynced after attaching the current install info, so the
            // activation report carries fresh data.
            next.synced = false;
            CpiItemHelper.reportActivation(AppContext.getContext(), next, next.packageName);
          }
        }
        return;
      }
    }
    int i = branchSeed + 53;
    branchState = i % 128;
    if (i % 2 != 0) {
      int length = ((Object[]) null).length;
    }
  }

  public static void refreshTrackedRecords() {
    int i = branchSeed + 103;
    branchState = i % 128;
    int i1 = i % 2 != 0 ? 1 : 0;
    checkTrackedRecords();
    if (i1 != 0) {
      int i2 = 80 / 0;
    }
    int i2 = branchSeed + 89;
    branchState = i2 % 128;
    if (i2 % 2 != 0) {
      int length = ((Object[]) null).length;
    }
  }

  /**
   * Returns without queuing anything when there is no network, so stored actions stay until a
   * later call.
   */
  public static void submitActionRetry() {
    if (!NetworkChecker.isNetworkAvailable(AppContext.getContext())) {
      int i = branchSeed + 113;
      branchState = i % 128;
      int i1 = i % 2;
      return;
    }
    TaskExecutor.getInstance().submit(new Task2() {
      @Override
      public void execute() throws Exception {
        Logger.debug("", "doRetry-action");
        // Each entry in the "cpi_action_add" store maps a key to the report URL stored as its
        // value. Only entries whose report succeeds are removed, so failures are retried on the
        // next run.
        ConfigStore configStore = new ConfigStore("cpi_action_add");
        Iterator<Map.Entry<String, String>> it = configStore.getAllValues().entrySet().iterator();
        String c = DeviceIdHelper.getDeviceId();
        while (it.hasNext()) {
          try {
            Map.Entry<String, String> next = it.next();
            if (next == null) {
              continue;
            }
            String str = next.getKey();
            // The key is split on underscores. The third part chooses the type: 10005 gives ACTIVE
            // and any other number gives CPI_ADD. The second part goes to reportAction. For
            // example, "x_y_10005" reports ACTIVE with "y". A key with fewer than three parts or a
            // non-numeric third part throws, which skips that entry and leaves it stored.
            String[] split = str.split("_");
            AdInfo info = Integer.parseInt(split[2]) != 10005 ? AdInfo.CPI_ADD : AdInfo.ACTIVE;
            String str2 = next.getValue();
            boolean k = ActionParamBuilder.reportAction(str2, c, info, split[1]);
            Logger.debug("", "" + split[0] + "" + split[1] + "; url = " + str2 + "; result = " + k);
            if (k) {
              configStore.remove(str);
            }
          } catch (Exception unused) {
          }
        }
      }
    });
    int i = branchState + 105;
    branchSeed = i % 128;
    if (i % 2 == 0) {
      ((CpiRetryManager) null).baseHashCode();
    }
  }

  private int baseHashCode() {
    return super.hashCode();
  }
}
