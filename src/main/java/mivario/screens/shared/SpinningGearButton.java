/*
 * Menu button made of an endlessly spinning gear background with either a centred text label or a
 * centred image on top. The private constructor builds all three children and picks the large or
 * secondary gear region; the public constructors pass null for whichever content is unused, which
 * hides that child. The setText overloads swap content later and re-call setSize with the current
 * size only to re-centre it, because the overridden setSize is where centring happens.
 */
package mivario.screens.shared;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import galmetia.GroupExt;
import galmetia.LabelExt;
import galmetia.SpriteActor;
import galmetia.resources.TextureRegionExt;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

import mivario.App;

public final class SpinningGearButton extends GroupExt {
//region Fields
    private final SpriteActor gear          = new SpriteActor();
    private final SpriteActor imageText     = new SpriteActor();
    private final LabelExt labelText;
//endregion

    private SpinningGearButton(App app, TextureRegionExt imageTextRegion, String text, boolean large)
    {
        setTransform(false);

        // A null text still gets an empty label, so labelText is never null and setText(String)
        // can reuse it later.
        this.labelText = new LabelExt(text != null ? text : "", new Label.LabelStyle(app.assets().bigFont, new Color(1, 1, 1, 1)));
        labelText.setAlignment(Align.center, Align.center);
        labelText.pack();

        gear.setRegion(large ? app.assets().mainButtonBackgroundRegion : app.assets().secondaryButtonBackgroundRegion);
        imageText.setRegion(imageTextRegion);
        labelText.setVisible(text != null);
        imageText.setVisible(imageTextRegion != null);
        addActor(gear);
        addActor(imageText);
        addActor(labelText);
        setSize(gear.getWidth(), gear.getHeight());
        // The group takes the gear's size, so the gear's centre is the group's centre and the gear
        // spins in place.
        gear.setOrigin(getWidth() / 2, getHeight() / 2);

        // A negative angle turns clockwise, one full turn every 4 seconds, repeated forever.
        gear.addStep(Steps.repeat(ActorSteps.rotateBy(-360, 4)));
    }

    public SpinningGearButton(App app, String text, boolean large)
    {
        this(app, null, text, large);
    }

    public SpinningGearButton(App app, TextureRegionExt imageTextRegion, boolean large)
    {
        this(app, imageTextRegion, null, large);
    }

    public void setText(TextureRegionExt region)
    {
        labelText.setVisible(false);
        imageText.setVisible(true);
        imageText.setRegion(region);
        setSize(getWidth(), getHeight());
    }

    public void setText(String text)
    {
        labelText.setVisible(true);
        imageText.setVisible(false);
        labelText.setText(text);
        labelText.pack();
        setSize(getWidth(), getHeight());
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);

        labelText.setPosition(
            width / 2 - labelText.getWidth() / 2,
            height / 2 - labelText.getHeight() / 2
        );

        imageText.setPosition(
                width / 2 - imageText.getWidth() / 2,
                height / 2 - imageText.getHeight() / 2
        );
    }
}
