package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's ad request parameters (the SDK is an ad service, not rebuilt here).
 */
public class AdParams {
    public final String positionId;
    public int refreshIntervalSeconds;
    public int videoPolicy;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            params.videoPolicy = policy;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
