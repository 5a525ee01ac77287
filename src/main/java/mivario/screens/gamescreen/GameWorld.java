/*
 * Runs one level of a vertical climbing game as a scene2d group: begin() resets state, lays out
 * pooled wheels and bonus actors from a Level on a scrolling layer, and stands the player on the
 * ground. Each act() frame clamps the player to the side walls and the active ground, tests a
 * jumping player against wheels, tests the player's box against bonuses and the acid surface, and
 * scrolls the layer to keep the player inside a screen band. Passing above the top strip makes it
 * the active ground, so the next landing completes the level; falling into acid ends the game.
 * Both outcomes pause the world before calling the GameOverListener, and pause() and resume()
 * share the paused flag and the pending power-up end action.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import galmetia.ActorExt;
import galmetia.GroupExt;
import galmetia.ParticleEffectActor;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.steps.FloatStep;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

import mivario.App;
import mivario.Assets;
import mivario.Config;

public final class GameWorld extends GroupExt {

    /**
     * Used as the duration in seconds of one full crossing of the ground width, so a larger value
     * makes the player walk slower.
     */
    private final static float HeroMovementSpeedOnGround = 1;

    public final static float SCROLL_DURATION = 0.3f;

    /**
     * Called with true from onLevelComplete and false from onFallIntoAcid, in both cases after the
     * world has already paused itself.
     */
    public interface GameOverListener {
        void onGameOver(boolean successfulLevelCompleted);
    }

    private final App app;
    private final GameOverListener listener;
    private final GameUi gameUi;

    /**
     * Holds everything that scrolls vertically; setScrollPosition moves it down by the scroll
     * position, while background and backgroundPattern stay outside it.
     */
    private final GroupExt scrollLayer = new GroupExt();

    private final SpriteActor background = new SpriteActor();
    private final SpriteActor levelEndBackground = new SpriteActor();
    private final SpriteActor ground = new SpriteActor();
    private final SpriteActor top = new SpriteActor();

    /**
     * Rises over the level once started in checkPlayerVsWheelsCollisions; its top is compared with
     * the player's lowest corner every frame.
     */
    private final Acid acid;

    /**
     * Wheels come from wheelPool and go back to it in reset(); bonuses are only removed from the
     * layer.
     */
    private final Array<Wheel> wheels = new Array<>();
    private final Array<Bonus> points = new Array<>();

    private final BackgroundPattern backgroundPattern;
    private final Player player;

    /**
     * Kept so reset() can take the previous level's firework off the layer.
     */
    private ParticleEffectActor levelCompleteFirework;


    public GameWorld(App app, GameOverListener listener, GameUi gameUi) {
        this.app = app;
        this.listener = listener;
        this.gameUi = gameUi;

        setTransform(false);

        acid = new Acid(app);

        backgroundPattern = new BackgroundPattern(app);
        player = new Player(app);

        levelEndBackground.setRegion(app.assets().uiBackgroundRegion);

        scrollLayer.setTransform(false);
        // The culling rectangle is sized in setSize and its y follows the scroll position, so it
        // stays over the visible part of the layer's coordinates.
        scrollLayer.setCullingArea(new Rectangle());

        acid.getColor().a = 0.8f;

        // Taps are ignored while paused, and a jump starts only when the player is not already
        // jumping, so taps in mid-air do nothing.
        addListener(new TouchListener() {
            @Override
            public void touched() {
                if (paused)
                    return;

                if (player.getPositionState() != Player.PositionState.Jumping)
                    player.jump();
            }
        });

        // Insertion order is draw order: ground, acid, top strip, end background, then the player;
        // wheels and bonuses added later in begin draw above these.
        scrollLayer.addActor(ground);
        scrollLayer.addActor(acid);
        scrollLayer.addActor(top);

        scrollLayer.addActor(levelEndBackground);
        scrollLayer.addActor(player);

        addActor(background);
        addActor(backgroundPattern);

        addActor(scrollLayer);
    }

    /**
     * Levels before the Theme2 index use environment 0, from Theme2 use 1, from Theme3 use 2, and
     * any level at or past Theme1RepeatIndex falls back to 0; the result indexes the environments
     * array.
     */
    private int getEnvironmentIndex(Level level) {
        int environmentIndex = 0;
        if (level.index < Config.Theme1RepeatIndex) {
            if (level.index >= Config.Theme3LevelIndex) environmentIndex = 2;
            else if (level.index >= Config.Theme2LevelIndex) environmentIndex = 1;
        }
        return environmentIndex;
    }

    /**
     * Returns the world to a fresh state for begin(), pausing nothing and resuming the player and
     * acid at the end.
     */
    private void reset() {
        paused = false;

        if (levelCompleteFirework != null) {
            if (levelCompleteFirework.hasParent())
                levelCompleteFirework.remove();
            levelCompleteFirework = null;
        }

        int i;
        for (i = 0; i < wheels.size; ++i) {
            Wheel wheel = wheels.get(i);
            wheel.remove();
            // The wheel is removed before it is freed, so a wheel obtained again from the pool has
            // no parent.
            wheelPool.free(wheel);
        }
        wheels.clear();

        for (i = 0; i < points.size; ++i) {
            points.get(i).remove();
        }
        points.clear();

        player.clearActions();
        player.getColor().a = 1;

        currentScrollPosition = 0;
        wasPowerUpSpawned = false;
        powerUpCatched = false;
        powerUpEnd = null;

        gameUi.setLives(app.userData().getLives());
        gameUi.setStateBarFillPercent(0);
        gameUi.setStateIndicatorPosition(0);

        acid.reset();
        // Starting on the ground means the first landing in begin() starts the walk instead of
        // completing the level.
        activePlayerGround = ground;

        player.resume();
        acid.resume();
    }

    /**
     * Must run after the world has a size, since it places the player by the ground's width and
     * finishes by reapplying the current size.
     */
    public void begin(final Level level) {
        reset();

        this.level = level;

        Assets.Environment environment = app.assets().environments[getEnvironmentIndex(level)];
        ground.setRegion(environment.bottom);
        top.setRegion(environment.top);
        background.setRegion(environment.background);

        // add bonuses
        Array<Level.Score> scores = level.scores;

        // add wheels
        Array<Level.Wheel> levelWheels = level.wheels;

        // Level coordinates are relative to the ground's top; a wheel with centerY 300 over a
        // ground top of 120 is placed at 420.
        float y0 = ground.getTop();


        for (Level.Wheel lw : levelWheels) {
            Wheel wheel = wheelPool.obtain();
            wheel.init(lw, environment);
            wheel.setPosition(lw.centerX, lw.centerY + y0, Align.center);
            // Pooled wheels may still carry the endless rotation from an earlier level, so actions
            // are cleared before a new one is added.
            wheel.clearActions();
            wheel.setRotation(lw.initialAngle);
            // directionMul sets the sign of the turn; with -1 and a duration of 4 the wheel turns
            // -360 degrees every 4 seconds, forever.
            wheel.addAction(Actions.forever(Actions.rotateBy(lw.directionMul * 360, lw.rotationDuration360)));

            wheels.add(wheel);
            scrollLayer.addActor(wheel);
        }

        // The session hands out one bonus per score point, and each bonus is centred on its point.
        Bonus.BonusSession session = new Bonus.BonusSession(app, scores.size, app.userData().getLevelIndex());
        for (Level.Score levelPoint : scores) {
            Bonus bonus = session.next();
            bonus.setPosition(levelPoint.centerX - bonus.getWidth() / 2f, levelPoint.centerY + y0 - bonus.getHeight() / 2f);
            points.add(bonus);
            scrollLayer.addActor(bonus);
        }

        // A random height between 30% and 60% of the level, for example 0.45 × 2000 = 900.
        powerUpSpawnY = MathUtils.random(0.3f, 0.6f) * level.height;

        player.init();
        // Centres the player on the ground and stands it on the ground's top; onPlayerEnterGround
        // then starts the back-and-forth walk.
        player.setPosition(ground.getX() + ground.getWidth() / 2 - player.getWidth() / 2, ground.getTop());
        onPlayerEnterGround();

        backgroundPattern.begin(environment, level.height, ground.getHeight());

        // Puts the top strip's upper edge level.height above the ground top; the end background
        // starts 2 units below that edge so the two overlap.
        top.setY(level.height + y0 - top.getHeight());
        levelEndBackground.setY(top.getTop() - 2);

        // Reapplies the current size so the newly textured strips and layers again match the
        // world's width.
        setSize(getWidth(), getHeight());
    }

    /**
     * Treats both the player and the wheel as circles, giving the player half its larger side as
     * radius: a 40×60 player against a wheel 100 wide collides when the centres are under 30 + 50
     * = 80 apart. The loop stops at the first newly touched wheel. If the only overlap is with the
     * wheel the player is already on, the attachment is kept; with no overlap at all, the player
     * is unattached.
     */
    private void checkPlayerVsWheelsCollisions() {
        float playerX = player.getX() + player.getWidth() / 2;
        float playerY = player.getY() + player.getHeight() / 2;

        float playerR = player.getWidth() > player.getHeight() ? player.getWidth() : player.getHeight();
        playerR /= 2;

        boolean playerAttachedStateChanged = false;
        boolean playerWasPreviouslyAttached = false;

        Array<Wheel> wheels = this.wheels;
        for (int i = 0, n = wheels.size; i < n; ++i) {
            Wheel wheel = wheels.get(i);

            float wx = wheel.getX() + wheel.getWidth() / 2;
            float wy = wheel.getY() + wheel.getHeight() / 2;
            float wr = wheel.getWidth() / 2;

            float dx = wx - playerX, dy = wy - playerY;

            boolean collision = (float) Math.sqrt(dx * dx + dy * dy) < wr + playerR;
            if (collision) {
                boolean wasPreviouslyAttached = player.getLastWheel() == wheel;
                if (!wasPreviouslyAttached) {
                    playerAttachedStateChanged = true;
                    player.hitWheel(wheel);

                    // The acid starts only once, on the first hit that leaves the player on a
                    // wheel, and rises to the level top over the level's acidDuration.
                    if (!acid.isBegun() && player.getPositionState() == Player.PositionState.OnWheel) {
                        float y0 = ground.getTop();
                        // Brings the acid in front of the wheels and bonuses that were added after
                        // it.
                        acid.toFront();
                        acid.begin(level.acidDuration, level.height + y0);
                    }
                    break;
                } else {
                    playerWasPreviouslyAttached = true;
                }
            }
        }

        if (!playerAttachedStateChanged && !playerWasPreviouslyAttached) {
            player.unattachFromWheels();
        }
    }

    /**
     * Takes a pooled particle actor and places it at the given point in scroll-layer coordinates.
     */
    private void spawnTakeEffect(float x, float y) {
        ParticleEffectActor effectActor = ParticleEffectActor.Pooled.obtain();
        effectActor.setEffect(app.assets().takeLightEffect.getInstance());
        effectActor.setPosition(x, y);
        scrollLayer.addActor(effectActor);
    }

    /**
     * Sets a flag for each power-up kind caught; the default case returns before the streak, sound
     * and effect, so other types have no effect here.
     */
    private void processBonus(Bonus bonus) {
        boolean gravityPowerUp = false;

        switch (bonus.getType()) {
            case LIFE:
                lifePowerUpCatched = true;
                int lives = app.userData().getLives();
                app.userData().setLives(lives + 1);

                gameUi.setLives(app.userData().getLives());
                break;
            case GRAVITY_OFF:
                gravityPowerUp = true;
                gravityPowerUpCatched = true;

                player.setGravityEnabled(false);
                break;
            case ACID_OFF:
                acidStopPowerUpCatched = true;

                acid.pause();
                break;
            default:
                return;
        }

        // The streak is cleared only when a level ends at the top without a power-up caught;
        // powerUpCatched is reset per level in reset().
        powerUpsCatchedInARow++;
        powerUpCatched = true;

        // Each achievement is unlocked only when signed in, and the local flag is checked first so
        // the service call is made once.
        if (powerUpsCatchedInARow >= 5 && app.games.isSignedIn()) {
            if (!app.userData().isAchievementUnlocked(Config.CatchPowerUpsInARowAchievement)) {
                app.userData().setAchievementUnlocked(Config.CatchPowerUpsInARowAchievement, true);
                app.games.unlockAchievement(Config.AchievementIds[Config.CatchPowerUpsInARowAchievement].toString());
            }
        }

        // reset() does not clear these three flags, so the three kinds can be gathered across
        // levels played in this world.
        if (gravityPowerUpCatched && acidStopPowerUpCatched && lifePowerUpCatched) {
            if (app.games.isSignedIn()) {
                if (!app.userData().isAchievementUnlocked(Config.CatchDifferentPowerUpsAchievement)) {
                    app.userData().setAchievementUnlocked(Config.CatchDifferentPowerUpsAchievement, true);
                    app.games.unlockAchievement(Config.AchievementIds[Config.CatchDifferentPowerUpsAchievement].toString());
                }
            }
        }

        // After 6 seconds of play the timed power-up ends: gravity comes back on, or the acid
        // resumes. Its timer stops while the game is paused and ends with the level.
        if (bonus.getType() == Bonus.Type.GRAVITY_OFF || bonus.getType() == Bonus.Type.ACID_OFF) {
            // The kind is captured in a final local because the runnable runs later, and the
            // action is stored so pause() can remove it and resume() can add it back.
            final boolean gravityOff = gravityPowerUp;
            powerUpEnd = Steps.action(Steps.delay(Config.Balance.PowerUpEffectDurations, Steps.run(new Runnable() {
                @Override
                public void run() {
                    if (gravityOff) player.setGravityEnabled(true);
                    else acid.resume();
                }
            })));
            addAction(powerUpEnd);
        }


        gameUi.onBonusTaken(bonus.getType());

        app.assets().powerUpSound.play();
        spawnTakeEffect(bonus.getX() + bonus.getWidth() / 2, bonus.getY() + bonus.getHeight() / 2);
    }

    /**
     * Score bonuses feed the light counter; every other type is a power-up.
     */
    private void onTakeBonus(Bonus bonus) {
        switch (bonus.getType()) {
            case SCORE:
                processScore(bonus);
                break;
            default:
                processBonus(bonus);
                break;
        }
    }

    /**
     * Adds a light and, when the count reaches LightsToGemsAmount, turns the lights into one gem
     * and restarts at zero. The pitch rises with progress: with an amount of 10, the fourth light
     * plays at 1.4, and a conversion plays at 2. The gem thresholds are checked one by one, so a
     * single call can unlock several achievements.
     */
    private void processScore(SpriteActor scoreActor) {
        int lights = app.userData().getLights();
        app.userData().setLights(lights + 1);
        if (app.userData().getLights() == Config.Balance.LightsToGemsAmount) {
            app.userData().setLights(0);

            int gems = app.userData().getGems();
            app.userData().setGems(gems + 1, false);

            if (app.games.isSignedIn()) {
                int gemsCollected = app.userData().getGemsCollected();
                if (gemsCollected >= 10) {
                    if (!app.userData().isAchievementUnlocked(Config.Collect10Achievement)) {
                        app.userData().setAchievementUnlocked(Config.Collect10Achievement, true);
                        app.games.unlockAchievement(Config.AchievementIds[Config.Collect10Achievement].toString());
                    }
                }

                if (gemsCollected >= 100) {
                    if (!app.userData().isAchievementUnlocked(Config.Collect100Achievement)) {
                        app.userData().setAchievementUnlocked(Config.Collect100Achievement, true);
                        app.games.unlockAchievement(Config.AchievementIds[Config.Collect100Achievement].toString());
                    }
                }

                if (gemsCollected >= 500) {
                    if (!app.userData().isAchievementUnlocked(Config.Collect500Achievement)) {
                        app.userData().setAchievementUnlocked(Config.Collect500Achievement, true);
                        app.games.unlockAchievement(Config.AchievementIds[Config.Collect500Achievement].toString());
                    }
                }
            }

            gameUi.resetGemBarPercent();
            app.assets().scoreSound.play().modifyPitch(2);
        } else {
            gameUi.updateGemBarPercent();
            app.assets().scoreSound.play().modifyPitch(1 + app.userData().getLights() / (float) Config.Balance.LightsToGemsAmount);
        }

        spawnTakeEffect(scoreActor.getX() + scoreActor.getWidth() / 2, scoreActor.getY() + scoreActor.getHeight() / 2);
    }

    /**
     * Maps the player's four corners into the scroll layer's coordinates, so rotation and scale
     * are taken into account, and stores them as x,y pairs.
     */
    private void updateCollisionCoordinates() {
        player.localToParentCoordinates(tmpVector1.set(0, 0));
        collisionCoordinates[0] = tmpVector1.x;
        collisionCoordinates[1] = tmpVector1.y;

        player.localToParentCoordinates(tmpVector1.set(player.getWidth(), 0));
        collisionCoordinates[2] = tmpVector1.x;
        collisionCoordinates[3] = tmpVector1.y;

        player.localToParentCoordinates(tmpVector1.set(0, player.getHeight()));
        collisionCoordinates[4] = tmpVector1.x;
        collisionCoordinates[5] = tmpVector1.y;

        player.localToParentCoordinates(tmpVector1.set(player.getWidth(), player.getHeight()));
        collisionCoordinates[6] = tmpVector1.x;
        collisionCoordinates[7] = tmpVector1.y;
    }

    /**
     * Pauses first so act() stops its checks, then reports the loss; the player is hidden with
     * alpha 0, which reset() sets back to 1.
     */
    private void onFallIntoAcid() {
        pause();

        app.assets().acidSound.play();

        if (player.isBumpingOffWheel()) {
            if (app.games.isSignedIn()) {
                if (!app.userData().isAchievementUnlocked(Config.FallIntoAcidAchievement)) {
                    app.userData().setAchievementUnlocked(Config.FallIntoAcidAchievement, true);
                    app.games.unlockAchievement(Config.AchievementIds[Config.FallIntoAcidAchievement].toString());
                }
            }
        }


        listener.onGameOver(false);

        player.clearActions();
        player.getColor().a = 0;
    }

    /**
     * super.act runs first, so actions advance even while paused; pausing relies on player.pause()
     * and acid.pause().
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (paused) return;

        float playerX = player.getX();
        float playerY = player.getY();

        // Once above the top strip, gravity is forced back on so the player falls onto the strip,
        // and that landing completes the level.
        if (playerY > top.getTop()) {
            if (!player.isGravityEnabled()) {
                if (app.games.isSignedIn()) {
                    if (!app.userData().isAchievementUnlocked(Config.FinishLevelWhileGravityAchievement)) {
                        app.userData().setAchievementUnlocked(Config.FinishLevelWhileGravityAchievement, true);
                        app.games.unlockAchievement(Config.AchievementIds[Config.FinishLevelWhileGravityAchievement].toString());
                    }
                }
            }

            activePlayerGround = top;
            player.setGravityEnabled(true);
        }

        // Hitting either side wall clamps the player inside it and reverses the horizontal
        // movement.
        if (playerX < ground.getX()) {
            player.setX(ground.getX());
            player.flipMovementX();
        } else if (playerX + player.getWidth() > ground.getRight()) {
            player.setX(ground.getRight() - player.getWidth());
            player.flipMovementX();
        }

        // keep the player on top of the active ground
        if (playerY < activePlayerGround.getTop()) {
            player.setY(activePlayerGround.getTop());

            // Only the first frame of a landing calls hitGround, because the player is OnGround
            // afterwards.
            if (player.getPositionState() != Player.PositionState.OnGround) {
                player.hitGround();
                onPlayerEnterGround();
            }
        }

        //
        // player vs wheel collisions
        //
        if (player.getPositionState() == Player.PositionState.Jumping) checkPlayerVsWheelsCollisions();

        //
        // AABB for bonus collision test
        //

        updateCollisionCoordinates();

        // These locals shadow the top field; "top" ends up holding the smallest y and "bottom" the
        // largest.
        float left = Float.MAX_VALUE, right = Float.MIN_VALUE;
        float top = Float.MAX_VALUE, bottom = Float.MIN_VALUE;

        for (int i = 0; i < collisionCoordinates.length - 1; i += 2) {
            float x = collisionCoordinates[i];
            float y = collisionCoordinates[i + 1];

            top = Math.min(y, top);
            bottom = Math.max(y, bottom);
            left = Math.min(x, left);
            right = Math.max(x, right);
        }

        // The player dies once its lowest corner is more than half its height below the acid
        // surface: with the acid top at 500 and a 40-high player, this happens below 480.
        if (top < acid.getTop() - player.getHeight() / 2) {
            onFallIntoAcid();
            return;
        }

        // A bonus is taken when its centre lies strictly inside the box; the index is stepped back
        // after removal so the next bonus is not skipped.
        for (int i = 0; i < points.size; ++i) {
            Bonus bonus = points.get(i);
            float yPoint = bonus.getY(Align.center);
            float xPoint = bonus.getX(Align.center);

            if (yPoint > top &&
                    yPoint < bottom &&
                    xPoint > left &&
                    xPoint < right) {

                onTakeBonus(bonus);

                bonus.remove();
                points.removeIndex(i);
                --i;
            }
        }

        // Above the upper band limit the view scrolls up by ten times the excess per second, and
        // below the lower limit it scrolls down at twenty times: 20 units of excess at a delta of
        // 0.016 scroll by 3.2.
        float scrollAmount = 0;
        float playerMaxYCurrent = player.localToStageCoordinates(tmpVector1.set(0, 0)).y;
        if (playerMaxYCurrent > playerMaxY) {
            scrollAmount = (playerMaxYCurrent - playerMaxY) * delta * 10;
        } else if (playerMaxYCurrent < playerMinY) {
            scrollAmount = (playerMaxYCurrent - playerMinY) * delta * 20;
        }

        if (scrollAmount != 0) {
            scroll(scrollAmount);
        }
        // Both UI values are fractions of the level height: how far the player has climbed and how
        // high the acid has risen.
        gameUi.setStateIndicatorPosition((player.getY() - ground.getTop()) / level.height);
        gameUi.setStateBarFillPercent((acid.getHeight() - ground.getHeight()) / level.height);
    }

    /**
     * Saves the play position so scrollToGame can return to it, then scrolls to the level's upper
     * end.
     */
    public void scrollToTop(float duration, Runnable runnable) {
        gameScrollPosition = currentScrollPosition;
        scrollToPositionOvertime(ground.getHeight() + level.height, duration, runnable);
    }

    public void scrollToGame(float duration, Runnable runnable) {
        scrollToPositionOvertime(gameScrollPosition, duration, runnable);
    }

    /**
     * Tweens from the current position through setScrollPosition, so every value is clamped, and
     * runs the runnable when the tween ends.
     */
    private void scrollToPositionOvertime(float y, float duration, Runnable runnable) {
        addStep(
                Steps.sequence(
                        Steps._float(currentScrollPosition, y, duration, new FloatStep.Listener() {
                            @Override
                            public void onChange(FloatStep floatStep, float floatValue) {
                                setScrollPosition(floatValue);
                            }
                        }),
                        Steps.run(runnable)));
    }

    private void scroll(float amount) {
        setScrollPosition(currentScrollPosition + amount);
    }

    /**
     * Clamps to the range from 0 to ground height plus level height, moves the layer down by that
     * amount, and shifts the culling area up by the same amount.
     */
    private void setScrollPosition(float v) {
        currentScrollPosition = v;

        if (currentScrollPosition < 0)
            currentScrollPosition = 0;
        else if (currentScrollPosition > ground.getHeight() + level.height)
            currentScrollPosition = level.height + ground.getHeight();

        backgroundPattern.setScrollPosition(currentScrollPosition);
        scrollLayer.setY(-currentScrollPosition);
        scrollLayer.getCullingArea().y = currentScrollPosition;
    }

    /**
     * Pauses before reporting the win, then plays a randomly chosen firework at the player's
     * centre; reset() removes it.
     */
    private void onLevelComplete() {
        pause();

        listener.onGameOver(true);

        player.setRotation(0);

        levelCompleteFirework = ParticleEffectActor.Pooled.obtain();
        levelCompleteFirework.setEffect(app.assets().fireworks[MathUtils.random(0, app.assets().fireworks.length - 1)].getInstance());
        levelCompleteFirework.setPosition(player.getX() + player.getWidth() / 2, player.getY() + player.getHeight() / 2);
        scrollLayer.addActor(levelCompleteFirework);
    }

    /**
     * Landing on the top strip ends the level; landing on the ground starts an endless walk
     * between the two side edges.
     */
    private void onPlayerEnterGround() {
        if (activePlayerGround == top) {
            // The streak is cleared when the level's power-up was not caught.
            if (!powerUpCatched)
                powerUpsCatchedInARow = 0;

            onLevelComplete();
        } else {

            // The first leg is scaled by where the player stands: a centre at 300 on a 600-wide
            // ground gives 0.5, so it reaches the left edge in half a crossing time.
            final float relativePosition = (player.getX() + player.getWidth() / 2) / ground.getWidth();
            final float initialDuration = HeroMovementSpeedOnGround * relativePosition;

            player.setRotation(0);
            player.clearActions();

            // run to the left edge, then back and forth across the ground
            player.addStep(
                    Steps.sequence(
                            ActorSteps.xTo(0, initialDuration),
                            Steps.repeat(
                                    Steps.sequence(
                                            ActorSteps.xTo(ground.getWidth() - player.getWidth(), HeroMovementSpeedOnGround),
                                            ActorSteps.xTo(0, HeroMovementSpeedOnGround)))));
        }
    }

    /**
     * Spreads the width to every strip and layer that must span the world, and sizes the culling
     * area to the view.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        scrollLayer.getCullingArea().setSize(width, height);

        ground.setWidth(width);
        top.setWidth(width);

        acid.setWidth(width);

        scrollLayer.setSize(width, height);
        background.setSize(width, height);
        levelEndBackground.setSize(width, height);
        backgroundPattern.setSize(width, height);
    }

    /**
     * Removing the pending power-up end stops its delay while paused; resume() adds it again if
     * there is one.
     */
    public void pause() {
        paused = true;
        removeAction(powerUpEnd);
        player.pause();
        acid.pause();
    }

    public void resume() {
        paused = false;
        if (powerUpEnd != null) addAction(powerUpEnd);
        player.resume();
        acid.resume();
    }

    /**
     * Band limits in stage coordinates, used by act() to decide when to scroll.
     */
    private final float playerMaxY = Space.height(65f);
    private final float playerMinY = Space.height(15f);

    private final Vector2 tmpVector1 = new Vector2();
    private final Vector2 tmpVector2 = new Vector2();

    /**
     * The player's four corners as x,y pairs, refilled by updateCollisionCoordinates each frame.
     */
    private final float collisionCoordinates[] = new float[8];

    /**
     * Either ground or top; which one it is decides what a landing does in onPlayerEnterGround.
     */
    private ActorExt activePlayerGround;

    private int powerUpsCatchedInARow;
    private boolean gravityPowerUpCatched;
    private boolean acidStopPowerUpCatched;
    private boolean lifePowerUpCatched;
    private boolean powerUpCatched;
    private Action powerUpEnd;

    private float currentScrollPosition;
    /**
     * Saved by scrollToTop and used by scrollToGame.
     */
    private float gameScrollPosition;

    private float powerUpSpawnY;
    private boolean wasPowerUpSpawned;

    private boolean paused;

    private Level level;

    /**
     * Creates a new Wheel when the pool is empty.
     */
    private final Pool<Wheel> wheelPool = new Pool<Wheel>() {
        @Override
        protected Wheel newObject() {
            return new Wheel(app);
        }
    };
}
