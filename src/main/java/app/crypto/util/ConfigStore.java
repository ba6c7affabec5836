/*
 * Parses key=value text from a byte stream into this Hashtable, with one static instance serving
 * as the global store. loadFromSource gets a stream from the subclass through openStream and feeds
 * it to load. load cuts the bytes into lines of at most 640 bytes, strips comments and resolves
 * backslash escapes, then hands each line to parseLine. parseLine decodes the bytes, splits on the
 * first '=' and stores the trimmed pair, so a later duplicate key replaces an earlier one.
 */
package app.crypto.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import app.exception.WrappedException;
import app.main.StringLookup;

/**
 * Abstract object over implementation of a properties file.
 */
public abstract class ConfigStore extends Hashtable<String, String> {

    /**
     * Shared store read by getInstance and lookup and filled by loadFromSource; it must be
     * assigned before any of them runs.
     */
    public static ConfigStore instance;

    public static ConfigStore getInstance() {
        ConfigStore store = instance;
        if (store == null) {
            throw new IllegalStateException(StringLookup.get(4402));
        }
        return store;
    }

    public void load(InputStream input) throws IOException {
        byte[] line = new byte[640];
        int pos = 0;
        int code;
        do {
            code = input.read();

            // At end of stream the pending bytes are flushed as a last line, and then the loop
            // condition stops the loop.
            if (code == -1) {
                parseLine(line, pos);
            } else if (code == 10 || code == 13 || pos >= 640) {
                // end of line or full buffer: the current character is dropped
                parseLine(line, pos);
                pos = 0;
            } else if (code == 35) {
                // '#' starts a comment that runs to the end of the line
                do {
                    code = input.read();
                } while (code != -1 && code != 13 && code != 10);
                // Text collected before the '#' on the same line is still parsed as a line.
                parseLine(line, pos);
                pos = 0;
            } else if (code == 92 && pos < 638) {
                // backslash escape; unknown escapes are dropped together with the backslash
                code = input.read();
                // Records whether the switch wrote a byte at pos, which the increment below then
                // keeps.
                boolean escaped = true;
                switch (code) {
                    case 35:
                        line[pos] = (byte) 35;
                        break;

                    case 92:
                        line[pos] = (byte) 92;
                        break;

                    case 110:
                        line[pos] = (byte) 10;
                        break;

                    case 114:
                        line[pos] = (byte) 13;
                        break;

                    case 116:
                        line[pos] = (byte) 9;
                        break;

                    case 117:
                        // unicode escapes are kept as text and decoded in parseLine
                        if (pos < 634) {
                            line[pos] = (byte) 92;
                            line[pos + 1] = (byte) 117;
                            input.read(line, pos + 2, 4);
                            // pos moves by five here and by one more below, which covers the
                            // backslash, the 'u' and the four characters read.
                            pos += 5;
                        }
                        break;

                    default:
                        escaped = false;
                        if (code == -1) {
                            // end of stream right after a backslash still flushes the last line
                            parseLine(line, pos);
                        }
                }

                if (escaped) {
                    pos++;
                }
            } else {
                line[pos++] = (byte) code;
            }
        } while (code != -1);
    }

    /**
     * Failures from openStream, load or parseLine, including the IllegalArgumentException for a
     * line without '=', are wrapped with message 4403; an error while closing the stream is
     * ignored.
     */
    public void loadFromSource() throws WrappedException {
        InputStream input = null;
        try {
            input = instance.openStream();
            instance.load(input);
        } catch (Exception ex) {
            throw new WrappedException(StringLookup.get(4403), ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {

                }
            }
        }
    }

    public abstract InputStream openStream() throws WrappedException;

    private void parseLine(byte[] buffer, int len) {
        if (len > 640) {
            len = 640;
        }
        String text;
        try {
            // The charset name comes from StringLookup entry 4400; if decoding with it throws, the
            // platform default charset is used instead.
            text = new String(buffer, 0, len, StringLookup.get(4400));
        } catch (Exception e) {
            text = new String(buffer, 0, len);
        }

        text = text.trim();
        // Blank lines are skipped, and so are lines whose first non-blank character is '#',
        // including a '#' produced by an escape.
        if (text.length() == 0 || text.charAt(0) == '#') {
            return;
        }

        int pos = text.indexOf('=');
        if (pos == -1) {
            throw new IllegalArgumentException();
        }
        String key = text.substring(0, pos).trim();
        String value = text.substring(pos + 1).trim();

        StringBuffer out = new StringBuffer();
        do {
            // Each marker from StringLookup entry 4401 is replaced by the char whose base-16 value
            // is given by the four characters starting two past the marker. With the marker at
            // index 2, indexes 4 to 7 are parsed and scanning resumes at index 8. If those
            // characters are missing or are not hex, the loop stops, and only the text before that
            // marker is kept.
            pos = value.indexOf(StringLookup.get(4401));
            if (pos != -1) {
                out.append(value.substring(0, pos));
                try {
                    out.append((char) Integer.parseInt(
                            value.substring(pos + 2, pos + 6), 16));
                    value = value.substring(pos + 6);
                } catch (StringIndexOutOfBoundsException e) {
                    break;
                } catch (NumberFormatException e) {
                    break;
                }
            } else {
                out.append(value);
            }
        } while (pos != -1);
        put(key, out.toString());
    }

    public static String lookup(String key) {
        // A key that was never loaded gives null.
        return getInstance().get(key);
    }
}
