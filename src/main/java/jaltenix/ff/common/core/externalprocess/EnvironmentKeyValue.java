/*
 * Immutable environment variable entry: a name, a value, and a flag marking the value as secret,
 * which toString honours when the entry is logged.
 */
package jaltenix.ff.common.core.externalprocess;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

/**
 * Allows you to set environment variables for the process. Class stores the
 * name value pair.
 */
public class EnvironmentKeyValue {

  private final String mKey;
  private final String mValue;
  private final boolean mSecure;

  /**
   * Constructor.
   */
  public EnvironmentKeyValue(String pKey, String pValue, boolean pSecure) {
    mKey = pKey;
    mValue = pValue;
    mSecure = pSecure;
  }

  public String getKey() {
    return mKey;
  }

  public String getValue() {
    return mValue;
  }

  public boolean isSecure() {
    return mSecure;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(mKey);
    sb.append("=");

    // A secret value prints as a fixed mask, so key K with secret abc gives K=*****, while an
    // empty secret gives just K=.
    if (mSecure) {
      if (FlexCommonUtils.isNotEmpty(mValue)) {
        sb.append("*****");
      }
    } else {
      sb.append(mValue);
    }

    return sb.toString();
  }

}
