// Stand-in for com.github.florent37:expansionpanel's ExpansionLayout (not served): a container that
// shows its content when expanded and hides it when collapsed, and tells its listeners.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded = false;
    private boolean enable = true;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(expanded ? VISIBLE : GONE);
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * The animated flag is ignored here and in collapse and toggle: children are shown or hidden
     * at once, where the library animates the panel's height.
     */
    public void expand(boolean animated) {
        setExpanded(true);
    }

    public void collapse(boolean animated) {
        setExpanded(false);
    }

    public void toggle(boolean animated) {
        if (expanded) collapse(animated); else expand(animated);
    }

    private void setExpanded(boolean value) {
        if (!enable) return;
        boolean changed = expanded != value;
        expanded = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(value ? VISIBLE : GONE);
        if (changed) for (Listener l : new ArrayList<>(listeners)) l.onExpansionChanged(this, value);
    }
}
