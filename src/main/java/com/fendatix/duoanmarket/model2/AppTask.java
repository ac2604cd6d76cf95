/*
 * Holds one market app's catalog data, parsed from server JSON, along with its download lifecycle.
 * The state methods start, queue, pause, stop and finish each first call initStorage, which
 * creates the shared static DownloadManager on first use and points it at the current APK
 * directory. Each then sets the state string, updates the shared AppState lists and tells every
 * registered ProductCallback. start hands URL downloads to the DownloadManager with an
 * AppTaskDownloadListener, whose callbacks drive the task back into queue, pause or finish; tasks
 * without a URL go to ProductDownloader.
 */
package com.fendatix.duoanmarket.model2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.c.a.DownloadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fendatix.duoanmarket.db.ActionCounterHelper;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.ReportUploader;

public class AppTask extends JsonModel implements Serializable {

	/**
	 * Server status code from parse; -1 until parsed or when the key is missing.
	 */
	private int status = -1;
	/*状态*/
	private String state = "nomal"; 
	/*code*/
	private String productId = "";
	/*名称*/
	private String productName = "";
	private int productSize = -1;
	private String iconUrl = "";
	/*应用类型*/
	private String type = "";
	/*奖励分*/
	private int rewardPoints = -1; 
	/*包名*/
	private String packageName = "";
	private String version = "";
	
	private int totalCount = -1;
	private Drawable icon = null;
	/*apk路径*/
	private String filePath = null;
	private int updateFlag = -1;
	/*下载url*/
	private String url = "";
	/**
	 * Download percent, truncated to an int by the listener's onProgress.
	 */
	private int stage = 0;
	private String extra = "";
	private String md5 = "";
	/**
	 * Set to 4 by the download listener before a completed download is reported.
	 */
	private int action = -1;
	
	/**
	 * ExperienceInfo items filled by parseDetail.
	 */
	private List experienceList = new ArrayList();
	private String adImgUrl = "";
	private String experienceRemark = "";
	private String productRemark = "";
	/**
	 * Null until the first addListener call; notifyListeners skips the loop while it is null.
	 */
	public ArrayList listeners;
	/**
	 * Synchronized so two threads cannot both create the list; a callback already present (by
	 * equals) is not added again, so each is told once per notifyListeners call.
	 */
	public synchronized void addListener(ProductCallback callback){
		if(listeners==null || !listeners.contains(callback)){
			if(listeners==null)listeners = new ArrayList();
			listeners.add(callback);
		}
	}
	/**
	 * One DownloadManager shared by all tasks, created by the first initStorage call; pause and
	 * stop call initStorage first so it is non-null when used.
	 */
	public static DownloadManager downloader;

	public String getMd5() {
		return md5;
	}
	

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void start(Context context) {
		initStorage(context);
		setState("start");
		// With a URL, the file path is set before the download starts, so finish and the
		// listener's icon lookup find the APK at appDir plus the name derived from the URL.
		if (!getUrl().equals("")) {
			setFilePath(AppConfig.appDir+ActivityUtil.apkFileName(this.getUrl()));
			downloader.start(this.getUrl(), new AppTaskDownloadListener(this, context));
		}else{
			new ProductDownloader(this).download(context);
		}
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public AppTask() {
		
	}

	/**
	 * Missing or null keys leave strings null and ints -1, as JsonModel returns; the icon path
	 * from the server gets the fixed server prefix.
	 */
	public void parse(JSONObject json) {
		productId = getString(json, "productId");
		productName = getString(json, "productName");
		productSize = getInt(json, "productSize");
		iconUrl = "http://api.market.example:8000"+getString(json, "iconUrl");
		type = getString(json, "type");
		rewardPoints = getInt(json, "rewardPoints");
		packageName = getString(json, "packageName");
		version = getString(json, "version");
		status = getInt(json, "status");
	}

    /**
     * Writes the keys parse reads except status, so status is not carried over; put failures are
     * swallowed and the partly filled object is returned.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try{
            json.put("productId",productId);
            json.put("productName",productName);
            json.put("productSize",productSize);
            json.put("iconUrl",iconUrl);
            json.put("type",type);
            json.put("rewardPoints",rewardPoints);
            json.put("packageName", packageName);
            json.put("version", version);
        }catch(Exception e){

        }
        return json;
    }

	public void setProductSize(int productSize) {
		this.productSize = productSize;
	}

	/**
	 * Registers the task with AppState before pausing the download by URL, then notifies callbacks
	 * so views show the paused state.
	 */
	public void pause(Context context) {
		initStorage(context);
		setState("pause");
		AppState.registerApp(this);
		downloader.pause(getUrl());
		notifyListeners();
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * experienceList is cleared only when experienceInfoList is present, so a reply without it
	 * keeps the earlier items; a malformed element ends the loop and keeps the items already
	 * added.
	 */
	public void parseDetail(JSONObject json) {
		this.adImgUrl = "http://api.market.example:8000"+getString(json, "adImg");
		this.experienceRemark = getString(json, "experienceRemark");
		this.productRemark = getString(json, "productRemark");
		if(json.has("experienceInfoList")){
			experienceList.clear();
			try {
				JSONArray array = json.getJSONArray("experienceInfoList");
				for(int i=0; i<array.length(); i++){
					JSONObject js = array.getJSONObject(i);
					ExperienceInfo info = new ExperienceInfo();
					info.fromJson(js);
					experienceList.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls onProductReady on each callback in the order they were added, passing this task.
	 */
	public void notifyListeners(){
		if(listeners!=null){
			for(ProductCallback callback:(ArrayList<ProductCallback>) listeners){
				callback.onProductReady(this);
			}
		}
	}
	
	public void setRewardPoints(int rewardPoints) {
		this.rewardPoints = rewardPoints;
	}

	/**
	 * Marks the task as waiting without touching the downloader; the listener calls this for error
	 * code 1.
	 */
	public void queue(Context context) {
		initStorage(context);
		setState("wait");
		AppState.registerApp(this);
		notifyListeners();
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getStatus() {
		return status;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	/**
	 * Drops this package's entries from downloadingApps and localApks, deletes the APK file only
	 * when a localApks entry was found, then cancels the download by URL.
	 */
	public void stop(Context context) {
		initStorage(context);
		setState("nomal");
		AppState.registerApp(this);
		// Each loop breaks right after remove, so the iterator is not advanced over the changed
		// list.
		for (AppTask app : (List<AppTask>) AppState.downloadingApps) {
			if (app.getPackageName().equals(getPackageName())) {
				AppState.downloadingApps.remove(app);
				break;
			}
		}
		for (AppTask app : (List<AppTask>) AppState.localApks) {
			if (app.getPackageName().equals(getPackageName())) {
				AppState.localApks.remove(app);
				ActivityUtil.deleteFile(context, getFilePath());
				break;
			}
		}
		downloader.cancel(getUrl());
		notifyListeners();
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void finish(Context context) {
		initStorage(context);
		setState("finish");
		AppState.registerApp(this);
		for (AppTask app : (List<AppTask>) AppState.downloadingApps) {
			if (app.getPackageName().equals(getPackageName())) {
				AppState.downloadingApps.remove(app);
				break;
			}
		}
		for (AppTask app : (List<AppTask>) AppState.localApks) {
			if (app.getPackageName().equals(getPackageName())) {
				AppState.localApks.remove(app);
				break;
			}
		}
		// An updatable entry with the same package is replaced by this task, which moves it to the
		// end of the list; break stops iteration right after the change.
		for (AppTask app : (List<AppTask>) AppState.updatableApps) {
			if (app.getPackageName().equals(getPackageName())) {
				AppState.updatableApps.remove(app);
				AppState.updatableApps.add(AppTask.this);
				break;
			}
		}
		// The loop above removed any older entry for this package, so localApks holds one entry
		// for it before the install starts.
		AppState.localApks.add(AppTask.this);
		ActivityUtil.installApk(context, getFilePath());
		notifyListeners();
	}

	public void setType(String category) {
		this.type = category;
	}

	public String getProductName() {
		return productName;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * Only when the package is not installed (getPackageInfo returns null) does it start
	 * ReportUploader's loading and scheduling, with a fresh Timer and counter helper.
	 */
	public void prepareDownload(Context context) {
		if (ActivityUtil.getPackageInfo(context, getPackageName()) == null) {
			final ActionCounterHelper mActionCounterHelper = new ActionCounterHelper(context);
			ReportUploader reportUploader = new ReportUploader();
			reportUploader.loadAppInfoAndSchedule(context, getPackageName(), mActionCounterHelper,new Timer());
		}
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void initStorage(Context context) {
		if (downloader == null) {
			downloader = new DownloadManager(context);
		}
		// The directory is recomputed on every call, so it follows whether external storage is
		// mounted right now; AppConfig.appDir is global, so this also sets the path start uses for
		// any task.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			AppConfig.appDir = Environment.getExternalStorageDirectory().getPath() + "/应用市场/APP/";
		} else {
			AppConfig.appDir = context.getFilesDir().getPath() + "/应用市场/APP/";
		}
		DownloadManager.setDownloadDir(AppConfig.appDir);
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getVersion() {
		return version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getProductSize() {
		return productSize;
	}

	public int getRewardPoints() {
		return rewardPoints;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public String getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public int getStage() {
		return stage;
	}

	public int getAction() {
		return action;
	}

	public List getExperienceList() {
		return experienceList;
	}

	public String getProductRemark() {
		return productRemark;
	}

}
