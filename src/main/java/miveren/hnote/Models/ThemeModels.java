/*
 * Serializable pair of a theme name and a boxed color value, which may be null.
 */
package miveren.hnote.Models;

import miveren.hlibs.java.JSONSerializable;

public class ThemeModels  extends JSONSerializable {
    public String themename;
    public Integer themecolor;
    public ThemeModels(String themename, Integer themecolor) {
        this.themename = themename;
        this.themecolor = themecolor;
    }
}
