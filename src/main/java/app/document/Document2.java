package app.document;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.mobile.client.core.ui.config.application.InputEntry;

/**
 * Written from its callers: the original is absent. A document (application) page of the home page.
 */
public class Document2 extends ActivationSession {

    private int state;
    private int applicationIndex;
    private InputEntry[] inputs = new InputEntry[0];
    private boolean prefilled;
    private int pageCount;
    private Slot[] slots = newSlots();
    private boolean readOnly;
    private boolean dirty;
    private boolean printed;
    private String title;
    private int scale;
    private int resultLayout;
    private Header header = new Header();

    public int getState() {
        return state;
    }

    public int getApplicationIndex() {
        return applicationIndex;
    }

    public InputEntry[] getInputs() {
        return inputs;
    }

    public boolean isPrefilled() {
        return prefilled;
    }

    public int getPageCount() {
        return pageCount;
    }

    public Slot[] getSlots() {
        return slots;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isPrinted() {
        return printed;
    }

    public int getScale() {
        return scale;
    }

    public int getResultLayout() {
        return resultLayout;
    }

    public Header getHeader() {
        return header;
    }

    @Override
    public String getTitle() {
        return title;
    }

    private static Slot[] newSlots() {
        Slot[] slots = new Slot[8];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Slot();
        }
        return slots;
    }

}
