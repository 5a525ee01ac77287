/*
 * Collectible bonus sprite of four kinds, with a per-level session that picks which slot is
 * special and a pool for reusing bonus actors. A BonusSession is built with the number of bonuses
 * in a level. next is then called once per bonus, in order, and returns a pooled Bonus carrying
 * the type and region for that slot. Pooled bonuses return to their pool when removed from their
 * parent, and reset prepares them for the next obtain.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import galmetia.Log;
import galmetia.SpriteActor;
import galmetia.resources.TextureRegionExt;

import java.util.Vector;

import mivario.App;

public class Bonus extends SpriteActor  {
    public enum Type {
        SCORE,
        LIFE,
        GRAVITY_OFF,
        ACID_OFF
    }

    private Type type = Type.SCORE;

    public Type getType(){
        return type;
    }

    public static class BonusSession{
        private static final int LIFE_PERIODICITY = 5;
        private int size;
        private int lifePos, gravityOffPos, acidOffPos;
        private int givenCount = 0;

        private App app;

        /**
         * levelNum arrives zero-based and is made one-based here. Each session marks one slot:
         * LIFE on every fifth level (5, 10, ...), otherwise GRAVITY_OFF or ACID_OFF with equal
         * chance. Positions left at -1 never match in next, because givenCount starts at 0.
         */
        public BonusSession(App app, int size, int levelNum){
            levelNum += 1;
            Log.trace("BonusSession("+app+", "+size+", "+levelNum+")");
            this.app = app;
            this.size = size;

            lifePos = -1;
            gravityOffPos = -1;
            acidOffPos = -1;

            Vector<Integer> posUsed = new Vector<Integer>();

            if (levelNum % LIFE_PERIODICITY == 0) {
                lifePos = randomNumExcept(0, size-1, posUsed);
                posUsed.add(lifePos);
            } else {
                if (MathUtils.randomBoolean()) {
                    gravityOffPos = randomNumExcept(0, size-1, posUsed);
                    posUsed.add(gravityOffPos);
                } else {
                    acidOffPos = randomNumExcept(0, size-1, posUsed);
                    posUsed.add(acidOffPos);
                }
            }
        }

        public Bonus next(){
            Bonus bonus;

            // givenCount is the index of this call. Every other slot, including calls beyond size,
            // yields SCORE.
            if (givenCount == lifePos){
                bonus = constructBonus(Type.LIFE);
            } else if (givenCount == gravityOffPos){
                bonus = constructBonus(Type.GRAVITY_OFF);
            } else if (givenCount == acidOffPos){
                bonus = constructBonus(Type.ACID_OFF);
            } else {
                bonus = constructBonus(Type.SCORE);
            }

            givenCount++;

            return bonus;
        }

        private Bonus constructBonus(Type type){
            TextureRegionExt tex = null;

            switch (type) {
                case SCORE: {
                    // Score bonuses take a random region from the points set.
                    tex = app.assets().points[MathUtils.random(0, app.assets().points.length - 1)];
                    break;
                }

                case LIFE: {
                    tex = app.assets().bonusLifeRegion;
                    break;
                }

                case GRAVITY_OFF: {
                    tex = app.assets().bonusGravityOffRegion;
                    break;
                }

                case ACID_OFF: {
                    tex = app.assets().bonusAcidOffRegion;
                    break;
                }
            }

            Bonus bonus = Bonus.Pooled.obtain();
            bonus.type = type;
            bonus.setRegion(tex);

            return bonus;
        }

        private static final int randomNumExcept(int start, int end, Vector<Integer> exceptions)
        {
            // Draws values from 0 to end until one is not in exceptions, so exceptions must not
            // cover the whole range.
            int value;
            do
            {
                value = MathUtils.random(0,end); // generate random number
            }while(exceptions.contains(value)); // check if it in excepts

            return value;
        }
    }
    
    public static class Pooled extends Bonus implements Pool.Poolable {
        public static Bonus.Pooled obtain() {
            return Pools.obtain(Bonus.Pooled.class);
        }

        private final Pool<Bonus.Pooled> pool;

        public Pooled() {
            // The no-argument constructor lets Pools create instances by reflection, and it uses
            // the shared pool for this class.
            this(Pools.get(Bonus.Pooled.class));
        }

        public Pooled(Pool<Bonus.Pooled> pool) {
            if (pool == null) {
                throw new IllegalArgumentException("pool cannot be null");
            }
            this.pool = pool;
        }

        /**
         * Any removal, including a parent group clearing its children, frees the actor, so it must
         * not be used after removal.
         */
        protected void setParent(Group parent) {
            super.setParent(parent);

            // release this actor to the pool if removed from its parent
            if (parent == null) {
                pool.free(this);
            }
        }

        /**
         * Restores transform, region, size, color and scale defaults so an obtained bonus starts
         * like a new one. type is left as is, and constructBonus sets it.
         */
        public void reset() {
            setOrigin(0f, 0f);
            setRotation(0f);
            setScale(1f);
            setPosition(0f, 0f);
            setRegion(null);
            setSize(0f, 0f);
            setColor(Color.WHITE);
            setSizeScale(1f);
            clear();
        }
    }
}
