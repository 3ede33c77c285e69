/*
 * Robolectric tests that tap the first page's download and open buttons, then check what reaches
 * DownloadManager, the toasts and the started activities. ShadowEnqueue, enabled for one test,
 * records the disk state at the moment of enqueue, so the order of deletion and request can be
 * checked.
 */
package niall.down.m3umovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Downloading and opening the first page's playlist, UK.m3u, tapped as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPageTest {

    /**
     * JUnit builds a new instance per test, so each test starts its own activity and reads the
     * page shown on start, the UK playlist page.
     */
    private final MainActivity activity = MainActivityTest.start();
    private final View page = MainActivityTest.shownPage(activity).getView();
    /**
     * Where the download should land: UK.m3u in the public Downloads folder.
     */
    private final File playlist = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "UK.m3u");

    private ShadowDownloadManager downloads() {
        // Robolectric's shadow of the download service records each enqueued request for
        // inspection.
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadTapEnqueuesThePlaylistAndShowsOpen() {
        page.findViewById(R.id.btn).performClick();

        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals(Uri.parse("https://freeiptvlists.com/m3u_lists/UK.m3u"), request.getUri());
        // The request targets the public Downloads file, is typed as an M3U playlist and is titled
        // by its file name.
        assertEquals(Uri.fromFile(playlist), request.getDestination());
        assertEquals("audio/x-mpegurl", request.getMimeType());
        assertEquals("UK.m3u", request.getTitle());
        // After a successful enqueue the page shows its text and Open button, with no toast.
        assertEquals(View.VISIBLE, page.findViewById(R.id.text).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.openBtn).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Notes whether the request's destination was already taken when it was enqueued. */
    @Implements(DownloadManager.class)
    public static class ShadowEnqueue extends ShadowDownloadManager {
        static boolean destinationTaken;

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // Reads the destination before the real enqueue runs, so the flag tells whether an old
            // file was still there.
            destinationTaken = new File(shadowOf(request).getDestination().getPath()).exists();
            return super.enqueue(request);
        }
    }

    @Test
    @Config(shadows = ShadowEnqueue.class)
    public void aPlaylistAlreadyInDownloadsIsToldOfAndRemovedBeforeTheRequest() throws Exception {
        // A stale UK.m3u is placed where the new download would go.
        playlist.getParentFile().mkdirs();
        playlist.createNewFile();

        page.findViewById(R.id.btn).performClick();

        // The user sees the toast "exists" and the old file is gone; the flag from ShadowEnqueue
        // proves the deletion came before the enqueue.
        assertEquals("exists", ShadowToast.getTextOfLatestToast());
        assertFalse(playlist.exists());
        assertEquals(1, downloads().getRequestCount());
        assertFalse(ShadowEnqueue.destinationTaken);
    }

    @Test
    public void aLinkThatIsNotHttpIsBroken() {
        long reference = activity.downloadFile(
                Uri.parse("ftp://lists.example/UK.m3u"), Environment.DIRECTORY_DOWNLOADS, "UK.m3u");

        // A non-http scheme gives reference 0, a broken-link toast and no request.
        assertEquals(0, reference);
        assertEquals("Download link is broken or not availale for download",
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void openViewsTheDownloadedPlaylistAndDoesNothingWithoutAPlayer() {
        page.findViewById(R.id.btn).performClick();
        page.findViewById(R.id.openBtn).performClick();

        // The Open tap starts its activity through the application, so the started intent is read
        // from the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(playlist), view.getData());
        assertEquals("file", view.getData().getScheme());
        assertEquals("audio/x-mpegurl", view.getType());

        shadowOf(app).clearNextStartedActivities();
        // With activity checking on, a start that no activity can handle throws, so the click
        // completing with nothing started shows a missing player is handled without a crash.
        shadowOf(app).checkActivities(true);
        page.findViewById(R.id.openBtn).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
