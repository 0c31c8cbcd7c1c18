/*
 * Plain holder for two boolean flags and an exception, with getters for the pop flag and the
 * exception and a toString joining all three.
 */
package app.navi;

import androidx.annotation.NonNull;

public class LanguageResult {
    public boolean fromLanguage;
    public boolean fromLanguagePop;
    public Exception exception;

    public Exception getException() {
        return exception;
    }

    public boolean getFromLanguagePop() {
        return fromLanguagePop;
    }

    @NonNull
    @Override
    public String toString() {
        return "fromLangauge = " + fromLanguage + "  ;; " + "fromLanguagePop = " + fromLanguagePop + "  ;; " + "exception = " + exception;
    }
}
