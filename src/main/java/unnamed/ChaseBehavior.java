/*
 * ChaseBehavior walks a Fighter toward the horizontal centre of its owner and switches it to
 * attackState once the two centres are within 30 pixels.
 */
package unnamed;

public final class ChaseBehavior implements Holder {
	private Fighter owner;

	public ChaseBehavior(Fighter owner) {
		this.owner = owner;
	}

	public final void apply(Actor actor) {
		Fighter self = (Fighter) actor;

		int ownX = owner.getX() + (owner.getWidth() >> 1);
		int actorX = actor.getX() + (actor.getWidth() >> 1);

		// Example: actor centre 100 and owner centre 140 give 130 < 140, so it advances; with an
		// owner centre of 120 neither test holds and it attacks.
		if (actorX + 30 < ownX) {
			self.advance();
		} else if (actorX - 30 > ownX) {
			self.retreat();
		} else {
			self.setState(Fighter.attackState);
		}
	}

	public final int priority() {
		return 0;
	}
}
