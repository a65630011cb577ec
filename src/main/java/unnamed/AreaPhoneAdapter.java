/*
 * Feeds a list of AreaPhoneBean entries to a list view, showing each entry's name and code. It
 * shows a letter header only where the upper-cased fisrtSpell differs from the row before. The
 * list is held by reference and read on every getView call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.user_setting.entities.AreaPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class AreaPhoneAdapter extends BaseAdapter {

    private Context context;
    private List<AreaPhoneBean> areaList;
    public AreaPhoneAdapter(Context mContext, List<AreaPhoneBean> areaList) {
        this.context = mContext;
        this.areaList = areaList;
    }

    /**
     * Swaps the backing list and calls notifyDataSetChanged so the attached view asks for getCount
     * and getView again.
     */
    public void setData(ArrayList<AreaPhoneBean> areaList) {
        this.areaList = areaList;
        this.notifyDataSetChanged();
    }
    
    public List<AreaPhoneBean> getData(){
    	return areaList;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // Child views are looked up only when a row is first inflated and are then cached in the
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
        	holder = new ViewHolder();
        	convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_area, parent, false);
        	holder.nameView = convertView.findViewById(R.id.txt_name);
        	holder.tagView = convertView.findViewById(R.id.txt_tag);
        	holder.numView = convertView.findViewById(R.id.txt_num);
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        convertView.setId(position);
        holder.nameView.setText(areaList.get(position).name);
        holder.numView.setText(areaList.get(position).code);
        // Letters are compared after toUpperCase, so "a" and "A" share a header. With fisrtSpell
        // "a","a","b", rows 0 and 2 show "A" and "B" and row 1 hides its header, which groups
        // correctly only if the list is sorted by fisrtSpell.
        String tag = areaList.get(position).fisrtSpell.toUpperCase();
        if (position == 0) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(tag);
        } else {
            String str = areaList.get(position - 1).fisrtSpell.toUpperCase();
            if (tag.equals(str)) {
            	// Visibility is set on both branches because a recycled row may still carry the
            	// header state of the row it last showed.
            	holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tag);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tagView;
        private TextView nameView;
        private TextView numView;
        private ImageView imageView;
    }
}
