package controllers;

/**
 * Holds one controller; DispatchRunnable kind 3 brings that controller's view up to date on the
 * thread that runs the posted runnable.
 */
public class ControllerHost {
    public final Controller controller;

    public ControllerHost(Controller controller) {
        this.controller = controller;
    }

    /** What a host drives: update() refreshes whatever it shows. */
    public interface Controller {
        void update();
    }
}
