/*
 * Shows the screen that follows the end of a level and sends the player on to the next screen.
 * onShow reads a GameOverData payload, stores the level index, picks the main button's role from
 * the ending type, unlocks character achievements on a completed level, and sets which titles and
 * buttons are visible before fading in. For a GameOver ending the main button is replaced by two
 * buttons: restart from the checkpoint, or pay gems to continue. Continuing runs through a chain
 * of Table dialogs (cost prompt, not-enough-gems options, gem packs, thank-you). Each step
 * replaces the table's listener, and the chain ends in continueCurrentLevel, which restores the
 * backed-up level, saves and switches to GameScreen. setSize places every actor relative to the
 * main button and the top decoration.
 */
package mivario.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import galmetia.ActorExt;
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
import mivario.screens.shared.TopDecoration;

public final class GameOverScreen extends BaseScreen {

	/**
	 * Payload that onShow casts its data argument to; levelIndex is zero-based, since the title
	 * shows levelIndex + 1.
	 */
	public static final class GameOverData {
		public final int levelIndex;
		public final EndingType endingType;

		public GameOverData(int levelIndex, EndingType endingType) {
			this.levelIndex = levelIndex;
			this.endingType = endingType;
		}

	}

	/**
	 * onShow uses Completed and GameCompleted for success titles, Failed for a lost life with a
	 * retry, and GameOver for the checkpoint/continue choice.
	 */
	public enum EndingType {
		Completed, Failed, GameCompleted, GameOver,
	}

	/**
	 * Continue and Retry both lead to GameScreen and only Exit leads to MenuScreen; Retry also
	 * counts toward the retry achievement.
	 */
	private enum MainButtonRole {
		Continue, Retry, Exit,
	}

	private final TopDecoration topDecoration;
	private final SpinningGearButton mainButton;
	private final SpinningGearButton startFromCheckpointButton;
	private final SpinningGearButton continueLevelButton;
	private final SoundsButton soundsButton;
	private final AchievementsButton achievementsButton;
	private final LeaderboardButton leaderboardsButton;
	private final SpriteActor rateButton;
	private final SpriteActor checkpointIcon;
	private final LabelExt checkpointText;
	private final SpriteActor failedTitle;
	private final LabelExt levelCompleteTitle;
	private final ActorExt tableBlocker;
	private final Table table;
	private int levelIndex;
	private MainButtonRole mainButtonRole;
	/**
	 * Counts Retry presses in a row; onShow resets it for any ending other than Failed, so only an
	 * unbroken run of failures adds up.
	 */
	private int achievementRetryCount;

	public GameOverScreen(final App app) {
		super(app);
		this.failedTitle = new SpriteActor();
		// The back button stops the game music and returns to the menu, dropping any overlay
		// screens, from inside the hide callback.
		this.topDecoration = new TopDecoration(app, true, new TopDecoration.BackListener() {
			@Override
			public void onClick() {
				GameOverScreen.this.hide(new Runnable() {
					@Override
					public void run() {
						app.assets().gameMusic.stop();
						app.screenManager().clearOverlayScreens().changeTo(MenuScreen.class);
					}
				});
			}
		});
		// The label region given here is replaced in onShow to match the ending type.
		this.mainButton = new SpinningGearButton(app, app.assets().nextLabelRegion, true);
		this.startFromCheckpointButton = new SpinningGearButton(app, app.assets().startCheckpointLabelRegion, false);
		this.continueLevelButton = new SpinningGearButton(app, app.assets().continueFromCurrentLabelRegion, false);
		this.soundsButton = new SoundsButton(app);
		this.achievementsButton = new AchievementsButton(app);
		this.leaderboardsButton = new LeaderboardButton(app);
		this.rateButton = new SpriteActor();
		this.checkpointIcon = new SpriteActor();
		this.tableBlocker = new ActorExt();
		// The table is built with the blocker, which is the last child added in the constructor,
		// so it sits above every other actor; the table itself is added only when the continue
		// prompt opens.
		this.table = new Table(app, this.tableBlocker);
		this.checkpointIcon.setRegion(app.assets().checkPointIconRegion);
		this.rateButton.setRegion(app.assets().rateButtonRegion);
		this.checkpointText = new LabelExt("CHECKPOINT!",
				new Label.LabelStyle(app.assets().bigFont, new Color(1, 1, 1, 1)));
		// Packed once because its text never changes, while levelCompleteTitle is re-packed in
		// onShow after each setText.
		this.checkpointText.pack();
		this.levelCompleteTitle = new LabelExt("LEVEL COMPLETE",
				new Label.LabelStyle(app.assets().bigFont, new Color(1, 1, 1, 1)));
		this.rateButton.addListener(new TouchListener() {
			@Override
			public void touched() {
				Gdx.net.openURI(Config.rateUrl());
			}
		});
		this.startFromCheckpointButton.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.assets().clickSound.play();
				GameOverScreen.this.hide(new Runnable() {
					@Override
					public void run() {
						app.screenManager().clearOverlayScreens().changeTo(GameScreen.class);
					}
				});
			}
		});
		this.continueLevelButton.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.assets().clickSound.play();
				// the cost grows with each retry, capped at 8 retries
				int limitedRetry = app.userData().getRetryCount();
				// Worked example: with a base cost of 10, a growth of 5 and 3 earlier retries,
				// gemCost is 10 + 5 * 3 = 25; any retry count above the limit is priced as the
				// limit.
				if (limitedRetry > Config.Balance.ContinueLevelCostGrowthLimit)
					limitedRetry = Config.Balance.ContinueLevelCostGrowthLimit;
				// continueCurrentLevel repeats this formula when it charges, so the shown price
				// and the deducted amount agree only while the retry count stays unchanged between
				// the two.
				final int gemCost = Config.Balance.ContinueLevelCost + Config.Balance.ContinueLevelCostGrowth * limitedRetry;
				GameOverScreen.this.table.setText("Continuing the level will cost " + gemCost
						+ " gems.\nWould you like to continue?");
				GameOverScreen.this.table.setPositiveButtonRegion(app.assets().tablePositiveButtonRegion);
				GameOverScreen.this.table.setNegativeButtonRegion(app.assets().tableNegativeButtonRegion);
				GameOverScreen.this.table.setListener(new Table.Listener() {
					@Override
					public void onResult(Table table, int buttonId) {
						// Button 1 is the positive one: with enough gems the level continues and
						// is paid for, otherwise the same table switches to the buy/ad options;
						// any other button closes it.
						if (buttonId == 1)
							if (app.userData().getGems() >= gemCost)
								continueCurrentLevel(true);
							else
								showContinueCurrentLevelOptions();
						else
							table.close();
					}

					@Override
					public void onCanceled(Table table) {

					}
				});
				// show comes before addActor; onShow and the continueCurrentLevel callback remove
				// the table again, so each prompt adds it afresh.
				GameOverScreen.this.table.show();
				GameOverScreen.this.addActor(GameOverScreen.this.table);
			}
		});
		this.mainButton.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.assets().clickSound.play();
				// The counter is bumped before hide, so the unlock happens while this screen is
				// still shown.
				if (GameOverScreen.this.mainButtonRole == MainButtonRole.Retry) {
					++GameOverScreen.this.achievementRetryCount;
					// achievement 9: retried a failed level at least twice in a row
					if (GameOverScreen.this.achievementRetryCount >= 2
							&& !app.userData().isAchievementUnlocked(Config.Retry2TimesAchievement)) {
						unlockAchievement(Config.Retry2TimesAchievement);
					}
				}
				GameOverScreen.this.hide(new Runnable() {
					@SuppressWarnings("rawtypes")
					@Override
					public void run() {
						// The role is read when the callback runs, after onShow has set it for
						// this showing.
						final Class screenClass = GameOverScreen.this.mainButtonRole == MainButtonRole.Exit
								? MenuScreen.class
								: GameScreen.class;
						app.screenManager().clearOverlayScreens().changeTo(screenClass);
					}
				});
			}
		});
		this.addActor(this.topDecoration);
		this.addActor(this.mainButton);
		this.addActor(this.startFromCheckpointButton);
		this.addActor(this.continueLevelButton);
		this.addActor(this.checkpointIcon);
		this.addActor(this.checkpointText);
		this.addActor(this.failedTitle);
		this.addActor(this.levelCompleteTitle);
		this.addActor(this.soundsButton);
		this.addActor(this.rateButton);
		this.addActor(this.achievementsButton);
		this.addActor(this.leaderboardsButton);
		this.addActor(this.tableBlocker);
	}

	@Override
	public void onShow(Object data) {
		// Clears any dialog left over from the last time the screen was shown.
		this.tableBlocker.setVisible(false);
		this.table.remove();
		this.topDecoration.update();
		this.soundsButton.update();
		// data must be a GameOverData; any other type makes the cast throw, and null fails on the
		// field read below.
		final GameOverData gameOverData = (GameOverData) data;
		this.levelIndex = gameOverData.levelIndex;
		// GameCompleted later overrides this to Exit, and for GameOver the main button is hidden,
		// so its Continue role goes unused there.
		this.mainButtonRole = gameOverData.endingType == EndingType.Failed ? MainButtonRole.Retry
				: MainButtonRole.Continue;
		if (this.mainButtonRole != MainButtonRole.Retry)
			this.achievementRetryCount = 0;
		if (gameOverData.endingType == EndingType.Completed) {
			// The current hero is marked as used before counting, so the level just finished
			// counts for its character.
			this.app.userData().getUsedHeroes()[this.app.userData().getHero()] = true;
			int userCharacterCount = this.app.userData().getUsedCharactersCount();
			// achievements 14 and 15: finished levels with 3 and 25 different characters
			if (userCharacterCount >= 3) {
				if (!this.app.userData().isAchievementUnlocked(Config.FinishLevelWith3HeroesAchievement)) {
					unlockAchievement(Config.FinishLevelWith3HeroesAchievement);
				}
			}
			if (userCharacterCount >= Config.HeroCount) {
				if (!this.app.userData().isAchievementUnlocked(Config.FinishLevelWithAllHeroesAchievement)) {
					unlockAchievement(Config.FinishLevelWithAllHeroesAchievement);
				}
			}
		}
		// The screen starts fully transparent and ignores touches; clearActions drops any fade
		// still running from an earlier show, then it fades in over half a second and only then
		// turns touch back on.
		this.getColor().a = 0;
		this.setTouchable(Touchable.disabled);
		this.clearActions();
		this.addStep(
				Steps.sequence(ActorSteps.alphaTo(1, 0.5f, Interpolation.pow2Out), ActorSteps.touchable(Touchable.enabled)));
		// These defaults are restored on every show, and the switch below turns back on only what
		// its case needs.
		this.checkpointIcon.setVisible(false);
		this.checkpointText.setVisible(false);
		this.startFromCheckpointButton.setVisible(false);
		this.continueLevelButton.setVisible(false);
		this.mainButton.setVisible(true);
		switch (gameOverData.endingType) {
		case Completed:
			this.failedTitle.setVisible(false);
			this.levelCompleteTitle.setVisible(true);
			this.levelCompleteTitle.setText("LEVEL " + (levelIndex + 1) + " COMPLETE!");
			this.levelCompleteTitle.setFontScale(1.5f);
			this.levelCompleteTitle.pack();
			// The checkpoint notice shows only when the finished level is the highest one reached
			// and the next level crosses a checkpoint boundary.
			if (this.levelIndex == this.app.userData().getMaxLevel() - 1) {
				// Both values round down to a multiple of the interval, so they differ only when
				// maxLevel + 1 is a multiple of it: with an interval of 5 and maxLevel 4, prev is
				// 0 and current is 5, so the notice shows; with maxLevel 5 both are 5.
				int prevCheckpoint = (this.app.userData().getMaxLevel() / Config.Balance.CheckPointInterval) * Config.Balance.CheckPointInterval;
				int current = ((this.app.userData().getMaxLevel() + 1) / Config.Balance.CheckPointInterval) * Config.Balance.CheckPointInterval;
				if (prevCheckpoint != current) {
					this.checkpointIcon.setVisible(true);
					this.checkpointText.setVisible(true);
				}
			}
			this.mainButton.setText(this.app.assets().nextLabelRegion);
			break;
		case Failed:
			this.failedTitle.setVisible(true);
			this.levelCompleteTitle.setVisible(false);
			this.failedTitle.setRegion(this.app.assets().lostLifeLabelRegion);
			this.mainButton.setText(this.app.assets().retryLabelRegion);
			break;
		case GameCompleted:
			this.failedTitle.setVisible(false);
			this.checkpointIcon.setVisible(false);
			this.checkpointText.setVisible(false);
			this.levelCompleteTitle.setVisible(true);
			this.levelCompleteTitle.setText("GAME COMPLETE!");
			this.levelCompleteTitle.setFontScale(1.5f);
			this.levelCompleteTitle.pack();
			// Overrides the Continue role set before the switch, so the main button leads to the
			// menu.
			this.mainButtonRole = MainButtonRole.Exit;
			this.mainButton.setText(this.app.assets().exitLabelRegion);
			break;
		case GameOver:
			this.failedTitle.setVisible(true);
			this.levelCompleteTitle.setVisible(false);
			this.startFromCheckpointButton.setVisible(true);
			this.continueLevelButton.setVisible(true);
			// The two side buttons take the place of the main button, which stays in the layout
			// only as a position reference.
			this.mainButton.setVisible(false);
			this.failedTitle.setRegion(this.app.assets().gameOverLabelRegion);
			break;
		}
		// Re-runs layout at the current size so titles whose text or scale just changed are
		// centred again.
		this.setSize(this.getWidth(), this.getHeight());
	}

	private void showContinueCurrentLevelOptions() {
		// Ad availability is checked once, when the options are built; the neutral ad button is
		// set only when an ad can be shown.
		boolean isAdAvailable = this.app.videoAd.isAdAvailable();
		this.table.setPositiveButtonRegion(this.app.assets().tablePositiveButtonRegion);
		this.table.setNegativeButtonRegion(this.app.assets().tableNegativeButtonRegion);
		if (isAdAvailable) {
			this.table.setText("You don't have enough gems.\nWould you like to buy more or\nwatch a video ad?");
			this.table.setNeutralButtonRegion(this.app.assets().tableVideoAdButtonRegion);
		} else {
			if (this.app.userData().isAdsEnabled())
				this.table.setText("You do not have enough gems.\nWould you like to buy more? Buying\ngems will also remove ads forever.");
			else
				this.table.setText("You do not have enough gems.\nWould you like to buy more?");
		}
		this.table.setListener(new Table.Listener() {
			@Override
			public void onResult(Table table, int buttonId) {
				// 1: positive button, 0: neutral button
				if (buttonId == 1) {
					offerGems();
					return;
				}
				if (buttonId == 0) {
					// Continuing after the ad passes false, so no gems are charged; deltaTime is
					// reset before the screen change.
					app.videoAd.show(new Runnable() {
						@Override
						public void run() {
							app.deltaTime.reset();
							continueCurrentLevel(false);
						}
					});
					return;
				}
				table.close();
			}

			@Override
			public void onCanceled(Table table) {

			}
		});
		// The table is already on screen from the cost prompt, so its content is changed in place.
		this.table.change();
	}

	private void offerGems() {
		// Closable here, and onCanceled below closes the table, so the player can leave the gem
		// offer without buying.
		this.table.setClosable(true);
		this.table.setPositiveButtonRegion(this.app.assets().tableGems1ButtonRegion);
		this.table.setNeutralButtonRegion(this.app.assets().tableGems2ButtonRegion);
		this.table.setNegativeButtonRegion(this.app.assets().tableGems3ButtonRegion);
		this.table.setAdditionalButtonRegion(this.app.assets().tableGems4ButtonRegion);
		final boolean adsEnabled = this.app.userData().isAdsEnabled();
		if (adsEnabled)
			this.table.setText("How many would you like to buy?\nBuying gems will also remove ads forever.");
		else
			this.table.setText("How many would you like to buy?");
		this.table.setListener(new Table.Listener() {
			@Override
			public void onResult(Table table, int buttonId) {
				int gems;
				// Button ids map to pack sizes: 1 small, 0 medium, -1 large, and any other id,
				// such as the additional button's, the huge pack.
				if (buttonId == 1)
					gems = Config.Balance.SmallIapGems;
				else if (buttonId == 0)
					gems = Config.Balance.MediumIapGems;
				else if (buttonId == -1)
					gems = Config.Balance.LargeIapGems;
				else
					gems = Config.Balance.HugeIapGems;
				final int receivedGems = gems;
				// The callback passed to purchase runs the thank-you step; adsEnabled was read
				// before buying, so the message tells whether ads were on before the purchase.
				GameOverScreen.this.app.purchase(gems, new Runnable() {
					@Override
					public void run() {
						GameOverScreen.this.app.assets().gemSound.play();
						table.setPositiveButtonRegion(GameOverScreen.this.app.assets().tablePositiveButtonRegion);
						if (adsEnabled)
							table.setText("Thank you for buying!\nYou received " + receivedGems
									+ " gems and ads has\nbeen removed. Enjoy the game!");
						else
							table.setText("Thank you for buying!\nYou received " + receivedGems + " gems!");
						table.setListener(new Table.Listener() {
							@Override
							public void onResult(Table table, int buttonId) {
								// Any button on the thank-you table continues the level without
								// charging, since the gems were just bought.
								continueCurrentLevel(false);
							}

							@Override
							public void onCanceled(Table table) {

							}
						});
						table.change();
					}
				});
			}

			@Override
			public void onCanceled(Table table) {
				table.close();
			}
		});
		this.table.change();
	}

	/**
	 * payForRetry is true only on the direct gem path; the ad and purchase paths pass false and
	 * skip the deduction.
	 */
	private void continueCurrentLevel(boolean payForRetry) {
		this.topDecoration.update();
		// Uses the same capped formula as the cost prompt, before the retry count is raised below.
		int limitedRetry = this.app.userData().getRetryCount();
		if (limitedRetry > Config.Balance.ContinueLevelCostGrowthLimit)
			limitedRetry = Config.Balance.ContinueLevelCostGrowthLimit;
		if (payForRetry)
			this.app.userData().setGems(this.app.userData().getGems() - (Config.Balance.ContinueLevelCost + Config.Balance.ContinueLevelCostGrowth * limitedRetry), false);
		// The backed-up generated level becomes active again and the backup is cleared, so it is
		// used for one continue only.
		this.app.activeGeneratedLevel = this.app.previousGeneratedLevelBackup;
		this.app.previousGeneratedLevelBackup = null;
		this.app.userData().setLevelIndex(this.levelIndex);
		// Raising the count after charging makes the next continue cost one growth step more, up
		// to the cap.
		this.app.userData().setRetryCount(this.app.userData().getRetryCount() + 1);
		this.app.userData().setActiveLevelData(this.app.previousGeneratedLevelData);
		this.app.userData().setLives(3);
		// Everything is saved before the screen switches, so the restored level, lives and gem
		// change are stored together.
		this.app.userData().save();
		this.hide(new Runnable() {
			@Override
			public void run() {
				// The blocker and table are cleared here as well, so no dialog is left on this
				// screen after it hides.
				GameOverScreen.this.tableBlocker.setVisible(false);
				GameOverScreen.this.table.remove();
				GameOverScreen.this.app.screenManager().clearOverlayScreens().changeTo(GameScreen.class);
			}
		});
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		this.topDecoration.setSize(width, this.topDecoration.getHeight());
		this.topDecoration.setY(height - this.topDecoration.getHeight());
		// The main button is centred on the screen, and most other positions are measured from its
		// top or bottom.
		this.mainButton.setPosition(width / 2f - this.mainButton.getWidth() / 2f,
				height * 0.5f - this.mainButton.getHeight() / 2f);
		// Both titles are centred vertically in the gap between the main button's top and the top
		// decoration's bottom.
		this.failedTitle.setPosition(this.getWidth() / 2f - this.failedTitle.getWidth() / 2f,
				this.mainButton.getTop() + (this.topDecoration.getY() - this.mainButton.getTop()) / 2f
						- this.failedTitle.getHeight() / 2f);
		this.levelCompleteTitle.setPosition(this.getWidth() / 2f - this.levelCompleteTitle.getWidth() / 2f,
				this.mainButton.getTop() + (this.topDecoration.getY() - this.mainButton.getTop()) / 2f
						- this.levelCompleteTitle.getHeight() / 2f);
		float buttonSpace = Space.width(3);
		// Total row width is the four button widths plus three gaps, so the row starts at half
		// that width left of centre.
		float buttonsWidth = this.soundsButton.getWidth() + this.rateButton.getWidth()
				+ this.achievementsButton.getWidth() + this.leaderboardsButton.getWidth() + buttonSpace * 3f;
		// The row's centre sits at half the main button's bottom edge, midway between the screen
		// bottom and the button.
		this.leaderboardsButton.setPosition(width / 2f - buttonsWidth / 2f,
				this.mainButton.getY() * 0.5f - this.leaderboardsButton.getHeight() / 2f);
		this.achievementsButton.setPosition(this.leaderboardsButton.getRight() + buttonSpace, this.leaderboardsButton.getY());
		this.rateButton.setPosition(this.achievementsButton.getRight() + buttonSpace, this.leaderboardsButton.getY());
		this.soundsButton.setPosition(this.rateButton.getRight() + buttonSpace, this.leaderboardsButton.getY());
		// Icon, gap and text are centred as one unit, placed midway between the button row's top
		// and the main button's bottom.
		float checkpointWidth = this.checkpointIcon.getWidth() + this.checkpointText.getWidth() + Space.width(3);
		this.checkpointIcon.setPosition(width / 2f - checkpointWidth / 2f,
				this.leaderboardsButton.getTop() + (this.mainButton.getY() - this.leaderboardsButton.getTop()) / 2f
						- this.checkpointIcon.getHeight() / 2f);
		this.checkpointText.setPosition(this.checkpointIcon.getRight() + Space.width(3),
				this.checkpointIcon.getY() + this.checkpointIcon.getHeight() / 2f - this.checkpointText.getHeight() / 2f);
		// The two GameOver buttons flank the centre line with a Space.width(2) gap on each side,
		// sharing the main button's vertical centre.
		this.startFromCheckpointButton.setPosition(
				width / 2f - this.startFromCheckpointButton.getWidth() - Space.width(2),
				this.mainButton.getY() + this.mainButton.getHeight() / 2f - this.startFromCheckpointButton.getHeight() / 2f);
		this.continueLevelButton.setPosition(width / 2f + Space.width(2),
				this.mainButton.getY() + this.mainButton.getHeight() / 2f - this.continueLevelButton.getHeight() / 2f);
		// The blocker spans the whole screen so it can cover every actor beneath an open table.
		this.tableBlocker.setSize(width, height);
	}

}
