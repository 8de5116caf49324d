/*
 * Downloads an APK in the background for a Cocos2d-x game driven from Lua, keeps a per-app resume
 * record in an XML cache file, and opens the system installer once the file is complete. Lua calls
 * startDownLoad, which fills the singleton's current-task fields and then either starts
 * downloadTask or polls for a network. startDownLoading picks the folder and reloads the cache,
 * and it may install an already finished package instead of downloading. The download thread
 * copies progress into the shared volatile sizes and posts percentages through the main-thread
 * Handler. At 100 the handler settles the cache entry, installs, and reports to Lua on the GL
 * thread through the UpdateInterface callbacks. init must run before anything that uses the
 * activity or the handler.
 */
package com.cyranix.update.framepackage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.cyranix.update.framepackage.update.XXUpdateAppCashData;
import com.cyranix.update.framepackage.update.XXXmlUpdateService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Acts as its own UpdateInterface: getInstance installs the singleton as the delegate, so its
 * downloading and downloadEnd forward to Lua unless setUpdateDelegate replaces it.
 */
public class UpdateManager implements UpdateInterface {

	

	/**
	 * Created lazily by getInstance. startActivity is set by init and serves toasts, paths, system
	 * services and posting to the UI and GL threads.
	 */
	private static UpdateManager instance = null;
	private static  Cocos2dxActivity  startActivity=null;
	//temp var for save current download task info.
	private String currAppId = "0";
	private String currVersion = "0";
	private String apkDownloadUrlStr;
	/**
	 * Set by startDownLoading, installDownloadedApk or packageIsExisted. It is joined to file
	 * names by plain string concatenation.
	 */
	private String odaoFloderPath = ""; // download folder path
	private String cashDataFilePath = "";// XML path
	private String maxAppCount = ""; // max download app amount
	private String localFileName = ""; //Local name
	
	
	/**
	 * Lua function handle from the current startDownLoad call. downloadEnd and the failure path
	 * release it after calling it, and _persent keeps the last percentage sent to Lua.
	 */
	static int _luaFunctionId=0;
	static int _persent=0;
	/**
	 * Written by the download thread and read by the main-thread handler and the size queries.
	 * Both are byte counts, and fileSize stays 0 until the server reports a length.
	 */
	private volatile int downloadedSize = 0;
	private volatile int fileSize = 0;
	/**
	 * The download loop continues only while both flags are true. startDownLoad refuses a new task
	 * while either one is true.
	 */
	private volatile Boolean m_isDownLoading = false;
	// --- whether the download task is active
	private volatile boolean downloadTaskIsRunning = false;
	// --- waiting for the network to reconnect or not
	private boolean needReConnect = false; 
	
    /**
     * Receives downloading and downloadEnd from the handler. It defaults to the singleton itself.
     */
    private static UpdateInterface updateInterface;

	 private Handler handler;
	 
	/**
	 * Must run before any download. The handler is bound to the activity's main looper, so
	 * progress messages from the download thread are handled on the UI thread in the order they
	 * were sent.
	 */
	public void init(Cocos2dxActivity tempActivity){
		startActivity =tempActivity;

		 handler = new Handler(startActivity.getMainLooper()) {
			    @Override
			    public void handleMessage(Message msg) {
			    	// arg1 carries the percentage computed in updateHandler. Only 100 ends the
			    	// download; other values are just forwarded.
			    	int persent = msg.arg1;
			    	if (persent == 100 ) {
			    		// The entry can be missing if the cache was reloaded after the task
			    		// started, so a fresh one is made for the current app and version.
			    		XXUpdateAppCashData store = XXXmlUpdateService.getInstance().getAppCashData(currAppId);
			    		if (store == null) {
			    			store = new XXUpdateAppCashData();
			    			store.setAppId(currAppId);
			    			store.setAppVersion(currVersion);
			    			XXXmlUpdateService.getInstance().setAppCashData(store);
			    		}
			            OdaoTools.print(startActivity,Log.WARN, "下载结束，已经下载的文件大小为：" + downloadedSize + " 文件的总大小为：" + fileSize);
			    		// Reaching 100 with unequal sizes means the file is incomplete, so it is
			    		// deleted and marked not downloaded. Equal sizes mark it complete.
			    		if (downloadedSize != fileSize) {
			    			File file = new File(odaoFloderPath + localFileName);
			    			if (file.exists()) 
			    				file.delete();
			    			store.setIsDownlaod("0");
			    		}else{
			    			store.setIsDownlaod("1");
			    		}
			    		// Offset and size of "0" with the flag "1" is the state that
			    		// startDownLoading and packageIsExisted read as a finished, installable
			    		// package. With the flag "0" the same values mean start from scratch.
			    		store.setCashData("0");
			    		store.setFileSize("0");

			    		writeCashData();
		
			    		// Install is tried in both cases. If the file was just deleted, installApk
			    		// only shows its not-found toast and returns false.
			    		installApk(localFileName);
			    		
			    		if(updateInterface != null)
			    		updateInterface.downloadEnd();
			    		
			    		 
			    		// Both flags are cleared last, so startDownLoad keeps refusing new tasks
			    		// until the cache is written and the install intent is sent.
			    		m_isDownLoading = false;
			    		downloadTaskIsRunning = false;
			    	} else {
			    		if(updateInterface != null)
			    			updateInterface.downloading(persent);
			    	}
			    }
			};
			
	}
	/** judge is existed or not
	 * */
	public static boolean IsDownloadSuccess(String uri,String versionCode,String appld){
		// Static entry for Lua. It returns true only when the cache entry for appld matches
		// versionCode, is flagged "1" with size "0", and the file named by the last segment of uri
		// exists.
		return UpdateManager.getInstance().packageIsExisted(uri,versionCode,appld);
	}
	
	 private UpdateManager() {	 }
    
	     /**
	      * No synchronization. The first call also makes the singleton the update delegate.
	      */
	     public static UpdateManager getInstance() {
		               if (instance == null) {
		            	   instance = new UpdateManager();
		            	   updateInterface = instance;
		             }
		             return instance;
	      }
	

	 /**
	  * Called from Lua. If a task is active it only shows a toast, and the Lua function is neither
	  * called nor released. Otherwise it records the task, resets fileSize and the Lua progress,
	  * and then starts downloading or starts polling for a network.
	  */
	 public static void startDownLoad(String appId,String appVersion,String url,String pFileName,String maxCount,int luaFunctionId){
			// Lua interface to call this function.
			if (UpdateManager.getInstance().isDownloading() || UpdateManager.getInstance().downloadTaskIsRunning) {
				getInstance().showToast("当前有任务在下载...");
			}else{
				UpdateManager.getInstance().currAppId = appId;
				UpdateManager.getInstance().currVersion = appVersion;
				UpdateManager.getInstance().apkDownloadUrlStr = url; 
				UpdateManager.getInstance().fileSize = 0;
				UpdateManager.getInstance().maxAppCount = maxCount;
				_luaFunctionId = luaFunctionId;
				_persent = 0;
				// An empty pFileName takes the text after the last slash, so "files/v2/game.apk"
				// gives "game.apk". With no slash, lastIndexOf returns -1, pos is 0, and the whole
				// url is used.
				if (pFileName.equals("")) {
					 int pos = url.lastIndexOf("/")+1;
					 UpdateManager.getInstance().localFileName = url.substring(pos, url.length());	
				}else{
					UpdateManager.getInstance().localFileName = pFileName;
				}
				
				Log.w("what", "path:" + url + "," + pFileName);
				
				OdaoTools.print(startActivity,Log.WARN,"安装包的名称为:" + UpdateManager.getInstance().localFileName);
				if (UpdateManager.getInstance().isOpenNetWork()) {
					UpdateManager.getInstance().startDownLoading(appVersion,maxCount);//start to  download.
				} else {
					// Without a network, reConnectDown polls and calls startDownLoad again with
					// the same fields once a connection is up.
					UpdateManager.getInstance().showToast("没有可用的网络");
					UpdateManager.getInstance().reConnectDown();
				}
			} 
	 }
	
	/** 
             * start to download,
     * 1. Check to make sure file store path existed or not.
     * 2. set file path to the file that need to download
     * 3. connect to server...
     * @param version   version of app
     * @param maxCount  maximum  number of application that we can keep.
     */
	private void startDownLoading(String version, String maxCount) {
    	String folderPath = UpdateTools.getDownloadPath(startActivity);
    	// A null path ends the request with a toast. forceDownloadEnd makes the size queries
    	// report 1 of 1 bytes, but no Lua callback is made.
    	if (folderPath == null) {
    		showToast("SD卡存储以及手机存储空间不足");
    		forceDownloadEnd();
    		return;
    	}
    	odaoFloderPath = folderPath;
    	OdaoTools.print(startActivity,Log.WARN,"下载路径为：" + odaoFloderPath);
    	
    	// The cache file is created empty if it is missing, and the whole folder gets mode 755
    	// through a shell chmod. Failures of either step are only logged.
    	cashDataFilePath = odaoFloderPath + UpdateTools.FileProp.DOWNLOAD_CASH_DATA_FILE_NAME;//store download data
		File file = new File(cashDataFilePath);// Create xml 
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				OdaoTools.print(startActivity,Log.WARN,"缓存文件：" + cashDataFilePath + "创建失败");
				e.printStackTrace();
			}
			try {
				Runtime.getRuntime().exec("chmod -R 755 " + odaoFloderPath);
			} catch (IOException e) {
				OdaoTools.print(startActivity,Log.WARN,"create cash data => error when change file's mode : " + cashDataFilePath);
				e.printStackTrace();
			} 
		}
		
		// 1. get last download data
		//获取缓存数据对象
		parseCashData();
		// parseCashData has just reloaded the entries from the file, so this lookup reflects the
		// file's state. A missing entry is created in memory with the requested version.
		XXUpdateAppCashData store = XXXmlUpdateService.getInstance().getAppCashData(currAppId);
		if (store == null) {
			store = new XXUpdateAppCashData();
			store.setAppId(currAppId);
			store.setAppVersion(currVersion);
			XXXmlUpdateService.getInstance().setAppCashData(store);
		}
		
		// app version not equal
		//比较缓存中保存的版本号和当前需要下载的版本号
		if (!version.equals(store.getAppVersion())) {
			// A different cached version discards any partial offset, so the new download starts
			// at byte 0. The change reaches the file with the download loop's first save.
			OdaoTools.print(startActivity,Log.WARN, "缓存版本号:" + store.getAppVersion() + " 当前版本号:" + version);
			store.setCashData("0");
			store.setIsDownlaod("0");
			store.setFileSize("0");
			store.setAppVersion(version);   //更新当前存储的版本号
		}
		//版本号相同且已下载，则直接install安装
		else if (store.getIsDownlaod().equals("1")) {
			//安装apk
            OdaoTools.print(startActivity,Log.WARN,"版本号:" + store.getAppVersion() + " 已经下载完毕，开始安装");
			// Flag "1" with a nonzero offset or size is contradictory. The file is deleted, the
			// entry is reset, and the download below starts from scratch.
			if (!store.getCashData().equals("0") || !store.getFileSize().equals("0")) {

				File file2=new File(odaoFloderPath + localFileName);
				if (file2.exists()) {
					file2.delete();
				}
				store.setCashData("0");
				store.setFileSize("0");
				store.setIsDownlaod("0");
				writeCashData();
			}
			else if (!installApk(localFileName)) {
				// installApk returns false only when the file is missing. The entry is then reset
				// and a fresh download follows.
				store.setCashData("0");
				store.setFileSize("0");
				store.setIsDownlaod("0");
				writeCashData();
			}else{
				// The install intent was sent, so no thread is started. forceDownloadEnd makes the
				// size queries show completion, and Lua gets "success" through the delegate.
				forceDownloadEnd();
				if(updateInterface != null)
					updateInterface.downloadEnd();
				return;
			}
		}
		
		OdaoTools.print(startActivity,Log.WARN, "准备下载");
		//3. start a new download task.
		downloadTaskIsRunning = true;
    	// downloadTaskIsRunning is already true at this point, so a second startDownLoad made
    	// before the thread sets m_isDownLoading is still refused.
    	downloadTask ut = new downloadTask(apkDownloadUrlStr, odaoFloderPath + localFileName);
    	ut.start();
	}
	/**
	 * Integer percentage, truncated: 1023 of 2048 bytes gives 49.95, returned as 49. It returns 0
	 * for another app or while fileSize is 0, which avoids dividing by zero. 100 needs
	 * downloadedSize to reach fileSize.
	 */
	public int getCurrentPersent(String appId) {
	    	double persent = 0.0;
	        if (currAppId.equals(appId) && fileSize != 0) {
	        	persent = (Double.valueOf(downloadedSize * 1.0 / fileSize * 100.0)).intValue();
	        }
	        return (int)persent;
	    }

	 /**
	  * Clears m_isDownLoading and starts a Timer that checks the network after 1000 ms and then
	  * every 2000 ms. On the first connected check it cancels itself and replays startDownLoad
	  * with the stored fields, including localFileName, so the saved resume offset is reused.
	  */
	 public void reConnectDown() {
		 	needReConnect = true;
	        m_isDownLoading = false;
		 	final Timer timer = new Timer();
	        timer.schedule(new TimerTask() {
	            public void run() {
	            	if (isOpenNetWork()) {
	            		needReConnect = false;
	            		showToast("网络重新连接成功.");
	            		timer.cancel();
	            		UpdateManager.startDownLoad(currAppId, currVersion, apkDownloadUrlStr, localFileName, maxAppCount,_luaFunctionId);
	            	}
	            }
	        }, 1000, 2000);
	}

/**
 * Returns false only if the file is missing. True means the install intent was started, not that
 * the package was installed.
 */
public Boolean installApk(String apkFileName) {
		boolean result = true;
		File file = new File(odaoFloderPath + apkFileName);
		if(!file.exists()){
			OdaoTools.showToast(startActivity, apkFileName + "文件下载出错或没有找到，可以重新下载哦！", Toast.LENGTH_LONG);
			result = false;
		}else{
			OdaoTools.showToast(startActivity, apkFileName + "准备安装", Toast.LENGTH_LONG);
			try {
				// chmod 755 on the folder lets other processes, such as the installer the intent
				// opens, read the file. A failure is only logged.
				Runtime.getRuntime().exec("chmod -R 755 " + odaoFloderPath);
			} catch (IOException e) {
				OdaoTools.print(startActivity,Log.WARN,"installApk => error when change file's mode : " + odaoFloderPath + apkFileName);
				e.printStackTrace();
			}
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity.startActivity(installIntent);
			result = true;
		}
		
		return result;
	}
	
	// --- installs a previously downloaded apk if the cache data allows it
	public void installDownloadedApk(final String url, final String version, final String appId) {
		// The file name comes from the url's last segment, not from localFileName.
		final String apkFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		// The folder is resolved again if none is known yet, or if the SD card is mounted but the
		// remembered folder is gone. A null result returns without any action.
		if (!odaoFloderPath.equals("")) {
			if (UpdateTools.isSDcardMounted() && !(new File(odaoFloderPath).exists())) { 
				String folderPath = UpdateTools.getDownloadPath(startActivity);
				if (folderPath == null) {
					OdaoTools.print(startActivity,Log.WARN,"获取下载路径失败");
					return;
				}
				odaoFloderPath = folderPath;
			}
		}else{
			String folderPath = UpdateTools.getDownloadPath(startActivity);
			if (folderPath == null) {
				OdaoTools.print(startActivity,Log.WARN,"获取下载路径失败");
				return;
			}
			odaoFloderPath = folderPath;
		}
    	OdaoTools.print(startActivity,Log.WARN,"下载路径为：" + odaoFloderPath);
    	
    	cashDataFilePath = odaoFloderPath + UpdateTools.FileProp.DOWNLOAD_CASH_DATA_FILE_NAME;
		File file = new File(cashDataFilePath);
		
		// Without the cache file there is nothing to judge, so nothing is installed.
		if (!file.exists()) {
			OdaoTools.print(startActivity,Log.WARN,"数据缓存文件：" + cashDataFilePath + " 没有找到");
			return;
		}
		parseCashData();
		
		//获取缓存数据对象
		XXUpdateAppCashData store = XXXmlUpdateService.getInstance().getAppCashData(appId);
		if (store == null) {
			OdaoTools.print(startActivity,Log.WARN,"没有应用ID为：" + appId + " 的缓存数据");
			return;
		}
		
		if (!version.equals(store.getAppVersion())) {
			OdaoTools.print(startActivity,Log.WARN,"应用ID为：" + appId + " 的缓存数据版本号为：" + store.getAppVersion() + " 需要下载的版本号为：" + version);
			return;
		}
		
		// Follows the same rules as startDownLoading. An entry flagged "1" with a leftover offset
		// or size is reset and its file deleted, a finished one is installed, and a failed install
		// resets the entry. An unfinished entry is left for a resumed download.
		if (store.getIsDownlaod().equals("1")) {
            if (!store.getCashData().equals("0") || !store.getFileSize().equals("0"))
            {
                    File file2=new File(odaoFloderPath + apkFileName);
                    if (file2.exists()) {
                            file2.delete();
                    }
            	store.setCashData("0");
            	store.setFileSize("0");
            	store.setIsDownlaod("0");
            	writeCashData();
            }
            else if (!installApk(apkFileName)) {
				store.setCashData("0");
				store.setFileSize("0");
				store.setIsDownlaod("0");
				writeCashData();
			}
		}else{
			OdaoTools.print(startActivity,Log.WARN,apkFileName + "有缓存数据，可以继续下载，缓存数据大小为：" + store.getCashData());
			return;
		}
	}
	
	/**
	 * Persists the XML service's entries to cashDataFilePath. The download loop calls it on every
	 * pass, so the resume offset in the file follows progress pass by pass.
	 */
	private void writeCashData() {
		XXXmlUpdateService.getInstance().writeAppDownloadCashData(cashDataFilePath);
	}
	  /* @Lua callback
     */
 @Override
 public void downloadEnd() {
    	// Runs on the GL thread, where Lua is called. The handle is released right after
    	// "success", just as the failure path releases it after "fail".
    	startActivity.runOnGLThread(new Runnable() {
    		public void run() {
    			OdaoTools.print(startActivity,Log.WARN,"下载完成.");
    	    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, "success");
    	    	Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaFunctionId);
    		}
    	});  
    }

	/* @Lua callback, sends the download percentage
     */
 @Override
 public void downloading(final int persent) {
    	// Progress calls do not release the handle, so it stays usable for the final success or
    	// fail call.
    	startActivity.runOnGLThread(new Runnable() {
    		public void run() {
    			try {
    				_persent = persent;
    				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, String.format("%d", persent));
    			} catch (Exception e) {
    				OdaoTools.print(startActivity,Log.ERROR,"下载异常 : " + e.getMessage());
    			}
    		}
    	});
    }
    
	/*
     * Loads the download cache data from the XML file.
     */
    public void parseCashData() {
    	// Loads the service's entries from cashDataFilePath. Callers must set that path first,
    	// which startDownLoading and both package checks do.
    	XXXmlUpdateService.getInstance().readAppDownloadCashData(cashDataFilePath);
    }

    // ---marks the current download as complete
    private void forceDownloadEnd() {
    	// Setting both sizes to 1 makes getCurrentPersent return 100 and the size queries agree.
    	// It changes no flags and sends no handler message.
    	downloadedSize = 1;
        fileSize = 1;
    }

    /**
     * Bytes done so far for appId, or 0 for any other app.
     */
    public int getCurrentDownLoadSize(String appId) {
    	int result = 0;
        if (currAppId.equals(appId)) {
        	result = downloadedSize;
        }
        return result;
    }

    public int getMainSize(String appId) {
    	int result = 0;
        if (currAppId.equals(appId)) {
        	result = fileSize;
        }
        return result;
    }

    /**
     * Posts to the UI thread, so the download thread and the Timer thread can call it.
     */
    public void showToast(final String str) {
    	startActivity.runOnUiThread(new Runnable() {
            public void run() {				
				Toast.makeText(startActivity, str, Toast.LENGTH_LONG).show();
			}
            }
          );
    }
    
    /**
     * Replaces the receiver of downloading and downloadEnd. Once it is replaced, the handler no
     * longer triggers the singleton's Lua callbacks.
     */
    public void setUpdateDelegate(UpdateInterface delegate) {
    	updateInterface = delegate;
    }

    /**
     * empty update temp data
     */
    public void resetDownloadData() {
        // Only the in-memory task identity and sizes return to their start values. The flags,
        // folder paths and cache file are untouched.
        fileSize = 0;
        currAppId = "0";
        currVersion = "0";
        downloadedSize = 0;
    }


    /**
     * Path of the app's private files directory, or null when getFilesDir returns null.
     */
    public String getNativeStoryPath()
    {
    	File filesDir = startActivity.getFilesDir();
    	String strPath=null;
    	if(filesDir!=null)
    		strPath=filesDir.getPath();
    	return strPath;
    }
    
    /**
     * get network state
     * 
     * @return true present connection available
     */
    public Boolean isOpenNetWork() {
        // True only if an active network exists and reports itself both available and connected.
        ConnectivityManager connManager = (ConnectivityManager) startActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null
                && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }

    }
    
    /**
     * judge current app package is existed or not
     * @param url     download url, the apk file name is taken from it
     * @param version version that should be installed
     * @param appId   id of the app in the cache data
     */
    public boolean packageIsExisted(final String url, final String version, final String appId) {
    	// Uses the same folder and cache lookup as installDownloadedApk, but only reports. True
    	// needs a matching version, flag "1", size "0" and the file present on disk.
    	boolean result = false;
    	final String apkFileName = url.substring(url.lastIndexOf("/") + 1, url.length());//get file name from given url
		if (!odaoFloderPath.equals("")) {
			if (UpdateTools.isSDcardMounted() && !(new File(odaoFloderPath).exists())) { 
				String folderPath = UpdateTools.getDownloadPath(startActivity);
				if (folderPath == null) {
					OdaoTools.print(startActivity,Log.WARN,"获取下载路径失败");
					return result;
				}
				odaoFloderPath = folderPath;
			}
		}else{
			String folderPath = UpdateTools.getDownloadPath(startActivity);
			if (folderPath == null) {
				OdaoTools.print(startActivity,Log.WARN,"获取下载路径失败");
				return result;
			}
			odaoFloderPath = folderPath;
		}
    	OdaoTools.print(startActivity,Log.WARN,"下载路径为：" + odaoFloderPath);
    	
    	cashDataFilePath = odaoFloderPath + UpdateTools.FileProp.DOWNLOAD_CASH_DATA_FILE_NAME;
		File file = new File(cashDataFilePath);
		
		if (!file.exists()) {
			OdaoTools.print(startActivity,Log.WARN,"数据缓存文件：" + cashDataFilePath + " 没有找到");
			return result;
		}
		parseCashData();
		
		//获取缓存数据对象
		XXUpdateAppCashData store = XXXmlUpdateService.getInstance().getAppCashData(appId);
		if (store == null) {
			OdaoTools.print(startActivity,Log.WARN,"没有应用ID为：" + appId + " 的缓存数据");
			return result;
		}
		
		if (!version.equals(store.getAppVersion())) {
			OdaoTools.print(startActivity,Log.WARN,"应用ID为：" + appId + " 的缓存数据版本号为：" + store.getAppVersion() + " 需要下载的版本号为：" + version);
			return result;
		}
		
		if (store.getIsDownlaod().equals("1")) {
			File realFile = new File(odaoFloderPath + apkFileName);
             if (store.getFileSize().equals("0")) {
				if (!realFile.exists()) {
					OdaoTools.print(startActivity,Log.WARN,odaoFloderPath + apkFileName + "文件没有找到");
				}
				else {
					OdaoTools.print(startActivity,Log.WARN,apkFileName + "可以直接安装");
					result = true;
				}
             }
             else {
				// A leftover size marks the entry unfinished. This reset stays in memory and is
				// not written to the file here.
				store.setCashData("0");
				store.setIsDownlaod("0");
			}
		}else{
			OdaoTools.print(startActivity,Log.WARN,apkFileName + "有缓存数据，可以继续下载，缓存数据大小为：" + store.getCashData());
		}
		
		return result;
    }
    // ------------------------------------------------------------------------------
    // ----- this is the download task processing --------------------------------------------
    // ------------------------------------------------------------------------------
    public class downloadTask extends Thread {
        /**
         * Number of bytes still to fetch, from the resume offset to the end. fileName is the full
         * path, folder plus local file name.
         */
        private int blockSize;
        String threadNo;
        String urlStr;
        String fileName;
        public downloadTask(String url, String fName) {
            urlStr = url;
            fileName = fName;
        }
        /**
         * Runs on its own thread. Every exception, including a missing length or an early end,
         * goes to the catch, which stops the task and sends "fail" to Lua.
         */
        public void run() {
        	m_isDownLoading = true;
            try {
                URL url = new URL(urlStr);
                URLConnection con = url.openConnection();
                //在网络状态最差情况下会有的等待
                Log.w("what", "url: " + urlStr + ", fileName: " + fileName);
                fileSize = con.getContentLength();
                // An unknown (-1) or empty length stays the same when read again, so waiting for it is useless.
                if (fileSize <= 0) {
                    throw new IOException("no content length: " + urlStr);
                }
                Thread.sleep(2*1000);

                XXUpdateAppCashData store = XXXmlUpdateService.getInstance().getAppCashData(currAppId);
                
                if (store == null) {
                    store = new XXUpdateAppCashData();
                    store.setAppId(currAppId);
                    store.setAppVersion(currVersion);
                    XXXmlUpdateService.getInstance().setAppCashData(store);
                }
                
                // The stored offset is where the previous run stopped. With a stored size of 10000
                // and offset 3000, a server size of 10000 resumes at byte 3000, while 10500
                // deletes the old file and restarts at 0.
                int currCount = Integer.parseInt(store.getCashData());
                
                File file = new File(fileName);
                
	            if (fileSize != Integer.parseInt(store.getFileSize())) {
	            	OdaoTools.print(startActivity,Log.WARN,"当前准备下载的文件大小已经与上次下载的文件大小不一致了，需要从头开始下载");
	            	if (file.exists()) {
	            		OdaoTools.print(startActivity,Log.WARN,"删除老的安装包");
	            		file.delete();
	            	}
	            	currCount = 0; 
	            }
                // The new size is stored so the next run can compare against it. It reaches the
                // file with the first loop save.
                store.setFileSize(String.valueOf(fileSize));
                
                OdaoTools.print(startActivity,Log.WARN,"run currCount : " + currCount);
                
                blockSize = fileSize - currCount;
                
                // The range is inclusive: offset 3000 of 10000 gives a blockSize of 7000 and bytes
                // 3000 to 9999. The same file object is passed along with that start offset.
                FileDownloadThread fdt = new FileDownloadThread(url, file, currCount, currCount + blockSize - 1);
                fdt.setName("Thread" + 0);
                fdt.start();
                
                boolean isFinish = false;
                Lock lock = new ReentrantLock();
                Log.w("what", "downloadTaskIsRunning: " + downloadTaskIsRunning + ",m_isDownLoading: " + m_isDownLoading);
                // Each pass rebuilds downloadedSize from the resume offset plus what the worker
                // has fetched, saves that as the new offset, and then reports progress. So 3000
                // plus 2500 fetched gives 5500, both in the cache and in the percentage.
                while (!isFinish && m_isDownLoading && downloadTaskIsRunning) {
                    lock.lock();
                    downloadedSize = currCount;
                    isFinish = true;
                    downloadedSize += fdt.getDownloadSize();
                    if (!fdt.isFinished()) {
                        isFinish = false;
                        if (!downloadTaskIsRunning) {
                            fdt.stopCurrentTask();
                        }
                    }
                    
                    
                    // Save the current download data
                    store = XXXmlUpdateService.getInstance().getAppCashData(currAppId);
                    if (store == null) {
            			store = new XXUpdateAppCashData();
            			store.setAppId(currAppId);
            			store.setAppVersion(currVersion);
            			XXXmlUpdateService.getInstance().setAppCashData(store);
            		}

                    store.setCashData(String.valueOf(downloadedSize));
                    
                    writeCashData();
                    
                    // When the sizes meet, the loop ends after one last progress message, which
                    // carries 100 and triggers completion in the handler. If stopped from outside,
                    // no 100 is sent, so no install happens.
                    if (downloadTaskIsRunning) {
                        if (downloadedSize == fileSize) {
                            isFinish = true;
                        } else if (isFinish) {
                            // The thread ended before the whole package was there, and nothing stopped it.
                            throw new IOException("download ended at " + downloadedSize + " of " + fileSize);
                        }
                        updateHandler();
                    } else {
                        isFinish = true;
                        m_isDownLoading = false;
                    }
                    
                    lock.unlock();
                    // The 10 ms pause between passes limits how often the cache file is rewritten.
                    sleep (10);
                    //stop and wait for reconnect when the network is lost.
                    if (!isOpenNetWork()) {
                    	OdaoTools.print(startActivity,Log.WARN,"isOpenNetWork = false");
                    	UpdateManager.this.showToast("没有可用的网络");
	    				UpdateManager.this.reConnectDown(); 
	    				// Clearing both flags ends this task. The Timer started by reConnectDown
	    				// later launches a new one that resumes from the saved offset.
	    				stopCurrentDownloadTask();
	    				break;
	    			} 
                }
                // Stops the worker on every way out of the loop, including after completion.
                fdt.stopCurrentTask();
            } catch (Exception e) {
            	e.printStackTrace();
            	// The id is copied before posting, so the Runnable uses this task's handle even if
            	// a new startDownLoad changes _luaFunctionId in the meantime.
            	final int luaFunctionId = _luaFunctionId;
            	stopCurrentDownloadTask();
            	startActivity.runOnGLThread(new Runnable() {
            		public void run() {
            			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "fail");
            			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
            		}
            	});
            }
        }
    }
    
	// update handler // show prograss
    // The percentage is taken when the message is sent, so messages that queue up on the main
    // thread keep their own values and only the last one reports 100.
    public synchronized void updateHandler() {
        // Message what is 0 and arg2 is unused. Only arg1, the percentage, is read by the handler.
        handler.sendMessage(handler.obtainMessage(0, getCurrentPersent(currAppId), 0));
    }
	/**
	 * @return free size of the SD card in MB
	 */
    public long getSDFreeSize(){    
    	//get SD card
    	File path=Environment.getExternalStorageDirectory();    
	       StatFs stat = new StatFs(path.getPath());    
	    //get single block's size    
	       long blockSize = stat.getBlockSize();    
	       // Available blocks times block size, in whole MB: 51200 blocks of 4096 bytes are
	       // 209715200 bytes, reported as 200.
	       long availableBlocks=stat.getAvailableBlocks();
	      //return free size MB
	       return availableBlocks*blockSize/1024/1024;

    }

    public boolean isSDCardExisted(){
    	// True only when external storage is in the MEDIA_MOUNTED state, which means readable and
    	// writable.
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
	/**
	 * A cooperative stop: the download loop sees the cleared flags on its next pass and ends its
	 * worker.
	 */
	public void stopCurrentDownloadTask() {
		downloadTaskIsRunning = false;
		m_isDownLoading = false;
	}
	
	public Boolean isDownloading() {
		return m_isDownLoading;
	}
	
	public static int getFileSize(String filePath) throws IOException
	{
		// Opens a connection only to read the content length, which is -1 when the server sends
		// none.
		URL url = new URL(filePath);
		URLConnection uc = url.openConnection();
		return uc.getContentLength();
	}
	  public long getMemSurplusCapacity(){       
	        // Returns the bytes of memory the system reports as available, from
	        // ActivityManager.MemoryInfo.
	        ActivityManager am = (ActivityManager)startActivity.getSystemService(Context.ACTIVITY_SERVICE);
	        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo(); 
	        am.getMemoryInfo(mInfo);
	        return mInfo.availMem; 
	    }  
}
