/*
 * Builds a fixed catalog of the game's graphics, fonts, sounds, music and particle effects as
 * public final fields, filled once for each instance. The constructor first hands the resolution
 * to the base class. Java then runs every field initializer in textual order: each atlas is loaded
 * through loadAtlas, the regions inside it are fetched by name with find, and the fonts and
 * particle effects then draw on the already-loaded Game atlas. Sounds and streamed audio go
 * through separate loaders that take a key string and, for some entries, a volume or looping flag.
 * Because every field is final, none is reassigned after the constructor returns, and callers only
 * read them.
 */
package galmetia.resources;

/**
 * The class is abstract, so only a subclass can be instantiated. Every field below is still filled
 * while this class's constructor runs, before any subclass initializer.
 */
public abstract class RAssets extends BaseAssets {
  /**
   * The resolution goes straight to the base constructor. Java completes that super call before it
   * runs any field initializer in this class, so whatever the base keeps from it is already set
   * when the first loadAtlas call below runs. The constructor body itself does nothing more.
   */
  public RAssets(Resolution resolution) {
    super(resolution);
  }

  /**
   * Each atlas field is declared ahead of the regions that call find on it, and this order cannot
   * be swapped: Java rejects an initializer that reads a field by its simple name before that
   * field's declaration. Being protected, the field also lets subclasses fetch more regions from
   * the same atlas.
   */
  protected final AtlasResource BackgroundAtlas = loadAtlas("Background");
  
  /**
   * This atlas gives one background region for each of environments 1, 2 and 3, plus one for the
   * UI.
   */
  public final TextureRegionExt environment1BackgroundRegion = BackgroundAtlas.find("environment1Background");
  public final TextureRegionExt environment2BackgroundRegion = BackgroundAtlas.find("environment2Background");
  public final TextureRegionExt environment3BackgroundRegion = BackgroundAtlas.find("environment3Background");
  public final TextureRegionExt uiBackgroundRegion = BackgroundAtlas.find("uiBackground");
  
  /**
   * The Block atlas contributes a single region here.
   */
  protected final AtlasResource BlockAtlas = loadAtlas("Block");
  
  public final TextureRegionExt blockRegion = BlockAtlas.find("block");
  
  /**
   * This atlas supplies eighteen regions, six for each of environments 1, 2 and 3: a Bottom, a Top
   * and Pattern1 through Pattern4.
   */
  protected final AtlasResource EnvironmentsAtlas = loadAtlas("Environments");
  
  public final TextureRegionExt environment1BottomRegion = EnvironmentsAtlas.find("environment1Bottom");
  public final TextureRegionExt environment1Pattern1Region = EnvironmentsAtlas.find("environment1Pattern1");
  public final TextureRegionExt environment1Pattern3Region = EnvironmentsAtlas.find("environment1Pattern3");
  public final TextureRegionExt environment1Pattern4Region = EnvironmentsAtlas.find("environment1Pattern4");
  public final TextureRegionExt environment2BottomRegion = EnvironmentsAtlas.find("environment2Bottom");
  public final TextureRegionExt environment2Pattern1Region = EnvironmentsAtlas.find("environment2Pattern1");
  public final TextureRegionExt environment2Pattern3Region = EnvironmentsAtlas.find("environment2Pattern3");
  public final TextureRegionExt environment2Pattern4Region = EnvironmentsAtlas.find("environment2Pattern4");
  public final TextureRegionExt environment3BottomRegion = EnvironmentsAtlas.find("environment3Bottom");
  public final TextureRegionExt environment3Pattern1Region = EnvironmentsAtlas.find("environment3Pattern1");
  public final TextureRegionExt environment3Pattern3Region = EnvironmentsAtlas.find("environment3Pattern3");
  public final TextureRegionExt environment3Pattern4Region = EnvironmentsAtlas.find("environment3Pattern4");
  /**
   * The Pattern2 and Top entries come after all the other patterns instead of sitting with the
   * rest of their environment. Declaration order only sets the sequence in which the find calls
   * run.
   */
  public final TextureRegionExt environment1Pattern2Region = EnvironmentsAtlas.find("environment1Pattern2");
  public final TextureRegionExt environment1TopRegion = EnvironmentsAtlas.find("environment1Top");
  public final TextureRegionExt environment2Pattern2Region = EnvironmentsAtlas.find("environment2Pattern2");
  public final TextureRegionExt environment2TopRegion = EnvironmentsAtlas.find("environment2Top");
  public final TextureRegionExt environment3Pattern2Region = EnvironmentsAtlas.find("environment3Pattern2");
  public final TextureRegionExt environment3TopRegion = EnvironmentsAtlas.find("environment3Top");
  
  /**
   * The Game atlas is the largest group. It is also passed to both fonts and to every particle
   * effect, so for the same forward-reference reason it must stay declared above them.
   */
  protected final AtlasResource GameAtlas = loadAtlas("Game");
  
  /**
   * The key passed to find is "Particle15" with a capital P, while the field name is lower-case.
   * find receives the string, not the field name, so the key's spelling is what has to match the
   * atlas. The capitalized key also heads a group whose keys otherwise run mostly in alphabetical
   * order.
   */
  public final TextureRegionExt particle15Region = GameAtlas.find("Particle15");
  public final TextureRegionExt achievementsButtonRegion = GameAtlas.find("achievementsButton");
  public final TextureRegionExt acidRegion = GameAtlas.find("acid");
  public final TextureRegionExt backButtonRegion = GameAtlas.find("backButton");
  public final TextureRegionExt bigRegion = GameAtlas.find("big");
  public final TextureRegionExt bonusAcidOffRegion = GameAtlas.find("bonusAcidOff");
  public final TextureRegionExt bonusGravityOffRegion = GameAtlas.find("bonusGravityOff");
  public final TextureRegionExt bonusLifeRegion = GameAtlas.find("bonusLife");
  public final TextureRegionExt checkPointIconRegion = GameAtlas.find("checkPointIcon");
  public final TextureRegionExt cloudButtonRegion = GameAtlas.find("cloudButton");
  public final TextureRegionExt continueFromCurrentLabelRegion = GameAtlas.find("continueFromCurrentLabel");
  public final TextureRegionExt continueLabelRegion = GameAtlas.find("continueLabel");
  /**
   * There are nine gear regions, Gear1 to Gear3 for each of environments 1 to 3. Environment 3's
   * Gear3 is declared before environment 2's entries, which changes only the lookup order.
   */
  public final TextureRegionExt environment1Gear1Region = GameAtlas.find("environment1Gear1");
  public final TextureRegionExt environment1Gear2Region = GameAtlas.find("environment1Gear2");
  public final TextureRegionExt environment1Gear3Region = GameAtlas.find("environment1Gear3");
  public final TextureRegionExt environment3Gear3Region = GameAtlas.find("environment3Gear3");
  public final TextureRegionExt environment2Gear3Region = GameAtlas.find("environment2Gear3");
  public final TextureRegionExt environment2Gear1Region = GameAtlas.find("environment2Gear1");
  public final TextureRegionExt environment2Gear2Region = GameAtlas.find("environment2Gear2");
  public final TextureRegionExt environment3Gear1Region = GameAtlas.find("environment3Gear1");
  public final TextureRegionExt environment3Gear2Region = GameAtlas.find("environment3Gear2");
  public final TextureRegionExt exitLabelRegion = GameAtlas.find("exitLabel");
  public final TextureRegionExt gameOverLabelRegion = GameAtlas.find("gameOverLabel");
  public final TextureRegionExt gearBlockRegion = GameAtlas.find("gearBlock");
  public final TextureRegionExt gemBarBackgroundRegion = GameAtlas.find("gemBarBackground");
  public final TextureRegionExt gemBarFillRegion = GameAtlas.find("gemBarFill");
  public final TextureRegionExt gemBarIndicatorRegion = GameAtlas.find("gemBarIndicator");
  public final TextureRegionExt gemIconRegion = GameAtlas.find("gemIcon");
  public final TextureRegionExt gemIconGlowRegion = GameAtlas.find("gemIconGlow");
  public final TextureRegionExt gemsButton1Region = GameAtlas.find("gemsButton1");
  public final TextureRegionExt gemsButton2Region = GameAtlas.find("gemsButton2");
  public final TextureRegionExt gemsButton3Region = GameAtlas.find("gemsButton3");
  public final TextureRegionExt googlePlayGamesIconRegion = GameAtlas.find("googlePlayGamesIcon");
  /**
   * This block holds one hundred hero regions: heroes 1 to 25, each with Frame1, Frame2, Frame3
   * and an Icon. They are listed in string order of the keys, so hero10 to hero19 come before
   * hero1, and hero2 follows hero25. Adding a hero means adding four fields that follow the same
   * key pattern.
   */
  public final TextureRegionExt hero10Frame1Region = GameAtlas.find("hero10Frame1");
  public final TextureRegionExt hero10Frame2Region = GameAtlas.find("hero10Frame2");
  public final TextureRegionExt hero10Frame3Region = GameAtlas.find("hero10Frame3");
  public final TextureRegionExt hero10IconRegion = GameAtlas.find("hero10Icon");
  public final TextureRegionExt hero11Frame1Region = GameAtlas.find("hero11Frame1");
  public final TextureRegionExt hero11Frame2Region = GameAtlas.find("hero11Frame2");
  public final TextureRegionExt hero11Frame3Region = GameAtlas.find("hero11Frame3");
  public final TextureRegionExt hero11IconRegion = GameAtlas.find("hero11Icon");
  public final TextureRegionExt hero12Frame1Region = GameAtlas.find("hero12Frame1");
  public final TextureRegionExt hero12Frame2Region = GameAtlas.find("hero12Frame2");
  public final TextureRegionExt hero12Frame3Region = GameAtlas.find("hero12Frame3");
  public final TextureRegionExt hero12IconRegion = GameAtlas.find("hero12Icon");
  public final TextureRegionExt hero13Frame1Region = GameAtlas.find("hero13Frame1");
  public final TextureRegionExt hero13Frame2Region = GameAtlas.find("hero13Frame2");
  public final TextureRegionExt hero13Frame3Region = GameAtlas.find("hero13Frame3");
  public final TextureRegionExt hero13IconRegion = GameAtlas.find("hero13Icon");
  public final TextureRegionExt hero14Frame1Region = GameAtlas.find("hero14Frame1");
  public final TextureRegionExt hero14Frame2Region = GameAtlas.find("hero14Frame2");
  public final TextureRegionExt hero14Frame3Region = GameAtlas.find("hero14Frame3");
  public final TextureRegionExt hero14IconRegion = GameAtlas.find("hero14Icon");
  public final TextureRegionExt hero15Frame1Region = GameAtlas.find("hero15Frame1");
  public final TextureRegionExt hero15Frame2Region = GameAtlas.find("hero15Frame2");
  public final TextureRegionExt hero15Frame3Region = GameAtlas.find("hero15Frame3");
  public final TextureRegionExt hero15IconRegion = GameAtlas.find("hero15Icon");
  public final TextureRegionExt hero16Frame1Region = GameAtlas.find("hero16Frame1");
  public final TextureRegionExt hero16Frame2Region = GameAtlas.find("hero16Frame2");
  public final TextureRegionExt hero16Frame3Region = GameAtlas.find("hero16Frame3");
  public final TextureRegionExt hero16IconRegion = GameAtlas.find("hero16Icon");
  public final TextureRegionExt hero17Frame1Region = GameAtlas.find("hero17Frame1");
  public final TextureRegionExt hero17Frame2Region = GameAtlas.find("hero17Frame2");
  public final TextureRegionExt hero17Frame3Region = GameAtlas.find("hero17Frame3");
  public final TextureRegionExt hero17IconRegion = GameAtlas.find("hero17Icon");
  public final TextureRegionExt hero18Frame1Region = GameAtlas.find("hero18Frame1");
  public final TextureRegionExt hero18Frame2Region = GameAtlas.find("hero18Frame2");
  public final TextureRegionExt hero18Frame3Region = GameAtlas.find("hero18Frame3");
  public final TextureRegionExt hero18IconRegion = GameAtlas.find("hero18Icon");
  public final TextureRegionExt hero19Frame1Region = GameAtlas.find("hero19Frame1");
  public final TextureRegionExt hero19Frame2Region = GameAtlas.find("hero19Frame2");
  public final TextureRegionExt hero19Frame3Region = GameAtlas.find("hero19Frame3");
  public final TextureRegionExt hero19IconRegion = GameAtlas.find("hero19Icon");
  /**
   * hero1 sits here, after hero19 and before hero20, because of that string ordering of the keys.
   */
  public final TextureRegionExt hero1Frame1Region = GameAtlas.find("hero1Frame1");
  public final TextureRegionExt hero1Frame2Region = GameAtlas.find("hero1Frame2");
  public final TextureRegionExt hero1Frame3Region = GameAtlas.find("hero1Frame3");
  public final TextureRegionExt hero1IconRegion = GameAtlas.find("hero1Icon");
  public final TextureRegionExt hero20Frame1Region = GameAtlas.find("hero20Frame1");
  public final TextureRegionExt hero20Frame2Region = GameAtlas.find("hero20Frame2");
  public final TextureRegionExt hero20Frame3Region = GameAtlas.find("hero20Frame3");
  public final TextureRegionExt hero20IconRegion = GameAtlas.find("hero20Icon");
  public final TextureRegionExt hero21Frame1Region = GameAtlas.find("hero21Frame1");
  public final TextureRegionExt hero21Frame2Region = GameAtlas.find("hero21Frame2");
  public final TextureRegionExt hero21Frame3Region = GameAtlas.find("hero21Frame3");
  public final TextureRegionExt hero21IconRegion = GameAtlas.find("hero21Icon");
  public final TextureRegionExt hero22Frame1Region = GameAtlas.find("hero22Frame1");
  public final TextureRegionExt hero22Frame2Region = GameAtlas.find("hero22Frame2");
  public final TextureRegionExt hero22Frame3Region = GameAtlas.find("hero22Frame3");
  public final TextureRegionExt hero22IconRegion = GameAtlas.find("hero22Icon");
  public final TextureRegionExt hero23Frame1Region = GameAtlas.find("hero23Frame1");
  public final TextureRegionExt hero23Frame2Region = GameAtlas.find("hero23Frame2");
  public final TextureRegionExt hero23Frame3Region = GameAtlas.find("hero23Frame3");
  public final TextureRegionExt hero23IconRegion = GameAtlas.find("hero23Icon");
  public final TextureRegionExt hero24Frame1Region = GameAtlas.find("hero24Frame1");
  public final TextureRegionExt hero24Frame2Region = GameAtlas.find("hero24Frame2");
  public final TextureRegionExt hero24Frame3Region = GameAtlas.find("hero24Frame3");
  public final TextureRegionExt hero24IconRegion = GameAtlas.find("hero24Icon");
  public final TextureRegionExt hero25Frame1Region = GameAtlas.find("hero25Frame1");
  public final TextureRegionExt hero25Frame2Region = GameAtlas.find("hero25Frame2");
  public final TextureRegionExt hero25Frame3Region = GameAtlas.find("hero25Frame3");
  public final TextureRegionExt hero25IconRegion = GameAtlas.find("hero25Icon");
  /**
   * hero2 follows hero25 for the same reason, and heroes 2 to 9 then close the hero block in
   * numeric order.
   */
  public final TextureRegionExt hero2Frame1Region = GameAtlas.find("hero2Frame1");
  public final TextureRegionExt hero2Frame2Region = GameAtlas.find("hero2Frame2");
  public final TextureRegionExt hero2Frame3Region = GameAtlas.find("hero2Frame3");
  public final TextureRegionExt hero2IconRegion = GameAtlas.find("hero2Icon");
  public final TextureRegionExt hero3Frame1Region = GameAtlas.find("hero3Frame1");
  public final TextureRegionExt hero3Frame2Region = GameAtlas.find("hero3Frame2");
  public final TextureRegionExt hero3Frame3Region = GameAtlas.find("hero3Frame3");
  public final TextureRegionExt hero3IconRegion = GameAtlas.find("hero3Icon");
  public final TextureRegionExt hero4Frame1Region = GameAtlas.find("hero4Frame1");
  public final TextureRegionExt hero4Frame2Region = GameAtlas.find("hero4Frame2");
  public final TextureRegionExt hero4Frame3Region = GameAtlas.find("hero4Frame3");
  public final TextureRegionExt hero4IconRegion = GameAtlas.find("hero4Icon");
  public final TextureRegionExt hero5Frame1Region = GameAtlas.find("hero5Frame1");
  public final TextureRegionExt hero5Frame2Region = GameAtlas.find("hero5Frame2");
  public final TextureRegionExt hero5Frame3Region = GameAtlas.find("hero5Frame3");
  public final TextureRegionExt hero5IconRegion = GameAtlas.find("hero5Icon");
  public final TextureRegionExt hero6Frame1Region = GameAtlas.find("hero6Frame1");
  public final TextureRegionExt hero6Frame2Region = GameAtlas.find("hero6Frame2");
  public final TextureRegionExt hero6Frame3Region = GameAtlas.find("hero6Frame3");
  public final TextureRegionExt hero6IconRegion = GameAtlas.find("hero6Icon");
  public final TextureRegionExt hero7Frame1Region = GameAtlas.find("hero7Frame1");
  public final TextureRegionExt hero7Frame2Region = GameAtlas.find("hero7Frame2");
  public final TextureRegionExt hero7Frame3Region = GameAtlas.find("hero7Frame3");
  public final TextureRegionExt hero7IconRegion = GameAtlas.find("hero7Icon");
  public final TextureRegionExt hero8Frame1Region = GameAtlas.find("hero8Frame1");
  public final TextureRegionExt hero8Frame2Region = GameAtlas.find("hero8Frame2");
  public final TextureRegionExt hero8Frame3Region = GameAtlas.find("hero8Frame3");
  public final TextureRegionExt hero8IconRegion = GameAtlas.find("hero8Icon");
  public final TextureRegionExt hero9Frame1Region = GameAtlas.find("hero9Frame1");
  public final TextureRegionExt hero9Frame2Region = GameAtlas.find("hero9Frame2");
  public final TextureRegionExt hero9Frame3Region = GameAtlas.find("hero9Frame3");
  public final TextureRegionExt hero9IconRegion = GameAtlas.find("hero9Icon");
  /**
   * The hero list has four pieces: a button background, the list background, and separate bottom
   * and top regions.
   */
  public final TextureRegionExt heroButtonBackgroundRegion = GameAtlas.find("heroButtonBackground");
  public final TextureRegionExt heroListBackgroundRegion = GameAtlas.find("heroListBackground");
  public final TextureRegionExt heroListBottomRegion = GameAtlas.find("heroListBottom");
  public final TextureRegionExt heroListTopRegion = GameAtlas.find("heroListTop");
  public final TextureRegionExt leaderboardButtonRegion = GameAtlas.find("leaderboardButton");
  public final TextureRegionExt levelCompleteLabelRegion = GameAtlas.find("levelCompleteLabel");
  public final TextureRegionExt lifeOffRegion = GameAtlas.find("lifeOff");
  public final TextureRegionExt lifeOnRegion = GameAtlas.find("lifeOn");
  public final TextureRegionExt logoRegion = GameAtlas.find("logo");
  public final TextureRegionExt lostLifeLabelRegion = GameAtlas.find("lostLifeLabel");
  public final TextureRegionExt mainButtonBackgroundRegion = GameAtlas.find("mainButtonBackground");
  public final TextureRegionExt nextLabelRegion = GameAtlas.find("nextLabel");
  public final TextureRegionExt normalRegion = GameAtlas.find("normal");
  public final TextureRegionExt pauseButtonRegion = GameAtlas.find("pauseButton");
  public final TextureRegionExt pausedLabelRegion = GameAtlas.find("pausedLabel");
  public final TextureRegionExt playLabelRegion = GameAtlas.find("playLabel");
  public final TextureRegionExt powerUpLightRegion = GameAtlas.find("powerUpLight");
  public final TextureRegionExt progressLabelRegion = GameAtlas.find("progressLabel");
  public final TextureRegionExt rateButtonRegion = GameAtlas.find("rateButton");
  public final TextureRegionExt retryLabelRegion = GameAtlas.find("retryLabel");
  /**
   * There are five scoreLight regions numbered 1 to 5. scoreLight5 is declared before scoreLight4,
   * which changes nothing but the order of the lookups.
   */
  public final TextureRegionExt scoreLight1Region = GameAtlas.find("scoreLight1");
  public final TextureRegionExt scoreLight2Region = GameAtlas.find("scoreLight2");
  public final TextureRegionExt scoreLight3Region = GameAtlas.find("scoreLight3");
  public final TextureRegionExt scoreLight5Region = GameAtlas.find("scoreLight5");
  public final TextureRegionExt scoreLight4Region = GameAtlas.find("scoreLight4");
  public final TextureRegionExt secondaryButtonBackgroundRegion = GameAtlas.find("secondaryButtonBackground");
  public final TextureRegionExt shareButtonRegion = GameAtlas.find("shareButton");
  /**
   * The six side patterns are numbered 1 to 6 and declared in order.
   */
  public final TextureRegionExt sidePattern1Region = GameAtlas.find("sidePattern1");
  public final TextureRegionExt sidePattern2Region = GameAtlas.find("sidePattern2");
  public final TextureRegionExt sidePattern3Region = GameAtlas.find("sidePattern3");
  public final TextureRegionExt sidePattern4Region = GameAtlas.find("sidePattern4");
  public final TextureRegionExt sidePattern5Region = GameAtlas.find("sidePattern5");
  public final TextureRegionExt sidePattern6Region = GameAtlas.find("sidePattern6");
  public final TextureRegionExt soundButtonRegion = GameAtlas.find("soundButton");
  public final TextureRegionExt startCheckpointLabelRegion = GameAtlas.find("startCheckpointLabel");
  /**
   * The table entries are a close button, a gear, four gem buttons numbered 1 to 4, negative and
   * positive buttons, and a video-ad button. All of them are looked up in the same Game atlas.
   */
  public final TextureRegionExt tableCloseButtonRegion = GameAtlas.find("tableCloseButton");
  public final TextureRegionExt tableGearRegion = GameAtlas.find("tableGear");
  public final TextureRegionExt tableGems1ButtonRegion = GameAtlas.find("tableGems1Button");
  public final TextureRegionExt tableGems2ButtonRegion = GameAtlas.find("tableGems2Button");
  public final TextureRegionExt tableGems3ButtonRegion = GameAtlas.find("tableGems3Button");
  public final TextureRegionExt tableGems4ButtonRegion = GameAtlas.find("tableGems4Button");
  public final TextureRegionExt tableNegativeButtonRegion = GameAtlas.find("tableNegativeButton");
  public final TextureRegionExt tablePositiveButtonRegion = GameAtlas.find("tablePositiveButton");
  public final TextureRegionExt tableVideoAdButtonRegion = GameAtlas.find("tableVideoAdButton");
  public final TextureRegionExt topDecorationRegion = GameAtlas.find("topDecoration");
  
  /**
   * Both fonts are loaded against GameAtlas. Their second argument, "big" or "normal", is the same
   * string used as a region key in that atlas above. The first argument repeats the atlas choice
   * as text, atlas(Game). Moving a font to another atlas means changing that text and the third
   * argument together, so the two stay consistent.
   */
  public final FontResource bigFont = loadFont("big.atlas(Game)", "big", GameAtlas);
  public final FontResource normalFont = loadFont("normal.atlas(Game)", "normal", GameAtlas);
  
  
  
  /**
   * Sounds whose key carries no volume text use the one-argument loadSound. The entries below that
   * name a volume pass it twice: once inside the key and once as a float argument.
   */
  public final SoundResource acidSound = loadSound("acid");
  public final SoundResource bumpSound = loadSound("bump");
  public final SoundResource clickSound = loadSound("click");
  /**
   * The key text volume(0.5f) matches the 0.5f argument. gemSound and jumpSound both use 0.5,
   * powerUpSound uses 0.75 and scoreSound uses 0.4. Editing only one of the two copies leaves the
   * key and the value disagreeing.
   */
  public final SoundResource gemSound = loadSound("gem.volume(0.5f)", 0.5f);
  public final SoundResource jumpSound = loadSound("jump.volume(0.5f)", 0.5f);
  public final SoundResource landSound = loadSound("land");
  public final SoundResource powerUpSound = loadSound("powerUp.volume(0.75f)", 0.75f);
  public final SoundResource scoreSound = loadSound("score.volume(0.4f)", 0.4f);
  
  /**
   * Ambience is loaded through loadStreamedSound rather than loadMusic, with sound.loop written
   * into its key and no extra arguments. Yet it is held as the same StreamedAudioResource type as
   * the music tracks below.
   */
  public final StreamedAudioResource ambienceSound = loadStreamedSound("ambience.sound.loop");
  /**
   * Game music follows the same volume pattern as the sounds, with 0.35 written both in the key
   * and as the float argument.
   */
  public final StreamedAudioResource gameMusic = loadMusic("game.volume(0.35f)", 0.35f);
  /**
   * The noloop suffix in the key is paired with the false argument, so this call uses the
   * loadMusic overload that takes a boolean instead of a float.
   */
  public final StreamedAudioResource levelCompleteMusic = loadMusic("levelComplete.noloop", false);
  /**
   * Menu music uses the plain one-argument loader, with no suffix in its key and no extra setting.
   */
  public final StreamedAudioResource menuMusic = loadMusic("menu");
  
  /**
   * The five fireworks share one setup: regions from GameAtlas, a fixed Resolution.LDPI rather
   * than the resolution given to the constructor, and a 0.5f scale. Each of these values is also
   * spelled out in the key as atlas(Game), res(Resolution.LDPI) and scale(0.5f).
   */
  public final ParticleEffectResource firework1Effect = loadParticleEffect("firework1.atlas(Game).res(Resolution.LDPI).scale(0.5f)", GameAtlas, Resolution.LDPI, 0.5f);
  public final ParticleEffectResource firework2Effect = loadParticleEffect("firework2.atlas(Game).res(Resolution.LDPI).scale(0.5f)", GameAtlas, Resolution.LDPI, 0.5f);
  public final ParticleEffectResource firework3Effect = loadParticleEffect("firework3.atlas(Game).res(Resolution.LDPI).scale(0.5f)", GameAtlas, Resolution.LDPI, 0.5f);
  public final ParticleEffectResource firework4Effect = loadParticleEffect("firework4.atlas(Game).res(Resolution.LDPI).scale(0.5f)", GameAtlas, Resolution.LDPI, 0.5f);
  public final ParticleEffectResource firework5Effect = loadParticleEffect("firework5.atlas(Game).res(Resolution.LDPI).scale(0.5f)", GameAtlas, Resolution.LDPI, 0.5f);
  /**
   * takeLight differs from the fireworks. It names Resolution.MDPI and passes no scale, so it uses
   * the overload without a float, and its key carries no scale text.
   */
  public final ParticleEffectResource takeLightEffect = loadParticleEffect("takeLight.atlas(Game).res(Resolution.MDPI)", GameAtlas, Resolution.MDPI);
  
}
