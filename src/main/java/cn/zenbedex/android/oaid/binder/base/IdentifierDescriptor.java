/*
 * Constants holder with a private constructor; DESCRIPTOR is a compile-time constant, inlined into
 * the classes that read it.
 */
package cn.zenbedex.android.oaid.binder.base;

/**
 * Interface token of the IIdentifier service. Blank here: the service is not named anywhere in
 * the code base.
 */
public final class IdentifierDescriptor {

    public static final String DESCRIPTOR = "";

    private IdentifierDescriptor() {
    }
}
