/*
 * Opens the invite-friend screen and the social-share dialog as the app does, then clicks cells in
 * their share grids. installShareTarget makes the shadow package manager answer a send intent with
 * a fake app. cell waits for a grid's adapter, lays the list out and returns the view at a
 * position. The first test follows InviteFriendLauncher to InviteFriendActivity and its copy-link
 * cell; the second opens SocialShare's dialog and checks the intent sent to the chosen app.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbefen.R;
import com.ralbefen.SocialShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import app.lansatix.web.EarnTestEnv;
import evsarix.InviteFriendActivity;

/** Invite friend and the social-share grid, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

    private static final String LINK = "http://127.0.0.1/h5/invite?code=v1";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    /** An app that takes what the intent (action and type) sends. */
    private void installShareTarget(String packageName, Intent intent) {
        // The activity name is the package plus .ShareActivity and the label is the package name.
        // The shadow returns this resolve info for intents matching the given one.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static View cell(RecyclerView list, int position) throws InterruptedException {
        // The grid fills after the screen opens, so this waits until the adapter holds the
        // position.
        EarnTestEnv.waitFor("the share targets", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080 by 1920 before the holder is looked up; without this the lookup returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void inviteOpensTheShareGridAndCopiesTheLink() throws Exception {
        // The invite JSON carries the link, title and message, with an empty image.
        String invite = "{\"share_url\":\"" + LINK + "\",\"share_title\":\"Wallpapers\",\"share_msg\":\"Join me\",\"share_img\":\"\"}";
        InviteFriendLauncher.launch(invite);

        // The intent the launcher started is read from EarnTestEnv. The activity is built from
        // that intent so it receives the same extras.
        Intent started = EarnTestEnv.nextStarted();
        assertEquals(InviteFriendActivity.class.getName(), started.getComponent().getClassName());
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class, started).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // the copy-link cell comes last; with no share app installed it is the only one
        cell(grid, 0).performClick();

        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Clicking copy-link puts the link on the clipboard and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void socialShareSendsTheTextToTheChosenApp() throws Exception {
        // Maps the txt extension to text/plain in the shadow MIME map, the same type as the fake
        // target's intent.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        installShareTarget("com.whatsapp", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        SocialShare.INSTANCE.share(activity.getSupportFragmentManager(), LINK, null);
        // The dialog is added under the tag share_dialog. Its grid exists only once its view is
        // created, so the test waits for both.
        EarnTestEnv.waitFor("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_dialog");
        EarnTestEnv.waitFor("the share page", () -> dialog.getView() != null && dialog.getView().findViewById(R.id.share_list) != null);
        RecyclerView grid = dialog.getView().findViewById(R.id.share_list);

        cell(grid, 1).performClick(); // after the copy-link entry
        // The chosen app receives an ACTION_SEND intent limited to its package, with the link as
        // its text.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
        // After the send the dialog is dismissed: its tag is gone from the fragment manager and it
        // no longer holds a Dialog.
        EarnTestEnv.waitFor("the dialog to close", () -> activity.getSupportFragmentManager().findFragmentByTag("share_dialog") == null);
        assertNull(dialog.getDialog());
    }
}
