/*
 * Accessor pairs for address parts plus rank, version, nickname, title and count. Each signature
 * matches one in ItemFields exactly, so a single method satisfies both interfaces.
 */
package app.schema;

/**
 * Location properties group
 */
public interface LocationFields
{
    void setCity(String value);
    String getCity();

    String getZip();
    void setZip(String value);
    String getCountry();

    Long getRank();
    void setCountry(String value);

    void setRegion(String value);
    String getRegion();

    void setRank(Long value);
    void setStreet(String value);
    String getStreet();

    Long getVersion();
    void setVersion(Long value);

    void setNickname(String value);
    String getNickname();

    String getTitle();
    Long getCount();

    void setCount(Long value);
    void setTitle(String value);
}
