package app.layout;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.document.Header;

/**
 * Written from its callers: the original is absent. The setup page of an activation item.
 */
public class PageSetup extends ActivationSession {

    private int applicationIndex;
    private int copies;
    private int inputMode;
    private boolean duplex;
    private boolean landscape;
    private Header format = new Header();
    private Network margins = new Network();

    public int getApplicationIndex() {
        return applicationIndex;
    }

    public int getIndex() {
        return applicationIndex;
    }

    public int getCopies() {
        return copies;
    }

    public int getInputMode() {
        return inputMode;
    }

    public boolean isDuplex() {
        return duplex;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public Header getFormat() {
        return format;
    }

    public Network getMargins() {
        return margins;
    }

    public int getSlot() {
        return copies;
    }
}
