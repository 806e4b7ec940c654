/*
 * Settings screen whose buttons open the store rating page, toggle sound, wipe saved progress,
 * open the developer page and start game services. onCreate decides which buttons stay, using
 * ConfigManager's config: more games is removed for the Amazon store, the services button stays
 * only when gameServicesEnabled is set, and the themes button only in premium builds. The services
 * object from SettingsProvider is shared across calls: activity results are forwarded to it, the
 * services button attaches and starts it, and onStop stops it.
 */
package zalravik.words2grid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import zalravik.words2grid.AnalyticsApp;
import zalravik.words2grid.R;
import zalravik.words2grid.core.CellStore;
import zalravik.words2grid.core.GameConfig;
import zalravik.words2grid.shared.GameState;
import zalravik.words2grid.ui.ConfigManager;
import zalravik.words2grid.activity2.SettingsProvider;

public class OptionsActivity extends Activity {
    protected GameState settings;
    protected AlertDialog alertDialog = null;
    protected AlertDialog confirmDialog = null;

    /**
     * Reads the current points from GameState; the services button sends this value on.
     */
    public int getScore() {
        return GameState.getInstance().getPoints();
    }

    /**
     * Returns the same GameState points value as getScore.
     */
    public int getHintCount() {
        return GameState.getInstance().getPoints();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Every result, whatever its request code, is passed to the shared services object
        // together with this activity.
        SettingsProvider.getInstance().getServices().onActivityResult(this, requestCode, responseCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        AnalyticsApp.trackScreen("Настройки");

        final Button reviewBtn = (Button) findViewById(R.id.rateApp);
        final Button soundsBtn = (Button) findViewById(R.id.soundSwBtn);
        final Button resetStatsBtn = (Button) findViewById(R.id.resetStats);
        final Button moreGamesBtn = (Button) findViewById(R.id.moreGames);
        final Button achievementsBtn = (Button) findViewById(R.id.gameServicesBtn);
        final Button themesBtn = (Button) findViewById(R.id.themeBtn);

        final ImageButton backButton = (ImageButton)findViewById(R.id.btn_top_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reviewBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    // The store link is built from the config's rateUrlPrefix followed by this
                    // package name.
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(
                            ConfigManager.getInstance().getConfig().rateUrlPrefix +
                                    getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    // No apps available to handle the intent.
                }
            }
        });

        // The label shows the stored sound state when the screen is created.
        if(GameState.getInstance().isSoundOn()){
            soundsBtn.setText(
                    getString(R.string.btn_str_sounds_on));
        }
        else {
            soundsBtn.setText(getString(R.string.btn_str_sounds_off));
        }

        soundsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same 1/0 toggle as the main menu; the label is rewritten after each tap.
                if(GameState.getInstance().isSoundOn()){
                    GameState.getInstance().setSound(0);
                    soundsBtn.setText(getString(R.string.btn_str_sounds_off));
                }
                else {
                    GameState.getInstance().setSound(1);
                    soundsBtn.setText(getString(R.string.btn_str_sounds_on));
                }
            }
        });

        resetStatsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stats
                CellStore db = new CellStore(getApplicationContext());
                try
                {
                    // Clear and reset
                    db.getWritableDatabase();
                    db.clear();
                    db.reset();
                    db.close();

                    // Reset settings
                    GameState.getInstance().reset();
                }
                catch (SQLException sqle)
                {
                    // On an SQLException the database is closed, then an Error is thrown, which
                    // escapes the click handler.
                    db.close();
                    throw (new Error("Unable to open database"));
                }
            }
        });
        // Hiding the button leaves its listener set, but a gone view gets no taps.
        if (ConfigManager.getInstance().getConfig().storeType == GameConfig.StoreType.AMAZON) {
            moreGamesBtn.setVisibility(View.GONE);
        }
        moreGamesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(
                            ConfigManager.getInstance().getConfig().developerUrl)));
                } catch (ActivityNotFoundException anfe) {
                    // No apps available to handle the intent.
                }
            }
        });

        // The services button appears only when the config's gameServicesEnabled flag is true.
        // Otherwise it is removed from the layout.
        if (ConfigManager.getInstance().getConfig().gameServicesEnabled) {
            achievementsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Order used: attach this activity, start the services, push the points and
                    // hint count, then attach again.
                    SettingsProvider.getInstance().getServices().attach(OptionsActivity.this);
                    SettingsProvider.getInstance().getServices().onStart();
                    SettingsProvider.getInstance().getServices().onPointsChanged(getScore());
                    SettingsProvider.getInstance().getServices().onPuzzleChanged(getHintCount());
                    SettingsProvider.getInstance().getServices().attach(OptionsActivity.this);
                }

            });
        }
        else {
            achievementsBtn.setVisibility(View.GONE);
        }
        if (ConfigManager.getInstance().getConfig().premium) {
            // Premium builds keep the button visible, but its listener does nothing.
            themesBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }

            });
        }
        else {
            themesBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared services on every stop of this screen, whether or not the services
        // button was used.
        SettingsProvider.getInstance().getServices().onStop();
    }




}
