/*
 * Parses a JSON response with json-simple into a table. A required field of the results object is
 * copied as a string, an optional device-data field as a string, and an optional serial from
 * another object as it is. Any parse or cast failure, a missing results object, or a missing
 * required field returns null instead of a partial table.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.util.Hashtable;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import app.main.StringLookup;

public final class ResponseParser {
	public static Hashtable<String, Object> parseResponse(String aResponse) {
		String aSerial = StringLookup.get(6668);
		String aDeviceData = StringLookup.get(6669);
		String aResults = StringLookup.get(6670);

		try {
			Hashtable<String, Object> aResultsTable = new Hashtable<String, Object>();
			JSONObject aNode = (JSONObject) new JSONParser().parse(aResponse);

			JSONObject aResponseObject1 = (JSONObject) aNode.get(aResults);
			// toString on a missing required field throws NullPointerException, and the catch
			// turns that into null.
			aResultsTable.put(StringLookup.get(6671), aResponseObject1.get(StringLookup.get(6672)).toString());

			if (((JSONObject) aNode.get(aResults)).get(aDeviceData) != null) {
				aResultsTable.put(StringLookup.get(6673), ((JSONObject) aNode.get(aResults)).get(aDeviceData).toString());
			}

			JSONObject anObject2 = (JSONObject) aNode.get(StringLookup.get(6674));
			if (anObject2 != null && anObject2.get(aSerial) != null) {
				aResultsTable.put(StringLookup.get(6675), anObject2.get(aSerial));
			}
			return aResultsTable;

		} catch (Exception e) {
			return null;
		}
	}
}
