/*
 * One marker in a PathManager's chain, holding its sprite, a state code and the path that starts
 * at it. attachPath and finish switch the state and swap the sprite's type, and drawNode reads the
 * holder's selection and paints.
 */
package sybebex.draw;

import android.graphics.Canvas;

import sybebex.buttons.Sprite;

//Node type: 0 first node, 1 junction, 2 has a path attached, 3 finished
class Node {
	final PathManager holder;
	int type;
	final Sprite point;
	Polyline path;
	
	Node(PathManager holder, Sprite sprite, int type){
		this.holder = holder;
		this.point = sprite;
		this.type = type;
		path = null;
	}
	
	void drawPath(Canvas canvas){
		if(path != null) path.draw(canvas);
	}
	
	/**
	 * A grey circle of radius 140 marks the holder's current selection; unfinished nodes get their
	 * list position as a label centred on the sprite.
	 */
	final void drawNode(Canvas canvas, int position){
		if( this == holder.selected ){
			canvas.drawCircle((int)holder.selected.point.getX(),
					(int)holder.selected.point.getY(), 140, holder.circlePaint);
		}
		point.draw(canvas);
		if( !isFinished() ){
			String text = "" + position;
			canvas.drawText(
					text,
					(int)(point.getX() - holder.textPaint.measureText(text)/2),
					(int)( point.getY() - ((holder.textPaint.descent() + holder.textPaint.ascent()) / 2) ),
					holder.textPaint
				);
		}
	}
	
	void attachPath(Polyline line){
		point.setType(27);
		path = line;
		type = 2;
	}
	
	void finish(boolean parabolic){
		if(parabolic) point.setType(26);
		else point.setType(25);
		// A finished node drops its path, so it no longer replays or draws one.
		path = null;
		type = 3;
	}
	
	final boolean isFinished(){
		return type == 3;
	}
	
	final void refreshStyle(boolean parabolic){
		if( isFinished() ){
			if(parabolic) point.setType(26);
			else point.setType(25);
		}
	}
	
	final boolean hasCurvedPath(){
		return path instanceof ParabolicPath;
	}

}
