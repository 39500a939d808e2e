/*
 * Accessor pairs for a String tag and Long score and rank.
 */
package app.schema;

/**
 * Tag properties group
 */
public interface TagFields
{
    void setTag(String value);
    Long getScore();

    void setScore(Long value);
    Long getRank();

    void setRank(Long value);
    String getTag();
}
