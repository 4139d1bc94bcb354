/*
 * Puts finished media files into shared storage and answers small questions about URIs. saveAudio
 * chooses the route. Without scoped storage, it moves the file into a category folder and has the
 * media scanner index it. With scoped storage, it inserts a MediaStore row under a name made
 * unique against existing audio rows, then streams the bytes into that row's URI.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.file.util.MimeTypes;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.download.worker.IoUtils;
import app.util.Logger;
import app.util.MediaScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
	/**
	 * The name is returned unchanged unless MediaStore's external audio table already has a row
	 * with this exact display name. In that case "-" plus the current epoch milliseconds goes
	 * before the extensions, with ".m4a" used when no second extension is found. A null cursor
	 * also leaves the name unchanged.
	 */
	public static String getFileNameExistsOrNot(String fileName) {
		String extension = app.file.util.FileUtils.getExtension(fileName);
		String firstExtension = app.file.util.FileUtils.getSecondExtension(fileName);
		String first = fileName.substring(0, fileName.length() - extension.length() - firstExtension.length());
		Cursor cursor = AppContext.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, "_display_name = ?", new String[]{fileName}, null);
		if (Logger.debugEnabled){
			Logger.error("FileUtil","getFileNameExistsOrNot fileName="+fileName+",cursor="+cursor);
		}
		if (cursor != null) {
			if (Logger.debugEnabled){
				Logger.error("FileUtil","getFileNameExistsOrNot getCount="+cursor.getCount());
			}
			if (cursor.getCount() > 0) {
				String firstExtension1 = TextUtils.isEmpty(firstExtension)?".m4a":firstExtension;
				fileName = first + "-" + System.currentTimeMillis()  +firstExtension1+extension;
			}
			cursor.close();
		}
		if (Logger.debugEnabled){
			Logger.error("FileUtil","getFileNameExistsOrNot-fileDis="+fileName);
		}
		return fileName;
	}

	public static String getFilePathFromUri(Uri fileUri) {
		// Only file: URIs map to a filesystem path. Any other scheme comes back as the full URI
		// string, which is not a path.
		if (isFileScheme(fileUri)) {
			return fileUri.getPath();
		} else {
			return fileUri.toString();
		}
	}

	public static boolean isContentUriExists(Uri uri) {
		try {
			// Existence is probed by opening the URI for reading. A null descriptor or any
			// exception, such as a missing target or a denied permission, gives false.
			AssetFileDescriptor afd = AppContext.getInstance().getContentResolver().openAssetFileDescriptor(uri, "r");
			if (afd == null) {
				return false;
			}
			try {
				afd.close();
			} catch (IOException e) {
			}
			return true;
		} catch (Throwable ex) {
		}
		return false;
	}

	public static boolean isFileScheme(Uri uri) {
		// The URI must carry a scheme, because getScheme returns null for relative URIs and equals
		// would then throw.
		String scheme = uri.getScheme();
		return scheme.equals(ContentResolver.SCHEME_FILE);
	}

	/**
	 * 移动到保存目录下对应分类的目录
	 */
	private static Uri moveFile(File saveFile, String realName) {
		// The category and the rename suffix follow the name's ending. .apk goes to app with no
		// suffix, .mvx or .mp4 goes to video with .mp4, and anything else goes to audio with .m4a.
		// The suffix matters only when the target name is already taken.
		String dir = "audio";
		String s = ".m4a";
		if (realName.endsWith(".apk")) {
			dir = "app";
			s = "";
		} else if (realName.endsWith(".mvx") || realName.endsWith(".mp4")) {
			dir = "video";
			s = ".mp4";
		}
		File resultFile = new File(AppPreferences.getSavePosition() + "/" + FileStorage.getInstance().getRelativePathByCategory(dir) + "/" + realName);
		// A failure to create the parent folder is only printed, and the move is still attempted.
		try {
			FileStorage.getInstance().createParentDirIfNotExist(resultFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean exists = resultFile.exists();
		if (Logger.debugEnabled){
			Logger.debug("FileUtil","exists="+exists+",resultFile getAbsolutePath="+resultFile.getAbsolutePath()+",sourceFile="+saveFile.getAbsolutePath()+",length="+saveFile.length());
		}
		if (exists) {
			String filePath = app.file.util.FileUtils.fileRename(resultFile.getAbsolutePath(), s);
			if (Logger.debugEnabled){
				Logger.error("FileUtil","-resultFile="+resultFile.getAbsolutePath()+"--saveFile="+saveFile.getAbsolutePath()+",filePath="+filePath);
			}
			resultFile = new File(filePath);
		}

		boolean result = FileStorage.getInstance().moveFile(saveFile.getAbsolutePath(), resultFile.getAbsolutePath());
		if (Logger.debugEnabled){
			Logger.error("FileUtil","move file-result="+result+",length="+resultFile.length());
		}
		// Only a successful move is scanned into MediaStore and returned as a file: URI; otherwise
		// the result is null.
		if (result) {
			MediaScanner.MediaFileScanner.scanning(resultFile.getAbsolutePath());
			return Uri.fromFile(resultFile);
		} else {
			return null;
		}
	}

	public static File getCategoryFile(String dirName) {
		return AppContext.getInstance().getExternalFilesDir(dirName);
	}

	public static Uri saveAudio(File saveFile, String realName) {
		try {
			// The MediaStore route is taken only where scoped storage is enforced without the
			// legacy opt-out.
			if (!AppContext.isAndroidQAndTargetQAndNoStorageLegacy()) {
				return moveFile(saveFile, realName);
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, getFileNameExistsOrNot(realName));
			values.put(MediaStore.MediaColumns.SIZE, saveFile.length());
			// MediaStore dates are in seconds, so the millisecond lastModified is divided by 1000.
			values.put(MediaStore.MediaColumns.DATE_MODIFIED, saveFile.lastModified() / 1000);
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/Tunebox");
			String type = MimeTypes.getMimeType(realName);
			values.put(MediaStore.MediaColumns.MIME_TYPE, type);

			// 将文件内容写入MediaStore
			Uri audioUri = AppContext.getInstance().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
			if (Logger.debugEnabled){
				Logger.debug("FileUtil","Q saveAudio-uri="+audioUri);
			}
			// A null URI means the insert was refused. If the copy fails, the new row is deleted
			// so no empty entry stays under that name.
			if (audioUri != null) {
				boolean result = moveFile(saveFile, audioUri);
				if (result) {
					return audioUri;
				}
				AppContext.getInstance().getContentResolver().delete(audioUri, null, null);
			}
		} catch (Exception e) {
			Logger.error("FileUtil", e.getMessage());
		}
		return null;
	}

	/**
	 * The file is copied into the content URI, and the source is deleted only after the copy
	 * completes. Any failure returns false, including an output stream that fails the
	 * FileOutputStream cast.
	 */
	public static boolean moveFile(File sourceFile, Uri targetUri) {
		FileInputStream fis = null;
		OutputStream os = null;
		FileChannel outputChannel = null;
		FileChannel inputChannel = null;
		boolean res = false;
		try {
			fis = new FileInputStream(sourceFile);
			os = AppContext.getInstance().getContentResolver().openOutputStream(targetUri);
			inputChannel = fis.getChannel();
			outputChannel = ((FileOutputStream) os).getChannel();

			long size = inputChannel.size();
			long position = 0;
			// transferTo may move fewer bytes than asked, so the loop resumes from the last
			// position. A non-positive count throws instead of looping forever.
			while (position < size) {
				long transferred = inputChannel.transferTo(position, size - position, outputChannel);
				if (transferred <= 0) {
					throw new IOException("Incomplete transfer");
				}
				position += transferred;
			}
			sourceFile.delete();
			res = true;
		} catch (Throwable e) {
			if (Logger.debugEnabled){
				Logger.error("FileUtil","Error when copying file from " + sourceFile.getAbsolutePath() + " to " + targetUri.toString()+ " e="+e);
			}
		} finally {
			// Each stream and channel is closed quietly, so one failed close cannot skip the
			// others.
			IoUtils.closeQuietly(fis);
			IoUtils.closeQuietly(inputChannel);
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(outputChannel);
		}
		return res;
	}

}
