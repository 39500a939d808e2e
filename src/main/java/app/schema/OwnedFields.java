package app.schema;

import io.realm.u_2;
import model.realm.Comment;

/**
 * Owner and item properties group
 */
public interface OwnedFields
{
    Long getOwnerId();
    void setOwnerId(Long value);

    String getOwnerName();
    void setOwnerName(String value);

    Long getPriority();
    Long getScore();

    void setScore(Long value);
    /**
     * Items holds a u_2 of Comment, while owner holds a single Comment.
     */
    void setItems(u_2<Comment> value);

    void setPriority(Long value);
    void setKind(String value);

    Comment getOwner();
    String getKind();

    u_2<Comment> getItems();
    void setOwner(Comment value);
}
