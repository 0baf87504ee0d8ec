/*
 * Plays a list of Step actions on its own PathManager and TrailManager and draws both. init
 * creates those managers and resets the cursor and countdown, so it must run before advance or
 * render. Step type 0 or 1 drags from the path view's last point to the step's point and inserts a
 * node with the direction flag off or on. Type 2 begins a trail effect at the point, and type 3
 * drags the trail target there. Once the list is used up, advance keeps returning true through a
 * 160-frame hold before returning false.
 */
package sybebex.d.script;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Collections;
import java.util.List;

import sybebex.draw.PathManager;
import sybebex.buttons.Sprite;
import sybebex.trail.TrailManager;

public class Script {
    private static final List emptyShapes = Collections.EMPTY_LIST;
    private static final List emptyLabels = Collections.EMPTY_LIST;
    private PathManager view;
    private TrailManager helper;
    private final List steps;
    private int frameCounter;
    private int stepIndex;
    private boolean paused;

    public Script(List steps) {
        this.steps = steps;
    }

    private void updateCursor(int targetX, int targetY) {
        // The aim uses the target's position read before dragTarget moves it to the step's point;
        // touch state is cleared afterwards.
        helper.updateAim((int) helper.getCurrentTarget().getX(), (int) helper.getCurrentTarget().getY());
        helper.dragTarget(targetX, targetY);
        helper.clearTouch();
    }

    private void showEffect(int targetX, int targetY, Context context) {
        helper.begin(targetX, targetY, context);
    }

    private void drawStep(int targetX, int targetY, boolean addDirection) {
        view.beginDrag((int) view.lastPoint().getX(), (int) view.lastPoint().getY(), addDirection);
        view.moveSelected(targetX, targetY, emptyShapes, emptyLabels);
        view.insertNode(addDirection);
    }

    public void render(Canvas canvas) {
        view.draw(canvas);
        view.drawMarkers(canvas);
        helper.draw(canvas);
    }

    public void init(Sprite player, Context context) {
        view = new PathManager(player, context);
        helper = new TrailManager();
        stepIndex = 0;
        frameCounter = 80;
        paused = false;
    }

    // Plays one step every 80 frames; after the last one holds for 160 frames, then returns false.
    public boolean advance(float frac, Context context) {
        // A step runs only on a call that finds the counter already at 0, so after init the first
        // step fires on the 81st call.
        if (frameCounter > 0) {
            --frameCounter;
        } else {
            frameCounter = 80;
            if (steps.size() > stepIndex) {
                Step step = (Step) steps.get(stepIndex);
                // A type matching no case does nothing, but the step still uses up its 80-frame
                // slot and the index still advances.
                switch (step.getType()) {
                    case 0:
                        drawStep((int) step.xAt(frac), (int) step.yAt(frac), false);
                        break;
                    case 1:
                        drawStep((int) step.xAt(frac), (int) step.yAt(frac), true);
                        break;
                    case 2:
                        showEffect((int) step.xAt(frac), (int) step.yAt(frac), context);
                        break;
                    case 3:
                        updateCursor((int) step.xAt(frac), (int) step.yAt(frac));
                }
            } else {
                if (paused) {
                    return false;
                }

                frameCounter = 160;
                paused = true;
            }

            stepIndex++;
        }

        return true;
    }
}
