/*
 * Shows the screen that appears after a level ends, as a scene2d group with three layouts: level
 * complete (next button, with an optional checkpoint notice), life lost (retry button) and game
 * over (a start-from-checkpoint button and a pay-to-continue button). begin() picks the layout,
 * refreshes state and fades the group in, and setSize() places every actor relative to the central
 * button. Every screen change fades a full-screen black blocker in first, then swaps screens in a
 * run action. The pay-to-continue path reuses one Table dialog for the gem cost, the
 * not-enough-gems prompt, the purchase or video ad, and the result, with successful paths ending
 * in continueByCost.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.TouchListener;
import com.meltevel.utils.steps.Steps;
import com.meltevel.wheels.App;
import com.meltevel.wheels.Config;
import com.meltevel.wheels.Table;
import com.meltevel.wheels.TopDecoration;

public final class GameOverScreen extends Group{
	private final SpriteActor title = new SpriteActor();
	private final SpriteActor buttonText = new SpriteActor();
	private final SpriteActor button = new SpriteActor();
	private final SpriteActor soundsButton = new SpriteActor();
	private final SpriteActor rateButton = new SpriteActor();
	private final SpriteActor achievementsButton = new SpriteActor();
	private final SpriteActor leaderboardsButton = new SpriteActor();
	/**
	 * Full-screen black sprite used for transitions: it is faded in from alpha 0 over 0.5s, the
	 * screen switch runs, then removeActor takes it off this group; begin() also removes it in
	 * case a transition left it attached.
	 */
	private final SpriteActor blocker = new SpriteActor();
	private final SpriteActor checkpointIcon = new SpriteActor();
	private final SpriteActor leftButton = new SpriteActor();
	private final SpriteActor leftButtonText = new SpriteActor();
	private final SpriteActor rightButton = new SpriteActor();
	private final SpriteActor rightButtonText = new SpriteActor();
	/**
	 * Invisible actor handed to the Table; it is added last so it sits above every other child, is
	 * sized to the whole screen in setSize, and continueByCost hides it again before removing the
	 * table.
	 */
	private final Actor tableBlocker = new Actor();
	private final App app;
	private final Table table;
	private final Label checkpointText;
	private final Label levelCompleteTitle;
	private final TopDecoration topDecoration;
	/**
	 * True only when begin() saw a level that was neither completed nor game over, that is, a lost
	 * life; only then do presses of the main button count as retries.
	 */
	private boolean retry;
	/**
	 * Counts consecutive retry presses; begin() resets it on any non-retry result, so the
	 * two-retries achievement needs two retries in a row.
	 */
	private int retryCount;
	/**
	 * Level passed to begin(), written back to user data by continueByCost so continuing resumes
	 * that level.
	 */
	private int levelIndex;

	public GameOverScreen(final App app) {
		this.app = app;
		tableBlocker.setVisible(false);
		table = new Table(app, tableBlocker);
		// Children are drawn without applying a group transform, so scaling or rotating this group
		// itself would have no visible effect.
		setTransform(false);
		checkpointIcon.setRegion(app.assets.uiCheckpointIcon);
		checkpointText = new Label("CHECKPOINT!", new Label.LabelStyle(app.assets.fontBig, new Color(1,1,1,1)));
		// Packed now so its width is known when setSize centres the checkpoint row.
		checkpointText.pack();
		blocker.setRegion(app.assets.block);
		blocker.setColor(Color.BLACK);
		levelCompleteTitle = new Label("LEVEL COMPLETE", new Label.LabelStyle(app.assets.fontBig, new Color(1,1,1,1)));
		topDecoration = new TopDecoration(app, true, new TopDecoration.BackListener() {
			@Override public void onClick() {
				// Clearing pending actions drops any fade still in progress, so a second tap
				// cannot queue a second screen switch.
				blocker.clearActions();
				// Alpha is reset to 0 so each fade starts from fully transparent, not from
				// wherever an earlier fade stopped.
				blocker.getColor().a = 0;
				blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut), Actions.run(new Runnable() {
					@Override public void run() {
						app.pauseScreen.remove();
						app.gameScreen.remove();
						app.stage.addActor(app.menuScreen);
						app.menuScreen.begin();
					}}), Actions.removeActor()));
				// Added last so the blocker is drawn above all other children while it fades in.
				addActor(blocker);
			}
		});
		button.setRegion(app.assets.uiMainButton);
		leftButton.setRegion(app.assets.uiSecondaryButton);
		rightButton.setRegion(app.assets.uiSecondaryButton);
		leftButtonText.setRegion(app.assets.uiStartFromCheckpointText);
		rightButtonText.setRegion(app.assets.uiContinueCurrentLevelText);
		soundsButton.setRegion(app.assets.uiSoundButton);
		rateButton.setRegion(app.assets.uiRateButton);
		rateButton.addListener(new TouchListener() {
			@Override public void touched() {
				app.onRatePressed();
			}
		});
		achievementsButton.setRegion(app.assets.uiAchievementsButton);
		achievementsButton.addListener(new TouchListener() {
			@Override public void touched() {
				app.onAchievementsPressed();
			}
		});
		leaderboardsButton.setRegion(app.assets.uiLeaderboardButton);
		leaderboardsButton.addListener(new TouchListener() {
			@Override public void touched() {
				app.onLeaderboardPressed();
			}
		});
		// The label sprite is added after its button and so lies on top of it; disabling touch
		// lets taps fall through to the spinning button.
		buttonText.setTouchable(Touchable.disabled);
		// Origin at the centre makes the endless rotateBy spin the button in place, one full
		// clockwise turn every 4 seconds.
		button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
		button.addAction(Actions.forever(Actions.rotateBy(-360f, 4f)));
		leftButtonText.setTouchable(Touchable.disabled);
		leftButton.setOrigin(leftButton.getWidth() / 2, leftButton.getHeight() / 2);
		leftButton.addAction(Actions.forever(Actions.rotateBy(-360f, 4f)));
		rightButtonText.setTouchable(Touchable.disabled);
		rightButton.setOrigin(rightButton.getWidth() / 2, rightButton.getHeight() / 2);
		rightButton.addAction(Actions.forever(Actions.rotateBy(-360f, 4f)));
		// Add order is draw order: later actors are drawn over earlier ones, which is why
		// tableBlocker comes last.
		addActor(topDecoration);
		addActor(button);
		addActor(buttonText);
		addActor(leftButton);
		addActor(leftButtonText);
		addActor(rightButton);
		addActor(rightButtonText);
		addActor(checkpointIcon);
		addActor(checkpointText);
		addActor(title);
		addActor(levelCompleteTitle);
		addActor(soundsButton);
		addActor(rateButton);
		addActor(achievementsButton);
		addActor(leaderboardsButton);
		addActor(tableBlocker);
		soundsButton.addListener(new TouchListener() {
			@Override public void touched() {
				app.audio.toggleAudio();
				app.audio.playClickSound();
				// Read after the toggle, so the icon is fully opaque when sounds end up on and
				// dimmed to 0.7 when they end up off.
				soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1f : .7f;
			}
		});
		// Starts over from the checkpoint with no gem cost, using the same fade-then-switch
		// sequence as the main button.
		leftButton.addListener(new TouchListener() {
			@Override public void touched() {
				app.audio.playClickSound();
				blocker.clearActions();
				blocker.getColor().a = 0;
				blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut), Actions.run(new Runnable() {
					@Override public void run() {
						app.gameOverScreen.remove();
						app.gameScreen.begin(true);
					}}), Actions.removeActor()));
				addActor(blocker);
			}
		});
		rightButton.addListener(new TouchListener() {
			@Override public void touched() {
				app.audio.playClickSound();
				addActor(table);
				// The price grows with each paid continue but is capped: a stored count above
				// retryLimit is clamped, so cost = min(count, retryLimit) * continueCostGrowth +
				// continueCost; with count 2, growth 5 and base 10 it would be 2*5+10 = 20 gems.
				int limitedRetry = app.userData.getRetryCount();
				if(limitedRetry > Config.Balance.retryLimit){ limitedRetry = Config.Balance.retryLimit; }
				final int gemCost = limitedRetry * Config.Balance.continueCostGrowth + Config.Balance.continueCost;
				table.setText("Continuing the level will cost " + gemCost + " gems.\nWould you like to continue?").
					setPositiveButtonRegion(app.assets.uiTablePositiveButton).setNegativeButtonRegion(app.assets.uiTableNegativeButton).
					setListener(new Table.Listener() {
						@Override public void onResult(final Table table, final int result) {
							// Result 1 is the positive button; any other result closes the dialog.
							if(result == 1){
								if(app.userData.getGems() >= gemCost){
									// Enough gems: continueByCost(true) deducts the same price
									// computed here.
									continueByCost(true);
								} else {
									// Ad availability is read once and captured, so the buy-gems
									// step below words its text from the same answer as this
									// prompt.
									final boolean adAvailable = app.videoAd.isAdAvailable();
									table.setPositiveButtonRegion(app.assets.uiTablePositiveButton);
									table.setNegativeButtonRegion(app.assets.uiTableNegativeButton);
									if(adAvailable){
										table.setText("You don't have enough gems.\nWould you like to buy more or\nwatch a video ad?");
										// The neutral ad button is only set when a video ad can be
										// shown; its result of 0 is handled below.
										table.setNeutralButtonRegion(app.assets.uiTableAdButton);
									} else if(app.userData.isAdsEnabled()){
										table.setText("You do not have enough gems.\nWould you like to buy more? Buying\ngems will also remove ads forever.");
									} else {
										table.setText("You do not have enough gems.\nWould you like to buy more?");
									}
									table.setListener(new Table.Listener() {
										@Override public void onResult(final Table table, final int result) {
											// Buying swaps the three buttons for jewel packs and
											// makes the dialog closable, so cancelling leads to
											// close().
											if(result == 1){
												table.setClosable(true);
												table.setPositiveButtonRegion(app.assets.uiTableJewel1Button);
												table.setNeutralButtonRegion(app.assets.uiTableJewel2Button);
												table.setNegativeButtonRegion(app.assets.uiTableJewel3Button);
												if(adAvailable){
													if(app.userData.isAdsEnabled()){
														table.setText("How many would you like to buy?\nBuying gems will also remove ads forever.");
													} else {
														table.setText("How many would you like to buy?");
													}
												} else {
													table.setText("How many would you like to buy?");
												}
												table.setListener(new Table.Listener() {
													@Override public void onResult(final Table table, final int result) {
														// Captured before the purchase runs, so the
														// thank-you text still reports that ads were removed
														// by this purchase.
														final boolean removingAds = app.userData.isAdsEnabled();
														final int jewels;
														// Button results map to pack sizes: 1 (positive) is
														// small, 0 (neutral) is medium, and anything else
														// (negative) is large.
														if(result == 1){ jewels = Config.Balance.smallIapJewels; } else if(result == 0){ jewels = Config.Balance.mediumIapJewels; } else { jewels = Config.Balance.largeIapJewels; } 
														final App.PurchaseListener purchaseListener = new App.PurchaseListener() {
															@Override public void onPurchaseUnsuccessful() {
																table.setPositiveButtonRegion(app.assets.uiTableNegativeButton);
																table.setText("There was a problem making the\npurchase. Please try again later.");
																table.setListener(new Table.Listener() {
																	@Override public void onResult(Table table, int result) { table.close(); }
																	@Override public void onCanceled(Table table) { }
																});
																table.change();
															}
															@Override public void onPurchaseSuccessful() {
																app.audio.playJewelSound();
																table.setPositiveButtonRegion(app.assets.uiTablePositiveButton);
																if(removingAds){
																	table.setText("Thank you for buying!\nYou received " + jewels + " gems and ads has\nbeen removed. Enjoy the game!");
																} else {
																	table.setText("Thank you for buying!\nYou received " + jewels + " gems!");
																}
																table.setListener(new Table.Listener() {
																	// After a successful purchase the level continues
																	// without charging gems.
																	@Override public void onResult(Table table, int result) { continueByCost(false); }
																	@Override public void onCanceled(Table table) { }
																});
																table.change();
															}
														};
														app.makePurchase(jewels, purchaseListener);
													}
													@Override public void onCanceled(Table table) { table.close(); }
												});
												table.change();
											} else if(result == 0){
												// The runnable handed to the ad continues the level
												// without charging gems.
												app.videoAd.show(new Runnable() {
													@Override public void run() {
														continueByCost(false);
													}
												});
											} else {
												// Any result other than buy or ad closes the dialog
												// without continuing.
												table.close();
											}
										}
										@Override public void onCanceled(Table table) { }
									});
									table.change();
								}
							} else {
								table.close();
							}
						}
						@Override public void onCanceled(Table table) { }
					}).show();
			}
		});
		button.addListener(new TouchListener() {
			@Override public void touched() {
				if(retry){
					retryCount++;
					// The achievement is unlocked only while signed in, and the stored
					// per-achievement flag keeps the platform unlock from being sent more than
					// once.
					if(retryCount >= 2 && app.games.isSignedIn()){
						if(!app.userData.isAchievementUnlocked(Config.RETRY_2_TIMES_ACHIEVEMENT_INDEX)){
							app.userData.setAchievementUnlocked(Config.RETRY_2_TIMES_ACHIEVEMENT_INDEX, true);
							app.games.unlockAchievement(Config.PlatformDependent.retry2TimesId());
						}
					}
				}
				app.audio.playClickSound();
				blocker.clearActions();
				blocker.getColor().a = 0;
				blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut), Actions.run(new Runnable() {
					@Override public void run() {
						app.gameOverScreen.remove();
						app.gameScreen.begin(true);
					}}), Actions.removeActor()));
				addActor(blocker);
			}
		});
	}

	/**
	 * Only refreshes the top decoration's content, without changing the layout or visibility.
	 */
	public void prepare() {
		topDecoration.updateContent();
	}

	/**
	 * completed selects the level-complete layout; otherwise gameOver selects between the
	 * game-over and lost-a-life layouts.
	 */
	public void begin(final int levelIndex, final boolean completed, final boolean gameOver) {
		this.levelIndex = levelIndex;
		topDecoration.updateContent();
		// The flag is consumed here, so a loaded interstitial is shown at most once, 0.6s after
		// this screen appears; the delay runs on the stage, not on this group.
		if(app.gameScreen.adLoaded){
			app.gameScreen.adLoaded = false;
			app.stage.addAction(Steps.action(
					Steps.delay(0.6f,
					Steps.run(new Runnable() {
						@Override public void run() { app.interstitial.show(); }
					}))));
		}
		if(completed){
			// Marks the current hero as used before counting, so the level just finished counts
			// toward the 3-heroes and all-heroes achievements.
			app.userData.getUsedHeroes()[app.userData.getHero()] = true;
			int usedCharacter = app.userData.getUsedCharactersCount();
			if(app.games.isSignedIn()){
				if(usedCharacter >= 3){
					if(!app.userData.isAchievementUnlocked(Config.FINISH_LEVEL_WITH_3_ACHIEVEMENT_INDEX)){
						app.userData.setAchievementUnlocked(Config.FINISH_LEVEL_WITH_3_ACHIEVEMENT_INDEX, true);
						app.games.unlockAchievement(Config.PlatformDependent.finishLevelWith3Id());
					}
				}
				if(usedCharacter >= Config.heroAmount){
					if(!app.userData.isAchievementUnlocked(Config.FINISH_LEVEL_WITH_ALL_ACHIEVEMENT_INDEX)){
						app.userData.setAchievementUnlocked(Config.FINISH_LEVEL_WITH_ALL_ACHIEVEMENT_INDEX, true);
						app.games.unlockAchievement(Config.PlatformDependent.finishLevelWithAllId());
					}
				}
			}
		}
		// Retry applies only to a lost life; any other result clears the consecutive-retry count.
		retry = !completed && !gameOver;
		if(!retry) { retryCount = 0; }
		blocker.remove();
		// Starts transparent and fades in over 0.5s every time the screen is shown.
		getColor().a = 0;
		addAction(Actions.fadeIn(0.5f, Interpolation.pow2Out));
		soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1f : .7f;
		// Every optional actor is hidden first, then the branches below reveal what each layout
		// needs.
		checkpointIcon.setVisible(false);
		checkpointText.setVisible(false);
		leftButton.setVisible(false);
		rightButton.setVisible(false);
		leftButtonText.setVisible(false);
		rightButtonText.setVisible(false);
		button.setVisible(true);
		buttonText.setVisible(true);
		if(completed){
			levelCompleteTitle.setVisible(true);
			levelCompleteTitle.setText("LEVEL " + (levelIndex + 1) + " COMPLETE!");
			levelCompleteTitle.setFontScale(1.5f * app.resolution.getScale());
			levelCompleteTitle.pack();
			System.out.println("Level index: " + levelIndex);
			System.out.println("Max level: " + app.userData.getMaxLevel());
			// The checkpoint notice only appears when the finished level was the furthest one
			// reached.
			if(levelIndex == app.userData.getMaxLevel() - 1){
				// Rounding down to multiples of the interval detects a crossed checkpoint: with
				// interval 5 and maxLevel 4, prev = 0 and current = (5/5)*5 = 5, so the notice
				// shows; with maxLevel 5 both are 5 and it stays hidden.
				int prevCheckpoint = (app.userData.getMaxLevel() / Config.Balance.checkPointInterval) * Config.Balance.checkPointInterval;
				int current = ((app.userData.getMaxLevel() + 1) / Config.Balance.checkPointInterval) * Config.Balance.checkPointInterval;
				if(prevCheckpoint != current){
					checkpointIcon.setVisible(true);
					checkpointText.setVisible(true);
				}
			}
			// The level-complete label replaces the title sprite here, so the title is hidden even
			// though its region is still updated.
			title.setVisible(false);
			title.setRegion(app.assets.uiLevelCompleteText);
			buttonText.setRegion(app.assets.uiNextText);
		} else {
			title.setVisible(true);
			levelCompleteTitle.setVisible(false);
			if(gameOver){
				leftButton.setVisible(true);
				rightButton.setVisible(true);
				leftButtonText.setVisible(true);
				rightButtonText.setVisible(true);
				button.setVisible(false);
				buttonText.setVisible(false);
				title.setRegion(app.assets.uiGameOverText);
			} else {
				title.setRegion(app.assets.uiYouLoseALifeText);
				buttonText.setRegion(app.assets.uiRetryText);
			}
		}
		// Titles are centred vertically halfway between the main button's top and the top
		// decoration's bottom, using positions from the last layout pass.
		title.setPosition(getWidth() / 2f - title.getWidth() / 2f, (button.getTop() + ((topDecoration.getY() - button.getTop()) / 2f)) - title.getHeight() / 2f);
		levelCompleteTitle.setPosition(getWidth() / 2f - levelCompleteTitle.getWidth() / 2f, (button.getTop() + ((topDecoration.getY() - button.getTop()) / 2f)) - levelCompleteTitle.getHeight() / 2f);
		// Re-running layout at the current size repositions the button labels, whose regions and
		// sizes may have just changed.
		setSize(getWidth(), getHeight());
	}

	/**
	 * Continues the lost level; cost decides whether the clamped continue price is deducted from
	 * the player's gems.
	 */
	private void continueByCost(final boolean cost) {
		topDecoration.updateContent();
		int limitedRetry = app.userData.getRetryCount();
		if(limitedRetry > Config.Balance.retryLimit){ limitedRetry = Config.Balance.retryLimit; }
		if(cost){ app.userData.setGems(app.userData.getGems() - (limitedRetry * Config.Balance.continueCostGrowth + Config.Balance.continueCost), false); }
		// Restores the level backed up before the failed run and clears the backup, so the same
		// backup cannot be restored twice.
		app.activeGeneratedLevel = app.previousGeneratedLevelBackup;
		app.previousGeneratedLevelBackup = null;
		app.userData.setLevelIndex(levelIndex);
		// The retry count is raised after the price has been charged, so the next continue costs
		// more until retryLimit is reached.
		app.userData.setRetryCount(app.userData.getRetryCount() + 1);
		app.userData.setActiveLevelData(app.previousGeneratedLevelData);
		// Continuing gives full lives and saves straight away, before the transition starts.
		app.userData.setLives(3);
		app.userData.save();
		blocker.clearActions();
		blocker.getColor().a = 0;
		blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut), Actions.run(new Runnable() {
			@Override public void run() {
				// Inside the run action the dialog and its blocker are taken down only once the
				// screen is fully black.
				tableBlocker.setVisible(false);
				table.remove();
				app.gameOverScreen.remove();
				app.gameScreen.begin(true);
			}}), Actions.removeActor()));
		addActor(blocker);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		blocker.setSize(width, height);
		topDecoration.setSize(width, topDecoration.getHeight());
		topDecoration.setY(height - topDecoration.getHeight());
		// The main button is centred on the screen; all other positions are derived from it.
		button.setPosition(width / 2f - button.getWidth() / 2f, height * .5f - button.getHeight() / 2f);
		buttonText.setPosition(button.getX() + button.getWidth() / 2f - buttonText.getWidth() / 2f,
				button.getY() + button.getHeight() / 2f - buttonText.getHeight() / 2f);
		// Width of the bottom icon row: four buttons plus three gaps of 3 * wSpace each, so 9 *
		// wSpace of spacing in total.
		float buttonsWidth = soundsButton.getWidth() + rateButton.getWidth() + achievementsButton.getWidth() + leaderboardsButton.getWidth() + app.wSpace * 3f * 3f;
		// The row is centred horizontally and placed halfway up the space below the main button,
		// ordered left to right as leaderboards, achievements, rate, sounds.
		leaderboardsButton.setPosition(width / 2f - buttonsWidth / 2f, button.getY() * .5f - leaderboardsButton.getHeight() / 2f);
		achievementsButton.setPosition(leaderboardsButton.getRight() + app.wSpace * 3f, leaderboardsButton.getY());
		rateButton.setPosition(achievementsButton.getRight() + app.wSpace * 3f, leaderboardsButton.getY());
		soundsButton.setPosition(rateButton.getRight() + app.wSpace * 3f, leaderboardsButton.getY());
		float checkpointWidth = checkpointIcon.getWidth() + checkpointText.getWidth() + app.wSpace * 3f;
		// The checkpoint icon and text are centred as one row midway between the icon row and the
		// main button.
		checkpointIcon.setPosition(width / 2f - checkpointWidth / 2f, leaderboardsButton.getTop() + ((button.getY() - leaderboardsButton.getTop()) / 2f) - checkpointIcon.getHeight() / 2f);
		checkpointText.setPosition(checkpointIcon.getRight() + app.wSpace * 3f, checkpointIcon.getY() + checkpointIcon.getHeight() / 2f - checkpointText.getHeight() / 2f);
		// The two game-over buttons sit either side of the centre with 2 * wSpace on each side,
		// level with the main button's centre.
		leftButton.setPosition(width / 2f - leftButton.getWidth() - app.wSpace * 2f, button.getY() + button.getHeight() / 2f - leftButton.getHeight() / 2f);
		rightButton.setPosition(width / 2f + app.wSpace * 2f, button.getY() + button.getHeight() / 2f - rightButton.getHeight() / 2f);
		leftButtonText.setPosition(leftButton.getX() + leftButton.getWidth() / 2f - leftButtonText.getWidth() / 2f,
				leftButton.getY() + leftButton.getHeight() / 2f - leftButtonText.getHeight() / 2f);
		rightButtonText.setPosition(rightButton.getX() + rightButton.getWidth() / 2f - rightButtonText.getWidth() / 2f,
				rightButton.getY() + rightButton.getHeight() / 2f - rightButtonText.getHeight() / 2f);
		tableBlocker.setSize(width, height);
	}
}
