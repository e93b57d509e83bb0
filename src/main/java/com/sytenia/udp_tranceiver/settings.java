/*
 * Runs the settings screen of the app as an Android activity whose lifecycle callbacks are turned
 * into named events on a BA object, which the underscore-prefixed static subs at the end handle.
 * Static state (mostCurrent, processBA, isFirst, afterFirstLayout, previousOne) is shared across
 * instances, so a recreated screen reuses one process-wide BA. onCreate installs an empty layout
 * and polls until it has a size. Only then are the activity BA, main's process globals, this
 * screen's globals, activity_create and activity_resume run, in that order. The subs lay out IP,
 * port and counter fields, fill them from a map file in internal storage, and on save copy them
 * into main and starter and reset the starter service.
 */
package com.sytenia.udp_tranceiver;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the BA runtime can add menu items and raise events on it; most
 * callbacks also pass through processBA.runHook under a lowercase name.
 */
public class settings extends Activity implements B4AActivity{
	/**
	 * The instance in front: set in onCreate and onResume, cleared in onPause; the static subs and
	 * runnables reach views only through it.
	 */
	public static settings mostCurrent;
	/**
	 * Reset to false by every onCreate and set true once WaitForLayout sees a non-zero width, so
	 * afterFirstLayout runs once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised; it chooses whether onCreate
	 * builds processBA and is passed to activity_create as firsttime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built on the first onCreate from the application context and kept for later instances, so
	 * every instance raises events through the same object.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;

	public static Class<?> getObject() {
		return settings.class;
	}
    /**
     * Null until the first key press, then caches whether activity_keypress exists so subExists is
     * asked once per instance; onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first create builds the process BA and loads this class's subs; the display density
        // becomes the dip scale, so at density 3.0 one dip is three pixels.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.sytenia.udp_tranceiver", "com.sytenia.udp_tranceiver.settings");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (settings).");
				p.finish();
			}
		}
        // The oncreate hook runs before any layout exists and for both first and later creates.
        processBA.runHook("oncreate", this, null);
		
        // The activity BA link is cleared here and only restored in afterFirstLayout, so between
        // the two nothing can reach the previous instance's BA through sharedProcessBA.
        mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Clearing the flag lets WaitForLayout run for this new instance even though an earlier
		// one already set it.
		afterFirstLayout = false;
        // A true return from startFromActivity posts the layout poll after 5 ms; on false the
        // runnable is not posted here and stays only with the helper that received it.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reached only from WaitForLayout once the layout has a size; an instance that is no longer
	 * mostCurrent does nothing.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		// The activity BA wraps this instance and its layout with processBA as parent; only a weak
		// reference to it is shared, so the process BA does not keep the activity alive.
		activityBA = new BA(this, layout, processBA, "com.sytenia.udp_tranceiver", "com.sytenia.udp_tranceiver.settings");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only when the runtime reports shell mode: SHELL is raised on the first create only,
        // CREATE on every one, then the activity wrapper is re-initialized against the new
        // activity BA.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.sytenia.udp_tranceiver.settings", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // main's process globals are set up before this screen's globals, and both before
        // activity_create, whose code reads main, starter and galaxy fields and the view wrappers
        // that the globals sub creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (settings) Create, isFirst = " + isFirst + " **");
        // isFirst turns false after the create event, so a second instance receives firsttime
        // false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create event can run long enough for this instance to stop being mostCurrent; then
		// the resume event is not raised for it.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (settings) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu is rebuilt after activity_create, which is where the Save item is added;
        // invalidateOptionsMenu is reached through reflection on API 11 and up, and any failure is
        // printed and ignored.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Items are only stored; duplicates are kept, and they become real menu entries when
	 * onCreateOptionsMenu next runs.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Builds the menu from the items collected by addMenuItem; a hook returning true takes over,
	 * and no items means false, so no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a home-click sub exists; reflection
            // keeps this from failing on devices without ActionBar.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true ends the method, so no collected items are added.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// Each stored item becomes a menu entry with its icon; addToBar asks for a place in the
		// action bar when there is room on API 11 and up.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased and gets _click appended on a click, so the Save item
			// registered as save_btn raises save_btn_click, which runs _save_btn_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 /**
  * The home button raises activity_actionbarhomeclick and is consumed; every other item goes to
  * the base class, as collected items already have their own click listeners.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * The hook's result is ignored and true is always returned, so the menu is always shown once
 * prepared.
 */
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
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
     * Focus changes are raised only when a matching sub exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Holds the lowercased event name of one menu item; the click is raised from the UI thread
     * with the item title as sender and always reported as consumed.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
    }
    /**
     * Polls every 5 ms until the layout has a non-zero width, then finishes setup once; a paused
     * screen (mostCurrent null) or a completed setup stops the polling.
     */
    static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // Width 0 means the first layout pass has not happened yet, so the same runnable is
            // queued again.
            if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured pixel size replaces the values the layout params held when
			// setContentView ran, before any view is placed.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Posted by onResume so the resume event runs after the callback returns; the weak reference
	 * keeps a queued message from holding the activity.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		/**
		 * A message queued for an instance that has since paused or been replaced is dropped.
		 */
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (settings) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
    /**
     * The result, data included, goes to processBA; the hook receives only the two codes.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, answered by _globals, which creates fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission, each with its name and whether
     * the matching result equals PERMISSION_GRANTED; index i is read from both arrays.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
	/**
	 * Calls the static initializeProcessGlobals of the class named by the package name plus .main;
	 * any reflection failure is rethrown unchecked, so a missing method stops creation.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * The new intent replaces the stored one, so later getIntent calls see it before the hook
	 * runs.
	 */
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises activity_pause with isFinishing as the user-closed flag, marks the process BA paused
     * and clears mostCurrent.
     */
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when the screen pauses before its first layout finished, and
        // then no pause event is raised.
        if (_activity == null)
            return;
	    anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (settings) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // With mostCurrent null, a pending WaitForLayout or ResumeMessage does nothing.
        mostCurrent = null;
        // Only an instance that is not finishing is kept, so the next onCreate can close it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Any destroyed instance clears previousOne, even when it points to another instance.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Becomes mostCurrent again; the resume event is posted only once the activity BA exists,
     * since on first start afterFirstLayout raises resume itself.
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
     * The keydown hook goes first; with an activity_keypress sub, Back on API 18 and up is
     * consumed at once and the sub runs later from the queue, while other keys run it now.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// Without the sub, every key goes straight to the base class.
		if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// A key the sub does not consume falls through to the base class.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Wraps the activity_keypress event: a result of null or true consumes the key, false on Back
	 * finishes the activity, and false on any other key returns false.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * When run from the queue the return value is ignored, as onKeyDown has already returned
		 * true for Back.
		 */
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
     * Same pattern as key down for activity_keyup, with no special case for Back: null or true
     * consumes the key.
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

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _top_panel = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_title = null;
public anywheresoftware.b4a.objects.PanelWrapper _mid_panel = null;
public anywheresoftware.b4a.objects.ButtonWrapper _back_btn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _save_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _ip_lbl = null;
public anywheresoftware.b4a.objects.EditTextWrapper _port_box = null;
public anywheresoftware.b4a.objects.LabelWrapper _port_lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _current_ip = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ip_box = null;
/**
 * Name of the settings map file in internal storage; empty until _globals sets it, and static, so
 * every instance shares it.
 */
public static String _db = "";
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _check_dt = null;
public anywheresoftware.b4a.objects.ButtonWrapper _reload_ip = null;
public anywheresoftware.b4a.objects.ButtonWrapper _copy = null;
/**
 * Clipboard wrapper the copy button uses to place the current IP text.
 */
public b4a.util.BClipboard _clipboard = null;
public anywheresoftware.b4a.objects.LabelWrapper _counter_lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper _from_lbl = null;
public anywheresoftware.b4a.objects.EditTextWrapper _from_box = null;
public anywheresoftware.b4a.objects.LabelWrapper _to_lbl = null;
public anywheresoftware.b4a.objects.EditTextWrapper _to_box = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _stop_radio = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _repeat_radio = null;
/**
 * Both become transparent boxes with a light gray border in activity_create; cd backs the counter
 * fields, cd2 the IP, port and current-IP fields.
 */
public anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _cd2 = null;
public de.amberhome.actionbarhelper.ActionBarHelper _std = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
/**
 * References to the other modules whose fields this screen reads and writes: main and starter take
 * the saved values, galaxy supplies colours, text measuring and localization.
 */
public com.sytenia.udp_tranceiver.main _main = null;
public com.sytenia.udp_tranceiver.starter _starter = null;
public com.sytenia.udp_tranceiver.about_frm _about_frm = null;
public com.sytenia.udp_tranceiver.galaxy _galaxy = null;
/**
 * The action bar home button closes the screen without saving.
 */
public static String  _activity_actionbarhomeclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Loads the settings layout, moves the middle panel into a scroll view, places each row below the
 * previous one with 5 dip gaps, then fills the fields from the saved map or from defaults.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _b = null;
anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
int _k = 0;
// LoadLayout fills the wrappers that _globals created; the placement code below assumes each of
// them holds a view.
mostCurrent._activity.LoadLayout("settings",mostCurrent.activityBA);
// The panel is detached from its layout parent first, since Android will not add a view that
// already has a parent; the scroll view's inner panel then holds it at full screen size.
mostCurrent._mid_panel.RemoveView();
mostCurrent._sv.getPanel().AddView((android.view.View)(mostCurrent._mid_panel.getObject()),0,0,anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA));
// Transparent fill, corner radius 2, border width 1 in light gray.
mostCurrent._cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.Transparent,2,1,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cd2.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.Transparent,2,1,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
// The background colour comes from galaxy's def_bgcolor and the title from its localizer.
mostCurrent._activity.setColor(mostCurrent._galaxy._def_bgcolor);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._galaxy._locale._localize("Settings")));
mostCurrent._sv.setColor(mostCurrent._galaxy._def_bgcolor);
mostCurrent._sv.getPanel().setColor(mostCurrent._galaxy._def_bgcolor);
_b = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
// The action bar gets a left chevron as its up indicator; tapping it raises
// activity_actionbarhomeclick.
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_action_chevron_left")));
mostCurrent._std.Initialize(mostCurrent.activityBA);
mostCurrent._std.setTitleVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._std.SetHomeAsUpIndicator(mostCurrent.activityBA,(android.graphics.drawable.BitmapDrawable)(_b.getObject()));
mostCurrent._std.setShowHomeAsUp(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._std.Show();
// The same BitmapDrawable is reused for the done icon; the Save menu item uses event name save_btn
// and True puts it in the action bar.
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_action_done")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Save"),"save_btn",(android.graphics.Bitmap)(_b.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._mid_panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// First row: label1 at 5 dip from the top left, the copy button at the right edge and current_ip
// filling the space between.
mostCurrent._label1.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._label1.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_action_content_copy")));
mostCurrent._copy.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._copy.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent(40));
mostCurrent._copy.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(40));
// Right-aligned with a 5 dip margin: at density 3 and 1080 px width, the 40 dip button is 120 px
// and its left is 1080 - 120 - 15 = 945.
mostCurrent._copy.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._copy.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._copy.setBackground((android.graphics.drawable.Drawable)(_b.getObject()));
mostCurrent._current_ip.setBackground((android.graphics.drawable.Drawable)(mostCurrent._cd2.getObject()));
mostCurrent._current_ip.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._current_ip.setLeft((int) (mostCurrent._label1.getLeft()+mostCurrent._label1.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
// Leaves 5 dip after label1, 10 dip on the right and the copy button's width: with label1 ending
// at 300 px the field starts at 315 and is 1080 - 315 - 30 - 120 = 615 px wide.
mostCurrent._current_ip.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._current_ip.getLeft()-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)-mostCurrent._copy.getWidth()));
// Shows the address main's _net object reports as this device's IP.
mostCurrent._current_ip.setText(BA.ObjectToCharSequence(mostCurrent._main._net.GetMyIP()));
// Second row starts 5 dip under label1: ip_lbl, the reload button at the right edge and ip_box
// between, the same sizing as the first row.
mostCurrent._ip_lbl.setTop((int) (mostCurrent._label1.getTop()+mostCurrent._label1.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._ip_lbl.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._reload_ip.setTop((int) (mostCurrent._label1.getTop()+mostCurrent._label1.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._reload_ip.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent(40));
mostCurrent._reload_ip.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(40));
mostCurrent._reload_ip.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._reload_ip.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_action_autorenew")));
mostCurrent._reload_ip.setBackground((android.graphics.drawable.Drawable)(_b.getObject()));
mostCurrent._ip_box.setBackground((android.graphics.drawable.Drawable)(mostCurrent._cd2.getObject()));
mostCurrent._ip_box.setTop((int) (mostCurrent._label1.getTop()+mostCurrent._label1.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._ip_box.setLeft((int) (mostCurrent._ip_lbl.getLeft()+mostCurrent._ip_lbl.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._ip_box.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._ip_box.getLeft()-mostCurrent._reload_ip.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)));
// Third row starts under ip_lbl with port_lbl and port_box.
mostCurrent._port_lbl.setTop((int) (mostCurrent._ip_lbl.getTop()+mostCurrent._ip_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._port_lbl.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._port_box.setTop((int) (mostCurrent._ip_lbl.getTop()+mostCurrent._ip_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._port_box.setLeft((int) (mostCurrent._port_lbl.getLeft()+mostCurrent._port_lbl.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._port_box.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._port_box.getLeft()-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)));
mostCurrent._port_box.setBackground((android.graphics.drawable.Drawable)(mostCurrent._cd2.getObject()));
// The last width set wins, so the port field always takes ip_box's width.
mostCurrent._port_box.setWidth(mostCurrent._ip_box.getWidth());
mostCurrent._check_dt.setTop((int) (mostCurrent._port_box.getTop()+mostCurrent._port_box.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._check_dt.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
// The left margin is taken twice, giving equal margins: 1080 - 2 × 15 = 1050 px at density 3.
mostCurrent._check_dt.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._check_dt.getLeft()*2));
// Height is measured from the check box text, so a caption that wraps keeps all its lines.
mostCurrent._check_dt.setHeight(mostCurrent._galaxy._su.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._check_dt.getObject()),BA.ObjectToCharSequence(mostCurrent._check_dt.getText())));
mostCurrent._counter_lbl.setTop((int) (mostCurrent._check_dt.getTop()+mostCurrent._check_dt.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._counter_lbl.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
// The counter label spans the width less 10 dip.
mostCurrent._counter_lbl.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)));
mostCurrent._from_lbl.setTop((int) (mostCurrent._counter_lbl.getTop()+mostCurrent._counter_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._from_lbl.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._from_box.setTop((int) (mostCurrent._counter_lbl.getTop()+mostCurrent._counter_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._from_box.setLeft((int) (mostCurrent._from_lbl.getLeft()+mostCurrent._from_lbl.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._from_box.setBackground((android.graphics.drawable.Drawable)(mostCurrent._cd.getObject()));
mostCurrent._to_lbl.setTop((int) (mostCurrent._counter_lbl.getTop()+mostCurrent._counter_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
// to_box is right-aligned 5 dip from the edge and to_lbl sits 5 dip left of it: to_lbl ends at W -
// to_box.w - 10 dip while to_box starts at W - to_box.w - 5 dip.
mostCurrent._to_lbl.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._to_lbl.getWidth()-mostCurrent._to_box.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)));
mostCurrent._to_box.setTop((int) (mostCurrent._counter_lbl.getTop()+mostCurrent._counter_lbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._to_box.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._to_box.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
mostCurrent._to_box.setBackground((android.graphics.drawable.Drawable)(mostCurrent._cd.getObject()));
// The two radio buttons share a row 6 dip below the counter fields, stop on the left and repeat at
// the right edge; stop starts checked.
mostCurrent._stop_radio.setTop((int) (mostCurrent._to_box.getTop()+mostCurrent._to_box.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(6)));
mostCurrent._stop_radio.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
mostCurrent._stop_radio.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._repeat_radio.setTop((int) (mostCurrent._to_box.getTop()+mostCurrent._to_box.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(6)));
mostCurrent._repeat_radio.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._repeat_radio.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
// With the file present its map becomes starter's settings map and each missing key gets a
// default; without it only ip and port are written.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db)) { 
mostCurrent._starter._settings_map = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db);
if (mostCurrent._starter._settings_map.ContainsKey((Object)("ip"))) { 
mostCurrent._ip_box.setText(BA.ObjectToCharSequence(mostCurrent._starter._settings_map.Get((Object)("ip"))));
 }else {
mostCurrent._ip_box.setText(BA.ObjectToCharSequence(mostCurrent._main._net.GetMyIP()));
_k = (int) (mostCurrent._ip_box.getText().lastIndexOf("."));
// replace the last octet to get the subnet broadcast address
mostCurrent._ip_box.setText(BA.ObjectToCharSequence(mostCurrent._ip_box.getText().substring(0,_k)+".255"));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Change IP from settings"),anywheresoftware.b4a.keywords.Common.True);
 };
// Missing keys default to port 9000, date-time off, counter 0 to 100, stop on and repeat off; only
// a missing ip or port shows a toast.
if (mostCurrent._starter._settings_map.ContainsKey((Object)("port"))) { 
mostCurrent._port_box.setText(BA.ObjectToCharSequence(mostCurrent._starter._settings_map.Get((Object)("port"))));
 }else {
mostCurrent._port_box.setText(BA.ObjectToCharSequence(9000));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Default Port: 9000"),anywheresoftware.b4a.keywords.Common.True);
 };
if (mostCurrent._starter._settings_map.ContainsKey((Object)("include_date_time"))) { 
mostCurrent._check_dt.setChecked(BA.ObjectToBoolean(mostCurrent._starter._settings_map.Get((Object)("include_date_time"))));
 }else {
mostCurrent._check_dt.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._starter._settings_map.ContainsKey((Object)("counter_from"))) { 
mostCurrent._from_box.setText(BA.ObjectToCharSequence(mostCurrent._starter._settings_map.Get((Object)("counter_from"))));
 }else {
mostCurrent._from_box.setText(BA.ObjectToCharSequence(0));
 };
if (mostCurrent._starter._settings_map.ContainsKey((Object)("counter_to"))) { 
mostCurrent._to_box.setText(BA.ObjectToCharSequence(mostCurrent._starter._settings_map.Get((Object)("counter_to"))));
 }else {
mostCurrent._to_box.setText(BA.ObjectToCharSequence(100));
 };
if (mostCurrent._starter._settings_map.ContainsKey((Object)("count_stop"))) { 
mostCurrent._stop_radio.setChecked(BA.ObjectToBoolean(mostCurrent._starter._settings_map.Get((Object)("count_stop"))));
 }else {
mostCurrent._stop_radio.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
if (mostCurrent._starter._settings_map.ContainsKey((Object)("count_repeat"))) { 
mostCurrent._repeat_radio.setChecked(BA.ObjectToBoolean(mostCurrent._starter._settings_map.Get((Object)("count_repeat"))));
 }else {
mostCurrent._repeat_radio.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
// Initialize starts an empty map, which gets the text the ip and port boxes hold at this point, as
// set by the layout, since nothing above filled them; the other keys stay unset, so the next
// create uses their defaults.
mostCurrent._starter._settings_map.Initialize();
mostCurrent._starter._settings_map.Put((Object)("ip"),(Object)(mostCurrent._ip_box.getText()));
mostCurrent._starter._settings_map.Put((Object)("port"),(Object)(mostCurrent._port_box.getText()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db,mostCurrent._starter._settings_map);
 };
return "";
}
/**
 * Activity_pause reports userclosed true only when the activity is already finishing, so Finish
 * repeats a close already under way.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Closes without saving; nothing typed is kept.
 */
public static String  _back_btn_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Copies the current-IP label's text, not the edited ip_box, and shows a short toast.
 */
public static String  _copy_click() throws Exception{
mostCurrent._clipboard.setText(mostCurrent.activityBA,mostCurrent._current_ip.getText());
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Text Copied"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Runs before activity_create on every create, giving each instance new wrappers, and also sets
 * the map file name.
 */
public static String  _globals() throws Exception{
mostCurrent._top_panel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_title = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._mid_panel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._back_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._save_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._ip_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._port_box = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._port_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._current_ip = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ip_box = new anywheresoftware.b4a.objects.EditTextWrapper();
// Written through mostCurrent but the field is static, so every instance sees the new name.
mostCurrent._db = "settings.db";
mostCurrent._check_dt = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._reload_ip = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._copy = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._clipboard = new b4a.util.BClipboard();
mostCurrent._counter_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._from_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._to_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._from_box = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._to_box = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._stop_radio = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._repeat_radio = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
mostCurrent._cd2 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
mostCurrent._std = new de.amberhome.actionbarhelper.ActionBarHelper();
mostCurrent._sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
return "";
}
/**
 * No process globals are set up for this screen.
 */
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Replaces ip_box with the current device IP ending in .255 and pushes it to main and starter at
 * once; the map file keeps its old ip until Save is pressed.
 */
public static String  _reload_ip_click() throws Exception{
mostCurrent._ip_box.setText(BA.ObjectToCharSequence(mostCurrent._current_ip.getText()));
// replace the last octet to get the subnet broadcast address
mostCurrent._ip_box.setText(BA.ObjectToCharSequence(mostCurrent._ip_box.getText().substring(0,mostCurrent._ip_box.getText().lastIndexOf("."))+".255"));
mostCurrent._main._ip = mostCurrent._ip_box.getText();
mostCurrent._starter._ip = mostCurrent._ip_box.getText();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("IP Reloaded"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _save_btn_click() throws Exception{
// The numbers are checked before anything is stored: text that does not parse, or a port that no
// socket can take, leaves the file, main and the starter as they were and the screen open.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._from_box.getText()) && anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._to_box.getText()) && anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._port_box.getText()) && Double.parseDouble(mostCurrent._port_box.getText())>=0 && Double.parseDouble(mostCurrent._port_box.getText())<=65535)) { 
// The long toast is the only feedback; the screen stays open with the typed values.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Port and counter must be numbers, port 0 to 65535"),anywheresoftware.b4a.keywords.Common.True);
return "";
 };
// Every setting is written to the shared map and the map is saved, then the numbers are applied.
mostCurrent._starter._settings_map.Put((Object)("ip"),(Object)(mostCurrent._ip_box.getText()));
// The check box value goes to main directly as well, as main keeps its own copy of check_dt.
mostCurrent._starter._settings_map.Put((Object)("port"),(Object)(mostCurrent._port_box.getText()));
mostCurrent._starter._settings_map.Put((Object)("include_date_time"),(Object)(mostCurrent._check_dt.getChecked()));
mostCurrent._starter._settings_map.Put((Object)("counter_from"),(Object)(mostCurrent._from_box.getText()));
mostCurrent._starter._settings_map.Put((Object)("counter_to"),(Object)(mostCurrent._to_box.getText()));
mostCurrent._starter._settings_map.Put((Object)("count_stop"),(Object)(mostCurrent._stop_radio.getChecked()));
mostCurrent._starter._settings_map.Put((Object)("count_repeat"),(Object)(mostCurrent._repeat_radio.getChecked()));
// Main's copy is set before the map is written to the file.
mostCurrent._main._check_dt = mostCurrent._check_dt.getChecked();
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db,mostCurrent._starter._settings_map);
// Parsing goes through Double and truncates, so "12.0" gives 12 and "12.9" also gives 12. The
// running counter restarts at the from value.
mostCurrent._starter._counter_from = (int) (Double.parseDouble(mostCurrent._from_box.getText()));
// Counter_from and the running counter get the same value, so counting restarts from the start
// value on every save.
mostCurrent._starter._counter = (int) (Double.parseDouble(mostCurrent._from_box.getText()));
mostCurrent._starter._counter_to = (int) (Double.parseDouble(mostCurrent._to_box.getText()));
mostCurrent._starter._count_stop = mostCurrent._stop_radio.getChecked();
mostCurrent._starter._count_repeat = mostCurrent._repeat_radio.getChecked();
// Main and starter each receive the IP and the port, the port truncated to an int the same way as
// the counters.
mostCurrent._main._ip = mostCurrent._ip_box.getText();
mostCurrent._main._port = (int) (Double.parseDouble(mostCurrent._port_box.getText()));
mostCurrent._starter._port = (int) (Double.parseDouble(mostCurrent._port_box.getText()));
mostCurrent._starter._ip = mostCurrent._ip_box.getText();
// The starter service is started, then its reset sub is queued with CallSubDelayed rather than
// called directly, so it runs after this sub returns.
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.processBA,(Object)(mostCurrent._starter.getObject()));
anywheresoftware.b4a.keywords.Common.CallSubDelayed(mostCurrent.processBA,(Object)(mostCurrent._starter.getObject()),"reset");
// The screen closes only after everything above has been stored and queued.
mostCurrent._activity.Finish();
return "";
}
// Builds the unchecked, checked and disabled images of the check box and sets them as its button drawable.
public static String  _setcbdrawable(anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb,int _checkstrkclr,int _checkstrkwd,int _checkfilcolor,String _check_txt,int _uncheckclr,int _sz,int _pd) throws Exception{
anywheresoftware.b4a.objects.drawable.StateListDrawable _sd = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _checkb = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _uncheckb = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _disableb = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _checkbd = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _uncheckbd = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _disablebd = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _bc = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _bc1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _bc2 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
int _xsize = 0;
int _ysize = 0;
int _textsize = 0;
JavaObject _jo = null;
// Three bitmaps of the same square size feed a StateListDrawable: one unchecked, one checked and
// one disabled.
_sd = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sd.Initialize();
_checkb = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_uncheckb = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_disableb = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Both sides equal sz, and the rectangle is inset by pd on every side: sz 48 and pd 4 give a box
// from (4,4) to (44,44).
_xsize = _sz;
_ysize = _sz;
_checkb.InitializeMutable(_xsize,_ysize);
_uncheckb.InitializeMutable(_xsize,_ysize);
_disableb.InitializeMutable(_xsize,_ysize);
_bc1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_bc1.Initialize2((android.graphics.Bitmap)(_uncheckb.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize(_pd,_pd,_xsize-_pd,_ysize-_pd);
// The unchecked image is the outline alone, in the stroke colour and width.
_bc1.DrawRect((android.graphics.Rect)(_r.getObject()),_checkstrkclr,anywheresoftware.b4a.keywords.Common.False,(float) (_checkstrkwd));
_checkbd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_uncheckbd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_disablebd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_uncheckbd.Initialize((android.graphics.Bitmap)(_uncheckb.getObject()));
_bc = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_bc.Initialize2((android.graphics.Bitmap)(_checkb.getObject()));
// The text Fill means a filled box; any other text is drawn as a glyph inside the outline in the
// fill colour.
if (!(_check_txt).equals("Fill")) { 
_bc.DrawRect((android.graphics.Rect)(_r.getObject()),_checkstrkclr,anywheresoftware.b4a.keywords.Common.False,(float) (_checkstrkwd));
// grow the text size until it no longer fits inside the border and padding, then step back one
_textsize = 6;
// Starts at size 6 and grows while the measured height stays below sz less two strokes and two
// paddings: sz 48, stroke 2 and pd 4 give a limit of 36.
while (_bc1.MeasureStringHeight(_check_txt,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_textsize)<(_sz-_checkstrkwd*2-_pd*2)) {
_textsize = _textsize + 1;
}
// The loop ends at the first size that reaches the limit, so one is taken off; text already too
// tall at 6 leaves size 5.
_textsize = _textsize - 1;
// Centred horizontally; the baseline is at (text height + ysize) / 2, so height 30 in a 48 px box
// gives 39, leaving 9 px above and below.
_bc.DrawText(mostCurrent.activityBA,_check_txt,(float) (_xsize/(double)2),(float) ((_bc1.MeasureStringHeight(_check_txt,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_textsize)+_ysize)/(double)2),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (_textsize),_checkfilcolor,BA.getEnumFromString(Paint.Align.class,"CENTER"));
 }else {
// The fill is drawn first and the outline over it, so the border stays visible on the filled box.
_bc.DrawRect((android.graphics.Rect)(_r.getObject()),_checkfilcolor,anywheresoftware.b4a.keywords.Common.True,(float) (_checkstrkwd));
_bc.DrawRect((android.graphics.Rect)(_r.getObject()),_checkstrkclr,anywheresoftware.b4a.keywords.Common.False,(float) (_checkstrkwd));
 };
// A transparent background leaves only the drawn images visible.
_cb.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_checkbd.Initialize((android.graphics.Bitmap)(_checkb.getObject()));
_bc2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_bc2.Initialize2((android.graphics.Bitmap)(_disableb.getObject()));
// The disabled image is the box filled with the unchecked colour and outlined.
_bc2.DrawRect((android.graphics.Rect)(_r.getObject()),_uncheckclr,anywheresoftware.b4a.keywords.Common.True,(float) (_checkstrkwd));
_bc2.DrawRect((android.graphics.Rect)(_r.getObject()),_checkstrkclr,anywheresoftware.b4a.keywords.Common.False,(float) (_checkstrkwd));
_disablebd.Initialize((android.graphics.Bitmap)(_disableb.getObject()));
// A StateListDrawable uses the first entry that matches, so the negative enabled state puts
// disabled first and a disabled checked box shows the disabled image; the catch-all falls back to
// unchecked.
_sd.AddState(-android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_disablebd.getObject()));
_sd.AddState(android.R.attr.state_checked,(android.graphics.drawable.Drawable)(_checkbd.getObject()));
_sd.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_uncheckbd.getObject()));
_sd.AddCatchAllState((android.graphics.drawable.Drawable)(_uncheckbd.getObject()));
// setButtonDrawable is called by reflection on the underlying check box view, replacing its
// standard check mark with the state list.
_jo = new JavaObject();
_jo.setObject(_cb.getObject());
_jo.RunMethod("setButtonDrawable",new Object[]{(Object)(_sd.getObject())});
return "";
}
}
