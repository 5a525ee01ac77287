/*
 * Top bar with a back button and an optional gem counter over a background image. The back button
 * plays the click sound and calls the BackListener. update reloads the gem count from user data
 * and swaps the gem icon by that count, then re-runs setSize, where every child is positioned from
 * the current size. When showGems is false, the icon and label are hidden but still laid out.
 */
package mivario.screens.shared;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import galmetia.GroupExt;
import galmetia.LabelExt;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;

import mivario.App;

public final class TopDecoration extends GroupExt {
//region Static members
    public interface BackListener {
        void onClick();
    }
//endregion

//region Fields
    private final App app;

    private final SpriteActor background    = new SpriteActor();
    private final SpriteActor backButton    = new SpriteActor();
    private final SpriteActor gemsIcon      = new SpriteActor();

    private final LabelExt gemsLabel;
//endregion

    public TopDecoration(final App app, final boolean showGems, final BackListener listener)
    {
        this.app = app;
        this.background.setRegion(app.assets().topDecorationRegion);
        this.backButton.setRegion(app.assets().backButtonRegion);
        this.gemsIcon.setRegion(app.assets().gemsButton1Region);
        gemsLabel = new LabelExt("0", new Label.LabelStyle(app.assets().normalFont, new Color(1, 1, 1, 1)));
        // The label's height leaves out the font descent, so its placement under the icon is based
        // on that shorter height.
        gemsLabel.setIncludeDescent(false);

        // The icon is drawn at half its region size, and setSize positions it using that scaled
        // size.
        gemsIcon.setSizeScale(0.5f);

        if (!showGems)
        {
            gemsIcon.setVisible(false);
            gemsLabel.setVisible(false);
        }

        backButton.addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.assets().clickSound.play();
                listener.onClick();
            }
        });

        addActor(background);
        addActor(backButton);
        addActor(gemsIcon);
        addActor(gemsLabel);
        setSize(background.getWidth(), background.getHeight());
    }

    public void update()
    {
        gemsLabel.setText(String.valueOf(app.userData().getGems()));
        gemsLabel.pack();

        // Icons are tiered by count: below 500 uses the first region, 500 and up the second, and
        // 1000 and up the third; for example, 750 gems shows the second icon.
        if (app.userData().getGems() >= 10000)
        {
            gemsIcon.setRegion(app.assets().gemsButton3Region);
        }
        else if (app.userData().getGems() >= 1000)
        {
            gemsIcon.setRegion(app.assets().gemsButton3Region);
        }
        else if (app.userData().getGems() >= 500)
        {
            gemsIcon.setRegion(app.assets().gemsButton2Region);
        }
        else
        {
            gemsIcon.setRegion(app.assets().gemsButton1Region);
        }

        // Re-applying the current size re-centres the resized label and the new icon.
        setSize(getWidth(), getHeight());
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        background.setSize(width, height);

        // The back button is centred at 35% of the width, a quarter of the way up; the gem icon is
        // centred at 90% width, Space.width(3) below the top, with the label centred under it.
        backButton.setPosition(0.35f * width - backButton.getWidth() / 2, background.getHeight() * 0.25f);
        gemsIcon.setPosition(0.9f * width - gemsIcon.getWidth() / 2, height - gemsIcon.getHeight() - Space.width(3));
        gemsLabel.setPosition(gemsIcon.getX() + gemsIcon.getWidth() / 2 - gemsLabel.getWidth() / 2, gemsIcon.getY() - gemsLabel.getHeight() - Space.width(1));
    }
}
