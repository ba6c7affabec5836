/*
 * Groups key and weight entries under a prefix and suffix; entries are appended in call order,
 * duplicates included, to a list created empty for each group.
 */
package app.server.message;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {

    private final String prefix;
    private final String suffix;
    private final List<Entry> items;

    public ItemGroup(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.items = new ArrayList<>();
    }

    /**
     * The live list is returned, so callers can add or remove entries directly.
     */
    public List<Entry> getItems() {
        return items;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void addItem(String key, int weight) {
        this.items.add(new Entry(key, weight));
    }

    /**
     * Non-static inner class, so every Entry holds a reference to its enclosing group.
     */
    public class Entry {

        private final String key;
        private final int weight;

        public Entry(String key, int weight) {
            this.key = key;
            this.weight = weight;
        }

        public int getWeight() {
            return weight;
        }

        public String getKey() {
            return key;
        }

        /**
         * getLabel and getCommand are other names for key and weight.
         */
        public String getLabel() {
            return key;
        }

        public int getCommand() {
            return weight;
        }
    }

    /**
     * getEntries returns the same live list as getItems.
     */
    public List<Entry> getEntries() {
        return getItems();
    }

    /**
     * getTitle and getId both return the prefix.
     */
    public String getTitle() {
        return getPrefix();
    }

    public String getId() {
        return getPrefix();
    }
}
