package cn.zenbedex.android.binder;

import android.content.Context;

import cn.zenbedex.android.binder.DeferredTask;
import cn.zenbedex.android.binder.base.ConfigBundle.Callback;
import cn.zenbedex.android.binder.base.ConfigBundle.ConfigValue;
import cn.zenbedex.android.binder.base.ConfigBundle.DeviceIdService;
import cn.zenbedex.android.binder.base.ConfigBundle.Gateway;
import cn.zenbedex.android.binder.base.ConfigBundle.Holder;
import cn.zenbedex.android.binder.base.ConfigBundle.Identity;
import cn.zenbedex.android.binder.base.ConfigBundle.Inspector;
import cn.zenbedex.android.binder.base.ConfigBundle.Modules;
import cn.zenbedex.android.binder.base.ConfigBundle.Snapshot;
import cn.zenbedex.android.binder.base.base.Dispatcher;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class Options {
    private Options(){
    }

    private static final String DECODED_TEXT = decode("645550505a43", 0x10);

    private ReportBatch reportBatch;         // 批量加载任务上报项
    private static  Options instance = null;    // 单例
    private long lastTime;

    private static ScheduledThreadPoolExecutor executor = null;

    public static  Options getInstance(){
        if(instance == null){
            // 双重检查，避免并发时创建多个实例
            synchronized (Options.class) {
                if (instance == null) {
                    instance = new Options();
                }
            }
        }
        return instance;
    }

    // 获取上报项
    public ReportBatch getReportBatch(){
        // This is null until init has run startTasks.
        return reportBatch;
    }

    private static void send(Runnable runnable){
        if(executor == null){
            int cpus = Runtime.getRuntime().availableProcessors();
            // One thread per core, for example 8 on an 8-core device.
            executor = new ScheduledThreadPoolExecutor(cpus);
        }
        executor.submit(runnable);
    }

    // 将异常堆栈转为字符串
    private  String stackTraceOf(final Exception ex){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * 执行任务
     */
    private void startTasks(Context context) {
        // 上报项实体
        reportBatch = new ReportBatch();
        // 分配器
        final Dispatcher dispatcher = new Dispatcher(this);

        // 所有的任务
        DeferredTask[] tasks = {
            new Gateway(context, dispatcher),
            new Modules(context, dispatcher),
            new DeviceIdService(context, dispatcher),
            new Inspector(context, dispatcher),
            new Callback(context, dispatcher),
            new Snapshot(context, dispatcher),
            new ConfigValue(context, dispatcher),
            new Holder(context, dispatcher),
            new Identity(context, dispatcher),
        };

        // 循环加入任务让其执行
        for(DeferredTask dt : tasks) {
            try {
                send(new TaskRunner(this, dt));
            }catch (Exception ex) {
                // After one submission fails, the remaining tasks are not submitted. Tasks already
                // submitted keep running.
                break;
            }
        }
    }

    public static void report(Options options, DeferredTask task) {
        options.record(task);
    }

    private void record(final DeferredTask task) {
        long now = System.currentTimeMillis();
        // Tasks report from pool threads, so adds to reportBatch are serialized on this lock.
        synchronized (Options.class) {
            try{
                // A task is recorded only if it is empty or produced an item.
                if(task.executor.isEmpty() || task.executor.getItem() != null) {
                    // The time is measured from init. For example, init at 1000 ms and a report at
                    // 1250 ms records 250.
                    reportBatch.add(ReportItem.create(task.executor, now - lastTime));
                }
            }catch (Exception ex){
                reportBatch.add(ReportItem.create(stackTraceOf(ex), now - lastTime));
            }
        }
    }

    public void init(final Context context) {
        try {
            // This must be set before the tasks start, since record subtracts it.
            lastTime = System.currentTimeMillis();
            startTasks(context);
        }catch (Exception ex){
        }
    }

    public static String decode(String encoding, int key){
        try {
            // The input is read as lowercase hex, two characters per byte. An odd trailing
            // character is ignored, and an empty input fails at bs[0] and returns "".
            int slen = encoding.length()/2;
            final String Index = "0123456789abcdef";
            char[] chars = encoding.toCharArray();
            byte[] bs = new byte[slen];

            for (int i = 0; i < bs.length; i++) {
                int i1 = Index.indexOf(chars[2*i]) << 4;
                int i2 = Index.indexOf(chars[2*i + 1]);

                bs[i] = (byte) (i1 | i2);
            }

            // Bytes after the first are XORed with the previous still-encoded byte and with key ^
            // 0x5B. prev keeps the value from before the overwrite, so the chain runs over the
            // input bytes, not the output.
            byte k = (byte)(key ^ 0x5B);
            bs[0] ^= 0x33;
            short prev = bs[0];
            for (int i = 1; i < bs.length; i++) {
                short temp = bs[i];
                bs[i] = (byte)(prev ^ bs[i] ^ k);
                prev = temp;
            }
            return new String(bs, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        // Any exception ends up here, so callers get "" rather than an exception.
        return "";
    }
}
