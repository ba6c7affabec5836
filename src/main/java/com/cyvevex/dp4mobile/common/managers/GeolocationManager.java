package com.cyvevex.dp4mobile.common.managers;

import java.util.List;

import c.b.b.a.c.a.geometry.Matrix2x2;
import c.b.b.a.c.a.geometry.TransformStack;
import geo.location.LocationException;

/**
 * Written from its callers: the original is absent. Checks once per start, on its own thread,
 * whether the device stands inside one of the configured areas. getStatus() is 0 while that check
 * runs, 1 when the device was found inside an area and 2 otherwise.
 */
public abstract class GeolocationManager {
    public static GeolocationManager instance = null;

    private volatile int status = 2;

    public static GeolocationManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(GeolocationManager.class.getName());
        }
        return instance;
    }

    public abstract boolean isLocationSupported();

    public abstract boolean acquireLocation(int timeoutSeconds, int accuracyLimit, List<Matrix2x2> areas)
            throws LocationException;

    /** Only with the geofence enabled in the configuration and a location service on the device. */
    public void startLocationAcquisition() {
        final TransformStack areas = EncryptedConfigStore.getActiveConfig().getListModel().getSidebar();
        if (areas == null || !areas.isEnabled() || !isLocationSupported()) {
            return;
        }
        status = 0;
        new Thread() {
            @Override
            public void run() {
                boolean inside;
                try {
                    inside = acquireLocation(areas.getMaxDepth(), areas.getLimit(), areas.getItems());
                } catch (Exception e) {
                    inside = false;
                }
                status = inside ? 1 : 2;
                ContextDataManager.putTransient(Boolean.valueOf(inside),
                        ContextDataManager.Type.GEOLOCATION_STATUS_ACQUIRED, ContextDataManager.Origin.UNDEFINED);
            }
        }.start();
    }

    public int getStatus() {
        return status;
    }
}
