package selvevik.hindi.dpstatus;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: downloadCount, how many new images one download asks for, in the default preferences.
 */
public class MyPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    // The grid finished itself when it opened settings, so Back opens it again with the new count.
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, FirstGridPage.class));
        finish();
    }
}
