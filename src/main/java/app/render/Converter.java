/*
 * Turns a DataElement into an Identifier carrying a FontStyle. convert takes the element's source
 * text, reversed when the element is locked, then builds the style from the configuration's flags,
 * the element's suffix and prefix characters and its required and hidden flags.
 */
package app.render;

import app.model.style.Color2;
import app.data.Configuration2;
import app.model.style.FontStyle;
import app.data.Identifier;
import app.token.model.DataElement;

public class Converter {

    /**
     * Suffix C, L or D calls setStyleFlags with 1, 4 or 8 after convert has already passed the
     * configuration's flags; any other suffix leaves the configuration's value in place.
     */
    private static void applyLineStyle(final FontStyle fontStyle,
                                    final DataElement profileAttribute) {
        switch (profileAttribute.getSuffix()) {
            case 'C':
                fontStyle.setStyleFlags(1);
                break;
            case 'L':
                fontStyle.setStyleFlags(4);
                break;
            case 'D':
                fontStyle.setStyleFlags(8);
                break;
        }
    }

    private static void applyColor(final FontStyle fontStyle,
                             final DataElement profileAttribute) {
        switch (profileAttribute.getPrefix()) {
            case 'G':
                final Color2 green = new Color2(0, 255, 0);
                fontStyle.setColor(green);
                break;
            case 'R':
                final Color2 red = new Color2(255, 0, 0);
                fontStyle.setColor(red);
                break;
            case 'B':
                final Color2 blue = new Color2(0, 0, 255);
                fontStyle.setColor(blue);
                break;
            case 'K':
                final Color2 black = new Color2(0, 0, 0);
                fontStyle.setColor(black);
                break;
        }
    }

    public static Identifier convert(
            final DataElement profileAttribute, final Configuration2 configuration) {
        String text = null;
        // A locked element's source is reversed character by character, so "abc" becomes "cba"; a
        // null source throws NullPointerException here, while an unlocked one passes null on to
        // the Identifier.
        if (profileAttribute.isLocked()) {
            // reverse the text
            final StringBuffer sb = new StringBuffer();
            final String tmp = profileAttribute.getSource();
            for (int i = 0; i < tmp.length(); i++) {
                sb.append(tmp.charAt(tmp.length() - 1 - i));
            }
            text = sb.toString();
        } else {
            text = profileAttribute.getSource();
        }
        final Identifier attribute = new Identifier(text);
        final FontStyle fontStyle = new FontStyle();
        fontStyle.setStyleFlags(configuration.getStyleFlags());
        applyLineStyle(fontStyle, profileAttribute);
        // setRequired and setHidden are called only when the flag is true, so a false flag leaves
        // whatever FontStyle holds by default.
        if (profileAttribute.isRequired()) {
            fontStyle.setRequired(profileAttribute.isRequired());
        }
        applyColor(fontStyle, profileAttribute);
        if (profileAttribute.isHidden()) {
            fontStyle.setHidden(profileAttribute.isHidden());
        }
        attribute.setStyle(fontStyle);
        return attribute;
    }

}
