/*
 * Unchecked exception with only the default constructor, so its message is null.
 */
package ops;

public class CanceledOperationException extends RuntimeException {
}
