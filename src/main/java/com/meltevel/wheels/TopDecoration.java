/*
 * Draws the top bar with a back button and an optional jewel counter whose icon changes with the
 * user's gem count. All layout happens in setSize, which updateContent calls again after the label
 * text or icon changes.
 */
package com.meltevel.wheels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.TouchListener;

public final class TopDecoration extends Group {

    public interface BackListener {
        void onClick();
    }

    private final SpriteActor background = new SpriteActor();
    private final SpriteActor backButton = new SpriteActor();
    private final SpriteActor jewelsIcon = new SpriteActor();
    private final Label jewelsAmount;
    private final App app;

    /**
     * With hasJewelsCounter false, the icon and amount stay in the group but hidden. The group
     * takes the background region's size.
     */
    public TopDecoration(final App app, boolean hasJewelsCounter, final BackListener listener) {
        this.app = app;

        background.setRegion(app.assets.uiTop);
        backButton.setRegion(app.assets.uiBackIcon);

        jewelsIcon.setRegion(app.assets.uiJewel1Button);
        jewelsIcon.setSizeScale(0.5f);
        Label.LabelStyle labelStyle = new Label.LabelStyle(app.assets.font, new Color(1f, 1f, 1f, 1f));
        jewelsAmount = new Label("0", labelStyle);

        addActor(background);
        addActor(backButton);
        addActor(jewelsIcon);
        addActor(jewelsAmount);

        if(!hasJewelsCounter){
            jewelsIcon.setVisible(false);
            jewelsAmount.setVisible(false);
        }

        setSize(background.getWidth(), background.getHeight());

        backButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.playClickSound();
                listener.onClick();
            }
        });
    }

    public void updateContent(){
        // Gems are read three times here, so a count that changes between calls could show one
        // tier's text with another's icon.
        jewelsAmount.setText("" + app.userData.getGems());
        jewelsAmount.pack();
        // Picks the icon tier: 1000 or more uses the third icon, 500 to 999 the second, below 500
        // the first. For example, 750 gems gives the second icon.
        if(app.userData.getGems() >= 1000) {
            jewelsIcon.setRegion(app.assets.uiJewel3Button);
        } else if(app.userData.getGems() >= 500){
            jewelsIcon.setRegion(app.assets.uiJewel2Button);
        } else {
            jewelsIcon.setRegion(app.assets.uiJewel1Button);
        }
        // Re-applies the current size only to rerun the layout in setSize. The packed label and
        // new icon may have changed size.
        setSize(getWidth(), getHeight());
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        background.setSize(width, height);
        // The back button is centered at 35% of the width and sits a quarter of the bar's height
        // up. The jewel icon is centered at 90% of the width, three wSpace below the top, and the
        // amount is centered just under it.
        backButton.setPosition(0.35f * width - backButton.getWidth() / 2f, background.getHeight() * 0.25f);
        jewelsIcon.setPosition(0.9f * width - jewelsIcon.getWidth() / 2f, height - jewelsIcon.getHeight() - app.wSpace * 3f);
        jewelsAmount.setPosition(jewelsIcon.getX() + jewelsIcon.getWidth() / 2f - jewelsAmount.getWidth() / 2f, jewelsIcon.getY() - jewelsAmount.getHeight());
    }
}
