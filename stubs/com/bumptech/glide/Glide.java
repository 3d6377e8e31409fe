package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * Stand-in for Glide, which no registry serves: it fetches the image with OkHttp off the main
 * thread and sets the decoded bitmap on the view. Only the calls the app makes are here.
 */
public class Glide {

    public static Glide with(Context context) {
        return new Glide();
    }

    String url;

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView view) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    byte[] bytes = new OkHttpClient().newCall(new Request.Builder().url(url).build())
                            .execute().body().bytes();
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
