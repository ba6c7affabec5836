/*
 * Immutable pair of strings: the constructor's key becomes first and its value second.
 */
package app.pair;

public class Pair2 {
    private final String first;
    private final String second;

    public Pair2(final String key, final String value) {
        this.first = key;
        this.second = value;
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
