/*
 * Drives one transaction step of the activation flow, bound to a page of the active config chosen
 * by index at construction. Input arrives through goToStep, which dispatches on the session's
 * size2 value: 6 for confirmation, 17 for parsing a scanned code into data fields, 18 for
 * resending or leaving. Field values come from persistent context data, scanner output, session
 * values from offset 100, or the credential, and are checked against per-field length ranges
 * before a response is built. A final header shows an amount screen and may persist the response
 * for a later resend. Otherwise the result is sent, asynchronously through a message task when the
 * header asks for it.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.crypto.util.RangeCalculator;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.document.Document2;
import app.document.Slot;
import app.exception.FailureException;
import app.exception.WrappedException;
import app.main.StringLookup;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.model.result.ActivationResult;
import app.text.model.SessionHandle;
import app.otp.api.result.ResponseResult;
import app.otp.api.result.SessionResult.SlotResult;

import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ResponseParser2;
import com.cyvevex.dp4mobile.common.managers.ResultProvider;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.workflow.BackgroundTask;
import com.cyvevex.dp4mobile.common.managers.workflow.MessageDisplayTask;

import java.util.Hashtable;
import java.util.Map;

public class TransactionHandler extends ConfirmFlow
{
	/**
	 * Set once an asynchronous send has started; onCheck then treats the session like state 17 and
	 * returns to the initial screen.
	 */
	private boolean pendingAsync = false;
	private Document2 request;
	/**
	 * Set when processSubmission catches a FailureException; onCheck in state 0 then passes false
	 * to advanceOrShowView instead of true.
	 */
	private boolean aborted = false;
	
	// values are filled in by the string table registration below
	public static final String challengeField = null;
	public static final String pinField = null;
	public static final String primaryLabel = null;
	public static final String secondaryLabel = null;
	public static final String keyName = null;
	public static final String secondaryValue = null;
	public static final String lengthPlaceholder = null;
	public static final String pattern = null;
	public static final String secondaryExtra = null;
	public static final String modeTwoValue = null;
	public static final String modeDefaultValue = null;
	public static final String primaryValue = null;
	public static final String separator = null;
	public static final String fieldName = null;
	public static final String lengthToken = null;
	public static final String primaryExtra = null;
	public static final String messageTemplate = null;
	/**
	 * Index into the active config's pages that selected request; returned by getStepIndex.
	 */
	private int step;

	static
	{
		// Runs once when the class loads, before any constructor or static method of this class.
		StringLookup.register(TransactionHandler.class, 2);
	}

	public TransactionHandler(final SessionHandle session, final int index)
	{
		super(session);
		
		assignStep(session, index);
	}

	/**
	 * Every later method reads request, so it must be set here before any input is handled; the
	 * page is cast to Document2 without a check.
	 */
	private void assignStep(final SessionHandle session, final int index)
	{
		this.step = index;
		this.request = (Document2) EncryptedConfigStore.getActiveConfig().getConfig().getPages().get(this.step);
	}

	/**
	 * State 6 input. 0 clears the session when there is a single usable entry that is not fully
	 * usable but has a matching token, and otherwise returns to the initial screen. 9 goes to the
	 * idle screen. Any other number submits, with a looked-up string as data when confirmation is
	 * needed, else session value 2.
	 */
	private void confirmed(final int number) throws WrappedException
	{
		if (number == 0)
		{
			if (TokenRules.hasMultipleUsableEntries() == false
				&& TokenRules.isEntryFullyUsable(request) == false
				&& TokenRules.hasMatchingTokenEntry() == true)
			{
				this.context.clear3();
			}
			else
			{
				this.reset();

				DeviceContext.getInstance().showInitialScreen();
			}
		}
		else if (number == 9)
		{
			this.reset();

			DeviceContext.getInstance().showIdleScreen();
		}
		else if (TokenRules.needsConfirmation() == true)
		{
			this.processSubmission(StringLookup.get(1105));
		}
		else
		{
			this.processSubmission(this.context.getValue(2));
		}
	}

	/**
	 * State 17 input: 0 returns to the initial screen; otherwise the scanned code is parsed into a
	 * table of named fields, which collectFields validates before they are copied out.
	 */
	private void fproduct(final int match) throws WrappedException
	{
		if (match == 0)
		{
			this.reset();

			DeviceContext.getInstance().showInitialScreen();
		}
		else
		{
			final String code = this.context.getValue(12);
			final String size = this.context.getValue(15);
			// Session value 15 holds the code length as text; a non-numeric value makes parseInt
			// throw NumberFormatException.
			final int length = Integer.parseInt(size);
			Hashtable element = null;

			final TokenDecoder active = SyncManager.currentCredential();
			final SlotResult selected = active.findBySlot(request.getPageCount());
			final int kind = selected.getCount();
			element = ResponseParser2.parseFields(code, length, request, kind > 1);

			// check length and range
			this.collectFields(element);

			// One slot per field of the credential's slot for this page. A single combined key
			// fills only fields[0]; otherwise keys are a looked-up prefix plus 1..kind, so kind 2
			// reads prefix+"1" and prefix+"2", and missing keys leave null.
			final String fields[] = new String[kind];
			final String name = StringLookup.get(1106);

			if (element.containsKey(name) == true)
			{
				fields[0] = (String) element.get(name);
			}
			else
			{
				for (int pair = 0; pair < kind; pair = pair + 1)
				{
					String label = StringLookup.get(1107);

					label = label + (pair + 1);
					fields[pair] = (String) element.get(label);
				}
			}

			// Stored under the SCANNER origin so processSubmission can read them back when no
			// AUTOLAUNCH fields exist.
			ContextDataManager.putPersistent(fields, ContextDataManager.Type.DATA_FIELDS,
					ContextDataManager.Origin.SCANNER);

			// A policy lock, a printed page or a plain entry starts the timer and shows the entry
			// screen with the fields for review; otherwise submission proceeds at once with no
			// data.
			if (TokenRules.isLockedByPolicy() == true || request.isPrinted() == true
					|| TokenRules.isPlainEntry(request) == true)
			{
				DeviceContext.getInstance().startTimer();
				this.context.setRequest(ScreenFactory.buildEntryScreen(request, fields, false));
			}
			else
			{
				this.processSubmission(null);
			}
		}
	}

	@Override
	public void handleStart()
	{
		// Signing goes first only when there is a balance and the page is dirty; startSigning may
		// wait on a background task before continuing.
		if (TokenRules.hasBalance() == true && request.isDirty() == true)
		{
			this.startSigning();
		}
		else
		{
			this.execute();
		}
	}

	@Override
	public void onCheck()
	{
		boolean update = false;
		
		// Acts only before the device session has started. State 17 or a pending async send
		// returns to the initial screen, state 1 only resets, and state 0 resets and advances. Any
		// other state uses the base check.
		if (DeviceContext.getInstance().sessionStarted == false)
		{
			if (this.context.size2() == 17 || this.pendingAsync == true)
			{
				try
				{
					if (false) {
						throw (WrappedException) null;
					}
					this.reset();

					DeviceContext.getInstance().showInitialScreen();
				}
				catch (final WrappedException deadline)
				{
					this.context.setRequest(ElementFactory.newPanelFrom(deadline));
				}
			}
			else if (this.context.size2() == 1)
			{
				this.reset();
			}
			else if (this.context.size2() == 0)
			{
				try
				{
					if (false) {
						throw (WrappedException) null;
					}
					this.reset();

					// True unless a submission was aborted by a FailureException, so after an
					// abort advanceOrShowView receives false.
					update = !this.aborted;

					DeviceContext.getInstance().advanceOrShowView(update);
				}
				catch (final WrappedException deadline)
				{
					this.context.setRequest(ElementFactory.newPanelFrom(deadline));
				}
			}
			else
			{
				super.onCheck();
			}
		}
	}

	@Override
	public void execute()
	{
		try
		{
			// A writable page whose built request lacks the marker goes straight to the device
			// context; the request is built twice, once for the check and once to send.
			if (request.isReadOnly() == false
					&& TransactionHandler.containsMarker(RequestBuilder.buildRequest(request)) == false)
			{
				this.reset();

				DeviceContext.getInstance().handleRequest(RequestBuilder.buildRequest(request));
			}
			else
			{
				// reload the backed up data fields
				final String fields[] = (String[]) ContextDataManager.getPersistent(ContextDataManager.Type.DATA_FIELDS,
						ContextDataManager.Origin.UNDEFINED, ContextDataManager.FlowStep.SIGNATURE_BACKUP);

				// Fields backed up at the signature step restore the entry screen without asking
				// again; without them the base execute runs.
				if (fields != null)
				{
					this.context.setRequest(ScreenFactory.buildEntryScreen(request, fields, false));
				}
				else
				{
					super.execute();
				}
			}
		}
		catch (final WrappedException deadline)
		{
			this.context.setRequest(ElementFactory.newPanelFrom(deadline));
            this.reset();
		}
	}

	@Override
	public void finishFlow()
	{
		this.reset();
		DeviceContext.getInstance().showInitialScreen();
	}

	@Override
	public void continueFlow2() throws WrappedException
	{
		// Read-only page: a fully usable entry shows a record screen. A policy lock or plain entry
		// shows the entry screen prefilled with AUTOLAUNCH fields, the flag true only when such
		// fields exist. Otherwise it submits with no data. A writable page resets and hands the
		// built request to the device.
		if (request.isReadOnly() == true)
		{
			final String fields[];
			
			if (TokenRules.isEntryFullyUsable(request) == true)
			{
				this.context.setRequest(ScreenFactory.buildRecordScreen(request));
			}
			else if (TokenRules.isLockedByPolicy() == true || TokenRules.isPlainEntry(request) == true)
			{
				DeviceContext.getInstance().startTimer();
				fields = (String[]) ContextDataManager.getPersistent(ContextDataManager.Type.DATA_FIELDS,
						ContextDataManager.Origin.AUTOLAUNCH);
				this.context.setRequest(ScreenFactory.buildEntryScreen(request, fields, fields != null));
			}
			else
			{
				this.processSubmission(null);
			}
		}
		else
		{
			this.reset();

			DeviceContext.getInstance().handleRequest(RequestBuilder.buildRequest(request));
		}
	}

	/**
	 * Returns the index of the step this handler was created for.
	 */

	public int getStepIndex()
	{
		return this.step;
	}

	/**
	* Gets the values for the current step fields.
	*/

	public String[] getFieldNames()
	{
		// The local request shadows the page field; one value is read per field of the credential
		// slot, from session values 100 upward, so a count of 3 reads 100, 101 and 102.
		final TokenDecoder credential = SyncManager.currentCredential();
		final SlotResult request = credential.findBySlot(this.request.getPageCount());
		final String result[] = new String[request.getCount()];

		for (int index = 0; index < request.getCount(); index = index + 1)
		{
			result[index] = this.context.getValue(index + 100);
		}

		return result;
	}

	
	/**
	 * False when the slot has no fields; otherwise true only if the entry is not fully usable and
	 * the page does not carry attribute two.
	 */
	public boolean needsFields()
	{
		final TokenDecoder credential = SyncManager.currentCredential();
		final SlotResult sig = credential.findBySlot(this.request.getPageCount());
		boolean result = false;

		if (sig.getCount() > 0)
		{
			result = (TokenRules.isEntryFullyUsable(request) == false);

			if (TokenRules.isAttributeTwo(request) == true)
			{
				result = false;
			}
		}

		return result;
	}

	/**
	 * Checks whether any looked-up marker (one here) occurs anywhere in the payload; later matches
	 * do not reset the result.
	 */
	public static boolean containsMarker(final ActivationResult result)
    {
        boolean equal = false;
        
        final String key[] = new String[]
                {
                        StringLookup.get(1104),
                };
        
        for (int i = 0; i < key.length; i = i + 1)
        {
            if (result.getPayload().indexOf(key[i]) != -1)
            {
                equal = true;
            }
        }
        
        return equal;
    }
	
	/**
	 * name is the data used when no confirmation is needed, or when the secret store already holds
	 * a value.
	 */
	private void processSubmission(final String name) throws WrappedException
	{
		try
		{
			String data = name;

			String fields[] = null;
			final TokenDecoder credential = SyncManager.currentCredential();
			final SlotResult product = credential.findBySlot(this.request.getPageCount());
			final int kind = product.getCount();

			fields = (String[]) ContextDataManager.getPersistent(ContextDataManager.Type.DATA_FIELDS,
					ContextDataManager.Origin.AUTOLAUNCH);

			// With no slot fields (kind of 0 or less) the response is built with null fields and
			// the length checks are skipped.
			if (kind <= 0)
			{
				fields = null;
			}
			else
			{
				final String entered[] = new String[kind];
				
				final String empty = TransactionHandler.separator;

				// Without AUTOLAUNCH fields, each field comes from its slot. Width 1 takes the
				// scanned value at the same index, and width 0 takes session value 100 plus the
				// index. Otherwise the slot's left value chooses the title with the pattern
				// replaced, the credential label from its fourth character on, the credential
				// mode, or a mode-dependent constant. A slot matching none of these leaves null.
				if (fields == null)
				{
					final String scanned[] = (String[]) ContextDataManager.getPersistent(ContextDataManager.Type.DATA_FIELDS,
							ContextDataManager.Origin.SCANNER);
					
					final Slot points[] = request.getSlots();
					
					for (int pair = 0; pair < kind; pair = pair + 1)
					{
						if (points[pair].getWidth() == 1)
						{
							entered[pair] = scanned[pair];
						}
						else if (points[pair].getWidth() == 0)
						{
							entered[pair] = this.context.getValue(pair + 100);
						}
						else if (points[pair].getLeft() == 0)
						{
							final String label = DeviceContext.getInstance().getTitle();

							entered[pair] = TextUtils2.replaceAll(label,
									TransactionHandler.pattern, empty);
						}
						else if (points[pair].getLeft() == 2)
						{
							entered[pair] = credential.getLabel().substring(3);
						}
						else if (points[pair].getLeft() == 3)
						{
							entered[pair] = (int) credential.getMode() + empty;
						}
						else if (points[pair].getLeft() == 1)
						{
							if (DeviceContext.getInstance().getCachedMode() == 2)
							{
								entered[pair] = TransactionHandler.modeTwoValue;
							}
							else
							{
								entered[pair] = TransactionHandler.modeDefaultValue;
							}
						}
					}

					fields = entered;
				}

				// A null field counts as length 0. Below the minimum, the message key is the
				// template with the 1-based index filled in (index 0 gives 1), and the minimum is
				// put into the text. Above the maximum, a fixed field-name message is raised.
				for (int index = 0; index < kind; index = index + 1)
				{
					final int low = RangeCalculator.getMinRange(request, credential, index);
					final int high = RangeCalculator.getMaxRange(request, credential, index);
					final int value;
					
					if (fields[index] == null)
					{
						value = 0;
					}
					else
					{
						value = fields[index].length();
					}

					if (value < low)
					{
						String name1 = TransactionHandler.messageTemplate.replace(TransactionHandler.lengthPlaceholder,
								empty
										+ (index + 1));

						String body = request.findMessage(name1).getText();

						body = body.replace(TransactionHandler.lengthToken, empty + low);

						throw new WrappedException(name1, body);
					}

					if (value > high)
					{
						final String name1 = TransactionHandler.fieldName;

						throw new WrappedException(name1, request.findMessage(name1).getText());
					}
				}
			}
			
			Map.Entry<Integer, String> entry = null;

			// With confirmation needed and no stored secret, the server bridge is asked for
			// activation on the active channel; channel 0 selects the primary labels, and any
			// other channel the secondary ones.
			if (TokenRules.needsConfirmation() == true)
			{
				if (SecretStore.hasValue() == false)
				{
					final String label, prompt, payload, pin;

					label = request.findField((TokenRules.getActiveChannel() == 0) ? TransactionHandler.primaryLabel : TransactionHandler.secondaryLabel).getText();
					prompt = request.findField((TokenRules.getActiveChannel() == 0) ? TransactionHandler.primaryValue : TransactionHandler.secondaryValue).getText();
					payload = request.findMessage((TokenRules.getActiveChannel() == 0) ? TransactionHandler.primaryExtra : TransactionHandler.secondaryExtra).getText();
					pin = request.findAttribute(TransactionHandler.challengeField).getText();

					// True only with auto-select enabled and a non-empty stored value for the
					// credential label.
					final boolean cached = (EncryptedConfigStore.getActiveConfig().getSession().isAutoSelect() && ServerBridge.getInstance().getStoredValue(credential.getLabel()) != null && !ServerBridge.getInstance().getStoredValue(credential.getLabel()).isEmpty());

					entry = ServerBridge.getInstance().requestActivation(label, TokenRules.getActiveChannel(), request.findAttribute(TransactionHandler.keyName).getText(), payload, pin, cached);

					// Key 1 raises an error from the entry, and 2 raises a FailureException that
					// aborts. Key 3 falls back to the result provider, whose value becomes the
					// data after the same key checks. Any other key takes the stored value and
					// saves it in the secret store.
					if (entry.getKey().intValue() == 1)
					{
						this.throwFromEntry(payload, entry);
					}
					else if (entry.getKey().intValue() == 2)
					{
						throw new FailureException();
					}
					else if (entry.getKey().intValue() == 3)
					{
						entry = ResultProvider.getInstance().buildResult(prompt, request.findAttribute(TransactionHandler.keyName).getText(), request.findAttribute(TransactionHandler.pinField).getText());

						if (entry.getKey().intValue() == 1)
						{
							this.throwFromEntry(payload, entry);
						}
						else if (entry.getKey().intValue() == 2)
						{
							throw new FailureException();
						}

						data = entry.getValue();
					}
					else
					{
						data = ServerBridge.getInstance().getStoredValue(credential.getLabel());
						SecretStore.setValue(data);
					}
				}
				else
				{
					data = name;
				}
			}

			final ResponseResult result = RequestBuilder.buildResponse(request, request.getPageCount(), data, fields, request.isDirty());

			// A final header shows the amount screen. When it is also persistent, the response and
			// any non-empty fields are saved so code 10 in state 18 can resend them. A non-final
			// header sends at once.
			if (request.getHeader().isFinal())
			{
				if (request.getHeader().isPersistent())
				{
					ContextDataManager.putPersistent(result, ContextDataManager.Type.RESPONSE);
					
					if (fields != null && fields.length > 0)
					{
						ContextDataManager.putPersistent(fields, ContextDataManager.Type.DATA_FIELDS);
					}
				}

				if (this.context != null)
				{
					this.context.setRequest(ScreenFactory.buildAmountScreen(request, result));
				}
			}
			else
			{
				this.sendResult(result.getPayload(), fields);
			}
		}
		catch (final FailureException ex)
		{
			// A FailureException is not rethrown: it marks the step aborted and reruns onCheck; a
			// WrappedException still propagates to goToStep.
			this.aborted = true;
			this.onCheck();
		}
	}

	/**
	 * State 18 input: 10 resends the persisted response and fields, 9 goes idle, and 29 advances
	 * with false. Otherwise it clears the session for a single active entry with a matching token
	 * on a non-secure device and no secondary entry, else returns to the initial screen.
	 */
	private void handleAlternateAction(final int selection) throws WrappedException
	{
		if (selection == 10)
		{
			// Code 10 relies on a previous final, persistent submission having stored the response
			// and fields.
			final ResponseResult result = (ResponseResult) ContextDataManager.getPersistent(ContextDataManager.Type.RESPONSE);
			final String fields[] = (String[]) ContextDataManager.getPersistent(ContextDataManager.Type.DATA_FIELDS);

			this.sendResult(result.getPayload(), fields);
		}
		else if (selection == 9)
		{
			this.reset();

			DeviceContext.getInstance().showIdleScreen();
		}
		else if (selection == 29)
		{
			this.reset();

			DeviceContext.getInstance().advanceOrShowView(false);
		}
		else if (TokenRules.hasSingleActiveEntry() == true
				&& TokenRules.hasMatchingTokenEntry() == true
				&& TokenRules.hasSecureDevice() == false
				&& TokenRules.hasSecondaryEntry() == false)
		{
			this.context.clear3();
		}
		else
		{
			this.reset();

			DeviceContext.getInstance().showInitialScreen();
		}
	}

	@Override
	public void goToStep(final int number)
	{
		try
		{
			// size2 values other than 6, 17 and 18 are ignored.
			switch (this.context.size2())
			{
				case 6:
				{
					this.confirmed(number);

					break;
				}

				case 17:
				{
					this.fproduct(number);

					break;
				}

				case 18:
				{
					this.handleAlternateAction(number);

					break;
				}

			}
		}
		catch (final WrappedException deadline)
		{
			// An error whose detail equals a looked-up string gets the panel variant built with
			// the true flag; every other error gets the plain panel.
			if (StringLookup.get(1108).equals(deadline.getDetail()))
			{
				this.context.setRequest(ElementFactory.newPanelFrom(deadline, true));
			}
			else
			{			
				this.context.setRequest(ElementFactory.newPanelFrom(deadline));
			}
		}
	}

	/**
	 * The local request shadows the page field. An async header sets pendingAsync before a
	 * MessageDisplayTask titled by a looked-up field runs. Otherwise the device handles the
	 * request immediately and the flow resets.
	 */
	private void sendResult(final String data, final String fields[]) throws WrappedException
	{
		final ActivationResult request = RequestBuilder.buildRequest(this.request, data, fields);

		if (this.request.getHeader().isAsync())
		{
			this.pendingAsync = true;

			final BackgroundTask dialog = new MessageDisplayTask(this.context,
					this.request, request);
			final String key = StringLookup.get(1092);
			final String title = this.request.findField(key).getText();

			dialog.execute(MessageDisplayTask.class.getName(), title, key);
		}
		else
		{
			DeviceContext.getInstance().handleRequest(request);
			this.reset();
		}
	}
	
	/**
	 * Always throws: a check on the entry value chooses between an error keyed by a looked-up
	 * string carrying the payload and one built from the entry value alone.
	 */
	private void throwFromEntry(final String payload, final Map.Entry<Integer, String> entry) throws WrappedException
	{
		if (com.cyvevex.digipass.sdk.utils.utilities.b_2.e(entry.getValue()))
		{
			throw new WrappedException(StringLookup.get(1091), payload);
		}
		else
		{
			throw new WrappedException(entry.getValue());
		}
	}

	/**
	 * Maps known keys to slot indexes. The first key alone fills index 0; otherwise up to eight
	 * keys fill indexes 0 to 7. size ends one past the highest index present, so keys for indexes
	 * 0 and 2 give size 3.
	 */
	private void collectFields(final Hashtable<String, String> fields) throws WrappedException
	{
		final Hashtable particulars = new Hashtable();
		int size = 0;
		final String name1 = StringLookup.get(1093);

		boolean isIn = fields.containsKey(name1);

		if (isIn == true)
		{
			particulars.put(new Integer(0), fields.get(name1));
			size = 1;
		}
		else
		{
			final String name2 = StringLookup.get(1094);

			boolean isIn2 = fields.containsKey(name2);

			if (isIn2 == true)
			{
				particulars.put(new Integer(0), fields.get(name2));
				size = 1;
			}

			final String name3 = StringLookup.get(1095);

			boolean isIn3 = fields.containsKey(name3);

			if (isIn3 == true)
			{
				particulars.put(new Integer(1), fields.get(name3));
				size = 2;
			}

			final String name4 = StringLookup.get(1096);

			boolean isIn4 = fields.containsKey(name4);

			if (isIn4 == true)
			{
				particulars.put(new Integer(2), fields.get(name4));
				size = 3;
			}

			final String name5 = StringLookup.get(1097);

			boolean isIn5 = fields.containsKey(name5);

			if (isIn5 == true)
			{
				particulars.put(new Integer(3), fields.get(name5));
				size = 4;
			}

			final String name6 = StringLookup.get(1098);

			boolean isIn6 = fields.containsKey(name6);

			if (isIn6 == true)
			{
				particulars.put(new Integer(4), fields.get(name6));
				size = 5;
			}

			final String name7 = StringLookup.get(1099);

			boolean isIn7 = fields.containsKey(name7);

			if (isIn7 == true)
			{
				particulars.put(new Integer(5), fields.get(name7));
				size = 6;
			}

			final String name8 = StringLookup.get(1100);

			boolean isIn8 = fields.containsKey(name8);

			if (isIn8 == true)
			{
				particulars.put(new Integer(6), fields.get(name8));
				size = 7;
			}

			isIn8 = fields.containsKey(StringLookup.get(1101));

			if (isIn8 == true)
			{
				particulars.put(new Integer(7), fields.get(StringLookup.get(1102)));
				size = 8;
			}
		}

		final TokenDecoder function = SyncManager.currentCredential();
		final int direction = function.findBySlot(this.request.getPageCount()).getCount();
		final String type = StringLookup.get(1103);
		final int width = (int) direction;

		// More parsed values than the credential slot allows is an error, for example size 3
		// against a count of 2.
		if (size > width)
		{
			throw new WrappedException(type, this.request.findMessage(type).getText());
		}

		final Slot coordinates[] = this.request.getSlots();

		// Each slot of width 1 must have a value and every other slot must not; present values are
		// also checked against their length range, and any breach raises the same message.
		for (int index = 0; index < width; index = index + 1)
		{
			if ((coordinates[index].getWidth() != 1 && particulars.containsKey(new Integer(index)))
					|| (coordinates[index].getWidth() == 1 && particulars.containsKey(new Integer(index)) == false))
			{
				throw new WrappedException(type, this.request.findMessage(type).getText());
			}

			if (particulars.containsKey(new Integer(index)) == true)
			{
				final String key = (String) particulars.get(new Integer(index));

				if (RangeCalculator.isLengthOutOfRange(request, function, index, key) == true)
				{
					throw new WrappedException(type, this.request.findMessage(type).getText());
				}
			}
		}
	}
}
