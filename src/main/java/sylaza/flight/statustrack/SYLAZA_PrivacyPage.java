/*
 * Shows the bundled privacy page from the app's assets in a WebView, with a loading dialog that
 * appears when a page starts and is dismissed when it finishes.
 */
package sylaza.flight.statustrack;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class SYLAZA_PrivacyPage extends AppCompatActivity {
    ProgressDialog p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sylaza_privacy_page);
        WebView web = findViewById(R.id.web);
        // Created up front so onDestroy can always dismiss it, even if no page has finished
        // loading.
        p=new ProgressDialog(SYLAZA_PrivacyPage.this);
        p.setMessage("Loading...");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap fav) {
                p.show();
                super.onPageStarted(view, url, fav);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                p.dismiss();
                super.onPageFinished(view, url);
            }
        });
        web.loadUrl("file:///android_asset/privacy.html");

    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away avoids a leaked-window error if a page is still
        // loading.
        p.dismiss();
        super.onDestroy();
    }

}
