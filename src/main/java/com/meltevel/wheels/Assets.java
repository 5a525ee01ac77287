/*
 * Loads every texture, font, particle effect, sound and music track the game uses, once, and holds
 * them in public final fields for the rest of the program to read. The constructor picks asset
 * folders by the given resolution and reads four texture atlases first, since the fonts, region
 * lookups and particle effects all draw on them. One RegionFetcher is shared through the
 * constructor and switched between atlases in a fixed order, so each block of lookups must stay
 * after the atlas switch it relies on. The dispose method releases the atlases, fonts and audio.
 */
package com.meltevel.wheels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.meltevel.utils.ParticleEffectReader;
import com.meltevel.utils.RegionFetcher;
import com.meltevel.utils.ResolutionType;
import com.meltevel.utils.TextureRegionExt;

public final class Assets implements Disposable {

    /**
     * Inner rather than static because it reads the enclosing instance's backgroundAtlas, so it
     * can only be built once that atlas is loaded.
     */
    public final class Environment {

        public final TextureRegionExt background;
        public final TextureRegionExt   bottom;
        public final TextureRegionExt      top;
        public final TextureRegionExt[]  tiles = new TextureRegionExt[4];
        public final TextureRegionExt[]   cogs = new TextureRegionExt[3];

        /**
         * Region names are built from a one-based prefix: index 0 gives "Env1", so it reads
         * "Env1BackgroundMain", "Env1Bottom", "Env1Top", "Env1Background1" to "Env1Background4"
         * and "Env1C1" to "Env1C3". The caller must already have pointed the fetcher at the atlas
         * holding these names; the main background alone is looked up directly in backgroundAtlas
         * and wrapped without going through the fetcher or its scale.
         */
        public Environment(int index, RegionFetcher fetcher) {

            String name = "Env" + (index + 1);

            background = new TextureRegionExt(backgroundAtlas.findRegion(name + "BackgroundMain"));
            bottom = fetcher.fetch(name + "Bottom");
            top = fetcher.fetch(name + "Top");

            for (int i = 0; i < tiles.length; i++) {

                tiles[i] = fetcher.fetch(name + "Background" + (i + 1));
            }

            for (int i = 0; i < cogs.length; i++) {

                cogs[i] = fetcher.fetch(name + "C" + (i + 1));
            }
        }
    }

    public final class Hero {

        public final TextureRegionExt heroButtonIcon;
        public final TextureRegionExt[] frames = new TextureRegionExt[3];

        public final float height;

        /**
         * Index 0 gives the prefix "Hero1", used bare for the button icon and with "Frame1" to
         * "Frame3" for the animation frames.
         */
        public Hero(int index, RegionFetcher fetcher) {

            String name = "Hero" + (index + 1);

            heroButtonIcon = fetcher.fetch(name);

            for (int i = 0; i < frames.length; i++) {

                frames[i] = fetcher.fetch(name + "Frame" + (i + 1));
            }

            // Taken from the first frame, so it has to come after the frame loop has filled the
            // array.
            height = frames[0].getPrefHeight();
        }
    }

    /**
     * One entry per Environment built in the constructor, so three environment sets are loaded.
     */
    public final Environment[]          environments = new Environment[3];
    public final Hero[]                        heroes = new Hero[Config.heroAmount];
    /**
     * Six wall regions, "Wall1" to "Wall6", are read for each side.
     */
    public final TextureRegionExt[]       leftPattern = new TextureRegionExt[6];
    /**
     * Sized from leftPattern so the constructor's single loop fills both arrays with matching
     * indexes.
     */
    public final TextureRegionExt[]      rightPattern = new TextureRegionExt[leftPattern.length];
    public final TextureRegionExt[]            points = new TextureRegionExt[5];
    /**
     * Five pools, one for each of the files firework1.fx to firework5.fx.
     */
    public final ParticleEffectPool[]       fireworks = new ParticleEffectPool[5];

    private final TextureAtlas gameAtlas;
    private final TextureAtlas blockAtlas;
    private final TextureAtlas backgroundAtlas;
    private final TextureAtlas environmentsAtlas;

    public final BitmapFont font;
    public final BitmapFont fontBig;
    public final TextureRegionExt cogBlock;
    public final TextureRegionExt acid;
    public final TextureRegionExt powerUp;
    public final TextureRegionExt uiHeroButtonBackground;
    public final TextureRegionExt uiBar;
    public final TextureRegionExt uiBarPosition;
    public final TextureRegionExt uiBarFill;
    public final TextureRegionExt uiPauseButton;
    public final TextureRegionExt uiLifeOn;
    public final TextureRegionExt uiLifeOff;
    public final TextureRegionExt uiMainButton;
    public final TextureRegionExt uiLogo;
    public final TextureRegionExt uiContinueText;
    public final TextureRegionExt uiPlayText;
    public final TextureRegionExt uiNextText;
    public final TextureRegionExt uiRetryText;
    public final TextureRegionExt uiShareButton;
    public final TextureRegionExt uiRateButton;
    public final TextureRegionExt uiBackIcon;
    public final TextureRegionExt uiTop;
    public final TextureRegionExt uiLeaderboardButton;
    public final TextureRegionExt uiSoundButton;
    public final TextureRegionExt uiPausedText;
    public final TextureRegionExt uiGameOverText;
    public final TextureRegionExt uiYouLoseALifeText;
    public final TextureRegionExt uiLevelCompleteText;
    public final TextureRegionExt jewelIcon;
    public final TextureRegionExt jewelIconGlow;
    public final TextureRegionExt uiHeroListTop;
    public final TextureRegionExt uiHeroListBottom;
    public final TextureRegionExt uiTableCloseButton;
    public final TextureRegionExt uiTablePositiveButton;
    public final TextureRegionExt uiTableNegativeButton;
    public final TextureRegionExt uiTableCog;
    public final TextureRegionExt uiTableAdButton;
    public final TextureRegionExt uiTableJewel1Button;
    public final TextureRegionExt uiTableJewel2Button;
    public final TextureRegionExt uiTableJewel3Button;
    public final TextureRegionExt uiJewel1Button;
    public final TextureRegionExt uiJewel2Button;
    public final TextureRegionExt uiJewel3Button;
    public final TextureRegionExt uiTableGooglePlayGamesIcon;
    public final TextureRegionExt uiProgressText;
    public final TextureRegionExt uiStartFromCheckpointText;
    public final TextureRegionExt uiContinueCurrentLevelText;
    public final TextureRegionExt uiSecondaryButton;
    public final TextureRegionExt uiCloudButton;
    public final TextureRegionExt uiCheckpointIcon;
    public final TextureRegionExt uiAchievementsButton;
    public final TextureRegionExt topBackground;
    public final TextureRegionExt block;

    public final ParticleEffectPool take;

    public final Sound     acidSound;
    public final Sound     bumpSound;
    public final Sound    clickSound;
    public final Sound     jumpSound;
    public final Sound     landSound;
    public final Sound powerUpSound;
    public final Sound    scoreSound;
    public final Sound    jewelSound;

    public final Music menuMusic;
    public final Music menuAmbience;
    public final Music gameMusic;
    public final Music levelCompleteMusic;

    /**
     * The resolution picks the subfolder for atlases and fonts and supplies the scale applied to
     * fonts and fetched regions.
     */
    public Assets(ResolutionType resolution) {

        // For a resolution whose getName() returns X, this reads textures/X/Game/Game.atlas; the
        // other three atlases follow the same pattern with their own folder names.
        gameAtlas = new TextureAtlas(Gdx.files.internal("textures/" + resolution.getName() + "/Game/Game.atlas"));
        blockAtlas = new TextureAtlas(Gdx.files.internal("textures/" + resolution.getName() + "/Block/Block.atlas"));
        backgroundAtlas = new TextureAtlas(Gdx.files.internal("textures/" + resolution.getName() + "/Background/Background.atlas"));
        environmentsAtlas = new TextureAtlas(Gdx.files.internal("textures/" + resolution.getName() + "/Environments/Environments.atlas"));

        // Each font's glyph page is a region of gameAtlas, so gameAtlas must be loaded first. The
        // false argument leaves the glyphs unflipped for a y-up coordinate system, and both fonts
        // are scaled by the resolution's scale.
        font    = new BitmapFont(Gdx.files.internal("fonts/" + resolution.getName() + "/font.fnt"),    gameAtlas.findRegion("font"),    false); font.setScale(resolution.getScale());
        fontBig = new BitmapFont(Gdx.files.internal("fonts/" + resolution.getName() + "/fontbig.fnt"), gameAtlas.findRegion("fontbig"), false); fontBig.setScale(resolution.getScale());

        System.out.println("#RESULUTION: " + resolution.getName() + ", scale: " + resolution.getScale());

        // The fetcher starts on gameAtlas with the resolution's scale; every lookup until the
        // setAtlas call below resolves against gameAtlas.
        RegionFetcher fetcher = new RegionFetcher(gameAtlas, resolution.getScale());

        for (int i = 0; i < heroes.length; i++) {

            heroes[i] = new Hero(i, fetcher);
        }

        for (int i = 0; i < leftPattern.length; i++) {

            // Each side fetches the same "WallN" name on its own and only the right-hand entry is
            // flipped horizontally, so the right column is the mirror image of the left.
            leftPattern[i]  =  fetcher.fetch("Wall" + (i + 1));
            rightPattern[i] =  fetcher.fetch("Wall" + (i + 1));
            rightPattern[i].flip(true, false);
        }

        cogBlock                 =  fetcher.fetch("Block");
        acid                     =  fetcher.fetch("Green");
        for (int i = 0; i < points.length; i++) {

            points[i]            =  fetcher.fetch("Point" + (i + 1));
        }
        powerUp                  =  fetcher.fetch("PowerUp");
        uiHeroButtonBackground   =  fetcher.fetch("HeroButtonBackground");
        uiBar                    =  fetcher.fetch("Bar");
        uiBarPosition            =  fetcher.fetch("BarIndicator");
        uiBarFill                =  fetcher.fetch("BarFill");
        uiPauseButton            =  fetcher.fetch("PauseButton");
        // The life icons are fetched at 70% of the fetcher's scale; with a scale of 2 they come
        // out at 1.4.
        uiLifeOn                 =  fetcher.fetch("LifeOn" , fetcher.getScale() * 0.7f);
        uiLifeOff                =  fetcher.fetch("LifeOff", fetcher.getScale() * 0.7f);
        uiMainButton             =  fetcher.fetch("MainButton");
        uiLogo                   =  fetcher.fetch("Logo");
        uiContinueText           =  fetcher.fetch("Continue");
        uiPlayText               =  fetcher.fetch("Play");
        uiNextText               =  fetcher.fetch("Next");
        uiRetryText              =  fetcher.fetch("Retry");
        uiShareButton            =  fetcher.fetch("Share");
        uiRateButton             =  fetcher.fetch("Rate");
        uiBackIcon               =  fetcher.fetch("Back");
        uiTop                    =  fetcher.fetch("TopDeco");
        uiLeaderboardButton      =  fetcher.fetch("Leaderboard");
        uiSoundButton            =  fetcher.fetch("Sound");
        uiPausedText             =  fetcher.fetch("Paused");
        uiGameOverText           =  fetcher.fetch("GameOverText");
        uiYouLoseALifeText       =  fetcher.fetch("YouLoseALifeText");
        uiLevelCompleteText      =  fetcher.fetch("LevelCompleteText");
        jewelIcon                =  fetcher.fetch("Jewel");
        jewelIconGlow            =  fetcher.fetch("JewelGlow");
        uiHeroListTop            =  fetcher.fetch("ListTop");
        uiHeroListBottom         =  fetcher.fetch("ListBottom");
        uiTableCloseButton       =  fetcher.fetch("CloseTableButton");
        uiTablePositiveButton    =  fetcher.fetch("TablePositiveButton");
        uiTableNegativeButton    =  fetcher.fetch("TableNegativeButton");
        uiTableCog               =  fetcher.fetch("EmptyButton");
        uiTableAdButton          =  fetcher.fetch("TableVideoAdButton");
        uiTableJewel1Button      =  fetcher.fetch("TableJewel1Button");
        uiTableJewel2Button      =  fetcher.fetch("TableJewel2Button");
        uiTableJewel3Button      =  fetcher.fetch("TableJewel3Button");
        uiJewel1Button           =  fetcher.fetch("JewelButton1");
        uiJewel2Button           =  fetcher.fetch("JewelButton2");
        uiJewel3Button           =  fetcher.fetch("JewelButton3");
        uiTableGooglePlayGamesIcon = fetcher.fetch("GooglePlayGamesIcon");
        uiProgressText           =  fetcher.fetch("Progress");
        uiStartFromCheckpointText = fetcher.fetch("StartFromCheckpointText");
        uiContinueCurrentLevelText =fetcher.fetch("ContinueCurrentLevelText");
        uiSecondaryButton        =  fetcher.fetch("SecondaryButton");
        uiCloudButton            =  fetcher.fetch("CloudButton");
        uiCheckpointIcon         =  fetcher.fetch("CheckPointIcon");
        uiAchievementsButton     =  fetcher.fetch("Achievements");

        // setAtlas changes which atlas later fetch calls search, so this switch and the two after
        // it split the lookups by atlas. Moving a lookup across a switch would look its name up in
        // the wrong atlas.
        fetcher.setAtlas(backgroundAtlas);
        topBackground            =  fetcher.fetch("TopBackground");

        fetcher.setAtlas(blockAtlas);
        // This block region is fetched at a fixed scale of 1.0 instead of the fetcher's resolution
        // scale.
        block                    =  fetcher.fetch("Block", 1.0f);

        // Left on environmentsAtlas so each Environment below reads its regions from it.
        fetcher.setAtlas(environmentsAtlas);

        for (int i = 0; i < environments.length; i++) {

            environments[i] = new Environment(i, fetcher);
        }

        // Particle images come from gameAtlas. The reader's scale is a setting that applies to the
        // reads that follow, so each setScale call must come before the reads it is meant for.
        ParticleEffectReader particleEffectReader = new ParticleEffectReader(gameAtlas);

        // The take effect uses the fixed MDPI scale whatever resolution was chosen.
        particleEffectReader.setScale(ResolutionType.MDPI.getScale());
        // With an initial capacity of 0 and a maximum of Integer.MAX_VALUE, the pool creates no
        // effects up front and puts no limit on how many freed effects it keeps.
        take = new ParticleEffectPool(particleEffectReader.readParticleEffect(Gdx.files.internal("effects/take.fx")), 0, Integer.MAX_VALUE);

        // The fireworks use half the LDPI scale, which is also fixed and independent of the
        // resolution chosen.
        particleEffectReader.setScale(ResolutionType.LDPI.getScale() * 0.5f);
        for (int i = 0; i < fireworks.length; i++) {

            fireworks[i] = new ParticleEffectPool(particleEffectReader.readParticleEffect(Gdx.files.internal("effects/firework" + (i + 1) + ".fx")), 0, Integer.MAX_VALUE);
        }

        acidSound         =  Gdx.audio.newSound(Gdx.files.internal("audio/Acid.mp3"));
        bumpSound         =  Gdx.audio.newSound(Gdx.files.internal("audio/Bump.mp3"));
        clickSound        =  Gdx.audio.newSound(Gdx.files.internal("audio/Click.mp3"));
        jumpSound         =  Gdx.audio.newSound(Gdx.files.internal("audio/Jump.mp3"));
        landSound         =  Gdx.audio.newSound(Gdx.files.internal("audio/Land.mp3"));
        powerUpSound      =  Gdx.audio.newSound(Gdx.files.internal("audio/PowerUp.mp3"));
        scoreSound        =  Gdx.audio.newSound(Gdx.files.internal("audio/Score.mp3"));
        jewelSound        =  Gdx.audio.newSound(Gdx.files.internal("audio/Jewel.mp3"));
        menuMusic         =  Gdx.audio.newMusic(Gdx.files.internal("audio/MenuMusic.mp3"));
        menuAmbience      =  Gdx.audio.newMusic(Gdx.files.internal("audio/MenuAmbience.mp3"));
        gameMusic         =  Gdx.audio.newMusic(Gdx.files.internal("audio/GameMusic.mp3"));
        levelCompleteMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/LevelComplete.mp3"));

        // The menu music, menu ambience and game music loop. The level-complete track is left
        // non-looping, so it stops after one play.
        menuMusic.setLooping(true);
        menuAmbience.setLooping(true);
        gameMusic.setLooping(true);

        // The game music and level-complete track are set to half volume; the menu tracks keep the
        // default.
        gameMusic.setVolume(0.5f);
        levelCompleteMusic.setVolume(0.5f);
    }

    @Override
    public void dispose() {

        gameAtlas.dispose();
        backgroundAtlas.dispose();
        blockAtlas.dispose();
        environmentsAtlas.dispose();

        font.dispose();
        fontBig.dispose();

        acidSound.dispose();
        bumpSound.dispose();
        clickSound.dispose();
        jumpSound.dispose();
        landSound.dispose();
        powerUpSound.dispose();
        scoreSound.dispose();
        jewelSound.dispose();

        menuMusic.dispose();
        menuAmbience.dispose();
        gameMusic.dispose();
        levelCompleteMusic.dispose();
    }
}
