package selvevik.hindi.dpstatus;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric stands for Android and launches the manifest's launcher activity, then
 * this prints what the screen shows. Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        FirstGridPage screen = Host.launch();
        System.out.println("Title: " + screen.getTitle());
        ListAdapter tiles = ((GridView) screen.findViewById(R.id.gridview)).getAdapter();
        for (int i = 0; i < tiles.getCount(); i++) {
            View tile = tiles.getView(i, null, null);
            System.out.println("Tile " + i + ": " + ((TextView) tile.findViewById(R.id.text)).getText()
                    + " (" + ((TextView) tile.findViewById(R.id.tv_cat_count)).getText() + ")");
        }
    }
}
