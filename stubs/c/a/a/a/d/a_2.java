package c.a.a.a.d;

import android.os.IInterface;

/** Stand-in for the Play services object wrapper interface (outside code), written from its callers. */
public interface a_2 extends IInterface {
}
