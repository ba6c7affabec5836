/*
 * Starts a confirmation step by choosing which stored operation to use. With ready entries on a
 * secure device and more than one entry, it shows an account menu. Otherwise it selects the first
 * stored operation, if there are ready entries, and continues through continueFlow2. Picks from
 * the account menu come back through handleInput while size2 is 25; other input goes to goToStep.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.exception.WrappedException;
import app.text.model.SessionHandle;
import app.activation.ActivationListener;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.main.StringLookup;

import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

import java.util.List;

public abstract class ConfirmFlow extends StepHandler {
    public ConfirmFlow(SessionHandle sessionHandle) {
        super(sessionHandle);
    }

    @Override
    public void execute() {
        try {
            if (TokenRules.hasReadyEntries() && TokenRules
                    .hasSecureDevice() && TokenRules.countEntries() > 1) {
                context.setRequest(ScreenFactory.buildAccountMenu());
            } else {
                if (TokenRules.hasReadyEntries()) {
                    List<ActivationListener> ledger =
                            SyncManager.getInstance().getState()
                            .getOperations();
                    DeviceContext.getInstance()
                            .setSelectedOperation(ledger.get(0));
                }
                continueFlow2();
            }
        } catch (WrappedException e) {
            // The first matching detail shows the panel with an extra true argument, and the next
            // two only show the panel. Any other detail also resets the step.
            if (e.getDetail() == StringLookup.lookup(1112)) {
                this.context.setRequest(ElementFactory.newPanelFrom(e,
                        true));
            } else if (e.getDetail() == StringLookup.lookup(1113)) {
                this.context.setRequest(ElementFactory.newPanelFrom(e));
            } else if (e.getDetail() == StringLookup.lookup(1114)) {
                this.context.setRequest(ElementFactory.newPanelFrom(e));
            } else {
                this.context.setRequest(ElementFactory.newPanelFrom(e));
                reset();
            }
        }
    }

    @Override
    public void handleInput(int item) {
        try {
            if (this.context.size2() == 25) {
                selectCredential(item);
            } else {
                goToStep(item);
            }
        } catch (WrappedException e) {
            context.setRequest(ElementFactory.newPanelFrom(e));
        }
    }

    private void selectCredential(int item) throws WrappedException {
        if (item == 0) {
            finishFlow();
        } else {
            // Account menu codes start at 300, so 302 selects the third stored operation. Code 0
            // finishes the flow instead.
            int index = item - 300;
            List<ActivationListener> list = SyncManager
                    .getInstance().getState().getOperations();
            DeviceContext.getInstance().setSelectedOperation(list.get(index));
            continueFlow2();
        }
    }

    public abstract void goToStep(int item);

    public abstract void finishFlow();

    public abstract void continueFlow2() throws WrappedException;
}
