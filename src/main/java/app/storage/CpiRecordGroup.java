/*
 * Collects the offline CPI records of one package, as CpiDatabase.getOfflineGroups builds them,
 * and lists their tracker URLs. Records with a null or empty trackUrl are skipped, so the URL list
 * can be shorter than the record list.
 */
package app.storage;

import java.util.ArrayList;
import java.util.List;

import san.cpi.CpiRecord;

/**
 * The offline CPI records of one package and the tracker URLs they still have to send.
 */
public class CpiRecordGroup {
    public final String packageName;
    public final List<CpiRecord> records = new ArrayList<>();

    public CpiRecordGroup(String packageName) {
        this.packageName = packageName;
    }

    public List<String> getItems() {
        List<String> urls = new ArrayList<>();
        for (CpiRecord record : records) {
            if (record.trackUrl != null && !record.trackUrl.isEmpty()) {
                urls.add(record.trackUrl);
            }
        }
        return urls;
    }
}
