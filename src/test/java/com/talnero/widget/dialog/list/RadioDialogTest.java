/*
 * Builds a RadioDialogFragment through its builder with three items, row 0 checked and a given
 * check image. The listener stores its result in an AtomicReference. The list is measured and laid
 * out by hand so its rows exist. The test then clicks row 2 and checks that the selection moves.
 * Clicking the view with id E must deliver position 2 to the listener.
 */
package com.talnero.widget.dialog.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talnero.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The radio list dialog keeps one row checked, with the check image given, and returns it on OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioDialogTest {

    @Test
    public void clickedRowIsCheckedAndReturnedOnOk() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Object> result = new AtomicReference<>();
        RadioDialogFragment dialog = (RadioDialogFragment) RadioDialogFragment.builder()
                .setTitle("Quality").setItems(new String[]{"Low", "High", "Best"}).setCheckedPosition(0)
                .setCheckImageRes(R.drawable.b).setOnResultListener(result::set)
                .show(activity, "radio");
        // Idling the main looper commits the show transaction, so getView() returns the dialog's
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        RecyclerView list = root.findViewById(R.id.list_dialog_recycler_view);
        // Robolectric does not lay out this list on its own. Measuring at 600 px wide and up to
        // 2000 px tall, then laying out, creates the view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());

        ImageView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.S);
        assertTrue(first.isSelected());
        // shadowOf on the drawable tells which resource it was created from, proving the builder's
        // check image is used.
        assertEquals("the given check image", R.drawable.b, shadowOf(first.getDrawable()).getCreatedFromResId());
        // Clicking row 2 must clear row 0's selection, so only one row is selected at a time.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(first.isSelected());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.S).isSelected());

        root.findViewById(R.id.E).performClick();
        // The listener receives the checked position as an Integer, 2 here.
        assertEquals(2, result.get());
    }
}
