/*
 * Empty subclass of ActivationSession; its no-argument constructor adds nothing beyond the
 * superclass.
 */
package app.config2;

import com.app.lib.core.doc.model.base.ActivationSession;

public class ConfigSession extends ActivationSession {

    public ConfigSession() {}
}
