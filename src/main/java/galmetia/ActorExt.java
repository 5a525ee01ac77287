package galmetia;

import com.badlogic.gdx.scenes.scene2d.Actor;

import galmetia.steps.Step;
import galmetia.steps.Steps;

/** An actor that runs steps. It draws nothing itself. */
public class ActorExt extends Actor {

	public void addStep(Step step) {
		addAction(Steps.action(step));
	}

}
