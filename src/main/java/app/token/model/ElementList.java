/*
 * Holds a non-empty list of data elements that all share one suffix and are re-encoded with one
 * version. It is built either from existing elements or from text that ElementSplitter cuts at
 * pattern matches. toString writes the shared suffix marker once, then each element's display
 * form, which has no per-element suffix marker.
 */
package app.token.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import app.main.StringLookup;
import app.token.parse.error.CodecException;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;

public class ElementList implements ElementPair.Segment {

    /**
     * These are the suffix letters for which toString writes a marker; a space suffix writes none.
     */
    private static final List<Character> suffixLetters;
    static {
        Character[] suffixes = new Character[]{'L', 'C', 'D'};
        suffixLetters = Arrays.asList(suffixes);
    }

    private final List<DataElement> elements = new ArrayList<>();


    /**
     * Creates a list of elements.
     */
    public ElementList(List<DataElement> elements, char suffix, int version) {

        try {
            // A null or empty list raises -4864, which leaves the constructor unchecked through
            // sneakyThrow.
            if (elements == null || elements.isEmpty()) {
                throw new CodecException(-4864);
            }


            // Each element is rebuilt with its own source, flags and prefix but the shared suffix
            // and version. An element whose source makes b_2.e return true raises -4865 and aborts
            // the whole list.
            for (final DataElement element : elements) {
                if (b_2.e(element.getSource()))
                    throw new CodecException(-4865);
                else
                    this.elements.add(
                        new DataElement(
                            element.getSource(),
                            element.isRequired(),
                            element.isHidden(),
                            element.isLocked(),
                            element.getPrefix(),
                            suffix,
                            version));

            }


        } catch (CodecException c) {
            throw sneakyThrow(c);
        }
    }


    /**
     * 
     * @return Returns the suffix.
     */
    public char getSuffix() {
        // Reading the first element is enough, because the constructor gives every element the
        // same suffix and never leaves the list empty.
        return elements.get(0).getSuffix();
    }


    public String toString() {
        StringBuilder buf = new StringBuilder();
        char suffix = getSuffix();

        if (suffixLetters.contains(suffix)) {
            buf.append(StringLookup.lookup(3177));
            buf.append(suffix);
        }

        for (DataElement element : elements) {
            buf.append(element.toDisplayString());
        }

        return buf.toString();
    }

    public static ElementList parse(String text, int version)
            throws CodecException {
        return ElementSplitter.parseList(text, version);
    }


    /**
     * Zero or one match gives false; only two or more matches of the splitter pattern count as
     * multiple elements.
     */
    public static boolean containsMultipleElements(String str) {
        Matcher matcher = ElementSplitter.matcher(str);
        int count = 0;
        while (matcher.find())
            count++;
            
        return count > 1;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
 
}
