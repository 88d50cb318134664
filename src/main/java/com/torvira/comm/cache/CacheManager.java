package com.torvira.comm.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinedor.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 磁盘缓存：每个 key/url 的 MD5 对应目录下一个文件(.req 请求文本，.img 图片)
 */
public class CacheManager implements CacheInterface {
	/** 请求缓存的有效期 */
	static final long REQUEST_CACHE_TIME = 30 * 60 * 1000L;

	private final File mDir;

	public CacheManager(String dir) {
		mDir = new File(dir);
	}

	private File file(String key, String suffix) {
		mDir.mkdirs();
		return new File(mDir, CommonUtils.toMd5(key.getBytes()) + suffix);
	}

	@Override
	public String getRequestCache(String key, boolean isForce) {
		File f = file(key, ".req");
		if (!f.exists()) {
			return null;
		}
		if (!isForce && System.currentTimeMillis() - f.lastModified() > REQUEST_CACHE_TIME) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(f);
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void setRequestCahce(String key, String value) {
		try {
			write(file(key, ".req"), value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteCahce(String key) {
		file(key, ".req").delete();
	}

	@Override
	public Bitmap getImageCache(String url, int imagesize) {
		File f = file(url, ".img");
		if (!f.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (imagesize > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), opts);
			int max = Math.max(opts.outWidth, opts.outHeight);
			int sample = 1;
			while (max / (sample * 2) >= imagesize) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(f.getPath(), opts);
	}

	@Override
	public void setImageCache(String url, InputStream is) {
		try {
			write(file(url, ".img"), readAll(is));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** 先写临时文件再改名，读者不会读到写了一半的文件 */
	private static void write(File f, byte[] data) throws IOException {
		File tmp = new File(f.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		if (!tmp.renameTo(f)) {
			throw new IOException("rename failed: " + f);
		}
	}
}
