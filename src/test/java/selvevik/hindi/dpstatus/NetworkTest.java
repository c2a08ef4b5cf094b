/*
 * Robolectric tests of the features that reach the network: the launch notification, the image
 * download and its 48-hour reminder, the viewer's share and set-as buttons, the WebService check,
 * and the interstitial schedule. setUp marks both intros as acknowledged, so the next started
 * activity is the one a test causes. Host.offline and Host.serverDown cover the no-network and
 * unreachable-server cases.
 */
package selvevik.hindi.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import androidx.viewpager.widget.ViewPager;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() throws Exception {
        Host.serveFeed();
        Host.prefs("MyPrefsDpStatusDownload", "skipMessage", "checked");
        Host.prefs("MyPrefsDpStatusGotIt", "skipMessage", "checked");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void newNotificationIsPostedOnceAndOpensItsUrl() throws Exception {
        Host.launch();
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("हिंदी DP Status", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=selvevik.hindi.dpstatus", opens.getDataString());

        // After clearing, a second launch posts nothing, so the notification appears only once.
        notifications().cancelAll();
        Host.launch();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void downloadInsertsNewImagesRecountsAndRestartsTheGrid() throws Exception {
        FirstGridPage grid = Host.launch();
        // The launch has already shown an alert dialog, which is dismissed before the menu opens
        // its own.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.download));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download Images", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Background work already ran inline; idling the main looper delivers its result and
        // toast.
        Host.idle();

        assertEquals("Images Download Complete", ShadowToast.getTextOfLatestToast());
        TestAdapter db = new TestAdapter(Host.context(), "HDS010818.sqlite").createDatabase().open();
        // That is 8 shipped images plus 6 from the feed; with downloadCount at 5, ScreensTest gets
        // 13, so the setting caps the rows added.
        assertEquals(14, db.GetImagesList(0).size());
        assertEquals("2018-08-10 09:30:00", db.GetImageMaxDate());
        // Index 3, category 4, went from 0 to 1, and index 0, category 1, from 3 to 4.
        assertEquals(Integer.valueOf(1), db.GetEachCatCount().get(3));
        assertEquals(Integer.valueOf(4), db.GetEachCatCount().get(0));
        assertEquals("Y", db.GetIsLatestDownloaded(4).get(0));
        // Category 1's third image shipped as Y and is now N, so old flags are cleared before new
        // rows go in as Y.
        assertEquals("N", db.GetIsLatestDownloaded(1).get(2));
        assertTrue(grid.isFinishing());
        FirstGridPage restarted = Host.follow(grid, FirstGridPage.class);

        // AutoDownloadFile is an inner class, so it is created on the restarted grid instance.
        restarted.new AutoDownloadFile().execute();
        Host.idle();
        assertEquals("Images Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(14, db.GetImagesList(0).size());

        // With the proxy on a closed port the request fails, and the toast reports it.
        Host.serverDown(() -> {
            restarted.new AutoDownloadFile().execute();
            Host.idle();
        });
        assertEquals("Images Download Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOfflineOnlyToasts() throws Exception {
        Host.offline();
        FirstGridPage grid = Host.launch();
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.download));
        assertEquals("No Internet Connection For Downloading Images.", ShadowToast.getTextOfLatestToast());
        // Offline, neither the launch nor the menu shows an alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reminderAsksOnlyAfter48Hours() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String box = "selvevik.hindi.dpstatus.DownloadBoxPref";
        // downloadBox holds the last reminder time in this format; 47 hours ago is under the
        // 48-hour limit.
        Host.prefs(box, "downloadBox", format.format(new Date(System.currentTimeMillis() - 47 * 3600_000L)));
        Host.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 49 hours ago passes the limit, so the launch asks and rewrites downloadBox, which the
        // next check finds within a minute of now.
        Host.prefs(box, "downloadBox", format.format(new Date(System.currentTimeMillis() - 49 * 3600_000L)));
        Host.launch();
        assertEquals("Download Images", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(System.currentTimeMillis() - format.parse(Host.context().getSharedPreferences(box, Context.MODE_PRIVATE)
                .getString("downloadBox", "")).getTime() < 60_000);
    }

    private static ViewpagerActivity viewer() {
        Intent open = new Intent(Host.context(), ViewpagerActivity.class)
                .putExtra("cat", 0).putExtra("cat_name", "सभी ").putExtra("all_images", true);
        return Robolectric.buildActivity(ViewpagerActivity.class, open).setup().get();
    }

    @Test
    public void shareAndSetAsWriteTheImageAndOfferChoosers() throws Exception {
        // FileProvider keeps its roots across tests, whose cache folders differ.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is needed to reach it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ViewpagerActivity viewer = viewer();

        viewer.findViewById(R.id.btnSharePhoto).performClick();
        Host.idle();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The image goes out as a content URI under the app's FileProvider authority.
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("selvevik.hindi.dpstatus.provider", shared.getAuthority());
        // Share writes its image to the external cache as img1.jpg, and set-as below writes
        // img2.jpg.
        assertTrue(new File(viewer.getExternalCacheDir(), "img1.jpg").length() > 0);

        viewer.findViewById(R.id.btnSetPhoto).performClick();
        Host.idle();
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("selvevik.hindi.dpstatus.provider", setAs.getData().getAuthority());
        assertTrue(new File(viewer.getExternalCacheDir(), "img2.jpg").length() > 0);

        Host.offline();
        viewer.findViewById(R.id.btnSharePhoto).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webServiceSaysWhetherTheServiceHasNothingNewer() throws Exception {
        WebService service = new WebService(Host.context());
        // False before the insert and true after row 206 goes into PrempatraDB.sqlite, so the
        // answer depends on that database's rows.
        assertFalse(service.getImageAvilable());

        TestAdapter db = new TestAdapter(Host.context(), "PrempatraDB.sqlite").createDatabase().open();
        db.InsertImageData(206, "", "http://feed.example/images/206.png", "2018-08-10 09:30:00", 26, "Y", "Y");
        assertTrue(service.getImageAvilable());

        Host.serverDown(() -> assertFalse(service.getImageAvilable()));
    }

    @Test
    public void interstitialShowsOnPageFiveOfEachTwenty() {
        ViewpagerActivity viewer = viewer();
        final int[] shown = {0};
        viewer.mInterstitialAd = new InterstitialAd(viewer) {
            @Override
            public void show() {
                shown[0]++;
                super.show();
            }
        };
        viewer.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        ViewPager pager = viewer.findViewById(R.id.reviewpager);
        // Index 4 shows nothing, and moving to index 5 calls show exactly once.
        pager.setCurrentItem(4);
        assertEquals(0, shown[0]);
        pager.setCurrentItem(5);
        assertEquals(1, shown[0]);
    }
}
