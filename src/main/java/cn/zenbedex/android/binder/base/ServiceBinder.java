/*
 * Binds to a service that a subclass chooses, and reports failure to the listener. refresh calls
 * bind, which builds the intent and a new connection, then calls bindService with
 * BIND_AUTO_CREATE. By default the connection is a ServiceConnectionAdapter that passes
 * onServiceConnected to the subclass and reports its errors through failBinding. decode unpacks
 * hex strings the same way as decrypt, with different constants.
 */
package cn.zenbedex.android.binder.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public abstract class ServiceBinder extends Callback {

  private static final String TAG =
      decode("5c3e503b5a28", 85);

  /**
   * Static and public so the adapter can reach the private notifyListener.
   */
  public static void failBinding(ServiceBinder binder) {
    binder.notifyListener();
  }

  /**
   * Replaced with a fresh connection on every bind.
   */
  private ServiceConnection connection;

  /**
   * 带参构造
   *
   * @param context  上下文
   * @param listener 监听器
   */
  public ServiceBinder(Context context, Listener listener) {
    super(context, listener);
  }

  /**
   * With a null listener, failures go unreported.
   */
  private void notifyListener() {
    if (listener != null) {
      listener.onBindFailed(this);
    }
  }

  public static String decode(String input, int key) {
    String output = "";
    try {
      String table = "0123456789abcdef";
      int length = input.length() / 2;
      char[] inputChars = input.toCharArray();
      byte[] outputBytes = new byte[length];

      for (int i = 0; i < length; i++) {
        outputBytes[i] = (byte) ((table.indexOf(inputChars[2 * i]) << 4) | (table.indexOf(
            inputChars[2 * i + 1])));
      }
      byte t = (byte) (key ^ 0x75);

      outputBytes[0] ^= 0xb;

      byte prev = outputBytes[0];
      for (int i = 1; i < length; i++) {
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
   * 刷新操作
   */
  @Override
  public void refresh() {
    bind();
  }

  public void bind() {
    // The listener hears of a false return from bindService and of a Throwable thrown here.
    try {
      Intent intent = createIntent();
      connection = createConnection();
      // BIND_AUTO_CREATE asks the system to create the service if it is not already running.
      boolean ok = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
      if (!ok) {
        Log.d(TAG, decode("582e442a5b205d651e691f69146f037205734b354c3d493448", 109));
        notifyListener();
      }
    } catch (Throwable t) {
      // 绑定异常时通知监听器
      notifyListener();
    }
  }

  public abstract Intent createIntent();

  /**
   * Overridable; the default ties connection callbacks back to this binder.
   */
  public ServiceConnection createConnection() {
    return new ServiceConnectionAdapter(this);
  }

  /**
   * Any Throwable thrown here is caught by the adapter and reported as a failed bind.
   */
  public abstract void onServiceConnected(ComponentName name, IBinder service);
}
