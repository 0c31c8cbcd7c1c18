/*
 * Base for data sources that keep a text log of their steps and hold the context and listener
 * their subclasses use. Messages from add and addError build up in one list, which getLog joins
 * with newlines. decrypt turns hex-encoded string constants, such as the tag and the error prefix,
 * into text.
 */
package cn.zenbedex.android.binder.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class Callback implements DataSource {

  private static final String TAG =
      decrypt("7e5550505a43", 67);

  /**
   * Raw list, but only Strings are added through add and addError, which the cast in getLog relies
   * on.
   */
  private List messages = new ArrayList();
  public Context context;
  public Listener listener;

  /**
   * 带参构造
   *  @param context  上下文
   * @param listener 监听器
   */
  public Callback(Context context, Listener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * 获取数据源的执行过程日志
   *
   * @return 日志字段
   */
  @Nullable
  @Override
  public String getLog() {
    StringBuilder sb = new StringBuilder();
    for (String msg : (List<String>) messages) {
      sb.append(msg);
      sb.append('\n');
    }
    final String log = sb.toString();
    // An empty list leaves the builder empty, so null is returned rather than an empty string.
    return TextUtils.isEmpty(log) ? null : log;
  }

  /**
   * 添加日志信息
   *
   * @param msg 日志内容
   */
  public void add(String msg) {
    messages.add(msg);
  }

  /**
   * 添加异常信息
   *
   * @param e 指定异常
   */
  public void addError(Exception e) {
    // The prefix is joined with the exception's toString, so a null e still adds an entry ending
    // in "null".
    messages.add(decrypt("6c205e264b22562457704d", 21) + e);
  }

  /**
   * 解码十六进制编码的字符串
   *
   * @param input 待转换的字段
   * @param key   密钥
   * @return 解码后的字符串，失败时为空字符串
   */
  public static String decrypt(String input, int key) {
    // Stays empty if anything below throws, for example when input has fewer than two characters
    // and outputBytes[0] does not exist.
    String output = "";
    try {
      String table = "0123456789abcdef";
      // Two hex digits make one byte, so an odd trailing digit is ignored.
      int length = input.length() / 2;
      char[] inputChars = input.toCharArray();
      byte[] outputBytes = new byte[length];

      for (int i = 0; i < length; i++) {
        // Uppercase or non-hex characters give indexOf -1, which corrupts the byte instead of
        // throwing.
        outputBytes[i] = (byte) ((table.indexOf(inputChars[2 * i]) << 4) | (table.indexOf(
            inputChars[2 * i + 1])));
      }
      byte t = (byte) (key ^ 8);

      outputBytes[0] ^= 0x29;

      byte prev = outputBytes[0];
      for (int i = 1; i < length; i++) {
        // The unchanged input byte is kept, so each output byte is chained to the previous encoded
        // byte, not the previous decoded one.
        byte current = outputBytes[i];
        outputBytes[i] = (byte) (prev ^ outputBytes[i] ^ t);
        prev = current;
      }
      output = new String(outputBytes, "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return output;
  }

  /**
   * 获取额外的数据
   *
   * @return 字符串
   */
  @Nullable
  @Override
  public String getExtra() {
    return null;
  }
}
