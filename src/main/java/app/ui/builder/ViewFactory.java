package app.ui.builder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.crypto.util.ConfigStore;
import app.exception.WrappedException;
import app.main.StringLookup;
import app.model.SceneParser;
import app.model.style.Color2;
import app.model.style.ColorScheme;
import app.model.style.FontStyle;
import app.model.style.NamedRef;
import app.server.message.Bundle2;
import app.server.message.Descriptor;
import app.server.message.ItemGroup;
import app.server.message.OptionSet;
import app.server.message.ParamEntry;
import app.server.message.SessionPair;
import app.server.message.SlotPair;
import app.ui.constants.UiConstants;
import app.ui.ids.ViewIdResolver;

import com.telstrabusinessandenterprise.securitymobiletoken.R;
import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory methods for building view hierarchies at runtime.
 */
public class ViewFactory implements UiConstants
{

    private static int cornerRadius = 0;

    private static int margin = 0;

    static
    {
        StringLookup.register(ViewFactory.class, 34);
    }

    /**
     * Creates a new command button.
     * @param context
     *            the application context
     * @param commandId
     *            the button command identifier
     * @param title
     *            the displayed title
     * @param buttonLayout
     *            the button layout params
     * @param style
     *            the button label font style, or null
     * @return the created button
     */
    public static CommandButton createButton(Context context, int commandId, String title,
            LayoutParams buttonLayout, FontStyle style)
    {
        CommandButton button = new CommandButton(context, commandId);
        ViewIdResolver.applyCommandId((View) button, commandId);

        button.setText(title);
        button.setLayoutParams(buttonLayout);
        // Without a style the button keeps the platform's default text appearance.
        if (style != null)
            applyTextStyle(context, button, style, null);
        return button;
    }

    /**
     * Provides padding about label fields based on device density.
     * @return density-specific padding
     */
    public static Padding getLabelStyle()
    {
        switch (DPMobileApplication.getDensityDpi())
        {
            case DisplayMetrics.DENSITY_LOW:
                return labelPaddingLdpi;
            case DisplayMetrics.DENSITY_MEDIUM:
                return labelPaddingMdpi;
            case DisplayMetrics.DENSITY_TV:
                return labelPaddingTvdpi;
            case DisplayMetrics.DENSITY_HIGH:
                return labelPaddingHdpi;
            case DisplayMetrics.DENSITY_XHIGH:
                return labelPaddingXhdpi;
            case DisplayMetrics.DENSITY_XXHIGH:
                return labelPaddingXxhdpi;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return labelPaddingXxxhdpi;

            default:
                // Unlisted densities use the hdpi label padding.
                return labelPaddingHdpi;
        }
    }

    /**
     * Provides padding about output fields based on device density.
     * @return density-specific padding
     */
    public static Padding getValueStyle()
    {
        switch (DPMobileApplication.getDensityDpi())
        {
            case DisplayMetrics.DENSITY_LOW:
                return valuePaddingLdpi;
            case DisplayMetrics.DENSITY_MEDIUM:
                return valuePaddingMdpi;
            case DisplayMetrics.DENSITY_TV:
                return valuePaddingTvdpi;
            case DisplayMetrics.DENSITY_HIGH:
                return valuePaddingHdpi;
            case DisplayMetrics.DENSITY_XHIGH:
                return valuePaddingXhdpi;
            case DisplayMetrics.DENSITY_XXHIGH:
                return valuePaddingXxhdpi;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return valuePaddingXxxhdpi;

            default:
                // Unlisted densities use the hdpi value padding.
                return valuePaddingHdpi;
        }
    }

    /**
     * Provides padding about title fields based on device density.
     * @return density-specific padding
     */
    public static Padding getTitleStyle()
    {
        switch (DPMobileApplication.getDensityDpi())
        {
            case DisplayMetrics.DENSITY_LOW:
                return titlePaddingLdpi;
            case DisplayMetrics.DENSITY_MEDIUM:
                return titlePaddingMdpi;
            case DisplayMetrics.DENSITY_TV:
                return titlePaddingTvdpi;
            case DisplayMetrics.DENSITY_HIGH:
                return titlePaddingHdpi;
            case DisplayMetrics.DENSITY_XHIGH:
                return titlePaddingXhdpi;
            case DisplayMetrics.DENSITY_XXHIGH:
                return titlePaddingXxhdpi;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return titlePaddingXxxhdpi;

            default:
                // Unlisted densities use the hdpi title padding.
                return titlePaddingHdpi;
        }
    }

    /**
     * Provides padding about hint fields based on device density.
     * @return density-specific padding
     */
    public static Padding getHintStyle()
    {
        switch (DPMobileApplication.getDensityDpi())
        {
            case DisplayMetrics.DENSITY_LOW:
                return hintPaddingLdpi;
            case DisplayMetrics.DENSITY_MEDIUM:
                return hintPaddingMdpi;
            case DisplayMetrics.DENSITY_TV:
                return hintPaddingTvdpi;
            case DisplayMetrics.DENSITY_HIGH:
                return hintPaddingHdpi;
            case DisplayMetrics.DENSITY_XHIGH:
                return hintPaddingXhdpi;
            case DisplayMetrics.DENSITY_XXHIGH:
                return hintPaddingXxhdpi;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return hintPaddingXxxhdpi;

            default:
                // Unlisted densities use the mdpi hint padding, unlike label, value and title.
                return hintPaddingMdpi;
        }
    }

    /**
     * Provides the toast offset (in pixels) based on device density.
     * @return the toast offset, in pixels
     */
    public static int getToastOffset()
    {
        switch (DPMobileApplication.getDensityDpi())
        {
            case DisplayMetrics.DENSITY_LOW:
                return 20;
            case DisplayMetrics.DENSITY_MEDIUM:
                return 40;
            case DisplayMetrics.DENSITY_TV:
            // TV and hdpi share the same offset, also used for unlisted densities.
            case DisplayMetrics.DENSITY_HIGH:
                return 60;
            case DisplayMetrics.DENSITY_XHIGH:
                return 70;
            case DisplayMetrics.DENSITY_XXHIGH:
                return 80;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return 90;
            default:
                return 60;
        }
    }

    private static EditText createEditText(final Context context, int fieldId, String name,
            String value, boolean verified, int inputCount, boolean password,
            boolean suppressLabel, boolean readable, FontStyle style)
    {
        final EditText editText = new EditText(context)
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                DeviceContext.touchSession();
                super.onTextChanged(s, start, before, count);
            }
        };

        // Keeps the field in place instead of a full-screen extract editor in landscape.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setHorizontallyScrolling(false);

        ((ViewIdResolver) null).applyFieldId(editText, fieldId);

        // -1 means leave the platform-assigned id.
        if (fieldId != -1)
            editText.setId(fieldId);

        if (verified)
        {
            // if number
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (password && !readable)
                editText.setTransformationMethod(new PasswordTransformationMethod());
            // Digits only: no sign and no decimal point. Numeric fields mask only when password is
            // set and readable is not; text fields ignore readable.
            editText.setKeyListener(new DigitsKeyListener(false, false));
        }
        else
        {
            // alphanumeric

            if (password)
                editText.setTransformationMethod(new PasswordTransformationMethod());

            // The visible-password variation together with no-suggestions keeps keyboards from
            // offering or learning entries; masking comes only from the transformation method.
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

        editText.setSingleLine(false);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The cast requires the service named by this lookup to be an InputMethodManager.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(StringLookup.lookup(6870));

                if (hasFocus)
                {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    editText.setSingleLine(true);
                }
                else
                {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(),
                                                     InputMethodManager.HIDE_IMPLICIT_ONLY);
                    // A field left empty goes back to multi-line; one holding text stays
                    // single-line with the end ellipsized.
                    if (editText.getText().length() == 0)
                        editText.setSingleLine(false);
                }

                // setSingleLine replaces the transformation method, so masking for password fields
                // is set again after every focus change or it would be lost.
                if (password)
                    editText.setTransformationMethod(new PasswordTransformationMethod());
            }

        });
        // Ellipsizing only shows while the field is single-line, that is while focused or filled.
        editText.setEllipsize(TextUtils.TruncateAt.END);

        // value is the hint, not the text; name becomes the initial text below.
        if (value != null)
            if (style == null)
                editText.setHint(value);
            else
            {
                Typeface typeface = loadTypeface(context, style);

                int typefaceStyle = getTypefaceStyle(style);

                // Hint size scales with scaledDensity, e.g. size 14 at 3.0 gives 42 px, because
                // the span takes pixels.
                float scaledTextSize = style.getSize()
                        * context.getResources().getDisplayMetrics().scaledDensity;
                editText.setHint(new TypefaceSpannableString(typeface, value, null,
                        scaledTextSize));
            }
        // -1 means no length limit; setFilters replaces any existing filters.
        if (inputCount != -1)
            editText.setFilters(new InputFilter[]
                { new InputFilter.LengthFilter(inputCount) });

        if (name != null)
            editText.setText(name);

        // A suppressed field still shows its text but cannot be focused, clicked or edited.
        if (suppressLabel)
        {
            editText.setClickable(false);
            editText.setFocusable(false);
            editText.setEnabled(false);
        }

        return editText;
    }

    /**
     * Creates a text view for the given descriptor; a long click copies its value to the clipboard if the
     * descriptor allows it.
     * @param descriptor
     *            the text view attributes
     * @return the created view
     */
    public static TextView createTextView(final Descriptor descriptor)
    {
        new TextView(DPMobileApplication.getCurrentActivity());
        final TextView label = createLabel(DPMobileApplication.getCurrentActivity(), descriptor.getTarget()
                .getValue(), descriptor.getTarget().getStyle(), null);
        // Only descriptors with a suffix get copy-on-long-click; the others are plain labels.
        if (descriptor.hasSuffix())
        {
            DPMobileApplication.getCurrentActivity().registerForContextMenu(label);
            label.setOnLongClickListener(new View.OnLongClickListener()
            {

                @Override
                @SuppressLint("NewApi")
                public boolean onLongClick(View label)
                {

                    // Below API 11 only the text clipboard exists; both branches fetch the service
                    // by the same looked-up name.
                    if (Build.VERSION.SDK_INT < 11)
                    {
                        ClipboardManager clipboard = (ClipboardManager) DPMobileApplication
                                .getCurrentActivity().getSystemService(StringLookup.lookup(6218));
                        clipboard.setText(descriptor.getTarget().getValue());
                    }
                    else
                    {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) DPMobileApplication
                                .getCurrentActivity().getSystemService(StringLookup.lookup(6218));
                        ClipData clip = ClipData
                                .newPlainText(StringLookup.lookup(6219), descriptor.getTarget()
                                        .getValue());
                        clipboard.setPrimaryClip(clip);
                    }

                    // The suffix doubles as the toast text confirming the copy.
                    Toast toast = Toast.makeText(DPMobileApplication.getCurrentActivity(),
                            descriptor.getSuffix(), 3);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getToastOffset());
                    toast.show();
                    // Returning true consumes the long click.
                    return true;
                }
            });
        }

        // The view id comes from the descriptor name, not a numeric command.
        ViewIdResolver.applyStringId(label, descriptor.getName());
        return label;
    }

    /**
     * Creates a new view row.
     * @param context
     *            the application context
     * @return the created view
     */
    public static LinearLayout createRow(final Context context)
    {
        LinearLayout row;
        row = new LinearLayout(context);
        row.setLayoutParams(defaultRowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setHorizontalGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        row.setBackgroundColor(Color.TRANSPARENT);
        // Rows use the button padding, so rows built here match button spacing.
        Padding.applyTo(row, buttonPadding);
        return row;
    }

    /**
     * Creates a new view label.
     * @param context
     *            the application context
     * @param name
     *            the label name
     * @param style
     *            the desired label style
     * @param positioningCustomization
     *            the positioning customization
     * @return the created label
     */
    public static TextView createLabel(Context context, String name, FontStyle style,
            Padding positioningCustomization)
    {
        TextView label = new TextView(context);

        // set text and style
        if (style == null || !style.isUnderline() || name == null)
        {
            if (name != null)
                label.setText(name);
        }
        else
        {
            SpannableString spanString = new SpannableString(name);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            label.setText(spanString);
        }
        applyTextStyle(context, label, style, positioningCustomization);

        return label;
    }

    /**
     * Attempts to load the specified typeface.
     * @param context
     *            the application context
     * @param style
     *            the font family style
     * @return the loaded typeface or null
     */
    public static Typeface loadTypeface(Context context, FontStyle style)
    {
        // check custom typefaces
        String legacyExt = StringLookup.lookup(4879);
        String fontExt = StringLookup.lookup(4880);
        String id = null;
        String family = style.getFamily();

        Typeface tf = null;

        // style must not be null. When b_2.e(family) holds, no asset lookup is made and null is
        // returned.
        if (!b_2.e(family))
        {
            boolean bold = style.isBold();
            boolean italic = style.isItalic();

            family = family.replaceAll(StringLookup.lookup(4881), StringLookup.lookup(4882));

            // Name built as family, marker if bold or italic, then the bold and italic parts,
            // always bold before italic.
            if (bold || italic)
                family += StringLookup.lookup(4883);
            if (bold)
                family += StringLookup.lookup(4884);
            if (italic)
                family += StringLookup.lookup(4885);

            try
            {
                AssetManager manager = context.getAssets();
                // An IOException from listing assets is swallowed, leaving tf null so the caller
                // uses a system typeface.
                List<String> fontsList = Arrays.asList(manager
                        .list(StringLookup.lookup(4886)));

                // Tries the name with fontExt first and only then legacyExt; id holds whichever
                // name was tested last.
                if (fontsList.contains(id = (family + fontExt)))
                    tf = Typeface.createFromAsset(manager, StringLookup.lookup(4887) + id);
                else if (fontsList.contains(id = (family + legacyExt)))
                    tf = Typeface.createFromAsset(manager, StringLookup.lookup(4887) + id);
            }
            catch (IOException e)
            {
                // no custom typeface; the caller falls back to a system one
            }
        }
        return tf;
    }

    /**
     * Provides the typeface style.
     * @param aStyle
     *            the font family style
     * @return the corresponding typeface style
     */
    public static int getTypefaceStyle(FontStyle aStyle)
    {
        // Maps the two flags onto the four Typeface style constants; neither flag gives NORMAL.
        return aStyle.isBold() && aStyle.isItalic() ? Typeface.BOLD_ITALIC : aStyle.isBold()
                && !aStyle.isItalic() ? Typeface.BOLD : !aStyle.isBold() && aStyle.isItalic() ? Typeface.ITALIC
                : Typeface.NORMAL;
    }

    /**
     * Defines the style for a particular text label (including font and colour).
     * @param context
     *            the application context
     * @param aLabel
     *            the label material
     * @param style
     *            the desired label style
     * @param positioningCustomization
     *            the positioning customization
     */
    public static void applyTextStyle(Context context, TextView aLabel, FontStyle style,
            Padding positioningCustomization)
    {
        // load any custom typeface, then set text alignment
        Typeface tf = loadTypeface(context, style);

        // alignment codes: 4 left, 1 centre, 8 right
        if (style.getAlignment() == 4)
            aLabel.setGravity(Gravity.LEFT);
        else if (style.getAlignment() == 1)
            aLabel.setGravity(Gravity.CENTER);
        else if (style.getAlignment() == 8)
        {
            // Right-aligned text gets a small scaled right inset so it does not touch the edge.
            aLabel.setPadding(0, 0, app.ui.ids.ViewFactory.scaleForDisplay(2), 0);
            aLabel.setGravity(Gravity.RIGHT);
        }
        else
            aLabel.setGravity(Gravity.LEFT);

        // Runs after the alignment branch, so a non-null customization replaces the
        // right-alignment padding set above.
        if (positioningCustomization != null)
            aLabel.setPadding(positioningCustomization.getLeft(),
                              positioningCustomization.getTop(),
                              positioningCustomization.getRight(),
                              positioningCustomization.getBottom());

        // Prefixes whatever text the label holds at this point, so callers set the text first;
        // applying a style twice adds the prefix twice.
        if (style.isItalic())
            aLabel.setText(StringLookup.lookup(4892) + aLabel.getText());

        int typefaceStyle = getTypefaceStyle(style);

        // Without an asset typeface, falls back to a system family by name. Passing the style
        // again lets the platform synthesize bold or italic when the chosen typeface lacks it.
        aLabel.setTypeface(tf == null ? Typeface.create(style.getFamily(), typefaceStyle) : tf,
                typefaceStyle);

        Color2 targetColor = style.getColor();
        // Colour is forced opaque; any alpha in the style is not used.
        aLabel.setTextColor(Color.rgb(targetColor.getRed(), targetColor.getGreen(),
                targetColor.getBlue()));

        // Size is taken as dp, so unlike the hint size in createEditText it does not follow the
        // user's font scale.
        aLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getSize());
    }

    /**
     * Populates the provided layout parent with a new instance of {@link EditText} and possible labels. The
     * created view hierarchy will also be added to the top-level custom view tree.
     * @param context
     *            the application context
     * @param param
     *            the input parameter data
     * @param aViewContainer
     *            the target view parent
     * @param aEnableCustomStyling
     *            whether the created row is added to the custom views
     * @param aCustomViews
     *            the custom views
     * @param style
     *            the hint font style, or null
     * @return the created edit text
     */
    public static EditText addEditTextField(Context context, OptionSet param,
            LinearLayout aViewContainer, boolean aEnableCustomStyling,
            ArrayList<View> aCustomViews, FontStyle style)
    {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
        Padding.applyTo(row, tinyPadding);
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));
        TextView promptText = createLabel(DPMobileApplication.getCurrentActivity(), param
                .getKind().getValue(), param.getKind().getStyle(), null);

        // setup and style edit text
        EditText editText = createEditText(DPMobileApplication.getCurrentActivity(),
                param.getCode(), param.getName(), param.getKind().getHint(), param.isVerified(),
                param.getCount(), param.isStrict(), param.isEncrypted(), param.isReady(), style);
        // add the bindings
        ViewIdResolver.applyCommandId(promptText, param.getCode());
        // Prompt and field share param.getCode(), bound through separate resolvers: command id for
        // the prompt, field id for the input.
        ViewIdResolver.applyFieldId(editText, param.getCode());

        // setup the row
        row.addView(promptText);
        row.addView(editText);
        // The row is added to the container whether or not it is tracked in aCustomViews.
        aViewContainer.addView(row);

        // add custom styling info if present
        if (aEnableCustomStyling)
            aCustomViews.add(row);
        return editText;
    }

    /**
     * Adds a split-row text pair to the parent view.
     * @param context
     *            the application context
     * @param sessionPair
     *            the text pair
     * @param aViewContainer
     *            the containing view parent
     * @param aEnableCustomStyling
     *            not used
     * @param aCustomViews
     *            not used
     */
    public static void addSplitTextRow(Context context, SessionPair sessionPair,
            LinearLayout aViewContainer, boolean aEnableCustomStyling,
            ArrayList<View> aCustomViews)
    {
        // create basic row container
        LinearLayout searchRow = new LinearLayout(context);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchRow.setBackgroundColor(Color.TRANSPARENT);
        searchRow.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
        Padding.applyTo(searchRow, tinyPadding);
        searchRow.setWeightSum(1.0f);
        searchRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
        // add text descriptors to first half
        TextView firstLabel = createLabel(context, sessionPair.getFirst().getValue(),
                sessionPair.getFirst().getStyle(), null);
        // Zero width plus weight 0.5 out of weightSum 1 gives each label exactly half the row,
        // whatever its text length.
        firstLabel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
            0.5f));
        // add text descriptors to second half
        TextView secondLabel = createLabel(context, sessionPair.getSecond().getValue(),
                sessionPair.getSecond().getStyle(), null);
        secondLabel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
            0.5f));
        // add views to the row
        searchRow.addView(firstLabel);
        searchRow.addView(secondLabel);
        aViewContainer.addView(searchRow);
    }

    /**
     * Creates a new button row.
     * @param context
     *            the application context
     * @param buttonPair
     *            the selection buttons
     * @param aContainerParent
     *            the parent container
     * @param aEnableCustomStyling
     *            not used
     * @param aCustomViews
     *            not used
     * @param style
     *            the button label font style, or null
     */
    public static void addButtonRow(Context context, SlotPair buttonPair,
            LinearLayout aContainerParent, boolean aEnableCustomStyling,
            ArrayList<View> aCustomViews, FontStyle style)
    {
        // create basic row container
        LinearLayout searchRow = new LinearLayout(context);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchRow.setBackgroundColor(Color.TRANSPARENT);
        searchRow.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
        Padding.applyTo(searchRow, tinyPadding);
        searchRow.setWeightSum(1.0f);
        searchRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
        // setup info for button layout
        LayoutParams buttonLayout = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f);
        // create the buttons themselves
        Button ok = createButton(context, buttonPair.getFirstIndex(), buttonPair.getFirstSlot()
                .getValue(), buttonLayout, style);
        // Both buttons share one LayoutParams instance, so changing it changes both.
        Button back = createButton(context, buttonPair.getSecondIndex(), buttonPair.getSecondSlot()
                .getValue(), buttonLayout, style);
        searchRow.addView(ok);
        // Both buttons report clicks to the same shared listener, which tells them apart by their
        // command ids.
        ok.setOnClickListener((View.OnClickListener) DeviceContext.getInstance());
        searchRow.addView(back);
        back.setOnClickListener((View.OnClickListener) DeviceContext.getInstance());
        // add row to the hierarchy
        aContainerParent.addView(searchRow);
    }

    /**
     * Adds a new section to the view hierarchy, starting with a section title, followed by a list of split
     * text rows.
     * @param context
     *            the application context
     * @param bundle
     *            the bundle entry
     * @param aContainer
     *            the content container wrapper
     * @param aEnableCustomStyling
     *            whether the section is added to the custom views
     * @param aCustomViews
     *            the custom views
     * @return the section layout
     */
    public static ViewGroup addSection(Context context, Bundle2 bundle, LinearLayout aContainer,
            boolean aEnableCustomStyling, ArrayList<View> aCustomViews)
    {
        // wrapper layout for returned view
        LinearLayout outerLayout = new LinearLayout(context);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
        Padding.applyTo(outerLayout, tinyPadding);
        outerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));

        // build section title
        TextView titleLabel = createTextView(bundle.getDescriptor());
        // Adds a scaled gap below the title while keeping its other padding.
        titleLabel.setPadding(titleLabel.getPaddingLeft(), titleLabel.getPaddingTop(),
                              titleLabel.getPaddingRight(), titleLabel.getPaddingBottom()
                                      + app.ui.ids.ViewFactory.scaleForDisplay(5));
        outerLayout.addView(titleLabel);

        // add pairs presented beneath title
        List<SessionPair> pairs = bundle.getPairs();
        // Pair rows are never tracked as custom views themselves; only the outer layout is added
        // below.
        for (int i = 0; i < pairs.size(); i++)
            addSplitTextRow(context, pairs.get(i), outerLayout, aEnableCustomStyling, aCustomViews);

        // add newly-constructed wrapper
        aContainer.addView(outerLayout);
        if (aEnableCustomStyling)
            aCustomViews.add(outerLayout);
        return outerLayout;
    }

    /**
     * Builds table with the supplied table data and formatting string.
     * @param tableEntry
     *            the tabular source data
     * @param aView
     *            the container to build into
     * @param aCommandId
     *            a command identifier (not used)
     * @param aDisplayMetrics
     *            the terminal display metrics
     * @param customBackdrop
     *            whether a long click on the table is handled
     * @param customView
     *            whether the table is added to the custom views
     * @param customViews
     *            the custom views
     */
    public static void addTable(ParamEntry tableEntry, LinearLayout aView, int aCommandId,
            DisplayMetrics aDisplayMetrics, boolean customBackdrop, boolean customView,
            ArrayList<View> customViews)
    {
        NamedRef tableRef = tableEntry.getSpec();
        
        TableLayout tableRow = new CommandRow(
                DPMobileApplication.getCurrentActivity(), tableEntry
                        .getCommandId(), tableRef.getHint(),
                tableRef.getValue(), tableRef.getStyle(), getValueStyle(),
                getTitleStyle(), getLabelStyle(), DPMobileApplication
                        .getAssetManager(), null, null, tableEntry.getColumnWidths(),
                tableEntry.getLabels(), aDisplayMetrics);

        aView.addView(tableRow);
        // The table's clicks go to the same shared listener as command buttons.
        tableRow.setOnClickListener((View.OnClickListener) DeviceContext.getInstance());
        if (customBackdrop)
            tableRow.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Sends fixed command 20, the same one a separator long click sends.
                    DeviceContext.getInstance().dispatchRequest(20);
                    return true;
                }
            });
        if (customView)
            customViews.add(tableRow);
    }

    /**
     * Performs additional setup on an image for use as a slot button.
     * @param aBtn
     *            the slot button
     * @param aSlotReference
     *            the registered slot data
     * @param aDrawable
     *            the button image
     */
    public static void setupImageButton(ImageButton aBtn, final ParamEntry aSlotReference,
            BitmapDrawable aDrawable)
    {
        aBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The command id is read at click time, so a later change to the entry is seen.
                DeviceContext.getInstance().dispatchRequest(aSlotReference.getCommandId());
            }
        });
        aBtn.setImageDrawable(aDrawable);
    }

    /**
     * Creates and returns a customizable dialog builder.
     * @param context
     *            the application context
     * @param dialogBundle
     *            the dialog model beans
     * @return a new dialog builder
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, ItemGroup dialogBundle)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        // Size in sp; the padding below is raw pixels and not scaled by density.
        title.setTextSize(20);
        title.setText(dialogBundle.getSuffix());
        title.setPadding(10, 10, 10, 10);
        dialogBuilder.setCustomTitle(title);
        // Back and outside touches do not dismiss, so the caller must add a button that does.
        dialogBuilder.setCancelable(false);
        return dialogBuilder;
    }

    /**
     * Constructs a separator line from the provided style and sizing information and adds it to the provided
     * view container.
     * @param sepCustomStyle
     *            the style information
     * @param aViewContainer
     *            the containing view
     * @param customSize
     *            a size value (not used)
     * @param aEnableLongClick
     *            whether a long click on the separator is handled
     * @param aEnableCustomStyling
     *            whether the separator is added to the custom views
     * @param aCustomViews
     *            the custom views
     */
    @SuppressLint("NewApi")
    public static void addSeparator(ColorScheme sepCustomStyle, LinearLayout aViewContainer,
            int customSize, boolean aEnableLongClick, boolean aEnableCustomStyling,
            ArrayList<View> aCustomViews)
    {
        // set size unit conversion factor
        int scaleFactor = app.ui.ids.ViewFactory.scaleForDisplay(10);
        // calculate real width based on percentage size
        Display display = ((WindowManager) DPMobileApplication.getCurrentActivity().getSystemService(
                StringLookup.lookup(4893))).getDefaultDisplay();
        int realWidth;
        // Display.getWidth is the only option below API 13; getSize is used from then on.
        if (Build.VERSION.SDK_INT < 13)
            realWidth = display.getWidth();
        else
        {
            Point realSize = new Point();
            display.getSize(realSize);
            realWidth = realSize.x;
        }
        // Multiplying before dividing keeps precision: 1080 * 50 / 100 = 540, whereas dividing
        // margin by 100 first would truncate to 0 for any margin below 100.
        realWidth = (realWidth * margin) / 100;
        // set other layout parameters
        LinearLayout.LayoutParams sepLayout = new LinearLayout.LayoutParams(realWidth,
                LayoutParams.MATCH_PARENT);
        // Scaled vertical margin keeps space above and below the line.
        sepLayout.setMargins(0, scaleFactor, 0, scaleFactor);
        // setup the separator view
        View sepView = LayoutInflater.from(DPMobileApplication.getCurrentActivity()).inflate(
                R.layout.separator, null, false);
        // Inflated without a root, so it has no layout params until these are set.
        sepView.setLayoutParams(sepLayout);
        aViewContainer.addView(sepView);
        // style the separator line
        applySeparatorStyle(sepView, sepCustomStyle);
        if (aEnableLongClick)
            sepView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    DeviceContext.getInstance().dispatchRequest(20);
                    return true;
                }
            });
        // if auto-added custom view, keep track of it here
        if (aEnableCustomStyling)
            aCustomViews.add(sepView);
    }

    /**
     * Styles the separator line with the provided style information.
     * @param aViewToStyle
     *            the view to style
     * @param aStyle
     *            the style information
     */
    @SuppressLint("NewApi")
    public static void applySeparatorStyle(View aViewToStyle, ColorScheme aStyle)
    {
        PaintDrawable paint = new PaintDrawable();
        paint.getPaint().setColor(
                Color.rgb(aStyle.getRed(), aStyle.getGreen(), aStyle.getBlue()));
        // Set after the colour because Paint.setColor also sets alpha, and Color.rgb is fully
        // opaque; in the other order the scheme's alpha would be overwritten.
        paint.getPaint().setAlpha(aStyle.getAlpha());
        // cornerRadius is only read in this class and starts at 0, so separators get square
        // corners.
        paint.setCornerRadius(cornerRadius);
        // setBackground exists only from API 16.
        if (Build.VERSION.SDK_INT < 16)
            aViewToStyle.setBackgroundDrawable(paint);
        else
            aViewToStyle.setBackground(paint);
    }

    /**
     * Inflates the splash screen into the root container and shows the given image asset on it.
     * @param context
     *            the application context
     * @param aRootContainer
     *            the top-level UI pane
     * @param aSplashImageAssetName
     *            the splash screen image identifier
     * @throws WrappedException
     *             if the image asset cannot be read
     */
    public static void showSplashScreen(Context context, ViewGroup aRootContainer,
            String aSplashImageAssetName) throws WrappedException
    {

        try
        {
            // get splash screen asset
            if (aSplashImageAssetName != null && !aSplashImageAssetName.equals(StringLookup.lookup(4888)))
            {
                // build splash screen layout
                LayoutInflater splashInflater = (LayoutInflater) context.getSystemService(
                        StringLookup.lookup(4889));
                // inflate with a root attaches the layout and returns that root, so this cast
                // requires aRootContainer to be a LinearLayout, and the background colour below
                // goes on the root itself.
                LinearLayout splashPane = (LinearLayout) splashInflater.inflate(
                        R.layout.splash_screen, aRootContainer);
                // set image
                ImageView splashImg = (ImageView) splashPane.findViewById(R.id.splash_screen_image);
                InputStream splashScreenImageStream = DPMobileApplication.getAssetManager()
                        .open(aSplashImageAssetName);
                BitmapDrawable splashDrawable;
                try
                {
                    splashDrawable = new BitmapDrawable(context.getResources(),
                            splashScreenImageStream);
                }
                finally
                {
                    splashScreenImageStream.close();
                }
                // Shows a copy of the decoded bitmap rather than the drawable's own.
                splashImg.setImageBitmap(Bitmap.createBitmap(splashDrawable
                        .getBitmap()));
                // give it the proper background color
                String splashBgColor = ConfigStore.lookup(StringLookup.lookup(4890));
                Color2 splashBgColorObj = new Color2();
                SceneParser.parseColorInto(splashBgColor, splashBgColorObj);
                // Alpha from the configured colour is not used; the background is opaque.
                splashPane.setBackgroundColor(Color.rgb(splashBgColorObj.getRed(),
                        splashBgColorObj.getGreen(), splashBgColorObj.getBlue()));
            }
        }
        catch (IOException io)
        {
            io.printStackTrace();
            // Only asset I/O failures are wrapped; other exceptions reach the caller unchanged.
            throw new WrappedException(StringLookup.lookup(4891), io);
        }
    }

    /**
     * Provides default padding about views based on device density.
     * @return density-specific padding
     */
    public static Padding getDefaultStyle()
    {
        switch (DPMobileApplication.getDensityDpi())
        {
            case DisplayMetrics.DENSITY_LOW:
                return defaultPaddingLdpi;
            case DisplayMetrics.DENSITY_MEDIUM:
                return defaultPaddingMdpi;
            case DisplayMetrics.DENSITY_TV:
                return defaultPaddingTvdpi;
            case DisplayMetrics.DENSITY_HIGH:
                return defaultPaddingHdpi;
            case DisplayMetrics.DENSITY_XHIGH:
                return defaultPaddingXhdpi;
            case DisplayMetrics.DENSITY_XXHIGH:
                return defaultPaddingXxhdpi;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return defaultPaddingXxxhdpi;

            default:
                // Unlisted densities use the mdpi default padding.
                return defaultPaddingMdpi;
        }
    }

}
