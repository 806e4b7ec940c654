/*
 * Shows the main menu: a list of puzzle packs that, when a pack is tapped, slides away and is
 * replaced by a grid of that pack's levels, where each cell opens ConnectWordActivity. Pack data
 * comes from GameState.loadPuzzleInfos and goes to a PackListAdapter, whose click callback swaps
 * the two views and fills the grid with a LevelGridAdapter. The static selectedPack is shared with
 * PackListAdapter and outlives the activity's stop, so onStart reloads the packs and rebinds the
 * grid to the fresh copy of that pack. Back, from the hardware key or the top back button, returns
 * from the grid to the list, or leaves the activity when the list is showing. The top bar also
 * toggles sound in GameState and opens OptionsActivity.
 */
package zalravik.words2grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import zalravik.words2grid.AnalyticsApp;
import zalravik.words2grid.PuzzleInfo;
import zalravik.words2grid.R;
import zalravik.words2grid.adapter.LevelGridAdapter;
import zalravik.words2grid.adapter.PackListAdapter;
import zalravik.words2grid.shared.GameState;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class MainMenu extends Activity {
    /**
     * Replaced on every loadPacks call; onStart indexes it by pack number minus one.
     */
    public List<PuzzleInfo> packs;
    public GridView levelGrid;
    public ListView packList;

    ImageButton backButton;
    ImageButton soundButton;
    ImageButton settingsButton;
    TextView titleView;
    // static
    public static PuzzleInfo selectedPack = null;

    /**
     * Kept in a field, but a new animation is loaded on every pack click.
     */
    private Animation listAnimation;

    //Реклама
    protected AdView adView;

    /**
     * The banner starts hidden, so no empty space shows until the listener below reveals it; this
     * runs on every onStart with a new request.
     */
    public void setupAds(){
        adView = (AdView) this.findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                // When this listener callback runs, the banner is made visible and the banner
                // screen is recorded in analytics.
                adView.setVisibility(View.VISIBLE);
                ((AnalyticsApp)MainMenu.this.getApplication()).trackScreen(R.string.track_adLevelSelBanner);
                super.a();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Installs a new PackListAdapter over freshly loaded packs each time; it is called from
     * onCreate, onStart and onBackPressed.
     */
    public void loadPacks(){
        this.packs = GameState.getInstance().loadPuzzleInfos(null);
        this.packList = (ListView)findViewById(R.id.listPack);

        this.packList.setAdapter(new PackListAdapter (this, this.packs, new PackListAdapter.OnPackClickListener() {
            @Override
            public void onPackClick(final PuzzleInfo pack, final int levelNumber) {
                // Stored statically so onStart can rebind the grid after a level is played, and so
                // PackListAdapter can swap in the reloaded object with the same number.
                selectedPack = pack;

                // Animate the pack list
                listAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_down_up_exit);
                // The list is hidden only when its exit animation ends, so it stays visible while
                // it animates out.
                listAnimation.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        packList.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

                packList.startAnimation(listAnimation);

                // The grid is shown at once and its enter animation runs alongside the list's
                // exit.
                levelGrid.setVisibility(View.VISIBLE);
                levelGrid.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_down_up_enter));

                // Listen level grid clicks when it appears
                levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // position is the grid cell index, 0 for the first cell, and levelNumber
                        // is the pack number that PackListAdapter parsed from the pack's csv id;
                        // together they identify the level.
                        Intent intent = new Intent(MainMenu.this, ConnectWordActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("levelNumber", levelNumber);
                        startActivity(intent);
                    }
                });

                // Created on the main thread during a click, so the message is handled by the main
                // looper on a later pass, after both animations have started.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        levelGrid.setAdapter(new LevelGridAdapter(MainMenu.this, pack.getPuzzles()));

                        titleView.setText("Список уровней");
                        // The back button is only visible in grid mode; onBackPressed hides it
                        // again.
                        backButton.setVisibility(View.VISIBLE);
                    }
                };

                handler.sendEmptyMessage(0);
            }
        }));
    }


    @Override
    public void onBackPressed() {
        // Grid visibility serves as the mode flag: visible means a pack is open.
        if (this.levelGrid.getVisibility() == View.VISIBLE){
            // Back to pack list
            this.levelGrid.setVisibility(View.GONE);

            this.packList.setVisibility(View.VISIBLE);
            // These closing animations reverse the pair started when a pack was opened.
            this.packList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_down_up_close_enter));
            this.levelGrid.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_down_up_close_exit));

            titleView.setText("Список выпусков");
            backButton.setVisibility(View.INVISIBLE);
            this.packs = GameState.getInstance().loadPuzzleInfos(null);
            this.loadPacks();

            // Cleared so onStart no longer rebinds the grid to the closed pack.
            selectedPack = null;
        }
        else {
            // Exit from app
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The static call records a literal screen name; the instance call further down records a
        // second screen by resource id.
        AnalyticsApp.trackScreen("Меню");

        this.soundButton = (ImageButton)findViewById(R.id.btn_top_sound);

        // Only the off state needs an icon change here, so the screen starts in step with the
        // stored setting.
        if (!GameState.getInstance().isSoundOn()){
            soundButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_off));
        }

        this.soundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sound is stored as 1 for on and 0 for off; the icon is swapped to match after
                // each toggle.
                if (GameState.getInstance().isSoundOn()) {
                    GameState.getInstance().setSound(0);
                    soundButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_off));
                }
                else{
                    GameState.getInstance().setSound(1);
                    soundButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_on));
                }
            }
        });

        this.titleView = (TextView)findViewById(R.id.text_top_menu);
        this.backButton = (ImageButton)findViewById(R.id.btn_top_back);
        this.backButton.setVisibility(View.INVISIBLE);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.settingsButton = (ImageButton)findViewById(R.id.btn_top_settings);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainMenu.this, OptionsActivity.class));
            }
        });

        AnalyticsApp app = (AnalyticsApp) this.getApplication();
        app.trackScreen(R.string.track_scrLevelSel);

        // Must run before the listener below, because loadPacks assigns packList.
        this.loadPacks();

        // Does nothing; pack taps are handled by per-row click listeners that PackListAdapter sets
        // in getView.
        this.packList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Looked up after loadPacks, which works because levelGrid is only used later, inside
        // click callbacks and onStart.
        this.levelGrid = (GridView)findViewById(R.id.listLevels);
    }


    @Override
    public void onStart(){
        super.onStart();

        setupAds();
        this.loadPacks();

        // Restores the grid's content when a pack was open before the activity stopped.
        if(selectedPack != null) {

            try {
                // Assumes pack N sits at index N-1, for example pack 3 at index 2; any exception,
                // such as an index outside the list, is ignored and the grid keeps its old
                // adapter.
                selectedPack = this.packs.get(selectedPack.number - 1); // Refresh settings from new packs

                this.levelGrid.setAdapter(new LevelGridAdapter(MainMenu.this, selectedPack.getPuzzles()));
            } catch (Exception e) {

            }
        }
    }
}
