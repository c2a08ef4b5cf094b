/*
 * Shows one string resource as the whole screen. The no-argument constructor, which Android uses,
 * picks the about text; subclasses pass their own text id through the protected constructor.
 */
package selvevik.hindi.dpstatus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The menu's about screen: one text from the string resources.
 */
public class About extends Activity {

    private final int textId;

    public About() {
        this(R.string.about_text);
    }

    protected About(int textId) {
        this.textId = textId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(textId);
        setContentView(text);
    }
}
