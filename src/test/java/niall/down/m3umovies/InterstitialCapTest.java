/*
 * Checks that each download attempt raises MainActivity's static showbigad and saves it as the
 * "showad" int in the "my" preferences, and that a fresh start reads it back.
 */
package niall.down.m3umovies;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download count that caps the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialCapTest {

    @Test
    public void theCountOutlivesTheProcess() {
        MainActivity activity = MainActivityTest.start();
        View download = MainActivityTest.shownPage(activity).getView().findViewById(R.id.btn);
        download.performClick();
        download.performClick();
        // Two taps on the first page's download button leave 2 in preferences.
        assertEquals(2, activity.getSharedPreferences("my", Context.MODE_PRIVATE).getInt("showad", 0));

        MainActivity.showbigad = 0; // a new process starts the static count afresh
        MainActivityTest.start();
        // Starting the activity restores the count from preferences rather than keeping the zero
        // set above.
        assertEquals(2, MainActivity.showbigad);
    }

    @Test
    public void aRejectedLinkStillCounts() {
        MainActivity activity = MainActivityTest.start();
        activity.downloadFile(Uri.parse("ftp://lists.example/UK.m3u"), Environment.DIRECTORY_DOWNLOADS, "UK.m3u");

        // The ftp link is rejected, yet both the static and the saved count reach 1.
        assertEquals(1, MainActivity.showbigad);
        assertEquals(1, activity.getSharedPreferences("my", Context.MODE_PRIVATE).getInt("showad", 0));
    }
}
