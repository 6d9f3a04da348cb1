/*
 * Eager singleton with no state of its own.
 */
package jaltenix.ff.common.core.logging;

/**
 * Prints each line alone on standard output, with no time, level or name, so that the lines of a
 * launched program show on the console as it runs.
 */
public class FlexMessageOnlyLogger {

  private static final FlexMessageOnlyLogger INSTANCE = new FlexMessageOnlyLogger();

  private FlexMessageOnlyLogger() {
  }

  public static FlexMessageOnlyLogger singleton() {
    return INSTANCE;
  }

  public void log(String pMessage) {
    // System.out is read on every call, so a stream installed later with System.setOut receives
    // the lines.
    System.out.println(pMessage);
  }

}
