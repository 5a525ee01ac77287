/*
 * Overlay shown over the game while it is paused, with a title, a continue button, a sounds button
 * and a top bar with a back control. Continuing fades the overlay out, then clears the overlay
 * screens and resumes the game screen. Going back stops the game music, clears the overlays and
 * switches to the menu. onShow can fade the overlay in, and setSize places all four actors
 * relative to one another, so the actors need their sizes before it runs.
 */
package mivario.screens;

import com.badlogic.gdx.math.Interpolation;

import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

import mivario.App;
import mivario.screens.shared.SoundsButton;
import mivario.screens.shared.SpinningGearButton;
import mivario.screens.shared.TopDecoration;

public final class PauseScreen extends BaseScreen {

    /**
     * Field initializers can use app because they run after super(app) has returned. The back
     * action hands its work to hide, so the music stop and the switch to MenuScreen happen in
     * hide's callback.
     */
    private final TopDecoration topDecoration = new TopDecoration(app, true, new TopDecoration.BackListener() {
        @Override
        public void onClick() {
            hide(new Runnable() {
                @Override
                public void run() {
                    app.assets().gameMusic.stop();
                    app.screenManager().clearOverlayScreens().changeTo(MenuScreen.class);
                }
            });
        }
    });

    private final SpinningGearButton continueButton = new SpinningGearButton(app, app.assets().continueLabelRegion, true);
    private final SpriteActor title = new SpriteActor();
    private final SoundsButton soundsButton = new SoundsButton(app);

    public PauseScreen(final App app) {
        super(app);

        title.setRegion(app.assets().pausedLabelRegion);

        addActor(title);
        addActor(topDecoration);
        addActor(continueButton);
        addActor(soundsButton);

        continueButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().clickSound.play();
                // Cancels a fade-in that onShow may still be running, so the fade-out starts from
                // the current alpha instead of competing with it.
                clearActions();
                addStep(Steps.sequence(ActorSteps.alphaTo(0f, 0.3f, Interpolation.circleOut), Steps.run(new Runnable() {
                    @Override
                    public void run() {
                        app.screenManager().clearOverlayScreens();
                        app.getGameScreen().resume();
                    }
                })));
            }
        });
    }

    @Override
    public void onShow(Object data) {
        // data must be a non-null Boolean, because unboxing null throws NullPointerException.
        boolean animate = (Boolean) data;

        clearActions();

        if (animate) {
            getColor().a = 0;
            addStep(ActorSteps.alphaTo(1f, 0.3f, Interpolation.circleOut));
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        topDecoration.setSize(width, topDecoration.getHeight());
        topDecoration.setY(height - topDecoration.getHeight());

        continueButton.setPosition(width / 2 - continueButton.getWidth() / 2, height / 2 - continueButton.getHeight() / 2);

        // Centers the sounds button halfway between the screen bottom and the continue button's
        // bottom edge. For example, a continue y of 400 and a button height of 60 give a y of
        // 400/2 - 30 = 170.
        soundsButton.setPosition(width / 2 - soundsButton.getWidth() / 2, continueButton.getY() / 2 - soundsButton.getHeight() / 2);

        // Centers the title vertically in the gap between the continue button's top and the bottom
        // of the top decoration.
        title.setPosition(width / 2 - title.getWidth() / 2,
                continueButton.getTop() + (topDecoration.getY() - continueButton.getTop()) / 2 - title.getHeight() / 2);
    }
}
