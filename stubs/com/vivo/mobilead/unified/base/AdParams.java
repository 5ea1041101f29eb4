package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's ad request parameters (the SDK is an ad service, not rebuilt here).
 * The stand-in serves every request alike, so the settings are taken and not kept.
 */
public class AdParams {
    public static class Builder {
        public Builder(String positionId) {
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}
