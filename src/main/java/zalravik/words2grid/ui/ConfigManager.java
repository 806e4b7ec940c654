/*
 * Lazily creates one shared ConfigManager and, on the first getConfig call, one ClassicGameConfig
 * kept in a static field, which later calls return.
 */
package zalravik.words2grid.ui;

import zalravik.words2grid.config.classic.ClassicGameConfig;
import zalravik.words2grid.core.GameConfig;

public class ConfigManager {
    private static ConfigManager instance;

    private static GameConfig config;

    public static synchronized ConfigManager getInstance() {
        if(instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public GameConfig getConfig() {
        if(config == null){
            config = createConfig();
        }
        return config;
    }

    /**
     * Builds a new config on every call and does not touch the cached one.
     */
    public GameConfig createConfig() {
        return new ClassicGameConfig();
    }
}
