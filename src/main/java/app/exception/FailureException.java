/*
 * Exception type that adds no fields or constructors to Exception.
 */
package app.exception;

public class FailureException extends Exception {
}
