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
	 * Connects to the store, then tells the listener whether the products named can be bought,
	 * and later of each one bought.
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
