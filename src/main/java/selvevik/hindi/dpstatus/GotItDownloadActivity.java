/*
 * Shows an intro text with a checkbox and a button from the got_it layout. The button writes the
 * checkbox state as skipMessage into a private preferences file and closes the screen. The
 * no-argument constructor picks the download intro's file and text, and subclasses pass another
 * file name and text id, so each intro keeps its own flag.
 */
package selvevik.hindi.dpstatus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Intro to the image download. Its button stores "checked" or "NOT checked" as skipMessage, and
 * the screen that opened it skips it once that reads "checked".
 */
public class GotItDownloadActivity extends Activity {

    private final String prefsName;
    private final int textId;

    public GotItDownloadActivity() {
        this("MyPrefsDpStatusDownload", R.string.got_it_download_text);
    }

    protected GotItDownloadActivity(String prefsName, int textId) {
        this.prefsName = prefsName;
        this.textId = textId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.got_it);
        TextView text = findViewById(R.id.gotItText);
        text.setText(textId);
        final CheckBox dontShowAgain = findViewById(R.id.dontShowAgain);
        findViewById(R.id.gotItButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
                // One of the two values is written on every press, so a later press with the box
                // unchecked stores "NOT checked" again.
                editor.putString("skipMessage", dontShowAgain.isChecked() ? "checked" : "NOT checked");
                editor.commit();
                finish();
            }
        });
    }
}
