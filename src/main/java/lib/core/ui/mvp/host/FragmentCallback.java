/*
 * Gives a presenter read access to its fragment host's context and arguments.
 */
package lib.core.ui.mvp.host;

import android.content.Context;
import android.os.Bundle;

/**
 * A fragment host of a presenter: what the presenter may read from it.
 */
public interface FragmentCallback {

    Context getContext();

    Bundle getArguments();
}
