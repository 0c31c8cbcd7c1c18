/*
 * Drives the dialing-code picker end to end under an en-US configuration. Tapping the code field
 * on LoginActivity starts CountryCodesActivity for a result, and the test then builds that
 * activity from the captured intent. It exercises the side index bar and the search box, picks a
 * row, and hands the result intent back to the login activity. The test checks that the login
 * field then shows the chosen code.
 */
package com.example.framework_login;

import static com.example.framework_login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.framework_login.country.CountryCodeItem;
import com.example.framework_login.ui.CountryCodesActivity;
import com.example.framework_login.widget.SimpleIndexBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.common.AppContext;

/**
 * The dialing-code picker, opened from the number page: its A–Z index, its search, and the
 * chosen code going back to the number page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryPickerTest {

    @Test
    @Config(qualifiers = "en-rUS")
    public void searchFiltersCountriesAndReturnsTheChosenCode() throws Exception {
        // AppContext is set up before any activity is built, because the login and picker pages
        // are created right after it.
        AppContext.init(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        login.findViewById(R.id.country_code_input).performClick();
        // Captures the for-result request, so that the picker is built from this exact intent and
        // its answer can later be delivered back to the login activity under the same request.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CountryCodesActivity.class.getName(), request.intent.getComponent().getClassName());

        CountryCodesActivity picker = Robolectric.buildActivity(CountryCodesActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.country_code_list);
        // The list is filled later on the main looper, so the test waits until the adapter exists
        // and holds more than 200 countries, that is, the full list and not a partial or filtered
        // one.
        waitFor("the country list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 200);

        // the index: "P" brings the first country starting with P to the top
        SimpleIndexBar index = picker.findViewById(R.id.index_bar);
        // The drawable height is split into 27 equal slots. For example, if the height minus both
        // paddings is 540 px, the gap is 20 px and the touch lands at paddingTop + 300 + 10, the
        // middle of the sixteenth slot, which the test expects to be the letter P.
        int gap = (index.getHeight() - index.getPaddingTop() - index.getPaddingBottom()) / 27;
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, index.getPaddingTop() + gap * 15 + gap / 2f, 0));
        // The condition is already true, so nothing loops; the call only runs the main looper
        // once, which lets the scroll from the touch take effect.
        waitFor("the scroll", () -> true);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // Each row's view carries its CountryCodeItem as its tag, which is how the first visible
        // country is read back.
        CountryCodeItem firstP = (CountryCodeItem) list.findViewHolderForAdapterPosition(first).itemView.getTag();
        assertEquals("Pakistan", firstP.mDisplayCountry);

        // the search, from the entry at the top of the list
        list.scrollToPosition(0);
        // The search button lives in the list's top row, so after scrolling to position 0 the test
        // waits for that row to be bound before clicking it.
        waitFor("the top row", () -> picker.findViewById(R.id.country_code_search_btn) != null);
        picker.findViewById(R.id.country_code_search_btn).performClick();
        ((EditText) picker.findViewById(R.id.country_code_search_view)).setText("philip");
        // Filtering is asynchronous; "philip" must narrow the list to a single row, which the next
        // steps treat as the Philippines entry.
        waitFor("the search result", () -> list.getAdapter().getItemCount() == 1);
        waitFor("its row", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("the row shows its code", View.VISIBLE,
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.code).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Clicking a row ends the picker with RESULT_OK, and the chosen item is carried as a
        // Serializable extra under "countryCodeItem".
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        CountryCodeItem chosen = (CountryCodeItem) result.getSerializableExtra("countryCodeItem");
        assertEquals("+63", chosen.mCode);
        assertEquals("PH", chosen.mCountry);

        // Feeds the picker's result to the login activity as the answer to the original request,
        // which is how the code field gets updated.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("+63", ((TextView) login.findViewById(R.id.country_code_input)).getText().toString());
    }
}
