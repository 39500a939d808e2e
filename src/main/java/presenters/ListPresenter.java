package presenters;

/**
 * A presenter of a list; DispatchRunnable kind 10 asks it to refresh. LOCK guards its list data.
 */
public interface ListPresenter {
    Object LOCK = new Object();

    /** Reloads the list; kind 10 passes false. */
    void refresh(boolean force);
}
