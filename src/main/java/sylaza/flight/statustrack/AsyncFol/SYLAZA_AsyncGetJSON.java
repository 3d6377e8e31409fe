/*
 * Fetches the text at a URL off the UI thread with OkHttp and reports it through OnLoadQuery as a
 * success flag plus message. doInBackground collapses both a non-success status and any exception
 * into the marker "myerror". onPostExecute maps that marker to onLoaded(false, "Error : "), while
 * any other string is delivered as onLoaded(true, body).
 */
package sylaza.flight.statustrack.AsyncFol;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.util.concurrent.TimeUnit;

import sylaza.flight.statustrack.SYLAZA_MyUtils;

public class SYLAZA_AsyncGetJSON extends AsyncTask<Void, Void, String> {
    OnLoadQuery onLoadQuery;
    Context cn;
    String query;

    public SYLAZA_AsyncGetJSON(Context cn, String query, OnLoadQuery onLoadQuery) {
        this.cn = cn;
        this.query = query;
        this.onLoadQuery = onLoadQuery;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        SYLAZA_MyUtils myUtils = new SYLAZA_MyUtils(cn);
    }

    @Override
    protected String doInBackground(Void... voids) {
        Request request = new Request.Builder().url(query).get().build();
        String result;
        try {
            OkHttpClient client = getHttpClientForFile();
            client.setConnectTimeout(5, TimeUnit.MINUTES);
            client.setWriteTimeout(5, TimeUnit.MINUTES);
            client.setReadTimeout(5, TimeUnit.MINUTES);

            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {

                final ResponseBody body = response.body();
                body.charStream();
                // Read the whole body as one token
                java.util.Scanner scanner = new java.util.Scanner(body.byteStream()).useDelimiter("\\A");
                result = scanner.hasNext() ? scanner.next() : "";

                Log.e("AAA", "" + result);
            } else {
                // A fixed marker replaces the status or exception text, so onPostExecute can only
                // tell that the request failed, not why.
                result = "myerror";
                Log.e("AAA", "response fail");
            }
            response.body().close();
        } catch (Exception e) {
            Log.e("AAA", e.toString());
            result = "myerror";
        }
        return result;
    }

    /**
     * Returns a new client on every call, so the timeouts set in doInBackground change only that
     * task's instance.
     */
    public static OkHttpClient getHttpClientForFile() {
        return new OkHttpClient();
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // Matches on the substring "myerro", which the "myerror" marker contains; any response
        // text holding it is reported as a failure.
        if (response.contains("myerro")) {
            onLoadQuery.onLoaded(false, "Error : ");
        } else {
            onLoadQuery.onLoaded(true, response);
        }
    }

    public interface OnLoadQuery {
        void onLoaded(Boolean isSuccess, String msg);

    }
}
