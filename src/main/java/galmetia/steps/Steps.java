package galmetia.steps;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** Makes steps, and the actions that run them. */
public final class Steps {

	/** Each step starts when the one before it ends. */
	public static Step sequence(Step... steps) {
		SequenceAction sequence = new SequenceAction();

		for (Step step : steps) {
			sequence.addAction(step.action);
		}

		return new Step(sequence);
	}

	/** All steps start together; it ends with the longest. */
	public static Step parallel(Step... steps) {
		ParallelAction parallel = new ParallelAction();

		for (Step step : steps) {
			parallel.addAction(step.action);
		}

		return new Step(parallel);
	}

	public static Step delay(float seconds) {
		return new Step(new DelayAction(seconds));
	}

	/** Waits, then runs the step. */
	public static Step delay(float seconds, Step then) {
		DelayAction delay = new DelayAction(seconds);
		delay.setAction(then.action);
		return new Step(delay);
	}

	public static Step run(Runnable runnable) {
		RunnableAction run = new RunnableAction();
		run.setRunnable(runnable);
		return new Step(run);
	}

	/** Restarts the step each time it ends, forever. */
	public static Step repeat(Step step) {
		RepeatAction repeat = new RepeatAction();
		repeat.setCount(RepeatAction.FOREVER);
		repeat.setAction(step.action);
		return new Step(repeat);
	}

	public static FloatStep _float(float from, float to, float duration, FloatStep.Listener listener) {
		return new FloatStep(from, to, duration, null, listener);
	}

	public static FloatStep _float(float from, float to, float duration, Interpolation interpolation, FloatStep.Listener listener) {
		return new FloatStep(from, to, duration, interpolation, listener);
	}

	/** The action that runs the step on the actor it is added to. */
	public static Action action(Step step) {
		return step.action;
	}

	public static Action action(float delay, Step step) {
		return delay(delay, step).action;
	}

	private Steps() {
	}

}
