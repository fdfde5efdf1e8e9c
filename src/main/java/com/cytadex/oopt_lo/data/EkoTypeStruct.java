/*
 * Result of EcoRoute.getEkoType: a route type label and a flag for showing extra info.
 */
package com.cytadex.oopt_lo.data;

public class EkoTypeStruct {
    public String type = "";
    public Boolean showInfo = false;

    EkoTypeStruct(){

    }
}
