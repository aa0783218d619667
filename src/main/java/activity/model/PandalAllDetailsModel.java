/*
 * Carries one pandal's details as strings, plus an optional list of PandalListModel. Because it
 * implements Serializable, an instance can be put into a Bundle or Intent extra as a single
 * object.
 */
package activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PandalAllDetailsModel implements Serializable
{
    private String pandalId;
    private String pandalName;
    private String locationId;
    private String pandalLocation;
    private String pandalImage;
    private String pandalDescription;
    /**
     * This is kept as text. PandalListAdapter parses it with Float.parseFloat, so it needs a
     * numeric string such as "3.5" when rows are drawn.
     */
    private String averageRating;

    /**
     * Starts null and stays so until setAlPLM is called. Serializing an instance succeeds only if
     * this list's elements are themselves serializable.
     */
    private ArrayList<PandalListModel> alPLM = null;
    public String getPandalName(){
        return pandalName;
    }

    public void setPandalName(String pandalName){
        this.pandalName = pandalName;
    }

    public String getPandalId(){
        return pandalId;
    }

    public void setPandalId(String pandalId){
        this.pandalId = pandalId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPandalLocation(){
        return pandalLocation;
    }

    public void setPandalLocation(String pandalLocation){
        this.pandalLocation = pandalLocation;
    }

    public String getPandalImage(){
        return pandalImage;
    }

    public void setPandalImage(String pandalImage){
        this.pandalImage = pandalImage;
    }

    public String getPandalDescription(){
        return pandalDescription;
    }

    public void setPandalDescription(String pandalDescription){
        this.pandalDescription = pandalDescription;
    }

    public ArrayList<PandalListModel> getAlPLM() {
        return alPLM;
    }

    public void setAlPLM(ArrayList<PandalListModel> alPLM) {
        this.alPLM = alPLM;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }
}
