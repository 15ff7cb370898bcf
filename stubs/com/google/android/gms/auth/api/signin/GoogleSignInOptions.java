// Stand-in for Google Play services' sign-in options: keeps what the app asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, false);

    final boolean email;
    final String serverClientId;
    final boolean serverAuthCode;

    GoogleSignInOptions(boolean email, String serverClientId, boolean serverAuthCode) {
        this.email = email;
        this.serverClientId = serverClientId;
        this.serverAuthCode = serverAuthCode;
    }

    public static class Builder {
        private boolean email;
        private String serverClientId;
        private boolean serverAuthCode;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            serverClientId = options.serverClientId;
            serverAuthCode = options.serverAuthCode;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        /**
         * Only the client id is kept here; Play services also records that an ID token was
         * requested and rejects a second, different client id.
         */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            serverAuthCode = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, serverClientId, serverAuthCode);
        }
    }
}
