/*
 * Robolectric tests of MainActivity's main screen: the tab strip and the pager of playlist pages
 * kept in step, the toolbar menu's store link and legal dialogs, back handling and deleteFile. The
 * other test classes use the static helpers start and shownPage to get a settled activity and the
 * fragment the pager currently shows.
 */
package niall.down.m3umovies;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Creates, starts and resumes the activity, then runs the main looper's queued tasks so that
     * posted work such as pager and fragment setup is done before any assertion.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsOneTabAndPagePerPlaylistAndAsksForStorage() {
        MainActivity activity = start();

        assertNotNull(activity.getSupportActionBar());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Seventeen playlists give seventeen tabs; tab 10 carries text while tab 0 carries an
        // icon.
        assertEquals(17, tabs.getTabCount());
        assertEquals("PRIVATE", tabs.getTabAt(10).getText());
        assertNotNull(tabs.getTabAt(0).getIcon());
        // The adapter has one page per tab; positions 0, 10, 15 and 16 map to the fragment classes
        // checked below.
        assertEquals(tabs.getTabCount(), pager.getAdapter().getCount());
        MyAdapter adapter = (MyAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof UKFragment);
        assertTrue(adapter.getItem(10) instanceof PrivateFragment);
        assertTrue(adapter.getItem(15) instanceof AfricaFragment);
        assertTrue(adapter.getItem(16) instanceof BrazilFragment);
        assertTrue(shownPage(activity).getView().findViewById(R.id.btn) instanceof ImageButton);
        // The banner ad is already loading after start, and the storage write permission has been
        // requested by then.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);

        // Selecting the last tab must move the pager there; the looper is idled first so that any
        // posted page change has run.
        tabs.getTabAt(16).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, pager.getCurrentItem());
        assertTrue(shownPage(activity) instanceof BrazilFragment);

        // The reverse direction: a page change moves the tab selection to match, here position 8,
        // the NLFragment page.
        pager.setCurrentItem(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, tabs.getSelectedTabPosition());
        assertTrue(shownPage(activity) instanceof NLFragment);
    }

    @Test
    public void moreAppsOpensTheDevelopersStorePage() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        // Despite its id, this menu item fires a VIEW intent at the Play Store host.
        toolbar.getMenu().performIdentifierAction(R.id.settings, 0);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    @Test
    public void legalAndPrivacyPolicyListsThreeDialogs() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Expected titles by list position; the loop opens each item in turn and closes it with
        // its button.
        String[] titles = {"Terms of Service", "Disclaimer", "Privacy Policy"};

        for (int which = 0; which < 3; which++) {
            AlertDialog dialog = openLegal(toolbar, which);
            assertTrue(dialog.isShowing());
            assertEquals(titles[which], ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            // The privacy policy dialog (item 2) is closed with its negative CANCEL button,
            // because its positive button opens the policy; the other two close with OK.
            Button close = dialog.getButton(which == 2 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
            assertEquals(which == 2 ? "CANCEL" : "OK", close.getText().toString());
            close.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }

        // Confirming the privacy policy dialog opens the policy page through a VIEW intent.
        openLegal(toolbar, 2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse("https://privacy.example/policy"), policy.getData());
    }

    /** Picks item which of the "Legal & Privacy Policy" list and returns the dialog that it opens. */
    private static AlertDialog openLegal(Toolbar toolbar, int which) {
        // Opens the three-item list, clicks position which, and idles the looper so that the
        // item's dialog exists before it is fetched as the latest dialog.
        toolbar.getMenu().performIdentifierAction(R.id.privacy_policy, 0);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, list.getListView().getCount());
        list.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backLeavesTheMainScreen() {
        MainActivity activity = start();

        // A full back press, down then up, must finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteFileRemovesAFileUnderExternalStorage() throws Exception {
        MainActivity activity = start();
        File file = new File(Environment.getExternalStorageDirectory(), "Download/x.m3u");
        file.getParentFile().mkdirs();
        file.createNewFile();

        // The path is given relative to external storage with a leading slash; true means the file
        // was removed.
        assertTrue(activity.deleteFile("/Download/x.m3u"));
        assertFalse(file.exists());
        // A second call on the now missing file reports false.
        assertFalse(activity.deleteFile("/Download/x.m3u"));
    }

    /** The page that the pager shows: FragmentPagerAdapter marks it as the one the user sees. */
    static Fragment shownPage(MainActivity activity) {
        // Returns null when no fragment is marked visible to the user.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) return page;
        }
        return null;
    }
}
