/*
 * Registers a test-only Greeter implementation with ServiceLoader under a key and checks that
 * Navigator.create finds it by that key.
 */
package app.route;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.route.impl.Navigator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigatorServiceTest {

    public interface Greeter {
        String greet();
    }

    public static class HelloGreeter implements Greeter {
        @Override
        public String greet() {
            return "hello";
        }
    }

    @Test
    public void createReturnsTheServiceRegisteredUnderTheKey() {
        // HelloGreeter is registered under greeter_hello; nothing is registered under
        // greeter_other.
        ServiceLoader.put(Greeter.class, "greeter_hello", HelloGreeter.class, false);

        // create returns an instance of the registered class, not the class itself.
        assertTrue(Navigator.getInstance().create("greeter_hello", Greeter.class) instanceof HelloGreeter);
        // An unregistered key yields null rather than an exception.
        assertNull(Navigator.getInstance().create("greeter_other", Greeter.class));
    }
}
