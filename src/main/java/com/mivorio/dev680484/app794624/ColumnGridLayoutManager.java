/*
 * Grid layout manager that raises its column count to suit the attached RecyclerView's width.
 * Attaching stores a weak reference to the view and recomputes the span count. If the view has no
 * width yet, a one-shot global layout listener recomputes it after layout. The spanCount field
 * mirrors every value given to setSpanCount, so each recomputation starts from the current count.
 */
package com.mivorio.dev680484.app794624;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A {@link android.support.v7.widget.GridLayoutManager} that manages the number of columns to display
 * based on the width of the screen and the desired column width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /**
     * Weak so the manager does not keep the view alive; it is cleared on detach, after which
     * computeSpanCount returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        } else if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return spanCount;
        } else {
            Context context = recyclerView.getContext();
            if (LayoutSettings.isGridLayout(context)) {
                // Grid layout
                int width = recyclerView.getWidth();
                // Only counts from spanCount up to spanCount + 8 are tried, so the result is never
                // below the input. Example: width 1080, desired grid width 600 and input 2 give a
                // 300 column target. Counts 2, 3 and 4 differ by 240, 60 and 30, while 5 differs
                // by 84, which exceeds the last diff and stops the loop, so 4 wins.
                int desiredColumnWidth = LayoutSettings.getDesiredGridWidth(context) / spanCount;
                final int maxIterations = 9;
                int minDiff = Integer.MAX_VALUE;
                int result = spanCount;
                int lastDiff = Integer.MAX_VALUE;
                for (int i = 0; i < maxIterations; i++) {
                    int n = spanCount + i;
                    int diff = Math.abs(width / n - desiredColumnWidth);
                    if (diff < minDiff) {
                        result = n;
                        minDiff = diff;
                    } else if (diff > lastDiff) {
                        // Diff is getting worse, stop simulating
                        break;
                    }
                    lastDiff = diff;
                }
                return result;
            } else {
                // Linear layout
                return spanCount;
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * A layout listener that can be added to a {@link RecyclerView} to have it update its number
     * of columns to display properly once onscreen.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
            // deprecated name. Removing the listener first makes it run once per registration.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }
    }
}
