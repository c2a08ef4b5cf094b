/*
 * Sends the latest image date stored locally to a SOAP web service and reports whether the service
 * answered with an empty list. getImageAvilable opens a TestAdapter on its own database file and
 * sends that date with a fixed suffix as one string property. It then compares the response text
 * with "[]" and closes the database before returning.
 */
package selvevik.hindi.dpstatus;

import android.content.Context;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WebService {

    private static final String TAG = "DELETE_IMAGES";
    private static final String TAG_DESIGN_ID = "design_id";
    private static final String TAG_DATE_TIME = "db_date_time";
    private static final String TAG_IMAGE_URL = "image_url_1";
    private static final String TAG_CATEGORY_ID = "category_id";

    String NAMESPACE;
    String WEB_METHOD_NAME;
    String WEB_METHOD_NAME2;
    String WS_NAME;

    String n_cat_id;
    String n_image_url;
    String design_id;
    String img_date_time;
    String maxdate;

    Context mContext;
    private static String DB_NAME = "PrempatraDB.sqlite";
    String targetFileName;

    TestAdapter myTestAdapter;

    public WebService(Context context) {
        mContext = context;
    }

    /**
     * Returns true only when the call succeeds and the response text equals "[]", ignoring case.
     * Any other answer, any exception, or a response that is not a SoapPrimitive and so fails the
     * cast yields false.
     */
    public boolean getImageAvilable(){
        NAMESPACE = mContext.getResources().getString(R.string.namespace_name);
        WS_NAME = mContext.getResources().getString(R.string.ws_name);
        WEB_METHOD_NAME = mContext.getResources().getString(R.string.method_name);

        myTestAdapter = new TestAdapter(mContext, DB_NAME);
        myTestAdapter.createDatabase();
        myTestAdapter.open();

        String maxdate = myTestAdapter.GetImageMaxDate();
        // true only when the service answers with an empty list
        boolean isNothingToDelete = true;

        SoapObject request = new SoapObject(NAMESPACE, WEB_METHOD_NAME);
        PropertyInfo pi = new PropertyInfo();

        // For example, a stored max date D is sent as "D|1", a single pipe-separated string in the
        // input_values property.
        String input = maxdate + "|" + "1";

        pi.setName("input_values");
        pi.setValue(input);
        pi.setType(String.class);
        request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // With dotNet set to true, ksoap2 encodes the request in the form that .NET-style services
        // expect.
        envelope.dotNet = true;
        // Both the endpoint URL and the SOAP action are built by appending a name to the namespace
        // string: the service name for the URL, and the method name for the call.
        AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
                NAMESPACE + WS_NAME);
        androidHttpTransport.debug = true;

        try {
            androidHttpTransport.call(
                    NAMESPACE + WEB_METHOD_NAME, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

            if (response.toString().equalsIgnoreCase("[]")){
                Log.i(TAG, "No request for delete");
            }
            else{
                isNothingToDelete = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            isNothingToDelete = false;
        }

        // This line is reached on every path, because exceptions are caught above, so the helper
        // is closed even when the call fails.
        myTestAdapter.close();
        return isNothingToDelete;
    }

}
