/*
 * Drives a device activation across several screens. Each handler takes the fields typed on a
 * screen or read from a scan, checks them, and then either shows a screen asking for what is still
 * missing or passes the values to an activation call or an ActivationRequestTask. Typed values are
 * written to ContextDataManager under the UI origin and scanned values under SCANNER, and later
 * handlers fall back to these stored values when a field arrives empty. Paths that complete
 * activation end in runChallenge. Paths that back out call returnToStart. The finished flag set
 * around the PIN-rule checks lets onCheck skip its follow-up for steps 28 and 29 after such a
 * check has thrown.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.exception.ErrorCodeException;
import app.exception.WrappedException;
import app.text.model.SessionHandle;
import app.crypto.util.TokenDecoder;
import app.activation.ActivationListener;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.layout.Chapter;
import app.layout.Defaults;
import app.layout.Section;
import app.layout.SettingsGroup;
import app.model.result.ActivationResult;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.token.parse.error.CodecException;
import app.token.parse.ParsedRecord;
import app.token.parse.ResponseParser;
import app.otp.api.result.DualResult;

import app.main.StringLookup;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager.Origin;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ResponseParser2;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationCalls;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationChecks;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationService;
import com.cyvevex.dp4mobile.common.managers.workflow.ActivationRequestTask;
import com.cyvevex.dp4mobile.common.managers.workflow.BackgroundTask;

import java.util.Hashtable;
import java.util.Objects;

/**
 * Step handler for the activation flow. goToStep routes on context.size2(), and onCheck decides
 * what to show next. Values move between steps through ContextDataManager, tagged by origin (UI,
 * SCANNER, SERVER, AUTOLAUNCH), so the order of store and read calls across handlers matters.
 */
public class ActivationFlow2 extends ChallengeFlow {
  public ActivationFlow2(SessionHandle session) {
    super(session);
  }

  /**
   * Runs the code-based activation call and then moves straight on to runChallenge, so the
   * challenge step always follows a call that returned normally. If the call throws, runChallenge
   * is not reached.
   */
  private void submitActivation(String serialNumber, String token, String nonce, String userInput, String activationCode, String erc, String challenge) {
    ActivationCalls.activateWithCode(serialNumber, token, nonce, userInput, activationCode, erc, challenge);
    runChallenge();
  }

  /**
   * With operation 0 it redraws the compact screen from stored values. Any other operation treats
   * the current screen's pin and ccif fields as confirmation and submits the stored values for
   * activation.
   */
  private void abort(int operation) throws WrappedException {
    // All five values are read back from whatever the UI or SCANNER origin stored earlier. This
    // handler therefore depends on processRegistration, processUiInput or processScanResult having
    // run first.
    String qrCode = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.SERIAL_NUMBER, new Origin[]{Origin.UI, Origin.SCANNER});
    String registrationId = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.USER_ID, new Origin[]{Origin.UI, Origin.SCANNER});
    String otp = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.ACTIVATION_CODE, new Origin[]{Origin.UI, Origin.SCANNER});
    String erc = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.ERC, new Origin[]{Origin.UI, Origin.SCANNER});
    String challenge = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.CHALLENGE, new Origin[]{Origin.UI, Origin.SCANNER});

    // The ERC is upper-cased before it is shown or submitted, so for example "ab12" becomes
    // "AB12". The emptiness test keeps toUpperCase from being called on a null value.
    if (!CryptoHelper.isEmpty(erc)) {
      erc = erc.toUpperCase();
    }

    // Operation 0 is also what onCheck passes for step 28, which lets onCheck reuse this branch to
    // redisplay the screen.
    if (operation == 0) {
      Chapter action = (Chapter) this.currentChallenge;
      this.context.setRequest(ScreenFactory.buildCompactScreen(action, qrCode, otp, erc, registrationId, challenge));
    } else {
      String pin = this.context.getValue(2);
      String ccif = this.context.getValue(14);
      TokenDecoder decoder = SyncManager.currentCredential();
      Chapter object = (Chapter) this.currentChallenge;
      Defaults defaults = object.getDefaults();

      // finished is cleared before the check and set again only when checkPinRules throws. A
      // failed check therefore leaves finished true, and onCheck then skips its step 28 and 29
      // handling. The exception is rethrown so goToStep can show it.
      finished = false;
      try {
        ActivationChecks.checkPinRules(decoder, pin, ccif, defaults);
      } catch (WrappedException e) {
        finished = true;
        throw e;
      }

      // Arguments are positional. qrCode goes in as serialNumber, pin as token, ccif as nonce,
      // registrationId as userInput and otp as activationCode.
      submitActivation(qrCode, pin, ccif, registrationId, otp, erc, challenge);
    }
  }

  /**
   * Handles the registration screen. Operation 0 backs out. Otherwise the fields are read from the
   * screen, checked in turn, and either submitted right away or stored for the card screen.
   */
  private void processRegistration(int operation) throws WrappedException {
    if (operation == 0) {
      returnToStart();
    } else {
      String serialNumber = this.context.getValue(9);
      String pin = this.context.getValue(2);
      String ccif = this.context.getValue(14);
      String registrationId = this.context.getValue(4);
      String otp = this.context.getValue(3);
      String erc = this.context.getValue(8);
      String challenge = this.context.getValue(11);

      if (!CryptoHelper.isEmpty(erc)) {
        erc = erc.toUpperCase();
      }

      TokenDecoder decoder = SyncManager.currentCredential();
      Chapter flow = (Chapter) (this.currentChallenge);
      SettingsGroup settings = flow.getOutline();
      // The checks run in this order, and the first one that throws a WrappedException stops the
      // handler. Nothing is stored and nothing is submitted until every check has passed.
      ActivationCalls.validateLength(settings, serialNumber, settings.getDefaults().isEnforced());
      ActivationCalls.validateChallengeValue(decoder, settings, serialNumber);

      // Short serial numbers are checked with the first three characters of the credential label in front
      ActivationChecks.checkNotActivated(serialNumber.length() == 10 ? serialNumber : decoder.getLabel().substring(0, 3) + serialNumber, settings);

      // The OTP length is judged against both the outline settings and the current credential. The
      // recovery value and challenge input are then checked against the chapter defaults and the
      // credential.
      ActivationCalls.validateOtpLength(settings, decoder, otp);

      Defaults defaults = flow.getDefaults();

      ActivationCalls.checkRecoveryValue(defaults, registrationId);
      ActivationChecks.checkInputLength(decoder, challenge);

      // Without a confirmed token or an available credential, activation happens here, guarded by
      // the PIN rules. Otherwise the values are saved and the card screen takes over.
      if (!TokenRules.isConfirmed() || !SyncManager.currentCredential().isAvailable()) {
        finished = false;
        try {
          ActivationChecks.checkPinRules(decoder, pin, ccif, defaults);
        } catch (WrappedException e) {
          finished = true;
          throw e;
        }

        submitActivation(serialNumber, pin, ccif, registrationId, otp, erc, challenge);
      } else {
        // Stored under UI so that abort and processScannerInput, which read from UI or SCANNER,
        // can pick these values up when the card screen is confirmed or redrawn.
        ContextDataManager.putPersistent(serialNumber, ContextDataManager.Type.SERIAL_NUMBER, Origin.UI);
        ContextDataManager.putPersistent(registrationId, ContextDataManager.Type.USER_ID, Origin.UI);
        ContextDataManager.putPersistent(otp, ContextDataManager.Type.ACTIVATION_CODE, Origin.UI);
        ContextDataManager.putPersistent(erc, ContextDataManager.Type.ERC, Origin.UI);
        ContextDataManager.putPersistent(challenge, ContextDataManager.Type.CHALLENGE, Origin.UI);

        this.context.setRequest(ScreenFactory.buildCardScreen(defaults));
      }
    }
  }

  /**
   * Handles the scan of registration data. The scan fills in what it can, and the optional screen
   * asks only for fields the configuration requires but the scan left empty.
   */
  private void processRegistrationData(int operation) throws WrappedException {
    if (operation == 0) {
      returnToStart();
    } else {
      // Settings come from the step DeviceContext currently holds, not from this instance's own
      // challenge.
      ChallengeFlow action = (ChallengeFlow) (DeviceContext.getInstance().getCurrentStep());
      Chapter flow = (Chapter) (action.currentChallenge);
      SettingsGroup settings = flow.getOutline();
      ParsedRecord parsedRecord;

      // An unparsable record becomes a WrappedException carrying lookup code 1410 and its
      // configured message. goToStep then turns it into an error panel.
      try {
        parsedRecord = ResponseParser.parseRecord(this.context.getValue(12));
      } catch (CodecException e) {
        String code = StringLookup.getString(1410);
        throw new WrappedException(code, settings.findItem(code).getMessage());
      }

      boolean showSerial = settings.getFlags().isGranted();
      boolean showOTP = settings.getFlags().isRequired();
      boolean showUserInput = settings.hasSecondary();
      boolean showUserName = EncryptedConfigStore.getActiveConfig().getSection().isRequired();

      // Each field is taken from the record only when the configuration asks for it. Otherwise it
      // stays null, even if the record contains a value.
      String serialNumber = showSerial ? parsedRecord.getFirst() : null;
      String otp = showOTP ? parsedRecord.getSecond() : null;
      String userInput = showUserInput ? parsedRecord.getThird() : null;
      String userName = showUserName ? parsedRecord.getFourth() : null;

      // Each flag now means "required but missing". For example, with serials required and
      // getFirst() returning "", showSerial stays true. With getFirst() returning "1234567890",
      // showSerial becomes false.
      showSerial = CryptoHelper.isEmpty(serialNumber) && showSerial;
      showOTP = CryptoHelper.isEmpty(otp) && showOTP;
      showUserInput = CryptoHelper.isEmpty(userInput) && showUserInput;

      // All three values are stored even when null, so later lookups of these types see what this
      // scan produced rather than an older value. The user name is stored only when it is
      // non-empty.
      ContextDataManager.putPersistent(serialNumber, ContextDataManager.Type.REGISTRATION_ID, Origin.SCANNER);
      ContextDataManager.putPersistent(otp, ContextDataManager.Type.AUTHORIZATION_CODE, Origin.SCANNER);
      ContextDataManager.putPersistent(userInput, ContextDataManager.Type.ACTIVATION_PASSWORD, Origin.SCANNER);

      if (!CryptoHelper.isEmpty(userName)) {
        ContextDataManager.putPersistent(userName, ContextDataManager.Type.USER_ID, Origin.SCANNER);
      }

      // If any required field is missing, the optional screen asks for it with no prefilled
      // values. If none is missing, the scanned values are validated and the request task starts
      // with message 1409.
      if (showSerial || showOTP || showUserInput) {
        this.context.setRequest(ScreenFactory.buildOptionalScreen(settings, showSerial, showOTP, showUserInput, null, null, null));
      } else {
        validateInputs(serialNumber, otp, userInput);

        BackgroundTask task = new ActivationRequestTask(this.context, serialNumber, otp, userInput);
        String number = StringLookup.getString(1409);
        String message = settings.lookupItem(number).getMessage();
        task.execute(ActivationRequestTask.class.getName(), message, number);
      }
    }
  }

  /**
   * Handles manual data entry that completes the registration-data path. A typed value replaces
   * the stored one under UI, and an empty field falls back to the stored value from any origin.
   */
  private void processDataEntry(int operation) throws WrappedException {
    if (operation == 0) {
      returnToStart();
    } else {
      ChallengeFlow action = (ChallengeFlow) (DeviceContext.getInstance().getCurrentStep());
      Chapter flow = (Chapter) (action.currentChallenge);
      ActivationSession settings = flow.getOutline();
      String serialNumber = this.context.getValue(7);
      String otp = this.context.getValue(6);
      String userInput = this.context.getValue(5);
      String userName = this.context.getValue(4);

      // For example, if the scan stored REGISTRATION_ID under SCANNER and the user left the serial
      // field blank, that scanned value is used. If the user typed a serial, it is saved under UI
      // and used instead.
      if (CryptoHelper.isEmpty(serialNumber)) {
        serialNumber = (String) ContextDataManager.getPersistent(ContextDataManager.Type.REGISTRATION_ID);
      } else {
        ContextDataManager.putPersistent(serialNumber, ContextDataManager.Type.REGISTRATION_ID, Origin.UI);
      }

      if (CryptoHelper.isEmpty(otp)) {
        otp = (String) ContextDataManager.getPersistent(ContextDataManager.Type.AUTHORIZATION_CODE);
      } else {
        ContextDataManager.putPersistent(otp, ContextDataManager.Type.AUTHORIZATION_CODE, Origin.UI);
      }

      if (CryptoHelper.isEmpty(userInput)) {
        userInput = (String) ContextDataManager.getPersistent(ContextDataManager.Type.ACTIVATION_PASSWORD);
      } else {
        ContextDataManager.putPersistent(userInput, ContextDataManager.Type.ACTIVATION_PASSWORD, Origin.UI);
      }

      if (CryptoHelper.isEmpty(userName)) {
        userName = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID);
      } else {
        ContextDataManager.putPersistent(userName, ContextDataManager.Type.USER_ID, Origin.UI);
      }

      // Validation runs only after every field has been resolved, so it sees scanned and typed
      // values combined.
      validateInputs(serialNumber, otp, userInput);

      BackgroundTask task = new ActivationRequestTask(this.context, serialNumber, otp, userInput);
      String number = StringLookup.getString(1411);
      String message = settings.lookupItem(number).getMessage();
      task.execute(ActivationRequestTask.class.getName(), message, number);
    }
  }

  /**
   * Operation 0 shows the timed screen only when recovery is available and the server has not
   * assigned a user id. Otherwise it backs out. Any other operation goes straight to
   * processUserInfo.
   */
  private void processFullActivationData(int operation) throws WrappedException {
    try {
      if (operation == 0) {
        if (TokenRules.isRecoveryAvailable() && ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, Origin.SERVER) == null) {
          String fullActivationData = (String) ContextDataManager.getPersistent(ContextDataManager.Type.FULL_ACTIVATION_DATA);
          TokenDecoder decoder = new TokenDecoder(fullActivationData);
          Chapter flow = (Chapter) this.currentChallenge;
          String registrationId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, Origin.UI);
          // The timed screen is sized from the decoder built from the stored full activation data,
          // and the UI user id is passed in to prefill it.
          this.context.setRequest(ScreenFactory.buildTimedScreen(flow, registrationId, decoder.isAvailable(), decoder.getLength(), true));
        } else {
          returnToStart();
        }
      } else {
        processUserInfo();
      }
    } catch (ErrorCodeException e) {
      // An ErrorCodeException from either branch is turned into a WrappedException whose message
      // RequestBuilder builds from the outline and the error code.
      SettingsGroup settings = ((Chapter) this.currentChallenge).getOutline();
      String message = RequestBuilder.buildMessage(settings, new DualResult(e.errorCode), 0);
      throw new WrappedException(message, e);
    }
  }

  /**
   * Confirms full activation. When the stored activation data gives an available decoder and the
   * token is confirmed, the verify screen is shown first. Otherwise activation proceeds directly
   * through processUserInfo.
   */
  private void processFullActivation(int operation) throws WrappedException {
    // The code is looked up before the operation is checked, although only the
    // missing-registration-id error below uses it.
    String code = StringLookup.getString(1412);

    if (operation == 0) {
      returnToStart();
    } else {
      Chapter action = (Chapter) this.currentChallenge;
      SettingsGroup settings = action.getOutline();
      Defaults defaults = action.getDefaults();

      try {
        String fullActivationData = (String) ContextDataManager.getPersistent(ContextDataManager.Type.FULL_ACTIVATION_DATA);
        TokenDecoder decoder = new TokenDecoder(fullActivationData);

        if (!decoder.isAvailable() || !TokenRules.isConfirmed()) {
          processUserInfo();
        } else {
          String registrationId = this.context.getValue(4);
          boolean showRegistrationId = TokenRules.isRecoveryAvailable();

          // A registration id is mandatory only while recovery is available. An empty field is
          // rejected with code 1412 before anything is stored.
          if (CryptoHelper.isEmpty(registrationId) && showRegistrationId) {
            throw new WrappedException(code, defaults.findItem(code).getMessage());
          }

          ContextDataManager.putPersistent(registrationId, ContextDataManager.Type.USER_ID, Origin.UI);

          this.context.setRequest(ScreenFactory.buildVerifyScreen(defaults, registrationId, decoder.isAvailable(), decoder.getLength()));
        }
      } catch (ErrorCodeException e) {
        String detail = RequestBuilder.buildMessage(settings, new DualResult(e.errorCode), 0);
        throw new WrappedException(detail, e);
      }
    }
  }

  /**
   * Handles the scanner-input step. Operation 0 decides whether the full entry screen is still
   * needed. Any other operation completes activation through processManualEntry.
   */
  private void processScannerInput(int operation) throws WrappedException {
    String qrCode = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.SERIAL_NUMBER, new Origin[]{Origin.UI, Origin.SCANNER});
    String registrationId = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.USER_ID, new Origin[]{Origin.UI, Origin.SCANNER});
    String otp = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.ACTIVATION_CODE, new Origin[]{Origin.UI, Origin.SCANNER});
    String erc = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.ERC, new Origin[]{Origin.UI, Origin.SCANNER});
    String challenge = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.CHALLENGE, new Origin[]{Origin.UI, Origin.SCANNER});
    String userInput = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.ACTIVATION_PASSWORD, new Origin[]{Origin.UI, Origin.SCANNER});

    if (operation == 0) {
      Section section = EncryptedConfigStore.getActiveConfig().getSection();
      ChallengeFlow action = (ChallengeFlow) (DeviceContext.getInstance().getCurrentStep());
      Chapter flow = (Chapter) (action.currentChallenge);
      SettingsGroup settings = flow.getOutline();
      // unifiedUser is true when the scan already supplied a user id. In that case the user name
      // field is not requested and the full screen is told so.
      boolean unifiedUser = ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, Origin.SCANNER) != null;
      boolean showUserInput = settings.hasSecondary();
      boolean showUserName = section.isRequired() && !unifiedUser;
      boolean locked = settings.getDefaults().isLocked();

      // Returns to the start only when there is no secondary input, no user name to ask for and
      // the defaults are not locked, because then the full screen would have nothing to collect.
      if (!showUserInput && !showUserName && !locked) {
        returnToStart();
      } else {
        this.context.setRequest(ScreenFactory.buildFullScreen((Chapter) this.currentChallenge, qrCode, otp, userInput, registrationId, erc, challenge, unifiedUser));
      }
    } else {
      processManualEntry();
    }
  }

  /**
   * Handles the UI-input step. Without a confirmed token or an available credential it completes
   * activation immediately. Otherwise it saves the typed fields and shows the primary screen.
   */
  private void processUiInput(int operation) throws WrappedException {
    if (operation == 0) {
      returnToStart();
    } else {
      if (!TokenRules.isConfirmed() || !SyncManager.currentCredential().isAvailable()) {
        processManualEntry();
      } else {
        String serialNumber = this.context.getValue(9);
        String registrationId = this.context.getValue(4);
        String otp = this.context.getValue(3);
        String erc = this.context.getValue(8);
        String challenge = this.context.getValue(11);
        String userInput = this.context.getValue(5);

        if (!CryptoHelper.isEmpty(erc)) {
          erc = erc.toUpperCase();
        }

        Chapter action = (Chapter) this.currentChallenge;
        ActivationSession defaults = action.getDefaults();
        boolean showRegistrationId = TokenRules.isRecoveryAvailable();

        // Rejects a missing registration id with code 1413 before anything is stored, but only
        // while recovery is available.
        if (CryptoHelper.isEmpty(registrationId) && showRegistrationId) {
          String code = StringLookup.getString(1413);
          throw new WrappedException(code, defaults.findItem(code).getMessage());
        }

        // Only non-empty fields are stored. A blank field leaves any value stored earlier under UI
        // untouched, and does not affect SCANNER values either.
        if (!CryptoHelper.isEmpty(serialNumber)) {
          ContextDataManager.putPersistent(serialNumber, ContextDataManager.Type.SERIAL_NUMBER, Origin.UI);
        }

        if (!CryptoHelper.isEmpty(registrationId)) {
          ContextDataManager.putPersistent(registrationId, ContextDataManager.Type.USER_ID, Origin.UI);
        }

        if (!CryptoHelper.isEmpty(otp)) {
          ContextDataManager.putPersistent(otp, ContextDataManager.Type.ACTIVATION_CODE, Origin.UI);
        }

        if (!CryptoHelper.isEmpty(erc)) {
          ContextDataManager.putPersistent(erc, ContextDataManager.Type.ERC, Origin.UI);
        }

        if (!CryptoHelper.isEmpty(challenge)) {
          ContextDataManager.putPersistent(challenge, ContextDataManager.Type.CHALLENGE, Origin.UI);
        }

        if (!CryptoHelper.isEmpty(userInput)) {
          ContextDataManager.putPersistent(userInput, ContextDataManager.Type.ACTIVATION_PASSWORD, Origin.UI);
        }

        this.context.setRequest(ScreenFactory.buildPrimaryScreen(action));
      }
    }
  }

  /**
   * Handles a scan result. The scanned fields are parsed and validated, then stored under SCANNER.
   * The handler then either completes activation, shows the primary screen, or shows the full
   * screen prefilled with the scanned data.
   */
  private void processScanResult(int operation) throws WrappedException {
    if (operation == 0) {
      returnToStart();
    } else {
      Chapter action = (Chapter) this.currentChallenge;
      SettingsGroup settings = action.getOutline();
      String oprData = this.context.getValue(12);
      // The field count must be a decimal integer. A non-numeric value throws
      // NumberFormatException, which goToStep does not catch.
      int numData = Integer.parseInt(this.context.getValue(15));

      Hashtable<String, String> parsedFields = ResponseParser2.parseFields(oprData, numData, settings, true);

      // Validation runs before anything is stored, so a rejected scan leaves the earlier SCANNER
      // values in place.
      validateScanResult(parsedFields);

      String serialKey = StringLookup.getString(1414);
      String otpKey = StringLookup.getString(1415);
      String secondaryKey = StringLookup.getString(1416);
      String registrationIdKey = StringLookup.getString(1417);
      String ercKey = StringLookup.getString(1418);
      String challengeKey = StringLookup.getString(1419);

      String serialNumber = parsedFields.get(serialKey);
      String otp = parsedFields.get(otpKey);
      String userInput = parsedFields.get(secondaryKey);
      String registrationId = parsedFields.get(registrationIdKey);
      String erc = parsedFields.get(ercKey);
      String challenge = parsedFields.get(challengeKey);

      // Hashtable.get returns null for absent keys, so a field missing from the scan overwrites
      // any previous SCANNER value with null.
      ContextDataManager.putPersistent(serialNumber, ContextDataManager.Type.SERIAL_NUMBER, Origin.SCANNER);
      ContextDataManager.putPersistent(otp, ContextDataManager.Type.ACTIVATION_CODE, Origin.SCANNER);
      ContextDataManager.putPersistent(userInput, ContextDataManager.Type.ACTIVATION_PASSWORD, Origin.SCANNER);
      ContextDataManager.putPersistent(registrationId, ContextDataManager.Type.USER_ID, Origin.SCANNER);
      ContextDataManager.putPersistent(erc, ContextDataManager.Type.ERC, Origin.SCANNER);
      ContextDataManager.putPersistent(challenge, ContextDataManager.Type.CHALLENGE, Origin.SCANNER);

      TokenDecoder decoder = SyncManager.currentCredential();

      // Completes activation straight away when there is no available credential, no secondary
      // field and no lock, and when the registration id either came in the scan or is not needed
      // because recovery is unavailable. For example, a scan containing the registration key, with
      // recovery available and no credential, takes this path.
      if (!decoder.isAvailable() && !settings.hasSecondary() && (parsedFields.containsKey(registrationIdKey) || !TokenRules.isRecoveryAvailable()) && !settings.getDefaults().isLocked()) {
        processManualEntry();
      } else {
        // Same conditions, but with an available credential and completed setup. The user then
        // only confirms on the primary screen.
        if (decoder.isAvailable() && TokenRules.isSetupComplete() && !settings.hasSecondary() && (parsedFields.containsKey(registrationIdKey) || !TokenRules.isRecoveryAvailable()) && !settings.getDefaults().isLocked()) {
          this.context.setRequest(ScreenFactory.buildPrimaryScreen(action));
        } else {
          // The last argument marks the user id as coming from the scan whenever the scanned
          // registration id is non-empty.
          this.context.setRequest(ScreenFactory.buildFullScreen(action, serialNumber, otp, userInput, registrationId, erc, challenge, !CryptoHelper.isEmpty(registrationId)));
        }
      }
    }
  }

  /**
   * Completes activation from the current screen's fields. Each typed value wins and is stored
   * under UI. An empty field falls back only to the SCANNER value, not to an earlier UI value. pin
   * and ccif are passed through without being stored.
   */
  private void processManualEntry() throws WrappedException {
    String serialNumber = this.context.getValue(9);
    String otp = this.context.getValue(3);
    String userInput = this.context.getValue(5);
    String registrationId = this.context.getValue(4);
    String erc = this.context.getValue(8);
    String challenge = this.context.getValue(11);
    String pin = this.context.getValue(2);
    String ccif = this.context.getValue(14);

    if (!CryptoHelper.isEmpty(serialNumber)) {
      ContextDataManager.putPersistent(serialNumber, ContextDataManager.Type.SERIAL_NUMBER, Origin.UI);
    } else {
      serialNumber = (String) ContextDataManager.getPersistent(ContextDataManager.Type.SERIAL_NUMBER, Origin.SCANNER);
    }

    if (!CryptoHelper.isEmpty(otp)) {
      ContextDataManager.putPersistent(otp, ContextDataManager.Type.ACTIVATION_CODE, Origin.UI);
    } else {
      otp = (String) ContextDataManager.getPersistent(ContextDataManager.Type.ACTIVATION_CODE, Origin.SCANNER);
    }

    if (!CryptoHelper.isEmpty(userInput)) {
      ContextDataManager.putPersistent(userInput, ContextDataManager.Type.ACTIVATION_PASSWORD, Origin.UI);
    } else {
      userInput = (String) ContextDataManager.getPersistent(ContextDataManager.Type.ACTIVATION_PASSWORD, Origin.SCANNER);
    }

    if (!CryptoHelper.isEmpty(registrationId)) {
      ContextDataManager.putPersistent(registrationId, ContextDataManager.Type.USER_ID, Origin.UI);
    } else {
      registrationId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, Origin.SCANNER);
    }

    // A typed ERC is upper-cased before it is stored and used. A scanned ERC is used exactly as it
    // was stored.
    if (!CryptoHelper.isEmpty(erc)) {
      erc = erc.toUpperCase();
      ContextDataManager.putPersistent(erc, ContextDataManager.Type.ERC, Origin.UI);
    } else {
      erc = (String) ContextDataManager.getPersistent(ContextDataManager.Type.ERC, Origin.SCANNER);
    }

    if (!CryptoHelper.isEmpty(challenge)) {
      ContextDataManager.putPersistent(challenge, ContextDataManager.Type.CHALLENGE, Origin.UI);
    } else {
      challenge = (String) ContextDataManager.getPersistent(ContextDataManager.Type.CHALLENGE, Origin.SCANNER);
    }

    // runChallenge follows only if completeActivation returns normally. A thrown WrappedException
    // goes to the caller instead.
    ActivationCalls.completeActivation(serialNumber, otp, userInput, registrationId, erc, challenge, pin, ccif);
    runChallenge();
  }

  /**
   * Step codes not listed in the switch do nothing. Every WrappedException raised by a handler
   * becomes an error panel on the context.
   */
  @Override
  public void goToStep(int operation) {
    try {
      switch (this.context.size2()) {
        case 9:
          processRegistration(operation);
          break;
        case 10:
          processDataEntry(operation);
          break;
        case 11:
          processRegistrationData(operation);
          break;
        case 12:
          processFullActivation(operation);
          break;
        case 15:
          processUiInput(operation);
          break;
        case 16:
          processScanResult(operation);
          break;
        case 21:
          selectItem(operation);
          break;
        case 28:
          abort(operation);
          break;
        case 29:
          processFullActivationData(operation);
          break;
        case 30:
          processScannerInput(operation);
          break;
        case 41:
          returnToStart();
          break;
      }
    } catch (WrappedException e) {
      // When the exception's detail equals lookup string 1421, the panel is built with the extra
      // true flag. Every other detail gets the plain panel.
      if (Objects.equals(e.getDetail(), StringLookup.getString(1421)))
        this.context.setRequest(ElementFactory.newPanelFrom(e, true));
      else
        this.context.setRequest(ElementFactory.newPanelFrom(e));
    }
  }

  /**
   * Picks the first screen after preparation. A pending outline leads to the secondary or simple
   * screen once setup is ready, and starts the request task (message 1422) otherwise. A
   * non-pending outline leads to the default, plain or empty full screen.
   */
  @Override
  public void nextStep() {
    // finishPreparation runs before the outline is read, so the decisions below see its effects.
    finishPreparation();
    Chapter action = (Chapter) this.currentChallenge;
    SettingsGroup settings = action.getOutline();
    if (settings.isPending()) {
      if (TokenRules.isSetupReady(true)) {
        // Flag level 1 selects the secondary screen. Any other level gets the simple screen.
        if (settings.getFlags().getLevel() == 1) {
          this.context.setRequest(ScreenFactory.buildSecondaryScreen(action));
        } else {
          this.context.setRequest(ScreenFactory.buildSimpleScreen(settings));
        }
      } else {
        BackgroundTask task = new ActivationRequestTask(this.context, null, null, null);
        String number = StringLookup.getString(1422);
        String message = settings.lookupItem(number).getMessage();
        task.execute(ActivationRequestTask.class.getName(), message, number);
      }
    } else if (settings.getDefaults().getLevel() == 0) {
      this.context.setRequest(ScreenFactory.buildDefaultScreen(action));
    } else if (DeviceContext.getInstance().isBusy()) {
      this.context.setRequest(ScreenFactory.buildPlainScreen(action));
    } else {
      this.context.setRequest(ScreenFactory.buildFullScreen(action, null, null, null, null, null, null, false));
    }
  }

  /**
   * Left empty. A reset request keeps the stored ContextDataManager values and flags such as
   * finished as they are.
   */
  @Override
  public void resetState() {
  }

  /**
   * Leaves the flow in one of three ways. With extra entries, stored data is cleared and the
   * device menu is shown. Without a credential, or with one that is not type one or three, the
   * session is saved. Otherwise the flow resets to the idle screen.
   */
  public void returnToStart() {
    TokenDecoder decoder = SyncManager.currentCredential();

    if (TokenRules.hasExtraEntries()) {
      ContextDataManager.clearPersistent();
      this.context.setRequest(ScreenFactory.buildDeviceMenu());
    } else if (decoder == null || !decoder.isTypeOneOrThree()) {
      // The null test comes first so that isTypeOneOrThree is never called on a missing
      // credential.
      saveSession();
    } else {
      reset();
      DeviceContext.getInstance().showIdleScreen();
    }
  }

  /**
   * Sends the final activation. The user id comes from the screen, or from the server-assigned
   * value when the field is blank. The remaining inputs are read from stored values of any origin.
   */
  public void processUserInfo() throws WrappedException {
    String pin = this.context.getValue(2);
    String ccif = this.context.getValue(14);

    String serverAssignedUserId = this.context.getValue(4);
    if (CryptoHelper.isEmpty(serverAssignedUserId)) {
      serverAssignedUserId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, Origin.SERVER);
    }

    String fullActivationData = (String) ContextDataManager.getPersistent(ContextDataManager.Type.FULL_ACTIVATION_DATA);
    String erc = (String) ContextDataManager.getPersistent(ContextDataManager.Type.ERC);

    // When remote approval applies, the encrypted server nonce and client IV stored earlier go to
    // ActivationService. Otherwise the activation password and client nonce go to ActivationCalls.
    // Both paths end in runChallenge.
    if (TokenRules.isRemoteApproved()) {
      String encryptedServerNonce = (String) ContextDataManager.getPersistent(ContextDataManager.Type.DSAPP_ENCRYPTED_SERVER_NONCE);
      String ivString = (String) ContextDataManager.getPersistent(ContextDataManager.Type.DSAPP_CLIENT_INITIAL_VECTOR);

      ActivationService.activateDevice(pin, ccif, serverAssignedUserId, fullActivationData, erc, encryptedServerNonce, ivString);
    } else {
      String activationPassword = (String) ContextDataManager.getPersistent(ContextDataManager.Type.ACTIVATION_PASSWORD);
      String clientNonce = (String) ContextDataManager.getPersistent(ContextDataManager.Type.CLIENT_NONCE);

      ActivationCalls.activateWithSerial(pin, ccif, serverAssignedUserId, fullActivationData, erc, activationPassword, clientNonce);
    }

    runChallenge();
  }

  /**
   * Rejects a scan that is incomplete or malformed. Every rejection uses lookup code 1407 with its
   * configured message.
   */
  private void validateScanResult(Hashtable<String, String> result) throws WrappedException {
    Chapter action = (Chapter) this.currentChallenge;
    ActivationSession settings = action.getOutline();
    String serialKey = StringLookup.getString(1406);
    String otpKey = StringLookup.getString(1408);
    String serialNumber = result.get(serialKey);
    String otp = result.get(otpKey);
    String code = StringLookup.getString(1407);

    // Hashtable cannot hold null values, so once both keys are present serialNumber is non-null
    // and its length can be read. The short-circuit order makes the length test safe. A serial of
    // 9 or 11 characters is rejected.
    if (!result.containsKey(serialKey) || !result.containsKey(otpKey) || serialNumber.length() != 10) {
      throw new WrappedException(code, settings.findItem(code).getMessage());
    }

    TokenDecoder decoder = SyncManager.currentCredential();

    // A serial that is already activated is rejected here, after the shape check and before the
    // OTP checks.
    ActivationChecks.checkNotActivated(serialNumber, settings);

    // A valid credential needs a hexadecimal OTP and an invalid one needs digits only. For
    // example, "12AB" passes with a valid credential but fails without one.
    if ((decoder.isValid() && !CryptoHelper.isHexString(otp)) || (!decoder.isValid() && !CryptoHelper.isDigits(otp))) {
      throw new WrappedException(code, settings.findItem(code).getMessage());
    }

    // The OTP may be at most as long as the credential's slot count. With a count of 8, a
    // 9-character OTP is rejected.
    int count = TokenRules.getSlotCount(decoder);

    if (otp.length() > count) {
      throw new WrappedException(code, settings.findItem(code).getMessage());
    }
  }

  /**
   * When entry is ready, returns a message built from field 2 and the challenge, with null as the
   * second element. Otherwise the parent's arguments are used.
   */
  @Override
  public String[] buildResponseArgs() {
    if (TokenRules.isEntryReady()) {
      String title = this.context.getValue(2);
      String challenge = this.context.getValue(11);

      // The fallback applies only to null, not to an empty string. The stored challenge is looked
      // up across SERVER, UI and SCANNER.
      if (challenge == null) {
        challenge = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.CHALLENGE, new Origin[]{Origin.SERVER, Origin.UI, Origin.SCANNER});
      }

      String message = RequestBuilder.buildMessage(title, challenge);

      return new String[]{message, null};
    }

    return super.buildResponseArgs();
  }

  /**
   * The branches are tested in order and only the first match runs. For example, a started flow
   * that is not awaiting input always takes the first branch, whatever the step code.
   * WrappedExceptions become a plain error panel, without goToStep's special case for code 1421.
   */
  @Override
  public void onCheck() {
    try {
      Chapter action = (Chapter) this.currentChallenge;

      // Marks the selected operation active and no longer pending, and persists that state before
      // the challenge runs.
      if (started && !awaitingInput) {
        DeviceContext.getInstance().getSelectedOperation().setPending(false);
        DeviceContext.getInstance().getSelectedOperation().setActive(true);
        SyncManager.getInstance().persistState();
        runChallenge();
      } else if (locked) {
        DeviceContext.getInstance().setView(this.context);
        DeviceContext.getInstance().cancelCurrent();
        // Clearing locked makes the next call fall through to the later branches.
        locked = false;
      } else if (context.size2() == 11) {
        // Step 11 starts over. Stored values are cleared so the secondary screen begins empty.
        ContextDataManager.clearPersistent();

        context.setRequest(ScreenFactory.buildSecondaryScreen(action));
      } else if (context.size2() == 29 && !awaitingInput) {
        // Step 29 rebuilds the decoder from the stored activation data. A decoding error is
        // reported through RequestBuilder, in the same way processFullActivationData does it.
        SettingsGroup settings = action.getOutline();
        TokenDecoder decoder;

        try {
          String fullActivationData = (String) ContextDataManager.getPersistent(ContextDataManager.Type.FULL_ACTIVATION_DATA);
          decoder = new TokenDecoder(fullActivationData);
        } catch (ErrorCodeException e) {
          String message = RequestBuilder.buildMessage(settings, new DualResult(e.errorCode), 0);
          throw new WrappedException(message, e);
        }

        // Skipped after a failed PIN-rule check, because that check set finished to true.
        if (!finished) {
          String registrationId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, Origin.UI);
          String serverUserId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, Origin.SERVER);
          String scannerUserId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, Origin.SCANNER);
          boolean needsSettings = false;

          // The timed screen is needed only when recovery is available and neither the server nor
          // the scan supplied a user id. A user id stored under UI does not count here.
          if (TokenRules.isRecoveryAvailable() && serverUserId == null && scannerUserId == null) {
            needsSettings = true;
          }

          if (needsSettings) {
            context.setRequest(ScreenFactory.buildTimedScreen(action, registrationId, decoder.isAvailable(), decoder.getLength(), needsSettings));
          } else if (TokenRules.isSetupReady(true)) {
            context.setRequest(ScreenFactory.buildSimpleScreen(settings));
          } else {
            returnToStart();
          }
        }
      } else if (context.size2() == 28 && !awaitingInput) {
        // Unless a PIN-rule check has failed, step 28 redraws the compact screen through abort's
        // operation-0 branch.
        if (!finished) {
          abort(0);
        }
      } else if (context.size2() == 16 && !awaitingInput) {
        // Step 16 clears stored values before showing the plain screen, so no earlier scan data
        // carries over.
        ContextDataManager.clearPersistent();

        context.setRequest(ScreenFactory.buildPlainScreen(action));
      } else if (started && !DeviceContext.getInstance().sessionStarted) {
        // When renewing is off, or the operation is already linked, the flow resets and asks for
        // authentication. Otherwise the selected operation is released, the state is persisted,
        // the selection is cleared, and the flow runs again.
        boolean renewing = action.getSettings().getFlags().isEnabled();
        boolean isOperationLinked = DeviceContext.getInstance().getSelectedOperation().isReady();

        if (!renewing || isOperationLinked) {
          reset();
          DeviceContext.getInstance().promptAuthentication();
        } else {
          SyncManager.getInstance().getState().release(DeviceContext.getInstance().getSelectedOperation());
          SyncManager.getInstance().persistState();
          DeviceContext.getInstance().setSelectedOperation(null);
          execute();
        }
      } else if (context.size2() != 9 && context.size2() != 15 && !TokenRules.isSetupReady(true) && !TokenRules.hasExtraEntries() && !DeviceContext.getInstance().sessionStarted) {
        // Steps other than 9 and 15 save the session when setup is not ready, there are no extra
        // entries and no session has started.
        saveSession();
      } else {
        super.onCheck();
      }
    } catch (WrappedException e) {
      context.setRequest(ElementFactory.newPanelFrom(e));
    }
  }

  /**
   * Handles values passed in by an auto-launch. Each non-empty value is stored under AUTOLAUNCH.
   * The optional screen asks only for fields the configuration requires and the caller did not
   * supply. If nothing is missing, the request task starts with message 1420.
   */
  @Override
  public void showDialog(String serialNumber, String otp, String userInput, String userName) {
    // prepareSession runs before the current challenge and its outline are read.
    prepareSession();

    Chapter action = (Chapter) this.currentChallenge;
    SettingsGroup settings = action.getOutline();
    boolean showSerial = settings.getFlags().isGranted();
    boolean showOTP = settings.getFlags().isRequired();
    boolean showUserInput = settings.hasSecondary();

    if (!CryptoHelper.isEmpty(serialNumber)) {
      ContextDataManager.putPersistent(serialNumber, ContextDataManager.Type.REGISTRATION_ID, Origin.AUTOLAUNCH);
    }

    if (!CryptoHelper.isEmpty(otp)) {
      ContextDataManager.putPersistent(otp, ContextDataManager.Type.AUTHORIZATION_CODE, Origin.AUTOLAUNCH);
    }

    if (!CryptoHelper.isEmpty(userInput)) {
      ContextDataManager.putPersistent(userInput, ContextDataManager.Type.ACTIVATION_PASSWORD, Origin.AUTOLAUNCH);
    }

    if (!CryptoHelper.isEmpty(userName)) {
      ContextDataManager.putPersistent(userName, ContextDataManager.Type.USER_ID, Origin.AUTOLAUNCH);
    }

    // Example: serials required and serialNumber null gives showSerial true. A supplied serial
    // gives false, and that value is still passed to the screen as a prefill.
    showSerial = CryptoHelper.isEmpty(serialNumber) && showSerial;
    showOTP = CryptoHelper.isEmpty(otp) && showOTP;
    showUserInput = CryptoHelper.isEmpty(userInput) && showUserInput;

    if (showSerial || showOTP || showUserInput) {
      this.context.setRequest(ScreenFactory.buildOptionalScreen(settings, showSerial, showOTP, showUserInput, serialNumber, otp, userInput));
    } else {
      BackgroundTask task = new ActivationRequestTask(this.context, serialNumber, otp, userInput);
      String number = StringLookup.getString(1420);
      String message = settings.lookupItem(number).getMessage();
      task.execute(ActivationRequestTask.class.getName(), message, number);
    }
  }

  /**
   * Prepares the session and opens the compact screen prefilled with the given values, without
   * storing any of them.
   */
  public void submitFields(String serialNumber, String otp, String userInput, String registrationId, String challenge) {
    prepareSession();

    Chapter action = (Chapter) this.currentChallenge;
    this.context.setRequest(ScreenFactory.buildCompactScreen(action, serialNumber, otp, userInput, registrationId, challenge));
  }


  /**
   * Builds the authentication headers from the stored client IV and encrypted server nonce, plus
   * the selected operation's secure-mode setting. Those values must already be stored, as they are
   * in the path processUserInfo reads.
   */
  @Override
  public ActivationResult createRequest(String lookup, String user) {
    String civString = (String) ContextDataManager.getPersistent(ContextDataManager.Type.DSAPP_CLIENT_INITIAL_VECTOR);
    String encryptedPinString = (String) ContextDataManager.getPersistent(ContextDataManager.Type.DSAPP_ENCRYPTED_SERVER_NONCE);
    boolean secureMode = DeviceContext.getInstance().getSelectedOperation().isSecureMode();
    ActivationResult request = ActivationCalls.buildAuthHeaders(lookup, user, civString, encryptedPinString, secureMode);

    return request;
  }
}
