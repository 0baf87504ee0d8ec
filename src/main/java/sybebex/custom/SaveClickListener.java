/*
 * Saves the edited level when the dialog's save button is pressed. It measures the bounding box of
 * the sprites, seeded from the first start, to get the level size and a shift that moves the
 * lowest x and y to zero. It then turns each sprite list into shifted cell centres and builds a
 * LevelData with the links unchanged. A successful store returns result code 5 and closes the
 * editor; otherwise an overwrite prompt is shown, and its yes button stores the same LevelData.
 */
package sybebex.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import sybebex.buttons.Sprite;
import sybebex.levels.LevelData;
import sybebex.levels.LevelsDatabase;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.UiUtils;

/**
 * if the level save was unsuccessful, it means that the entered name already
 * existed, so a confirm dialog is shown and the user can choose whether to
 * overwrite the existing level
 */
class SaveClickListener implements DialogInterface.OnClickListener {
	final GameView gameView;
	final EditText nameField;

	SaveClickListener(GameView view, EditText field) {
		gameView = view;

		nameField = field;
	}

	/**
	 * Returns minus the smallest x of all sprites, so adding it moves the leftmost sprite to x 0;
	 * with sprites at x 300 and 120 it returns -120.
	 */
	private int offsetLeft() {
		int offset = (int) ((Sprite) gameView.starts.get(0)).getX();

		for (int i = 0; i < gameView.allObjects.size(); i++) {
			if (((Sprite) gameView.allObjects.get(i)).getX() < offset) {
				offset = (int) ((Sprite) gameView.allObjects.get(i)).getX();
			}
		}

		return offset * -1;
	}

	/**
	 * Same scan as offsetLeft, for y.
	 */
	private int offsetTop() {
		int offset = (int) ((Sprite) gameView.starts.get(0)).getY();

		for (int i = 0; i < gameView.allObjects.size(); i++) {
			if (((Sprite) gameView.allObjects.get(i)).getY() < offset) {
				offset = (int) ((Sprite) gameView.allObjects.get(i)).getY();
			}
		}
		return offset * -1;
	}

	private int levelWidth() {
		int lowX = (int) ((Sprite) gameView.starts.get(0)).getX();

		for (int i = 0; i < gameView.allObjects.size(); i++) {
			if (((Sprite) gameView.allObjects.get(i)).getX() < lowX) {
				lowX = (int) ((Sprite) gameView.allObjects.get(i)).getX();
			}
		}

		int highX = (int) ((Sprite) gameView.starts.get(0)).getX();

		for (int i = 0; i < gameView.allObjects.size(); i++) {
			if (((Sprite) gameView.allObjects.get(i)).getX() > highX) {
				highX = (int) ((Sprite) gameView.allObjects.get(i)).getX();
			}
		}

		// Span between the lowest and highest x plus one scaled sprite size; with x from 120 to
		// 920 and a size of 80 that gives 880, which the minimum below raises to 2846.
		int computedWidth = highX - lowX + UiUtils.getScaledSize(gameView.activity);

		// enforce the minimum level width
		if (computedWidth < 2846.6665535503007) {
			computedWidth = 2846;
		}

		return computedWidth;
	}

	private int levelHeight() {
		int lowY = (int) ((Sprite) gameView.starts.get(0)).getY();

		for (int i = 0; i < gameView.allObjects.size(); i++) {
			if (((Sprite) gameView.allObjects.get(i)).getY() < lowY) {
				lowY = (int) ((Sprite) gameView.allObjects.get(i)).getY();
			}
		}

		int highY = (int) ((Sprite) gameView.starts.get(0)).getY();

		for (int i = 1; i < gameView.allObjects.size(); i++) {
			if (((Sprite) gameView.allObjects.get(i)).getY() > highY) {
				highY = (int) ((Sprite) gameView.allObjects.get(i)).getY();
			}
		}

		// Measured like levelWidth, with heights under the minimum raised to 1599.
		int computedHeight = highY - lowY + UiUtils.getScaledSize(gameView.activity);

		// enforce the minimum level height
		if (computedHeight < 1599.9999364217147) {
			computedHeight = 1599;
		}

		return computedHeight;
	}

	@Override
	public void onClick(DialogInterface dIf, int whichButton) {
		// Every scan starts at the first start, so at least one must exist. The delete rule in
		// GameView keeps one.
		final int width = levelWidth();
		final int height = levelHeight();
		final int offsetX = offsetLeft();
		final int offsetY = offsetTop();

		// Links stay as rope and block indices, which still match because the copied lists keep
		// the sprites' order.
		final LevelData ld = new LevelData(gameView.copyShifted(
				gameView.starts, offsetX, offsetY),
				gameView.copyShifted(gameView.platforms, offsetX, offsetY),
				gameView.copyShifted(gameView.ladders, offsetX, offsetY),
				gameView.copyShifted(gameView.enemies, offsetX,
						offsetY), gameView.copyShifted(gameView.diamonds,
						offsetX, offsetY), gameView.copyShifted(
						gameView.stars, offsetX, offsetY),
				gameView.copyShifted(gameView.ropes, offsetX,
						offsetY), gameView.copyShifted(
						gameView.blocks, offsetX, offsetY),
				gameView.links, width, height);

		// Any false result leads to the yes or no prompt instead of closing the editor.
		if (LevelsDatabase.getInstance(gameView.activity).saveLevel(ld, nameField.getText().toString())) {
			gameView.activity.setResult(5, new Intent());
			gameView.activity.finish();
		} else {
			final AlertDialog confirmDialog = new AlertDialog.Builder(gameView.activity)
					.create();
			confirmDialog.setMessage(nameField.getText().toString() + " "
					+ gameView.activity.getString(R.string.already_exists1) + "\n" + gameView.activity.getString(R.string.already_exists2));

			// The prompt keeps this listener, so the overwrite reads the name field again when
			// clicked.
			confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, gameView.activity.getString(R.string.yes),
					new OverwriteClickListener(this, ld));

			confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, gameView.activity.getString(R.string.no),
					new NoClickListener(this));

			// No dialog is shown once the activity is finishing.
			if (!gameView.activity.isFinishing()) {
				confirmDialog.show();
			}
		}
	}
}
