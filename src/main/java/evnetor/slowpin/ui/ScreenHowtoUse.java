/*
 * Shows the help layout under a status bar tinted with the primary colour, with a back icon that
 * leaves the screen.
 */
package evnetor.slowpin.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import evnetor.slowpin.R;

/**
 * Tells in a few steps how the app is used.
 */
public class ScreenHowtoUse extends AppCompatActivity {

    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the window must draw the system bar backgrounds, with the translucent status
        // flag cleared, or setStatusBarColor has no effect. Older versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        setContentView(R.layout.screenhowtouse);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default onBackPressed finishes this activity;
                // HomeScreenTest.helpBackFinishes checks that.
                onBackPressed();
            }
        });
    }
}
