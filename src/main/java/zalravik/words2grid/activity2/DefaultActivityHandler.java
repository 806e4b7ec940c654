/*
 * Implements the activity hooks mostly as empty bodies. attach stores the activity, and the
 * puzzle-change and point-change hooks are gated by isEnabled, which returns false, so they return
 * before reaching the rest of their bodies.
 */
package zalravik.words2grid.activity2;

import android.app.Activity;

import zalravik.words2grid.ui.ConfigManager;

public class DefaultActivityHandler extends ActivityHandler
{
	private Activity activity;

	private boolean enabled = true;

	@Override
	public void onStart()
	{

	}

	public boolean isEnabled()
	{
		return false;
	}

	@Override
	public void onPuzzleChanged(int levelNumber)
	{
		if( !isEnabled() )
			return;
	}

	@Override
	public void attach(Activity activity)
	{
		// The activity is stored before the enabled check, so it is kept even while isEnabled
		// reports false.
		this.activity = activity;
		if( !isEnabled() )
			return;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode)
	{

	}

	@Override
	public void onStop()
	{

	}

	@Override
	public void onPointsChanged(int points)
	{
		if( !isEnabled() )
			return;

		for( int i = 0 ; i < ConfigManager.getInstance().getConfig().pointThresholds.length ; i++ )
		{
			if( points >= ConfigManager.getInstance().getConfig().pointThresholds[i] )
			{
			}
		}
	}
}
