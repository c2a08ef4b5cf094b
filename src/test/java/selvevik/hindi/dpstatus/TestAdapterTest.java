/*
 * Robolectric tests of TestAdapter over the shipped HDS010818.sqlite. They cover category and
 * image queries, inserting and deleting images and the recount that counts them, the saved flag
 * and local path kept per image URL, status messages, and the generic table helpers. Each test
 * builds an adapter with createDatabase then open, and every test expects to start from the
 * shipped rows.
 */
package selvevik.hindi.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestAdapterTest {

    private TestAdapter db;

    @Before
    public void setUp() {
        db = new TestAdapter(Host.context(), "HDS010818.sqlite").createDatabase().open();
    }

    @Test
    public void categoriesAndImagesComeFromTheShippedDatabase() {
        assertEquals(26, db.GetPrempatraCategories().size());
        assertEquals("DP फोटो", db.GetPrempatraCategories().get(0));
        assertEquals(26, db.GetDpCatCount());
        // GetEachCatCount starts at category 1, so index 0 holds category 1's 3 images.
        assertEquals(Integer.valueOf(3), db.GetEachCatCount().get(0));
        // Category 0 stands for all images: 8 in all.
        assertEquals(8, db.GetImagesList(0).size());
        assertEquals(Arrays.asList("http://feed.example/images/101.png", "http://feed.example/images/102.png",
                "http://feed.example/images/106.png"), db.GetImagesList(1));
        // Per-category lists share one row order, so position 2 is image 106 in each.
        assertEquals(Arrays.asList("N", "N", "Y"), db.GetIsLatestDownloaded(1));
        assertEquals(Arrays.asList("1", "1", "1"), db.GetCatIdList(1));
        assertEquals(Arrays.asList("101", "102", "106"), db.GetServerIdList(1));
        assertEquals("DP 3", db.GetDisplayImageNames(1).get(0));
        assertEquals("2018-07-27 10:00:00", db.GetImageMaxDate());
        // A category with no images gives an empty list.
        assertTrue(db.GetImagesList(4).isEmpty());
    }

    @Test
    public void insertedImageCountsOnceItsCategoryIsRecounted() {
        assertFalse(db.IsNewsIdExist(300));
        // Every Y in the latest flag becomes N, as category 1's flags show below.
        db.SetAllImageOld();
        db.InsertImageData(300, "ignored.np2", "http://feed.example/images/300.png", "2019-01-01 00:00:00", 4, "Y", "Y");
        assertTrue(db.IsNewsIdExist(300));
        assertEquals(Arrays.asList("http://feed.example/images/300.png"), db.GetImagesList(4));
        assertEquals(Arrays.asList("Y"), db.GetIsLatestDownloaded(4));
        assertEquals(Arrays.asList("N", "N", "N"), db.GetIsLatestDownloaded(1));
        // The stored count for category 4 stays 0 after the insert until SetPrempatraCatTotal
        // writes the live total.
        assertEquals(Integer.valueOf(0), db.GetEachCatCount().get(3));
        db.SetPrempatraCatTotal(4, db.GetPrempatraCatTotal(4));
        assertEquals(Integer.valueOf(1), db.GetEachCatCount().get(3));
        assertEquals("2019-01-01 00:00:00", db.GetImageMaxDate());

        db.deleteImages(300);
        assertFalse(db.IsNewsIdExist(300));
    }

    @Test
    public void savedFlagAndLocalUrlFollowTheFileName() {
        String file = "http://feed.example/images/103.png";
        assertFalse(db.IsGifSaved(file));
        db.SetGifIsSaved(file);
        assertTrue(db.IsGifSaved(file));
        // Image 103 is the first of category 2, so only the first flag turned Y.
        assertEquals(Arrays.asList("Y", "N"), db.IsSavedFlagList(2));
        db.SetGifLoaclUrl(file, "/local/103.png");
        assertEquals("/local/103.png", db.GetLocalUrlList(2).get(0));
    }

    @Test
    public void statusMessagesByCategoryOrAll() {
        assertEquals(3, db.GetPrempatraMsgTotal());
        assertEquals(3, db.GetMessageArray(0).size());
        assertEquals(Arrays.asList("दोस्ती सबसे प्यारा रिश्ता है।"), db.GetMessageArray(11));
    }

    @Test
    public void genericHelpersInsertUpdateFetchAndDelete() {
        db.masterSync("lnt_data_table", new String[]{"app_formno"}, new String[]{"F1"});
        assertTrue(db.insert(new String[]{"F2"}, new String[]{"app_formno"}, "lnt_data_table") > 0);
        assertEquals("F1", db.fetchvalue("lnt_data_table", "F1", "app_formno", "app_formno"));
        // No matching row gives an empty string.
        assertEquals("", db.fetchvalue("lnt_data_table", "F9", "app_formno", "app_formno"));

        ContentValues renamed = new ContentValues();
        renamed.put("app_formno", "F3");
        db.updatevalues(renamed, "F2", "lnt_data_table");
        assertEquals("F3", db.fetchvalue("lnt_data_table", "F3", "app_formno", "app_formno"));
        // upMaster and delMaster return the rows changed, so a second delete returns 0.
        assertEquals(1, db.upMaster("lnt_data_table", new String[]{"app_formno"}, new String[]{"F4"}, "F3", "app_formno"));
        assertEquals(1, db.delMaster("lnt_data_table", "F4", "app_formno"));
        assertEquals(0, db.delMaster("lnt_data_table", "F4", "app_formno"));
    }

    @Test
    public void copiedDatabaseIsKeptAndAMissingOneIsAnError() {
        // The insert survives a second createDatabase on the same name because the copy is kept:
        // 26 categories become 27.
        db.InsertCatNames(0, "नई");
        TestAdapter again = new TestAdapter(Host.context(), "HDS010818.sqlite").createDatabase().open();
        assertEquals(27, again.GetDpCatCount());
        try {
            // A name with no matching asset makes createDatabase throw an Error.
            new TestAdapter(Host.context(), "missing.sqlite").createDatabase();
            fail("a database that is not shipped must not be created");
        } catch (Error expected) {
            assertEquals("UnableToCreateDatabase", expected.getMessage());
        }
    }
}
