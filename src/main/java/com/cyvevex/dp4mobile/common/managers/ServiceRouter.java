/*
 * Sends the app back to URLs a caller supplied. setParams must run first: it stores four
 * parameters, decodes three of them as URLs and accepts them only when each starts with a
 * configured URL rule, and on any failure it throws a WrappedException built from the session's
 * error text. Afterwards launch starts a channel handler or reports a status code. Each navigation
 * method builds an ActivationResult around one of the stored URLs and passes it to DeviceContext,
 * which turns a failure into an ErrorInfo on the current view. One lazily created instance holds
 * the parameters between calls.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.util.Hashtable;
import java.util.List;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.activation2.ChannelActionHandler;

import app.marker.MarkerA;
import app.marker.MarkerC;
import lib.sdk.core.common.callbacks.RequestListener;
import lib.sdk.core.common.callbacks.ResultListener;
import app.exception.WrappedException;
import app.document.Report;
import app.model.result.ActivationResult;
import app.marker2.Visible;
import app.render.TokenRules;
import app.server.message.ErrorInfo;
import app.crypto.util.TextUtils2;
import app.text.model.SessionHandle;
import app.main.StringLookup;

public class ServiceRouter implements RequestListener, ResultListener, Visible, MarkerC, MarkerA {
    /**
     * All four are set only by setParams: base receives status codes, rx is the return target,
     * fromUrl is the template for navigateTo, and name becomes the handler's remote id.
     */
    private String rx = null;
    private String base = null;
    private String fromUrl = null;
    private String name = null;
    private static ServiceRouter sInstance = null;

    /**
     * Turns an error detail into a status code for navigateWithParam. Two pairs of keys share
     * codes 5 and 2, and any unmatched detail, including null, yields 1.
     */
    private int mapTypeToCode(String type) {
        if (StringLookup.get(6426).equals(type)) {
            return 3;
        }
        if (StringLookup.get(6427).equals(type)) {
            return 5;
        }
        if (StringLookup.get(6428).equals(type)) {
            return 5;
        }
        if (StringLookup.get(6429).equals(type)) {
            return 6;
        }
        if (StringLookup.get(6430).equals(type)) {
            return 7;
        }
        if (StringLookup.get(6431).equals(type)) {
            return 8;
        }
        if (StringLookup.get(6432).equals(type)) {
            return 2;
        }
        if (StringLookup.get(6433).equals(type)) {
            return 2;
        }
        return 1;
    }

    private ServiceRouter() {
    }

    public static ServiceRouter getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceRouter();
        }
        return sInstance;
    }

    /**
     * Returns true as soon as any rule URL is a prefix of url; an empty rule list rejects every
     * URL.
     */
    private boolean matchesPrefix(String url) {
        List<ActivationResult> prefix = EncryptedConfigStore.getActiveConfig().getSession().getUrlRules();
        boolean isValid = false;
        for (int i = 0; i < prefix.size(); i++) {
            if (url.startsWith(prefix.get(i).getUrl())) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }

    /**
     * A null or empty table fails at once.
     */
    public void setParams(Hashtable<String, String> value) {
        String sName = StringLookup.get(6437);
        try {
            if (value == null || value.isEmpty()) {
                throw new WrappedException(sName, EncryptedConfigStore.getActiveConfig().getSession().getError(sName).getText());
            }
            this.fromUrl = value.get(StringLookup.get(6438));
            this.base = value.get(StringLookup.get(6439));
            this.rx = value.get(StringLookup.get(6440));
            this.name = value.get(StringLookup.get(6441));
            // Only when b_2.e is false for all four values are the URLs decoded and checked.
            // Otherwise control reaches the throw at the end of the try. The name is neither
            // decoded nor prefix-checked.
            if (!b_2.e(this.fromUrl) && !b_2.e(this.base) && !b_2.e(this.rx) && !b_2.e(this.name)) {
                this.fromUrl = resolveUrl(this.fromUrl);
                this.base = resolveUrl(this.base);
                this.rx = resolveUrl(this.rx);
                // Checks run on the decoded URLs, so an encoded URL is compared in its decoded
                // form.
                if (!matchesPrefix(this.fromUrl) || !matchesPrefix(this.base) || !matchesPrefix(this.rx)) {
                    throw new WrappedException(sName, EncryptedConfigStore.getActiveConfig().getSession().getError(sName).getText());
                }
                return;
            }
            throw new WrappedException(sName, EncryptedConfigStore.getActiveConfig().getSession().getError(sName).getText());
        } catch (Exception e) {
            throw sneakyThrow(new WrappedException(sName, EncryptedConfigStore.getActiveConfig().getSession().getError(sName).getText()));
        }
    }

    /**
     * Codes 2 and 4 report a multi-item configuration and no ready entry. Otherwise, the last
     * report whose title matches case-insensitively is used, and it may be null.
     */
    public void launch() {
        if (!TokenRules.isSingleItem()) {
            navigateWithParam(2);
        } else if (!TokenRules.hasReadyEntries()) {
            navigateWithParam(4);
        } else {
            // The handler is registered as the current step before its remote id is set and
            // handleStart runs.
            SessionHandle svc = DeviceContext.getInstance().getCurrentView();
            String title = EncryptedConfigStore.getActiveConfig().getSession().getReportTitle();
            List<Object> sections = EncryptedConfigStore.getActiveConfig().getReportSet().getEntries();
            Report report = null;
            for (int i = 0; i < sections.size(); i++) {
                Object o = sections.get(i);
                if (o instanceof Report) {
                    Report r = (Report) o;
                    if (r.getTitle().compareToIgnoreCase(title) == 0) {
                        report = r;
                    }
                }
            }
            ChannelActionHandler chanAction = new ChannelActionHandler(svc, report);
            DeviceContext.getInstance().setStep(chanAction);
            chanAction.setRemoteId(this.name);
            chanAction.handleStart();
        }
    }

    private void navigate(String url) {
        ActivationResult result = new ActivationResult();
        result.setUrl(url);
        dispatchResult(result);
    }

    /**
     * Decodes once, then a second time if the result still contains a marker string, so a doubly
     * encoded URL comes out plain. At most two passes are made.
     */
    private String resolveUrl(String url) {
        String u = TextUtils2.decode(url);
        if (u.indexOf(StringLookup.get(6425)) != -1) {
            return TextUtils2.decode(u);
        }
        return u;
    }

    /**
     * The result starts from fromUrl, and applyReplacement then inserts url into it at a looked-up
     * placeholder.
     */
    public void navigateTo(String url) {
        ActivationResult result = new ActivationResult();
        result.setUrl(this.fromUrl);
        TextUtils2.applyReplacement(result, StringLookup.get(6436), url);
        dispatchResult(result);
    }

    public void returnToSource() {
        navigate(this.rx);
    }

    /**
     * The exception's detail picks the code, e.g. a detail matching none of the known types
     * reports 1.
     */
    public void handleError(WrappedException ex) {
        navigateWithParam(mapTypeToCode(ex.getDetail()));
    }

    /**
     * Appends '?' when base lacks a looked-up separator and '&' otherwise, then a parameter name
     * and the code; e.g. cause 4 on a base without the separator gives base + "?" + name + "4". A
     * null base, as before setParams succeeds, throws NullPointerException.
     */
    public void navigateWithParam(int cause) {
        StringBuffer param = new StringBuffer(this.base);
        if (this.base.indexOf(StringLookup.get(6434)) == -1) {
            param.append('?');
        } else {
            param.append('&');
        }
        param.append(StringLookup.get(6435)).append(cause);
        navigate(param.toString());
    }

    /**
     * Only WrappedException is caught and shown on the current view; other exceptions propagate to
     * the caller.
     */
    private void dispatchResult(ActivationResult value) {
        try {
            DeviceContext.getInstance().handleRequest(value);
        } catch (WrappedException ex) {
            DeviceContext.getInstance().getCurrentView().setRequest(new ErrorInfo(ex));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
