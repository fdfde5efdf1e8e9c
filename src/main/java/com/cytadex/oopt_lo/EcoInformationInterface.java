/*
 * Callbacks a host implements so screens can show a route's details, open an image slideshow at a
 * given position or full screen, and hide or show the tab widget.
 */
package com.cytadex.oopt_lo;

import com.cytadex.oopt_lo.data.EcoRoute;
import com.cytadex.oopt_lo.data.ImageItem;

import java.util.ArrayList;

public interface EcoInformationInterface{
    void showEcoInformation(EcoRoute item, boolean animate);

    void showEcoSlideShow(ArrayList<ImageItem> items, int position);

    void showEcoSlideShowFull(ArrayList<ImageItem> items);

    void hideEcoTabWidget();
    void showEcoTabWidget();
}
