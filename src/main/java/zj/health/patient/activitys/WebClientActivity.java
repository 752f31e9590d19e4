/*
 * A web page screen: the "url" extra is loaded with the "name" extra as its title. When no url is
 * given, the service terms string is rendered as HTML under its fixed title instead.
 */
package zj.health.patient.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrelor.resource.R;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;

/**
 * Shows the web page in the "url" extra under the title in "name"; without them, the service terms.
 */
public class WebClientActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        HeaderView header = new HeaderView(this).showBack();
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps followed links inside this view rather than handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (url == null) {
            header.setTitle(R.string.more_service_terms);
            // The "name" extra is not used on this path.
            webView.loadData(getString(R.string.more_service_terms_text), "text/html; charset=UTF-8", "utf-8");
        } else {
            header.setTitleText(name);
            webView.loadUrl(url);
        }
    }
}
