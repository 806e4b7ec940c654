package zalravik.words2grid.shared.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import zalravik.words2grid.AnalyticsApp;
import zalravik.words2grid.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base of the game screens: sound and font settings, analytics and the dialogs they share.
 */
public abstract class BaseGameActivity extends Activity {
    protected boolean soundEnabled;
    protected float fontSize;

    /**
     * Tracks the puzzle entry that was loaded.
     */
    protected void onEntryLoaded(int entryId) {
        ((AnalyticsApp) getApplication()).trackLevel(entryId);
    }

    protected void trackEvent(int stringRes) {
        // The label is the resource resolved in the current locale, so the tracked action text
        // follows the device language.
        AnalyticsApp.trackAction(AnalyticsApp.HitCategory.USER_ACTION, getString(stringRes));
    }

    /**
     * Tells the player that the points do not pay for a hint. The three options are the callers' and
     * are not used: the dialog has no offers to switch.
     */
    protected void showHintsDialog(boolean option1, boolean option2, boolean option3) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.str_no_points_for_hint)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Requests a banner for the screen's ad view, which shows itself once an ad arrives.
     */
    protected void showOptionalContent() {
        View view = findViewById(R.id.adView);
        // A layout without an adView gets null here, and an adView of another type also fails the
        // check. Either way no ad is requested and nothing throws.
        if (view instanceof AdView) {
            ((AdView) view).loadAd(new AdRequest.Builder().build());
        }
    }
}
