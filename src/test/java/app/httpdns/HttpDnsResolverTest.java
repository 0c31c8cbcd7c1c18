package app.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import app.common.ConfigStore;
import okhttp3.Request;
import okhttp3.Response;

/** Ad hosts resolve from the cloud IP list; a host whose listed IP answers 4xx is frozen out of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsResolverTest {

    @Test
    public void resolvesFromCloudListAndFreezesFailingHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        ConfigStore.putString(context, "mads_config",
                "{\"ad_dns_list\":[{\"host\":\"ads.example.test\",\"ips\":\"127.0.0.1\"}]}");
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            List<InetAddress> addresses = new HttpDnsResolver().lookup("ads.example.test");
            assertEquals(InetAddress.getByName("127.0.0.1"), addresses.get(0));

            Request request = new Request.Builder()
                    .url("http://ads.example.test:" + server.getAddress().getPort() + "/").build();
            // The request can reach the local server only if the client resolves the host from the
            // cloud list, because names under the reserved .test domain never resolve publicly.
            try (Response response = TrackNetwork.getClient("DnsTest", "DnsTest", false, 2000, 2000)
                    .newCall(request).execute()) {
                assertEquals("the call reached the listed IP", 404, response.code());
            }
            String cloudList = ConfigStore.getString(context, "mads_config", "");
            assertTrue(cloudList.contains("ad_dns_list"));
            assertFalse("the failing host is out of the cloud list", cloudList.contains("ads.example.test"));
        } finally {
            // Stopping the server in finally releases its port even when an assertion fails.
            server.stop(0);
        }
    }
}
