package evnetor.slowpin.CompanyData;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * Places IronSource ads in the app's screens.
 */
public class AdsHelper {

    /**
     * Adds a banner to the container and loads the given placement into it.
     */
    public static void showBanner(Activity activity, LinearLayout container, String placement) {
        IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        container.addView(banner);
        IronSource.loadBanner(banner, placement);
    }
}
