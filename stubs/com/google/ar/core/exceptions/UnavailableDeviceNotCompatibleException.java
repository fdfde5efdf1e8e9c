// Stand-in for ARCore's UnavailableDeviceNotCompatibleException (stubs/): the device cannot run ARCore.
package com.google.ar.core.exceptions;

public class UnavailableDeviceNotCompatibleException extends Exception {
}
