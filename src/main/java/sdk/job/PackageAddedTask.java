/*
 * Background task for a newly added package: it looks up the package's stored CPI record and, if
 * one exists with a status below the installed-success value, hands it to the install reporter.
 * The Boolean result tells whether a record was reported.
 */
package sdk.job;

import android.content.Context;
import android.os.AsyncTask;

import app.cpi.CpiItemHelper;
import app.storage.CpiDatabase;
import san.cpi.CpiRecord;

/**
 * After a package is added: a stored CPI record of it that has not reached the installed state yet
 * is moved there, with the install info of the package, and its install tracker is sent.
 */
public class PackageAddedTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final String packageName;

    public PackageAddedTask(Context context, String packageName) {
        // The application context is kept when there is one, so the task does not hold on to an
        // activity while it runs.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageName = packageName;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        CpiDatabase db = CpiDatabase.getInstance(context);
        CpiRecord record = db.findRecord(packageName, null);
        // The >= check treats AZ_SUCCESS and any higher status as already done; a missing record
        // also ends the task with false.
        if (record == null || record.status >= CpiRecord.AdError.AZ_SUCCESS.toInt()) {
            return false;
        }
        CpiItemHelper.reportInstall(record);
        return true;
    }
}
