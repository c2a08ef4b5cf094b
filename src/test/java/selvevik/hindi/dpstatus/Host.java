package selvevik.hindi.dpstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.nio.file.Path;

import feed.FeedServer;

/** The host's part in tests: the stand-in server, the network state and starting screens. */
final class Host {

    private Host() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server once per JVM and points HTTP at it through the proxy setting. */
    static void serveFeed() throws Exception {
        if (System.getProperty("http.proxyPort") == null) {
            int port = FeedServer.start(0, Path.of("stubs/server/feed")).getAddress().getPort();
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        // Background work runs at once, and its results wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Runs the given work while the proxy setting points at a closed port, as if the server were down. */
    static void serverDown(Runnable work) throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            work.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    static void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void prefs(String name, String key, String value) {
        context().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** What Android does at a tap on the app's icon: the manifest's launcher activity. */
    static FirstGridPage launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return (FirstGridPage) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the activity that the given one asked for. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started: " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
