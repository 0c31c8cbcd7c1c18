/*
 * Shows SpeechCustomDialogFragment in a bare FragmentActivity and calls its state methods in
 * sequence: ready, prepare, ready again, end and error. After each call it reads the status text,
 * hint text and mic view found by id. Each call is asserted right after it, so the order of calls
 * is the order of states under test.
 */
package com.lenovo.anyshare.search.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talnero.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The speech dialog walks idle, first ready, listening, recognising and error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechDialogTest {

    @Test
    public void statesShowTheirTextAndMicState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpeechCustomDialogFragment dialog = new SpeechCustomDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "speech");
        // Idling the main looper lets the show transaction commit, so getView() is non-null on the
        // next lines.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = dialog.getView().findViewById(R.id.T);
        TextView hint = dialog.getView().findViewById(R.id.S);
        SpeechRecAnimView mic = dialog.getView().findViewById(R.id.Q);
        // Before any state call the status shows R.string.m.
        assertEquals(activity.getString(R.string.m), status.getText().toString());

        dialog.ready();
        assertEquals(activity.getString(R.string.n), status.getText().toString());
        // After ready the status shows R.string.n and the mic view's animating flag is set.
        assertTrue(mic.animating);
        // prepare followed by a second ready shows R.string.l, not the first-ready R.string.n.
        dialog.prepare();
        dialog.ready();
        assertEquals("only the first ready asks to speak", activity.getString(R.string.l), status.getText().toString());
        assertEquals(activity.getString(R.string.q), hint.getText().toString());

        dialog.end();
        assertEquals(activity.getString(R.string.o), status.getText().toString());
        // end shows R.string.o and turns the mic animation off.
        assertFalse(mic.animating);
        dialog.error("No match");
        // error shows the given message itself as the status and R.string.p as the hint.
        assertEquals("No match", status.getText().toString());
        assertEquals(activity.getString(R.string.p), hint.getText().toString());
        assertEquals("red mic background", 0xFFE53935,
                ((GradientDrawable) mic.backgroundView.getBackground()).getColor().getDefaultColor());
    }
}
