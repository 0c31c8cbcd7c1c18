/*
 * Predicate over an Activity; implementers return true to accept it.
 */
package app.activity;

import android.app.Activity;

public interface ActivityFilter {
    boolean accept(Activity activity);
}
