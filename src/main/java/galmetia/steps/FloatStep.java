package galmetia.steps;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/** Goes from one value to another over a duration, telling the listener each frame, the last value included. */
public class FloatStep extends Step {

	public interface Listener {
		void onChange(FloatStep floatStep, float value);
	}

	FloatStep(final float from, final float to, float duration, Interpolation interpolation, final Listener listener) {
		super(null);
		action = new TemporalAction(duration, interpolation) {
			@Override
			protected void update(float percent) {
				listener.onChange(FloatStep.this, from + (to - from) * percent);
			}
		};
	}

}
