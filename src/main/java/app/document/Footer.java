package app.document;

import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;

/**
 * Written from its callers: the original is absent. A transaction page of the home page.
 */
public class Footer extends ActivationSession {

    private String text;
    private Header header = new Header();
    private boolean paged;
    private int pageIndex;
    private int totalPages;
    private boolean shown;
    private boolean bold;
    private boolean repeated;
    private boolean statusOnly;
    private boolean multiAccount;
    private boolean retry;
    private ActivationResult frame = new ActivationResult();
    private ActivationResult bounds = new ActivationResult();

    public String getText() {
        return text;
    }

    public Header getHeader() {
        return header;
    }

    public boolean isPaged() {
        return paged;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isRepeated() {
        return repeated;
    }

    public boolean isStatusOnly() {
        return statusOnly;
    }

    public boolean requiresMultiAccount() {
        return multiAccount;
    }

    public boolean supportsRetry() {
        return retry;
    }

    public ActivationResult getFrame() {
        return frame;
    }

    public ActivationResult getBounds() {
        return bounds;
    }
}
