/*
 * Hosts the native "main" game library inside an Android NativeActivity and bridges it to
 * Java-side services: the ELNETEC SDK and its U8 plugins, a soft-input dialog, a shake listener,
 * network location, the clipboard, notch safe-area insets and blocking HTTP POST. Native code
 * calls the public methods, and most SDK calls are queued onto the SDK's main thread. Their
 * outcomes return later through the listener installed in onCreate, which forwards them to the
 * native* methods. onCreate must run first, because it sets sActivity, the asset manager, location
 * manager, safe-area rect and shaker that other methods read. Lifecycle, intent, result and back
 * callbacks are relayed to the ELNETEC singleton before the superclass call, except in onCreate,
 * which calls super first.
 */
package com.welsatra.flex;

import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.elnetec.sdk.InitResult;
import com.elnetec.sdk.PayParams;
import com.elnetec.sdk.PayResult;
import com.elnetec.sdk.ShareParams;
import com.elnetec.sdk.ELNETEC;
import com.elnetec.sdk.UserExtraData;
import com.elnetec.sdk.adapter.DefaultELNETECListener;
import com.elnetec.sdk.plugin.U8Analytics;
import com.elnetec.sdk.plugin.U8COS;
import com.elnetec.sdk.plugin.U8Download;
import com.elnetec.sdk.plugin.U8Other;
import com.elnetec.sdk.plugin.U8Pay;
import com.elnetec.sdk.plugin.U8Push;
import com.elnetec.sdk.plugin.U8Share;
import com.elnetec.sdk.plugin.U8User;
import com.elnetec.sdk.verify.UToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NativeActivity hosting the "main" library. Native code calls into this class for ELNETEC plugins,
 * soft input, shake, location, clipboard and HTTP, and results flow back through the native
 * methods declared below.
 */
public class GameActivity extends NativeActivity implements SoftInputListener, LocationListener
{
	public native void nativeSetGlobalActivity();
	/**
	 * Soft-input results reach these from reportSoftInputStr: text or cancel comes first, then
	 * nativeSoftInputClosed when the dialog reports maxLen 1.
	 */
	public native void nativeSetInputString(String text);
	public native void nativeSetInputCanceled(boolean isCanceled);
	public native void nativeSoftInputClosed();

	/**
	 * Called from onAuthResult with UToken fields passed by position: getUserID fills sdkId,
	 * getUsername sdkName, getSdkUserID userId, getSdkUsername channel, getToken token,
	 * getExtension refreshToken, getTimestamp timestamp and getRoles sign. Reordering either side
	 * shifts values without any compile error while the types still match.
	 */
	public native void nativeLoginSuccess(int sdkId, String sdkName,String userId, String channel, String token, String refreshToken,String timestamp,String sign);
	/**
	 * Receives UToken.getExtension as the status when the token request in onAuthResult is not
	 * successful.
	 */
	public native void nativeGetTokenFailed(String status);
	public native void nativeLogoutSuccess();
	/**
	 * Called only from onLocationChanged, and only with a fix that isBetterLocation accepted over
	 * the one held before.
	 */
	public native void nativeLocationUpdated( Location location );
	/**
	 * Receives a path relative to getFilesDir(), in the form ImageCache/<timestamp>.jpg, from
	 * savePhotoToFile.
	 */
	public static native void nativeImagePicker(String imageName);
	public static native void MSConVolumeChanged(int volume);
	public static native void MSConBeginOfSpeech();
	public static native void MSConEndOfSpeech();
	public static native void MSConCancel();
	public static native void MSConError(int errorCode, String error, String errorContent);
	public static native void MSConResult(String msg);
	/**
	 * Receives 1 for listener result code 35 and 0 for code 36.
	 */
	public static native void nativeQuestion(int isSuc);
	/**
	 * Shake start and end reach these through the ShakeListener callback set up in onCreate.
	 */
	public static native void nativeOnShakeStart();
	public static native void nativeOnShakeEnd();
	public native void nativeLoginCancel();
	public native void nativeLoginFailed();
	public native void nativeShareSuccess();
	public native void nativeShareFailed();
	public native void nativeShareCancel();
	/**
	 * Receives 1 for listener result code 51 and 0 for code 52.
	 */
	public native void nativeCallWebViewResult(int isSuc);
	public native void nativeCosUploadSuccess(String srcPath, String cosPath, String accessUrl, String sourceUrl, String opUrl);
	public native void nativeCosDownloadSuccess(String url, String savePath);
	public native void nativeSDKInit();  // sdk 初始化成功，触发从game侧回调
        public native void nativeSDKExit(); // sdk 要求游戏结束
        public native void nativeResumeMainInit(); // onResume 是否需初始化
	/**
	 * Set from getAssets() in onCreate, so it is null only before onCreate has run.
	 */
	private AssetManager mAssetManagerRef = null;
    private ShakeListener mShaker = null;
    private LocationManager mLocationManager = null;
    /**
     * Stays null until the first fix accepted by onLocationChanged; isBetterLocation treats null
     * as "no fix yet".
     */
    private Location mCurrentLocation = null;
    /**
     * Holds safe insets in pixels measured inward from each screen edge, not the corners of a
     * rectangle. onCreate creates it as all zeros and getNotchParams overwrites its four fields in
     * place.
     */
    private Rect mSafeAreaEdges = null;
    private int mLastRotation;
    static {
        // Runs when the class loads, so the library is linked before any native method declared
        // above can be invoked.
        System.loadLibrary("main");// 加载主要库
    }

	/**
	 * At most one dialog is tracked: showSoftInput replaces it and hideSoftInput clears it, both
	 * on the UI thread, so the field is touched from one thread only.
	 */
	private SoftInputDialog mSoftInputDialog = null;

    public static final int MY_PERMISSIONS_RECODE_AUDIO = 0;  // 麦克风权限申请

    /**
     * 120,000 ms. isBetterLocation uses it as the age gap beyond which timeliness alone decides,
     * without looking at accuracy.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * This is set in onCreate and is null before the first onCreate, so Get() returns null then.
	 * ELNETEC_DoShare, openHomepage and installAPK go through it and not through this.
	 */
	static GameActivity sActivity = null;
	public static GameActivity Get() {
		return sActivity;
	}

    /**
     * Decodes the image at uri, writes it as a JPEG at quality 50 under getFilesDir()/ImageCache
     * and hands the relative name to native code.
     */
    private void savePhotoToFile(Uri uri) {
        //创建缓存对象
        Bitmap bitmap = getBitmapFromUri(uri);
        //创建文件名称
        DateFormat df = new DateFormat();  //这个是安卓的时间包
        // Names the file from the current local time in the yyyyMMdd_hhmmss pattern plus ".jpg",
        // so two saves in the same second get the same name and the later one overwrites the
        // earlier.
        String time = df.format("yyyyMMdd_hhmmss",Calendar.getInstance(Locale.CHINA)) + ".jpg";
        String cacheDir = this.getFilesDir().getAbsolutePath() + "/ImageCache";  // 路径不可改变
        File cacheDirFile = new File(cacheDir);
        // mkdir creates only the last level, which works here because getFilesDir() already
        // exists.
        if(!cacheDirFile.exists())
            cacheDirFile.mkdir();
        //创建文件对象
        File file = new File(cacheDir, time);
        //创建文件内输出流
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The stream is flushed and closed, and the bitmap recycled, only when compress
            // reports success.
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)){
                fos.flush();
                fos.close();
                //清空缓存
                bitmap.recycle();
            }
        } catch (Exception e) {
            Log.d("fx", "savePhotoToFile failed:" + e.getMessage());
            e.printStackTrace();
        }
        // The name is relative, "ImageCache" plus separator plus file name, so native code must
        // resolve it against the app's files directory.
        String imageName = cacheDirFile.getName() + File.separator + time;  // 路径不可改变
        Log.d("fx", "savePhotoToFile path:" + imageName);
        // The native side gets the name even when compress returned false or an exception was
        // caught, so it cannot assume the file was written.
        nativeImagePicker(imageName);  // cacheDirFile.getName() 为 "ImageCache"
    }

    /**
     * Returns null when MediaStore cannot decode the uri; the exception is only printed.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            //使用uri获取原始图片
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
	/**
	 * Uses the shaker created in onCreate, so this must not be called before onCreate has run.
	 */
	public void Shake_StartListen()
	{
		mShaker.StartListen();
	}
	
	public void Shake_StopListen()
	{
		mShaker.StopListen();
	}
	
	/**
	 * Each MSC_* method only writes a log line and touches no other state.
	 */
	public static void MSC_Init()
	{
        Log.d("fx", "MSC_Init");
	}
	
	public static void MSC_StopListen()
	{
        Log.d("fx", "MSC_StopListen");
	}
	
	public static void MSC_StartListen()
	{
        Log.d("fx", "MSC_StartListen");
	}
	
	public static void MSC_Cancel()
	{
        Log.d("fx", "MSC_Cancel");
	}

	/**
	 * Packs the arguments into a JSON string for the push plugin. For title "T", content "C" and
	 * seconds 60 it sends {"title":"T","content":"C","seconds":60}.
	 */
	public void ELNETEC_AddLocalPush(String title, String content, int seconds)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("title", title);
			json.put("content", content);
			json.put("seconds", seconds);
			// If a put throws JSONException, the stack trace is printed and nothing is scheduled.
			U8Push.getInstance().scheduleNotification(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The outcome returns through onResult: code 51 calls nativeCallWebViewResult(1) and code 52
	 * calls nativeCallWebViewResult(0).
	 */
	public void ELNETEC_CallWebView(final String action, final String tag)
	{
		// Queued onto the SDK's main thread, so this method returns at once and any result comes
		// back later through the listener.
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Other.getInstance().callWebView(action, tag);
			}
		});
	}

	/**
	 * Unlike the queued calls, this queries the plugin synchronously on the caller's thread and
	 * returns its answer directly.
	 */
	public boolean ELNETEC_CheckQQApi()
	{
		return U8Other.getInstance().checkQQVip();
	}

	public void ELNETEC_ClearLocalPush()
	{
		U8Push.getInstance().stopPush();
	}

	public void ELNETEC_DeleteAccount()
	{
		Log.d("ELNETEC", "ELNETEC_DeleteAccount");
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().deleteAccount();
			}
		});
	}

	public void ELNETEC_DoCenter()
	{
		Log.d("ELNETEC", "ELNETEC_DoCenter ");
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Other.getInstance().doCenter();
			}
		});
	}

	public void ELNETEC_DoQQApi()
	{
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Other.getInstance().doQQApi();
			}
		});
	}

	/**
	 * Builds ShareParams on the UI thread of sActivity. The result returns through onShareSuccess,
	 * onShareFailed or onShareCancel, which call the matching native method.
	 */
	public void ELNETEC_DoShare(final String text, final String siteUrl, final String title, final String url, final String imagePath, final int shareType, final int sharePlatform)
	{
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// imagePath is relative to the app's external files directory: "shots/a.png"
				// becomes <externalFilesDir>/shots/a.png.
				String imgUrl = GameActivity.sActivity.getExternalFilesDir(null).getAbsolutePath() + "/" + imagePath;
				ShareParams params = new ShareParams();
				params.setContent(text);
				params.setTitleUrl(siteUrl);
				params.setTitle(title);
				params.setUrl(url);
				params.setImgUrl(imgUrl);
				params.setShareType(shareType);
				params.setSharePlatform(sharePlatform);
				Log.d("ELNETEC", "call do share in gameactivity:" + text + ", " + siteUrl + ", " + title + ", " + url + ", " + imgUrl + ", " + shareType + ", " + sharePlatform);
				U8Share.getInstance().share(params);
			}
		});
	}

	/**
	 * Success comes back through onCosDownloadSuccess with the same url and savePath. Result code
	 * 40 is only logged.
	 */
	public void ELNETEC_DownloadFile(final String url, final String savePath)
	{
		Log.d("ELNETEC", "ELNETEC_DownloadFile:" + url + " savePath:" + savePath);
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8COS.getInstance().download(url, savePath);
			}
		});
	}

	public void ELNETEC_Exit()
	{
		// When the user plugin lacks "exit", nothing happens and native code gets no callback.
		// Otherwise the SDK may later call onExit, which triggers nativeSDKExit.
		if (U8User.getInstance().isSupport("exit")) {
			ELNETEC.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					U8User.getInstance().exit();
				}
			});
		}
	}

	/**
	 * Answered synchronously on the caller's thread, as are the other getters and checks that
	 * return a value.
	 */
	public String ELNETEC_GetChannelID()
	{
		return U8User.getInstance().getChannelId();
	}

	public String ELNETEC_GetDeviceID()
	{
		return U8User.getInstance().getDeviceId();
	}

	public String ELNETEC_GetDeviceName()
	{
		return "";
	}

	public String ELNETEC_GetDeviceVersion()
	{
		return "";
	}

	public void ELNETEC_GetGoodsList()
	{
		// Like ELNETEC_Exit, Logout and ShowAccountCenter, this checks plugin support first and
		// silently does nothing when it is absent.
		if (U8Pay.getInstance().isSupport("getGoodsList")) {
			ELNETEC.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					U8Pay.getInstance().getGoodsList();
				}
			});
		}
	}

	public String ELNETEC_GetSDKPayGroup()
	{
		return U8User.getInstance().getSDKPayGroup();
	}

	/**
	 * Same check that onResume uses to decide whether to call nativeResumeMainInit.
	 */
	public boolean ELNETEC_InitSuccess()
	{
		return U8User.getInstance().initSuccess();
	}

	public boolean ELNETEC_IsBoundToFb()
	{
		return U8User.getInstance().isBoundToFb();
	}

	public boolean ELNETEC_IsMycardPurchase()
	{
		boolean mycardPurchase = U8Pay.getInstance().isMycardPurchase();
		Log.d("ELNETEC", "ELNETEC_IsMycardPurchase return " + mycardPurchase);
		return mycardPurchase;
	}

	public boolean ELNETEC_IsOfficialPlatform()
	{
		boolean officialPlatform = U8Share.getInstance().isOfficialPlatform();
		Log.d("ELNETEC", "ELNETEC_IsOfficialPlatform return " + officialPlatform);
		return officialPlatform;
	}

	public boolean ELNETEC_IsPlatformGameCenter(String platform)
	{
		// Logs go to System.out here rather than to Log.
		System.out.println("U8SDKIsPlatformGameCenter" + platform);
		boolean platformGameCenter = U8Other.getInstance().isPlatformGameCenter(platform);
		System.out.println("ELNETECIsPlatformGameCenter : " + platformGameCenter);
		return platformGameCenter;
	}

	/**
	 * The token arrives in onAuthResult. Result code 5 calls nativeLoginFailed and code 7 calls
	 * nativeLoginCancel.
	 */
	public void ELNETEC_Login()
	{
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().login();
			}
		});
	}

	public void ELNETEC_Logout()
	{
		// When supported, a successful logout arrives in onLogout, which calls
		// nativeLogoutSuccess.
		if (U8User.getInstance().isSupport("logout")) {
			ELNETEC.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					U8User.getInstance().logout();
				}
			});
		}
	}

	public void ELNETEC_OnEvent(final String id, final String data)
	{
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Analytics.getInstance().onEvent(id, data);
			}
		});
	}

	public void ELNETEC_OpenPlatformGameCenter(final String platform)
	{
		System.out.println("U8SDKOpenPlatformGameCenter" + platform);
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Other.getInstance().openPlatformCenter(platform);
			}
		});
	}

	/**
	 * Copies every argument into a PayParams on the caller's thread, and only the plugin call is
	 * queued. The payment outcome reaches onPayResult, which only logs the product ID.
	 */
	public void ELNETEC_Pay(String productId, String productName, String productDesc, int price, int coinNum, String serverId, String serverName, String roleId, String roleName,
			int roleLevel, String vip, String payNotifyUrl, String orderId, String extension)
	{
		final PayParams payParams = new PayParams();
		payParams.setProductId(productId);
		payParams.setProductName(productName);
		payParams.setProductDesc(productDesc);
		payParams.setPrice(price);
		payParams.setCoinNum(coinNum);
		payParams.setServerId(serverId);
		payParams.setServerName(serverName);
		payParams.setRoleId(roleId);
		payParams.setRoleName(roleName);
		payParams.setRoleLevel(roleLevel);
		payParams.setVip(vip);
		payParams.setPayNotifyUrl(payNotifyUrl);
		payParams.setOrderID(orderId);
		payParams.setExtension(extension);
		// payParams is final so the queued Runnable can capture it. It is built fully before the
		// post, so the main thread sees a complete object.
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Pay.getInstance().pay(payParams);
			}
		});
	}

	public void ELNETEC_PrintAdjustEvent(final int eventType)
	{
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Analytics.getInstance().printAdjustEvent(eventType);
			}
		});
	}

	/**
	 * The survey outcome returns as result code 35 or 36, which call nativeQuestion with 1 or 0.
	 */
	public void ELNETEC_Question()
	{
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Other.getInstance().question();
			}
		});
	}

	public void ELNETEC_RequestTransferCode()
	{
		Log.d("ELNETEC", "ELNETEC_RequestTransferCode");
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().requestTransferCode();
			}
		});
	}

	public void ELNETEC_Service()
	{
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Other.getInstance().doService();
			}
		});
	}

	public void ELNETEC_ServiceWeb()
	{
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8Other.getInstance().doServiceWeb();
			}
		});
	}

	public void ELNETEC_ShowAccountCenter()
	{
		if (U8User.getInstance().isSupport("showAccountCenter")) {
			ELNETEC.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					U8User.getInstance().showAccountCenter();
				}
			});
		}
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the queued calls. Note the mixed types,
	 * such as an int serverId with a String roleLevel, which match the UserExtraData setters.
	 */
	public void ELNETEC_SubmitExtraData(int dataType, int serverId, String serverName, String roleId, String roleName, String roleLevel, int moneyNum, int roleCreateTime, int roleLevelUpTime,
			String userId, String userName, String partyName, int vipLevel)
	{
		Log.d("ELNETEC", "ELNETEC submitExtraData");
		UserExtraData extraData = new UserExtraData();
		extraData.setDataType(dataType);
		extraData.setServerID(serverId);
		extraData.setServerName(serverName);
		extraData.setRoleID(roleId);
		extraData.setRoleName(roleName);
		extraData.setRoleLevel(roleLevel);
		extraData.setMoneyNum(moneyNum);
		extraData.setRoleCreateTime(roleCreateTime);
		extraData.setRoleLevelUpTime(roleLevelUpTime);
		extraData.setUserID(userId);
		extraData.setUserName(userName);
		extraData.setPartyName(partyName);
		extraData.setVipLevel(vipLevel);
		U8User.getInstance().submitExtraData(extraData);
	}

	public boolean ELNETEC_SupportCenter()
	{
		boolean supportCenter = U8Other.getInstance().supportCenter();
		Log.d("ELNETEC", "ELNETEC_SupportCenter return " + supportCenter);
		return supportCenter;
	}

	/**
	 * The || chain stops at the first plugin that reports support, so later plugins are not asked
	 * once one says yes.
	 */
	public boolean ELNETEC_SupportMethod(String method)
	{
		// 任一插件支持即视为支持
		boolean support = U8Push.getInstance().isSupport(method)
				|| U8User.getInstance().isSupport(method)
				|| U8Pay.getInstance().isSupport(method)
				|| U8Share.getInstance().isSupport(method)
				|| U8Analytics.getInstance().isSupport(method)
				|| U8Download.getInstance().isSupport(method)
				|| U8Other.getInstance().isSupport(method);
		if (support) {
			Log.d("ELNETEC", "Method:" + method + " is support");
		} else {
			Log.d("ELNETEC", "Method:" + method + " is not support");
		}
		return support;
	}

	public boolean ELNETEC_SupportShare()
	{
		boolean support = U8Share.getInstance().support();
		Log.d("ELNETEC", "ELNETEC_SupportShare return " + support);
		return support;
	}

	public void ELNETEC_SwitchAccount()
	{
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().switchLogin();
			}
		});
	}

	public void ELNETEC_TransferAccount(final String code)
	{
		Log.d("ELNETEC", "ELNETEC_TransferAccount");
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().transferAccount(code);
			}
		});
	}

	public boolean ELNETEC_UnlockAchievements(int id)
	{
		return U8Other.getInstance().unlockAchievements(id);
	}

	/**
	 * Success comes back through onCosUploadSuccess with all five paths and URLs. Result code 38
	 * is only logged.
	 */
	public void ELNETEC_UploadFile(final String bucket, final String cosPath, final String srcPath, final String sign)
	{
		Log.d("ELNETEC", "ELNETEC_UploadFile:" + srcPath + " bucket:" + bucket + " cosPath:" + cosPath);
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8COS.getInstance().upload(bucket, cosPath, srcPath, sign);
			}
		});
	}
	
	/**
	 * Logs when the field is still null (before onCreate) but returns it anyway, so callers must
	 * handle null.
	 */
	public AssetManager getAssetManager() {
            if (mAssetManagerRef == null) {
                Log.d("fx", "No reference to asset manager found!");
            }
            return mAssetManagerRef;
        }

	/**
	 * Returns null until a fix has been accepted, and returns the same Location object the native
	 * side was given.
	 */
	public Location getLocation() {
		return mCurrentLocation;
	}

	/**
	 * Before onCreate the field is null, so a fresh zero rect is returned. Afterwards the live
	 * field itself is returned, so a caller that changes it changes the stored insets.
	 */
	public Rect getSafeAreaEdges() {
	    if (mSafeAreaEdges == null) {
	        return new Rect(0,0,0,0);
	    }
	    Log.d("fx","getSafeAreaEdges:" + mSafeAreaEdges);
	    return mSafeAreaEdges;
    }

    /**
     * Copies the display cutout's safe insets into mSafeAreaEdges on Android P and later. It is
     * run when the decor view attaches, because getRootWindowInsets returns null before that. When
     * there is no cutout or no insets, the rect keeps its earlier values, all zeros from onCreate.
     * The bounding rects of the cutout are only logged.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void getNotchParams() {
        Log.d("fx", "getNotchParams start");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    //安全区域距离屏幕左边的距离 SafeInsetLeft
                    Log.d("fx", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    //安全区域距离屏幕顶部的距离 SafeInsetTop
                    Log.d("fx", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    //安全区域距离屏幕右边的距离 SafeInsetRight
                    Log.d("fx", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    //安全区域距离屏幕底部的距离 getSafeInsetBottom
                    Log.d("fx", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                    // Writes into the existing rect rather than replacing it, so a Rect already
                    // returned by getSafeAreaEdges sees the new values.
                    mSafeAreaEdges.left = displayCutout.getSafeInsetLeft();
                    mSafeAreaEdges.top = displayCutout.getSafeInsetTop();
                    mSafeAreaEdges.right = displayCutout.getSafeInsetRight();
                    mSafeAreaEdges.bottom = displayCutout.getSafeInsetBottom();
                    //获取刘海屏信息
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects == null || !(rects.size() > 0)) {
                        Log.d("fx", "不是刘海屏");
                    } else {
                        Log.d("fx", "刘海屏数量:" + rects.size());
                        for (Rect rect : rects) {
                            Log.d("fx", "刘海屏区域：" + rect);
                        }
                    }
                } else {
                    Log.d("fx", "displayCutout == null");
                }
            } else {
                Log.d("fx", "windowInsets == null");
            }
        } else {
            Log.d("fx","android version earlier than P");
        }
        Log.d("fx", "getNotchParams end");
    }

	/**
	 * 返回当前应用的版本名称
	 * @return
	 */
	public String getVersionName(){
		//用来管理手机的APP
		PackageManager packageManager = getPackageManager();
		//这里是清单文件的获取者，为了获取版本名字
		String packageName = getPackageName();
		// Falls through to return "" when the package manager cannot find this app's own package.
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		    ignored.printStackTrace();
		}
		return "";
	}

	/**
	 * 返回当前程序版本号
	 */
	public String getVersionCode(){
		//用来管理手机的APP
		PackageManager pm = getPackageManager();
		//这里是清单文件的获取者，为了获取版本号
		String packageName = getPackageName();
		try {
			PackageInfo info = pm.getPackageInfo(packageName,0);
			// versionCode is an int turned into decimal text, so 42 becomes "42"; "" is returned
			// on lookup failure.
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException ignored) {
		    ignored.printStackTrace();
		}
		return "";
	}

    /**
     * takePhoto and openAlbum only log the flag; isRect is not used elsewhere.
     */
    public void takePhoto(final boolean isRect)
    {
		Log.d("fx", "takePhoto " + (isRect?"true":"false"));
    }

    public void openAlbum(final boolean isRect)
    {
		Log.d("fx", "openAlbum " + (isRect?"true":"false"));
    }

	/**
	 * Starts whatever app handles ACTION_VIEW for the parsed url, via sActivity rather than this.
	 */
	public void openHomepage( String url )
	{
		Intent home = new Intent();
		home.setAction(android.content.Intent.ACTION_VIEW);
		home.setData(Uri.parse(url));
		sActivity.startActivity(home);
	}

	/**
	 * Order matters here: super first, then the static and field setup that later code reads, then
	 * the listener, the shaker, and finally SDK init and the SDK's onCreate.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.P)
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("fx", "GameActivity.onCreate start");
		super.onCreate(savedInstanceState);
		// Set before ELNETEC init at the end of this method, which is passed sActivity and would
		// otherwise receive null.
		sActivity = this;
        mAssetManagerRef = getAssets();
		
        mLocationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        // Created before the attach listener is added, because getNotchParams writes into this
        // object's fields.
        mSafeAreaEdges = new Rect(0,0,0,0);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the window draw into the cutout area, which is why the safe insets
            // must be reported to native code.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    getNotchParams();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
        // Called after sActivity is set and before the SDK listener and init.
        nativeSetGlobalActivity();
        // The listener is registered before ELNETEC init at the end of onCreate, so callbacks raised
        // during init reach it.
        ELNETEC.getInstance().setSDKListener(new DefaultELNETECListener() {

            @Override
            public void onInitResult(InitResult result) {
            }

            // Only tells analytics about the login. The login data for native code comes from
            // onAuthResult.
            @Override
            public void onLoginResult(final String msg) {
                Log.d("ELNETEC", "The sdk login result is " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "SDK 登录成功");
                        U8Analytics.getInstance().login("");
                    }
                });
            }

            // The no-argument switch only logs the game out on the native side.
            @Override
            public void onSwitchAccount() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "切换帐号成功,登出游戏");
                        nativeLogoutSuccess();
                    }
                });
            }

            // Order is analytics logout, native logout, then analytics login, so native code sees
            // a logout before the switched account is in use.
            @Override
            public void onSwitchAccount(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        U8Analytics.getInstance().logout();
                        nativeLogoutSuccess();
                        U8Analytics.getInstance().login("");
                        Log.d("ELNETEC", "切换帐号并登录成功");
                    }
                });
            }

            @Override
            public void onAuthResult(final UToken token){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(token.isSuc()){
                            Log.d("ELNETEC", "获取Token成功");
                            nativeLoginSuccess(token.getUserID(), token.getUsername(), token.getSdkUserID(), token.getSdkUsername(), token.getToken(), token.getExtension(),token.getTimestamp(),token.getRoles());
                        }else{
                            Log.d("ELNETEC", "获取Token失败,status = " + token.getExtension());
                            nativeGetTokenFailed(token.getExtension());
                        }
                    }
                });
            }

            @Override
            public void onPayResult(final PayResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "支付成功,商品:" + result.getProductID());
                    }
                });
            }

            @Override
            public void onExit() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "游戏处理退出");
                        nativeSDKExit();
                    }
                });

            }

            @Override
            public void onLogout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "退出帐号成功");
                        U8Analytics.getInstance().logout();
                        nativeLogoutSuccess();
                    }
                });
            }

            @Override
            public void onResult(final int code, final String msg) {
                ELNETEC.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "onResult:" + msg);
                        // Init success calls nativeSDKInit, then nativeResumeMainInit. onResume
                        // also calls nativeResumeMainInit on each resume once init has succeeded,
                        // so native code may receive it more than once.
                        if(code == 1) {
                            Log.d("ELNETEC", "初始化成功");
                            nativeSDKInit();
                            nativeResumeMainInit();
                        }else if(code == 2){
                                Log.d("ELNETEC", "初始化失败");
                        }else if(code == 5){
                                Log.d("ELNETEC", "登录失败");
                                nativeLoginFailed();
                        }else if(code == 7){
                                Log.d("ELNETEC", "登录取消");
                                nativeLoginCancel();
                        }else if(code == 8){
                                Log.d("ELNETEC", "登出失败");
                        }else if(code == 23){
                                Log.d("ELNETEC", "分享成功");
                        }else if(code == 24) {
                                Log.d("ELNETEC", "分享失败");
                        }else if(code == 35){
                                Log.d("ELNETEC", "问卷调查成功");
                                nativeQuestion(1);
                        }else if(code == 36){
                                Log.d("ELNETEC", "问卷调查失败");
                                nativeQuestion(0);
                        }else if( code == 38){
                                Log.d("ELNETEC", "上传失败");
                        }else if( code == 40){
                                Log.d("ELNETEC", "下载失败");
                        }else if(code == 51){
                                Log.d("ELNETEC", "call webVeiw success ");
                                nativeCallWebViewResult(1);
                        }else if(code == 52){
                                Log.d("ELNETEC", "call webVeiw failed ");
                                nativeCallWebViewResult(0);
                        }
                        else{
                            Log.d("ELNETEC", msg);
                        }
                    }
                });
            }
            @Override
            public void onRequestTransferCode(int code, String msg, String transferCode) {
            }
            @Override
            public void onShareCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "share cancel");
                        nativeShareCancel();
                    }
                });

            }
            @Override
            public void onShareFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "share failed");
                        nativeShareFailed();
                    }
                });
            }
            @Override
            public void onShareSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "share success");
                        nativeShareSuccess();
                    }
                });
            }

            @Override
            public void onCosUploadSuccess(final String srcPath,final String cosPath,final String accessUrl,final String sourceUrl,final String opUrl){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "文件上传成功:srcPath=" + srcPath + " cosPath=" + cosPath + " accessUrl=" + accessUrl + " sourceUrl=" + sourceUrl + " opUrl=" + opUrl);
                        nativeCosUploadSuccess(srcPath, cosPath, accessUrl, sourceUrl, opUrl);
                    }
                });
            }

            @Override
            public void onCosDownloadSuccess(final String url,final String savePath){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ELNETEC", "文件下载成功:url=" + url + " savePath=" + savePath);
                        nativeCosDownloadSuccess(url, savePath);
                    }
                });
            }
        });
        System.out.println("ELNETEC GameActivity Init");

        // Created before SDK init so Shake_StartListen, onResume and onPause find a non-null
        // shaker. The shake start and end events go straight to native code.
        mShaker = new ShakeListener(this);
        mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                nativeOnShakeStart();
            }
            @Override
            public void onShakeEnd() {
                nativeOnShakeEnd();
            }
        });
        // Needs sActivity already set.
        ELNETEC.getInstance().init( GameActivity.sActivity );
		ELNETEC.getInstance().onCreate();

        this.getSystemService(Context.CLIPBOARD_SERVICE);
        Log.d("fx", "GameActivity.onCreate end");
	}
	
    /**
     * Runs on the UI thread. Any dialog already open is dismissed and dropped first, so only one
     * SoftInputDialog exists at a time.
     */
    protected void showSoftInput(final String initialText, final int type, final boolean correction, final boolean multiline, final boolean secure, final boolean alert)
    {
    	final GameActivity self = this;
    	self.runOnUiThread( new Runnable() {
			@Override
			public void run() {
	    		if( null != mSoftInputDialog ){
	    			mSoftInputDialog.dismiss();
	    			mSoftInputDialog = null;
	    		}
				// self is passed both as the context and as the SoftInputListener, so the dialog
				// reports back through reportSoftInputStr.
				mSoftInputDialog  = new SoftInputDialog(self, self, initialText, type, correction, multiline, secure, alert, "");
				mSoftInputDialog.show();
			}
    	});
    }
    
    @Override
    public void reportSoftInputStr( String text, int maxLen, boolean bCanceled )
    {
    	if( 1 == maxLen )
    	{
    	    hideSoftInput();
    	}

    	if( bCanceled )
    	{
    		nativeSetInputCanceled( true );
    	}
    	else
    	{
    		// A null text with no cancel delivers nothing, though the close notice below still
    		// fires when maxLen is 1.
    		if( null != text )
    		{
    			nativeSetInputString(text);
    		}
    	}
    	
    	if( 1 == maxLen )
    	{
    		nativeSoftInputClosed();
    	}
    }
    
    /**
     * Posted to the UI thread, and it does nothing when no dialog is open, so repeated calls do no
     * harm.
     */
    protected void hideSoftInput(){
    	runOnUiThread( new Runnable() {
            @Override
            public void run() {
            	if( mSoftInputDialog != null) {
            		mSoftInputDialog.dismiss();
            		mSoftInputDialog = null;
            	    
            		// Re-applies full-screen flags, since the keyboard dialog can bring the system
            		// bars back.
            		hideBottomUIMenu();
            	}
            }
        });
    }

    /**
     * ELNETEC sees the intent before super.
     */
    @Override
    public void onNewIntent(Intent intent) {
        ELNETEC.getInstance().onNewIntent( intent );
        super.onNewIntent(intent);
    }

    /**
     * mShaker.resume is guarded so a failure there can't stop the rest of resume. ELNETEC is
     * notified before super.
     */
    @Override
    public void onResume(){
		Log.d("fx", "GameActivity.onResume start");
        try {
        	// Guarded so a shaker failure cannot skip super.onResume; Android throws if super is
        	// not called.
        	mShaker.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        hideBottomUIMenu();
		ELNETEC.getInstance().onResume();
		
		super.onResume();

        // Set again on each resume so the screen stays on while the game is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This is the resume path for nativeResumeMainInit. It does not run until the user plugin
        // reports that init succeeded.
        if(U8User.getInstance().initSuccess()){
            nativeResumeMainInit();
        }
        Log.d("fx", "GameActivity.onResume end");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

    /**
     * Hides the navigation and status bars. Versions after Honeycomb but before KitKat get the
     * basic flags, KitKat and later add layout and sticky-immersive flags, and Honeycomb or
     * earlier is left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags,
            // and the LAYOUT_* flags keep the layout from resizing when they show.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

	@Override
	public void onPause(){
		Log.d("fx", "GameActivity.onPause start");
	    // Guarded like onResume, so a shaker error cannot skip the SDK's onPause or super.onPause.
	    try {
    	    mShaker.pause();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
		ELNETEC.getInstance().onPause();
		super.onPause();
        Log.d("fx", "GameActivity.onPause end");
	}

	@Override
	public void onStop(){
		Log.d("fx", "GameActivity.onStop start");
		ELNETEC.getInstance().onStop();
		super.onStop();
        Log.d("fx", "GameActivity.onStop end");
	}
	
	@Override
	public void onDestroy(){
		Log.d("fx", "GameActivity.onDestroy start");
		ELNETEC.getInstance().onDestroy();
		super.onDestroy();
        Log.d("fx", "GameActivity.onDestroy end");
	}

    /**
     * super is not called, so back never finishes the activity by itself; only ELNETEC handles it.
     */
    @Override
    public void onBackPressed(){
		Log.d("fx", "GameActivity.onBackPressed start");
        ELNETEC.getInstance().onBackPressed();
        Log.d("fx", "GameActivity.onBackPressed end");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d("fx", "onActivityResult:" + requestCode + " resultCode:" + resultCode);
		// ELNETEC sees the result before super.
		ELNETEC.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.d("fx", "GameActivity.onRequestPermissionsResult start");
        ELNETEC.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("fx", "GameActivity.onRequestPermissionsResult end");
    }

    @Override
    public void onStart(){
        Log.d("fx", "GameActivity.onStart start");
		ELNETEC.getInstance().onStart();
        super.onStart();
        Log.d("fx", "GameActivity.onStart end");
    }

    @Override
    public void onRestart(){
		Log.d("fx", "GameActivity.onRestart start");
		ELNETEC.getInstance().onRestart();
		super.onRestart();
        Log.d("fx", "GameActivity.onRestart end");
    }
    
    /**
     * Returns false when there is no ConnectivityManager or no active network, and true only when
     * the active network's type is Wi-Fi.
     */
    public boolean isWifiConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
	
	/**
	 * path is relative to getFilesDir(). The time is returned in whole seconds, and 0 means the
	 * file does not exist.
	 */
	public long lastModifiedTime(String path) {
		String name = "lastModifiedTime";
	    String internalPath = this.getFilesDir().getAbsolutePath() + File.separator + path;
	    
	    File file = new File(internalPath);
	    if (!file.exists()) {
	        return 0;
	    }
	    
	    long res = file.lastModified();
	    Log.d("fx", name + " " + path + ":" + res);
	    // Integer division truncates milliseconds: 5,999 ms becomes 5.
	    return res / 1000;
	}

	/**
	 * Registers this activity for network-provider fixes with no minimum time or distance. Android
	 * delivers them on the calling thread's Looper, so the caller needs one, as the UI thread has,
	 * plus location permission.
	 */
	public void startUpdatingLocation() {
        if( mLocationManager == null  ){
            return;
        }

        mLocationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, this );

    }
	
	protected boolean isBetterLocation( Location newLocation, Location currentLocation ) {
        if ( currentLocation == null ) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = newLocation.getTime() - currentLocation.getTime();
        // timeDelta is in milliseconds. A fix more than 120,000 ms newer wins outright, and one
        // more than 120,000 ms older loses outright.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        if ( isSignificantlyNewer ) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if ( isSignificantlyOlder ) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) ( newLocation.getAccuracy() - currentLocation.getAccuracy() );
        // The float difference is cast to int, so a gap under 1 m, such as 0.7, becomes 0 and
        // counts as neither more nor less accurate.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Example: a fix 30 s newer with accuracy 50 against 40 gives a delta of 10. That is less
        // accurate, so it wins only through the last branch, which needs the same provider; from a
        // different provider the method returns false.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider( newLocation.getProvider(), currentLocation.getProvider() );

        // Determine location quality using a combination of timeliness and accuracy
        if ( isMoreAccurate ) {
            return true;
        } else if ( isNewer && !isLessAccurate ) {
            return true;
        } else if ( isNewer && !isSignificantlyLessAccurate && isFromSameProvider ) {
            return true;
        }
        return false;

    }

    /** Checks whether two providers are the same */
    private boolean isSameProvider( String provider1, String provider2 ) {
        // Null-safe comparison where two null providers count as the same.
        if ( provider1 == null ) {
            return provider2 == null;
        }
        return provider1.equals( provider2 );
    }

    /**
     * Keeps the fix only if it beats the stored one, then removes this listener whatever the
     * outcome. Each startUpdatingLocation call therefore yields at most one callback, and a new
     * call is needed for another reading.
     */
    @Override
    public void onLocationChanged(Location location) {
        if ( isBetterLocation( location, mCurrentLocation ) ) {
            mCurrentLocation = location;
            nativeLocationUpdated( mCurrentLocation );
        }
        mLocationManager.removeUpdates( this );
    }

    @Override
	public void onProviderDisabled( String provider ){
		Log.d("fx", "GameActivity.onProviderDisabled provider:" + provider);
	}
	
	@Override
	public void onProviderEnabled( String provider ){
		Log.d("fx", "GameActivity.onProviderEnabled provider:" + provider);
	}
	
	@Override
	public void onStatusChanged( String provider, int status, Bundle extras ){
		Log.d("fx", "GameActivity.onStatusChanged provider:" + provider + " status:" + status);
	}
	
	public void installAPK( String apkFileName)
	{
		File file = new File( apkFileName );
		if ( !file.exists() )
		{
			Log.w( "fx", "installAPK file not found" );
			return;
		}

		Intent intent = new Intent( Intent.ACTION_VIEW );
		Uri uri = Uri.parse("file://" + file.toString());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Requires a FileProvider declared in the manifest with exactly this authority and a
			// path config covering the file, or getUriForFile throws.
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
       	intent.setDataAndType(uri, "application/vnd.android.package-archive");
        sActivity.startActivity(intent);
    }

	/**
	 * Uses ClipData on Honeycomb and later and the older text ClipboardManager before that.
	 */
	public void setClipboardText(String clipboard_text) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	        // "label" is only the clip's description; the text itself is the data.
	        ClipData clip = ClipData.newPlainText("label", clipboard_text); 
	        clipboard.setPrimaryClip(clip);
	    } else {
	        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
	        clipboard.setText(clipboard_text); 
	    }
	}

	public String getClipboardText() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	        if (clipboard.hasPrimaryClip()) {
	            // Only the first item of the primary clip is read, coerced to text, so non-text
	            // clips such as a URI come back as their text form.
	            return clipboard.getPrimaryClip().getItemAt(0).coerceToText(this).toString();
	        } else {
	            return "";
	        }
	    } else {
	        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	        return clipboard.getText().toString();
	    }
	}
	
	/**
	 * Sends data as the POST body and returns the whole response body as one string, or "" on any
	 * exception. It blocks the calling thread, and Android forbids network work on the main
	 * thread, so callers must use a worker thread.
	 */
	public String httpPost(String url, String contentType, String data)
	{
		HttpURLConnection httpURLConnection = null;
		InputStreamReader inputStreamReader = null;
		try {
			URL url1 = new URL(url);
			httpURLConnection = (HttpURLConnection) url1.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", contentType);
            httpURLConnection.setRequestProperty("Charset","utf-8");

			DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
			// getBytes() uses the default charset, which is UTF-8 on Android and matches the
			// Charset header above.
			byte[] json = data.getBytes();
			dataOutputStream.write( json );
			dataOutputStream.flush();
			dataOutputStream.close();

			// HttpURLConnection throws IOException here for error statuses of 400 and above, which
			// lands in the catch and yields "".
			inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuffer stringBuffer = new StringBuffer();
			String tmp = null;
			// readLine drops line breaks, so a body "a\nb" comes back as "ab".
			while ((tmp = bufferedReader.readLine()) != null) {
				stringBuffer.append(tmp);
			}

			return stringBuffer.toString();

		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when an exception was caught; the finally block has already disconnected
		// and closed the reader.
		return "";
	}
	
	/**
	 * Returns the file path of this app's installed package archive, from the application context.
	 */
	public String getPackageResourcePathname() {
		return this.getApplicationContext().getPackageResourcePath();
	}
}
