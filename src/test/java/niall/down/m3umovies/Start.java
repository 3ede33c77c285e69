/*
 * Launches the app the way a device launcher would and reports the resulting screen. It resolves
 * the launcher activity from the package's launch intent and builds it with that intent. It then
 * lists each tab with its label or icon and selection, names the page marked visible, and draws
 * the window into a bitmap.
 */
package niall.down.m3umovies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The starter, not a test (surefire leaves it out unless asked for it: see README). It does the
 * host's part: launches the manifest's launcher activity under Robolectric, lets it settle, prints
 * what the main screen shows and saves a screenshot of the window as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so no activity class is
        // named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible; idling the looper then
        // flushes work posted during them.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launcher.getSimpleName() + ": \"" + activity.getTitle() + "\"");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // Tabs without text are printed as "flag icon".
            System.out.println("  tab " + i + ": " + (tab.getText() != null ? tab.getText() : "flag icon")
                    + (tab.isSelected() ? "  (selected)" : ""));
        }
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Only the fragment marked visible is printed, with the pager's current position.
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                System.out.println("Page " + pager.getCurrentItem() + " shows " + page.getClass().getSimpleName());
            }
        }

        View window = activity.getWindow().getDecorView();
        // Native graphics mode lets the decor view draw real pixels into this full-window bitmap;
        // the window already has its laid-out size from setup.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
