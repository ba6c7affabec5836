package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.digipass.sdk.utils.utilities.tables.TableFactory;
import com.cyvevex.digipass.sdk.utils.utilities.tables.TableLoader;
import com.cyvevex.digipass.sdk.utils.utilities.tables.model.TableSet;

// Each table is built once, on first use, from hex chunks held in the text holder classes.
public final class CryptoTables {

    /**
     * Each field caches one loaded table, and null means the table is not built yet. encoder backs
     * getPrimaryTable and decoder backs getSecondaryTable.
     */
    private static TableSet decoder;
    private static TableSet encoder;
    private static byte[][][][] table0;
    private static byte[][][][] table1;
    private static byte[][][][][] table2;
    private static byte[][][][][] table3;
    private static byte[][][][][][] table4;
    private static byte[][][][][] table5;
    private static byte[][][][][][] table6;
    private static byte[][][][] table7;
    private static byte[][][][][] table8;
    private static byte[][][][] table9;

    /**
     * The table is built on the first call and the same TableSet is returned on every later call,
     * so all callers share one instance.
     */
    public static TableSet getPrimaryTable() {
        if (encoder == null) {
            // Seven hex chunks are decoded back to back in the listed order, and changing the
            // order changes the table. Any bytes past the decoded total stay zero.
            byte[] data = new byte[131120];
            int offset = 0;
            // The value returned by parseHex advances offset, so each chunk lands directly after
            // the previous one.
            offset += CryptoHelper.parseHex(TextHolder8.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder9.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder10.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder11.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder12.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder13.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder14.text, data, offset);
            encoder = TableLoader.loadTableSet(data);
        }
        return encoder;
    }

    public static TableSet getSecondaryTable() {
        if (decoder == null) {
            // Uses the same buffer size and layout as the primary set, but reads holders 1 to 7
            // instead of 8 to 14.
            byte[] data = new byte[131120];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder1.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder2.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder3.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder4.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder5.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder6.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder7.text, data, offset);
            decoder = TableLoader.loadTableSet(data);

        }
        return decoder;
    }

    public static byte[][][][] getRangeTable() {

        if (table0 == null) {
            // One hex string is decoded whole, so its length alone sets the size of the input.
            byte[] data = CryptoHelper.hexToBytes(TextHolder15.text);
            table0 = TableFactory.newRangeTable();
            TableLoader.fillRangeTable(data, table0);
        }
        return table0;
    }

    public static byte[][][][] getBlockTable() {
        if (table1 == null) {
            // Four chunks fill 65536 bytes. The middle two come from StringConstantsOne and
            // StringConstantsTwo instead of text holders.
            byte[] data = new byte[65536];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder16.text, data, offset);
            offset += CryptoHelper.parseHex(StringConstantsOne.value, data, offset);
            offset += CryptoHelper.parseHex(StringConstantsTwo.value, data, offset);
            offset += CryptoHelper.parseHex(TextHolder19.text, data, offset);
            table1 = TableFactory.newBlockTable();
            TableLoader.fillBlockTable(data, table1);
        }
        return table1;
    }

    public static byte[][][][][] getWideTable() {
        if (table2 == null) {
            // 61440 bytes from holders 41 to 44, in order.
            byte[] data = new byte[61440];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder41.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder42.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder43.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder44.text, data, offset);
            table2 = TableFactory.newWideTable();
            TableLoader.fillWideTable(data, table2);
        }
        return table2;
    }

    public static byte[][][][][] getLargeTable() {
        if (table3 == null) {
            // 147456 bytes from holders 33 to 40, in order.
            byte[] data = new byte[147456];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder33.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder34.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder35.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder36.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder37.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder38.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder39.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder40.text, data, offset);
            table3 = TableFactory.newLargeTable();
            TableLoader.fillLargeTable(data, table3);
        }
        return table3;
    }

    public static byte[][][][][][] getDeepTable() {
        if (table4 == null) {
            // 110592 bytes from holders 55 to 60, in order.
            byte[] data = new byte[110592];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder55.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder56.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder57.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder58.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder59.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder60.text, data, offset);
            table4 = TableFactory.newDeepTable();
            TableLoader.fillDeepTable(data, table4);
        }
        return table4;
    }

    public static byte[][][][][] getMidTable() {
        if (table5 == null) {
            // Same input size as getLargeTable, read from holders 25 to 32.
            byte[] data = new byte[147456];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder25.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder26.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder27.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder28.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder29.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder30.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder31.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder32.text, data, offset);
            table5 = TableFactory.newMidTable();
            TableLoader.fillMidTable(data, table5);
        }
        return table5;
    }

    public static byte[][][][][][] getSparseTable() {
        if (table6 == null) {
            // Same input size as getDeepTable, read from holders 49 to 54.
            byte[] data = new byte[110592];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder49.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder50.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder51.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder52.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder53.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder54.text, data, offset);
            table6 = TableFactory.newSparseTable();
            TableLoader.fillSparseTable(data, table6);
        }
        return table6;
    }

    public static byte[][][][] getCompactTable() {
        if (table7 == null) {
            // 65536 bytes from holders 21 to 24, in order.
            byte[] data = new byte[65536];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder21.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder22.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder23.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder24.text, data, offset);
            table7 = TableFactory.newCompactTable();
            TableLoader.fillCompactTable(data, table7);
        }
        return table7;
    }

    public static byte[][][][][] getIndexTable() {
        if (table8 == null) {
            // Same input size as getWideTable, read from holders 45 to 48.
            byte[] data = new byte[61440];
            int offset = 0;
            offset += CryptoHelper.parseHex(TextHolder45.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder46.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder47.text, data, offset);
            offset += CryptoHelper.parseHex(TextHolder48.text, data, offset);
            table8 = TableFactory.newIndexTable();
            TableLoader.fillIndexTable(data, table8);
        }
        return table8;
    }

    public static byte[][][][] getSmallTable() {
        if (table9 == null) {
            // Decoded whole from StringConstant121.value, the same way as getRangeTable.
            byte[] data = CryptoHelper.hexToBytes(StringConstant121.value);
            table9 = TableFactory.newSmallTable();
            TableLoader.fillSmallTable(data, table9);
        }
        return table9;
    }

}
