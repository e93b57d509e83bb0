/*
 * Runs the main screen of a UDP sender and log viewer on the B4A runtime. The Android lifecycle
 * callbacks in the upper half forward into a process-wide BA object, which raises named events
 * such as activity_create, activity_pause and activity_resume, and the underscore-prefixed static
 * methods below handle them. Those handlers lay out the views in code and load the target address,
 * port, message and interval from two map files in internal storage. They then either send the
 * message once as a UDP packet through the starter module or toggle that module's timer. Shared
 * state lives in static fields reached through mostCurrent, so the handlers expect an instance to
 * be current, and text passed to _set_text is appended to an HTML string that is reloaded into a
 * web view.
 */
package com.sytenia.udp_tranceiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.phone.Phone;

import com.rootsoft.rspopupmenu.RSPopupMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import thalmy.webviewxtended.xtender;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance whose events are being handled. It is set in onCreate and onResume and cleared
	 * in onPause, and the static handlers below reach every view through it.
	 */
	public static main mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a non-zero layout width; it stops that polling
	 * task from running the setup twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised. onCreate uses it
	 * to build processBA once, and it is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the process-level initializers run once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, created by the first onCreate and reused by later instances;
	 * activityBA is per instance and is tied to this instance's layout.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem while activity_create runs, then turned into real options menu entries
     * in onCreateOptionsMenu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing, so that a newer onCreate
     * can finish it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
public static int _port = 0;
public static String _ip = "";
public static int _interval = 0;
public static String _msg = "";
public static boolean _check_dt = false;
/**
 * Server socket wrapper that this file initializes on port 0 and uses only to read the device IP
 * for the default broadcast address.
 */
public static SocketWrapper.ServerSocketWrapper _net = null;
/**
 * _db and _mdb hold the names of the settings map file and the message map file in internal
 * storage, assigned in _process_globals.
 */
public static String _db = "";
public static String _mdb = "";
/**
 * The whole HTML shown in the log view. Each change appends to it and reloads the full string, so
 * it grows until Clear Log resets it.
 */
public static String _rec_udp = "";
        /**
         * Cached results of subExists for the key handlers, null until the first key event looks
         * them up.
         */
        private  Boolean onKeySubExist = null;
    private  Boolean onKeyUpSubExist = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
public PanelWrapper _top_panel = null;
public LabelWrapper _label2 = null;
public LabelWrapper _lbl_title = null;
public PanelWrapper _mid_panel = null;
public EditTextWrapper _interval_box = null;
public ButtonWrapper _send_once_btn = null;
public ButtonWrapper _repeat_btn = null;
public WebViewWrapper _udp_view = null;
public EditTextWrapper _msg_box = null;
public Map _settings_map = null;
public ButtonWrapper _settings_btn = null;
public LabelWrapper _label3 = null;
public LabelWrapper _interval_lbl = null;
public ButtonWrapper _reset_btn = null;
public LabelWrapper _label1 = null;
public ButtonWrapper _tags_btn = null;
public Phone _p = null;
public RSPopupMenu _tags_menu = null;
public ColorDrawable _cd = null;
public xtender _wve = null;
/**
 * Scratch index of the last dot in the IP while the broadcast address is derived.
 */
public static int _indx = 0;
public AdViewWrapper _adview1 = null;
/**
 * Banner height in pixels chosen in activity_create; the log view leaves this strip free at the
 * bottom of the screen.
 */
public static int _height = 0;
public Map _mdb_map = null;
public BitmapDrawable _bd = null;
public XmlLayoutBuilder _xml = null;
public com.sytenia.udp_tranceiver.starter _starter = null;
public com.sytenia.udp_tranceiver.settings _settings = null;
public com.sytenia.udp_tranceiver.about_frm _about_frm = null;
public com.sytenia.udp_tranceiver.galaxy _galaxy = null;

	/**
	 * The first creation in the process builds processBA and loads the event subs; later creations
	 * instead finish an older paused instance. In both cases the real setup waits for the first
	 * layout pass, because sizes such as 100%x need a measured layout.
	 */
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.sytenia.udp_tranceiver", "com.sytenia.udp_tranceiver.main");
			
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        // Drops the shared link to the previous activity BA; afterFirstLayout sets it again for
        // this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the new WaitForLayout runs the setup again for this instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is scheduled here only when the starter helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width, then pins the measured width and height into
	 * the layout params and runs afterFirstLayout. It stops early if that already happened or if
	 * no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance BA and activity wrapper, then runs the process globals, then the
	 * activity globals, then raises activity_create and activity_resume. The order matters:
	 * _globals creates the view wrappers, and _process_globals sets the file names and socket that
	 * _activity_create reads.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.sytenia.udp_tranceiver", "com.sytenia.udp_tranceiver.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter for this instance's views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the new activity before any globals run.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.sytenia.udp_tranceiver.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later instances are told it is not the first time.
		isFirst = false;
		// activity_create may have paused or replaced this instance, in which case this instance
		// skips its resume event.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and later, so that the menu
        // items added during activity_create are picked up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects items in call order. The list is created lazily, so an activity that adds no items
	 * keeps it null, and onCreateOptionsMenu then returns false.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when a handler for it exists, then lets a hook take over.
	 * Otherwise it adds each collected item with its icon, asks API 11+ to show items flagged
	 * addToBar in the bar if there is room, and wires a click listener. Reflection keeps these
	 * calls from failing to link on older API levels.
	 */
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased and gets _click appended, so the item added as
			// settings_event raises settings_event_click, which _settings_event_click handles.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 /**
  * The action bar home id raises activity_actionbarhomeclick and is consumed; every other item
  * goes to the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Lets a hook adjust the menu, then always returns true so the menu is shown.
 */
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * Focus changes are forwarded only when an activity_windowfocuschanged handler exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the stored click event with the item title as sender and reports the click as
	 * handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the class object itself; _getba relies on its string form.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Runs the activity_keypress handler. A null or true result consumes the key, a false result
     * on the back key finishes the activity, and any other false result leaves the key to the
     * system.
     */
    private class HandleKeyDelayed implements Runnable {
    	int kc;
		public void run() {
			runDirectly(kc);
		}
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                    return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
            }
            return false;
        }
		
    }
    /**
     * A hook may consume the key first. When activity_keypress exists, back on API 18+ is posted
     * to the handler and reported as consumed at once, so the decision to finish is made after
     * onKeyDown returns; other keys are decided synchronously.
     */
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Same pattern as onKeyDown for activity_keyup, without deferral: a null or true handler
	 * result consumes the key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Stores the new intent, so getIntent returns it from then on.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * _activity is null if the pause arrives before afterFirstLayout ran, and then no pause event
     * is raised. Otherwise this closes any message box, raises activity_pause with whether the
     * activity is finishing, marks the process paused and clears mostCurrent.
     */
    @Override 
	 public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
		mostCurrent = null;
        // Only a non-finishing instance is remembered, so that a recreated instance can finish it
        // in onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	/**
	 * Clears the remembered instance so that a later onCreate has nothing to finish.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this instance current and posts the resume event instead of raising it inline; during
     * the first create the resume comes from afterFirstLayout instead.
     */
    @Override 
	 public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds the activity weakly and raises activity_resume only if that activity is still current
      * when the message runs. A pause in between clears mostCurrent, and the event is then
      * dropped.
      */
     private static class ResumeMessage implements Runnable {
     	private final WeakReference<Activity> activity;
     	public ResumeMessage(Activity activity) {
     		this.activity = new WeakReference<Activity>(activity);
     	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
    /**
     * Forwards the result to processBA; the hook receives only the request and result codes, not
     * the data intent.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, whose handler here is _globals, to recreate this instance's view
	 * wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission with its name and whether it was
     * granted. permissions and grantResults are read at the same index, so two permissions give
     * two events.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

/**
 * True when any of main, settings or about_frm has a non-null mostCurrent.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (settings.mostCurrent != null);
vis = vis | (about_frm.mostCurrent != null);
return vis;}
/**
 * Opens the about_frm activity; it is reached from the About options item and from id 3 in
 * _app_menu_menuitemclick.
 */
public static String _about_event_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._about_frm.getObject()));
return "";
}
/**
 * Loads the main2 layout, then repositions each view in code relative to its neighbours. It reads
 * the settings and the last message, builds the menus, starts the starter service and adds the ad
 * banner. Each saved value falls back to a default when its key is missing, and a missing file is
 * created with defaults.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("main2",mostCurrent.activityBA);
mostCurrent._activity.setColor(mostCurrent._galaxy._def_bgcolor);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._galaxy._locale._localize("UDP Transceiver")));
// The banner wrapper exists only on API 13+ (see _globals), so the SDK test comes first and
// short-circuits before the wrapper is touched; the wrapper is also initialized only once.
if (mostCurrent._p.getSdkVersion()>=13 && mostCurrent._adview1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._starter._analytics.getIsGooglePlayServicesAvailable()) { 
mostCurrent._adview1.Initialize2(mostCurrent.activityBA,"adview1","ca-app-pub-0000000000000000/0000000000",AdViewWrapper.SIZE_SMART_BANNER);
 };
 // banner height: small screens depend on orientation, large screens get a taller banner
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
// Width greater than height means landscape. For example, a phone-sized screen turned sideways
// gets 32 dip, the same screen upright gets 50 dip, and an approximate screen size of 6 or more
// gets 90 dip.
if (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)) { 
_height = anywheresoftware.b4a.keywords.Common.DipToCurrent(32);
 }else {
_height = anywheresoftware.b4a.keywords.Common.DipToCurrent(50);
 };
 }else {
_height = anywheresoftware.b4a.keywords.Common.DipToCurrent(90);
 };
// One drawable, with a transparent fill, corner radius 2 and a light gray border of width 1, backs
// both text boxes.
if (mostCurrent._cd.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.Transparent,2,1,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 };
if (mostCurrent._p.getSdkVersion()>=13) { 
// On API 13+ the middle panel fills the height left below the top panel.
mostCurrent._mid_panel.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)-mostCurrent._top_panel.getHeight()));
 };
// The first row places label3, msg_box and tags_btn left to right with 5 dip gaps, and msg_box
// takes the remaining width. At density 1 on a 400-pixel screen, with label3 80 wide and tags_btn
// 40 wide: msg_box left = 5+80+5 = 90, width = 400−90−40−10 = 260, tags_btn left = 355.
mostCurrent._label3.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._label3.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._label3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._msg_box.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._msg_box.setLeft((int) (mostCurrent._label3.getLeft()+mostCurrent._label3.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._msg_box.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._msg_box.getLeft()-mostCurrent._tags_btn.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)));
mostCurrent._msg_box.setBackground((android.graphics.drawable.Drawable)(mostCurrent._cd.getObject()));
mostCurrent._tags_btn.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._tags_btn.setLeft((int) (mostCurrent._msg_box.getLeft()+mostCurrent._msg_box.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._bd.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._xml.GetDrawable("ic_action_keyboard_arrow_down")));
mostCurrent._tags_btn.setBackground((android.graphics.drawable.Drawable)(mostCurrent._bd.getObject()));
// The second row repeats the pattern with interval_lbl, interval_box and label1; the box sits 2
// dip below label3 instead of 5, and its width is whatever remains before label1.
mostCurrent._interval_lbl.setTop((int) (mostCurrent._label3.getTop()+mostCurrent._label3.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._interval_lbl.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._interval_lbl.setText(BA.ObjectToCharSequence("Intervals: "));
mostCurrent._interval_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._interval_box.setTop((int) (mostCurrent._label3.getTop()+mostCurrent._label3.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(2)));
mostCurrent._interval_box.setLeft((int) (mostCurrent._interval_lbl.getLeft()+mostCurrent._interval_lbl.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._interval_box.setBackground((android.graphics.drawable.Drawable)(mostCurrent._cd.getObject()));
mostCurrent._interval_box.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._interval_box.getLeft()-mostCurrent._label1.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._label1.setTop((int) (mostCurrent._label3.getTop()+mostCurrent._label3.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._label1.setLeft((int) (mostCurrent._interval_box.getLeft()+mostCurrent._interval_box.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
// The three buttons share one row and are centred at 20%, 50% and 80% of the width: left =
// fraction × width − half the button width, e.g. 0.2 × 1000 − 200/2 = 100.
mostCurrent._send_once_btn.setTop((int) (mostCurrent._interval_lbl.getTop()+mostCurrent._interval_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._send_once_btn.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.2-mostCurrent._send_once_btn.getWidth()/(double)2));
mostCurrent._repeat_btn.setTop((int) (mostCurrent._interval_lbl.getTop()+mostCurrent._interval_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._repeat_btn.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.5-mostCurrent._repeat_btn.getWidth()/(double)2));
mostCurrent._repeat_btn.setText(BA.ObjectToCharSequence("Start Repeat"));
mostCurrent._reset_btn.setTop((int) (mostCurrent._interval_lbl.getTop()+mostCurrent._interval_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._reset_btn.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.8-mostCurrent._reset_btn.getWidth()/(double)2));
mostCurrent._reset_btn.setText(BA.ObjectToCharSequence("Reset"));
mostCurrent._udp_view.setLeft(0);
// The log view spans the full width and runs from below the buttons to the bottom, minus the
// banner strip on API 13+, where a banner can be shown.
mostCurrent._udp_view.setTop((int) (mostCurrent._send_once_btn.getTop()+mostCurrent._send_once_btn.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._udp_view.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)));
if (mostCurrent._p.getSdkVersion()>=13) { 
mostCurrent._udp_view.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)-mostCurrent._send_once_btn.getTop()-mostCurrent._send_once_btn.getHeight()-_height));
 }else {
mostCurrent._udp_view.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)-mostCurrent._send_once_btn.getTop()-mostCurrent._send_once_btn.getHeight()));
 };
mostCurrent._mid_panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// The log starts as an opening body tag with a dark background and light text; later entries are
// appended to it without closing tags.
_rec_udp = "<body bgcolor=#303030><font color=lightGray>";
mostCurrent._udp_view.LoadHtml(_rec_udp);
// _net lives for the whole process, so only the first create initializes it.
if (_net.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_net.Initialize(processBA,0,"");
 };
// Settings file present: each of ip, port and include_date_time is read if its key exists,
// otherwise defaulted, and the missing ip or port is reported in a toast.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db)==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._settings_map = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db);
if (mostCurrent._settings_map.ContainsKey((Object)("ip"))==anywheresoftware.b4a.keywords.Common.True) { 
_ip = BA.ObjectToString(mostCurrent._settings_map.Get((Object)("ip")));
 }else {
 // default to the broadcast address of the local subnet
_ip = _net.GetMyIP();
_indx = _ip.lastIndexOf(".");
_ip = _ip.substring(0,_indx)+".255";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Change IP from settings"),anywheresoftware.b4a.keywords.Common.True);
 };
// The port is converted through ObjectToNumber and truncated to int, with 9000 used when the key
// is absent.
if (mostCurrent._settings_map.ContainsKey((Object)("port"))==anywheresoftware.b4a.keywords.Common.True) { 
_port = (int) (BA.ObjectToNumber(mostCurrent._settings_map.Get((Object)("port"))));
 }else {
_port = 9000;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Default Port: 9000"),anywheresoftware.b4a.keywords.Common.True);
 };
if (mostCurrent._settings_map.ContainsKey((Object)("include_date_time"))==anywheresoftware.b4a.keywords.Common.True) { 
_check_dt = BA.ObjectToBoolean(mostCurrent._settings_map.Get((Object)("include_date_time")));
 }else {
_check_dt = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
// No settings file: the defaults are computed, both boxes get default text, and the three settings
// are written, so the next start takes the reading branch.
mostCurrent._settings_map.Initialize();
 // default to the broadcast address of the local subnet
_ip = _net.GetMyIP();
_indx = _ip.lastIndexOf(".");
_ip = _ip.substring(0,_indx)+".255";
_port = 9000;
_check_dt = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._msg_box.setText(BA.ObjectToCharSequence("UDP Transceiver"));
mostCurrent._interval_box.setText(BA.ObjectToCharSequence("5000"));
mostCurrent._settings_map.Put((Object)("include_date_time"),(Object)(_check_dt));
mostCurrent._settings_map.Put((Object)("ip"),(Object)(_ip));
mostCurrent._settings_map.Put((Object)("port"),(Object)(_port));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db,mostCurrent._settings_map);
 };
// The message file restores the last message and interval into both the boxes and the shared
// fields.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_mdb)==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._mdb_map = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_mdb);
if (mostCurrent._mdb_map.ContainsKey((Object)("msg"))==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._msg_box.setText(BA.ObjectToCharSequence(mostCurrent._mdb_map.Get((Object)("msg"))));
_msg = BA.ObjectToString(mostCurrent._mdb_map.Get((Object)("msg")));
 }else {
mostCurrent._msg_box.setText(BA.ObjectToCharSequence("UDP Transceiver"));
_msg = "UDP Transceiver";
 };
// The interval is taken only if it is present and numeric; otherwise the box and _interval fall
// back to 5000.
if (mostCurrent._mdb_map.ContainsKey((Object)("interval"))==anywheresoftware.b4a.keywords.Common.True && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(mostCurrent._mdb_map.Get((Object)("interval"))))) { 
mostCurrent._interval_box.setText(BA.ObjectToCharSequence(mostCurrent._mdb_map.Get((Object)("interval"))));
_interval = (int) (BA.ObjectToNumber(mostCurrent._mdb_map.Get((Object)("interval"))));
 }else {
mostCurrent._interval_box.setText(BA.ObjectToCharSequence("5000"));
_interval = 5000;
 };
 }else {
// No message file: it is written from whatever the boxes hold at this point, which are the
// defaults set above when the settings file was also missing.
mostCurrent._mdb_map.Initialize();
mostCurrent._mdb_map.Put((Object)("msg"),(Object)(mostCurrent._msg_box.getText()));
mostCurrent._mdb_map.Put((Object)("interval"),(Object)(mostCurrent._interval_box.getText()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_mdb,mostCurrent._mdb_map);
 };
mostCurrent._bd.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._xml.GetDrawable("ic_action_reorder")));
// The menu listener appends _click to each event name, so these map to _settings_event_click,
// _clear_log_event_click, _about_event_click and _rate_app_click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Settings"),"settings_event");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Clear Log"),"clear_log_event");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("About"),"about_event");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Rate the App"),"rate_app");
// The popup tag menu, anchored on tags_btn, uses ids 1 to 3, which _tags_menu_menuitemclick
// matches.
if (mostCurrent._p.getSdkVersion()>=11) { 
if (mostCurrent._tags_menu.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._tags_menu.Initialize(mostCurrent.activityBA,"tags_menu",(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._tags_btn.getObject()))));
mostCurrent._tags_menu.AddMenuItem(1,1,"%i Counter");
mostCurrent._tags_menu.AddMenuItem(2,2,"%d Date");
mostCurrent._tags_menu.AddMenuItem(3,3,"%t Time");
 };
 }else {
 // no popup menu on old versions, the tags go into the options menu instead
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("%i Counter"),"add_counter_tag");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("%d Date"),"add_date_tag");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("%t Time"),"add_time_tag");
 };
// Starts the starter service, whose UDP socket, timer and counter the send and repeat handlers
// use.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._starter.getObject()));
// Appends the log header and reloads the view, so the log shows the body tag followed by the
// Received heading.
_rec_udp = _rec_udp+"<b>Received:</b><br>";
mostCurrent._udp_view.LoadHtml(_rec_udp);
mostCurrent._udp_view.setZoomEnabled(anywheresoftware.b4a.keywords.Common.False);
// The banner goes into the strip of _height pixels at the bottom that the log view left free.
if (mostCurrent._p.getSdkVersion()>=13 && mostCurrent._starter._analytics.getIsGooglePlayServicesAvailable()) { 
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adview1.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)-_height),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA),_height);
mostCurrent._adview1.LoadAd();
 };
return "";
}
/**
 * Saves the message and interval text to the message file on every pause, so edits survive even if
 * focus never left a box.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._mdb_map.Put((Object)("msg"),(Object)(mostCurrent._msg_box.getText()));
mostCurrent._mdb_map.Put((Object)("interval"),(Object)(mostCurrent._interval_box.getText()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_mdb,mostCurrent._mdb_map);
if (mostCurrent._p.getSdkVersion()>=13 && mostCurrent._starter._analytics.getIsGooglePlayServicesAvailable()) { 
mostCurrent._adview1.Pause();
 };
return "";
}
/**
 * The timer lives in the starter module, not in this activity, so each resume reads its state to
 * label the repeat button.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._starter._timer1.getEnabled()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._repeat_btn.setText(BA.ObjectToCharSequence("Stop"));
 }else {
mostCurrent._repeat_btn.setText(BA.ObjectToCharSequence("Start Repeat"));
 };
if (mostCurrent._p.getSdkVersion()>=13 && mostCurrent._starter._analytics.getIsGooglePlayServicesAvailable()) { 
mostCurrent._adview1.Resume();
 };
return "";
}
/**
 * The ad callbacks here only log what happened.
 */
public static String  _ad_adscreendismissed() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("screen dismissed");
return "";
}
public static String  _ad_failedtoreceivead(String _error) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("failed: "+_error);
return "";
}
public static String  _ad_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("received");
return "";
}
/**
 * Inserts the tag at the cursor position; the date and time variants below do the same with %d and
 * %t.
 */
public static String  _add_counter_tag_click() throws Exception{
mostCurrent._msg_box.setText(_insert(mostCurrent._msg_box.getText(),"%i",mostCurrent._msg_box.getSelectionStart()));
return "";
}
public static String  _add_date_tag_click() throws Exception{
mostCurrent._msg_box.setText(_insert(mostCurrent._msg_box.getText(),"%d",mostCurrent._msg_box.getSelectionStart()));
return "";
}
public static String  _add_time_tag_click() throws Exception{
mostCurrent._msg_box.setText(_insert(mostCurrent._msg_box.getText(),"%t",mostCurrent._msg_box.getSelectionStart()));
return "";
}
/**
 * Maps ids 1 to 4 to the four options menu actions. Other ids do nothing, but the tag popup is
 * still dismissed and the click is still reported as handled.
 */
public static boolean  _app_menu_menuitemclick(int _id) throws Exception{
switch (_id) {
case 1: {
_settings_event_click();
 break; }
case 2: {
_clear_log_event_click();
 break; }
case 3: {
_about_event_click();
 break; }
case 4: {
_rate_app_click();
 break; }
}
;
mostCurrent._tags_menu.Dismiss();
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Rebuilds the same two-part header as _activity_create, dropping all received entries.
 */
public static String  _clear_log_event_click() throws Exception{
_rec_udp = "<body bgcolor=#303030><font color=lightGray>";
_rec_udp = _rec_udp+"<b>Received:</b><br>";
mostCurrent._udp_view.LoadHtml(_rec_udp);
return "";
}
/**
 * Reads the static processBA field of this class by name through reflection.
 */
public static anywheresoftware.b4j.object.JavaObject  _getba() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
 // the class's string form is "class <name>", so the prefix is cut off
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
return _jo.GetFieldJO("processBA");
}
/**
 * Wraps the context field of the BA that _getba returns.
 */
public static anywheresoftware.b4j.object.JavaObject  _getcontext() throws Exception{
return (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _getba().GetField("context"));
}
/**
 * Creates fresh wrappers for this instance. _tags_menu is created only on API 11+ and _adview1
 * only on API 13+, so on older versions they stay null; the SDK checks in _activity_create,
 * _activity_pause, _activity_resume and _tags_btn_click guard their use.
 */
public static String  _globals() throws Exception{
mostCurrent._top_panel = new PanelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._lbl_title = new LabelWrapper();
mostCurrent._mid_panel = new PanelWrapper();
mostCurrent._interval_box = new EditTextWrapper();
mostCurrent._send_once_btn = new ButtonWrapper();
mostCurrent._repeat_btn = new ButtonWrapper();
mostCurrent._udp_view = new WebViewWrapper();
_rec_udp = "";
mostCurrent._msg_box = new EditTextWrapper();
mostCurrent._settings_map = new Map();
mostCurrent._settings_btn = new ButtonWrapper();
mostCurrent._label3 = new LabelWrapper();
mostCurrent._interval_lbl = new LabelWrapper();
mostCurrent._reset_btn = new ButtonWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._tags_btn = new ButtonWrapper();
mostCurrent._p = new Phone();
if (mostCurrent._p.getSdkVersion()>=11) { 
mostCurrent._tags_menu = new RSPopupMenu();
 };
mostCurrent._cd = new ColorDrawable();
_indx = 0;
mostCurrent._wve = new xtender();
if (mostCurrent._p.getSdkVersion()>=13) { 
mostCurrent._adview1 = new AdViewWrapper();
 };
_height = 0;
mostCurrent._mdb_map = new Map();
mostCurrent._bd = new BitmapDrawable();
mostCurrent._xml = new XmlLayoutBuilder();
return "";
}
/**
 * Calls ViewConfiguration.get(context).hasPermanentMenuKey() through reflection and returns the
 * result as a boolean.
 */
public static boolean  _haspermanentmenukey() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("android.view.ViewConfiguration");
_jo.setObject(_jo.RunMethod("get",new Object[]{(Object)(_getcontext().getObject())}));
return BA.ObjectToBoolean(_jo.RunMethod("hasPermanentMenuKey",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
/**
 * Splits the text at _ind and puts _str between the parts: ("abc","%i",1) gives "a%ic", index 0
 * gives "%iabc", and index 3 (the length) gives "abc%i".
 */
public static String  _insert(String _text,String _str,int _ind) throws Exception{
return (_ind > 0 ? _text.substring(0,_ind) : "")+_str+(_ind < _text.length() ? _text.substring(_ind) : "");
}
/**
 * When the interval box loses focus, its text is written to the message file at once.
 */
public static String  _interval_box_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._mdb_map.Put((Object)("interval"),(Object)(mostCurrent._interval_box.getText()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_mdb,mostCurrent._mdb_map);
 };
return "";
}
/**
 * Keeps the latest interval text in _settings_map on every change.
 */
public static String  _interval_box_textchanged(String _old,String _new) throws Exception{
mostCurrent._settings_map.Put((Object)("interval"),(Object)(_new));
return "";
}
/**
 * Opens the options menu built from the items added in activity_create.
 */
public static String  _menu_click() throws Exception{
mostCurrent._activity.OpenMenu();
return "";
}
/**
 * When the message box loses focus, its text is written to the message file at once.
 */
public static String  _msg_box_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._mdb_map.Put((Object)("msg"),(Object)(mostCurrent._msg_box.getText()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_mdb,mostCurrent._mdb_map);
 };
return "";
}
/**
 * Keeps the latest message text in _settings_map on every change.
 */
public static String  _msg_box_textchanged(String _old,String _new) throws Exception{
mostCurrent._settings_map.Put((Object)("msg"),(Object)(_new));
return "";
}

 /**
  * Runs the process-level initializers of all five modules once per process. The flag is set
  * before they run, so a failure is not retried, and any exception is rethrown as unchecked.
  */
 public static void initializeProcessGlobals() {
   
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
starter._process_globals();
settings._process_globals();
about_frm._process_globals();
galaxy._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}public static String  _process_globals() throws Exception{
// Resets the shared values and names the two map files. It runs only through
// initializeProcessGlobals, so these values last across activity instances.
_port = 0;
_ip = "";
_interval = 0;
_msg = "";
_check_dt = false;
_net = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_db = "settings.db";
_mdb = "main.db";
return "";
}
/**
 * Opens the app's store listing through an ACTION_VIEW intent on a market URI.
 */
public static String  _rate_app_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
_intent.Initialize(_intent.ACTION_VIEW,"market://details?id=com.sytenia.udp_tranceiver");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_intent.getObject()));
return "";
}
/**
 * Makes sure the starter service runs, sets its timer interval from the box, then toggles the
 * timer and relabels the button to match.
 */
public static String  _repeat_btn_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._starter.getObject()));
// The interval text must be numeric and above zero. For example, 250.7 gives 250 ms after the
// cast, while empty text, letters or 0 set 5000 and rewrite the box.
if (anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._interval_box.getText()) && Double.parseDouble(mostCurrent._interval_box.getText())>0) { 
mostCurrent._starter._timer1.setInterval((long) (Double.parseDouble(mostCurrent._interval_box.getText())));
 }else {
mostCurrent._starter._timer1.setInterval(5000);
mostCurrent._interval_box.setText(BA.ObjectToCharSequence("5000"));
 };
if (mostCurrent._starter._timer1.getEnabled()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._starter._timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._repeat_btn.setText(BA.ObjectToCharSequence("Start Repeat"));
 }else {
mostCurrent._starter._timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._repeat_btn.setText(BA.ObjectToCharSequence("Stop"));
 };
return "";
}
/**
 * Sets the starter counter to 0; see the %i handling in _send_once_btn_click for how the next send
 * moves it.
 */
public static String  _reset_btn_click() throws Exception{
mostCurrent._starter._counter = 0;
return "";
}
public static String  _save_data() throws Exception{
return "";
}
/**
 * Makes sure the starter service runs, builds the message from the box with its tags replaced, and
 * sends it once through the starter's UDP socket to _ip and _port.
 */
public static String  _send_once_btn_click() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _udp_packet = null;
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._starter.getObject()));
// These global formats decide how %d and %t appear: day-month-year, and 24-hour time with seconds.
DateTime.setDateFormat("dd-MM-yyyy");
DateTime.setTimeFormat("HH:mm:ss");
_udp_packet = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
_msg = mostCurrent._msg_box.getText();
// _interval is refreshed only when the box holds a number; otherwise the previous value stays.
if (anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._interval_box.getText())) { 
_interval = (int) (Double.parseDouble(mostCurrent._interval_box.getText()));};
 // %i is replaced by the counter, which wraps back to counter_from after counter_to
if (_msg.contains("%i")) {
_msg = _msg.replace("%i",anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._starter._counter,1,0));
// The counter text is taken before the counter moves. With from 1 and to 5: counter 3 sends 3 and
// becomes 4, counter 5 sends 5, becomes 6 and wraps to 1, and counter 0 (after Reset) sends 0, is
// raised to 1, then becomes 2.
if (mostCurrent._starter._counter<mostCurrent._starter._counter_from) { 
mostCurrent._starter._counter = mostCurrent._starter._counter_from;};
mostCurrent._starter._counter = (int) (mostCurrent._starter._counter+1);
if (mostCurrent._starter._counter>mostCurrent._starter._counter_to) { 
mostCurrent._starter._counter = mostCurrent._starter._counter_from;};
 };
// Every %d and %t is replaced with the current date or time in the formats set above.
if (_msg.contains("%d")) {
_msg = _msg.replace("%d",DateTime.Date(DateTime.getNow()));
 };
if (_msg.contains("%t")) {
_msg = _msg.replace("%t",DateTime.Time(DateTime.getNow()));
 };
// The final text is encoded as UTF-8 bytes for the packet.
_udp_packet.Initialize(_msg.getBytes("UTF8"),_ip,_port);
// Writes the message map to its file before sending.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_mdb,mostCurrent._mdb_map);
mostCurrent._starter._udp.Send(_udp_packet);
return "";
}
/**
 * Appends the given HTML to the log, reloads the whole string into the view, then pages down.
 */
public static String  _set_text(String _txt) throws Exception{
_rec_udp = _rec_udp+_txt;
mostCurrent._udp_view.LoadHtml(_rec_udp);
 // scroll to the newest entry
mostCurrent._wve.pageDown((android.webkit.WebView)(mostCurrent._udp_view.getObject()),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * On API 15 and lower this opens the options menu; on higher levels the click does nothing here.
 */
public static String  _settings_btn_click() throws Exception{
if (mostCurrent._p.getSdkVersion()<=15) { 
mostCurrent._activity.OpenMenu();};
return "";
}
public static String  _settings_event_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._settings.getObject()));
return "";
}
/**
 * API 11+ shows the tag popup; older versions open the options menu, which holds the three tag
 * items there instead.
 */
public static String  _tags_btn_click() throws Exception{
if (mostCurrent._p.getSdkVersion()>=11) { 
mostCurrent._tags_menu.Show();
 }else {
mostCurrent._activity.OpenMenu();
 };
return "";
}
/**
 * Ids 1 to 3 insert %i, %d or %t at the cursor; then the popup is dismissed and the click is
 * reported as handled.
 */
public static boolean  _tags_menu_menuitemclick(int _id) throws Exception{
switch (_id) {
case 1: {
_add_counter_tag_click();
 break; }
case 2: {
_add_date_tag_click();
 break; }
case 3: {
_add_time_tag_click();
 break; }
}
;
mostCurrent._tags_menu.Dismiss();
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Copies the current box contents into _msg and _interval; a non-numeric interval keeps the
 * previous value.
 */
public static String  _update() throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._interval_box.getText())) { 
_interval = (int) (Double.parseDouble(mostCurrent._interval_box.getText()));};
_msg = mostCurrent._msg_box.getText();
return "";
}
}
