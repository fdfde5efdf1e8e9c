// Stand-in for ARCore's TrackingState (stubs/).
package com.google.ar.core;

public enum TrackingState {
    TRACKING,
    PAUSED,
    STOPPED
}
