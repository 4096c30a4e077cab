/*
 * Shows one data-center file's details and handles its download, local opening and deletion. On
 * create it reads the file id from the intent and asks the server for the details, using a
 * logged-in or an anonymous request. It then fills the views, picks a local extension and checks
 * whether the file already exists under MyOpenFile.FILE_PATH. A tap on the download icon goes
 * through the VIP and points checks, asks the server to allow the download, then splits the file
 * across several FileDownloadThread workers. The polling thread and the main-thread handler share
 * downloadedSize and fileSize to report progress, and a finished file rebinds the icon to open it.
 */
package com.solvifen.app.ui.activity.datacenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.FileInfo;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpDataCenter;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResFileInfo;
import com.solvifen.app.share.UserSharePrefer;
import com.solvifen.app.ui.activity.personal.MyVipActivity;
import com.solvifen.app.ui.widget.MyDialog;
import com.solvifen.app.util.CommonUtil;
import yu.ji.layout.tools.FileUtil;
import com.solvifen.app.util.MyOpenFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import yu.ji.layout.tools.DriverTool;
import yu.ji.layout.ui.activity.YuActivity;

/**
 * 文件详情
 */
@SuppressLint("HandlerLeak")
public class FileInfoActivity extends YuActivity implements View.OnClickListener {
  TextView mTitle, mData;// 标题/时间
  TextView mIndustry, mTotal, mSize;// 行业
  TextView mTVdown;
  ImageView mType, mIMGdown;// 图标/下载
  String mUrl;// 链接
  WebView mContent;// 内容
  /**
   * Bytes received so far, summed across all workers. The download thread writes it once per poll,
   * and the handler reads it on the main thread.
   */
  private int downloadedSize = 0;
  String file_brief;
  String file_size;
  /**
   * Total length reported by the connection. It also serves as the denominator for the percentage
   * in the handler.
   */
  private int fileSize = 0;

  /**
   * Points the server charges for this file. Zero skips the confirmation dialog in onClick.
   */
  int score;// 积分
  View mIs_download, mIs_vip;
  boolean is_vip = false;// 是否VIP资源
  int fid;// 文件ID
  /**
   * Set when the server reports that this user has already downloaded the file. Such a download
   * starts without the points dialog.
   */
  boolean is_Downed = false;
  ProgressBar downloadProgressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fileinfo);
    initView();
  }

  private void initView() {
    mTitle = (TextView) findViewById(R.id.fileinfo_name);
    mData = (TextView) findViewById(R.id.fileinfo_data);
    mIndustry = (TextView) findViewById(R.id.fileinfo_industry);
    mType = (ImageView) findViewById(R.id.fileinfo_type);
    mTotal = (TextView) findViewById(R.id.fileinfo_download);
    mContent = (WebView) findViewById(R.id.fileinfo_content);
    mIs_download = findViewById(R.id.fileinfo_downloaded);
    mIs_vip = findViewById(R.id.fileinfo_vip);
    mIMGdown = (ImageView) findViewById(R.id.fileinfo_img_download);
    mTVdown = (TextView) findViewById(R.id.fileinfo_tv_download);
    mSize = (TextView) findViewById(R.id.fileinfo_tv_size);
    mIs_download.setOnClickListener(this);
    findViewById(R.id.fileinfo_delete).setOnClickListener(this);// 删除
    downloadProgressBar = (ProgressBar) findViewById(R.id.fileinfo_probar);
    mIMGdown.setOnClickListener(this);
    Intent intent = getIntent();
    // A missing extra leaves the id at -1, and that value is still sent to the server.
    fid = intent.getIntExtra("fid", -1);
    file_brief = intent.getStringExtra("file_brief");
    getDownloadInfo(fid);
  }

  private void isDownload() {
    downloadProgressBar.setVisibility(View.GONE);
    mTVdown.setText("点击阅览");// 已下载
    SharedPreferences share = getSharedPreferences("file_brief", MODE_PRIVATE);
    SharedPreferences.Editor edit = share.edit();
    // The brief is stored under the displayed title in the "file_brief" preferences, so other
    // screens can look it up by file name.
    edit.putString(mTitle.getText().toString(), file_brief);
    edit.commit();
    // Replaces the activity's own listener on the download icon. From here on, taps open the local
    // copy instead of starting another download.
    mIMGdown.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String file_path = MyOpenFile.FILE_PATH + mTitle.getText().toString()
            + "." + file_type;
        // The path is built from the server-supplied title, so the containment check stops a title
        // with ".." or separators from reaching outside the download folder.
        if (!isInFolder(MyOpenFile.FILE_PATH, new File(file_path))) {
          showToast("文件找不到");
          return;
        }
        try {
          if (!FileUtil.openFile(getContext(), file_path)) {
            showToast("文件找不到");
          }
        } catch (Exception e) {
          // An exception from FileUtil.openFile is taken to mean that no app can view the
          // document, so the user is pointed to an office viewer.
          showToast("请下载wps office来阅览所下载的文件");
        }
      }
    });
  }

  /**
   * Lower-case extension chosen from the server's file type. It is appended to the title to form
   * every local path in this class.
   */
  String file_type;

  /**
   * Both branches handle the response the same way and differ only in the endpoint, chosen by
   * login state. Each response sets score, the VIP and downloaded flags, the extension, mUrl and
   * file_size, and all later taps rely on these values.
   */
  private void getDownloadInfo(int fid) {
    if (MyApplication.getInstance().isLogin()) {
      HttpDataCenter.getDownloadInfoLogin(fid, new HttpResFileInfo() {
        public void onSuccess(HttpResult result, FileInfo fileInfo) {
          super.onSuccess(result, fileInfo);
          if (result.isNormal()) {
            score = fileInfo.getScore();
            mTitle.setText(fileInfo.getFile_title());// 标题
            mData.setText(fileInfo.getFile_date());// 时间
            mIndustry.setText(fileInfo.getFile_industry());// 行业
            // Next, the server's upper-case type is mapped to an icon and a lower-case extension.
            // A type outside the seven listed leaves both the icon and file_type unchanged.
            mTotal.setText(fileInfo.getDownload_total());// 下载量
            // 类型
            if (fileInfo.getFile_type().equals("PPT")) {
              mType.setBackgroundResource(R.drawable.icon_ppt);
              file_type = "ppt";
            } else if (fileInfo.getFile_type().equals("PPTX")) {
              mType.setBackgroundResource(R.drawable.icon_ppt);
              file_type = "pptx";
            } else if (fileInfo.getFile_type().equals("XLS")) {
              mType.setBackgroundResource(R.drawable.icon_exl);
              file_type = "xls";
            } else if (fileInfo.getFile_type().equals("XLSX")) {
              mType.setBackgroundResource(R.drawable.icon_exl);
              file_type = "xlsx";
            } else if (fileInfo.getFile_type().equals("DOC")) {
              mType.setBackgroundResource(R.drawable.icon_doc);
              file_type = "doc";
            } else if (fileInfo.getFile_type().equals("DOCX")) {
              mType.setBackgroundResource(R.drawable.icon_doc);
              file_type = "docx";
            } else if (fileInfo.getFile_type().equals("PDF")) {
              mType.setBackgroundResource(R.drawable.icon_pdf);
              file_type = "pdf";
            }
            // 是否VIP
            if (fileInfo.getIs_vip() == 1) {
              mIs_vip.setVisibility(View.VISIBLE);
              is_vip = true;
            }
            // 是否下载
            if (fileInfo.getIs_download() == 1) {
              is_Downed = true;// 已下载
            }
            // 是否在本地
            if (isDown(fileInfo.getFile_title(), file_type)) {

              // The local-file check runs only after file_type is set, because isDown builds the
              // path from it.
              isDownload();
              mIs_download.setVisibility(View.VISIBLE);

            }
            mUrl = fileInfo.getFile_url();
            String format = getResources().getString(R.string.file_size);
            // R.string.file_size takes the downloaded amount and the total. It starts at "0" here,
            // and the handler updates the first argument as bytes arrive.
            String sizeText = String.format(format, "0",
                CommonUtil.getFileSize(fileInfo.getFile_size()));
            file_size = CommonUtil.getFileSize(fileInfo.getFile_size());
            mSize.setText(sizeText);
            // size_20 turned back into dp, minus 2, is the CSS font size.
            float density = getResources().getDimensionPixelSize(R.dimen.size_20) / (DriverTool.getDisplayMetrics().densityDpi / 160f);//必须是float或double
            // Example: if size_20 resolves to 40 px on a 320 dpi screen, 40 / (320/160) = 20, so
            // the CSS font size becomes 18px.
            int textZoom = (int)density-2;
            // The server's content is inserted as raw HTML into a fixed template. In the format
            // string, "%%" yields a literal percent sign for max-width.
            mContent.loadDataWithBaseURL(
                "",
                String
                    .format("<html><head><meta name='viewport' content='initial-scale=1.0, user-scalable=no' /><style>*{margin:0;padding:0;}html,body{background:#ffffff;}#body{padding:0 10px;}#body img{max-width:100%%;}#body p{padding:5px 0;line-height:1.5;font-size:%dpx;}</style></head><body><div id='body'>%s</div></body></html>",
                    textZoom, fileInfo.getFile_content()),
                "text/html", "utf-8", null);

          } else {
            result.showError(getContext());
          }
        }

      });
    } else {
      // The anonymous branch repeats the logged-in handling, so a change to one should be mirrored
      // in the other.
      HttpDataCenter.getDownloadInfo(fid, new HttpResFileInfo() {
        public void onSuccess(HttpResult result, FileInfo fileInfo) {
          super.onSuccess(result, fileInfo);
          if (result.isNormal()) {
            score = fileInfo.getScore();
            mTitle.setText(fileInfo.getFile_title());// 标题
            mData.setText(fileInfo.getFile_date());// 时间
            mIndustry.setText(fileInfo.getFile_industry());// 行业
            mTotal.setText(fileInfo.getDownload_total());// 下载量
            // 类型
            if (fileInfo.getFile_type().equals("PPT")) {
              mType.setBackgroundResource(R.drawable.icon_ppt);
              file_type = "ppt";
            } else if (fileInfo.getFile_type().equals("PPTX")) {
              mType.setBackgroundResource(R.drawable.icon_ppt);
              file_type = "pptx";
            } else if (fileInfo.getFile_type().equals("XLS")) {
              mType.setBackgroundResource(R.drawable.icon_exl);
              file_type = "xls";
            } else if (fileInfo.getFile_type().equals("XLSX")) {
              mType.setBackgroundResource(R.drawable.icon_exl);
              file_type = "xlsx";
            } else if (fileInfo.getFile_type().equals("DOC")) {
              mType.setBackgroundResource(R.drawable.icon_doc);
              file_type = "doc";
            } else if (fileInfo.getFile_type().equals("DOCX")) {
              mType.setBackgroundResource(R.drawable.icon_doc);
              file_type = "docx";
            } else if (fileInfo.getFile_type().equals("PDF")) {
              mType.setBackgroundResource(R.drawable.icon_pdf);
              file_type = "pdf";
            }
            // 是否VIP
            if (fileInfo.getIs_vip() == 1) {
              mIs_vip.setVisibility(View.VISIBLE);
              is_vip = true;
            }
            // 是否下载
            if (fileInfo.getIs_download() == 1) {
              is_Downed = true;// 已下载
            }
            // 是否在本地
            if (isDown(fileInfo.getFile_title(), file_type)) {
              isDownload();
              mIs_download.setVisibility(View.VISIBLE);

            }
            mUrl = fileInfo.getFile_url();
            String format = getResources().getString(R.string.file_size);
            String sizeText = String.format(format, "0",
                CommonUtil.getFileSize(fileInfo.getFile_size()));
            file_size = CommonUtil.getFileSize(fileInfo.getFile_size());
            mSize.setText(sizeText);
            
            float density = getResources().getDimensionPixelSize(R.dimen.size_20) / (DriverTool.getDisplayMetrics().densityDpi / 160f);//必须是float或double
            int textZoom = (int)density-2;
            mContent.loadDataWithBaseURL(
                "",
                String
                    .format("<html><head><meta name='viewport' content='initial-scale=1.0, user-scalable=no' /><style>*{margin:0;padding:0;}html,body{background:#ffffff;}#body{padding:0 10px;}#body img{max-width:100%%;}#body p{padding:5px 0;line-height:1.5;font-size:%dpx;}</style></head><body><div id='body'>%s</div></body></html>",
                    textZoom, fileInfo.getFile_content()),
                "text/html", "utf-8", null);
          } else {
            result.showError(getContext());
          }
        }

      });
    }
  }

  /**
   * 下载资料
   */
  private void downloadFile(String file_url) {

    // The download folder is created on first use. Otherwise the canonical path check and the
    // workers would have nowhere to write.
    File file = new File(MyOpenFile.FILE_PATH);
    if (!file.exists()) {
      file.mkdirs();
    }
    // Four parallel ranges are used here, which overrides downloadTask's default of five.
    int downloadTN = 4;
    String fileName = mTitle.getText().toString() + "." + file_type;
    // The same containment rule as on open applies: a name that resolves outside FILE_PATH is
    // rejected before any network work starts.
    if (!isInFolder(MyOpenFile.FILE_PATH, new File(MyOpenFile.FILE_PATH + fileName))) {
      showToast("下载异常");
      return;
    }

    new downloadTask(file_url, downloadTN, MyOpenFile.FILE_PATH + fileName)
        .start();
  }

  /**
   * Resolves both paths canonically, which removes "..", "." and doubled separators, then tests
   * the prefix. A failure to resolve counts as outside.
   */
  private static boolean isInFolder(String folder, File file) {
    try {
      String base = new File(folder).getCanonicalPath();
      // The trailing separator keeps a sibling such as "/data/docsX/a.pdf" from matching the base
      // "/data/docs".
      if (!base.endsWith(File.separator)) {
        base = base + File.separator;
      }
      return file.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * 下载多线程
   */
  public class downloadTask extends Thread {
    String urlStr;
    String fileName;
    /**
     * Five is only a default; the constructor always overwrites it.
     */
    private int threadNum = 5;
    private int blockSize;
    private int downloadSizeMore;
    String threadNo;

    public downloadTask(String urlStr, int threadNum, String fileName) {
      this.urlStr = urlStr;
      this.threadNum = threadNum;
      this.fileName = fileName;
    }

    @Override
    public void run() {
      // Runs off the main thread. It opens one connection to learn the length, starts the workers,
      // then polls them.
      FileDownloadThread[] fds = new FileDownloadThread[threadNum];
      try {

        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        // 设置ContentLength
        fileSize = conn.getContentLength();
        // Thread i fetches the inclusive byte range [blockSize*i, (i+1)*blockSize-1], and the last
        // thread also takes the remainder.
        blockSize = fileSize / threadNum;
        // 剩下的文件大小
        downloadSizeMore = fileSize % threadNum;
        File file = new File(fileName);
        for (int i = 0; i < threadNum; i++) {
          // Example with fileSize 10 and 4 threads: blockSize is 2, so the ranges are 0-1, 2-3,
          // 4-5 and 6-9; the last worker takes the 2 leftover bytes.
          FileDownloadThread fdt = new FileDownloadThread(url, file,
              blockSize * i, i == threadNum - 1 ? fileSize - 1 : (i + 1) * blockSize - 1);
          fdt.setName("Thread" + i);
          fdt.start();
          fds[i] = fdt;
        }
        boolean finished = false;
        while (!finished) {
          // Once every block reports its full size the total equals fileSize and the handler sees 100.
          downloadedSize = 0;
          finished = true;
          for (int i = 0; i < fds.length; i++) {
            downloadedSize += fds[i].getDownloadSize();
            if (!fds[i].isFinished()) {
              finished = false;
            }
          }
          // Progress is posted as message 0 to the main-thread handler, because the views can only
          // be changed there. The loop polls once a second until every thread reports finished.
          handler.sendEmptyMessage(0);
          // Polling continues until every worker's isFinished returns true, with no overall
          // timeout.
          sleep(1000);
        }
        // A block that came up short, or an unknown size, means the transfer failed: message 1.
        if (downloadedSize != fileSize) {
          handler.sendEmptyMessage(1);
        }
      } catch (Exception e) {
        handler.sendEmptyMessage(1);
      }
    }
  }

  /**
   * Runs on the main thread. It receives message 0 for progress and 1 for failure, and reads the
   * shared counters set by downloadTask.
   */
  Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        showToast("下载异常");
        return;
      }
      // Truncated, so the value is 100 only once downloadedSize reaches fileSize.
      int probar = Double.valueOf(downloadedSize * 1.0 / fileSize * 100)
          .intValue();
      // Only a full transfer shows the total twice, toasts completion and calls isDownload to
      // switch the icon into open mode.
      if (probar == 100) {
        String format = getResources().getString(R.string.file_size);
        String sizeText = String.format(format, file_size, file_size);
        mSize.setText(sizeText);
        showToast("下载完成！");
        isDownload();
      } else {
        String format = getResources().getString(R.string.file_size);
        // Example: 512 KB of 2 MB yields 25 and shows the converted downloaded size against
        // file_size.
        String sizeText = String.format(format, CommonUtil.getFileSize(downloadedSize),
            file_size);
        mSize.setText(sizeText);

      }
      // The bar is updated after both branches, so a finished download leaves it at 100 even
      // though isDownload has hidden it.
      downloadProgressBar.setProgress(probar);
    }
  };

  /**
   * 下载中
   */
  private void startDownload() {
    // The server decides whether the download may proceed. Only on success does the real transfer
    // from mUrl start; the error codes map to "not enough points", "not VIP" and a generic
    // failure.
    HttpDataCenter.downlaodFile(fid, new HttpResDefault() {
      @Override
      public void onSuccess(HttpResult result) {
        super.onSuccess(result);
        if (result.isSuccess()) {
          mTVdown.setText("正在下载...");
          // mUrl and file_type come from the earlier detail response, so this depends on
          // getDownloadInfo having succeeded.
          downloadFile(mUrl);
        } else {
          if (result.getCode() == -1) {
            showToast("下载异常");
          } else if (result.getCode() == -3) {// 积分不够
            showBuZuDialog();
          } else if (result.getCode() == -4) {
            showToast("您不是VIP，无法下载");
          } else {
            result.showError(getContext());
          }
        }
      }

    });
  }

  /*
   * 删除下载
   */
  private void startDelete() {
    // The server record is removed first, and the local file is deleted only after the server
    // reports success.
    HttpPersonal.deleteDownload(fid, new HttpResDefault() {
      @Override
      public void onSuccess(HttpResult result) {
        super.onSuccess(result);
        if (result.isSuccess()) {
          // The extra "/" is harmless, because isInFolder compares canonical paths, which collapse
          // doubled separators.
          File file = new File(MyOpenFile.FILE_PATH + "/"
              + mTitle.getText().toString() + "." + file_type);
          if (isInFolder(MyOpenFile.FILE_PATH, file)) {
            deleteFile(file);
          } else {
            showToast("文件不存在！");
          }
        } else {
          result.showError(getContext());
        }
      }
    });
  }

  /**
   * Removes a file, or a directory tree depth-first, because File.delete does not remove a
   * directory that still has entries.
   */
  public void deleteFile(File file) {
    if (file.exists()) {// 判断文件是否存在
      if (file.isFile()) {// 判断是否是文件
        file.delete();// 删除文件
      } else if (file.isDirectory()) {// 否则如果它是一个目录
        File[] files = file.listFiles();// 声明目录下所有的文件 files[];
        for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
          deleteFile(files[i]);// 把每个文件用这个方法进行迭代
        }
      }
      // This runs for directories after their children are gone; for plain files it follows the
      // delete call above.
      file.delete();
      showToast(R.string.delete_success);
    } else {
      showToast("文件不存在！");
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.fileinfo_delete:
      startDelete();
      break;
    case R.id.fileinfo_img_download:
      // A VIP-only file requires the user's own VIP flag from UserSharePrefer, otherwise the
      // upgrade dialog appears. After that, the free or already-downloaded cases start at once and
      // paid ones ask for confirmation.
      if (is_vip) {// 是VIP
        if (UserSharePrefer.getInstance().getIs_Vip() == 1) {
          if (is_Downed) {
            startDownload();
          } else {
            if (score==0) {
              startDownload();
            }else {
                showJiFenDialog();
            }
          }
        } else {// 不是会员
          showVipDialog();
        }
      } else {
        if (is_Downed) {
          startDownload();
        } else {
          if (score==0) {
            startDownload();
          }else {
              showJiFenDialog();
          }
        }
      }
      break;
    }
  }

  /**
   * Shown when the server answers -3. Its positive button opens MyVipActivity to top up.
   */
  private void showBuZuDialog() {
    MyDialog.Builder myDialog = new MyDialog.Builder(this);
    myDialog.setTitle("请选择：");
    myDialog.setMessage("此资料下载需要3个积分,积分不够,请充值。");
    myDialog.setPositiveButton("充值", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        startActivity(MyVipActivity.class);
      }
    });
    myDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        myDialog.create().cancel();
      }
    });
    myDialog.create().show();
  }

  /**
   * 弹出框
   */
  private void showJiFenDialog() {
    // Confirms the points cost held in score before calling startDownload. The server still makes
    // the final check, and a shortfall leads to showBuZuDialog.
    MyDialog.Builder myDialog = new MyDialog.Builder(this);
    myDialog.setTitle("请选择：");
    myDialog.setMessage("此文件下载需要" + String.valueOf(score) + "个积分。");
    myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        startDownload();
      }
    });
    myDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        myDialog.create().cancel();
      }
    });
    myDialog.create().show();
  }

  /**
   * Shown when the resource is VIP-only and the local user flag is not 1. Upgrading happens in
   * MyVipActivity.
   */
  private void showVipDialog() {
    MyDialog.Builder myDialog = new MyDialog.Builder(this);
    myDialog.setTitle("请选择：");
    myDialog.setMessage("该资源为365VIP专享。");
    myDialog.setPositiveButton("升级VIP", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        startActivity(MyVipActivity.class);
      }
    });
    myDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        myDialog.create().cancel();
      }
    });
    myDialog.create().show();
  }

  /**
   * 是否已下
   */
  private boolean isDown(String name, String type) {
    // Returns true only when the title-plus-extension path stays inside FILE_PATH and exists; any
    // exception also yields false.
    boolean downloaded = false;
    String file_path = MyOpenFile.FILE_PATH + name + "." + type;

    try {
      File file = new File(file_path);
      if (isInFolder(MyOpenFile.FILE_PATH, file) && file.exists()) {
        downloaded = true;
      }
    } catch (Exception e) {

    }
    return downloaded;
  }

}
