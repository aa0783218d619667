/*
 * Pairs a gallery entry's GalleryId with its Image value. PandalDetails passes the id to FullImage
 * as imageID.
 */
package activity.model;

public class GalleryModel
{
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
