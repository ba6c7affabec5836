/*
 * Supplies random bytes from one shared SecureRandom and checks whether a slot result has a fixed
 * length pattern.
 */
package app.crypto.util;

import app.otp.api.result.SessionResult;
import java.security.SecureRandom;

public class SecureBytes {

    private static SecureRandom random;

    static {
        random = new SecureRandom();
    }

    public static byte[] randomBytes(int amount) {
        byte[] data = new byte[amount];
        random.nextBytes(data);
        return data;
    }

    public static boolean isValidPattern(SessionResult.SlotResult result) {
        // Needs at least four entries. The first four max lengths must equal 16 and every later
        // min length must be 0; count 6 checks max[0..3] and min[4..5].
        if (result != null && result.getCount() >= 4) {
            byte amount = result.getCount();
            byte[] firstData = result.getMaxLengths();
            byte[] secondData = result.getMinLengths();
            for (int i = 0; i < amount; ++i) {
                if (i <= 3) {
                    if (firstData[i] == 16) continue;
                    return false;
                }
                if (secondData[i] == 0) continue;
                return false;
            }
            return true;
        }
        return false;
    }
}
