package miveren.hlibs.java;

/**
 * Marker base class for plain models whose public fields are their data.
 */
public class JSONSerializable {
}
