/*
 * Groups the individual texture and effect fields that the RAssets superclass provides into
 * indexed arrays. These are three environments, twenty-five heroes, six side pattern tiles with
 * mirrored copies, five score light regions and five firework effects. All of them are built once
 * in the constructor, which reads superclass fields that must already hold the regions for the
 * given resolution. Every array is final, so callers index them but cannot replace them.
 */
package mivario;

import galmetia.resources.ParticleEffectResource;
import galmetia.resources.RAssets;
import galmetia.resources.Resolution;
import galmetia.resources.TextureRegionExt;

public final class Assets extends RAssets
{

	/**
	 * Visual set for one environment: a background, a bottom and top region, four pattern regions
	 * and three gear regions, as the constructor fills them in. As a non-static inner class, each
	 * instance is tied to the Assets that created it.
	 */
	public final class Environment
	{
		public final TextureRegionExt background;
		public final TextureRegionExt bottom;
		public final TextureRegionExt top;
		public final TextureRegionExt[] pattern;
		public final TextureRegionExt[] gears;

		public Environment(TextureRegionExt background, TextureRegionExt bottom, TextureRegionExt top, TextureRegionExt[] pattern, TextureRegionExt[] gears)
		{
			this.background = background;
			this.bottom = bottom;
			this.top = top;
			this.pattern = pattern;
			this.gears = gears;
		}
	}

	/**
	 * One hero: an icon plus its animation frames, three per hero as the constructor passes them.
	 */
	public final class Hero
	{
		public final TextureRegionExt icon;
		public final float height;
		public final TextureRegionExt[] frames;

		public Hero(TextureRegionExt icon, TextureRegionExt[] frames)
		{
			this.icon = icon;
			this.frames = frames;
			// The height comes from the first frame only. Every call below passes three frames, so
			// index 0 always exists; an empty array would throw here.
			height = frames[0].getHeight();
		}
	}

	/**
	 * Three entries, indexes 0 to 2, in the order of the environment1 to environment3 regions.
	 */
	public final Environment[] environments;	
	/**
	 * Twenty-five entries, the same as Config.HeroCount and the length of
	 * Config.Balance.HeroPrices.
	 */
	public final Hero[] heroes;
	public final TextureRegionExt[] leftSidePattern;
	/**
	 * Mirrored copies of leftSidePattern, same length and order, built at the end of the
	 * constructor.
	 */
	public final TextureRegionExt[] rightSidePattern;
	/**
	 * Five score light regions, scoreLight1 to scoreLight5 in order.
	 */
	public final TextureRegionExt[] points;
	public final ParticleEffectResource[] fireworks;

	public Assets(Resolution resolution)
	{
		// The superclass must load everything first, because every array below reads region and
		// effect fields it has assigned.
		super(resolution);

		environments = new Environment[] 
		{
			new Environment
			(
				environment1BackgroundRegion,
				environment1BottomRegion,
				environment1TopRegion, 
				new TextureRegionExt[] 
				{
					 environment1Pattern1Region,
					 environment1Pattern2Region,
					 environment1Pattern3Region,
					 environment1Pattern4Region
				},
				new TextureRegionExt[]
				{
					 environment1Gear1Region,
					 environment1Gear2Region,
					 environment1Gear3Region	
				}
			),
			new Environment
			(
				environment2BackgroundRegion, 
				environment2BottomRegion,
				environment2TopRegion, 
				new TextureRegionExt[] 
				{
					 environment2Pattern1Region,
					 environment2Pattern2Region,
					 environment2Pattern3Region,
					 environment2Pattern4Region
				},
				new TextureRegionExt[]
				{
					 environment2Gear1Region,
					 environment2Gear2Region,
					 environment2Gear3Region	
				}
			),
			 new Environment
			 (
				environment3BackgroundRegion,
				environment3BottomRegion,
				environment3TopRegion, 
				new TextureRegionExt[] 
				{
					 environment3Pattern1Region,
					 environment3Pattern2Region,
					 environment3Pattern3Region,
					 environment3Pattern4Region
				},
				new TextureRegionExt[]
				{
					 environment3Gear1Region,
					 environment3Gear2Region,
					 environment3Gear3Region	
				}
			)
		};

		// The hero order here sets each hero's index, for example hero1 at index 0 and hero25 at
		// index 24.
		heroes = new Hero[] 
		{
			new Hero
			(
				hero1IconRegion,
				new TextureRegionExt[]
				{
					hero1Frame1Region,
					hero1Frame2Region,
					hero1Frame3Region
				}
			),
			new Hero
			(
				hero2IconRegion,
				new TextureRegionExt[]
				{
					hero2Frame1Region,
					hero2Frame2Region,
					hero2Frame3Region
				}
			 ),
			 new Hero
			 (
				hero3IconRegion,
				new TextureRegionExt[]
				{
					hero3Frame1Region,
					hero3Frame2Region,
					hero3Frame3Region
				}
			 ),
			 new Hero
			 (
				hero4IconRegion,
				new TextureRegionExt[]
				{
					hero4Frame1Region,
					hero4Frame2Region,
					hero4Frame3Region
				}
			 ),
			 new Hero
			 (
				hero5IconRegion,
				new TextureRegionExt[]
				{
					hero5Frame1Region,
					hero5Frame2Region,
					hero5Frame3Region
				}
			 ),
			 new Hero
			 (
				hero6IconRegion,
				new TextureRegionExt[]
				{
					hero6Frame1Region,
					hero6Frame2Region,
					hero6Frame3Region
				}
			 ),
			 new Hero
			 (
				hero7IconRegion,
				new TextureRegionExt[]
				{
					hero7Frame1Region,
					hero7Frame2Region,
					hero7Frame3Region
				}
			 ),
			 new Hero
			 (
				hero8IconRegion,
				new TextureRegionExt[]
				{
					hero8Frame1Region,
					hero8Frame2Region,
					hero8Frame3Region
				}
			 ),
			 new Hero
			 (
				hero9IconRegion,
				new TextureRegionExt[]
				{
					hero9Frame1Region,
					hero9Frame2Region,
					hero9Frame3Region
				}
			 ),
			 new Hero
			 (
				hero10IconRegion,
				new TextureRegionExt[]
				{
					hero10Frame1Region,
					hero10Frame2Region,
					hero10Frame3Region
				}
			 ),
			 new Hero
			 (
				hero11IconRegion,
				new TextureRegionExt[]
				{
					hero11Frame1Region,
					hero11Frame2Region,
					hero11Frame3Region
				}
			 ),
			 new Hero
			 (
				hero12IconRegion,
				new TextureRegionExt[]
				{
					hero12Frame1Region,
					hero12Frame2Region,
					hero12Frame3Region
				}
			 ),
			 new Hero
			 (
				hero13IconRegion,
				new TextureRegionExt[]
				{
					hero13Frame1Region,
					hero13Frame2Region,
					hero13Frame3Region
				}
			 ),
			 new Hero
			 (
				hero14IconRegion,
				new TextureRegionExt[]
				{
					hero14Frame1Region,
					hero14Frame2Region,
					hero14Frame3Region
				}
			 ),
			 new Hero
			 (
				hero15IconRegion,
				new TextureRegionExt[]
				{
					hero15Frame1Region,
					hero15Frame2Region,
					hero15Frame3Region
				}
			 ),
			 new Hero
			 (
				hero16IconRegion,
				new TextureRegionExt[]
				{
					hero16Frame1Region,
					hero16Frame2Region,
					hero16Frame3Region
				}
			 ),
			 new Hero
			 (
				hero17IconRegion,
				new TextureRegionExt[]
				{
					hero17Frame1Region,
					hero17Frame2Region,
					hero17Frame3Region
				}
			 ),
			 new Hero
			 (
				hero18IconRegion,
				new TextureRegionExt[]
				{
					hero18Frame1Region,
					hero18Frame2Region,
					hero18Frame3Region
				}				
			 ),
			 new Hero
			 (
				hero19IconRegion,
				new TextureRegionExt[]
				{
					hero19Frame1Region,
					hero19Frame2Region,
					hero19Frame3Region
				}
			 ),
			 new Hero
			 (
				hero20IconRegion,
				new TextureRegionExt[]
				{
					hero20Frame1Region,
					hero20Frame2Region,
					hero20Frame3Region
				}
			 ),
			 new Hero
			 (
				hero21IconRegion,
				new TextureRegionExt[]
				{
					hero21Frame1Region,
					hero21Frame2Region,
					hero21Frame3Region
				}
			 ),
			 new Hero
			 (
				hero22IconRegion,
				new TextureRegionExt[]
				{
					hero22Frame1Region,
					hero22Frame2Region,
					hero22Frame3Region
				}
			 ),
			 new Hero
			 (
				hero23IconRegion,
				new TextureRegionExt[]
				{
					hero23Frame1Region,
					hero23Frame2Region,
					hero23Frame3Region
				}
			 ),
			 new Hero
			 (
				hero24IconRegion,
				new TextureRegionExt[]
				{
					hero24Frame1Region,
					hero24Frame2Region,
					hero24Frame3Region
				}
			 ),
			 new Hero
			 (
				hero25IconRegion,
				new TextureRegionExt[]
				{
					hero25Frame1Region,
					hero25Frame2Region,
					hero25Frame3Region
				}
			 )
		};	
		
		// These are the source regions that the mirrored right-side array is derived from at the
		// end of the constructor.
		leftSidePattern = new TextureRegionExt[] 
		{
			sidePattern1Region,
			sidePattern2Region,
			sidePattern3Region,
			sidePattern4Region,
			sidePattern5Region,
			sidePattern6Region			
		}; 
		
		points = new TextureRegionExt[]
		{
			scoreLight1Region,
			scoreLight2Region,
			scoreLight3Region,
			scoreLight4Region,
			scoreLight5Region
		};
		
		fireworks = new ParticleEffectResource[]
		{
			firework1Effect,
			firework2Effect,
			firework3Effect,
			firework4Effect,
			firework5Effect
		};
		
		// Built last because its length and content come from leftSidePattern, which must already
		// be filled.
		rightSidePattern = new TextureRegionExt[leftSidePattern.length];
		
		for (int i = 0; i < rightSidePattern.length; ++i)
		{
			// Each entry is a new TextureRegionExt built from the left region, and flip(true,
			// false) mirrors it on x only. For example, rightSidePattern[2] is sidePattern3Region
			// mirrored left to right.
			rightSidePattern[i] = new TextureRegionExt(leftSidePattern[i]);
			rightSidePattern[i].flip(true, false);			
		}
	}
}
