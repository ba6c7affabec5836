package com.cyvevex.digipass.sdk.utils.utilities.tables;

/**
 * Written from its callers: the original is absent. Allocates the engine tables with as many elements as
 * CryptoTables decodes for each (65536, 61440, 147456 and 110592 bytes; the range and small tables 256).
 */
public final class TableFactory {
    private TableFactory() {
    }

    public static byte[][][][] newRangeTable() {
        return new byte[1][1][16][16];
    }

    public static byte[][][][] newSmallTable() {
        return new byte[1][1][16][16];
    }

    public static byte[][][][] newBlockTable() {
        return new byte[16][16][16][16];
    }

    public static byte[][][][] newCompactTable() {
        return new byte[16][16][16][16];
    }

    public static byte[][][][][] newWideTable() {
        return new byte[15][16][16][16][1];
    }

    public static byte[][][][][] newIndexTable() {
        return new byte[15][16][16][16][1];
    }

    public static byte[][][][][] newLargeTable() {
        return new byte[9][4][16][16][16];
    }

    public static byte[][][][][] newMidTable() {
        return new byte[9][4][16][16][16];
    }

    public static byte[][][][][][] newDeepTable() {
        return new byte[3][9][16][16][4][4];
    }

    public static byte[][][][][][] newSparseTable() {
        return new byte[3][9][16][16][4][4];
    }
}
