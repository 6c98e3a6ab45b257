/*
 * Keeps a player's game save for one numbered slot in local storage and syncs it with a cloud
 * archive server, using AsyncTask subclasses that sign and send each HTTP request.
 * updateGameArchive always writes the save to a single cache entry keyed by the current user ID,
 * then uploads at once unless a 20-second CountDownTimer is still running; when that timer
 * finishes, it uploads whatever is cached. getGameArchive fetches the remote save, fixes the
 * current user and the remote timestamp, and returns the local copy instead when that copy is
 * newer. All tasks read and write the singleton's shared fields, so getGameArchive should run
 * before updates.
 */
package com.torlavio.sdk;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.EncryptUtils;
import com.torlavio.sdk.utils.MARHttpUtils;
import com.torlavio.sdk.utils.StoreUtils;
import com.torlavio.sdk.verify.UGameArchive;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云存档管理类
 */
public class CloudArchiveSDK {
    /**
     * Eagerly created singleton; the static nested tasks reach appId, appKey, currentUser and
     * remoteTime through this field.
     */
    private static CloudArchiveSDK instance = new CloudArchiveSDK();
    private String appId, appKey; // 应用信息
    /**
     * Server update time in epoch milliseconds, set by GameArchiveTask and advanced by one
     * TIME_MILLIS on each local save, so a local save always stamps a time later than the last
     * fetched remote time.
     */
    private long remoteTime = 0; // 远程存档时间
    /**
     * One second; used both as the countdown tick interval and as the per-save increment of
     * remoteTime.
     */
    private final long TIME_MILLIS = 1000;// 倒计时间隔
    private CountDownTimer timer; // 倒计时
    /**
     * True when no countdown is running, meaning the next updateGameArchive may post to the server
     * at once.
     */
    private boolean timeOver = true; // 上报倒计时是否结束
    /**
     * Slot of the last save passed to updateGameArchive; -1 means no save has been made yet in
     * this process.
     */
    private int localSerialNumber = -1;// 本地游戏存档存档位
    /**
     * Placeholder value "default" means no user is known yet; it is replaced by the server user ID
     * on the first update or a successful fetch, and it is also the local cache key.
     */
    private String currentUser = "default";

    private CloudArchiveSDK() {
    }

    public static CloudArchiveSDK getInstance() {
        if (instance == null)
            instance = new CloudArchiveSDK();
        return instance;
    }

    /**
     * 初始化sdk，获取应用信息
     */
    public void init(SDKParams tSDK) {
        // Both values come from SDKParams and must be set before any task runs, because every
        // request signature and the appId parameter read them.
        appId = tSDK.getString("ARCHIVE_APP_ID");
        appKey = tSDK.getString("ARCHIVE_APP_KEY");
    }

    /**
     * 更新游戏存档
     * 
     * @param gameArchive
     *            存档的数据字符串，即游戏存档数据
     * @param serialNumber
     *            存档位
     * @param callBack
     *            回调监听
     */
    public void updateGameArchive(String gameArchive, int serialNumber, MARCloudCallBack callBack) {
        Log.d("MARSDK", "start updateGameArchive:" + gameArchive);
        // Binds the cache key to the server user on the first update if no fetch has done so yet.
        if (instance.currentUser.equals("default")) {
            instance.currentUser = MARSDK.getInstance().getSeverUserID();
        }
        // The cache holds one entry per user, not per slot, so switching slots would overwrite the
        // previous slot's data; that cached entry is uploaded first, e.g. a save to slot 2 after a
        // save to slot 1 posts the slot-1 cache before replacing it.
        if (instance.localSerialNumber != serialNumber && instance.localSerialNumber != -1) {// 如果存档位不一致，提交其他本地存档数据
            String localCache = StoreUtils.getString(MARSDK.getInstance().getContext(), instance.currentUser);
            if (localCache != null && !TextUtils.isEmpty(localCache)) {
                try {
                    JSONObject obj = new JSONObject(localCache);
                    update(obj.optString("gameArchive"), obj.optInt("serialNumber"), callBack);
                    Log.d("MARSDK", "serialNumber is different,report before local data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("MARSDK", "serialNumber is different,but no have local data:" + this.localSerialNumber);
            }
        }
        // Recorded before caching so the next call can tell whether the slot changed.
        this.localSerialNumber = serialNumber; // 保存当前操作存档位
        // 存本地
        try {
            JSONObject obj = new JSONObject();
            obj.put("gameArchive", gameArchive);
            // Example: after a fetch whose updateTime parses to T, the first save stamps T+1000
            // and the second T+2000, so GameArchiveTask treats either as newer than the server
            // copy.
            this.remoteTime += TIME_MILLIS;
            obj.put("updateTime", remoteTime);
            obj.put("serialNumber", serialNumber);
            Log.d("MARSDK", "cache game archive, report later..." + obj.toString());
            // Overwrites the single cache entry for this user; the timer callbacks and
            // GameArchiveTask read it back from here.
            StoreUtils.putString(MARSDK.getInstance().getContext(), instance.currentUser, obj.toString());
        } catch (Exception e) {
            Log.d("MARSDK", "cache game archive, exception" + e.toString());
        }
        // 如果倒计时中，不提交服务器，但是允许在本地更改
        if (!this.timeOver) {
            // While throttled, the caller gets an immediate success with the given data even
            // though nothing was sent; the cached copy goes out when the timer finishes.
            if (callBack != null) {
                callBack.onCloudResult(getUGameArchive(200, serialNumber, gameArchive));
            }
            Log.d("MARSDK", "update game archive disable report");
            return;
        }
        // Only the first save of a 20-second window is posted at once; later saves in the window
        // update only the cache.
        update(gameArchive, serialNumber, callBack);// 立即提交服务器
        // start() on the existing timer restarts the full 20 seconds, and the same anonymous
        // callbacks are kept.
        if (this.timer != null) {
            this.timer.start();
            this.timeOver = false;
        } else {
            // 20 seconds total with one-second ticks; onTick watches for an account switch and
            // onFinish uploads the last cached save.
            this.timer = new CountDownTimer(20 * 1000, TIME_MILLIS) {
                // Both fields belong to this one timer object and so persist across restarts;
                // userChange is cleared only after a successful re-read of oldUser's cache in
                // onFinish.
                private boolean userChange;// 是否换账号操作
                private String oldUser;// 时钟结束后，临时保存非当前的用户

                // Runs every second during the countdown.
                public void onTick(long millisUntilFinished) {
                    if (instance.currentUser.equals("default")) {
                        Log.d("MARSDK", "please call get game archive before");
                        return;
                    }
                    // Compares the live server user with the cache key; currentUser is not changed
                    // here, so update() below still posts under the old user.
                    if (!MARSDK.getInstance().getSeverUserID().equals(instance.currentUser)) {
                        userChange = true;
                        oldUser = instance.currentUser;
                        Log.d("MARSDK", "user check is different");
                        String localCache = StoreUtils.getString(MARSDK.getInstance().getContext(), instance.currentUser);
                        if (localCache != null && !TextUtils.isEmpty(localCache)) {
                            try {
                                JSONObject obj = new JSONObject(localCache);
                                // Posts the old user's cached save with no callback, on each tick
                                // for as long as the IDs differ.
                                update(obj.optString("gameArchive"), obj.optInt("serialNumber"), null);
                                Log.d("MARSDK", "time over,report local data other user");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Clears the throttle first, so a save arriving after this point posts at once.
                public void onFinish() {
                    timeOver = true;
                    if (userChange) {// 发生换账号操作
                        Log.d("MARSDK", "time over,update local data");
                        String localCache = StoreUtils.getString(MARSDK.getInstance().getContext(), oldUser);
                        if (localCache != null && !TextUtils.isEmpty(localCache)) {
                            try {
                                JSONObject obj = new JSONObject(localCache);
                                // Uses the four-argument update so the old user's save is sent
                                // under oldUser and not under whatever currentUser now holds.
                                update(oldUser, obj.optString("gameArchive"), obj.optInt("serialNumber"), null);
                                Log.d("MARSDK", "time over,report local data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            userChange = false;
                        } else {
                            Log.d("MARSDK", "time over,but no have local data");
                        }
                        return;
                    } else {
                        // No account switch: the cached save of the current user, which may hold
                        // several throttled edits, is posted once.
                        String localCache = StoreUtils.getString(MARSDK.getInstance().getContext(), instance.currentUser);
                        if (localCache != null && !TextUtils.isEmpty(localCache)) {
                            try {
                                JSONObject obj = new JSONObject(localCache);
                                update(obj.optString("gameArchive"), obj.optInt("serialNumber"), null);
                                Log.d("MARSDK", "time over,report local data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("MARSDK", "time over,but no have local data");
                        }
                    }
                }
            };
            this.timer.start();
            this.timeOver = false;
        }
    }

    /**
     * 提交游戏存档，以字符串为基础
     * 
     * @param gameArchive
     *            存档字符串
     * @param serialNumber
     *            存档位
     */
    private void update(String gameArchive, int serialNumber, MARCloudCallBack callBack) {
        // Defaults the upload to currentUser as read when this is called.
        update(instance.currentUser, gameArchive, serialNumber, callBack);
    }

    /**
     * 为指定用户提交游戏存档
     */
    private void update(String user, String gameArchive, int serialNumber, MARCloudCallBack callBack) {
        UpdateTask task = new UpdateTask(callBack);
        // AsyncTask takes one parameter type, so the slot and user travel as strings in the order
        // archive, slot, user, and UpdateTask parses the slot back.
        task.execute(gameArchive, "" + serialNumber, user);
    }

    /**
     * 获取游戏存档，结果通过回调返回
     * 
     * @param serialNumber
     *            存档位
     */
    public void getGameArchive(int serialNumber, MARCloudCallBack callBack) {
        // The slot is kept for the result even on failure; a successful response may return the
        // remote or cached slot instead.
        GameArchiveTask task = new GameArchiveTask(serialNumber, callBack);
        task.execute();
    }

    /**
     * 清除游戏存档
     * 
     * @param serialNumber
     *            存档位
     * @param callBack
     *            回调监听
     */
    public void clearGameArchive(int serialNumber, MARCloudCallBack callBack) {
        // Removes the server copy only; the local cache entry is left as it is.
        ClearTask t = new ClearTask(callBack);
        t.execute(serialNumber);
    }

    /**
     * Posts a remove request for one slot of the current server user and maps the response to
     * status 200 or 400.
     */
    static class ClearTask extends AsyncTask<Integer, Void, String> {
        private MARCloudCallBack callBack;
        private int serialNumber;

        public ClearTask(MARCloudCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Stored in a field so onPostExecute, which runs on the UI thread, can report it.
            this.serialNumber = params[0];
            String url = MARSDK.getInstance().getArchiveUrl() + "/cloud-archive-server/mobile/gamearchive/removeGameArchive";
            long timestamp = System.currentTimeMillis();
            String userId = MARSDK.getInstance().getSeverUserID();
            // The signature is the MD5 of "appId=A&userId=U&appKey=K&timestamp=T"; the appKey is
            // never sent, only proven through this hash, and the same timestamp T is sent
            // alongside it.
            StringBuffer check = new StringBuffer();
            check.append("appId=");
            check.append(instance.appId);
            check.append("&");
            check.append("userId=");
            check.append(userId);
            check.append("&");
            check.append("appKey=");
            check.append(instance.appKey);
            check.append("&");
            check.append("timestamp=");
            check.append(timestamp);
            String signature = EncryptUtils.md5(check.toString());
            Map<String, String> p = new HashMap<String, String>();
            p.put("appId", instance.appId);
            p.put("mobileUserId", userId);
            p.put("serialNumber", serialNumber + "");
            p.put("signature", signature);
            p.put("timestamp", timestamp + "");
            Log.w("MARSDK", p.toString());
            String result = MARHttpUtils.httpPost(url, p);
            Log.w("MARSDK", "clear game archive: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty or null reply means the POST failed, and it is reported as status 400.
            if (result == null || TextUtils.isEmpty(result)) {
                Log.d("MARSDK", "clear fail, return is null");
                callBack.onCloudResult(instance.getUGameArchive(400, serialNumber, ""));
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // getInt throws when "status" is missing, which lands in the catch and also
                // reports 400.
                int status = json.getInt("status");
                if (status == 200) {
                    callBack.onCloudResult(instance.getUGameArchive(200, serialNumber, ""));
                } else {
                    callBack.onCloudResult(instance.getUGameArchive(400, serialNumber, ""));
                }
            } catch (JSONException e) {
                Log.d("MARSDK", "ClearTask onPostExecute exception：" + e.toString());
                callBack.onCloudResult(instance.getUGameArchive(400, serialNumber, ""));
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one save for an explicit user and reports 200 or 400 to the callback; the callback may
     * be null for background uploads from the timer or from a fetch.
     */
    static class UpdateTask extends AsyncTask<String, Void, String> {
        private MARCloudCallBack callBack;
        private int serialNumber;
        private String gameArchive;

        public UpdateTask(MARCloudCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected String doInBackground(String... params) {
            // Fields are set here so onPostExecute can echo the sent data back to the callback.
            gameArchive = params[0];
            serialNumber = Integer.parseInt(params[1]);
            String user = params[2];
            String url = MARSDK.getInstance().getArchiveUrl() + "/cloud-archive-server/mobile/gamearchive/updateGameArchive";
            long timestamp = System.currentTimeMillis();
            StringBuffer check = new StringBuffer();
            check.append("appId=");
            check.append(instance.appId);
            check.append("&");
            check.append("userId=");
            check.append(user);
            check.append("&");
            check.append("appKey=");
            check.append(instance.appKey);
            check.append("&");
            check.append("timestamp=");
            check.append(timestamp);
            // Signed the same way as ClearTask, except that the userId is the user passed in, so a
            // save can be posted for an account other than the one now signed in.
            String signature = EncryptUtils.md5(check.toString());
            Map<String, String> p = new HashMap<String, String>();
            p.put("appId", instance.appId);
            p.put("gameArchive", gameArchive);
            p.put("mobileUserId", user);
            p.put("serialNumber", serialNumber + "");
            p.put("signature", signature);
            p.put("timestamp", timestamp + "");
            Log.w("MARSDK", p.toString());
            String result = MARHttpUtils.httpPost(url, p);
            Log.w("MARSDK", "updateGameArchive" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed upload does not remove or change the local cache, so the timer's next
            // onFinish may send it again.
            if (result == null || TextUtils.isEmpty(result)) {
                Log.d("MARSDK", "update game archive fail,result is null");
                if (callBack != null) {
                    callBack.onCloudResult(instance.getUGameArchive(400, serialNumber, gameArchive));
                }
                return;
            }
            Log.d("MARSDK", "update result:" + result);
            if (callBack != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt yields 0 for a missing status, which maps to 400.
                    int status = json.optInt("status");
                    if (status == 200) {
                        callBack.onCloudResult(instance.getUGameArchive(200, serialNumber, gameArchive));
                    } else {
                        callBack.onCloudResult(instance.getUGameArchive(400, serialNumber, gameArchive));
                    }
                } catch (JSONException e) {
                    callBack.onCloudResult(instance.getUGameArchive(400, serialNumber, gameArchive));
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches one slot from the server behind a progress dialog and decides whether the caller
     * gets the remote save or the newer local cache.
     */
    static class GameArchiveTask extends AsyncTask<Integer, Void, String> {
        private ProgressDialog processTip;
        private MARCloudCallBack call;
        private int serialNumber;

        public GameArchiveTask(int serialNumber, MARCloudCallBack callBack) {
            this.serialNumber = serialNumber;
            this.call = callBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, and is hidden in onPostExecute before any
            // result is delivered.
            processTip = SDKTools.showProgressTip(MARSDK.getInstance().getContext(), "正在获取数据，请稍后...");
        }

        @Override
        protected String doInBackground(Integer... params) {
            String url = MARSDK.getInstance().getArchiveUrl() + "/cloud-archive-server/mobile/gamearchive/getGameArchive";
            long timestamp = System.currentTimeMillis();
            // The request is signed for the user signed in now; on success that same user becomes
            // currentUser.
            String userId = MARSDK.getInstance().getSeverUserID();
            StringBuffer check = new StringBuffer();
            check.append("appId=");
            check.append(instance.appId);
            check.append("&");
            check.append("userId=");
            check.append(userId);
            check.append("&");
            check.append("appKey=");
            check.append(instance.appKey);
            check.append("&");
            check.append("timestamp=");
            check.append(timestamp);
            String signature = EncryptUtils.md5(check.toString());
            Map<String, String> p = new HashMap<String, String>();
            p.put("appId", instance.appId);
            p.put("mobileUserId", userId);
            p.put("serialNumber", serialNumber + "");
            p.put("signature", signature);
            p.put("timestamp", timestamp + "");
            Log.w("MARSDK", p.toString());
            String result = MARHttpUtils.httpGet(url, p);
            Log.w("MARSDK", "get game archive: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first so every path below, including the failure returns, leaves no dialog
            // open.
            SDKTools.hideProgressTip(processTip);
            if (result == null || TextUtils.isEmpty(result)) {
                call.onCloudResult(instance.getUGameArchive(400, serialNumber, ""));
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                if (status == 200) {
                    // From here on the cache key and the timer's user check follow this account.
                    instance.currentUser = MARSDK.getInstance().getSeverUserID();
                    Log.d("MARSDK", "currentUser:" + instance.currentUser);
                    // getJSONObject throws when "data" is absent or not an object, which ends in
                    // the catch with status 400.
                    JSONObject r = json.getJSONObject("data");
                    if (r == null || r.length() <= 0) {
                        Log.d("MARSDK", "the new account");
                        // An empty data object is a user with no server save; success is reported
                        // with empty data, and remoteTime is not changed.
                        call.onCloudResult(instance.getUGameArchive(200, this.serialNumber, ""));
                        return;
                    }
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The server time string is parsed as device-local time; a parse failure falls
                    // to the catch and reports 400.
                    instance.remoteTime = format.parse(r.optString("updateTime")).getTime();
                    // No cached save for this user means the remote copy is returned as is, with
                    // the server's slot number.
                    String localCache = StoreUtils.getString(MARSDK.getInstance().getContext(), instance.currentUser);
                    if (localCache == null || TextUtils.isEmpty(localCache)) {
                        Log.d("MARSDK", "local data is null,return remote data:" + r.optString("gameArchive"));
                        call.onCloudResult(instance.getUGameArchive(200, r.optInt("serialNumber"), r.optString("gameArchive")));
                        return;
                    }
                    JSONObject localObj = new JSONObject(localCache);
                    long localTime = localObj.optLong("updateTime");
                    // Example: remote time T and cached updateTime T+2000 means the cache wins;
                    // equal or older cache times return the server copy.
                    if (localTime > instance.remoteTime) {// 比较本地和远程时间，如果本地大，直接上报并返回本地数据
                        String localData = localObj.optString("gameArchive");
                        int serialNumber = localObj.optInt("serialNumber");
                        call.onCloudResult(instance.getUGameArchive(200, serialNumber, localData));
                        // Pushes the newer local save through the normal update path with no
                        // callback, so it is cached with a fresh stamp and posted or deferred by
                        // the timer.
                        instance.updateGameArchive(localData, serialNumber, null);
                        Log.d("MARSDK", "local time more than remote time,return local data:" + localData);
                    } else {
                        // Unlike the optX reads above, getInt and getString throw when a field is
                        // missing, which reports 400.
                        call.onCloudResult(instance.getUGameArchive(200, r.getInt("serialNumber"), r.getString("gameArchive")));
                    }
                } else {
                    Log.d("MARSDK", "report have others error");
                    call.onCloudResult(instance.getUGameArchive(400, this.serialNumber, ""));
                }
            } catch (Exception e) {
                Log.d("MARSDK", "GameArchiveTask onPostExecute exception：" + e.toString());
                call.onCloudResult(instance.getUGameArchive(400, this.serialNumber, ""));
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the result object passed to every callback; 200 means success and 400 means any
     * failure, together with the slot and the save string.
     */
    private UGameArchive getUGameArchive(int status, int serialNumber, String data) {
        UGameArchive ugame = new UGameArchive();
        ugame.setStatus(status);
        ugame.setSerialNumber(serialNumber);
        ugame.setGameArchive(data);
        return ugame;
    }
}
