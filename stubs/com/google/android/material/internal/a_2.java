// Stands for an R8-merged Runnable over a view that the build placed in material's internal
// package (material's own jar has no such class). DispatchRunnable kind 12 posts kind 1 of it
// 450 ms after a view's fade-in starts; what kind 1 did is not known, so it does nothing.
package com.google.android.material.internal;

import android.view.View;

public final class a_2 implements Runnable {
    private final View view;
    private final int kind;

    public a_2(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
