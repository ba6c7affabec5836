package device.integrity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeviceIntegrityCheckerTest {

    @Test
    public void aRuleSetIsRejectedBeforeItsSignatureWhenMissingShortOrMalformed() {
        assertEquals(-4602, DeviceIntegrityChecker.validate(null).getCode());
        assertEquals(-4603, DeviceIntegrityChecker.validate("00").getCode());
        // the rule set's pattern is a hidden string, so no text passes it here
        assertEquals(-4604, DeviceIntegrityChecker.validate(new String(new char[300]).replace('\0', '0')).getCode());
    }
}
