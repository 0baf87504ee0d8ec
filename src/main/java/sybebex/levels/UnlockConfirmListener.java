/*
 * Handles the positive button of the unlock prompt: it plays the button sound and opens the share
 * dialog for level parent.levelNumber + 2, for example level 5 when levelNumber is 3.
 */
package sybebex.levels;

import android.content.DialogInterface;

import sybebex.ninjatactics.SoundManager;

class UnlockConfirmListener implements DialogInterface.OnClickListener
{
    final UnlockLevelClickListener parent;

    UnlockConfirmListener(UnlockLevelClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface object, int which)
    {
        SoundManager.getInstance(parent.activity.context).playButtonSound();
        parent.activity.shareLevel(parent.levelNumber + 2);
    }
}
