package zalravik.words2grid.activity2;

import android.app.Activity;

/**
 * An abstract class that can be used for custom activity event handling.
 */
public abstract class ActivityHandler {
    /**
     * Flags for subclasses to track lifecycle state; nothing in this base class reads or sets
     * them.
     */
    protected boolean started = false;
    /**
     * Starts false so a handler counts as running until a subclass records a pause.
     */
    protected boolean paused = false;

    /**
     * Attaches the handler to an activity.
     *
     * @param activity the activity to attach to
     */
    public abstract void attach(Activity activity);

    /**
     * This method can be called to add hooks when the activity changes to the state started.
     */
    public abstract void onStart();

    /**
     * This method can be called to add hooks when the activity changes to the state stopped.
     */
    public abstract void onStop();

    /**
     * Receives an activity result passed on by the activity.
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode);

    /**
     * This method can be called to add hooks when the points have changed.
     */
    public abstract void onPointsChanged(int points);

    /**
     * This method can be called for a puzzle change.
     */
    public abstract void onPuzzleChanged(int levelNumber);
}
