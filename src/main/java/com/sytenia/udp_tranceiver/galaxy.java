/*
 * Holds values shared by the whole app: a localizer, the default background colour and a string
 * utility, all created by _process_globals.
 */
package com.sytenia.udp_tranceiver;

public class galaxy {
public static com.sytenia.udp_tranceiver.localizator _locale = null;
public static int _def_bgcolor = 0;
public static anywheresoftware.b4a.objects.StringUtils _su = null;
public static String  _process_globals() throws Exception{
_locale = new com.sytenia.udp_tranceiver.localizator();
_def_bgcolor = 0xff303030;
_su = new anywheresoftware.b4a.objects.StringUtils();
return "";
}
}
