/*
 * Unchecked misuse error; because it is a FlexRuntimeException, handlers of that type catch it,
 * unlike the timeout exception.
 */
package jaltenix.ff.common.core.exceptions;

/**
 * Thrown when the library is used in a way that it does not allow, such as reusing an instance.
 */
public class FlexInternalException extends FlexRuntimeException {
  private static final long serialVersionUID = 4410946093325772207L;

  public FlexInternalException(String pMessage) {
    super(pMessage);
  }

}
