/*
 * Supplies the derived-key holder with a salt produced by Transformer from two looked-up strings
 * and with a fixed key length of 12; install makes this the process-wide instance.
 */
package app.auth.internal;

import com.cyvevex.dp4mobile.common.managers.DerivedKeyHolder;

import app.crypto.util.Transformer;
import app.main.StringLookup;

public class ConfigProvider extends DerivedKeyHolder {

    public static void install() {
        DerivedKeyHolder.instance = new ConfigProvider();
    }

    @Override
    public String getSaltValue() {
        return Transformer.transform(StringLookup.lookup(2284), StringLookup.lookup(2285));
    }

    @Override
    public int getKeyLength() {
        return 12;
    }
}
