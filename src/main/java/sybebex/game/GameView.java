package sybebex.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.analytics.agent.AnalyticsAgent;

import org.json.JSONException;

import sybebex.buttons.Sprite;
import sybebex.d.script.Script;
import sybebex.d.stage.DoubleTrackPhase;
import sybebex.d.stage.FirstStage;
import sybebex.d.stage.Phase;
import sybebex.d.stage.SecondStage;
import sybebex.d.stage.SingleTrackPhase;
import sybebex.d.stage.ThirdStage;
import sybebex.d.stage.TripleTrackPhase;
import sybebex.levels.LevelsDatabase;
import sybebex.ninjatactics.BitmapCache;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.SoundManager;
import sybebex.ninjatactics.UiUtils;

/**
 * The GameView is the primary class that ensures that the game is played correctly. It draws all
 * of the graphics onto the canvas (back buffer), and manages the input from the user.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * The logic of the current level being played. If a level does not require advanced logic, the
	 * level logic will be null.
	 */
	Phase levelLogic;

	/**
	 * The current level number and mode being played.
	 */
	private final int levelNumber, launchMode;
	
	/**
	 * The level data handed to the game scene when the level is loaded.
	 */
	private final String levelData;
	
	/**
	 * This variable represents the user's current zoom level.
	 */
	float scale;

	/**
	 * Replaced in resume() and surfaceCreated() because a Thread can only be started once. It is
	 * started only when the view is both resumed and its surface is alive, whichever of the two
	 * happens last.
	 */
	private RenderThread renderThread;

	/**
	 * Used to determine when the user is zooming in or out.
	 */
	private final ScaleGestureDetector scaleDetector;

	/**
	 * The number of frames that pass without the back buffer changing.
	 */
	private int idleFrames;
	
	/**
	 * Keeps track of whether or not the back buffer has been updated for the current frame. It is
	 * used to determine whether the scene needs to be re-rendered.
	 */
	private boolean updatedThisFrame;
	
	/**
	 * True until the level has been initialized in update(), which needs the size of the view.
	 */
	private boolean initPending = true;
	
	/**
	 * Used to draw text and overlays onto the back buffer.
	 */
	private Paint centerTextPaint, leftTextPaint, hintPaint, overlayPaint;

	/**
	 * This rectangle represents the total amount of space avalable.
	 */
	private Rect screenRect;
	
	/**
	 * Holds the text bounds used to position text.
	 */
	private Rect textBounds;
	
	/**
	 * Used to cover the screen for fade transitions.
	 */
	private Rect fullScreenRect;
	 
	/**
	 * The scene of the current level.
	 */
	final GameScene gameScene;
 

	/**
	 * hintFlashFrames counts down the fade-out of previousHintRes. A value of -1 in either
	 * resource field means no hint text.
	 */
	private int hintFlashFrames, hintTextRes, previousHintRes;
	
	/**
	 * The hint fades in over a number of frames. This timer starts high and decrements every
	 * frame. Once it hits 0, the hint is fully shown.
	 */
	private int hintTimer;
	
	/**
	 * Both count down once per drawn frame from 30 after resetHint(). While fadeOutFrames is above
	 * 0, update() returns early and onDraw() draws only the overlay.
	 */
	private int fadeInFrames, fadeOutFrames;

	private Activity activity;

	/**
	 * Captured once in initLevel(); surfaceChanged() does not update them.
	 */
	private int viewWidth, viewHeight;
	
	/**
	 * Buttons representing features of the game. These buttons let players draw new lines, change
	 * modes, jump a ball forward in time, or place a ball directly on a line.
	 */
	private Sprite modeButton,
	 actionButton, drawJumpButton, placeButton, menuButton,

	replayButton, nextButton;

	/**
	 * Icons that let players see information such as the number of moves they have left.
	 */
	private Sprite movesLeftIcon, totalCountIcon;
	
	/**
	 * The number of goals in the current level.
	 */
	private int levelTotal;
	
	/**
	 * Keeps the end-of-level buttons from being switched on again every frame.
	 */
	private boolean completionPending = false;

	/**
	 * True if the level has been won, false otherwise
	 */
	private boolean levelWon;

	/**
	 * Boolean flag to determine if showing the endlevel buttons.
	 */
	private boolean showingEndButtons;
	
	/**
	 * True while the GameView is resumed.
	 */
	private boolean resumed;
	
	/**
	 * A flag that represents whether the surface is ready to receive the game's scene.
	 */
	private boolean surfaceAlive;
	 
	/**
	 * Screen scale factor used to size text and buttons.
	 */
	private final float density;
	


	/**
	 * Constructs a new {@code GameView} with a parent activity, a level number, a launch mode and
	 * the data of the level to be played.
	 * 
	 * @param parent
	 * 		  The parent activity associated with the GameView.
	 * @param levelNum
	 * 		  The level number of the level being played.
	 * @param launchMode
	 * 		  The mode in which the level was launched.
	 * @param levelData
	 * 		  Data representing the level to be played.
	 */
	public GameView(Activity parent, int levelNum, int launchMode, String levelData) {
		super(parent);
		this.activity = parent;
		this.levelNumber = levelNum;
		this.launchMode = launchMode;
		this.levelData = levelData;
		density = UiUtils.getScaleFactor(parent);
		// Initial zoom. The menu button restores this same value before pausing.
		scale = (0.3f) * density;
		
		//This will initialize the current context, but keep in mind that it can resume.
		//If it resumes, these variables have to be reset through surfaceCreated.
		getHolder().addCallback(this);
		
		// This thread is never started directly, since surfaceCreated() always replaces it first.
		renderThread = new RenderThread(getHolder(), this);
		setFocusable(true); // make sure we get key events
		
		gameScene = new GameScene(parent);
		scaleDetector = new ScaleGestureDetector(parent, new ScaleListener(this));

	}

	/**
	 * Creates the paints, buttons and level logic once the size of the view is known.
	 */
	private void initLevel() throws JSONException {

		centerTextPaint = new Paint();
		centerTextPaint.setTextAlign(Paint.Align.CENTER);
		centerTextPaint.setTextSize(32 * density);
		centerTextPaint.setColor(Color.WHITE);
		
		leftTextPaint = new Paint();
		leftTextPaint.setTextAlign(Paint.Align.LEFT);
		leftTextPaint.setTextSize(65f * density);
		leftTextPaint.setColor(Color.BLACK);
		
		hintPaint = new Paint();
		hintPaint.setTextAlign(Paint.Align.CENTER);
		hintPaint.setTextSize(130f * density);
		hintPaint.setColor(Color.BLACK);
		
		overlayPaint = new Paint();
		hintPaint.setColor(Color.BLACK);
		hintPaint.setStyle(Paint.Style.FILL);
		
		// getWidth() and getHeight() are only meaningful after layout. That is why this runs from
		// update() on the render thread rather than in the constructor.
		fullScreenRect = new Rect(0, 0, getWidth(), getHeight());
		textBounds = new Rect();

		viewWidth = getWidth();
		viewHeight = getHeight();
		screenRect = new Rect(0, 0, viewWidth, viewHeight);

		// The top-row buttons are spaced 95 * density apart at y = 50 * density. The first
		// argument is the same image index later passed to setType().
		modeButton = new Sprite(1, (45) * density, (50) * density, activity);
		actionButton = new Sprite(3, (140) * density, (50) * density,
		 activity);
		drawJumpButton = new Sprite(5, (235) * density, (50) * density,
		 activity); 
		placeButton = new Sprite(7, (330) * density, (50) * density,
		 activity); 
		menuButton = new Sprite(8, viewWidth - (45) * density, (50) * density,
		 activity);
		
		// Next and replay sit symmetrically about the horizontal center at 193 * density / 1.5.
		// For example, a width of 1080 at density 1 gives x of about 668.7 and 411.3. Their y is
		// viewHeight / 2 + 65 * density.
		nextButton = new Sprite(22, viewWidth / 2 + (193) * density / 1.5,
		 (viewHeight + (130) * density) / 2, activity);
		replayButton = new Sprite(22, viewWidth / 2 - (193) * density / 1.5,
		 (viewHeight + (130) * density) / 2, activity);

		movesLeftIcon = new Sprite(19, (520) * density, (50) * density, activity); 
		// Shares its x with placeButton. The icon is drawn only in test mode and the button only
		// in planning mode, so they never appear together.
		totalCountIcon = new Sprite(18, (330) * density, (50) * density, activity); 

		gameScene.loadLevel(levelData, viewWidth, viewHeight);
		
		// Only launch modes 0 and 1 can have level logic; any other mode hides the menu button.
		// Levels 2, 6 and 9 get a start value only in mode 0, and mode 1 always starts from 0.
		if(launchMode == 0 || launchMode == 1) {
			int startValue;
			if(launchMode == 0) {
				switch(levelNumber) {
				case 2:
					startValue = 20000;
					break;
				case 6:
					startValue = 30000;
					break;
				case 9:
					startValue = 40000;
					break;
				default:
					startValue = 0;
				}
			}
			else {
				startValue = 0;
			}
			// Level numbers not listed here leave levelLogic null. DoubleTrackPhase and
			// SecondStage take no start value.
			switch (levelNumber) {
			case 1:
				levelLogic = new SingleTrackPhase(startValue, this.modeButton, this.actionButton, gameScene,
				 viewWidth, viewHeight, activity);
				break;
			case 2:
				levelLogic = new TripleTrackPhase(startValue, this.modeButton, this.actionButton, gameScene,
				 viewWidth, viewHeight, activity);
				break;
			case 5:
				levelLogic = new DoubleTrackPhase(this.modeButton, this.actionButton, this.drawJumpButton,
				 gameScene, viewWidth, viewHeight, activity);
				break;
			case 6:
				levelLogic = new ThirdStage(startValue, this.modeButton, this.actionButton, this.drawJumpButton,
				 gameScene, viewWidth, viewHeight, activity);
				break;
			case 8:
				levelLogic = new SecondStage(this.modeButton, this.actionButton, this.drawJumpButton,
				 this.placeButton, gameScene, viewWidth, viewHeight, activity);
				break;
			case 9:
				levelLogic = new FirstStage(startValue, this.modeButton, this.actionButton, this.drawJumpButton,
				 this.placeButton, gameScene, viewWidth, viewHeight, activity);
				break;
			}

			// A y of -65 * density places the button above the top edge, which hides it. A level
			// without logic therefore has no menu button.
			if(levelLogic == null) {
				menuButton.setY(-(65) * density);
			}
			else {
				gameScene.setListener(new Script(levelLogic.getActions()));
			}

			// Each button is hidden until its level range: drawJump from level 5, place from level
			// 8.
			if(levelNumber < 5) {
				drawJumpButton.setY(-(65) * density);
			}
			if(levelNumber < 8) {
				placeButton.setY(-(65) * density);
			}
		}
		else {
			menuButton.setY(-(65) * density);
		}
		
		// Counted once. update() compares countGoalsReached() against it every frame.
		levelTotal = gameScene.countGoals();
		// Unlike resetHint(), this leaves both fades at 0, so the first load shows no transition.
		hintTimer = 10;
		hintFlashFrames = 0;
		hintTextRes = -1;
		previousHintRes = -1;
		fadeInFrames = 0;
		fadeOutFrames = 0;
	}
	
	/**
	 * No matter where in this process the GameView terminates, it needs to end correctly with a call
	 * to this method.
	 */
	private void finishActivity() {
		activity.finish();
		// Called after finish() to suppress the exit animation.
		activity.overridePendingTransition(0, 0);
	}
	
	/**
	 * Initializes hint variables.
	 */
	private void resetHint() {
		hintTimer = 0;
		hintFlashFrames = 0;
		hintTextRes = -1;
		previousHintRes = -1;
		// fadeOutFrames makes the next 30 frames draw only the darkening overlay, after which
		// fadeInFrames lifts it over another 30.
		fadeInFrames = 30;
		fadeOutFrames = 30;		
	}
	
	/**
	 * Turns on or off the ability to draw new lines for the forward trial.
	 */
	private void setDrawJumpOn(boolean s) {
		// Acts only on an actual change of lock state. Image 6 marks locked and image 5 unlocked.
		if(gameScene.isLocked() && s == false) {
			drawJumpButton.setType(5);
			gameScene.setLocked(s);
		} 
		else if (!gameScene.isLocked() && s == true) {
			drawJumpButton.setType(6);
			gameScene.setLocked(s);
		}
	}
	
	/**
	 * If {@code res} is equal to the current hint being displayed, this method does nothing.
	 * Otherwise, the hint is changed.
	 */
	private void setHintText(final int res) {
		// update() calls this every frame, so repeating the current hint must not restart the
		// timers. A new hint sets hintTimer to 20: the first 10 frames keep it invisible while the
		// old hint fades over hintFlashFrames, and the next 10 fade it in.
		if(hintTextRes != res) {
			hintFlashFrames = 10;
			hintTimer = 20;
			previousHintRes = hintTextRes;
			hintTextRes = res;
		}		
	}
	
	/**
	 * Changes the mode (0 planning, 1 test, 2 paused), the mode button image and the music.
	 */
	private void setMode(int m) {
		/*
		 * m is the desired mode. Switching to the current mode does nothing.
		 */
		if (m == 0 && gameScene.getMode() != 0) {
			
			// Leaving the paused mode replays the fade transition.
			if (gameScene.getMode() == 2) {
				resetHint();
			}
			modeButton.setType(1);
			gameScene.setMode(m);

			SoundManager.getInstance(activity).playPlanningMusic();
			
			if (levelLogic != null) {
				levelLogic.advance(scale);
			}
			
			// Forces planning mode to redraw and update at least once after the switch.
			idleFrames = 0;
			updatedThisFrame = false;
		} 
		
		else if (m == 1 && gameScene.getMode() != 1) {
			modeButton.setType(2);
			gameScene.setMode(m);

			SoundManager.getInstance(activity).playFastMusic();
			showingEndButtons = false;
			}
		
		else if (m == 2 && gameScene.getMode() != 2) {
			resetHint();
			modeButton.setType(2);
			gameScene.setMode(m);

			SoundManager.getInstance(activity).playPlanningMusic();
		}
	}

	/**
	 * Initializes the level if needed and advances the game by one step, updating the mode, the
	 * hint and the completion of the level.
	 */
	public void update() {
		
		// Runs on the first update because the view size is required. If loading fails,
		// initPending stays true, so onDraw() and onTouchEvent() keep ignoring the view while the
		// activity finishes.
		if(initPending) {
			
			try {
				/*
				 * Ends the activity if the level cannot be loaded.
				 */
				initLevel();
				initPending = false;
			} 
			catch (JSONException|NullPointerException e) {
				finishActivity();
				return;
			}
		}
		
		
		/*
		 * Do not update if a screen transition is occuring, or if nothing changed in planning mode
		 * without level logic.
		 */
		if(fadeOutFrames > 0 || (updatedThisFrame && gameScene.getMode() == 0 && levelLogic == null)) {
			return;
		}

		
		// gameScene.update() returns the mode to use; setMode() ignores the current mode.
		setMode(gameScene.update(scale));

		/*
		 * A hint is a suggestion to the player of what to do next. The win text stays unless
		 * another hint applies. If a hint shouldn't be shown, the hintTextRes is set to -1.
		 */
		int hintTextRes = R.string.win;
		
		// The local hintTextRes shadows the field. The win text survives only in planning mode
		// with the end buttons shown, or in test mode once every goal is reached.
		if (gameScene.getMode() == 0) {

			if (!showingEndButtons) {
				
				if (levelLogic != null) {
					hintTextRes = levelLogic.tick(scale, gameScene.isLocked());
				}
				else {
					hintTextRes = -1;
				}
			}
			
		} else if (gameScene.getMode() == 1) {
			if (gameScene.countGoalsReached() == levelTotal) {

				completionPending = false;
				
				// levelWon is never cleared, so the level is recorded, or the result set, only
				// once. Launch mode 0 writes the database; other modes return result 4.
				if (!levelWon) {
					levelWon = true;
					if(launchMode == 0) {
						AnalyticsAgent.logEvent("setlevels: b" + levelNumber);
						LevelsDatabase.getInstance(activity).addSetLevel(levelNumber);
					}
					else {
						activity.setResult(4, new Intent());
					}
				}
				
			} 
			else {

				if (levelLogic instanceof SingleTrackPhase)
					hintTextRes = R.string.watch;
				else
					hintTextRes = -1;
			}
		} else {
			hintTextRes = -1;
		}
		
		setHintText(hintTextRes);

		// completionPending is cleared every frame that all goals are reached in test mode, so the
		// end buttons are forced on. In planning mode it stays set, so hiding them with Replay is
		// not undone.
		if (levelWon && !completionPending) {
	     	showingEndButtons = true;
            completionPending = true;
		}
		
		updatedThisFrame = true;
	}

	/**
	 * Draws the scene unless it has stayed idle in planning mode without level logic.
	 * 
	 * @param canvas The canvas that needs to be drawn onto.
	 */
	protected void drawIfNeeded(Canvas canvas, boolean forced) {
		// Drawing stops after 10 idle frames only in planning mode without level logic, and only
		// when not forced.
		if (idleFrames < 10 || gameScene.getMode() != 0 || forced || levelLogic != null) {
			this.onDraw(canvas);
		}
	}

	/**
	 * Called when the GameView is resumed. Starts rendering if the surface already exists.
	 */
	public void resume() {
		// A finished thread cannot be started again, so a new RenderThread is created.
		this.renderThread = new RenderThread(getHolder(), this);
		resumed = true;
		if(surfaceAlive)
			renderThread.start();
	}

	/**
	 * Stops the render thread. The data is still kept in memory and rendering can be restarted by
	 * a call to the resume() method.
	 */
	public void pause() {
		resumed = false;
		// The thread ends after its current frame; waiting for it keeps a quick resume from
		// running two render threads.
		renderThread.requestStop();
		try {
			renderThread.join();
		} catch (final InterruptedException e) {
		}
	}

	/**
	 * Renders the scene with updated values provided by update(). This method also handles screen
	 * transition effects. Since the scale of the gameScene can change, its rendering is based off
	 * of the current scale and the desired scene's dimensions.
	 * @param canvas The Canvas object that contains references to the back buffer.
	 */
	@Override
	protected void onDraw(Canvas canvas) {


		if(initPending) {
			return;
		}

		try {
			// Bitmap 0 stretched over the whole view is the background.
			canvas.drawBitmap(BitmapCache.getInstance(activity).getBitmap(0), null, screenRect, null);
			
			//Before the scene is drawn, fade out is checked first.
			if (fadeOutFrames > 0) {
				
				// The overlay becomes more opaque as the counter falls. At 30 alpha is 0, at 15 it
				// is 128, and at 1 it is 247.
				overlayPaint.setAlpha(255 - (int)((fadeOutFrames / 30.0) * 255));
				canvas.drawRect(fullScreenRect, overlayPaint);

				fadeOutFrames--;
				
				/*
				 * Keeps the scene redrawing while the fade is running.
				 */
				idleFrames = 0;
				
			} else {
				
				canvas.save();
				// Scales about the view center. For example, a width of 1000 at scale 0.3 shifts
				// by 350 before scaling.
				canvas.translate((viewWidth - viewWidth * scale) / 2, (viewHeight - viewHeight * scale) / 2);
				canvas.scale(scale, scale);

				gameScene.draw(canvas);
				
				canvas.restore();
				
				/*
				 * Always draw the mode switch button.
				 */
				modeButton.draw(canvas);

				if (gameScene.getMode() == 0) {

					if(showingEndButtons) {
						nextButton.draw(canvas);
						replayButton.draw(canvas);

						// Subtracting half of descent plus ascent centers the text vertically on
						// the button's y.
						canvas.drawText(activity.getString(R.string.next), (int)nextButton.getX(),
						(int) nextButton.getY()-(centerTextPaint.descent()+centerTextPaint.ascent())/2f, centerTextPaint);
						canvas.drawText(activity.getString(R.string.replay), (int)replayButton.getX(),
						(int) replayButton.getY()-(centerTextPaint.descent()+centerTextPaint.ascent())/2f, centerTextPaint);
					}

					else {
						actionButton.draw(canvas);
						drawJumpButton.draw(canvas);
						placeButton.draw(canvas);

						menuButton.draw(canvas);

						if (levelLogic != null) {
							levelLogic.draw(canvas);
						}
					}
				} 
				
				else if (gameScene.getMode() == 1) {
				
					String moves_left = "" + gameScene.countRemaining();
					leftTextPaint.getTextBounds(moves_left, 0, moves_left.length(), textBounds);
					// Right-aligns the count so it ends 65 * density to the left of the icon's x.
					int textOffset = (int)(movesLeftIcon.getX() - (65f * density) - textBounds.width());
					movesLeftIcon.draw(canvas);
					canvas.drawText(moves_left, textOffset, (50f * density) + textBounds.height() / 2, leftTextPaint);
					
					String levelProgress = gameScene.countGoalsReached() + "/" + levelTotal;
					leftTextPaint.getTextBounds(levelProgress, 0, levelProgress.length(), textBounds);
					textOffset = (int)(totalCountIcon.getX() - (65f * density) - textBounds.width());
					totalCountIcon.draw(canvas);
					canvas.drawText(levelProgress, textOffset, (50f * density) + textBounds.height() / 2, leftTextPaint);
				}
				
				
				// The previous hint fades out over 10 frames, from alpha 255 at 10 down to 25 at
				// 1, before the new one is drawn.
				if(previousHintRes != -1 && hintFlashFrames > 0) {
					
					hintPaint.setAlpha((int)((hintFlashFrames / 10.0) * 255));
					hintFlashFrames--;
					
					canvas.drawText(activity.getString(previousHintRes), viewWidth / 2, viewHeight / 2, hintPaint);
					idleFrames = 0;
				}
				
				else if(hintTextRes != -1){
					
					// Above 10 the hint stays invisible. From 10 down to 1 it fades in: at 5 alpha
					// is 128.
					if(hintTimer > 10) {
						hintPaint.setAlpha(0);
						hintTimer--;
						idleFrames = 0;
					}
					
					else if(hintTimer > 0) {
						hintPaint.setAlpha(255 - ((int)((hintTimer / 10.0) * 255)));
						hintTimer--;
						idleFrames = 0;
					}
					else {
						hintPaint.setAlpha(255);
					}
					
					canvas.drawText(activity.getString(hintTextRes), viewWidth / 2, viewHeight / 2, hintPaint);
				}
				
				if(fadeInFrames > 0) {
					// Fades from opaque at 30 to alpha 8 at 1.
					overlayPaint.setAlpha((int)((fadeInFrames / 30.0) * 255));
					canvas.drawRect(fullScreenRect, overlayPaint);
					
					fadeInFrames--;
					idleFrames = 0;
				}
				
				// Any running animation set this to 0 above, so it becomes 1 and drawing
				// continues.
				idleFrames++;
			}
		} catch (NullPointerException e) {
		
		}
		
	}
	
	/**
	 * This method handles the user's touch input during the current level. Scale-dependent
	 * coordinates are calculated and touch events are delivered to the currently visible buttons
	 * when possible. Touch input is only accepted once initialization has finished.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true keeps the rest of the gesture coming even before initialization.
		if (initPending) {
			return true;
		}

		/*
		 * Reset idle animation each time any touch is added.
		 */
		idleFrames = 0;
		updatedThisFrame = false;

		/*
		 * Touch coordinates are converted into scene coordinates for the current zoom.
		 */
		scaleDetector.onTouchEvent(event);
		int x = (int) event.getX();
		int y = (int) event.getY();
		int centerX = viewWidth / 2;
		int centerY = viewHeight / 2;
		
		// Inverse of the onDraw() transform: scene = center + (screen - center) / scale. For
		// example, center 500, scale 0.5 and touch 600 give 700.
		int scaledX = (int)(centerX + (event.getX() - centerX) / scale);
		int scaledY = (int)(centerY + (event.getY() - centerY) / scale);
		// The place button's position is converted the same way for onTouchUp().
		int scaledPlaceX = (int)(centerX + (placeButton.getX() - centerX) / scale);
		int scaledPlaceY = (int)(centerY + (placeButton.getY() - centerY) / scale);

		// touchDown
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int touchAction = 0;

			/*
			 * The mode button is handled first and always updated.
			 */
			modeButton.updateTouch(x, y);

			/*
			 * Other buttons are only needed and updated in planning mode while the end-of-level
			 * buttons are hidden.
			 */
			if (gameScene.getMode() == 0 && !showingEndButtons) {
				actionButton.updateTouch(x, y);
				drawJumpButton.updateTouch(x, y);
				placeButton.updateTouch(x, y);
				
				menuButton.updateTouch(x, y);
			}

			/*
			 * If the action button has been touched, delete or undo through updateState.
			 */
			if (actionButton.isTouched()) {
				// A touchAction of 1 selects action image 3, and 2 selects image 4.
				touchAction = gameScene.updateState();

				if (levelLogic != null) {
					levelLogic.advance(scale);
				}
			}

			else if (drawJumpButton.isTouched()) {
				
				setDrawJumpOn(!gameScene.isLocked());
			
			} else if (modeButton.isTouched()) {

				if (gameScene.getMode() == 0) {
					// Toggles between planning and test. From the paused mode, this returns to
					// planning.
					setMode(1);
				}
				else {
					setMode(0);
				}
			}
				
			else if (placeButton.isTouched()) {
				gameScene.onTap(scaledX, scaledY);
				touchAction = 2;
			}

			else if (menuButton.isTouched() && gameScene.getMode() != 2) {
				// Restores the initial zoom before pausing.
				scale = 0.3f * density;
				setMode(2);
			}

			/*
			 * The next and replay buttons are only possible to touch while they are shown.
			 */
			if (gameScene.getMode() == 0 && showingEndButtons) {
				replayButton.updateTouch(x, y);
				nextButton.updateTouch(x, y);
				
				if (replayButton.isTouched()) {
					
					/*
					 * Returns user to puzzle.
					 */
					SoundManager.getInstance(activity).playButtonSound();
					showingEndButtons = false;
				} else if (nextButton.isTouched()) {
					
					if (launchMode == 0) {
						// Result 2 is set only for launch mode 0.
						activity.setResult(2, new Intent());
					}
					SoundManager.getInstance(activity).playButtonSound();
					
					finishActivity();
				}
			}

			else if (!modeButton.isTouched() && !actionButton.isTouched() && !drawJumpButton.isTouched()) {
				touchAction = gameScene.onTouchDown(scaledX, scaledY);
			}

			/*
			 * Updates the action button image from the result of the touch.
			 */
			if (touchAction == 1) {
				actionButton.setType(3);
			} else if (touchAction == 2) {
				actionButton.setType(4);
			}
		}

		// touchDrag
		if (event.getAction() == MotionEvent.ACTION_MOVE && !showingEndButtons) {
			// Dragging is disabled while the end buttons are shown.
			boolean updatedRecord = gameScene.onDrag(viewWidth, viewHeight, scaledX, scaledY);

			if (levelLogic != null && updatedRecord) {
				levelLogic.advance(scale);
			}
		}

		// touchUp
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int touchedPlaceButton;
                 
			// Touch flags are cleared on release so the next ACTION_DOWN starts from untouched
			// buttons.
			modeButton.setTouched(false);
			actionButton.setTouched(false);
			drawJumpButton.setTouched(false);
			placeButton.setTouched(false);
			menuButton.setTouched(false);
			
			touchedPlaceButton = gameScene.onTouchUp(scaledPlaceX, scaledPlaceY);
			if (touchedPlaceButton == 2) {
				actionButton.setType(4);
			}
		}
		idleFrames = 0;
		updatedThisFrame = false;
		
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh thread for each surface, started only if the view is already resumed.
		this.renderThread = new RenderThread(getHolder(), this);
		surfaceAlive = true;
		if(resumed)
			renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceAlive = false;
		// The surface is about to go away, so rendering is asked to stop.
		renderThread.requestStop();
	}

}
