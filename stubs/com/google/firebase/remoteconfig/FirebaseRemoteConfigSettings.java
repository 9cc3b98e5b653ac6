/*
 * Stand-in for Firebase Remote Config (this API is not served): the settings of the remote
 * config. Developer mode only changes how often a config server may be asked, and there is none
 * here.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
