/*
 * Builds the game's main menu as a scene2d group. The menu has a spinning play button, a row of
 * service buttons, a gem counter with a purchase dialog, and a scrollable hero picker that grows
 * open from a hero button. Hero buttons read and write the shared user data (owned heroes,
 * selected hero, gems) and save it after every click. After a click they restyle themselves and
 * the previously selected button. Every prompt and purchase goes through one shared Table dialog,
 * whose listener is replaced at each step to move from question to pack choice to result. begin()
 * refreshes the state, fades in from a black blocker and re-runs the layout; pressing play fades
 * back to black and swaps this screen for the progress screen.
 */
package com.meltevel.wheels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.TouchListener;
import com.meltevel.utils.steps.Steps;
import com.meltevel.utils.steps.scene.ActorSteps;
import com.meltevel.wheels.backend.GamesInterface;

/**
 * Root group of the menu. The background is drawn under contentGroup. The blocker and, for the
 * jewel and play prompts, the dialog table are added on top of both when needed.
 */
public class MenuScreen extends Group {

    /**
     * One row of the hero picker for a fixed hero index, drawn as a background, an icon and a
     * price label. A click either selects the hero if it is owned, buys it if the gems cover the
     * price, or opens the buy-gems dialog.
     */
    private final class HeroButton extends Group {
        /**
         * Ownership as read at the start of the latest click, before any purchase. update(true,
         * ...) compares it with current ownership to tell a failed buy, a fresh purchase and a
         * plain selection apart.
         */
        private boolean ownedAtTimeOfTouch;
        private final SpriteActor background = new SpriteActor();
        private final SpriteActor icon = new SpriteActor();
        private final int index;
        private final Label priceLabel;

        public HeroButton(final int heroIndex) {
            index = heroIndex;
            // Without transform the group adds its position to its children instead of pushing a
            // matrix, so this button can only be moved, not rotated or scaled.
            setTransform(false);

            // The price text is read once here from Config.Balance.characterPrices; it is not
            // rebuilt later, and update only shows or hides it.
            priceLabel = new Label(Integer.toString(Config.Balance.characterPrices[heroIndex]),
                    new Label.LabelStyle(app.assets.font, new Color(1.0f, 1.0f, 1.0f, 1.0f)));
            priceLabel.setFontScale(0.8f * app.resolution.getScale());
            // Packing after the font scale is set makes the label's width and height match the
            // scaled text, which setSize needs for centering.
            priceLabel.pack();

            background.setRegion(app.assets.uiHeroButtonBackground);
            icon.setRegion(app.assets.heroes[heroIndex].heroButtonIcon);

            addActor(background);
            addActor(icon);
            addActor(priceLabel);
            // Called after the children exist and the label is packed, because the setSize
            // override centers the icon and label using their current sizes.
            setSize(background.getWidth(), background.getHeight());

            addListener(new TouchListener() {
                @Override
                public void clicked() {
                    app.audio.playClickSound();
                    // Recorded before the branch so that a purchase made below still counts as
                    // "not owned at touch" and triggers the purchase animation in update.
                    ownedAtTimeOfTouch = app.userData.getOwnedHeroes()[index];
                    if (app.userData.getOwnedHeroes()[index]) {
                        // Tapping the hero that is already selected changes nothing here, but the
                        // click still falls through to save and update.
                        if (app.userData.getHero() != index) {
                            final int prevHero = app.userData.getHero();
                            app.userData.setHero(heroIndex);
                            // The old button now sees itself as owned but not selected, so its
                            // animated update takes the last branch and fades its icon to
                            // darkColor.
                            heroList.buttons.get(prevHero).update(true, false);
                        }
                    } else {
                        // The comparison is inclusive. For example, 100 gems against a price of
                        // 100 buys the hero and leaves 0.
                        if (app.userData.getGems() >= Config.Balance.characterPrices[index]) {
                            // The previous selection is read before setHero so its button can be
                            // dimmed afterwards.
                            final int prevHero = app.userData.getHero();
                            app.userData.setGems(app.userData.getGems() - Config.Balance.characterPrices[index], false);
                            // Ownership is set by writing into the array returned by
                            // getOwnedHeroes; it is saved further down with the rest of the click.
                            app.userData.getOwnedHeroes()[index] = true;
                            app.userData.setHero(heroIndex);
                            heroList.buttons.get(prevHero).update(true, false);
                            updateGems();

                            // Achievements are only sent while signed in. The checks use >= rather
                            // than ==, so a later purchase catches up any threshold crossed while
                            // signed out. For example, if the count becomes 11 with none recorded,
                            // the 1 and 10 achievements are both sent on this click.
                            if(app.games.isSignedIn()) {
                                final int count = app.userData.getUnlockedCharactersCount();
                                if (count >= 1 && !app.userData.isAchievementUnlocked(Config.UNLOCK_1_ACHIEVEMENT_INDEX)) {
                                    app.games.unlockAchievement(Config.PlatformDependent.unlock1Id());
                                    // Recording each achievement locally keeps later purchases
                                    // from sending it again.
                                    app.userData.setAchievementUnlocked(Config.UNLOCK_1_ACHIEVEMENT_INDEX, true);
                                }
                                if (count >= 10 && !app.userData.isAchievementUnlocked(Config.UNLOCK_10_ACHIEVEMENT_INDEX)) {
                                    app.games.unlockAchievement(Config.PlatformDependent.unlock10Id());
                                    app.userData.setAchievementUnlocked(Config.UNLOCK_10_ACHIEVEMENT_INDEX, true);
                                }
                                if (count >= 24 && !app.userData.isAchievementUnlocked(Config.UNLOCK_ALL_ACHIEVEMENT_INDEX)) {
                                    app.games.unlockAchievement(Config.PlatformDependent.unlockAllId());
                                    app.userData.setAchievementUnlocked(Config.UNLOCK_ALL_ACHIEVEMENT_INDEX, true);
                                }
                            }
                        } else {
                            // Not enough gems: a yes/no question comes first. Only option 1 moves
                            // on to the pack choice; any other option closes the dialog.
                            table.setPositiveButtonRegion(app.assets.uiTablePositiveButton);
                            table.setNegativeButtonRegion(app.assets.uiTableNegativeButton);
                            if (app.userData.isAdsEnabled()) {
                                table.setText("You do not have enough gems.\nWould you like to buy more? " +
                                        "Buying\ngems will also remove ads forever.");
                            } else {
                                table.setText("You do not have enough gems.\nWould you like to buy more?");
                            }
                            table.setListener(new Table.Listener() {
                                @Override
                                public void onResult(final Table table, final int option) {
                                    if (option == 1) {
                                        // The pack-choice step is closable, and its onCanceled
                                        // closes the dialog.
                                        table.setClosable(true);
                                        table.setPositiveButtonRegion(app.assets.uiTableJewel1Button);
                                        table.setNeutralButtonRegion(app.assets.uiTableJewel2Button);
                                        table.setNegativeButtonRegion(app.assets.uiTableJewel3Button);
                                        table.setText("How many would you like to buy?");
                                        table.setListener(new Table.Listener() {
                                            @Override
                                            public void onResult(final Table table, final int option) {
                                                // Read before the purchase so the thank-you text
                                                // shows whether ads were on at buying time, whatever
                                                // the purchase does to that flag.
                                                final boolean removingAds = app.userData.isAdsEnabled();
                                                final int jewels;
                                                // Option 1 picks the small pack, 0 the medium and
                                                // any other value the large one, in the same order
                                                // the three jewel button regions were assigned.
                                                if(option == 1) {
                                                    jewels = Config.Balance.smallIapJewels;
                                                } else if(option == 0) {
                                                    jewels = Config.Balance.mediumIapJewels;
                                                } else {
                                                    jewels = Config.Balance.largeIapJewels;
                                                }


                                                final App.PurchaseListener purchaseListener = new App.PurchaseListener() {
                                                    @Override
                                                    public void onPurchaseUnsuccessful() {
                                                        // On failure the positive slot shows the negative
                                                        // button graphic, and any result from it just closes
                                                        // the dialog.
                                                        table.setPositiveButtonRegion(app.assets.uiTableNegativeButton);
                                                        table.setText("There was a problem making the\npurchase. Please check you connection\nor try again later.");
                                                        table.setListener(new Table.Listener() {
                                                            @Override
                                                            public void onResult(Table table, int option) {
                                                                table.close();
                                                            }

                                                            @Override
                                                            public void onCanceled(final Table table) {

                                                            }
                                                        });
                                                        // Called after the new region, text and listener are
                                                        // all set on the same table, so the result step is
                                                        // applied as one change.
                                                        table.change();
                                                    }
                                                    @Override
                                                    public void onPurchaseSuccessful() {
                                                        app.audio.playJewelSound();
                                                        table.setPositiveButtonRegion(app.assets.uiTablePositiveButton);
                                                        if (removingAds) {
                                                            table.setText("Thank you for buying!\nYou received " + jewels + " gems and ads has\nbeen removed. Enjoy the game!");
                                                        } else {
                                                            table.setText("Thank you for buying!\nYou received " + jewels + " gems!");
                                                        }
                                                        table.setListener(new Table.Listener() {
                                                            @Override
                                                            public void onResult(Table table, int option) {
                                                                table.close();
                                                            }

                                                            @Override
                                                            public void onCanceled(final Table table) {

                                                            }
                                                        });
                                                        table.change();
                                                        // Refreshes the counter and the jewel icon tier with
                                                        // the new gem total after a successful purchase.
                                                        updateGems();
                                                    }
                                                };

                                                // The dialog does not move on here; the next step
                                                // comes only through one of purchaseListener's two
                                                // callbacks.
                                                app.makePurchase(jewels, purchaseListener);
                                            }

                                            @Override
                                            public void onCanceled(final Table table) {
                                                table.close();
                                            }
                                        });
                                        table.change();
                                    } else {
                                        table.close();
                                    }
                                }

                                @Override
                                public void onCanceled(Table table) {

                                }
                            });

                            // This dialog is added inside contentGroup, while the jewel and play
                            // prompts add the same table to the root group.
                            contentGroup.addActor(table);
                            table.show();
                        }
                    }
                    // Saving and the animated update run on every click path, including
                    // reselecting the current hero and a failed buy, which gets the red flash.
                    app.userData.save();
                    update(true, true);
                }
            });

            // The initial look is set without animation from the saved ownership and selection.
            update(false, false);
        }

        /**
         * With animated false, the final look is set at once; this is used at construction and
         * from HeroList.update. With animated true, a color or alpha transition is played. The
         * branches are tried in order: failed buy, fresh purchase, selected, then dimmed.
         */
        public void update(final boolean animated, final boolean clicked) {
            final boolean owned = app.userData.getOwnedHeroes()[index];
            if (animated) {
                // Unowned both at touch and now means the buy did not happen, so the background
                // flashes red and back to white over 0.4 s in total.
                if (!ownedAtTimeOfTouch && !owned) {
                    background.clearActions();
                    background.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    background.addAction(Steps.action(Steps.sequence(ActorSteps.colorTo(Color.RED, 0.2f, Interpolation.circleOut),
                            ActorSteps.colorTo(Color.WHITE, 0.2f, Interpolation.circleOut))));
                } else if (clicked && !ownedAtTimeOfTouch && owned) {
                    icon.clearActions();
                    icon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    icon.addAction(Steps.action(ActorSteps.colorTo(Color.WHITE, 0.5f)));

                    priceLabel.clearActions();
                    priceLabel.addAction(Steps.action(Steps.sequence(ActorSteps.alphaTo(0.0f, 0.5f),
                            ActorSteps.visible(false))));
                } else if (app.userData.getHero() == index) {
                    icon.clearActions();
                    icon.addAction(Steps.action(ActorSteps.colorTo(Color.WHITE, 0.3f, Interpolation.circleOut)));
                } else {
                    icon.clearActions();
                    icon.addAction(Steps.action(ActorSteps.colorTo(darkColor, 0.3f, Interpolation.circleOut)));
                }
            } else {
                // The price shows only for unowned heroes. Alpha is reset because a purchase
                // animation may have left it at 0 before hiding it.
                priceLabel.setVisible(!owned);
                if(priceLabel.isVisible()) {
                    priceLabel.getColor().a = 1.0f;
                }
                // Static colors: the selected hero is white, unowned ones are a black silhouette,
                // and owned but unselected ones are grey, matching darkColor.
                if (app.userData.getHero() == index) {
                    icon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                } else {
                    if(!owned) {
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
            icon.setPosition((width / 2) - (icon.getWidth() / 2), (height / 2) - (icon.getHeight() / 2));
            priceLabel.setPosition((width / 2) - (priceLabel.getWidth() / 2),
                    (height / 2) - (priceLabel.getHeight() / 2));
        }
    }

    public interface ButtonListListener {
        public void onButtonClicked(final int index);
    }

    /**
     * Collapsible hero picker: a top cap, a bottom cap and a vertically scrolling list between
     * them. Its height moves between collapsed (caps only) and fullHeight, which shows four
     * buttons.
     */
    private final class HeroList extends Group {
        private final Group scrollGroup = new Group();
        private final SpriteActor top = new SpriteActor();
        private final SpriteActor bottom = new SpriteActor();
        private final Array<HeroButton> buttons = new Array<>();
        private final ScrollPane scrollPane;
        private final float fullHeight;

        public HeroList() {
            top.setRegion(app.assets.uiHeroListTop);
            bottom.setRegion(app.assets.uiHeroListBottom);

            final SpriteActor scrollGroupBackground = new SpriteActor(app.assets.block);
            scrollGroupBackground.setColor(Color.BLACK);

            scrollGroup.addActor(scrollGroupBackground);

            // Rows are stacked from the top down, so index 0 is highest. With 3 heroes and buttons
            // 100 high, index 0 sits at y=200 and index 2 at y=0.
            for(int i = 0; i < Config.heroAmount; ++i) {
                final HeroButton heroButton = new HeroButton(i);
                heroButton.setPosition((top.getWidth() / 2) - (heroButton.getWidth() / 2),
                        (heroButton.getHeight() * ((Config.heroAmount - i) - 1)));
                buttons.add(heroButton);

                scrollGroup.addActor(heroButton);
            }

            // The content height is the count times the first button's height; every button uses
            // the same background region.
            scrollGroup.setSize(top.getWidth(), buttons.first().getHeight() * Config.heroAmount);
            // The black backing is taller by hSpace*20 and centered, so it reaches equally far
            // past both ends of the rows.
            scrollGroupBackground.setSize(scrollGroup.getWidth(), scrollGroup.getHeight() + (app.hSpace * 20));
            scrollGroupBackground.setY((scrollGroup.getHeight() / 2) - (scrollGroupBackground.getHeight() / 2));

            setTransform(false);
            scrollGroup.setTransform(false);
            scrollPane = new ScrollPane(scrollGroup);
            // The first argument disables horizontal scrolling and the second keeps vertical
            // scrolling on.
            scrollPane.setScrollingDisabled(true, false);

            addActor(top);
            addActor(bottom);
            addActor(scrollPane);

            // Full height fits four rows plus both caps; any further rows are reached by
            // scrolling.
            fullHeight = (buttons.first().getHeight() * 4.0f) + top.getHeight() + bottom.getHeight();
            setSize(top.getWidth(), fullHeight);
        }

        public float getFullHeight() {
            return fullHeight;
        }

        public void update() {
            for(int i = 0; i < buttons.size; ++i) {
                buttons.get(i).update(false, false);
            }
        }

        public void open() {
            setVisible(true);
            // Opening always starts from the collapsed height and full alpha, because an animated
            // close fades alpha to 0. It then grows to fullHeight over 0.5 s.
            setSize(getWidth(), top.getHeight() + bottom.getHeight());
            getColor().a = 1.0f;
            clearActions();
            addAction(Steps.action(Steps.sequence(ActorSteps.sizeTo(getWidth(), fullHeight, 0.5f, Interpolation.circleOut))));
        }

        public void close(final boolean animated) {
            // The animated close shrinks to the caps and fades out together, then hides. The
            // instant close hides and collapses at once without touching alpha.
            if(animated) {
                clearActions();
                addAction(Steps.action(Steps.sequence(Steps.parallel(ActorSteps.sizeTo(getWidth(), top.getHeight() + bottom.getHeight(), 0.5f, Interpolation.circleOut), ActorSteps.alphaTo(0.0f, 0.2f)),
                        ActorSteps.visible(false))));
            } else {
                setVisible(false);
                setHeight(top.getHeight() + bottom.getHeight());
            }
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
            top.setPosition(0.0f, height - top.getHeight());
            bottom.setPosition(0.0f, 0.0f);
            scrollPane.setSize(width + 1.0f, top.getY() - bottom.getTop() + 2.0f);
            scrollPane.setWidget(scrollGroup);
            scrollPane.setWidth(scrollGroup.getWidth());
            scrollPane.setPosition(0.0f, bottom.getTop() - 1);
        }
    }

    /**
     * Grey used for owned but unselected hero icons in animated updates, the same value the static
     * update uses.
     */
    private static final Color darkColor = new Color(0.5f, 0.5f, 0.5f, 1.0f);

    /**
     * Invisible, full-screen and placed just under heroList, so while it is visible a tap anywhere
     * outside the open list hits it and closes the list.
     */
    private final Actor listCloser = new Actor();
    private final SpriteActor background = new SpriteActor();
    private final Group contentGroup = new Group();
    private final SpriteActor logo = new SpriteActor();
    private final SpriteActor playButton = new SpriteActor();
    private final SpriteActor playText = new SpriteActor();
    private final SpriteActor soundsButton = new SpriteActor();
    private final SpriteActor shareButton = new SpriteActor();
    private final SpriteActor achievementsButton = new SpriteActor();
    private final SpriteActor leaderboardsButton = new SpriteActor();
    private final SpriteActor jewelButton = new SpriteActor();
    /**
     * Full-screen black sprite used to fade in on begin and out before leaving for the progress
     * screen.
     */
    private final SpriteActor blocker = new SpriteActor();
    private final Actor tableBlocker = new Actor();
    /**
     * Single dialog shared by every prompt. Each flow resets its regions, text and listener before
     * showing it.
     */
    private final Table table;
    private final Label gemsLabel;

    private final Group heroButton = new Group();
    private final SpriteActor heroButtonBackground = new SpriteActor();
    private final SpriteActor heroButtonIcon = new SpriteActor();
    private final HeroList heroList;
    private final App app;

    public MenuScreen(final App app) {
        this.app = app;

        // heroList is built after app is assigned because the HeroButton constructors read
        // app.assets and app.userData.
        table = new Table(app, tableBlocker);
        gemsLabel = new Label(app.userData.getGems() + "",
                new Label.LabelStyle(app.assets.font, new Color(1.0f, 1.0f, 1.0f, 1.0f)));
        heroList = new HeroList();

        listCloser.setVisible(false);
        blocker.setRegion(app.assets.block);
        blocker.setColor(Color.BLACK);
        heroButtonBackground.setRegion(app.assets.uiHeroButtonBackground);
        // The icon starts from the saved hero; updateHeroButtonIcon refreshes it later.
        heroButtonIcon.setRegion(app.assets.heroes[app.userData.getHero()].heroButtonIcon);
        heroButton.setTransform(false);
        heroButton.addActor(heroButtonBackground);
        heroButton.addActor(heroButtonIcon);
        heroButton.setSize(heroButtonBackground.getWidth(), heroButtonBackground.getHeight());
        background.setRegion(app.assets.topBackground);
        logo.setRegion(app.assets.uiLogo);
        playButton.setRegion(app.assets.uiMainButton);
        playText.setRegion(app.assets.uiPlayText);
        soundsButton.setRegion(app.assets.uiSoundButton);
        jewelButton.setRegion(app.assets.uiJewel1Button);
        shareButton.setRegion(app.assets.uiShareButton);
        shareButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.onSharePressed();
            }
        });
        achievementsButton.setRegion(app.assets.uiAchievementsButton);
        achievementsButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.onAchievementsPressed();
            }
        });
        leaderboardsButton.setRegion(app.assets.uiLeaderboardButton);
        leaderboardsButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.onLeaderboardPressed();
            }
        });

        contentGroup.setTransform(false);
        contentGroup.addActor(logo);
        contentGroup.addActor(playButton);
        contentGroup.addActor(playText);
        contentGroup.addActor(soundsButton);
        contentGroup.addActor(shareButton);
        contentGroup.addActor(achievementsButton);
        contentGroup.addActor(leaderboardsButton);
        contentGroup.addActor(jewelButton);
        contentGroup.addActor(gemsLabel);
        contentGroup.addActor(heroButton);
        // Adding order sets draw and hit order: listCloser covers the other controls, heroList
        // sits above it to keep its own taps, and tableBlocker is last.
        contentGroup.addActor(listCloser);
        contentGroup.addActor(heroList);
        contentGroup.addActor(tableBlocker);

        tableBlocker.setVisible(false);
        playText.setTouchable(Touchable.disabled);
        // The origin at the center makes the button spin in place, one full turn clockwise every 4
        // s, forever.
        playButton.setOrigin(playButton.getWidth() / 2.0f, playButton.getHeight() / 2.0f);
        playButton.addAction(Actions.forever(Actions.rotateBy(-360.0f, 4.0f)));

        addActor(background);
        addActor(contentGroup);
        setTransform(false);

        // The gems dialog goes straight to the three-pack choice, with the same option mapping and
        // purchase callbacks as the dialog reached from a hero button.
        jewelButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.playClickSound();
                table.setClosable(true);
                table.setPositiveButtonRegion(app.assets.uiTableJewel1Button);
                table.setNeutralButtonRegion(app.assets.uiTableJewel2Button);
                table.setNegativeButtonRegion(app.assets.uiTableJewel3Button);
                if (app.userData.isAdsEnabled()) {
                    table.setText("Would you like to buy gems?\nBuying gems also removes ads forever.");
                } else {
                    table.setText("Would you like to buy additional gems?");
                }
                table.setListener(new Table.Listener() {
                    @Override
                    public void onResult(final Table table, final int option) {
                        // Read before the purchase so the success text can say whether ads were
                        // removed.
                        final boolean removingAds = app.userData.isAdsEnabled();
                        final int jewels;
                        if(option == 1) {
                            jewels = Config.Balance.smallIapJewels;
                        } else if(option == 0) {
                            jewels = Config.Balance.mediumIapJewels;
                        } else {
                            jewels = Config.Balance.largeIapJewels;
                        }


                        final App.PurchaseListener purchaseListener = new App.PurchaseListener() {
                            @Override
                            public void onPurchaseUnsuccessful() {
                                table.setPositiveButtonRegion(app.assets.uiTableNegativeButton);
                                table.setText("There was a problem making the\npurchase. Please try again later.");
                                table.setListener(new Table.Listener() {
                                    @Override
                                    public void onResult(Table table, int option) {
                                        table.close();
                                    }

                                    @Override
                                    public void onCanceled(final Table table) {

                                    }
                                });
                                table.change();
                            }
                            @Override
                            public void onPurchaseSuccessful() {
                                app.audio.playJewelSound();
                                table.setPositiveButtonRegion(app.assets.uiTablePositiveButton);
                                if(removingAds) {
                                    table.setText("Thank you for buying!\nYou received " + jewels + " gems and ads has\nbeen removed. Enjoy the game!");
                                } else {
                                    table.setText("Thank you for buying!\nYou received " + jewels + " gems!");
                                }
                                table.setListener(new Table.Listener() {
                                    @Override
                                    public void onResult(Table table, int option) {
                                        table.close();
                                    }

                                    @Override
                                    public void onCanceled(final Table table) {

                                    }
                                });
                                table.change();
                                updateGems();
                            }
                        };

                        app.makePurchase(jewels, purchaseListener);
                    }

                    @Override
                    public void onCanceled(final Table table) {
                        table.close();
                    }
                });
                // Added to the root group, above contentGroup.
                addActor(table);
                table.show();
            }
        });

        listCloser.addListener(new TouchListener() {
            @Override
            public void touched() {
                closeList();
            }
        });

        // Opening the list also turns on listCloser so an outside tap can close it.
        heroButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.playClickSound();
                listCloser.setVisible(true);
                heroList.open();
            }
        });

        soundsButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.toggleAudio();
                app.audio.playClickSound();
                // Dimmed to 0.7 alpha when sounds are off and full when on; begin applies the same
                // rule.
                soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1.0f : 0.7f;
            }
        });

        // Three paths. If signed out and never offered sign-in, the offer is shown once. If signed
        // out but already offered, play goes straight on. If signed in, the offer is marked as
        // done and play goes straight on.
        playButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.audio.playClickSound();
                if(!app.games.isSignedIn()) {
                    if (!app.userData.isSignInOffered()) {
                        // The flag is saved before the dialog appears, so the offer is not
                        // repeated even if this prompt is left unanswered.
                        app.userData.setSignInOffered(true);
                        app.userData.save();
                        table.setText("Would you like to sign-in to google play\ngames to enable leaderboards, achievements\nand game progress" +
                                " synchronization?");
                        table.setIllustrationRegion(app.assets.uiTableGooglePlayGamesIcon);
                        table.setPositiveButtonRegion(app.assets.uiTablePositiveButton);
                        table.setNegativeButtonRegion(app.assets.uiTableNegativeButton);
                        table.setListener(new Table.Listener() {
                            @Override
                            public void onResult(final Table table, final int option) {
                                if (option == 1) {
                                    app.games.signIn(new GamesInterface.Delegate() {
                                        @Override
                                        public void onSignedIn(final GamesInterface manager) {
                                            // A successful sign-in stores the preference and
                                            // starts play; the failure callback is empty.
                                            app.userData.setSignInToGooglePlayGames(true);
                                            app.userData.save();
                                            showProgressScreen();
                                        }

                                        @Override
                                        public void onSignInFailed(final GamesInterface manager) {

                                        }
                                    });
                                } else {
                                    showProgressScreen();
                                }
                            }

                            @Override
                            public void onCanceled(Table table) {

                            }
                        });

                        addActor(table);
                        table.show();
                    } else {
                        showProgressScreen();
                    }
                } else {
                    app.userData.setSignInOffered(true);
                    app.userData.save();
                    showProgressScreen();
                }
            }
        });
    }

    /**
     * Fades the blocker from clear to black over 0.5 s. It then hides tableBlocker, removes the
     * dialog, detaches app.menuScreen, adds the progress screen to the stage and calls begin on
     * it. The final step removes the blocker from this group.
     */
    private void showProgressScreen() {
        blocker.getColor().a = 0.0f;
        addActor(blocker);
        blocker.clearActions();
        blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        tableBlocker.setVisible(false);
                        table.remove();
                        app.menuScreen.remove();
                        app.stage.addActor(app.progressScreen);
                        app.progressScreen.begin();
                    }
                }),
                Actions.removeActor()));
    }

    /**
     * Collapses the list with animation and refreshes the hero button icon, since a new hero may
     * have been picked while it was open.
     */
    private void closeList() {
        heroList.close(true);
        listCloser.setVisible(false);
        updateHeroButtonIcon();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Keeps the list anchored to the hero button while its height changes. With a full height
        // of 500: at full size the factor is 0.5-0.3=0.2, so the bottom sits 100 below the
        // button's center; at 250 the factor is 0.35, so the bottom sits 87.5 below.
        final float percent = heroList.getHeight() / heroList.getFullHeight();
        heroList.setY(heroButton.getY() + (heroButton.getHeight() / 2) - (heroList.getHeight() * (0.5f - (0.3f * percent))));

        // Back exits the app only while the dialog table is not attached to any parent.
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK) && !table.hasParent()) {
            Gdx.app.exit();
        }
    }

    /**
     * Centers the count under the jewel button using that button's current position. It then picks
     * the icon tier: 1000 or more gems uses the third region, 500 to 999 the second (for example
     * 999), and less than 500 the first.
     */
    private void updateGems() {
        gemsLabel.setText(app.userData.getGems() + "");
        gemsLabel.pack();
        gemsLabel.setPosition((jewelButton.getX() + (jewelButton.getWidth() / 2.0f)) - (gemsLabel.getWidth() / 2.0f),
                jewelButton.getY() - gemsLabel.getHeight());

        if(app.userData.getGems() >= 1000) {
            jewelButton.setRegion(app.assets.uiJewel3Button);
        } else if(app.userData.getGems() >= 500) {
            jewelButton.setRegion(app.assets.uiJewel2Button);
        } else {
            jewelButton.setRegion(app.assets.uiJewel1Button);
        }
    }

    /**
     * Run each time the menu is shown. It refreshes gems, icon and list state, closes the list
     * instantly, fades in from black over 0.5 s and re-applies the layout at the current size.
     */
    public void begin() {
        updateGems();
        updateHeroButtonIcon();
        heroList.close(false);
        heroList.update();
        app.audio.switchToMenuMusic();
        blocker.getColor().a = 1.0f;
        addActor(blocker);
        blocker.clearActions();
        blocker.addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.circleOut), Actions.removeActor()));
        soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1.0f : 0.7f;
        setSize(getWidth(), getHeight());
    }

    /**
     * Swaps in the selected hero's icon and centers it on the button background.
     */
    private void updateHeroButtonIcon() {
        heroButtonIcon.setRegion(app.assets.heroes[app.userData.getHero()].heroButtonIcon);
        heroButtonIcon.setPosition((heroButtonBackground.getWidth() / 2) - (heroButtonIcon.getWidth() / 2),
                (heroButtonBackground.getHeight() / 2) - (heroButtonIcon.getHeight() / 2));
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        listCloser.setSize(width, height);
        blocker.setSize(width, height);
        background.setSize(width, height);
        contentGroup.setSize(width, height);
        logo.setWidth(width);
        logo.setY(height - logo.getHeight());
        playButton.setPosition((width / 2) - (playButton.getWidth() / 2),
                (height / 2) - (playButton.getHeight() / 2));
        playText.setPosition((playButton.getX() + (playButton.getWidth() / 2)) - (playText.getWidth() / 2),
                (playButton.getY() + (playButton.getHeight() / 2)) - (playText.getHeight() / 2));

        // Four buttons plus three gaps of wSpace*3 each, which makes wSpace*9 in total, so the row
        // is centered exactly.
        final float buttonsWidth = soundsButton.getWidth() + shareButton.getWidth() + achievementsButton.getWidth() +
                leaderboardsButton.getWidth() + (app.wSpace * 3.0f * 3.0f);
        // The row runs left to right as leaderboards, achievements, share and sounds, and is
        // vertically centered halfway between the screen bottom and the play button.
        leaderboardsButton.setPosition((width / 2.0f) - (buttonsWidth / 2.0f),
                (playButton.getY() * 0.5f) - (leaderboardsButton.getHeight() / 2.0f));
        achievementsButton.setPosition(leaderboardsButton.getRight() + (app.wSpace * 3.0f), leaderboardsButton.getY());
        shareButton.setPosition(achievementsButton.getRight() + (app.wSpace * 3.0f), leaderboardsButton.getY());
        soundsButton.setPosition(shareButton.getRight() + (app.wSpace * 3.0f), leaderboardsButton.getY());
        updateHeroButtonIcon();

        // The hero button sits right of the play button and the jewel button left of it, both one
        // wSpace*3 gap away and centered on the play button's bottom edge.
        heroButton.setPosition(playButton.getRight() + (app.wSpace * 3.0f),
                playButton.getY() - (heroButton.getHeight() / 2));
        jewelButton.setPosition(playButton.getX() - (app.wSpace * 3.0f) - jewelButton.getWidth(),
                playButton.getY() - (jewelButton.getHeight() / 2));
        // Only the list's x is set here; act recomputes its y every frame from the hero button.
        heroList.setX((heroButton.getX() + (heroButton.getWidth() / 2)) - (heroList.getWidth() / 2));

        tableBlocker.setSize(width, height);
    }
}
