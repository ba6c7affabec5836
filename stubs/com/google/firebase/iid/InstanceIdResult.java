// Stand-in for Firebase's InstanceIdResult (outside code, served only as an AAR): a() is the token.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
