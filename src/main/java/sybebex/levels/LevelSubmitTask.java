/*
 * Runs a level submission off the UI thread. onPreExecute shows a progress dialog, and
 * doInBackground runs submitLevel, which checks the selected level's name, diamonds and beaten
 * state before posting it through LevelClient. onPostExecute then passes control to showResult,
 * which maps the stored resultCode to a message dialog. resultCode is the only state carried from
 * the background step to the UI step.
 */
package sybebex.levels;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import sybebex.ninjatactics.R;

/**
 * Validates a local level, packages it for transmission, sends it to the
 * server, and reports the outcome to the user.
 */
class LevelSubmitTask extends AsyncTask
{

	ProgressDialog progressDialog;
	/**
	 * Written by submitLevel on the background thread and read by showResult on the UI thread; -2,
	 * -5 and -3 are set locally, and other values come from LevelClient.addLevel.
	 */
	int resultCode;

    LevelSubmitTask(LevelsActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected Void submitLevel(Void... voids)
    {
        // Checks run in order: name, then diamonds, then beaten state; the first one that fails
        // sets the code and no request is sent.
        if(activity.getSelectedLevel() == null || activity.getSelectedLevel().getName().equals(
                ""))
            resultCode = -2;
        else
        {
            LevelClient levelClient = new LevelClient();
            LevelsDatabase ld = LevelsDatabase.getInstance(activity.hostActivity);
            int levelIndex = activity.getSelectedLevel().getIndex();
            if(!ld.hasDiamonds(levelIndex))
                resultCode = -5;
            else
            if(!ld.isBeaten(levelIndex))
            {
                resultCode = -3;
            } else
            {
                ArrayList params = ld.buildPostParams(levelIndex);
                // The guest id is appended after the name and data pairs that the database builds.
                params.add(new BasicNameValuePair("user", activity.guestId));
                resultCode = levelClient.addLevel(params);
            }
        }
        return null;
    }

	protected void showResult(Void result) {
        progressDialog.dismiss();

        AlertDialog levelSubmitErrorDialog =
                new AlertDialog.Builder( activity.hostActivity ).create();

        // 0 shows the two-part no-connection text; any code not listed here, including 1, falls
        // through to the success message.
        if(resultCode == 0)
            levelSubmitErrorDialog.setMessage( activity.getString(R.string.no_connection1) +
                    "\n\n" +  activity.getString(R.string.no_connection2));
        else
        if(resultCode == -1)
            levelSubmitErrorDialog.setMessage( activity.getString(R.string.name_already_used));
        else
        if(resultCode == -2)
            levelSubmitErrorDialog.setMessage( activity.getString(R.string.must_have_name));
        else
        if(resultCode == -5)
            levelSubmitErrorDialog.setMessage( activity.getString(R.string.must_have_treasure));
        else
        if(resultCode == -3)
            levelSubmitErrorDialog.setMessage( activity.getString(R.string.must_be_beatable));
        else
        if(resultCode == -4)
            levelSubmitErrorDialog.setMessage( activity.getString(R.string.must_update));
        else
            levelSubmitErrorDialog.setMessage( activity.getString(R.string.level_submitted));

        levelSubmitErrorDialog.setButton(DialogInterface.BUTTON_POSITIVE,  activity.getString(
                R.string.ok),
                new DialogDismissListener( this ));

        // When the host activity is finishing, nothing is shown and the list is not reloaded.
        if(!activity.hostActivity.isFinishing())
        {
			levelSubmitErrorDialog.show();
			// Only code 1 resets the sort spinner to its first entry and reloads the level list.
			if(resultCode == 1)
            {
                activity.sortSpinner.setSelection(0);
                activity.loadLevelList();
			}
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return submitLevel();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showResult((Void) result);
    }

    @Override
    protected void onPreExecute(){

        progressDialog = ProgressDialog.show(
                activity.hostActivity, "",  activity.getString(R.string.sending), true);
        // Dismissing the spinner with back does not cancel the task; showResult still runs and
        // calls dismiss on it.
        progressDialog.setCancelable(true);
    }

    final LevelsActivity activity;
}
