/*
 * Changes the language both for the whole process's default locale and for one context's
 * resources.
 */
package framework.intl.lang.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language.
 */
public class LocaleHelper {

    /**
     * Makes language (an ISO 639 code) the default locale and the one the app's resources use.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String language) {
        // A null language becomes the empty code, which gives a locale with no language.
        Locale locale = new Locale(language == null ? "" : language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy of the current configuration, changing just its locale, then applies it
        // to this context's Resources.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
