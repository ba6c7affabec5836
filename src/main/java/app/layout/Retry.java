package app.layout;

/**
 * level starts at 2. setLevel stores any int, including zero or negatives.
 */
public class Retry {

    private int level;

    /**
     * Конструктор класса.
     */
    public Retry() {
        this.level = 2;
    }

    /**
     * Геттер поля level.
     *
     * @return поле level.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Сеттер поля level.
     *
     * @param level значение уровня.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLayout() {
        return getLevel();
    }
}
