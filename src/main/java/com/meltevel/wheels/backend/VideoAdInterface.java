/*
 * Video ad abstraction; the Universal fallback always reports an ad available and runs the finish
 * callback at once, showing nothing.
 */
package com.meltevel.wheels.backend;

public interface VideoAdInterface {
    boolean isAdAvailable();

    void show(Runnable onFinishedNotify);

    final class Universal implements VideoAdInterface {

        @Override
        public boolean isAdAvailable() {
            return true;
        }

        @Override
        public void show(Runnable onFinishedNotify) {
            onFinishedNotify.run();
        }
    }
}
