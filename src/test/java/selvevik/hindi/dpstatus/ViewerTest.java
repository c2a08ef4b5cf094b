/*
 * Robolectric tests of the photo viewer reached from the category grid. Each test starts from the
 * feed and preference that setUp prepares, opens a category through open, which clicks a grid cell
 * and builds the viewer from the intent that click starts, and then reads the pager's state.
 * shownPage finds the laid-out page of the current item, loadedImage waits on that page for its
 * image, and goTo drives the number dialog.
 */
package selvevik.hindi.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the same served feed and stored
        // preference.
        Host.serveFeed();
        Host.prefs("MyPrefsDpStatusGotIt", "skipMessage", "checked");
    }

    private static ActivityController<ViewpagerActivity> open(int cat) throws Exception {
        FirstGridPage grid = Host.launch();
        // Drains the activity started at launch, if any, so the intent read after the click is the
        // one that click starts.
        shadowOf(grid).getNextStartedActivity();
        ((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, cat, 0);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // setup() runs the viewer through create, start, resume and visible before the caller
        // reads its views.
        return Robolectric.buildActivity(ViewpagerActivity.class, intent).setup();
    }

    /** The page that the pager itself laid out for its current item. */
    private static View shownPage(ViewPager pager) {
        Host.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A child counts as shown when its left edge equals current item times pager width,
            // and it has a height; for example, item 2 in a 480-wide pager is the child whose left
            // is 960. Children are matched by position, not by index.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth() && page.getHeight() > 0) {
                return page;
            }
        }
        // The pager's size in the message tells an unlaid-out pager (0x0) from a missing page.
        throw new AssertionError("no page on screen; pager " + pager.getWidth() + "x" + pager.getHeight());
    }

    /** Waits while Glide loads the page's image on its own threads. */
    private static Drawable loadedImage(View page) throws InterruptedException {
        ImageView image = page.findViewById(R.id.imgDP);
        // Polls at most 500 times, 10 ms apart, which is about five seconds, idling the main
        // looper each time so Glide's result gets delivered. On timeout it returns whatever
        // drawable is set, so the caller's instanceof check fails.
        for (int wait = 0; wait < 500 && !(image.getDrawable() instanceof BitmapDrawable); wait++) {
            Thread.sleep(10);
            Host.idle();
        }
        return image.getDrawable();
    }

    @Test
    public void swipesThroughTheCategoryAndReturnsToTheLastPage() throws Exception {
        ActivityController<ViewpagerActivity> controller = open(1);
        ViewpagerActivity viewer = controller.get();
        ViewPager pager = viewer.findViewById(R.id.reviewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("DP फोटो 1/3", viewer.getTitle().toString());
        View first = shownPage(pager);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.imgNew).getVisibility());
        assertTrue(loadedImage(first) instanceof BitmapDrawable);

        // The title is asserted with no idle in between, so it has to change during setCurrentItem
        // itself.
        pager.setCurrentItem(2);
        assertEquals("DP फोटो 3/3", viewer.getTitle().toString());
        assertEquals(View.VISIBLE, shownPage(pager).findViewById(R.id.imgNew).getVisibility());
        ViewPagerNewAdapter adapter = (ViewPagerNewAdapter) pager.getAdapter();
        adapter.SetImageToWebview("http://feed.example/images/106.png");
        // The WebView shadow records the HTML last loaded, so the check only needs the image path
        // to appear in it.
        assertTrue(shadowOf(adapter.myWebView).getLastLoadDataWithBaseURL().data.contains("images/106.png"));
        // The opens below expect category 1 to come back at page 2 after this pause and stop, but
        // category 2 at page 0, so the remembered page is per category.
        controller.pause().stop();

        viewer = open(1).get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.reviewpager)).getCurrentItem());
        assertEquals("DP फोटो 3/3", viewer.getTitle().toString());
        assertEquals(0, ((ViewPager) open(2).get().findViewById(R.id.reviewpager)).getCurrentItem());
        assertEquals("मज़ेदार", open(4).get().getTitle().toString());
    }

    @Test
    public void offlinePagesShowThePlaceholderAndNoBanner() throws Exception {
        Host.offline();
        ViewpagerActivity viewer = open(0).get();
        assertEquals(View.GONE, viewer.findViewById(R.id.adView).getVisibility());
        ImageView image = shownPage(viewer.findViewById(R.id.reviewpager)).findViewById(R.id.imgDP);
        // getCreatedFromResId names the resource the drawable came from, so the placeholder is
        // checked without comparing bitmaps.
        assertEquals(R.drawable.no_internet_connection, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static void goTo(ViewpagerActivity viewer, String number) {
        viewer.findViewById(R.id.btnGotoPhoto).performClick();
        // Takes the most recently shown AlertDialog, so the click must show the dialog
        // synchronously.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The dialog must close for every input, both the numbers it accepts and the ones it
        // ignores.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void goToJumpsToANumberInRangeAndIgnoresOthers() throws Exception {
        ViewpagerActivity viewer = open(0).get();
        ViewPager pager = viewer.findViewById(R.id.reviewpager);
        goTo(viewer, "8");
        assertEquals(7, pager.getCurrentItem());
        assertEquals("सभी  8/8", viewer.getTitle().toString());
        // "9" is past the eighth photo, "99999999999" is beyond int range, "0" is below 1 and ""
        // is empty. The page must stay at index 7 after each of them.
        goTo(viewer, "9");
        goTo(viewer, "99999999999");
        goTo(viewer, "0");
        goTo(viewer, "");
        assertEquals(7, pager.getCurrentItem());
    }
}
