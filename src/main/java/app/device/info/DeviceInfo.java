/*
 * Exposes version-code and model accessors whose bodies throw a NullPointerException when called.
 */
package app.device.info;

public class DeviceInfo {
  public int getVersionCode() {
    throw null;
  }

  public String getModel() {
    throw null;
  }
}
