/*
 * Holds one banner entry: an ID, a name and a link. The fields are set only by the three-argument
 * constructor or by a deserializer, since there are no setters.
 */
package net.brivinex.nesfejahan.model;

public class Banner {


    private String IDn;
    private String Name;
    private String Link;

    public Banner() {
    }

    public Banner(String IDn, String name, String link) {
        this.IDn = IDn;
        Name = name;
        Link = link;
    }

    public String getIDn() {
        return IDn;
    }

    public String getName() {
        return Name;
    }


    public String getLink() {
        return Link;
    }

}
