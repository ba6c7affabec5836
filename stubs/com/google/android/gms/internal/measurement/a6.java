package com.google.android.gms.internal.measurement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the common base of the bundled analytics library's messages (outside code), written from their
 * callers. The messages are plain public fields; the original wire format went with the missing classes, so
 * this base writes its own self-consistent one: per set field its number (its place among the message's
 * public fields sorted by name) and its value; messages and arrays carry their length.
 */
public abstract class a6 {
    private Field[] fields() {
        List<Field> list = new ArrayList<>();
        for (Field field : getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                list.add(field);
            }
        }
        list.sort(Comparator.comparing(Field::getName));
        return list.toArray(new Field[0]);
    }

    private byte[] bytes() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        Field[] fields = fields();
        try {
            for (int n = 0; n < fields.length; n++) {
                Object value = fields[n].get(this);
                if (value != null) {
                    out.writeShort(n);
                    write(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        return buffer.toByteArray();
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Integer) {
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeLong((Long) value);
        } else if (value instanceof Boolean) {
            out.writeBoolean((Boolean) value);
        } else if (value instanceof Double) {
            out.writeDouble((Double) value);
        } else if (value instanceof String) {
            byte[] text = ((String) value).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            out.writeInt(text.length);
            out.write(text);
        } else if (value instanceof a6) {
            byte[] message = ((a6) value).bytes();
            out.writeInt(message.length);
            out.write(message);
        } else if (value instanceof long[]) {
            long[] values = (long[]) value;
            out.writeInt(values.length);
            for (long item : values) {
                out.writeLong(item);
            }
        } else {
            int length = Array.getLength(value);
            out.writeInt(length);
            for (int i = 0; i < length; i++) {
                Object item = Array.get(value, i);
                out.writeBoolean(item != null);
                if (item != null) {
                    write(out, item);
                }
            }
        }
    }

    private static Object read(DataInputStream in, Class<?> type) throws IOException, ReflectiveOperationException {
        if (type == Integer.class) {
            return in.readInt();
        } else if (type == Long.class) {
            return in.readLong();
        } else if (type == Boolean.class) {
            return in.readBoolean();
        } else if (type == Double.class) {
            return in.readDouble();
        } else if (type == String.class) {
            byte[] text = new byte[in.readInt()];
            in.readFully(text);
            return new String(text, java.nio.charset.StandardCharsets.UTF_8);
        } else if (a6.class.isAssignableFrom(type)) {
            byte[] message = new byte[in.readInt()];
            in.readFully(message);
            a6 value = (a6) type.getDeclaredConstructor().newInstance();
            value.merge(message);
            return value;
        } else if (type == long[].class) {
            long[] values = new long[in.readInt()];
            for (int i = 0; i < values.length; i++) {
                values[i] = in.readLong();
            }
            return values;
        }
        Object values = Array.newInstance(type.getComponentType(), in.readInt());
        for (int i = 0; i < Array.getLength(values); i++) {
            if (in.readBoolean()) {
                Array.set(values, i, read(in, type.getComponentType()));
            }
        }
        return values;
    }

    private void merge(byte[] message) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        Field[] fields = fields();
        try {
            while (in.available() > 0) {
                int n = in.readShort();
                if (n < 0 || n >= fields.length) {
                    throw new IOException("Unknown field " + n);
                }
                fields[n].set(this, read(in, fields[n].getType()));
            }
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    /** The size of the written message in bytes. */
    public final int b() {
        try {
            return bytes().length;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the message. */
    public final void a(v5 output) throws IOException {
        output.a(bytes());
    }

    /** Reads the message's fields from the rest of the input. */
    public final void a(u5 input) throws IOException {
        merge(input.a());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(getClass().getSimpleName()).append('{');
        try {
            for (Field field : fields()) {
                Object value = field.get(this);
                text.append(field.getName()).append('=')
                    .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value).append(' ');
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return text.append('}').toString();
    }
}
