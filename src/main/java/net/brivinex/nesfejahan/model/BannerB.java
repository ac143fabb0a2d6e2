/*
 * Carries one banner file record returned by BannerIPApi: an ID, type, description, name, creation
 * stamp and path. All six are kept as strings with plain getters and setters.
 */
package net.brivinex.nesfejahan.model;

public class BannerB {

    private String ID;
    private String Type;
    private String Discription;
    private String Name;
    private String Created;
    private String Path;

    public String getID() {
        return ID;
    }

    public String getType() {
        return Type;
    }

    public String getDiscription() {
        return Discription;
    }

    public String getName() {
        return Name;
    }

    public String getCreated() {
        return Created;
    }

    public String getPath() {
        return Path;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setDiscription(String discription) {
        Discription = discription;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public void setPath(String path) {
        Path = path;
    }


    /**
     * There is no no-argument constructor, so code that builds instances itself must pass all six
     * values in this order.
     */
    public BannerB(String ID, String type, String discription, String name, String created, String path) {
        this.ID = ID;
        Type = type;
        Discription = discription;
        Name = name;
        Created = created;
        Path = path;
    }
}
