/*
 * Shows the privacy policy in a WebView under a toolbar whose back button hands control to the
 * activity's back handling. onCreateView inflates the layout and pads the toolbar below the status
 * bar. It then enables JavaScript, DOM storage, database storage and caching on the WebView. It
 * attaches a client that keeps navigation inside the view and a chrome client that logs alerts,
 * console messages and load progress, and finally starts loading the fixed policy address.
 */
package com.quasatia.soundfm.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quasatia.soundfm.R;
import com.quasatia.soundfm.utilities.Utils;

public class PrivacyPolicyFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = PrivacyPolicyFragment.class.getSimpleName();

    private static final String PRIVACY_POLICY_URL = "https://www.iubenda.com/privacy-policy/00000000";

    private TextView toolbarTitle;

    private WebView webview;


    public PrivacyPolicyFragment() { }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        // Tagging the root view with TAG lets other code find this screen's view by tag.
        view.setTag(TAG);

        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.settings_title));

        view.findViewById(R.id.toolbar_button_back).setOnClickListener(this);

        RelativeLayout toolbarContainer = view.findViewById(R.id.toolbar_container);
        // The top padding equals the status bar height, so the toolbar content is not drawn
        // underneath the status bar.
        toolbarContainer.setPadding(0, Utils.getStatusBarHeight(getActivity()), 0, 0);


        // Webview
        webview = view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);


        // A plain WebViewClient makes followed links load inside this WebView instead of being
        // handed to an external browser.
        webview.setWebViewClient(new WebViewClient());
        // A cached copy is used whenever one exists, even if it has expired, and the network is
        // used only when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        WebChromeClient myWebChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, url + " : " + message);
                // The alert is logged first, then passed to the default handling so the page still
                // sees the normal alert behaviour.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e(TAG, consoleMessage.message() + " -+- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId() );
                // Returning true marks the console message as handled, so only the log line above
                // records it.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG,"webview progress: " + newProgress);
            }
        };

        webview.setWebChromeClient(myWebChromeClient);

        webview.loadUrl(PRIVACY_POLICY_URL);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so every other id falls through unhandled.
        switch (view.getId()) {
            case R.id.toolbar_button_back:
                getActivity().onBackPressed();
                break;
        }
    }
}
