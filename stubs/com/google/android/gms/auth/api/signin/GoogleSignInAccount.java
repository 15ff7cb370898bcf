// Stand-in for Google Play services' signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName, email, id, idToken, serverAuthCode;

    GoogleSignInAccount(String displayName, String email, String id, String idToken, String serverAuthCode) {
        this.displayName = displayName;
        this.email = email;
        this.id = id;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String getDisplayName() { return displayName; }

    public String getEmail() { return email; }

    public String getId() { return id; }

    public String getIdToken() { return idToken; }

    public String getServerAuthCode() { return serverAuthCode; }
}
