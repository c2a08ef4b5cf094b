/*
 * Supplies the pages of a ViewPager that shows a list of image URLs, inflating one main_page_new
 * layout per position. The pager calls instantiateItem to build a page, which loads the image at
 * that index with Glide when a network is reachable and a bundled offline picture otherwise, and
 * shows a badge when the matching is_latest entry is "Y". destroyItem removes the page again. Img
 * and is_latest are read by the same index, so they must be parallel lists of equal length. The
 * layout, imgDP, myWebView and currentPage fields are overwritten on every instantiateItem call,
 * so they always refer to the page built most recently.
 */
package selvevik.hindi.dpstatus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ViewPagerNewAdapter extends PagerAdapter {

    // Declare Variables
    Context context;
    View layout;
    ImageView iv;
    ImageView imgDP;
    Activity act;
    ArrayList<String> Img;
    int size;
    int cat;
    int pos;
    int currentPage;
    String imagePath;
    String cat_name;
    int cat_id;

    private static final ImageView.ScaleType[] scaleTypes = new ImageView.ScaleType[]
            {
                    ImageView.ScaleType.CENTER,
                    ImageView.ScaleType.CENTER_CROP,
                    ImageView.ScaleType.CENTER_INSIDE,
                    ImageView.ScaleType.FIT_XY,
                    ImageView.ScaleType.FIT_CENTER
            };

    Button btn_Title;

    ImageView ivUserPic;

    WebView myWebView;

    static final int NONE = 0;

    ArrayList<String> is_downloaded, is_latest, Cat_Ids;

    ArrayList<String> savedGifList;

    ArrayList<String> localUrlList;

    /**
     * Stores references to the caller's lists rather than copies. The size and pos values are
     * kept, but getCount takes the page count from img itself.
     */
    public ViewPagerNewAdapter(ViewpagerActivity act, int size, int pos, ArrayList<String> img, String cat_name, int cat_id,
                               ArrayList<String> is_downloaded, ArrayList<String> is_latest,
                               ArrayList<String> CatIds, ArrayList<String> isSavedFlagArray, ArrayList<String> localUrlListArray) {
        this.size = size;
        this.pos = pos;
        this.act = act;
        this.Img = img;
        this.cat_name = cat_name;
        this.cat_id = cat_id;
        this.is_downloaded = is_downloaded;
        this.is_latest = is_latest;
        this.Cat_Ids = CatIds;
        this.savedGifList = isSavedFlagArray;
        this.localUrlList = localUrlListArray;
    }

    @Override
    public int getCount() {
        return Img.size();
    }

    @Override
    public Object instantiateItem(View collection, final int position) {

        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent; it is attached to the pager further down in
        // this method.
        layout=inflater.inflate(R.layout.main_page_new, null);

        currentPage = position;

        // main image of the page
        imgDP=layout.findViewById(R.id.imgDP);
        // web view of the page, where SetImageToWebview shows an image
        myWebView=layout.findViewById(R.id.myWebView);

        // Connectivity is checked only when a page is built. A page created while offline keeps
        // the placeholder after the connection returns, until the pager destroys and rebuilds it.
        if (isInternetConnected()) {
            Glide.with(act.getApplicationContext()).load(Img.get(currentPage)).into(imgDP);
        }
        else{
            imgDP.setImageResource(R.drawable.no_internet_connection);
        }

        ImageView imgNew = layout.findViewById(R.id.imgNew);

        // Only the exact string "Y" shows the badge. Any other value hides it but keeps its space,
        // since INVISIBLE views still take part in layout.
        if (is_latest.get(currentPage).equals("Y")){
            imgNew.setVisibility(View.VISIBLE);
        }
        else{
            imgNew.setVisibility(View.INVISIBLE);
        }



        ((ViewPager) collection).addView(layout, 0);
        // The returned view itself is the key object that the pager later passes to
        // isViewFromObject and destroyItem.
        return layout;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Parcelable saveState() {
        // Returning null means the adapter adds no state of its own when the pager saves its
        // state.
        return null;
    }

    public void SetImageToWebview(String url){

        // The url goes into the src attribute unchanged, and the image is scaled to the full width
        // of a black page.
        String html = "<html><body style=\" margin:0;padding:0; text-align: center; background-color: #000000; vertical-align: middle;\"><img style=\"width: 100%;\" src= \"" + url + "\" /></body></html>";
        myWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        myWebView.clearCache(true);

    }

    /**
     * Returns true only when a ConnectivityManager is present and the active network reports being
     * both connected and available. A null at any step yields false.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false; // Initial variable value, Boolean.

        if (cm != null) {

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // connected to the internet
                if (activeNetwork.isConnected())
                {
                    if (activeNetwork.isAvailable()) {
                        isConnected = true;
                    }
                }
            }
        }

        return cm != null && isConnected;

    }
}
