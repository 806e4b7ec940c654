package zalravik.words2grid.activity2;

import zalravik.words2grid.shared.GameState;

/**
 * Hands out the saved game settings and the game-services handler.
 */
public class SettingsProvider {
    private static SettingsProvider instance;

    private ActivityHandler services;

    /**
     * Synchronized so that threads calling at the same time share one provider; only the first
     * call creates it.
     */
    public static synchronized SettingsProvider getInstance() {
        if (instance == null) {
            instance = new SettingsProvider();
        }
        return instance;
    }

    public GameState getSettings() {
        return GameState.getInstance();
    }

    /**
     * The handler is created on first use and kept for the life of the process.
     */
    public synchronized ActivityHandler getServices() {
        if (services == null) {
            services = new DefaultActivityHandler();
        }
        return services;
    }
}
