/*
 * Carries one file record for a news code as fetched by NsfCodeApi; NsfImagePdfActivity uses its
 * ID and Path to build one slide per record.
 */
package net.brivinex.nesfejahan.model;

public class NsfCode {

    /**
     * Gson fills these fields by name, so the JSON keys must match them exactly, including the
     * capitals and the spelling of Discription.
     */
    private String Codes;
    private String ID;
    private String Type;
    private String Discription;
    private String Name;
    private String Created;
    private String Path;

    public String getCodes() {
        return Codes;
    }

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

    public void setCodes(String codes) {
        Codes = codes;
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
     * Gson can build this class without a no-argument constructor, leaving any field absent from
     * the JSON as null.
     */
    public NsfCode(String codes, String ID, String type, String discription, String name, String created, String path) {
        Codes = codes;
        this.ID = ID;
        Type = type;
        Discription = discription;
        Name = name;
        Created = created;
        Path = path;
    }
}
