/*
 * Answers yes/no and small-number questions about the active configuration, the stored credentials
 * and the current activation step, for screens, managers and flows. The class holds no state, and
 * its methods are all static. Each call reads fresh values from
 * EncryptedConfigStore.getActiveConfig(), SyncManager's state and current credential,
 * DeviceContext and ServerBridge. Higher rules are built on lower ones. Entry counting uses
 * hasSlot, isChallengeUsable and hasTokenEntry, which rest on per-slot range checks through
 * RangeCalculator. Mode and confirmation rules rest on hasReadyEntries and getActiveChannel. The
 * later methods read single settings flags.
 */
package app.render;

import app.activation.ActivationListener;
import app.config2.ThemeHolder;
import app.crypto.util.RangeCalculator;
import app.crypto.util.SecureBytes;
import app.crypto.util.TokenDecoder;
import app.exception.WrappedException;
import app.document.Document2;
import app.document.Footer;
import app.document.Report;
import app.document.Slot;
import app.layout.Chapter;
import app.layout.Extended;
import app.layout.Item;
import app.layout.PageSetup;
import app.layout.SettingsGroup;
import app.layout.Behaviour;
import app.layout.Section;
import app.otp.api.result.SessionResult;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow2;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;
import com.cyvevex.dp4mobile.common.managers.activation2.StepHandler;

import java.util.List;

public final class TokenRules {

    /**
     * True when the active section is not multi-item; isEntryReady, canUseSlot and
     * isRemoteApproved branch on the same flag.
     */
    public static boolean isSingleItem() {
        return !EncryptedConfigStore.getActiveConfig().getSection().isMultiItem();
    }

    public static boolean hasSecureDevice() {
        return EncryptedConfigStore.getActiveConfig().getSecurity().isEnabled();
    }

    /**
     * Answers whether the configured contents reduce to exactly one usable document. Each entry is
     * judged by type. A writable Document2, a usable Footer, a Report while hasTokenEntry holds,
     * or any unrecognised type ends the scan with false. ThemeHolder entries are skipped.
     * Read-only documents count only when hasSlot accepts them. Example: [ThemeHolder, read-only
     * document with a slot] gives one usable document and true, if the policy and slot checks on
     * it pass.
     */
    public static boolean hasSingleActiveEntry() {
        List entries = EncryptedConfigStore.getActiveConfig().getContents().getEntries();
        int usableDocs = 0;
        for (int i = 0; i < entries.size(); i++) {
            Object entry = entries.get(i);
            if (entry instanceof Document2) {
                Document2 doc = (Document2) entry;
                // hasSlot returns true for any writable document, so rejecting writable ones here
                // means every counted document went through hasSlot's slot checks.
                if (!doc.isReadOnly()) {
                    return false;
                }
                if (hasSlot(doc)) {
                    usableDocs++;
                    // A second usable document settles the answer as false, so the scan stops
                    // here.
                    if (usableDocs > 1) {
                        return false;
                    }
                    // isLockedByPolicy does not depend on the document, so it only matters once a
                    // document counts.
                    if (isLockedByPolicy()) {
                        return false;
                    }
                    // The document's page count is the slot key; the single document qualifies
                    // only when the current credential's result for that slot holds no values.
                    SessionResult.SlotResult slotRes = SyncManager.currentCredential().findBySlot(doc.getPageCount());
                    if (slotRes.getCount() != 0) {
                        return false;
                    }
                }
            } else if (entry instanceof Footer) {
                if (isChallengeUsable((Footer) entry)) {
                    return false;
                }
            } else if (entry instanceof Report) {
                if (hasTokenEntry()) {
                    return false;
                }
            } else if (!(entry instanceof ThemeHolder)) {
                return false;
            }
        }
        // Zero usable documents also gives false, e.g. contents holding only ThemeHolder entries.
        return usableDocs == 1;
    }

    /**
     * Locked requires three things: no confirmation needed on the active channel, nothing held in
     * SecretStore, and the current credential enabled. The two early exits return false before the
     * credential is read.
     */
    public static boolean isLockedByPolicy() {
        if (needsConfirmation()) {
            return false;
        }
        if (SecretStore.hasValue()) {
            return false;
        }
        return SyncManager.currentCredential().isEnabled();
    }

    public static boolean isTokenUsable() {
        return isPrimaryUsable(SyncManager.currentCredential());
    }

    public static boolean isTokenBindable() {
        return canUseSlot(SyncManager.currentCredential());
    }

    /**
     * An index of -1 marks a channel as not configured; the other device indexes read in this
     * class use the same convention.
     */
    public static boolean hasPrimaryChannel() {
        return EncryptedConfigStore.getActiveConfig().getDevice().getPrimaryIndex() != -1;
    }

    public static boolean hasSecondaryChannel() {
        return EncryptedConfigStore.getActiveConfig().getDevice().getSecondaryIndex() != -1;
    }

    /**
     * Reports count as token entries only while some credential is ready per hasReadyEntries;
     * otherwise the contents are not scanned at all.
     */
    public static boolean hasTokenEntry() {
        if (!hasReadyEntries()) {
            return false;
        }
        List entries = EncryptedConfigStore.getActiveConfig().getContents().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i) instanceof Report) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true once a credential converts to a non-null token that is type one or three and
     * sealed. The flag is overwritten on each pass, but the loop stops on the first true, so the
     * result means "any". An empty list gives false.
     */
    public static boolean hasReadyEntries() {
        List list = SyncManager.getInstance().getState().getCredentials();
        boolean ready = false;
        int i = 0;
        while (i < list.size() && !ready) {
            TokenDecoder token = SyncManager.toCredential((ActivationListener) list.get(i));
            if (token == null || !token.isTypeOneOrThree() || !token.isSealed()) {
                ready = false;
            } else {
                ready = true;
            }
            i++;
        }
        return ready;
    }

    /**
     * Same scan as hasReadyEntries without the type test: any non-null sealed credential makes it
     * true.
     */
    public static boolean hasRemotePending() {
        List list = SyncManager.getInstance().getState().getCredentials();
        boolean pending = false;
        int i = 0;
        while (i < list.size() && !pending) {
            TokenDecoder token = SyncManager.toCredential((ActivationListener) list.get(i));
            if (token == null || !token.isSealed()) {
                pending = false;
            } else {
                pending = true;
            }
            i++;
        }
        return pending;
    }

    public static boolean isSetupComplete() {
        return EncryptedConfigStore.getActiveConfig().getSection().isValid();
    }

    public static boolean isConfirmed() {
        return EncryptedConfigStore.getActiveConfig().getSection().isValid();
    }

    /**
     * All three must hold: a value in SecretStore, the state policy marked required, and the
     * current credential enabled. This is the reverse of isLockedByPolicy, which needs SecretStore
     * empty.
     */
    public static boolean requiresReauth() {
        if (!SecretStore.hasValue()) {
            return false;
        }
        if (!EncryptedConfigStore.getActiveConfig().getState().getPolicy().isRequired()) {
            return false;
        }
        TokenDecoder current = SyncManager.currentCredential();
        if (!current.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Ready means the current credential is certified and bindable through canUseSlot. For a
     * multi-item section the first item's page setup must also be landscape; single-item sections
     * pass on the first two checks.
     */
    public static boolean isEntryReady() {
        TokenDecoder current = SyncManager.currentCredential();
        if (!current.isCertified()) {
            return false;
        }
        if (!isTokenBindable()) {
            return false;
        }
        Section section = EncryptedConfigStore.getActiveConfig().getSection();
        if (section.isMultiItem()) {
            return ((Item) section.getItems().get(0)).getPageSetup().isLandscape();
        }
        return true;
    }

    public static boolean isFullyReady() {
        return isEntryReady() && hasSecondaryChannel();
    }

    public static boolean isRecoveryAvailable() {
        return EncryptedConfigStore.getActiveConfig().getSection().isPending();
    }

    /**
     * One credential, or none ready, gives false. With exactly two and one ready, they count as
     * separate accounts only when their labels differ, so "A" and "A" give false. Three or more
     * with one ready give true. Both of the two credentials must convert to non-null tokens, since
     * their labels are compared directly.
     */
    public static boolean isMultiAccount() {
        List list = SyncManager.getInstance().getState().getCredentials();
        int size = list.size();
        if (size == 1) {
            return false;
        }
        if (hasReadyEntries()) {
            if (size == 2) {
                String labelA = SyncManager.toCredential((ActivationListener) list.get(0)).getLabel();
                String labelB = SyncManager.toCredential((ActivationListener) list.get(1)).getLabel();
                return !labelA.equals(labelB);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns 0 or 1 for the channel to use, or 2 when no usable channel is configured.
     */
    public static int getActiveChannel() {
        // Channel presence comes from the token and channel indexes, -1 meaning absent. With
        // neither present the answer is 2 without asking ServerBridge.
        boolean hasPrimary = EncryptedConfigStore.getActiveConfig().getDevice().getTokenIndex() != -1;
        boolean hasSecondary = EncryptedConfigStore.getActiveConfig().getDevice().getChannelIndex() != -1;
        if (hasPrimary || hasSecondary) {
            boolean isLocked = ServerBridge.getInstance().isLocked();
            boolean isReady = ServerBridge.getInstance().isReady();
            // Ready and not locked gives 1, but only with a secondary. Locked and not ready gives
            // 0, but only with a primary. Ready and locked prefers 1 and falls back to 0, which
            // then has a primary because at least one index was set. Neither ready nor locked
            // gives 2.
            if (isReady || isLocked) {
                if (isReady && !isLocked) {
                    return hasSecondary ? 1 : 2;
                } else if (!isReady && isLocked) {
                    return hasPrimary ? 0 : 2;
                } else {
                    return hasSecondary ? 1 : 0;
                }
            } else {
                return 2;
            }
        }
        return 2;
    }

    /**
     * A writable document always has a slot. A read-only one is checked further only while the
     * device is busy or the document lacks a width-1 attribute (isEntryFullyUsable); otherwise the
     * answer is false.
     */
    public static boolean hasSlot(Document2 doc) {
        if (!doc.isReadOnly()) {
            return true;
        }
        if (DeviceContext.getInstance().isBusy() || !isEntryFullyUsable(doc)) {
            int pgIdx = doc.getPageCount();
            // The result comes from getCurrentEntry, which falls back to the first stored
            // credential when none is current.
            SessionResult.SlotResult slotRes = getCurrentEntry().findBySlot(pgIdx);
            if (hasResult(slotRes)) {
                int count = slotRes.getCount();
                Slot[] slots = doc.getSlots();
                // The loop reads the first eight slots, so the document must supply at least
                // eight. A visible slot at index i needs the result count to reach i + 1. A
                // visible slot of width 2 also needs range bounds of exactly 0 and 16 at i.
                // Example: count 3 with a visible slot at index 3 gives 4 > 3 and false.
                for (int i = 0; i < 8; i++) {
                    Slot slot = slots[i];
                    if (slot.isVisible()) {
                        if (i + 1 > count) {
                            return false;
                        } else if (slot.getWidth() == 2 &&
                                (slotRes.getMinLengths()[i] != 0 || slotRes.getMaxLengths()[i] != 16)) {
                            return false;
                        }
                    }
                }
                // A dirty document additionally needs the slot result enabled.
                if (doc.isDirty() && !slotRes.isEnabled()) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isPlainEntry(Document2 doc) {
        return hasAttributeAt(doc, 0);
    }

    /**
     * The current credential's result for the document's page slot gives count. The method checks
     * the first count slots and reports whether any slot with a non-empty range (not 0 to 0, per
     * isSlotClear) has the given width. The wrappers ask for widths 0, 1 and 2. The slot array
     * must hold at least count entries.
     */
    private static boolean hasAttributeAt(Document2 doc, int matchWidth) {
        TokenDecoder current = SyncManager.currentCredential();
        SessionResult.SlotResult slotRes = current.findBySlot(doc.getPageCount());
        int count = slotRes.getCount();
        if (count > 0) {
            Slot[] slots = doc.getSlots();
            for (int i = 0; i < count; i++) {
                if (!isSlotClear(current, doc, i) && slots[i].getWidth() == matchWidth) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the first item's copies value as the slot number and asks isSlotLocked; the section
     * must have at least one item.
     */
    public static boolean isPrimaryUsable(TokenDecoder token) {
        Section section = EncryptedConfigStore.getActiveConfig().getSection();
        PageSetup ps = ((Item) section.getItems().get(0)).getPageSetup();
        return isSlotLocked(token, ps.getCopies());
    }

    public static boolean isAttributeTwo(Document2 doc) {
        return hasAttributeAt(doc, 2);
    }

    /**
     * Binding needs the first item enabled and a non-null result for its copies slot. The slot
     * then qualifies when it is inactive (no values), locked (one value with equal bounds) or
     * active (values with minimum 0). Single-item sections also accept a slot that
     * SecureBytes.isValidPattern approves.
     */
    public static boolean canUseSlot(TokenDecoder token) {
        Section section = EncryptedConfigStore.getActiveConfig().getSection();
        Item primaryItem = (Item) section.getItems().get(0);
        PageSetup ps = primaryItem.getPageSetup();
        if (!primaryItem.isEnabled()) {
            return false;
        }
        int slot = ps.getCopies();
        SessionResult.SlotResult slotRes = token.findBySlot(slot);
        if (hasResult(slotRes)) {
            boolean inactive = isSlotInactive(token, slot);
            boolean locked = isSlotLocked(token, slot);
            boolean active = isSlotActive(token, slot);
            if (section.isMultiItem()) {
                return inactive || locked || active;
            }
            return inactive || locked || active || SecureBytes.isValidPattern(slotRes);
        } else {
            return false;
        }
    }

    public static int getPolicyLevel() {
        return EncryptedConfigStore.getActiveConfig().getState().getLevel();
    }

    public static boolean isEntryFullyUsable(Document2 doc) {
        return hasAttributeAt(doc, 1);
    }

    /**
     * Falls back to the first stored credential when none is current; that path needs a non-empty
     * credential list.
     */
    public static TokenDecoder getCurrentEntry() {
        TokenDecoder current = SyncManager.currentCredential();
        if (current == null) {
            return SyncManager.toCredential((ActivationListener) SyncManager.getInstance().getState().getCredentials().get(0));
        }
        return current;
    }

    /**
     * The pending credential adds one; e.g. two stored credentials plus a pending one give 3.
     */
    public static int countEntries() {
        SyncManager syncMgr = SyncManager.getInstance();
        return syncMgr.getState().getCredentials().size() +
                (syncMgr.getState().getPendingCredential() == null ? 0 : 1);
    }

    /**
     * Counts like hasSingleActiveEntry, but here unrecognised entry types count as usable and
     * ThemeHolder entries do not. Returns as soon as a second usable entry is seen.
     */
    public static boolean hasMultipleUsableEntries() {
        List entries = EncryptedConfigStore.getActiveConfig().getContents().getEntries();
        int usableCount = 0;
        for (int i = 0; i < entries.size(); i++) {
            Object entry = entries.get(i);
            boolean isUsable = false;
            if (entry instanceof Document2) {
                isUsable = hasSlot((Document2) entry);
            } else if (entry instanceof Footer) {
                isUsable = isChallengeUsable((Footer) entry);
            } else if (entry instanceof Report) {
                isUsable = hasTokenEntry();
            } else if (!(entry instanceof ThemeHolder)) {
                isUsable = true;
            }
            if (isUsable) {
                usableCount++;
            }
            if (usableCount > 1) {
                return true;
            }
        }
        return usableCount > 1;
    }

    /**
     * Like hasReadyEntries but without requiring the token to be sealed.
     */
    public static boolean hasActiveEntry() {
        List list = SyncManager.getInstance().getState().getCredentials();
        for (int i = 0; i < list.size(); i++) {
            TokenDecoder token = SyncManager.toCredential((ActivationListener) list.get(i));
            if (token != null && token.isTypeOneOrThree()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from the number of section entries. Unless the device is busy, it subtracts one for
     * each item isApplicationUsable accepts; more than one left means extra entries. Example: 3
     * entries and 1 usable item leave 2, giving true.
     */
    public static boolean hasExtraEntries() {
        Section section = EncryptedConfigStore.getActiveConfig().getSection();
        int usableCount = section.getEntries().size();
        if (!DeviceContext.getInstance().isBusy()) {
            List items = section.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (isApplicationUsable((Item) items.get(i), section.isMultiItem())) {
                    usableCount--;
                }
            }
        }
        return usableCount > 1;
    }

    /**
     * Applies only to multi-item sections. The current step must then be a ChallengeFlow whose
     * challenge is a Chapter, or the casts throw ClassCastException.
     */
    public static boolean isRemoteApproved() {
        if (!EncryptedConfigStore.getActiveConfig().getSection().isMultiItem()) {
            return false;
        }
        ChallengeFlow challengeFlow = (ChallengeFlow) DeviceContext.getInstance().getCurrentStep();
        Chapter chapter = (Chapter) challengeFlow.currentChallenge;
        if (!chapter.getOutline().isActive()) {
            return false;
        }
        return chapter.getOutline().getDetails().isEnabled();
    }

    public static boolean hasKeyAttributes() {
        List activeEntries = EncryptedConfigStore.getActiveConfig().getDevice().getActiveEntries();
        return activeEntries.size() >= 1;
    }

    public static boolean hasCurrentEntry() {
        return SyncManager.currentCredential() != null &&
                SyncManager.currentCredential().isTypeOneOrThree();
    }

    public static boolean isSetupRequired() {
        return SyncManager.getInstance().getState().isSyncing();
    }

    /**
     * Confirmation applies only when getActiveChannel picks channel 0 or 1; 2 gives false. The
     * flag comes from the first stored credential if any is ready, else from the selected
     * operation, else false. getActiveChannel is evaluated twice, each time consulting
     * ServerBridge.
     */
    public static boolean needsConfirmation() {
        boolean isPrimary = getActiveChannel() == 0;
        boolean isSecondary = getActiveChannel() == 1;
        if (!isPrimary && !isSecondary) return false;
        if (hasReadyEntries()) {
            return ((ActivationListener) SyncManager.getInstance().getState().getCredentials().get(0)).requiresConfirmation();
        }
        if (DeviceContext.getInstance().getSelectedOperation() == null) {
            return false;
        }
        return DeviceContext.getInstance().getSelectedOperation().requiresConfirmation();
    }

    /**
     * True for a current type-one-or-three credential, for extra section entries, or for a secure
     * device with more than one entry, counting the pending one.
     */
    public static boolean needsAuthentication() {
        return hasCurrentEntry() || hasExtraEntries() || (hasSecureDevice() && countEntries() > 1);
    }

    /**
     * Short credentials must also be available. Every credential needs the fallback index set (not
     * -1).
     */
    public static boolean hasPendingSlot() {
        TokenDecoder current = getCurrentEntry();
        if (current.isShort()) {
            if (current.isAvailable()) {
                return EncryptedConfigStore.getActiveConfig().getDevice().getFallbackIndex() != -1;
            }
            return false;
        }
        return EncryptedConfigStore.getActiveConfig().getDevice().getFallbackIndex() != -1;
    }

    public static boolean isDeviceLocked() {
        return EncryptedConfigStore.getActiveConfig().getState().isLockedDown();
    }

    /**
     * These compare against getMode, while isModeTwo and isModeThree compare against the policy
     * level alone.
     */
    public static boolean isChannelTypeA() {
        return getMode() == 2;
    }

    public static boolean isChannelTypeB() {
        return getMode() == 3;
    }

    public static boolean isModeTwo() {
        return getPolicyLevel() == 2;
    }

    public static boolean isModeThree() {
        return getPolicyLevel() == 3;
    }

    public static boolean hasSecureInput() {
        return EncryptedConfigStore.getInstance().hasSecondaryConfig();
    }

    public static boolean hasSecondaryEntry() {
        return SyncManager.getInstance().getState().getPendingCredential() != null;
    }

    /**
     * Any remaining time above zero counts; 0.0 or less is no balance.
     */
    public static boolean hasBalance() {
        return EncryptedConfigStore.getActiveConfig().getState().getTimer().getRemaining() > 0.0;
    }

    /**
     * The current id is matched against document and report titles, and the first match returns
     * true. Documents must pass both hasSlot and isEntryFullyUsable; reports need hasTokenEntry.
     * Footers are not considered here.
     */
    public static boolean hasMatchingEntry() {
        List rawEntries = EncryptedConfigStore.getActiveConfig().getContents().getEntries();
        String focusedTitle = EncryptedConfigStore.getActiveConfig().getContents().getCurrentId();
        if (!b_2.e(focusedTitle)) {
            for (int i = 0; i < rawEntries.size(); i++) {
                Object entry = rawEntries.get(i);
                if (entry instanceof Document2) {
                    Document2 doc = (Document2) entry;
                    if (focusedTitle.equals(doc.getTitle()) && hasSlot(doc) && isEntryFullyUsable(doc)) {
                        return true;
                    }
                } else if (entry instanceof Report) {
                    if (focusedTitle.equals(((Report) entry).getTitle()) && hasTokenEntry()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looser than hasMatchingEntry: documents need only hasSlot. Footers whose text equals the
     * current id also match when isChallengeUsable accepts them.
     */
    public static boolean hasMatchingTokenEntry() {
        List rawEntries = EncryptedConfigStore.getActiveConfig().getContents().getEntries();
        String focusedTitle = EncryptedConfigStore.getActiveConfig().getContents().getCurrentId();
        if (!b_2.e(focusedTitle)) {
            for (int i = 0; i < rawEntries.size(); i++) {
                Object entry = rawEntries.get(i);
                if (entry instanceof Document2) {
                    Document2 doc = (Document2) entry;
                    if (focusedTitle.equals(doc.getTitle()) && hasSlot(doc)) {
                        return true;
                    }
                } else if (entry instanceof Report) {
                    if (focusedTitle.equals(((Report) entry).getTitle()) && hasTokenEntry()) {
                        return true;
                    }
                } else if (entry instanceof Footer) {
                    Footer failure = (Footer) entry;
                    if (focusedTitle.equals(failure.getText()) && isChallengeUsable(failure)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getCurrentMode() {
        return getSlotCount(SyncManager.currentCredential());
    }

    /**
     * Locked means the slot result holds exactly one value and its minimum and maximum range at
     * index 0 are equal; e.g. bounds 6 and 6 give true, 4 and 8 give false.
     */
    public static boolean isSlotLocked(TokenDecoder token, int slot) {
        SessionResult.SlotResult slotRes = token.findBySlot(slot);
        if (slotRes.getCount() == 1) {
            return RangeCalculator.getMinRange(slot, token, 0) ==
                    RangeCalculator.getMaxRange(slot, token, 0);
        }
        return false;
    }

    public static boolean isSlotInactive(TokenDecoder token, int slot) {
        return token.findBySlot(slot).getCount() == 0;
    }

    /**
     * A multi-item step is an ActivationFlow2 with a Chapter challenge; a single-item step is an
     * ActivationFlow with an Extended challenge. The caller's flag must match the step's type or a
     * cast fails. An inactive outline or behaviour gives false; otherwise any one of the three
     * flags is enough.
     */
    public static boolean isSetupReady(boolean isMultiItem) {
        StepHandler currentStep = DeviceContext.getInstance().getCurrentStep();
        if (isMultiItem) {
            Chapter stepItem = (Chapter) ((ActivationFlow2) currentStep).currentChallenge;
            SettingsGroup outline = stepItem.getOutline();
            if (!outline.isActive()) {
                return false;
            }
            return outline.isRestricted() || outline.getDetails().isRequired()
                    || outline.getDetails().isOptional();
        } else {
            Extended stepItem = (Extended) ((ActivationFlow) currentStep).currentChallenge;
            Behaviour behaviour = stepItem.getBehaviour();
            if (!behaviour.isActive()) {
                return false;
            }
            return behaviour.isHidden() || behaviour.getDetails().isEnabled()
                    || behaviour.getDetails().isMandatory();
        }
    }

    /**
     * The mode comes from the first stored credential when any is ready, else from the selected
     * operation, else from the policy level.
     */
    public static int getMode() {
        if (hasReadyEntries()) {
            return ((ActivationListener) SyncManager.getInstance().getState().getCredentials().get(0)).getMode();
        } else if (DeviceContext.getInstance().getSelectedOperation() != null) {
            return DeviceContext.getInstance().getSelectedOperation().getMode();
        }
        return getPolicyLevel();
    }

    /**
     * Checks the footer's two slots. The page-index slot needs a result, must be enabled if the
     * footer is shown, and must hold no value or one value with minimum range 0. The total-pages
     * slot needs a result and must be enabled if the footer is bold.
     */
    public static boolean isChallengeUsable(Footer fp) {
        TokenDecoder current = getCurrentEntry();
        int slot1 = fp.getPageIndex();
        int slot2 = fp.getTotalPages();
        SessionResult.SlotResult slotRes1 = current.findBySlot(slot1);
        SessionResult.SlotResult slotRes2 = current.findBySlot(slot2);
        boolean messageReady = hasResult(slotRes1)
                && (!fp.isShown() || slotRes1.isEnabled())
                && (slotRes1.getCount() == 0
                || (slotRes1.getCount() == 1
                && RangeCalculator.getMinRange(slot1, current, 0) == 0));
        boolean titleSet = hasResult(slotRes2)
                && (!fp.isBold() || slotRes2.isEnabled());
        // Unless repeated, both slots have to be usable
        if (!fp.isRepeated()) {
            messageReady = messageReady && titleSet;
        }
        return messageReady;
    }

    /**
     * Base 16 for a valid token and 20 otherwise, doubled when locked, plus one when extended.
     * Example: an invalid, locked, extended token gives 20 * 2 + 1 = 41; a valid plain token gives
     * 16.
     */
    public static int getSlotCount(TokenDecoder token) {
        int mode = token.isValid() ? 16 : 20;
        if (token.isLocked()) {
            mode *= 2;
        }
        if (token.isExtended()) {
            return mode + 1;
        }
        return mode;
    }

    /**
     * Clear means both bounds for this slot index are zero, so the slot takes no value.
     */
    public static boolean isSlotClear(TokenDecoder token, Document2 doc, int idx) {
        int minRange = RangeCalculator.getMinRange(doc, token, idx);
        int maxRange = RangeCalculator.getMaxRange(doc, token, idx);
        return minRange == 0 && maxRange == 0;
    }

    /**
     * Multi-item items are Chapters and single-item items are Extended; the flag must match or the
     * cast fails. Usable means a detail count of exactly one. An inactive Chapter outline is
     * judged by its primary details, while an inactive Extended behaviour is usable outright.
     */
    public static boolean isApplicationUsable(Item item, boolean isMultiItem) {
        if (isMultiItem) {
            SettingsGroup outline = ((Chapter) item).getOutline();
            if (!outline.isActive()) {
                return outline.getPrimaryDetails().getCount() == 1;
            }
            return outline.getDetails().getCount() == 1;
        } else {
            Behaviour behaviour = ((Extended) item).getBehaviour();
            if (!behaviour.isActive()) {
                return true;
            }
            return behaviour.getDetails().getCount() == 1;
        }
    }

    /**
     * Active means the slot holds at least one value and its minimum range at index 0 is zero.
     */
    public static boolean isSlotActive(TokenDecoder token, int slot) {
        return token.findBySlot(slot).getCount() > 0
                && RangeCalculator.getMinRange(slot, token, 0) == 0;
    }

    /**
     * Only null rules out a result; counts and ranges are judged by the callers.
     */
    private static boolean hasResult(SessionResult.SlotResult slotRes) {
        return slotRes != null;
    }

    /**
     * True when a secure device or a pending credential exists but no stored credential is ready
     * yet.
     */
    public static boolean isChannelReady() {
        return (hasSecureDevice() || hasSecondaryEntry()) && !hasReadyEntries();
    }

    /*
     * The rules below are called by the managers and flows; the flags they read are the settings'
     * own (app.layout.Section, read from the configuration like the other settings flags).
     */

    public static boolean isAutoLoginEnabled() {
        // Reads through settings(), so each call uses the Section of whichever configuration is
        // active at that moment.
        return settings().isAutoLoginEnabled();
    }

    public static boolean requiresHomeScreen() {
        return settings().isHomeScreenRequired();
    }

    public static boolean requiresMenuScreen() {
        return settings().isMenuScreenRequired();
    }

    public static boolean showsAccountMenu() {
        return settings().isAccountMenuEnabled();
    }

    public static boolean canFallback() {
        return settings().isFallbackEnabled();
    }

    public static boolean isInputMandatory() {
        return settings().isInputMandatory();
    }

    /**
     * The only settings rule that declares WrappedException, so callers must catch it or pass it
     * on.
     */
    public static boolean isInactivityTimeoutEnabled() throws WrappedException {
        return settings().isInactivityTimeoutEnabled();
    }

    public static boolean skipsFailureRecovery() {
        return settings().isFailureRecoverySkipped();
    }

    public static boolean removesAllOnFailure() {
        return settings().isRemoveAllOnFailure();
    }

    public static boolean usesSecondaryStatus() {
        return settings().isSecondaryStatusUsed();
    }

    public static boolean isPinConfirmationEnabled() {
        return settings().isPinConfirmationEnabled();
    }

    public static boolean isPasswordValidationEnabled() {
        return settings().isPasswordValidationEnabled();
    }

    public static boolean isManualEntryAllowed() {
        return settings().isManualEntryAllowed();
    }

    /**
     * The same flag the server activation reads to share one PIN between accounts.
     */
    public static boolean isSharedPinEnabled() {
        // Reads the options block of the active configuration, not the settings section.
        return EncryptedConfigStore.getActiveConfig().getOptions().isPasswordSharingEnabled();
    }

    /**
     * The credential takes a challenge when its slot for the current page's input mode holds
     * values; the slot's length range is then checked unless it is empty (0 to 0).
     */
    public static boolean requiresChallenge(TokenDecoder token) {
        // Reads the slot for the current step's input mode; currentInputMode needs the current
        // step to be a ChallengeFlow.
        return !isSlotInactive(token, currentInputMode());
    }

    public static boolean checksChallengeLength(TokenDecoder token) {
        // Only the maximum at index 0 is compared, so a slot whose maximum is 0 skips the length
        // check.
        return RangeCalculator.getMaxRange(currentInputMode(), token, 0) != 0;
    }

    /*
     * The rules the screen builders read: display settings of the configuration.
     */

    public static int getHintLength() {
        // Returns the configured value unchanged; no range is enforced here.
        return settings().getHintLength();
    }

    public static boolean isActivationAllowed() {
        return settings().isActivationAllowed();
    }

    public static boolean isAppPinRequired() {
        return settings().isAppPinRequired();
    }

    public static boolean isCardHidden() {
        return settings().isCardHidden();
    }

    public static boolean isChartShown() {
        return settings().isChartShown();
    }

    public static boolean isClearShown() {
        return settings().isClearShown();
    }

    public static boolean isConfirmRequired() {
        return settings().isConfirmRequired();
    }

    public static boolean isDeviceAddAllowed() {
        return settings().isDeviceAddAllowed();
    }

    public static boolean isDisplayHidden() {
        return settings().isDisplayHidden();
    }

    public static boolean isDisplayShown() {
        return settings().isDisplayShown();
    }

    public static boolean isGenerated() {
        return settings().isGenerated();
    }

    public static boolean isImageReadShown() {
        return settings().isImageReadShown();
    }

    public static boolean isImageShown() {
        return settings().isImageShown();
    }

    public static boolean isJoinEnabled() {
        return settings().isJoinEnabled();
    }

    public static boolean isMenuShown() {
        return settings().isMenuShown();
    }

    public static boolean isMergedTime() {
        return settings().isMergedTime();
    }

    public static boolean isPinDisabled() {
        return settings().isPinDisabled();
    }

    public static boolean isPinRequired() {
        return settings().isPinNumeric();
    }

    public static boolean isPortShown() {
        return settings().isPortEnabled();
    }

    public static boolean isStaticPin() {
        return settings().isStaticPin();
    }

    public static boolean isTrashEnabled() {
        return settings().isTrashEnabled();
    }

    public static boolean isTrashShown() {
        return settings().isTrashShown();
    }

    /**
     * A device is left off the device list when it is the one already selected.
     */
    public static boolean isDeviceExcluded(Item device, Item selection) {
        // Compares references, so an equal but separate Item object is not excluded.
        return device == selection;
    }

    private static int currentInputMode() {
        // Casts the current step to ChallengeFlow and reads the input mode from its current
        // challenge's page setup.
        return ((ChallengeFlow) DeviceContext.getInstance().getCurrentStep()).currentChallenge.getPageSetup().getInputMode();
    }

    private static Section settings() {
        // Every settings rule goes through here, so switching the active configuration changes all
        // their answers at once.
        return EncryptedConfigStore.getActiveConfig().getSettings();
    }
}
