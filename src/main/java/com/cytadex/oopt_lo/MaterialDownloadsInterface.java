/*
 * Callback a host implements to show a downloadable file, with or without animation.
 */
package com.cytadex.oopt_lo;

import com.cytadex.oopt_lo.data.DownloadsFile;

public interface MaterialDownloadsInterface{
    void showMaterialDownloads(DownloadsFile item, boolean animate);
}
