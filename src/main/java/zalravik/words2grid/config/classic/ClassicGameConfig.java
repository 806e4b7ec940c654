/*
 * Concrete configuration that ConfigManager builds. The constructor reads the package name from
 * the application context, sets the store and the language, and then runs the init hooks in a
 * fixed order. Those hooks fill in sizes, achievement tables, level description strings and
 * display modes. Both the package name and the level descriptions come from the application
 * context, so that context must be available when the constructor runs.
 */
package zalravik.words2grid.config.classic;

import zalravik.words2grid.AnalyticsApp;
import zalravik.words2grid.R;
import zalravik.words2grid.config.base.BaseGameConfig;
import zalravik.words2grid.ui.ThemeManager;

import java.util.HashMap;

public class ClassicGameConfig extends BaseGameConfig {

    @Override
    protected void initModes() {

        this.premium = true;

        this.locked = true;

        // These config fields are separate from ThemeManager's static colorTheme and style, which
        // that class reads from saved preferences.
        colorTheme = ThemeManager.ColorTheme.GREEN;

        designStyle = ThemeManager.DesignStyle.DEFAULT;

        sound = false;

        vibration = true;

    }

    @Override
    protected void initSizes() {
        // Fourteen packs, which matches the fourteen level descriptions keyed "1" to "14" in
        // initLevels.
        this.packSize = 40;
        this.packCount = 14;

        this.gridHeight = 10;

        this.adInterval = 2000;

        this.animationDuration = 1000;

        this.scoreStep = 100;

        this.startPoints = 200;

        this.scale = 1.0f;

        this.debugMode = true;
        this.soundEnabled = false;

    }

    @Override
    protected void initAchievements() {

        this.gameServicesEnabled = true;

        this.adsRemoved = true;

        this.leaderboard = R.string.leaderboard_high_score;

        // Twelve entries, matched by position with pointThresholds below.
        this.achievements = new int[]{
                R.string.achievement_10_puzzles,
                R.string.achievement_20_puzzles,
                R.string.achievement_50_puzzles,
                R.string.achievement_70_puzzles,
                R.string.achievement_100_puzzles,
                R.string.achievement_130_puzzles,
                R.string.achievement_170_puzzles,
                R.string.achievement_200_puzzles,
                R.string.achievement_250_puzzles,
                R.string.achievement_300_puzzles,
                R.string.achievement_400_puzzles,
                R.string.achievement_winner
        };

        // Last entry is 40 * 14 = 560, derived from the sizes set in initSizes; this array lines
        // up index for index with achievements.
        this.pointThresholds = new int[]{10, 20, 50, 70, 100, 130, 170, 200, 250, 300, 400, packSize * packCount };
    }

    @Override
    protected void initLevels() {
        this.showLevelDescriptions = true;

        // Keys are the strings "1" to "14", one for each of the packCount packs. Each description
        // is read from string resources once, while the config is being built.
        this.levelDescriptions = new HashMap<>();

        levelDescriptions.put("1", AnalyticsApp.getAppContext().getString(R.string.levelDescr1));
        levelDescriptions.put("2", AnalyticsApp.getAppContext().getString(R.string.levelDescr2));
        levelDescriptions.put("3", AnalyticsApp.getAppContext().getString(R.string.levelDescr3));
        levelDescriptions.put("4", AnalyticsApp.getAppContext().getString(R.string.levelDescr4));
        levelDescriptions.put("5", AnalyticsApp.getAppContext().getString(R.string.levelDescr5));
        levelDescriptions.put("6", AnalyticsApp.getAppContext().getString(R.string.levelDescr6));
        levelDescriptions.put("7", AnalyticsApp.getAppContext().getString(R.string.levelDescr7));
        levelDescriptions.put("8", AnalyticsApp.getAppContext().getString(R.string.levelDescr8));
        levelDescriptions.put("9", AnalyticsApp.getAppContext().getString(R.string.levelDescr9));
        levelDescriptions.put("10", AnalyticsApp.getAppContext().getString(R.string.levelDescr10));
        levelDescriptions.put("11", AnalyticsApp.getAppContext().getString(R.string.levelDescr11));
        levelDescriptions.put("12", AnalyticsApp.getAppContext().getString(R.string.levelDescr12));
        levelDescriptions.put("13", AnalyticsApp.getAppContext().getString(R.string.levelDescr13));
        levelDescriptions.put("14", AnalyticsApp.getAppContext().getString(R.string.levelDescr14));
    }

    /**
     * Empty for this configuration. It is still called first in the constructor, so any extras a
     * subclass adds here are set before the other hooks run.
     */
    @Override
    protected void initExtras() {
    }

    public ClassicGameConfig(){

        // Must be set before setStore, which appends appPackage to the store link.
        this.appPackage = AnalyticsApp.getAppContext().getPackageName();

        //             PLAY
        setStore(StoreType.PLAY);

        //          RUSSIAN
        setRegion(Language.RU);

        // Order matters: initAchievements multiplies packSize by packCount, so initSizes
        // must run before it.
        initExtras();
        initSizes();
        initAchievements();
        initLevels();
        initModes();
    }
}
