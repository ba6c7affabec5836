package com.cyvevex.dp4mobile.common.managers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow2;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;
import com.cyvevex.dp4mobile.common.managers.activation2.ChannelActionHandler;
import com.cyvevex.dp4mobile.common.managers.activation2.NameEntryStep;
import com.cyvevex.dp4mobile.common.managers.activation2.ProvisioningHandler;
import com.cyvevex.dp4mobile.common.managers.activation2.SessionEndHandler;
import com.cyvevex.dp4mobile.common.managers.activation2.StepHandler;
import com.cyvevex.dp4mobile.common.managers.activation2.TransactionController;
import com.cyvevex.dp4mobile.common.managers.activation2.TransactionHandler;
import com.cyvevex.dp4mobile.common.managers.workflow.BackgroundTask;
import com.cyvevex.dp4mobile.common.managers.workflow.PendingMessageTask;
import com.cyvevex.dp4mobile.common.managers.workflow.ServerDataTask;

import app.crypto.util.TokenDecoder;
import app.exception.FailureException;
import app.exception.WrappedException;
import app.model.ModelContainer;
import app.document.Document2;
import app.document.Footer;
import app.document.Outline;
import app.document.Report;
import app.layout.Extended;
import app.layout.Section;
import app.layout.Item;
import app.mobile.client.core.ui.config.widget.ListHolder;
import app.options.ViewOptions;
import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;
import c.b.b.a.c.a.text.Caption;
import app.activation.ActivationListener;
import lib.sdk.core.common.model.credentials.CredentialStore;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.server.message.ErrorInfo;
import app.text.model.SessionHandle;
import app.otp.api.core.KeyMaterial;
import lombok.SneakyThrows;
import app.main.StringLookup;

public abstract class DeviceContext {
  public static boolean debugEnabled;
  public static DeviceContext instance;
  private static boolean challengeRetry;
  public static final String nullFieldA = null;
  public static final String fieldKeyB = null;
  public static final String fieldKeyC = null;
  public static final String fieldKeyD = null;
  public static final String fieldKeyE = null;
  public static final String fieldKeyF = null;
  public static final String fieldKeyG = null;

  private StepHandler currentStep;
  public SessionHandle view;
  private InactivityTimer inactivityTimer;
  private int flowState;
  private ActivationListener selectedOperation;
  public boolean sessionStarted = false;
  private boolean historyPending = false;
  private byte cachedMode = -1;

  static {
    StringLookup.register(DeviceContext.class, 20);
  }

  private class InactivityTimer extends Thread {
    private volatile long lastActivity;
    private volatile boolean cancelled;

    private InactivityTimer() {
      this.cancelled = false;
    }

    public void touch() {
      this.lastActivity = System.currentTimeMillis();
      SecretStore.startWatchdog();
    }

    @Override
    public void interrupt() {
      this.cancelled = true;
    }

    @Override
    public void run() {
      try {
        if (EncryptedConfigStore.getActiveConfig() != null) {
          final int timeoutSeconds = EncryptedConfigStore.getActiveConfig()
                  .getListModel().getZoom().getSeconds();
          this.lastActivity = System.currentTimeMillis();
          SecretStore.startWatchdog();
          while (!this.cancelled) {
            final long elapsedSeconds =
                    (System.currentTimeMillis() - this.lastActivity) / 1000L;
            if (elapsedSeconds >= timeoutSeconds) {
              break;
            }
            Thread.sleep(1000L);
          }
        }
      } catch (final InterruptedException e) {
        if (!this.cancelled) {
          DeviceContext.this.dispatchRequest(0);
          return;
        }
      }
      if (!this.cancelled) {
        DeviceContext.this.dispatchRequest(0);
      }
    }
  }

  private void deactivateCredentials() {
    try {
      final int channel = TokenRules.getActiveChannel();
      final String nodeKey = StringLookup.lookup(5994);
      final String itemValue;
      final String sectionValue;
      final String nodeValue;
      if (channel == 0) {
        final ActivationSession session = EncryptedConfigStore.getActiveConfig()
                .getRootModel().getPrimarySession();
        itemValue = session.findItem(StringLookup.lookup(5995)).getValue();
        sectionValue = session.findSection(StringLookup.lookup(5996)).getValue();
        nodeValue = session.findNode(nodeKey).getValue();
      } else {
        final ActivationSession session = EncryptedConfigStore.getActiveConfig()
                .getRootModel().getSecondarySession();
        itemValue = session.findItem(StringLookup.lookup(5997)).getValue();
        sectionValue = session.findSection(StringLookup.lookup(5998)).getValue();
        nodeValue = session.findNode(nodeKey).getValue();
      }
      final Map.Entry<Integer, String> response = ServerBridge.getInstance().requestActivation(
              itemValue,
              TokenRules.getActiveChannel(),
              nodeValue,
              sectionValue,
              StringLookup.lookup(5999),
              false
      );
      if (response.getKey().intValue() == 1) {
        // always throws
        reportServerError(sectionValue, response);
        return;
      }
      if (response.getKey().intValue() == 2) {
        throw new FailureException();
      }
      if (TokenRules.isMultiAccount()) {
        final List<ActivationListener> entries =
                SyncManager.getInstance().getState().getAll();
        for (int index = entries.size() - 1; index >= 0; index--) {
          entries.get(index).setOnline(false);
          final TokenDecoder credential = SyncManager.toCredential(entries.get(index));
          ServerBridge.getInstance().setUserId(credential.getLabel());
        }
      } else {
        final TokenDecoder credential = SyncManager.currentCredential();
        ServerBridge.getInstance().setUserId(credential.getLabel());
        this.selectedOperation.setOnline(false);
      }
      SecretStore.clearValue();
      SyncManager.getInstance().persistState();
      this.view.setRequest(ScreenFactory.buildTokenMenu());
    } catch (final FailureException ex) {
      cleanUpSession();
    }
  }

  private void retryCurrentStep() {
    showInitialScreen();
  }

  private void showDefaultScreen() {
    this.view.setRequest(ScreenFactory.buildTokenMenu());
  }

  private void continueFlow() {
    advanceFlow(false);
  }

  private void showErrorScreen() {
    this.view.setRequest(ScreenFactory.buildTokenMenu());
  }

  private void showWaitScreen() {
    this.view.setRequest(ScreenFactory.buildTokenMenu());
  }

  private static int findSelectedIndex() {
    final List<Object> items =
            EncryptedConfigStore.getActiveConfig()
                    .getTextModel().getItems();
    final String selectedLabel = EncryptedConfigStore.getActiveConfig()
            .getTextModel().getLabel();
    if (b_2.e(selectedLabel)) {
      return -1;
    }
    for (int index = 0; index < items.size(); ++index) {
      final Object item = items.get(index);
      if (item instanceof Document2) {
        final Document2 form1 = (Document2) item;
        if (selectedLabel.equals(form1.getTitle())
                && (TokenRules.hasSlot(form1))) {
          return index;
        }
      } else if (item instanceof Footer) {
        final Footer tcDoc = (Footer) item;
        if (selectedLabel.equals(tcDoc.getText())
                && (TokenRules.isChallengeUsable(tcDoc))) {
          return index;
        }
      } else if (item instanceof Report) {
        final Report report = (Report) item;
        if (selectedLabel.equals(report.getTitle()) && (TokenRules.hasTokenEntry())) {
          return index;
        }
      }
    }
    return -1;
  }

  public static DeviceContext getInstance() {
    final DeviceContext ref = DeviceContext.instance;
    if (ref == null) {
      throw new IllegalStateException(
              StringLookup.lookup(6000)
      );
    }
    return ref;
  }

  public static boolean isDebugEnabled() {
    return DeviceContext.debugEnabled;
  }

  private void requestActivation() {
    final BackgroundTask task = new PendingMessageTask(this.view);
    final ActivationSession session = EncryptedConfigStore.getActiveConfig()
            .getRootModel().getRequestSession();
    final String headerName32 = StringLookup.lookup(6001);
    final String headerValue = session.findItem(headerName32).getValue();
    task.execute(
            PendingMessageTask.class.getName(), headerValue, headerName32);
  }

  public static void touchSession() {
    if (getInstance().inactivityTimer != null) {
      getInstance().inactivityTimer.touch();
    }
    SecretStore.startWatchdog();
  }

  private void proceedToSelection() {
    final List<ActivationListener> entries = SyncManager.getInstance()
            .getState().getAll();
    if (TokenRules.isChannelReady()) {
      if (entries.size() > 0) {
        this.view.setRequest(ScreenFactory.buildAccountMenu());
        return;
      }
      openMainView(false);
    } else {
      if (entries.size() > 0) {
        this.selectedOperation = entries.get(0);
      }
      advanceFlow(true);
    }
  }

  public static StepHandler assignStep(
          final DeviceContext ctx, final StepHandler step
  ) {
    ctx.currentStep = step;
    return step;
  }

  private void advanceFlow(boolean allowHome) {
    final TokenDecoder credential = SyncManager.currentCredential();
    final boolean channelOne =
            TokenRules.getActiveChannel() == 0;
    final boolean channelTwo =
            TokenRules.getActiveChannel() == 1;
    if (credential == null) {
      openMainView(false);
    } else if (!credential.isTypeOneOrThree()) {
      openMainView(
              TokenRules.hasPrimaryChannel() && credential.isTypeTwo()
      );
    } else if (!(TokenRules.isSetupRequired())
            && (channelOne || channelTwo)
    ) {
      this.flowState = 801;
      SyncManager.getInstance().getState().setDirty(true);
      SyncManager.getInstance().persistState();
      this.view.setRequest(ElementFactory.createDetailCell((channelOne)));
    } else if (
            (TokenRules.isSingleItem())
                    || (TokenRules.hasTokenEntry())
                    || (this.selectedOperation == null)
                    || (!StringLookup.lookup(6009)
                    .equals(this.selectedOperation.getName()))) {
      startAuthentication(allowHome);
    } else {
      final int currentDoc = EncryptedConfigStore.getActiveConfig()
              .getTextModel().getLevel();
      final Footer doc = (Footer) EncryptedConfigStore.getActiveConfig()
              .getTextModel().getItems().get(currentDoc);
      setStep(new TransactionController(doc, this.view));
      getCurrentStep().handleStart();
    }
  }

  private void handleStep(final int operationType) {
    switch (operationType) {
      case 0:
        showInitialScreen();
        return;
      case 19: {
        (this.currentStep = new ProvisioningHandler(this.view))
                .handleStart();
        return;
      }
      case 400:
        this.view.setRequest(ScreenFactory.buildLogMenu());
        return;
      case 800:
        this.flowState = 800;
        if (TokenRules.needsConfirmation()) {
          this.view.setRequest(
                  ElementFactory.createOverviewCell(
                          (TokenRules.getActiveChannel() == 0)
                  )
          );
        } else {
          SyncManager.getInstance().getState().setDirty(true);
          SyncManager.getInstance().persistState();
          this.view.setRequest(ElementFactory.createDetailCell(
                  (TokenRules.getActiveChannel() == 0)
          ));
        }
        return;
      case 11:
        this.view.setRequest(ScreenFactory.buildAboutMenu());
        return;
      case 12: {
        final List<Hashtable<String, String>> tableList = new ArrayList<>();
        if (TokenRules.isMultiAccount()) {
          final List<ActivationListener> tableActivations =
                  SyncManager.getInstance().getState().getAll();
          for (int index = 0; index < tableActivations.size(); ++index) {
            tableList.add(RequestBuilder.buildTable(
                    tableActivations.get(index)));
          }
        } else {
          tableList.add(RequestBuilder.buildTable());
        }
        this.view.setRequest(ScreenFactory.buildMessageScreen(tableList));
        return;
      }
      case 13:
        this.view.setRequest(ScreenFactory.buildSecurityMenu());
        return;
      case 14: {
        final ChallengeFlow flow = new ActivationFlow2(this.view);
        flow.pendingRecord = getInstance().getSelectedOperation();
        flow.keepSession = true;
        this.currentStep = flow;
        getCurrentStep().handleStart();
        return;
      }
      case 15:
        this.view.setRequest(ScreenFactory.buildExpiryMenu());
        return;
      case 16:
        requestActivation();
        return;
      case 25: {
        if (TokenRules.isSingleItem()) {
          final ChallengeFlow flow = new ActivationFlow(this.view);
          flow.pendingRecord = getInstance().getSelectedOperation();
          this.currentStep = flow;
        } else {
          final ChallengeFlow flow = new ActivationFlow2(this.view);
          flow.pendingRecord = getInstance().getSelectedOperation();
          this.currentStep = flow;
        }
        getCurrentStep().handleStart();
        return;
      }
      case 26: {
        (this.currentStep = new NameEntryStep(this.view)).handleStart();
        return;
      }
      case 27: {
        (this.currentStep = new SessionEndHandler(this.view)).handleStart();
        return;
      }
      default:
        break;
    }
    if ((operationType >= 700) && (operationType < 800)) {
      this.view.setRequest(ScreenFactory.buildChoiceScreen(
              (ListHolder) EncryptedConfigStore.getActiveConfig().getRootModel()
                      .getChoices().get(operationType - 700), 43
      ));
    }
  }

  private void handleCompletion(final int operationType)
          throws WrappedException {
    if (operationType != 0) {
      RequestBuilder.buildRequest(
              this.view.getValue(
                      0),
              this.view.getValue(
                      1),
              this.view.getValue(
                      14)
      );
    }
    this.view.setRequest(ScreenFactory.buildTokenMenu());
  }

  private void handleSelection(final int operationType) {
    if (operationType == 0) {
      this.view.clear3();
    } else {
      SyncManager.getInstance().getState().setModified(true);
      SyncManager.getInstance().persistState();
      proceedToSelection();
    }
  }

  private void handleSignatureResult(final int operationType) {
    SecretStore.clearValue();
    switch (operationType) {
      case 0:
        this.view.clear3();
        return;
      case 25: {
        this.selectedOperation = null;
        if (TokenRules.isSingleItem()) {
          this.currentStep = new ActivationFlow(this.view);
        } else {
          this.currentStep = new ActivationFlow2(this.view);
        }
        this.getCurrentStep().handleStart();
        return;
      }
      case 20: {
        this.flowState = 20;
        this.view.setRequest(ElementFactory.createTitleCell());
        return;
      }
      case 21: {
        this.selectedOperation = SyncManager.getInstance().getState().getCurrent();
        advanceFlow(true);
        return;
      }
      default: {
        this.selectedOperation = (ActivationListener) SyncManager.getInstance().getState().getAll()
                .get(operationType - 300);
        continueFlow();
      }
    }
  }

  private void handleTimeoutResult(final int operationType) {
    if (operationType != 0) {
      RequestBuilder.buildTimeoutRequest(Long.parseLong((this.view.getValue(
              (int) '\n')))
      );
    }
    this.view.setRequest(ScreenFactory.buildTokenMenu());
  }

  public void resumeFromContext() {
    final String ctxSerial = (String) ContextDataManager.getPersistent(
            ContextDataManager.Type.SERIAL_NUMBER,
            ContextDataManager.Origin.UNDEFINED,
            ContextDataManager.FlowStep.SIGNATURE_BACKUP
    );
    if (SessionManager.isReady()) {
      ContextDataManager.removePersistentByType(
              ContextDataManager.Type.DATA_FIELDS);
      ContextDataManager.removePersistentByType(
              ContextDataManager.Type.ACTION_INDEX);
      final String notifySerial = (String) ContextDataManager.getTransient(
              ContextDataManager.Type.SERIAL_NUMBER,
              ContextDataManager.Origin.NOTIFICATION
      );
      final String notifyFooterText = (String) ContextDataManager.getTransient(
              ContextDataManager.Type.TRANSACTION_ACTION_ID,
              ContextDataManager.Origin.NOTIFICATION
      );
      final String notifyReportTitle = (String) ContextDataManager.getTransient(
              ContextDataManager.Type.SECURE_CHANNEL_ACTION_ID,
              ContextDataManager.Origin.NOTIFICATION
      );
      this.selectedOperation = SyncManager.findCredential(notifySerial);
      ActivationSession matchedItem = null;
      for (final ActivationSession item : EncryptedConfigStore.getActiveConfig()
              .getRowModel().getRows()) {
        if (
                ((item instanceof Footer)
                        && (0 ==
                        ((Footer)item).getText()
                                .compareTo(notifyFooterText)))
                        || ((item instanceof Report)
                        && (0 == ((Report)item).getTitle()
                        .compareTo(notifyReportTitle)))
        ) {
          matchedItem = item;
          break;
        }
      }
      if (matchedItem instanceof Footer) {
        this.currentStep = new TransactionController(
                (Footer)matchedItem,
                this.view
        );
      } else {
        final ChannelActionHandler flow =
                new ChannelActionHandler(this.view, (Report)matchedItem);
        flow.useServerChallenge();
        flow.setChallengeKey(
                (String)ContextDataManager.getTransient(
                        ContextDataManager.Type.CHALLENGE_KEY,
                        ContextDataManager.Origin.NOTIFICATION
                )
        );
        flow.setActionId(notifyReportTitle);
        this.currentStep = flow;
      }
      this.getCurrentStep().handleStart();
      SessionManager.clearContextData();
    } else {
      if (ctxSerial != null) {
        this.selectedOperation =
                SyncManager.findCredential(ctxSerial);
        final int actionIndex = Integer.parseInt((String)
                ContextDataManager.getPersistent(
                        ContextDataManager.Type.ACTION_INDEX,
                        ContextDataManager.Origin.UNDEFINED,
                        ContextDataManager.FlowStep.SIGNATURE_BACKUP
                )
        );
        (this.currentStep = new TransactionHandler(this.view, actionIndex))
                .handleStart();
      } else {
        if ((!EncryptedConfigStore.getActiveConfig()
                .getItemModel().isFlagged()
        )
                && (!SyncManager.getInstance()
                .getState().isModified()))
        {
          (SyncManager.getInstance().getState())
                  .setModified(true);
          SyncManager.getInstance().persistState();
        }
        if (EncryptedConfigStore.getActiveConfig()
                .getItemModel().isFlagged()
                && (!SyncManager.getInstance()
                .getState().isModified()))
        {
          this.view.setRequest(ScreenFactory.buildProfileMenu());
        } else {
          proceedToSelection();
        }
      }
    }
  }

  public void cancelCurrent() {
    SessionManager.resumeSession();
    startAuthentication(false);
  }

  public void attachView(final SessionHandle altView) {
    if (this.currentStep == null) {
      this.view = altView;
    } else {
      this.currentStep.setContext(altView);
    }
  }

  public void refreshView() {
    if (this.currentStep != null) {
      this.currentStep.getContext().reset();
    } else if (this.view != null) {
      this.view.reset();
    }
  }

  public void cleanUpSession() {
    if (isActive()) {
      processPendingAction();
      onReady();
    }
  }

  public void processPendingAction() {
    try {
      if (getCurrentStep() != null) {
        getCurrentStep().onCheck();
      } else {
        switch (this.view.size2()) {
          case 0: {
            this.view.clear3();
            break;
          }
          case 3:
          case 6:
          case 7:
          case 8:
          case 19: {
            if (!TokenRules.skipsFailureRecovery()) {
              if (!TokenRules.hasPrimaryChannel()) {
                if (TokenRules.removesAllOnFailure()) {
                  SyncManager.getInstance().getState().getAll().clear();
                } else {
                  SyncManager.getInstance().getState().remove(this.selectedOperation);
                }
                SyncManager.getInstance().persistState();
                getInstance().setSelectedOperation(null);
                this.selectedOperation = null;
              }
              openMainView(TokenRules.hasPrimaryChannel());
            }
            break;
          }
          case 2: {
            if (this.historyPending) {
              (this.currentStep = new ActivationFlow2(this.view)).handleStart();
              this.historyPending = false;
              break;
            }
            break;
          }
          case 31: {
            this.view.setLevel(0);
            resumeFromContext();
            break;
          }
          case 45: {
            if (EncryptedConfigStore.getActiveConfig().getListModel().getExportOptions().isAvailable()) {
              handleResult(EncryptedConfigStore.getActiveConfig().getListModel().getExportOptions().getResult());
              return;
            }
            this.view.setLevel(0);
            resumeFromContext();
            break;
          }
          default:
            break;
        }
      }
    } catch (WrappedException ex) {
      this.view.setRequest(ElementFactory.newPanelFrom(ex));
    }
  }

  public SessionHandle getCurrentView() {
    if (this.currentStep == null) {
      return this.view;
    }
    return this.currentStep.getContext();
  }

  public byte getCachedMode()
          throws WrappedException {
    if (this.cachedMode == -1) {
      this.cachedMode = computeMode();
    }
    return this.cachedMode;
  }

  public StepHandler getCurrentStep() {
    return this.currentStep;
  }

  public void startTimer() {
    try {
      if (TokenRules.isInactivityTimeoutEnabled() && this.inactivityTimer == null) {
        (this.inactivityTimer = new InactivityTimer()).start();
      }
    } catch (WrappedException ex) {
      this.view.setRequest(ElementFactory.newPanelFrom(ex));
    }
  }

  public void showInitialScreen() {
    advanceOrShowView(true);
  }

  public void showIdleScreen() {
    this.view.setRequest(ScreenFactory.buildTokenMenu());
  }

  public void clearAndRestart() {
    endSession(true);
  }

  public boolean hasNoLocation() {
    return ContextDataManager.getTransient(
            ContextDataManager.Type.GEOLOCATION_STATUS_ACQUIRED) == null;
  }

  public void handleRequest(final ActivationResult result)
          throws WrappedException {
    ServerClient.addCommonHeaders(result);
    handleResult(result);
  }

  private void dispatchAction(final int operationType) {
    final String detailKey32 = StringLookup.lookup(6005);
    if (!isActive()) {
      return;
    }
    cancelTimer();
    try {
      if (operationType == 802) {
        resumeFromContext();
      } else if (getCurrentStep() == null) {
        if (this.view == null) {
          return;
        }
        switch (this.view.size2()) {
          case 0: {
            verifyDevice(false);
            if (EncryptedConfigStore.getActiveConfig().getListModel().isRemote()) {
              final BackgroundTask task =
                      new ServerDataTask(this.view);
              task.execute(
                      ServerDataTask.class.getName(),
                      EncryptedConfigStore.getActiveConfig()
                              .getListModel().getExportOptions()
                              .findEntry(detailKey32).getValue(),
                      detailKey32
              );
              break;
            }
            resumeFromContext();
            break;
          }
          case 22:
            handleTimeoutResult(operationType);
            break;
          case 1:
            handleInitialAction(operationType);
            break;
          case 3:
            handleCompletion(operationType);
            break;
          case 25:
            handleSignatureResult(operationType);
            break;
          case 27:
            handleRemoval(operationType);
            break;
          case 5:
            handleSelection(operationType);
            break;
          case 2:
            handleStep(operationType);
            break;
          case 42:
            retryCurrentStep();
            break;
          case 43:
            showWaitScreen();
            break;
          case 4:
            showDefaultScreen();
            break;
          case 14:
            showErrorScreen();
            break;
          case 44:
            handleNavigation(operationType);
            break;
          case 45:
            resumeFromContext();
            break;
          default:
            break;
        }
      } else {
        getCurrentStep().handleInput(operationType);
      }
    } catch (WrappedException ex) {
      if (ex.getDetail() == StringLookup.lookup(6006)) {
        this.view.setRequest(ElementFactory.newPanelFrom(ex, true));
      } else {
        this.view.setRequest(ElementFactory.newPanelFrom(ex));
      }
    }
    onReady();
  }

  private void handleRemoval(final int operationType)
          throws WrappedException {
    if (operationType == 0) {
      this.view.setRequest(ScreenFactory.buildTokenMenu());
    } else {
      final String[] record = (String[]) EncryptedConfigStore.getInstance()
              .getActiveFiles()
              .get(
                      operationType - 400
              );
      SyncManager.getInstance().getState().removeByName(
              record[0]);
      SyncManager.getInstance().persistState();
      EncryptedConfigStore.getInstance().loadTables();
      this.view.setRequest(ScreenFactory.buildTokenMenu());
    }
  }

  public void handleInput(final int operationType) {
    if (!isActive()) {
      return;
    }
    try {
      if (this.currentStep != null) {
        this.currentStep.onCode(operationType);
      } else if (this.view.size2() == 45) {
        if (operationType == 17) {
          handleResult(
                  EncryptedConfigStore.getActiveConfig()
                          .getListModel().getExportOptions().getResult());
        } else {
          this.view.setLevel(0);
          resumeFromContext();
        }
      } else if (this.flowState == 8) {
        if (operationType == 7) {
          this.selectedOperation.setLabel(StringLookup.lookup(6010));
          SyncManager.getInstance().persistState();
        } else if (operationType == 6) {
          this.selectedOperation.setLabel(StringLookup.lookup(6011));
          SyncManager.getInstance().persistState();
        }
        final Outline textModel0 =
                EncryptedConfigStore.getActiveConfig().getTextModel();
        final Footer tcDoc =
                (Footer) textModel0.getItems().get(
                        textModel0.getLevel());
        this.currentStep = new TransactionController(tcDoc, this.view);
        this.getCurrentStep().handleStart();
      } else if (this.flowState == 20) {
        if (operationType == 17) {
          SecretStore.clearValue();
          this.selectedOperation = SyncManager.getInstance().getOrCreateRoot();
          (this.currentStep = new ActivationFlow2(this.view)).handleStart();
        }
      } else if ((this.flowState == 800)
              || (this.flowState == 801)) {
        if (operationType == 17) {
          if (TokenRules.needsConfirmation()) {
            deactivateCredentials();
          } else if (SyncManager.currentCredential().isEnabled()) {
            this.view.setRequest(ScreenFactory.buildSettingsMenu());
          } else {
            authenticate(StringLookup.lookup(6012));
          }
        } else if (this.flowState == 801) {
          advanceFlow(true);
        }
      }
    } catch (WrappedException ex) {
      this.view.setRequest(new ErrorInfo(ex));
    }
    onReady();
  }

  public void dispatchRequest(final int operationType) {
    dispatchAction(operationType);
  }

  @SneakyThrows
  public void verifyDevice(final boolean bypassSecurity) throws WrappedException {
    EncryptedConfigStore.getInstance().loadTables();
    SyncManager.instance.sync();
    EncryptedConfigStore.getInstance().parseConfigs();

    final ModelContainer activeConfig =
            EncryptedConfigStore.getActiveConfig();
    final Caption branding = activeConfig.getSettingsModel();
    final String setupDigest = branding.getText();
    if (StringLookup.lookup(6013).equals(
            setupDigest)) {
      this.cachedMode = computeMode();
      if (this.cachedMode == 2) {
        final String integrityHeader =
                StringLookup.lookup(6014);
        throw new WrappedException(
                integrityHeader,
                branding.findText(integrityHeader).getValue()
        );
      }
    }

    final SyncManager syncMgr = SyncManager.getInstance();
    final CredentialStore cs = syncMgr.getState();
    final List<ActivationListener> activations = cs.getAll();
    if (!ServerBridge.getInstance().isConnected()) {
      for (int index = activations.size() - 1; 0 <= index; index--) {
        if (activations.get(index).isSelected()) {
          activations.get(index).setOnline(false);
          final TokenDecoder ch = SyncManager.toCredential(activations.get(index));
          final ServerBridge sb = ServerBridge.getInstance();
          sb.setUserId(
                  ch.getLabel()
          );
        }
      }
      SyncManager.getInstance().persistState();
    }
    boolean requiresVerification = false;
    for (int index = activations.size() - 1; 0 <= index; index--) {
      if (activations.get(index).isSelected()) {
        final TokenDecoder ch2 = SyncManager.toCredential(activations.get(index));
        final ServerBridge sb2 = ServerBridge.getInstance();
        if (ch2.isEnabled()
                && (b_2.e(sb2.getStoredValue(
                ch2.getLabel())))
        ) {
          requiresVerification = true;
        }
      }
    }

    if (requiresVerification) {
      for (int index = activations.size() - 1; 0 <= index; index--) {
        final TokenDecoder ch3 = SyncManager.toCredential(activations.get(index));
        final ServerBridge sb3 = ServerBridge.getInstance();
        sb3.setUserId(
                ch3.getLabel()
        );
        activations.get(index).setOnline(false);
        activations.get(index).setFallback(false);
      }
      cs.setDirty(false);
      syncMgr.persistState();
    }

    for (final ActivationListener item : SyncManager.getInstance().getState().getAll()) {
      if (item.getStatus() == 0) {
        if (TokenRules.usesSecondaryStatus()) {
          item.setStatus(2);
        } else {
          item.setStatus(1);
        }
      }
    }

    final Section identityBlock = activeConfig.getFlagModel();
    if (TokenRules.isSingleItem()) {
      final byte[] channelKeyBytes =
              b_2.a(
                      identityBlock.getHexValue()
              );
      if (!(TokenRules.canUseSlot(new TokenDecoder(channelKeyBytes)))) {
        final ActivationSession ss = ((Extended) identityBlock.getItems().get(0))
                .getSession();
        final String slotMismatchKey = StringLookup.lookup(6015);
        throw new WrappedException(slotMismatchKey, ss.findSection(slotMismatchKey).getValue());
      }
    }
    final GeolocationManager geoMgr = GeolocationManager.getInstance();
    if (hasNoLocation()) {
      geoMgr.startLocationAcquisition();
    }
    DerivedKeyHolder.getInstance().computeDigest();
    syncMgr.syncCredentials();

    final ViewOptions settings = activeConfig.getListModel();
    if (settings.isPinned() && (activations.size() > 0)
            && (!b_2.b(activations.get(0).getKeyBytes()).equals(
            identityBlock.getHexValue())
    )
    ) {
      cs.getAll().clear();
      cs.setCurrent(null);
      syncMgr.persistState();
      this.selectedOperation = null;
      this.view.setLevel(31);
      final String errorKey = StringLookup.lookup(6016);
      throw new WrappedException(
              errorKey, settings.findOption(errorKey).getValue()
      );
    }
    if (settings.getSidebar().isEnabled()
            && (!bypassSecurity)
            && (!geoMgr.isLocationSupported())
    ) {
      this.view.setLevel(31);
      final String locationKey = StringLookup.lookup(6017);
      throw new WrappedException(
              locationKey,
              settings.findOption(locationKey).getValue()
      );
    }
    SessionManager.resumeSession();
  }

  public void dispatchEvent(final int operationType) {
    dispatchAction(operationType);
  }

  public ActivationListener getSelectedOperation() {
    return this.selectedOperation;
  }

  public ActivationListener getUserSettings() {
    return this.selectedOperation;
  }

  public void advanceOrShowView(final boolean allowStart) {
    if ((allowStart)
            && (TokenRules.isAutoLoginEnabled())
            && (!(TokenRules.requiresHomeScreen()))
            && (!(TokenRules.requiresMenuScreen()))
            && (!(TokenRules.showsAccountMenu()))
            && (!(TokenRules.canFallback()))
    ) {
      advanceFlow(true);
    } else if (this.view != null) {
      this.view.setRequest(ScreenFactory.buildHomeMenu());
    }
  }

  public long getRemainingTime() {
    boolean syncPending = (this.selectedOperation != null)
            && (this.selectedOperation.isAvailable());
    final CredentialStore store0 =
            SyncManager.getInstance().getState();
    return store0.remainingTime(syncPending);
  }

  private void handleNavigation(final int operationType) {
    if (operationType == 0) {
      if (this.flowState == 800) {
        this.view.setRequest(ScreenFactory.buildTokenMenu());
      } else {
        advanceFlow(true);
      }
    } else {
      authenticate(this.view.getValue(
              2));
    }
  }

  public void promptAuthentication() {
    startAuthentication(false);
  }

  private void handleInitialAction(final int operationType)
          throws WrappedException {
    if (operationType == 0) {
      if (TokenRules.isChannelReady()) {
        setSelectedOperation(null);
        this.view.setRequest(ScreenFactory.buildAccountMenu());
      } else {
        this.view.clear3();
      }
    } else if (operationType == 8) {
      final Outline textModel1 = EncryptedConfigStore.getActiveConfig().getTextModel();
      final int txLevel = textModel1.getLevel();
      final Footer txDoc = (Footer) textModel1.getItems().get(txLevel);
      if (txDoc.requiresMultiAccount() && (!(TokenRules.isMultiAccount()))) {
        final String lockedKey = StringLookup.lookup(6007);
        throw new WrappedException(lockedKey);
      }
      if ((!DeviceContext.challengeRetry)
              && (this.selectedOperation != null)
              && (this.selectedOperation.getName().equals(
              StringLookup.lookup(6008)))
              && (txDoc.supportsRetry())) {
        DeviceContext.challengeRetry = true;
        this.flowState = 8;
        this.view.setRequest(ElementFactory.createStyledCell());
      } else {
        (this.currentStep = new TransactionController(
                txDoc, this.view)).handleStart();
      }
    } else if ((operationType >= 500)
            && (operationType < 600)) {
      final Report report = (Report) EncryptedConfigStore.getActiveConfig()
              .getTextModel().getItems().get(operationType - 500);
      (this.currentStep = new ChannelActionHandler(
              this.view, report)).handleStart();
    } else if (operationType == 9) {
      this.view.setRequest(ScreenFactory.buildTokenMenu());
    } else if (operationType == 20) {
      this.flowState = 20;
      this.view.setRequest(ElementFactory.createTitleCell());
    } else if ((operationType >= 100)
            && (operationType < 200)) {
      (this.currentStep = new TransactionHandler(
              this.view, operationType - 100)).handleStart();
    } else if ((operationType >= 600)
            && (operationType < 700)) {
      final ListHolder channel =
              (ListHolder) EncryptedConfigStore.getActiveConfig()
                      .getTextModel().getItems().get(operationType - 600);
      this.view.setRequest(ScreenFactory.buildChoiceScreen(
              channel,
              42
      ));
    }
  }

  public void openMainView(final boolean reauth) {
    if (TokenRules.isSingleItem()) {
      this.currentStep = new ActivationFlow(this.view);
    } else {
      this.currentStep = new ActivationFlow2(this.view);
      if (reauth) {
        ((ActivationFlow2)this.currentStep)
                .keepSession = true;
      }
    }
    getCurrentStep().handleStart();
  }

  @SneakyThrows
  private void reportServerError(
          final String fallbackErrorKey,
          final Map.Entry<Integer, String> response
  ) {
    if (b_2.e(response.getValue())) {
      throw new WrappedException(fallbackErrorKey);
    }
    throw new WrappedException(response.getValue());
  }

  @SneakyThrows
  private void verifyResponse(
          final String userInput,
          final ActivationSession ss
  ) {
    if (b_2.e(userInput) && (TokenRules.isInputMandatory())) {
      throw new WrappedException(ss.findSection(StringLookup.lookup(6002)).getValue());
    }
    RequestBuilder.addVerificationHeaders(
            userInput,
            StringLookup.lookup(6003),
            StringLookup.lookup(6004),
            ss
    );
  }

  private void authenticate(final String userInput) {
    String authScheme;
    String serverUrl;
    ActivationSession selectedSession;
    boolean channelOne;

    try {
      channelOne = TokenRules.getActiveChannel() == 0;
      if (channelOne) {
        selectedSession = EncryptedConfigStore.getActiveConfig().
                getRootModel().getPrimarySession();
      } else {
        selectedSession = EncryptedConfigStore.getActiveConfig().
                getRootModel().getSecondarySession();
      }
      verifyResponse(userInput, selectedSession);

      if (channelOne) {
        authScheme = selectedSession.findItem(
                DeviceContext.fieldKeyD).getValue();
        serverUrl = selectedSession.findSection(
                DeviceContext.fieldKeyB).getValue();
      } else {
        authScheme = selectedSession.findItem(
                DeviceContext.fieldKeyE).getValue();
        serverUrl = selectedSession.findSection(
                DeviceContext.fieldKeyC).getValue();
      }

      verifyResponse(userInput, selectedSession);
      if ((TokenRules.isMultiAccount())) {
        RequestBuilder.
                addAuthHeaders(userInput, selectedSession, true);
        final Map.Entry<Integer, String> response = ServerBridge
                .getInstance().requestActivation(
                        authScheme,
                        TokenRules.getActiveChannel(),
                        selectedSession.findNode(DeviceContext.fieldKeyF).
                                getValue(),
                        serverUrl,
                        DeviceContext.fieldKeyG,
                        false
                );
        if (response.getKey().intValue() == 1) {
          reportServerError(serverUrl, response);
        } else if (response.getKey().intValue() == 2) {
          throw new FailureException();
        } else {
          final List<ActivationListener> entries =
                  SyncManager.getInstance().getState().getAll();
          for (int index = entries.size() - 1; 0 <= index; index--) {
            entries.get(index).setOnline(true);
            final TokenDecoder ch = SyncManager.toCredential(entries.get(index));
            final ServerBridge sb = ServerBridge.getInstance();
            sb.setCredentials(userInput, ch.getLabel());
          }
        }
      } else {
        RequestBuilder.addSessionHeaders(userInput, selectedSession);
        final Map.Entry<Integer, String> response = ServerBridge
                .getInstance().requestActivation(
                        authScheme,
                        TokenRules.getActiveChannel(),
                        selectedSession.findNode(DeviceContext.fieldKeyF).
                                getValue(),
                        serverUrl,
                        DeviceContext.nullFieldA,
                        false
                );
        if (response.getKey().intValue() == 1) {
          reportServerError(serverUrl, response);
        } else if (response.getKey().intValue() == 2) {
          throw new FailureException();
        } else {
          final TokenDecoder ch2 = SyncManager.currentCredential();
          final ServerBridge sb2 = ServerBridge.getInstance();
          sb2.setCredentials(userInput, ch2.getLabel());
          this.selectedOperation.setOnline(true);
        }
      }
    } catch (FailureException ex) {
      cleanUpSession();
      return;
    }
    SecretStore.clearValue();
    SyncManager.getInstance().persistState();

    if (this.flowState == 800) {
      this.view.setRequest(ScreenFactory.buildTokenMenu());
    } else {
      advanceFlow(true);
    }
  }

  public void showProgress() {
    this.view.setRequest(ScreenFactory.buildAccountMenu());
  }

  public void endSession(final boolean keepContext) {
    if (keepContext) {
      ContextDataManager.clearAll();
    } else {
      ContextDataManager.clearPersistent();
    }
    final ModelContainer activeConfig = EncryptedConfigStore.getActiveConfig();
    if ((activeConfig != null)
            && (activeConfig.getListModel().isSecure())
            && (this.currentStep instanceof TransactionHandler)
            && (this.currentStep.getContext().size2() == 6)
    ) {
      try {
        if (false) {
          throw (WrappedException) null;
        }
        // keep the pending signature so it can be resumed later
        if (((TransactionHandler)this.currentStep).needsFields()) {
          final String stepSerial =
                  SyncManager.currentCredential().getLabel();
          final String[] stepFieldNames =
                  ((TransactionHandler)this.currentStep).getFieldNames();
          final String stepIndex =
                  ((TransactionHandler)this.currentStep).getStepIndex() +
                          StringLookup.lookup(6018);
          ContextDataManager.putPersistent(
                  stepSerial,
                  ContextDataManager.Type.SERIAL_NUMBER,
                  ContextDataManager.Origin.UNDEFINED,
                  ContextDataManager.FlowStep.SIGNATURE_BACKUP
          );
          ContextDataManager.putPersistent(
                  stepFieldNames,
                  ContextDataManager.Type.DATA_FIELDS,
                  ContextDataManager.Origin.UNDEFINED,
                  ContextDataManager.FlowStep.SIGNATURE_BACKUP
          );
          ContextDataManager.putPersistent(
                  stepIndex,
                  ContextDataManager.Type.ACTION_INDEX,
                  ContextDataManager.Origin.UNDEFINED,
                  ContextDataManager.FlowStep.SIGNATURE_BACKUP
          );
        }
      } catch (WrappedException ex) {
        this.view.setRequest(new ErrorInfo(ex));
      }
    }
    BackgroundTask.cancelAll();

    onReset();
    SecretStore.clearValue();
    SecretStore.stopWatchdog();
    cancelTimer();
    DeviceContext.challengeRetry = false;
    this.selectedOperation = null;
    this.currentStep = null;
    this.view = null;
  }

  public void startAuthentication(final boolean tryAutoLogin) {
    final int matchedItemIndex = findSelectedIndex();
    if (!tryAutoLogin || (matchedItemIndex == -1)) {
      advanceOrShowView(false);
    } else {
      final ModelContainer activeConfig =
              EncryptedConfigStore.getActiveConfig();
      final Object matchedItem =
              activeConfig.getTextModel()
                      .getItems().get(matchedItemIndex);
      if (matchedItem instanceof Document2) {
        this.currentStep = new TransactionHandler(
                this.view, matchedItemIndex);
        this.getCurrentStep().handleStart();
      } else if (matchedItem instanceof Report) {
        final Object matchedReport = EncryptedConfigStore.getActiveConfig()
                .getTextModel().getItems().get(matchedItemIndex);
        this.currentStep = new ChannelActionHandler(
                this.view, (Report) matchedReport);
        this.getCurrentStep().handleStart();
      } else {
        DeviceContext.challengeRetry = true;
        advanceOrShowView(false);
        final Thread triggerThread =
                new Thread() {
                  @Override
                  public void run() {
                    final Outline textModel =
                            EncryptedConfigStore.getActiveConfig().getTextModel();
                    final int currentDocIndex =
                            textModel.getLevel();
                    final Footer matchedDoc =
                            (Footer) textModel.getItems().get(currentDocIndex);
                    DeviceContext.this.setStep(
                            new TransactionController(
                                    matchedDoc,
                                    DeviceContext.this.view
                            ));
                    DeviceContext.this.getCurrentStep().handleStart();
                  }
                };
        triggerThread.start();
      }
    }
  }

  public void startEvent(
          final KeyMaterial activation,
          final String flagKey,
          final SessionHandle sessionHandle,
          final int intent) {
    setView(sessionHandle);
    final ChallengeFlow challengeFlow = new ActivationFlow(this.view);
    for (final Item item :
            EncryptedConfigStore.getActiveConfig()
                    .getFlagModel().getItems()) {
      if (item.getKey().equals(flagKey)) {
        challengeFlow.currentChallenge = item;
      }
    }
    this.setStep(challengeFlow);
    ((ActivationFlow)getInstance().getCurrentStep()).start(intent, activation);
  }

  public void selectAndStart(
          final ActivationListener activation,
          final SessionHandle sessionHandle) {
    setView(sessionHandle);
    final List<ActivationListener> items =
            SyncManager.getInstance().getState().getAll();
    if ((items.size() > 1) || (activation != null)) {
      final TokenDecoder activeCh = SyncManager.currentCredential();
      if ((activeCh == null) || (activeCh.isTypeZero())) {
        SyncManager.getInstance().getState().remove(
                getInstance().getSelectedOperation());
        SyncManager.getInstance().persistState();
      }
      setSelectedOperation(null);
      if (activation != null) {
        setSelectedOperation(activation);
        showIdleScreen();
      } else if (TokenRules.isMultiAccount()) {
        promptAuthentication();
      } else if ((TokenRules.showsAccountMenu())
              && (getCurrentView().size2() != 25)) {
        showProgress();
      } else {
        this.view.clear3();
      }
    } else {
      this.view.clear3();
    }
  }

  public void cancelTimer() {
    if (this.inactivityTimer != null) {
      this.inactivityTimer.interrupt();
      this.inactivityTimer = null;
    }
  }

  public void setView(final SessionHandle altView) {
    this.view = altView;
    this.currentStep = null;
  }

  public void setStep(final StepHandler stepHandler) {
    this.currentStep = stepHandler;
  }

  public void updateTimeout(final long timeoutMs) {
    boolean syncPending = (this.selectedOperation != null)
            && (this.selectedOperation.isAvailable());
    final CredentialStore store0 =
            SyncManager.getInstance().getState();
    store0.setTimeout(timeoutMs, syncPending);
  }

  public void setSelectedOperation(final ActivationListener work) {
    this.selectedOperation = work;
  }

  public abstract void onReady();

  public abstract void handleResult(final ActivationResult result)
          throws WrappedException;

  public abstract String getHeader();

  public abstract String getSubtitle();

  public abstract byte computeMode()
          throws WrappedException;

  public abstract String getLabel();

  public String getTitle() {
    return StringLookup.lookup(6019);
  }

  public abstract void onFinish();

  public abstract boolean isActive();

  public abstract boolean isBusy();

  public abstract void onReset();
}
