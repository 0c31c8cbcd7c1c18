package app.action;

/**
 * Empty callback type that ActionManager hands to the dispatcher and to executeAction.
 */
public interface ActionCallback {

}
