package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding runtime, which no registry serves: a binding holds the root of
 * its inflated layout.
 */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
