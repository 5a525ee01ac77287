/*
 * Rewarded video ad contract; Universal shows no ad, always reports one available and runs the
 * callback at once on the calling thread.
 */
package mivario;

public interface VideoAdInterface {

    boolean isAdAvailable();
    void show (Runnable callback);

    final class Universal implements VideoAdInterface {
        @Override
        public boolean isAdAvailable() {
            return true;
        }

        @Override
        public void show(Runnable callback) {
            callback.run();
        }
    }
}
