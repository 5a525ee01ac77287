package galmetia.steps;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * A step of an actor's behaviour over time. It runs as a libGDX action on the actor it is added
 * to, so clearActions() stops it, and a step reads the actor's values when it starts.
 */
public class Step {

	Action action;

	public Step(Action action) {
		this.action = action;
	}

}
