package galmetia;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Shows one screen on the stage at a time, with overlay screens above it. Screens are registered
 * once, sized to the stage, and reused.
 */
public class ScreenManager {

	public abstract static class Screen extends GroupExt {

		/** Told each time the screen is shown, with the data it is shown with. */
		protected void onShow(Object data) {
		}

	}

	private final Stage stage;
	private final ObjectMap<Class<?>, Screen> screens = new ObjectMap<Class<?>, Screen>();
	private final Array<Screen> overlays = new Array<Screen>();
	private Screen current;

	public ScreenManager(Stage stage) {
		this.stage = stage;
	}

	public void registerScreen(Screen screen) {
		screens.put(screen.getClass(), screen);
		screen.setSize(stage.getWidth(), stage.getHeight());
	}

	/** Drops the screen and overlays shown, and shows that one, again if it is the one shown. */
	public void changeTo(Class<? extends Screen> type) {
		clearOverlayScreens();

		if (current != null) {
			current.remove();
		}

		current = show(type, null);
	}

	/** Shows that screen above the one shown, which stays. */
	public void addOverlayScreen(Class<? extends Screen> type, Object data) {
		overlays.add(show(type, data));
	}

	public ScreenManager clearOverlayScreens() {
		for (Screen overlay : overlays) {
			overlay.remove();
		}

		overlays.clear();
		return this;
	}

	void resize(float width, float height) {
		for (Screen screen : screens.values()) {
			screen.setSize(width, height);
		}
	}

	private Screen show(Class<? extends Screen> type, Object data) {
		Screen screen = screens.get(type);
		stage.addActor(screen);
		screen.onShow(data);
		return screen;
	}

}
