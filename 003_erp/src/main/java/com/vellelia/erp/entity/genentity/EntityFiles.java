/*
 * Tracks files already present under the entity source root, so a generation run writes only what
 * changed and then removes leftovers. The constructor records every regular file recursively. Each
 * saveFile call removes its target from that map, so after all saves deleteUnnecessaryFiles
 * deletes whatever was not regenerated. A file that no longer begins with the generated header is
 * reported instead of overwritten.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class EntityFiles {

	/**
	 * Maps each existing file to itself; File.equals uses the platform's path comparison, so on
	 * case-insensitive systems a lookup with a differently cased name returns the stored file.
	 */
	private final Map<File, File> allFiles = new HashMap<>();

	public EntityFiles(IMetaFactory factory) throws Throwable {
		String filePath = GenEntityFileUtils.getEntityFilePath(factory, "");
		File files = new File(filePath);
		collectGenFiles(files);
	}

	/**
	 * The recursion runs inside the filter, which returns false for every entry, so listFiles
	 * serves only as a directory walker and its result is discarded.
	 */
	private void collectGenFiles(File file) {
		if (file.isDirectory()) {
			file.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					collectGenFiles(pathname);
					return false; // 加入列表即可,不需要listFiles方法返回
				}
			});
		} else if (file.isFile()) {
			allFiles.put(file, file);
		}
	}

	/**
	 * True when the content still begins with the same header text as AutoGenFileHeader; a read
	 * failure becomes an unchecked exception.
	 */
	private boolean isFileUnchanged(File file) {
		try {
			String data = FileUtils.readFileToString(file, "UTF-8");
			return data.startsWith("/* YigoCAD工具生成,这个文件会被重新生成,请不要修改这个文件,也不要创建同名的文件. */\n");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Call this only after every saveFile call; any file still in the map was not produced in this
	 * run.
	 */
	public void deleteUnnecessaryFiles() {
		for (File unnecessaryFile : allFiles.values()) {
			LogSvr.getInstance().info(new StringBuilder("删除文件：").append(unnecessaryFile.toString()).toString());
			unnecessaryFile.delete();
		}
	}

	public void saveFile(File file, String data) throws Throwable {
		// Case-only rename: an old file that still starts with the header is deleted and removed
		// from the map, so the new name is written fresh below.
		if (isSameFileButNotSameCase(file)) {
			File oldFile = allFiles.get(file);
			if (isFileUnchanged(oldFile)) {
				Files.deleteIfExists(oldFile.toPath());
				LogSvr.getInstance().info(new StringBuilder("删除大小写不同的旧文件：").append(oldFile).toString());
				allFiles.remove(file);
			}
		}

		if (!allFiles.containsKey(file)) {
			FileUtils.writeStringToFile(file, data, "UTF-8");
			LogSvr.getInstance().info(new StringBuilder("生成文件：").append(file).toString());
		} else {
			// Content that is identical apart from the header timestamp leaves the file untouched.
			if (!isFileSameData(file, data)) {
				if (isFileUnchanged(file)) {
					FileUtils.writeStringToFile(file, data, "UTF-8", false);
					LogSvr.getInstance().info(new StringBuilder("覆盖文件：").append(file).toString());
				} else {
					LogSvr.getInstance().info(new StringBuilder("文件已被修改：").append(file.toString()).toString());
				}
			}
			// Removal marks the file as produced, so deleteUnnecessaryFiles keeps it even when it
			// was edited and not overwritten.
			allFiles.remove(file);
		}
	}

	private boolean isSameFileButNotSameCase(File file) {
		File oldFile = allFiles.get(file);
		if (oldFile != null) {
			if (oldFile.equals(file)) {
				if (!oldFile.getName().equals(file.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Requires the new data to begin with the timed header, then requires equal length, allows
	 * only differing digits inside the header span, and demands exact equality after it; e.g.
	 * times 10:05:09 and 11:20:30 compare as equal.
	 */
	private boolean isFileSameData(File file, String data) throws Throwable {
		String oldData = FileUtils.readFileToString(file, "UTF-8");
		if (!data.startsWith(GenEntityConstants.AutoGenFileHeaderWithTime)) {
			throw new RuntimeException("生成的文件没有注释？！");
		}
		
		final int len = data.length();
		if (oldData.length() != len) {
			return false;
		}

		final int autoGenHeaderLen = GenEntityConstants.AutoGenFileHeaderWithTime.length();
		// 文件头中只允许数字（生成时间）不同
		for (int pos = 0; pos < autoGenHeaderLen; pos++) {
			char newChar = data.charAt(pos);
			if (newChar != oldData.charAt(pos)) {
				if (newChar < '0' || newChar > '9') {
					return false;
				}
			}
		}
		
		for (int pos = autoGenHeaderLen; pos < len; pos++) {
			char newChar = data.charAt(pos);
			if (newChar != oldData.charAt(pos)) {
				return false;
			}
		}

		return true;
	}
}
