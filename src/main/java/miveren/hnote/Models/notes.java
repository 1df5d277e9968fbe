/*
 * Field-only note record: text, creation time, category, and category and trash flags.
 */
package miveren.hnote.Models;

public class notes{
    public int _id;
    public String notedata;
    public long createtime;
    public int notecat;
    public boolean iscat;
    public boolean istrash;
}
