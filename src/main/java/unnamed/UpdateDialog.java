/*
 * Shows an app-update prompt from a VersionsInfo and, on confirm, downloads the new package with a
 * progress dialog and starts its install. bindViews fills the version, button texts and remark
 * list. Confirm first makes sure storage permission is granted, then downloadUpdate saves the file
 * and reports through DownloadCallback. After a deferral, a finished download or a failed one, the
 * optional UpdateListener is told which of the three happened.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.blankj.utilcode.util.PermissionUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateDialog extends Dialog {
	
	private UpdateListener listener;
	private VersionsInfo versionsInfo;
	private Activity activity;
	private ProgressDialog progressDialog;

	public UpdateDialog(Activity context, VersionsInfo infos) {
		super(context);
		activity = context;
		this.versionsInfo = infos;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_update_dialog);
		Window window = getWindow();
		//返回一个Window对象
		
		window.getDecorView().setPadding(0, 0, 0, 0);
		//去除activity上view padding距离
		
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// Neither a touch outside nor the back key closes the dialog, so leaving it goes through
		// the buttons.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A transparent window background with wrap-content size leaves only the layout's own view
        // visible, at its natural size.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(params.width, params.height);

		bindViews();
	}
	
	/**
	 * Returns this so it can be chained after the constructor; with no listener set, each outcome
	 * callback is skipped.
	 */
	public UpdateDialog setListener(UpdateListener listener) {
		this.listener = listener;
		return this;
	}
	
	private void bindViews() {
		TextView tvVersions = findViewById(R.id.versions);
		TextView tvCancel = findViewById(R.id.cancel);
		Button tvConfirm = findViewById(R.id.confirm);
		RecyclerView recyclerView = findViewById(R.id.recyclerView);

		tvVersions.setText(versionsInfo.version);
		tvCancel.setText(versionsInfo.button1);
		tvConfirm.setText(versionsInfo.button2);
		// isup "1" marks a forced update: cancel is made INVISIBLE, which hides it but keeps its
		// space in the layout.
		if (versionsInfo.isup.equals("1")) {
			tvCancel.setVisibility(View.INVISIBLE);
		} else {
			tvCancel.setVisibility(View.VISIBLE);
		}
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the forced case the dialog stays open and a RefreshEvent is posted instead.
				// Otherwise it closes and refreshes the main navigator if shown over MainActivity,
				// else the sub navigator.
				if (versionsInfo.isup.equals("1")) {
					EventBus.getDefault().post(new RefreshEvent());
				} else {
					UpdateDialog.this.dismiss();
					if (activity instanceof MainActivity) {
						MainApplication.instance.getDataManager().mainNavigator.refresh();
					} else {
						MainApplication.instance.getDataManager().subNavigator.refresh();
					}
				}
				if (listener != null)
					listener.onUpdateLater();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without storage permission it asks for it, and on grant calls this same onClick
				// again with the same view, so the download starts then. On denial only a toast
				// appears and the dialog stays.
				if (!PermissionUtils.isGranted(Constants.Permissions.WRITE_STORAGE_PERMISSIONS)) {
					PermissionUtils.permission(Constants.Permissions.WRITE_STORAGE_PERMISSIONS)
							.callback(new PermissionUtils.SimpleCallback() {
								@Override
								public void onGranted() {
									onClick(v);
								}

								@Override
								public void onDenied() {
									ToastHelper.showToast(MainApplication.instance.getString(R.string.storage_permission_denied));
								}
							}).request();
				} else {
					// Resets the show-next preference to 0 before downloading; the progress dialog
					// is shown first, then this dialog closes.
					AppPrefs.setShowNext(0);
					showProgressAndDownload();
					UpdateDialog.this.dismiss();
				}
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		VersionAdapter adapter = new VersionAdapter();
		recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first remark row gets 5dp above and below, each later row 10dp above only,
                // and all rows are inset 20dp left and right.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtils.dpToPx(5f);
                    outRect.bottom = DensityUtils.dpToPx(5f);
                } else {
                    outRect.top = DensityUtils.dpToPx(10f);
                }
                outRect.left = DensityUtils.dpToPx(20f);
                outRect.right = DensityUtils.dpToPx(20f);
            }
        });
	}

	private void showProgressAndDownload() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("提醒");
		progressDialog.setMessage("正在加载中,请稍后...");
		//设置样式
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// With a max of 100, a progress value of 40 from onProgress fills 40% of the bar.
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
		downloadUpdate();
	}

	private void downloadUpdate() {
		// The file name is the text after the last slash of the download URL, e.g.
		// .../pkg/app_2.apk gives app_2.apk. With no slash, lastIndexOf gives -1 and the whole
		// string is used.
		String file = versionsInfo.download.substring(versionsInfo.download.lastIndexOf("/") + 1);
		ApiClient
				.getInstance()
				.downloadFile(versionsInfo.download,
						Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao", file,
						new DownloadCallback() {
							@Override
							public void onProgress(int current) {
								Logger.i("UpdateDialog + " + current);
								progressDialog.setProgress(current);
							}

							@Override
							public void onDownloaded(File file) {
								Logger.i("onResponse" + file.getAbsolutePath());
								progressDialog.dismiss();
								AppInstallChecker.installApk(activity, file);
								if (activity instanceof MainActivity) {
									MainApplication.instance.getDataManager().mainNavigator.refresh();
								} else {
									MainApplication.instance.getDataManager().subNavigator.refresh();
								}
								if (listener != null)
									listener.onUpdateRequested();
							}

							@Override
							public void onError(String error) {
								progressDialog.dismiss();
								ToastHelper.showToast(error);
								if (activity instanceof MainActivity) {
									MainApplication.instance.getDataManager().mainNavigator.refresh();
								} else {
									MainApplication.instance.getDataManager().subNavigator.refresh();
								}
								if (listener != null)
									listener.onUpdateFailed();
							}
						});
	}

	/**
	 * onUpdateLater follows the cancel button, onUpdateRequested follows a download handed to
	 * install, and onUpdateFailed follows a download error.
	 */
	public interface UpdateListener {
		void onUpdateRequested();
		
		void onUpdateLater();

		void onUpdateFailed();
	}

	class VersionAdapter extends RecyclerView.Adapter {
		@Override
		 public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position){
			bindHolder((TipViewHolder) holder, position);
		}

		@Override
		@NonNull
		 public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType){
			return createHolder(parent, viewType);
		}

		@Override
		public int getItemCount() {
			// A null remark list shows no rows instead of failing.
			return versionsInfo.remark == null ? 0 : versionsInfo.remark.size();
		}

		@NonNull
		public TipViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
			// Each row is a bare TextView built in code, so the holder casts itemView straight
			// back to TextView.
			return new TipViewHolder(new TextView(parent.getContext()));
		}

		public void bindHolder(@NonNull TipViewHolder holder, int position) {
			holder.setData(position, versionsInfo.remark.get(position));
		}

		class TipViewHolder extends RecyclerView.ViewHolder {
			TextView textView;

			public TipViewHolder(View itemView) {
				super(itemView);
				textView = (TextView) itemView;
			}

			public void setData(int position, String text) {
				// The first remark line is drawn in _333333 and the rest in _666666; both cases
				// set a colour because rows are recycled.
				if (position == 0) {
					textView.setTextColor(ContextCompat.getColor(activity, R.color._333333));
				} else {
					textView.setTextColor(ContextCompat.getColor(activity, R.color._666666));
				}
				textView.setText(text);
			}
		}
	}
}
