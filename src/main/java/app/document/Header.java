package app.document;

import app.model.result.ActivationResult;

/**
 * Written from its callers: the original is absent. The display and request settings of a document page (patterns, grouping, timeout, request templates).
 */
public class Header {

    private boolean secure;
    private boolean responseGrouped;
    private String responsePattern;
    private boolean detailsGrouped;
    private String detailsPattern;
    private boolean userShown;
    private int timeout;
    private boolean fillButton;
    private boolean last;
    private boolean persistent;
    private boolean async;
    private boolean review;
    private boolean centered;
    private boolean underlined;
    private ActivationResult margin = new ActivationResult();
    private ActivationResult builder = new ActivationResult();
    private String title;
    private String message;

    public boolean isSecure() {
        return secure;
    }

    public boolean isResponseGrouped() {
        return responseGrouped;
    }

    public String getResponsePattern() {
        return responsePattern;
    }

    public boolean isDetailsGrouped() {
        return detailsGrouped;
    }

    public String getDetailsPattern() {
        return detailsPattern;
    }

    public boolean isUserShown() {
        return userShown;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean hasFillButton() {
        return fillButton;
    }

    public boolean isFinal() {
        return last;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean requiresReview() {
        return review;
    }

    public boolean isCentered() {
        return centered;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public ActivationResult getMargin() {
        return margin;
    }

    public ActivationResult getBuilder() {
        return builder;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSerialGrouped() {
        return responseGrouped;
    }

    public String getSerialPattern() {
        return responsePattern;
    }

    public boolean isCardGrouped() {
        return detailsGrouped;
    }

    public String getCardPattern() {
        return detailsPattern;
    }
}
