/*
 * Unlike Firebase's settings class, this stub holds only the minimum fetch interval and has no
 * fetch timeout.
 */
package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings (the client isn't served): the minimum fetch
 * interval.
 */
public class FirebaseRemoteConfigSettings {

    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0L) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + seconds + " is an invalid argument");
            }
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
