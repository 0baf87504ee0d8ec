/*
 * Handles the negative button of the unlock prompt: it only plays the button sound, and the dialog
 * closes without sharing or unlocking anything.
 */
package sybebex.levels;

import android.content.DialogInterface;

import sybebex.ninjatactics.SoundManager;

class UnlockCancelListener implements DialogInterface.OnClickListener
{
    final UnlockLevelClickListener parent;

    UnlockCancelListener(UnlockLevelClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface object, int which)
    {
        SoundManager.getInstance(parent.activity.context).playButtonSound();
    }
}
