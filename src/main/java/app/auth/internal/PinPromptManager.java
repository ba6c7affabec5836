/*
 * Asks the user for a PIN or text through a dialog and hands the answer back synchronously.
 * buildResult shows a PromptDialog, then blocks its calling thread on a lock condition until the
 * dialog calls submitResult or onCancel, which lead to deliverResult. The answer is an entry of an
 * id and a string: 0 with the typed text on confirm or Enter, 2 with null on the cancel button or
 * when the dialog pauses first, and 1 with null if the wait is interrupted before either. The
 * dialog's listeners run on the main thread, so buildResult has to be called from another thread.
 */
package app.auth.internal;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.dp4mobile.common.managers.ResultProvider;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.main.StringLookup;
import app.exception.WrappedException;
import app.render.TokenRules;

public class PinPromptManager extends ResultProvider {

    /**
     * Set only by deliverResult. The wait loop checks it, so a signal sent before await starts, or
     * a spurious wakeup, is handled.
     */
    private boolean resultReady;
    private Lock lock;
    private Condition condition;
    /**
     * Reset to id 1 with null before each wait, which is what the caller sees if the wait ends
     * with no delivery.
     */
    private Map.Entry<Integer, String> result;

    public static void installPromptManager() {
        instance = new PinPromptManager();
    }

    @Override
    public Map.Entry<Integer, String> buildResult(String title, String cancelLabel, String confirmLabel) {
        // The input is numeric and masked only when TokenRules reports channel type B. A
        // WrappedException leaves it false, which gives a visible text field.
        boolean maskedDefault = false;
        try {
            if (false) {
                throw (WrappedException) null;
            }
            maskedDefault = TokenRules.isChannelTypeB();
        } catch (WrappedException e) {
        }

        PromptDialog dialog = new PromptDialog(title, cancelLabel, confirmLabel, maskedDefault, this);
        dialog.show(DPMobileApplication.getCurrentActivity().getFragmentManager(), StringLookup.lookup(1610));

        try {
            result = new AbstractMap.SimpleEntry<Integer, String>(1, null);
            resultReady = false;
            // A new lock and condition are made for each prompt, and deliverResult signals
            // whichever pair the latest prompt set up.
            lock = new ReentrantLock();
            condition = lock.newCondition();

            // Block until the dialog delivers a result
            lock.lock();
            while (!resultReady) {
                condition.await();
            }
        } catch (InterruptedException e) {
        } finally {
            lock.unlock();
        }

        // The dialog is dismissed only after the wait ends. After a confirm or cancel, delivered
        // is already true, so its onPause sends no second result.
        dialog.dismiss();
        return result;
    }

    /**
     * Writes the result first, then sets the flag and signals under the lock. The blocked
     * buildResult wakes, rechecks resultReady and returns this entry.
     */
    private void deliverResult(int id, String value) {
        result = new AbstractMap.SimpleEntry<Integer, String>(id, value);
        lock.lock();
        resultReady = true;
        condition.signal();
        lock.unlock();
    }

    private void cancel() {
        deliverResult(2, null);
    }

    /**
     * Builds the whole dialog in code. Each path that ends the prompt sets delivered before
     * calling back into the owner.
     */
    public static class PromptDialog extends DialogFragment {

        private String title;
        private String cancelText;
        private String confirmText;
        private boolean secret;
        private PinPromptManager owner;
        /**
         * Lets onPause tell a result the user chose apart from the dialog simply going away.
         */
        private boolean delivered;

        @SuppressLint("ValidFragment")
        public PromptDialog(String title, String cancel, String confirm, boolean secret, PinPromptManager owner) {
            this.title = title;
            this.cancelText = cancel;
            this.confirmText = confirm;
            this.secret = secret;
            this.owner = owner;
        }

        public static PinPromptManager getOwner(PromptDialog dialog) {
            return dialog.owner;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this instance, with its owner reference and constructor values, when the
            // activity is recreated for a configuration change.
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // There is no title bar because the title is drawn as a TextView, and touching outside
            // does not dismiss the dialog.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(false);

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);

            RelativeLayout titleRow = new RelativeLayout(getActivity());
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins in pixels converted from dp: 24 on the sides, 12 above the title and input,
            // 6 below the input.
            int hMargin = dpToPx(24);
            int titleMargin = dpToPx(12);
            int inputMargin = dpToPx(6);
            titleParams.setMargins(hMargin, titleMargin, hMargin, 0);
            titleRow.setLayoutParams(titleParams);

            TextView titleView = new TextView(getActivity());
            titleView.setTextColor(Color.BLACK);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(relParams);
            titleRow.addView(titleView);

            LinearLayout buttonRow = new LinearLayout(getActivity());
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int buttonMargin = dpToPx(12);
            buttonParams.setMargins(buttonMargin, 0, buttonMargin, buttonMargin);
            buttonRow.setLayoutParams(buttonParams);
            // The buttons align to the end edge, and confirm is added first, so it sits before
            // cancel.
            buttonRow.setGravity(Gravity.END);

            Button confirmBtn;
            // Uses borderless material buttons from Lollipop on; earlier versions get the default
            // Button style.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                confirmBtn = new Button(getActivity());
            } else {
                confirmBtn = new Button(getActivity(), null, android.R.style.Widget_Material_Button_Borderless);
            }
            confirmBtn.setTextColor(Color.BLACK);
            confirmBtn.setPadding(buttonMargin, 0, buttonMargin * 2, 0);
            confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            confirmBtn.setTypeface(null, Typeface.BOLD);
            confirmBtn.setText(confirmText);
            buttonRow.addView(confirmBtn);

            Button cancelBtn;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cancelBtn = new Button(getActivity());
            } else {
                cancelBtn = new Button(getActivity(), null, android.R.style.Widget_Material_Button_Borderless);
            }
            cancelBtn.setTextColor(Color.BLACK);
            cancelBtn.setText(cancelText);
            cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cancelBtn.setTypeface(null, Typeface.BOLD);
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delivered = true;
                    PinPromptManager.onCancel(owner);
                }
            });
            buttonRow.addView(cancelBtn);

            LinearLayout inputRow = new LinearLayout(getActivity());
            inputRow.setLayoutTransition(new LayoutTransition());
            inputRow.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            inputParams.setMargins(hMargin, titleMargin, hMargin, inputMargin);

            final EditText editText = new EditText(getActivity());
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            editText.setLayoutParams(inputParams);
            editText.setMaxLines(1);
            final int inputType;
            // Secret mode gives a numeric masked keypad; otherwise the user gets a visible text
            // field without suggestions.
            if (secret) {
                inputType = android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            } else {
                inputType = android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            }
            editText.setInputType(inputType);
            // Input is capped at 40 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            inputRow.addView(editText);

            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter submits like the confirm button, and returning false lets the key
                    // event continue to the EditText.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        delivered = true;
                        PinPromptManager.submitResult(PinPromptManager.PromptDialog.getOwner(PinPromptManager.PromptDialog.this), 0, editText.getText().toString());
                        return false;
                    }
                    return false;
                }
            });

            final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(StringLookup.lookup(4094));
            editText.requestFocus();
            // Focus and the soft keyboard are requested again 100 ms after the immediate request.
            // imm is null-checked because getSystemService can return null.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    if (imm != null) {
                        imm.showSoftInput(editText, 0);
                    }
                }
            }, 100);

            confirmBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delivered = true;
                    PinPromptManager.submitResult(PinPromptManager.PromptDialog.getOwner(PinPromptManager.PromptDialog.this), 0, editText.getText().toString());
                }
            });

            layout.addView(titleRow);
            layout.addView(inputRow, inputParams);
            layout.addView(buttonRow);
            return layout;
        }

        @Override
        public void onPause() {
            super.onPause();
            // Leaving the dialog without pressing confirm or cancel, for example by sending the
            // app to the background, counts as a cancel with id 2.
            if (!delivered) {
                PinPromptManager.onCancel(owner);
            }
        }

        /**
         * Converts dp to whole pixels using the display density and truncates the result: 24 dp
         * gives 48 px at density 2.0 and 36 px at 1.5.
         */
        private int dpToPx(int dp) {
            Resources r = getResources();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
            return px;
        }
    }

    /**
     * These static bridges let the nested dialog reach the owner's private cancel and
     * deliverResult methods.
     */
    public static void onCancel(PinPromptManager owner) {
        owner.cancel();
    }

    public static void submitResult(PinPromptManager owner, int id, String pin) {
        owner.deliverResult(id, pin);
    }
}
