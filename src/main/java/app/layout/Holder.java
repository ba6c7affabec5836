/*
 * Wraps one ActivationResult made at construction; getHelper and getSection return that same
 * instance.
 */
package app.layout;

import app.model.result.ActivationResult;

public class Holder {

    private ActivationResult helper;

    public Holder() {
        this.helper = new ActivationResult();
    }

    public ActivationResult getHelper() {
        return helper;
    }

    public ActivationResult getSection() {
        return getHelper();
    }
}
