package niall.down.m3umovies;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsOneTabAndPagePerPlaylistAndAsksForStorage() {
        MainActivity activity = start();

        assertTrue(activity.getSupportActionBar() != null);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(17, tabs.getTabCount());
        assertEquals("PRIVATE", tabs.getTabAt(10).getText());
        assertNotNull(tabs.getTabAt(0).getIcon());
        assertEquals(tabs.getTabCount(), pager.getAdapter().getCount());
        MyAdapter adapter = (MyAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof UKFragment);
        assertTrue(adapter.getItem(10) instanceof PrivateFragment);
        assertTrue(adapter.getItem(15) instanceof AfricaFragment);
        assertTrue(adapter.getItem(16) instanceof BrazilFragment);
        assertTrue(pager.findViewById(R.id.btn) instanceof ImageButton);
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getAdUnitId());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);

        tabs.getTabAt(16).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, pager.getCurrentItem());
        assertTrue(shownPage(activity) instanceof BrazilFragment);

        pager.setCurrentItem(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, tabs.getSelectedTabPosition());
        assertTrue(shownPage(activity) instanceof NLFragment);
    }

    /** The page that the pager shows: FragmentPagerAdapter marks it as the one the user sees. */
    static Fragment shownPage(MainActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) return page;
        }
        return null;
    }
}
