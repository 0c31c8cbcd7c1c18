// Stand-in for the push SDK (sdk.push), which no registry serves: told how each command that
// CommandManager delivered ended.
package sdk.push.command;

public interface CommandListener {

    void onCommandHandled(String cmdId, int intentEvent, boolean handled);
}
