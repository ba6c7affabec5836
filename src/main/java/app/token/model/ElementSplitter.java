/*
 * Cuts a text into data elements at the start of each match of one shared pattern and parses each
 * slice with DataElement.parse. It then wraps the slices in an ElementList that uses the first
 * element's suffix and the given version.
 */
package app.token.model;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.main.StringLookup;
import app.token.parse.error.CodecException;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;

public final class ElementSplitter {
    /**
     * The pattern is compiled once from lookup 121 and serves both matcher and parseList, so
     * element counting and splitting always agree.
     */
    private static final Pattern pattern = Pattern.compile(StringLookup.lookup(121));

    public static Matcher matcher(String str) {
        return pattern.matcher(str);
    }


    private static List<DataElement> split(String str, int version,
            List<Integer> offsets)
            throws CodecException {
        int size = offsets.size();
        List<DataElement> elements = new LinkedList<DataElement>();
        for (int index = 0; index < size; index++) {
            String element;
            int start = offsets.get(index);
            // A slice runs from its offset to the next offset, and the last slice runs to the end.
            // For offsets 0, 5 and 9 in a 12-character text, the slices are 0–5, 5–9 and 9–12.
            // Text before the first match is not included.
            if (index == size - 1) {
                element = str.substring(start);
            } else {
                int next = offsets.get(index + 1);
                element = str.substring(start, next);
            }
            elements.add(DataElement.parse(element, version));
        }
        return elements;
    }

    public static ElementList parseList(String str, int version)
            throws CodecException {
        if (b_2.e(str)) {
            throw new CodecException(-4841);
        }
        Matcher matcher = pattern.matcher(str);       
        List<Integer> offsets = new LinkedList<Integer>();

        while (matcher.find()) {
            offsets.add(matcher.start());
        }
        // If the pattern finds no match, data is empty and data.get(0) raises
        // IndexOutOfBoundsException instead of a CodecException.
        List<DataElement> data = split(str, version, offsets);

        DataElement first = data.get(0);
        return new ElementList(data, first.getSuffix(), version);
    }
}
