/*
 * Runs as an Android service that holds the process-wide state and the UDP sender and receiver.
 * onCreate builds the shared processBA once, runs main's process globals and raises
 * service_create. That event opens the localizer, loads or creates settings.db and prepares a
 * disabled timer. Each start then goes through handleStart to _service_start, which opens the UDP
 * socket. Each timer tick copies ip, port and message from main, expands placeholders and sends
 * one datagram. Each datagram that arrives is decoded and passed to main's set_text, with a
 * notification while main is paused. starter_BR forwards each broadcast it receives to this
 * service.
 */
package com.sytenia.udp_tranceiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service{

	/**
	 * Set in onCreate and cleared in onDestroy. The event handlers reach main through it, so they
	 * rely on the service being alive.
	 */
	static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
    	return starter.class;
    }
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // processBA is static and built once per process. A later instance of the service reuses
        // it and only rebinds the service and its ServiceHelper.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.sytenia.udp_tranceiver", "com.sytenia.udp_tranceiver.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Main's process globals are run by reflection. Any failure is rethrown unchecked,
                // which aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.sytenia.udp_tranceiver.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// When the helper does not take the runnable, the start is queued as a wait-for-layout
    	// task instead. That task raises service_create again, runs handleStart, and then removes
    	// its own wait entry.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after killing it unless new
		// start intents are pending.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    /**
     * Looks up service_start among the loaded subs. If that sub takes a parameter, it gets an
     * IntentWrapper. The wrapper holds the broadcast stored by starter_BR under
     * b4a_internal_intent, or otherwise the start intent itself. It stays empty when the intent is
     * null.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else
    			processBA.raiseEvent(null, "service_start");
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

    @Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients can only start this service.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.phone.Phone _p = null;
public static anywheresoftware.b4a.phone.PhoneEvents _pe = null;
public static anywheresoftware.b4a.phone.Phone.PhoneId _pi = null;
public static anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _udp = null;
public static int _port = 0;
public static int _intervals = 0;
/**
 * _ip, _port and _msg are overwritten from main on every tick, so the values loaded from settings
 * only matter until the first tick.
 */
public static String _ip = "";
public static String _msg = "";
public static int _counter_from = 0;
public static int _counter_to = 0;
public static boolean _count_stop = false;
public static boolean _count_repeat = false;
/**
 * This device's own address. Incoming packets from it produce no notification.
 */
public static String _def_ip = "";
public static String _udpmsg = "";
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static anywheresoftware.b4a.objects.collections.Map _settings_map = null;
public static String _db = "";
/**
 * The running value substituted for %i. It stays within _counter_from.._counter_to through the
 * checks in _timer1_tick.
 */
public static int _counter = 0;
public static anywheresoftware.b4a.objects.NotificationWrapper _n = null;
public static anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _analytics = null;
public com.sytenia.udp_tranceiver.main _main = null;
public com.sytenia.udp_tranceiver.settings _settings = null;
public com.sytenia.udp_tranceiver.about_frm _about_frm = null;
public com.sytenia.udp_tranceiver.galaxy _galaxy = null;
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return false;
}
public static String  _pe_connectivitychanged(String _networktype,String _connected,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
// Refreshing the own address when Wi-Fi connects keeps the self-filter in _udp1_packetarrived
// matching the current address.
if ((_networktype).equals("WIFI") && (_connected).equals("CONNECTED")) { 
_def_ip = mostCurrent._main._net.GetMyIP();
 };
return "";
}
public static String  _process_globals() throws Exception{
_p = new anywheresoftware.b4a.phone.Phone();
_pe = new anywheresoftware.b4a.phone.PhoneEvents();
_pi = new anywheresoftware.b4a.phone.Phone.PhoneId();
_udp = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_port = 0;
_intervals = 0;
_ip = "";
_msg = "";
_counter_from = 0;
_counter_to = 100;
_count_stop = Common.True;
_count_repeat = false;
_def_ip = "";
_udpmsg = "";
_timer1 = new anywheresoftware.b4a.objects.Timer();
_settings_map = new anywheresoftware.b4a.objects.collections.Map();
_db = "settings.db";
_counter = 0;
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
// Analytics is created and initialized only from SDK 9 up. On older devices _analytics stays null.
if (_p.getSdkVersion()>=9) { 
_analytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();};
return "";
}
/**
 * Reopens the socket on the current _port, which _service_start alone would not do because it only
 * opens a socket that is closed. 9999 is the receive buffer size in bytes.
 */
public static String  _reset() throws Exception{
_udp.Close();
_udp.Initialize(processBA,"udp1",_port,9999);
return "";
}
public static String  _service_create() throws Exception{
// Reads udp.db from the assets. The localizer copies it to internal storage before opening it.
mostCurrent._galaxy._locale._initialize(processBA,Common.File.getDirAssets(),"udp.db");
if (_p.getSdkVersion()>=9) { 
_analytics.Initialize();};
if (Common.Not(_n.IsInitialized())) { 
_n.Initialize();
_n.setAutoCancel(Common.True);
_n.setIcon("icon");
_n.setOnGoingEvent(Common.False);
 };
_pe.InitializeWithPhoneState(processBA,"pe",_pi);
// The interval is read from main once, when the timer is created, and the timer starts disabled.
// Something else has to enable it before any tick sends.
_intervals = mostCurrent._main._interval;
if (_timer1.IsInitialized()==Common.False) { 
_timer1.Initialize(processBA,"timer1",(long) (_intervals));
_timer1.setEnabled(Common.False);
 };
// Load the saved settings, or create them with defaults on the first run.
if (Common.File.Exists(Common.File.getDirInternal(),_db)) { 
_settings_map = Common.File.ReadMap(Common.File.getDirInternal(),_db);
if (_settings_map.ContainsKey((Object)("ip"))) { 
_ip = BA.ObjectToString(_settings_map.Get((Object)("ip")));
 }else {
_ip = mostCurrent._main._net.GetMyIP();
// Use the broadcast address of the local network.
int _i = _ip.lastIndexOf(".");
_ip = _ip.substring(0,_i)+".255";
Common.ToastMessageShow(BA.ObjectToCharSequence("Change IP from settings"),Common.True);
 };
if (_settings_map.ContainsKey((Object)("port"))) { 
_port = (int) (BA.ObjectToNumber(_settings_map.Get((Object)("port"))));
 }else {
_port = 9000;
Common.ToastMessageShow(BA.ObjectToCharSequence("Default Port: 9000"),Common.True);
 };
if (_settings_map.ContainsKey((Object)("counter_from"))) { 
_counter_from = (int) (BA.ObjectToNumber(_settings_map.Get((Object)("counter_from"))));
// _counter is reset to the start value only when that key exists; otherwise it keeps its current
// value, 0 at process start.
_counter = _counter_from;
 }else {
_counter_from = 0;
 };
if (_settings_map.ContainsKey((Object)("counter_to"))) { 
_counter_to = (int) (BA.ObjectToNumber(_settings_map.Get((Object)("counter_to"))));
 }else {
_counter_to = 100;
 };
if (_settings_map.ContainsKey((Object)("count_stop"))) { 
_count_stop = BA.ObjectToBoolean(_settings_map.Get((Object)("count_stop")));
 }else {
_count_stop = Common.True;
 };
if (_settings_map.ContainsKey((Object)("count_repeat"))) { 
_count_repeat = BA.ObjectToBoolean(_settings_map.Get((Object)("count_repeat")));
 }else {
_count_repeat = Common.False;
 };
 }else {
// The first run saves only include_date_time, ip and port. The counter keys stay absent, so their
// defaults apply again on every later start.
_settings_map.Initialize();
_ip = mostCurrent._main._net.GetMyIP();
_def_ip = _ip;
// Use the broadcast address of the local network.
int _i = _ip.lastIndexOf(".");
_ip = _ip.substring(0,_i)+".255";
_port = 9000;
mostCurrent._main._check_dt = Common.False;
_settings_map.Put((Object)("include_date_time"),(Object)(mostCurrent._main._check_dt));
_settings_map.Put((Object)("ip"),(Object)(_ip));
_settings_map.Put((Object)("port"),(Object)(_port));
Common.File.WriteMap(Common.File.getDirInternal(),_db,_settings_map);
 };
// Runs after both branches, so the own address is refreshed even when a saved ip exists.
_def_ip = mostCurrent._main._net.GetMyIP();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// The socket is opened once. Later starts keep it, and a port change needs _reset.
if (_udp.IsInitialized()==Common.False) { 
_udp.Initialize(processBA,"udp1",_port,9999);
 };
return "";
}
// Sends the message from the main activity, expanding %i (counter), %d (date) and %t (time).
public static String  _timer1_tick() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _p1 = null;
_p1 = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
// Main's update sub is called before main's _port, _ip and _msg are copied.
Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"update");
_port = mostCurrent._main._port;
_ip = mostCurrent._main._ip;
_msg = mostCurrent._main._msg;
if (_msg.contains("%i")) { 
// The counter is substituted before the bounds are checked. With from=0, to=3 and count_stop on,
// ticks send 0, 1 and 2. The next tick sees 3, disables the timer, resets to 0 and returns without
// sending. With count_repeat instead, 3 is sent and the counter then becomes 1.
_msg = _msg.replace("%i",Common.NumberFormat(_counter,1,0));
if (_counter<_counter_from) { 
_counter = _counter_from;};
if (_counter>=_counter_to) { 
if (_count_stop==Common.True) { 
_timer1.setEnabled(Common.False);
_counter = _counter_from;
return "";
 };
if (_count_repeat==Common.True) { 
_counter = _counter_from;
_timer1.setEnabled(Common.True);
 };
 };
_counter = (int) (_counter+1);
 };
if (_msg.contains("%d")) { 
_msg = _msg.replace("%d",DateTime.Date(DateTime.getNow()));
 };
if (_msg.contains("%t")) { 
_msg = _msg.replace("%t",DateTime.Time(DateTime.getNow()));
 };
// The message goes out as UTF-8 bytes, one datagram per tick.
_p1.Initialize(_msg.getBytes("UTF8"),_ip,_port);
_udp.Send(_p1);
return "";
}
public static String  _udp1_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
// Only the valid range of the packet buffer, given by its offset and length, is decoded.
_udpmsg = Common.BytesToString(_packet.getData(),_packet.getOffset(),_packet.getLength(),"UTF8");
// Notify only when the activity is paused and the packet is not our own.
if (Common.IsPaused(processBA,(Object)(mostCurrent._main.getObject()))==Common.True && _def_ip.trim().equals(_packet.getHostAddress())==Common.False) { 
_n.SetInfo(processBA,B4AApplication.getLabelName(),_udpmsg,(Object)(mostCurrent._main.getObject()));
_n.Notify(1);
 };
try { if (mostCurrent._main._check_dt==Common.True) { 
// setDateFormat changes the global format, so later %d expansions in _timer1_tick use it too.
DateTime.setDateFormat("dd/MM/yyyy HH:mm:ss");
 final String _dt = DateTime.Date(DateTime.getNow());
// CallSubDelayed2 delivers set_text once main can handle it. The trailing <br> separates entries
// as HTML.
Common.CallSubDelayed2(processBA,(Object)(mostCurrent._main.getObject()),"set_text",_packet.getHostAddress()+": "+_udpmsg+" ("+_dt+")"+"<br>");
 }else {
Common.CallSubDelayed2(processBA,(Object)(mostCurrent._main.getObject()),"set_text",_packet.getHostAddress()+": "+_udpmsg+"<br>");
 };
 } 
       catch (Exception e) {
			// A failure is stored and logged, and the text for this packet is dropped.
			processBA.setLastException(e);
Common.Log(BA.ObjectToString(Common.LastException(processBA)));
 };
return "";
}
public static class starter_BR extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received broadcast travels inside the start intent as b4a_internal_intent, and
        // handleStart unwraps it from there.
        Intent in = new Intent(context, starter.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        context.startService(in);
    }

}
}
