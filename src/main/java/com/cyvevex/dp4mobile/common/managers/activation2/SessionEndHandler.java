/*
 * Ends an activation operation from an input code. Code 17 removes the selected listener from the
 * sync state and persists that state. It then shows progress, selects the next remaining listener,
 * or opens the main view. Any other code resets the flow and may show the idle screen. Finishing
 * the flow returns to the idle screen, and continuing it shows a summary cell.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.exception.WrappedException;
import app.activation.ActivationListener;
import app.render.ElementFactory;
import app.render.TokenRules;
import app.text.model.SessionHandle;

import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

public class SessionEndHandler extends ConfirmFlow
{
	public SessionEndHandler(final SessionHandle session)
	{
		super(session);
	}

	/**
	 * Shared end step that resets the flow before showing the idle screen; both finishFlow and the
	 * next-operation branch of code 17 use it.
	 */
	private void done()
	{
		this.reset();

		DeviceContext.getInstance().showIdleScreen();
	}

	@Override
	public void onCode(final int index)
	{
		try
		{
			if (false) {
				throw (WrappedException) null;
			}
			if (index == 17)
			{
				final ActivationListener selected = DeviceContext.getInstance()
						.getSelectedOperation();

				// The selection is cleared and the state persisted right after the removal, so the
				// stored list no longer holds the finished operation when the next one is picked
				// below.
				SyncManager.getInstance().getState().removeListener(selected);

				DeviceContext.getInstance().setSelectedOperation(null);
				SyncManager.getInstance().persistState();

				// When listeners remain and the active settings are enabled with no ready entries,
				// only progress is shown; otherwise the listener at index 0 becomes the new
				// selection.
				if (SyncManager.getInstance().getState().getListeners().size() > 0)
				{
					// go to next op
					if (EncryptedConfigStore.getActiveConfig().getSettings().isEnabled() == true
							&& TokenRules.hasReadyEntries() == false)
					{
						
						this.reset();

						DeviceContext.getInstance().showProgress();
					}
					else
					{
						final ActivationListener first = (ActivationListener) SyncManager.getInstance()
								.getState().getListeners().get(0);

						DeviceContext.getInstance().setSelectedOperation(first);
						this.done();
					}
				}
				else
				{
					this.reset();

					DeviceContext.getInstance().openMainView(false);
				}
			}
			else
			{
				// Any other code resets. The idle screen is shown only with a single item, on a
				// secure device and with more than one entry.
				this.reset();

				if (TokenRules.isSingleItem() == true
						&& TokenRules.hasSecureDevice() == true
						&& TokenRules.countEntries() > 1)
				{
					DeviceContext.getInstance().showIdleScreen();
				}
			}
		}
		catch (final WrappedException deadline)
		{
			this.context.setRequest(ElementFactory.newPanelFrom(deadline));
		}
	}

	@Override
	public void finishFlow()
	{
		this.done();
	}

	@Override
	public void continueFlow2()
	{
		this.context.setRequest(ElementFactory.createSummaryCell());
	}

	@Override
	public void goToStep(final int code)
	{
	}
}
