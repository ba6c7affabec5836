/*
 * Declares an interface that has no methods and no constants.
 */
package com.cyvevex.digipass.mobile.android.core;

public abstract interface LifecycleCallback
{
}
