package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a FlowTagLayout: one rounded chip per word, each view tagged with its word.
 */
public class HistoryTagAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> tags = new ArrayList<>();
    /**
     * Read only when a chip is built, so setTextColor changes only the chips built after it.
     */
    private int textColor;

    public HistoryTagAdapter(Context context) {
        this.context = context;
        textColor = ContextCompat.getColor(context, R.color._333333);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Shows these words (the hot words are shown with no other call). */
    public void setTags(List<String> tags) {
        // Copies the words into the adapter's own list, so later changes to the caller's list are
        // not shown.
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * Unlike setTags, this does not call notifyDataSetChanged.
     */
    public void clearTags() {
        tags.clear();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new chip each time (a parent is not needed); its tag is the word.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds and styles a fresh chip.
        TextView textView = new TextView(context);
        // The padding is 6dp top and bottom and 12dp at the sides. The corner radius below is
        // 14dp.
        int padding = DensityUtils.dpToPx(6f);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextSize(13);
        textView.setTextColor(textColor);
        textView.setMaxLines(1);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color._ffffff));
        background.setCornerRadius(DensityUtils.dpToPx(14f));
        textView.setBackground(background);
        textView.setText(tags.get(position));
        // The tag holds the word, so a click handler can read it from the view alone.
        textView.setTag(tags.get(position));
        return textView;
    }
}
