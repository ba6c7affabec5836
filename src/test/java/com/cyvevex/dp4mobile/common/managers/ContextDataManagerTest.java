package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

import com.cyvevex.dp4mobile.common.managers.ContextDataManager.FlowStep;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager.Origin;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager.Type;

public class ContextDataManagerTest {

    @Before
    public void setUp() {
        ContextDataManager.init();
    }

    @Test
    public void persistentValuesAreFoundByOriginAndWithout() {
        ContextDataManager.putPersistent("nonce", Type.CLIENT_NONCE, Origin.SERVER);
        ContextDataManager.putPersistent("typed", Type.CHALLENGE, Origin.UI);
        ContextDataManager.putPersistent("scanned", Type.CHALLENGE, Origin.SCANNER);

        assertEquals("nonce", ContextDataManager.getPersistent(Type.CLIENT_NONCE));
        assertNull(ContextDataManager.getPersistent(Type.CLIENT_NONCE, Origin.UI));
        assertEquals("scanned", ContextDataManager.getPersistentFromAny(Type.CHALLENGE,
                new Origin[] { Origin.SERVER, Origin.SCANNER, Origin.UI }));
        assertNull(ContextDataManager.getTransient(Type.CHALLENGE));

        ContextDataManager.removePersistentByType(Type.CHALLENGE);
        assertNull(ContextDataManager.getPersistent(Type.CHALLENGE));
        assertEquals("nonce", ContextDataManager.getPersistent(Type.CLIENT_NONCE, Origin.SERVER));
    }

    @Test
    public void clearingAFlowKeepsTheSignatureBackupAndTheNotification() {
        String[] fields = { "1", "2" };
        ContextDataManager.putPersistent(fields, Type.DATA_FIELDS, Origin.UNDEFINED, FlowStep.SIGNATURE_BACKUP);
        ContextDataManager.putPersistent(fields, Type.DATA_FIELDS);
        ContextDataManager.putTransient("txn", Type.TRANSACTION_ACTION_ID, Origin.NOTIFICATION);

        ContextDataManager.clearPersistent();

        assertNull(ContextDataManager.getPersistent(Type.DATA_FIELDS));
        assertEquals(fields, ContextDataManager.getPersistent(Type.DATA_FIELDS, Origin.UNDEFINED, FlowStep.SIGNATURE_BACKUP));
        assertEquals("txn", ContextDataManager.getTransient(Type.TRANSACTION_ACTION_ID, Origin.NOTIFICATION));

        ContextDataManager.removeTransient(Type.TRANSACTION_ACTION_ID, Origin.NOTIFICATION);
        assertNull(ContextDataManager.getTransient(Type.TRANSACTION_ACTION_ID));

        ContextDataManager.clearAll();
        assertNull(ContextDataManager.getPersistent(Type.DATA_FIELDS, Origin.UNDEFINED, FlowStep.SIGNATURE_BACKUP));
    }
}
