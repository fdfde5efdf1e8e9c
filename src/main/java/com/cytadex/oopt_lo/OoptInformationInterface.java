/*
 * Callbacks for showing a zone's details, optionally tabbed, for toggling the tab widget, for
 * placing a zone on the map, and for showing image slideshows.
 */
package com.cytadex.oopt_lo;

import com.cytadex.oopt_lo.data.ImageItem;
import com.cytadex.oopt_lo.data.Zone;

import java.util.ArrayList;

public interface OoptInformationInterface {

    public void showOoptInformation(Zone ooptItem, boolean tabNeeded);

    public void hideTabWidget();

    public void showTabWidget();

    public void showOoptOnMap(Zone ooptItem);

    public void showOoptSlideShow(ArrayList<ImageItem> imageItems, int selection);

    public void showOoptSlideShowFull(ArrayList<ImageItem> imageSlides);
}
