/*
 * Static file helpers for external storage: checking the mount state, building an app directory
 * under the storage root, and writing, appending, reading, copying, moving, renaming and deleting
 * files. Writes go through the append methods: writeBytes wraps the array in a stream for
 * writeStream, and writeStream and writeText delete any existing file before appending. Reads go
 * the other way: readFileToStr decodes the result of readFileToBytes, which opens the file and
 * hands it to readStreamToBytes. Caught IOExceptions become a false or null result and are logged
 * through Logger.printStackTrace.
 */
package com.ns.transfer.util;

import android.os.Environment;

import com.ns.transfer.inteface.OnProgressChange;
import com.ns.transfer.util.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class FileHelper {
	private static final String FILE_ROOT = File.separator + "Speedy";
	private static final String FILE_APK = File.separator + "apk";
	/**
	 * Buffer size for appendStream and copyFile: 1024 << 4 = 16384 bytes.
	 */
	private static int READ_LEN = 1024 << 4;

	/**
	 * 是否有挂载SD卡
	 * 
	 * @return
	 */
	public static boolean isHasSDCard() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取SDCard根目录,如果没有SDCard那么就是手机内置Root
	 * 
	 * @return
	 */
	public static String getSDCardDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean fileExist(String filePath) {
		File file = new File(filePath);
		return file.exists() && file.isFile();
	}

	/** 获取Apk的存储路径 */
	public static File getApkDir() {
		// The path is the storage root plus "/Speedy/apk". The mkdirs result is not checked, so
		// callers get the File whether or not the directory could be made.
		File rootPath = new File(getSDCardDir() + FILE_ROOT + FILE_APK);
		if (false == rootPath.exists()) {
			rootPath.mkdirs();
		}
		return rootPath;
	}

	public static boolean writeBytes(String filePath, byte data[]) {
		// Null data is refused up front. Otherwise the file's contents are replaced, with no
		// progress listener.
		if (data == null) {
			return false;
		}
		try {
			ByteArrayInputStream byteIns = new ByteArrayInputStream(data);
			boolean isOk = writeStream(filePath, byteIns, null);
			byteIns.close();
			return isOk;
		} catch (IOException e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 获取文件名
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		// If StrHelper.valid rejects the path, the result is CipherUtil.encodeByMD5 of it.
		// Otherwise it is the text after the last '/', e.g. "/a/b/c.apk" gives "c.apk". A path
		// with no '/' comes back whole, because lastIndexOf returns -1 and the substring starts at
		// 0.
		if (false == StrHelper.valid(filePath)) {
			return CipherUtil.encodeByMD5(filePath);
		} else {
			return filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
		}
	}

	/**
	 * 写入文件(该方法是线程阻塞)
	 * 
	 * @param filePath
	 * @param ins
	 * @param progressListener 更新下载进度
	 * @return
	 */
	public static boolean writeStream(String filePath, InputStream ins,
			OnProgressChange progressListener) {
		if (null == filePath) {
			return false;
		}
		File writeFile = new File(filePath);
		// Deleting first makes the append below start on an empty file. The delete result is not
		// checked, so if it fails the new data lands after the old.
		if (writeFile.exists()) {
			writeFile.delete();
		}
		return appendStream(filePath, ins, progressListener);
	}

	/**
	 * 写入文件(该方法是线程阻塞)
	 * 
	 * @param filePath
	 *            要写入的文件路径
	 * @param text
	 *            文件内容
	 */
	public static boolean writeText(String filePath, String text) {
		if (null == filePath) {
			return false;
		}
		File writeFile = new File(filePath);
		if (writeFile.exists()) {
			writeFile.delete();
		}
		return appendText(filePath, text);
	}

	/**
	 * 追加内容 (该方法是线程阻塞)
	 * 
	 * @param filePath
	 *            要写入的文件路径
	 * @param ins
	 * @param progressListener 更新下载进度
	 */
	public static boolean appendStream(String filePath, InputStream ins,
			OnProgressChange progressListener) {
		if (null == filePath) {
			return false;
		}
		File writeFile = null;
		OutputStream os = null;
		int readsize = -1;
		boolean isOk = true;
		try {
			writeFile = new File(filePath);
			LogUtil.d("文件：" + filePath);
			// The missing file and its parent directories are created before the stream is opened.
			if (!writeFile.exists()) {
				if (!writeFile.getParentFile().isDirectory()) {
					writeFile.getParentFile().mkdirs();
				}
				writeFile.createNewFile();
			}
			// FileOutputStream with append=true writes after any existing bytes.
			os = new BufferedOutputStream(new FileOutputStream(writeFile, true));
			byte[] readbyte = new byte[READ_LEN];
			long total = 0;
			// The listener gets the running byte total after each chunk, not the chunk size. For
			// example, reads of 16384, 16384 and 100 bytes report 16384, 32768 and 32868 on the
			// calling thread. The input stream is never closed here; the caller owns it.
			while ((readsize = ins.read(readbyte)) != -1) {
				os.write(readbyte, 0, readsize);
				total += readsize;
				if (progressListener != null) {
					progressListener.alreadyCompleted(total);
				}
			}
			// The result reflects only the copy, since an IOException from close in the finally
			// block is swallowed.
			os.flush();
		} catch (IOException e) {
			Logger.printStackTrace(e);
			isOk = false;
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
			}
		}
		return isOk;
	}

	/**
	 * 追加内容(该方法是线程阻塞)
	 * 
	 * @param filePath
	 *            要写入的文件路径
	 * @param text
	 *            文件内容
	 */
	public static boolean appendText(String filePath, String text) {
		if (null == filePath) {
			return false;
		}
		boolean isOk = true;
		File writeFile = null;
		FileWriter out = null;
		try {
			writeFile = new File(filePath);
			if (!writeFile.exists()) {
				writeFile.getParentFile().mkdirs();
				writeFile.createNewFile();
			}
			// FileWriter(File, true) appends and encodes the text with the platform default
			// charset.
			out = new FileWriter(writeFile, true);
			out.append(text);
			out.flush();
		} catch (IOException e) {
			isOk = false;
			Logger.printStackTrace(e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		return isOk;
	}

	/**
	 * 从文件中读取内容(字符流形式)
	 * 
	 * @param filePath
	 * @param charset
	 * @return
	 */
	public static String readFileToStr(String filePath, String charset) {
		byte filedata[] = readFileToBytes(filePath);
		if (filedata == null) {
			return null;
		}
		String fileStr;
		try {
			// A missing file and an unsupported charset name both end in null.
			fileStr = new String(filedata, charset);
		} catch (UnsupportedEncodingException e) {
			Logger.printStackTrace(e);
			return null;
		}
		return fileStr;
	}

	/**
	 * 读取输入流中的字符串 (不关闭输入流)
	 * 
	 * @param ins
	 *            输入流
	 * @return 字符串内容
	 */
	public static String readStreamToStr(InputStream ins, String charset) {
		byte filedata[] = readStreamToBytes(ins);
		if (filedata == null) {
			return null;
		}
		String fileStr;
		try {
			fileStr = new String(filedata, charset);
		} catch (UnsupportedEncodingException e) {
			Logger.printStackTrace(e);
			return null;
		}
		return fileStr;
	}

	/**
	 * 读取输入流中的数据 (不关闭输入流)
	 * 
	 * @param ins
	 *            输入流
	 * @return 输入流中的数据
	 */
	public static byte[] readStreamToBytes(InputStream ins) {
		byte[] data = null;
		ByteArrayOutputStream baos = null;
		try {
			byte[] buff = new byte[1024];
			int rc = 0;
			baos = new ByteArrayOutputStream();
			// Reads 1024 bytes at a time until end of stream, and the ByteArrayOutputStream grows
			// to hold it all. Closing it has no effect on the collected data.
			while ((rc = ins.read(buff, 0, buff.length)) != -1) {
				baos.write(buff, 0, rc);
			}
			data = baos.toByteArray();
		} catch (IOException e) {
			Logger.printStackTrace(e);
			return null;
		} finally {
			try {
				if (baos != null)
					baos.close();
			} catch (Exception e) {
			}
		}

		return data;
	}

	/**
	 * 读取文件中的内容
	 * 
	 * @param filePath
	 * @return 文件中的内容byte[]
	 */
	public static byte[] readFileToBytes(String filePath) {
		File file = new File(filePath);
		// A path that does not exist returns null without opening a stream.
		if (!file.exists()) {
			return null;
		}
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(new File(filePath));
			// The return value is computed before the finally block closes the FileInputStream.
			return readStreamToBytes(stream);
		} catch (FileNotFoundException e) {
			Logger.printStackTrace(e);
			return null;
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 执行结果
	 */
	public static boolean deleteFile(String filePath) {
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		// Directories and missing paths give false rather than being deleted.
		if (!file.exists() || !file.isFile()) {
			return false;
		}
		return file.delete();
	}

	/**
	 * 移动文件
	 * 
	 * @param source
	 *            源路径
	 * @param target
	 *            目标路径
	 * @return 执行结果
	 */
	public static boolean moveFile(String source, String target) {
		if (source == null || target == null) {
			return false;
		}
		// A move is a copy followed by a delete. The delete result is ignored, so a successful
		// copy returns true even if the source remains.
		boolean isOk = copyFile(source, target);
		if (isOk) {
			deleteFile(source);
		}
		return isOk;
	}

	/**
	 * 复制文件
	 * 
	 * @param source
	 *            源路径
	 * @param target
	 *            目标路径
	 * @return 执行结果
	 */
	public static boolean copyFile(String source, String target) {
		if (source == null || target == null) {
			return false;
		}
		InputStream input = null;
		OutputStream output = null;
		try {
			File file = new File(source);
			if (!file.exists()) {
				return false;
			}
			File targetFile = new File(target);
			if (!targetFile.exists()) {
				targetFile.getParentFile().mkdirs();
				targetFile.createNewFile();
			}
			input = new FileInputStream(file);
			// FileOutputStream without append truncates an existing target, so the copy overwrites
			// it.
			output = new FileOutputStream(targetFile);
			byte[] buff = new byte[READ_LEN];
			int len = -1;
			while ((len = input.read(buff)) != -1) {
				output.write(buff, 0, len);
			}
		} catch (IOException e) {
			Logger.printStackTrace(e);
			return false;
		} finally {
			try {
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * 重命名文件
	 * 
	 * @param path
	 *            文件路径
	 * @param newPath
	 *            文件新路径
	 * @return
	 */
	public static boolean renameFile(String path, String newPath) {
		// Paths differing only in letter case count as the same and give false. An existing target
		// also gives false, so nothing is overwritten.
		if (path.equalsIgnoreCase(newPath)) {
			return false;
		}
		File file = new File(path);
		File newFile = new File(newPath);
		if (newFile.exists()) {
			return false;
		}
		return file.renameTo(newFile);
	}

	/**
	 * 文件、目录是否存在
	 * 
	 * @param path
	 *            文件、目录地址
	 * @return 是否存在
	 */
	public static boolean isExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 创建目录
	 * 
	 * @param path
	 *            目录地址
	 * @return 是否创建成功
	 */
	public static boolean mkdirs(String path) {
		File file = new File(path);
		// Any existing path returns true, including one that is a plain file.
		if (file.exists()) {
			return true;
		}
		return file.mkdirs();
	}

}
