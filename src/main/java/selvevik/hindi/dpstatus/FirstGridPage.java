/*
 * Runs the main screen: a grid of image categories, each showing how many images the local
 * database holds for it, and a tap opens the pager activity for that category. onCreate also
 * starts a background fetch of a JSON notification feed, and posts a system notification when the
 * feed's id is higher than the last id stored in preferences. New images come from a SOAP call
 * that sends the newest stored image date and a preferred count. New records are inserted,
 * category totals are rewritten, and the activity restarts itself so the grid shows the new
 * counts. The database adapter, the calendar c and the format df are set up in onCreate and used
 * by the later methods, so those methods need onCreate to have run first.
 */
package selvevik.hindi.dpstatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class FirstGridPage extends Activity {
	Context context;
	ImageButton btnAllImages;
	ArrayList<String> CatListArray;
	ArrayList<Integer> CatCountArray;
	/**
	 * JSON feed polled by GetNotification; only the first element of its "notifications" array is
	 * read.
	 */
	private static String STR_NOTIFICATION_URL = "http://feed.example/mm_json/HindiDpNotification.json";
	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	String[] cat_listarray;
	TestAdapter myTestAdapter;
	private static String T_DATE = new SimpleDateFormat("yyyyMMdd")
			.format(new Date());
	/**
	 * Database file name handed to TestAdapter, whose createDatabase and open run in onCreate
	 * before any query.
	 */
	private static String DB_NAME = "HDS010818.sqlite";
	/**
	 * Response of the last SOAP download; the background loop reads it, and onProgressUpdate
	 * compares its length with the progress on the UI thread.
	 */
	JSONArray arrJsonArray;
	/**
	 * These per-record values are fields written by AutoDownloadFile for each response item, so
	 * after the loop they hold the last record read; targetFileName is shown in the progress
	 * message.
	 */
	String design_id;
	String img_date_time;
	String n_image_url;
	String n_cat_id;
	String update_flag;
	String NAMESPACE;
	String WEB_METHOD_NAME;
	String WS_NAME;
	String targetFileName;
	String imageTitle;
	/**
	 * Newest image date from the database, sent as the first part of the download request.
	 */
	String maxdate;
	JSONArray noteArray = null;
	/**
	 * Preference file that holds the id of the last notification seen.
	 */
	private static final String MY_PREF = "selvevik.hindi.dpstatus";
	/**
	 * Preference file that holds the time of the last automatic download prompt, as a df-formatted
	 * string.
	 */
	private static final String MY_PREF_FOR_AUTO_DOWNLOAD = "selvevik.hindi.dpstatus.DownloadBoxPref";
	/**
	 * JSON keys for the notification feed entries and the download response records.
	 */
	private static final String TAG_NOTIFICATION = "notifications";
	private static final String TAG_ID = "id";
	private static final String TAG_DT = "date";
	private static final String TAG_TICKER = "tickerTxt";
	private static final String TAG_NAME = "name";
	private static final String TAG_URL = "url";
	private static final String TAG_TEXT = "text";
	private static final String TAG_DESIGN_ID = "design_id";
	private static final String TAG_DATE_TIME = "db_date_time";
	private static final String TAG_IMAGE_URL = "image_url_1";
	private static final String TAG_CATEGORY_ID = "category_id";
	private static final String TAG_UPDATE_FLAG = "update_flag";
	private static final String TAG_COLOR_1 = "color_1";
	private static final String TAG_COLOR_2 = "color_2";
	private static final String TAG_IMAGE_NAME = "image_name";
	private int NOTFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	/**
	 * One fixed id for notify and cancel, so a new notification replaces the one already shown.
	 */
	private static final int FM_NOTIFICATION_ID = 1;
	/**
	 * Captured once in onCreate; c.getTime() keeps returning that same instant, not the current
	 * time, because nothing later changes c.
	 */
	Calendar c;
	String fromColor, toColor;
	boolean res = false;
	Intent intent;
	/**
	 * Pattern used both to store the prompt time and to parse it back; a stored string that
	 * doesn't match it fails to parse in CheckAutoDownloadAndThenDowmload.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Last seen notification id, read in onCreate before GetNotification starts, so the task
	 * compares the feed against the value at launch.
	 */
	int nId;
	/**
	 * Sum of the totals for categories 1 to 26, shown on the grid's "all" cell.
	 */
	int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int catSize;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_list_page);
		// c must be set before CheckAutoDownloadAndThenDowmload and GetDownloadBoxViewed run,
		// because both read it.
		c = Calendar.getInstance();
		mNotificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		nId = GetNotificationViewed();
		if (isInternetConnected()) {
			new GetNotification().execute();
		}
		setTitle("हिंदी DP Status");
		context = this;

		// The preference is stored as a string with "20" as its default; parseInt throws
		// NumberFormatException for a non-numeric value.
		countPrefs = Integer
				.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
						.getString("downloadCount", "20"));
		btnAllImages = findViewById(R.id.ib_all_image);
		myTestAdapter = new TestAdapter(getApplicationContext(), DB_NAME);
		// createDatabase and open must come before the count and category queries below.
		myTestAdapter.createDatabase();
		myTestAdapter.open();
		int catTotal;
		int cat = 1;
		CatCountArray = new ArrayList<>();
		// Category ids start at 1, and the total of category n is stored at index n-1, which gives
		// the 26 entries MyAdapter reads at indexes 0 to 25. For example, totals 3 and 5 for
		// categories 1 and 2 give CatCountArray [3, 5, ...] and add 8 to totalCount.
		catSize = 26;
		for (cat = 1; cat <= catSize; ++cat) {
			catTotal = myTestAdapter.GetPrempatraCatTotal(cat);
			CatCountArray.add(cat-1,catTotal);
			totalCount += catTotal;
		}
		// Category names from the database; selectItem indexes them with position - 1 because grid
		// position 0 is the "all" cell.
		CatListArray = myTestAdapter.GetPrempatraCategories();
		cat_listarray = CatListArray.toArray(new String[CatListArray.size()]);
		GridView gridview = findViewById(R.id.gridview);
		// The adapter is built only after the counts are filled, because its constructor reads
		// CatCountArray and totalCount.
		gridview.setAdapter(new MyAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				selectItem(position);

			}

			// Position 0 opens every image. Any other position p passes category id p and the name
			// cat_listarray[p-1]; for example, position 3 sends cat 3 with the name at index 2.
			private void selectItem(int position) {
				Intent intent = new Intent(FirstGridPage.this,
						ViewpagerActivity.class);
				if (position == 0) {
					intent.putExtra("all_images", true);
					intent.putExtra("cat_name", "सभी ");
				} else {
					intent.putExtra("all_images", false);
					intent.putExtra("cat_name", cat_listarray[position - 1]);

				}
				intent.putExtra("cat", position);
				startActivity(intent);
			}
		});
		// Same target as grid position 0, but the name comes from a string resource.
		btnAllImages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FirstGridPage.this,
						ViewpagerActivity.class);
				intent.putExtra("cat", 0);
				intent.putExtra("cat_name", getResources().getString(
						R.string.all_in_marathi));
				intent.putExtra("all_images", true);
				startActivity(intent);
			}
		});

		// Exit dialog built once here and shown by onKeyDown, so it exists before any back press.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle("Exit");
		TextView text = dialog.findViewById(R.id.textDialog);
		text.setText("Custom dialog Android example.");
		ImageButton image = dialog.findViewById(R.id.imageDialog);
		Button rateButton = dialog.findViewById(R.id.rate_button);
		Button laterButton = dialog.findViewById(R.id.later_button);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ "selvevik.hindi.shubheccha"));
				startActivity(intent);
				dialog.dismiss();
			}
		});

		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=selvevik.hindi.dpstatus"));
				startActivity(intent);
				dialog.dismiss();
			}
		});

		// The later button ends the activity and then the whole process.
		laterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				System.exit(0);
			}
		});
		// When "skipMessage" is "checked", the 48-hour download check runs; otherwise the intro
		// activity is started and the check is skipped for this launch.
		SharedPreferences settings = getSharedPreferences(
				"MyPrefsDpStatusDownload", MODE_PRIVATE);
		String skipMessage = settings.getString("skipMessage", "NOT checked");

		if (skipMessage.equals("checked")) {
			CheckAutoDownloadAndThenDowmload();
		} else {
			Intent i = new Intent(this, GotItDownloadActivity.class);
			startActivity(i);
		}

	}

	Dialog dialog;

	/**
	 * The back key is consumed to show the exit dialog instead of the default finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		menu.findItem(R.id.download).setIcon(R.drawable.download);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// About
		case R.id.about:
			intent = new Intent(FirstGridPage.this, About.class);
			startActivity(intent);
			break;
		case R.id.Diss:
			intent = new Intent(FirstGridPage.this, Disclaim.class);
			startActivity(intent);
			break;
		// The preference activity is started and this instance finishes, so countPrefs is read
		// again only when a new instance is created.
		case R.id.setting:
			intent = new Intent(FirstGridPage.this, MyPreferenceActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.rateUs:
			RateUs();
			break;

		case R.id.other:
			OurOtherApp();
			break;

		case R.id.share:
			ShareThisApp();
			break;
		// Downloading needs a connection, and the dialog asks for confirmation before
		// AutoDownloadFile starts.
		case R.id.download:
			if (isInternetConnected()) {
				AutoDownloadDialog();
			} else {
				Toast.makeText(this, "No Internet Connection For Downloading Images.",
						Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
		// Returns true for every item, including ids not listed above.
		return true;
	}

	/**
	 * Shows a confirm dialog where "Later" ends the process with System.exit and "Rate Now" opens
	 * the app's store page.
	 */
	private void ExitApp() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				FirstGridPage.this);

		// Setting Dialog Title
		alertDialog.setTitle("Confirm");

		// Setting Dialog Message
		alertDialog.setMessage(getString(R.string.exit_msg));

		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.exit);

		// Setting "Later" button: quits the app
		alertDialog.setNegativeButton("Later",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});

		// Setting "Rate Now" button: opens the store page
		alertDialog.setPositiveButton("Rate Now",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("https://play.google.com/store/apps/details?id=selvevik.hindi.dpstatus"));
						startActivity(intent);
						dialog.dismiss();

					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Shows a dialog with only an icon, the title and an OK button that dismisses it.
	 */
	private void About() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setIcon(R.drawable.ic_launcher);
		adb.setTitle("About");
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		adb.show();
	}

	private void RateUs() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("https://play.google.com/store/apps/details?id=selvevik.hindi.dpstatus"));
		startActivity(intent);
	}

	private void OurOtherApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
		startActivity(intent);

	}

	private void ShareThisApp() {
		String shareMsg = getResources().getString(R.string.share_msg);
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.app_name_marathi));
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		startActivity(Intent.createChooser(shareIntent, getResources()
				.getString(R.string.app_name)));
	}

	public void showToastMessage(String strMessage) {
		Toast.makeText(getBaseContext(), strMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * commit writes synchronously; this is called from GetNotification's background thread.
	 */
	public void setNotificationViewed(int nId) {
		SharedPreferences settings = getSharedPreferences(MY_PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Notification", nId);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing is stored, so on first run any feed id above 0 gets posted.
	 */
	public int GetNotificationViewed() {
		SharedPreferences settings = getSharedPreferences(MY_PREF, MODE_PRIVATE);
		int nNoteId = 0;
		try {
			nNoteId = settings.getInt("Notification", 0);
		} catch (Exception e) {
			// keep the default id
		}

		return nNoteId;
	}

	/**
	 * Runs the feed request off the UI thread; onPreExecute and onPostExecute add nothing beyond
	 * the base class.
	 */
	private class GetNotification extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Snapshot of the id read in onCreate; the comparison below uses this value.
			int nOldId = nId;
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(STR_NOTIFICATION_URL, ServiceHandler.GET);

			// With no response the stored id stays unchanged and only a log entry is written.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					noteArray = jsonObj.getJSONArray(TAG_NOTIFICATION);
					JSONObject c = noteArray.getJSONObject(0);

					// Each getX throws JSONException when its key is missing, which skips both the
					// notification and the stored-id update.
					int id = c.getInt(TAG_ID);
					String tickerTxt = c.getString(TAG_TICKER);
					String Head = c.getString(TAG_NAME);
					String url = c.getString(TAG_URL);
					String Text = c.getString(TAG_TEXT);
					int date = c.getInt(TAG_DT);
					// If the stored id is 4, feed id 5 posts a notification and stores 5, while
					// feed id 3 posts nothing but still stores 3, because the id below is saved
					// either way.
					if (id > nOldId) {
						sendNotification(tickerTxt, Head, url, Text);
					}
					setNotificationViewed(id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds a notification with Head as the title, the text as the body, and the app icon as both
	 * the small and large icon; tapping it opens url.
	 */
	private void sendNotification(String tickerTxt, String Head, String url,
			String text) {
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.icon).setContentTitle(Head)
				.setLargeIcon(icon).setContentText(text);

		// Tapping the notification opens the given url
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Request code 0 with FLAG_UPDATE_CURRENT updates an existing matching pending intent
		// rather than creating a new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = mBuilder.build();
		// Auto-cancel removes the notification once it is tapped.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(FM_NOTIFICATION_ID, n);

	}

	/**
	 * Cancels whatever notification is showing under the shared fixed id.
	 */
	private void removeNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(FM_NOTIFICATION_ID);
	}

	/**
	 * Checking the active network: connected and available
	 * */
	public boolean isInternetConnected() {
		// Stays false unless a connectivity manager and an active network exist and the network is
		// both connected and available.
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				result = ni.isConnected();
				if (!ni.isAvailable()) {
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Stores the time of the last automatic prompt, formatted with df by the caller.
	 */
	public void setDownloadBoxViewed(String strMessage) {
		SharedPreferences settings = getSharedPreferences(MY_PREF_FOR_AUTO_DOWNLOAD,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("downloadBox", strMessage);
		editor.commit();
	}

	/**
	 * When nothing is stored yet, the newest image date from the database is returned; the catch
	 * branch returns c's time formatted with df. It needs c and myTestAdapter, which onCreate
	 * sets.
	 */
	public String GetDownloadBoxViewed() {
		SharedPreferences settings = getSharedPreferences(MY_PREF_FOR_AUTO_DOWNLOAD,
				MODE_PRIVATE);
		String strMessage = "";
		Date d = c.getTime();
		String strMaxImageDate = myTestAdapter.GetImageMaxDate();
		try {
			strMessage = settings.getString("downloadBox", strMaxImageDate);
		} catch (Exception e) {
			strMessage = df.format(d);
		}

		return strMessage;
	}

	/**
	 * The division truncates toward zero over 3,600,000 ms per hour, so 49.5 hours gives 49 and
	 * -49.5 gives -49.
	 */
	private static int hoursDifference(Date d1, Date d2) {

		long t1 = d1.getTime();
		long t2 = d2.getTime();
		long millisPerHour = 1000 * 60 * 60;

		return (int) ((t1 - t2) / millisPerHour);
	}

	/**
	 * The positive button carries the "no" label and only dismisses; the negative button carries
	 * "yes" and starts AutoDownloadFile.
	 */
	public void AutoDownloadDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				FirstGridPage.this);

		// Setting Dialog Title
		alertDialog.setTitle("Download Images");

		// Setting Dialog Message
		alertDialog.setMessage(Html.fromHtml(getString(R.string.download_msg)));

		// Setting "No" button
		alertDialog.setPositiveButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Setting "Yes" button: starts the download
		alertDialog.setNegativeButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new AutoDownloadFile().execute();

						dialog.dismiss();

					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Measures the hours between the stored prompt time and c. A gap of more than 48 in either
	 * direction stores c's time and shows the prompt, so 50 hours (-50) prompts and 30 hours does
	 * not. If parsing fails, downloadDate stays at c's time, the gap is 0, and no prompt appears.
	 */
	public void CheckAutoDownloadAndThenDowmload() {
		if (isInternetConnected()) {
			Date d = c.getTime();
			Date downloadDate = c.getTime();
			String strdownloadDate = GetDownloadBoxViewed();
			try {
				downloadDate = df.parse(strdownloadDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int hours = hoursDifference(downloadDate, d);

			if (hours > 48 || hours < -48) {
				Date currentDate = c.getTime();
				strdownloadDate = df.format(currentDate);
				setDownloadBoxViewed(strdownloadDate);
				AutoDownloadDialog();
			}
		}
	}

	/**
	 * Number of images to request, read from the default preferences in onCreate.
	 */
	int countPrefs;

	/**
	 * Returns TRUE when at least one record was inserted, FALSE when every record was already
	 * present, and null when the call or the parsing threw.
	 */
	class AutoDownloadFile extends AsyncTask<String, Integer, Boolean> {

		String strFolderName;
		/**
		 * Created when the task is built in the dialog click handler, which runs on the UI thread.
		 */
		ProgressDialog mProgressDialog = new ProgressDialog(FirstGridPage.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setMessage("Downloading New Images");
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			maxdate = myTestAdapter.GetImageMaxDate();

			// Request value is the newest date and the count joined by "|"; with count 20 it ends
			// in "|20".
			String input_values = maxdate + "|" + countPrefs;
			NAMESPACE = getResources().getString(R.string.namespace_name);
			WS_NAME = getResources().getString(R.string.ws_name);
			WEB_METHOD_NAME = getResources().getString(R.string.method_name);
			SimpleDateFormat dateFormater = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			Calendar cal = Calendar.getInstance();
			boolean bNewImages = false;
			SoapObject request = new SoapObject(NAMESPACE, WEB_METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("input_values");
			pi.setValue(input_values);
			pi.setType(String.class);
			request.addProperty(pi);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// ksoap2's dotNet flag selects the encoding style expected by .NET services.
			envelope.dotNet = true;
			// The endpoint is namespace plus service name; the SOAP action is namespace plus
			// method name.
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					NAMESPACE + WS_NAME);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(NAMESPACE + WEB_METHOD_NAME, envelope);
				// The answer is expected as a primitive whose text is a JSON array; any other type
				// throws ClassCastException, which the catch turns into null.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				String strDownloadResponse = response.toString();

				arrJsonArray = new JSONArray(strDownloadResponse);
				if (arrJsonArray.length() > 0) {
					mProgressDialog.setMax(arrJsonArray.length());
				}
				boolean IsPrempatraoldset = false;
				for (int i = 0; i < arrJsonArray.length(); i++) {
					JSONObject jsonChildNote = arrJsonArray.getJSONObject(i);
					design_id = jsonChildNote.getString(TAG_DESIGN_ID);

					int idi = Integer.parseInt(design_id);
					img_date_time = jsonChildNote.getString(TAG_DATE_TIME);
					n_image_url = jsonChildNote.getString(TAG_IMAGE_URL);
					// Takes the part after the last '/', then swaps its last three characters:
					// ".../pic.jpg" gives "pic.jpg", then "pic.", then "pic.np2".
					int lastIndex = n_image_url.lastIndexOf('/');
					String filename = n_image_url.substring(lastIndex + 1,
							n_image_url.length());
					n_cat_id = jsonChildNote.getString(TAG_CATEGORY_ID);
					int catid = Integer.parseInt(n_cat_id);
					update_flag = jsonChildNote.getString(TAG_UPDATE_FLAG);
					imageTitle = jsonChildNote.getString(TAG_IMAGE_NAME);
					// A connection is opened to each image URL; an IOException ends the whole loop
					// through the catch.
					new URL(n_image_url).openConnection().connect();

					filename = filename.substring(0, filename.length() - 3);

					filename += "np2";
					targetFileName = filename;

					// Records whose design id is already stored are skipped, so running the task
					// again inserts only unseen ids.
					boolean exist = myTestAdapter.IsNewsIdExist(idi);
					if (exist == false) {
						// SetAllImageOld runs at most once per run, just before the first insert;
						// when nothing is new, existing images keep their state.
						if (IsPrempatraoldset == false) {
							// mark the existing images as old once, before the first new one
							myTestAdapter.SetAllImageOld();
							IsPrempatraoldset = true;
						}
						// Progress reports the index in the response, not the number of records
						// inserted.
						publishProgress(i);
						myTestAdapter.InsertImageData(idi, filename,
								n_image_url, img_date_time, catid, "Y", "Y");
						bNewImages = true;

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// a failed call or answer is reported as a failure, not as nothing new
				return null;
			} finally {
//Update category table and set the counts accordingly, also for the images inserted before a failure
				for (int cat = 0; cat <= 26; cat++) {
					int Catcount = myTestAdapter.GetPrempatraCatTotal(cat);
					myTestAdapter.SetPrempatraCatTotal(cat,Catcount);
				}
			}
			return bNewImages;
		}

		// update the progress dialog and dismiss it when all items are done
		protected void onProgressUpdate(Integer... progress) {
			// setting progress
			mProgressDialog.setProgress(progress[0]);
			// targetFileName is read on the UI thread while the loop keeps writing it, so the
			// message may name a later record than progress[0].
			mProgressDialog.setMessage("Downloading " + targetFileName);
			if (mProgressDialog.getProgress() == arrJsonArray.length()) {
				mProgressDialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Each of the three outcomes dismisses the progress dialog and shows its own toast.
			if (result == null) {
				// close the progress dialog
				mProgressDialog.dismiss();
				Toast.makeText(FirstGridPage.this,
						"Images Download Failed", Toast.LENGTH_SHORT)
						.show();
			} else if (result == true) {
				// close the progress dialog
				mProgressDialog.dismiss();
				Toast.makeText(FirstGridPage.this,
						"Images Download Complete", Toast.LENGTH_SHORT)
						.show();
			} else {
				// close the progress dialog
				mProgressDialog.dismiss();
				Toast.makeText(FirstGridPage.this,
						"Images Already Downloaded", Toast.LENGTH_SHORT)
						.show();
			}
			// restart this activity so the grid shows the new counts
			Intent i = new Intent(FirstGridPage.this,
					FirstGridPage.class);
			i.putExtra("is_once_downloaded", true);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Holds 27 cells: the total first, then the 26 category counts, so cell positions match the
	 * positions selectItem handles.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Item> items = new ArrayList<Item>();

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);

			this.items.add(new Item(getString(R.string.app_name), R.drawable.sabhi,Integer.toString(totalCount)));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.dp_photo,Integer.toString(CatCountArray.get(0))));
			this.items.add(new Item(getString(R.string.app_name_marathi), R.drawable.pyar,Integer.toString(CatCountArray.get(1))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.filmy,Integer.toString(CatCountArray.get(2))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.majedar,Integer.toString(CatCountArray.get(3))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.oneline,Integer.toString(CatCountArray.get(4))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.dardbhare,Integer.toString(CatCountArray.get(5))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.prernadai,Integer.toString(CatCountArray.get(6))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.attitude,Integer.toString(CatCountArray.get(7))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.ladkokeliye,Integer.toString(CatCountArray.get(8))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.ladkiyonkeliye,Integer.toString(CatCountArray.get(9))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.dosti,Integer.toString(CatCountArray.get(10))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.festival,Integer.toString(CatCountArray.get(11))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.deshbhakti,Integer.toString(CatCountArray.get(12))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.morning,Integer.toString(CatCountArray.get(13))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.night,Integer.toString(CatCountArray.get(14))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.khushi,Integer.toString(CatCountArray.get(15))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.rishte,Integer.toString(CatCountArray.get(16))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.shayri,Integer.toString(CatCountArray.get(17))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.suvichar,Integer.toString(CatCountArray.get(18))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.zindagi,Integer.toString(CatCountArray.get(19))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.other,Integer.toString(CatCountArray.get(20))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.bewafa,Integer.toString(CatCountArray.get(21))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.matapita,Integer.toString(CatCountArray.get(22))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.mousam,Integer.toString(CatCountArray.get(23))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.saibaba,Integer.toString(CatCountArray.get(24))));
			this.items.add(new Item(getString(R.string.app_name), R.drawable.swamivivekanand,Integer.toString(CatCountArray.get(25))));
		}

		public int getCount() {
			return this.items.size();
		}

		public Object getItem(int position) {
			return this.items.get(position);
		}

		/**
		 * The item id is the cell's drawable resource id.
		 */
		public long getItemId(int position) {
			return this.items.get(position).drawableId;
		}

		/**
		 * The child views are cached as tags keyed by their own ids, so findViewById runs only
		 * when a cell is inflated, not when a view is reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = this.inflater.inflate(R.layout.gridview_items, parent, false);
				view.setTag(R.id.picture, view.findViewById(R.id.picture));
				view.setTag(R.id.text,view.findViewById(R.id.text));
				view.setTag(R.id.tv_cat_count,view.findViewById(R.id.tv_cat_count));
			}

			ImageView icon = (ImageView) view.getTag(R.id.picture);
			TextView nameView = (TextView) view.getTag(R.id.text);
			TextView tvcount = (TextView) view.getTag(R.id.tv_cat_count);

			Item item = (Item) getItem(position);
			icon.setImageResource(item.drawableId);
			nameView.setText(item.name);
			tvcount.setText(item.catcount);

			return view;
		}

		/**
		 * Immutable cell data: icon resource, label and count text.
		 */
		private class Item {
			final int drawableId;
			final String name;
			final String catcount;

			public Item(String name, int drawableId,String catcount) {
				this.name = name;
				this.drawableId = drawableId;
				this.catcount = catcount;
			}
		}
	}
	
}
