// Stand-in for WMRouter (com.sankuai.waimai.router, io.github.meituan-dianping:router), which
// Maven Central does not serve: the @RouterService annotation that declares a service
// implementation. Without WMRouter's Gradle plugin nothing reads it at build time; the
// registrations go through ServiceLoader.put (see ServiceLoader).
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {

    /** The interfaces (or base classes) the annotated class is registered under. */
    Class[] interfaces() default {};

    /** Keys that tell apart implementations of one interface. */
    String[] key() default {};

    /** Whether getService hands out one shared instance. */
    boolean singleton() default false;
}
