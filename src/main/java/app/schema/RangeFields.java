/*
 * Accessor pairs for a span: Long start and duration, and String end and status.
 */
package app.schema;

/**
 * Span properties group
 */
public interface RangeFields
{
    Long getStart();
    void setStart(Long value);

    String getEnd();
    void setEnd(String value);

    void setStatus(String value);
    Long getDuration();

    void setDuration(Long value);
    String getStatus();
}
