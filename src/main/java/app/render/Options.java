package app.render;

import app.main.StringLookup;
import app.server.message.FlaggedSlot;
import app.server.message.Payload;
import app.model.style.Color2;
import app.model.style.ColorScheme;
import app.model.style.FontStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Rendering options holder. The glyph and segment lists stay null until the first add, so their
 * getters can return null. Both getters return the live list.
 */
public class Options {

    private int weight;
    private String label;
    private Color2 strokeColor;
    private ColorScheme lineStyle;
    private String caption;
    private Color2 textColor;
    private List<Payload> segments;
    private List<FlaggedSlot> glyphs;
    private boolean visible;
    private boolean enabled;
    private String format;
    private boolean locked;
    private int width;
    private FontStyle header;
    private FontStyle footer;
    private FontStyle border;

    public void addGlyph(final FlaggedSlot groupedItem) {
        if (this.glyphs == null) {
            this.glyphs = new ArrayList<FlaggedSlot>();
        }
        // At most two glyphs are allowed. Adding a third throws IllegalStateException and leaves
        // the list unchanged.
        if (this.glyphs.size() == 2) {
            throw new IllegalStateException(
                    StringLookup.lookup(1968));
        }
        this.glyphs.add(groupedItem);
    }

    public String getCaption() {
        return this.caption;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public FontStyle getBorder() {
        return this.border;
    }

    /**
     * The caption changes only through setCaption.
     */
    public void resetCaption(final String caption) {
        // intentionally does nothing
    }

    /**
     * The border changes only through setBorder.
     */
    public void resetBorder(final FontStyle fontStyle) {
        // intentionally does nothing
    }

    public List<FlaggedSlot> getGlyphs() {
        return this.glyphs;
    }

    public List<Payload> getSegments() {
        return this.segments;
    }

    /**
     * Unlike glyphs, segments have no size limit, and null entries are accepted.
     */
    public void addSegment(final Payload alphaText) {
        if (this.segments == null) {
            this.segments = new ArrayList<Payload>();
        }
        this.segments.add(alphaText);
    }

    public FontStyle getFooter() {
        return this.footer;
    }

    public int getWidth() {
        return this.width;
    }

    public String getLabel() {
        return this.label;
    }

    public ColorScheme getLineStyle() {
        return this.lineStyle;
    }

    public Color2 getStrokeColor() {
        return this.strokeColor;
    }

    public FontStyle getHeader() {
        return this.header;
    }

    public int getWeight() {
        return this.weight;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setWeight(final int weight) {
        this.weight = weight;
    }

    public Color2 getTextColor() {
        return this.textColor;
    }

    public String getFormat() {
        return this.format;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public void setHeader(final FontStyle statusGroup) {
        this.header = statusGroup;
    }

    public void setStrokeColor(final Color2 strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    public void setFooter(final FontStyle statusGroupReverse) {
        this.footer = statusGroupReverse;
    }

    public void setCaption(final String caption) {
        this.caption = caption;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setLineStyle(final ColorScheme lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setBackgroundColor(final Color2 textColor) {
        this.textColor = textColor;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public void setBorder(final FontStyle border) {
        this.border = border;
    }

    /*
     * The names the screen builders use (ScreenFactory): the type is the weight, the title the
     * label, a FlaggedSlot a glyph and any other item a segment, a centred page the camera-scan
     * page (enabled) whose code type is the width, a secure page the one that listens to shakes
     * (visible).
     */
    public void setType(final int type) {
        setWeight(type);
    }

    public void setTitle(final String title) {
        setLabel(title);
    }

    public void addItem(final FlaggedSlot slot) {
        addGlyph(slot);
    }

    public void addItem(final Payload item) {
        addSegment(item);
    }

    /**
     * Adds the rows (Payload) of a page's list; its child pages, the list's other entries, become rows
     * through the screen builders. A list without rows adds nothing, so the segments stay null.
     */
    public void addItems(final List<?> items) {
        for (final Object item : items) {
            if (item instanceof Payload) {
                addSegment((Payload) item);
            }
        }
    }

    public void setCentered(final boolean centered) {
        setEnabled(centered);
    }

    public void setResourceId(final int resourceId) {
        setWidth(resourceId);
    }

    public void setSecure(final boolean secure) {
        setVisible(secure);
    }

    public void setAddEnabled(final boolean addEnabled) {
        setLocked(addEnabled);
    }

    public void setTitleColor(final Color2 color) {
        setStrokeColor(color);
    }

    public void setTitleBackgroundColor(final Color2 color) {
        setLineStyle(new ColorScheme(color.getRed(), color.getGreen(), color.getBlue()));
    }

    /**
     * A highlighted page draws its header bar in the highlight colour.
     */
    public void setHighlightColor(final ColorScheme color) {
        setLineStyle(color);
    }

    /**
     * The page draws no colour of its own for text, selection, border and buttons: each label,
     * table and button carries its own style.
     */
    public void setTextColor(final Color2 color) {
        // intentionally does nothing
    }

    public void setSelectionColor(final ColorScheme color) {
        // intentionally does nothing
    }

    public void setBorderColor(final Color2 color) {
        // intentionally does nothing
    }

    public void setButtonColor(final Color2 color) {
        // intentionally does nothing
    }

    public void setButtonTextColor(final Color2 color) {
        // intentionally does nothing
    }
}
