/*
 * Holds one data element: its source text, an encoded form chosen by a version number, three flags
 * (required, hidden, locked), a prefix letter and a suffix letter. The constructors validate the
 * letters, store the source and encode it. The static parse method reverses this: it strips
 * three-character flag tokens from the front of a text, then decodes the rest with the same
 * version choice. toString and toDisplayString rebuild text from the flags and the stored encoded
 * form, not from the source.
 */
package app.token.model;

import app.main.StringLookup;
import app.token.parse.encoding.Encoding;
import app.token.parse.error.CodecException;

public class DataElement implements ElementPair.Segment {

    private char prefix;

    private void setPrefix(char aPrefix) throws CodecException {
        // Accepted prefixes are a space or one of B, G, K and R; anything else raises -4840 before
        // the field changes, so a rejected call keeps the old prefix.
        if (aPrefix != ' ' && aPrefix != 'B' && aPrefix != 'G' && aPrefix != 'K'
                && aPrefix != 'R')
            throw new CodecException(-4840); //$NON-NLS-1$

        prefix = aPrefix;
    }

    private boolean required;

    private boolean locked;

    private boolean hidden;

    private char suffix;

    private void setSuffix(char aSuffix) throws CodecException {
        // Accepted suffixes are a space or one of L, C and D; anything else raises -4839 and
        // leaves the field unchanged.
        if (aSuffix != ' ' && aSuffix != 'L' && aSuffix != 'C' && aSuffix != 'D')
            throw new CodecException(-4839); //$NON-NLS-1$
        suffix = aSuffix;
    }

    private String source;

    private String encoded;

    public DataElement(String aSource, boolean aRequired, boolean aHidden,
            boolean aLocked, char aPrefix, char aSuffix) {
        this(aSource, aRequired, aHidden, aLocked, aPrefix, aSuffix, 0);
    }

    public DataElement(String aSource, boolean aRequired, boolean aHidden,
            boolean aLocked, char aPrefix, char aSuffix, int version) {

        try {
            required = aRequired;
            hidden = aHidden;
            locked = aLocked;
            this.setPrefix(aPrefix);
            this.setSuffix(aSuffix);
            source = aSource;

            // The binary length limits version to 0 through 3: 3 gives "11" and passes, 4 gives
            // "100" and fails, and any negative value gives 32 digits and fails.
            if (Integer.toBinaryString(version).length() > 2) {
                throw new CodecException(-4820);
            }

            // Versions 1 to 3 pick the matching Encoding variant, and 0 falls to the default
            // encode; parse uses the same mapping to decode.
            switch (version) {
            case 1:
                encoded = Encoding.encodeV1(aSource);
                break;
            case 2:
                encoded = Encoding.encodeV2(aSource);
                break;
            case 3:
                encoded = Encoding.encodeV3(aSource);
                break;
            default:
                encoded = Encoding.encode(aSource);
                break;
            }
        } catch (CodecException single) {
            // The constructor declares no checked exception, so a CodecException from validation
            // or encoding leaves it unchecked through sneakyThrow and still reaches callers as a
            // CodecException.
            throw sneakyThrow(single);
        }
    }

    public DataElement(String first, char second) {
        this(first, false, false, false, second, ' ');
    }

    /**
     * The default element takes its source from lookup 3030, has no flags, uses a space prefix and
     * suffix, and uses version 0 encoding.
     */
    public DataElement() {
        this(StringLookup.lookup(3030), ' ');
    }

    public char getPrefix() {
        return prefix;
    }

    public char getSuffix() {
        return suffix;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * returns (decoded) copy of source
     * 
     * @return
     */
    public String getSource() {
        // After parse, this holds the decoded text, while encoded keeps the text exactly as read.
        return source;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        appendFlags(buf);

        // Only L, C and D get a marker; a space suffix writes nothing, so the suffix is lost on
        // output.
        if (suffix == 'C' || suffix == 'D' || suffix == 'L') {
            buf.append(StringLookup.lookup(3038)); //$NON-NLS-1$
            buf.append(suffix);
        }

        return buf.append(encoded).toString();
    }

    public static DataElement parse(String second, int version)
            throws CodecException {
        // A null input is replaced by the lookup 3031 text before the well-formedness check runs.
        if (second == null) {
            second = StringLookup.lookup(3031); //$NON-NLS-1$
        }

        if (!Encoding.isWellFormed(second)) {
            throw new CodecException(-4841);
        }

        // The default element supplies false flags and space letters; its encoded and source
        // values are overwritten at the end.
        DataElement result = new DataElement();
        int loser;
        while ((loser = second.indexOf(StringLookup.lookup(3032))) != -1) { //$NON-NLS-1$
            if (loser != 0 || second.length() < 3) {
                throw new CodecException(-4841);
            }
            try {
                switch (second.charAt(2)) {
                case 'I':
                    result.hidden = true;
                    break;
                case 'S':
                    result.required = true;
                    break;
                case 'N':
                    break;
                case 'A':
                    result.locked = true;
                    break;
                case 'C':
                case 'D':
                case 'L':
                    result.setSuffix(second.charAt(2));
                    break;
                case 'B':
                case 'R':
                case 'K':
                case 'G':
                    result.setPrefix(second.charAt(2));
                    break;
                default:
                    throw new CodecException(-4841);
                }
            } catch (CodecException single) {
                // A setter failure is reported as the general parse error -4841, not as the
                // setter's own code.
                throw new CodecException(-4841);
            }
            second = second.substring(3); //$NON-NLS-1$
        }
        // Unlike the constructor, no range check is made here, so every version other than 1 to 3,
        // including a negative one, uses the default decode.
        result.encoded = second;

        switch (version) {
        case 1:
            result.source = Encoding.decodeV1(second);
            break;
        case 2:
            result.source = Encoding.decodeV2(second);
            break;
        case 3:
            result.source = Encoding.decodeV3(second);
            break;
        default:
            result.source = Encoding.decode(second);
            break;
        }
        return result;
    }

    public final String toDisplayString() {
        StringBuffer buf = new StringBuffer();

        // A marker from lookup 3037 is written when the element is not required; unlike toString,
        // no suffix marker is written.
        if (!required)
            buf.append(StringLookup.lookup(3037)); //$NON-NLS-1$

        appendFlags(buf);

        return buf.append(encoded).toString();
    }

    /**
     * Flags are written in a fixed order: required, hidden, locked, then the prefix marker. A
     * space prefix writes nothing.
     */
    private void appendFlags(StringBuffer buf) {
        if (required)
            buf.append(StringLookup.lookup(3033)); //$NON-NLS-1$

        if (hidden)
            buf.append(StringLookup.lookup(3034)); //$NON-NLS-1$

        if (locked)
            buf.append(StringLookup.lookup(3035)); //$NON-NLS-1$

        if (prefix == 'R' || prefix == 'K' || prefix == 'G' || prefix == 'B') {
            buf.append(StringLookup.lookup(3036)); //$NON-NLS-1$
            buf.append(prefix);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
        // return type lets callers write throw sneakyThrow(e) to end a branch.
        throw (T) thrown;
    }
}
