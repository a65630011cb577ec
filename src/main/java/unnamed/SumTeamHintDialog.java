/*
 * Shows a dialog with three tip texts (total, direct and indirect) taken from the SumTeamTipsInfo
 * given at construction.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.team.entities.SumTeamTipsInfo;

/**
 * 累计团队提示
 */

public class SumTeamHintDialog extends BaseDialog {

    /**
     * Source of the three texts, read once when the dialog's views are built in onCreate.
     */
    private SumTeamTipsInfo tipsInfo;

    public SumTeamHintDialog(@NonNull Context context, SumTeamTipsInfo tipsInfo) {
        super(context);
        this.tipsInfo = tipsInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_sum_team_hint, null);
        this.setContentView(contentView);
        // Not cancelable, so the back key does not close it; closing is left to the iv_close icon
        // below.
        setCancelable(false);

        TextView tvSum = contentView.findViewById(R.id.tv_sum);
        tvSum.setText(tipsInfo.totalCntTip);

        TextView tvDirect = contentView.findViewById(R.id.tv_direct);
        tvDirect.setText(tipsInfo.directTip);

        TextView tvIndirect = contentView.findViewById(R.id.tv_indirect);
        tvIndirect.setText(tipsInfo.indirectTip);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
