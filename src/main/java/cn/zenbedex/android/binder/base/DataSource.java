/*
 * Describes a source that can be refreshed, reports whether it is ready, and exposes identifier
 * strings plus optional log and extra text.
 */
package cn.zenbedex.android.binder.base;

import androidx.annotation.Nullable;

public interface DataSource {
  String getSerial();

  @Nullable
  String getBoxId();

  @Nullable
  String getTag();

  @Nullable
  String getState();

  boolean isReady();

  /**
   * 刷新数据源
   */
  void refresh();

  /**
   * 获取数据源的执行过程日志
   *
   * @return 日志字段
   */
  @Nullable
  String getLog();

  /**
   * 获取额外的数据
   *
   * @return 字符串
   */
  @Nullable
  String getExtra();
}
