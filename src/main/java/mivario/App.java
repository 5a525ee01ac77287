/*
 * Root of the game. create starts in-app purchases, loads saved user data, and puts a loader on
 * the stage that registers every screen once assets exist. A purchase goes from purchase(gems) to
 * purchase(sku), which stores a single pending callback. The purchase listener then grants gems
 * through grantPurchase and runs and clears that callback. inAppPurchasesAvailable is false until
 * the boot callback sets it, so purchase calls made before boot succeeds do nothing. assets and
 * gameScreen stay null until the loader reports.
 */
package mivario;

import galmetia.Backend;
import galmetia.BaseApp;
import galmetia.thirdparty.InAppPurchasesInterface;

import mivario.screens.GameOverScreen;
import mivario.screens.GameScreen;
import mivario.screens.MenuScreen;
import mivario.screens.PauseScreen;
import mivario.screens.ProgressScreen;
import mivario.screens.gamescreen.Level;
import mivario.screens.gamescreen.LevelIO;

public final class App extends BaseApp
{
	/**
	 * Rebuilt in create from the saved active level string when that string is non-empty;
	 * otherwise it stays null.
	 */
	public Level activeGeneratedLevel;
	public Level previousGeneratedLevelBackup;
	public final VideoAdInterface videoAd;
	public String previousGeneratedLevelData;
	private GameScreen gameScreen;
	private Assets assets;
	private UserData userData;
	private boolean inAppPurchasesAvailable;
	/**
	 * Holds at most one pending callback; a second purchase started before the first completes
	 * overwrites it.
	 */
	private Runnable purchaseCallback;

	public App()
	{
		this(new Backend(), new VideoAdInterface.Universal());
	}
	
	public App(Backend backend, VideoAdInterface videoAd)
	{
		super(backend);
		
		this.videoAd = videoAd;		
	}
	
	/**
	 * Maps a product id back to its gem count by comparing it with the four configured ids; an
	 * unknown sku returns with no change. On a match it adds the gems, turns ads off and saves
	 * locally, then uploads an autosave if signed in. For example, the id built from 500 adds
	 * MediumIapGems, which is 500.
	 */
	private void grantPurchase(String sku)
	{
		int gems;

		if (sku.equals(Config.SmallGemIapId.toString()))
		{
			gems = Config.Balance.SmallIapGems;
		}
		else if (sku.equals(Config.MediumGemIapId.toString()))
		{
			gems = Config.Balance.MediumIapGems;
		}
		else if (sku.equals(Config.LargeGemIapId.toString()))
		{
			gems = Config.Balance.LargeIapGems;
		}
		else if (sku.equals(Config.HugeGemIapId.toString()))
		{
			gems = Config.Balance.HugeIapGems;
		}
		else
		{
			return;
		}

		userData.setGems(userData.getGems() + gems, true);
		userData.setAdsEnabled(false);
		userData.save();

		if (games.isSignedIn())
		{
			games.saveAutosave(userData.toBytes());
		}
	}
	
	public void purchase(int gems, Runnable runnable)
	{
		// Only the four configured pack sizes are accepted, e.g. 1000 selects LargeGemIapId; any
		// other count throws.
		if (gems == Config.Balance.SmallIapGems)
		{
			purchase(Config.SmallGemIapId.toString(), runnable);
		}
		else if (gems == Config.Balance.MediumIapGems)
		{
			purchase(Config.MediumGemIapId.toString(), runnable);
		}
		else if (gems == Config.Balance.LargeIapGems)
		{
			purchase(Config.LargeGemIapId.toString(), runnable);
		}
		else if (gems == Config.Balance.HugeIapGems)
		{
			purchase(Config.HugeGemIapId.toString(), runnable);
		}
		else
		{
			throw new RuntimeException("Invalid gem count");
		}
	}
	
	public void purchase(String sku, Runnable runnable)
	{
		// With no available store the call is ignored, and the runnable is never stored or run.
		if (inAppPurchasesAvailable)
		{
			purchaseCallback = runnable;
			inAppPurchases.purchase(sku, InAppPurchasesInterface.ProductType.Consumable);			
		}
	}
	
	@Override
	public void create()
	{		
		super.create();
		
		// Registers all four gem products as consumables. The listener grants gems before running
		// the callback, so the callback already sees the new total.
		inAppPurchases.boot
		(			
			new String[]
			{
				Config.SmallGemIapId.toString(),
				Config.MediumGemIapId.toString(),
				Config.LargeGemIapId.toString(),
				Config.HugeGemIapId.toString()
			}, 
			new InAppPurchasesInterface.InAppPurchaseListener()
			{				
				@Override
				public void onProductPurchased(String sku)
				{				
					grantPurchase(sku);

					if (purchaseCallback != null)
					{
						purchaseCallback.run();
						purchaseCallback = null;
					}
				}
				
				@Override
				public void onBootFinished(boolean available)
				{
					inAppPurchasesAvailable = available;
				}
			}		
		);

		userData = new UserData();

		// An empty stored string means no generated level is in progress.
		if (!userData.getActiveLevelData().equals(""))
		{
			activeGeneratedLevel = LevelIO.parseLevel(userData.getActiveLevelData());
		}

		// The loader builds Assets itself and calls onLoaded once they exist, so everything that
		// needs assets is created inside that callback.
		stage.addActor(new Loader(this, new Loader.Listener()
		{							
			@Override
			public void onLoaded(Assets assets)
			{
				App.this.assets = assets;
				App.this.assets.audioStream.setEnabled(App.this.userData.isSoundsEnabled());
				
				// Kept in a field so getGameScreen returns the same instance that is registered
				// below.
				gameScreen = new GameScreen(App.this);

				screenManager.registerScreen(new MenuScreen(App.this));
				screenManager.registerScreen(new PauseScreen(App.this));
				screenManager.registerScreen(App.this.gameScreen);				
				screenManager.registerScreen(new GameOverScreen(App.this));
				screenManager.registerScreen(new ProgressScreen(App.this));

				// The menu is the first screen shown after loading.
				screenManager.changeTo(MenuScreen.class);
			}
		}));
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		// assets is still null if dispose runs before the loader has finished.
		if (assets != null)
		{
			assets.dispose();
		}
	}
	
	public GameScreen getGameScreen()
	{
		return gameScreen;
	}	
	
	public Assets assets()
	{
		return assets;
	}
	
	public UserData userData()
	{
		return userData;
	}
}
