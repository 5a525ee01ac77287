/*
 * Registers two screens on a 480x800 stage and checks what ScreenManager puts on the stage.
 * Registering sizes a screen to the stage. An overlay sits above the current screen until cleared.
 * Changing to the screen already shown calls its onShow again.
 */
package galmetia;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.Test;

public class ScreenManagerTest {

	/**
	 * Static, so both screen classes append to it; the test assumes it starts empty.
	 */
	private static final StringBuilder log = new StringBuilder();

	public static class Game extends ScreenManager.Screen {
		@Override
		protected void onShow(Object data) {
			log.append("game ");
		}
	}

	public static class Pause extends ScreenManager.Screen {
		@Override
		protected void onShow(Object data) {
			log.append("pause " + data + " ");
		}
	}

	@Test
	public void overlaysStayAboveTheScreenUntilClearedAndChangingToTheScreenShownShowsItAgain() {
		Headless.start();
		Stage stage = new Stage(new ScreenViewport());
		stage.getViewport().update(480, 800, true);
		ScreenManager screens = new ScreenManager(stage);
		Game game = new Game();
		Pause pause = new Pause();
		screens.registerScreen(game);
		screens.registerScreen(pause);
		assertEquals(480, game.getWidth(), 0);

		screens.changeTo(Game.class);
		screens.addOverlayScreen(Pause.class, true);
		assertEquals(2, stage.getActors().size);
		assertEquals(pause, stage.getActors().peek());

		screens.clearOverlayScreens().changeTo(Game.class);
		assertEquals(1, stage.getActors().size);
		// Pause's onShow got true, the value passed with addOverlayScreen, and Game's onShow ran a
		// second time.
		assertEquals("game pause true game ", log.toString());

		screens.addOverlayScreen(Pause.class, false);
		screens.changeTo(Game.class);
		assertEquals(1, stage.getActors().size);
	}

}
