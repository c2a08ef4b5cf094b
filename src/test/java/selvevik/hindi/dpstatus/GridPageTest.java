/*
 * Robolectric tests of the launcher's category grid against the served feed. They cover tile
 * counts, the intents that tiles and the all button start, the exit dialog that Back opens, and
 * the menu's rate, other-apps and share entries. No skipMessage is stored here, so each launch
 * first starts the download intro, and tests drain that intent before checking the ones they
 * cause.
 */
package selvevik.hindi.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GridPageTest {

    @Before
    public void setUp() throws Exception {
        Host.serveFeed();
    }

    /**
     * Builds a tile's view afresh, with no recycled view, and reads its count label.
     */
    private static String count(GridView grid, int tile) {
        return ((TextView) grid.getAdapter().getView(tile, null, grid).findViewById(R.id.tv_cat_count)).getText().toString();
    }

    @Test
    public void gridShowsAllThenEachCategoryWithItsCount() throws Exception {
        GridView grid = Host.launch().findViewById(R.id.gridview);
        // 27 tiles: the all tile at 0, then the 26 categories of the shipped database.
        assertEquals(27, grid.getAdapter().getCount());
        assertEquals("8", count(grid, 0));
        // Tile i shows the count of index i-1 in GetEachCatCount, so tile 1's 3 matches index 0
        // there in TestAdapterTest.
        assertEquals("3", count(grid, 1));
        assertEquals("2", count(grid, 2));
        // Tile 4's category has no images yet, and its label reads 0, not empty.
        assertEquals("0", count(grid, 4));
        assertEquals("1", count(grid, 18));
    }

    @Test
    public void tilesAndAllButtonOpenTheViewer() throws Exception {
        FirstGridPage grid = Host.launch();
        shadowOf(grid).getNextStartedActivity(); // the download intro
        GridView gridView = grid.findViewById(R.id.gridview);

        // With a null view the click still reaches the grid's item listener with position 2.
        gridView.performItemClick(null, 2, 0);
        Intent category = shadowOf(grid).getNextStartedActivity();
        assertEquals(ViewpagerActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("cat", -1));
        assertEquals("प्यार", category.getStringExtra("cat_name"));
        // The default of true makes this fail when the extra is absent, not only when it is true.
        assertFalse(category.getBooleanExtra("all_images", true));

        gridView.performItemClick(null, 0, 0);
        Intent allTile = shadowOf(grid).getNextStartedActivity();
        assertEquals(0, allTile.getIntExtra("cat", -1));
        assertTrue(allTile.getBooleanExtra("all_images", false));

        grid.findViewById(R.id.ib_all_image).performClick();
        Intent allButton = shadowOf(grid).getNextStartedActivity();
        assertEquals(ViewpagerActivity.class.getName(), allButton.getComponent().getClassName());
        assertEquals(0, allButton.getIntExtra("cat", -1));
        assertEquals("सभी", allButton.getStringExtra("cat_name"));
        assertTrue(allButton.getBooleanExtra("all_images", false));
    }

    @Test
    public void backKeyShowsExitDialogWhoseButtonsOpenStorePages() throws Exception {
        FirstGridPage grid = Host.launch();
        shadowOf(grid).getNextStartedActivity();
        // True means the screen handles Back itself instead of the default finish.
        assertTrue(grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        exit.findViewById(R.id.rate_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=selvevik.hindi.dpstatus",
                shadowOf(grid).getNextStartedActivity().getDataString());
        assertFalse(exit.isShowing());

        // The rate button closed the dialog, so it is shown again before the next button is tried.
        exit.show();
        exit.findViewById(R.id.imageDialog).performClick();
        assertEquals("market://details?id=selvevik.hindi.shubheccha", shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuRatesListsOtherAppsAndSharesTheApp() throws Exception {
        FirstGridPage grid = Host.launch();
        shadowOf(grid).getNextStartedActivity();
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.rateUs));
        assertEquals("https://play.google.com/store/apps/details?id=selvevik.hindi.dpstatus",
                shadowOf(grid).getNextStartedActivity().getDataString());
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.other));
        assertTrue(shadowOf(grid).getNextStartedActivity().getDataString().contains("/store/apps/developer"));
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Share goes through a chooser whose EXTRA_INTENT holds the send intent.
        Intent share = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(grid.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
