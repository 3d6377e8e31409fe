/*
 * Downloads the text at a given URL on a background thread with OkHttp, then on the UI thread
 * turns it into a list of MyFlightDatum with Gson and hands the outcome to the OnFetchFlightData
 * callback. doInBackground always returns a string: the body, the marker "response fail" for a
 * non-success status, or the exception text. onPostExecute tries to parse that string and calls
 * onfail with it unchanged when parsing throws.
 */
package sylaza.flight.statustrack.AsyncFol;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sylaza.flight.statustrack.ModelApiFol.MyFlightDatum;

public class SYLAZA_AsyncGetFlightData extends AsyncTask<Void, Void, String> {
    OnFetchFlightData onFetchFlightData;
    Context cn;
    String query;

    public SYLAZA_AsyncGetFlightData(Context cn, String query, OnFetchFlightData onFetchFlightData) {
        this.cn = cn;
        this.query = query;
        this.onFetchFlightData = onFetchFlightData;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Request request = new Request.Builder().url(query).get().build();
        String result;

        try {
            OkHttpClient client = new OkHttpClient();
            // Each task builds its own client, so these five-minute limits apply to this request
            // only.
            client.setConnectTimeout(5, TimeUnit.MINUTES);
            client.setWriteTimeout(5, TimeUnit.MINUTES);
            client.setReadTimeout(5, TimeUnit.MINUTES);

            com.squareup.okhttp.Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {

                final ResponseBody body = response.body();
                body.charStream();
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
            ArrayList<MyFlightDatum> flightsData;
            java.lang.reflect.Type listType = new TypeToken<List<MyFlightDatum>>() {
            }.getType();
            // The anonymous TypeToken subclass keeps the List<MyFlightDatum> type, so Gson builds
            // an ArrayList of that class; an empty string yields null, which is passed to
            // onSuccess as is.
            flightsData = new Gson().fromJson(response, listType);

            Log.e("AAA", "");
            onFetchFlightData.onSuccess(flightsData);

        } catch (Exception e) {
            onFetchFlightData.onfail(response);
        }
    }

    public interface OnFetchFlightData {
        void onSuccess(ArrayList<MyFlightDatum> flightData);

        void onfail(String errorMsg);

    }
}
