/*
 * Marks profile fields and methods with the integer key that their value is reported under.
 */
package cn.zenbedex.android.collect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read value() from annotated fields and methods.
 * FieldReporter reports each annotated profile field under this key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ReportKey {

    // The report key; there is no default, so every use must give one.
    int value();
}
