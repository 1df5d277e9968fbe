/*
 * Serializable record that ties an image file name to a note through note_id; the empty
 * constructor serves deserialization, and neither constructor sets _id.
 */
package miveren.hnote.Models;

import miveren.hlibs.java.JSONSerializable;

public class BackgroundImage extends JSONSerializable {
    public int _id;
    public int note_id;
    public String filename;

    //for deserialize
    public BackgroundImage(){}

    public BackgroundImage(int note_id,String filename){
        this.note_id = note_id;
        this.filename = filename;
    }
}
