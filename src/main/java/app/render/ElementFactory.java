/*
 * Builds ItemGroup cells and ErrorInfo panels. Each cell method takes a body text from a session,
 * an outline block or a passed node, pairs it with a title from StringLookup, and adds label texts
 * with a numeric code. Methods that read sessions fetch the active configuration from
 * EncryptedConfigStore on each call, so nothing is kept between calls. Two of them put the
 * selected operation's name from DeviceContext into the body. The error helpers wrap a message or
 * a WrappedException and set fatal or retryable flags.
 */
package app.render;

import app.document.Footer;
import app.document.Outline;
import app.document.Report;
import app.exception.WrappedException;
import app.layout.Behaviour;
import app.crypto.util.TextUtils2;
import app.main.StringLookup;
import app.server.message.ErrorInfo;
import app.server.message.ItemGroup;
import com.app.lib.core.doc.model.base.ActivationSession;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

public final class ElementFactory {

    /**
     * The body is the node's text under one looked-up key and the title a fixed looked-up string;
     * the node's two labels are then added, rightText with 17 before leftText with 0.
     */
    public static ItemGroup createFromNode(final Behaviour node) {
        final String text = node.getText(StringLookup.lookup(2091)).getValue();
        final String title = StringLookup.lookup(2092);
        final ItemGroup groupedItem = new ItemGroup(title, text);
        final String rightText = node.getLabel(StringLookup.lookup(2093)).getValue();
        groupedItem.addItem(rightText, 17);
        final String leftText = node.getLabel(StringLookup.lookup(2094)).getValue();
        groupedItem.addItem(leftText, 0);
        return groupedItem;
    }

    /**
     * Reads the main session of the primary sessions; replaceAll swaps a looked-up placeholder in
     * the body for the name of the operation currently selected in DeviceContext, so the text
     * follows the current selection.
     */
    public static ItemGroup createSummaryCell() {
        final ActivationSession fragment =
                EncryptedConfigStore.getActiveConfig().getPrimarySessions().getMainSession();
        final String rawBody = fragment.getText(StringLookup.lookup(2105)).getValue();
        final String operationName =
                DeviceContext.getInstance().getSelectedOperation().getName();
        final String text = TextUtils2.replaceAll(rawBody, StringLookup.lookup(2106),
                operationName);
        final String title = StringLookup.lookup(2107);
        final ItemGroup groupedItem = new ItemGroup(title, text);
        final String rightText = fragment.getLabel(StringLookup.lookup(2108)).getValue();
        groupedItem.addItem(rightText, 17);
        final String leftText = fragment.getLabel(StringLookup.lookup(2109)).getValue();
        groupedItem.addItem(leftText, 0);
        return groupedItem;
    }

    /**
     * The block is the outline item at the index given by the outline's level; it must be a
     * Footer, or the cast throws ClassCastException. Unlike the other cells, all three added
     * entries come from getText and carry codes 5, 6 and 7.
     */
    public static ItemGroup createStyledCell() {
        final Outline outlineBlock = EncryptedConfigStore.getActiveConfig()
                .getOutline();
        final Footer block =
                (Footer) outlineBlock.getItems().get(outlineBlock.getLevel());
        final String text = block.getText(StringLookup.lookup(2114)).getValue();
        final String title = StringLookup.lookup(2115);
        final ItemGroup groupedItem = new ItemGroup(title, text);
        final String headerGroupLabel = block.getText(StringLookup.lookup(2116)).getValue();
        groupedItem.addItem(headerGroupLabel, 5);
        final String footerGroupLabel = block.getText(StringLookup.lookup(2117)).getValue();
        groupedItem.addItem(footerGroupLabel, 6);
        final String reportGroupLabel = block.getText(StringLookup.lookup(2118)).getValue();
        groupedItem.addItem(reportGroupLabel, 7);
        return groupedItem;
    }

    /**
     * Same shape as createTitleCell, but reads the footer session of the secondary sessions and
     * its own keys.
     */
    public static ItemGroup createFooterCell() {
        final ActivationSession section =
                EncryptedConfigStore.getActiveConfig().getSecondarySessions().getFooterSession();
        final String text = section.getText(StringLookup.lookup(2119)).getValue();
        final String title = StringLookup.lookup(2120);
        final ItemGroup groupedItem = new ItemGroup(title, text);
        final String rightText = section.getLabel(StringLookup.lookup(2121)).getValue();
        groupedItem.addItem(rightText, 17);
        final String leftText = section.getLabel(StringLookup.lookup(2122)).getValue();
        groupedItem.addItem(leftText, 0);
        return groupedItem;
    }

    /**
     * Reads the main session of the secondary sessions, not the primary one used by
     * createSummaryCell.
     */
    public static ItemGroup createTitleCell() {
        final ActivationSession section =
                EncryptedConfigStore.getActiveConfig().getSecondarySessions().getMainSession();
        final String text = section.getText(StringLookup.lookup(2087)).getValue();
        final String title = StringLookup.lookup(2088);
        final ItemGroup groupedItem = new ItemGroup(title, text);
        final String rightText = section.getLabel(StringLookup.lookup(2089)).getValue();
        groupedItem.addItem(rightText, 17);
        final String leftText = section.getLabel(StringLookup.lookup(2090)).getValue();
        groupedItem.addItem(leftText, 0);
        return groupedItem;
    }

    /**
     * visible picks the visible or the hidden session of the primary sessions; both branches read
     * the same text key, and the two labels also come from the chosen session, so visible changes
     * every value in the cell but the title.
     */
    public static ItemGroup createOverviewCell(final boolean visible) {
        final String textKey = StringLookup.lookup(2110);
        final String caption;
        final ActivationSession fragment;
        if (visible) {
            fragment = EncryptedConfigStore.getActiveConfig().getPrimarySessions()
                    .getVisibleSession();
            caption = fragment.getText(textKey).getValue();
        } else {
            fragment = EncryptedConfigStore.getActiveConfig().getPrimarySessions()
                    .getHiddenSession();
            caption = fragment.getText(textKey).getValue();
        }
        final String title = StringLookup.lookup(2111);
        final ItemGroup groupedItem = new ItemGroup(title, caption);
        final String rightText = fragment.getLabel(StringLookup.lookup(2112)).getValue();
        groupedItem.addItem(rightText, 17);
        final String leftText = fragment.getLabel(StringLookup.lookup(2113)).getValue();
        groupedItem.addItem(leftText, 0);
        return groupedItem;
    }

    /**
     * Like createSummaryCell, but the body and labels come from the passed Report node instead of
     * a session.
     */
    public static ItemGroup createNodeCell(final Report node) {
        final String rawText = node.getText(StringLookup.lookup(2095)).getValue();
        final String operationName =
                DeviceContext.getInstance().getSelectedOperation().getName();
        final String text = TextUtils2.replaceAll(rawText, StringLookup.lookup(2096),
                operationName);
        final String title = StringLookup.lookup(2097);
        final ItemGroup groupedItem = new ItemGroup(title, text);
        final String rightText = node.getLabel(StringLookup.lookup(2098)).getValue();
        groupedItem.addItem(rightText, 17);
        final String leftText = node.getLabel(StringLookup.lookup(2099)).getValue();
        groupedItem.addItem(leftText, 0);
        return groupedItem;
    }

    /**
     * Same choice between visible and hidden session as createOverviewCell, with a different set
     * of looked-up keys.
     */
    public static ItemGroup createDetailCell(final boolean visible) {
        final String textKey = StringLookup.lookup(2100);
        final String caption;
        final ActivationSession fragment;
        if (visible) {
            fragment = EncryptedConfigStore.getActiveConfig().getPrimarySessions()
                    .getVisibleSession();
            caption = fragment.getText(textKey).getValue();
        } else {
            fragment = EncryptedConfigStore.getActiveConfig().getPrimarySessions()
                    .getHiddenSession();
            caption = fragment.getText(textKey).getValue();
        }
        final String title = StringLookup.lookup(2101);
        final ItemGroup groupedItem = new ItemGroup(title, caption);
        final String rightText = fragment.getLabel(StringLookup.lookup(2102)).getValue();
        groupedItem.addItem(rightText, 17);
        final String leftText = fragment.getLabel(StringLookup.lookup(2103)).getValue();
        groupedItem.addItem(leftText, 0);
        return groupedItem;
    }

    /**
     * Panel for a plain message; the title is a fixed looked-up string and neither fatal nor
     * retryable is set here.
     */
    public static ErrorInfo newPanel(final String body) {
        return new ErrorInfo(body, StringLookup.lookup(2104));
    }

    /**
     * Non-fatal by default: delegates with quitApp false.
     */
    public static ErrorInfo newPanelFrom(final WrappedException t) {
        return newPanelFrom(t, false);
    }

    /**
     * quitApp is copied into the fatal flag of an ErrorInfo built from the exception.
     */
    public static ErrorInfo newPanelFrom(final WrappedException t,
                                         final boolean quitApp) {
        final ErrorInfo startError = new ErrorInfo(t);
        startError.setFatal(quitApp);
        return startError;
    }

    /**
     * Unlike newPanel, the caller supplies the title and the panel is marked retryable.
     */
    public static ErrorInfo newPanelWithTitle(final String body,
                                              final String title) {
        final ErrorInfo errorInfo = new ErrorInfo(body, title);
        errorInfo.setRetryable(true);
        return errorInfo;
    }

}
