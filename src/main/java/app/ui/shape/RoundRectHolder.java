/*
 * Wraps a RoundRectView as a RoundRectContract.ShapeTarget, with the view fixed at construction.
 */
package app.ui.shape;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import shapeview.RoundRectContract;

public class RoundRectHolder implements RoundRectContract.ShapeTarget {
    public final RoundRectView roundRect;

    public RoundRectHolder(RoundRectView roundRect) {
        this.roundRect = roundRect;
    }
}
