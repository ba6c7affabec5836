/*
 * Settings section that keeps its children in one untyped entries list and offers typed views of
 * it. getItems, getExtended, getChapters, getConfigs and getConfigSections each walk entries and
 * copy matching instances into a new list in entry order. hasChapters, isMultiItem, isChapterBased
 * and isExtended test those views for emptiness. Only title, subtitle, active, locked and hidden
 * have setters.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.mobile.client.core.ui.config.widget.ListHolder;
import app.config2.SectionHolder;
import app.main.___11;

/**
 * Класс обертки для секции настроек.
 */
public class Section extends ActivationSession {
    /**
     * Nothing in this class assigns the fields from here through selectedName, so they keep Java
     * defaults: false for flags, 0 for hintLength, and null for selection and the strings.
     */
    private boolean autoLoginEnabled;
    private boolean homeScreenRequired;
    private boolean menuScreenRequired;
    private boolean accountMenuEnabled;
    private boolean fallbackEnabled;
    private boolean inputMandatory;
    private boolean inactivityTimeoutEnabled;
    private boolean failureRecoverySkipped;
    private boolean removeAllOnFailure;
    private boolean secondaryStatusUsed;
    private boolean pinConfirmationEnabled;
    private boolean passwordValidationEnabled;
    private boolean manualEntryAllowed;
    private int hintLength;
    private boolean activationAllowed;
    private boolean appPinRequired;
    private boolean cardHidden;
    private boolean chartShown;
    private boolean clearShown;
    private boolean confirmRequired;
    private boolean deviceAddAllowed;
    private boolean displayHidden;
    private boolean displayShown;
    private boolean generated;
    private boolean imageReadShown;
    private boolean imageShown;
    private boolean joinEnabled;
    private boolean menuShown;
    private boolean mergedTime;
    private boolean pinDisabled;
    private boolean pinNumeric;
    private boolean staticPin;
    private boolean trashEnabled;
    private boolean trashShown;
    private Item selection;
    private boolean aliasRequired;
    private boolean optionA;
    private boolean optionB;
    private boolean optionC;
    private boolean required;
    private boolean challengeRequired;
    private boolean portEnabled;
    private boolean customTrustManagerEnabled;
    private boolean dsappEnabled;
    private boolean enabled;
    private boolean exitOnSessionEnd;
    private boolean legacyMigrationEnabled;
    private boolean secretCached;
    private String hexValue;
    private String deviceIdMode;
    private String endpoint;
    private String fallbackToken;
    private String selectedName;

    /**
     * Mixed list of child objects; it is read only through getEntries and the filtering getters.
     */
    private List<Object> entries;
    private boolean hidden;
    private boolean locked;
    private boolean active;
    private String subtitle;
    private String title;

    /**
     * Конструктор класса.
     */
    public Section() {
        super(___11.___28(1235));
        // Starts empty, so every typed view is empty and hasChapters false until something is
        // added through getEntries.
        this.entries = new ArrayList<>();
        this.hidden = false;
        this.locked = false;
        this.active = false;
        this.subtitle = null;
        this.title = null;
    }

    /**
     * Сеттер поля active.
     *
     * @param active состояние активации.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Сеттер поля locked.
     *
     * @param locked блокировка подразделения.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Сеттер поля hidden.
     *
     * @param hide видимость подразделения.
     */
    public void setHidden(boolean hide) {
        this.hidden = hide;
    }

    /**
     * Метод, возвращающий заголовок подразделения.
     *
     * @return поле title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Метод, возвращающий список элементов Item.
     *
     * @return список элементов Item.
     */
    public List<Item> getItems() {
        // Builds a fresh list on each call, so editing it leaves entries untouched. Since Extended
        // extends Item, entries of an Item a, a String s and an Extended e give [a, e].
        List<Item> items = new ArrayList<>();
        for (Object obj : this.entries) {
            if (obj instanceof Item) {
                items.add((Item) obj);
            }
        }
        return items;
    }

    /**
     * Метод, возвращающий массив данных.
     *
     * @return поле entries.
     */
    public List<Object> getEntries() {
        // Returns the live list rather than a copy, so adding to it is how the section's children
        // change.
        return entries;
    }

    /**
     * Метод, возвращающий список расширений.
     *
     * @return список расширений.
     */
    public List<Extended> getExtended() {
        // Each Extended found here is also returned by getItems.
        List<Extended> extensions = new ArrayList<>();
        for (Object obj : this.entries) {
            if (obj instanceof Extended) {
                extensions.add((Extended) obj);
            }
        }
        return extensions;
    }

    /**
     * Сеттер поля title.
     *
     * @param title заголовок подразделения.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Сеттер поля subtitle.
     *
     * @param subtitle подзаголовок подразедления.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Метод, возвращающий список элементов.
     *
     * @return список элементов.
     */
    public List<Chapter> getChapters() {
        List<Chapter> chapters = new ArrayList<>();
        for (Object obj : this.entries) {
            if (obj instanceof Chapter) {
                chapters.add((Chapter) obj);
            }
        }
        return chapters;
    }

    /**
     * Метод, возвращающий поле subtitle.
     *
     * @return поле subtitle.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Метод, возвращающий наличие элементов.
     *
     * @return пустой/не пустой список.
     */
    public boolean hasChapters() {
        // Builds the full chapter list just to test emptiness, so each call walks all entries.
        return !getChapters().isEmpty();
    }

    /**
     * Геттер поля active.
     *
     * @return активность подразделения.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Геттер поля locked.
     *
     * @return блокировка подразделения.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Геттер поля hidden.
     *
     * @return видимость подразделения.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Метод, возвращающий список конфигураторов.
     *
     * @return список конфигураторов.
     */
    public List<ListHolder> getConfigs() {
        // Same filtering as getItems, keeping ListHolder instances.
        List<ListHolder> result = new ArrayList<>();
        for (Object obj : this.entries) {
            if (obj instanceof ListHolder) {
                result.add((ListHolder) obj);
            }
        }
        return result;
    }

    /**
     * Метод, возвращающий список секций конфигураторов.
     *
     * @return список секций конфигураторов.
     */
    public List<SectionHolder> getConfigSections() {
        // Same filtering, keeping SectionHolder instances.
        List<SectionHolder> sections = new ArrayList<>();
        for (Object obj : this.entries) {
            if (obj instanceof SectionHolder) {
                sections.add((SectionHolder) obj);
            }
        }
        return sections;
    }

    /**
     * Same answer as hasChapters and isChapterBased.
     */
    public boolean isMultiItem() {
        return hasChapters();
    }

    public boolean isChapterBased() {
        return hasChapters();
    }

    /**
     * True as soon as any entry is an Extended.
     */
    public boolean isExtended() {
        return !getExtended().isEmpty();
    }

    /**
     * Alias of getConfigSections, also a fresh list per call.
     */
    public List<SectionHolder> getSubSections() {
        return getConfigSections();
    }

    /**
     * Alias of getItems, so it also includes Extended entries.
     */
    public List<Item> getDevices() {
        return getItems();
    }

    public boolean isAliasRequired() {
        return aliasRequired;
    }

    public boolean isOptionA() {
        return optionA;
    }

    public boolean isOptionB() {
        return optionB;
    }

    public boolean isOptionC() {
        return optionC;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isChallengeRequired() {
        return challengeRequired;
    }

    public boolean isPortEnabled() {
        return portEnabled;
    }

    public boolean isCustomTrustManagerEnabled() {
        return customTrustManagerEnabled;
    }

    public boolean isDsappEnabled() {
        return dsappEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExitOnSessionEnd() {
        return exitOnSessionEnd;
    }

    public boolean isLegacyMigrationEnabled() {
        return legacyMigrationEnabled;
    }

    public boolean isSecretCached() {
        return secretCached;
    }

    public String getHexValue() {
        return hexValue;
    }

    /**
     * getHexValue, getStaticVector and getActivationDataHex all read hexValue.
     */
    public String getStaticVector() {
        return hexValue;
    }

    public String getActivationDataHex() {
        return hexValue;
    }

    public String getDeviceIdMode() {
        return deviceIdMode;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getFallbackToken() {
        return fallbackToken;
    }

    public String getSelectedName() {
        return selectedName;
    }

    /**
     * Reads active, so setActive changes it.
     */
    public boolean isValid() {
        return isActive();
    }

    /**
     * Reads locked rather than a field of its own.
     */
    public boolean isPending() {
        return isLocked();
    }

    /**
     * Returns this instance itself, not a copy.
     */
    public Section getSessionInfo() {
        return this;
    }

    /**
     * Returns title, so it is null until setTitle is called.
     */
    public String getId() {
        return getTitle();
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public boolean isHomeScreenRequired() {
        return homeScreenRequired;
    }

    public boolean isMenuScreenRequired() {
        return menuScreenRequired;
    }

    public boolean isAccountMenuEnabled() {
        return accountMenuEnabled;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isInputMandatory() {
        return inputMandatory;
    }

    public boolean isInactivityTimeoutEnabled() {
        return inactivityTimeoutEnabled;
    }

    public boolean isFailureRecoverySkipped() {
        return failureRecoverySkipped;
    }

    public boolean isRemoveAllOnFailure() {
        return removeAllOnFailure;
    }

    public boolean isSecondaryStatusUsed() {
        return secondaryStatusUsed;
    }

    public boolean isPinConfirmationEnabled() {
        return pinConfirmationEnabled;
    }

    public boolean isPasswordValidationEnabled() {
        return passwordValidationEnabled;
    }

    public boolean isManualEntryAllowed() {
        return manualEntryAllowed;
    }

    public int getHintLength() {
        return hintLength;
    }

    public boolean isActivationAllowed() {
        return activationAllowed;
    }

    public boolean isAppPinRequired() {
        return appPinRequired;
    }

    public boolean isCardHidden() {
        return cardHidden;
    }

    public boolean isChartShown() {
        return chartShown;
    }

    public boolean isClearShown() {
        return clearShown;
    }

    public boolean isConfirmRequired() {
        return confirmRequired;
    }

    public boolean isDeviceAddAllowed() {
        return deviceAddAllowed;
    }

    public boolean isDisplayHidden() {
        return displayHidden;
    }

    public boolean isDisplayShown() {
        return displayShown;
    }

    public boolean isGenerated() {
        return generated;
    }

    public boolean isImageReadShown() {
        return imageReadShown;
    }

    public boolean isImageShown() {
        return imageShown;
    }

    public boolean isJoinEnabled() {
        return joinEnabled;
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    public boolean isMergedTime() {
        return mergedTime;
    }

    public boolean isPinDisabled() {
        return pinDisabled;
    }

    public boolean isPinNumeric() {
        return pinNumeric;
    }

    public boolean isStaticPin() {
        return staticPin;
    }

    public boolean isTrashEnabled() {
        return trashEnabled;
    }

    public boolean isTrashShown() {
        return trashShown;
    }

    /**
     * Never assigned in this class, so it returns null.
     */
    public Item getSelection() {
        return selection;
    }
}
