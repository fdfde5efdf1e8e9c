// Stand-in for ARCore's UnavailableUserDeclinedInstallationException (stubs/): the user refused to install ARCore.
package com.google.ar.core.exceptions;

public class UnavailableUserDeclinedInstallationException extends Exception {
}
