/*
 * Shows the chosen MHT/MHTML file in a WebView and hosts the conversion flow. onCreate makes sure
 * the output folder in Downloads exists, loads the file named by the "path" extra, and gives the
 * convert button a ConvertClickListener that holds this activity and the folder. That chain of
 * listeners later reads webView and sets progressDialog directly on this activity, so both fields
 * stay package-visible.
 */
package evnetor.slowpin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

import evnetor.slowpin.R;

public class ScreenConverter extends AppCompatActivity {

    FloatingActionButton convertButton;
    ImageView backButton;

    WebView webView;
    String mhtPath;

    /**
     * Created by EnterNameClickListener for each conversion and dismissed by ConvertCallback.
     */
    Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        setContentView(R.layout.screenconverter);

        // output folder for converted PDFs, handed to the convert button listener
        File[] pdfDir = new File[1];
        pdfDir[0] = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Mht to Pdf Converter");
        try {
            // mkdirs creates the folder and any missing parents, returning false when it already
            // exists; any exception is swallowed so the screen still opens.
            if (pdfDir[0].mkdirs()) {
            } else {
                pdfDir[0].mkdirs();
            }
        } catch (Exception e) {
        }


        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through pages visited inside the WebView before leaving the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });


        Intent intent = getIntent();
        mhtPath = intent.getStringExtra("path");
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new UrlOverrideClient());
        // File access is enabled so the local archive loads, while file URLs are not allowed to
        // reach other files or origins from script.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///" + new File(mhtPath).getAbsolutePath());

        convertButton = findViewById(R.id.convert);
        convertButton.setOnClickListener(new ConvertClickListener(ScreenConverter.this,pdfDir));

    }


    /**
     * Returning true after loading the URL in the same view keeps link navigation inside this
     * WebView instead of handing it to another app.
     */
    private class UrlOverrideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
