package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * <p>
 * Marker interface implemented by the crypto classes.
 * </p>
 *
 * @see CryptoHelper
 * @see CryptoEngine
 */
public interface Crypto
{

}
