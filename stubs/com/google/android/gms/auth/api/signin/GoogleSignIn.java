// Stand-in for Google Play services' sign-in: reads the account that the sign-in screen's result
// carries as extras (displayName, email, id, idToken, serverAuthCode); no id means cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Reads plain extras here, not Play services' own result format.
        if (data == null || !data.hasExtra("id")) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("displayName"), data.getStringExtra("email"),
                data.getStringExtra("id"), data.getStringExtra("idToken"), data.getStringExtra("serverAuthCode")));
    }
}
