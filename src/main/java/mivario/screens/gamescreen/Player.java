/*
 * Moves the playable character sprite through three states: jumping with decaying horizontal speed
 * and gravity, standing on the ground, or glued to a rotating wheel's rim. jump launches along the
 * current rotation, hitGround and hitWheel switch state on contact, and act advances the active
 * state each frame. A guarded wheel can reject a landing, bouncing the player back at reduced
 * speed; contacts with that wheel are then ignored until the ground, another wheel or
 * unattachFromWheels clears the memory. init must run before act because it loads the animation
 * frames.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import galmetia.SpriteActor;
import galmetia.resources.TextureRegionExt;

import mivario.App;

public final class Player extends SpriteActor {
    //
    // types
    //
    public enum PositionState {
        Jumping,
        OnGround,
        OnWheel
    }

    //
    // const
    //
    private static final float AnimationFrameDuration = 0.1f;

    //
    // members
    //
    private final App app;
    /**
     * Null after init; in that case act animates but moves nothing.
     */
    private PositionState positionState;
    private TextureRegionExt[] frames;
    private float animationTime;
    /**
     * Time of the last bump sound in milliseconds, used to allow at most one bump sound per 100
     * ms.
     */
    private long lastBumpSoundTime;
    // member: physics
    private float velocityX;
    private float velocityY;
    private boolean gravityEnabled;
    // member: attachment & jumping to wheels
    private Wheel wheel;
    /**
     * Wheel rotation at landing; act turns the glue vector by how far the wheel has turned since
     * then.
     */
    private float wheelGlueRotation;
    /**
     * Vector from the player's bottom-center to the wheel center, with the length of the wheel's
     * radius.
     */
    private final Vector2 wheelGluePosition = new Vector2();
    // member: wheel the player is currently bumping off
    private Wheel bumpWheel;
    // member: general
    private boolean paused;
    // member: tmp
    private final Vector2 tmpVector1 = new Vector2();
    private final Vector2 tmpVector2 = new Vector2();


    //
    // api
    //
    public Player (App app) {
        this.app = app;
    }

    public void unattachFromWheels () {
        wheel = null;
        bumpWheel = null;
    }

    /**
     * Returns the wheel the player is glued to; hitGround, a guard bump and unattachFromWheels set
     * it to null.
     */
    public Wheel getLastWheel () {
        return wheel;
    }

    public void flipMovementX () {
        velocityX = -velocityX;
    }

    public void pause () {
        paused = true;
    }

    public void resume () {
        paused = false;
    }

    public void init () {
        // Frames come from the hero chosen in user data, and updateAnimation(0) shows the first
        // frame at once.
        frames = app.assets().heroes[app.userData().getHero()].frames;
        gravityEnabled = true;
        animationTime = 0;
        positionState = null;
        velocityX = 0;
        velocityY = 0;
        updateAnimation(0);
        setOrigin(0, 0);
    }

    public void setGravityEnabled (boolean gravityEnabled) {
        this.gravityEnabled = gravityEnabled;
    }

    public boolean isGravityEnabled () {
        return gravityEnabled;
    }

    public boolean isBumpingOffWheel () {
        return bumpWheel != null;
    }

    public PositionState getPositionState () {
        return positionState;
    }

    protected void jump () {
        app.assets().jumpSound.play();
        positionState = PositionState.Jumping;
        clearActions();
        // A bottom-center origin makes rotation pivot at the feet. Velocity is (0, jumpVelocity)
        // rotated by the current rotation, so at rotation 90 the jump heads toward negative x.
        setOrigin(getWidth() / 2, 0);
        float angle = getRotation();
        tmpVector2.x = 0;
        tmpVector2.y = PhysicsInfo.getInstance().jumpVelocity;
        tmpVector2.rotate(angle);
        velocityX = tmpVector2.x;
        velocityY = tmpVector2.y;
    }

    protected void hitGround () {
        app.assets().landSound.play();
        positionState = PositionState.OnGround;
        setOrigin(0, 0);
        bumpWheel = null;
        wheel = null;
    }

    protected void hitWheel (Wheel wheel) {
        // Contacts with the wheel just bumped off are ignored; contact with any other wheel clears
        // that memory first.
        if (bumpWheel == null || wheel != bumpWheel) {
            bumpWheel = null;
            // compute direction to the wheel's center
            float playerX = getX() + getWidth() / 2;
            float playerY = getY();
            float wheelCenterX = wheel.getX() + wheel.getWidth() / 2;
            float wheelCenterY = wheel.getY() + wheel.getHeight() / 2;
            float wheelRotation = wheel.getWheelRotation();
            wheelGluePosition.x = wheelCenterX - playerX;
            wheelGluePosition.y = wheelCenterY - playerY;
            float playerAngle = wheelGluePosition.angle();
            // compute glue position on the wheel's edge
            wheelGluePosition.x = 0;
            wheelGluePosition.y = wheel.getWidth() / 2;
            wheelGluePosition.rotate(playerAngle - 90);
            playerAngle = wheelGluePosition.angle();
            if (wheel.hasGuard()) {

                // The angle is mirrored as (630 - angle) % 360 and shifted by the wheel's
                // rotation, wrapped into 0 to 360 for either sign. A result from 270 to 359 hits
                // the guard: angle 90 becomes 180, and wheel rotation 100 turns that into 280, a
                // hit.
                playerAngle = (360 - playerAngle + 270) % 360;
                if (wheelRotation < 0) {
                    playerAngle -= (-wheelRotation) % 360;
                    if (playerAngle < 0) {
                        playerAngle += 360;
                    }
                } else {
                    playerAngle = (wheelRotation + playerAngle) % 360;
                }

                // check if hit the guard
                if (playerAngle >= 270 && playerAngle <= 359) {
                    bumpWheel = wheel;
                    // hit the guard -> recompute jump direction with reduced speed
                    float wheelGluePositionXOrig = -wheelGluePosition.y;
                    float wheelGluePositionYOrig = wheelGluePosition.x;
                    float angleDiff = this.tmpVector2.set(0, 0).angle(this.tmpVector1.set(wheelGluePositionXOrig, wheelGluePositionYOrig));
                    float angleBetween = angleDiff;
                    // Angles above 90 fold back (120 becomes 60), and negatives are clamped to 0.
                    if (angleBetween > 90) {
                        angleBetween = 90 - (angleBetween - 90);
                    }
                    if (angleBetween < 0) {
                        angleBetween = 0;
                    }
                    // Velocity keeps 70% of its length and turns by twice the complement of
                    // angleBetween, clockwise when angleDiff exceeds 90. For example, angleBetween
                    // 60 turns it by 60 degrees.
                    tmpVector2.set(velocityX, velocityY);
                    tmpVector2.scl(0.7f);
                    if (angleDiff > 90) {
                        tmpVector2.rotate(-(90 - angleBetween) * 2);
                    } else {
                        tmpVector2.rotate((90 - angleBetween) * 2);
                    }
                    velocityX = tmpVector2.x;
                    velocityY = tmpVector2.y;
                    // Dropping the glued wheel and returning without a state change leaves the
                    // player Jumping along the bounced velocity.
                    this.wheel = null;

                    final long sinceLastPlay = System.currentTimeMillis() - lastBumpSoundTime;
                    if (sinceLastPlay > 100) {
                        app.assets().bumpSound.play();
                        lastBumpSoundTime = System.currentTimeMillis();
                    }
                    return;
                }
            }
            app.assets().landSound.play();
            this.positionState = PositionState.OnWheel;
            // collided without hitting the guard -> glue to the wheel
            setOrigin(getWidth() / 2, 0);
            this.wheel = wheel;
            this.wheelGlueRotation = wheelRotation;
        }
    }

    //
    // lifecycle
    //
    @Override public void act (float delta) {
        // Returning before super.act skips the base class's per-frame work as well as movement
        // while paused.
        if ( paused ) {
            return;
        }
        super.act(delta);
        // Animation runs in every state except Jumping, so the frame holds still in mid-air.
        if ( positionState != PositionState.Jumping ) {
            updateAnimation(delta);
        }
        if ( positionState == PositionState.Jumping ) {
            PhysicsInfo info = PhysicsInfo.getInstance();
            // Horizontal speed decays toward zero by velocityXDecay per second and cannot change
            // sign through decay alone; vertical speed gains gravity and is clamped to
            // ±minVelocityY.
            if ( velocityX >= 0 ) {
                velocityX = MathUtils.clamp(velocityX - info.velocityXDecay * delta, 0, info.maxVelocityX);
            } else {
                velocityX = MathUtils.clamp(velocityX + info.velocityXDecay * delta, -info.maxVelocityX, 0);
            }
            if ( gravityEnabled ) {
                velocityY = MathUtils.clamp(velocityY - info.gravity * delta, -info.minVelocityY, info.minVelocityY);
            } else {
                velocityY = MathUtils.clamp(velocityY, -info.minVelocityY, info.minVelocityY);
            }
            moveBy(velocityX * delta, velocityY * delta);
            // Tilt follows horizontal speed: velocityX equal to jumpVelocity tilts 90 degrees.
            setRotation((velocityX / info.jumpVelocity) * 90);
        } else if ( positionState == PositionState.OnWheel ) {
            // the character must be glued to the wheel's edge
            float wheelRotation = wheel.getWheelRotation();
            // Rotating the stored glue vector by the wheel's turn since landing, then placing the
            // bottom-center at the wheel center minus that vector, keeps the player on the same
            // rim spot. Rotation is the vector angle plus 90, so the feet face the center.
            float angleDiff = wheelRotation - wheelGlueRotation;
            tmpVector2.x = wheelGluePosition.x;
            tmpVector2.y = wheelGluePosition.y;
            tmpVector2.rotate(angleDiff);
            setX(wheel.getX() + wheel.getWidth() / 2 - tmpVector2.x - getWidth() / 2);
            setY(wheel.getY() + wheel.getHeight() / 2 - tmpVector2.y);
            setRotation(tmpVector2.angle() + 90);
        }
    }

    private void updateAnimation (float delta) {
        animationTime += delta;
        // At animationTime 0.35 with 4 frames the index is 3 % 4 = 3; the modulo loops the
        // animation.
        int index = (int) (animationTime / AnimationFrameDuration) % frames.length;
        this.setRegion(frames[index]);
    }
}
