/*
 * Base for game configurations: subclasses fill modes, sizes, achievements, levels and extras
 * through the five init hooks, while setStore and setRegion set the store links and the language
 * scoring tables on fields inherited from GameConfig.
 */
package zalravik.words2grid.config.base;

import zalravik.words2grid.core.GameConfig;

public abstract class BaseGameConfig extends GameConfig {

    protected abstract void initModes();
    
    protected abstract void initSizes();

    protected abstract void initAchievements();

    protected abstract void initLevels();

    protected abstract void initExtras();


    /**
     * The store link is built from appPackage, so a subclass must set appPackage before calling
     * this.
     */
    protected void setStore(StoreType storeType){
        this.storeType = storeType;
        
        this.rateUrlPrefix = "market://details?id=";
        this.developerUrl = "https://play.google.com/store/apps/developer?id=Sample Studio";
        this.storeUrl = "https://play.google.com/store/apps/details?id=" + appPackage;
    }


    protected void setRegion(Language language){
        try {

            this.language = language;

            letterGroups = letterGroupsFor(language);

            groupScores = new int[]{1, 2, 3, 5, 10};

            letterScores = buildLetterScores();
        }
        catch (Exception e){
        }

    }



}
