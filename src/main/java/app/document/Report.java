package app.document;

import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;

/**
 * Written from its callers: the original is absent. A report (channel) page of the home page.
 */
public class Report extends ActivationSession {

    private String title;
    private String date;
    private int layout;
    private boolean locked;
    private boolean ready;
    private boolean selected;
    private boolean visible;
    private String footer;
    private String caption;
    private int height;
    private ActivationResult box = new ActivationResult();
    private ActivationResult inset = new ActivationResult();
    private ActivationResult frame = new ActivationResult();

    public String getDate() {
        return date;
    }

    public int getLayout() {
        return layout;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getFooter() {
        return footer;
    }

    public String getCaption() {
        return caption;
    }

    public int getHeight() {
        return height;
    }

    public ActivationResult getBox() {
        return box;
    }

    public ActivationResult getInset() {
        return inset;
    }

    public ActivationResult getFrame() {
        return frame;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

}
