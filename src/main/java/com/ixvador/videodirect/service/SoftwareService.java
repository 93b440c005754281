/*
 * Downloads the file given by the "url" extra to external storage, shows its progress in a custom
 * notification, then asks the system to open it as an Android package. onStart builds the
 * notification and a MyHandler, then starts the download. The download callbacks only post
 * messages (3 progress, 2 done, 4 failed). The handler makes every notification change and calls
 * stopSelf at the end, and download_precent is the state shared between the progress callback and
 * the handler.
 */
package com.ixvador.videodirect.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

/**
 * 下载软件
 */
public class SoftwareService extends Service {

	private Bitmap ivlogo;
	private RemoteViews views;
	private Notification notification;
	private NotificationManager nm;
	private MyHandler myHandler;// 更新下载进度的handler

	private String name;
	private String tempFile = null;
	/**
	 * Last whole percent passed to the handler, 0 to 100; case 3 draws this field rather than the
	 * message payload, and success resets it to 0.
	 */
	private int download_precent = 0;

	private int notificationId = 1234;
	Bitmap bitmap = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			return;
		}

		if (intent.getStringExtra("url") == null)
			return;

		String url = intent.getStringExtra("url");
		name = intent.getStringExtra("name");

		// 获取系统通知管理
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 创建一个Notication
		notification = new Notification();
		// 设置小标题icon
		notification.icon = android.R.drawable.stat_sys_download;
		// 设置通知的文本
		notification.tickerText = "";
		// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
		notification.when = System.currentTimeMillis();
		// 设置他的警示和默认效果
		notification.defaults = Notification.DEFAULT_LIGHTS;

		// 创建一个RemoteView
		views = new RemoteViews(getPackageName(), R.layout.download);
		notification.contentView = views;

		// 点击后处理的任务
		PendingIntent pIntent = PendingIntent.getActivity(SoftwareService.this,
				0, new Intent(SoftwareService.this, BaseActivity.class), 0);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(SoftwareService.this);
		mBuilder.setContentTitle("").setContentText("")
				.setContentIntent(pIntent);
		
		// 启动通知
		nm.notify(notificationId, notification);

		// 更新进度的Handler
		myHandler = new MyHandler(Looper.myLooper(), SoftwareService.this);

		// 3：更新下载进度
		Message msg = myHandler.obtainMessage(3, Integer.valueOf(0));
		// This first progress message draws the notification at 0 percent; it is handled only
		// after onStart returns on the same looper, so ivlogo below is already set when it runs.
		myHandler.sendMessage(msg);

		ivlogo = BitmapFactory.decodeResource(this.getResources(),R.mipmap.icon);

		downloadFile(url);
	}


	/**
	 * 下载软件
	 */
	private void downloadFile(String fileUrl) {
		HttpUtils httpUtils = new HttpUtils();
		tempFile = createDownFile(fileUrl);

		httpUtils.download(fileUrl, tempFile,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override  // total下载到数据流的总长度，current下载到数据流目前的长度。
					public void onLoading(long total, long current,boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// 更改通知的进度条，更新通知栏
						int precent = (int) (((double) current / (double) total) * 100);
						// Posts only when the percent has risen by at least one point since the
						// last post, so many chunks inside the same percent cause no notification
						// update.
						if ((precent - download_precent) >= 1) {

							download_precent = precent;
							Message msg = myHandler
									.obtainMessage(
											3,
											precent);
							myHandler.sendMessage(msg);
						}
					}
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Message msg = myHandler.obtainMessage(
								2,
								new File(tempFile));
						myHandler.sendMessage(msg);
					}
					@Override
					public void onFailure(
							HttpException error,String msg) {
							Message message = myHandler.obtainMessage(4,"下载更新文件失败");
							myHandler.sendMessage(message);
					}

				});
	}



	/**
	 * Static so it needs only a context; NEW_TASK is required because a service rather than an
	 * activity starts it, and the MIME type asks for the package installer.
	 */
	public static void install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		IntentUtils.startIntentActivity(context,intent);
	}

	/**
	 * 创建文件
	 * 
	 * @param fileUrl
	 * @return 返回创建的文件绝对路径
	 */
	public static String createDownFile(String fileUrl) {
		File f = new File(Environment.getExternalStorageDirectory(),"/youxue");
		if (!f.exists() && !f.isDirectory()) {
			f.mkdir();
		}
		File tempFile = new File(Environment.getExternalStorageDirectory(),
				"/youxue/"
						+ fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
		if (tempFile.exists()) {
			tempFile.delete();
		}

		// A failed create is only printed; the path is returned anyway and the download still
		// targets it.
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempFile.getAbsolutePath();
	}

	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					ToastUtils.showToast(context, msg.obj.toString());
					break;
				// Rebuilds the whole RemoteViews each time, falling back to the icon resource when
				// decoding the logo failed, and re-posts under the same id.
				case 3:
					// 更新通知的UI
					if (ivlogo != null) {
						views.setImageViewBitmap(R.id.update_id_ivLogo, ivlogo);
					} else {
						views.setImageViewResource(R.id.update_id_ivLogo, R.mipmap.icon);
					}
					views.setTextViewText(R.id.update_id_softname, name);
					views.setTextViewText(R.id.update_id_tvProcess,"已下载" + download_precent + "%");
					views.setProgressBar(
							R.id.update_id_pbDownload,
							100,
							download_precent,false);
					notification.contentView = views;
					nm.notify(notificationId, notification);
					break;
				case 2:
					download_precent = 0;

					// 取消通知
					nm.cancel(notificationId);
					install((File) msg.obj, context);
					stopSelf();
					break;
				case 4:
					// Failure only removes the notification and stops the service; the partly
					// written file is left in place.
					nm.cancel(notificationId);
					stopSelf();
					break;
			}
		}
	}

}
