package zalravik.words2grid;

import android.content.Context;

import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.e;
import com.google.android.gms.analytics.h;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/// <summary>
/// Аналитика для программы
/// </summary>
public class AnalyticsApp extends android.support.e.b {
    //Стратегия логгирования событий
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }
    //Категория собитий для пользователя
    public enum HitCategory {NONE,
                             APP_ACTION,
                             screenName,
                             item_name,
                             level_name,
                             USER_ACTION}
    /// <summary>
    /// Универсальный метод события
    /// </summary>    
    /// <param name="category">Категория события</param>
    /// <param name="action">Действие события</param>
    public static void trackAction(HitCategory category, String action){
        // Hits are dropped silently until onCreate has set instance; the work then runs on the
        // pool, not the caller's thread.
        if(instance!=null) getExecutor().execute(new HitTask(category, action));
    }
    /// <summary>
    /// Событие вывода тайтла
    /// </summary>    
    /// <param name="action">Имя окна</param>
    public static void trackScreen(String action){
        if(instance!=null) getExecutor().execute(new HitTask(action));
    }
    /// <summary>
    /// Событие с меткой и значением
    /// </summary>    
    /// <param name="action">Действие события</param>
    /// <param name="label">Метка события</param>
    /// <param name="value">Значение события</param>
    public static void trackEvent(String action, String label, Object value){
         if(instance!=null) getExecutor().execute(new HitTask(action, label, value));
    }
    /// <summary>
    /// Пул для локального распараллеливания
    /// </summary>    
    private static ExecutorService executor;
    /// <summary>
    /// Контекст аналитики для вызова ресурсов
    /// </summary>   
    private static Context appContext = null;
    /// <summary>
    /// Экземпляр логгера
    /// </summary>   
    private static AnalyticsApp instance;
    /// <summary>
    /// Аналитика для события
    /// </summary>   
    HashMap<TrackerName, h> trackers = new HashMap<TrackerName, h>();
    /// <summary>
    /// Контекст приложения
    /// </summary>   
    public static Context getAppContext(){
        return appContext;
    }
    /// <summary>
    /// Пул потоков для отправки событий
    /// </summary>   
    public static ExecutorService getExecutor(){
        return executor;
    }
    /// <summary>
    /// Потокобезопасный метод
    /// </summary>   
    /// <param name="trackerId">Индекс логгера</param>
    public synchronized h getTracker(TrackerName trackerId){
        // Synchronized because pool threads call this concurrently; each TrackerName gets one
        // tracker, built on first use and cached.
        if(!trackers.containsKey(trackerId)) {
            d analytics = d.a(this);
            // Both tracker names load the same R.xml.app_tracker configuration.
            h tracker = analytics.a(R.xml.app_tracker);
            tracker.c(true);
            tracker.b(true);
            analytics.a(this);
            trackers.put(trackerId, tracker);
        }
        return trackers.get(trackerId);
    }

    public synchronized void trackScreen(int screenNameResource){
        String screenName;
        screenName = getString(screenNameResource);
        // Sent with category screenName, which HitTask.run reports as "user_category", since only
        // APP_ACTION maps elsewhere.
        trackAction(HitCategory.screenName, screenName);
    }

    public synchronized void trackLevel(int level){
        String levelName;
        // The label is the resource text, a space, then the number, so level 5 gives "<text> 5"
        // with value "5".
        levelName =getString(R.string.track_levelNumberPatch) + " " + level;
        trackEvent("level_name", levelName, String.valueOf(level));
    }
    /// <summary>
    /// Переопределение старт приложения
    /// </summary>   
    @Override
    public void onCreate(){
        super.onCreate();
        appContext = getApplicationContext(); 
        instance=this;
        // Three worker threads, so at most three hits are sent at once.
        executor=Executors.newFixedThreadPool(3);
    }
    /// <summary>
    /// Класс для распараллеливания анализа
    /// </summary>   
    static class HitTask implements Runnable {
        public HitCategory category = null;
        public String action = "";
        public String label = "";
        /**
         * Defaults to "", so hits built without a value send an empty string.
         */
        public Object value = "";
        /**
         * Never assigned here, so every hit carries 0.
         */
        public int dimension = 0;

        HitTask(HitCategory category, String action) {
            this.category = category;
            this.action = action;
        }

        HitTask(String action) {
            this.action = action;
        }

        HitTask(String action, String label, Object value) {
            this.action = action;
            this.label = label;
            this.value=value;
        }
        @Override
        public void run() {
            // Do some work on the worker thread
            h tracker;
            String s="";
            // A null category (screen and event hits) also maps to "user_category".
            if(category== HitCategory.APP_ACTION) s="app_category"; else s= "user_category";
            // Every hit goes to APP_TRACKER, whatever the category.
            tracker = AnalyticsApp.instance.getTracker(TrackerName.APP_TRACKER);
            tracker.a(new e.a().a(dimension).a(s).b(action).c(String.valueOf(value)).a());
        }
    }
    
}
