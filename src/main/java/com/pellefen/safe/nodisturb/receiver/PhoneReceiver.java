/*
 * Screens calls and draws a full-screen overlay call screen over the phone's own screen. Each
 * broadcast reloads the settings and the black, white and call-record lists, then branches on the
 * outgoing-call action or on the current call state. For a ringing call, interceptCall checks the
 * number's shape, then the whitelist, then the blacklist, then the contacts. A blocked call is
 * either auto-answered with simulated headset-hook broadcasts or ended through ITelephony.endCall,
 * and a record is written. Static fields hold the overlay views and the call flags across receiver
 * instances, while instance fields are set again in every onReceive.
 */
package com.pellefen.safe.nodisturb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.pellefen.safe.R;
import com.pellefen.safe.dao.BlackNumberDao;
import com.pellefen.safe.dao.CallRecordDao;
import com.pellefen.safe.dao.WhiteNumberDao;
import com.pellefen.safe.model.BlacklistEntry;
import com.pellefen.safe.model.CallRecord;
import com.pellefen.safe.model.Labels;
import com.pellefen.safe.model.WhiteListEntry;
import com.pellefen.safe.stats.Logger;
import com.pellefen.safe.nodisturb.NoticeActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

public class PhoneReceiver extends BroadcastReceiver {
	/**
	 * Opened from the "setting_center" preferences in onReceive; it supplies the theme, holdup_set
	 * and holdup_style values.
	 */
	private SharedPreferences settings;
	/**
	 * "1" (the default) enables handling of hidden and stranger numbers in handleHiddenNumber; any
	 * other value leaves them to ring.
	 */
	String holdupSetting;
	/**
	 * "0" (the default) means auto-answer; any other value means hang up.
	 */
	String holdupStyle;
	/**
	 * Created once in initCallViews and used only by hangUpCall; phoneManager below is fetched
	 * again on every broadcast to read the call state.
	 */
	private static TelephonyManager telephonyManager;
	private static ITelephony telephony;
	private TelephonyManager phoneManager;
	private List<BlacklistEntry> blacklist;
	private List<WhiteListEntry> whitelist;
	private List<CallRecord> callRecords;
	private Context appContext;
	private BlackNumberDao blacklistDao;
	private WhiteNumberDao whitelistDao;
	private CallRecordDao callRecordDao;
	/**
	 * The window manager, layout params and overlay view are static, so a later broadcast can
	 * remove the view that an earlier one added.
	 */
	private static WindowManager windowManager;
	private static WindowManager.LayoutParams layoutParams;
	private static View callView;
	static LinearLayout ringLayout;
	private static LinearLayout activeLayout;
	static ImageButton declineButton;
	static ImageButton answerButton;
	private static ImageButton speakerButton;
	private static RelativeLayout toolsLayout;
	private static Chronometer callTimer;
	private static TextView nameText;
	private static TextView statusText;
	/**
	 * Number of the current call, set by both the outgoing and the ringing branch; blacklist
	 * records store this value.
	 */
	private static String phoneNumber;
	private static Button endCallButton;
	/**
	 * Set true only when a call rings and cleared only by the outgoing-call branch; the idle and
	 * off-hook branches act only while it is true.
	 */
	private static boolean callInProgress = false;
	/**
	 * Becomes true when a ringing call goes off-hook; idle uses it to tell an answered call from
	 * an unanswered one.
	 */
	static boolean callAnswered = false;
	/**
	 * Counts broadcasts seen while a call is active, and is reset on idle; it is only logged.
	 */
	private static int ringCount = 0;
	private WeakReference<Intent> intentRef;
		WeakReference<Context> contextRef;
	static TextView slideText;
	/**
	 * Timestamp string taken when the ringing state arrives; every call-record insert during
	 * interception stores it.
	 */
	String callTime;
	/**
	 * Both listeners are built with this receiver instance. They are created only when the view is
	 * first inflated, so they keep that first instance.
	 */
	private static CallButtonListener clickListener;
	private static SlideTouchListener touchListener;

	/**
	 * Replaces blacklist with the DAO's rows. Null, empty and exception cases are only logged.
	 * After an exception the field keeps its earlier value, which is null on a new instance, and
	 * matchBlacklist treats null as no match.
	 */
	private void loadBlacklist(Context context) {
		Logger.error("获取黑名单列表", "开始");
		try {
			blacklistDao = new BlackNumberDao(context);
			blacklist = blacklistDao.getAll();
			if (blacklist == null) {
				Logger.error("获取黑名单列表", "获取黑名单失败");
			} else if (blacklist.size() == 0) {
				Logger.error("获取黑名单列表", "无黑名单，请添加");
			}
		} catch (Exception e) {
			Logger.error("获取黑名单列表", "异常");
		}
		Logger.error("获取黑名单列表", "结束");
	}

	/**
	 * Same pattern as loadBlacklist, for the whitelist consumed by matchWhitelist.
	 */
	private void loadWhitelist(Context context) {
		Logger.error("获取白名单列表", "开始");
		try {
			whitelistDao = new WhiteNumberDao(context);
			whitelist = whitelistDao.getAll();
			if (whitelist == null) {
				Logger.error("获取白名单列表", "获取白名单失败");
			} else if (whitelist.size() == 0) {
				Logger.error("获取白名单列表", "无白名单，请添加");
			}
		} catch (Exception e) {
			Logger.error("获取白名单列表", "异常");
		}
		Logger.error("获取白名单列表", "结束");
	}
	
	/**
	 * Besides loading the records, this creates callRecordDao. It must run before interceptCall,
	 * because every insert made by the matchers and by handleHiddenNumber goes through it.
	 */
	private void loadCallRecords(Context context) {
		Logger.error("获取拦截记录列表", "开始");
		try {
			callRecordDao = new CallRecordDao(context);
			callRecords = callRecordDao.getAll();
			if (callRecords == null) {
				Logger.error("获取拦截记录列表", "获取拦截记录失败");
			} else if (callRecords.size() == 0) {
				Logger.error("获取拦截记录列表", "无拦截记录");
			}
		} catch (Exception e) {
			Logger.error("获取拦截记录列表", "异常"+e.getMessage());
		}
		Logger.error("获取拦截记录列表", "结束");
	}



	// 模拟耳机按键接听来电
	private void sendAnswerKeyEvent(Context context) {
		// Answers by broadcasting headset-hook key events. If a wired headset is on, or on API 15
		// and above, a single ACTION_UP key event is sent.
		AudioManager audioManager = (AudioManager) appContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (!audioManager.isWiredHeadsetOn()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_HEADSETHOOK);
				mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT,
						upEvent);
				appContext.sendOrderedBroadcast(mediaButtonIntent, null);
			} else {
				// On older versions with no headset, four broadcasts are sent in this order: a
				// plug (state 1), a key down, a key up, then an unplug (state 0). Each broadcast
				// reaches only receivers that hold CALL_PRIVILEGED.
				Intent plugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
				// FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
				// runtime.
				plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				plugIntent.putExtra("state", 1);
				plugIntent.putExtra("microphone", 1);
				plugIntent.putExtra("name", "Headset");
				appContext
						.sendOrderedBroadcast(plugIntent,
								"android.permission.CALL_PRIVILEGED");

				Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_HEADSETHOOK);
				downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
				appContext
						.sendOrderedBroadcast(downIntent,
								"android.permission.CALL_PRIVILEGED");

				Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_HEADSETHOOK);
				upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
				appContext
						.sendOrderedBroadcast(upIntent,
								"android.permission.CALL_PRIVILEGED");
				Intent unplugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
				unplugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				unplugIntent.putExtra("state", 0);
				unplugIntent.putExtra("microphone", 1);
				unplugIntent.putExtra("name", "Headset");
				appContext
						.sendOrderedBroadcast(unplugIntent,
								"android.permission.CALL_PRIVILEGED");
			}
		} else {
			Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
			appContext.sendOrderedBroadcast(mediaButtonIntent, null);
		}
	}

	// 根据号码的设定规则判断号码是否正确
	private boolean isLegalNumber(String phone) {
		// Accepts a number only by its prefix and length. A "1" prefix needs a trimmed length of
		// 11, and a "0" prefix needs a trimmed length of 10 to 12. Any string of raw length 3, 4
		// or 5 is also accepted. For example, "+8613900001234" (14 characters) fails and is
		// handled as a hidden number. Null or blank input returns false.
		boolean result = false;
		Logger.error("电话合法性检查", "开始"+"--检查--电话：" + phoneNumber);
		if (phone != null && !phone.trim().isEmpty()) {
			// The prefix is tested on the untrimmed string and the length on the trimmed one, so a
			// number with a leading space is rejected by these prefix branches.
			if (phone.startsWith("1") && phone.trim().length() == 11) {
				result = true;
				Logger.error("检查非法号码", "合法："+phone);
			} else if (phone.startsWith("0") && phone.trim().length() == 12) {
				result = true;
				Logger.error("检查非法号码", "合法："+phone);
			} else if (phone.startsWith("0") && phone.trim().length() == 11) {
				result = true;
				Logger.error("检查非法号码", "合法："+phone);
			} else if (phone.startsWith("0") && phone.trim().length() == 10) {
				result = true;
				Logger.error("检查非法号码", "合法："+phone);
			} else if (phone.length() == 5) { // 10010
				result = true;
				Logger.error("检查非法号码", "合法："+phone);
			} else if (phone.length() == 4) {
				result = true;
				Logger.error("检查非法号码", "合法："+phone);
			} else if (phone.length() == 3) { // 110
				result = true;
				Logger.error("检查非法号码", "合法："+phone);
			} else {
				Logger.error("检查非法号码", "其他未定义规则号码："+phone);
			}
		} else {
			Logger.error("检查非法号码", "非法："+phone);
		}
		Logger.error("电话合法性检查", "结束"+"--检查--电话：" + phoneNumber);
		return result;
	}

	// 检索白名单，匹配返回白名单结果
	private boolean matchWhitelist(String incomingNumber) {
		// Whitelist patterns use '*' as a wildcard: "*x*" means contains, "*x" means ends with,
		// "x*" means starts with, and anything else must match exactly. For example, the entry
		// "*1234" matches "13900001234". The incoming number must be non-null; interceptCall
		// ensures this through isLegalNumber.
		boolean result=false;
		if (whitelist == null) {
			Logger.error("检索白名单", "获取白名单出现异常");
			return result;
		}
		if (whitelist.size() == 0) {
			return result;
		}
		if (whitelist.size() > 0) {
			Logger.error("检索白名单", "---开始---" );
			result=false;
			for (int i = 0; i < whitelist.size(); i++) {
				WhiteListEntry entry = whitelist.get(i);
				String number = entry.getNumber();
				String name = entry.getName();
				Logger.error("白名单"+(i+1),number+" : "+name);
				if (number.startsWith("*") && number.endsWith("*")) {
					Logger.error("白名单"+(i+1), "模糊检索--两端*");
					// replace removes every '*', so an inner asterisk is dropped as well, for
					// example "13*9*" becomes the prefix "139".
					if (incomingNumber.contains(number.replace("*", ""))) {
						Logger.error("白名单"+(i+1), "模糊检索--两端*--已找到");
						result = true;
					}
				} else if (number.startsWith("*")) {
					Logger.error("白名单"+(i+1), "*开头");
					if (incomingNumber.endsWith(number.replace("*", ""))) {
						Logger.error("白名单"+(i+1), "模糊检索--*开头--已找到");
						result = true;
					}
				} else if (number.endsWith("*")) {
					Logger.error("白名单"+(i+1), "模糊检索--*结尾");
					if (incomingNumber.startsWith(number.replace("*", ""))) {
					Logger.error("白名单"+(i+1), "模糊检索--*结尾--已找到");
						result = true;
					}
				} else {
					if (number.equals(incomingNumber)) {
						Logger.error("白名单"+(i+1), "直码检索--已找到");
						result = true;
					}
				}
				
				// The first matching entry stops the loop. Its stored number and name, not the
				// incoming number, are written as a pass-through record.
				if(result){
					//记录白名单放行
					callRecordDao.insert(number, name, callTime,String.valueOf(System.currentTimeMillis()), "白名单放行");
					return result;
					}
			}
			Logger.error("检索白名单", "---结束---");
		}
		return result;
	}
	
	private boolean matchBlacklist(String incomingNumber) {
		// Uses the same wildcard rules as matchWhitelist. It returns true only after it has
		// answered or hung up and written a record; no match, or any exception, yields false.
		boolean blocked = false;
		try {
			if (blacklist == null) {
				Logger.error("检索黑名单", "获取黑名单出现异常");
				return blocked;
			}
			if (blacklist.size() == 0) {
				return blocked;
			}
			if (blacklist.size() > 0) {
				Logger.error("检索黑名单", "---开始");
				for (int i = 0; i < blacklist.size(); i++) {
					BlacklistEntry entry = blacklist.get(i);
					String number = entry.getNumber();
					String name = entry.getName();
					String source = entry.getRuleType();
					String mode = entry.getProcessType();
					Logger.error("黑名单"+(i+1),number+" : "+name+" : "+source+" : "+mode);
					// Only entries whose rule type equals Labels.sourceLabels[0] are matched
					// against the number; entries of type sourceLabels[1] are only logged.
					if(source.trim().equals(Labels.sourceLabels[0])){
					if (number.startsWith("*") && number.endsWith("*")) {
						Logger.error("黑名单"+(i+1), "模糊检索--两端*");
						if (incomingNumber.contains(number.replace("*", ""))) {
							Logger.error("黑名单"+(i+1), "模糊检索--两端*--已找到");
							// A matched entry acts only if its process type is the auto-answer or
							// the hang-up label. With any other type the loop goes on to later
							// entries.
							if (mode.trim().equals(Labels.autoAnswerLabel)) {
								autoAnswer();
								// The record stores the phoneNumber field. onReceive sets it to
								// the same value that it passes to interceptCall.
								callRecordDao.insert(phoneNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"自动接听");
								Logger.error("黑名单处理", "自动接听--黑名单电话："+incomingNumber);
								return true;
							} else if (mode.trim().equals(Labels.hangUpLabel)) {
								hangUpCall();
								callRecordDao.insert(phoneNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"立即挂断");
								Logger.error("黑名单处理", "立即挂断--黑名单电话："+incomingNumber);
								return true;
							}
						}
					} else if (number.startsWith("*")) {
						Logger.error("黑名单"+(i+1), "模糊检索--*开头");
						if (incomingNumber.endsWith(number.replace("*", ""))) {
							Logger.error("黑名单"+(i+1), "模糊检索--*开头--已找到");
							if (mode.trim().equals(Labels.autoAnswerLabel)) {
								autoAnswer();
								callRecordDao.insert(phoneNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"自动接听");
								Logger.error("黑名单处理", "自动接听--黑名单电话："+incomingNumber);
								return true;
							} else if (mode.trim().equals(Labels.hangUpLabel)) {
								hangUpCall();
								callRecordDao.insert(phoneNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"立即挂断");
								Logger.error("黑名单处理", "立即挂断--黑名单电话："+incomingNumber);
								return true;
							}
						}
					} else if (number.endsWith("*")) {
						Logger.error("黑名单"+(i+1), "模糊检索--*结尾");
						if (incomingNumber.startsWith(number.replace("*", ""))) {
						Logger.error("黑名单"+(i+1), "模糊检索--*结尾--已找到");
							if (mode.trim().equals(Labels.autoAnswerLabel)) {
								autoAnswer();
								callRecordDao.insert(phoneNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"自动接听");
								Logger.error("黑名单处理", "自动接听--黑名单电话："+incomingNumber);
								return true;
							} else if (mode.trim().equals(Labels.hangUpLabel)) {
								hangUpCall();
								callRecordDao.insert(phoneNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"立即挂断");
								Logger.error("黑名单处理", "立即挂断--黑名单电话："+incomingNumber);
								return true;
							}
						}
					} else {
						if (number.equals(incomingNumber)) {
							Logger.error("黑名单"+(i+1), "直码检索--已找到");
							if (mode.trim().equals(Labels.autoAnswerLabel)) {
								autoAnswer();
								callRecordDao.insert(phoneNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"自动接听");
								Logger.error("黑名单处理", "自动接听--黑名单电话："+incomingNumber);
								return true;
							} else if (mode.trim().equals(Labels.hangUpLabel)) {
								hangUpCall();
								callRecordDao.insert(phoneNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"立即挂断");
								Logger.error("黑名单处理", "立即挂断--黑名单电话："+incomingNumber);
								return true;
							}
						}
					}
					}else if(source.trim().equals(Labels.sourceLabels[1])){
						Logger.error("黑名单处理", "按地区检索");
					}
				}
				Logger.error("检索黑名单", "---结束");
			}
		} catch (Exception e) {
			Logger.error("检索黑名单", "异常" + e.getMessage());
		}
		return blocked;
	}

	// 自动接听
	final void autoAnswer() {
		Logger.error("自动接听", "开始============");
		sendAnswerKeyEvent(appContext);
		Logger.error("自动接听", "结束============");
	}

	// 直接挂断
	void hangUpCall() {
		Logger.error("直接挂断", "开始============");
		try {
			Method getITelephony = TelephonyManager.class.getDeclaredMethod(
					"getITelephony");
			getITelephony.setAccessible(true);
			telephony = (ITelephony) getITelephony.invoke(telephonyManager);
			telephony.endCall();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("直接挂断","直接挂断失败"+e.getMessage());
		}
		Logger.error("直接挂断", "结束============");
	}

	// 通讯录检索
	private boolean isInContacts(String incomingNumber) {
		boolean found = false;
		// The number column (data1) must equal the number either as given or with "+86" in front;
		// the match is exact on the stored string.
		Cursor cursor = contextRef.get().getContentResolver().query(
				Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME },
				"data1=? OR data1=?",
				new String[] { incomingNumber, "+86" + incomingNumber },
				null);
		if (cursor.moveToFirst()) {// 查询到信息
			found = true;
			Logger.error("检查通讯录", "已找到");
		}else{
			Logger.error("检查通讯录", "没找到");
		}
		cursor.close();
		return found;
	}

	/**
	 * Creates the services, layout params and overlay views lazily, keeping them in static fields,
	 * and wires the buttons to the listeners. The theme is applied on every call, so a changed
	 * setting shows on the next broadcast.
	 */
	void initCallViews() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) contextRef.get().getSystemService(Context.TELEPHONY_SERVICE);
		}
		if (windowManager == null) {
			windowManager = (WindowManager) contextRef.get().getSystemService(Context.WINDOW_SERVICE);
		}
		if (layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams();
			// TYPE_PHONE puts the view above apps. NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input
			// and touches outside the view pass through to the windows underneath.
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		}
		if (callView == null) {
			LayoutInflater layoutInflater = (LayoutInflater)contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			callView = layoutInflater.inflate(R.layout.caller_flat, null);
			answerButton = (ImageButton) callView.findViewById(R.id.answer);
			endCallButton = (Button) callView.findViewById(R.id.endcall);
			declineButton = (ImageButton) callView.findViewById(R.id.decline);
			speakerButton = (ImageButton) callView.findViewById(R.id.speaker);
			nameText = (TextView) callView.findViewById(R.id.name);
			statusText = (TextView) callView.findViewById(R.id.statu);
			slideText = (TextView) callView.findViewById(R.id.slide);
			callTimer = (Chronometer) callView.findViewById(R.id.time);
			ringLayout = (LinearLayout) callView.findViewById(R.id.lin1);
			activeLayout = (LinearLayout) callView.findViewById(R.id.lin2);
			toolsLayout = (RelativeLayout) callView.findViewById(R.id.tools);
			clickListener = new CallButtonListener(this);
			touchListener = new SlideTouchListener(this);
			speakerButton.setOnClickListener(clickListener);
			endCallButton.setOnClickListener(clickListener);
			answerButton.setOnTouchListener(touchListener);
			declineButton.setOnTouchListener(touchListener);
			
		}
		applyTheme();
	}

	private void applyTheme() {
		// Theme settings 0 to 4 select the background drawables theme0 to theme4.
		int themeId = 0;
	    switch (this.settings.getInt("theme", 0))
	    {
	      case 0:
	        themeId = R.drawable.theme0;
	        break;
	      case 1:
	        themeId = R.drawable.theme1;
	        break;
	      case 2:
	        themeId = R.drawable.theme2;
	        break;
	      case 3:
	        themeId = R.drawable.theme3;
	        break;
	      case 4:
	        themeId = R.drawable.theme4;
	    	  break;
	    }
	    callView.findViewById(R.id.linearLayout_main).setBackgroundDrawable(callView.getResources().getDrawable(themeId));
	}

	/**
	 * Toggles the speakerphone. Turning it on also sets in-call mode. In both cases the voice-call
	 * stream is then set to its maximum volume.
	 */
	void toggleSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) contextRef.get().getSystemService(Context.AUDIO_SERVICE);
			
			// 设置扬声器
		      if(!audioManager.isSpeakerphoneOn()){
		    	  audioManager.setMode(AudioManager.MODE_IN_CALL);
		    	  audioManager.setSpeakerphoneOn(true);
		    	  speakerButton.setImageResource(R.drawable.ic_in_call_touch_speaker_on);
		    	  
		      }
		      else{
		          audioManager.setSpeakerphoneOn(false);
		    	  speakerButton.setImageResource(R.drawable.ic_in_call_touch_speaker_off);
		      }

			audioManager
					.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager
							.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取显示电话号码或者名称
	String getDisplayName(String number) {
		// Removes every "+86" first. A null number makes replace throw, and the method then
		// returns "". A blacklist name (which itself falls back to contacts) wins, then a contact
		// name. Otherwise the bare number is shown, for example "+8610086" with no match displays
		// "10086".
		String name = "";
		try {
			number = number.replace("+86", "");
		} catch (Exception e) {
			return name;
		}
		name = lookupNameInBlacklist(number);
		if ((name != null) && (name.trim().length() > 0)) {
		} else if (getContactName(number).trim() == "") {
			name = number;
		} else {
			name = getContactName(number);
		}
		return name;

	}

	// 从黑名单中获取名称或者电话号码的显示
	String lookupNameInBlacklist(String incomingNumber) {
		// Only an exact, non-wildcard number match counts, and the first one found wins. With no
		// match the result is the contact name, or "". The blacklist must be non-null here.
		String name = null;
		for (int i = 0; i < blacklist.size(); i++) {
			BlacklistEntry entry = blacklist.get(i);
			if (entry.getNumber().equals(incomingNumber)) {
				name = entry.getName();
				Logger.info("从黑名单取得电话名称", name);
				return name;
			}
		}
		name = getContactName(incomingNumber);
		return name;
	}

	// 根据电话号码获取联系人名称
	public String getContactName(String phone) {
		// Returns the first matching contact's display name, or "" when no row matches. It uses
		// the same "+86" rule as isInContacts.
		String name = "";
		Logger.info("从通讯录取得电话名称", phone);
		Cursor cursor = contextRef.get().getContentResolver().query(
				Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME },
				"data1=? OR data1=?",
				new String[] { phone, "+86" + phone }, 
				null);
		if (cursor.moveToFirst()) { // 查询到联系人信息
			name = cursor.getString(0);
			Logger.error("获取通讯录名称", "已找到");
		} else {
			Logger.error("获取通讯录名称", "没找到");
		}
		cursor.close();
		return name;
	}

	private void onBlacklistIntercepted(String phone) {
		// matchBlacklist has already answered or hung up this call and recorded it.
	}

	private void onStrangerIntercepted(String phone) {
		// Strangers get the same setting-driven answer or hang-up as hidden numbers, but are
		// recorded under the stranger label.
		handleHiddenNumber(phone, "陌生号码");
	}

	// 显示来电界面，已显示时不再添加
	private void showCallView() {
		// The parent check keeps the view from being added twice; adding a view that is already
		// attached would throw.
		if (callView.getParent() == null) {
			windowManager.addView(callView, layoutParams);
		}
	}

	private void hideCallView() {
		// Removes the view only while it is attached, so repeated idle broadcasts do nothing.
		if (callView.getParent() != null) {
			windowManager.removeView(callView);
		}
	}

	
	
	public void interceptCall(String incomingNumber) {
		// Numbers that are whitelisted, or that are found in contacts but not on the blacklist,
		// ring normally. A number that fails the shape check is recorded as "" if it was null.
		Logger.error("拦截处理", "开始----电话：" + incomingNumber);
		// 检查电话合法性
		if (!isLegalNumber(incomingNumber)) {
			handleHiddenNumber(incomingNumber == null ? "" : incomingNumber, "匿名电话");
			Logger.error("拦截处理", "已拦截  非法号码："+incomingNumber);
		} else {
			// 白名单检索
			if (matchWhitelist(incomingNumber)) {
				// 不可处理电话，系统接听
				Logger.error("拦截处理", "是白名单："+incomingNumber);
				return;
			}
			// 拦截处理：检索黑名单，匹配挂断或者自动接听
			else if (matchBlacklist(incomingNumber)) {
				onBlacklistIntercepted(incomingNumber);
				Logger.error("拦截处理", "已拦截  黑名单："+incomingNumber);
				} else {
				// 检索通讯录
				if (!isInContacts(incomingNumber)) {
					onStrangerIntercepted(incomingNumber);
					Logger.error("拦截处理", "已拦截  陌生号码："+incomingNumber);
					}
			}

		}

		Logger.error("拦截处理", "结束----电话：" + incomingNumber);
	}

	// 处理隐藏或者无显示号码
	private void handleHiddenNumber(String incomingNumber, String name) {

		// When holdupSetting is "1", it answers or hangs up according to holdupStyle and writes a
		// record under the given label. Any other setting does nothing.
		Logger.error("处理空号码和黑名单", "拦截方式 ："+(holdupStyle.equals("0") ? "自动接听" : "直接挂断"));
		if (holdupSetting.equals("1")) {
				if (holdupStyle.equals("0")) {
					autoAnswer();
					callRecordDao.insert(incomingNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"自动接听");
					Logger.error("处理空号码和黑名单", "自动接听 ："+incomingNumber);
				} else {
					hangUpCall();
					callRecordDao.insert(incomingNumber, name, callTime,String.valueOf(System.currentTimeMillis()),"直接挂断");
					Logger.error("处理空号码和黑名单", "直接挂断 ："+incomingNumber);
				}
		}

	}

	/**
	 * Points the received broadcast intent, with its extras, at NoticeActivity.
	 * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
	 */
	public void launchNoticeActivity(Context context, Intent intent) {
		intent.setClass(context, NoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The order of steps matters. The settings must load before initCallViews applies the
		// theme. The lists and callRecordDao must exist before interceptCall. The holdup values
		// must be read before the branch that may use them.
		this.contextRef = new WeakReference<>(context);
		this.intentRef = new WeakReference<>(intent);
		appContext = context;
		settings = appContext.getSharedPreferences("setting_center", Context.MODE_PRIVATE);
		String action = this.intentRef.get().getAction();
		phoneManager = (TelephonyManager) this.contextRef.get()
				.getSystemService(Context.TELEPHONY_SERVICE);
		initCallViews();
		loadBlacklist(context);
		loadWhitelist(context);
		loadCallRecords(context);
		holdupSetting = settings.getString("holdup_set", "1");
		holdupStyle = settings.getString("holdup_style", "0");
		//打电话
		if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// Clearing callInProgress means the later off-hook and idle states of an outgoing call
			// are not treated as an answered or missed incoming call.
			callInProgress = false;
			phoneNumber = intentRef.get().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			nameText.setText(getDisplayName(phoneNumber));
			statusText.setText("正在拨号");
			statusText.setVisibility(View.VISIBLE);
			callTimer.setVisibility(View.GONE);
			ringLayout.setVisibility(View.GONE);
			activeLayout.setVisibility(View.VISIBLE);
			showCallView();
		} else {
			// Only the ringing state sets callInProgress. Idle and off-hook therefore act only on a
			// call that was first seen ringing through this receiver.
			switch (phoneManager.getCallState()) {
			// 无电话状态
			case TelephonyManager.CALL_STATE_IDLE:
				// The overlay is hidden on every idle broadcast. The notice activity opens only
				// for a call that was seen ringing and never went off-hook.
				hideCallView();
				if (callInProgress) {
					ringLayout.setVisibility(View.GONE);
					activeLayout.setVisibility(View.GONE);
					if (callTimer != null) {
						callTimer.stop();
					}
					if (!callAnswered) {
						launchNoticeActivity(contextRef.get(),intentRef.get());
					}
					
				}
				Logger.error("空闲状态：", "" + ringCount);
				break;
			// 来电
			case TelephonyManager.CALL_STATE_RINGING:
				callInProgress = true;
				callAnswered = false;
				phoneNumber = intentRef.get().getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// callTime must be set before interceptCall, because every call-record insert made
				// during interception records this value.
				callTime = String.valueOf(System.currentTimeMillis());
				// Interception runs before the overlay is shown. A blocked call still gets the
				// ringing overlay, which the later idle broadcast removes.
				interceptCall(phoneNumber);
				nameText.setText(getDisplayName(phoneNumber));
				statusText.setText("来电");
				ringLayout.setVisibility(View.VISIBLE);
				activeLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				callTimer.setVisibility(View.GONE);
				toolsLayout.setVisibility(View.GONE);
				showCallView();
				Logger.error("来电号码是", phoneNumber);
				break;
			// 摘机（通话中）
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// The timer restarts from the current time on each off-hook broadcast of a call
				// that was seen ringing.
				if (callInProgress) {
					callAnswered = true;
					ringLayout.setVisibility(View.GONE);
					activeLayout.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.GONE);
					callTimer.setVisibility(View.VISIBLE);
					toolsLayout.setVisibility(View.VISIBLE);
					if (callTimer != null) {
						callTimer.setBase(SystemClock.elapsedRealtime());
						callTimer.start();
					}
				}
				Logger.error("挂机状态：", "" + ringCount);
				break;
			default:
				break;
			}
		}
		//未挂断，累加来电数
		if (callInProgress) {
			if (phoneManager.getCallState() != TelephonyManager.CALL_STATE_IDLE){
			ringCount++;
			Logger.error("非空闲来电数：", "" + ringCount);
			   }else{
				   if(ringCount>0){
			    ringCount=0;
				Logger.error("空闲状态   来电数  清空：", "" + ringCount);
				}
				}
		}	
	}
}
