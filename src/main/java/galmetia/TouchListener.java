package galmetia;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * touched() is told on touch-down on the actor, clicked() on a completed click: released over the
 * actor and not cancelled, as a scroll drag does.
 */
public class TouchListener extends ClickListener {

	public void touched() {
	}

	public void clicked() {
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (!super.touchDown(event, x, y, pointer, button)) {
			return false;
		}

		touched();
		return true;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		clicked();
	}

}
