/*
 * Animated modal panel with up to four result buttons, an optional illustration, text and a close
 * button, framed by spinning decorative gears. Content is staged through the chained setters and
 * takes effect only in applyContent, which show and change call; it lays out the children and then
 * clears every staged value. show reveals the blocker and grows the panel from the bottom centre,
 * change fades the content out and swaps it, and close shrinks the panel away, hides the blocker
 * and removes it. Button touches reach the listener as results 1, 0, -1 or 2, or as a cancel.
 */
package mivario.screens.shared;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import galmetia.GroupExt;
import galmetia.LabelExt;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.resources.TextureRegionExt;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

import mivario.App;

public final class Table extends GroupExt {
//region Static members
    private static final int BUTTONS_COUNT = 4;

    /**
     * Listener that closes the table on any result and ignores a cancel.
     */
    public static final class CloseListener implements Listener
    {
        @Override
        public void onResult(Table table, int result)
        {
            table.close();
        }

        @Override
        public void onCanceled(Table table)
        {

        }
    }

    /**
     * Result codes are 1 for positive, 0 for neutral, -1 for negative and 2 for additional;
     * onCanceled comes from the close button.
     */
    public interface Listener {
        void onResult(Table table, int result);
        void onCanceled(Table table);
    }
//endregion

//region Fields
    private final App app;

    private final SpriteActor table             = new SpriteActor();
    private final SpriteActor closeButton       = new SpriteActor();
    private final SpriteActor negativeButton    = new SpriteActor();
    private final SpriteActor positiveButton    = new SpriteActor();
    private final SpriteActor neutralButton     = new SpriteActor();
    private final SpriteActor additionalButton  = new SpriteActor();
    private final SpriteActor illustration      = new SpriteActor();

    /**
     * Actor outside this group that show makes visible and the end of close hides again.
     */
    private final Actor blocker;

    private final GroupExt contentGroup      = new GroupExt();
    private final GroupExt leftGearGroup     = new GroupExt();
    private final GroupExt rightGearGroup    = new GroupExt();

    private final LabelExt textLabel;

    /**
     * Visible buttons in left-to-right order; only the first activeButtons entries are valid for
     * the current content.
     */
    private final SpriteActor[] activeButtonContainer = new SpriteActor[BUTTONS_COUNT];

    private int activeButtons;

    /**
     * Staged content read by applyContent and set back to null by reset right after, so each value
     * applies to one show or change only.
     */
    private TextureRegionExt positiveButtonRegion;
    private TextureRegionExt negativeButtonRegion;
    private TextureRegionExt neutralButtonRegion;
    private TextureRegionExt additionalButtonRegion;
    private TextureRegionExt illustrationRegion;

    /**
     * Full open size derived from the gear region and used as the target of the size animations,
     * while getWidth varies during them.
     */
    private final float tableWidth, tableHeight;

    private String text;
    private boolean closable;

    private Listener listener;
//endregion

    public Table(App app, Actor blocker)
    {
        this.app = app;
        this.blocker = blocker;

        leftGearGroup.setTransform(false);
        rightGearGroup.setTransform(false);
        contentGroup.setTransform(false);
        setTransform(false);

        table.setRegion(app.assets().blockRegion);
        table.setColor(Color.valueOf("002852"));

        textLabel = new LabelExt("TEXT", new Label.LabelStyle(app.assets().normalFont, new Color(1, 1, 1, 1)));
        textLabel.setAlignment(Align.center, Align.center);
        textLabel.setFontScale(0.6f);

        closeButton.setRegion(app.assets().tableCloseButtonRegion);

        // The gear groups are added before the table sprite so their gears draw behind the panel,
        // and contentGroup comes last so buttons and text draw on top.
        addActor(leftGearGroup);
        addActor(rightGearGroup);
        addActor(table);
        addActor(contentGroup);

        TextureRegionExt tableGear = app.assets().tableGearRegion;

        // The panel is 5 gear-widths by 3.25 gear-heights; for example, a 64x64 gear gives
        // 320x208.
        tableWidth = tableGear.getWidth() * 5f;
        tableHeight = tableGear.getHeight() * 3.25f;

        table.setSize(tableWidth, tableHeight);

        // The gear groups keep the full size for the table's whole life; setSize moves only the
        // right group, so its gears follow the right edge while the panel width animates.
        leftGearGroup.setSize(tableWidth, tableHeight);
        rightGearGroup.setSize(tableWidth, tableHeight);

        // Fractions are of the full table size and mark a gear's centre, so x of 0 or 1 puts a
        // gear half over an edge.
        createDecorationGear(0.07f, 0.1f, leftGearGroup);
        createDecorationGear(0.93f, 0.1f, rightGearGroup);
        createDecorationGear(0.93f, 0.9f, rightGearGroup);
        createDecorationGear(0.07f, 0.9f, leftGearGroup);

        createDecorationGear(0.05f, 0.3f, leftGearGroup);
        createDecorationGear(0f, 0.7f, leftGearGroup);
        createDecorationGear(0.02f, 0.5f, leftGearGroup);

        createDecorationGear(0.95f, 0.3f, rightGearGroup);
        createDecorationGear(1f, 0.7f, rightGearGroup);
        createDecorationGear(0.98f, 0.5f, rightGearGroup);

        contentGroup.addActor(closeButton);
        contentGroup.addActor(negativeButton);
        contentGroup.addActor(positiveButton);
        contentGroup.addActor(neutralButton);
        contentGroup.addActor(additionalButton);
        contentGroup.addActor(illustration);
        contentGroup.addActor(textLabel);

        // The close button sits in the top-right corner of the full-size panel, inset
        // Space.width(2) from the right edge.
        closeButton.setPosition(tableWidth - closeButton.getWidth() - Space.width(2), tableHeight - closeButton.getHeight());

        positiveButton.addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.assets().clickSound.play();
                // Touch handlers call the listener directly, so setListener must have been called
                // before any button can be touched.
                listener.onResult(Table.this, 1);
            }
        });

        neutralButton.addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.assets().clickSound.play();
                listener.onResult(Table.this, 0);
            }
        });

        negativeButton.addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.assets().clickSound.play();
                listener.onResult(Table.this, -1);
            }
        });

        additionalButton.addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.assets().clickSound.play();
                listener.onResult(Table.this, 2);
            }
        });

        closeButton.addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.assets().clickSound.play();
                listener.onCanceled(Table.this);
            }
        });

        // This goes through the overridden setSize, which also sizes the table sprite and places
        // the right gear group.
        setSize(table.getWidth(), table.getHeight());
        // The origin is the centre of the full size, and the scale animations in show and close
        // pivot around it.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void close()
    {
        // Content stops taking touches at once, so no further result or cancel can fire while the
        // panel closes.
        contentGroup.setTouchable(Touchable.disabled);
        contentGroup.addStep(ActorSteps.alphaTo(0, 0.3f, Interpolation.pow2Out));

        // After the 0.3 s content fade, the panel narrows to 20% width, then shrinks and fades,
        // hides the blocker and removes itself from its parent, about 1.1 s in all.
        addStep(
            Steps.sequence(
                Steps.delay(0.3f),
                ActorSteps.sizeTo(tableWidth * 0.2f, tableHeight, 0.5f),
                Steps.parallel(
                    ActorSteps.scaleTo(0.2f, 0.2f, 0.3f, Interpolation.pow2Out),
                    ActorSteps.alphaTo(0, 0.3f, Interpolation.pow2Out)
                ),
                ActorSteps.visible(false, blocker),
                ActorSteps.remove()
            )
        );
    }

    /**
     * Content fades out over 0.3 s, waits 1 s, then applyContent swaps in the newly staged values
     * at about 1.3 s, just as the panel's 0.5 s narrowing and 0.5 s widening (starting at 0.3 s)
     * have returned it to full width.
     */
    public void change()
    {
        contentGroup.setTouchable(Touchable.disabled);
        contentGroup.addStep(
            Steps.sequence(
                ActorSteps.alphaTo(0, 0.3f, Interpolation.pow2Out),
                Steps.delay(1),
                Steps.run(new Runnable() {
                    @Override
                    public void run()
                    {
                        applyContent();
                    }
                }),
                ActorSteps.alphaTo(1, 0.3f, Interpolation.pow2Out),
                ActorSteps.touchable(Touchable.enabled)
            )
        );

        addStep(
            Steps.sequence(
                Steps.delay(0.3f),
                ActorSteps.sizeTo(tableWidth * 0.2f, tableHeight, 0.5f),
                ActorSteps.sizeTo(tableWidth, tableHeight, 0.5f)
            )
        );
    }

    public void show()
    {
        // applyContent runs first so layout is ready before the panel appears; it also uses up the
        // staged values.
        applyContent();
        blocker.setVisible(true);
        contentGroup.setTouchable(Touchable.disabled);
        contentGroup.getColor().a = 0;
        getColor().a = 0;
        // The panel starts invisible, at 20% scale and 20% width, with its vertical centre on the
        // bottom edge of the screen.
        setScale(0.2f);
        setSize(tableWidth * 0.2f, tableHeight);
        setPosition(Gdx.graphics.getWidth() / 2f - getWidth() / 2, 0 - getHeight() / 2);

        // The panel rises to vertical centre while fading in and scaling to 1 over 0.3 s, then
        // widens to full over 0.5 s; the x target uses the narrow width, and act keeps it centred
        // while it widens.
        addStep(
            Steps.sequence(
                Steps.parallel(
                    ActorSteps.moveTo(Gdx.graphics.getWidth() / 2f - getWidth() / 2, Gdx.graphics.getHeight() / 2f - tableHeight / 2, 0.3f, Interpolation.pow2Out),
                    ActorSteps.alphaTo(1, 0.3f, Interpolation.pow2Out),
                    ActorSteps.scaleTo(1, 1, 0.3f, Interpolation.pow2Out)
                ),
                ActorSteps.sizeTo(tableWidth, tableHeight, 0.5f)
            )
        );

        // The 0.8 s delay matches the panel's 0.3 s move plus 0.5 s widening, so content fades in
        // and accepts touches only once the panel is fully open.
        contentGroup.addStep(
            Steps.sequence(
                Steps.delay(0.8f),
                ActorSteps.alphaTo(1, 0.3f, Interpolation.pow2Out),
                ActorSteps.touchable(Touchable.enabled)
            )
        );
    }

    @Override
    public void act(float delta)
    {
        // Width changes come from sizeTo steps run inside super.act, so comparing before and after
        // gives the growth; for example, growing from 64 to 96 moves x by -16.
        float width = getWidth();
        super.act(delta);
        float newWidth = getWidth();

        // keep the table centred while its width animates
        if (newWidth != width)
        {
            moveBy(-((newWidth - width) / 2), 0f);
        }
    }

    private void createDecorationGear(float x, float y, Group dst)
    {
        float gearAlignX = table.getWidth() * x;
        float gearAlignY = table.getHeight() * y;

        SpriteActor gear = new SpriteActor(app.assets().tableGearRegion);
        gear.setOrigin(gear.getWidth() / 2, gear.getHeight() / 2);
        gear.setPosition(gearAlignX - gear.getWidth() / 2, gearAlignY - gear.getHeight() / 2);
        // Each gear picks a random spin direction and makes one turn every 4 seconds.
        gear.addStep(
            Steps.repeat(
                ActorSteps.rotateBy((MathUtils.randomBoolean() ? -1 : 1) * 360f, 4f)
            )
        );
        dst.addActor(gear);
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);

        table.setSize(width, height);
        // The right gear group stays at full width, so placing it at width minus its width keeps
        // its gears on the current right edge; with tableWidth 320 and width 64, x becomes -256.
        rightGearGroup.setX(width - rightGearGroup.getWidth());
    }

    /**
     * Setters only stage values and return this for chaining; nothing changes on screen until the
     * next show or change.
     */
    public Table setPositiveButtonRegion(TextureRegionExt positiveButtonRegion)
    {
        this.positiveButtonRegion = positiveButtonRegion;
        return this;
    }

    public Table setNegativeButtonRegion(TextureRegionExt negativeButtonRegion)
    {
        this.negativeButtonRegion = negativeButtonRegion;
        return this;
    }

    public Table setNeutralButtonRegion(TextureRegionExt neutralButtonRegion)
    {
        this.neutralButtonRegion = neutralButtonRegion;
        return this;
    }

    public Table setAdditionalButtonRegion(TextureRegionExt additionalButtonRegion)
    {
        this.additionalButtonRegion = additionalButtonRegion;
        return this;
    }

    public Table setIllustrationRegion(TextureRegionExt illustrationRegion)
    {
        this.illustrationRegion = illustrationRegion;
        return this;
    }

    public Table setText(String text)
    {
        this.text = text;
        return this;
    }

    public Table setClosable(boolean closable)
    {
        this.closable = closable;
        return this;
    }

    public Table setListener(Listener listener)
    {
        this.listener = listener;
        return this;
    }

    private void applyContent()
    {
        positiveButton.setVisible(positiveButtonRegion != null);
        positiveButton.setRegion(positiveButtonRegion);

        negativeButton.setVisible(negativeButtonRegion != null);
        negativeButton.setRegion(negativeButtonRegion);

        neutralButton.setVisible(neutralButtonRegion != null);
        neutralButton.setRegion(neutralButtonRegion);

        additionalButton.setVisible(additionalButtonRegion != null);
        additionalButton.setRegion(additionalButtonRegion);

        illustration.setVisible(illustrationRegion != null);
        illustration.setRegion(illustrationRegion);

        if (text == null)
        {
            textLabel.setVisible(false);
        }
        else
        {
            textLabel.setVisible(true);
            textLabel.setText(text);
            textLabel.pack();
        }

        closeButton.setVisible(closable);

        // Buttons are gathered in the fixed order positive, neutral, negative, additional, which
        // is also their left-to-right order.
        activeButtons = 0;

        if (positiveButton.isVisible())
        {
            activeButtonContainer[activeButtons] = positiveButton;
            activeButtons++;
        }

        if (neutralButton.isVisible())
        {
            activeButtonContainer[activeButtons] = neutralButton;
            activeButtons++;
        }

        if (negativeButton.isVisible())
        {
            activeButtonContainer[activeButtons] = negativeButton;
            activeButtons++;
        }

        if (additionalButton.isVisible())
        {
            activeButtonContainer[activeButtons] = additionalButton;
            activeButtons++;
        }

        // The row width assumes every visible button is as wide as the first, and at least one
        // button must be visible because slot 0 is read; for example, three 100-wide buttons with
        // a 10 gap give 320.
        float buttonsWidth = activeButtonContainer[0].getWidth() * activeButtons + Space.width(2) * (activeButtons - 1);

        for (int i = 0; i < activeButtons; ++i)
        {
            SpriteActor activeButton = activeButtonContainer[i];
            // The row is centred on the full table width and sits Space.height(2) above the
            // bottom; button i is shifted by i widths plus i gaps.
            activeButton.setPosition(
                    tableWidth / 2 - buttonsWidth / 2 + activeButton.getWidth() * i + Space.width(2) * i,
                    Space.height(2));
        }

        // Everything above the top of the button row is free space for the illustration and the
        // text.
        float freeY = activeButtonContainer[0].getTop();
        float freeHeight = tableHeight - freeY;

        // With both shown, the illustration hangs from the top with a margin and the text is
        // centred between the button row and the illustration; with only one, that one is centred
        // in the whole free area.
        if (illustration.isVisible() && textLabel.isVisible())
        {
            illustration.setPosition(tableWidth / 2 - illustration.getWidth() / 2, freeY + freeHeight - illustration.getHeight() - Space.height(2));
            textLabel.setPosition(tableWidth / 2 - textLabel.getWidth() / 2, (illustration.getY() - freeY) / 2 + freeY - textLabel.getHeight() / 2);
        }
        else if (illustration.isVisible())
        {
            illustration.setPosition(tableWidth / 2 - illustration.getWidth() / 2, freeHeight / 2 + freeY - illustration.getHeight() / 2);
        }
        else if (textLabel.isVisible())
        {
            textLabel.setPosition(tableWidth / 2 - textLabel.getWidth() / 2, freeHeight / 2 + freeY - textLabel.getHeight() / 2);
        }

        // Clearing staged content here means the next show or change starts empty unless the
        // setters are called again.
        reset();
    }

    private void reset()
    {
        positiveButtonRegion = null;
        negativeButtonRegion = null;
        neutralButtonRegion = null;
        additionalButtonRegion = null;
        illustrationRegion = null;

        text = null;
        closable = false;
    }
}
