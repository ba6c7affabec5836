/*
 * Base class for activation steps, holding the session each step writes its screens to. Starting
 * or continuing a step both lead to the subclass's execute. startSigning first waits on a
 * background task while the geolocation manager reports status 0. onCheck resets and lets the
 * device context process a pending action when there is no current entry.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.exception.WrappedException;
import app.main.StringLookup;
import app.render.ElementFactory;
import app.render.TokenRules;
import app.text.model.SessionHandle;

import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.GeolocationManager;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.workflow.BackgroundTask;
import com.cyvevex.dp4mobile.common.managers.workflow.WaitForManagerTask;

public abstract class StepHandler
{
	public SessionHandle context;

	public StepHandler(final SessionHandle session)
	{
		super();

		this.context = session;
	}

	public abstract void handleInput(final int selection);

	/**
	 * Clears persistent context data before pointing the device view back at this session, so the
	 * next screen starts without leftover fields.
	 */
	public void reset()
	{
		ContextDataManager.clearPersistent();
		DeviceContext.getInstance().setView(this.context);
	}

	public void handleStart()
	{
		this.execute();
	}

	public void onCheck()
	{
		try
		{	
			if (false) {
				throw (WrappedException) null;
			}
			if (TokenRules.hasCurrentEntry() == false)
			{
				this.reset();
				DeviceContext.getInstance().processPendingAction();
			}
		}
		catch (final WrappedException deadline)
		{
			this.context.setRequest(ElementFactory.newPanelFrom(deadline));
		}
	}

	public SessionHandle getContext()
	{
		return this.context;
	}

	public void onCode(final int selection)
	{
		// no-op by default
	}

	public void continueFlow()
	{
		this.execute();
	}

	public abstract void execute();

	/**
	 * Status 0 starts a WaitForManagerTask titled by the session field found under a looked-up
	 * key; any other status continues the flow at once.
	 */
	public void startSigning()
	{
		if (GeolocationManager.getInstance().getStatus() == 0)
		{
			final BackgroundTask dialog = new WaitForManagerTask(context);
			final String key = StringLookup.get(644);
			final String title = EncryptedConfigStore.getActiveConfig().getSession().findField(key).getText();

			dialog.execute(WaitForManagerTask.class.getName(), title, key);
		}
		else
		{
			this.continueFlow();
		}
	}

	public void setContext(final SessionHandle session)
	{
		this.context = session;
	}
}
