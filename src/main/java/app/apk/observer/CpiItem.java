package app.apk.observer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ParamChecker;

public class CpiItem {
  public String packageName;
  public String name;
  public int versionCode;
  public String versionName;
  public List<String> splitNames;
  public String filePath;
  public long fileSize;
  public Map<String, Object> extras;

  public String getPackageName() {
    return this.packageName;
  }

  public void setPackageName(String str) {
    this.packageName = str;
  }

  public void setName(String str) {
    this.name = str;
  }

  public void setVersionCode(int i) {
    this.versionCode = i;
  }

  public void setSplitNames(List<String> list) {
    this.splitNames = list;
  }

  public final void setFilePath(String str) {
    this.filePath = str;
  }

  public void setFileSize(long j) {
    this.fileSize = j;
  }

  public void addExtra(String str, String str2) {
    putExtra(str, str2);
  }

  public final void putExtra(String str, Object obj) {
    putExtraInternal(str, obj, false);
  }

  public final void putExtraInternal(String str, Object obj, boolean z) {
    ParamChecker.checkNotNull(str);
    if (obj != null || z) {
      if (this.extras == null) {
        this.extras = new HashMap(2);
      }
      this.extras.put(str, obj);
    }
  }

  @Override
  public String toString() {
    return "CPIItem{mPackageName='" + this.packageName + '\'' + ", mName='" + this.name + '\'' + ", mVersionCode=" + this.versionCode + ", mVersionName='" + this.versionName + '\'' + ", mSplitNames=" + this.splitNames + ", mFilePath='" + this.filePath + '\'' + ", mFileSize=" + this.fileSize + ", mExtras=" + this.extras + '}';
  }
}
