/*
 * Builds the fingerprint prompt in code from the colours, texts and icon in ActivationRequests,
 * and forwards its buttons and lifecycle to the FingerprintController that created it. The
 * fallback button calls fallback and the cancel button calls dismissDialog. Any teardown of the
 * view then calls cancel, so every dismissal ends the controller's run. onResume closes the dialog
 * once the controller is no longer active. showMessage flashes feedback text that hides itself
 * after two seconds unless a newer message replaces it.
 */
package app.auth.fingerprint;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.ActivationRequests;

public class FingerprintDialog extends DialogFragment {
    private ActivationRequests dialogOptions;
    private FingerprintController controller;
    /**
     * Created in onCreateView, so showMessage works only after the view exists.
     */
    private TextView messageView;
    /**
     * Time of the latest showMessage call; a pending hide acts only if no newer message has come
     * since.
     */
    private long lastMessageTime = 0L;

    /**
     * For the framework, which rebuilds a shown dialog after its process was killed; that copy has
     * no controller or options, and onCreate dismisses it.
     */
    public FingerprintDialog() {
        super();
    }

    /**
     * Used by both controllers; the references are plain fields that the retained instance keeps.
     */
    public FingerprintDialog(final FingerprintController controller, final ActivationRequests options) {
        super();
        this.controller = controller;
        this.dialogOptions = options;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so a configuration change keeps this instance, with its controller and options,
        // instead of rebuilding it through the empty constructor.
        setRetainInstance(true);
        // The run that a rebuilt copy showed ended with its process.
        if (controller == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        // Values in dp, converted through dpToPx; for example, 24 dp at a density of 2.0 gives 48
        // px.
        final int windowPadding = 24;
        final int iconSize = 40;
        final int iconPadding = 20;
        final int interPadding = 12;

        final LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(this.dialogOptions.getBackgroundColor());

        final RelativeLayout headerLayout = new RelativeLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(windowPadding), dpToPx(interPadding), dpToPx(windowPadding), 0);
        headerLayout.setLayoutParams(params);

        final ImageView iconView = new ImageView(getActivity());
        // The generated id lets the title be placed after the icon; a disabled icon is never added
        // to the header.
        iconView.setId(View.generateViewId());
        if (this.dialogOptions.isIconEnabled()) {
            // The icon name is resolved with getIdentifier in the app's own package, which yields
            // 0 when no such resource exists.
            iconView.setImageResource(getActivity().getResources().getIdentifier(this.dialogOptions.getIconName(), app.main.StringLookup.lookup(0x87A), getActivity().getPackageName()));
            iconView.setMaxHeight(dpToPx(iconSize));
            iconView.setMaxWidth(dpToPx(iconSize));
            iconView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(0, 0, dpToPx(iconPadding), dpToPx(iconPadding));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconView.setLayoutParams(iconParams);
            headerLayout.addView(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        final TextView titleView = new TextView(getActivity());
        titleView.setTextColor(this.dialogOptions.getTextColor());
        titleView.setText(this.dialogOptions.getTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.END_OF, iconView.getId());
        titleView.setLayoutParams(titleParams);
        headerLayout.addView(titleView);

        final LinearLayout buttonLayout = new LinearLayout(getActivity());

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(interPadding), 0, dpToPx(interPadding), dpToPx(interPadding));
        buttonLayout.setLayoutParams(params);
        buttonLayout.setGravity(Gravity.END);

        Button button;
        // The fallback button is added only when enabled. The cancel button is always added after
        // it, so with gravity END the cancel button sits at the far end.
        if (this.dialogOptions.isFallbackEnabled()) {
            // The borderless Material style needs API 21; older versions get a default button.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                button = new Button(getActivity());
            } else {
                button = new Button(getActivity(), null, android.R.style.Widget_Material_Button_Borderless);
            }
            button.setTextColor(this.dialogOptions.getTextColor());
            button.setPadding(dpToPx(interPadding), 0, dpToPx(interPadding), 0);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            button.setTypeface(null, Typeface.BOLD);
            button.setText(this.dialogOptions.getFallbackText());

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    FingerprintDialog.this.controller.fallback();
                }
            });
            buttonLayout.addView(button);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            button = new Button(getActivity());
        } else {
            button = new Button(getActivity(), null, android.R.style.Widget_Material_Button_Borderless);
        }
        button.setTextColor(this.dialogOptions.getTextColor());
        button.setText(this.dialogOptions.getCancelText());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTypeface(null, Typeface.BOLD);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Cancel goes through dismissDialog; the resulting onDestroyView calls cancel,
                // which stops the sensor.
                FingerprintDialog.this.controller.dismissDialog();
            }
        });
        buttonLayout.addView(button);

        LinearLayout messageLayout = new LinearLayout(getActivity());
        LayoutTransition layoutTransition = new LayoutTransition();
        // Animates the message row when showMessage changes its visibility.
        messageLayout.setLayoutTransition(layoutTransition);
        messageLayout.setGravity(Gravity.CENTER);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(windowPadding), 0, dpToPx(windowPadding), 0);
        
        messageView = new TextView(getActivity());
        // INVISIBLE rather than GONE, so the row keeps its height and the dialog does not resize
        // as messages come and go.
        messageView.setVisibility(View.INVISIBLE);
        messageView.setTextColor(this.dialogOptions.getMessageColor());
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        messageLayout.addView(messageView);

        ll.addView(headerLayout);
        ll.addView(messageLayout, params);
        ll.addView(buttonLayout);

        return ll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every teardown, whether from a button, from fallback or from the activity going away,
        // stops the controller's run.
        controller.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the run ended while the dialog was in the background, the dialog closes on return.
        if (!controller.isActive()) {
            controller.dismissDialog();
        }
    }

    public void showMessage(final String msg) {
        // Stamped first, so hide tasks posted by earlier calls can see that a newer message
        // arrived.
        lastMessageTime = System.currentTimeMillis();
        messageView.setText(msg);
        messageView.setContentDescription(msg);
        messageView.setVisibility(View.VISIBLE);
        // Announces the text to accessibility services, then moves focus to it 100 ms later.
        messageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        messageView.setFocusable(true);
        messageView.setFocusableInTouchMode(true);
        messageView.postDelayed(new Runnable() {

            @Override
            public void run() {
                messageView.requestFocus();
            }
        }, 100);
        // Hide the message unless a newer one arrived in the meantime
        messageView.postDelayed(new Runnable() {
            public void run() {
                // Example: with messages at 0 ms and 1500 ms, the first check runs at 2000 ms,
                // sees only 500 ms since the last message and does nothing; the second check runs
                // at 3500 ms and hides the text.
                if (System.currentTimeMillis() - lastMessageTime >= 2000) {
                    messageView.setVisibility(View.INVISIBLE);
                }
            }
        }, 2000);
    }

    private int dpToPx(final int value) {
        // The int cast rounds toward zero; 12 dp at a density of 1.5 gives 18 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
