/*
 * Settings group built on ActivationSession: its constructor passes one name to super twice,
 * registers six entries, three options and a long run of mappings through inherited methods, and
 * creates its own Network and Timing. Field initialisers add four separate Display2 objects and a
 * Colors. Only enabled, visible and locked have setters; isActive and isRestricted alias enabled
 * and locked, getDetails and getPrimaryDetails return timing, and getRequestConfig and
 * getRegistration return network.
 */
package app.layout;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.main.___11;

/**
 * Класс группы настроек.
 */
public class SettingsGroup extends ActivationSession {
    /**
     * These eight flags have no setter and nothing here assigns them, so they read false;
     * isPending reads its own field, unlike Section where it reads locked.
     */
    private boolean ready;
    private boolean pending;
    private boolean codeRequired;
    private boolean codeChecked;
    private boolean pin;
    private boolean secondary;
    private boolean passwordRequired;
    private boolean passwordChecked;
    /**
     * Four distinct Display2 instances, each starting at level 2 with enabled true and locked
     * false, so changing one leaves the others as they were.
     */
    private Display2 flags = new Display2();
    private Display2 options = new Display2();
    private Display2 defaults = new Display2();
    private Display2 pinOptions = new Display2();
    private Colors rules = new Colors();

    private boolean enabled;
    private boolean visible;
    private boolean locked;
    private Network network;
    private Timing timing;

    /**
     * Конструктор класса.
     */
    public SettingsGroup() {
        // The same string fills both constructor arguments.
        super(___11.___28(1157), ___11.___28(1157));
        this.enabled = false;
        this.visible = false;
        this.locked = false;
        // network starts with retryCount 2 and timeout 0; timing starts with limit 2, count 0 and
        // flagC true.
        this.network = new Network();
        this.timing = new Timing();

        // sharedName fills both name positions of the first entry.
        String sharedName = ___11.___28(1158);
        setupEntry(sharedName, sharedName, ___11.___28(1159));
        setupEntry(___11.___28(1160), ___11.___28(1161), ___11.___28(1162));
        setupEntry(___11.___28(1163), ___11.___28(1164), ___11.___28(1165));
        setupEntry(___11.___28(1166), ___11.___28(1167), ___11.___28(1168));
        setupEntry(___11.___28(1169), ___11.___28(1170), ___11.___28(1171));
        setupEntry(___11.___28(1172), ___11.___28(1173), ___11.___28(1174));
        addOption(___11.___28(1175), ___11.___28(1176));
        addOption(___11.___28(1177), ___11.___28(1178));
        addOption(___11.___28(1179), ___11.___28(1180));
        addMapping(___11.___28(1181), ___11.___28(1182));
        addMapping(___11.___28(1183), ___11.___28(1184));
        addMapping(___11.___28(1185), ___11.___28(1186));
        addMapping(___11.___28(1187), ___11.___28(1188));
        addMapping(___11.___28(1189), ___11.___28(1190));
        addMapping(___11.___28(1191), ___11.___28(1192));
        addMapping(___11.___28(1193), ___11.___28(1194));
        addMapping(___11.___28(1195), ___11.___28(1196));
        // The three key and value pairs are kept in locals because each is passed to addMapping a
        // second time near the end.
        String firstValue = ___11.___28(1197);
        String firstKey = ___11.___28(1198);
        addMapping(firstKey, firstValue);
        String secondValue = ___11.___28(1199);
        String secondKey = ___11.___28(1200);
        addMapping(secondKey, secondValue);
        String thirdValue = ___11.___28(1201);
        String thirdKey = ___11.___28(1202);
        addMapping(thirdKey, thirdValue);
        addMapping(___11.___28(1203), ___11.___28(1204));
        addMapping(___11.___28(1205), ___11.___28(1206));
        // sharedValue is the value for two different keys.
        String sharedValue = ___11.___28(1207);
        addMapping(___11.___28(1208), sharedValue);
        addMapping(___11.___28(1209), sharedValue);
        addMapping(___11.___28(1210), ___11.___28(1211));
        addMapping(___11.___28(1212), ___11.___28(1213));
        addMapping(___11.___28(1214), ___11.___28(1215));
        addMapping(___11.___28(1216), ___11.___28(1217));
        addMapping(___11.___28(1218), ___11.___28(1219));
        addMapping(___11.___28(1220), ___11.___28(1221));
        addMapping(___11.___28(1222), ___11.___28(1223));
        addMapping(___11.___28(1224), ___11.___28(1225));
        addMapping(___11.___28(1226), ___11.___28(1227));
        // Second registration of the three pairs held in locals above.
        addMapping(firstKey, firstValue);
        addMapping(secondKey, secondValue);
        addMapping(thirdKey, thirdValue);
        addMapping(___11.___28(1228), ___11.___28(1229));
        addMapping(___11.___28(1230), ___11.___28(1231));
    }

    /**
     * Сеттер поля enabled.
     *
     * @param enabled флаг активации.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Сетер поля visible.
     *
     * @param visibility флаг видимости
     */
    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }

    /**
     * Сеттер поля locked.
     *
     * @param locked флаг блокировки.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Геттер поля timing.
     *
     * @return поле timing.
     */
    public Timing getTiming() {
        return timing;
    }

    /**
     * Геттер поля network.
     *
     * @return поле network.
     */
    public Network getNetwork() {
        return network;
    }

    /**
     * Геттер поля enabled.
     *
     * @return статус активации.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Геттер поля visible.
     *
     * @return видиомсть параметров.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Геттер поля locked.
     *
     * @return блокировка группы.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Alias of isEnabled, driven by setEnabled.
     */
    public boolean isActive() {
        return isEnabled();
    }

    /**
     * Alias of isLocked, driven by setLocked.
     */
    public boolean isRestricted() {
        return isLocked();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * getDetails and getPrimaryDetails return the same Timing.
     */
    public Timing getDetails() {
        return getTiming();
    }

    public Timing getPrimaryDetails() {
        return getTiming();
    }

    /**
     * getRequestConfig and getRegistration return the same Network.
     */
    public Network getRequestConfig() {
        return getNetwork();
    }

    public Network getRegistration() {
        return getNetwork();
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isCodeRequired() {
        return codeRequired;
    }

    public boolean isCodeChecked() {
        return codeChecked;
    }

    public boolean hasPin() {
        return pin;
    }

    public boolean hasSecondary() {
        return secondary;
    }

    public boolean isPasswordRequired() {
        return passwordRequired;
    }

    public boolean isPasswordChecked() {
        return passwordChecked;
    }

    /**
     * Each of these four getters returns its own Display2 from the field initialisers.
     */
    public Display2 getFlags() {
        return flags;
    }

    public Display2 getOptions() {
        return options;
    }

    public Display2 getDefaults() {
        return defaults;
    }

    public Display2 getPinOptions() {
        return pinOptions;
    }

    public Colors getRules() {
        return rules;
    }
}
