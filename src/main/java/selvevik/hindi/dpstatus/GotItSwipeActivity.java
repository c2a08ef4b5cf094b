package selvevik.hindi.dpstatus;

/**
 * Intro to the image viewer: swiping and its go-to, set-as and share buttons.
 */
public class GotItSwipeActivity extends GotItDownloadActivity {

    public GotItSwipeActivity() {
        super("MyPrefsDpStatusGotIt", R.string.got_it_swipe_text);
    }
}
