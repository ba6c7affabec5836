package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

import app.main.StringLookup;

public class ResponseParserTest {

    // A JSON reply as a server would send it, its names being the hidden ids' tokens.
    private static String s(int id) {
        return "\"" + StringLookup.get(id) + "\"";
    }

    @Test
    public void jsonReplyGivesItsResultsAndOptionalParts() {
        String reply = "{" + s(6670) + ":{" + s(6672) + ":1234," + s(6669) + ":\"dev\"}," + s(6674) + ":{" + s(6668) + ":\"SN1\"}}";
        Hashtable<String, Object> table = ResponseParser.parseResponse(reply);
        assertEquals("1234", table.get(StringLookup.get(6671)));
        assertEquals("dev", table.get(StringLookup.get(6673)));
        assertEquals("SN1", table.get(StringLookup.get(6675)));

        Hashtable<String, Object> minimal = ResponseParser.parseResponse("{" + s(6670) + ":{" + s(6672) + ":\"x\"}}");
        assertEquals("x", minimal.get(StringLookup.get(6671)));
        assertFalse(minimal.containsKey(StringLookup.get(6675)));
    }

    @Test
    public void malformedJsonGivesNoTable() {
        assertNull(ResponseParser.parseResponse("{" + s(6670) + ":"));
        assertNull(ResponseParser.parseResponse("{}"));
    }
}
