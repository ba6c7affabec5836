package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

import app.data.Identifier;
import app.data.Slot;
import app.server.message.Descriptor;
import app.server.message.FlaggedSlot;

public class OptionsTest {

    @Test
    public void buttonsBecomeGlyphsAndAtMostTwoAreKept() {
        Options options = new Options();
        options.addItems(Collections.emptyList());
        // an empty list leaves no segments: the activity reads the first segment of a non-null list
        assertNull(options.getSegments());

        options.addItem(new Descriptor("id", new Identifier("text")));
        options.addItem(new FlaggedSlot(new Slot("OK"), 17));
        options.addItem(new FlaggedSlot(new Slot("Cancel"), 0, true));
        assertEquals(1, options.getSegments().size());
        assertEquals(2, options.getGlyphs().size());
        try {
            options.addItem(new FlaggedSlot(new Slot("More"), 5));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(2, options.getGlyphs().size());
        }
    }
}
