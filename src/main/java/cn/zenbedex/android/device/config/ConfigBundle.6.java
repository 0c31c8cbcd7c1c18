package cn.zenbedex.android.device.config;

import cn.zenbedex.android.device.device.reader.ValueReader;
import java.io.Serializable;
import java.util.Map;

public class ConfigBundle implements Serializable {

    /**
     * Always returns 0 whatever was read; the value read is kept only in flag.
     */
    public int readFlag(ValueReader reader) {
        this.flag = readValue(reader);
        return 0;
    }

    // Reads a 13-entry map and keeps only the entries under the keys used below.
    public void loadMaps(ValueReader reader) {
        // Entries under keys 0 to 4 and 11 are read but dropped. A key the map lacks sets its
        // field to null, replacing any earlier value.
        Map map = readMap(reader, 13);
        this.entry5 = (ConfigValue) map.get(Integer.valueOf(5));
        this.entry6 = (ConfigValue) map.get(Integer.valueOf(6));
        this.entry7 = (ConfigValue) map.get(Integer.valueOf(7));
        this.entry8 = (ConfigValue) map.get(Integer.valueOf(8));
        this.entry9 = (ConfigValue) map.get(Integer.valueOf(9));
        this.entry10 = (ConfigValue) map.get(Integer.valueOf(10));
        this.entry12 = (ConfigValue) map.get(Integer.valueOf(12));
    }

    public void loadOption(ValueReader reader) {
        // Each load method overwrites its one field, so a second call replaces the value from the
        // first.
        this.option = readValue(reader);
    }

    public void loadSetting(ValueReader reader) {
        this.setting = readValue(reader);
    }

    public void loadMarker(ValueReader reader) {
        this.marker = readValue(reader);
    }

    public void loadLabel(ValueReader reader) {
        this.label = readValue(reader);
    }

    public void loadDetail(ValueReader reader) {
        this.detail = readValue(reader);
    }

    public void loadExtra(ValueReader reader) {
        this.extra = readValue(reader);
    }

    public void loadStatus(ValueReader reader) {
        this.status = readValue(reader);
    }

    public void loadPair(ValueReader reader) {
        // Key 0 fills pairFirst and key 1 fills pairSecond; a missing key leaves that field null.
        Map map = readMap(reader, 2);
        this.pairFirst = (ConfigValue) map.get(Integer.valueOf(0));
        this.pairSecond = (ConfigValue) map.get(Integer.valueOf(1));
    }

    public void loadContext(ValueReader reader) {
        this.context = readValue(reader);
    }

    public void loadSource(ValueReader reader) {
        this.source = readValue(reader);
    }

    public void loadTarget(ValueReader reader) {
        this.target = readValue(reader);
    }

    public void loadScope(ValueReader reader) {
        this.scope = readValue(reader);
    }

    public void loadMode(ValueReader reader) {
        this.mode = readValue(reader);
    }

    public void loadLevel(ValueReader reader) {
        this.level = readValue(reader);
    }

    public void loadState(ValueReader reader) {
        this.state = readValue(reader);
    }
}
