/*
 * Base for the game's screens: a full-size black overlay fades out over half a second when the
 * screen is shown, and hide() fades it back in before running the given action. Achievement
 * unlocks go through here so that the local flag in UserData follows the games service.
 */
package mivario.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;

import galmetia.ScreenManager;
import galmetia.SpriteActor;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

import mivario.App;
import mivario.Config;

public abstract class BaseScreen extends ScreenManager.Screen {

    protected final App app;

    private final SpriteActor overlay;

    public BaseScreen(App app) {
        this.app = app;

        overlay = new SpriteActor();
        overlay.setRegion(app.assets().blockRegion);
        overlay.setColor(Color.BLACK);
    }

    // Fade in from black
    @Override
    protected void onShow(Object data) {
        super.onShow(data);

        overlay.getColor().a = 1f;
        // Clearing first keeps a fade still running from hide() from fighting this one.
        overlay.clearActions();
        overlay.addStep(Steps.sequence(
                ActorSteps.alphaTo(0f, .5f, Interpolation.circleOut),
                ActorSteps.remove()));
        addActor(overlay);
    }

    protected void unlockAchievement (int index) {
        // When not signed in nothing happens, and the local flag stays unset.
        if (app.games.isSignedIn()) {
            app.games.unlockAchievement(Config.AchievementIds[index].toString());
            app.userData().setAchievementUnlocked(index, true);
        }
    }

    // Fade out to black, then run the action
    protected void hide (Runnable action) {
        overlay.getColor().a = 0f;
        overlay.clearActions();
        overlay.addStep(Steps.sequence(
                ActorSteps.alphaTo(1f, .5f, Interpolation.circleOut),
                Steps.run(action),
                ActorSteps.remove()));
        addActor(overlay);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Keeps the overlay covering the whole screen after a resize.
        overlay.setSize(width, height);
    }

}
