// Stand-in for Firebase's FirebaseInstanceId (outside code, served only as an AAR; no push server here): the
// instance id of this app process is a random id made once, and the task that hands it on is already complete.
package com.google.firebase.iid;

import java.util.UUID;

import c.a.a.a.g.g;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public g<InstanceIdResult> getInstanceId() {
        return new g<>(new InstanceIdResult(token), null);
    }
}
