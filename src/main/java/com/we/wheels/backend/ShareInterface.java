package com.we.wheels.backend;

public interface ShareInterface
{
    /**
     * Shares the given text.
     *
     * @param title The title of the share window.
     * @param text The text to be shared.
     */
    public void share(String title, String text);

    /**Platform independent implementation that does nothing.*/
    public static class Universal implements ShareInterface
    {
        /**
         * Does nothing with the title or text, so null values are accepted.
         */
        @Override
        public void share(String title, String text)
        {
        }
    }
}
