/*
 * Robolectric tests of the screens around the grid: the two intros and their skipMessage flag, the
 * about and disclaimer screens, the settings screen and its effect on the download count, and the
 * page transform at sample positions. Screens come from Host.launch, and Host.follow builds
 * whichever activity a screen started, failing if it started another.
 */
package selvevik.hindi.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.serveFeed();
    }

    private static void acknowledge(GotItDownloadActivity intro, boolean dontShowAgain) {
        ((CheckBox) intro.findViewById(R.id.dontShowAgain)).setChecked(dontShowAgain);
        intro.findViewById(R.id.gotItButton).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void downloadIntroOpensUntilAcknowledged() throws Exception {
        GotItDownloadActivity intro = Host.follow(Host.launch(), GotItDownloadActivity.class);
        // Left unchecked, the intro opens again on the next launch; once checked, the third launch
        // starts nothing.
        acknowledge(intro, false);
        acknowledge(Host.follow(Host.launch(), GotItDownloadActivity.class), true);
        assertEquals("checked", Host.context().getSharedPreferences("MyPrefsDpStatusDownload", Context.MODE_PRIVATE).getString("skipMessage", ""));

        FirstGridPage grid = Host.launch();
        // Null means the launch started no activity at all.
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void swipeIntroOpensUntilAcknowledged() {
        // No skipMessage is stored yet in this test, so the first viewer opens the swipe intro.
        Intent open = new Intent(Host.context(), ViewpagerActivity.class).putExtra("cat", 1).putExtra("cat_name", "DP");
        ViewpagerActivity viewer = Robolectric.buildActivity(ViewpagerActivity.class, open).setup().get();
        GotItSwipeActivity intro = Host.follow(viewer, GotItSwipeActivity.class);
        assertEquals(intro.getString(R.string.got_it_swipe_text), ((TextView) intro.findViewById(R.id.gotItText)).getText().toString());
        acknowledge(intro, true);

        viewer = Robolectric.buildActivity(ViewpagerActivity.class, open).setup().get();
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void aboutAndDisclaimerOpenFromTheMenu() throws Exception {
        FirstGridPage grid = Host.launch();
        // Drains the download intro, since its flag is not set in this test.
        shadowOf(grid).getNextStartedActivity();
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        About about = Host.follow(grid, About.class);
        assertEquals(about.getString(R.string.about_text), shownText(about));
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.Diss));
        Disclaim disclaim = Host.follow(grid, Disclaim.class);
        assertEquals(disclaim.getString(R.string.disclaimer_text), shownText(disclaim));
    }

    private static String shownText(Activity screen) {
        // About and Disclaim set a bare TextView as content, so it is the content frame's first
        // child.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void settingsChangeTheCountThatTheDownloadAsksFor() throws Exception {
        // Skips the download intro, so the settings intent is the next one started.
        Host.prefs("MyPrefsDpStatusDownload", "skipMessage", "checked");
        FirstGridPage grid = Host.launch();
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.setting));
        assertTrue(grid.isFinishing());
        MyPreferenceActivity settings = Host.follow(grid, MyPreferenceActivity.class);
        ListPreference count = (ListPreference) settings.findPreference("downloadCount");
        // 20 is the preference's default, as nothing was stored.
        assertEquals("20", count.getValue());
        count.setValue("5");
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(Host.context()).getString("downloadCount", ""));

        settings.onBackPressed();
        grid = Host.follow(settings, FirstGridPage.class);
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.download));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        TestAdapter db = new TestAdapter(Host.context(), "HDS010818.sqlite").createDatabase().open();
        // The 8 shipped images plus the 5 asked for make 13.
        assertEquals(13, db.GetImagesList(0).size());
    }

    @Test
    public void depthTransformKeepsTheComingPageBehindFadingAndShrinking() {
        View page = new View(Host.context());
        // Layout gives the page a width of 400, which the translation depends on.
        page.layout(0, 0, 400, 800);
        DepthPageTransform transform = new DepthPageTransform();

        // At -0.5 the page is leaving to the left and keeps full alpha, no offset and full size.
        transform.transformPage(page, -0.5f);
        assertEquals(1f, page.getAlpha(), 0.001f);
        assertEquals(0f, page.getTranslationX(), 0.001f);
        assertEquals(1f, page.getScaleX(), 0.001f);

        // At 0.5: alpha is 1 - 0.5 = 0.5, translation is 400 × -0.5 = -200, and scale is 0.75 +
        // 0.25 × 0.5 = 0.875.
        transform.transformPage(page, 0.5f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        assertEquals(-200f, page.getTranslationX(), 0.001f);
        assertEquals(0.875f, page.getScaleY(), 0.001f);

        // Beyond one page on either side the page is fully transparent.
        transform.transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 0.001f);
        transform.transformPage(page, -1.5f);
        assertEquals(0f, page.getAlpha(), 0.001f);
    }
}
