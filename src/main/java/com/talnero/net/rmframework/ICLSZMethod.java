package com.talnero.net.rmframework;

/**
 * Marks an interface as a set of remote methods of the app's servers; its implementation is
 * registered with app.net.ServiceRegistry.
 */
public interface ICLSZMethod {
}
