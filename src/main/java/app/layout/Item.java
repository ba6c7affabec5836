package app.layout;

import com.app.lib.core.doc.model.base.ActivationSession;

/**
 * Класс обертки для параметров настройки элемента.
 */
public class Item extends ActivationSession {

    /**
     * label is separate from the title given to the constructor and stays null until setLabel.
     */
    private String label;
    private Defaults options;
    private PageSetup state;
    /**
     * Public as well as settable, so visibility can change without setVisible; it starts false.
     */
    public boolean visible;

    /**
     * Конструктор класса.
     */
    public Item(String title) {
        super(title);
        // Each item owns its own options and state objects.
        this.options = new Defaults();
        this.state = new PageSetup();
        this.visible = false;
    }

    /**
     * Сеттер поля visible.
     *
     * @param visibility видимость элемента.
     */
    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }

    /**
     * Метод, возвращающий параметры элемента.
     *
     * @return поле options.
     */
    public Defaults getOptions() {
        return options;
    }

    /**
     * Метод, возвращающий название элемента.
     *
     * @return поле label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Метод, возвращающий состояние.
     *
     * @return поле state.
     */
    public PageSetup getState() {
        return state;
    }

    /**
     * Метод, возвращающий видимость элемента.
     *
     * @return поле visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Сеттер поля label.
     *
     * @param label название  элемента.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public Defaults getDefaults() {
        return getOptions();
    }

    public PageSetup getPageSetup() {
        return getState();
    }

    public PageSetup getPage() {
        return getState();
    }

    public PageSetup getConfig() {
        return getState();
    }

    public boolean isEnabled() {
        return isVisible();
    }

    public String getKey() {
        return getLabel();
    }
}
