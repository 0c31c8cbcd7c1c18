/*
 * Any number of listeners write into one static sorted map from sensor type to the last values
 * seen, and readings hands out a text snapshot of it. The calls go in order: reset before the
 * listeners are registered, readings after collection. Every access takes the map's lock, because
 * callbacks and readers may run on different threads.
 */
package cn.zenbedex.android.device.info;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the latest reading of each sensor type while the profile is collected. The readings are
 * shared by all listeners; reset() clears them before a run.
 */
public class SensorListener implements SensorEventListener {

    /**
     * TreeMap keeps the types in ascending order, so a snapshot always lists type 1 before type 5.
     */
    private static final Map<Integer, float[]> READINGS = new TreeMap<>();

    public static void reset() {
        synchronized (READINGS) {
            READINGS.clear();
        }
    }

    /**
     * Sensor type to its latest values, as text.
     */
    public static Map<Integer, String> readings() {
        // Copied under the lock into a new map, so the caller can iterate without holding the
        // lock; each array is formatted like "[0.1, 9.8, 0.0]".
        Map<Integer, String> copy = new TreeMap<>();
        synchronized (READINGS) {
            for (Map.Entry<Integer, float[]> entry : READINGS.entrySet()) {
                copy.put(entry.getKey(), Arrays.toString(entry.getValue()));
            }
        }
        return copy;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.values == null) {
            return;
        }
        synchronized (READINGS) {
            // Cloned because the platform may reuse the event's values array for later events; a
            // newer event of the same type replaces the older reading.
            READINGS.put(event.sensor.getType(), event.values.clone());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
