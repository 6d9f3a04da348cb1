/*
 * FlexNotFoundException is thrown through a throws clause and caught as FlexCheckedException, so
 * it must be a subclass; its two-argument constructor is expected to fill the message and the
 * detail.
 */
package jaltenix.ff.common.core.exceptions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A lookup failure thrown and caught as a checked exception.
 */
public class FlexNotFoundExceptionTest {

  private static void findType(String pName) throws FlexNotFoundException {
    // Always throws, putting the name into the detail, so Foo gives no type named Foo.
    throw new FlexNotFoundException("Type not found", "no type named " + pName);
  }

  @Test
  public void callerReadsMessageAndDetail() {
    try {
      findType("Foo");
    } catch (FlexCheckedException e) {
      assertEquals("Type not found", e.getMessage());
      assertEquals("no type named Foo", e.getDetail());
    }
  }

}
