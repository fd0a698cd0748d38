package com.fyber;

/**
 * Stand-in for the Fyber ad SDK entry point: the SDK is never started here.
 */
public class Fyber {

    private static final Configs CONFIGS = new Configs();

    private Fyber() {
    }

    public static Configs getConfigs() {
        return CONFIGS;
    }

    /**
     * The SDK's state.
     */
    public static class Configs {
        private Configs() {
        }

        /**
         * @return false: the SDK is never started here
         */
        public boolean isStarted() {
            return false;
        }
    }
}
