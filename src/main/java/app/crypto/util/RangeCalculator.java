/*
 * Works out the minimum and maximum code length for one index, either from a decoder alone or
 * narrowed by a document slot. computeRange takes the bounds from the decoder's slot entry whose
 * id matches the length argument, or from the active configuration when the decoder is short.
 * clampRange then lets the document's slot replace those bounds, but only within them.
 */
package app.crypto.util;

import app.document.Document2;
import app.document.Slot;
import app.layout2.Limit;
import app.layout2.PageLayout;
import app.otp.api.result.SessionResult;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;

/**
 * Computes the allowed length range of a code.
 */

public class RangeCalculator {

    public static int getMaxRange(int length, TokenDecoder decoder, int index) {
        Range range = computeRange(decoder, length, index);
        return range.max;
    }

    public static int getMinRange(int length, TokenDecoder decoder, int index) {
        Range range = computeRange(decoder, length, index);
        return range.min;
    }

    /**
     * The document's page count serves as the slot id to look up, and the document's index-th Slot
     * supplies the override.
     */
    public static int getMaxRange(Document2 document, TokenDecoder decoder, int index) {
        int pageCount = document.getPageCount();
        Slot slot = document.getSlots()[index];
        Range range = computeRange(decoder, pageCount, index);
        range = clampRange(range, slot);
        return range.max;
    }

    public static int getMinRange(Document2 document, TokenDecoder decoder, int index) {
        int pageCount = document.getPageCount();
        Slot slot = document.getSlots()[index];
        Range range = computeRange(decoder, pageCount, index);
        range = clampRange(range, slot);
        return range.min;
    }

    public static boolean isLengthOutOfRange(Document2 document, TokenDecoder decoder, int index, String code) {
        int min = getMinRange(document, decoder, index);
        int max = getMaxRange(document, decoder, index);
        // A null code counts as length 0, so it is out of range whenever the minimum is above 0.
        int len = code == null ? 0 : code.length();
        return len < min || len > max;
    }

    private static Range computeRange(TokenDecoder decoder, int length, int index) {
        // findBySlot must find an entry for length; versions above 7 read the per-index arrays, so
        // index must lie within them.
        SessionResult.SlotResult slot = decoder.findBySlot(length);
        Range range = new Range();
        if (!decoder.isShort()) {
            range.min = slot.getMinLengths()[index];
            range.max = slot.getMaxLengths()[index];
        } else {
            PageLayout configuration = EncryptedConfigStore.getActiveConfig().getStateModel();
            int min = configuration.getHeader().getMin();
            int max = configuration.getHeader().getMax();
            // With a single entry and equal header bounds, the header's fixed length applies;
            // otherwise the index-th configuration item, read as a Limit, supplies the bounds.
            boolean minReached = slot.getCount() == 1 && min == max;
            if (minReached) {
                range.min = min;
                range.max = max;
            } else {
                range.min = ((Limit) configuration.getItems().get(index)).getMin();
                range.max = ((Limit) configuration.getItems().get(index)).getMax();
            }
        }
        return range;
    }

    private static Range clampRange(Range limits, Slot slot) {
        Range range = new Range();
        // A top or height of -1 or less means no override. If the result drops below or rises
        // above the limits, both ends fall back to the limits: limits 4..8 with top 6 give 6..8,
        // and with top 2 they give 4..8.
        range.min = slot.getTop() > -1 ? slot.getTop() : limits.min;
        range.max = slot.getHeight() > -1 ? slot.getHeight() : limits.max;
        if (range.min < limits.min || range.max > limits.max) {
            range.min = limits.min;
            range.max = limits.max;
        }
        return range;
    }
}
