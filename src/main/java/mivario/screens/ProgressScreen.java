/*
 * Progress screen that shows the next level to play and the last checkpoint reached, with a cloud
 * button for saved games except on iOS. The constructor builds and wires the actors in drawing
 * order. onShow and a successful cloud restore both call update, which rewrites the play button
 * and checkpoint labels from user data. The play button hides the screen and then switches to the
 * game screen, and the back control switches to the menu. setSize lays everything out starting
 * from the play button's position.
 */
package mivario.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import galmetia.LabelExt;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.thirdparty.GamesInterface;

import mivario.App;
import mivario.Config;
import mivario.screens.shared.SpinningGearButton;
import mivario.screens.shared.TopDecoration;

public final class ProgressScreen extends BaseScreen {

    private final TopDecoration topDecoration = new TopDecoration(app, false, new TopDecoration.BackListener() {
        @Override
        public void onClick() {
            hide(new Runnable() {
                @Override
                public void run() {
                    app.screenManager().changeTo(MenuScreen.class);
                }
            });
        }
    });
    
    private final SpinningGearButton playButton;
    private final SpriteActor background;
    private final SpriteActor cloudButton;
    private final SpriteActor checkpointIcon;
    private final SpriteActor title;
    private final LabelExt checkPointText;
    private final LabelExt checkPointInfo;
    
    public ProgressScreen(final App app) {
        super(app);
        
        playButton = new SpinningGearButton(app, "CONTINUE", true);
        background = new SpriteActor();
        cloudButton = new SpriteActor();
        checkpointIcon = new SpriteActor();
        title = new SpriteActor();

        background.setRegion(app.assets().uiBackgroundRegion);
        title.setRegion(app.assets().progressLabelRegion);
        cloudButton.setRegion(app.assets().cloudButtonRegion);


        checkpointIcon.setRegion(app.assets().checkPointIconRegion);

        checkPointText = new LabelExt("LAST CHECKPOINT:", new Label.LabelStyle(app.assets().normalFont, new Color(1,1,1,1)));
        checkPointText.setFontScale(0.75f);
        checkPointText.pack();
        
        // The placeholder text is replaced by update each time the screen is shown.
        checkPointInfo = new LabelExt("LEVEL 10", new Label.LabelStyle(app.assets().normalFont, new Color(1,1,1,1)));

        // Hidden on iOS. setSize reads this visibility to decide whether to reserve room for the
        // button.
        cloudButton.setVisible(Gdx.app.getType() != Application.ApplicationType.iOS);
        cloudButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().clickSound.play();
                // Unlocks the cloud achievement only if the user data does not already record it
                // as unlocked.
                if (!app.userData().isAchievementUnlocked(Config.UseCloudAchievement))
                    unlockAchievement(Config.UseCloudAchievement);
                // After sign-in, opens the saved games view with the current progress as bytes. A
                // restore replaces the user data, saves it and refreshes the labels.
                app.games.signIn(new Runnable() {
                    public void run() {
                        app.games.showSavedGamesView(new GamesInterface.RestoreListener() {
                                    @Override
                                    public void onRestored(byte[] data) {
                                        app.userData().fromBytes(data);
                                        app.userData().save();
                                        update();
                                    }
                                },
                                app.userData().toBytes());
                    }
                });
            }
        });

        playButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().clickSound.play();
                hide(new Runnable() {
                    @Override
                    public void run() {
                        app.screenManager().changeTo(GameScreen.class);
                    }
                });
            }
        });

        // Add order is draw order, so the background goes first and sits behind everything, and
        // the top decoration goes last and sits above all.
        addActor(background);
        addActor(cloudButton);
        addActor(checkpointIcon);
        addActor(checkPointText);
        addActor(checkPointInfo);
        addActor(playButton);
        addActor(title);
        addActor(topDecoration);
    }

    @Override
    protected void onShow(Object data) {
        super.onShow(data);

        update();
    }

    private void update(){
        // Level indices are zero-based, so index 4 is shown as LEVEL 5.
        playButton.setText("CONTINUE\nLEVEL " + (app.userData().getLevelIndex() + 1));
        // Integer division rounds the one-based max level down to a multiple of
        // CheckPointInterval. With an interval of 5 and a max level of 12, (12+1)/5*5 = 10. Below
        // the first multiple the result is 0, which is then shown as level 1.
        int checkpointLevel = (app.userData().getMaxLevel()+1)/Config.Balance.CheckPointInterval * Config.Balance.CheckPointInterval;
        if (checkpointLevel == 0) checkpointLevel = 1;
        checkPointInfo.setText("LEVEL " + checkpointLevel);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        
        background.setSize(width, height);
        topDecoration.setSize(width, topDecoration.getHeight());
        topDecoration.setY(height - topDecoration.getHeight());

        playButton.setPosition(width / 2 - playButton.getWidth() / 2, 0.5f * height - playButton.getHeight() / 2);

        title.setPosition(getWidth() / 2 - (title.getWidth()) / 2,
                playButton.getTop() + (topDecoration.getY() - playButton.getTop()) / 2 - title.getHeight() / 2);

        // The cloud button is a square 1.25 times the icon's height. It is sized here, before the
        // width sums below read its width.
        cloudButton.setSize(checkpointIcon.getHeight() * 1.25f, checkpointIcon.getHeight() * 1.25f);

        // The checkpoint block is as wide as its wider row. The text row and the info row each
        // count the icon, the gap and, when the cloud button is visible, its width plus spacing.
        // The block is centered horizontally using that larger width.
        final float ICON_GAP = checkpointIcon.getWidth() + Space.width(2);
        float checkpointWidth1 = checkPointText.getWidth() + ICON_GAP + (cloudButton.isVisible()?Space.width(3) + cloudButton.getWidth():0);
        float checkpointWidth2 = checkpointIcon.getWidth() + Space.width(2) + checkPointInfo.getWidth() + (cloudButton.isVisible()?Space.width(3) + cloudButton.getWidth():0);

        checkpointWidth1 = (checkpointWidth1 > checkpointWidth2)? checkpointWidth1 : checkpointWidth2;
        // The icon's center is placed at 65% of the play button's bottom edge.
        checkpointIcon.setPosition(width / 2 - checkpointWidth1 / 2, playButton.getY() * 0.65f - checkpointIcon.getHeight() / 2);

        // The text row starts at the icon's vertical middle and the info row sits just below it,
        // so both rows stand beside the icon.
        checkPointText.setPosition(checkpointIcon.getRight() + Space.width(2), checkpointIcon.getY() + checkpointIcon.getHeight() / 2);
        checkPointInfo.setPosition(checkpointIcon.getRight() + Space.width(2), checkPointText.getY() - checkPointInfo.getHeight() - Space.width(2));

        // Right-aligns the cloud button to the block's right edge and centers it vertically on the
        // icon.
        cloudButton.setPosition(width / 2 + checkpointWidth1 / 2 - cloudButton.getWidth(), checkpointIcon.getY() + checkpointIcon.getHeight() / 2 - cloudButton.getHeight() / 2);
    }
}
