/*
 * Builds the Options descriptions that drive each screen of the app, using page definitions read
 * from EncryptedConfigStore and flags from TokenRules, SyncManager and DeviceContext. Most public
 * builders begin with buildBaseScreen, which sets the title, the page items, the theme colors and
 * secure mode. Layout-driven screens begin with buildBlankScreen instead. Each builder then sets a
 * numeric screen type and adds rows and buttons in order through shared helpers such as
 * addStandardRows, addOptionalRowWithFlag, addSharedRows and addTitleRows. Nothing is kept between
 * calls, so every build reflects the global state at the moment it is called.
 */
package app.render;

import app.activation.ActivationListener;
import app.document.Document2;
import app.document.Footer;
import app.document.Header;
import app.mobile.client.core.ui.config.application.InputEntry;
import app.document.Outline;
import app.document.Report;
import c.b.b.a.c.a.elements.ChartNode;
import c.b.b.a.c.a.elements.ClipNode;
import c.b.b.a.c.a.elements.ContentHolder;
import c.b.b.a.c.a.elements.ElementIndex;
import c.b.b.a.c.a.elements.EmptyNode;
import c.b.b.a.c.a.elements.GroupNode;
import c.b.b.a.c.a.elements.ImageNode;
import c.b.b.a.c.a.elements.LineNode;
import c.b.b.a.c.a.elements.MaskNode;
import c.b.b.a.c.a.elements.PathNode;
import c.b.b.a.c.a.elements.RectNode;
import c.b.b.a.c.a.elements.ShapeNode;
import c.b.b.a.c.a.elements.TableNode;
import c.b.b.a.c.a.elements.TextNode;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.mobile.client.core.ui.config.page.Attribute;
import app.data.Configuration2;
import app.model.style.FontStyle;
import app.data.Identifier;
import app.data.Kind;
import app.model.style.NamedRef;
import app.data.Slot;
import app.profile.ProfileEntry;
import app.options.ViewTheme;
import app.layout.Layout;
import app.layout.Behaviour;
import app.layout.Chapter;
import app.layout.Defaults;
import app.layout.Item;
import app.layout.PageSetup;
import app.layout.SettingsGroup;
import app.config2.LabelHolder;
import app.mobile.client.core.ui.config.widget.ListHolder;
import app.config2.SectionHolder;
import app.config2.ThemeHolder;
import app.server.message.Descriptor;
import app.server.message.FlaggedSlot;
import app.server.message.LeveledDescriptor;
import app.server.message.OptionSet;
import app.server.message.ParamEntry;
import app.server.message.Bundle2;
import app.server.message.SessionPair;
import app.server.message.SettingsHolder;
import app.server.message.SlotPair;
import app.server.message.TimedEntry;
import app.server.message.TokenRecord;
import app.model2.Glyph;
import app.model2.Section;
import app.crypto.util.TokenDecoder;
import app.crypto.util.RangeCalculator;
import app.crypto.util.TextUtils2;
import app.token.parse.DecodedData;
import app.token.model.ElementPair;
import app.token.model.DataElement;
import app.otp.api.result.ResponseResult;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SessionManager;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.main.___11;

/**
 * Final class with only static methods and no fields; it is never instantiated, and each result
 * depends only on the arguments and the singletons read during that call.
 */
public final class ScreenFactory {

	/**
	 * Builds the home screen (type 1) by walking the home outline's entries and turning each
	 * supported entry type into a row. Row ids carry the entry's position in the outline: a
	 * Document2 at index 3 gets 103, a Report at index 3 gets 503 and a ListHolder at index 3 gets
	 * 603. Because i advances over skipped entries too, the ids can have gaps.
	 */
	public static Options buildHomeMenu() {
		Outline outline = EncryptedConfigStore.getInstance().getHomePage();
		Options options = buildBaseScreen(outline);

		options.setType(1);

		List<Object> elements = outline.getEntries();
		// Counts only LabelHolder entries, starting at 1, so label keys get the suffixes 1, 2, 3
		// whatever their position in the list.
		int labelIndex = 1;
		for (int i = 0; i < elements.size(); i++) {
			Object element = elements.get(i);

			if (element instanceof Document2) {
				Document2 document2 = (Document2) element;

				// A document is listed only when TokenRules.hasSlot accepts it and its state is 2
				// or 0; documents in any other state add no row.
				if (TokenRules.hasSlot(document2) && (document2.getState() == 2 || document2.getState() == 0)) {
					NamedRef name = document2.getName();
					options.addItem(new ParamEntry(name, 100 + i));
				}
			} else
				if (element instanceof Footer) {
					Footer footer = (Footer) element;
					if (TokenRules.isChallengeUsable(footer))
						options.addItem(new ParamEntry(footer.getName(), 8));
				} else {
					// When hasTokenEntry() is false, a Report is not listed with id 500+i; it
					// falls through to the later instanceof checks instead.
					if (element instanceof Report && TokenRules.hasTokenEntry()) {
						options.addItem(new ParamEntry(((Report) element).getName(), 500 + i));
					} else {
						if (element instanceof ThemeHolder) {
							options.addItem(new SettingsHolder((ThemeHolder) element));
						} else {
							if (element instanceof LabelHolder) {
								// The descriptor key is the string from ___11.___28(1692) with the
								// running label counter appended, so the first label gets suffix 1
								// and the second gets suffix 2.
								options.addItem(new Descriptor(___11.___28(1692) + labelIndex,
										((LabelHolder) element).getLabel()));
								labelIndex++;
							} else
								if (element instanceof ListHolder) {
									options.addItem(new ParamEntry(((ListHolder) element).getName(), 600 + i));
								}
						}
					}
				}
		}

		// Adds the menu entry with the fixed id 9, passing the menu page's badge so the row can
		// show it.
		if (TokenRules.isMenuShown()) {
			ElementIndex page = EncryptedConfigStore.getInstance().getMenu();
			options.addItem(new ParamEntry(page.getName(), 9, true, page.getBadge()));
		}

		// The add action is enabled only when activation is allowed, no account is active yet and
		// the account page reports that it is not full. All three conditions must hold.
		if (TokenRules.isActivationAllowed() && !TokenRules.hasActiveEntry() && !EncryptedConfigStore.getInstance().getAccountPage().isFull())
			options.setAddEnabled(true);

		// The inner test reduces to isMultiAccount() or hasActiveEntry(). When that holds and
		// joining is enabled, the button under key 1693 is used; otherwise the button under key
		// 1694 is used. Either way, exactly one button with id 0 is added.
		if ((TokenRules.isMultiAccount() || (!TokenRules.isMultiAccount() && TokenRules.hasActiveEntry())) && TokenRules.isJoinEnabled())
			options.addItem(new FlaggedSlot(outline.getButton(___11.___28(1693)), 0, true));
		else
			options.addItem(new FlaggedSlot(outline.getButton(___11.___28(1694)), 0, true));

		// Every home screen ends with this second button, which has id 23.
		options.addItem(new FlaggedSlot(outline.getButton(___11.___28(1695)), 23, true));

		return options;
	}

	/**
	 * Builds the settings screen (type 44). It picks the regular settings page when the active
	 * channel is 0 and the alternate page for any other channel value. It then adds a PIN field
	 * and two buttons taken from that page.
	 */
	public static Options buildSettingsMenu() {
		ActivationSession winCheck;

		// on détermine la page des paramètres à ouvrir
		if (TokenRules.getActiveChannel() == 0)
			winCheck = EncryptedConfigStore.getInstance().getMenu().getSettingsPage();
		else
			winCheck = EncryptedConfigStore.getInstance().getMenu().getAlternateSettingsPage();

		// buildBaseScreen must run after the page has been chosen, because it copies that page's
		// title and items into the new Options.
		Options options = buildBaseScreen(winCheck);

		options.setType(44);

		TokenDecoder sdk = SyncManager.currentCredential();
		// The PIN field uses id 2, and its length comes from the current credential's PIN length,
		// read fresh from SyncManager on every build.
		options.addItem(new OptionSet(2, winCheck.getField(___11.___28(1853)), sdk.getPinLength(), TokenRules.isPinRequired(), true, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1854)), 0, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1855)), 17));

		return options;
	}

	/**
	 * Builds the token menu (type 2), mapping each menu entry type to a fixed row id. Every branch
	 * ends with continue, so the checks run in order, the first matching type wins and each entry
	 * adds at most one row. ListHolder rows are the exception with a position-based id of 700+i.
	 */
	public static Options buildTokenMenu() {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		ElementIndex page = EncryptedConfigStore.getInstance().getMenu();

		Options options = buildBaseScreen(page);

		options.setType(2);

		// on ajoute les autres items de la page
		List<Object> elements = page.getEntries();
		int labelIndex = 1;
		for (int i = 0; i < elements.size(); i++) {
			Object obj = elements.get(i);

			// The fixed ids here (11, 12, 13, 14, 16, 15, 26, 27, 400, 19, 25 and 800) identify
			// which kind of entry was picked.
			if (obj instanceof MaskNode) {
				MaskNode mask = (MaskNode) obj;
				options.addItem(new ParamEntry(mask.getName(), 11));
				continue;
			}
			if (obj instanceof PathNode) {
				PathNode path = (PathNode) obj;
				options.addItem(new ParamEntry(path.getName(), 12));
				continue;
			}
			if (obj instanceof RectNode) {
				// A RectNode row appears only when isDisplayHidden() is false and isDisplayShown()
				// is true. The row is added with the extra false flag.
				if (!TokenRules.isDisplayHidden()) {
					RectNode rect = (RectNode) obj;
					if (TokenRules.isDisplayShown())
						options.addItem(new ParamEntry(rect.getName(), 13, false));
				}
				continue;
			}
			if (obj instanceof ContentHolder) {
				ContentHolder textHolder = (ContentHolder) obj;
				options.addItem(new ParamEntry(textHolder.getReference(), 14));
				continue;
			}
			if (obj instanceof ClipNode) {
				ClipNode clip = (ClipNode) obj;
				options.addItem(new ParamEntry(clip.getName(), 16));
				continue;
			}
			if (obj instanceof GroupNode) {
				GroupNode group = (GroupNode) obj;
				options.addItem(new ParamEntry(group.getName(), 15));
				continue;
			}
			if (obj instanceof TableNode) {
				TableNode table = (TableNode) obj;
				options.addItem(new ParamEntry(table.getName(), 26));
				continue;
			}
			if (obj instanceof LineNode) {
				LineNode line = (LineNode) obj;
				options.addItem(new ParamEntry(line.getName(), 27));
				continue;
			}

			if (obj instanceof ShapeNode) {
				ShapeNode shape = (ShapeNode) obj;
				options.addItem(new ParamEntry(shape.getName(), 400));
				continue;
			}

			// The label counter runs separately from i, so label keys are numbered 1, 2, and so on
			// among labels only.
			if (obj instanceof LabelHolder) {
				options.addItem(new Descriptor(___11.___28(1867) + labelIndex,
						((LabelHolder) obj).getLabel()));
				labelIndex++;
				continue;
			}
			// The ListHolder id depends on the entry's index; for example, index 4 gives 704.
			if (obj instanceof ListHolder) {
				ListHolder item = (ListHolder) obj;
				options.addItem(new ParamEntry(item.getName(), i + 700));
				continue;
			}
			// A ChartNode produces row 19 only when charts are shown. Otherwise the entry is
			// skipped without adding anything.
			if (obj instanceof ChartNode) {
				if (TokenRules.isChartShown()) {
					ChartNode chartBlock = (ChartNode) obj;
					options.addItem(new ParamEntry(chartBlock.getName(), 19));
				}
				continue;
			}

			// ImageNode and TextNode both use id 800. Only one of them can appear, depending on
			// whether the active channel is 0 (image) or 1 (text); any other channel value shows
			// neither.
			if (obj instanceof ImageNode) {
				if (TokenRules.getActiveChannel() == 0) {
					ImageNode image = (ImageNode) obj;
					options.addItem(new ParamEntry(image.getName(), 800, false));
				}
				continue;
			}
			if (obj instanceof TextNode) {
				if (TokenRules.getActiveChannel() == 1) {
					TextNode labelBlock = (TextNode) obj;
					options.addItem(new ParamEntry(labelBlock.getName(), 800, false));
				}
				continue;
			}
			// This is the last check in the chain, so it needs no continue. An EmptyNode is listed
			// with id 25 only in multi-account mode.
			if (obj instanceof EmptyNode) {
				if (TokenRules.isMultiAccount()) {
					EmptyNode empty = (EmptyNode) obj;
					options.addItem(new ParamEntry(empty.getName(), 25, false));
				}
			}
		}

		// After the entries, the menu always ends with two buttons: one with id 0 and one with id
		// 23.
		options.addItem(new FlaggedSlot(page.getButton(___11.___28(1868)), 0, true));

		options.addItem(new FlaggedSlot(page.getButton(___11.___28(1869)), 23, true));

		return options;
	}

	/**
	 * Builds the security screen (type 3) from the menu's security page. It adds PIN-related
	 * fields that depend on the credential and on TokenRules, then two buttons.
	 */
	public static Options buildSecurityMenu() {
		ActivationSession winCheck = EncryptedConfigStore.getInstance().getMenu().getSecurityPage();

		Options options = buildBaseScreen(winCheck);

		options.setType(3);

		// on ajoute les autres items de la page
		TokenDecoder sdk = SyncManager.currentCredential();

		// The field with id 0 is added only when the credential reports a PIN. Its length is the
		// credential's PIN length.
		if (sdk.hasPin())
			options.addItem(new OptionSet(0, winCheck.getField(___11.___28(1870)), sdk.getPinLength(), TokenRules.isPinRequired(), true));

		// Field 1 is always added. Its last two flags are isConfirmRequired() and its negation, so
		// exactly one of them is true.
		options.addItem(new OptionSet(1, winCheck.getField(___11.___28(1871)), sdk.getPinLength(), TokenRules.isAppPinRequired(), TokenRules.isConfirmRequired(), !TokenRules.isConfirmRequired()));

		// The confirmation field with id 14 follows field 1 only when confirmation is required, so
		// the two fields appear as a pair.
		if (TokenRules.isConfirmRequired())
			options.addItem(new OptionSet(14, winCheck.getField(___11.___28(1872)), sdk.getPinLength(), TokenRules.isAppPinRequired(), true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1873)), 0, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1874)), 17));

		return options;
	}

	/**
	 * Builds the profile screen (type 5): a pair of primary and secondary texts plus two buttons.
	 * The text row uses the fully qualified app.server.message.NamedRef because the simple name
	 * NamedRef is already imported from app.model.style.
	 */
	public static Options buildProfileMenu() {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		ProfileEntry winCheck = EncryptedConfigStore.getInstance().getProfilePage();

		Options options = buildBaseScreen(winCheck);

		options.setType(5);

		// on ajoute les autres items de la page
		options.addItem(new app.server.message.NamedRef(winCheck.getPrimaryText(), winCheck.getSecondaryText()));
		// The button with id 0 is added here without the extra true flag that most other screens
		// pass.
		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1875)), 0));
		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1876)), 17));

		return options;
	}

	/**
	 * Builds the log screen (type 27), with one row per entry returned by getActiveFiles().
	 */
	public static Options buildLogMenu() {
		ActivationSession winCheck = EncryptedConfigStore.getInstance().getMenu().getLogPage();

		Options options = buildBaseScreen(winCheck);

		options.setType(27);

		// Each String[] must have at least three elements: index 1 is the title and index 2 the
		// subtitle, and a shorter array throws ArrayIndexOutOfBoundsException. Index 0 is not used
		// here.
		List<String[]> logList = EncryptedConfigStore.getInstance().getActiveFiles();
		Configuration2 font = winCheck.getStyle(___11.___28(1877));
		for (int i = 0; i < logList.size(); i++) {
			String[] args = logList.get(i);

			// Uses the style-package NamedRef. Log rows get the ids 400+i, so the third entry gets
			// 402.
			NamedRef ref = new NamedRef(args[1]);
			ref.setSubtitle(args[2]);
			ref.setFont(font.copyFont());
			options.addItem(new ParamEntry(ref, i + 400));
		}

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1878)), 0, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1879)), 23, true));

		return options;
	}

	/**
	 * Builds the account screen (type 25). It lists the stored accounts, then the current account,
	 * then buttons whose choice depends on multi-account and join settings.
	 */
	public static Options buildAccountMenu() {
		ActivationSession winCheck = EncryptedConfigStore.getInstance().getAccountPage();

		Options options = buildBaseScreen(winCheck);

		options.setType(25);

		// on ajoute les boutons des comptes déjà enregistrés
		List<ActivationListener> accountList = SyncManager.getInstance().getState().getEntries();
		// One style is looked up once and copyFont() is called again for every row, including the
		// current-account row, rather than handing the same result to each row.
		Configuration2 font = winCheck.getStyle(___11.___28(1880));
		for (int i = 0; i < accountList.size(); i++) {
			ActivationListener accountEntry = accountList.get(i);

			NamedRef ref = new NamedRef(accountEntry.getName());
			ref.setFont(font.copyFont());
			options.addItem(new ParamEntry(ref, i + 300));
		}

		// The current account gets the fixed id 21. When there is no active account, the add
		// action is enabled instead, but only if activation is allowed.
		if (TokenRules.hasActiveEntry()) {
			// ajoute le compte en cours
			NamedRef ref = new NamedRef(SyncManager.getInstance().getState().getCurrent().getName());
			ref.setFont(font.copyFont());
			options.addItem(new ParamEntry(ref, 21));
		} else
			if (TokenRules.isActivationAllowed())
				options.setAddEnabled(true);

		// This is the inverse of the join test on the home screen: the multi-account row and the
		// button under key 1881 need joining to be disabled. Otherwise the button under key 1882
		// is used.
		if ((TokenRules.isMultiAccount() || (TokenRules.hasActiveEntry())) && !TokenRules.isJoinEnabled()) {
			if (TokenRules.isMultiAccount()) {
				// With debug enabled, a new NamedRef is built from the page name's text alone.
				// Without debug, the page's own name object is used.
				NamedRef sp = DeviceContext.isDebugEnabled() ? new NamedRef(winCheck.getName().getText())
						: winCheck.getName();
				options.addItem(new ParamEntry(sp, 25, true));
			}

			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1881)), 0, true));
		} else
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1882)), 0, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1883)), 23, true));

		return options;
	}

	/**
	 * Builds the about screen (type 14): one descriptor plus a single button with id 0.
	 */
	public static Options buildAboutMenu() {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		ActivationSession winCheck = EncryptedConfigStore.getInstance().getMenu().getAboutPage();

		Options options = buildBaseScreen(winCheck);

		options.setType(14);

		// The same key serves as both the descriptor id and the page label lookup, so the two stay
		// in step.
		String lookup = ___11.___28(1884);
		options.addItem(new Descriptor(lookup, winCheck.getLabel(lookup)));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1885)), 0, true));

		return options;
	}

	/**
	 * Builds the help screen (type 26). Field 13 has length 40 and is prefilled with the name of
	 * DeviceContext's selected operation.
	 */
	public static Options buildHelpMenu() {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		ActivationSession winCheck = EncryptedConfigStore.getInstance().getMenu().getHelpPage();

		Options options = buildBaseScreen(winCheck);

		options.setType(26);

		options.addItem(new OptionSet(13, winCheck.getField(___11.___28(1886)), 40, false, false, false,
						DeviceContext.getInstance().getSelectedOperation().getName()));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1887)), 0, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1888)), 17));

		return options;
	}

	/**
	 * Builds the device screen (type 21). It keeps a separate counter for each entry kind, so ids
	 * fall into bands: devices 1000+n, sections 2000+n and lists 3000+n, where n counts only
	 * entries of that kind.
	 */
	public static Options buildDeviceMenu() {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		app.layout.Section winCheck = EncryptedConfigStore.getInstance().getDevicePage();

		Options options = buildBaseScreen(winCheck);

		options.setType(21);

		// on ajoute les autres items de la page
		List<Object> entries = winCheck.getEntries();

		// Debug mode overrides device exclusion, so every device is listed while debug is enabled.
		boolean winParams = DeviceContext.isDebugEnabled();

		// The label counter starts at 1, while the three id counters start at 0. The first device
		// therefore gets 1000 and the first section gets 2000.
		int labelIndex = 1;
		int ownerIndex = 0;
		int deviceIndex = 0;
		int boxIndex = 0;

		for (int i = 0; i < entries.size(); i++) {
			Object entry = entries.get(i);

			// deviceIndex advances even for an excluded device, so each id keeps its device's
			// position. For example, if the second device is hidden, the third still gets 1002.
			if (entry instanceof Item) {
				Item device = (Item) entry;

				// TokenRules.isDeviceExcluded receives the device together with the page's current
				// selection.
				if (!TokenRules.isDeviceExcluded(device, winCheck.getSelection()) || winParams)
					options.addItem(new ParamEntry(device.getName(), deviceIndex + 1000));

				deviceIndex++;
			} else
				if (entry instanceof LabelHolder) {
					options.addItem(new Descriptor(___11.___28(1889) + labelIndex,
							((LabelHolder) entry).getLabel()));
					labelIndex++;
				} else
					if (entry instanceof SectionHolder) {
						SectionHolder section = (SectionHolder) entry;
						options.addItem(new ParamEntry(section.getName(), ownerIndex + 2000));
						ownerIndex++;
					} else
						if (entry instanceof ListHolder) {
							ListHolder holder = (ListHolder) entry;
							options.addItem(new ParamEntry(holder.getName(), boxIndex + 3000));
							boxIndex++;
						}
		}

		// Uses the button under key 1891 when adding devices is allowed, or when there is more
		// than one entry in multi-account mode. Otherwise it uses the button under key 1890.
		if ((TokenRules.isDeviceAddAllowed()
						|| (TokenRules.isMultiAccount() && TokenRules.countEntries() > 1))) {
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1891)), 0, true));
		} else
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1890)), 0, true));

		return options;
	}

	/**
	 * Builds the expiry screen (type 22): a countdown entry plus two buttons.
	 */
	public static Options buildExpiryMenu() {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		ActivationSession winCheck = EncryptedConfigStore.getInstance().getMenu().getExpiryPage();

		Options options = buildBaseScreen(winCheck);

		options.setType(22);

		// on ajoute les autres items de la page
		long duration = System.currentTimeMillis() + DeviceContext.getInstance().getRemainingTime() * 1000L;
		String expiryID = ___11.___28(1892);
		// duration is an absolute time, not a length: now plus the remaining time times 1000. The
		// code treats the remaining time as seconds, so 90 remaining gives now + 90000 ms. The L
		// suffix makes the product long, so large values do not wrap.
		options.addItem(new TimedEntry(winCheck.getLabel(expiryID), duration));
		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1893)), 0, true));
		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1894)), 17));

		return options;
	}

	/**
	 * Builds the network screen (type 19). The PIN field appears only when authentication is
	 * needed, and an image field appears only when image reading is shown.
	 */
	public static Options buildNetworkMenu() {
		TokenDecoder sdk = SyncManager.currentCredential();
		ElementIndex page = EncryptedConfigStore.getInstance().getMenu();
		ActivationSession winCheck = page.getNetworkPage();

		Options options = buildBaseScreen(winCheck);

		options.setType(19);

		if (TokenRules.needsAuthentication())
			options.addItem(new OptionSet(2, winCheck.getField(___11.___28(1895)), sdk.getPinLength(), TokenRules.isPinRequired(), true));
		// This branch reads element 0 of the device page's device list and casts it to Item. An
		// empty list throws IndexOutOfBoundsException, and a non-Item element throws
		// ClassCastException.
		if (TokenRules.isImageReadShown()) {
			// récupère le premier dispositif de la liste
			Item device = (Item) EncryptedConfigStore.getInstance().getDevicePage().getDevices().get(0);
			// The device config's index chooses the credential slot whose first length byte sets
			// the size of field 11.
			int serial = device.getConfig().getIndex();

			// Only getLengths()[0] is used. A slot with an empty lengths array would throw here.
			byte battery = SyncManager.currentCredential().findBySlot(serial).getLengths()[0];
			options.addItem(new OptionSet(11, winCheck.getField(___11.___28(1896)), battery, false, false));
		}

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1897)), 0, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1898)), 17));

		return options;
	}

	/**
	 * Adds the PIN rows only when includeFlag is true and TokenRules.isPinDisabled() is false.
	 * Callers that must add the rows regardless of the PIN-disabled setting call
	 * addOptionalRowWithFlag directly.
	 */
	private static void addOptionalRow(Options options, ActivationSession winCheck, boolean includeFlag, int secondWindow) {
		if (includeFlag && !TokenRules.isPinDisabled())
			addOptionalRowWithFlag(options, winCheck, includeFlag, secondWindow);
	}

	/**
	 * Builds the primary settings screen (type 30). The PIN rows come from the defaults page,
	 * while the title, items and buttons come from the settings group.
	 */
	public static Options buildPrimaryScreen(Chapter parent) {
		SettingsGroup page = parent.getSettingsGroup();
		Defaults winCheck = parent.getDefaults();

		Options options = buildBaseScreen(page);

		options.setType(30);

		// on ajoute les autres items de la page
		TokenDecoder sdk = SyncManager.currentCredential();

		// Calls the unconditional variant, so these PIN rows ignore isPinDisabled(), unlike
		// addOptionalRow.
		addOptionalRowWithFlag(options, winCheck, sdk.isPinRequired(), sdk.getPinLength());

		// screenCheck is true when the page has a PIN, ports are shown or the page options are
		// locked.
		boolean screenCheck = (page.hasPin() || TokenRules.isPortShown() || page.getOptions().isLocked());

		// Picks one of three buttons: key 1858 when screenCheck holds, key 1856 when only clearing
		// is shown, and key 1857 otherwise.
		if (screenCheck || TokenRules.isClearShown())
			if (screenCheck)
				options.addItem(new FlaggedSlot(page.getButton(___11.___28(1858)), 0, true));
			else
				options.addItem(new FlaggedSlot(page.getButton(___11.___28(1856)), 0, true));
		else
			options.addItem(new FlaggedSlot(page.getButton(___11.___28(1857)), 0, true));

		options.addItem(new FlaggedSlot(page.getButton(___11.___28(1859)), 17));

		return options;
	}

	/**
	 * Builds a layout-driven screen (type 11). Because buildBlankScreen adds no page items,
	 * addFooterRows must run to add them.
	 */
	public static Options buildSecondaryScreen(Chapter parent) {
		SettingsGroup group = parent.getSettingsGroup();

		Options options = buildBlankScreen(group.getFlags().getLayout());

		options.setType(11);

		// on ajoute les autres items de la page
		addFooterRows(options, group);

		return options;
	}

	/**
	 * Same pattern as the secondary screen, with type 33 and the primary layout of a Behaviour.
	 */
	public static Options buildFormScreen(Behaviour parent) {
		Options options = buildBlankScreen(parent.getPrimary().getLayout());

		options.setType(33);

		// on ajoute les autres items de la page
		addFooterRows(options, parent);

		return options;
	}

	/**
	 * Adds the page's items first, then the clear button with id 0 only when clearing is shown.
	 * Without that condition the screen has no buttons from this method.
	 */
	private static void addFooterRows(Options options, ActivationSession winCheck) {
		options.addItems(winCheck.getItems());

		if (TokenRules.isClearShown())
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1866)), 0, true));
	}

	/**
	 * Builds a Report's item screen (type 38) from its layout and items only, with no buttons.
	 */
	public static Options buildItemScreen(Report report) {
		Options options = buildBlankScreen(report.getLayout());
		options.setType(38);
		options.addItems(report.getItems());
		return options;
	}

	/**
	 * Shared core for the status and detailed screens. It adds the decoded response block and an
	 * optional information label, but sets no type; callers set that afterwards.
	 */
	private static Options buildDetailScreen(ActivationSession winCheck, DecodedData response) {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		Options options = buildBaseScreen(winCheck);

		// buildBaseScreen has already cleared secure mode. Callers that need it turn it back on
		// after this method returns.
		options.setSecure(false);

		// When there is a response, exactly one Bundle2 is added. Its list of pairs is filled only
		// for response type 0 and stays empty for other types.
		if (response.hasResponse()) {
			List<SessionPair> responses = new ArrayList<>();
			int type = response.getType();
			String fontId = ___11.___28(1860);
			Identifier holder;

			// Type 2 shows the password alone. Type 0 shows the primary value plus response pairs.
			// Any other type shows the primary value with the serial source appended.
			if (type == 2) {
				holder = Converter.convert(response.getPassword(), winCheck.getStyle(fontId));
			} else
				if (response.getType() == 0) {
					holder = Converter.convert(response.getPrimary(),
							winCheck.getStyle(___11.___28(1861)));
					Configuration2 respHolder = winCheck.getStyle(___11.___28(1862));
					Configuration2 nextResp = winCheck.getStyle(___11.___28(1863));

					// Each segment becomes a SessionPair of current and next values, styled under
					// two different keys. Both elements are cast to DataElement, so any other
					// element type throws ClassCastException.
					for (int i = 0; i < response.getSegments().length; i++) {
						ElementPair temp = response.getSegments()[i];

						// on récupère la réponse et la prochaine réponse
						Identifier resp = Converter.convert((DataElement) temp.getFirst(), respHolder);
						Identifier next = Converter.convert((DataElement) temp.getSecond(), nextResp);
						responses.add(new SessionPair(resp, next));
					}
				} else {
					Configuration2 ident = winCheck.getStyle(fontId);
					holder = Converter.convert(response.getPrimary(), ident);

					DataElement serial = response.getSerial();
					// Appends the separator from ___11.___28(1864) and the serial's source to the
					// text already converted, changing the holder that goes into the bundle.
					holder.setText(holder.getText() + ___11.___28(1864) + serial.getSource());
				}

			// on ajoute les labels
			options.addItem(new Bundle2(new Descriptor(null, holder), responses));
		}

		// The information label is added whether or not a response was present.
		if (response.hasInformation()) {
			String informationID = ___11.___28(1865);
			options.addItem(new Descriptor(informationID, winCheck.getLabel(informationID)));
		}

		return options;
	}

	/**
	 * Builds the message screen (type 4) from a list of key-value tables, turning each recognised
	 * key into a TokenRecord in a fixed order per table. Time and date are either shown per table
	 * or merged and shown once at the end, depending on TokenRules.isMergedTime().
	 */
	public static Options buildMessageScreen(List<Hashtable<String, String>> responses) {
		ActivationSession winCheck = EncryptedConfigStore.getInstance().getMenu().getMessagePage();

		Options options = buildBaseScreen(winCheck);

		options.setType(4);

		// ajoute les champs de chaque réponse dans le tableau retourné par le
		// générateur
		String time = null;
		String timedate = null;

		// These two label keys are looked up again after the loop, when merged time and date
		// values are added.
		String timedateID = ___11.___28(1800);
		String timeID = ___11.___28(1801);

		// Each table is handled independently, and one table can add many rows.
		for (int i = 0; i < responses.size(); i++) {
			Hashtable<String, String> table = responses.get(i);

			String mainKey = ___11.___28(1802);
			if (table.containsKey(mainKey)) {
				String stringId = ___11.___28(1803);
				Identifier label = winCheck.getLabel(stringId);
				Configuration2 font = winCheck.getStyle(stringId);

				String response = table.get(mainKey);
				String suffixKey = ___11.___28(1804);
				if (table.containsKey(suffixKey))
					response += ___11.___28(1805) + table.get(suffixKey);

				String id = ___11.___28(1806);
				String res = ___11.___28(1807);
				options.addItem(new TokenRecord(id, label, res, font, response));
			}

			// Checks the numbered keys 1 to 8, so a table with keys ending in 1, 3 and 9 yields
			// rows 1 and 3 only.
			for (int j = 1; j <= 8; j++) {
				String key = ___11.___28(1808);
				if (table.containsKey(key + j)) {
					String stringId = ___11.___28(1809);
					// The placeholder text is edited on the object returned by copy(), not on the
					// label held by the page.
					Identifier label = winCheck.getLabel(stringId).copy();
					Configuration2 font = winCheck.getStyle(stringId);

					// modifie le contenu du label pour que le numéro corresponde
					// à la réponse en train d'être présentée
					String text = label.getText();
					// For j = 3, the placeholder is replaced with "3", and the id and res strings
					// both end in 3.
					String number = Long.toString(j);
					label.setText(TextUtils2.replaceAll(text, ___11.___28(1810), number));

					String id = stringId + j;
					String res = stringId + j;
					String resp = table.get(key + j);

					options.addItem(new TokenRecord(id, label, res, font, resp));
				}
			}

			// isMergedTime is read again for each table, but its result decides the handling for
			// that table.
			boolean merged = TokenRules.isMergedTime();
			String dateKey = ___11.___28(1811);
			String timeKey = ___11.___28(1812);

			// In merged mode, each table that has these keys overwrites time and timedate, so only
			// the values from the last such table survive and are added once after the loop.
			if (merged) {
				// les valeurs sont ajoutées une seule fois après la boucle
				if (table.containsKey(timeKey))
					time = TextUtils2.formatTimestamp(Long.parseLong(table.get(timeKey)));

				if (table.containsKey(dateKey))
					timedate = table.get(dateKey);
			} else {
				// Long.parseLong throws NumberFormatException when the stored time is not a
				// decimal long, and that stops the whole build.
				if (table.containsKey(timeKey)) {
					Identifier label = winCheck.getLabel(timeID);
					Configuration2 font = winCheck.getStyle(timeID);

					String entry = TextUtils2.formatTimestamp(Long.parseLong(table.get(timeKey)));

					String resp = ___11.___28(1813);
					String ok = ___11.___28(1814);
					options.addItem(new TokenRecord(resp, label, ok, font, entry));
				}

				if (table.containsKey(dateKey)) {
					Identifier label = winCheck.getLabel(timedateID);
					Configuration2 font = winCheck.getStyle(timedateID);

					String entry = table.get(dateKey);

					String resp = ___11.___28(1815);
					String ok = ___11.___28(1816);
					options.addItem(new TokenRecord(resp, label, ok, font, entry));
				}
			}

			String cycleKey = ___11.___28(1817);
			// The cycle and count rows are added for each table in both modes.
			if (table.containsKey(cycleKey)) {
				Identifier label = winCheck.getLabel(___11.___28(1818));
				Configuration2 font = winCheck.getStyle(___11.___28(1819));

				String entry = table.get(cycleKey);

				String resp = ___11.___28(1820);
				String ok = ___11.___28(1821);
				options.addItem(new TokenRecord(resp, label, ok, font, entry));
			}

			String countKey = ___11.___28(1822);
			if (table.containsKey(countKey)) {
				Identifier label = winCheck.getLabel(___11.___28(1823));
				Configuration2 font = winCheck.getStyle(___11.___28(1824));

				String entry = table.get(countKey);

				String resp = ___11.___28(1825);
				String ok = ___11.___28(1826);
				options.addItem(new TokenRecord(resp, label, ok, font, entry));
			}

		}

		// Merged values are added once here, time before date, after all per-table rows.
		if (time != null) {
			Identifier label = winCheck.getLabel(timeID);
			Configuration2 font = winCheck.getStyle(timeID);

			String resp = ___11.___28(1827);
			String ok = ___11.___28(1828);
			options.addItem(new TokenRecord(resp, label, ok, font, time));
		}

		if (timedate != null) {
			Identifier label = winCheck.getLabel(timedateID);
			Configuration2 font = winCheck.getStyle(timedateID);

			String resp = ___11.___28(1829);
			String ok = ___11.___28(1830);
			options.addItem(new TokenRecord(resp, label, ok, font, timedate));
		}

		// Every message screen ends with a fixed history record whose value is a constant string,
		// followed by a single button with id 0.
		String time2ID = ___11.___28(1831);
		Identifier history = winCheck.getLabel(time2ID);
		Configuration2 font = winCheck.getStyle(time2ID);
		String resp = ___11.___28(1832);
		String ok = ___11.___28(1833);
		String typeHist = ___11.___28(1834);
		options.addItem(new TokenRecord(resp, history, ok, font, typeHist));

		Slot ok1 = winCheck.getButton(___11.___28(1835));
		options.addItem(new FlaggedSlot(ok1, 0, true));

		return options;
	}

	/**
	 * Equivalent to buildCompactScreen with every optional value null.
	 */
	public static Options buildDefaultScreen(Chapter parent) {
		return buildCompactScreen(parent, null, null, null, null, null);
	}

	/**
	 * Creates the Options that most builders start from. It sets the page title and page items,
	 * then the eight theme colors from the display settings, and turns secure mode off. Later
	 * setSecure calls in a builder override that default.
	 */
	private static Options buildBaseScreen(ActivationSession winCheck) {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		Options options = new Options();

		// The title and page items must come first, because the builders append their own rows
		// after them.
		options.setTitle(winCheck.getTitle());
		options.addItems(winCheck.getItems());

		// The color scheme is read on every build, so a theme change shows up the next time a
		// screen is built.
		ViewTheme colors = EncryptedConfigStore.getInstance().getDisplaySettings().getColorScheme();
		options.setBackgroundColor(colors.getBackgroundColor());
		options.setTextColor(colors.getTextColor());
		options.setTitleColor(colors.getTitleColor());
		options.setTitleBackgroundColor(colors.getTitleBackgroundColor());
		options.setSelectionColor(colors.getSelectionColor());
		options.setBorderColor(colors.getBorderColor());
		options.setButtonColor(colors.getButtonColor());
		options.setButtonTextColor(colors.getButtonTextColor());
		options.setSecure(false);

		// The highlight color is set only while SessionManager reports an active session.
		// Otherwise it keeps whatever default Options has.
		if (SessionManager.isActive())
			options.setHighlightColor(colors.getHighlightColor());

		return options;
	}

	/**
	 * Builds the data entry screen (type 6) for a document. It adds an optional PIN field, then
	 * one input per credential slot attribute, then menu and buttons depending on whether
	 * generation has happened.
	 */
	public static Options buildEntryScreen(Document2 document,
					String[] elements,
					boolean entryCheck) {
		TokenDecoder sdk = SyncManager.currentCredential();

		Options options = buildBaseScreen(document);

		options.setType(6);

		if (TokenRules.needsAuthentication())
			options.addItem(new OptionSet(2, document.getField(___11.___28(1746)), sdk.getPinLength(), TokenRules.isPinRequired(), true));

		// atrCount comes from the slot selected by the document's application index. tabEntry, and
		// elements when it is not null, must have at least atrCount entries, or the loop throws
		// ArrayIndexOutOfBoundsException.
		byte atrCount = sdk.findBySlot(document.getApplicationIndex()).getCount();

		if (atrCount != 0) {
			InputEntry[] tabEntry = document.getInputs();

			// Input ids are 100+i, so the first attribute is 100. An attribute that
			// TokenRules.isSlotClear skips leaves a gap in the ids.
			for (int i = 0; i < atrCount; i++) {
				if (!TokenRules.isSlotClear(sdk, document, i)) {
					// construit l'id du texte
					String num = ___11.___28(1747) + (i + 1);
					// The field key is a template with a placeholder replaced by a prefix plus the
					// one-based number. For i = 0, the number appended is 1.
					String paramID = ___11.___28(1748)
									.replace(___11.___28(1749), num);

					Kind kind = document.getField(paramID);
					// The field length comes from RangeCalculator.getMaxRange. An input of kind 1
					// is shown only when the document is prefilled and is then editable; kind 0
					// follows entryCheck; other kinds add nothing.
					int font = RangeCalculator.getMaxRange(document, sdk, i);

					// on ajoute l'option
					if (tabEntry[i].getKind() == 1
									&& document.isPrefilled())
						options.addItem(new OptionSet(100 + i, kind, font, false, false, true,
										(elements == null) ? null : elements[i]));
					else if (tabEntry[i].getKind() == 0) {
						// elements may be null, in which case the field starts with no value.
						// Otherwise elements[i] supplies it.
						options.addItem(new OptionSet(100 + i, kind, font, false, false, entryCheck,
										(elements == null) ? null : elements[i]));
					}
				}
			}
		}

		// The menu entry with id 9 appears only before generation and only when the menu is shown.
		if (!TokenRules.isGenerated() && TokenRules.isMenuShown()) {
			ElementIndex page = EncryptedConfigStore.getInstance().getMenu();
			options.addItem(new ParamEntry(page.getName(), 9, true, page.getBadge()));
		}

		// Uses the button under key 1750 before generation and the button under key 1751 after it;
		// the id-17 button is always added.
		if (!TokenRules.isGenerated())
			options.addItem(new FlaggedSlot(document.getButton(___11.___28(1750)), 0, true));
		else
			options.addItem(new FlaggedSlot(document.getButton(___11.___28(1751)), 0, true));

		options.addItem(new FlaggedSlot(document.getButton(___11.___28(1752)), 17));

		return options;
	}

	/**
	 * Builds a plain PIN prompt (type 7) from any page: one PIN field and two buttons.
	 */
	public static Options buildAltScreen(ActivationSession footer) {
		TokenDecoder sdk = SyncManager.currentCredential();

		Options options = buildBaseScreen(footer);

		options.setType(7);

		options.addItem(new OptionSet(2, footer.getField(___11.___28(1760)), sdk.getPinLength(), TokenRules.isPinRequired(), true));

		options.addItem(new FlaggedSlot(footer.getButton(___11.___28(1761)), 0, true));

		options.addItem(new FlaggedSlot(footer.getButton(___11.___28(1762)), 17));

		return options;
	}

	/**
	 * Builds a list screen (type 8) from a Footer and a Section. It adds one styled label per
	 * visible glyph, then buttons that depend on paging.
	 */
	public static Options buildListScreen(Footer footer, Section section) {
		TokenDecoder sdk = SyncManager.currentCredential();

		Options options = buildBaseScreen(footer);

		options.setType(8);

		if (TokenRules.needsAuthentication())
			options.addItem(new OptionSet(2, footer.getField(___11.___28(1764)), sdk.getPinLength(), TokenRules.isPinRequired(), true));

		// Hidden glyphs are skipped, so the number of labels can be smaller than the number of
		// glyphs.
		for (int i = 0; i < section.getGlyphs().size(); i++) {
			Glyph info = (Glyph) section.getGlyphs().get(i);
			if (info.isHidden()) {
				continue;
			}
			// on configure le label

			// on récupère la police
			Configuration2 font = footer.getStyle(___11.___28(1765));

			// Each label gets a FontStyle obtained from copy() and then takes the glyph's own
			// color, size and bold setting.
			Identifier bc = new Identifier(info.getText());
			// on crée une nouvelle font
			FontStyle myFont = font.getFont().copy();
			myFont.setColor(info.getColor());
			myFont.setSize(info.getSize());
			myFont.setBold(info.isBold());
			bc.setFont(myFont);

			// on ajoute l'option
			options.addItem(new Descriptor(null, bc));
		}

		options.addItem(new FlaggedSlot(footer.getButton(___11.___28(1766)), 0, true));

		// A paged footer adds a SlotPair of buttons with ids 30 and 31. Otherwise a single button
		// with id 17 is added.
		if (footer.isPaged())
			options.addItem(new SlotPair(footer.getButton(___11.___28(1767)), 30,
							footer.getButton(___11.___28(1768)), 31));
		else
			options.addItem(new FlaggedSlot(footer.getButton(___11.___28(1769)), 17));

		return options;
	}

	/**
	 * Adds the PIN field with id 2 when includeFlag is true, whatever isPinDisabled() returns.
	 * secondWindow is passed as the field length to both fields.
	 */
	private static void addOptionalRowWithFlag(Options options, ActivationSession winCheck, boolean includeFlag, int secondWindow) {
		// When includeFlag is false, nothing is added.
		if (includeFlag) {
			options.addItem(new OptionSet(2, winCheck.getField(___11.___28(1851)), secondWindow, TokenRules.isPinRequired(), TokenRules.isConfirmRequired(), !TokenRules.isConfirmRequired()));
			// When confirmation is required, field 2's last flag is false and a confirmation field
			// with id 14 follows. When it is not required, field 2's last flag is true and no
			// field 14 is added.
			if (TokenRules.isConfirmRequired())
				options.addItem(new OptionSet(14, winCheck.getField(___11.___28(1852)), secondWindow, TokenRules.isPinRequired(), true));
		}
	}

	/**
	 * Standard closing buttons: one with id 0, whose key depends on whether clearing is shown,
	 * then one with id 17.
	 */
	private static void addStandardRows(Options options, ActivationSession winCheck) {
		if (TokenRules.isClearShown())
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1848)), 0, true));
		else
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1849)), 0, true));
		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1850)), 17));
	}

	/**
	 * Builds the compact settings screen (type 9), with fields for a user value, a hint, PIN, a
	 * secondary value, a port and an image. Each field except the user value and the hint depends
	 * on page options or TokenRules.
	 */
	public static Options buildCompactScreen(Chapter parent,
					String label,
					String addr,
					String secondaryImp,
					String ports,
					String portsUrl) {
		SettingsGroup page = parent.getSettingsGroup();
		ActivationSession winCheck = parent.getDefaults();

		Options options = buildBaseScreen(page);

		options.setType(9);

		TokenDecoder sdk = SyncManager.currentCredential();

		// valeur affichée dans le champ : celle passée, sinon l'identifiant du
		// dispositif
		String value;
		// The passed label is used when b_2.e(label) is false. Otherwise the serial number is used
		// if the user id is not locked, or no value if it is.
		if (!b_2.e(label))
			value = label;
		else if (!sdk.isUserIdLocked()) {
			value = sdk.getSerialNumber();
			if (!page.getOptions().isWide())
				value = value.substring(3);
		} else
			value = null;

		// Narrow pages drop the first three characters of the serial, so a 10-character serial
		// becomes 7 characters, which matches the narrow field length 7 set below. Wide pages keep
		// it whole for length 10.
		String labelId = ___11.___28(1733);
		// The narrow field passes true as its fourth flag and the wide field passes false. Both
		// are editable only when the user id is not locked.
		if (page.getOptions().isWide())
			options.addItem(new OptionSet(9, page.getField(labelId), 10,
							false, false, !sdk.isUserIdLocked(), value));
		else
			options.addItem(new OptionSet(9, page.getField(labelId), 7,
							true, false, !sdk.isUserIdLocked(), value));

		// The hint field length comes from TokenRules, and its fourth flag is true while the
		// credential is not valid.
		int hint = TokenRules.getHintLength();
		options.addItem(new OptionSet(3, page.getField(___11.___28(1734)), hint, !sdk.isValid(), false, false, addr));

		// Unlike the primary screen, these PIN rows are suppressed when isPinDisabled() is true.
		addOptionalRow(options, winCheck, sdk.isPinRequired(), sdk.getPinLength());

		// The secondary field has id 8 and a fixed length of 91.
		if (page.getOptions().hasSecondary())
			options.addItem(new OptionSet(8, page.getField(___11.___28(1735)), 91, !sdk.isValid(), false, false,
							secondaryImp));

		// The port field is taken from the defaults page, not from the settings group.
		if (TokenRules.isPortShown())
			options.addItem(new OptionSet(4, winCheck.getField(___11.___28(1736)), 40, false, false, false, ports));

		// The image field needs both image flags. Its length is the first length byte of the slot
		// named by the page setup's application index.
		if (TokenRules.isImageShown() && TokenRules.isImageReadShown()) {
			PageSetup setup = parent.getPageSetup();
			options.addItem(new OptionSet(11, setup.getField(___11.___28(1737)), sdk.findBySlot(setup.getApplicationIndex()).getLengths()[0], false, false, false,
							portsUrl));
		}

		addStandardRows(options, page);

		return options;
	}

	/**
	 * Builds a card screen (type 28): unconditional PIN rows from the defaults page, then two
	 * buttons.
	 */
	public static Options buildCardScreen(Defaults winCheck) {
		Options options = buildBaseScreen(winCheck);
		options.setType(28);

		TokenDecoder sdk = SyncManager.currentCredential();

		// The rows are added when the credential requires a PIN, whatever isPinDisabled() returns.
		addOptionalRowWithFlag(options, winCheck, sdk.isPinRequired(), sdk.getPinLength());

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1699)), 0, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1700)), 17));

		return options;
	}

	/**
	 * Builds the full settings screen (type 15). Outside debug mode every field is shown without a
	 * preset value. In debug mode, a field whose b_2.e check is false is shown with its passed
	 * value only when the page is locked; for ports, it is shown when the page is locked or
	 * lockWindow is false.
	 */
	public static Options buildFullScreen(Chapter parent,
					String label,
					String addr,
					String secondaryImp,
					String ports,
					String malus,
					String portsUrl,
					boolean lockWindow) {
		SettingsGroup page = parent.getSettingsGroup();
		ActivationSession winCheck = parent.getDefaults();

		Options options = buildBaseScreen(page);

		options.setType(15);

		// modifLock decides whether preset values are shown in debug mode.
		boolean modifLock = page.getOptions().isLocked();
		// winParams is true when debug is disabled, which forces every xValue flag below to true.
		boolean winParams = !DeviceContext.isDebugEnabled();

		// un champ est affiché sans valeur imposée si la valeur est vide
		boolean fillValue = winParams || b_2.e(label);
		// Each flag pairs one field with its argument: secondaryImp goes with the PIN field, addr
		// with the hint, malus with the secondary field, ports with the port field and portsUrl
		// with the image field.
		boolean truncValue = winParams || b_2.e(secondaryImp);
		boolean winCountValue = winParams || b_2.e(addr);
		boolean bValue = winParams || b_2.e(malus);
		boolean brtValue = winParams || b_2.e(ports);
		boolean colorValue = winParams || b_2.e(portsUrl);

		TokenDecoder sdk = SyncManager.currentCredential();

		String labelId = ___11.___28(1738);
		// The user field with a blank or serial value takes the branch above; a preset label takes
		// the branch below.
		if (fillValue) {
			// When the user id is not locked, the serial minus its first three characters is
			// shown. Otherwise the passed label is shown.
			String value = !sdk.isUserIdLocked() ? sdk.getSerialNumber().substring(3) : label;

			options.addItem(new OptionSet(9, page.getField(labelId), 7,
							false, false, !sdk.isUserIdLocked(), value));
		} else
			if (modifLock) {
				// The field length starts at 7 and becomes 10 when the label is longer, so a
				// 9-character label gets length 10.
				int size = 7;
				if (label.length() > size)// on a besoin de la police large
					size = 10;

				options.addItem(new OptionSet(9, page.getField(labelId), size,
								false, false, true, label));
			}

		// The field with id 5 appears only for pages with a PIN, and always with length 40.
		if (page.hasPin()) {
			String pinId = ___11.___28(1739);
			if (truncValue) {
				options.addItem(new OptionSet(5, page.getField(pinId), 40, false, false));
			} else
				if (modifLock)
					options.addItem(new OptionSet(5, page.getField(pinId), 40, false, false, false, secondaryImp));
		}

		String comId = ___11.___28(1740);
		if (winCountValue) {
			options.addItem(new OptionSet(3, page.getField(comId), TokenRules.getHintLength(), !sdk.isValid(), false));
		} else
			if (modifLock)
				options.addItem(new OptionSet(3, page.getField(comId), TokenRules.getHintLength(), !sdk.isValid(), false, false, addr));

		addOptionalRow(options, winCheck, sdk.isPinRequired(), sdk.getPinLength());

		if (page.getOptions().hasSecondary()) {
			String secId = ___11.___28(1741);
			if (bValue) {
				options.addItem(new OptionSet(8, page.getField(secId), 91, !sdk.isValid(), false));
			} else
				if (modifLock)
					options.addItem(new OptionSet(8, page.getField(secId), 91, !sdk.isValid(), false, false, malus));
		}

		// Port fields come from the defaults page. A preset port value is also shown when
		// lockWindow is false, even if the page is not locked.
		if (TokenRules.isPortShown()) {
			String portId = ___11.___28(1742);
			// brtValue is true outside debug, or when b_2.e(ports) is true.
			if (brtValue) {
				options.addItem(new OptionSet(4, winCheck.getField(portId), 40, false, false));
			} else
				if (modifLock || !lockWindow)
					options.addItem(new OptionSet(4, winCheck.getField(portId), 40, false, false, false, ports));
		}

		// As on the compact screen, the image field length is the slot's first length byte.
		if (TokenRules.isImageShown() && TokenRules.isImageReadShown()) {
			PageSetup setup = parent.getPageSetup();
			String bmpId = ___11.___28(1743);

			if (colorValue) {
				options.addItem(new OptionSet(11, setup.getField(bmpId), sdk.findBySlot(setup.getApplicationIndex()).getLengths()[0], false, false));
			} else
				if (modifLock) {
					options.addItem(new OptionSet(11, setup.getField(bmpId), sdk.findBySlot(setup.getApplicationIndex()).getLengths()[0], false, false, false, portsUrl));
				}
		}

		// addStandardRows receives the settings group, so the buttons come from it rather than
		// from the defaults page.
		addStandardRows(options, page);

		return options;
	}

	/**
	 * Builds a layout-driven screen (type 16) from the page options' layout, adding the page items
	 * and an optional clear button.
	 */
	public static Options buildPlainScreen(Chapter parent) {
		SettingsGroup page = parent.getSettingsGroup();

		Options options = buildBlankScreen(page.getOptions().getLayout());
		options.setType(16);

		// on ajoute les autres items de la page
		addFooterRows(options, page);

		return options;
	}

	/**
	 * Builds the optional fields screen (type 10). Each of fields 7, 6 and 5 needs both the page
	 * capability and the caller's matching flag, and each is prefilled with the value passed for
	 * it.
	 */
	public static Options buildOptionalScreen(SettingsGroup page,
					boolean lock,
					boolean font,
					boolean sizeLock,
					String lbl,
					String addr,
					String im) {
		Options options = buildBaseScreen(page);
		options.setType(10);

		// on ajoute les autres items de la page
		if (page.getFlags().hasScanner() && lock) {
			// The scanner field has id 7, length 40 and the value lbl.
			options.addItem(new OptionSet(7, page.getField(___11.___28(1696)), 40, false, false, false, lbl));
		}

		if (page.getFlags().hasSensor() && font) {
			options.addItem(new OptionSet(6, page.getField(___11.___28(1697)), 40, false, false, false, addr));
		}

		if (page.hasPin() && sizeLock) {
			options.addItem(new OptionSet(5, page.getField(___11.___28(1698)), 40, false, false, false, im));
		}

		// The standard buttons are always added, even when no field was added.
		addStandardRows(options, page);

		return options;
	}

	/**
	 * Shows every field the page supports, each without a preset value.
	 */
	public static Options buildSimpleScreen(SettingsGroup page) {
		return buildOptionalScreen(page, true, true, true, null, null, null);
	}

	/**
	 * Builds the timed screen (type 12). PIN rows follow addOptionalRow's rules; a port field
	 * prefilled with labelKey needs ports enabled on the device page and publicFlag.
	 */
	public static Options buildTimedScreen(Chapter parent, String labelKey, boolean lockedPrimary, int secondaryId, boolean publicFlag) {
		SettingsGroup page = parent.getSettingsGroup();
		ActivationSession winCheck = parent.getDefaults();

		Options options = buildBaseScreen(page);

		options.setType(12);

		addOptionalRow(options, winCheck, lockedPrimary, secondaryId);

		// The port check reads the device page, not this chapter's pages.
		if (EncryptedConfigStore.getInstance().getDevicePage().isPortEnabled() && publicFlag)
			options.addItem(new OptionSet(4, winCheck.getField(___11.___28(1744)), 40, false, false, false, labelKey));

		addStandardRows(options, page);

		return options;
	}

	/**
	 * Builds the verification screen (type 29). It adds PIN rows when font is true, with length
	 * wPad, then one of three buttons with id 0 and a closing button with id 17.
	 */
	public static Options buildVerifyScreen(Defaults winCheck, String label, boolean font, int wPad) {
		Options options = buildBaseScreen(winCheck);
		options.setType(29);

		addOptionalRowWithFlag(options, winCheck, font, wPad);

		// The button under key 1709 needs ports enabled and b_2.e(label) false. Otherwise the
		// clear setting chooses between the buttons under keys 1710 and 1711.
		if (EncryptedConfigStore.getInstance().getDevicePage().isPortEnabled()
						&& !b_2.e(label))
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1709)), 0, true));
		else if (TokenRules.isClearShown())
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1710)), 0, true));
		else
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1711)), 0, true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1712)), 17));

		return options;
	}

	/**
	 * Same as buildFormScreen, but with type 34 and the Behaviour's secondary layout.
	 */
	public static Options buildFormStatusScreen(Behaviour parent) {
		Options options = buildBlankScreen(parent.getSecondary().getLayout());

		options.setType(34);

		// on ajoute les autres items de la page
		addFooterRows(options, parent);

		return options;
	}

	/**
	 * Builds the code display screen (type 35): a label, the value, a second label, then buttons.
	 * Secure mode comes from the code's format.
	 */
	public static Options buildCodeScreen(Layout code, String value) {
		Options options = buildBaseScreen(code);
		options.setType(35);

		// This overrides the false set by buildBaseScreen.
		options.setSecure(code.getFormat().isSecure());

		String sd = ___11.___28(1713);
		options.addItem(new Descriptor(sd, code.getLabel(sd)));

		Configuration2 font = code.getStyle(___11.___28(1714));
		// When the format is grouped, the value is passed through TextUtils2.interleave with the
		// format's pattern before being displayed.
		if (code.getFormat().isGrouped())
			value = TextUtils2.interleave(value, code.getFormat().getPattern());
		Identifier bc = new Identifier(value);
		bc.setFont(font.copyFont());

		String valueId = ___11.___28(1715);
		// When alignment is enabled in the display settings, the value descriptor also carries the
		// configured alignment value.
		if (EncryptedConfigStore.getInstance().getDisplaySettings().isAlignmentEnabled()) {
			Attribute align = code.getAttribute(___11.___28(1716));
			options.addItem(new Descriptor(valueId, bc, align.getValue()));
		} else
			options.addItem(new Descriptor(valueId, bc));

		sd = ___11.___28(1717);
		options.addItem(new Descriptor(sd, code.getLabel(sd)));

		if (TokenRules.isClearShown())
			options.addItem(new FlaggedSlot(code.getButton(___11.___28(1718)), 0, true));
		else
			options.addItem(new FlaggedSlot(code.getButton(___11.___28(1719)), 0, true));

		options.addItem(new FlaggedSlot(code.getButton(___11.___28(1720)), 17));

		return options;
	}

	/**
	 * Builds the layout-driven code screen (type 36) from the format's layout, adding the page
	 * items and an optional clear button.
	 */
	public static Options buildCodeFooterScreen(Layout code) {
		Options options = buildBlankScreen(code.getFormat().getLayout());

		options.setType(36);

		// on ajoute les autres items de la page
		addFooterRows(options, code);

		return options;
	}

	/**
	 * Builds the form field screen (type 32). Each flag adds one empty field of length 40: the
	 * scanner field with id 7, the sensor field with id 6 and the PIN field with id 5.
	 */
	public static Options buildFormFieldsScreen(Behaviour parent,
					boolean scanner,
					boolean sensor,
					boolean pin) {
		Options options = buildBaseScreen(parent);
		options.setType(32);

		if (scanner) {
			options.addItem(new OptionSet(7, parent.getField(___11.___28(1721)), 40, false, false, false, null));
		}

		if (sensor) {
			options.addItem(new OptionSet(6, parent.getField(___11.___28(1722)), 40, false, false, false, null));
		}

		if (pin) {
			options.addItem(new OptionSet(5, parent.getField(___11.___28(1723)), 40, false, false, false, null));
		}

		addStandardRows(options, parent);

		return options;
	}

	/**
	 * Builds the registration screen (type 37). The flags choose PIN rows, an image field sized
	 * from a slot and a port field, followed by the standard-style buttons.
	 */
	public static Options buildRegistrationScreen(Defaults parent,
					PageSetup dlgSetup,
					boolean includeHint,
					boolean includePrimary,
					boolean includeSecondary) {
		Options options = buildBaseScreen(parent);

		options.setType(37);

		TokenDecoder sdk = SyncManager.currentCredential();

		// The PIN field length is the credential's PIN length.
		if (includeHint) {
			int wPad = sdk.getPinLength();
			boolean staticID = TokenRules.isStaticPin();
			// Confirmation is asked only when it is required and the PIN is not static.
			boolean screenLock = (TokenRules.isConfirmRequired()) && !staticID;

			// A static PIN gives field 2 with flags true and false and never a confirmation field.
			if (staticID)
				options.addItem(new OptionSet(2, parent.getField(___11.___28(1701)), wPad, TokenRules.isPinRequired(), true, false));
			else {
				options.addItem(new OptionSet(2, parent.getField(___11.___28(1702)), wPad, TokenRules.isPinRequired(), screenLock,
								!screenLock));

				if (screenLock)
					options.addItem(new OptionSet(14, parent.getField(___11.___28(1703)), wPad, TokenRules.isPinRequired(), true));
			}
		}

		// dlgSetup is used only in this branch; its application index selects the slot whose first
		// length byte sizes field 11.
		if (includePrimary) {
			byte dpi = sdk.findBySlot(dlgSetup.getApplicationIndex()).getLengths()[0];
			options.addItem(new OptionSet(11, dlgSetup.getField(___11.___28(1704)), dpi, false, false));
		}

		if (includeSecondary)
			options.addItem(new OptionSet(4, parent.getField(___11.___28(1705)), 40, false, false, false));

		if (TokenRules.isClearShown())
			options.addItem(new FlaggedSlot(parent.getButton(___11.___28(1706)), 0, true));
		else
			options.addItem(new FlaggedSlot(parent.getButton(___11.___28(1707)), 0, true));

		options.addItem(new FlaggedSlot(parent.getButton(___11.___28(1708)), 17));

		return options;
	}

	/**
	 * Builds the contact screen (type 23): the serial always, the card value when allowed and the
	 * credential's serial when the format asks for it. It ends with a single button with id 17.
	 */
	public static Options buildContactScreen(PageSetup parent, String serial, String cardValue) {
		Options options = buildBaseScreen(parent);
		options.setType(23);

		options.setSecure(parent.getFormat().isSecure());

		String sd = ___11.___28(1724);
		options.addItem(new Descriptor(sd, parent.getLabel(sd)));

		Configuration2 font = parent.getStyle(sd);
		// The serial and the card value each have their own grouping flag and pattern in the
		// format.
		if (parent.getFormat().isSerialGrouped())
			serial = TextUtils2.interleave(serial, parent.getFormat().getSerialPattern());
		Identifier bc = new Identifier(serial);
		bc.setFont(font.copyFont());

		String serialId = ___11.___28(1725);
		if (EncryptedConfigStore.getInstance().getDisplaySettings().isAlignmentEnabled()) {
			Attribute align = parent.getAttribute(___11.___28(1726));
			options.addItem(new Descriptor(serialId, bc, align.getValue()));
		} else
			options.addItem(new Descriptor(serialId, bc));

		// The card rows need the card not to be hidden and b_2.e(cardValue) to be false.
		if (!TokenRules.isCardHidden() && !b_2.e(cardValue)) {
			sd = ___11.___28(1727);
			options.addItem(new Descriptor(sd, parent.getLabel(sd)));

			font = parent.getStyle(sd);
			if (parent.getFormat().isCardGrouped())
				cardValue = TextUtils2.interleave(cardValue, parent.getFormat().getCardPattern());
			bc = new Identifier(cardValue);
			bc.setFont(font.copyFont());

			String cardId = ___11.___28(1728);
			if (EncryptedConfigStore.getInstance().getDisplaySettings().isAlignmentEnabled()) {
				Attribute align = parent.getAttribute(___11.___28(1729));
				options.addItem(new Descriptor(cardId, bc, align.getValue()));
			} else
				options.addItem(new Descriptor(cardId, bc));
		}

		// In this branch, cardValue is reused to hold the credential's serial number, which is
		// shown under its own key without alignment.
		if (parent.getFormat().isUserShown()) {
			sd = ___11.___28(1730);
			options.addItem(new Descriptor(sd, parent.getLabel(sd)));

			font = parent.getStyle(sd);
			cardValue = SyncManager.currentCredential().getSerialNumber();
			bc = new Identifier(cardValue);
			bc.setFont(font.copyFont());

			options.addItem(new Descriptor(___11.___28(1731), bc));
		}

		// Unlike most screens, no button with id 0 is added here.
		options.addItem(new FlaggedSlot(parent.getButton(___11.___28(1732)), 17));

		return options;
	}

	/**
	 * Builds a selection list (type 13) with one row per section, using ids 200+i, followed by
	 * buttons with ids 0 and 23.
	 */
	public static Options buildOptionListScreen(Footer footer, List<Section> sections) {
		Options options = buildBaseScreen(footer);
		options.setType(13);

		// ajoute chaque option
		Configuration2 entryFont = footer.getStyle(___11.___28(1770));
		// Each row's name is wrapped in a new style-package NamedRef, with copyFont() called once
		// per row.
		for (int i = 0; i < sections.size(); i++) {
			Section entry = sections.get(i);
			NamedRef entryLbl = new NamedRef(entry.getName());
			entryLbl.setFont(entryFont.copyFont());

			options.addItem(new ParamEntry(entryLbl, 200 + i));
		}

		options.addItem(new FlaggedSlot(footer.getButton(___11.___28(1771)), 0, true));
		options.addItem(new FlaggedSlot(footer.getButton(___11.___28(1772)), 23, true));

		return options;
	}

	/**
	 * Builds the result screen (type 17) from the document's result layout and items, with no
	 * buttons.
	 */
	public static Options buildRecordScreen(Document2 document2) {
		Options options = buildBlankScreen(document2.getResultLayout());

		options.setType(17);

		options.addItems(document2.getItems());

		return options;
	}

	/**
	 * Builds the status screen (type 39) on top of buildDetailScreen, adding an optional PIN field
	 * and buttons that depend on whether the page is a Footer and on paging.
	 */
	public static Options buildStatusScreen(ActivationSession winCheck, DecodedData response) {
		Options options = buildDetailScreen(winCheck, response);

		// The type must be set after buildDetailScreen, because that method leaves the type unset.
		options.setType(39);

		if (TokenRules.needsAuthentication())
			options.addItem(new OptionSet(2, winCheck.getField(___11.___28(1780)), SyncManager.currentCredential().getPinLength(), TokenRules.isPinRequired(), true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1781)), 0, true));

		// A paged Footer gets the button pair with ids 30 and 31. An unpaged Footer gets an
		// information label and a quit button. Any other page gets a quit button with the flag
		// false.
		boolean isFooter = winCheck instanceof Footer;
		String quitId = ___11.___28(1782);
		if (isFooter) {
			Footer document = (Footer) winCheck;
			if (document.isPaged()) {
				options.addItem(new SlotPair(document.getButton(___11.___28(1783)), 30,
								document.getButton(___11.___28(1784)), 31));
			} else {
				String informationID = ___11.___28(1785);
				options.addItem(new Descriptor(informationID, winCheck.getLabel(informationID)));
				options.addItem(new FlaggedSlot(document.getButton(quitId), 17));
			}
		} else {
			// The quit key is fetched once and shared by both quit branches.
			options.addItem(new FlaggedSlot(winCheck.getButton(quitId), 17, false));
		}

		return options;
	}

	/**
	 * Same button logic as buildStatusScreen, but without the decoded response block and with type
	 * 47.
	 */
	public static Options buildInfoScreen(ActivationSession winCheck) {
		Options options = buildBaseScreen(winCheck);

		options.setType(47);

		if (TokenRules.needsAuthentication())
			options.addItem(new OptionSet(2, winCheck.getField(___11.___28(1774)), SyncManager.currentCredential().getPinLength(), TokenRules.isPinRequired(), true));

		options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1775)), 0, true));

		boolean isFooter = winCheck instanceof Footer;
		String quitId = ___11.___28(1776);
		if (isFooter) {
			Footer document = (Footer) winCheck;
			if (document.isPaged()) {
				options.addItem(new SlotPair(document.getButton(___11.___28(1777)), 30,
								document.getButton(___11.___28(1778)), 31));
			} else {
				String informationID = ___11.___28(1779);
				options.addItem(new Descriptor(informationID, winCheck.getLabel(informationID)));
				options.addItem(new FlaggedSlot(document.getButton(quitId), 17));
			}
		} else {
			options.addItem(new FlaggedSlot(winCheck.getButton(quitId), 17, false));
		}

		return options;
	}

	/**
	 * Builds the detailed result screen (type 40) on top of buildDetailScreen. It adds an optional
	 * next-response value with a timer, a trash or default button and optional next controls.
	 */
	public static Options buildDetailedScreen(ActivationSession winCheck,
					DecodedData response, ResponseResult udr, boolean nextEn, boolean generateEn, String nextCapt, int timeFont) {
		Options options = buildDetailScreen(winCheck, response);
		// This turns secure mode on, overriding the false set in buildDetailScreen.
		options.setSecure(true);
		options.setType(40);

		// The value and timer rows are added only when udr is not null and b_2.e of its response
		// is false.
		if (udr != null && !b_2.e(udr.getResponse())) {
			String label = udr.getResponse();
			// When generateEn is true, nextCapt is used as the interleave pattern, not as text.
			if (generateEn)
				label = TextUtils2.interleave(label, nextCapt);
			Identifier bc = new Identifier(label);

			bc.setFont(winCheck.getStyle(___11.___28(1786)).copyFont());

			// on ajoute le label
			String nextId = ___11.___28(1787);
			if (EncryptedConfigStore.getInstance().getDisplaySettings().isAlignmentEnabled()) {
				Attribute align = winCheck.getAttribute(___11.___28(1788));
				options.addItem(new Descriptor(nextId, bc, align.getValue()));
			} else
				options.addItem(new Descriptor(nextId, bc));

			// on ajoute la minuterie
			String timeId = ___11.___28(1789);
			// The timer row takes timeFont as its level argument and uses the theme's timer color.
			options.addItem(new LeveledDescriptor(timeId, winCheck.getLabel(timeId), timeFont,
							EncryptedConfigStore.getInstance().getDisplaySettings().getColorScheme().getTimerColor()));
		}

		// The button under key 1790 needs trash both shown and enabled. Otherwise the button under
		// key 1791 is used.
		if (TokenRules.isTrashShown()
						&& TokenRules.isTrashEnabled())
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1790)), 0, true));
		else
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1791)), 0, true));

		// Without nextEn, no button with id 17 is added.
		if (nextEn) {
			String addressingID = ___11.___28(1792);
			options.addItem(new Descriptor(addressingID, winCheck.getLabel(addressingID)));
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1793)), 17, false));
		}

		return options;
	}

	/**
	 * Builds a screen whose type is the caller's label argument, with one descriptor per content
	 * label and a single button with id 0.
	 */
	public static Options buildChoiceScreen(ListHolder holder, int label) {
		Options options = buildBaseScreen(holder);
		// The type comes from the caller here, not from a fixed constant.
		options.setType(label);

		List<Identifier> entries = holder.getContent().getLabels();

		// ajoute les labels
		for (int i = 0; i < entries.size(); i++) {
			options.addItem(new Descriptor(null, entries.get(i)));
		}

		options.addItem(new FlaggedSlot(holder.getButton(___11.___28(1773)), 0, true));

		return options;
	}

	/**
	 * Builds the amount screen (type 18): the shared response rows, an optional fill button with
	 * id 10 and the menu entry before generation.
	 */
	public static Options buildAmountScreen(Document2 document, ResponseResult response) {
		Options options = buildBaseScreen(document);

		options.setType(18);

		// addSharedRows also sets secure mode from the document's header.
		addSharedRows(options, response, document, document.getHeader());

		if (document.getHeader().hasFillButton())
			options.addItem(new FlaggedSlot(document.getButton(___11.___28(1745)), 10));

		// Same test as on the entry screen: the menu entry appears only before generation and only
		// when the menu is shown.
		if (!TokenRules.isGenerated() && TokenRules.isMenuShown()) {
			ElementIndex page = EncryptedConfigStore.getInstance().getMenu();
			options.addItem(new ParamEntry(page.getName(), 9, true, page.getBadge()));
		}

		return options;
	}

	/**
	 * Builds the confirmation screen (type 20): the shared response rows plus a button with id 10
	 * that is always added.
	 */
	public static Options buildConfirmScreen(Footer footer, ResponseResult response) {
		Options options = buildBaseScreen(footer);
		options.setType(20);

		addSharedRows(options, response, footer, footer.getHeader());

		options.addItem(new FlaggedSlot(footer.getButton(___11.___28(1763)), 10));

		return options;
	}

	/**
	 * Adds the response value, optional details, an optional user serial, a timer based on the
	 * header timeout and a button with id 0. The header supplies the secure flag, the grouping
	 * patterns and the timeout.
	 */
	private static void addSharedRows(Options options, ResponseResult response, ActivationSession winCheck, Header config) {
		// This overrides the default set by buildBaseScreen in both callers.
		options.setSecure(config.isSecure());

		// ajoute l'identifiant
		String orderID = ___11.___28(1836);
		options.addItem(new Descriptor(orderID, winCheck.getLabel(orderID)));
		Configuration2 font = winCheck.getStyle(orderID);

		// The response and the details each use their own grouping flag and pattern from the
		// header.
		String response1 = response.getResponse();
		if (config.isResponseGrouped())
			response1 = TextUtils2.interleave(response1, config.getResponsePattern());
		Identifier bc = new Identifier(response1);
		bc.setFont(font.copyFont());

		String responseId = ___11.___28(1837);
		if (EncryptedConfigStore.getInstance().getDisplaySettings().isAlignmentEnabled()) {
			Attribute align = winCheck.getAttribute(___11.___28(1838));
			options.addItem(new Descriptor(responseId, bc, align.getValue()));
		} else
			options.addItem(new Descriptor(responseId, bc));

		String details = response.getDetails();
		// The details rows appear only when b_2.e(details) is false.
		if (!b_2.e(details)) {
			String targetID = ___11.___28(1839);
			options.addItem(new Descriptor(targetID, winCheck.getLabel(targetID)));
			font = winCheck.getStyle(targetID);

			if (config.isDetailsGrouped())
				details = TextUtils2.interleave(details, config.getDetailsPattern());
			bc = new Identifier(details);
			bc.setFont(font.copyFont());

			String detailsId = ___11.___28(1840);
			if (EncryptedConfigStore.getInstance().getDisplaySettings().isAlignmentEnabled()) {
				Attribute align = winCheck.getAttribute(___11.___28(1841));
				options.addItem(new Descriptor(detailsId, bc, align.getValue()));
			} else
				options.addItem(new Descriptor(detailsId, bc));
		}

		// The details variable is reused here to hold the credential's serial number.
		if (config.isUserShown()) {
			details = SyncManager.currentCredential().getSerialNumber();
			String userID = ___11.___28(1842);
			options.addItem(new Descriptor(userID, winCheck.getLabel(userID)));
			font = winCheck.getStyle(userID);

			bc = new Identifier(details);
			bc.setFont(font.copyFont());

			String userValueId = ___11.___28(1843);
			if (EncryptedConfigStore.getInstance().getDisplaySettings().isAlignmentEnabled()) {
				Attribute align = winCheck.getAttribute(___11.___28(1844));
				options.addItem(new Descriptor(userValueId, bc, align.getValue()));
			} else
				options.addItem(new Descriptor(userValueId, bc));
		}

		// ajoute la minuterie
		String chap_timeID = ___11.___28(1845);
		// Uses the header's timeout as the timer level, with the theme's timer color.
		options.addItem(new LeveledDescriptor(chap_timeID, winCheck.getLabel(chap_timeID), config.getTimeout(),
						EncryptedConfigStore.getInstance().getDisplaySettings().getColorScheme().getTimerColor()));

		// This trash test is stricter than the one on the detailed screen: it also needs
		// single-account mode and no active entry. Otherwise the button under key 1847 is used.
		if (TokenRules.isTrashShown()
						&& TokenRules.isTrashEnabled()
						&& !TokenRules.isMultiAccount()
						&& !TokenRules.hasActiveEntry())
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1846)), 0, true));
		else
			options.addItem(new FlaggedSlot(winCheck.getButton(___11.___28(1847)), 0, true));
	}

	/**
	 * Builds the lookup screen (type 24) from the menu entry that is currently selected. That
	 * entry must be a ChartNode, or the cast throws ClassCastException.
	 */
	public static Options buildLookupScreen(String serial) {

		// on récupère l'élément sélectionné du menu
		ElementIndex page = EncryptedConfigStore.getInstance().getMenu();
		List<Object> elements = page.getEntries();

		// getSelectedIndex() must be inside the bounds of the entries list.
		ChartNode chartBlock = (ChartNode) elements.get(page.getSelectedIndex());
		Header config = chartBlock.getHeader();

		Options options = buildBaseScreen(chartBlock);
		options.setType(24);

		// Secure mode and the grouping pattern both come from the chart's header.
		options.setSecure(config.isSecure());

		String orderID = ___11.___28(1794);
		options.addItem(new Descriptor(orderID, chartBlock.getLabel(orderID)));
		Configuration2 font = chartBlock.getStyle(orderID);

		if (config.isResponseGrouped())
			serial = TextUtils2.interleave(serial, config.getResponsePattern());
		Identifier bc = new Identifier(serial);
		bc.setFont(font.copyFont());

		String serialId = ___11.___28(1795);
		if (EncryptedConfigStore.getInstance().getDisplaySettings().isAlignmentEnabled()) {
			Attribute align = chartBlock.getAttribute(___11.___28(1796));
			options.addItem(new Descriptor(serialId, bc, align.getValue()));
		} else
			options.addItem(new Descriptor(serialId, bc));

		if (config.isUserShown()) {
			orderID = ___11.___28(1797);
			options.addItem(new Descriptor(orderID, chartBlock.getLabel(orderID)));
			font = chartBlock.getStyle(orderID);

			String username = SyncManager.currentCredential().getSerialNumber();

			bc = new Identifier(username);
			bc.setFont(font.copyFont());

			options.addItem(new Descriptor(___11.___28(1798), bc));
		}

		options.addItem(new FlaggedSlot(chartBlock.getButton(___11.___28(1799)), 17));

		return options;
	}

	/**
	 * Builds a centered screen identified only by the resource id r. It applies the same eight
	 * theme colors as buildBaseScreen but sets no title, no items, no secure flag and no highlight
	 * color.
	 */
	public static Options buildBlankScreen(int r) {
		Options options = new Options();

		// Callers that need page items add them afterwards, usually through addFooterRows.
		options.setCentered(true);
		options.setResourceId(r);

		ViewTheme colors = EncryptedConfigStore.getInstance().getDisplaySettings().getColorScheme();
		options.setBackgroundColor(colors.getBackgroundColor());
		options.setTextColor(colors.getTextColor());
		options.setTitleColor(colors.getTitleColor());
		options.setTitleBackgroundColor(colors.getTitleBackgroundColor());
		options.setSelectionColor(colors.getSelectionColor());
		options.setBorderColor(colors.getBorderColor());
		options.setButtonColor(colors.getButtonColor());
		options.setButtonTextColor(colors.getButtonTextColor());

		return options;
	}

	/**
	 * Builds the report title screen: base page content followed by the title rows, which also set
	 * type 46.
	 */
	public static Options buildTitleScreen(Report report) {
		// on construit la partie de base de l'écran qui correspond aux settings
		// de base de la page
		Options options = buildBaseScreen(report);

		addTitleRows(report, options);

		return options;
	}

	/**
	 * Fills three placeholders in the report's title label, adds the title, sets type 46 and adds
	 * the paging pair with ids 30 and 31 plus a button with id 0. It returns the same Options it
	 * was given.
	 */
	private static Options addTitleRows(Report report, Options options) {
		// construit l'en-tête et le rajoute à la liste des options
		String title = ___11.___28(1753);
		// The placeholders are replaced on the object returned by copy(), not on the report's own
		// label.
		Identifier b = report.getLabel(title).copy();

		// remplacement des termes par les informations de l'utilisateur
		String name = b.getText();
		// The replacements run in a fixed order: the operation name, then the credential label,
		// then the report date. Each step works on the text left by the one before.
		String val = DeviceContext.getInstance().getSelectedOperation().getName();
		b.setText(TextUtils2.replaceAll(name, ___11.___28(1754), val));

		name = b.getText();
		val = SyncManager.currentCredential().getLabel();
		b.setText(TextUtils2.replaceAll(name, ___11.___28(1755), val));

		name = b.getText();
		val = report.getDate();
		b.setText(TextUtils2.replaceAll(name, ___11.___28(1756), val));

		options.addItem(new Descriptor(title, b));
		// Setting the type here overrides whatever the caller set before.
		options.setType(46);

		options.addItem(new SlotPair(report.getButton(___11.___28(1757)), 30,
						report.getButton(___11.___28(1758)), 31));

		options.addItem(new FlaggedSlot(report.getButton(___11.___28(1759)), 0, true));

		return options;
	}

	/**
	 * Builds a decoded response screen with report title rows. Because addTitleRows runs last, the
	 * final type is 46.
	 */
	public static Options buildDecoratedScreen(Report report, DecodedData response) {
		Options options = buildDetailScreen(report, response);

		addTitleRows(report, options);

		return options;
	}

}
