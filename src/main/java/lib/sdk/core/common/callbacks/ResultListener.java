package lib.sdk.core.common.callbacks;

/** Written from its callers: the original is absent. Marker interface (ServiceRouter). */
public interface ResultListener {
}
