/*
 * Accessor pairs for shape properties: width and depth are boxed Long values, while color, shape,
 * weight and material are all held as Strings.
 */
package app.schema;

/**
 * Shape properties group
 */
public interface ShapeFields
{
    Long getWidth();
    void setWidth(Long value);

    void setColor(String value);
    String getColor();

    void setShape(String value);
    Long getDepth();

    void setDepth(Long value);
    String getShape();

    void setWeight(String value);
    void setMaterial(String value);

    String getMaterial();
    String getWeight();
}
