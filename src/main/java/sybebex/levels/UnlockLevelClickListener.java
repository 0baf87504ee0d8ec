/*
 * Shows the unlock prompt for the level after the newest open one, offering to share it or to
 * cancel. Both button listeners read activity and levelNumber back through this object.
 */
package sybebex.levels;

import android.app.AlertDialog;
import android.view.View;

import sybebex.ninjatactics.R;
import sybebex.ninjatactics.SoundManager;

class UnlockLevelClickListener implements View.OnClickListener
{
    final SetLevelsActivity activity;
    /**
     * Holds newestAllowed from refreshLevelButtons, a zero-based index. The prompt and the share
     * both use levelNumber + 2 as the one-based level, so 3 gives level 5.
     */
    final int levelNumber;
    UnlockLevelClickListener(SetLevelsActivity activity, int levelNumber)
    {
        this.activity = activity;
        this.levelNumber = levelNumber;
    }

    @Override
    public void onClick(View object)
    {
        SoundManager.getInstance(activity.context).playButtonSound();

        AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
        dialog.setMessage(String.format(activity.getString(R.string.set_levels_share_prompt), levelNumber + 2));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.home_share), new UnlockConfirmListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new UnlockCancelListener(this));
        dialog.show();
    }
}
