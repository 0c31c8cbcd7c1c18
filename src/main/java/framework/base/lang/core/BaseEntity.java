package framework.base.lang.core;

import java.io.Serializable;

/**
 * Common base of the server data items (reward, banner and daily-task items). It adds no state of
 * its own: subclasses carry their fields and keep Object's equality unless they override it.
 */
public class BaseEntity implements Serializable {
}
