package com.cyvevex.digipass.mobile.android.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import app.exception.WrappedException;
import app.main.StringLookup;
import app.ui.constants.UiConstants;

public class ErrorReporter
  implements UiConstants
{
  public static void log(Object paramObject, String paramString) {}
  
  /**
   * Needs a current activity. The runOnUiThread target is read now, but the dialog's context is
   * read again inside run(), so it is whichever activity is current then.
   */
  public static void showError(final Throwable paramThrowable)
  {
    DPMobileApplication.getCurrentActivity().runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          AlertDialog.Builder localBuilder = new AlertDialog.Builder(DPMobileApplication.getCurrentActivity());
          localBuilder.setMessage(ErrorReporter.buildErrorMessage(paramThrowable));
          localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
          {
            @Override
            public void onCancel(DialogInterface paramAnonymous2DialogInterface)
            {
              // Cancelling the dialog rethrows the original throwable as an Error on the UI
              // thread, where nothing here catches it.
              throw new Error(paramThrowable);
            }
          });
          localBuilder.show();
          return;
        }
        catch (Throwable localThrowable)
        {
          Log.e("ErrorReporter", ErrorReporter.buildErrorMessage(paramThrowable), paramThrowable);
          Log.e("ErrorReporter", ErrorReporter.buildErrorMessage(localThrowable), localThrowable);
        }
      }
    });
  }
  
  // Walks the cause chain; every entry ends up in the result, with separators between them.
  public static String buildErrorMessage(Throwable paramThrowable)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    int i = 1;
    StringBuffer localStringBuffer2;
    do
    {
      localStringBuffer2 = new StringBuffer();
      // A wrapped exception contributes only its message, not its class name, and the walk
      // continues with its cause.
      if ((paramThrowable instanceof WrappedException))
      {
        WrappedException localWrappedException = (WrappedException)paramThrowable;
        localStringBuffer2.append(localWrappedException.getMessage());
        paramThrowable = localWrappedException.getCause();
      }
      else
      {
        // Any other throwable contributes a prefix and its class name. Its message and separator
        // are added only when the message is non-empty.
        localStringBuffer2.append(StringLookup.lookup(3857));
        localStringBuffer2.append(paramThrowable.getClass().getName());
        if (!TextUtils.isEmpty(paramThrowable.getMessage()))
        {
          localStringBuffer2.append(StringLookup.lookup(3858));
          localStringBuffer2.append(paramThrowable.getMessage());
        }
        paramThrowable = paramThrowable.getCause();
      }
      if (i == 0) {
        localStringBuffer.append(StringLookup.lookup(3859));
      }
      localStringBuffer.append(localStringBuffer2.toString());
      i = 0;
    } while (paramThrowable != null);
    return localStringBuffer.toString();
  }
}
