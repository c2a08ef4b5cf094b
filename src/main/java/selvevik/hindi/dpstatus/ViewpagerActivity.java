/*
 * Shows a swipeable pager of images, either for one category or for all images when the all_images
 * extra is set. The image data comes from parallel lists read through a TestAdapter database
 * helper, which is opened in onCreate and closed in onDestroy. The pager resumes at a position
 * saved in shared preferences under a per-category key, keeps the title in the form "name
 * n/total", and onStop writes the current position back. Top buttons open a goto-number dialog, or
 * start clsShareImageExternal, which downloads the current image off the main thread and hands it
 * to ShareImageFromImageView or SetImageFromImageView as a content URI. A banner ad loads when a
 * network is reachable, and an interstitial is kept preloaded and shown on certain page changes.
 */
package selvevik.hindi.dpstatus;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ViewpagerActivity extends Activity {

    TestAdapter myTestAdapter;

    private ViewPagerNewAdapter adapter;

    private int currPage;

    private final static String MY_PREF = "selvevik.hindi.dpstatus.DownloadBoxPref";

    String path;

    Context context;

    private static String DB_NAME = "HDS010818.sqlite";

    int[] mThumb;

    public Intent intent;

    String pathForCurrentImg;

    boolean isAllImages;

    String[] img_array;


    ArrayList<String> displayNameArray, CatIds, isDownloaded, isLatest, ServerIdListArray, CatIdListArray,
                        toListArray, fromListArray, isSavedFlagArray, localUrlListArray;

    ArrayList<String> img;

    ArrayList<String> imgListArray;
    int size;
    int position;
    int listCount;
    int cat;

    Integer[] image_ids;

    Bitmap bitmap;
    public Uri imageUri;

    ActionBar bar;

    // Top Button
    ImageButton btnGoToPhoto, btnSetPhoto, btnSharePhoto, btnOptionMenu;

    // Bottom Button
    RelativeLayout btnLayout;




    int image_id;

    String category_name;


    String onlyFolderShare;

    String image_name;
    String image_url;

    String onlyFolderSaveNoSlash;

    Integer intPosition;
    String catName;
    Calendar c;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    String title = "";

    //Ad Mob
    private AdView adView;
    private AdRequest adRequest;

    //Ad Interstitial
    InterstitialAd mInterstitialAd;

    ImageView ivUserPic;
    private int REQUEST_CAMERA = 0, SELECT_FILE =1;
    private String userChoosenTask;

    private Menu menu;

    private ViewPager myPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager);

        // The helper must be created, its database prepared and then opened before any of the Get
        // calls below can read from it.
        myTestAdapter = new TestAdapter(getApplicationContext(), DB_NAME);
        myTestAdapter.createDatabase();
        myTestAdapter.open();

        onlyFolderShare = getResources().getString(R.string.share_path);
        onlyFolderSaveNoSlash = getResources().getString(R.string.save_path_no_slash);

        //Ad Mob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);


        // When offline, the banner is hidden with GONE, so it gives up its layout space instead of
        // leaving an empty slot.
        if (isInternetConnected()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else{
            mAdView.setVisibility(View.GONE);
        }

        //End of Ad Mob


        //Ad Mob Interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Reloading after each close keeps an ad ready for the next ShowInterstitial call, which
        // only shows an ad that has already loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
        //End of Ad Mob Interstitial


        // Read the category and display mode from the intent that started this activity.
        Intent i = getIntent();
        // If the extras are missing, the activity falls back to category 0, a null name and the
        // single-category view.
        cat = i.getIntExtra("cat", 0);
        category_name = i.getStringExtra("cat_name");

        // When all_images is true, the whole image list is loaded, but the title and the
        // last-viewed key still use cat and category_name.
        isAllImages = i.getBooleanExtra("all_images", false);

        // Top Button
        btnGoToPhoto = findViewById(R.id.btnGotoPhoto);
        btnSetPhoto = findViewById(R.id.btnSetPhoto);
        btnSharePhoto = findViewById(R.id.btnSharePhoto);
        btnOptionMenu = findViewById(R.id.ib_menubutton);



        // The saved position is read before the lists are loaded. It is checked against the page
        // count only once the adapter exists.
        intPosition = GetLastViewed(cat);


        // Let us first read the count of images for this category, as well as all arrays.
        if (isAllImages == true) {
            imgListArray = myTestAdapter.GetImagesList(0);
            size = imgListArray.size();
            isDownloaded = myTestAdapter.GetIsDownloaded(0);
            isLatest = myTestAdapter.GetIsLatestDownloaded(0);
            img_array = imgListArray.toArray(new String[0]);

            CatIds = myTestAdapter.GetCatArray(0);

            isSavedFlagArray = myTestAdapter.IsSavedFlagList(0);
            localUrlListArray = myTestAdapter.GetLocalUrlList(0);

            ServerIdListArray = myTestAdapter.GetServerIdList(0);
            CatIdListArray = myTestAdapter.GetCatIdList(0);

        }
        else{
            imgListArray = myTestAdapter.GetImagesList(cat);
            size = imgListArray.size();
            isDownloaded = myTestAdapter.GetIsDownloaded(cat);
            isLatest = myTestAdapter.GetIsLatestDownloaded(cat);
            img_array = imgListArray.toArray(new String[0]);

            CatIds = myTestAdapter.GetCatArray(cat);

            isSavedFlagArray = myTestAdapter.IsSavedFlagList(cat);
            localUrlListArray = myTestAdapter.GetLocalUrlList(cat);

            ServerIdListArray = myTestAdapter.GetServerIdList(cat);
            CatIdListArray = myTestAdapter.GetCatIdList(cat);
        }


// Setting First Title
        if (isAllImages == true) {
            setTitle(getResources().getString(R.string.all_in_marathi) + ' ' + "1/" + size);
        } else {
            setTitle(category_name + ' ' + "1/" + size);
        }

        // Replaces the title set just above with the bare name, which stays where no page is
        // selected below (an empty category); otherwise the page-selection code sets the title.
        setTitle(category_name);



        // Create Object of ViewPagerAdapter
        adapter = new ViewPagerNewAdapter(ViewpagerActivity.this, size, intPosition, imgListArray, category_name, cat, isDownloaded, isLatest, CatIds, isSavedFlagArray, localUrlListArray);

        // Locate the ViewPager in viewpager.xml
        myPager = findViewById(R.id.reviewpager);
        // Binds the Adapter to the ViewPager
        myPager.setAdapter(adapter);

        // The true argument makes the pager draw its pages in reverse order while the transform
        // runs.
        myPager.setPageTransformer(true, new DepthPageTransform());


        // A saved index at or past the end leaves the pager on the first page and the title as the
        // bare category name. For example, a saved 12 with only 10 images in the category.
        if (intPosition >= adapter.getCount()){

        }
        else{
            myPager.setCurrentItem(intPosition);
            title = category_name + ' ' + (intPosition + 1) + "/" + size;
            setTitle(title);
        }

        myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position){
                // Page numbers in the title are one-based: position 0 of 40 images reads as "name
                // 1/40".
                title = category_name + ' ' + (position + 1) + "/" + size;
                setTitle(title);
                currPage = position;

                //***** Show Interstitial Ad
                if ((position%20) == 5){
                    ShowInterstitial();
                }
                //***** End of --- Show Interstitial Ad
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });



        // Handles the image share process.
        btnSharePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ShareImageExternal(true);
            }
        });



        // Handles the set as photo.
        btnSetPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ShareImageExternal(false);

            }
        });




        // Handles the goto image.
        btnGoToPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Goto();
            }
        });


        // Unless the skipMessage preference holds exactly "checked", the swipe intro activity is
        // started on top of this one each time this activity is created.
        SharedPreferences getPrefs = getSharedPreferences(
                "MyPrefsDpStatusGotIt", MODE_PRIVATE);

        //Start the Intro Activity
        String value = getPrefs.getString("skipMessage", "NOT checked");
        if (value.equals("checked")) {

        } else {
            Intent intro = new Intent(ViewpagerActivity.this, GotItSwipeActivity.class);
            startActivity(intro);
        }

    }


    //Ad Mob Interstitial
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    //End of Ad Mob Interstitial

    private void ShowInterstitial(){
        // If no ad has finished loading yet, the chance to show one is simply skipped.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }










    public void SaveLastViewed(int position, int cat_id){
        String last_viewed_cat = getString(R.string.last_viewed) + cat_id;
        // Each category gets its own key, made by appending the category id to the last_viewed
        // string.
        SharedPreferences settings = getSharedPreferences("selvevik.hindi.dpstatus.", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putInt(last_viewed_cat, position);
        // commit writes synchronously, so the position is stored before onStop finishes.
        prefEditor.commit();
    }

    public int GetLastViewed(int cat_id){
        SharedPreferences settings = getSharedPreferences("selvevik.hindi.dpstatus.", MODE_PRIVATE);
        String last_viewed_cat = getString(R.string.last_viewed) + cat_id;
        int index;
        // getInt throws ClassCastException when the key holds a value that is not an int. That
        // case, like a missing key, yields 0, the first image.
        try {
            index = settings.getInt(last_viewed_cat, 0);
        }
        catch (Exception e){
            index = 0;
        }
        return index;
    }



    /**
     * Uses the same test as the adapter: true only when the manager is present and the active
     * network is both connected and available.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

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


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onStop() {
        //save currently viewed image before stopping activity.
        SaveLastViewed(myPager.getCurrentItem(), cat);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate; the lists were already read into memory, so the
        // pager does not need the database open.
        myTestAdapter.close();
        super.onDestroy();
    }


    private void Goto(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Goto Image");
        // The dialog takes one-based numbers; for 40 images, the valid range is 1 to 40.
        alert.setMessage("Type Image number to view (1 to " + size + "):");

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);
        alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String value = input.getText().toString();

                // Blank input, including input of spaces only, just closes the dialog.
                if (value.trim().equalsIgnoreCase("")) {
                    dialog.dismiss();
                } else {
                    // The number input type blocks letters; a value too long for an int counts as
                    // out of range.
                    int val;
                    try {
                        val = Integer.parseInt(value) - 1;
                    } catch (NumberFormatException e) {
                        val = -1;
                    }
                    // For example, input "3" gives val 2 and shows the third page. Input "0" gives
                    // -1 and only closes the dialog, as does "41" when there are 40 images.
                    if (val < 0 || val > size - 1) {
                        dialog.dismiss();
                    } else {
                        myPager.setCurrentItem(val);
                    }
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.dismiss();
            }
        });

        alert.show();
    }


    public void ShareImageFromImageView(Bitmap bitmap){
        try {
            //Write file
            String filename = "img1.jpg";

            // The same cache file is overwritten on every share, so only the latest shared image
            // is kept there. Its bytes are PNG-encoded, matching the image/png type set below.
            File tempFile = new File(getExternalCacheDir(), filename);

            FileOutputStream stream = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
//Cleanup
            stream.close();

            // Set things readable for everyone
            tempFile.setReadable(true, false);

            //Pop intent

            Intent intent = new Intent(Intent.ACTION_SEND);

            // getUriForFile needs a FileProvider registered under the package name plus
            // ".provider" that covers the external cache directory. Otherwise it throws, and the
            // catch shows the failure toast.
            Uri contentUri = FileProvider.getUriForFile(ViewpagerActivity.this, getApplicationContext().getPackageName() + ".provider", tempFile);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.setType("image/png");

            // This flag lets the app picked in the chooser read the content URI, which it could
            // not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(intent, "Share Image"));

        }        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image Could Not Be Shared", Toast.LENGTH_SHORT).show();
        }
    }

    public void SetImageFromImageView(Bitmap bitmap){
        try {
            //Write file
            String filename = "img2.jpg";
            // Because this name differs from the share file's name, setting an image and sharing
            // one never overwrite each other's file.
            File tempFile = new File(getExternalCacheDir(), filename);

            FileOutputStream stream = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
//Cleanup
            stream.close();

            // Set things readable for everyone
            tempFile.setReadable(true, false);


//Pop intent
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

            Uri contentUri = FileProvider.getUriForFile(ViewpagerActivity.this, getApplicationContext().getPackageName() + ".provider", tempFile);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // ACTION_ATTACH_DATA asks the chosen app to attach the image somewhere, such as to a
            // contact or as the wallpaper.
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");


            startActivity(Intent.createChooser(intent, "Set Image as"));
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image Could Not Be Set", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This call blocks on the network, so it must run off the main thread, as doInBackground does.
     * It returns null on any IOException, including a malformed URL, and also when the downloaded
     * bytes do not decode as an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            // Log exception
            e.printStackTrace();
            return null;
        }
    }



// AsyncTask that downloads the image to share it or set it as picture
public class clsShareImageExternal extends AsyncTask<String, String, String> {
    /**
     * This is an inner, non-static class: it calls the enclosing activity's share and set methods,
     * and uses the passed context to show its progress dialog.
     */
    private Context context;
    private String imageSrc;
    private Boolean blnShare;
    private Bitmap bitmap = null;
    private ProgressDialog pDialog;


    public clsShareImageExternal(Context context, String imageSrc, Boolean blnShare) {
        super();
        this.context = context;
        this.imageSrc = imageSrc;
        this.blnShare = blnShare;
    }

    @Override
    protected String doInBackground(String... params) {
        // This runs on a worker thread. The downloaded image travels back through the bitmap
        // field, not through the return value.
        bitmap = getBitmapFromURL(imageSrc);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown on the UI thread before the download starts and cannot be cancelled,
        // so the user waits until onPostExecute dismisses it.
        pDialog = new ProgressDialog(this.context, ProgressDialog.THEME_HOLO_LIGHT);
        pDialog.setMessage("Please Wait.... Image Downloading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        pDialog.dismiss();
        // If the download failed and bitmap is null, nothing further happens after the dialog
        // closes.
        if (bitmap != null){
            if (blnShare){
                ShareImageFromImageView(bitmap);
            }else{
                SetImageFromImageView(bitmap);
            }
        }
    }


}




    public void ShareImageExternal(Boolean blnShare){

        // The task downloads the URL at the pager's current item, so it always acts on the page
        // being shown. When offline, nothing is downloaded and only a toast appears.
        if (isInternetConnected()) {
            //first we need a bitmap.
        new clsShareImageExternal(ViewpagerActivity.this, imgListArray.get(myPager.getCurrentItem()), blnShare).execute("");

        }
        else{
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        }



}
