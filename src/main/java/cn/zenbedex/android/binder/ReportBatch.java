/*
 * Collects ReportItem records and picks one to serialize. Records with an id, name or data go to
 * the front, and others go to the back. A sticky changed flag notes whether any such record
 * arrived, and that flag decides which field the selection looks for.
 */
package cn.zenbedex.android.binder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收集上报项，并从中选出一项转为JSON
 */
public class ReportBatch {

    private List items;

    private boolean changed;

    public ReportBatch() {
        items = new ArrayList();
        changed = false;
    }

    public void add(ReportItem record) {
        // Drops null records and records whose id, name, data, content and value are all unset.
        if (record == null || record.isEmpty())
            return;

        if (record.hasData())
            items.add(0, record);
        else
            items.add(record);
        changed |= record.hasData();
    }

    public boolean isChanged() {
        return changed;
    }

    public JSONObject toJson() {
        if (items.isEmpty())
            return null;

        ReportItem base = null;
        for (Object item : items) {
            ReportItem record = (ReportItem) item;
            if (record == null) {
                continue;
            }
            // When changed, the first record with an id wins; otherwise the first with content
            // wins. Example: adding A(name set) then B(id set) gives [B, A], so B is chosen.
            if ((isChanged() && record.id != null) || (!isChanged() && record.content != null)) {
                base = record;
                break;
            }
        }

        if (base != null) {
            return base.toJson();
        } else {
            // Returns an empty object, not null, when no record matches.
            return new JSONObject();
        }
    }
}
