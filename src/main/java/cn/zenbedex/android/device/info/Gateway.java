/*
 * Comparator over keys of the count map held by DeviceIdManager, looking up each key's count
 * afresh on every comparison.
 */
package cn.zenbedex.android.device.info;

import java.util.Comparator;

public final class Gateway implements Comparator {

    // Orders keys by their mapped Integer values, highest first.
    @Override
    public int compare(Object o1, Object o2) {
        // Every compared key must map to an Integer, because an absent key gives null and unboxing
        // throws. Counts 3 vs 5 return 1, so 5 sorts first.
        if (((Integer) DeviceIdManager.getIdCounts().get(o1)).intValue()
                < ((Integer) DeviceIdManager.getIdCounts().get(o2)).intValue())
            return 1;

        if (((Integer) DeviceIdManager.getIdCounts().get(o1)).intValue()
                == ((Integer) DeviceIdManager.getIdCounts().get(o2)).intValue())
            return 0;
        return -1;
    }
}
