/*
 * Decodes every game image once, resizes buttons and hint icons to the screen scale, and serves
 * them by integer key from a process-wide singleton. getInstance builds the cache on first use,
 * and the constructor runs loadBitmaps. loadBitmaps decodes the drawables, builds animation frames
 * with loadFrames and flipped copies with mirrorFrames, scales through scaleBitmap, then stores
 * each image under a fixed key. Animation frames occupy consecutive keys, and frameCounts maps the
 * first key of each run to its length. Callers therefore step from getBitmap(start) to
 * getBitmap(start + count - 1).
 */
package sybebex.ninjatactics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;

public class BitmapCache {
	/**
	 * Created lazily and never cleared in this class, so the bitmaps stay in memory for the life
	 * of the process.
	 */
	private static BitmapCache instance;

	/**
	 * Keys 0 to 38 hold single images and keys 39 to 86 hold animation frames, as laid out in
	 * loadBitmaps.
	 */
	private SparseArray<Bitmap> bitmaps;
	/**
	 * Maps the first key of each animation run to its frame count; only the six run starts 39, 43,
	 * 55, 67, 75 and 83 are present.
	 */
	private SparseIntArray frameCounts;

	private BitmapCache(Context context) {
		loadBitmaps(context);
	}

	/**
	 * Casting truncates fractions, e.g. 65 × 1.5 = 97.5 becomes 97 pixels; passing false for
	 * filter means no smoothing is applied while resizing.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, false);
	}

	/**
	 * Keeps the application context rather than the caller's, so the cache does not hold an
	 * activity; the first call decodes and scales every image on the calling thread.
	 */
	public static BitmapCache getInstance(Context context) {
		if (BitmapCache.instance == null) {
			BitmapCache.instance = new BitmapCache(context.getApplicationContext());
		}

		return BitmapCache.instance;
	}

	/**
	 * Looks up resources named baseFileName1 to baseFileNameN by name at run time, so frames must
	 * be numbered from 1 with no gaps; e.g. "ninjaj", 8 resolves ninjaj1 through ninjaj8.
	 */
	private Bitmap[] loadFrames(Context context, String baseFileName,
			int frameCount) {
		Bitmap[] frames = new Bitmap[frameCount];
		for (int i = 0; i < frameCount; i++) {
			String fileName = "drawable/" + baseFileName + (i + 1);
			// The "drawable/" prefix supplies the resource type, which is why the type argument
			// can be null; getIdentifier returns 0 when no resource has that name.
			int id = context.getResources().getIdentifier(fileName, null,
					context.getPackageName());
			frames[i] = BitmapFactory.decodeResource(context.getResources(), id);
		}

		return frames;
	}

	/**
	 * Returns new bitmaps of the same size and order as the input. preScale(-1, 1) negates x,
	 * giving a left-right mirror image of each frame.
	 */
	private Bitmap[] mirrorFrames(Bitmap[] frames) {
		Bitmap[] mirroredFrames = new Bitmap[frames.length];
		Matrix mirror = new Matrix();
		mirror.preScale(-1, 1);
		for (int i = 0; i < frames.length; i++) {
			mirroredFrames[i] = Bitmap

					.createBitmap(frames[i], 0, 0, frames[i]

					.getWidth(), frames[i]

					.getHeight(), mirror, false);
		}

		return mirroredFrames;
	}

	/**
	 * The steps must run in this order: decode, then scale, then store. The map receives whichever
	 * bitmap each variable holds at put time, so scaling after the put calls would leave unscaled
	 * images cached.
	 */
	private void loadBitmaps(Context context) {
		// Primarily buttons and general images (bg etc)
		Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.background);
		Bitmap playButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.play);
		Bitmap stopButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.stop);
		Bitmap undoButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.undo);
		Bitmap deleteButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.delete);
		Bitmap moveButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.move);
		Bitmap jumpButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.jump);
		// The jump-star, attack and jump-point entries all decode R.drawable.attack. Each decode
		// is a separate bitmap, later scaled to a different size: 65 times the factor, 200 and
		// 120.
		Bitmap jumpStarButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.attack);
		Bitmap howtoplayButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.help);
		Bitmap hintpointButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.hintpoint);
		Bitmap hinttouchButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.hinttouch);
		Bitmap saveButtonBitmap = BitmapFactory
				.decodeResource(context.getResources(), R.drawable.save);
		Bitmap backwardButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.backward);
		Bitmap forwardButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.forward);
		Bitmap startButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.start);
		Bitmap platformButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.platform);
		Bitmap ladderButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.ladder);
		Bitmap pirateButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.pirate);
		Bitmap diamondButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.diamondbutton);
		Bitmap groundstarButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.groundstarbutton);
		Bitmap blockButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.block);
		Bitmap trashButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.trash);
		Bitmap textButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.button);
		Bitmap attackButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.attack);
		Bitmap jumpPointButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.attack);
		Bitmap movePointButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.move);
		Bitmap jumpTouchButtonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.jump);
		Bitmap diamondStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.diamond);
		Bitmap finishStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.middle);
		Bitmap beginStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.start);
		Bitmap ladderStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.ladder);
		Bitmap ninjaStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.ninja);
		Bitmap pirateStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.pirate);
		Bitmap platformStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.platform);
		Bitmap starStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.star);
		Bitmap groundstarStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.groundstar);
		Bitmap ropeStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.rope);
		Bitmap blockStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.block);
		Bitmap pulleyStickerBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.pulley);

		// Animation Bitmaps
		Bitmap[] diamondBitmaps = loadFrames(context, "diamond", 4);

		Bitmap[] ninjarBitmaps =

		loadFrames(context, "ninjar", 12);

		// The mirrored run must be built after its source frames are loaded, and it has the same
		// frame count: 12 here, and 8 for ninjaj.
		Bitmap[] ninjarFlippedBitmaps = mirrorFrames(ninjarBitmaps);

		Bitmap[] ninjajBitmaps =

		loadFrames(context, "ninjaj", 8);

		Bitmap[] ninjajFlippedBitmaps = mirrorFrames(ninjajBitmaps);
		Bitmap[] ninjacBitmaps =

		loadFrames(context, "ninjac", 4);

		// Scale down bitmaps
		// Correctly scaling buttons and images
		float scaleFactor = UiUtils.getScaleFactor(context);
		// Buttons become 65 by 65 times the factor and hint icons 100 by 100; e.g. a factor of 2
		// gives 130-pixel buttons and 200-pixel hints.
		double buttonWidth = 65.0f * scaleFactor;
		double buttonHeight = 65.0f * scaleFactor;
		double hintwidth = 100.0f * scaleFactor;
		double hintheight = 100.0f * scaleFactor;
		saveButtonBitmap =

		scaleBitmap(saveButtonBitmap, buttonWidth, buttonHeight);

		forwardButtonBitmap =

		scaleBitmap(forwardButtonBitmap, buttonWidth, buttonHeight);

		backwardButtonBitmap =

		scaleBitmap(backwardButtonBitmap, buttonWidth, buttonHeight);

		startButtonBitmap =

		scaleBitmap(startButtonBitmap, buttonWidth, buttonHeight);

		platformButtonBitmap =

		scaleBitmap(platformButtonBitmap, buttonWidth, buttonHeight);

		ladderButtonBitmap =

		scaleBitmap(ladderButtonBitmap, buttonWidth, buttonHeight);

		pirateButtonBitmap =

		scaleBitmap(pirateButtonBitmap, buttonWidth, buttonHeight);

		diamondButtonBitmap =

		scaleBitmap(diamondButtonBitmap, buttonWidth, buttonHeight);

		groundstarButtonBitmap =

		scaleBitmap(groundstarButtonBitmap, buttonWidth, buttonHeight);

		blockButtonBitmap =

		scaleBitmap(blockButtonBitmap, buttonWidth, buttonHeight);

		trashButtonBitmap =

		scaleBitmap(trashButtonBitmap, buttonWidth, buttonHeight);

		playButtonBitmap = scaleBitmap(playButtonBitmap, buttonWidth, buttonHeight);
		stopButtonBitmap = scaleBitmap(stopButtonBitmap, buttonWidth, buttonHeight);
		undoButtonBitmap = scaleBitmap(undoButtonBitmap, buttonWidth, buttonHeight);
		deleteButtonBitmap = scaleBitmap(deleteButtonBitmap, buttonWidth, buttonHeight);
		moveButtonBitmap = scaleBitmap(moveButtonBitmap, buttonWidth, buttonHeight);
		jumpButtonBitmap = scaleBitmap(jumpButtonBitmap, buttonWidth, buttonHeight);
		jumpStarButtonBitmap =

		scaleBitmap(jumpStarButtonBitmap, buttonWidth, buttonHeight);

		howtoplayButtonBitmap =

		scaleBitmap(howtoplayButtonBitmap, buttonWidth, buttonHeight);

		TypedValue typedValue = new TypedValue();
		// The width adds the extra_text_button_width value to a base of 193 before scaling, and
		// the height is a fixed 63. For example, an extra of 7 at factor 1 gives a 200 × 63
		// bitmap. Passing true resolves references, and getFloat reads the value as a plain float.
		context.getResources().getValue(R.dimen.extra_text_button_width, typedValue, true);
		textButtonBitmap =

		scaleBitmap(textButtonBitmap, (typedValue.getFloat() + 193.0f) * scaleFactor,
				63.0f * scaleFactor);

		hintpointButtonBitmap =

		scaleBitmap(hintpointButtonBitmap, hintwidth, hintheight);

		hinttouchButtonBitmap =

		scaleBitmap(hinttouchButtonBitmap, hintwidth, hintheight);

		// The touch, point and these sticker entries use fixed pixel sizes that ignore
		// scaleFactor, so they stay 200 or 120 pixels on every screen.
		finishStickerBitmap =

		scaleBitmap(finishStickerBitmap, 200.0, 200.0);

		beginStickerBitmap =

		scaleBitmap(beginStickerBitmap, 200.0, 200.0);

		jumpTouchButtonBitmap = scaleBitmap(jumpTouchButtonBitmap, 200.0, 200.0);

		movePointButtonBitmap = scaleBitmap(movePointButtonBitmap, 200.0, 200.0);

		attackButtonBitmap = scaleBitmap(attackButtonBitmap, 200.0, 200.0);

		jumpPointButtonBitmap = scaleBitmap(jumpPointButtonBitmap, 120.0, 120.0);

		// Single images fill keys 0 to 38 with no gaps. The keys do not follow declaration order
		// (22 is the text button, 28 the diamond sticker), so callers must use these exact
		// numbers.
		bitmaps = new SparseArray<Bitmap>();
		bitmaps.put(0,

		bgBitmap);

		bitmaps.put(1,

		playButtonBitmap);

		bitmaps.put(2,

		stopButtonBitmap);

		bitmaps.put(3,

		undoButtonBitmap);

		bitmaps.put(4,

		deleteButtonBitmap);

		bitmaps.put(5,

		moveButtonBitmap);

		bitmaps.put(6,

		jumpButtonBitmap);

		bitmaps.put(7,

		jumpStarButtonBitmap);

		bitmaps.put(8,

		howtoplayButtonBitmap);

		bitmaps.put(22,

		textButtonBitmap);

		bitmaps.put(9,

		hintpointButtonBitmap);

		bitmaps.put(10,

		hinttouchButtonBitmap);

		bitmaps.put(11,

		saveButtonBitmap);

		bitmaps.put(13,

		backwardButtonBitmap);

		bitmaps.put(12,

		forwardButtonBitmap);

		bitmaps.put(14,

		startButtonBitmap);

		bitmaps.put(15,

		platformButtonBitmap);

		bitmaps.put(16,

		ladderButtonBitmap);

		bitmaps.put(17,

		pirateButtonBitmap);

		bitmaps.put(18,

		diamondButtonBitmap);

		bitmaps.put(19,

		groundstarButtonBitmap);

		bitmaps.put(20,

		blockButtonBitmap);

		bitmaps.put(21,

		trashButtonBitmap);

		bitmaps.put(23, attackButtonBitmap);
		bitmaps.put(24, jumpPointButtonBitmap);
		bitmaps.put(25, movePointButtonBitmap);
		bitmaps.put(26, jumpTouchButtonBitmap);
		bitmaps.put(27, finishStickerBitmap);

		bitmaps.put(29,

		beginStickerBitmap);

		// The background and the ladder, ninja, pirate, platform, star, groundstar, rope, block,
		// pulley and diamond stickers are stored at their decoded size, unscaled.
		bitmaps.put(30,

		ladderStickerBitmap);

		bitmaps.put(31,

		ninjaStickerBitmap);

		bitmaps.put(32,

		pirateStickerBitmap);

		bitmaps.put(33,

		platformStickerBitmap);

		bitmaps.put(34,

		starStickerBitmap);

		bitmaps.put(35,

		groundstarStickerBitmap);

		bitmaps.put(36,

		ropeStickerBitmap);

		bitmaps.put(37,

		blockStickerBitmap);

		bitmaps.put(28,

		diamondStickerBitmap);

		bitmaps.put(38,

		pulleyStickerBitmap);

		// Build frame map and populate bitmaps
		// Each animation is keyed by the index of its first frame
		frameCounts = new SparseIntArray();
		// Example: the ninjar run starts at 43 with 12 frames, so it fills keys 43 to 54 and the
		// flipped run begins at 55. Changing any count means shifting every later start key.
		frameCounts.put(39,

		diamondBitmaps.length);

		frameCounts.put(43,

		ninjarBitmaps.length);

		frameCounts.put(55,

		ninjarFlippedBitmaps.length);

		frameCounts.put(67,

		ninjajBitmaps.length);

		frameCounts.put(75,

		ninjajFlippedBitmaps.length);

		frameCounts.put(83,

		ninjacBitmaps.length);

		// Add bitmaps as arrays (individual frames)
		for (int i = 0; i < diamondBitmaps.length; i++) {
			// Frame i of a run is stored at start + i, matching the start keys recorded in
			// frameCounts.
			bitmaps.put(i + 39,

			diamondBitmaps[i]);

		}

		for (int i = 0; i < ninjarBitmaps.length; i++) {
			bitmaps.put(i + 43,

			ninjarBitmaps[i]);

		}

		for (int i = 0; i < ninjarFlippedBitmaps.length; i++) {
			bitmaps.put(i + 55,

			ninjarFlippedBitmaps[i]);

		}

		for (int i = 0; i < ninjajBitmaps.length; i++) {
			bitmaps.put(i + 67,

			ninjajBitmaps[i]);

		}

		for (int i = 0; i < ninjajFlippedBitmaps.length; i++) {
			bitmaps.put(i + 75,

			ninjajFlippedBitmaps[i]);

		}

		for (int i = 0; i < ninjacBitmaps.length; i++) {
			bitmaps.put(i + 83,

			ninjacBitmaps[i]);

		}

	}

	/**
	 * Returns null for a key that was never stored, as SparseArray.get does.
	 */
	public Bitmap getBitmap(int bitmapIndex) {
		return bitmaps.get(bitmapIndex);
	}

	/**
	 * Returns 0 for any key that does not start a run, including single-image keys, because
	 * SparseIntArray.get defaults to 0.
	 */
	public int getFrameCount(int bitmapIndex) {
		return frameCounts.get(bitmapIndex);
	}

}
