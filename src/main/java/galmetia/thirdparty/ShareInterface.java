package galmetia.thirdparty;

public interface ShareInterface {
    void share(String text);
    
    /**
     * Fallback that ignores the text and shares nothing.
     */
    public static class Universal implements ShareInterface {

        @Override
        public void share(String text) {
            
        }
        
    }
}
