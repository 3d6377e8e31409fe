/*
 * Requests a route listing from a URL with OkHttp and reports the departure and arrival times of
 * its first entry through OnTimingFind. doInBackground returns the body, "response fail" for a
 * non-success status, or the exception text, and onPostExecute parses that string with org.json. A
 * JSONException can come from text that is not a JSON array, an empty array or a missing key. It
 * shows a toast for two known error strings and then calls onFetch with "N/A" for both times, so
 * the callback runs on both paths.
 */
package sylaza.flight.statustrack.AsyncFol;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ResponseBody;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylaza.flight.statustrack.SYLAZA_MyUtils;

public class SYLAZA_AsyncGetTiming extends AsyncTask<Void, Void, String> {
    OnTimingFind onTimingFind;
    Context cn;
    String query;

    public SYLAZA_AsyncGetTiming(Context cn, String query, OnTimingFind onTimingFind) {
        this.cn = cn;
        this.query = query;
        this.onTimingFind = onTimingFind;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Request request = new Request.Builder().url(query).get().build();
        String result;
        try {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(5, TimeUnit.MINUTES);
            client.setWriteTimeout(5, TimeUnit.MINUTES);
            client.setReadTimeout(5, TimeUnit.MINUTES);

            com.squareup.okhttp.Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {

                final ResponseBody body = response.body();
                // Read the whole body as one token
                java.util.Scanner scanner = new java.util.Scanner(body.byteStream()).useDelimiter("\\A");
                result = scanner.hasNext() ? scanner.next() : "";

                Log.e("AAA", "" + result);
            } else {
                result = "response fail";
                Log.e("AAA", "response fail");
            }
            response.body().close();
        } catch (Exception e) {
            Log.e("AAA", e.toString());
            result = e.toString();
        }
        return result;
    }


    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            JSONArray routes = new JSONArray(response);
            // Only the first route is read; index 0 on an empty array throws JSONException and
            // ends in the N/A path.
            JSONObject singleRoute = routes.getJSONObject(0);
            String departureTime = singleRoute.getString("departureTime");
            String arrivalTime = singleRoute.getString("arrivalTime");

            Log.e("AAA", "size : " + routes.length());
            onTimingFind.onFetch(departureTime, arrivalTime);
            Log.e("AAA", "");
        } catch (JSONException e) {
            // A SocketTimeoutException without a message prints as just its class name, which is
            // what this compares against; a timeout that carries a message does not match and
            // shows no toast.
            if (response.equalsIgnoreCase("java.net.SocketTimeoutException")) {
                SYLAZA_MyUtils.Toast(cn, "No Internet");
            } else if (response.equalsIgnoreCase("{\"error\": \"No routes found. \" }")) {
                SYLAZA_MyUtils.Toast(cn, "Duration Not Available");
            }
            e.printStackTrace();
            onTimingFind.onFetch("N/A", "N/A");
        }
    }

    public interface OnTimingFind {
        void onFetch(String depDT, String arrDT);
    }
}
