// Stand-in for Google Play services' sign-in client: names Play services' sign-in screen, which is not here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage("com.google.android.gms")
                .putExtra("requestEmail", options.email)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestServerAuthCode", options.serverAuthCode);
    }
}
