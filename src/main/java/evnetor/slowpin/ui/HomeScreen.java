/*
 * Launcher screen. It makes the status bar translucent, places a banner ad in the ad container,
 * and wires three tiles to open the how-to screen, the MHT list screen and the saved-PDF list
 * screen. Each tile starts its screen first and then shows an IronSource interstitial only when
 * one is already loaded, so navigation never waits on an ad.
 */
package evnetor.slowpin.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;

import evnetor.slowpin.CompanyData.AdsHelper;
import evnetor.slowpin.R;

public class HomeScreen extends AppCompatActivity {

    private RelativeLayout iconhelp;
    private RelativeLayout iconmht;
    private RelativeLayout iconpdf;

    private LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar is applied only from Lollipop up; older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.screen_home);

        // These lookups depend on setContentView having run first; before that, findViewById finds
        // nothing.
        linearLayout = findViewById(R.id.ll_ad_container);
        AdsHelper.showBanner(this,linearLayout,"Banner");
        iconhelp = findViewById(R.id.iconhelp);
        iconmht = findViewById(R.id.iconmht);
        iconpdf = findViewById(R.id.iconpdf);
        iconhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this,ScreenHowtoUse.class);
                startActivity(intent);
                if(IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }
        });

        iconmht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen that scans storage for MHT/MHTML files.
                Intent intent = new Intent(HomeScreen.this,ScreenMain.class);
                startActivity(intent);
                if(IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }

            }
        });

        iconpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of PDFs already written to the converter's output folder.
                Intent intent = new Intent(HomeScreen.this,PdfScreenData.class);
                startActivity(intent);
                if(IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }
        });


    }
}
