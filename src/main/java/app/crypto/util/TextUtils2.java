package app.crypto.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.exception.WrappedException;
import app.model.result.ActivationResult;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import app.main.StringLookup;

/**
 * String helpers: URL-style encoding and decoding, version comparison,
 * splitting, replacement and timestamp formatting.
 */
public final class TextUtils2 {
	
	/**
	 * Decode a URL-style encoded String: '+' becomes a space and runs of %XX
	 * sequences are decoded as bytes.
	 * 
	 * @param message - the string to decode
	 * @return the decoded string, the input itself if nothing was decoded, or null if the input is malformed
	 */
	public static String decode(final String message) {
		
		final StringBuffer output = new StringBuffer();  //output buffer

		boolean changed = false;  //flag for changed
		
		int pos = 0;  //position in String
		
		// message must not be null, since length() is read before any check.
		final int length = message.length();  //buffer the length...
		
		while(pos < length) {  //while we haven't hit the end of the String...
			
			char char1 = message.charAt(pos);  //buffer the next character
			
			switch(char1) {  //switch on char1
				
				case '+': {  //+ sign?
					
					output.append(' ');  //insert a space
					
					pos++;  //go to the next character
					
					changed = true;  //set changed to true
					
					break;  //break
				}
				
				case '%': {
					
					try {  //surround with a try/catch because of possible Exceptions from odd strings
						
						// Each escape takes three characters, so (length - pos) / 3 bounds the
						// run: "%41%42" at pos 0 leaves room for 2 bytes.
						byte[] bytes = new byte[(length - pos) / 3];  //accumulate the byte stream
						
						int count = 0;  //number of bytes decoded in this run
	
						while((((pos + 2) < length) && (char1 == '%'))) {  //some basic sanity checking
							
							final int start = pos + 1;  //first hex digit
							
							pos += 3;  //skip the whole escape
							
							bytes[count++] = (byte) Integer.parseInt(message.substring(start, pos), 16);  //buffer the next byte
							
							if (pos < length)  //if we haven't hit the end...
								char1 = message.charAt(pos);  //buffer the next character
						}
						
						// A '%' with fewer than two characters after it makes the whole result
						// null, not a partial decode.
						if((pos < length) && (char1 == '%'))  //incomplete escape at the end
							return null;  //get out right now...
						
						// The whole run is decoded in one call, so the bytes of a multi-byte
						// character stay together.
						output.append(new String(bytes, 0, count, StringLookup.lookup(2587)));  //append the String and the byte stream
					
					} catch(Exception e) {  //malformed escape
						
						return null;  //return...
					}
					
					changed = true;  //set changed to true
					
					break;
				}
				
				default:  //default behavior
					
					output.append(char1);  //append the next character
					
					pos++;  //on to the next...
					
					break;
			}
		}
		
		// Without any '+' or '%' the input instance itself is returned.
		return (changed)?(output.toString()):(message);  //return the message
	}
	
	/**
	 * Encode a String in URL style: letters, digits and " -_.*" are kept
	 * (a space becomes '+'), every other character is written as an escape
	 * with its hex code.
	 * 
	 * @param string - the String to encode
	 * @return the encoded String, or null if the input is null
	 */
	public static String encode(final String string)  {
		
		//sanity check of the string (i.e., do nothing with it)
		if ((string == null))
			return null;
		
		//first, iterate through all the characters in the string
		StringBuffer buffer = new StringBuffer(string.length());  //the buffer to write to
		
		for (int i = 0; i < string.length(); i++)  //loop through all the characters in the String
		{
			char c = string.charAt(i);  //get the next character
	
			//is it a character that is kept as it is?
			if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9'))
					|| (c == ' ') || (c == '-') || (c == '_') || (c == '.') || (c == '*'))
			{
				// Space is the one kept character that changes; '+' is what decode turns back into
				// a space.
				c = c == ' ' ? '+' : c;
				buffer.append(c);  //append the character, encoded
			}
			else if (c > 0xFF)  //wider than one escape: write its bytes in the charset decode uses
			{
				final int end = (Character.isHighSurrogate(c) && (i + 1 < string.length())) ? (i + 2) : (i + 1);
				byte[] bytes;
				try {
					bytes = string.substring(i, end).getBytes(StringLookup.lookup(2587));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				for (int j = 0; j < bytes.length; j++) {
					appendEscaped(buffer, bytes[j] & 0xFF);
				}
				i = end - 1;  //skip the low surrogate, if taken
			}
			else  //nope
			{
				// This is the char's UTF-16 value, not its bytes in a charset; here it is at most
				// 0xFF, so it has one or two digits.
				appendEscaped(buffer, c);
			}
		}
		
		return buffer.toString();
	}

	// Appends one escape for a value of at most 0xFF, its hex padded to two digits.
	private static void appendEscaped(final StringBuffer buffer, final int value)
	{
		String hex = Integer.toHexString(value);  //the hex buffer representation
	
		if (hex.length() == 1) //pad single digits
			hex = StringLookup.lookup(2592) + hex;
	
		buffer.append(StringLookup.lookup(2593) + hex);  //append the new content
	}
	
	/**
	 * Determine if the given minimum version is <= the testing version.
	 * Throws an exception if the testVersion is null
	 * 
	 * @param testVersion - the full version number (i.e. "1.0.0.10")
	 * @param minVersion - the minimum version (i.e. "1.0.0")
	 * @return true if testVersion is >= minVersion
	 */
	public static boolean isVersionAtLeast(String testVersion, String minVersion) throws WrappedException {
		
		// Result 2 only means testVersion is null; minVersion is split and its length read, so it
		// must not be null.
		int result = compareVersions(testVersion, minVersion);
		
		if (result == 2)
			throw new WrappedException(StringLookup.lookup(2594), StringLookup.lookup(2595));
		
		return (result == 0) ? true : (result > 0);
	}
	
	/**
	 * Compare two version numbers.  Will return a Zero if
	 * they're identical; -1 if v1 <  v2; 1 if v1 > v2; and
	 * 2 if v1 == null
	 * 
	 * @param v1 - the first version (i.e. "1.5.0")
	 * @param v2 - the second version (i.e. "1.5.10")
	 * @return the above
	 */
	private static int compareVersions(String v1, String v2)  {
		
		//first, check for simple equivalence
		if (v1 == null)
			return 2;
		
		if (v1.equals(v2))
			return 0;
		
		//tokenize the versions
		final String[] ver1 = split(v1, StringLookup.lookup(2591));
		final String[] ver2 = split(v2, StringLookup.lookup(2591));
		
		//determine the highest subversion number (i.e. 1.5.0.1 vs 1.5) and iterate through each number
		int max = Math.max(ver1.length, ver2.length);
		
		// Missing parts count as 0, so parts 1, 5 equal 1, 5, 0; parts compare as numbers, so 10
		// ranks above 9.
		for(int i = 0; i < max; i++) {
			
			// A part that is not a decimal integer throws NumberFormatException, which reaches
			// callers unwrapped.
			int sub1 = (i < ver1.length) ? Integer.parseInt(ver1[i]) : 0;
			int sub2 = (i < ver2.length) ? Integer.parseInt(ver2[i]) : 0;
	
			//is the first version lower?
			if (sub1 < sub2)
				return -1;
	
			//higher?
			if (sub1 > sub2)
				return 1;
		}
		
		//same
		return 0;
	}
	
	/**
	 * Split the subject string by the delim.  An empty trailing part is dropped.
	 * 
	 * @param subject - the subject to split
	 * @param delim - the delimiter
	 * @return the String array, or null if the subject is null
	 */
	public static String[] split( final String subject, final String delim) {
		
		if (subject == null)
			return null;

		String rem = subject;

		int i = rem.indexOf(delim);

		if(i == -1)
			return new String[] {rem};

		final List<String> bits = new ArrayList<String>();

		do  //iterate through bits
		{
			// Parts before a match are kept even when empty; only the part after the last match is
			// filtered by b_2.e.
			bits.add(rem.substring(0, i));

			// Only one character after the match is skipped, so delim must be a single character.
			final int nextStart = i + 1;

			rem = (rem.length() > nextStart) ? rem.substring(nextStart) : StringLookup.lookup(2596);

			i = rem.indexOf(delim);

			if(i == -1)
			{
				if(!b_2.e(rem))
					bits.add(rem);

				break;
			}
		}
		while(true);

		final String[] array = new String[bits.size()];
		bits.toArray(array);

		return array;
	}
	
	/**
	 * Replaces every non-overlapping match left to right; inserted text is not searched again, so
	 * replaceAll("aaa", "aa", "b") gives "ba".
	 */
	public static String replaceAll(final String subject, final String target, final String replacement) {
		
		String test = subject;  //buffer the subject string
		
		StringBuffer buf = new StringBuffer();  //create the buffer that will be returned
		
		do  //loop until break;
		{
			//find the start point
			int start = test.indexOf(target);
	
			if (start == -1)  //equal to minus 1 if no match
			{
				buf.append(test);  //append the rest of the buffer
				break;  //break out of the method
			}
	
			buf.append(test.substring(0, start));  //append the text before the match
	
			try
			{
				buf.append(replacement);  //append the replacement
	
				test = test.substring(start + target.length());  //continue after the match
			}
			catch(StringIndexOutOfBoundsException siobe)  //catch the exception...
			{
				break;  //...and break
			}
		}
		while(true);
	
		return buf.toString();  //return
	}

	public static String formatTimestamp(long timestamp) {
		
		Date date = new Date(timestamp * 1000L);  //pass the UNIX time as milliseconds
		
		Calendar cal = Calendar.getInstance();  //get the calendar
		
		cal.setTime(date);  //set the date
		
		// Calendar keeps the instant set above and reports fields in this zone, so setting the
		// zone second does not shift the time.
		cal.setTimeZone(TimeZone.getTimeZone(StringLookup.lookup(2583)));  //set the time zone
		
		StringBuffer buf = new StringBuffer();  //the String to pass back
		
		int temp = 0;  //temporary buffer
		
		buf.append(cal.get(Calendar.YEAR));  //append the year
		
		final String dateSeparator = StringLookup.lookup(2584);
		
		buf.append(dateSeparator);  //append the separator
		
		// MONTH counts from 0, so January becomes 1 before padding.
		temp = cal.get(Calendar.MONTH) + 1;  //get the month
		
		appendPadded(buf, temp);  //append the month
		
		buf.append(dateSeparator);  //append the separator
		
		appendPadded(buf, cal.get(Calendar.DATE));  //get the date
 		
		buf.append(StringLookup.lookup(2585));  //separate date and time
		
		appendPadded(buf, cal.get(Calendar.HOUR_OF_DAY));  //get the hour
		
		final String timeSeparator = StringLookup.lookup(2586); 
		
		buf.append(timeSeparator);  //append the separator
		
		appendPadded(buf, cal.get(Calendar.MINUTE));  //get the minute
		
		buf.append(timeSeparator);  //append the separator
		
		appendPadded(buf, cal.get(Calendar.SECOND));  //get the second
		
		return buf.toString();  //return the String
	}
	
	/**
	 * Appends the temp, which is of the form 0-99, to the buffer.  Padding is prepended if the int has a single digit
	 * 
	 * @param buf
	 * @param temp
	 */
	private static void appendPadded(StringBuffer buf, int temp) {
		
		String temp2 = Integer.toString(temp);  //convert to the String
		
		// Only one-character text is padded: 7 is, 42 and 100 are not, nor is -5, which is two
		// characters.
		if (temp2.length() == 1)  //if == to one
			buf.append(StringLookup.lookup(2590));  //append the padding
		
		buf.append(temp2);  //append the final version
	}

	/**
	 * Alternates the parts of the split mask with the characters of v1;
	 * characters of v1 left over are appended at the end.
	 */
	public static String interleave(String v1, String mask) {

		// mask must not be null: split returns null for it and split.length would throw.
		String[] split = split(mask, StringLookup.lookup(2588));
		// Mask parts beyond v1's length are dropped: parts x, y, z with "ab" give "xayb"; parts x,
		// y with "abc" give "xaybc".
		int len = Math.min(split.length, v1.length());

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < len; i++) {

			buf.append(split[i]);
			buf.append(v1.charAt(i));
		}

		if (v1.length() > split.length)
			buf.append(v1.substring(len));

		return buf.toString();
	}

	public static void applyReplacement(ActivationResult r, String token, String param) {

		// encode returns null for null, and StringBuffer.append(null) writes the text "null", so
		// the substitute goes in first.
		if (param == null)
			param = StringLookup.lookup(2589);

		param = TextUtils2.encode(param);

		r.setText(replaceAll(r.getText(), token, param));

		if (!b_2.e(r.getAltText()))
			r.setAltText(replaceAll(r.getAltText(), token, param));
	}

	public static boolean hasToken(ActivationResult r, String token) {

		return (r.getText().indexOf(token) != -1) || ((!b_2.e(r.getAltText())) && (r.getAltText().indexOf(token) != -1));
	}
}
