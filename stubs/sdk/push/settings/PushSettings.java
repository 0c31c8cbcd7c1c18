// Stand-in for the push SDK (sdk.push), which no registry serves: the SDK's settings object that
// the app hands to PushManager.setSettings. The app sets nothing on it, so it carries the SDK's
// defaults only, and this stand-in has none to carry.
package sdk.push.settings;

public class PushSettings {
}
