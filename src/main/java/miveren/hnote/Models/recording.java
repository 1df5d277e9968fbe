/*
 * Field-only recording record: id, file path, creation time and name.
 */
package miveren.hnote.Models;

public class recording {
    public int _id;
    public String pathname;
    public int createtime;
    public String name;
}
