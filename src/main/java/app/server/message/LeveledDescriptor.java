/*
 * Descriptor that adds a level number and a Color2 provider; it always uses the two-argument
 * parent constructor, so hasSuffix is false.
 */
package app.server.message;

import app.model.style.Color2;
import app.data.Identifier;

public class LeveledDescriptor extends Descriptor {

    private final int level;
    private final Color2 provider;

    public LeveledDescriptor(String name, Identifier identifier, int level, Color2 provider) {
        super(name, identifier);
        this.level = level;
        this.provider = provider;
    }

    public Color2 getProvider() {
        return provider;
    }

    public int getLevel() {
        return level;
    }
}
