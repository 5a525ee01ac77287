package com.meltevel.wheels.backend;

public interface ShareInterface {
    void share(String subject, String message);
    
    /**
     * Fallback that ignores both arguments and shares nothing.
     */
    public static class Universal implements ShareInterface {

        @Override
        public void share(String subject, String message) {
            
        }
        
    }
}
