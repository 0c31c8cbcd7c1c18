/*
 * Holds one package entry: its package name, display name, version, split names, file path and
 * size, plus a map of extra values. Fields are public and can be set directly or through the
 * setters, and toString prints all of them.
 */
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
  /**
   * Stays null until the first extra is stored, so any reader must handle a null map.
   */
  public Map<String, Object> extras;

  public String getPackageName() {
    return this.packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public void setSplitNames(List<String> splitNames) {
    this.splitNames = splitNames;
  }

  public final void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  /**
   * Delegates with the value allowed to be null, so a null str2 is dropped rather than stored.
   */
  public void addExtra(String str, String str2) {
    putExtra(str, str2);
  }

  public final void putExtra(String str, Object obj) {
    putExtraInternal(str, obj, false);
  }

  /**
   * The key must be non-null, which ParamChecker enforces. A null value is stored only when z is
   * true and is otherwise silently ignored. The map is created with capacity 2 on the first stored
   * entry, so an item with no extras keeps extras null.
   */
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
