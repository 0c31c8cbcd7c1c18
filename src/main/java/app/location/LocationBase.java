/*
 * Empty subclass of the registry's nested Module type, adding no members.
 */
package app.location;

import app.core.module.ModuleRegistry;

public class LocationBase extends ModuleRegistry.Module {
}
