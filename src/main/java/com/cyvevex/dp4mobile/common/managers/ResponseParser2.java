/*
 * Turns server responses held in strings into hashtables of named values by reading them with an
 * Android XmlPullParser. parseResponse reads the root element and hands the parser, still on that
 * root start tag, to parseEnvelope or parseSimpleFields according to the root's name; each helper
 * walks forward from there and fills a fresh table. parseFields is a separate entry point: it
 * passes the input through b_2.a when asked to, then either collects child element texts under one
 * expected root or, when the text lacks envelopePrefix, stores the whole text under one key.
 * Errors surface as WrappedException carrying a message key and the text looked up for it.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import app.exception.WrappedException;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.model2.Glyph;
import app.model2.Section;
import app.crypto.util.TextUtils2;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import app.main.___11;

/**
 * Holds only static members and no mutable state, so each call builds its own parser, stream and
 * result table.
 */
public class ResponseParser2 {

	/* --------------------------------------------------------------------------------------------------------- */
	/* FIELDS */
	/* --------------------------------------------------------------------------------------------------------- */
	// The values are assigned when the class is loaded, in declaration order
	public static final String envelopePrefix = null;
	/**
	 * Each tag field below is both compared with an element name in parseFields and used as the
	 * key for that element's text, so a field's tag and its key are the same string.
	 */
	public static final String fieldTag1 = null;
	/**
	 * Used as the message key in every WrappedException that parseFields throws, and to look up
	 * that message's text in the caller's session.
	 */
	public static final String errorKey = null;
	/**
	 * parseFields uses this twice: the root element must have this name, and the field loop stops
	 * at the next tag, start or end, with this name.
	 */
	public static final String endTag = null;
	public static final String fieldTag2 = null;
	public static final String fieldTag3 = null;
	/**
	 * Passed to setInput as the character encoding for the envelope parser in parseFields.
	 */
	public static final String encodingName = null;
	public static final String fieldTag4 = null;
	public static final String fieldTag5 = null;
	public static final String fieldTag6 = null;
	public static final String fieldTag7 = null;
	public static final String fieldTag8 = null;
	public static final String fieldTag9 = null;
	public static final String fieldTag10 = null;
	public static final String fieldTag11 = null;
	/**
	 * parseFields stores a whole flat response under this key; an envelope child with this tag
	 * name is stored under it too, so both cases share one key.
	 */
	public static final String flatResponseKey = null;
	public static final String fieldTag12 = null;
	/**
	 * Only seeds the loop variable in parseFields before the first nextTag call.
	 */
	public static final String startTag = null;

	static {
		___11.___33(ResponseParser2.class, 9);
	}

	/* --------------------------------------------------------------------------------------------------------- */
	/* METHODS */
	/* --------------------------------------------------------------------------------------------------------- */
	public static Hashtable<String, Object> parseResponse(String responseData) throws WrappedException {
		// Objects
		ByteArrayInputStream bais = null;
		// One message key serves both the unknown-root error and every other failure in this
		// method.
		String localKey = ___11.___28(3889);

		// Initialization
		Hashtable<String, Object> returnTable = new Hashtable<String, Object>();

		// Parse the response
		try {
			// Init the parser
			XmlPullParser xpp = Xml.newPullParser();
			// getBytes encodes with the platform default charset, while setInput on the next line
			// decodes the bytes with its own given encoding.
			bais = new ByteArrayInputStream(responseData.getBytes());
			xpp.setInput(bais, ___11.___28(3890));
			// next moves from START_DOCUMENT to the first event; if that event has no name,
			// getName returns null and the equals call below throws, which the generic catch turns
			// into a WrappedException.
			xpp.next();

			// Get the data
			String localTag = xpp.getName();
			if (localTag.equals(___11.___28(3891))) {
				// The parser is still on the root start tag, so parseEnvelope can read the root's
				// attributes directly.
				returnTable = parseEnvelope(xpp);

			} else if (localTag.equals(___11.___28(3892)) || localTag.equals(___11.___28(3893))) {
				// Two different root names share the simple element walker.
				returnTable = parseSimpleFields(xpp);
			} else {
				// * * * * * * * * * * * * * * * *
				// * * * ERROR OCCURED * * *
				// * * * * * * * * * * * * * * * *
				throw new WrappedException(localKey, EncryptedConfigStore.getActiveConfig().getSession().getMessage(localKey).getText());
			}
		} catch (WrappedException e) {
			// Rethrown unchanged so the generic catch below does not wrap it a second time.
			throw e;
		} catch (Exception e) {
			// Any other failure, including a null responseData or a parser error, becomes a
			// WrappedException that keeps the cause.
			throw new WrappedException(localKey, EncryptedConfigStore.getActiveConfig().getSession().getMessage(localKey).getText(), e);
		} finally {
			// Closing runs even when parsing throws; a close failure is ignored so it cannot
			// replace the exception already in flight.
			if (bais != null)
				try {
					bais.close();
				} catch (IOException e) {
				}
		}
		return returnTable;
	}

	/**
	 * Expects the parser on the root start tag. It copies known root attributes under mapped keys,
	 * then looks only at the first event after any whitespace; that child's tag chooses which
	 * attribute set is copied, or whether a nested list of sections is built.
	 */
	private static Hashtable<String, Object> parseEnvelope(XmlPullParser xpp) throws Exception {
		// Initialization
		Hashtable<String, Object> returnTable = new Hashtable<String, Object>();

		// Process attributes
		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			String attributeName = xpp.getAttributeName(i);
			String attributeValue = xpp.getAttributeValue(i);
			// Attribute names that match no branch are dropped without error.
			if (___11.___28(3894).equals(attributeName))
				returnTable.put(___11.___28(3895), attributeValue);
			else if (___11.___28(3896).equals(attributeName))
				returnTable.put(___11.___28(3897), attributeValue);
			else if (___11.___28(3898).equals(attributeName))
				returnTable.put(___11.___28(3899), attributeValue);
			else if (___11.___28(3900).equals(attributeName))
				returnTable.put(___11.___28(3901), attributeValue);
			else if (___11.___28(3902).equals(attributeName))
				returnTable.put(___11.___28(3903), attributeValue);
		}

		// Process the child element
		xpp.next();
		if (xpp.getEventType() == XmlPullParser.TEXT && xpp.isWhitespace())
			xpp.next();
		// Only one child element is examined; if it is not a start tag, the result holds just the root
		// attributes.
		if (xpp.getEventType() == XmlPullParser.START_TAG) {

			// Initialization
			String localTag = xpp.getName();

			// Some attribute-to-key mappings recur across branches, so those keys are filled the
			// same way whichever child appears.
			if (localTag.equals(___11.___28(3904))) {
				// Process attributes
				for (int i = 0; i < xpp.getAttributeCount(); i++) {
					String attributeName = xpp.getAttributeName(i);
					String attributeValue = xpp.getAttributeValue(i);
					if (___11.___28(3907).equals(attributeName))
						returnTable.put(___11.___28(3908), attributeValue);
					else if (___11.___28(3909).equals(attributeName))
						returnTable.put(___11.___28(3910), attributeValue);
					else if (___11.___28(3911).equals(attributeName))
						returnTable.put(___11.___28(3912), attributeValue);
					else if (___11.___28(3913).equals(attributeName))
						returnTable.put(___11.___28(3914), attributeValue);
					else if (___11.___28(3915).equals(attributeName))
						returnTable.put(___11.___28(3916), attributeValue);
					else if (___11.___28(3906).equals(attributeName))
						returnTable.put(___11.___28(3905), attributeValue);
					else if (___11.___28(3917).equals(attributeName))
						returnTable.put(___11.___28(3918), attributeValue);
				}

			} else if (localTag.equals(___11.___28(3919))) {
				// Process attributes
				for (int i = 0; i < xpp.getAttributeCount(); i++) {
					String attributeName = xpp.getAttributeName(i);
					String attributeValue = xpp.getAttributeValue(i);
					if (___11.___28(3922).equals(attributeName))
						returnTable.put(___11.___28(3923), attributeValue);
					else if (___11.___28(3921).equals(attributeName))
						returnTable.put(___11.___28(3920), attributeValue);
					else if (___11.___28(3906).equals(attributeName))
						returnTable.put(___11.___28(3905), attributeValue);
				}

			} else if (localTag.equals(___11.___28(3924))) {
				// Process attributes
				for (int i = 0; i < xpp.getAttributeCount(); i++) {
					String attributeName = xpp.getAttributeName(i);
					String attributeValue = xpp.getAttributeValue(i);
					if (___11.___28(3925).equals(attributeName))
						returnTable.put(___11.___28(3926), attributeValue);
					else if (___11.___28(3927).equals(attributeName))
						returnTable.put(___11.___28(3928), attributeValue);
					else if (___11.___28(3921).equals(attributeName))
						returnTable.put(___11.___28(3920), attributeValue);
					else if (___11.___28(3906).equals(attributeName))
						returnTable.put(___11.___28(3905), attributeValue);
					else if (___11.___28(3929).equals(attributeName))
						returnTable.put(___11.___28(3930), attributeValue);
					else if (___11.___28(3931).equals(attributeName))
						returnTable.put(___11.___28(3932), attributeValue);
					else if (___11.___28(3933).equals(attributeName))
						returnTable.put(___11.___28(3934), attributeValue);
				}

			} else if (localTag.equals(___11.___28(3935))) {
				// Process attributes
				for (int i = 0; i < xpp.getAttributeCount(); i++) {
					String attributeName = xpp.getAttributeName(i);
					String attributeValue = xpp.getAttributeValue(i);
					if (___11.___28(3936).equals(attributeName))
						returnTable.put(___11.___28(3937), attributeValue);
					else if (___11.___28(3938).equals(attributeName))
						returnTable.put(___11.___28(3939), attributeValue);
					else if (___11.___28(3940).equals(attributeName))
						returnTable.put(___11.___28(3941), attributeValue);
				}

			} else if (localTag.equals(___11.___28(3942))) {
				// Walks two levels of nesting: each start tag inside this element begins a
				// Section, and each start tag inside a section begins a Glyph.
				List<Section> sectionList = new ArrayList<Section>();
				// Seeds the loop variable before the first nextTag; the loop ends only once a tag,
				// start or end, with this element's own name is reached.
				localTag = ___11.___28(3943);
				while (!localTag.equals(___11.___28(3942))) {
					// nextTag skips whitespace text but throws on any other text, so mixed content
					// aborts the parse with an exception that parseResponse wraps.
					xpp.nextTag();
					localTag = xpp.getName();
					// End tags only update localTag; only start tags create a Section.
					if (xpp.getEventType() == XmlPullParser.START_TAG) {
						//Process attributes for each section
						Section section = new Section();
						for (int i = 0; i < xpp.getAttributeCount(); i++) {
							String attributeName = xpp.getAttributeName(i);
							String attributeValue = xpp.getAttributeValue(i);

							// The title is stored as given, while subtitle and summary go through
							// TextUtils2.decode first.
							if (___11.___28(3944).equals(attributeName)) {
								section.setTitle(attributeValue);
							} else if (___11.___28(3945).equals(attributeName)) {
								section.setSubtitle(TextUtils2.decode(attributeValue));
							} else if (___11.___28(3946).equals(attributeName)) {
								section.setSummary(TextUtils2.decode(attributeValue));
							}
						}

						//Process pages for each section
						List<Glyph> pages = new ArrayList<Glyph>();
						// Reuses the same seed; this inner loop ends at the first tag whose name
						// equals the page-closing string, which finishes the current section.
						String page = ___11.___28(3943);
						while (!page.equals(___11.___28(3947))) {
							xpp.nextTag();
							page = xpp.getName();
							if (xpp.getEventType() == XmlPullParser.START_TAG) {
								Glyph glyph = new Glyph();
								//Process attributes for each page
								for (int j = 0; j < xpp.getAttributeCount(); j++) {
									String attributeName = xpp.getAttributeName(j);
									String attributeValue = xpp.getAttributeValue(j);
									// isTrue compares the value with one fixed string, so any
									// other spelling reads as false for underline, bold and
									// italic.
									boolean isTrue = ___11.___28(3948).equals(attributeValue);
									if (___11.___28(3949).equals(attributeName)) {
										glyph.setText(TextUtils2.decode(attributeValue));
									} else if (___11.___28(3950).equals(attributeName)) {
										// A non-numeric index makes parseInt throw
										// NumberFormatException, which parseResponse wraps.
										glyph.setIndex(Integer.parseInt(attributeValue));
									} else if (___11.___28(3951).equals(attributeName)) {
										glyph.setUnderline(isTrue);
									} else if (___11.___28(3952).equals(attributeName)) {
										// Three size words map to 4, 8 and 1; any other value
										// leaves setSize uncalled.
										if (___11.___28(3953).equals(attributeValue)) {
											glyph.setSize(4);
										} else if (___11.___28(3954).equals(attributeValue)) {
											glyph.setSize(8);
										} else if (___11.___28(3955).equals(attributeValue)) {
											glyph.setSize(1);
										}
									} else if (___11.___28(3956).equals(attributeName)) {
										glyph.setBold(isTrue);
									} else if (___11.___28(3957).equals(attributeName)) {
										glyph.setItalic(isTrue);
									}
								}
								// Glyphs are appended in document order, so list position follows
								// the XML rather than the index attribute.
								pages.add(glyph);
							}
						}
						section.setPages(pages);
						sectionList.add(section);
					}
				}
				// The list is stored even when empty; for example, an element written as a
				// self-closing tag yields a list of size 0.
				returnTable.put(___11.___28(3958), sectionList);
			} else {
				// An unknown child tag is an error here, unlike unknown attributes, which are
				// skipped.
				String localKey = ___11.___28(3959);
				throw new WrappedException(localKey, EncryptedConfigStore.getActiveConfig().getSession().getMessage(localKey).getText());
			}
		}
		return returnTable;
	}

	/**
	 * Unlike parseResponse, this method takes its session from the caller for message lookups and
	 * returns string values only. Only a headerSize of exactly 1 sends the input through b_2.a;
	 * any other value uses the text unchanged.
	 */
	public static Hashtable<String, String> parseFields(String capiResponse, int headerSize, ActivationSession localSession, boolean flatFormat) throws WrappedException {
		// Initialization
		Hashtable<String, String> returnTable = new Hashtable<String, String>();

		// Parse the response
		try {
			// Check the response
			if (capiResponse == null) {
				// * * * * * * * * * * * *
				// * * * NO DATA * * *
				// * * * * * * * * * * * *
				throw new WrappedException(errorKey, localSession.getMessage(errorKey).getText());

			} else {
				String xmlResponse = "";

				// Decode the response if requested
				if (headerSize == 1) {
					xmlResponse = new String(b_2.a(capiResponse));
				} else {
					xmlResponse = capiResponse;
				}

				// Flat response or envelope ?
				if (xmlResponse.startsWith(envelopePrefix)) {
					// * * * * * * * * * * * * * * * * * * * *
					// * * * ENCAPSULATED RESPONSE * * *
					// * * * * * * * * * * * * * * * * * * * *
					// Initialization
					InputStream is = null;

					// The inner try closes its own stream; its catches already produce
					// WrappedException, which the outer catch then rethrows unchanged.
					try {
						// Init the parser
						is = new ByteArrayInputStream(xmlResponse.getBytes());
						XmlPullParser xpp = Xml.newPullParser();
						xpp.setInput(is, encodingName);
						xpp.next();
						// The root element must carry the endTag name, otherwise the response is
						// refused.
						if (xpp.getName().equals(endTag)) {
							String localTag = startTag;
							while (!localTag.equals(endTag)) {
								xpp.nextTag();
								localTag = xpp.getName();
								if (xpp.getEventType() == XmlPullParser.START_TAG) {
									// nextText reads the element's text and leaves the parser on
									// its end tag, so a field that contains child elements makes
									// it throw; trim drops surrounding whitespace.
									String textValue = xpp.nextText().trim();

									// Tags not among the listed fields are read but dropped; a
									// field that appears twice keeps its last value.
									if (fieldTag12.equals(localTag)) {
										returnTable.put(fieldTag12, textValue);
									} else if (fieldTag9.equals(localTag)) {
										returnTable.put(fieldTag9, textValue);
									} else if (fieldTag3.equals(localTag)) {
										returnTable.put(fieldTag3, textValue);
									} else if (fieldTag1.equals(localTag)) {
										returnTable.put(fieldTag1, textValue);
									} else if (fieldTag11.equals(localTag)) {
										returnTable.put(fieldTag11, textValue);
									} else if (flatResponseKey.equals(localTag)) {
										returnTable.put(flatResponseKey, textValue);
									} else if (fieldTag10.equals(localTag)) {
										returnTable.put(fieldTag10, textValue);
									} else if (fieldTag4.equals(localTag)) {
										returnTable.put(fieldTag4, textValue);
									} else if (fieldTag7.equals(localTag)) {
										returnTable.put(fieldTag7, textValue);
									} else if (fieldTag8.equals(localTag)) {
										returnTable.put(fieldTag8, textValue);
									} else if (fieldTag6.equals(localTag)) {
										returnTable.put(fieldTag6, textValue);
									} else if (fieldTag2.equals(localTag)) {
										returnTable.put(fieldTag2, textValue);
									} else if (fieldTag5.equals(localTag)) {
										returnTable.put(fieldTag5, textValue);
									}
								}
							}
						} else {
							// * * * * * * * * * * * *
							// * * * INVALID XML * * *
							// * * * * * * * * * * * *
							throw new WrappedException(errorKey, localSession.getMessage(errorKey).getText());
						}
					} catch (WrappedException e) {
						throw e;
					} catch (Exception e) {
						throw new WrappedException(errorKey, localSession.getMessage(errorKey).getText(), e);
					} finally {
						if (is != null)
							try {
								is.close();
							} catch (IOException e) {
							}
					}
				} else {
					// * * * * * * * * * * * * * * * * * * * *
					// * * FLAT RESPONSE * * *
					// * * * * * * * * * * * * * * * * * * * *
					// A flat response is refused when the flag is set
					if (flatFormat) {
						throw new WrappedException(errorKey, localSession.getMessage(errorKey).getText());
					}
					// The stored text is the one after the optional b_2.a step, not necessarily
					// the raw input.
					returnTable.put(flatResponseKey, xmlResponse);
				}
			}
		} catch (WrappedException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure on this path, such as one from the b_2.a step, is wrapped with the
			// same key and keeps the cause.
			throw new WrappedException(errorKey, localSession.getMessage(errorKey).getText(), e);
		}
		return returnTable;
	}

	/**
	 * Called with the parser on the root start tag; reads each following child's text until a tag
	 * with either closing name appears, and stores known elements under mapped keys. Text is kept
	 * untrimmed, unlike in parseFields.
	 */
	private static Hashtable<String, Object> parseSimpleFields(XmlPullParser xpp) throws Exception {
		// Initialization
		Hashtable<String, Object> returnTable = new Hashtable<String, Object>();
		String tagValue = ___11.___28(3868);

		// Read elements until one of the closing tags
		while (!tagValue.equals(___11.___28(3869)) && !tagValue.equals(___11.___28(3870))) {
			// As in the section walk, nextTag rejects non-whitespace text between elements.
			xpp.nextTag();
			tagValue = xpp.getName();

			if (xpp.getEventType() == XmlPullParser.START_TAG) {

				// nextText leaves the parser on the child's end tag, so the next nextTag moves to
				// the following sibling or to a closing tag.
				String textValue = xpp.nextText();

				// An unmatched child tag is skipped after its text has already been consumed.
				if (___11.___28(3871).equals(tagValue)) {
					returnTable.put(___11.___28(3872), textValue);

				} else if (___11.___28(3873).equals(tagValue)) {
					returnTable.put(___11.___28(3874), textValue);

				} else if (___11.___28(3875).equals(tagValue)) {
					returnTable.put(___11.___28(3876), textValue);

				} else if (___11.___28(3877).equals(tagValue)) {
					returnTable.put(___11.___28(3878), textValue);

				} else if (___11.___28(3879).equals(tagValue)) {
					returnTable.put(___11.___28(3880), textValue);

				} else if (___11.___28(3881).equals(tagValue)) {
					returnTable.put(___11.___28(3882), textValue);

				} else if (___11.___28(3883).equals(tagValue)) {
					returnTable.put(___11.___28(3884), textValue);

				} else if (___11.___28(3885).equals(tagValue)) {
					returnTable.put(___11.___28(3886), textValue);

				} else if (___11.___28(3887).equals(tagValue)) {
					returnTable.put(___11.___28(3888), textValue);
				}
			}
		}
		// A root with no recognised children gives an empty table rather than an error.
		return returnTable;
	}
}
