package app.schema;

/**
 * Callback receiving a value together with its details
 */
public interface ValueVisitor<T>
{
    /**
     * Each target arrives together with its VisitInfo in one call.
     */
    void visit(T target, VisitInfo schema);
}
