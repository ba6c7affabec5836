package com.cyvevex.dp4mobile.common.managers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Written from its callers: the original is absent. Process-wide store of the values that flow
 * steps, tasks and notifications hand on to each other. The persistent store holds one flow's
 * data (by type, origin and flow step); the transient store holds notification data. Null values
 * are allowed.
 */
public class ContextDataManager {

    public enum Type {
        ACTION_INDEX, ACTIVATION_CODE, ACTIVATION_PASSWORD, AUTHORIZATION_CODE, CHALLENGE, CHALLENGE_KEY,
        CLIENT_NONCE, DATA_FIELDS, DSAPP_CLIENT_INITIAL_VECTOR, DSAPP_ENCRYPTED_SERVER_NONCE, ERC,
        FULL_ACTIVATION_DATA, GEOLOCATION_STATUS_ACQUIRED, INSTANCE_ACTIVATION_MESSAGE,
        LICENSE_ACTIVATION_MESSAGE, REGISTRATION_ID, RESPONSE, SECURE_CHANNEL_ACTION_ID,
        SECURE_CHANNEL_MESSAGE, SELECTED_TRANSACTION, SERIAL_NUMBER, TRANSACTION_ACTION_ID,
        TRANSACTION_LIST, USER_ID
    }

    // The order in which a read without origin looks for a value.
    public enum Origin { UNDEFINED, UI, AUTOLAUNCH, SCANNER, SERVER, NOTIFICATION }

    // Values of a named step survive clearPersistent(); the forms without a step use none.
    public enum FlowStep { SIGNATURE_BACKUP }

    private static final Map<List<Object>, Object> persistent = new HashMap<List<Object>, Object>();
    private static final Map<List<Object>, Object> transientData = new HashMap<List<Object>, Object>();

    private static List<Object> key(Type type, Origin origin, FlowStep step) {
        return Arrays.<Object>asList(type, origin, step);
    }

    // The value of the first origin, in Origin's order, that holds the type.
    private static Object firstOf(Map<List<Object>, Object> map, Type type) {
        for (Origin origin : Origin.values()) {
            if (map.containsKey(key(type, origin, null))) {
                return map.get(key(type, origin, null));
            }
        }
        return null;
    }

    public static synchronized void init() {
        clearAll();
    }

    public static synchronized Object getPersistent(Type type) {
        return firstOf(persistent, type);
    }

    public static synchronized Object getPersistent(Type type, Origin origin) {
        return persistent.get(key(type, origin, null));
    }

    public static synchronized Object getPersistent(Type type, Origin origin, FlowStep step) {
        return persistent.get(key(type, origin, step));
    }

    public static synchronized Object getPersistentFromAny(Type type, Origin[] origins) {
        for (Origin origin : origins) {
            Object value = persistent.get(key(type, origin, null));
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static synchronized void putPersistent(Object value, Type type) {
        putPersistent(value, type, Origin.UNDEFINED, null);
    }

    public static synchronized void putPersistent(Object value, Type type, Origin origin) {
        putPersistent(value, type, origin, null);
    }

    public static synchronized void putPersistent(Object value, Type type, Origin origin, FlowStep step) {
        persistent.put(key(type, origin, step), value);
    }

    public static void put(Object value, Type type) {
        putPersistent(value, type);
    }

    public static void put(Object value, Type type, Origin origin) {
        putPersistent(value, type, origin);
    }

    public static synchronized void removePersistentByType(Type type) {
        for (Iterator<List<Object>> it = persistent.keySet().iterator(); it.hasNext(); ) {
            if (it.next().get(0) == type) {
                it.remove();
            }
        }
    }

    public static synchronized void clearPersistent() {
        for (Iterator<List<Object>> it = persistent.keySet().iterator(); it.hasNext(); ) {
            if (it.next().get(2) == null) {
                it.remove();
            }
        }
    }

    public static synchronized void clearAll() {
        persistent.clear();
        transientData.clear();
    }

    public static synchronized Object getTransient(Type type) {
        return firstOf(transientData, type);
    }

    public static synchronized Object getTransient(Type type, Origin origin) {
        return transientData.get(key(type, origin, null));
    }

    public static synchronized void putTransient(Object value, Type type, Origin origin) {
        transientData.put(key(type, origin, null), value);
    }

    public static synchronized void removeTransient(Type type, Origin origin) {
        transientData.remove(key(type, origin, null));
    }
}
