/*
 * Lifts the attached view above a Snackbar inside a CoordinatorLayout. Any SnackbarLayout counts
 * as a dependency. Each time it moves, the child is shifted up by the snackbar's visible height,
 * and when the snackbar is removed the child animates back to zero offset.
 */
package com.group.nerva.MyHome.utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpwardBehavior() {
        super();
    }

    /**
     * This constructor is needed when the behavior is declared in an XML layout.
     */
    public MoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For example, a snackbar 120 px tall at translation 0 gives -120, lifting the child
        // fully. Halfway in, at translation 60, it gives -60. min keeps the child from ever moving
        // below its place.
        float translationY = Math.min(0, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
        ViewCompat.setTranslationY(child, translationY);
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        ViewCompat.animate(child)
                .translationY(0)
                .start();
    }
}
