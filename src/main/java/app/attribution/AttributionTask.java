package app.attribution;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import app.common.HttpClient;
import app.httpdns.HttpResponse;
import app.log.Logger;
import base.host.ConfigHost;

/**
 * POSTs one attribution request to the attribution server (ConfigHost.getAttributionHost()).
 * The result is true for a 200 answer.
 */
public class AttributionTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final AttributionRequest request;

    public AttributionTask(Context context, AttributionRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String url = ConfigHost.getAttributionHost();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            HttpResponse response = HttpClient.post("attribution", url, null,
                    request.body.toString().getBytes(StandardCharsets.UTF_8), 15000, 15000);
            return response.getStatusCode() == 200;
        } catch (Exception e) {
            Logger.warn("AD.Attribution", "attribution request failed: " + e);
            return false;
        }
    }
}
