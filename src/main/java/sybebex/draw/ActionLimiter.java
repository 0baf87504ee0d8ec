/*
 * Fallback handler once all paths are replayed: each call applies a fall, a step or a stop to the
 * walker, and it reports false once its counter passes 100.
 */
package sybebex.draw;

import sybebex.buttons.Walker;

class ActionLimiter {
	
	private int count;
	
	public ActionLimiter(){
		reset();
	}
	
	public void reset(){
		count = 0;
	}
	
	public boolean apply(Walker object, boolean shouldStop, boolean shouldFall){
		if(shouldFall){
			object.fallBy(object.getFallSpeed());
			object.fixTarget();
		}else if(!shouldStop){
			object.countStep();
		}else{
			object.setType(84);
		}
		// Calls 1 to 101 return true; the 102nd still acts but returns false.
		if( count > 100 ) return false;
		else ++count;
		return true;
	}
	
}
