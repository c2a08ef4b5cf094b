package selvevik.hindi.dpstatus;

/**
 * The menu's disclaimer screen.
 */
public class Disclaim extends About {

    public Disclaim() {
        super(R.string.disclaimer_text);
    }
}
