// Stand-in for androidx.core's ConfigurationCompat, which no registry here serves: the system
// locales of a Configuration (API 24+).
package androidx.core.os;

import android.content.res.Configuration;

public class ConfigurationCompat {
    public static LocaleListCompat getLocales(Configuration configuration) {
        return new LocaleListCompat(configuration.getLocales());
    }
}
