package galmetia.thirdparty;

/**
 * Buys products from the platform's store.
 */
public interface InAppPurchasesInterface
{
	enum ProductType
	{
		Consumable
	}

	/**
	 * Told on the render thread; onProductPurchased never from within boot.
	 */
	interface InAppPurchaseListener
	{
		void onProductPurchased(String sku);

		void onBootFinished(boolean available);
	}

	/**
	 * Connects to the store, then tells the listener whether purchases can be made, and of each
	 * purchase of the products named, now and later.
	 */
	void boot(String[] skus, InAppPurchaseListener listener);

	void purchase(String sku, ProductType type);

	/**
	 * Without a store: nothing can be bought.
	 */
	class Universal implements InAppPurchasesInterface
	{
		@Override
		public void boot(String[] skus, InAppPurchaseListener listener)
		{
			listener.onBootFinished(false);
		}

		@Override
		public void purchase(String sku, ProductType type)
		{
		}
	}
}
