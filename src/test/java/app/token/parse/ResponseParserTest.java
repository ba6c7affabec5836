package app.token.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.main.StringLookup;
import app.token.parse.error.CodecException;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import org.junit.Test;

/**
 * Transaction data in the format ResponseParser defines: a 3-byte header, then the hex of the element text, whose
 * structure separator is the program's own (hidden) string, so the data is written with the same stand-in token.
 */
public class ResponseParserTest {
    private static String hex(String text) {
        return CryptoHelper.toHex(text.getBytes());
    }

    @Test
    public void headerBitsAndASingleElementAreDecoded() throws Exception {
        // kind bits 2 (response), length bit 1 (valid), slot 3, signed and prompt-required flags, element version 0
        DecodedData data = ResponseParser.parseDetails("883030" + hex("Amount+100"));
        assertEquals(2, data.getType());
        assertEquals("Amount 100", data.getPassword().getSource());
        assertEquals(3, data.getSlot());
        assertTrue(data.hasResponse() && data.isValid() && data.isSigningRequired() && data.isPromptRequired());
        assertFalse(data.hasInformation() || data.isMessageOnly() || data.isPromptEnabled() || data.isEncrypted());
    }

    @Test
    public void secondaryAndTertiaryElementsAreSplit() throws Exception {
        DecodedData data = ResponseParser.parseDetails("400000" + hex("Pay" + StringLookup.lookup(6562) + "to&Bob"));
        assertEquals(1, data.getType());
        assertEquals("Pay", data.getValue().getSource());
        assertEquals("Bob", data.getSerial().getSource());
        assertNull(data.getPassword());
        assertTrue(data.hasInformation());
    }

    @Test
    public void malformedDataIsRefused() {
        for (String bad : new String[]{"", "88303", "88303G", "8830", "883030" + hex("%4")}) {
            try {
                ResponseParser.parseDetails(bad);
                fail(bad);
            } catch (CodecException expected) {
            }
        }
    }

    @Test
    public void sequenceNumbersAreTwoHexDigitsUpTo99() throws Exception {
        assertEquals(66, ResponseParser.parseSequence("0042").getValue());
        for (String bad : new String[]{"0064", "0142", "42", "00ZZ", "0000"}) {
            try {
                ResponseParser.parseSequence(bad);
                fail(bad);
            } catch (CodecException expected) {
            }
        }
    }
}
