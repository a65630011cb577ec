/*
 * Shows a full-width filter popup with three exclusive options (all, valid and invalid), where a
 * tapped option is only a pending choice until confirm. selectedView holds the last confirmed
 * option. Confirm reports its status to the listener, and dismissing resets the highlight to
 * selectedView, so an unconfirmed tap is dropped.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.bfb.R;

public class SubteamFilterPopup extends PopupWindow implements View.OnClickListener {

    private FilterListener listener;
    private View selectedView;
    private View allView;
    private View validView;
    private View invalidView;

    /**
     * height is the popup height chosen by the caller; the width always matches the parent.
     */
    public SubteamFilterPopup(Activity activity, int height, FilterListener listener) {
        super(activity);
        this.listener = listener;
        setupView(activity, height);
    }

    private void setupView(Activity activity, int height) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_subteam_list_filter, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                selectOption(selectedView);
            }
        });

        contentView.findViewById(com.umeng.R.id.root).setOnClickListener(this);
        // ll_filter gets a listener with no case in onClick, so taps inside the panel are consumed
        // there and do not reach root, whose click dismisses.
        contentView.findViewById(R.id.ll_filter).setOnClickListener(this);
        allView = contentView.findViewById(R.id.tv_all);
        allView.setOnClickListener(this);
        validView = contentView.findViewById(R.id.tv_valid);
        validView.setOnClickListener(this);
        invalidView = contentView.findViewById(R.id.tv_invalid);
        invalidView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        selectedView = allView;
        selectOption(selectedView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.umeng.R.id.root:
            case R.id.tv_cancel: {
                dismiss();
                break;
            }
            case R.id.tv_all:
            case R.id.tv_valid:
            case R.id.tv_invalid: {
                selectOption(v);
                break;
            }
            // Reads which option is marked, stores it as confirmed and sends "" for all, "valid"
            // or "invalid". The popup is passed along and is not dismissed here, so the listener
            // has to close it.
            case R.id.tv_confirm: {
                String status = "";
                if (allView.isSelected()) {
                    selectedView = allView;
                    status = "";
                } else if (validView.isSelected()) {
                    selectedView = validView;
                    status = "valid";
                } else if (invalidView.isSelected()) {
                    selectedView = invalidView;
                    status = "invalid";
                }
                if (listener != null) {
                    listener.onFilterSelected(status, this);
                }
                break;
            }
        }
    }

    /**
     * Clears all three before marking one, keeping exactly one option selected; this is used for
     * taps and to restore the confirmed option on dismiss.
     */
    private void selectOption(View selectView) {
        allView.setSelected(false);
        validView.setSelected(false);
        invalidView.setSelected(false);
        selectView.setSelected(true);
    }

    public interface FilterListener {
        void onFilterSelected(String status, PopupWindow popupWindow);
    }
}
