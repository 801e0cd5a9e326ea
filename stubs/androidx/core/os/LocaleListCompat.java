// Stand-in for androidx.core's LocaleListCompat, which no registry here serves: a framework
// LocaleList with the members the plug-in calls.
package androidx.core.os;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    private final LocaleList locales;

    LocaleListCompat(LocaleList locales) {
        this.locales = locales;
    }

    public int size() {
        return locales.size();
    }

    public Locale get(int index) {
        return locales.get(index);
    }
}
