/*
 * Builds the main menu: a centred play button, a row of four small buttons beneath it, a gems
 * counter on its left and a hero picker on its right, all laid out in setSize. Gem purchases and
 * hero unlocks go through the shared Table dialog, which is attached to the screen only while
 * shown. The inner HeroList, HeroButton, HeroesButton and GemsButton read user data from app and
 * are refreshed by calling their update methods after any change. onShow refreshes them, closes
 * the hero list without animation and re-runs the layout, and act keeps the list anchored to the
 * heroes button as it grows or shrinks.
 */
package mivario.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import galmetia.ActorExt;
import galmetia.GroupExt;
import galmetia.LabelExt;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

import mivario.App;
import mivario.Config;
import mivario.screens.shared.AchievementsButton;
import mivario.screens.shared.LeaderboardButton;
import mivario.screens.shared.SoundsButton;
import mivario.screens.shared.SpinningGearButton;
import mivario.screens.shared.Table;

public final class MenuScreen extends BaseScreen {

    /**
     * Tint used to fade an owned but unselected hero icon to mid grey when the selection changes
     * with animation.
     */
    private final static Color InactiveHeroColor = new Color(0.5f, 0.5f, 0.5f, 1);

    /**
     * Makes sure the interstitial is loaded at most once for this screen instance, however many
     * times onShow runs.
     */
    private boolean adPreloaded;

    /**
     * Full-screen invisible actor, shown only while the hero list is open, so that a touch
     * anywhere outside the list closes it.
     */
    private final ActorExt heroListCloser = new ActorExt();
    private final HeroList heroList = new HeroList();
    /**
     * Passed to the Table and starts hidden. It is added last in the constructor, so it sits above
     * every other actor added there.
     */
    private final ActorExt tableBlocker = new ActorExt();
    private final Table table = new Table(app, tableBlocker);
    private final LeaderboardButton leaderboardButton = new LeaderboardButton(app);
    private final AchievementsButton achievementsButton = new AchievementsButton(app);
    /**
     * The play button; it is centred on the screen, and the other buttons are placed relative to
     * it.
     */
    private final SpinningGearButton playButton = new SpinningGearButton(app, app.assets().playLabelRegion, true);
    private final SoundsButton soundsButton = new SoundsButton(app);
    private final GemsButton gemsButton = new GemsButton();
    private final HeroesButton heroesButton = new HeroesButton();
    private final SpriteActor background = new SpriteActor();
    private final SpriteActor logo = new SpriteActor();
    private final SpriteActor shareButton = new SpriteActor();
    private final SpriteActor blocker = new SpriteActor();

    public MenuScreen(final App app) {
        super(app);

        blocker.setRegion(app.assets().blockRegion);
        background.setRegion(app.assets().uiBackgroundRegion);
        logo.setRegion(app.assets().logoRegion);
        soundsButton.setRegion(app.assets().soundButtonRegion);
        shareButton.setRegion(app.assets().shareButtonRegion);

        heroListCloser.setVisible(false);
        tableBlocker.setVisible(false);
        blocker.setColor(Color.BLACK);

        shareButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.share.share(Config.shareUrl());
            }
        });

        gemsButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().clickSound.play();

                // The four button regions match the four purchase sizes picked in onResult below.
                table.setClosable(true);
                table.setPositiveButtonRegion(app.assets().tableGems1ButtonRegion);
                table.setNeutralButtonRegion(app.assets().tableGems2ButtonRegion);
                table.setNegativeButtonRegion(app.assets().tableGems3ButtonRegion);
                table.setAdditionalButtonRegion(app.assets().tableGems4ButtonRegion);

                // Read once, before any purchase, so the thank-you text describes the ad state at
                // the time the offer was made.
                final boolean adsEnabled = app.userData().isAdsEnabled();

                if (adsEnabled) {
                    table.setText("Would you like to buy gems?\nBuying gems also removes ads forever.");
                } else {
                    table.setText("Would you like to buy additional gems?");
                }

                table.setListener(new Table.Listener() {
                    @Override
                    public void onResult(final Table table, int result) {
                        // Maps the table result to a pack: 1 gives SmallIapGems, 0 gives
                        // MediumIapGems, -1 gives LargeIapGems and any other value gives
                        // HugeIapGems.
                        final int gems;

                        if (result == 1) {
                            gems = Config.Balance.SmallIapGems;
                        } else if (result == 0) {
                            gems = Config.Balance.MediumIapGems;
                        } else if (result == -1) {
                            gems = Config.Balance.LargeIapGems;
                        } else {
                            gems = Config.Balance.HugeIapGems;
                        }

                        // The runnable runs only when the purchase reports success. It then turns
                        // the same table into a one-button thank-you dialog instead of closing it.
                        app.purchase(gems, new Runnable() {
                            @Override
                            public void run() {
                                app.assets().gemSound.play();

                                // Replaces the purchase listener, so that pressing the button on
                                // the thank-you dialog only closes it and does not start another
                                // purchase.
                                table.setListener(new Table.CloseListener());
                                table.setPositiveButtonRegion(app.assets().tablePositiveButtonRegion);

                                if (adsEnabled) {
                                    table.setText("Thank you for buying!\nYou received " + gems + " gems and ads has\nbeen removed. Enjoy the game!");
                                } else {
                                    table.setText("Thank you for buying!\nYou received " + gems + " gems!");
                                }

                                table.change();
                                
                                // The gem balance changed, so the counter text and icon tier must
                                // be rebuilt.
                                gemsButton.update();
                            }
                        });
                    }

                    @Override
                    public void onCanceled(Table table) {
                        table.close();
                    }
                });

                // The table is added again each time it is opened, so it goes to the top of the
                // stage order, above the hero list.
                addActor(MenuScreen.this.table);
                MenuScreen.this.table.show();
            }
        });

        heroListCloser.addListener(new TouchListener() {
            @Override
            public void touched() {
                closeHeroList();
            }
        });

        heroesButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().clickSound.play();

                // The closer is shown before the list opens, so the next outside touch is caught
                // by closeHeroList.
                heroListCloser.setVisible(true);
                heroList.open();
            }
        });

        playButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().clickSound.play();

                // Changes screen only after the hide transition finishes.
                hide(new Runnable() {
                    @Override
                    public void run() {
                        app.screenManager().changeTo(ProgressScreen.class);
                    }
                });
            }
        });

        addActor(background);
        addActor(logo);
        addActor(playButton);
        addActor(soundsButton);
        addActor(shareButton);
        addActor(achievementsButton);
        addActor(leaderboardButton);
        addActor(gemsButton);
        addActor(heroesButton);
        // Order sets the stacking: the closer lies above all the buttons but below the hero list,
        // so touches on the list still reach its hero buttons.
        addActor(heroListCloser);
        addActor(heroList);
        addActor(tableBlocker);
    }

    @Override
    protected void onShow(Object data) {
        super.onShow(data);

        // The ad is loaded only for users with ads enabled, and only on the first show that meets
        // that condition.
        if (!adPreloaded && app.userData().isAdsEnabled()) {
            adPreloaded = true;
            app.interstitial.load();
        }

        app.assets().menuMusic.play();
        app.assets().ambienceSound.play();

        // The selected hero, gem count and sound state may have changed on another screen, so each
        // widget is refreshed from user data.
        gemsButton.update();
        heroesButton.update();
        soundsButton.update();

        // Collapses the list at once, without animation, so the menu never reappears with the
        // picker left open.
        heroList.close(false);
        heroList.update();

        // Re-runs the layout with the current size, because update calls above can change the size
        // of child widgets.
        setSize(getWidth(), getHeight());
    }

    /**
     * Closing shrinks and fades the list over about half a second. The heroes button is refreshed
     * so its icon shows any hero picked meanwhile.
     */
    private void closeHeroList() {
        heroList.close(true);
        heroListCloser.setVisible(false);

        heroesButton.update();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Fraction of the open height that the list currently has: 1 when fully open, smaller
        // while collapsed or animating.
        float percent = heroList.getHeight() / heroList.getFullHeight();

        // Moves the list's anchor from its middle (collapsed) to 20% up from its bottom (fully
        // open), measured from the heroes button's centre. Example: with fullHeight 400 and height
        // 400, percent is 1 and the list bottom sits 400*0.2 = 80 below the centre. At height 100,
        // percent is 0.25, so the factor is 0.425 and the bottom sits 42.5 below the centre.
        heroList.setY(heroesButton.getY() + heroesButton.getHeight() / 2.0f - heroList.getHeight() * (0.5f - (0.5f - 0.2f) * percent));

        // Back exits the app only when no table dialog is attached, so while a dialog is open the
        // key does not quit.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) && !table.hasParent()) {
            Gdx.app.exit();
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        heroListCloser.setSize(width, height);

        blocker.setSize(width, height);

        background.setSize(width, height);

        logo.setWidth(width);
        // Pins the logo to the top edge using its current height.
        logo.setY(height - logo.getHeight());

        playButton.setPosition(width / 2.0f - playButton.getWidth() / 2.0f, height / 2.0f - playButton.getHeight() / 2.0f);

        float buttonSpace = Space.width(3.0f);
        // Total width of the four bottom buttons plus the three gaps between them, used to centre
        // the row as a whole.
        float buttonsWidth = soundsButton.getWidth() + shareButton.getWidth() + achievementsButton.getWidth() + leaderboardButton.getWidth() + buttonSpace * 3.0f;

        // The row's vertical centre is at half of the play button's bottom edge, midway between
        // that edge and the screen bottom. The other three buttons chain rightward from this one
        // with equal gaps.
        leaderboardButton.setPosition(width / 2.0f - buttonsWidth / 2.0f, playButton.getY() * 0.5f - leaderboardButton.getHeight() / 2.0f);
        achievementsButton.setPosition(leaderboardButton.getRight() + buttonSpace, leaderboardButton.getY());
        shareButton.setPosition(achievementsButton.getRight() + buttonSpace, leaderboardButton.getY());
        soundsButton.setPosition(shareButton.getRight() + buttonSpace, leaderboardButton.getY());

        // Heroes and gems buttons sit beside the play button, one gap away, vertically centred on
        // the play button's bottom edge.
        heroesButton.setPosition(playButton.getRight() + buttonSpace, playButton.getY() - heroesButton.getHeight() / 2.0f);
        gemsButton.setPosition(playButton.getX() - gemsButton.getWidth() - buttonSpace, playButton.getY() - gemsButton.getHeight() / 2.0f);

        // Only X is set here; Y is recomputed every frame in act because it depends on the list's
        // animated height.
        heroList.setX(heroesButton.getX() + heroesButton.getWidth() / 2.0f - heroList.getWidth() / 2.0f);

        tableBlocker.setSize(width, height);
    }

    /**
     * Shows the currently selected hero's icon centred on a fixed background.
     */
    private final class HeroesButton extends GroupExt {
        private final SpriteActor background = new SpriteActor();
        private final SpriteActor icon = new SpriteActor();

        public HeroesButton() {
            setTransform(false);

            background.setRegion(app.assets().heroButtonBackgroundRegion);

            addActor(background);
            addActor(icon);

            // The button's size comes from the background region; the icon is centred inside it.
            setSize(background.getWidth(), background.getHeight());
        }

        public void update() {
            // The selected hero index from user data indexes into the heroes asset array.
            icon.setRegion(app.assets().heroes[app.userData().getHero()].icon);

            // Same size again, only to re-centre the icon, which may be a different size after the
            // region change.
            setSize(getWidth(), getHeight());
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);

            icon.setPosition(width / 2.0f - icon.getWidth() / 2.0f, height / 2.0f - icon.getHeight() / 2.0f);
        }
    }

    /**
     * Scrollable column with one button per hero, capped by top and bottom pieces. Its animated
     * height controls how much of the column is revealed.
     */
    private final class HeroList extends GroupExt {
        private final GroupExt scrollGroup = new GroupExt();
        private final SpriteActor background = new SpriteActor();
        private final SpriteActor top = new SpriteActor();
        private final SpriteActor bottom = new SpriteActor();
        private final Array<HeroButton> buttons = new Array<HeroButton>();
        private final ScrollPane scrollPane;
        private final float fullHeight;

        public HeroList() {
            setTransform(false);

            background.setRegion(app.assets().blockRegion);
            top.setRegion(app.assets().heroListTopRegion);
            bottom.setRegion(app.assets().heroListBottomRegion);

            background.setColor(Color.BLACK);
            scrollGroup.addActor(background);

            for (int i = 0; i < Config.HeroCount; ++i) {
                HeroButton heroButton = new HeroButton(i);

                // Index 0 goes at the top: with HeroCount 3 and button height 50, hero 0 is at y
                // 100, hero 1 at 50 and hero 2 at 0.
                heroButton.setPosition(top.getWidth() / 2.0f - heroButton.getWidth() / 2.0f, (Config.HeroCount - i - 1) * heroButton.getHeight());

                buttons.add(heroButton);

                scrollGroup.addActor(heroButton);
            }

            scrollGroup.setTransform(false);
            // Assumes at least one hero; first() needs a non-empty array. The group is exactly as
            // tall as the stacked buttons.
            scrollGroup.setSize(top.getWidth(), buttons.first().getHeight() * Config.HeroCount);

            // The black backing is Space.height(100) taller than the buttons and centred on them,
            // so it stays behind the column when the pane scrolls past either end.
            background.setSize(scrollGroup.getWidth(), scrollGroup.getHeight() + Space.height(100.0f));
            background.setY(scrollGroup.getHeight() / 2.0f - background.getHeight() / 2.0f);

            scrollPane = new ScrollPane(scrollGroup);
            // Only vertical scrolling is allowed.
            scrollPane.setScrollingDisabled(true, false);

            addActor(top);
            addActor(bottom);
            addActor(scrollPane);

            // When open, the list shows exactly four hero rows between the top and bottom pieces;
            // more heroes must be scrolled to.
            fullHeight = buttons.first().getHeight() * 4.0f + top.getHeight() + bottom.getHeight();

            setSize(top.getWidth(), fullHeight);
        }

        public float getFullHeight() {
            return fullHeight;
        }

        /**
         * Snaps every hero button to its stored state without animation.
         */
        public void update() {
            for (int i = 0; i < buttons.size; ++i) {
                buttons.get(i).update(false, false);
            }
        }

        public void open() {
            setVisible(true);

            // Starts from the collapsed height, just the two caps, and resets alpha because an
            // animated close leaves it at 0.
            setSize(getWidth(), top.getHeight() + bottom.getHeight());
            getColor().a = 1.0f;

            // Clearing pending actions stops a close that is still running from hiding the list
            // after it opens.
            clearActions();
            addStep(ActorSteps.sizeTo(getWidth(), fullHeight, 0.5f, Interpolation.circleOut));
        }

        public void close(boolean animated) {
            if (animated) {
                clearActions();
                // Shrink and fade run together; alpha reaches 0 after 0.2s, and the list is hidden
                // only after the 0.5s shrink completes.
                addStep(
                        Steps.sequence(
                                Steps.parallel(
                                        ActorSteps.sizeTo(getWidth(), top.getHeight() + bottom.getHeight(), 0.5f, Interpolation.circleOut),
                                        ActorSteps.alphaTo(0.0f, 0.2f)),
                                ActorSteps.visible(false)));
            } else {
                setVisible(false);
                // Sets the collapsed height at once so act's anchoring matches the closed state.
                setHeight(top.getHeight() + bottom.getHeight());
            }
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);

            // The caps stay at the top and bottom edges whatever the animated height is, and the
            // scroll pane fills the space between them.
            top.setPosition(0.0f, height - top.getHeight());
            bottom.setPosition(0.0f, 0.0f);

            // The pane overlaps each cap by one unit (height plus 2, starting 1 below bottom's
            // top). Its final width is reset to the scroll group's width two lines below.
            scrollPane.setSize(width + 1.0f, top.getY() - bottom.getTop() + 2.0f);
            scrollPane.setWidget(scrollGroup);
            scrollPane.setWidth(scrollGroup.getWidth());
            scrollPane.setPosition(0.0f, bottom.getTop() - 1.0f);
        }
    }

    /**
     * One hero in the picker. A touch selects an owned hero, buys a locked one if gems allow, or
     * offers a gem purchase.
     */
    private final class HeroButton extends GroupExt {
        /**
         * Ownership as it was just before the latest touch. update compares it with the current
         * ownership to tell a fresh purchase from a failed one.
         */
        private boolean ownedAtTimeOfTouch;
        private final SpriteActor background = new SpriteActor();
        private final SpriteActor icon = new SpriteActor();
        private final int index;
        private final LabelExt priceLabel;

        public HeroButton(final int index) {
            this.index = index;

            setTransform(false);

            background.setRegion(app.assets().heroButtonBackgroundRegion);
            icon.setRegion(app.assets().heroes[index].icon);

            // The price shows the entry for this index in HeroPrices, at 0.8 scale, and is centred
            // on the button by setSize.
            priceLabel = new LabelExt("" + Config.Balance.HeroPrices[index], new Label.LabelStyle(app.assets().normalFont, new Color(1, 1, 1, 1)));
            priceLabel.setIncludeDescent(false);
            priceLabel.setFontScale(0.8f);
            priceLabel.pack();

            addListener(new TouchListener() {
                @Override
                public void clicked() {
                    app.assets().clickSound.play();

                    // Captured before any purchase below can change ownership.
                    ownedAtTimeOfTouch = app.userData().getOwnedHeroes()[HeroButton.this.index];

                    if (app.userData().getOwnedHeroes()[HeroButton.this.index]) {
                        if (app.userData().getHero() != HeroButton.this.index) {
                            int prevHero = app.userData().getHero();
                            app.userData().setHero(index);
                            // The previously selected hero's button animates its icon back to
                            // grey. Its clicked flag is false, so the purchase branch of update
                            // does not fire for it.
                            heroList.buttons.get(prevHero).update(true, false);
                        }
                    } else {
                        if (app.userData().getGems() >= Config.Balance.HeroPrices[HeroButton.this.index]) {
                            int prevHero = app.userData().getHero();
                            // Spends the price, marks the hero owned and selects it, in that
                            // order, before any button is redrawn.
                            app.userData().setGems(app.userData().getGems() - Config.Balance.HeroPrices[HeroButton.this.index], false);
                            app.userData().getOwnedHeroes()[HeroButton.this.index] = true;
                            app.userData().setHero(index);
                            heroList.buttons.get(prevHero).update(true, false);

                            gemsButton.update();

                            int count = app.userData().getUnlockedCharactersCount();

                            // Each achievement is checked separately against the count of unlocked
                            // characters, so one purchase can unlock several, and already unlocked
                            // ones are skipped.
                            if (count >= 1 && !app.userData().isAchievementUnlocked(Config.Unlock1HeroAchievement)) {
                                unlockAchievement(Config.Unlock1HeroAchievement);
                            }

                            if (count >= 10 && !app.userData().isAchievementUnlocked(Config.Unlock10HeroesAchievement)) {
                                unlockAchievement(Config.Unlock10HeroesAchievement);
                            }

                            if (count >= 24 && !app.userData().isAchievementUnlocked(Config.UnlockAllHeroesAchievement)) {
                                unlockAchievement(Config.UnlockAllHeroesAchievement);
                            }
                        } else {
                            // Not enough gems: a two-button table asks whether to buy more; result
                            // 1 moves on to the pack choice.
                            table.setPositiveButtonRegion(app.assets().tablePositiveButtonRegion);
                            table.setNegativeButtonRegion(app.assets().tableNegativeButtonRegion);

                            if (app.userData().isAdsEnabled()) {
                                table.setText("You do not have enough gems.\nWould you like to buy more? Buying\ngems will also remove ads forever.");
                            } else {
                                table.setText("You do not have enough gems.\nWould you like to buy more?");
                            }

                            table.setListener(new Table.Listener() {
                                @Override
                                public void onResult(Table table, int result) {
                                    if (result == 1) {
                                        onWantsToBuyGems();
                                    } else {
                                        table.close();
                                    }
                                }

                                @Override
                                public void onCanceled(Table table) {

                                }
                            });

                            MenuScreen.this.addActor(MenuScreen.this.table);
                            MenuScreen.this.table.show();
                        }
                    }

                    // Saves on every touch, including the branches that change nothing, and then
                    // redraws this button with animation as the one clicked.
                    app.userData().save();
                    HeroButton.this.update(true, true);
                }
            });

            addActor(background);
            addActor(icon);
            addActor(priceLabel);

            setSize(background.getWidth(), background.getHeight());
            update(false, false);
        }

        /**
         * Reuses the table already on screen: it swaps regions, text and listener, then calls
         * change instead of adding or showing it again.
         */
        private void onWantsToBuyGems() {
            table.setClosable(true);
            table.setPositiveButtonRegion(app.assets().tableGems1ButtonRegion);
            table.setNeutralButtonRegion(app.assets().tableGems2ButtonRegion);
            table.setNegativeButtonRegion(app.assets().tableGems3ButtonRegion);
            table.setAdditionalButtonRegion(app.assets().tableGems4ButtonRegion);

            table.setText("How many would you like to buy?");

            table.setListener(new Table.Listener() {
                @Override
                public void onResult(final Table table, int result) {
                    final int gems;

                    if (result == 1) {
                        gems = Config.Balance.SmallIapGems;
                    } else if (result == 0) {
                        gems = Config.Balance.MediumIapGems;
                    } else if (result == -1) {
                        gems = Config.Balance.LargeIapGems;
                    } else {
                        gems = Config.Balance.HugeIapGems;
                    }

                    // Read before purchasing so the thank-you text matches the ad state when the
                    // player chose a pack.
                    final boolean adsEnabled = app.userData().isAdsEnabled();

                    app.purchase(gems, new Runnable() {
                        @Override
                        public void run() {
                            app.assets().gemSound.play();

                            table.setPositiveButtonRegion(app.assets().tablePositiveButtonRegion);
                            table.setListener(new Table.CloseListener());

                            if (adsEnabled) {
                                table.setText("Thank you for buying!\nYou received " + gems + " gems and ads has\nbeen removed. Enjoy the game!");
                            } else {
                                table.setText("Thank you for buying!\nYou received " + gems + " gems!");
                            }

                            table.change();

                            gemsButton.update();
                        }
                    });
                }

                @Override
                public void onCanceled(Table table) {
                    table.close();
                }
            });

            table.change();
        }

        /**
         * With animated false, sets the colours at once: the price shows only while locked, and
         * the icon is white if selected, black if locked and grey if owned. With animated true, it
         * picks one tween based on ownedAtTimeOfTouch and current ownership.
         */
        public void update(boolean animated, boolean clicked) {
            boolean owned = app.userData().getOwnedHeroes()[index];

            if (animated) {
                // Locked before the touch and still locked: the purchase did not happen, so the
                // background flashes red and back to white, 0.2s each.
                if (!ownedAtTimeOfTouch && !owned) {
                    background.clearActions();
                    background.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    background.addStep(Steps.sequence(ActorSteps.colorTo(Color.RED, 0.2f, Interpolation.circleOut), ActorSteps.colorTo(Color.WHITE, 0.2f, Interpolation.circleOut)));
                } else if (clicked && !ownedAtTimeOfTouch && owned) {
                    icon.clearActions();
                    icon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    icon.addStep(ActorSteps.colorTo(Color.WHITE, 0.5f));

                    priceLabel.clearActions();
                    priceLabel.addStep(Steps.sequence(ActorSteps.alphaTo(0.0f, 0.5f), ActorSteps.visible(false)));
                } else {
                    // Any other animated case, selection change included, tweens the icon to white
                    // if selected or to the inactive grey.
                    icon.clearActions();

                    if (app.userData().getHero() == index) {
                        icon.addStep(ActorSteps.colorTo(Color.WHITE, 0.3f, Interpolation.circleOut));
                    } else {
                        icon.addStep(ActorSteps.colorTo(MenuScreen.InactiveHeroColor, 0.3f, Interpolation.circleOut));
                    }
                }
            } else {
                priceLabel.setVisible(!owned);

                if (priceLabel.isVisible()) {
                    // Restores alpha, because an earlier purchase fade leaves the label at alpha
                    // 0.
                    priceLabel.getColor().a = 1.0f;
                }

                if (app.userData().getHero() == index) {
                    icon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                } else {
                    if (!owned) {
                        icon.setColor(0.0f, 0.0f, 0.0f, 1.0f);
                    } else {
                        icon.setColor(0.5f, 0.5f, 0.5f, 1.0f);
                    }
                }
            }
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);

            icon.setPosition(width / 2.0f - icon.getWidth() / 2.0f, height / 2.0f - icon.getHeight() / 2.0f);
            priceLabel.setPosition(width / 2.0f - priceLabel.getWidth() / 2.0f, height / 2.0f - priceLabel.getHeight() / 2.0f);
        }
    }

    /**
     * Shows the gem balance as a label under an icon whose region steps up with the balance.
     */
    private final class GemsButton extends GroupExt {
        private final SpriteActor icon = new SpriteActor();
        private final LabelExt gemsLabel;

        public GemsButton() {
            setTransform(false);

            icon.setRegion(app.assets().gemsButton1Region);

            // Starts at "0"; the real balance appears after the first update call.
            gemsLabel = new LabelExt("0", new Label.LabelStyle(app.assets().normalFont, new Color(1, 1, 1, 1)));

            addActor(icon);
            addActor(gemsLabel);

            setSize(icon.getWidth(), icon.getHeight());
        }

        public void update() {
            // pack sizes the label to the new text so setSize can centre it.
            gemsLabel.setText("" + app.userData().getGems());
            gemsLabel.pack();

            // Icon tiers: 1000 gems or more uses region 3, 500 to 999 uses region 2, and anything
            // below uses region 1.
            if (app.userData().getGems() >= 10000) {
                icon.setRegion(app.assets().gemsButton3Region);
            } else if (app.userData().getGems() >= 1000) {
                icon.setRegion(app.assets().gemsButton3Region);
            } else if (app.userData().getGems() >= 500) {
                icon.setRegion(app.assets().gemsButton2Region);
            } else {
                icon.setRegion(app.assets().gemsButton1Region);
            }

            setSize(getWidth(), getHeight());
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);

            // Centres the label horizontally and places it below the icon, with a Space.width(3)
            // gap under its bottom edge.
            gemsLabel.setPosition(width / 2.0f - gemsLabel.getWidth() / 2.0f, -gemsLabel.getHeight() - Space.width(3.0f));
        }
    }
}
