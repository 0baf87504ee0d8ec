/*
 * Handles a pick in the share dialog built by SetLevelsActivity.shareLevel and sends the prepared
 * intent to the chosen app.
 */
package sybebex.levels;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

class ShareTargetClickListener implements DialogInterface.OnClickListener
{
        final SetLevelsActivity activity;
        final Intent shareIntent;
        final List targets;
        final int levelNumber;

        ShareTargetClickListener(SetLevelsActivity activity, Intent shareIntent, List targets, int levelNumber)
        {
            this.activity = activity;
            this.shareIntent = shareIntent;
            this.targets = targets;
            this.levelNumber = levelNumber;
        }

        @Override
        public void onClick(DialogInterface object, int which)
        {
            // which is the row index, and the rows follow the order of targets, so it selects the
            // matching ResolveInfo.
            shareIntent.setPackage(((ResolveInfo) targets.get(which)).activityInfo.packageName);
            // SetLevelsActivity.onActivityResult reads 100 + levelNumber back and stores
            // levelNumber as the unlocked level.
            activity.startActivityForResult(shareIntent, 100 + levelNumber);
        }
}
