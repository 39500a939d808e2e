/*
 * Name and count accessors, where count is a primitive int rather than Long.
 */
package app.schema;

/**
 * Property access group
 */
public interface ValueHolder
{
    void setName(String name);
    void setCount(int count);

    int getCount();
    String getName();
}
