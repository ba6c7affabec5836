package com.cyvevex.digipass.sdk.utils.utilities.records;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.digipass.sdk.utils.utilities.results.EncodeResult;

/**
 * Written from its callers: the original is absent, and so is its text format. Encodes a record as hex text: each
 * field in declaration order as a 4-hex-digit byte count followed by the hex of its UTF-8 text (a null field is
 * empty; encrypted is "1" or "0", checksumMode its decimal).
 */
public final class RecordEncoder {
    private RecordEncoder() {
    }

    public static EncodeResult encode(RecordData record) {
        String[] fields = {record.checksum, record.value, record.encrypted ? "1" : "0", record.label, record.ivHex,
                "" + record.checksumMode, record.identifier, record.keyHex, record.category};
        StringBuilder out = new StringBuilder();
        for (String field : fields) {
            byte[] bytes = field == null ? new byte[0] : field.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            if (bytes.length > 0xffff) {
                return new EncodeResult(-4002, null);
            }
            out.append(String.format("%04X", bytes.length)).append(CryptoHelper.toHex(bytes));
        }
        return new EncodeResult(0, out.toString());
    }
}
