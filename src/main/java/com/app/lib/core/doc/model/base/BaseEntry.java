package com.app.lib.core.doc.model.base;

/**
 * Written from its callers: the original is absent. A page node with one flag, read as isFull / isComplete.
 */
public class BaseEntry extends ActivationSession {

    private boolean full;

    public BaseEntry(boolean full) {
        this.full = full;
    }

    public BaseEntry(boolean full, String tag) {
        super(tag);
        this.full = full;
    }

    public BaseEntry(boolean full, String tag, String name) {
        super(tag, name);
        this.full = full;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isComplete() {
        return full;
    }
}
