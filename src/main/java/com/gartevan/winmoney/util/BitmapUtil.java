package com.gartevan.winmoney.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	/**
	 * maxSize is in KB and separate is the quality step. With 300 and 3, the quality tries 100,
	 * 97, 94 and so on until size/1024 is at most 300, so up to 300 KB + 1023 bytes, or until the
	 * next step would go below 0, which keeps the last, smallest result.
	 */
	public static Bitmap compressBitmap(Bitmap src, int maxSize, int separate) {
		ByteArrayInputStream bais = new ByteArrayInputStream(compressToJpeg(src, maxSize, separate));
		return BitmapFactory.decodeStream(bais, null, null);
	}

	/**
	 * The JPEG bytes that compressBitmap decodes, found the same way.
	 */
	static byte[] compressToJpeg(Bitmap src, int maxSize, int separate) {
		if (maxSize <= 0) {
			maxSize = 1;
		}
		if (separate <= 0) {
			separate = 10;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 100 - separate;
		while (true) {
			if (baos.toByteArray().length / 1024 > maxSize && quality >= 0) {
				baos.reset();
				src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				quality -= separate;
			} else {
				break;
			}
		}
		return baos.toByteArray();
	}

	public static Bitmap compressBitmapDefault(Bitmap src) {
		return compressBitmap(src, 300, 3);
	}

	/**
	 * This writes a ".jpg" beside the source with its extension replaced, and returns the input
	 * path unchanged. An empty path or an undecodable file returns at once without writing.
	 */
	public static String compressImageFile(String path) {

		if (TextUtils.isEmpty(path)){ return path;
		}

		Bitmap originalImage = BitmapFactory.decodeFile(path);

		if (originalImage == null){
		return path;
		}

		saveAsJpeg(compressToJpeg(originalImage, 300, 3), path);

		originalImage.recycle();

		return path;
	}

	/**
	 * The path must contain "." or substring throws. An existing target file is deleted first, and
	 * write errors are only printed.
	 */
	public static void saveAsJpeg(byte[] jpeg, String path) {
		String jpegPath = path.substring(0, path.lastIndexOf(".")) + ".jpg";
		File jpegFile = new File(jpegPath);
		if (jpegFile.exists()){
			jpegFile.delete();
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(jpegFile);
			fos.write(jpeg);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
