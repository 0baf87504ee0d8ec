/*
 * Handles the OK click on the submit result dialog; onClick does nothing, so the dialog's own
 * default dismissal closes it.
 */
package sybebex.levels;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{

	final LevelSubmitTask task;

	DialogDismissListener(LevelSubmitTask task)
	{
        super();
		this.task = task;
	}

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
