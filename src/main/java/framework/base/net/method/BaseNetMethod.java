package framework.base.net.method;

/**
 * Base class of the implementations of the app's remote-method interfaces (see
 * com.talnero.net.rmframework.ICLSZMethod).
 */
public class BaseNetMethod {
}
