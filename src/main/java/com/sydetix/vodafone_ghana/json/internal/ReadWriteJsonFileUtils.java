package com.sydetix.vodafone_ghana.json.internal;

import android.content.Context;

import com.sydetix.vodafone_ghana.Config1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cache of server JSON text in the app's private storage, one file per folder and name, all
 * under one directory of its own so that deleteFile clears the cache and nothing else.
 */
public class ReadWriteJsonFileUtils {

	private static final String CACHE_DIR = "json";
	private Context context;

	public ReadWriteJsonFileUtils(Context context) {
		this.context = context;
	}

	/**
	 * The text stored under folder and name, or null when there is none.
	 */
	public String readJsonFileData(String folder, String name) {
		File file = new File(new File(getCacheDir(), folder), name);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stores data under folder and name, replacing what was there.
	 */
	public void createJsonFileData(String folder, String name, String data) {
		File dir = new File(getCacheDir(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			Config1.closeQuietly(out);
			file.delete();
		}
	}

	/**
	 * Deletes every cached file.
	 */
	public void deleteFile() {
		delete(getCacheDir());
	}

	private File getCacheDir() {
		return context.getDir(CACHE_DIR, Context.MODE_PRIVATE);
	}

	private void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
				child.delete();
			}
		}
	}
}
