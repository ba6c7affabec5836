/*
 * Session object that gathers a view's options: nested option objects for zoom, theme, defaults,
 * export, sidebar transforms, toolbar text style and policy, a section list, three strings, many
 * boolean flags and an int level. The constructor sets the defaults, creates each nested object
 * once, and then passes looked-up strings to the inherited registerAttribute, registerPath,
 * registerName and registerAlias methods. Getters return the live nested objects. Many alias
 * getters only forward to another getter, so several method names reach the same instance.
 */
package app.options;

import app.main.StringLookup;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.model.result.ActivationResult;
import c.b.b.a.c.a.style.TextStyle;
import c.b.b.a.c.a.geometry.TransformStack;

import java.util.ArrayList;
import java.util.List;
import app.layout.Display2;

public class ViewOptions extends ActivationSession {
    /**
     * No shown member assigns these eight flags and they have only getters, so they keep the Java
     * default false.
     */
    private boolean remote;
    private boolean secure;
    private boolean tokenStorageEnabled;
    private boolean alignmentEnabled;
    private boolean twoFactorEnabled;
    private boolean autoSelect;
    private boolean lockedDown;
    private boolean passwordSharingEnabled;
    /**
     * Created by the field initialiser before the constructor body runs, and read only through
     * getPolicy.
     */
    private Display2 policy = new Display2();

    /**
     * getSections and getUrlRules both return this same list, so a change made through either one
     * is seen through the other.
     */
    private List<ActivationResult> sections;
    private ZoomOptions zoom;
    private TextStyle toolbar;
    private TransformStack sidebar;
    private SectionOptions defaults;
    private ViewTheme scheme;
    private OptionGroup exportOptions;
    private String name;
    /**
     * The constructor does not set label, so getLabel returns null until setLabel is called; title
     * is set to null explicitly.
     */
    private String label;
    private String title;
    private boolean bordered;
    private boolean compact;
    private boolean pinned;
    /**
     * hidden is the only one of these view flags that the constructor leaves unset, so it starts
     * at the Java default false.
     */
    private boolean hidden;
    private boolean dirty;
    private boolean ready;
    private boolean active;
    private boolean enabled;
    private boolean selected;
    /**
     * Starts at 1; setLevel stores any int, including zero or negative values.
     */
    private int level;

    public ViewOptions() {

        // The default name is stored through setName and read back only through getNameText, as
        // there is no getName.
        this.setName(StringLookup.lookup(6319));
        this.bordered = false;
        this.compact = false;
        // enabled is the only flag here that starts true; every other flag assigned in this block
        // starts false.
        this.enabled = true;
        this.active = false;
        this.ready = false;
        this.selected = false;
        this.pinned = false;
        this.level = 1;

        // Each nested object is created fresh for this instance, and none has a setter, so two
        // ViewOptions objects do not share a zoom, theme, defaults, sidebar, toolbar or export
        // group.
        this.zoom = new ZoomOptions();
        this.title = null;
        this.sections = new ArrayList<ActivationResult>();
        this.scheme = new ViewTheme();
        // Building SectionOptions and OptionGroup runs their own registration calls, so one
        // ViewOptions construction registers entries on three separate session objects.
        this.defaults = new SectionOptions();
        this.sidebar = new TransformStack();
        this.toolbar = new TextStyle();
        this.exportOptions = new OptionGroup();
        this.dirty = false;

        registerAttribute(StringLookup.lookup(6320), StringLookup.lookup(6321));
        // registerPath takes three looked-up strings, unlike the two-argument registration calls
        // around it.
        registerPath(StringLookup.lookup(6322), StringLookup.lookup(6323), StringLookup.lookup(6324));

        // For each of these five names, the looked-up string is kept in a local so the same value
        // is passed as both arguments.
        String segmentField = StringLookup.lookup(6325);
        registerName(segmentField, segmentField);

        String equationField = StringLookup.lookup(6326);
        registerName(equationField, equationField);

        String fillField = StringLookup.lookup(6327);
        registerName(fillField, fillField);

        String strokeField = StringLookup.lookup(6328);
        registerName(strokeField, strokeField);

        String labelField = StringLookup.lookup(6329);
        registerName(labelField, labelField);

        // Twenty-nine alias pairs follow, each using two consecutive lookup keys with the lower
        // key as the first argument.
        registerAlias(StringLookup.lookup(6330), StringLookup.lookup(6331));
        registerAlias(StringLookup.lookup(6332), StringLookup.lookup(6333));
        registerAlias(StringLookup.lookup(6334), StringLookup.lookup(6335));
        registerAlias(StringLookup.lookup(6336), StringLookup.lookup(6337));
        registerAlias(StringLookup.lookup(6338), StringLookup.lookup(6339));
        registerAlias(StringLookup.lookup(6340), StringLookup.lookup(6341));
        registerAlias(StringLookup.lookup(6342), StringLookup.lookup(6343));
        registerAlias(StringLookup.lookup(6344), StringLookup.lookup(6345));
        registerAlias(StringLookup.lookup(6346), StringLookup.lookup(6347));
        registerAlias(StringLookup.lookup(6348), StringLookup.lookup(6349));
        registerAlias(StringLookup.lookup(6350), StringLookup.lookup(6351));
        registerAlias(StringLookup.lookup(6352), StringLookup.lookup(6353));
        registerAlias(StringLookup.lookup(6354), StringLookup.lookup(6355));
        registerAlias(StringLookup.lookup(6356), StringLookup.lookup(6357));
        registerAlias(StringLookup.lookup(6358), StringLookup.lookup(6359));
        registerAlias(StringLookup.lookup(6360), StringLookup.lookup(6361));
        registerAlias(StringLookup.lookup(6362), StringLookup.lookup(6363));
        registerAlias(StringLookup.lookup(6364), StringLookup.lookup(6365));
        registerAlias(StringLookup.lookup(6366), StringLookup.lookup(6367));
        registerAlias(StringLookup.lookup(6368), StringLookup.lookup(6369));
        registerAlias(StringLookup.lookup(6370), StringLookup.lookup(6371));
        registerAlias(StringLookup.lookup(6372), StringLookup.lookup(6373));
        registerAlias(StringLookup.lookup(6374), StringLookup.lookup(6375));
        registerAlias(StringLookup.lookup(6376), StringLookup.lookup(6377));
        registerAlias(StringLookup.lookup(6378), StringLookup.lookup(6379));
        registerAlias(StringLookup.lookup(6380), StringLookup.lookup(6381));
        registerAlias(StringLookup.lookup(6382), StringLookup.lookup(6383));
        registerAlias(StringLookup.lookup(6384), StringLookup.lookup(6385));
        registerAlias(StringLookup.lookup(6386), StringLookup.lookup(6387));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public List<ActivationResult> getSections() {
        return sections;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SectionOptions getDefaults() {
        return defaults;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ZoomOptions getZoom() {
        return zoom;
    }

    public ViewTheme getScheme() {
        return scheme;
    }

    public int getLevel() {
        return level;
    }

    public TextStyle getToolbar() {
        return toolbar;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBordered() {
        return bordered;
    }

    /**
     * No range check is made; the value replaces the default of 1 as given.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public OptionGroup getExportOptions() {
        return exportOptions;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getNameText() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TransformStack getSidebar() {
        return sidebar;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    /**
     * getTimeoutModel and getTimer both forward to getZoom, so all three return the one
     * ZoomOptions built in the constructor.
     */
    public ZoomOptions getTimeoutModel() {
        return getZoom();
    }

    public ZoomOptions getTimer() {
        return getZoom();
    }

    public List<ActivationResult> getUrlRules() {
        return getSections();
    }

    public String getReportTitle() {
        return getTitle();
    }

    public ViewTheme getColorScheme() {
        return getScheme();
    }

    /**
     * getOptions and getFooterSession both return the export OptionGroup created in the
     * constructor.
     */
    public OptionGroup getOptions() {
        return getExportOptions();
    }

    /**
     * getMainSession and getProvisioning both forward to getDefaults, which returns the single
     * SectionOptions built in the constructor.
     */
    public SectionOptions getMainSession() {
        return getDefaults();
    }

    public SectionOptions getProvisioning() {
        return getDefaults();
    }

    public OptionGroup getFooterSession() {
        return getExportOptions();
    }

    /**
     * Reaches through the export group to its secondary result, which is not the one
     * OptionGroup.getResult works from.
     */
    public ActivationResult getRequestTemplate() {
        return getExportOptions().getSecondary();
    }

    public Display2 getPolicy() {
        return policy;
    }

    public boolean isRemote() {
        return remote;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isTokenStorageEnabled() {
        return tokenStorageEnabled;
    }

    public boolean isAlignmentEnabled() {
        return alignmentEnabled;
    }

    /**
     * Reads the twoFactorEnabled field, which keeps its default false because nothing shown
     * assigns it.
     */
    public boolean is2FAEnabled() {
        return twoFactorEnabled;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    public boolean isLockedDown() {
        return lockedDown;
    }

    public boolean isPasswordSharingEnabled() {
        return passwordSharingEnabled;
    }
}
