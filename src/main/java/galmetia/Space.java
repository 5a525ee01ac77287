package galmetia;

import com.badlogic.gdx.Gdx;

/** Lengths in percent of the screen, in pixels. */
public final class Space {

	public static float width(float percent) {
		return Gdx.graphics.getWidth() * percent / 100f;
	}

	public static float height(float percent) {
		return Gdx.graphics.getHeight() * percent / 100f;
	}

	private Space() {
	}

}
