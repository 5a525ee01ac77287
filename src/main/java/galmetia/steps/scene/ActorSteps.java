/*
 * Builds Step objects, each wrapping one scene2d action. The timed ones go through timed, which
 * sets the duration and interpolation on a TemporalAction. visible, touchable and remove wrap
 * actions that take effect at once. Alpha, color, size, scale, position and rotation use the
 * library's own actions. xTo, yTo and heightTo use ValueTo, which changes a single property
 * through a getter and setter pair. Every call makes a new action, so no two Steps share one.
 */
package galmetia.steps.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.actions.TouchableAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;

import galmetia.steps.Step;

/**
 * Steps that change the actor they run on, or the one given. A step that goes to a value reads
 * where it starts from when it starts.
 */
public final class ActorSteps {

	public static Step alphaTo(float alpha, float duration) {
		return alphaTo(alpha, duration, null);
	}

	public static Step alphaTo(float alpha, float duration, Interpolation interpolation) {
		AlphaAction action = new AlphaAction();
		action.setAlpha(alpha);
		return timed(action, duration, interpolation);
	}

	public static Step colorTo(Color color, float duration) {
		return colorTo(color, duration, null);
	}

	public static Step colorTo(Color color, float duration, Interpolation interpolation) {
		ColorAction action = new ColorAction();
		action.setEndColor(color);
		return timed(action, duration, interpolation);
	}

	/** Through the actor's setSize, so a group lays out its children. */
	public static Step sizeTo(float width, float height, float duration) {
		return sizeTo(width, height, duration, null);
	}

	public static Step sizeTo(float width, float height, float duration, Interpolation interpolation) {
		SizeToAction action = new SizeToAction();
		action.setSize(width, height);
		return timed(action, duration, interpolation);
	}

	public static Step scaleTo(float scaleX, float scaleY, float duration, Interpolation interpolation) {
		ScaleToAction action = new ScaleToAction();
		action.setScale(scaleX, scaleY);
		return timed(action, duration, interpolation);
	}

	/**
	 * Sets both coordinates; to change only one and leave the other alone, use xTo or yTo.
	 */
	public static Step moveTo(float x, float y, float duration, Interpolation interpolation) {
		MoveToAction action = new MoveToAction();
		action.setPosition(x, y);
		return timed(action, duration, interpolation);
	}

	/**
	 * Relative: each run adds the amount to wherever the actor is then, so a repeated moveBy(1, 0,
	 * 1) moves x to 1, 2, 3 and so on.
	 */
	public static Step moveBy(float amountX, float amountY, float duration) {
		return moveBy(amountX, amountY, duration, null);
	}

	public static Step moveBy(float amountX, float amountY, float duration, Interpolation interpolation) {
		MoveByAction action = new MoveByAction();
		action.setAmount(amountX, amountY);
		return timed(action, duration, interpolation);
	}

	/**
	 * Changes only x through ValueTo, so the y position is left as it is.
	 */
	public static Step xTo(float x, float duration) {
		return timed(new ValueTo(x) {
			@Override
			float get(Actor actor) {
				return actor.getX();
			}

			@Override
			void set(Actor actor, float value) {
				actor.setX(value);
			}
		}, duration, null);
	}

	public static Step yTo(float y, float duration, Interpolation interpolation) {
		return timed(new ValueTo(y) {
			@Override
			float get(Actor actor) {
				return actor.getY();
			}

			@Override
			void set(Actor actor, float value) {
				actor.setY(value);
			}
		}, duration, interpolation);
	}

	public static Step heightTo(float height, float duration, Interpolation interpolation) {
		return timed(new ValueTo(height) {
			@Override
			float get(Actor actor) {
				return actor.getHeight();
			}

			@Override
			void set(Actor actor, float value) {
				actor.setHeight(value);
			}
		}, duration, interpolation);
	}

	/**
	 * Relative like moveBy, and always linear because no interpolation is given.
	 */
	public static Step rotateBy(float degrees, float duration) {
		RotateByAction action = new RotateByAction();
		action.setAmount(degrees);
		return timed(action, duration, null);
	}

	public static Step visible(boolean visible) {
		return visible(visible, null);
	}

	/** Acts on target instead of the actor the step runs on, unless target is null. */
	public static Step visible(boolean visible, Actor target) {
		VisibleAction action = new VisibleAction();
		action.setVisible(visible);
		action.setTarget(target);
		return new Step(action);
	}

	/**
	 * Takes effect at once with no duration, like visible and remove.
	 */
	public static Step touchable(Touchable touchable) {
		TouchableAction action = new TouchableAction();
		action.setTouchable(touchable);
		return new Step(action);
	}

	/**
	 * Detaches the actor from its parent when the step runs.
	 */
	public static Step remove() {
		return new Step(new RemoveActorAction());
	}

	/**
	 * A null interpolation makes TemporalAction use the elapsed fraction as it is, so the change
	 * is linear. A duration of zero or less finishes on the first act, with percent 1.
	 */
	private static Step timed(TemporalAction action, float duration, Interpolation interpolation) {
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return new Step(action);
	}

	/** Goes from the value the actor has when it starts to the given one. */
	private abstract static class ValueTo extends TemporalAction {

		/**
		 * Fixed when the step is built; only start is read from the actor.
		 */
		private final float end;
		/**
		 * Set again in begin on every run, so a restarted step starts from the actor's value at
		 * that moment.
		 */
		private float start;

		ValueTo(float end) {
			this.end = end;
		}

		abstract float get(Actor actor);

		abstract void set(Actor actor, float value);

		@Override
		protected void begin() {
			// Read here and not in the constructor, so a value set after the step is added but
			// before it starts is still the starting point.
			start = get(target);
		}

		/**
		 * Linear blend on the already-interpolated percent: from start 4 to end 10, percent 0.5
		 * gives 4 + 6 * 0.5 = 7, and percent 1 gives 10.
		 */
		@Override
		protected void update(float percent) {
			set(target, start + (end - start) * percent);
		}

	}

	/**
	 * Only the static factories are used; no instance is made.
	 */
	private ActorSteps() {
	}

}
