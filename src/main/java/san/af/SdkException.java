/*
 * Unchecked exception that carries only a message, used for SDK failures.
 */
package san.af;

public class SdkException extends RuntimeException {

    public SdkException(String message) {
        super(message);
    }
}
