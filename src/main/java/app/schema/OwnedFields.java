package app.schema;

import io.realm.RealmList;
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
     * Items holds a RealmList of Comment, while owner holds a single Comment.
     */
    void setItems(RealmList<Comment> value);

    void setPriority(Long value);
    void setKind(String value);

    Comment getOwner();
    String getKind();

    RealmList<Comment> getItems();
    void setOwner(Comment value);
}
