/*
 * Plain record for one audio entry of an eco route, with order usable as a sort key.
 */
package com.cytadex.oopt_lo.data;

public class AudioFile {
    public int eco_route_id;
    public int id;
    public String name;
    public int order;
    public String url;
    public String type;

    public int getOrder(){
        return order;
    }
}
