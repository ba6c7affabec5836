/*
 * Runs a rename step for the selected activation operation. goToStep acts only when the context's
 * size2() is 26, passing the option to selectCredential. A nonzero option reads value 13,
 * validates it, sets it as the operation's name and persists the sync state. Option 0 skips
 * straight to finishing.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

import java.util.List;

import app.exception.WrappedException;
import app.activation.ActivationListener;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.text.model.SessionHandle;
import app.main.StringLookup;

public class NameEntryStep extends ConfirmFlow {
    public NameEntryStep(SessionHandle session) { super(session); }

    // Rejects a name already used by another entry, or the reserved name when the entry is not required
    private void checkNameAvailable(String name) throws WrappedException {
        List<ActivationListener> listeners = SyncManager.getInstance().getState().getListeners();
        // indexOf gives -1 when the operation is absent, so every listener is compared. Otherwise
        // the operation's own slot is skipped, letting it keep its current name.
        int ownIndex = listeners.indexOf(DeviceContext.getInstance().getSelectedOperation());
        for (int i = 0; i < listeners.size(); i++) {
            // compareTo == 0 is an exact, case-sensitive match, so "abc" and "ABC" do not clash.
            if (i != ownIndex &&
                listeners.get(i).getName().compareTo(name) == 0) {
                String errorMsg = StringLookup.lookup(636);
                throw new WrappedException(errorMsg,
                    EncryptedConfigStore.getActiveConfig().getSession().localize(errorMsg).getText());
            }
        }
        if (!DeviceContext.getInstance().getSelectedOperation().isRequired() &&
            StringLookup.lookup(637).compareTo(name) == 0) {
            String errorMsg = StringLookup.lookup(636);
            throw new WrappedException(errorMsg,
                EncryptedConfigStore.getActiveConfig().getSession().localize(errorMsg).getText());
        }
    }

    private void selectCredential(int option) throws WrappedException {
        if (option != 0) {
            // Trimming makes " A " be checked and stored as "A".
            String newName = context.getValue(13).trim();
            if (com.cyvevex.digipass.sdk.utils.utilities.b_2.e(newName)) {
                String emptyMsg = StringLookup.lookup(638);
                String localizedEmpty = EncryptedConfigStore.getActiveConfig().getSession().localize(emptyMsg).getText();
                throw new WrappedException(emptyMsg, localizedEmpty);
            }
            checkNameAvailable(newName);
            // The name is set only after both checks pass, and persistState runs afterwards so the
            // saved state holds it.
            DeviceContext.getInstance().getSelectedOperation().setName(newName);
            SyncManager.getInstance().persistState();
        }
        finishStep();
    }

    private void finishStep() {
        // reset runs before the idle screen is shown.
        reset();
        DeviceContext.getInstance().showIdleScreen();
    }

    @Override
    public void goToStep(int state) {
        try {
            if (context.size2() == 26) {
                selectCredential(state);
            }
        } catch (WrappedException ex) {
            // Any validation failure becomes an error panel. finishStep is not reached, so the
            // flow stays open for another entry.
            context.setRequest(ElementFactory.newPanelFrom(ex));
        }
    }

    @Override
    public void finishFlow() { finishStep(); }

    @Override
    public void continueFlow2() { context.setRequest(ScreenFactory.buildHelpMenu()); }
}
