// Stand-in for Firebase's instance-ID result.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
