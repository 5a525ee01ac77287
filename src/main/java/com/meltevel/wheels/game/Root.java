/*
 * Runs one level of a vertical climbing game as a scene2d group: begin() builds the ground, top,
 * walls, acid, rotating wheels, collectible points and a pending power-up from the Level data, and
 * each act() frame resolves the player against them. That frame logic keeps the player between the
 * ground's side edges, handles landings and wheel contacts, ends the run when the acid reaches the
 * player, collects points and the power-up, and scrolls the world to keep the player inside a
 * vertical band. scroll() is the one place that moves every world actor by the same amount and
 * tracks the total in currentScroll. setSize() should run before begin(), since begin() sizes the
 * background from the group's current size and act() relies on the scroll band that setSize()
 * computes. Reaching the top or touching the acid pauses play, scrolls the rest of the level into
 * view and then shows the game-over screen.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.meltevel.utils.PooledParticleEffectActor;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.TextureRegionExt;
import com.meltevel.utils.TouchListener;
import com.meltevel.utils.steps.FloatStep;
import com.meltevel.utils.steps.Steps;
import com.meltevel.utils.steps.scene.ActorSteps;
import com.meltevel.wheels.App;
import com.meltevel.wheels.Assets;
import com.meltevel.wheels.Config;

public class Root extends Group {
    /**
     * Used as a duration in seconds rather than a speed: one full pass across the ground takes
     * this long, and the first move to the left edge takes a share of it.
     */
    private static final float GROUND_MOVEMENT_SPEED = 1.0f;

    private final App app;
    private final GameOverListener listener;
    private final UI ui;
    public static final float SCROLL_DURATION = 0.3f;
    /**
     * One percent of the group's width and height, set in setSize().
     */
    private float wPerc;
    private float hPerc;
    /**
     * Scroll band in this group's coordinates: when the player rises above maxY the world scrolls
     * down, and when the player drops below minY it scrolls up. act() declares locals with the
     * same names for the player's bounding box.
     */
    private float maxY;
    private float minY;

    private final SpriteActor background = new SpriteActor();
    private final SpriteActor topBackground = new SpriteActor();
    private final SpriteActor ground = new SpriteActor();
    private final SpriteActor top = new SpriteActor();

    /**
     * Live wheel and point actors of the current level; begin() returns them to their pools before
     * building the next level.
     */
    private final Array<Wheel> wheels = new Array<Wheel>();
    private final Array<Point> points = new Array<Point>();


    private final Pool<Point> pointPool = new Pool<Point>() {

        @Override
        protected Point newObject() {
            return new Point();
        }
    };
    private final Acid acid;
    private final Walls walls;
    /**
     * Total distance the world has been shifted down. scroll() clamps it so it never goes below
     * zero.
     */
    private float currentScroll;
    /**
     * Set when each kind of power-up is taken and never cleared in this class, so the two-kinds
     * achievement can be earned across levels.
     */
    private boolean acidPicked;
    private boolean gravityPicked;
    private final Player player;
    private final PowerUp powerUp = new PowerUp();
    /**
     * Player height that makes the power-up appear. scroll() shifts it with the world so it stays
     * fixed relative to the level.
     */
    private float powerUpSpawnY;
    private boolean wasPowerUpSpawned;
    private Level level;
    /**
     * True from a power-up pickup until its timer runs out or the player touches a wheel. If it is
     * still true when the player passes the top, the gravity-finish achievement is unlocked.
     */
    private boolean travelWithGravity;
    private PooledParticleEffectActor particleEffect;
    private boolean paused;
    private final Pool<Wheel> wheelPool;
    private final ParticleEffectPool effectPool;
    private final Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();
    /**
     * Remembers whether the last wheel hit left the player with a bumpWheel. It is read only to
     * decide the fall-into-acid achievement.
     */
    private boolean bumpWheel;
    private Vector2 tmp = new Vector2();
    /**
     * The player's four corners in stage coordinates as x,y pairs. They are recomputed every
     * frame, so rotation is taken into account.
     */
    private final float[] coords = new float[8];
    public final PhysicsInfo physicsInfo = new PhysicsInfo();
    private boolean ended;
    /**
     * Streak of levels completed with a power-up; powerUpPicked marks the current level and is
     * cleared when the level completes.
     */
    private int powerUpsInARow;
    private boolean powerUpPicked;

    public Root(App app, GameOverListener listener, UI ui) {
        // Children are drawn without pushing this group's transform, and culling uses a rectangle
        // the size of the screen.
        setTransform(false);
        setCullingArea(new Rectangle(0,0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        this.app = app;
        this.listener = listener;
        this.ui = ui;

        this.acid = new Acid(app);
        this.acid.setTransform(false);
        this.walls = new Walls(app);
        this.walls.setTransform(false);

        topBackground.setRegion(app.assets.topBackground);

        // The order in which children are added sets the draw order, from the background at the
        // back to the top piece. begin() later calls acid.toFront(), which draws the acid over the
        // wheels, points and player.
        addActor(background);
        addActor(walls);
        addActor(ground);
        addActor(acid);
        addActor(topBackground);
        addActor(top);

        player = new Player(physicsInfo, app);
        player.setRegion(app.assets.heroes[app.userData.getHero()].frames[0]);
        addActor(player);

        powerUp.setRegion(app.assets.powerUp);

        acid.getColor().a = 0.8f;

        // A tap starts a jump only from a non-jumping state, so taps made while the player is in
        // the air are ignored.
        addListener(new TouchListener() {

            @Override
            public void touched() {
                if (!player.isJumping) {
                    player.jump();
                }
            }
        });

        wheelPool = new Pool<Wheel>() {

            @Override
            protected Wheel newObject() {
                return new Wheel();
            }

        };
        // Pool for the pickup burst effects that spawnEffect() starts and draw() renders.
        effectPool = app.assets.take;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * Chooses the art set from the level index: indices below 19 give 0, 19 to 38 give 1, and 39
     * to 78 give 2. Indices of 79 and above skip the outer branch and fall back to 0. For example,
     * level 50 gives 2 and level 80 gives 0.
     */
    private int getEnvironmentIndex(Level level) {
        int index = 0;
        if (level.index < 79) {
            if (level.index >= 39) {
                index = 2;
            } else if (level.index >= 19) {
                index = 1;
            }
        }
        return index;
    }

    public void begin(Level level) {
        // Drops a power-up's timer left from the last level.
        clearActions();
        travelWithGravity = false;
        bumpWheel = false;
        // Removes the fireworks actor left over from a previous completion.
        if (particleEffect != null) {
            if (particleEffect.hasParent()) {
                particleEffect.remove();
            }
            particleEffect = null;
        }
        Assets.Environment environment = app.assets.environments[getEnvironmentIndex(level)];

        ground.setRegion(environment.bottom);
        top.setRegion(environment.top);
        background.setRegion(environment.background);

        background.setSize(getWidth(), getHeight());

        ground.setWidth(getWidth());
        top.setWidth(getWidth());

        this.level = level;
        currentScroll = 0;
        wasPowerUpSpawned = false;

        ended = false;

        // Pops every wheel from the end of the list, detaches it and returns it to the pool before
        // the new set is built.
        while (wheels.size > 0)
        {
            Wheel wheel = wheels.pop();
            wheel.remove();
            wheelPool.free(wheel);
        }

        // The ground is reset to y=0 before its top is read, so every level coordinate below is
        // measured from the top of an unscrolled ground.
        ground.setY(0);

        Array<Level.Wheel> wheelDatas = level.wheels;

        float groundTop = ground.getTop();

        // Each wheel is centred on its data point raised by groundTop and turns 360 times
        // directionMul degrees every rotationDuration360 seconds, forever. Calling acid.toFront()
        // after each add keeps the acid drawn above the new wheel.
        for (Level.Wheel data : wheelDatas) {
            Wheel wheel = wheelPool.obtain();
            wheels.add(wheel);
            addActor(wheel);
            acid.toFront();
            wheel.init(app, data.size.scaler, data.rotationDuration360, data.guarded, data.directionMul, data.wheelGraphicIndex, environment);
            wheel.setPosition(data.centerX, data.centerY + groundTop, Align.center);
            // A wheel taken from the pool may still carry the endless rotation from an earlier
            // level, so its actions are cleared before the new one is added.
            wheel.clearActions();
            wheel.setRotation(data.initialAngle);
            wheel.addAction(Actions.forever(Actions.rotateBy(data.directionMul * 360, data.rotationDuration360)));
        }

        while (points.size > 0) {
            Point point = points.pop();
            point.remove();
            pointPool.free(point);
        }
        Array<Level.Score> scoreDatas = level.scores;

        TextureRegionExt[] regions = app.assets.points;
        // MathUtils.random(int) includes its upper bound, so length - 1 lets every region be
        // picked.
        int regCount = regions.length - 1;
        for (int i = 0, n = scoreDatas.size; i < n; i++) {
            Point point = pointPool.obtain();
            point.setRegion(regions[MathUtils.random(regCount)]);
            points.add(point);
            addActor(point);
            acid.toFront();
            Level.Score score = scoreDatas.get(i);
            // Shifted by half the sprite's size so that the point's centre falls on the score
            // position.
            point.setPosition(score.centerX - point.getWidth() / 2, score.centerY + groundTop - point.getHeight() / 2);
        }
        // Any pickup effects still running from the last level are returned to their pool.
        while (effects.size > 0) {
            effects.pop().free();
        }

        // The power-up appears once the player's y passes a random 30 to 60 percent of the level
        // height. For example, a height of 2000 and a draw of 0.45 gives 900.
        powerUpSpawnY = MathUtils.random(0.3f, 0.6f) * level.height;
        powerUp.remove();

        acid.setHeight(0);
        acid.setY(0);
        // The acid starts with zero height at y=0 and receives the level's acid duration and the y
        // of the level's top edge.
        acid.begin(level.acidDuration, level.height + groundTop);

        player.clearActions();
        player.getColor().a = 1;
        player.ground = ground;
        player.setToStart();
        // The player starts centred horizontally and standing on the ground's top edge.
        // setupPlayerGroundMovement() then starts the side-to-side walk.
        player.setPosition(ground.getX() + ground.getWidth() / 2 - player.getWidth() / 2, ground.getTop());
        setupPlayerGroundMovement();

        walls.begin(groundTop, environment);

        // The top piece is placed so that its upper edge is level.height above the ground top, and
        // the top background overlaps it by 2 units.
        top.setY(level.height + groundTop - top.getHeight());
        topBackground.setY(top.getTop() - 2);

        ui.setLives(app.userData.getLives());
        ui.setBarFillPercent(0);
        ui.setIndicatorPosition(0);

        // Unpausing here resumes the player, acid and power-up together, just as resume() does.
        paused = false;
        player.resume();
        acid.resume();

        powerUp.resume();
    }

    @Override
    public void act(float delta) {
        // Actions always run, even while paused, which is how the end-of-level scroll and the
        // power-up timer keep advancing after pause().
        super.act(delta);
        if (!paused) {
            float playerX = player.getX();
            float playerY = player.getY();
            // Once the player is above the top piece, the top becomes the surface to land on and
            // gravity is switched back on. The next landing clamp then puts the player onto the
            // top, and setupPlayerGroundMovement() takes its level-complete branch.
            if (playerY > top.getTop()) {
                if (travelWithGravity) {
                    travelWithGravity = false;
                    if (app.games.isSignedIn()) {
                        if (!app.userData.isAchievementUnlocked(Config.GRAVITY_FINISH_ACHIEVEMENT_INDEX)) {
                            app.userData.setAchievementUnlocked(Config.GRAVITY_FINISH_ACHIEVEMENT_INDEX, true);
                            app.games.unlockAchievement(Config.PlatformDependent.gravityFinish());
                        }
                    }
                }
                player.ground = top;
                player.setGravityEnabled(true);
            }

            // The player bounces off the ground's left and right edges: it is clamped inside them
            // and its horizontal velocity is mirrored.
            if (playerX < ground.getX()) {
                player.setX(ground.getX());
                player.velX = -player.velX;
            } else if (playerX + player.getWidth() > ground.getRight()) {
                player.setX(ground.getRight() - player.getWidth());
                player.velX = -player.velX;
            }
            // The player is clamped to the current surface. hitGround() and the new movement run
            // only on the frame the player changes from airborne to grounded.
            if (playerY < player.ground.getTop()) {
                player.setY(player.ground.getTop());
                playerY = player.getY();
                if (!player.isOnGround()) {
                    player.hitGround();
                    setupPlayerGroundMovement();
                }
            }

            // Circle-against-circle test: the player's radius is half its larger side. For
            // example, a 40x60 player (radius 30) touches a wheel 200 wide (radius 100) when their
            // centres are less than 130 apart.
            if (player.isJumping) {
                float playerCenterX = player.getX() + player.getWidth() / 2;
                float playerCenterY = player.getY() + player.getHeight() / 2;
                float playerSize = player.getWidth() > player.getHeight() ? player.getWidth() : player.getHeight();
                float playerRadius = playerSize / 2;
                boolean contains = false;
                boolean isPlatform = false;
                Array<Wheel> wheels = this.wheels;
                for (int i = 0; i < wheels.size; i++) {
                    Wheel wheel = wheels.get(i);
                    float centerX = wheel.getX() + wheel.getWidth() / 2;
                    float centerY = wheel.getY() + wheel.getHeight() / 2;
                    float radius = wheel.getWidth() / 2;

                    float dstX = centerX - playerCenterX;
                    float dstY = centerY - playerCenterY;
                    float distance = (float) Math.sqrt(dstX * dstX + dstY * dstY);
                    if (distance < radius + playerRadius) {
                        // Overlapping the wheel the player already rides counts only as standing
                        // on it. The first other overlapping wheel is a hit, and the loop stops
                        // there.
                        if (player.wheel == wheel) {
                            isPlatform = true;
                        } else {
                            contains = true;
                            player.hitWheel(wheel);
                            bumpWheel = player.bumpWheel != null;
                            break;
                        }
                    }
                }
                if (contains || isPlatform) {
                    travelWithGravity = false;
                } else {
                    player.wheel = null;
                    player.bumpWheel = null;
                }
            }

            // The corners go through localToStageCoordinates so that a rotated player still yields
            // a tight axis-aligned box from the min and max below.
            tmp.set(0, 0);
            tmp = player.localToStageCoordinates(tmp);
            coords[0] = tmp.x;
            coords[1] = tmp.y;

            tmp.set(player.getWidth(), 0);
            tmp = player.localToStageCoordinates(tmp);
            coords[2] = tmp.x;
            coords[3] = tmp.y;

            tmp.set(0, player.getHeight());
            tmp = player.localToStageCoordinates(tmp);
            coords[4] = tmp.x;
            coords[5] = tmp.y;

            tmp.set(player.getWidth(), player.getHeight());
            tmp = player.localToStageCoordinates(tmp);
            coords[6] = tmp.x;
            coords[7] = tmp.y;

            float minY = Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            float minX = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            for (int i = 0; i < coords.length - 1; i += 2) {
                float x = coords[i];
                float y = coords[i + 1];
                minY = Math.min(y, minY);
                maxY = Math.max(y, maxY);

                minX = Math.min(x, minX);
                maxX = Math.max(x, maxX);
            }

            // The acid kills once its top, lowered by half the player's height, is above the
            // player's lowest corner. For example, an acid top of 500 and a player height of 60
            // give 470, so a lowest corner at 465 ends the run.
            if (acid.getTop() - player.getHeight() / 2 > minY) {
                app.audio.switchToNoMusic();
                app.audio.playAcidSound();
                if (bumpWheel) {
                    if (app.games.isSignedIn()) {
                        if (!app.userData.isAchievementUnlocked(Config.FALL_INTO_ACID_ACHIEVEMENT_INDEX)) {
                            app.userData.setAchievementUnlocked(Config.FALL_INTO_ACID_ACHIEVEMENT_INDEX, true);
                            app.games.unlockAchievement(Config.PlatformDependent.fallIntoAcidId());
                        }
                    }
                }
                pause();
                int lives = app.userData.getLives();
                // Reaching this with one life left is reported to the game-over screen as the
                // final game over.
                final boolean gameOver = lives == 1;
                ended = true;

                listener.onGameOver(false);
                ui.clearActions();
                ui.addAction(Actions.fadeOut(0.3f, Interpolation.circleOut));
                ui.setTouchable(Touchable.disabled);

                player.clearActions();
                player.getColor().a = 0;

                // Scrolls the rest of the level into view: ground height plus level height minus
                // what is already scrolled, played over 1 second after a 2-second delay. The
                // listener passes scroll() only the change since the last value, so the steps add
                // up to the whole amount.
                float scrollAmount = this.ground.getHeight() + level.height - currentScroll;

                addAction(
                        Steps.action(
                                Steps.sequence(
                                        Steps.delay(2),
                                        Steps._float(
                                                0, scrollAmount,
                                                1,
                                                Interpolation.linear,
                                                new FloatStep.Listener() {

                                                    private float last;

                                                    @Override
                                                    public void onChange(FloatStep floatStep, float value) {
                                                        scroll(-(value - last));
                                                        last = value;
                                                    }

                                                }
                                        ),
                                        Steps.run(new Runnable() {

                                            @Override
                                            public void run() {
                                                app.stage.addActor(app.gameOverScreen);
                                                app.gameOverScreen.begin(level.index, false, gameOver);
                                            }
                                        })
                                )
                        )
                );
                // Returns early so that no pickup, spawn or camera logic runs on the frame the
                // player dies.
                return;
            }

            // A point is collected when its centre lies strictly inside the player's box. After
            // removeIndex, both i and n step back so that the element shifted into slot i is still
            // checked.
            for (int i = 0, n = points.size; i < n; i++) {
                Point point = points.get(i);
                float centerY = point.getY(Align.center);
                float centerX = point.getX(Align.center);
                if (centerY > minY) {
                    if (centerY < maxY) {
                        if (centerX > minX) {
                            if (centerX < maxX) {
                                app.userData.setLights(app.userData.getLights() + 1);
                                // Each lightsToJewelAmount-th light resets the count to 0 and adds
                                // one gem. With an amount of 10, lights 1 to 9 play the score
                                // sound at pitch 1.1 to 1.9, and the tenth plays it at 2. The
                                // achievement thresholds read the separate jewels-collected
                                // counter.
                                if (app.userData.getLights() == Config.Balance.lightsToJewelAmount) {
                                    app.userData.setLights(0);
                                    app.userData.setGems(app.userData.getGems() + 1, false);
                                    if (app.games.isSignedIn()) {
                                        int collectedJewels = app.userData.getJewelsCollected();
                                        if (collectedJewels >= 10) {
                                            if (!app.userData.isAchievementUnlocked(Config.COLLECT_10_ACHIEVEMENT_INDEX)) {
                                                app.userData.setAchievementUnlocked(Config.COLLECT_10_ACHIEVEMENT_INDEX, true);
                                                app.games.unlockAchievement(Config.PlatformDependent.collect10Id());
                                            }
                                        }
                                        if (collectedJewels >= 100) {
                                            if (!app.userData.isAchievementUnlocked(Config.COLLECT_100_ACHIEVEMENT_INDEX)) {
                                                app.userData.setAchievementUnlocked(Config.COLLECT_100_ACHIEVEMENT_INDEX, true);
                                                app.games.unlockAchievement(Config.PlatformDependent.collect100Id());
                                            }
                                        }
                                        if (collectedJewels >= 500) {
                                            if (!app.userData.isAchievementUnlocked(Config.COLLECT_500_ACHIEVEMENT_INDEX)) {
                                                app.userData.setAchievementUnlocked(Config.COLLECT_500_ACHIEVEMENT_INDEX, true);
                                                app.games.unlockAchievement(Config.PlatformDependent.collect500Id());
                                            }
                                        }
                                    }
                                    ui.resetJewelBarPercent();
                                    app.audio.playScoreSound(2);
                                } else {
                                    ui.updateJewelBarPercent();
                                    app.audio.playScoreSound(1 + app.userData.getLights() / (float) Config.Balance.lightsToJewelAmount);
                                }
                                point.remove();
                                points.removeIndex(i);
                                pointPool.free(point);
                                spawnEffect(centerX, centerY);
                                i--;
                                n--;
                            }
                        }
                    }
                }
            }

            // Completed effects are freed back to the pool. The same index step-back keeps the
            // walk from skipping an effect.
            for (int i = 0, n = effects.size; i < n; i++) {
                ParticleEffectPool.PooledEffect e = effects.get(i);
                if (e.isComplete()) {
                    effects.removeIndex(i);
                    e.free();
                    i--;
                    n--;

                }
            }

            // The power-up uses the same strict centre-in-box test as the points.
            if (powerUp.hasParent()) {
                float centerY = this.powerUp.getY(Align.center);
                float centerX = this.powerUp.getX(Align.center);
                if (centerY > minY) {
                    if (centerY < maxY) {
                        if (centerX > minX) {
                            if (centerX < maxX) {
                                powerUp.remove();
                                // Final so the delayed runnable undoes the same power-up that was
                                // picked.
                                final boolean gravity = MathUtils.randomBoolean();
                                // Each pickup randomly either switches off gravity for the player
                                // or pauses the rising acid.
                                if (gravity) {
                                    gravityPicked = true;
                                    player.setGravityEnabled(false);
                                } else {
                                    acidPicked = true;
                                    acid.pause();
                                }
                                travelWithGravity = true;
                                powerUpPicked = true;
                                powerUpsInARow++;

                                if (powerUpsInARow >= 5) {
                                    if (app.games.isSignedIn()) {
                                        if (!app.userData.isAchievementUnlocked(Config.POWERUPS_IN_A_ROW_ACHIEVEMENT_INDEX)) {
                                            app.userData.setAchievementUnlocked(Config.POWERUPS_IN_A_ROW_ACHIEVEMENT_INDEX, true);
                                            app.games.unlockAchievement(Config.PlatformDependent.powersInARowId());
                                        }
                                    }
                                }

                                if (gravityPicked && acidPicked) {
                                    if (app.games.isSignedIn()) {
                                        if (!app.userData.isAchievementUnlocked(Config.DIFFERENT_POWER_UPS_ACHIEVEMENT_INDEX)) {
                                            app.userData.setAchievementUnlocked(Config.DIFFERENT_POWER_UPS_ACHIEVEMENT_INDEX, true);
                                            app.games.unlockAchievement(Config.PlatformDependent.differentPowersId());
                                        }
                                    }
                                }

                                // Undoes the effect after PowerUp.DURATION. The action belongs to
                                // this group, so begin()'s clearActions() cancels a timer still
                                // pending from the last level.
                                addAction(Actions.delay(PowerUp.DURATION, Actions.run(new Runnable() {

                                    @Override
                                    public void run() {
                                        travelWithGravity = false;
                                        if (gravity) {
                                            player.setGravityEnabled(true);
                                        } else if (!paused) {
                                            // While paused the acid stays; resume() starts it
                                            // again.
                                            acid.resume();
                                        }
                                    }
                                })));
                                spawnEffect(centerX, centerY);
                                app.audio.playPowerUpSound();
                                ui.onPowerUpTaken(gravity);
                            }
                        }
                    }
                }
            }

            // The power-up is added at most once per level, on the first frame the player is above
            // the spawn height.
            if (!wasPowerUpSpawned) {
                if (player.getY() > powerUpSpawnY) {
                    wasPowerUpSpawned = true;
                    addActor(powerUp);
                }
            }

            // Eases the camera back into the band in proportion to the overshoot, pulling up twice
            // as fast when the player is low. For example, with maxY 520, playerY 570 and delta
            // 1/60, the scroll is (520 - 570) * 10 / 60, about -8.3 this frame.
            float scrollY = 0;
            if (playerY > this.maxY) {
                scrollY = (this.maxY - playerY) * delta * 10;
            } else if (playerY < this.minY) {
                scrollY = (this.minY - playerY) * delta * 20;
            }

            if (scrollY != 0) {
                scroll(scrollY);
            }
            // Both UI values are fractions of the level height: the player's climb above the
            // ground top, and the acid's height beyond the ground's height.
            ui.setIndicatorPosition((player.getY() - ground.getTop()) / level.height);
            ui.setBarFillPercent((acid.getHeight() - ground.getHeight()) / level.height);

        }


    }

    /**
     * Starts a pooled burst at the given position. draw() renders it, scroll() moves it, and act()
     * frees it once it completes.
     */
    public void spawnEffect(float x, float y) {
        ParticleEffectPool.PooledEffect e = effectPool.obtain();
        e.setPosition(x, y);
        e.start();
        effects.add(e);
    }

    public float getCurrentScroll() {
        return currentScroll;
    }

    public Level getLevel() {
        return level;
    }

    public float getGroundHeight() {
        return ground.getHeight();
    }

    /**
     * A negative amount moves everything up and adds to currentScroll. If scrolling back would
     * make currentScroll negative, the amount is cut short: with currentScroll 5 and amount 8,
     * currentScroll becomes -3, so amount drops to 5 and currentScroll to 0.
     */
    public void scroll(float amount) {
        currentScroll += -amount;
        powerUpSpawnY += amount;
        if (currentScroll < 0) {
            amount += currentScroll;
            currentScroll = 0;
        }

        player.moveBy(0, amount);
        for (Wheel wheel : wheels) {
            wheel.moveBy(0, amount);
        }
        for (Point point : points) {
            point.moveBy(0, amount);
        }
        // Pooled effects are not actors, so each of their emitters is moved directly.
        for (ParticleEffectPool.PooledEffect ef : effects) {
            for (ParticleEmitter e : ef.getEmitters()) {
                e.setPosition(e.getX(), e.getY() + amount);
            }
        }

        top.moveBy(0, amount);
        topBackground.moveBy(0, amount);
        ground.moveBy(0, amount);

        // The walls get the same per-call shift rather than the total.
        walls.setScroll(amount);

        acid.moveBy(0, amount);

        if (powerUp.hasParent()) {
            powerUp.moveBy(0, amount);
        }

        if (particleEffect != null && particleEffect.hasParent()) {
            particleEffect.moveBy(0, amount);
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Effects are drawn after every child, so they appear on top. The batch colour is copied
        // first so that it can be restored after its alpha is scaled by parentAlpha. The frame
        // delta comes from the app because draw() receives none.
        super.draw(batch, parentAlpha);
        Color color = batch.getColor().cpy();
        float delta = app.deltaTime.get();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        for (ParticleEffectPool.PooledEffect effect : effects) {
            effect.draw(batch, delta);
        }
        batch.setColor(color);
    }

    /**
     * Called on every landing. On the top it completes the level; on the ground it restarts the
     * player's side-to-side walk.
     */
    private void setupPlayerGroundMovement() {
        if (this.player.ground == top) {
            // Completing a level without a power-up breaks the streak. The per-level flag is then
            // cleared for the next level.
            if (!powerUpPicked) {
                powerUpsInARow = 0;
            }
            powerUpPicked = false;
            pause();
            ended = true;
            listener.onGameOver(true);
            ui.clearActions();
            ui.addAction(Actions.fadeOut(0.3f, Interpolation.circleOut));
            ui.setTouchable(Touchable.disabled);
            this.player.setRotation(0);
            particleEffect = Pools.obtain(PooledParticleEffectActor.class);
            // One fireworks pool is chosen at random, and the effect is placed at the player's
            // centre.
            particleEffect.setEffect(app.assets.fireworks[MathUtils.random(0, app.assets.fireworks.length - 1)].obtain());
            Player player = app.gameScreen.getRoot().getPlayer();
            particleEffect.setPosition(player.getX() + player.getWidth() / 2, player.getY() + player.getHeight() / 2);
            addActor(particleEffect);

            app.gameOverScreen.prepare();
            // Same end scroll as the acid death, but after 0.5 seconds and over 0.8 seconds. The
            // screen opens with levelCompleted set to true.
            float scrollAmount = this.ground.getHeight() + level.height - currentScroll;

            addAction(
                    Steps.action(
                            Steps.sequence(
                                    Steps.delay(0.5f),
                                    Steps._float(
                                            0, scrollAmount,
                                            0.8f,
                                            Interpolation.linear,
                                            new FloatStep.Listener() {

                                                private float last;

                                                @Override
                                                public void onChange(FloatStep floatStep, float value) {
                                                    scroll(-(value - last));
                                                    last = value;
                                                }

                                            }
                                    ),
                                    Steps.run(new Runnable() {

                                        @Override
                                        public void run() {
                                            app.stage.addActor(app.gameOverScreen);
                                            app.gameOverScreen.begin(level.index, true, false);
                                        }
                                    })
                            )
                    )
            );
            return;
        }

        Player player = this.player;
        float playerCenterX = player.getX() + player.getWidth() / 2;
        // The first move to x=0 takes a share of GROUND_MOVEMENT_SPEED equal to how far along the
        // ground the player's centre is. For a 480-wide ground and a centre at 240, that is 0.5
        // seconds, followed by endless 1-second passes to the right edge and back.
        float percent = playerCenterX / ground.getWidth();
        float durationToInitial = GROUND_MOVEMENT_SPEED * percent;
        player.wheel = null;
        player.clearActions();
        player.setRotation(0);
        player.addAction(
                Steps.action(
                        Steps.sequence(
                                ActorSteps.xTo(0, durationToInitial),
                                Steps.repeat(
                                        Steps.sequence(
                                                ActorSteps.xTo(ground.getWidth() - player.getWidth(), GROUND_MOVEMENT_SPEED),
                                                ActorSteps.xTo(0, GROUND_MOVEMENT_SPEED)
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Keeps the scenery sized to the group and recomputes the scroll band. For a height of 800,
     * minY is 120 and maxY is 520.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        background.setSize(width, height);
        ground.setWidth(width);
        top.setWidth(width);
        topBackground.setSize(width, height);
        wPerc = width / 100;
        hPerc = height / 100;
        maxY = hPerc * 65;
        minY = hPerc * 15;
        walls.setSize(width, height);
        acid.setWidth(width);

    }

    /**
     * Stops act()'s game logic and the moving parts. Actions on this group keep running.
     */
    public void pause() {
        paused = true;
        player.pause();
        acid.pause();
        powerUp.pause();
    }

    public void resume() {

        paused = false;
        player.resume();
        acid.resume();
        powerUp.resume();
    }

    /**
     * Reports the result to the listener without pausing or changing any state.
     */
    public void end(boolean levelCompleted) {
        this.listener.onGameOver(levelCompleted);
    }

    /**
     * Receives true when the player reaches the top and false when the acid ends the run.
     */
    protected interface GameOverListener {

        void onGameOver(boolean levelCompleted);
    }
}
