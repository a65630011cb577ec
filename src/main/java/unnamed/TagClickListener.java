package unnamed;

import android.view.View;

import com.app.bfb.base.widget.view.flow.FlowTagLayout;

/**
 * Called when a tag of a FlowTagLayout is tapped.
 */
public interface TagClickListener {
    /**
     * position is the tapped tag's index within parent.
     */
    void onTagClick(FlowTagLayout parent, View view, int position);
}
