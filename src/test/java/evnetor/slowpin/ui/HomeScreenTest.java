/*
 * Starts HomeScreen through the manifest's launcher intent and checks that the ad banner lands in
 * its container and that each tile opens its screen. It also checks that the help screen's back
 * icon finishes that screen.
 */
package evnetor.slowpin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evnetor.slowpin.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The first assert fails the test if the manifest's launcher is not HomeScreen, before any
     * activity is built.
     */
    private HomeScreen launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("evnetor.slowpin");
        assertEquals(HomeScreen.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
    }

    @Test
    public void launcherShowsBannerInAdContainer() {
        LinearLayout container = launch().findViewById(R.id.ll_ad_container);
        // The banner is expected as the container's first child; IronSource.loadBanner puts a
        // TextView reading "Ad" as the banner's first child.
        IronSourceBannerLayout banner = (IronSourceBannerLayout) container.getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void tilesOpenTheirScreens() {
        HomeScreen home = launch();
        // The two arrays run in parallel: the tile at index i must start the screen at index i.
        int[] tiles = {R.id.iconhelp, R.id.iconmht, R.id.iconpdf};
        Class<?>[] screens = {ScreenHowtoUse.class, ScreenMain.class, PdfScreenData.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void helpBackFinishes() {
        // Built without an intent, since the help screen reads no extras.
        ScreenHowtoUse help = Robolectric.buildActivity(ScreenHowtoUse.class).setup().get();
        help.findViewById(R.id.back).performClick();
        assertTrue(help.isFinishing());
    }
}
