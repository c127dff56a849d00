/*
 * Lets the user write a forum post with a title, a body and an optional cropped picture, then
 * sends it to the server as a multipart POST. The submit button checks both text fields and calls
 * uploadFile, which runs the request on a worker thread and reports progress and the outcome
 * through the handler on the main thread. The attach button starts a gallery pick or a camera
 * capture. onActivityResult then downsamples the chosen image, hands it to MainApplication and
 * starts CropImage, whose returned file path becomes attachFile and the preview. The title,
 * content and attachFile fields are shared between the UI thread and the upload thread, so they
 * are set before uploadFile starts.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.cropimage.CropImage;
import com.solnerel.yunqi.api.MainApplication;
import com.solnerel.yunqi.api.R;
import com.solnerel.yunqi.api.StaticVariable;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

public class Page_PostBBSTop extends Activity {
	
	/**
	 * Sub-board id from the launching intent, sent as the TSID header; a missing or zero value
	 * becomes 7.
	 */
	private int SID;
	private EditText titleTxt, contentTxt;
	/**
	 * Cropped image file to upload; null means the post goes without a picture, and a successful
	 * post resets it to null.
	 */
	File attachFile;
	String title,content;
	/**
	 * REQUEST_PICK and REQUEST_CAPTURE each lead to a CropImage request under REQUEST_CROPIN,
	 * whose result sets the attachment.
	 */
	final int REQUEST_PICK = 1;
	final int REQUEST_CAPTURE = 2;
	final int REQUEST_CROP = 3;
	/**
	 * File names under the package's temp folder from getTempFile; the camera writes TEMP_PHOTO
	 * and the REQUEST_CAPTURE branch reads the same file back.
	 */
	static final String TEMP_PHOTO = "photo.jpg";
	static final String TEMP_CROP = "crop.jpg";
	final int REQUEST_CROPIN = 4;
	ImageView imageView;
	private String actionUrl = StaticVariable.httpurl+"api/PostTopicNew";
	private RelativeLayout progressinfo;
	private ProgressBar pb;
	private TextView tvs;
	/**
	 * Bound used for both width and height when downsampling a picked or captured image.
	 */
	private int aspectX = 600;
	
	/**
	 * Runs on the main thread and turns worker messages into UI changes: 1 is success, 100 is a
	 * progress percentage in arg1, 999 and -1 show the text in obj, and -1 also hides the progress
	 * panel.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Success hides the progress panel, clears the form, the preview and the
				// attachment, then closes the activity.
				case 1:
					progressinfo.setVisibility(View.GONE);
					Toast.makeText(Page_PostBBSTop.this, "提交帖子成功!", Toast.LENGTH_LONG).show();
					imageView.setVisibility(View.GONE);
					attachFile = null;
					contentTxt.setText(null);
					titleTxt.setText(null);
					finish();
					break;
				case 100:
					pb.setProgress(msg.arg1);
					tvs.setText(msg.arg1 + "%");
					break;
				case 999:
					Toast.makeText(Page_PostBBSTop.this, (String) msg.obj,
							Toast.LENGTH_LONG).show();
					break;
				case -1:
					progressinfo.setVisibility(View.GONE);
					Toast.makeText(Page_PostBBSTop.this, (String) msg.obj,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_bbsposttop);

		// getExtras() must return a bundle, so the starting intent has to carry extras; a missing
		// SID key reads as 0 and falls back to 7.
		SID = getIntent().getExtras().getInt("SID"); // 获取子版块ID

		if (SID == 0)
			SID = 7; // 默认子板块ID

		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setVisibility(View.GONE);
		progressinfo = (RelativeLayout)findViewById(R.id.progressinfo);
		progressinfo.setVisibility(View.GONE);
		pb = (ProgressBar)findViewById(R.id.down_pb);
		tvs = (TextView)findViewById(R.id.tvs);
		
		titleTxt = (EditText) findViewById(R.id.titleTxt); // 讨论的帖子title
		contentTxt = (EditText) findViewById(R.id.contentTxt); // 讨论的内容
		ImageButton submitBtn = (ImageButton) findViewById(R.id.submitBtn); // 发送
		// Both fields must be non-empty. Their text is copied into fields before uploadFile
		// because the worker thread reads title and content rather than the views.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (titleTxt.getText().length() == 0) { // 检查是否有title
					Toast.makeText(Page_PostBBSTop.this, "还未填写标题！",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (contentTxt.getText().length() == 0) { // 检查是否有内容
					Toast.makeText(Page_PostBBSTop.this, "还未填写内容！",
							Toast.LENGTH_LONG).show();
					return;
				}

				title = titleTxt.getText().toString();
				content = contentTxt.getText().toString();

				try {
					uploadFile();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		ImageButton attachBtn = (ImageButton) findViewById(R.id.attachBtn); // 附加图片

		attachBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Page_PostBBSTop.this).setTitle("添加图片")
						.setItems(new String[] { "图库", "拍照", "取消" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										// Gallery pick returns a content Uri handled under
										// REQUEST_PICK.
										case 0:
											Intent getImage = new Intent(
													Intent.ACTION_GET_CONTENT);
											getImage.setType("image/*");
											startActivityForResult(getImage,
													REQUEST_PICK);
											break;
										case 1:
											// The camera writes the full image to the temp photo
											// file given as EXTRA_OUTPUT, so REQUEST_CAPTURE reads
											// that file instead of the result intent; after
											// starting it the switch falls into default and
											// returns.
											Intent getImageByCamera = new Intent(
													"android.media.action.IMAGE_CAPTURE");
											getImageByCamera.putExtra(
													MediaStore.EXTRA_OUTPUT,
													getTempUri(TEMP_PHOTO));
											startActivityForResult(
													getImageByCamera,
													REQUEST_CAPTURE);

										default:
											return;
										}
									}
								}).create().show();

			}
		});
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.ImageButton_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored, leaving any earlier attachment as it was.
		if (resultCode == RESULT_OK) {
			Bitmap imageBitmap;
			switch (requestCode) {
			case REQUEST_PICK:
				if (data == null) {
					return;
				}
				Uri originalUri = data.getData();
				if (originalUri == null) {
					return;
				}
				String filePath;
				try {
					// For one manufacturer the Uri string is turned straight into a file path; for
					// all others the media store is queried for the path.
					if ("Xiaomi".equals(Build.MANUFACTURER)) { // 小米特殊处理
						File file = new File(new URI(originalUri.toString()));
						filePath = file.getAbsolutePath();
					} else {
						filePath = getRealPathFromURI(originalUri);
					}
					// The downsampled bitmap is stored on the application object, and CropImage is
					// then started with width 600 and height 800 in its extras.
					imageBitmap = getImageThumbnail(filePath, aspectX, aspectX);
					MainApplication mainApp = (MainApplication) getApplication();
					mainApp.setBmp(imageBitmap);

					try {
						Intent intentBc = new Intent();
						Bundle bundleRet = new Bundle();
						bundleRet.putInt("width", 600);
						bundleRet.putInt("height", 800);
						intentBc.putExtras(bundleRet); // Put Bundle to our
														// Intent
														// instance
						intentBc.setClass(this, CropImage.class);
						startActivityForResult(intentBc, REQUEST_CROPIN);
					} catch (Exception err) {
						err.printStackTrace();
					}

				} catch (Exception except) {
					except.printStackTrace();
					Toast.makeText(this, "图片读取失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case REQUEST_CROPIN:
				if (data == null) {
					return;
				}
				Bundle bd = data.getExtras();
				// The crop result carries a file path under "mydata", which is decoded for the
				// preview and kept as the upload file.
				String myIn = bd.getString("mydata");

				imageBitmap = BitmapFactory.decodeFile(myIn);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(imageBitmap);
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				// Preview width is 200 scaled by StaticVariable.dpi, and the height keeps the
				// bitmap's aspect ratio; with dpi 2 and a 600 by 800 bitmap, the width is 400 and
				// the height is 400*800/600 = 533.
				lp.height = (int) (200 * StaticVariable.dpi) * imageBitmap.getHeight()
						/ imageBitmap.getWidth();
				lp.width = (int) (200 * StaticVariable.dpi);
				imageView.setLayoutParams(lp);
				attachFile = new File(myIn);

				break;
			
			case REQUEST_CAPTURE:
				// The crop step runs only when the camera actually wrote the temp file; the extras
				// give a 3 by 4 shape, the same ratio as the 600 by 800 used for picks.
				File f = getTempFile(TEMP_PHOTO);
				if (f.exists()) {
					String filePath1 = f.getAbsolutePath();
					imageBitmap = getImageThumbnail(filePath1, aspectX, aspectX);
					MainApplication mainApp1 = (MainApplication) getApplication();
					mainApp1.setBmp(imageBitmap);

					try {
						Intent intentBc1 = new Intent();
						Bundle bundleRet1 = new Bundle();
						bundleRet1.putInt("width", 3); // Put your values to
														// Bundle instance
						bundleRet1.putInt("height", 4);
						intentBc1.putExtras(bundleRet1); // Put Bundle to our
														// Intent
														// instance
						intentBc1.setClass(this, CropImage.class);
						startActivityForResult(intentBc1, REQUEST_CROPIN);
					} catch (Exception err) {
						err.printStackTrace();
					}
				}

			default:
				break;
			}
		}
	}

	/**
	 * Reads the MediaStore DATA column of the first row for the Uri; returns null when the query
	 * gives no rows, and the cursor is closed in both cases.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String result;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
		null, null);
		if (cursor.moveToFirst()) {
		int column_index = cursor
		.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		result = cursor.getString(column_index);
		} else {
		result = null;
		}
		cursor.close();
		return result;
	}

	/**
	 * Decodes bounds first to learn the size, then decodes with an inSampleSize equal to the
	 * smaller of the width and height ratios. For a 3000 by 4000 image and 600 by 600 bounds, the
	 * ratios are 5 and 6, so the sample size is 5. For a 400 by 500 image both ratios are 0, so
	 * the sample size falls back to 1 and the image decodes at full size.
	 */
	private static Bitmap getImageThumbnail(String imagePath, int width,
			int height) {
		Bitmap bitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;

		// 先只读取图片尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int w = options.outWidth;
		int h = options.outHeight;
		int widthRatio = w / width;
		int heightRatio = h / height;

		int ratio = 1;
		ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
		if (ratio <= 0)
			ratio = 1;
		options.inSampleSize = ratio;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		return bitmap;
	}

	/**
	 * Uses external storage when mounted, otherwise the data directory, under package-name/temp/,
	 * and creates the parent folders before returning the path.
	 */
	private File getTempFile(String pic) {
		File file;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					getPackageName() + "/temp/" + pic);
		} else {
			file = new File(Environment.getDataDirectory(), getPackageName()
					+ "/temp/" + pic);
		}
		file.getParentFile().mkdirs();
		return file;
	}

	private Uri getTempUri(String pic) {
		return Uri.fromFile(getTempFile(pic));
	}

	/**
	 * Listener that closes the activity when clicked.
	 */
	class OnCancel implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	

	/**
	 * Shows the progress panel, then builds the multipart body by hand on a new thread: a title
	 * part, a content part, an optional picture part and the closing boundary.
	 */
	private void uploadFile() {
		progressinfo.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			String ResponseString = null;

			@Override
			public void run() {

				// The current time in milliseconds goes through CryptoTools.getEncString and is
				// sent as the ttime header. The username and password, joined by a bar, go through
				// the same method and are sent as the message header.
				CryptoTools cs = new CryptoTools();
				String etime = cs.getEncString(System.currentTimeMillis()+"");
				
				try {
					URL url = new URL(actionUrl);

					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setConnectTimeout(30*1000);

					/* 允许Input、Output，不使用Cache */
					con.setDoInput(true);
					con.setDoOutput(true);
					con.setUseCaches(false);

					/* 设置传送的method=POST */
					con.setRequestMethod("POST");
					/* setRequestProperty */
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("TSID",  SID+"");

					con.setRequestProperty("message",  cs.getEncString(StaticVariable.username+"|"+ StaticVariable.password));
					con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
					con.setRequestProperty("ttime",  etime);
				    if( StaticVariable.cookieStore!=null){
				    	con.setRequestProperty("Cookie", StaticVariable.cookieStore);
				    }
					/* 设置DataOutputStream */
					DataOutputStream ds = new DataOutputStream(
							con.getOutputStream());
					// Text is URL-encoded as UTF-8 before writeBytes, which keeps only the low
					// byte of each char, so non-ASCII titles and bodies must be encoded to reach
					// the server intact.
					ds.writeBytes(twoHyphens + boundary + lineEnd);
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"title\";"
							+ "Content-Type:application/octet-stream" + lineEnd
							+ lineEnd);
					ds.writeBytes(URLEncoder.encode(
							title,"utf-8") + lineEnd);
					ds.flush();
					
					ds.writeBytes(twoHyphens + boundary + lineEnd);
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"content\";"
							+ "Content-Type:application/octet-stream" + lineEnd
							+ lineEnd);
					ds.writeBytes(URLEncoder.encode(
							content,"utf-8") + lineEnd);
					ds.flush();
					
					/* 取得文件的FileInputStream */
					if (attachFile != null) {
						/* 设置分隔线 */
						ds.writeBytes(twoHyphens + boundary + lineEnd);
						ds.writeBytes("Content-Disposition: form-data; "
								+ "name=\"mypictue\";filename=\"" + "photo.jpg"
								+ "\"" + lineEnd);
						ds.writeBytes(lineEnd);
						// 发送图片数据
						FileInputStream fStream = new FileInputStream(
								attachFile);
						/* 设置每次写入1024bytes */
						int bufferSize = 1024;
						byte[] buffer = new byte[bufferSize];

						int length = -1;
						int total = (int) attachFile.length();
						int curLength = 0;
						/* 从文件读取数据到缓冲区 */
						while ((length = fStream.read(buffer)) != -1) {
							/* 将资料写入DataOutputStream中 */
							ds.write(buffer, 0, length);
							curLength += length;
							 int vProcess = ((curLength * 90)/total);
							 sendMsg(100,vProcess,0,null);
						}
						ds.writeBytes(lineEnd);
						fStream.close();
					}
					ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
					ds.flush();

					// 读取服务器返回
					InputStream is = con.getInputStream();
					StringBuffer b = new StringBuffer();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					String line;
					while ((line = br.readLine()) != null) {
						b.append(line);
					}
					ResponseString = b.toString();
					ds.close();
					  sendMsg(100,100,0,null);
				} catch (Exception ex) {
					// On any exception a -1 message with the error text is sent, and then the
					// empty response string sends a second -1 message with empty text.
					ResponseString = "";
					sendMsg(-1,0,0,"上传失败"+ex);
				}
				if(ResponseString.equals("\"done\"")){
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = 100;
					msg.arg2 = 0;
					msg.obj = ResponseString;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = -1;
					msg.arg1 = 100;
					msg.arg2 = 0;
					msg.obj = ResponseString;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Posts a message to the handler from any thread; w selects the case and a1 carries the
	 * percentage for progress.
	 */
	private void sendMsg(int w,int a1,int a2,Object o){
		Message msg = new Message();
		msg.what = w;
		msg.arg1 = a1;
		msg.arg2 = a2;
		msg.obj = o;
		handler.sendMessage(msg);
	}
	
    /**
     * Pause and resume are reported to the analytics agent, so its session tracking follows the
     * activity lifecycle.
     */
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    public void  onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    }
    

}
