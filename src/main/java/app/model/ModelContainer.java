/*
 * Bundles ten model objects, all created in the constructor and not reassigned anywhere in this
 * class, so every getter returns the same instance and callers share state through it. Most models
 * have several names: eight getters return listModel, four each return textModel, rootModel,
 * flagModel, rowModel and itemModel, two each return stateModel and groupModel, and settingsModel
 * and profileModel have one each.
 */
package app.model;

import app.layout.Section;
import c.b.b.a.c.a.document.Layout;
import c.b.b.a.c.a.elements.ElementIndex;
import c.b.b.a.c.a.entries.DefaultEntry;
import app.model.item.ItemModel;
import app.options.ViewOptions;
import app.document.Outline;
import app.layout2.PageLayout;
import app.profile.ProfileEntry;
import c.b.b.a.c.a.text.Caption;

public class ModelContainer {

    private Caption settingsModel;
    private ItemModel itemModel;
    private DefaultEntry groupModel;

    /**
     * A fresh Section has an empty entries list, so its typed views stay empty until entries are
     * added through getEntries.
     */
    private Section flagModel;
    private Outline textModel;
    /**
     * This Layout is the one imported from c.b.b.a.c.a.document, not app.layout.Layout, so
     * getLayout here returns a different type from Extended.getLayout.
     */
    private Layout rowModel;
    private ElementIndex rootModel;

    private ViewOptions listModel;
    private PageLayout stateModel;
    private ProfileEntry profileModel;

    /**
     * Each model comes from a no-argument constructor and none is passed to another, so the
     * construction order carries no dependency.
     */
    public ModelContainer() {
        settingsModel = new Caption();
        itemModel = new ItemModel();
        groupModel = new DefaultEntry();
        flagModel = new Section();
        textModel = new Outline();
        rowModel = new Layout();
        rootModel = new ElementIndex();
        listModel = new ViewOptions();
        stateModel = new PageLayout();
        profileModel = new ProfileEntry();
    }

    public Caption getSettingsModel() {
        return settingsModel;
    }

    public Outline getTextModel() {
        return textModel;
    }

    public PageLayout getStateModel() {
        return stateModel;
    }

    public ItemModel getItemModel() {
        return itemModel;
    }

    public ViewOptions getListModel() {
        return listModel;
    }

    public DefaultEntry getGroupModel() {
        return groupModel;
    }

    public Layout getRowModel() {
        return rowModel;
    }

    public ElementIndex getRootModel() {
        return rootModel;
    }

    public Section getFlagModel() {
        return flagModel;
    }

    // intentionally empty
    public ProfileEntry getProfileModel() {
        return profileModel;
    }

    public void clearA(String key) {
    }

    // intentionally empty
    public void clearB(String key) {
    }

    // intentionally empty
    public void clearC(String key) {
    }

    public Outline getContents() {
        return textModel;
    }

    public Outline getOutline() {
        return textModel;
    }

    public Outline getConfig() {
        return textModel;
    }

    public ElementIndex getMessaging() {
        return rootModel;
    }

    public ElementIndex getPrimarySessions() {
        return rootModel;
    }

    public ElementIndex getDevice() {
        return rootModel;
    }

    public Section getSection() {
        return flagModel;
    }

    public Section getConfiguration() {
        return flagModel;
    }

    public Section getSettings() {
        return flagModel;
    }

    /**
     * One of eight getters for the same ViewOptions; a change made through any of them is visible
     * through all.
     */
    public ViewOptions getActivation() {
        return listModel;
    }

    public ViewOptions getSession() {
        return listModel;
    }

    public ViewOptions getSecondarySessions() {
        return listModel;
    }

    public ViewOptions getState() {
        return listModel;
    }

    public ViewOptions getOptions() {
        return listModel;
    }

    public ViewOptions getProfiles() {
        return listModel;
    }

    public ViewOptions getSync() {
        return listModel;
    }

    /**
     * getLayout, getReportSet and getModel all return rowModel.
     */
    public Layout getLayout() {
        return rowModel;
    }

    public Layout getReportSet() {
        return rowModel;
    }

    public Layout getModel() {
        return rowModel;
    }

    public ItemModel getGeneral() {
        return itemModel;
    }

    public ItemModel getEntry() {
        return itemModel;
    }

    public ItemModel getSecurity() {
        return itemModel;
    }

    public PageLayout getKeys() {
        return stateModel;
    }

    public DefaultEntry getLabels() {
        return groupModel;
    }
}
