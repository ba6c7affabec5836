/*
 * Session built with the superclass's two-argument constructor and both arguments null. It then
 * passes one attribute pair and two name pairs of looked-up strings to the inherited registration
 * methods.
 */
package app.options;

import app.main.StringLookup;
import com.app.lib.core.doc.model.base.ActivationSession;

public class SectionOptions extends ActivationSession {

    public SectionOptions() {

        super(null, null);

        registerAttribute(StringLookup.lookup(6225), StringLookup.lookup(6226));
        registerName(StringLookup.lookup(6227), StringLookup.lookup(6228));
        registerName(StringLookup.lookup(6229), StringLookup.lookup(6230));
    }
}
