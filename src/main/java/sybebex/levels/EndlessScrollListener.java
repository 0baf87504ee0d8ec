package sybebex.levels;

import android.widget.AbsListView;

/**
 * Calls onLoadMore once the list nears its end, then waits for the item count to grow before
 * asking again.
 */
abstract class EndlessScrollListener implements AbsListView.OnScrollListener
{
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.

    public abstract void onLoadMore();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we are within
        // 5 items of the end and need to load more data.
        // If we do need to load some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 5)) {
            // Total 20, visible 8, first 7 gives 12 <= 12 and loads. If a load adds no rows,
            // loading stays true and no further loads happen.
            onLoadMore();
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ignore
    }
}
