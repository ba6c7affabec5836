/*
 * Assigns fixed Android resource ids to views, text fields and command widgets by looking up a
 * caller's integer or text key in one of eight static tables. The static initializer at the bottom
 * fills the tables once, when the class is first used and before any apply method body runs. The
 * string-keyed tables get their keys from StringLookup at that moment. Each apply method checks
 * only its own table and calls setId only on a hit, so an unknown key or a null view leaves things
 * as they were, and nothing is returned or thrown. applyStringId is the one method that routes: a
 * prefix test sends the text either to the dynamic table, after rewriting it, or to the label
 * table.
 */
package app.ui.ids;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.marker.ActivationConstants;
import app.marker.DeviceContext;
import app.ui.constants.UiConstants;

import com.telstrabusinessandenterprise.securitymobiletoken.R;

import java.util.HashMap;
import java.util.Map;

import app.main.StringLookup;

/**
 * Every member is static and no constructor is declared, so the eight tables are shared by every
 * caller in the process and nothing is held per instance.
 */
public class ViewIdResolver implements
    DeviceContext,
    UiConstants,
    ActivationConstants {

    /**
     * Integer slot keys 0–15 and 100–107 map to title resource ids. This key set is exactly the
     * same as the one in fieldIds, so one slot number picks a title and its input together; for
     * example, 3 gives title_field_activation_code here and field_activation_code there.
     */
    private final static Map<Integer,Integer> titleFieldIds = new HashMap<>();
    /**
     * Read only through applyFieldId. A key outside 0–15 and 100–107, such as 16 or 108, has no
     * entry, and the field keeps its current id.
     */
    private final static Map<Integer,Integer> fieldIds = new HashMap<>();
    /**
     * Screen ids keyed 0–43, with 11 absent, for 43 entries in all. The initializer inserts them
     * out of numeric order, which has no effect on lookups because no key repeats.
     */
    private final static Map<Integer,Integer> viewIds = new HashMap<>();
    /**
     * Command keys come in numeric blocks: 100–129, 200–219, 300–319, 400–419, 600–619, 700–719,
     * 1000–1005 and 3000–3039. There are also lone keys below 30, plus 500 and 2000. Within a
     * block, key base+n maps to the resource suffixed n+1.
     */
    private static final Map<Integer, Integer> commandIds = new HashMap<>();
    /**
     * This table and the three string tables after it hold keys that StringLookup computed during
     * class initialization. They reflect the lookup results at that moment and are never
     * recomputed, because no method writes to the tables after the static block.
     */
    private final static Map<String,Integer> labelIds = new HashMap<>();
    /**
     * Reached two ways: directly by applyDynamicId with the raw text, and by applyStringId with
     * the prefix-replaced text. For the second route to hit, a stored key must already be in the
     * replaced form.
     */
    private final static Map<String,Integer> dynamicIds = new HashMap<>();
    /**
     * Only applyErrorId reads this table, and error texts get no prefix handling. A text must
     * equal a stored key exactly, case included, because HashMap matches keys with String.equals.
     */
    private final static Map<String,Integer> errorIds = new HashMap<>();
    /**
     * Read only by applyPopupId. It uses the same exact-match rule as errorIds and holds seven
     * entries.
     */
    private final static Map<String,Integer> popupIds = new HashMap<>();

    /**
     * Sets a title view's id from titleFieldIds when the slot number has an entry; the int key is
     * autoboxed to Integer for the lookup. With id 101 the view gets title_field_data_field_2;
     * with 16 the call does nothing.
     */
    public static void applyTitleFieldId(TextView view, int id) {

        // The key is tested before the view, so a null view with a known key is skipped rather
        // than dereferenced.
        if (titleFieldIds.containsKey(id))
        {
            // Every stored value is an R.id constant boxed on insertion and never null, so
            // unboxing the result of get into setId(int) cannot throw.
            if (view != null) {view.setId(titleFieldIds.get(id));}
        }
    }

    /**
     * Tags a screen view. Key 11 is the one gap in 0–43, so applyViewId(v, 11) leaves v unchanged,
     * as does any negative key or any key above 43.
     */
    public static void applyViewId(View view, int id) {

        if (viewIds.containsKey(id))
        {
            if (view != null) {view.setId(viewIds.get(id));}
        }
    }

    // Texts with the dynamic prefix map to dynamic ids after the prefix is replaced; others map to label ids.
    public static void applyStringId(View view, String text) {

        // Both arguments are required here. A null text would make startsWith throw, so the guard
        // returns quietly instead.
        if ((view != null) && (text != null))
        {
            // The prefix is fetched from StringLookup on every call rather than cached, so each
            // call makes one lookup before it branches, and one more if the prefix matches.
            String dynamicPrefix = StringLookup.lookup(6843);
            // A text that starts with the prefix goes only to the dynamic table. If that lookup
            // misses, the label table is not tried as a fallback, and the view keeps its id.
            if (text.startsWith(dynamicPrefix))
            {
                // String.replace substitutes every occurrence, not just the leading one. With
                // prefix p and replacement r, the text p+K+p becomes r+K+r, so a key that contains
                // the prefix again would have to be stored in that doubly replaced form.
                String dynamicKey = text.replace(dynamicPrefix, StringLookup.lookup(6844));
                if (dynamicIds.containsKey(dynamicKey))
                {
                    if (view != null) {view.setId(dynamicIds.get(dynamicKey));}
                }
            }
            else
            {
                // Texts without the prefix are matched verbatim against labelIds. A text equal to
                // the key stored beside label_ResultResponse gives the view that id; any other
                // text leaves it alone.
                if (labelIds.containsKey(text))
                {
                    if (view != null) {view.setId(labelIds.get(text));}
                }
            }
        }
    }

    /**
     * Text is not checked for null. HashMap accepts a null key, so a null text does not throw
     * here; it only hits if a stored key is itself null, and otherwise the method returns without
     * effect.
     */
    public static void applyPopupId(View view, String text) {

        if (popupIds.containsKey(text))
        {
            if (view != null) {view.setId(popupIds.get(text));}
        }
    }

    /**
     * The parameter is typed EditText rather than View, so only text inputs can receive these ids.
     * Keys share numbering with applyTitleFieldId: 14 gives field_confirmation_password, and 107
     * gives field_data_field_8.
     */
    public static void applyFieldId(EditText field, int id) {

        if (fieldIds.containsKey(id))
        {
            if (field != null) {field.setId(fieldIds.get(id));}
        }
    }

    /**
     * Assigns an error id only on an exact text match. The parameter stays a plain View, so
     * whichever widget shows the error can carry the id.
     */
    public static void applyErrorId(View view, String text) {

        if (errorIds.containsKey(text))
        {
            if (view != null) {view.setId(errorIds.get(text));}
        }
    }

    /**
     * For example, 104 lies in the 100–129 block at offset 4, so the view gets command_action_5.
     * Key 130 falls past that block and leaves the view unchanged. Keys 1–4, 22, 24 and 28 also
     * have no entry.
     */
    public static void applyCommandId(View view, int id) {

        if (commandIds.containsKey(id))
        {
            if (view != null) {view.setId(commandIds.get(id));}
        }
    }

    /**
     * Looks up the text exactly as given, without the prefix replacement that applyStringId
     * performs. A text still carrying the prefix therefore misses here unless such a key was
     * stored.
     */
    public static void applyDynamicId(View view, String text) {

        if (dynamicIds.containsKey(text))
        {
            if (view != null) {view.setId(dynamicIds.get(text));}
        }
    }

    /**
     * Runs once, at class initialization. Java runs static field initializers and static blocks in
     * textual order, so the maps declared above exist before the first put; moving this block
     * above those declarations would make each put hit a null field. The JVM finishes class
     * initialization before any other thread can use the class, so later reads on any thread see
     * the filled tables.
     */
    static
    {
        // Slot numbers 0–15 name the fixed inputs. The same numbers are reused, key for key, in
        // fieldIds below.
        titleFieldIds.put(0, R.id.title_field_old_password);
        titleFieldIds.put(1, R.id.title_field_new_password);
        titleFieldIds.put(2, R.id.title_field_password);
        titleFieldIds.put(3, R.id.title_field_activation_code);
        titleFieldIds.put(4, R.id.title_field_user_id);
        titleFieldIds.put(5, R.id.title_field_activation_password);
        titleFieldIds.put(6, R.id.title_field_authorization_code);
        titleFieldIds.put(7, R.id.title_field_identifier);
        titleFieldIds.put(8, R.id.title_field_erc);
        titleFieldIds.put(9, R.id.title_field_sns);
        titleFieldIds.put(10, R.id.title_field_date);
        titleFieldIds.put(11, R.id.title_field_challenge);
        titleFieldIds.put(12, R.id.title_field_scanned_image);
        titleFieldIds.put(13, R.id.title_field_instance_name);
        titleFieldIds.put(14, R.id.title_field_confirmation_password);
        titleFieldIds.put(15, R.id.title_field_scanned_image_format);

        // Keys 100–107 map to data fields 1–8: key 100+n gives data_field_(n+1), so 104 gives
        // data_field_5.
        titleFieldIds.put(100, R.id.title_field_data_field_1);
        titleFieldIds.put(101, R.id.title_field_data_field_2);
        titleFieldIds.put(102, R.id.title_field_data_field_3);
        titleFieldIds.put(103, R.id.title_field_data_field_4);
        titleFieldIds.put(104, R.id.title_field_data_field_5);
        titleFieldIds.put(105, R.id.title_field_data_field_6);
        titleFieldIds.put(106, R.id.title_field_data_field_7);
        titleFieldIds.put(107, R.id.title_field_data_field_8);

        // Mirrors titleFieldIds key for key. Adding a slot to one table without the other would
        // give a title without an input id, or the reverse.
        fieldIds.put(0, R.id.field_old_password);
        fieldIds.put(1, R.id.field_new_password);
        fieldIds.put(2, R.id.field_password);
        fieldIds.put(3, R.id.field_activation_code);
        fieldIds.put(4, R.id.field_user_id);
        fieldIds.put(5, R.id.field_activation_password);
        fieldIds.put(6, R.id.field_authorization_code);
        fieldIds.put(7, R.id.field_identifier);
        fieldIds.put(8, R.id.field_erc);
        fieldIds.put(9, R.id.field_sns);
        fieldIds.put(10, R.id.field_date);
        fieldIds.put(11, R.id.field_challenge);
        fieldIds.put(12, R.id.field_scanned_image);
        fieldIds.put(13, R.id.field_instance_name);
        fieldIds.put(14, R.id.field_confirmation_password);
        fieldIds.put(15, R.id.field_scanned_image_format);

        // Uses the same 100+n to field n+1 offset as the title data fields, ending at 107.
        fieldIds.put(100, R.id.field_data_field_1);
        fieldIds.put(101, R.id.field_data_field_2);
        fieldIds.put(102, R.id.field_data_field_3);
        fieldIds.put(103, R.id.field_data_field_4);
        fieldIds.put(104, R.id.field_data_field_5);
        fieldIds.put(105, R.id.field_data_field_6);
        fieldIds.put(106, R.id.field_data_field_7);
        fieldIds.put(107, R.id.field_data_field_8);

        // Keys are not inserted in numeric order. 11 is never added, and keys 9, 10, 12, 15 and 16
        // appear later in the list, among the activation screens.
        viewIds.put(0, R.id.view_start);
        viewIds.put(1, R.id.view_actions);
        viewIds.put(2, R.id.view_application_settings);
        viewIds.put(3, R.id.view_change_password);
        viewIds.put(4, R.id.view_digipass_info);
        viewIds.put(5, R.id.view_eula);
        viewIds.put(6, R.id.view_input_parameter);
        viewIds.put(7, R.id.view_tds_list_input_parameter);
        viewIds.put(8, R.id.view_tds_detail_input_parameter);
        viewIds.put(13, R.id.view_pending_transaction);
        viewIds.put(14, R.id.view_provider_info);
        viewIds.put(17, R.id.view_qrcode_signature);
        viewIds.put(18, R.id.view_result);
        viewIds.put(19, R.id.view_token_derivation_input_parameter);
        viewIds.put(20, R.id.view_tds_result);
        viewIds.put(21, R.id.view_select_activation);
        viewIds.put(22, R.id.view_synchronize_time_manual);
        viewIds.put(23, R.id.view_token_derivation);
        viewIds.put(24, R.id.view_re_token_derivation);
        viewIds.put(25, R.id.view_multi_instance);
        viewIds.put(26, R.id.view_rename_instance);
        viewIds.put(27, R.id.view_language_selection);
        // Activation screens are grouped in pairs of a screen and its password variant. Their keys
        // are not adjacent (9 and 28, 15 and 30, 12 and 29), so a new variant cannot be placed by
        // adding one to its base key.
        viewIds.put(9, R.id.view_offline_activation);
        viewIds.put(28, R.id.view_offline_activation_password);
        viewIds.put(15, R.id.view_qrcode_activation);
        viewIds.put(30, R.id.view_qrcode_activation_password);
        viewIds.put(16, R.id.view_qrcode_activation_flashing);
        viewIds.put(12, R.id.view_online_activation);
        viewIds.put(29, R.id.view_online_activation_password);
        viewIds.put(10, R.id.view_online_activation_credential);

        // Keys 32–37 cover the six multidevice screens and are inserted in non-numeric order,
        // starting from 37.
        viewIds.put(37, R.id.view_multidevice_activation_extra_data);
        viewIds.put(35, R.id.view_multidevice_activation_instance);
        viewIds.put(36, R.id.view_multidevice_activation_instance_flashing);
        viewIds.put(32, R.id.view_multidevice_activation_license_credential);
        viewIds.put(33, R.id.view_multidevice_activation_license_credential_flashing);
        viewIds.put(34, R.id.view_multidevice_activation_license_flashing);

        // Key 31 sits between the last activation key (30) and the multidevice block (32–37),
        // which keeps 0–43 contiguous apart from 11.
        viewIds.put(31, R.id.view_restart_after_warning);

        // Keys 38–40 cover the secure channel screens, and the existing comment below covers
        // 41–43.
        viewIds.put(38, R.id.view_secure_channel_action_flashing);
        viewIds.put(39, R.id.view_secure_channel_action_input_parameter);
        viewIds.put(40, R.id.view_secure_channel_action_result);

        // Offline help views
        viewIds.put(41, R.id.view_activation_offline_help);
        viewIds.put(42, R.id.view_action_offline_help);
        viewIds.put(43, R.id.view_settings_offline_help);

        // 0 is cancel. Single commands use small keys, with 1–4 left unmapped.
        commandIds.put(0, R.id.command_cancel);
        // Activation commands start at 1000: key 1000+n gives command_activation_(n+1) for n from
        // 0 to 5. 1006 has no entry.
        commandIds.put(1000, R.id.command_activation_1);
        commandIds.put(1001, R.id.command_activation_2);
        commandIds.put(1002, R.id.command_activation_3);
        commandIds.put(1003, R.id.command_activation_4);
        commandIds.put(1004, R.id.command_activation_5);
        commandIds.put(1005, R.id.command_activation_6);
        commandIds.put(5, R.id.command_later);
        commandIds.put(6, R.id.command_always);
        commandIds.put(7, R.id.command_never);
        // Thirty action slots occupy 100–129. Key 100+n gives command_action_(n+1), so a
        // thirty-first action at key 130 would get no id.
        commandIds.put(100, R.id.command_action_1);
        commandIds.put(101, R.id.command_action_2);
        commandIds.put(102, R.id.command_action_3);
        commandIds.put(103, R.id.command_action_4);
        commandIds.put(104, R.id.command_action_5);
        commandIds.put(105, R.id.command_action_6);
        commandIds.put(106, R.id.command_action_7);
        commandIds.put(107, R.id.command_action_8);
        commandIds.put(108, R.id.command_action_9);
        commandIds.put(109, R.id.command_action_10);
        commandIds.put(110, R.id.command_action_11);
        commandIds.put(111, R.id.command_action_12);
        commandIds.put(112, R.id.command_action_13);
        commandIds.put(113, R.id.command_action_14);
        commandIds.put(114, R.id.command_action_15);
        commandIds.put(115, R.id.command_action_16);
        commandIds.put(116, R.id.command_action_17);
        commandIds.put(117, R.id.command_action_18);
        commandIds.put(118, R.id.command_action_19);
        commandIds.put(119, R.id.command_action_20);
        commandIds.put(120, R.id.command_action_21);
        commandIds.put(121, R.id.command_action_22);
        commandIds.put(122, R.id.command_action_23);
        commandIds.put(123, R.id.command_action_24);
        commandIds.put(124, R.id.command_action_25);
        commandIds.put(125, R.id.command_action_26);
        commandIds.put(126, R.id.command_action_27);
        commandIds.put(127, R.id.command_action_28);
        commandIds.put(128, R.id.command_action_29);
        commandIds.put(129, R.id.command_action_30);
        // Keys 8–10 fill the gap between 7 and the provider info key 11, so the single commands
        // run without a break from 5 to 21.
        commandIds.put(8, R.id.command_tds);
        commandIds.put(9, R.id.command_settings);
        commandIds.put(10, R.id.command_online);
        // Pending transactions use twenty slots, 200–219, with the same base+n to n+1 pattern; 220
        // has no entry.
        commandIds.put(200, R.id.command_pending_transaction_1);
        commandIds.put(201, R.id.command_pending_transaction_2);
        commandIds.put(202, R.id.command_pending_transaction_3);
        commandIds.put(203, R.id.command_pending_transaction_4);
        commandIds.put(204, R.id.command_pending_transaction_5);
        commandIds.put(205, R.id.command_pending_transaction_6);
        commandIds.put(206, R.id.command_pending_transaction_7);
        commandIds.put(207, R.id.command_pending_transaction_8);
        commandIds.put(208, R.id.command_pending_transaction_9);
        commandIds.put(209, R.id.command_pending_transaction_10);
        commandIds.put(210, R.id.command_pending_transaction_11);
        commandIds.put(211, R.id.command_pending_transaction_12);
        commandIds.put(212, R.id.command_pending_transaction_13);
        commandIds.put(213, R.id.command_pending_transaction_14);
        commandIds.put(214, R.id.command_pending_transaction_15);
        commandIds.put(215, R.id.command_pending_transaction_16);
        commandIds.put(216, R.id.command_pending_transaction_17);
        commandIds.put(217, R.id.command_pending_transaction_18);
        commandIds.put(218, R.id.command_pending_transaction_19);
        commandIds.put(219, R.id.command_pending_transaction_20);
        // Keys 11–21, together with 23, 25–27 and 29 further down, are single commands. 22, 24 and
        // 28 are skipped.
        commandIds.put(11, R.id.command_provider_info);
        commandIds.put(12, R.id.command_digipass_info);
        commandIds.put(13, R.id.command_change_password);
        commandIds.put(14, R.id.command_reactivation);
        commandIds.put(15, R.id.command_sync_time_manual);
        commandIds.put(16, R.id.command_sync_time_auto);
        commandIds.put(17, R.id.command_ok);
        commandIds.put(18, R.id.command_start);
        commandIds.put(19, R.id.command_token_derivation);
        commandIds.put(20, R.id.command_dpplus_enable);
        commandIds.put(21, R.id.command_dpplus);
        commandIds.put(23, R.id.command_select);
        // 2000 is a lone key, kept apart from the 3000–3039 block below.
        commandIds.put(2000, R.id.command_online_help_activation);
        // Instances use twenty slots, 300–319: key 300+n gives command_instance_(n+1).
        commandIds.put(300, R.id.command_instance_1);
        commandIds.put(301, R.id.command_instance_2);
        commandIds.put(302, R.id.command_instance_3);
        commandIds.put(303, R.id.command_instance_4);
        commandIds.put(304, R.id.command_instance_5);
        commandIds.put(305, R.id.command_instance_6);
        commandIds.put(306, R.id.command_instance_7);
        commandIds.put(307, R.id.command_instance_8);
        commandIds.put(308, R.id.command_instance_9);
        commandIds.put(309, R.id.command_instance_10);
        commandIds.put(310, R.id.command_instance_11);
        commandIds.put(311, R.id.command_instance_12);
        commandIds.put(312, R.id.command_instance_13);
        commandIds.put(313, R.id.command_instance_14);
        commandIds.put(314, R.id.command_instance_15);
        commandIds.put(315, R.id.command_instance_16);
        commandIds.put(316, R.id.command_instance_17);
        commandIds.put(317, R.id.command_instance_18);
        commandIds.put(318, R.id.command_instance_19);
        commandIds.put(319, R.id.command_instance_20);
        commandIds.put(25, R.id.command_add_instance);
        commandIds.put(26, R.id.command_rename_instance);
        commandIds.put(27, R.id.command_delete_instance);
        // 500 and 29 are lone keys placed between the instance and language blocks.
        commandIds.put(500, R.id.command_secure_channel_action);
        commandIds.put(29, R.id.command_timer_finished);
        // Language choices use twenty slots, 400–419: 405 gives command_language_selection_6.
        commandIds.put(400, R.id.command_language_selection_1);
        commandIds.put(401, R.id.command_language_selection_2);
        commandIds.put(402, R.id.command_language_selection_3);
        commandIds.put(403, R.id.command_language_selection_4);
        commandIds.put(404, R.id.command_language_selection_5);
        commandIds.put(405, R.id.command_language_selection_6);
        commandIds.put(406, R.id.command_language_selection_7);
        commandIds.put(407, R.id.command_language_selection_8);
        commandIds.put(408, R.id.command_language_selection_9);
        commandIds.put(409, R.id.command_language_selection_10);
        commandIds.put(410, R.id.command_language_selection_11);
        commandIds.put(411, R.id.command_language_selection_12);
        commandIds.put(412, R.id.command_language_selection_13);
        commandIds.put(413, R.id.command_language_selection_14);
        commandIds.put(414, R.id.command_language_selection_15);
        commandIds.put(415, R.id.command_language_selection_16);
        commandIds.put(416, R.id.command_language_selection_17);
        commandIds.put(417, R.id.command_language_selection_18);
        commandIds.put(418, R.id.command_language_selection_19);
        commandIds.put(419, R.id.command_language_selection_20);

        // Activation offline help has forty slots, 3000–3039, twice as many as the action and
        // settings help blocks. 3039 gives offline_help_40.
        commandIds.put(3000, R.id.command_activation_offline_help_1);
        commandIds.put(3001, R.id.command_activation_offline_help_2);
        commandIds.put(3002, R.id.command_activation_offline_help_3);
        commandIds.put(3003, R.id.command_activation_offline_help_4);
        commandIds.put(3004, R.id.command_activation_offline_help_5);
        commandIds.put(3005, R.id.command_activation_offline_help_6);
        commandIds.put(3006, R.id.command_activation_offline_help_7);
        commandIds.put(3007, R.id.command_activation_offline_help_8);
        commandIds.put(3008, R.id.command_activation_offline_help_9);
        commandIds.put(3009, R.id.command_activation_offline_help_10);
        commandIds.put(3010, R.id.command_activation_offline_help_11);
        commandIds.put(3011, R.id.command_activation_offline_help_12);
        commandIds.put(3012, R.id.command_activation_offline_help_13);
        commandIds.put(3013, R.id.command_activation_offline_help_14);
        commandIds.put(3014, R.id.command_activation_offline_help_15);
        commandIds.put(3015, R.id.command_activation_offline_help_16);
        commandIds.put(3016, R.id.command_activation_offline_help_17);
        commandIds.put(3017, R.id.command_activation_offline_help_18);
        commandIds.put(3018, R.id.command_activation_offline_help_19);
        commandIds.put(3019, R.id.command_activation_offline_help_20);
        commandIds.put(3020, R.id.command_activation_offline_help_21);
        commandIds.put(3021, R.id.command_activation_offline_help_22);
        commandIds.put(3022, R.id.command_activation_offline_help_23);
        commandIds.put(3023, R.id.command_activation_offline_help_24);
        commandIds.put(3024, R.id.command_activation_offline_help_25);
        commandIds.put(3025, R.id.command_activation_offline_help_26);
        commandIds.put(3026, R.id.command_activation_offline_help_27);
        commandIds.put(3027, R.id.command_activation_offline_help_28);
        commandIds.put(3028, R.id.command_activation_offline_help_29);
        commandIds.put(3029, R.id.command_activation_offline_help_30);
        commandIds.put(3030, R.id.command_activation_offline_help_31);
        commandIds.put(3031, R.id.command_activation_offline_help_32);
        commandIds.put(3032, R.id.command_activation_offline_help_33);
        commandIds.put(3033, R.id.command_activation_offline_help_34);
        commandIds.put(3034, R.id.command_activation_offline_help_35);
        commandIds.put(3035, R.id.command_activation_offline_help_36);
        commandIds.put(3036, R.id.command_activation_offline_help_37);
        commandIds.put(3037, R.id.command_activation_offline_help_38);
        commandIds.put(3038, R.id.command_activation_offline_help_39);
        commandIds.put(3039, R.id.command_activation_offline_help_40);

        // Action offline help uses 600–619: key 600+n gives command_action_offline_help_(n+1).
        commandIds.put(600, R.id.command_action_offline_help_1);
        commandIds.put(601, R.id.command_action_offline_help_2);
        commandIds.put(602, R.id.command_action_offline_help_3);
        commandIds.put(603, R.id.command_action_offline_help_4);
        commandIds.put(604, R.id.command_action_offline_help_5);
        commandIds.put(605, R.id.command_action_offline_help_6);
        commandIds.put(606, R.id.command_action_offline_help_7);
        commandIds.put(607, R.id.command_action_offline_help_8);
        commandIds.put(608, R.id.command_action_offline_help_9);
        commandIds.put(609, R.id.command_action_offline_help_10);
        commandIds.put(610, R.id.command_action_offline_help_11);
        commandIds.put(611, R.id.command_action_offline_help_12);
        commandIds.put(612, R.id.command_action_offline_help_13);
        commandIds.put(613, R.id.command_action_offline_help_14);
        commandIds.put(614, R.id.command_action_offline_help_15);
        commandIds.put(615, R.id.command_action_offline_help_16);
        commandIds.put(616, R.id.command_action_offline_help_17);
        commandIds.put(617, R.id.command_action_offline_help_18);
        commandIds.put(618, R.id.command_action_offline_help_19);
        commandIds.put(619, R.id.command_action_offline_help_20);

        // Settings offline help uses 700–719, the last integer block. Every command key is now
        // inserted, with no key repeated.
        commandIds.put(700, R.id.command_settings_offline_help_1);
        commandIds.put(701, R.id.command_settings_offline_help_2);
        commandIds.put(702, R.id.command_settings_offline_help_3);
        commandIds.put(703, R.id.command_settings_offline_help_4);
        commandIds.put(704, R.id.command_settings_offline_help_5);
        commandIds.put(705, R.id.command_settings_offline_help_6);
        commandIds.put(706, R.id.command_settings_offline_help_7);
        commandIds.put(707, R.id.command_settings_offline_help_8);
        commandIds.put(708, R.id.command_settings_offline_help_9);
        commandIds.put(709, R.id.command_settings_offline_help_10);
        commandIds.put(710, R.id.command_settings_offline_help_11);
        commandIds.put(711, R.id.command_settings_offline_help_12);
        commandIds.put(712, R.id.command_settings_offline_help_13);
        commandIds.put(713, R.id.command_settings_offline_help_14);
        commandIds.put(714, R.id.command_settings_offline_help_15);
        commandIds.put(715, R.id.command_settings_offline_help_16);
        commandIds.put(716, R.id.command_settings_offline_help_17);
        commandIds.put(717, R.id.command_settings_offline_help_18);
        commandIds.put(718, R.id.command_settings_offline_help_19);
        commandIds.put(719, R.id.command_settings_offline_help_20);

        // Each label key is whatever StringLookup returns for its index at this point. If two
        // indices returned equal strings, HashMap.put would let the later entry overwrite the
        // earlier id.
        labelIds.put(StringLookup.lookup(6681), R.id.label_GetActivationDataWaitMessage);
        labelIds.put(StringLookup.lookup(6682), R.id.label_OnlineServerActivationWaitMessage);
        labelIds.put(StringLookup.lookup(6683), R.id.label_ResultResponse);
        labelIds.put(StringLookup.lookup(6684), R.id.label_ResultHostCode);
        labelIds.put(StringLookup.lookup(6685), R.id.label_ResultRemainingTime);
        labelIds.put(StringLookup.lookup(6686), R.id.label_ClipboardCopyResponse);
        labelIds.put(StringLookup.lookup(6687), R.id.label_ClipboardCopyHostCode);
        labelIds.put(StringLookup.lookup(6688), R.id.label_ClipboardCopySerial);
        labelIds.put(StringLookup.lookup(6689), R.id.label_TDSChoiceMessage);
        labelIds.put(StringLookup.lookup(6690), R.id.label_TDSChoiceAlways);
        labelIds.put(StringLookup.lookup(6691), R.id.label_TDSChoiceNever);
        labelIds.put(StringLookup.lookup(6692), R.id.label_TDSChoiceLater);
        labelIds.put(StringLookup.lookup(6693), R.id.label_GetTDSListWaitMessage);
        labelIds.put(StringLookup.lookup(6694), R.id.label_TransactionValidationtWaitMessage);
        labelIds.put(StringLookup.lookup(6695), R.id.label_ReceivedHostCode);
        labelIds.put(StringLookup.lookup(6696), R.id.label_GetServerTimeWaitMessage);
        labelIds.put(StringLookup.lookup(6697), R.id.label_ServerTime);
        labelIds.put(StringLookup.lookup(6698), R.id.label_SerialNumber);
        labelIds.put(StringLookup.lookup(6699), R.id.label_ApplicationCounter);
        labelIds.put(StringLookup.lookup(6700), R.id.label_PhoneGMTTime);
        labelIds.put(StringLookup.lookup(6701), R.id.label_ClientServerTimeShift);
        labelIds.put(StringLookup.lookup(6702), R.id.label_RegistrationIdentifier);
        labelIds.put(StringLookup.lookup(6703), R.id.label_UserIdentifier);
        labelIds.put(StringLookup.lookup(6704), R.id.label_ProviderInfo);
        labelIds.put(StringLookup.lookup(6705), R.id.label_Build);
        labelIds.put(StringLookup.lookup(6706), R.id.label_EnableMessage);
        labelIds.put(StringLookup.lookup(6707), R.id.label_ConfirmationMessage);
        labelIds.put(StringLookup.lookup(6708), R.id.label_MultiDeviceLicenseActivationSuccess);
        labelIds.put(StringLookup.lookup(6709), R.id.label_MultiDeviceLicenseActivationScanImageMessage);
        labelIds.put(StringLookup.lookup(6710), R.id.label_ReplaceInstanceConfirmationMessage);
        labelIds.put(StringLookup.lookup(6711), R.id.label_WarningMessage);
        labelIds.put(StringLookup.lookup(6712), R.id.label_PressOkMessage);
        labelIds.put(StringLookup.lookup(6713), R.id.label_DeleteInstanceConfirmationMessage);
        labelIds.put(StringLookup.lookup(6714), R.id.label_InternalValidationWaitMessage);

        // Counter labels 1–8 each have a dynamic counter entry of the same number in the dynamic
        // table below.
        labelIds.put(StringLookup.lookup(6715), R.id.label_ApplicationCounter_1);
        labelIds.put(StringLookup.lookup(6716), R.id.label_ApplicationCounter_2);
        labelIds.put(StringLookup.lookup(6717), R.id.label_ApplicationCounter_3);
        labelIds.put(StringLookup.lookup(6718), R.id.label_ApplicationCounter_4);
        labelIds.put(StringLookup.lookup(6719), R.id.label_ApplicationCounter_5);
        labelIds.put(StringLookup.lookup(6720), R.id.label_ApplicationCounter_6);
        labelIds.put(StringLookup.lookup(6721), R.id.label_ApplicationCounter_7);
        labelIds.put(StringLookup.lookup(6722), R.id.label_ApplicationCounter_8);

        // Dynamic keys are compared against the prefix-replaced text in applyStringId, or against
        // the raw text in applyDynamicId.
        dynamicIds.put(StringLookup.lookup(6723), R.id.dynamic_ResultResponse);
        dynamicIds.put(StringLookup.lookup(6724), R.id.dynamic_ResultHostCode);
        dynamicIds.put(StringLookup.lookup(6725), R.id.dynamic_TDSList);
        dynamicIds.put(StringLookup.lookup(6726), R.id.dynamic_TDSDetails);
        dynamicIds.put(StringLookup.lookup(6727), R.id.dynamic_SerialNumber);
        dynamicIds.put(StringLookup.lookup(6728), R.id.dynamic_ApplicationCounter_1);
        dynamicIds.put(StringLookup.lookup(6729), R.id.dynamic_ApplicationCounter_2);
        dynamicIds.put(StringLookup.lookup(6730), R.id.dynamic_ApplicationCounter_3);
        dynamicIds.put(StringLookup.lookup(6731), R.id.dynamic_ApplicationCounter_4);
        dynamicIds.put(StringLookup.lookup(6732), R.id.dynamic_ApplicationCounter_5);
        dynamicIds.put(StringLookup.lookup(6733), R.id.dynamic_ApplicationCounter_6);
        dynamicIds.put(StringLookup.lookup(6734), R.id.dynamic_ApplicationCounter_7);
        dynamicIds.put(StringLookup.lookup(6735), R.id.dynamic_ApplicationCounter_8);
        dynamicIds.put(StringLookup.lookup(6736), R.id.dynamic_PhoneGMTTime);
        dynamicIds.put(StringLookup.lookup(6737), R.id.dynamic_ClientServerTimeShift);
        dynamicIds.put(StringLookup.lookup(6738), R.id.dynamic_RegistrationIdentifier);
        dynamicIds.put(StringLookup.lookup(6739), R.id.dynamic_UserIdentifier);
        dynamicIds.put(StringLookup.lookup(6740), R.id.dynamic_Build);
        dynamicIds.put(StringLookup.lookup(6741), R.id.dynamic_InstanceList);
        dynamicIds.put(StringLookup.lookup(6742), R.id.dynamic_LanguageList);
        dynamicIds.put(StringLookup.lookup(6743), R.id.dynamic_DeviceCode);
        dynamicIds.put(StringLookup.lookup(6744), R.id.dynamic_Title);
        dynamicIds.put(StringLookup.lookup(6745), R.id.dynamic_Keys);
        dynamicIds.put(StringLookup.lookup(6746), R.id.dynamic_Values);
        dynamicIds.put(StringLookup.lookup(6747), R.id.dynamic_FreeText);

        // Error keys follow the same rule as labels: fixed once, and the last put wins on an equal
        // string.
        errorIds.put(StringLookup.lookup(6748), R.id.error_IdentifierEmpty);
        errorIds.put(StringLookup.lookup(6749), R.id.error_AuthorizationCodeEmpty);
        errorIds.put(StringLookup.lookup(6750), R.id.error_AuthorizationCodeInvalid);
        errorIds.put(StringLookup.lookup(6751), R.id.error_ActivationDataMissing);
        errorIds.put(StringLookup.lookup(6752), R.id.error_ActivationDataInconsistent);
        errorIds.put(StringLookup.lookup(6753), R.id.error_ActivationDataIncorrectLength);
        errorIds.put(StringLookup.lookup(6754), R.id.error_ActivationDataIncorrectFormat);
        errorIds.put(StringLookup.lookup(6755), R.id.error_EventReactivationCounterIncorrectLength);
        errorIds.put(StringLookup.lookup(6756), R.id.error_EventReactivationCounterIncorrectFormat);
        errorIds.put(StringLookup.lookup(6757), R.id.error_EventReactivationCounterInvalid);
        errorIds.put(StringLookup.lookup(6758), R.id.error_ActivationPasswordEmpty);
        errorIds.put(StringLookup.lookup(6759), R.id.error_ActivationPasswordInvalid);
        errorIds.put(StringLookup.lookup(6760), R.id.error_PasswordWeak);
        errorIds.put(StringLookup.lookup(6761), R.id.error_ConfirmationPasswordIncorrect);
        errorIds.put(StringLookup.lookup(6762), R.id.error_UserIdentifierEmpty);
        errorIds.put(StringLookup.lookup(6763), R.id.error_ChallengeEmpty);
        errorIds.put(StringLookup.lookup(6764), R.id.error_StaticVectorIncorrectLength);
        errorIds.put(StringLookup.lookup(6765), R.id.error_StaticVectorIncorrectFormat);
        errorIds.put(StringLookup.lookup(6766), R.id.error_SerialNumberSuffixEmpty);
        errorIds.put(StringLookup.lookup(6767), R.id.error_SerialNumberSuffixIncorrectLength);
        errorIds.put(StringLookup.lookup(6768), R.id.error_ActivationCodeEmpty);
        errorIds.put(StringLookup.lookup(6769), R.id.error_ActivationCodeIncorrectLength);
        errorIds.put(StringLookup.lookup(6770), R.id.error_ActivationCodeIncorrectFormat);
        errorIds.put(StringLookup.lookup(6771), R.id.error_ActivationCodeInvalid);
        errorIds.put(StringLookup.lookup(6772), R.id.error_ImageInvalid);

        errorIds.put(StringLookup.lookup(6773), R.id.error_ChallengeTooShort);
        errorIds.put(StringLookup.lookup(6774), R.id.error_ChallengeTooLong);
        errorIds.put(StringLookup.lookup(6775), R.id.error_PasswordWrong);
        errorIds.put(StringLookup.lookup(6776), R.id.error_PasswordCharactersNotAlphanumeric);
        errorIds.put(StringLookup.lookup(6777), R.id.error_PasswordCharactersNotNumeric);
        errorIds.put(StringLookup.lookup(6778), R.id.error_NewPasswordCharactersNotAlphanumeric);
        errorIds.put(StringLookup.lookup(6779), R.id.error_NewPasswordCharactersNotNumeric);
        errorIds.put(StringLookup.lookup(6780), R.id.error_OldPasswordCharactersNotAlphanumeric);
        errorIds.put(StringLookup.lookup(6781), R.id.error_OldPasswordCharactersNotNumeric);

        // Eight TooShort entries, one for each of data fields 1–8.
        errorIds.put(StringLookup.lookup(6782), R.id.error_DataField1TooShort);
        errorIds.put(StringLookup.lookup(6783), R.id.error_DataField2TooShort);
        errorIds.put(StringLookup.lookup(6784), R.id.error_DataField3TooShort);
        errorIds.put(StringLookup.lookup(6785), R.id.error_DataField4TooShort);
        errorIds.put(StringLookup.lookup(6786), R.id.error_DataField5TooShort);
        errorIds.put(StringLookup.lookup(6787), R.id.error_DataField6TooShort);
        errorIds.put(StringLookup.lookup(6788), R.id.error_DataField7TooShort);
        errorIds.put(StringLookup.lookup(6789), R.id.error_DataField8TooShort);
        errorIds.put(StringLookup.lookup(6790), R.id.error_DataFieldsNotContiguous);
        errorIds.put(StringLookup.lookup(6791), R.id.error_DataFieldsCharactersInvalid);

        errorIds.put(StringLookup.lookup(6792), R.id.error_TDSListEmpty);

        errorIds.put(StringLookup.lookup(6793), R.id.error_TDSInvalidDataFields);
        errorIds.put(StringLookup.lookup(6794), R.id.error_TDSInvalidDataFieldsNumber);

        errorIds.put(StringLookup.lookup(6795), R.id.error_OldPasswordEmpty);
        errorIds.put(StringLookup.lookup(6796), R.id.error_OldPasswordTooShort);
        errorIds.put(StringLookup.lookup(6797), R.id.error_NewPasswordEmpty);
        errorIds.put(StringLookup.lookup(6798), R.id.error_NewPasswordTooShort);
        errorIds.put(StringLookup.lookup(6799), R.id.error_PasswordEmpty);
        errorIds.put(StringLookup.lookup(6800), R.id.error_PasswordTooShort);
        errorIds.put(StringLookup.lookup(6801), R.id.error_ApplicationLocked);
        errorIds.put(StringLookup.lookup(6802), R.id.error_NetworkNotReachable);
        errorIds.put(StringLookup.lookup(6803), R.id.error_HttpError);
        errorIds.put(StringLookup.lookup(6804), R.id.error_InternalValidationError);
        errorIds.put(StringLookup.lookup(6805), R.id.error_CouldNotParseHTTPResponse);
        errorIds.put(StringLookup.lookup(6806), R.id.error_CouldNotInitializeServerTime);
        errorIds.put(StringLookup.lookup(6807), R.id.error_AutoLaunchError);
        errorIds.put(StringLookup.lookup(6808), R.id.error_AutoLaunchSerialNumberNotFound);

        errorIds.put(StringLookup.lookup(6809), R.id.error_InstanceNameEmpty);
        errorIds.put(StringLookup.lookup(6810), R.id.error_InstanceNameAlreadyUsed);

        errorIds.put(StringLookup.lookup(6811), R.id.error_SerialNumberAlreadyActivated);

        errorIds.put(StringLookup.lookup(6812), R.id.error_RootDetection);

        errorIds.put(StringLookup.lookup(6813), R.id.error_InternalError);

        errorIds.put(StringLookup.lookup(6814), R.id.error_TokenDerivationNotSupported);
        errorIds.put(StringLookup.lookup(6815), R.id.error_SVModified);

        errorIds.put(StringLookup.lookup(6816), R.id.error_MultiDeviceActivationCryptoApplicationIndexIncorrect);
        errorIds.put(StringLookup.lookup(6817), R.id.error_MultiDeviceLicenseActivationMessageImageNotValid);
        errorIds.put(StringLookup.lookup(6818), R.id.error_MultiDeviceLicenseActivationMessageSignatureNotValid);
        errorIds.put(StringLookup.lookup(6819), R.id.error_MultiDeviceLicenseActivationMessageGroupIncorrect);
        errorIds.put(StringLookup.lookup(6820), R.id.error_MultiDeviceInstanceActivationMessageImageNotValid);
        errorIds.put(StringLookup.lookup(6821), R.id.error_MultiDeviceInstanceActivationMessageLicenseIncorrect);
        errorIds.put(StringLookup.lookup(6822), R.id.error_MultiDeviceInstanceActivationMessageSignatureNotValid);
        errorIds.put(StringLookup.lookup(6823), R.id.error_MultiDeviceInstanceActivationMessageDeviceIdIncorrect);

        errorIds.put(StringLookup.lookup(6824), R.id.error_ReplaceInstanceNotPermitted);
        errorIds.put(StringLookup.lookup(6825), R.id.error_MultiInstanceNotPermitted);

        errorIds.put(StringLookup.lookup(6826), R.id.error_CameraMandatory);

        errorIds.put(StringLookup.lookup(6827), R.id.error_TransactionMessageImageNotValid);
        errorIds.put(StringLookup.lookup(6828), R.id.error_TransactionMessageLicenseIncorrect);
        errorIds.put(StringLookup.lookup(6829), R.id.error_TransactionMessageSignatureNotValid);
        errorIds.put(StringLookup.lookup(6830), R.id.error_TransactionMessageNotValid);
        errorIds.put(StringLookup.lookup(6831), R.id.error_TransactionMessageCryptoApplicationIndexIncorrect);

        errorIds.put(StringLookup.lookup(6832), R.id.error_DeactivateMessageLicenseIncorrect);
        errorIds.put(StringLookup.lookup(6833), R.id.error_DeactivateMessageSignatureNotValid);
        errorIds.put(StringLookup.lookup(6834), R.id.error_DeactivateMessageInstanceIncorrect);
        errorIds.put(StringLookup.lookup(6835), R.id.error_DeactivateMessageNotValid);

        // The popup table closes the initializer. After this point no method adds or removes
        // entries, so all eight tables stay fixed for the life of the process.
        popupIds.put(StringLookup.lookup(6836), R.id.popup_biometricSensorActivation);
        popupIds.put(StringLookup.lookup(6837), R.id.popup_biometricSensorDeactivation);
        popupIds.put(StringLookup.lookup(6838), R.id.popup_deactivation);
        popupIds.put(StringLookup.lookup(6839), R.id.popup_deleteInstance);
        popupIds.put(StringLookup.lookup(6840), R.id.popup_dpplusEnable);
        popupIds.put(StringLookup.lookup(6841), R.id.popup_replaceInstance);
        popupIds.put(StringLookup.lookup(6842), R.id.popup_tdsChoice);
    }
}
