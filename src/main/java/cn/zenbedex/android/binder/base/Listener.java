/*
 * Receives word from a data source when binding to its service fails.
 */
package cn.zenbedex.android.binder.base;

public interface Listener {
  void onBindFailed(DataSource s);
}
