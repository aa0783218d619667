/*
 * Holds one picture record in either of two shapes. One is a captured image string alone, read by
 * CaptureImgAdapter. The other is a pandal id, image and name, read by MyPicturesAdapter. Fields
 * that a constructor does not set stay null until their setter is called.
 */
package activity.model;

public class MyPicturesModel
{
    private String userCaptureImage;

    private String pandalId;
    private String pandalImage;
    private String pandalName;

    public MyPicturesModel(String userCaptureImage) {
        this.userCaptureImage = userCaptureImage;
    }

    /**
     * Leaves all four fields null, to be filled through setters.
     */
    public MyPicturesModel() {

    }

    public MyPicturesModel(String pandalId , String pandalImage , String pandalName){
        this.pandalId = pandalId;
        this.pandalImage = pandalImage;
        this.pandalName = pandalName;
    }

    public String getUserCaptureImage() {
        return userCaptureImage;
    }

    public void setUserCaptureImage(String userCaptureImage) {
        this.userCaptureImage = userCaptureImage;
    }

    public String getPandalId() {
        return pandalId;
    }

    public void setPandalId(String pandalId) {
        this.pandalId = pandalId;
    }

    public String getPandalImage() {
        return pandalImage;
    }

    public void setPandalImage(String pandalImage) {
        this.pandalImage = pandalImage;
    }

    public String getPandalName() {
        return pandalName;
    }

    public void setPandalName(String pandalName) {
        this.pandalName = pandalName;
    }
}
