package com.cyvevex.digipass.sdk.utils.utilities.tables;

import com.cyvevex.digipass.sdk.utils.utilities.tables.model.TableSet;

/**
 * Written from its callers: the original is absent. Fills the engine tables from decoded bytes in row-major order,
 * up to the end of the data or of the table.
 */
public final class TableLoader {
    private TableLoader() {
    }

    public static TableSet loadTableSet(byte[] data) {
        return new TableSet(data.clone());
    }

    public static void fillRangeTable(byte[] data, byte[][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillSmallTable(byte[] data, byte[][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillBlockTable(byte[] data, byte[][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillCompactTable(byte[] data, byte[][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillWideTable(byte[] data, byte[][][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillIndexTable(byte[] data, byte[][][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillLargeTable(byte[] data, byte[][][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillMidTable(byte[] data, byte[][][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillDeepTable(byte[] data, byte[][][][][][] table) {
        fill(data, table, new int[1]);
    }

    public static void fillSparseTable(byte[] data, byte[][][][][][] table) {
        fill(data, table, new int[1]);
    }

    private static void fill(byte[] data, Object table, int[] position) {
        if (table instanceof byte[]) {
            byte[] row = (byte[]) table;
            int count = Math.max(0, Math.min(row.length, data.length - position[0]));
            System.arraycopy(data, position[0], row, 0, count);
            position[0] += count;
            return;
        }
        for (Object part : (Object[]) table) {
            fill(data, part, position);
        }
    }
}
