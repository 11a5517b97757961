/*
 * A Runnable that ends a SwipeRefreshLayout's refreshing state, then redraws the
 * EffectCatalogAdapter's list.
 */
package app.recorder.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnedor.nitian.screenrecorder.SetAnim;

public class RefreshTask implements Runnable {
    public final SwipeRefreshLayout refreshLayout;
    public final EffectCatalogAdapter adapter;

    /**
     * The SetAnim argument is not stored.
     */
    public RefreshTask(SetAnim anim, SwipeRefreshLayout refreshLayout, EffectCatalogAdapter adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }
}
