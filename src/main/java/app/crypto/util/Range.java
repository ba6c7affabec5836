package app.crypto.util;

/**
 * Lower and upper bound of a code length.
 */

public class Range {

    /**
     * Public mutable bounds, both inclusive, starting at 0.
     */
    public int min;

    public int max;
}
