package galmetia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.WindowedMean;

/** General purpose delta time that can be set to be smoothed over n frames. */
public class DeltaTime {

	private final WindowedMean mean;
	private float current, rawDeltaTimeScale;

	public DeltaTime(int smoothing) {

		mean = new WindowedMean(smoothing);

	}

	public void update() {

		// The scale is 0 after construction or reset, so the next frame adds a zero sample.
		float rawDeltaTime = Gdx.graphics.getRawDeltaTime() * rawDeltaTimeScale;
		mean.addValue(rawDeltaTime);
		rawDeltaTimeScale = 1;

		// Until the window is full the raw value is used.
		if (mean.hasEnoughData()) {
			rawDeltaTime = mean.getMean();
		}

		current = rawDeltaTime;
	}

	public float get() {
		return current;
	}

	public void reset() {
		mean.clear();
		current = 0f;
		rawDeltaTimeScale = 0f;
	}

}
