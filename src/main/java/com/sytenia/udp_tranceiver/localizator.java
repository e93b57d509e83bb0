/*
 * Keeps translated strings for one language in an in-memory map, loaded from an SQLite table named
 * data with the columns lang, key and value. It translates single keys, lists, strings with
 * placeholders and whole view trees. _initialize must run first. It creates the BA context, opens
 * the database, picks the device language or falls back to "en", and fills the map through
 * _loadstrings. _forcelocale later switches the language and reloads the map. Every translation
 * path ends in _localize, so a key that is not in the map comes back unchanged.
 */
package com.sytenia.udp_tranceiver;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class localizator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it. The first instance fills it from its own methods, and
     * later instances reuse that table instead of scanning the class again.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    
/**
 * The BA context is created only on the first call, but class globals run on every call. So
 * calling this again replaces _sql and _strings with new, uninitialized objects.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "com.sytenia.udp_tranceiver.localizator");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", localizator.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
}

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.sql.SQL _sql = null;
public String _locale = "";
public anywheresoftware.b4a.objects.collections.Map _strings = null;
public com.sytenia.udp_tranceiver.main _main = null;
public com.sytenia.udp_tranceiver.starter _starter = null;
public com.sytenia.udp_tranceiver.settings _settings = null;
public com.sytenia.udp_tranceiver.about_frm _about_frm = null;
public com.sytenia.udp_tranceiver.galaxy _galaxy = null;
/**
 * These SQL and Map objects cannot be used until _initialize calls Initialize on them.
 */
public String  _class_globals() throws Exception{
_sql = new anywheresoftware.b4a.sql.SQL();
_locale = "";
_strings = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
// Returns the language code of the device's default locale.
public String  _findlocale() throws Exception{
anywheresoftware.b4j.object.JavaObject _lang = null;
_lang = new anywheresoftware.b4j.object.JavaObject();
// JavaObject is needed here to call the static Locale.getDefault, whose getLanguage result (a code
// such as "en") is then read.
_lang.setObject(_lang.InitializeStatic("java.util.Locale").RunMethod("getDefault",(Object[])(__c.Null)));
return BA.ObjectToString(_lang.RunMethod("getLanguage",(Object[])(__c.Null)));
}
/**
 * The language is not checked against the table. A code with no rows leaves the map empty, and
 * _localize then returns every key as given.
 */
public String  _forcelocale(String _lang) throws Exception{
_locale = _lang;
_loadstrings();
return "";
}
public String  _getlanguage() throws Exception{
return _locale;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _dir,String _filename) throws Exception{
String _dbfile = "";
// This must come first, because it recreates _sql and _strings, which are initialized below.
innerInitialize(_ba);
// A database in the assets folder is copied to the internal folder first.
if ((_dir).equals(__c.File.getDirAssets())) { 
_dbfile = __c.File.getDirInternal();
// The copy always goes to internal storage under the fixed name strings.db, replacing any earlier
// copy on each initialization.
__c.File.Copy(_dir,_filename,_dbfile,"strings.db");
_dir = _dbfile;
_filename = "strings.db";
 };
// A database from the assets is opened as its copy; any other one where it is, under its own name.
_sql.Initialize(_dir,_filename,__c.False);
_strings.Initialize();
_locale = _findlocale();
// Fall back to English when the device language has no strings.
if ((_sql.ExecQuerySingleResult2("SELECT count(*) FROM data WHERE lang = ?",new String[]{_locale})).equals(BA.NumberToString(0))) { 
__c.Log("Locale not found: "+__c.SmartStringFormatter("",(Object)(_locale))+". Switching to 'en'.");
_locale = "en";
 };
__c.Log("Device locale: "+__c.SmartStringFormatter("",(Object)(_locale)));
_loadstrings();
return "";
}
public String  _loadstrings() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
// Clearing first means a language switch never leaves keys from the previous language behind. When
// a language has duplicate keys, the last row read wins.
_strings.Clear();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs.setObject((android.database.Cursor)(_sql.ExecQuery2("SELECT key, value FROM data WHERE lang = ?",new String[]{_locale})));
while (_rs.NextRow()) {
_strings.Put((Object)(_rs.GetString2(0)),(Object)(_rs.GetString2(1)));
 }
;
// Closing the cursor releases it once every row has been copied into the map.
_rs.Close();
__c.Log("Found "+__c.SmartStringFormatter("",(Object)(_strings.getSize()))+" strings.");
return "";
}
public String  _localize(String _key) throws Exception{
// The lookup uses the lower-cased key, but the fallback is the key as given. For example, "Send"
// finds an entry stored as "send"; with no entry it returns "Send". Table keys therefore have to
// be stored in lower case.
return BA.ObjectToString(_strings.GetDefault((Object)(_key.toLowerCase()),(Object)(_key)));
}
public String  _localizelayout(anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _view = null;
BA.IterableList _viewlist = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.EditTextWrapper _edt = null;
int _i = 0;
_view = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_viewlist = _panel.GetAllViewsRecursive();
{
// For an empty panel the limit is -1, so the loop body never runs.
final int limit3 = (int) (_viewlist.getSize()-1);
for (_i = 0 ; _i <= limit3; _i++) {
_view.setObject((android.view.View)(_viewlist.Get(_i)));
// Labels and other text views get their text translated.
if (_view.getObjectOrNull() instanceof android.widget.TextView) { 
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_view.getObject()));
// The current text of the view is itself the lookup key, so a view whose text has no entry keeps
// its text.
_lbl.setText(BA.ObjectToCharSequence(_localize(_lbl.getText())));
 };
// Edit texts also get their hint translated.
if (_view.getObjectOrNull() instanceof android.widget.EditText) { 
_edt = new anywheresoftware.b4a.objects.EditTextWrapper();
_edt.setObject((android.widget.EditText)(_view.getObject()));
_edt.setHint(_localize(_edt.getHint()));
 };
 }
};
return "";
}
/**
 * Builds a new list of translated strings in the same order as the input, converting each item to
 * a string first. The input list is left as it is.
 */
public anywheresoftware.b4a.objects.collections.List  _localizelist(anywheresoftware.b4a.objects.collections.List _list) throws Exception{
anywheresoftware.b4a.objects.collections.List _localizedlist = null;
int _i = 0;
_localizedlist = new anywheresoftware.b4a.objects.collections.List();
_localizedlist.Initialize();
{
final int limit3 = (int) (_list.getSize()-1);
for (_i = 0 ; _i <= limit3; _i++) {
_localizedlist.Add((Object)(_localize(BA.ObjectToString(_list.Get(_i)))));
 }
};
return _localizedlist;
}
// Replaces the placeholders {1}, {2}, ... with the given parameters.
public String  _localizeparams(String _key,anywheresoftware.b4a.objects.collections.List _params) throws Exception{
String _local_string = "";
int _i = 0;
_local_string = _localize(_key);
{
final int limit2 = (int) (_params.getSize()-1);
for (_i = 0 ; _i <= limit2; _i++) {
// Placeholders are numbered from one. For example, a value "Sent {1} of {2}" with params [3, 10]
// becomes "Sent 3 of 10". Parameters without a matching placeholder are ignored, and placeholders
// without a parameter stay in the text.
_local_string = _local_string.replace("{"+BA.NumberToString((_i+1))+"}",BA.ObjectToString(_params.Get(_i)));
 }
};
return _local_string;
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
