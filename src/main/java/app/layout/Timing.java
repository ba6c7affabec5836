package app.layout;

/**
 * Defaults are count 0, limit 2, flagA and flagB false, and flagC true. The setters accept any
 * int, and nothing here keeps count within limit or at zero or above.
 */
public class Timing {

    private int count;
    private int limit;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;

    /**
     * Конструктор класса.
     */
    public Timing() {
        this.flagA = false;
        this.flagB = false;
        this.count = 0;
        this.limit = 2;
        this.flagC = true;
    }

    /**
     * Сеттер поля flagB.
     *
     * @param val значение флага.
     */
    public void setFlagB(boolean val) {
        this.flagB = val;
    }

    /**
     * Сеттер поля flagA.
     *
     * @param val значение флага.
     */
    public void setFlagA(boolean val) {
        this.flagA = val;
    }

    /**
     * Геттер поля flagB.
     *
     * @return флаг.
     */
    public boolean isFlagB() {
        return flagB;
    }

    /**
     * Геттер поля flagA.
     *
     * @return флаг.
     */
    public boolean isFlagA() {
        return flagA;
    }

    /**
     * Геттер поля flagC.
     *
     * @return флаг.
     */
    public boolean isFlagC() {
        return flagC;
    }

    /**
     * Геттер поля limit.
     *
     * @return поле limit.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * Геттер поля count.
     *
     * @return поле count.
     */
    public int getCount() {
        return count;
    }

    /**
     * Сеттер поля flagC.
     *
     * @param value новое значение флага.
     */
    public void setFlagC(boolean value) {
        this.flagC = value;
    }

    /**
     * Сеттер поля limit.
     *
     * @param limit новое значение лимита.
     */
    public void setLimit(int limit) {
        // No check against count, so limit may be set below the current count.
        this.limit = limit;
    }

    /**
     * Сеттер поля count.
     *
     * @param count новое значение счетчика.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return isFlagC();
    }

    public boolean isMandatory() {
        return isFlagA();
    }

    public boolean isRequired() {
        return isFlagA();
    }

    public boolean isOptional() {
        return isFlagB();
    }
}
