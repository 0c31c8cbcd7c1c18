package cn.zenbedex.android.device.codec;

import android.text.TextUtils;

import app.common.AppContext;

import cn.zenbedex.android.binder.IdInterface;
import cn.zenbedex.android.device.info.DeviceIdStore;

import java.util.List;
import java.util.Map;

/**
 * Stores the text after a marker prefix, found in a listed map entry, as the device id.
 */
public final class ConfigRoot implements IdInterface {
    @Override
    public void onResult(Map map) {
        if (map == null) {
            return;
        }
        try {
            // The cast is unchecked. A non-List value throws and is swallowed, so nothing is
            // saved.
            List<String> list = (List) map.get(StringCodec.decodeHex("547d42242c082c0c2e00", 6));

            if (list != null && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; ++i) {
                    // A null item throws at contains and ends the whole scan.
                    String item = list.get(i);

                    if (item.contains(StringCodec.decodeHex("5f1c491130", 81))) {
                        String[] split = item.split(StringCodec.decodeHex("3c", 72));
                        for (String str : split) {
                            if (!str.startsWith(StringCodec.decodeHex("5f394934", 116))) {
                                continue;
                            }
                            // Drops the first five characters, the prefix. An empty remainder
                            // falls through to the next part.
                            String did = str.substring(5, str.length());
                            if (!TextUtils.isEmpty(did)) {
                                DeviceIdStore.getInstance().setDeviceId(did);
                                DeviceIdStore.getInstance().start(AppContext.getContext());
                                // This only leaves the split loop. Later items may save again, so
                                // the last match wins.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
