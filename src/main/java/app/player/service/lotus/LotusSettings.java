/*
 * A single hook that takes a Context and returns a wrapped Context.
 */
package app.player.service.lotus;

import android.content.Context;

public interface LotusSettings {

    Context wrapContext(Context context);

}
