/*
 * Accessor pairs for a boxed Long id and a String name.
 */
package app.schema;

/**
 * Identity properties group
 */
public interface IdentityFields
{
    Long getId();
    void setId(Long value);

    String getName();
    void setName(String value);
}
