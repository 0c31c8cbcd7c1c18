package cn.zenbedex.android.binder.base;

import android.content.Context;

import cn.zenbedex.android.binder.DeferredTask;
import cn.zenbedex.android.binder.base.base.DeviceIdProvider;
import cn.zenbedex.android.binder.base.base.Dispatcher;
import cn.zenbedex.android.binder.base.base.OaidProvider;
import cn.zenbedex.android.binder.base.base.ProviderIdCallback;
import cn.zenbedex.android.binder.base.base.ZuiIdConnection;
import cn.zenbedex.android.binder.base.impl.ProviderCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The nine tasks of the id batch (Options), one per vendor id supplier. Each builds its supplier
 * with the batch's dispatcher as the supplier's listener; running the task starts the supplier and
 * waits for its answer.
 */
public final class ConfigBundle {

    /**
     * How long a task waits for its supplier to answer (a bound service to connect).
     */
    public static final long ANSWER_TIMEOUT_MS = 3000;

    private ConfigBundle() {
    }

    public static class Gateway extends DeferredTask {
        public Gateway(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(
                    new cn.zenbedex.android.binder.base.base.Gateway(context, dispatcher)));
        }
    }

    public static class Modules extends DeferredTask {
        public Modules(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(new DeviceIdProvider(context, dispatcher)));
        }
    }

    public static class DeviceIdService extends DeferredTask {
        public DeviceIdService(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(
                    new cn.zenbedex.android.binder.base.base.DeviceIdService(context, dispatcher)));
        }
    }

    public static class Inspector extends DeferredTask {
        public Inspector(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(new OaidProvider(context, dispatcher)));
        }
    }

    public static class Callback extends DeferredTask {
        public Callback(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(new ProviderIdCallback(context, dispatcher)));
        }
    }

    public static class Snapshot extends DeferredTask {
        public Snapshot(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(new ZuiIdConnection(context, dispatcher)));
        }
    }

    public static class ConfigValue extends DeferredTask {
        public ConfigValue(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(
                    new cn.zenbedex.android.binder.base.impl.ConfigBundle(context, dispatcher)));
        }
    }

    public static class Holder extends DeferredTask {
        public Holder(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(new ProviderCallback(context, dispatcher)));
        }
    }

    public static class Identity extends DeferredTask {
        public Identity(Context context, Dispatcher dispatcher) {
            super(dispatcher.options, new Answer(
                    new cn.zenbedex.android.oaid.binder.base.Identity(context, dispatcher)));
        }
    }

    /**
     * Runs one supplier and keeps its answer: the ids when it is supported (id, name, data =
     * getBoxId, getTag, getState), its extra value, its name (content) and its log (value). The
     * supplier is read when the batch records the task, so a failing read is recorded as such.
     */
    static final class Answer implements cn.zenbedex.android.binder.Holder.Executor {
        private final DataSource supplier;
        private boolean answered;
        private boolean read;
        private boolean supported;
        private String id;
        private String name;
        private String data;
        private String extra;

        Answer(DataSource supplier) {
            this.supplier = supplier;
        }

        @Override
        public void execute() {
            CountDownLatch latch = Dispatcher.watch(supplier);
            try {
                supplier.refresh();
                answered = latch.await(ANSWER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                Dispatcher.forget(supplier);
            }
        }

        private void read() {
            if (read) {
                return;
            }
            supported = supplier.isReady();
            if (supported) {
                id = supplier.getBoxId();
                name = supplier.getTag();
                data = supplier.getState();
            }
            extra = supplier.getExtra();
            read = true;
        }

        @Override
        public boolean isEmpty() {
            read();
            return answered && !supported;
        }

        @Override
        public DataSource getItem() {
            read();
            return id != null || name != null || data != null ? supplier : null;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getData() {
            return data;
        }

        @Override
        public String getExtra() {
            return extra;
        }

        @Override
        public String getContent() {
            return supplier.getSerial();
        }

        @Override
        public String getValue() {
            return supplier.getLog();
        }
    }
}
