package com.meltevel.wheels.backend;

import com.badlogic.gdx.utils.Array;

/**
 * In-app purchases abstraction.
 */
public interface IapInterface {

    /**
     * Initializes the Iap service.
     *
     * @param skuList  List of purchasable item SKUs
     * @param listener Listener to receive notifications back
     * @throws IllegalArgumentException skuList cannot be null
     * @throws IllegalStateException    IAP already booted
     */
    void boot(SkuList skuList, Delegate listener);

    /**
     * Restores the user's previous purchases.
     *
     * @param listener Listener to receive notifications back
     * @throws IllegalStateException Iap not booted
     */
    void restore(Delegate listener);

    /**
     * Purchases a non-consumable item.
     *
     * @param sku      Sku identifier
     * @param listener If not null, receives notifications
     * @throws IllegalArgumentException sku cannot be null
     * @throws IllegalStateException    Iap not booted
     */
    void buyNonConsumable(String sku, Delegate listener);

    /**
     * Purchases a consumable item.
     *
     * @param sku      Sku identifier
     * @param listener If not null, receives notifications
     * @throws IllegalStateException    Iap not booted
     */
    void buyConsumable(String sku, Delegate listener);

    /**
     * Consumes all IAP items, even the non-consumable ones.
     *
     * @throws IllegalStateException if IAP has not been booted yet
     */
    void consumeAll();

    /**
     * Delegate to notify when an event asynchronously occurs.
     */
    class Delegate {

        /**
         * Invoked when the IAP process booting has finished.
         *
         * @param sender       This IAP instance
         * @param iapAvailable Whether IAP is available
         */
        @SuppressWarnings("unused")
        public void onBootFinished(IapInterface sender, boolean
                iapAvailable) {
        }

        /**
         * Invoked when a consumable purchase has been successful.
         *
         * @param sender This IAP instance
         * @param sku    The SKU that has been purchased
         */
        @SuppressWarnings("unused")
        public void onConsumablePurchased(IapInterface sender, String
                sku) {
        }

        /**
         * Invoked when a consumable purchase has failed.
         *
         * @param sender This IAP instance
         * @param sku    The SKU that failed to purchase
         */
        @SuppressWarnings("unused")
        public void onConsumablePurchaseFailed(IapInterface sender,
                                               String sku) {
        }

        /**
         * Invoked when a non-consumable purchase has been successful.
         *
         * @param sender This IAP instance
         * @param sku    The SKU that has been purchased
         */
        @SuppressWarnings("unused")
        public void onNonConsumablePurchased(IapInterface sender, String
                sku) {
        }

        /**
         * Invoked when a non-consumable purchase has failed.
         *
         * @param sender This IAP instance
         * @param sku    The SKU that failed to purchase
         */
        @SuppressWarnings("unused")
        public void onNonConsumablePurchaseFailed(IapInterface sender,
                                                  String sku) {
        }

        /**
         * Invoked when a restore attempt has been successful for the given SKU.
         *
         * @param sender This IAP instance
         * @param sku    The restored SKU
         */
        @SuppressWarnings("unused")
        public void onSkuRestored(IapInterface sender, String sku) {
        }

        /**
         * Invoked when a transaction is cancelled.
         *
         * @param sender This IAP instance
         * @param sku    The SKU that was cancelled
         */
        @SuppressWarnings("unused")
        public void onSkuCancelled(IapInterface sender, String sku) {
        }
    }

    /**
     * Dummy/not supported implementation that fakes the required behavior.
     */
    class IapUniversal implements IapInterface {
        /**
         * Set once by boot; every other method throws IllegalStateException while it is false.
         */
        private boolean booted;
        /**
         * Set by consumeAll and cleared by restore; no purchase method reads it.
         */
        private boolean consumeAllRequested;

        /**
         * Reports IAP as available at once, on the caller's thread, before returning. The null
         * check runs first, so a null skuList on a second boot throws IllegalArgumentException,
         * not IllegalStateException.
         */
        @Override
        public void boot(SkuList skuList, Delegate listener) {
            if (skuList == null)
                throw new IllegalArgumentException("skuList cannot be null.");

            if (booted)
                throw new IllegalStateException("iap already booted");

            booted = true;
            if (listener != null) {
                listener.onBootFinished(this, true);
            }
        }

        /**
         * Calls no listener method; its only effect is clearing a pending consumeAll request.
         */
        @Override
        public void restore(Delegate listener) {
            if (!booted)
                throw new IllegalStateException("iap not booted.");

            if (consumeAllRequested) {
                consumeAllRequested = false;
            }
        }

        /**
         * Every purchase succeeds immediately and synchronously. The boot check runs first, so an
         * unbooted call with a null sku throws IllegalStateException.
         */
        @Override
        public void buyNonConsumable(String sku, Delegate listener) {
            if (!booted)
                throw new IllegalStateException("iap not booted");

            if (sku == null)
                throw new IllegalArgumentException("sku cannot be null");

            if (listener != null) {
                listener.onNonConsumablePurchased(this, sku);
            }
        }

        /**
         * Only records the request; no listener is told anything.
         */
        @Override
        public void consumeAll() {
            if (!booted)
                throw new IllegalStateException("iap not booted");

            consumeAllRequested = true;
        }

        /**
         * Succeeds immediately like buyNonConsumable, but sku is passed through unchecked, so a
         * listener may receive null.
         */
        @Override
        public void buyConsumable(String sku, Delegate listener) {
            if (!booted)
                throw new IllegalStateException("iap not booted");

            if (listener != null) {
                listener.onConsumablePurchased(this, sku);
            }
        }
    }

    /**
     * Simple list of SKUs abstraction.
     */
    class SkuList {
        /**
         * Holds the caller's array itself, not a copy, so later writes to that array show through
         * here.
         */
        private final String[] skus;

        /**
         * @throws IllegalArgumentException skus cannot be null
         */
        protected SkuList(String[] skus) {
            // An empty array is accepted and gives a count of zero.
            if (skus == null)
                throw new IllegalArgumentException("skus cannot be null.");

            this.skus = skus;
        }

        /**
         * WARNING: does not check bounds
         */
        public String getSkuAt(int index) {
            // Throws ArrayIndexOutOfBoundsException for any index outside 0 to getSkuCount() - 1.
            return skus[index];
        }

        public int getSkuCount() {
            return skus.length;
        }
    }

    /**
     * Helper to aid creating a list of SKUs.
     */
    class SkuListBuilder {
        /**
         * Duplicates and nulls are kept, in insertion order.
         */
        private final Array<String> list = new Array<>();

        public SkuListBuilder addSku(String sku) {
            list.add(sku);
            return this;
        }

        public SkuListBuilder removeSku(String sku) {
            // Matches by equals, not identity, and removes only the first occurrence, so one of
            // two duplicates survives.
            list.removeValue(sku, false);
            return this;
        }

        public SkuListBuilder clearSkus() {
            list.clear();
            return this;
        }

        public SkuList build() {
            // Copies into a fresh array, so later builder changes never alter a list already
            // built; an empty builder yields an empty list.
            String[] skus = new String[list.size];
            for (int i = 0, n = skus.length; i < n; ++i) {
                skus[i] = list.get(i);
            }
            return new SkuList(skus);
        }
    }
}
