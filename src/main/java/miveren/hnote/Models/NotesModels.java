/*
 * Plain holder for a note's fields; the two-argument constructor fills id and text, and the
 * four-argument one delegates to it before setting the creation time, with type starting at 0.
 */
package miveren.hnote.Models;

import androidx.annotation.NonNull;

public class NotesModels {
    public int _id;
    public int type=0;
    public String _notedata ;
    public long _createtime;

    public int _notecat;
    public boolean _iscat;
    public boolean _istrash;
    public int note_type;

    public NotesModels(){

    }

    public NotesModels(int id,@NonNull String notedata){
        _id = id;
        _notedata =notedata;
    }
    public NotesModels(int id,@NonNull String notedata, long createtime, int notecat){
        this(id,notedata);
        _createtime = createtime;
    }
}
