/*
 * Declares accessor pairs for item properties: contact strings, an active flag, version, count,
 * rank, address parts, label, note and suffix. Every signature in LocationFields appears here with
 * identical types, so a class implementing both needs only one method per shared property.
 */
package app.schema;

/**
 * Object properties group
 */
public interface ItemFields
{
    void setEmail(String value);
    void setPhone(String value);
    void setAddress(String value);

    String getEmail();
    String getPhone();
    String getAddress();

    /**
     * Active is a primitive boolean, so unlike the Long properties it can never hold null.
     */
    void setActive(boolean value);
    void setVersion(Long value);

    boolean isActive();
    Long getVersion();

    void setNickname(String value);
    String getNickname();

    String getTitle();
    Long getCount();

    void setCount(Long value);
    void setTitle(String value);

    String getCity();
    void setCity(String value);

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

    String getLabel();
    void setLabel(String value);
    void setNote(String value);
    void setSuffix(String value);

    String getNote();
    String getSuffix();
}
