/*
 * Session subclass that also implements Palette; it passes one looked-up string to the superclass
 * constructor and keeps a single ActivationResult created by the field initialiser.
 */
package app.config2;

import app.main.StringLookup;
import app.model.Palette;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.model.result.ActivationResult;

public class SectionHolder extends ActivationSession implements Palette {

    /**
     * The initialiser runs after the super constructor call returns, so this field is still null
     * while the superclass constructor runs.
     */
    private ActivationResult section = new ActivationResult();

    public SectionHolder() {
        super(StringLookup.lookup(5640));
    }

    public ActivationResult getSection() { return this.section; }

}
