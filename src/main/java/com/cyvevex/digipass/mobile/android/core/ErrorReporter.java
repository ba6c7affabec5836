/*
 * Reports failures to the user: showError posts an alert dialog to the current activity's UI
 * thread, with text that buildErrorMessage builds from the whole cause chain. If building or
 * showing the dialog throws, both the original throwable and the new failure are written to the
 * Android log instead. The log method accepts a source and a message and does nothing.
 */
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
  public static void log(Object source, String message) {}
  
  public static void showError(final Throwable throwable)
  {
    DPMobileApplication.getCurrentActivity().runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(DPMobileApplication.getCurrentActivity());
          builder.setMessage(ErrorReporter.buildErrorMessage(throwable));
          // Cancelling the dialog rethrows the original throwable, wrapped in an Error, on the UI
          // thread.
          builder.setOnCancelListener(new DialogInterface.OnCancelListener()
          {
            @Override
            public void onCancel(DialogInterface dialog)
            {
              throw new Error(throwable);
            }
          });
          builder.show();
          return;
        }
        catch (Throwable failure)
        {
          Log.e("ErrorReporter", ErrorReporter.buildErrorMessage(throwable), throwable);
          Log.e("ErrorReporter", ErrorReporter.buildErrorMessage(failure), failure);
        }
      }
    });
  }
  
  // Walks the cause chain; every entry ends up in the result, with separators between them.
  public static String buildErrorMessage(Throwable throwable)
  {
    // The loop always runs at least once, so a null argument fails on its first pass.
    StringBuffer result = new StringBuffer();
    int i = 1;
    StringBuffer part;
    do
    {
      part = new StringBuffer();
      // A WrappedException contributes only its message; any other throwable contributes lookup
      // 3857, its class name, and, when its message is non-empty, lookup 3858 followed by the
      // message.
      if ((throwable instanceof WrappedException))
      {
        WrappedException wrapped = (WrappedException)throwable;
        part.append(wrapped.getMessage());
        throwable = wrapped.getCause();
      }
      else
      {
        part.append(StringLookup.lookup(3857));
        part.append(throwable.getClass().getName());
        if (!TextUtils.isEmpty(throwable.getMessage()))
        {
          part.append(StringLookup.lookup(3858));
          part.append(throwable.getMessage());
        }
        throwable = throwable.getCause();
      }
      // i is 1 only on the first pass, so the lookup 3859 separator goes between parts and never
      // before the first; for example, a WrappedException caused by an IOException gives its
      // message, the separator, then the IOException part.
      if (i == 0) {
        result.append(StringLookup.lookup(3859));
      }
      result.append(part.toString());
      i = 0;
    } while (throwable != null);
    return result.toString();
  }
}
