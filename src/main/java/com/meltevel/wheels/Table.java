/*
 * Shows a modal panel that animates in from below the screen, lets the user pick one of up to
 * three buttons or close it, and animates out. Callers set content with the chained setters, then
 * call show() or change(); applyContent() copies that content into the child actors, lays them out
 * and clears the pending fields. The table grows and shrinks sideways while act() shifts it to
 * stay centered. The right cog group follows the right edge through setSize. Button taps go to the
 * Listener as 1, 0 or -1, and the close button reports a cancel.
 */
package com.meltevel.wheels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.TextureRegionExt;
import com.meltevel.utils.TouchListener;
import com.meltevel.utils.steps.Steps;
import com.meltevel.utils.steps.scene.ActorSteps;

/**
 * The blocker is made visible on show and hidden at the end of close. Only the content group's
 * touchability is switched, so the buttons ignore taps while they fade.
 */
public final class Table extends Group {

    private final SpriteActor table = new SpriteActor();
    private final SpriteActor closeButton = new SpriteActor();
    private final SpriteActor negativeButton = new SpriteActor();
    private final SpriteActor positiveButton = new SpriteActor();
    private final SpriteActor neutralButton = new SpriteActor();
    private final SpriteActor illustration = new SpriteActor();
    private final Group contentGroup = new Group();
    private final Group leftCogGroup = new Group();
    private final Group rightCogGroup = new Group();
    /**
     * Holds the visible buttons in left-to-right order for layout. Only the first activeButtons
     * entries are current; later slots may hold buttons from an earlier layout.
     */
    private final SpriteActor[] activeButtonContainer = new SpriteActor[3];
    private int activeButtons;
    private final App app;
    private final Actor blocker;
    private final Label textLabel;
    private final float tableWidth;
    private final float tableHeight;
    /**
     * Pending content, read by the next applyContent() and then cleared by reset(). A null region
     * or text hides that element.
     */
    private TextureRegionExt positiveButtonRegion;
    private TextureRegionExt negativeButtonRegion;
    private TextureRegionExt neutralButtonRegion;
    private TextureRegionExt illustrationRegion;
    private String text;
    private boolean closable;
    private Listener listener;

    public interface Listener {

        void onResult(Table table, int result);

        void onCanceled(Table table);
    }

    public Table(final App app, Actor blocker) {
        this.app = app;
        this.blocker = blocker;

        leftCogGroup.setTransform(false);
        rightCogGroup.setTransform(false);
        contentGroup.setTransform(false);
        setTransform(false);

        table.setRegion(app.assets.block);
        table.setColor(Color.BLACK);

        // The label scales with the screen resolution, so text keeps the same proportion to the
        // panel on every device.
        Label.LabelStyle labelStyle = new Label.LabelStyle(app.assets.font, new Color(1f, 1f, 1f, 1f));
        textLabel = new Label("TEXT", labelStyle);
        // centered label and line alignment
        textLabel.setAlignment(Align.center, Align.center);
        textLabel.setFontScale(0.6f * app.resolution.getScale());

        closeButton.setRegion(app.assets.uiTableCloseButton);

        addActor(leftCogGroup);
        addActor(rightCogGroup);
        addActor(table);
        addActor(contentGroup);

        TextureRegionExt cogRegion = app.assets.uiTableCog;
        // The panel is sized in units of one cog, 5 cogs wide and 3.25 cogs tall. The cog groups
        // get the full panel size, so setSize can pin the right group's right edge to the panel's
        // right edge.
        tableWidth = cogRegion.getPrefWidth() * 5;
        tableHeight = cogRegion.getPrefHeight() * 3.25f;
        table.setSize(tableWidth, tableHeight);
        leftCogGroup.setSize(tableWidth, tableHeight);
        rightCogGroup.setSize(tableWidth, tableHeight);

        // Cogs are placed by fractions of the table size, so this must run after table.setSize
        // above. The left and right groups each get five cogs.
        createDecorationCog(0.07f, 0.1f, leftCogGroup);
        createDecorationCog(0.93f, 0.1f, rightCogGroup);
        createDecorationCog(0.93f, 0.9f, rightCogGroup);
        createDecorationCog(0.07f, 0.9f, leftCogGroup);

        createDecorationCog(0.05f, 0.3f, leftCogGroup);
        createDecorationCog(0f, 0.7f, leftCogGroup);
        createDecorationCog(0.02f, 0.5f, leftCogGroup);

        createDecorationCog(0.95f, 0.3f, rightCogGroup);
        createDecorationCog(1f, 0.7f, rightCogGroup);
        createDecorationCog(0.98f, 0.5f, rightCogGroup);

        contentGroup.addActor(closeButton);
        contentGroup.addActor(negativeButton);
        contentGroup.addActor(positiveButton);
        contentGroup.addActor(neutralButton);
        contentGroup.addActor(illustration);
        contentGroup.addActor(textLabel);

        // Pins the close button to the top-right corner, inset from the right by two wSpace.
        closeButton.setPosition(tableWidth - closeButton.getWidth() - app.wSpace * 2f, tableHeight - closeButton.getHeight());

        // The three buttons report fixed result codes: positive 1, neutral 0, negative -1. The
        // close button instead reports onCanceled.
        positiveButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.playClickSound();
                listener.onResult(Table.this, 1);
            }
        });

        neutralButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.playClickSound();
                listener.onResult(Table.this, 0);
            }
        });

        negativeButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.playClickSound();
                listener.onResult(Table.this, -1);
            }
        });

        closeButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.playClickSound();
                listener.onCanceled(Table.this);
            }
        });

        setSize(table.getWidth(), table.getHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }


    /**
     * The content fades out over 0.3 s. After that the panel narrows to 20% width over 0.5 s, then
     * shrinks and fades over 0.3 s, hides the blocker and removes itself from the stage. Content
     * stays untouchable for the rest of the panel's life.
     */
    public void close() {
        contentGroup.setTouchable(Touchable.disabled);
        contentGroup.addAction(Steps.action(
                ActorSteps.alphaTo(0f, 0.3f, Interpolation.pow2Out)
        ));
        addAction(Steps.action(Steps.sequence(
                Steps.delay(0.3f),
                ActorSteps.sizeTo(tableWidth * 0.2f, tableHeight, 0.5f),
                Steps.parallel(
                        ActorSteps.scaleTo(0.2f, 0.2f, 0.3f, Interpolation.pow2Out),
                        ActorSteps.alphaTo(0f, 0.3f, Interpolation.pow2Out)
                ),
                ActorSteps.visible(false, blocker),
                ActorSteps.remove()
        )));
    }

    /**
     * Swaps content without closing, so the new content must be set before calling. The content
     * fades out by 0.3 s. Meanwhile the panel narrows from 0.3 to 0.8 s and widens back from 0.8
     * to 1.3 s. applyContent runs at 1.3 s, when the panel is full width again, and the content
     * then fades in and becomes touchable.
     */
    public void change() {
        contentGroup.setTouchable(Touchable.disabled);
        contentGroup.addAction(Steps.action(Steps.sequence(
                ActorSteps.alphaTo(0f, 0.3f, Interpolation.pow2Out),
                Steps.delay(1f),
                Steps.run(new Runnable() {
                    @Override
                    public void run() {
                        applyContent();
                    }
                }),
                ActorSteps.alphaTo(1f, 0.3f, Interpolation.pow2Out),
                ActorSteps.touchable(Touchable.enabled)
        )));
        addAction(Steps.action(Steps.sequence(
                Steps.delay(0.3f),
                ActorSteps.sizeTo(tableWidth * 0.2f, tableHeight, 0.5f),
                ActorSteps.sizeTo(tableWidth, tableHeight, 0.5f)
        )));
    }

    /**
     * Starts at 20% width and scale, centered horizontally with its center on the bottom screen
     * edge. Over 0.3 s it rises to vertical center, fades in and scales up, then widens for 0.5 s.
     * The content waits 0.8 s, the sum of those two steps, before fading in.
     */
    public void show() {
        applyContent();
        blocker.setVisible(true);
        contentGroup.setTouchable(Touchable.disabled);
        contentGroup.getColor().a = 0f;
        getColor().a = 0f;
        setSize(tableWidth * 0.2f, tableHeight);
        setScale(0.2f);
        // The x here uses the narrow width. act() keeps the panel centered as it widens. For
        // example, with an 800 px screen and tableWidth 500, x starts at 350; widening by 400
        // shifts it left by 200 to 150, which is 400 - 250.
        setPosition(Gdx.graphics.getWidth() / 2f - getWidth() / 2f, 0 - getHeight() / 2f);
        addAction(Steps.action(Steps.sequence(
                Steps.parallel(
                        ActorSteps.moveTo(Gdx.graphics.getWidth() / 2f - getWidth() / 2f, Gdx.graphics.getHeight() / 2f - tableHeight / 2f, 0.3f, Interpolation.pow2Out),
                        ActorSteps.alphaTo(1f, 0.3f, Interpolation.pow2Out),
                        ActorSteps.scaleTo(1f, 1f, 0.3f, Interpolation.pow2Out)
                ),
                ActorSteps.sizeTo(tableWidth, tableHeight, 0.5f)
        )));
        contentGroup.addAction(Steps.action(Steps.sequence(
                Steps.delay(0.8f),
                ActorSteps.alphaTo(1f, 0.3f, Interpolation.pow2Out),
                ActorSteps.touchable(Touchable.enabled)
        )));
    }

    @Override
    public void act(float delta) {
        // Widths are compared before and after the actions run, so only size changes made by
        // actions are offset here. Direct setSize calls are not.
        float width = getWidth();
        super.act(delta);
        float newWidth = getWidth();
        // keep the table horizontally centered while its width animates
        if (newWidth != width) {
            // Moves by half the growth. Widening 100 to 500 moves left 200; narrowing moves right
            // by the same amount.
            moveBy(-((newWidth - width) / 2f), 0f);
        }
    }

    private void createDecorationCog(float x, float y, Group dst) {
        float offsetX = x * table.getWidth();
        float offsetY = y * table.getHeight();
        SpriteActor cog = new SpriteActor(app.assets.uiTableCog);
        cog.setPosition(offsetX - cog.getWidth() / 2f, offsetY - cog.getHeight() / 2f);
        cog.setOrigin(cog.getWidth() / 2f, cog.getHeight() / 2f);
        // Each cog spins a full turn every 4 seconds, forever, in a randomly chosen direction.
        cog.addAction(Steps.action(Steps.repeat(
                ActorSteps.rotateBy((MathUtils.randomBoolean() ? -1 : 1) * 360f, 4f)
        )));
        dst.addActor(cog);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        table.setSize(width, height);
        // rightCogGroup is as wide as the full panel, so its x is 0 at full width and -0.8 *
        // tableWidth at 20% width. The right cogs move in with the edge while the left cogs stay
        // put.
        rightCogGroup.setX(width - rightCogGroup.getWidth());
    }


    public Table setPositiveButtonRegion(TextureRegionExt positiveButtonRegion) {
        this.positiveButtonRegion = positiveButtonRegion;
        return this;
    }

    public Table setNegativeButtonRegion(TextureRegionExt negativeButtonRegion) {
        this.negativeButtonRegion = negativeButtonRegion;
        return this;
    }

    public Table setNeutralButtonRegion(TextureRegionExt neutralButtonRegion) {
        this.neutralButtonRegion = neutralButtonRegion;
        return this;
    }

    public Table setIllustrationRegion(TextureRegionExt illustrationRegion) {
        this.illustrationRegion = illustrationRegion;
        return this;
    }

    public Table setText(String text) {
        this.text = text;
        return this;
    }

    public Table setClosable(boolean closable) {
        this.closable = closable;
        return this;
    }

    public Table setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Buttons are laid out along the bottom, two hSpace up. The illustration and text are centered
     * in the space above them. The pending content is cleared at the end, so every show or change
     * needs fresh setter calls.
     */
    private void applyContent() {
        positiveButton.setVisible(positiveButtonRegion != null);
        positiveButton.setRegion(positiveButtonRegion);
        negativeButton.setVisible(negativeButtonRegion != null);
        negativeButton.setRegion(negativeButtonRegion);
        neutralButton.setVisible(neutralButtonRegion != null);
        neutralButton.setRegion(neutralButtonRegion);
        illustration.setVisible(illustrationRegion != null);
        illustration.setRegion(illustrationRegion);
        if (text == null) {
            textLabel.setVisible(false);
        } else {
            textLabel.setVisible(true);
            textLabel.setText(text);
            textLabel.pack();
        }
        closeButton.setVisible(closable);

        activeButtons = 0;
        if (positiveButton.isVisible()) {
            activeButtonContainer[activeButtons++] = positiveButton;
        }
        if (neutralButton.isVisible()) {
            activeButtonContainer[activeButtons++] = neutralButton;
        }
        if (negativeButton.isVisible()) {
            activeButtonContainer[activeButtons++] = negativeButton;
        }
        // Row width assumes every button is as wide as the first, with gaps of 2 * wSpace. E.g.
        // three 60 px buttons with wSpace 5 give 3*60 + 2*10 = 200, starting 100 left of center.
        // With no button there is no row.
        float buttonsWidth = activeButtons == 0 ? 0 : activeButtonContainer[0].getWidth() * activeButtons + app.wSpace * 2f * (activeButtons - 1);
        for (int i = 0; i < activeButtons; i++) {
            SpriteActor activeButton = activeButtonContainer[i];
            activeButton.setPosition(tableWidth / 2f - buttonsWidth / 2f + activeButton.getWidth() * i + app.wSpace * 2f * i,
                    app.hSpace * 2f);
        }

        // Top of the button row, or 0 without buttons; only the area above it is used for the
        // illustration and text.
        float freeY = activeButtons == 0 ? 0 : activeButtonContainer[0].getTop();
        float freeHeight = tableHeight - freeY;

        // With both shown, the illustration sits at the top with a two-hSpace margin. The label is
        // centered vertically between the button row and the illustration's bottom.
        if (illustration.isVisible() && textLabel.isVisible()) {
            illustration.setPosition(tableWidth / 2f - illustration.getWidth() / 2f, freeY + freeHeight - illustration.getHeight() - app.hSpace * 2f);
            textLabel.setPosition(tableWidth / 2f - textLabel.getWidth() / 2f, (illustration.getY() - freeY) / 2f + freeY - textLabel.getHeight() / 2f);
        } else if (illustration.isVisible()) {
            illustration.setPosition(tableWidth / 2f - illustration.getWidth() / 2f, freeHeight / 2f + freeY - illustration.getHeight() / 2f);
        } else if (textLabel.isVisible()) {
            textLabel.setPosition(tableWidth / 2f - textLabel.getWidth() / 2f, freeHeight / 2f + freeY - textLabel.getHeight() / 2f);
        }

        reset();
    }

    private void reset() {
        positiveButtonRegion = null;
        negativeButtonRegion = null;
        neutralButtonRegion = null;
        illustrationRegion = null;
        text = null;
        closable = false;
    }
}
