/*
 * Empty interface with no methods; OptionSet and TimedEntry implement it.
 */
package app.server.message;

public interface Tagged {

}
