/*
 * Makes sure a directory exists, creating it and its parents when needed.
 */
package jaltenix.ff.common.core.utils;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.File;

/**
 * File system helpers.
 */
public class FlexFileUtils {

  private FlexFileUtils() {
  }

  /**
   * Creates the directory with its parents when it is missing.
   */
  public static void ensureDirectory(File pDirectory) {
    // An existing directory passes untouched; if mkdirs fails, for example because a regular file
    // sits at the path, the method throws.
    if (!pDirectory.isDirectory() && !pDirectory.mkdirs()) {
      throw new FlexRuntimeException("Cannot create directory " + pDirectory);
    }
  }

}
