/*
 * Action state for a fighter that is also a FishSprite. It plays the action animation and switches
 * to attack once the animation reaches its target, but it still runs the frame checks in that same
 * update. On the first tick of certain frames it sends the listener an action point or, near the
 * end, a done event carrying chargeCount.
 */
package unnamed;

import com.dralafen.Config;

public final class MoveState implements Registry {

	
	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.ACTION_ANIM);
		fighter.blocking = false;
		fighter.grounded = false;
	}

	
	public final void update(Fighter fighter) {
		boolean done = fighter.isAtTarget(Config.ACTION_ANIM);
		if (done) {
			fighter.setState(Fighter.attackState);
		}
		
		// Precondition: the fighter must be a FishSprite, or this cast throws ClassCastException.
		FishSprite fish = (FishSprite)fighter;
		
		boolean ink = false;
		boolean shoot = false;
		boolean lastFrame = false;
		
		// Checking frameTicks == 1 makes each event fire on only one update while that frame is
		// shown. Frame ids 11 and 12 mark the two action points.
		if (fish.animation.frames[fish.animation.frameIndex] == 11 
			&& fish.animation.frameTicks == 1) {
			ink = true;
		}
		
		if (fish.animation.frames[fish.animation.frameIndex] == 12 
			&& fish.animation.frameTicks == 1) {
			shoot = true;
		}
		
		// frames.length - 2 is the second-to-last entry; for example, a 10-entry sequence signals
		// done at index 8.
		if (fish.animation.frameIndex == fish.animation.frames.length - 2
			&& fish.animation.frameTicks == 1) {
			lastFrame = true;
		}
		
		// The three events are exclusive and checked in this order, so a frame that matches more
		// than one sends only the first.
		if (ink) {
			if (fish.listener != null) {
				fighter.listener.onEvent(Config.ACTION_POINT_EVENT, 
						new Point(128, -15), fighter);				
			}
		} else if (shoot) {
			if (fish.listener != null) {
				fighter.listener.onEvent(Config.ACTION_POINT_EVENT, 
						new Point(74, -12), fighter);				
			}
		} else if (lastFrame) {
			if (fish.listener != null) {
				fish.listener.onEvent(Config.ACTION_DONE_EVENT, 
						new Integer(fish.chargeCount), 
						fighter);
			}
		}
	}

	
	public final boolean isLooping() {
		return false;
	}

	
}
