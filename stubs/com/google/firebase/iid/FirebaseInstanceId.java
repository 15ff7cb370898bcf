// Stand-in for Firebase's instance-ID service, which needs Google's push server: the token is
// made once at random and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final SharedPreferences preferences;

    private FirebaseInstanceId(FirebaseApp app) {
        preferences = app.getApplicationContext().getSharedPreferences("firebase_iid", 0);
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    public Task<InstanceIdResult> getInstanceId() {
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        final String result = token;
        // Completes at once here; Firebase fetches the token from its server.
        return Tasks.forResult(() -> result);
    }
}
