// Stand-in for ARCore's NotTrackingException (stubs/): thrown when an anchor is asked for while the camera is not tracking.
package com.google.ar.core.exceptions;

public class NotTrackingException extends IllegalStateException {
    public NotTrackingException() {
        super("The camera is not tracking");
    }
}
