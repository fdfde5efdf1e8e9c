/*
 * Enumerates three display states for a dialog.
 */
package com.cytadex.oopt_lo.data;

public enum FireDialogStates {
    CAN_SHOW, CAN_NOT_SHOW, RESUME_STATE
}
