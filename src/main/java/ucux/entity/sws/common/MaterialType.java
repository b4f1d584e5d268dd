/*
 * Pairs a material type ID with its display name.
 */
package ucux.entity.sws.common;

public class MaterialType {
    public long MatrTypeID;
    public String MatrTypeName;
}
