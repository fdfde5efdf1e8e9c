/*
 * Holds the content of one scene point: ids, texts, picture name, pictogram types and arrows, read
 * by MainScene and MainInfoNode. The constructor sets the strings to empty values, the types to an
 * empty array and the location to "0, 0", so readers get no null for these. Arrows stay null until
 * setArrows is called.
 */
package com.cytadex.oopt_lo.ar;

public class MainSceneData {

    private int pointId;
    private int markerId;
    private PictogramType[] availableTypes;
    private String locationOnMap;
    private String mainInfoDescription;
    private String mainInfoNameOfPoint;
    private String mainInfoNameOfRoute;
    private String imageName;
    private ArrowInfo[] arrows;
    private int eco_route_id;

    /**
     * The text fields, image name and location are filled in later through the setters.
     */
    public MainSceneData(int pointId, int markerId, int eco_route_id){
        this.pointId = pointId;
        this.markerId = markerId;
        this.mainInfoNameOfRoute = "";
        this.mainInfoNameOfPoint = "";
        this.mainInfoDescription = "";
        this.availableTypes = new PictogramType[0];
        this.locationOnMap = "0, 0";
        this.imageName = "";
        this.eco_route_id = eco_route_id;
    }

    /**
     * The array reference is stored as it is, so later changes to the caller's array show up here.
     */
    public void setArrows(ArrowInfo[] arrows){ this.arrows = arrows; }

    public void setAvailableTypes(PictogramType[] availableTypes){ this.availableTypes = availableTypes; }

    public void setImageName(String imageName){ this.imageName = imageName; }

    public void setLocationOnMap(String locationOnMap){ this.locationOnMap = locationOnMap; }

    public void setMainInfoDescription(String mainInfoDescription){ this.mainInfoDescription = mainInfoDescription; }

    public void setMainInfoNameOfPoint(String mainInfoNameOfPoint){ this.mainInfoNameOfPoint = mainInfoNameOfPoint; }

    public void setMainInfoNameOfRoute(String mainInfoNameOfRoute){ this.mainInfoNameOfRoute = mainInfoNameOfRoute; }

    public String getImageName(){ return imageName; }

    public ArrowInfo[] getArrows(){ return arrows; }

    public int getMarkerId(){ return markerId; }

    public int getPointId(){ return pointId; }

    public PictogramType[] getAvailableTypes(){ return availableTypes; }

    public String getLocationOnMap(){ return locationOnMap; }

    public String getMainInfoDescription(){ return mainInfoDescription; }

    public String getMainInfoNameOfPoint(){ return mainInfoNameOfPoint; }

    public String getMainInfoNameOfRoute(){ return mainInfoNameOfRoute; }

    public int getEcoRouteId(){
        return eco_route_id;
    }

    public void clean(){

    }

}
