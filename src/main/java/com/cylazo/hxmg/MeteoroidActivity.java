/*
 * Runs a MIDlet runtime inside an Android activity. onCreate binds the JavaApplicationManager to
 * this activity and sets up the window. It then loads features, the device and the virtual device
 * in that order, asks for the MIDlet launcher when no MIDlet is current, and adds a launcher
 * shortcut. Lifecycle callbacks forward pause and resume to the manager, and the back key goes
 * through the billing library's exit prompt. The activity also handles platform requests and
 * serves as the runtime's Android proxy, keeps a few game values in RMS record stores, and routes
 * SMS purchase choices back to MainMIDlet and CCanvas.
 */
package com.cylazo.hxmg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.meteoroid.core123.DeviceManager;
import org.meteoroid.core123.FeatureManager;
import org.meteoroid.core123.JavaApplicationManager;
import org.meteoroid.core123.OptionMenuManager;
import org.meteoroid.core123.VirtualDeviceManager;
import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

@SuppressLint("Override")
public class MeteoroidActivity extends Activity implements PlatformRequestListener, AndroidActivityProxy {

    /**
     * Log tag.
     */
    public static final String LOG_TAG = "Meteoroid";

    /**
     * Equals (10 + 2) MiB, which is 12,582,912 bytes.
     */
    private static final int MIN_HEAP_SIZE = (10 + 2) * 1024 * 1024;

    private static final float TARGET_HEAP_UTILIZATION = 0.75f;
    /**
     * The notification id for show at running.
     */
    public static final int RUNNING_NOTIFICATION_ID = 255;

    /**
     * Singleton.
     */
    public static MeteoroidActivity instance;
    /**
     * Shared runtime manager, fetched once at construction; the lifecycle hooks below report
     * pause, resume and destroy to it.
     */
    private JavaApplicationManager jam = JavaApplicationManager.getInstance();

    //-------------------------------
    // Java Options
    //-------------------------------
    public static final int OPTIONMENU_ABOUT = 64160;
    public static final int OPTIONMENU_EXIT = 64161;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里设置音量控制
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // instance is assigned before any of the calls below, so static access through it already
        // works during the rest of initialization.
        instance=this;
    	//调用平台支持类
    	GameInterface.initializeApp(instance,"古剑传奇-斩妖除魔","示例发行商", "10000000000", null,null);
        // Binds this activity and initializes RMS before features and devices are loaded, so the
        // record stores are ready when they start.
        initJAM();
        // Must run here, before any content view is set, because requestWindowFeature only takes
        // effect before setContentView.
        initActivity();
        killBackgroundProcess();
        FeatureManager.initFeatures(this);
        DeviceManager.loadDevice(this);
        // Features are signalled with event 0 once the device has loaded and with event 1 after
        // the virtual device, so these calls keep this order.
        FeatureManager.onEvent(0);
        VirtualDeviceManager.loadVirtualDevice(this);
        FeatureManager.onEvent(1);
        // A freshly started runtime has no current MIDlet, so the launcher is requested; if one
        // already exists it is left running.
        if (jam.getCurrentMIDlet() == null) {
            jam.requestMIDletLauncher();
        }

        createJ();
        
    }
    /**
     * Flag stored by the rms_player_* methods as one boolean byte; it starts true and is reset to
     * true whenever the record is rebuilt.
     */
    boolean is_dyc = true;
    /**
     * Shows a non-cancelable purchase prompt only while no other prompt is up, as tracked by
     * isShownExit. The game is paused and the canvas hidden first. Confirm calls MainMIDlet.smsBuy
     * with CCanvas.smsID, and back passes the same id to CCanvas.canvas.sb. Either button clears
     * the flag.
     */
    public void showSMS(final String name,String str)
    {
    	System.out.println("进入showSMS()");
    	if (!isShownExit) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(name);
	        builder.setMessage(str);
	        builder.setCancelable(false);
	        builder.setIcon(R.drawable.gc_anim_title);
	        
	        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
	                // Only BUTTON_POSITIVE triggers the purchase; any other button code falls
	                // through without effect.
	                switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
					{
						dialog.dismiss();
						isShownExit = false;
						MainMIDlet.instance.smsBuy(CCanvas.smsID);
					}break;
					default:
						break;
					}
				}
	        });
            builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isShownExit = false;
					CCanvas.canvas.sb(CCanvas.smsID);
				}
	        });
	        jam.notifyPaused();
	        CCanvas.canvas.hideNotify();
	        builder.create().show();
	        // Set after show() so a second call made while this dialog is open returns without
	        // stacking another one.
	        isShownExit = true;
    	}
    }

    //===============================================================================
    // 精华商店
    //===============================================================================
    public int SaveName;
    /**
     * Name of the record store used by rms_player_read, rms_player_write and rms_player_new.
     */
    String str_jilu;
    /**
     * Single byte kept in the store "HXMG_SMS_Start" by saveJH and isLoadJH.
     */
    public byte SMS_START;
    /**
     * Deletes the store first, so the store reopened below is empty and the added byte gets record
     * id 1, the id isLoadJH reads. A failed delete, for example when the store does not exist yet,
     * is ignored.
     */
    public void saveJH(){
		RecordStore rs;
		try {
			RecordStore.deleteRecordStore("HXMG_SMS_Start");
		} catch (RecordStoreException e) {
		}
		try {
			rs = RecordStore.openRecordStore("HXMG_SMS_Start", true);
			byte[] record=new byte[1];
		  	record[0]=SMS_START;
            rs.addRecord(record, 0, record.length);
            rs.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}
	/**
	 * Opens without creating, so a missing store throws and SMS_START falls back to 0.
	 */
	public void isLoadJH() {
		RecordStore rs;
		try {
			rs = RecordStore.openRecordStore("HXMG_SMS_Start", false);
			SMS_START=rs.getRecord(1)[0];
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			SMS_START=0;
		}
	}
	/**
	 * True while the exit prompt or the SMS dialog is shown; showSMS does nothing while it is set.
	 */
	private boolean isShownExit = false;
    /**
     * Fields registered through registerEditText; changeContentView hides the soft keyboard for
     * each of them before swapping views.
     */
    private ArrayList<EditText> editTexts = new ArrayList<EditText>();

    /**
     * Returns true only when an active network exists and reports connected. Any exception,
     * including one from a null instance, yields false.
     */
    public static boolean IsHaveInternet()
    {
      boolean flag = false;
      try
      {
    	  ConnectivityManager cm = (ConnectivityManager) instance.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo info = cm.getActiveNetworkInfo();
          if(info!=null &&info.isConnected()){
        	  flag=true;
          }
      } catch (Exception i)
      {
      }
      return flag;
    }
    public void displayBriefMemory() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);  
        // availMem >> 10 converts bytes to KiB, for example 2,097,152 bytes logs as 2048k.
        Log.i("我的","系统剩余内存:"+(info.availMem >> 10)+"k");  
        Log.i("我的","系统是否处于低内存运行："+info.lowMemory);  
        Log.i("我的","当系统剩余内存低于"+info.threshold+"时就看成低内存运行");
        
    }
    public void createJ() {
	  		if (!hasShortcut(this)) {
	  			addShortcut(this);
			}
    }
  	// 添加快捷方式
	public void addShortcut(Context cx) {
		if (!hasShortcut(cx)) {
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 名称
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					cx.getString(R.string.app_name));
			shortcut.putExtra("duplicate", false); // 不允许重复创建
			// 设置关联程序
			// activity名 不带有包名,得到是 ".主类名"
			ComponentName comp = new ComponentName(cx.getPackageName(), cx
					.getPackageName()
					+ "." + getLocalClassName());
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
					Intent.ACTION_MAIN).setComponent(comp));
			// 快捷方式的图标
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(cx, R.drawable.gc_anim_title);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			cx.sendBroadcast(shortcut);
		}
	}
	//判断是否存在快捷方式
	public static boolean hasShortcut(Context cx) {
		boolean isInstallShortcut = false;
		final String AUTHORITY = "com.android.launcher.settings";
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		// 获取当前应用名称
		String title = cx.getString(R.string.app_name);

		final ContentResolver cr = cx.getContentResolver();
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" },
				"title=?", new String[] { title.trim() }, null);
		// 如果查询结果大于0，说明已经存在
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		return isInstallShortcut;
	}
	//===============================================================================
	// 保存RMS
	//===============================================================================
			public final void rms_player_read() {
			RecordStore recordstore = null;
			try {
				recordstore = RecordStore.openRecordStore(str_jilu, false);
				if (recordstore == null) {
					throw new Exception();
				}
				if (recordstore.getNumRecords() != 1) {
					throw new Exception();
				}
				rms_player_readData(recordstore.getRecord(1));
				recordstore.closeRecordStore();
			} catch (Exception exception) {
				try {
					if (recordstore != null) {
						recordstore.closeRecordStore();
					}
				} catch (Exception ignored) {
				}

				rms_player_new();
			}
		}

		/**
		 * With zero or several records a new record is added; with exactly one, record 1 is
		 * overwritten. A store created here starts empty, so its first add becomes record 1, which
		 * rms_player_read then finds. Errors are swallowed after closing.
		 */
		public final void rms_player_write() {
			RecordStore recordstore = null;
			try {
				recordstore = RecordStore.openRecordStore(str_jilu, true);
				if (recordstore.getNumRecords() != 1) {
					byte data[] = rms_player_getData();
					recordstore.addRecord(data, 0, data.length);
				} else {
					byte data[] = rms_player_getData();
					recordstore.setRecord(1, data, 0, data.length);
				}
				recordstore.closeRecordStore();
			} catch (Exception exception) {
				try {
					if (recordstore != null) {
						recordstore.closeRecordStore();
					}
				} catch (Exception ignored) {
				}
			}
		}

		/**
		 * Reads only the first byte: 0 decodes to false and any other value to true.
		 */
		public final void rms_player_readData(byte data[]) throws Exception {
			ByteArrayInputStream byteInput = new ByteArrayInputStream(
					data);
			DataInputStream dataInput = new DataInputStream(
					byteInput);
			is_dyc = dataInput.readBoolean();
		}

		/**
		 * Produces a one-byte array, 1 for true and 0 for false.
		 */
		public final byte[] rms_player_getData() throws Exception {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			DataOutputStream dataOutput = new DataOutputStream(
					byteOutput);
			dataOutput.writeBoolean(is_dyc);
			return byteOutput.toByteArray();
		}

		/**
		 * Deletes the store, ignoring failure, and writes the default value, so the store ends
		 * with a single record.
		 */
		public final void rms_player_new() {
			try {
				RecordStore.deleteRecordStore(str_jilu);
			} catch (Exception exception) {
			}
			
			is_dyc = true;
			rms_player_write();
		}

	 
    @Override
	public void onLowMemory() {
        //Kill background Processes
        killBackgroundProcess();
        super.onLowMemory();
    }

    /**
     * Goes through every running process and calls killProcess on each one that is not this
     * process and whose importance value is above IMPORTANCE_SERVICE, where larger values mean
     * less important. Called from onCreate and onLowMemory.
     */
    public void killBackgroundProcess() {
        ActivityManager activityManager =(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        //running processes
        List<RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();

        int mypid=android.os.Process.myPid();
        //kill processes except me.
        for(RunningAppProcessInfo runningAppProcessInfo : apps) {
            if(runningAppProcessInfo.pid != mypid && runningAppProcessInfo.importance>RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
                Log.d(LOG_TAG,"Kill background process:"+runningAppProcessInfo.processName+" pid:"+runningAppProcessInfo.pid);
            }
        }
    }

    /**
     * Resume support.
     */
    @Override
    public void onAttachedToWindow() {
        // Attach and detach mirror onResume and onPause, so the manager also hears about window
        // changes.
        jam.notifyResumed();
    }

    /**
     * 失去焦点
     */
    @Override
    public void onDetachedFromWindow() {
        jam.notifyPaused();
    }

    /**
     * Hide the title bar and keep the screen light on.
     */
    @Override
    @SuppressLint("Override")
    public void initActivity() {
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
                LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        OptionMenuManager.isEmpty();
    }

    /**
     * JAM对象初始化
     */
    @Override
    public void initJAM() {
        // The activity is bound first, then platform requests are routed to platformRequest here,
        // then RMS is initialized with this context.
        jam.setMeteoroidActivity(this);
        Log.i(LOG_TAG, "Bind Activity success.");
        jam.setPlatformRequestListener(this);
        jam.initRMS(this);
        Log.i(LOG_TAG, "RMS initilized complete.");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionMenuManager.onPrepareOptionsMenu(menu);
        // Returning true lets the menu that OptionMenuManager prepared be displayed.
        return true;
    }

    @Override
    public void showAbout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.about);
        builder.setMessage(R.string.about_tri);
        builder.create().show();
    }

    @Override
    public void showDialog(final String title, final View view){runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MeteoroidActivity.this);
                if (title != null) {
                    builder.setTitle(title);
                }
                builder.setView(view);
                builder.create().show();
            }
        });}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and opens the exit prompt. Other keys go to
        // CCanvas.canvas.MykeyPressed first and then to default handling, whose result is
        // returned.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExit();//确认对话框
            flag=true;
        } else {
        	CCanvas.canvas.MykeyPressed(keyCode);
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void changeContentView(final View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        for (EditText editText : editTexts) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        runOnUiThread(new Runnable() {
            public void run() {
                setContentView(view);
                view.requestFocus();
            }
        });
    }

    @Override
    public void changeContentView(final int viewId) {
        // Swaps in a layout by resource id on the UI thread; no keyboard hiding or focus request
        // happens here.
        runOnUiThread(new Runnable() {
            public void run() {
                setContentView(viewId);
            }
        });
    }

    /**
     * 配置改变了
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(LOG_TAG, "Configuration changed.");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        OptionMenuManager.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }
    Handler handler;
    /**
     * Starts a thread with its own Looper and a Handler whose only message opens the exit prompt.
     * Looper.loop keeps that thread alive afterwards, and each call replaces the handler field
     * with a new one.
     */
    public void showSB(){
    	handler=null;
    	new Thread(new Runnable() {
			public void run() {
				 Looper.prepare();
				 handler = new Handler(){
    						public void handleMessage(Message msg) { 
    							super.handleMessage(msg);
    							showExit();
    						} 
    				};
    				handler.sendEmptyMessage(0);
    				Looper.loop();
			}
		}).start();
    }
    @Override
    public void showExit() {
    	GameInterface.exit(this, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				jam.notifyDestroyed();
				safeExit();
				
			}
			@Override
			public void onCancelExit() {
				jam.notifyResumed();
				isShownExit = false;
			}

		});
    	
        jam.notifyPaused();
        isShownExit = true;
    }

    @Override
    public void safeExit() {
    	// Tears down features, device, virtual device and menus before finishing, so those
    	// managers release their state before System.exit ends the process.
    	FeatureManager.destoryFeatures();
        DeviceManager.device.onDestroy();
        VirtualDeviceManager.virtualDevice.onDestroy();
        OptionMenuManager.recycle();
        System.gc();
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());//杀死自身进程
    }

    /**
     * 启动
     */
    @Override
    protected void onStart() {
        Log.i(LOG_TAG, "OnStart.");
        super.onStart();
    }

    /**
     * 重启
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(LOG_TAG, "OnRestart.");
    }

    /**
     * 恢复
     */
    @Override
    protected void onResume() {
        // The manager is resumed before super.onResume and paused before super.onPause.
        jam.notifyResumed();
        super.onResume();
        Log.i(LOG_TAG, "OnResume.");

    }
    

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        jam.notifyPaused();
        super.onPause();
        Log.i(LOG_TAG, "OnPause.");
    }

    /**
     * 停止
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(LOG_TAG, "OnStop.");
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "OnDestroy.");
    }

    @Override
    public boolean platformRequest(String URL) throws ConnectionNotFoundException {
        if (URL.startsWith("http://")) {
            Uri uri = Uri.parse(URL);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else if (URL.startsWith("tel:")) {
            Uri uri = Uri.parse(URL);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(it);
        } else {
            Log.w(LOG_TAG, "Not supported " + URL);
            throw new ConnectionNotFoundException(URL);
        }
        return true;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public AudioManager getAudioManager() {
        return (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
    }

    @Override
    public TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    }

    @Override
    public NotificationManager  getNotificationManager() {
        return (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void registerEditText(EditText editText) {
        // contains uses equals, so registering the same field twice keeps a single entry.
        if (!editTexts.contains(editText)) {
            editTexts.add(editText);
        }
    }

    @Override
    public String getManifestMetaValue(final String metakey) {
        String value = null;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(metakey);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(LOG_TAG, e.getMessage());
        }
        return value;
    }

    @Override
    public LocationManager getLocationManager() {
        return (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public void makeToast(final int stringId, final int duration)
    {
        Toast.makeText(this,stringId,duration).show();
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    }
    //保存充值次数
    public void isSaveJingHuaNum(){
        String str="XMZ_SMS_JHNum";
        RecordStore rs1;
        ByteArrayOutputStream byteOutput;
        DataOutputStream dataOutput;
        try
        {
            RecordStore.deleteRecordStore(str);
            rs1 = RecordStore.openRecordStore(str, true);
            byteOutput = new ByteArrayOutputStream();
            dataOutput = new DataOutputStream(byteOutput);
        } catch (Exception e){
            System.out.println("delete RMS rms1 failure");
            return;
        }
        try
        {
            dataOutput.writeInt(CCanvas.canvas.MoreJH);
            byte[] data = byteOutput.toByteArray();
            // The store was just recreated and is empty, so the add branch runs and the data
            // becomes record 1.
            if (rs1.getNumRecords() > 0) {
                rs1.setRecord(1, data, 0, data.length);
            } else{
                rs1.addRecord(data, 0, data.length);
            }
            rs1.closeRecordStore();
            dataOutput.close();
        } catch (Exception e){
            try
            {
                rs1.closeRecordStore();
            } catch (Exception e1){
            }
            System.out.println("DataSave() exception");
        }
    }

    //加载充值的次数
    private RecordStore rs;
    /**
     * Static id of the record last located by isLoadJingHuaNum.
     */
    static int rsId = 0;
   
    
    /**
     * Opens or creates "XMZ_SMS_JHNum". rsId becomes the next record id minus one, so one record
     * with id 1 gives next id 2 and rsId 1. An empty store receives four zero bytes, which readInt
     * would decode as 0. Otherwise the int at rsId is loaded into CCanvas.canvas.MoreJH.
     */
    public void isLoadJingHuaNum(){

    String str="XMZ_SMS_JHNum";
    int i=0;
    byte[] emptyData = new byte[4];

    i=0;
    while (i < 4) {
        emptyData[i] = 0;
        i += 1;
    }
    try {
        rs = RecordStore.openRecordStore(str, true);
        rsId = rs.getNextRecordID();
        if (rsId > 0) {
            rsId -= 1;
        }
        if (rs.getNumRecords() == 0) {
    
               rsId = rs.addRecord(emptyData, 0, emptyData.length);
       
        }else{
            byte[] recordData = rs.getRecord(rsId);
            ByteArrayInputStream byteInput = new ByteArrayInputStream(recordData);
            DataInputStream dataInput = new DataInputStream(byteInput);
            CCanvas.canvas.MoreJH=dataInput.readInt(); 
        }
        
        rs.closeRecordStore();
}catch (Exception e) {
    try {
        // rs may still hold an earlier store or be null if the open failed; either exception is
        // swallowed here.
        rs.closeRecordStore();
    } catch (Exception e1) {
    }
    System.out.println("DataLoad() exception");
}

}

}
