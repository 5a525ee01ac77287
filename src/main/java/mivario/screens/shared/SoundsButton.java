/*
 * Toggle button that flips the saved sound setting, persists it, applies it to the audio stream
 * and dims itself while sounds are off.
 */
package mivario.screens.shared;

import galmetia.SpriteActor;
import galmetia.TouchListener;

import mivario.App;

public final class SoundsButton extends SpriteActor {
//region Fields
    private final App app;
//endregion

    public SoundsButton(final App app)
    {
        this.app = app;
        setRegion(app.assets().soundButtonRegion);

        addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.userData().setSoundsEnabled(!app.userData().isSoundsEnabled());
                app.userData().save();
                app.assets().audioStream.setEnabled(app.userData().isSoundsEnabled());
                app.assets().clickSound.play();
                SoundsButton.this.update();
            }
        });
    }

    public void update()
    {
        // Alpha is full when sounds are on and 0.7 when off; the constructor does not call this,
        // so the alpha stays at its default until update runs or the button is touched.
        getColor().a = app.userData().isSoundsEnabled() ? 1f : 0.7f;
    }
}
