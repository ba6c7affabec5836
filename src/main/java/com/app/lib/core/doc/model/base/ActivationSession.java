package com.app.lib.core.doc.model.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import app.data.Configuration2;
import app.data.Identifier;
import app.data.Kind;
import app.data.Slot;
import app.mobile.client.core.ui.config.page.Attribute;
import app.model.style.FontStyle;
import app.model.style.NamedRef;

/**
 * Written from its callers: the original is absent. The page node every configuration model extends: its tag
 * (the element name that selects it in a configuration, see SceneParser), the keyed items its constructor
 * registers (key, text, hint), and the keyed lookups callers make. A lookup answers what was registered under
 * that key, and null for a key that was never registered.
 */
public class ActivationSession {

    private final String tag;
    private NamedRef name;
    private final Map<String, Kind> items = new LinkedHashMap<>();
    private final Set<String> names = new LinkedHashSet<>();
    private final Map<String, Object> views = new HashMap<>();
    private final List<Object> entries = new ArrayList<>();

    public ActivationSession() {
        this(null, null);
    }

    public ActivationSession(String tag) {
        this(tag, tag);
    }

    public ActivationSession(String tag, String name) {
        this.tag = tag;
        this.name = new NamedRef(name);
    }

    public String getTag() {
        return tag;
    }

    public NamedRef getName() {
        return name;
    }

    public String getTitle() {
        return name.getText();
    }

    public List<Object> getEntries() {
        return entries;
    }

    public List getItems() {
        return getEntries();
    }

    // registration (constructors of the models): a field item (key, text, hint)
    public void setupEntry(String key, String text, String hint) {
        items.put(key, new Kind(text, hint));
    }

    protected void registerPath(String key, String text, String hint) {
        setupEntry(key, text, hint);
    }

    protected void addItem(String key, String text, String hint) {
        setupEntry(key, text, hint);
    }

    // a text item (key, text)
    protected void addOption(String key, String text) {
        setupEntry(key, text, null);
    }

    protected void addMapping(String key, String text) {
        addOption(key, text);
    }

    protected void addPair(String key, String text) {
        addOption(key, text);
    }

    protected void registerAttribute(String key, String text) {
        addOption(key, text);
    }

    protected void registerName(String key, String text) {
        addOption(key, text);
    }

    protected void registerAlias(String key, String text) {
        addOption(key, text);
    }

    protected void putValue(String key, String text) {
        addOption(key, text);
    }

    // a name without text
    protected void addName(String key) {
        names.add(key);
    }

    protected void markKey(String key) {
        addName(key);
    }

    private <T> T view(String key, Class<T> type, Function<Kind, T> make) {
        Kind item = items.get(key);
        return item == null ? null : type.cast(views.computeIfAbsent(type.getName() + '\n' + key, k -> make.apply(item)));
    }

    // lookups
    public Kind getField(String key) {
        return items.get(key);
    }

    public Kind findField(String key) {
        return getField(key);
    }

    public Slot getButton(String key) {
        return view(key, Slot.class, item -> new Slot(item.getText()));
    }

    public Configuration2 getStyle(String key) {
        return view(key, Configuration2.class, item -> new Configuration2(new FontStyle()));
    }

    public Attribute getAttribute(String key) {
        return view(key, Attribute.class, item -> new Attribute(item.getText()));
    }

    public Attribute findAttribute(String key) {
        return getAttribute(key);
    }

    public Identifier getLabel(String key) {
        return items.get(key);
    }

    public Identifier getErrorLabel(String key) {
        return getLabel(key);
    }

    public Identifier label(String key) {
        return getLabel(key);
    }

    public Identifier localize(String key) {
        return getLabel(key);
    }

    public Identifier getMessage(String key) {
        return items.get(key);
    }

    public Identifier getError(String key) {
        return getMessage(key);
    }

    public Identifier getText(String key) {
        return getMessage(key);
    }

    public Identifier lookup(String key) {
        return getMessage(key);
    }

    public Identifier resolve(String key) {
        return getMessage(key);
    }

    public Identifier findItem(String key) {
        return getMessage(key);
    }

    public Identifier lookupItem(String key) {
        return getMessage(key);
    }

    public Identifier findSection(String key) {
        return getMessage(key);
    }

    public Identifier findNode(String key) {
        return getMessage(key);
    }

    public Identifier findText(String key) {
        return getMessage(key);
    }

    public Identifier findOption(String key) {
        return getMessage(key);
    }

    public Identifier findEntry(String key) {
        return getMessage(key);
    }

    public Identifier findMessage(String key) {
        return getMessage(key);
    }

    public Identifier findError(String key) {
        return getMessage(key);
    }

    public Identifier getAction(String key) {
        return getMessage(key);
    }

    public Identifier getParameter(String key) {
        return getMessage(key);
    }

    public Identifier getUrl(String key) {
        return getMessage(key);
    }

    public Identifier getEntry(String key) {
        return getMessage(key);
    }

    public Identifier getValue(String key) {
        return getMessage(key);
    }

    public Identifier message(String key) {
        return getMessage(key);
    }

    public Identifier setting(String key) {
        return getMessage(key);
    }
}
