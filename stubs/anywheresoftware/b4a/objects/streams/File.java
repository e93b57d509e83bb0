// Stands in for the app framework's runtime: files in the app's folder and its assets; a map file holds keys and values as text.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class File {
	private static final String ASSETS = "AssetsDir";

	public String getDirAssets() {
		return ASSETS;
	}

	public String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	private InputStream open(String dir, String name) throws IOException {
		return dir.equals(ASSETS) ? BA.applicationContext.getAssets().open(name) : new FileInputStream(new java.io.File(dir, name));
	}

	public boolean Exists(String dir, String name) {
		if (!dir.equals(ASSETS))
			return new java.io.File(dir, name).exists();
		try {
			open(dir, name).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
		try (InputStream in = open(dirSource, nameSource); OutputStream out = new FileOutputStream(new java.io.File(dirTarget, nameTarget))) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		}
	}

	public Map ReadMap(String dir, String name) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = open(dir, name)) {
			properties.load(in);
		}
		Map map = new Map();
		map.Initialize();
		for (String key : properties.stringPropertyNames())
			map.Put(key, properties.getProperty(key));
		return map;
	}

	public void WriteMap(String dir, String name, Map map) throws IOException {
		Properties properties = new Properties();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			properties.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		try (OutputStream out = new FileOutputStream(new java.io.File(dir, name))) {
			properties.store(out, null);
		}
	}
}
