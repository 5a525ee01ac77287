/*
 * Holds movement constants derived once from the screen height and shared through one lazily
 * created instance.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.Gdx;

public final class PhysicsInfo {
    //
    // static
    //
    private static PhysicsInfo Instance;
    /**
     * The first call builds the instance, so Gdx.graphics must be available by then; the values
     * keep that moment's screen height.
     */
    public static PhysicsInfo getInstance() {
        if ( Instance == null ){
            Instance = new PhysicsInfo();
        }
        return Instance;
    }


    //
    // members
    //
    public final float gravity;
    public final float jumpVelocity;
    public final float minVelocityY;
    public final float maxVelocityX;
    public final float velocityXDecay;
    public final float jumpHeight;


    //
    // init
    //
    private PhysicsInfo () {
        // With a 1000-pixel-high screen: gravity 1000, jumpVelocity 700, minVelocityY and
        // maxVelocityX 2000, velocityXDecay about 133 and jumpHeight 700 * 0.35 = 245.
        gravity = Gdx.graphics.getHeight() * 1.0f;
        float jumpFlightDuration = 0.7f;
        jumpVelocity = gravity * jumpFlightDuration;
        minVelocityY = gravity * 2;
        maxVelocityX = minVelocityY;
        float makeJumpDuration = jumpVelocity / gravity;
        velocityXDecay = maxVelocityX / 15;
        jumpHeight = jumpVelocity * (Math.abs(makeJumpDuration) / 2);
    }


}
