package sybebex.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import java.util.ArrayList;

import sybebex.buttons.Sprite;
import sybebex.game.Point2;
import sybebex.game.Point3;
import sybebex.levels.LevelData;
import sybebex.ninjatactics.BitmapCache;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.UiUtils;

/**
 * SurfaceView drawn by a GameThread. The level is built on the first frame, once the view has a
 * size, and touches are mapped from screen to world coordinates through the zoom.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Frames since the last touch. drawIfVisible keeps drawing while this is under 10.
	 */
	private int idleFrames = 0;

	private GameThread gameThread;

	private Rect screenRect;

	/**
	 * sX, sY start at the first start marker, or at the view centre for a new level, and shift
	 * with every pan. Placement and dragging snap to a 100-unit grid relative to them.
	 */
	private int sX, sY;
	private int panX, panY;
	// offset between the grab point and the origin while dragging
	private int grabOffsetX, grabOffsetY;
	private boolean dragging = false;

	/**
	 * Until initLevel has run, onDraw and onTouchEvent return at once because the lists are still
	 * null.
	 */
	private boolean firstRun = true;

	private String levelName = "";
	private String levelData = "";

	/**
	 * paused is set while the activity is resumed. The thread starts only once both this and
	 * surfaceCreated are true.
	 */
	private boolean paused = false;
	private boolean surfaceCreated = false;

	private Sprite saveButton, prevButton, placeButton, nextButton;
	private Sprite cornerButton;

	private int viewWidth, viewHeight;

	private final float unitSize;

	float zoom;

	private final ScaleGestureDetector scaleDetector;

	private int selectedTool = 0;

	final Activity activity;

	/**
	 * One list per object kind, plus allObjects holding every sprite for drawing and hit tests. A
	 * sprite removed from a kind list must also leave allObjects.
	 */
	ArrayList starts;
	ArrayList platforms;
	ArrayList ladders;
	ArrayList enemies;
	ArrayList diamonds;
	ArrayList stars;
	ArrayList ropes;
	ArrayList blocks;
	/**
	 * Point3 pairs whose x indexes ropes and whose y indexes blocks. Removing a rope or block
	 * shifts these indices.
	 */
	ArrayList links;
	ArrayList allObjects;

	private Point3 currentLink;

	private final Paint linePaint;

	public GameView(Activity owner, String level, String data) {
		super(owner);

		getHolder().addCallback(this);
		gameThread = new GameThread(getHolder(), this);

		setFocusable(true);

		scaleDetector = new ScaleGestureDetector(owner, new ScaleListener(this));

		activity = owner;

		levelName = level;
		levelData = data;

		unitSize = UiUtils.getScaleFactor(activity);

		// ScaleListener later keeps zoom between 0.06 and 1.
		zoom = unitSize * 0.3f;

		linePaint = new Paint();
		linePaint.setColor(Color.rgb(139, 69, 19));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (firstRun) {
			return;
		}

		try {
			canvas.drawBitmap(
					BitmapCache.getInstance(activity).getBitmap(0), null,
					screenRect, null);

			canvas.save();

			// Scales about the view centre. With width 1000 and zoom 0.5 the origin moves by 250,
			// so the centre stays fixed.
			canvas.translate((viewWidth - viewWidth * zoom) / 2,
					(viewHeight - viewHeight * zoom) / 2);
			canvas.scale(zoom, zoom);

			for (int i = 0; i < allObjects.size(); i++) {
				((Sprite) allObjects.get(i)).draw(canvas);
			}

			// draw links
			for (int i = 0; i < links.size(); i++) {
				// Each link is drawn from the rope up 200 units, across, and down to the
				// block, with a bitmap centred on both upper corners.
				Sprite h1 = ((Sprite) ropes
						.get(((Point3) links.get(i)).x));
				Sprite h2 = ((Sprite) blocks.get(((Point3) links.get(i)).y));

				// rope
				float x1 = (float) h1.getX();
				float y1 = (float) (h1.getY() + (h1.getHeight() * 3 / 4));
				float y1a = (float) (h1.getTopEdge() - 200);

				// block
				float x2 = (float) h2.getX();
				float y2 = (float) (h2.getTopEdge());
				float y2a = (float) (h2.getTopEdge() - 200);

				// left to middle left
				canvas.drawLine(x1, y1, x1, y1a, linePaint);
				canvas.drawLine(x1, y1a, x2, y2a, linePaint);
				canvas.drawLine(x2, y2a, x2, y2, linePaint);

				canvas.drawBitmap(BitmapCache.getInstance(activity).getBitmap(
						38), (int) (x1 - BitmapCache.getInstance(activity)
						.getBitmap(38).getWidth() / 2), (int) (y1a - BitmapCache
						.getInstance(activity).getBitmap(38).getHeight() / 2),
						null);
				canvas.drawBitmap(BitmapCache.getInstance(activity).getBitmap(
						38), (int) (x2 - BitmapCache.getInstance(activity)
						.getBitmap(38).getWidth() / 2), (int) (y2a - BitmapCache
						.getInstance(activity).getBitmap(38).getHeight() / 2),
						null);
			}

			canvas.restore();

			saveButton.draw(canvas);
			prevButton.draw(canvas);
			placeButton.draw(canvas);
			nextButton.draw(canvas);

			cornerButton.draw(canvas);

			idleFrames++;
		} catch (final NullPointerException e) {

		}
	}

	/**
	 * Reads the view size, so it must run after layout. setupIfNeeded calls it from the draw
	 * thread.
	 */
	private void initLevel() {
		viewWidth = getWidth();
		viewHeight = getHeight();

		screenRect = new Rect(0, 0, viewWidth, viewHeight);

		saveButton = new Sprite(11,
				unitSize * 45, unitSize * 50, activity);
		prevButton = new Sprite(
				13, unitSize * 140,
				unitSize * 50, activity);

		placeButton = new Sprite(
				15,
				unitSize * 235, unitSize * 50,
				activity);
		nextButton = new Sprite(
				12, unitSize * 330,
				unitSize * 50, activity);

		cornerButton = new Sprite(
				21, viewWidth
						- unitSize * 45, unitSize * 50, activity);

		// initialize objects from data
		if (levelData.length() == 0) {
			starts = new ArrayList();
			platforms = new ArrayList();
			ladders = new ArrayList();
			enemies = new ArrayList();
			diamonds = new ArrayList();
			stars = new ArrayList();
			ropes = new ArrayList();
			blocks = new ArrayList();
			links = new ArrayList();

			sX = viewWidth / 2;
			sY = viewHeight / 2;

			starts.add(new Sprite(29,
					sX, sY, activity));
		} else {
			try {
				final LevelData ld = new LevelData(levelData, activity);

				starts = ld.getStartSprites();
				platforms = ld.getPlatformSprites();
				ladders = ld.getLadderSprites();
				enemies = ld.getEnemySprites();
				diamonds = ld.getDiamondSprites();
				stars = ld.getStarSprites();
				ropes = ld.getRopeSprites();
				blocks = ld.getBlockSprites();
				links = ld.getPairs();

				// The first start becomes the grid origin.
				sX = (int) ((Sprite) starts.get(0)).getX();
				sY = (int) ((Sprite) starts.get(0)).getY();
			} catch (final Exception e) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		// Drawing follows this order, so ropes and blocks end up on top.
		allObjects = new ArrayList();
		allObjects.addAll(starts);
		allObjects.addAll(platforms);
		allObjects.addAll(ladders);
		allObjects.addAll(enemies);
		allObjects.addAll(diamonds);
		allObjects.addAll(stars);
		allObjects.addAll(ropes);
		allObjects.addAll(blocks);
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent e) {
		if (firstRun) {
			return true;
		}

		idleFrames = 0;

		// Every event reaches the pinch detector before the editor handles it.
		scaleDetector.onTouchEvent(e);

		int drawX = viewWidth / 2;
		int drawY = viewHeight / 2;

		// This inverts the onDraw transform. With centre 500, touch 600 and zoom 0.5, world x is
		// 500 + 100 / 0.5 = 700.
		int realX = (int) (drawX + (e.getX() - drawX) / zoom);
		int realY = (int) (drawY + (e.getY() - drawY) / zoom);

		// The corner button position in world coordinates. A dragged object released over it is
		// deleted.
		final int trashX = (int) (drawX + (cornerButton.getX() - drawX)
				/ zoom);
		final int trashY = (int) ((cornerButton.getY() - drawY)
				/ zoom + drawY);

		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Buttons live in screen space, so they get raw touch coordinates.
			saveButton.updateTouch((int) e.getX(), (int) e.getY());
			prevButton.updateTouch((int) e.getX(), (int) e.getY());
			placeButton.updateTouch((int) e.getX(), (int) e.getY());
			nextButton.updateTouch((int) e.getX(), (int) e.getY());

			if (saveButton.isTouched()) {
				showSaveDialog();
			} else if (placeButton.isTouched()) {
				// Snap to the grid. With sX 50 and realX 275, difX is 25 and the sprite lands on
				// 250. Left of or above the origin the remainder is negative, so it rounds toward
				// the origin.
				final int difX = (realX - sX) % 100;
				final int difY = (realY - sY) % 100;

				realX -= difX;
				realY -= difY;

				if (selectedTool == 0) {
					final Sprite s = new Sprite(33,
							realX, realY, activity);
					// The new sprite is marked touched so the same gesture can drag it.
					s.updateTouch(realX, realY);
					platforms.add(s);
					allObjects.add(s);
				} else if (selectedTool == 1) {
					final Sprite s = new Sprite(30,
							realX, realY, activity);
					s.updateTouch(realX, realY);
					ladders.add(s);
					allObjects.add(s);
				} else if (selectedTool == 2) {
					final Sprite s = new Sprite(32,
							realX, realY, activity);
					s.updateTouch(realX, realY);
					enemies.add(s);
					allObjects.add(s);
				} else if (selectedTool == 3) {
					final Sprite s = new Sprite(
							28, realX,
							realY, activity);
					s.updateTouch(realX, realY);
					diamonds.add(s);
					allObjects.add(s);
				} else if (selectedTool == 4) {
					final Sprite s = new Sprite(
							35,
							realX, realY, activity);
					s.updateTouch(realX, realY);
					stars.add(s);
					allObjects.add(s);
				} else if (selectedTool == 5) {
					// Tool 5 places a rope and block pair and links them by list index.
					// currentLink keeps the pair until ACTION_UP pulls it apart.
					final Sprite h1 = new Sprite(36,
							realX, realY, activity);
					h1.updateTouch(realX, realY);
					final Sprite h2 = new Sprite(37,
							realX, realY, activity);
					h2.updateTouch(realX, realY);
					ropes.add(h1);
					blocks.add(h2);
					allObjects.add(h1);
					allObjects.add(h2);

					// create new link
					currentLink = new Point3(ropes.size() - 1,
							blocks.size() - 1);
					links.add(currentLink);
				} else if (selectedTool == 6) {
					final Sprite s = new Sprite(29,
							realX, realY, activity);
					s.updateTouch(realX, realY);
					starts.add(s);
					allObjects.add(s);
				}
			} else if (prevButton.isTouched()) {
				// Tools cycle through 0..6 in both directions, wrapping at the ends.
				selectedTool--;
				if (selectedTool < 0) {
					selectedTool = 6;
				}
				updateButtonImage();
			} else if (nextButton.isTouched()) {
				selectedTool++;
				if (selectedTool > 6) {
					selectedTool = 0;
				}
				updateButtonImage();
			} else {
				// A touch on an object selects it. Otherwise the whole level pans.
				for (int i = 0; i < allObjects.size(); i++) {
					((Sprite) allObjects.get(i)).updateTouch(realX, realY);
					if (((Sprite) allObjects.get(i)).isTouched()) {
						return true;
					}
				}
				dragging = true;
				panX = realX;
				panY = realY;
				grabOffsetX = realX - sX;
				grabOffsetY = realY - sY;
			}
		}

		int touchStartX;
		int touchStartY;
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (dragging) {
				touchStartX = realX;
				touchStartY = realY;
				// Pan by the distance moved since the last event, then rebuild panX, panY from the
				// shifted origin.
				moveAll(touchStartX - panX, touchStartY - panY);
				panX = sX + grabOffsetX;
				panY = sY + grabOffsetY;
			}
			for (int i = 0; i < allObjects.size(); i++) {
				if (((Sprite) allObjects.get(i)).isTouched()) {
					final int difX = (realX - sX) % 100;
					final int difY = (realY - sY) % 100;

					touchStartX = realX - difX;
					touchStartY = realY - difY;

					// A dragged sprite does not move onto a start, and a dragged start does not
					// move onto any other sprite.
					if (!hitsStart(touchStartX, touchStartY)) {
						((Sprite) allObjects.get(i)).setX(touchStartX);
						((Sprite) allObjects.get(i)).setY(touchStartY);
					}

					if (((Sprite) allObjects.get(i)).containsPointLoose(
							trashX, trashY)) {
						// The last start is never deleted, because saving and the grid origin
						// both need one.
						if (starts.contains(allObjects.get(i))
								&& starts.size() == 1) {
							break;
						}

						// Only the list that holds the sprite changes; the other removes do
						// nothing.
						starts.remove(allObjects.get(i));
						platforms.remove(allObjects.get(i));
						ladders.remove(allObjects.get(i));
						enemies.remove(allObjects.get(i));
						diamonds.remove(allObjects.get(i));
						stars.remove(allObjects.get(i));

						boolean ropeOrBlock = false;

						for (int j = 0; j < links.size(); j++) {
							// After the matching link is removed, every later link has both
							// indices lowered by one to follow the shrunken rope and block
							// lists.
							if (ropeOrBlock) {
								((Point3) links.get(j)).x--;
								((Point3) links.get(j)).y--;
							} else {
								// search for link to this rope or block
								if (((Point3) links.get(j)).x == ropes
										.indexOf(allObjects.get(i))
										|| ((Point3) links.get(j)).y == blocks
												.indexOf(allObjects.get(i))) {
									final int index1 = ((Point3) links.get(j)).x;
									final int index2 = ((Point3) links.get(j)).y;

									// Deleting the rope or the block deletes its link and both.
									links.remove(j);

									// Step back so the link that moved into slot j is not skipped.
									j--;
									ropeOrBlock = true;

									// set currentLink to null if it
									// was the one deleted
									currentLink = null;

									allObjects.remove(ropes.get(index1));
									ropes.remove(index1);

									allObjects.remove(blocks.get(index2));
									blocks.remove(index2);
								}
							}
						}
						// Rope and block sprites already left allObjects above.
						if (!ropeOrBlock) {
							allObjects.remove(allObjects.get(i));
						}
					}
				}
			}
		}

		if (e.getAction() == MotionEvent.ACTION_UP) {
			dragging = false;
			if (saveButton.isTouched()) {
				saveButton.setTouched(false);
			}
			if (prevButton.isTouched()) {
				prevButton.setTouched(false);
			}
			if (placeButton.isTouched()) {
				placeButton.setTouched(false);
			}
			if (nextButton.isTouched()) {
				nextButton.setTouched(false);
			}
			for (int i = 0; i < allObjects.size(); i++) {
				if (((Sprite) allObjects.get(i)).isTouched()) {
					((Sprite) allObjects.get(i)).setTouched(false);
				}
			}
			// A freshly placed pair starts stacked. The rope moves left by the sum of both
			// getWidth values.
			if (currentLink != null) {
				final Sprite h1 = ((Sprite) ropes.get(currentLink.x));
				final Sprite h2 = ((Sprite) blocks.get(currentLink.y));

				h1.setX(h1.getX() - h1.getWidth() - h2.getWidth());
				h2.setX(h2.getX());
				currentLink = null;
			}
		}
		idleFrames = 0;
		return true;
	}

	private void updateButtonImage() {
		if (selectedTool == 0) {
			placeButton
					.setType(15);
		} else if (selectedTool == 1) {
			placeButton.setType(16);
		} else if (selectedTool == 2) {
			placeButton.setType(17);
		} else if (selectedTool == 3) {
			placeButton.setType(18);
		} else if (selectedTool == 4) {
			placeButton.setType(19);
		} else if (selectedTool == 5) {
			placeButton.setType(20);
		} else if (selectedTool == 6) {
			placeButton.setType(14);
		}
	}

	private void showSaveDialog() {
		final AlertDialog confirmDialog = new AlertDialog.Builder(activity)
				.create();
		confirmDialog.setMessage(activity.getString(R.string.level_name));

		final EditText nameField = new EditText(activity);
		nameField.setText(levelName);

		confirmDialog.setView(nameField);

		confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.save),
				new SaveClickListener(this, nameField));

		confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel),
				new CancelClickListener(this));

		// A dialog is not shown for an activity that is finishing.
		if (!activity.isFinishing()) {
			confirmDialog.show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread starts only once, so every new surface gets a fresh one.
		gameThread = new GameThread(getHolder(), this);
		surfaceCreated = true;
		if (paused) {
			gameThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceCreated = false;
		gameThread.stopRunning();
	}

	public void resume() {
		gameThread = new GameThread(getHolder(), this);
		paused = true;
		if (surfaceCreated) {
			gameThread.start();
		}
	}

	public void pause() {
		paused = false;
		gameThread.stopRunning();
		// Waits for the last frame, so a quick resume never runs two draw threads.
		try {
			gameThread.join();
		} catch (final InterruptedException e) {
		}
	}

	/**
	 * Runs on the draw thread. If setup hits a null reference the activity finishes and firstRun
	 * stays true.
	 */
	void setupIfNeeded() {
		if (firstRun) {
			try {
				initLevel();
				firstRun = false;
			} catch (final NullPointerException ex) {
				activity.finish();
			}
		}
	}

	/**
	 * Moves the origin and every sprite by the same amount, so the grid snap stays aligned.
	 */
	synchronized void moveAll(int x, int y) {
		sX += x;
		sY += y;

		for (int i = 0; i < allObjects.size(); i++) {
			((Sprite) allObjects.get(i)).setX(((Sprite) allObjects.get(i))
					.getX()
					+ x);
			((Sprite) allObjects.get(i)).setY(((Sprite) allObjects.get(i))
					.getY()
					+ y);
		}
	}

	/**
	 * Outside the first 10 seconds, and more than 10 frames after the last touch, the canvas is
	 * posted undrawn.
	 */
	protected void drawIfVisible(Canvas canvas, boolean visible) {
		if (visible || idleFrames < 10) {

			onDraw(canvas);
		}
	};

	final ArrayList copyShifted(ArrayList originalList, int offsetX, int offsetY) {
		// shift each sprite by the offset and store the centre of its cell
		final ArrayList newList = new ArrayList();
		for (int i = 0; i < originalList.size(); i++) {
			final int dimensions = UiUtils.getScaledSize(activity);

			// With x 120, offsetX -100 and size 64, the stored x is 52.
			final int x = (int) (((Sprite) originalList.get(i)).getX() + offsetX)
					+ dimensions / 2;
			final int y = (int) (((Sprite) originalList.get(i)).getY()
					+ offsetY) + dimensions / 2;

			newList.add(new Point2(x, y));
		}
		return newList;
	}

	/**
	 * Checks a target point against the starts, or against all unselected sprites when a start
	 * is the one being dragged.
	 */
	private boolean hitsStart(double gx, double gy) {
		boolean crash = false;

		for (int i = 0; i < starts.size(); i++) {
			if (((Sprite) starts.get(i)).isTouched()) {
				crash = hitsNonSelected(gx, gy);
				break;
			} else if (((Sprite) starts.get(i)).containsPointLoose(gx, gy)) {
				crash = true;
				break;
			}
		}

		return crash;
	}

	private boolean hitsNonSelected(double x, double y) {
		boolean hit = false;

		for (int i = 0; i < allObjects.size(); i++) {
			if (!((Sprite) allObjects.get(i)).isTouched()) {
				if (((Sprite) allObjects.get(i)).containsPointLoose(x, y)) {
					hit = true;
					break;
				}
			}
		}
		return hit;
	}

}
