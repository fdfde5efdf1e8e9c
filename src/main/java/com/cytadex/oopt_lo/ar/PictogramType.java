/*
 * Selects the model, placement and tap action used by PictogramNode.
 */
package com.cytadex.oopt_lo.ar;

enum PictogramType {
    Map,
    Info,
    Audio;
}
