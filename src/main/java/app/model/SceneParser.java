package app.model;

import android.graphics.Color;
import android.util.Xml;

import com.app.lib.core.doc.model.base.ActivationSession;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.Identifier;
import app.document.Document2;
import app.document.Footer;
import app.document.Report;
import app.layout.Chapter;
import app.layout.Extended;
import app.model.result.ActivationResult;
import app.model.style.Color2;
import app.model.style.ColorScheme;
import c.b.b.a.c.a.elements.ChartNode;
import c.b.b.a.c.a.elements.ClipNode;
import c.b.b.a.c.a.elements.EmptyNode;
import c.b.b.a.c.a.elements.GroupNode;
import c.b.b.a.c.a.elements.ImageNode;
import c.b.b.a.c.a.elements.LineNode;
import c.b.b.a.c.a.elements.MaskNode;
import c.b.b.a.c.a.elements.PathNode;
import c.b.b.a.c.a.elements.RectNode;
import c.b.b.a.c.a.elements.ShapeNode;
import c.b.b.a.c.a.elements.TableNode;
import c.b.b.a.c.a.elements.TextNode;

/**
 * Written from its callers: the original is absent, and so is the original grammar. This class defines the
 * grammar of a configuration ("scene"), the plainest one the model can be read from, and reads it with
 * android.util.Xml's pull parser:
 * <ul>
 * <li>The root element (any name) stands for the ModelContainer.</li>
 * <li>A child element selects, on the current object: (1) the field whose Java name is the element name, or
 * the field holding a page node whose tag (first constructor argument) is the element name, and reading goes
 * on inside that object (for an array field of objects: a new element appended to it); else (2) on a page node, a new page whose tag (for an untagged class: its simple class
 * name: Chapter, Document2, Footer, Report, ActivationResult, Identifier) is the element name, added to the node's
 * list (its first List field: entries, elements, children, sections); else (3) on a page node, the item
 * registered under the element name, whose text becomes the element's text; else (4) on a page node, a new item
 * under the element name with the element's text (the entries a configuration gives its pages, looked up by key).
 * Any other element is skipped.</li>
 * <li>An attribute sets, on the current object, the text of the item registered under its name (page nodes),
 * else the field of that Java name (String, int, long, boolean, or a colour written as #RRGGBB/#AARRGGBB).
 * Others are ignored.</li>
 * </ul>
 */
public class SceneParser {

    private static final Class<?>[] PAGES = {Extended.class, Chapter.class, Document2.class, Footer.class,
            Report.class, ActivationResult.class, Identifier.class, ChartNode.class, ClipNode.class, EmptyNode.class, GroupNode.class,
            ImageNode.class, LineNode.class, MaskNode.class, PathNode.class, RectNode.class, ShapeNode.class,
            TableNode.class, TextNode.class};

    private final Map<String, Class<?>> pages = new LinkedHashMap<>();

    public SceneParser() {
        for (Class<?> type : PAGES) {
            pages.put(elementName(newInstance(type), type), type);
        }
    }

    /** Reads one configuration into the given model. */
    public void parse(InputStream in, ModelContainer model) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        parser.nextTag();
        read(parser, model);
    }

    /** Parses "#RRGGBB" or "#AARRGGBB" into the colour; an empty or unknown value leaves it unchanged. */
    public static void parseColorInto(String value, Color2 color) {
        int argb;
        try {
            argb = Color.parseColor(value);
        } catch (RuntimeException e) {
            return;
        }
        color.setRed(Color.red(argb));
        color.setGreen(Color.green(argb));
        color.setBlue(Color.blue(argb));
        if (color instanceof ColorScheme) {
            ((ColorScheme) color).setAlpha(Color.alpha(argb));
        }
    }

    private void read(XmlPullParser parser, Object target) throws XmlPullParserException, IOException {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            set(target, parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            Object child = child(target, name);
            if (child != null) {
                read(parser, child);
            } else if (target instanceof ActivationSession && ((ActivationSession) target).getField(name) != null) {
                ((ActivationSession) target).getField(name).setText(parser.nextText());
            } else if (target instanceof ActivationSession) {
                ((ActivationSession) target).setupEntry(name, parser.nextText(), null);
            } else {
                skip(parser);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Object child(Object target, String name) {
        List<Object> list = null;
        for (Field field : fields(target.getClass())) {
            Object value = get(field, target);
            if (field.getName().equals(name) && value != null && !isPlain(field.getType())
                    || value instanceof ActivationSession && name.equals(((ActivationSession) value).getTag())) {
                return value;
            }
            if (field.getName().equals(name) && value instanceof Object[] && !isPlain(field.getType().getComponentType())) {
                Object[] grown = Arrays.copyOf((Object[]) value, ((Object[]) value).length + 1);
                grown[grown.length - 1] = newInstance(field.getType().getComponentType());
                set(field, target, grown);
                return grown[grown.length - 1];
            }
            if (list == null && value instanceof List) {
                list = (List<Object>) value;
            }
        }
        Class<?> type = pages.get(name);
        if (type == null || !(target instanceof ActivationSession)) {
            return null;
        }
        if (list == null) {
            list = ((ActivationSession) target).getEntries();
        }
        Object page = newInstance(type);
        list.add(page);
        return page;
    }

    private void set(Object target, String name, String value) {
        if (target instanceof ActivationSession && ((ActivationSession) target).getField(name) != null) {
            ((ActivationSession) target).getField(name).setText(value);
            return;
        }
        for (Field field : fields(target.getClass())) {
            if (!field.getName().equals(name)) {
                continue;
            }
            Class<?> type = field.getType();
            try {
                if (type == String.class) {
                    field.set(target, value);
                } else if (type == int.class) {
                    field.setInt(target, Integer.parseInt(value));
                } else if (type == long.class) {
                    field.setLong(target, Long.parseLong(value));
                } else if (type == boolean.class) {
                    field.setBoolean(target, Boolean.parseBoolean(value));
                } else if (Color2.class.isAssignableFrom(type) && field.get(target) != null) {
                    parseColorInto(value, (Color2) field.get(target));
                } else if (Identifier.class.isAssignableFrom(type) && field.get(target) != null) {
                    ((Identifier) field.get(target)).setText(value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isPlain(Class<?> type) {
        return type.isPrimitive() || type == String.class || type.isArray() || List.class.isAssignableFrom(type);
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type == Identifier.class ? new Identifier(null) : type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String elementName(Object page, Class<?> type) {
        String tag = page instanceof ActivationSession ? ((ActivationSession) page).getTag() : null;
        return tag != null ? tag : type.getSimpleName();
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        for (int depth = 1; depth > 0; ) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
