package com.google.android.gms.measurement.a;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the measurement service interface (outside code: part of the bundled analytics library), written
 * from its callers: {@link j} receives it, {@link k} sends it, {@link x0} implements it.
 */
public interface i extends IInterface {
    void a(f event, p4 app) throws RemoteException;

    void a(i4 property, p4 app) throws RemoteException;

    void b(p4 app) throws RemoteException;

    void a(f event, String packageName, String origin) throws RemoteException;

    void c(p4 app) throws RemoteException;

    List<i4> a(p4 app, boolean includeAll) throws RemoteException;

    byte[] a(f event, String packageName) throws RemoteException;

    void a(long id, String name, String screenClass, String packageName) throws RemoteException;

    String d(p4 app) throws RemoteException;

    void a(t4 property, p4 app) throws RemoteException;

    void a(t4 property) throws RemoteException;

    List<i4> a(String packageName, String origin, boolean includeAll, p4 app) throws RemoteException;

    List<i4> a(String packageName, String origin, String name, boolean includeAll) throws RemoteException;

    List<t4> a(String packageName, String origin, p4 app) throws RemoteException;

    List<t4> a(String callerPackage, String packageName, String origin) throws RemoteException;

    void a(p4 app) throws RemoteException;
}
