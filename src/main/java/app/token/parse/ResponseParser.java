/*
 * Decodes three hex-based forms: a four-digit sequence number, a message made of a three-byte
 * header followed by data structures, and a record of four length-prefixed text fields. The public
 * methods raise CodecException with numeric codes and pass it on unchecked through sneakyThrow.
 * parseDetails reads the header flags into DecodedData and may skip a counted block. It then
 * hex-decodes the rest and splits it into a primary element, an element list, secondary and
 * tertiary elements, or element pairs.
 */
package app.token.parse;

import java.io.UnsupportedEncodingException;

import app.main.StringLookup;
import app.token.model.DataElement;
import app.token.model.ElementList;
import app.token.model.ElementPair;
import app.token.parse.encoding.Encoding;
import app.token.parse.error.CodecException;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;

public class ResponseParser {

    /**
     * Reads a length-prefixed hex field and decodes it as text.
     */
    private static String decodeField(String cryptoBuffer) throws CodecException {
        try {
            // The first two characters are a decimal count, and adding 2 for the prefix gives the
            // end index. For "04abcd", eptp is 6 and characters 2 to 5 go to b_2.a.
            int eptp = Integer.parseInt(cryptoBuffer.substring(0, 2)) + 2;

            if (eptp > cryptoBuffer.length())
                throw new CodecException(-4836);

            byte[] sequenceBuffer = b_2
                    .a(cryptoBuffer.substring(2, eptp));

            try {
                // The charset name comes from lookup 6558; an unsupported name falls through to
                // -4836.
                String unix = new String(sequenceBuffer, StringLookup.lookup(6558)); //$NON-NLS-1$

                return unix;
            } catch (UnsupportedEncodingException invisible) {
            }

            throw new CodecException(-4836);
        } catch (NumberFormatException nan) {
        } catch (IndexOutOfBoundsException badIndex) {
        }

        // Number-format and index errors, such as a short buffer, all end here as -4836.
        throw new CodecException(-4836); //$NON-NLS-1$
    }

    /**
     * Parses a four-digit hex sequence number.
     */
    public static SequenceNumber parseSequence(String cryptoBuffer) throws CodecException {

        SequenceNumber result = new SequenceNumber();

        try {
            if (b_2.e(cryptoBuffer))
                throw new CodecException(-4842);

            // The length must be exactly four characters; other lengths raise -4841.
            if (cryptoBuffer.length() != 4)
                throw new CodecException(-4841);

            if (!b_2.d(cryptoBuffer))
                throw new CodecException(-4843);

            try {
                // The first hex byte must be 00; applyValue receives it but stores nothing.
                int major = Integer.parseInt(cryptoBuffer.substring(0, 2), 16);

                if (major != 0) {
                    throw new CodecException(-4841);
                }

                result.applyValue(major);

                int minor = Integer.parseInt(cryptoBuffer.substring(2, 4), 16);

                // The second hex byte must lie in 1 to 99: "0063" yields 99, while "0064" (100)
                // and "0000" are rejected.
                if (minor <= 0 || minor > 99) {
                    throw new CodecException(-4841);
                }

                result.setValue(minor);

                return result;
            } catch (CodecException pai) {
                throw pai;
            } catch (NumberFormatException nfe) {
                throw new CodecException(-4841);
            } catch (StringIndexOutOfBoundsException sioob) {
                throw new CodecException(-4841);
            } catch (Throwable t) {
                // Any other failure is wrapped as -4800 with the cause kept.
                throw new CodecException(-4800, t);
            }
        } catch (CodecException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Parses a hex-encoded header followed by its data structures.
     */
    public static DecodedData parseDetails(String cryptoBuffer) throws CodecException {
        // This separator, from lookup 6559, splits pairs inside segments and decides whether pairs
        // are present at all.
        String xLookup = StringLookup.lookup(6559);
        DecodedData results = new DecodedData();

        try {
            // 1. sanity checks
            if (b_2.e(cryptoBuffer))
                throw new CodecException(-4842);

            if (!b_2.d(cryptoBuffer))
                throw new CodecException(-4843);

            if (cryptoBuffer.length() % 2 != 0)
                throw new CodecException(-4844);

            // Six hex digits are the minimum, because the three header bytes are read from them.
            if (cryptoBuffer.length() < 6)
                throw new CodecException(-4845);

            try {
                // For header "4B2A64": byte 0x4B gives kind 1, noteLength 1 and version 4 (low 3
                // bits plus 1). Byte 0x2A gives extension 2 and noteVersion 2. Byte 0x64 gives
                // secured false, extended true, signed true, flag false, encrypted false, complete
                // true and length 0.
                int bits = Integer.parseInt(cryptoBuffer.substring(0, 6), 16);

                // extract the significant bits
                int high = bits >> 16;

                results.noteKind((high & 0xC0) >> 6);
                results.noteLength((byte) ((high & 0x38) >> 3));
                results.setVersion((byte) ((high & 0x07) + 1));

                int mid = bits >> 8;

                results.noteExtension((byte) ((mid & 0xF0) >> 4));
                results.noteVersion((byte) (mid & 0x03));

                results.setSecured((byte) ((bits & 0x80) >> 7) == 1);
                results.setExtended((byte) ((bits & 0x40) >> 6) == 1);
                results.setSigned((byte) ((bits & 0x20) >> 5) == 1);
                results.noteFlag((byte) ((bits & 0x10) >> 4) == 1);
                results.setEncrypted((byte) ((bits & 0x08) >> 3) == 1);
                results.setComplete((byte) ((bits & 0x04) >> 2) == 1);
                results.setLength((byte) (bits & 0x03));
            } catch (Exception e) {
                throw new CodecException(-4800, e);
            }

            String cryptotext;
            int offsetAdjust = 0;

            try {
                // skip the three header bytes
                cryptotext = cryptoBuffer.substring(6);

                // When complete is set, the next byte counts extra bytes to skip. For "03",
                // offsetAdjust is 3*2+2 = 8 hex digits: the count itself plus six digits.
                if (results.isComplete()) {
                    if (cryptotext.length() < 2)
                        throw new CodecException(-4841);

                    // extract the next byte...doubling it to create offset 
                    offsetAdjust = (Integer.parseInt(cryptotext.substring(0, 2),
                            16) << 1) + 2;
                    byte[] headerBytes = b_2.a(cryptotext
                            .substring(2, offsetAdjust));
                    results.noteBytes(headerBytes);
                }
            } catch (Exception e) {
                throw e;
            }

            // 2. pls be so kind as to convert the encoded byte stucture
            int version = results.getLength();
            // The element decoding version is the header's low two bits (getLength), not
            // setVersion. replaceAll treats the lookup 6560 text as a regular expression.
            String transformed = Encoding.decodeHex(cryptotext
                    .substring(offsetAdjust));
            String theTransformed = transformed.replaceAll(StringLookup.lookup(6560), //$NON-NLS-1$
                    StringLookup.lookup(6561)); //$NON-NLS-1$

            results.noteText(theTransformed);

            // 3. are there more than 1 structures?
            String[] segments = Encoding.split(theTransformed, StringLookup.lookup(6562)); //$NON-NLS-1$ //$NON-NLS-2$

            // A single segment sets kind 2 and holds either one primary element or an element
            // list; the list is passed to noteElementList, which keeps no reference to it.
            if (segments.length == 1) { // only Primary Data Structure                      
                results.setKind(2);

                String first = segments[0];

                if (ElementList.containsMultipleElements(first)) {
                    results.noteElementList(ElementList.parse(first, version));
                } else {
                    results.setPrimary(DataElement.parse(first, version));
                }
            } else if (segments.length > 1) { // first, second, tertiary
                // The first segment becomes the secondary element. The third part is taken after
                // the first '&' in the whole text; with no '&', ampPos is -1 and the whole text is
                // used.
                results.setSecondary(DataElement.parse(segments[0], version));

                // spot the separator between the second and third (indicate third)
                int ampPos = theTransformed.indexOf('&');
                String third = theTransformed.substring(ampPos + 1); // skip ampersand

                int separatorPos = third.indexOf(xLookup);

                if (separatorPos != -1) { // pairs
                    // count falls below zero only if split returns no pieces; count is then 0 when
                    // the third part is exactly the separator, otherwise -4841 is raised.
                    int count = Encoding.split(third, xLookup).length - 1;

                    if (count < 0) {
                        if (xLookup.equals(third)) {
                            count = 0;
                        } else {
                            throw new CodecException(-4841);
                        }
                    }

                    ElementPair[] pairs = new ElementPair[(segments.length - 1)];

                    // A count of 0 leaves kind and segments unset. Each later segment yields one
                    // pair; a missing second half defaults to a new DataElement, and a segment
                    // that splits into nothing leaves its slot null.
                    if (count != 0) {
                        results.setKind(0);

                        for (int loop = 1; loop < segments.length; loop++) {
                            String[] segHolder = Encoding.split(segments[loop],
                                    xLookup);

                            if (segHolder.length != 0) {
                                DataElement data1;

                                data1 = DataElement.parse(segHolder[0], version);

                                DataElement data2 = new DataElement();

                                if (segHolder.length == 2)
                                    data2 = DataElement.parse(segHolder[1], version);

                                pairs[loop - 1] = new ElementPair(data1, data2);
                            }
                        }

                        results.setSegments(pairs);
                    }
                } else {
                    results.setKind(1);
                    // Without a separator, kind is set to 1 and the tertiary element is decoded
                    // with version 0, whatever the header says.
                    results.setTertiary(DataElement.parse(third, 0));
                }
            }
        } catch (CodecException eee) {
            throw sneakyThrow(eee);
        } catch (Exception pqr) {
            // Non-codec failures such as runtime errors from decoding are wrapped as -4800.
            throw sneakyThrow(new CodecException(-4800, pqr));
        }

        return results;
    }

    /**
     * Parses a record made of four length-prefixed hex text fields.
     */
    public static ParsedRecord parseRecord(String record) throws CodecException {
        try {

            if (b_2.e(record))
                throw new CodecException(-4835);

            if (record.length() % 2 != 0)
                throw new CodecException(-4836);

            try {
                if (record.length() < 2)
                    throw new CodecException(-4836);

                // The first two characters form a decimal version number, and four fields follow.
                int version = Integer.parseInt(record.substring(0, 2));
                String temp = record.substring(2);

                String first = decodeField(temp);
                // Each advance assumes that a field's decoded text has half as many characters as
                // its hex digits, plus the two-digit prefix.
                temp = temp.substring((2 * (first.length())) + 2);

                String second = decodeField(temp);
                temp = temp.substring((2 * (second.length())) + 2);

                String third = decodeField(temp);
                temp = temp.substring((2 * (third.length())) + 2);

                String fourth = decodeField(temp);
                temp = temp.substring((2 * (fourth.length())) + 2);

                // Any characters left after the fourth field make the record invalid.
                if (temp.length() != 0)
                    throw new CodecException(-4836);

                return new ParsedRecord(version, first, second, third, fourth);
            } catch (NumberFormatException nfe) {
                throw new CodecException(-4836);
            } catch (IndexOutOfBoundsException whereb00bs) {
                throw new CodecException(-4836);
            } catch (CodecException pai) {
                throw pai;
            } catch (Throwable t) {
                throw new CodecException(-4800, t);
            }
        } catch (CodecException ee) {
            throw sneakyThrow(ee);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
