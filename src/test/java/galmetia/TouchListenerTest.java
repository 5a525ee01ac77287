/*
 * Checks TouchListener on a button that covers the whole stage. A touch down then up calls touched
 * then clicked. Cancelling touch focus between them still calls touched but not clicked.
 */
package galmetia;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.Test;

public class TouchListenerTest {

	@Test
	public void clickedIsToldOnlyForAClickThatNoDragCancelled() {
		Headless.start();
		Stage stage = new Stage(new ScreenViewport());
		Actor button = new Actor();
		// Covering the stage makes the touches at (10, 10) land on the button.
		button.setSize(stage.getWidth(), stage.getHeight());
		stage.addActor(button);
		final StringBuilder log = new StringBuilder();
		button.addListener(new TouchListener() {
			@Override
			public void touched() {
				log.append("t");
			}

			@Override
			public void clicked() {
				log.append("c");
			}
		});

		stage.touchDown(10, 10, 0, 0);
		stage.touchUp(10, 10, 0, 0);
		assertEquals("tc", log.toString());

		stage.touchDown(10, 10, 0, 0);
		stage.cancelTouchFocus();
		stage.touchUp(10, 10, 0, 0);
		assertEquals("tct", log.toString());
	}

}
