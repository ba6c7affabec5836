/*
 * Asks the server for status data on the first suitable credential and turns the status into a
 * resume, an error or a footer screen. performRequest picks a device label from the synced
 * credentials, puts it into the primary options request and sends it. A failed send becomes an
 * empty reply unless the options are locked. processResponse reads the status field. Which status
 * values count as errors depends on whether the options are expanded.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import app.options.OptionGroup;
import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.activation.ActivationListener;
import app.render.ElementFactory;
import app.server.message.ItemGroup;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.exception.WrappedException;
import app.text.model.SessionHandle;

import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

import java.util.Hashtable;
import java.util.List;

import app.main.___11;

/**
 * Requests server data for the active credential and processes the reply.
 */
public class ServerDataTask extends ErrorHandlingTask {

    /**
     * Server reply.
     */
    private Hashtable<String, Object> serverData;

    /**
     * Keeps only the session; everything else is read from the active configuration and sync state
     * when the task runs.
     */
    public ServerDataTask(SessionHandle context) {
        this.context = context;
    }

    @Override
    public void performRequest() throws WrappedException {

        // Get the activation settings.
        final OptionGroup options = EncryptedConfigStore.getActiveConfig().getActivation().getOptions();
        // The request is filled in place by the substitution below.
        final ActivationResult request = options.getPrimary().getRequest();

        // Label of the first matching credential, or the default value.
        final List<ActivationListener> credentials = SyncManager.getInstance().getState().getCredentials();
        // Example: for credentials [X with no decoder, Y of type 2, Z of type 3] the loop ends on
        // Z's label; for an empty list it takes the default value.
        String deviceName;
        int index = 0;
        while (true) {
            if (index >= credentials.size()) {
                deviceName = ___11.___28(2597);
                break;
            }
            final TokenDecoder tokenDecoder = SyncManager.toCredential(credentials.get(index));
            // Entries with no decoder, or whose type is other than one or three, are skipped.
            if (tokenDecoder != null && tokenDecoder.isTypeOneOrThree()) {
                deviceName = tokenDecoder.getLabel();
                break;
            }
            index++;
        }

        TextUtils2.applyReplacement( request, ___11.___28(2598), deviceName);

        try {
            // serverData is always assigned, either from the reply or as an empty table below, so
            // processResponse never sees null.
            serverData = ServerClient.getInstance().execute(request, options);
        }catch(WrappedException wrappedException){
            // With locked options, a failed send becomes the options' own error message; otherwise
            // the failure is dropped.
            if(EncryptedConfigStore.getActiveConfig().getActivation().getOptions().isLocked()){
                final ActivationSession settings = EncryptedConfigStore.getActiveConfig().getActivation().getOptions();
                final String errorKey = ___11.___28(2599);
                throw new WrappedException(errorKey, settings.getMessage(errorKey).asString());
            }
            // An empty reply means processResponse reads no status value.
            serverData = new Hashtable<>();
        }
    }

    @Override
    public void processResponse() throws WrappedException {

        // The server status drives every branch below.
        final String s = (String)serverData.get(___11.___28(2600));
        DeviceContext deviceContext = DeviceContext.getInstance();
        OptionGroup options = EncryptedConfigStore.getActiveConfig().getActivation().getOptions();


        // The level is set before any branch, so it changes even when an error is thrown next.
        context.setLevel(45);

        // The first status value, or a status for which the check holds, resumes from the saved
        // context without showing a screen.
        if (com.cyvevex.digipass.sdk.utils.utilities.b_2.e(s)|| s.compareTo(___11.___28(2601)) == 0) {

            deviceContext.resumeFromContext();
            return;
        }

        // With the options not expanded, every remaining status is an error: one status value maps
        // to one message and all others to a second.
        if (!options.isExpanded()) {
            if (s.compareTo(___11.___28(2602)) == 0) {
                final String errorText = EncryptedConfigStore.getActiveConfig().
                        getActivation().getOptions().getMessage(___11.___28(2603)).asString();

                throw new WrappedException(___11.___28(2603), errorText);

            } else {

                final String errorText = EncryptedConfigStore.getActiveConfig().getActivation().getOptions().getMessage(___11.___28(2604)).asString();

                throw new WrappedException(___11.___28(2604), errorText);

            }
        }

        // With expanded options, only that same status is an error; every other status gets the
        // footer screen.
        if (s.compareTo(___11.___28(2602)) == 0) {
            final String errorText = EncryptedConfigStore.getActiveConfig().
                    getActivation().getOptions().getMessage(___11.___28(2603)).asString();

            throw new WrappedException(___11.___28(2603), errorText);

        }
        final ItemGroup isNull = ElementFactory.createFooterCell();

        // The footer cell becomes the session's next screen.
        context.setRequest(isNull);


    }
}
