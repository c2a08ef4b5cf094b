/*
 * Sends one HTTP request and returns the whole response body as text, or null on a non-200 status
 * or an I/O failure, which it logs.
 */
package selvevik.hindi.dpstatus;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and gives back the response body.
 */
public class ServiceHandler {

    public final static int GET = 1;

    /**
     * Returns the body of a successful response, or null when the call fails.
     */
    public String makeServiceCall(String url, int method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any method value other than GET sends a POST, and no request body is written.
            connection.setRequestMethod(method == GET ? "GET" : "POST");
            // getResponseCode performs the request; any status other than 200, 204 included,
            // yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets a '\n' back, and the result ends
                // with one even when the body did not.
                body.append(line).append('\n');
            }
            reader.close();
            connection.disconnect();
            return body.toString();
        } catch (IOException e) {
            Log.e("ServiceHandler", "makeServiceCall >>" + e.toString());
            return null;
        }
    }
}
