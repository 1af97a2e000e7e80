/*
 * Serializable album of a title, an id and its photo list, whose equality and hash depend only on
 * the id.
 */
package com.k9.snaphub.models.camera;

import com.k9.snaphub.helpers.UtilsString;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable {

    private String id;
    private String title;
    private ArrayList<PhotoItem> photos;

    public Album(String title, String id, ArrayList<PhotoItem> photos){
        this.title = title;
        this.id = id;
        this.photos = photos;
    }
    public final String getId(){
        return id;
    }
    public final String getTitle(){
        return title;
    }
    public final ArrayList<PhotoItem> getPhotos(){
        return photos;
    }

    /**
     * Two albums match when UtilsString.isEqual accepts their ids, whatever their titles or photos
     * are.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof Album)){
            return false;
        }
        Album i = (Album) o;
        return UtilsString.isEqual(this.id, i.id);
    }
    @Override
    public int hashCode() {
        // An album with a null id falls back to the identity hash, so it hashes apart from every
        // other instance.
        if(id == null){
            return super.hashCode();
        }
        return id.hashCode();
    }

}
