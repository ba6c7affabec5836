package app.config2;

import app.model.common.ActivationSession;

/**
 * Adds no state or behaviour to ActivationSession; the no-argument constructor is its only member.
 */
public class ConfigSession extends ActivationSession {

    public ConfigSession() {}
}
