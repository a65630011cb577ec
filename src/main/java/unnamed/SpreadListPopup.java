/*
 * Shows a string list as a focusable popup pinned to the top right of an anchor view, with one row
 * drawn highlighted. showAtAnchor dims the activity window, attaches the adapter on the first show
 * and re-highlights on later ones; the dismiss listener undoes the dimming. selectedIndex is
 * shared by ItemAdapter.getView, which paints rows as they are built, and highlightItem, which
 * repaints rows already on screen. Taps on the list go straight to the caller's item listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.blankj.utilcode.util.SizeUtils;

public class SpreadListPopup extends PopupWindow{

	private ListView listView;
	private String[] items;
	private Activity activity;
	private AdapterView.OnItemClickListener itemClickListener;
	private View contentView;
	private LinearLayout container;
	private ItemAdapter adapter = null;
	/**
	 * Index of the highlighted row; starting at 0 means the first row is highlighted on first show
	 * until highlightItem changes it.
	 */
	private int selectedIndex = 0;

	public SpreadListPopup(Activity context, AdapterView.OnItemClickListener itemClickListener, String[] items) {
		contentView = LayoutInflater.from(context).inflate(R.layout.widespread_listview, null);
		activity = context;
		this.items = items;
		this.itemClickListener = itemClickListener;
		
		initViews();
		setupPopup();
	}
	
	private void initViews() {
		listView = contentView.findViewById(R.id.listView);
		container = contentView.findViewById(R.id.liner);

		contentView.findViewById(R.id.all_title).setVisibility(View.GONE);
		TextView titleText = contentView.findViewById(R.id.title_text);
		titleText.setText(activity.getString(R.string.store_indent));

		// Item clicks go directly to the caller's listener; the popup itself neither dismisses nor
		// calls highlightItem on a click.
		listView.setOnItemClickListener(itemClickListener);
		listView.setDivider(null);
	}
	
	private void setupPopup() {
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// On finger-up, a point below the container's bottom, or left or right of its
				// edges, dismisses the popup. With left 20 and right 150, a release at x 160
				// dismisses, while x 100 at or above the bottom does not.
				int height = container.getBottom();
				int left = container.getLeft();
				int right = container.getRight();
				int y = (int) motionEvent.getY();
				int x = (int) motionEvent.getX();
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (y>height||x<left||x>right) {
						dismiss();
					}
				}
				return true;
			}
		});
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
		layoutParams.width = DensityUtils.dpToPx(130);
		container.setLayoutParams(layoutParams);
	}

	public void showAtAnchor(View parent, int y) {
		// Halves the activity window's opacity and adds the dim flag; the dismiss listener
		// reverses both.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
        // The first show builds the adapter, whose getView paints selectedIndex. Later shows reuse
        // the rows already laid out and repaint them through highlightItem.
        if (null == adapter) {
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
        } else {
            highlightItem(listView, selectedIndex);
        }
		// The popup sits at the top right, inset from the right by the anchor's end padding and y
		// pixels down.
		showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getPaddingEnd(), y);
	}

	/**
	 * Records the new index, then repaints each row. A row backed by a GradientDrawable (the
	 * rounded first and last rows from getView) keeps its corners because only that drawable is
	 * recoloured; other rows get a plain background colour.
	 */
	public void highlightItem(AdapterView<?> listView, int itemIndex) {
		selectedIndex = itemIndex;
		for (int i = 0; i < listView.getCount(); i++) {
			GradientDrawable drawable = null;
			if (listView.getChildAt(i).getBackground() instanceof GradientDrawable) {
				drawable = (GradientDrawable) listView.getChildAt(i).getBackground();
			}
			if (null != drawable) {
				if (itemIndex == i) {
					drawable.setColor(ContextCompat.getColor(activity, R.color._d4d4d4));
				} else {
					drawable.setColor(ContextCompat.getColor(activity, R.color._ffffff));
				}
			} else {
				if (itemIndex == i) {
					listView.getChildAt(i).setBackgroundColor(ContextCompat.getColor(activity, R.color._d4d4d4));
				} else {
					listView.getChildAt(i).setBackgroundColor(ContextCompat.getColor(activity, R.color._ffffff));
				}
			}
		}
	}

	class ItemAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public String getItemText(int position) {
			return items[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.right_popup, null);
				holder.text = convertView.findViewById(R.id.content);
				holder.icon = convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			if (position == 0) {
				// Row 0 gets its own GradientDrawable. Its corner radii, given as x/y pairs from
				// top-left clockwise, round only the top two corners by 2dp, and row 0 shows no
				// icon.
				int radius = SizeUtils.dp2px(2);
				GradientDrawable drawable = new GradientDrawable();
				drawable.setShape(GradientDrawable.RECTANGLE);
				drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				// 设置四个角的半径
				drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
				drawable.setColor(ContextCompat.getColor(convertView.getContext(), R.color._ffffff));
				convertView.setBackground(drawable);

				holder.icon.setVisibility(View.INVISIBLE);
			} else if (position == items.length - 1) {
				// The last row mirrors the first, with only the bottom corners rounded, and shows
				// the friend icon; a one-item list takes only the first-row branch.
				int radius = SizeUtils.dp2px(2);
				GradientDrawable drawable = new GradientDrawable();
				drawable.setShape(GradientDrawable.RECTANGLE);
				drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				// 设置四个角的半径
				drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
				drawable.setColor(ContextCompat.getColor(convertView.getContext(), R.color._ffffff));
				convertView.setBackground(drawable);

				holder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_bfb_friend));
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				convertView.setBackgroundColor(ContextCompat.getColor(activity, R.color._ffffff));
				holder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_bfb_super_friend));
				holder.icon.setVisibility(View.VISIBLE);
			}

			// Because convertView may be recycled, each branch above first resets the background
			// to _ffffff, so only the row at selectedIndex ends up painted _d4d4d4.
			if (position == selectedIndex) {
				if (position == 0 || position == items.length - 1) {
					GradientDrawable gradientDrawable = (GradientDrawable) convertView.getBackground();
					gradientDrawable.setColor(ContextCompat.getColor(activity, R.color._d4d4d4));
				} else {
					convertView.setBackgroundColor(ContextCompat.getColor(activity, R.color._d4d4d4));
				}
			}
			holder.text.setText(items[position]);

			return convertView;
		}

		class ItemHolder {
			TextView text;
			ImageView icon;
		}
	}
}
