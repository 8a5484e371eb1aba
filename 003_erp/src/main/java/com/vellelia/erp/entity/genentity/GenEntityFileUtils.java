/*
 * Resolves the directory for generated entity sources. getEntityFilePath looks up the solution key
 * in the cached output properties; otherwise it uses a module folder next to the working
 * directory, chosen by solution key. It then appends src/main/java or src/main/resources and the
 * package as subfolders, and returns a normalized absolute path.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

public class GenEntityFileUtils {

	/**
	 * Once set, readProperties returns the cached map, or null, for any filePath; an empty
	 * properties result is cached as null.
	 */
	private static boolean isTargetsLoad = false;
	private static Map<String, String> targets;

	/**
	 * Skips blank values and replaces ${user.dir} with the working directory; returns null when
	 * the resource yields no usable entries.
	 */
	public static Map<String, String> readProperties(String filePath) {
		if (isTargetsLoad) {
			return targets;
		}

		String userDir = System.getProperty("user.dir"); // 当前工程目录
		InputStream is = null;
		try {
			is = GenEntityFileUtils.class.getResourceAsStream(filePath);
			PropertyResourceBundle bundle = new PropertyResourceBundle(is);
			if (is == null) {
				return null;
			}

			Map<String, String> map = new HashMap<>();
			Enumeration<String> en = bundle.getKeys();
			while (en.hasMoreElements()) {
				String key = en.nextElement();
				String value = bundle.getString(key);
				if (!StringUtil.isBlankOrNull(value)) {
					String paraValue = StringUtils.replace(value, "${user.dir}", userDir);
					map.put(key, paraValue);
				}
			}
			targets = map.size() == 0 ? null : map;
			isTargetsLoad = true;
			return targets;
		} catch (Throwable e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * 由solutionKey获取对应的文件路径
	 * 
	 * @throws Throwable
	 */
	public static String getEntityFilePath(IMetaFactory metaFactory, String packageName)
			throws Throwable {
		return getEntityFilePath(metaFactory, packageName, false);
	}

	/**
	 * 根据是放在resources下还是java下分开处理
	 * @param metaFactory
	 * @param packageName
	 * @param resources true则判断是resources
	 */
	public static String getEntityFilePath(IMetaFactory metaFactory, String packageName, boolean resources) throws Throwable {
		// The properties map solution keys to module directories; an entry overrides the built-in
		// defaults below.
		Map<String, String> targets = readProperties(GenEntityConstants.OUTPUT_FILE_NAME);

		String solutionKey = metaFactory.getSolution().getKey();

		String javaFileTarget = null;
		if (targets != null) {
			javaFileTarget = targets.get(solutionKey);
		}

		StringBuilder path = new StringBuilder();

		// Default: a sibling of the working directory, e.g. /w/app gives
		// /w/app/../erp-entity-core, which normalize turns into /w/erp-entity-core; solution keys
		// match case-insensitively.
		if (javaFileTarget == null) {
			path.append(System.getProperty("user.dir")).append(File.separator).append("..");

			if ("BokeSRM".equalsIgnoreCase(solutionKey)) {
				path.append(File.separator).append("erp-entity-srm");
			} else if ("BokeCB".equalsIgnoreCase(solutionKey)) {
				path.append(File.separator).append("erp-entity-cb");
			} else if ("BokeWF".equalsIgnoreCase(solutionKey)) {
				path.append(File.separator).append("erp-entity-wf");
			} else if ("BokeBCS".equalsIgnoreCase(solutionKey)) {
				path.append(File.separator).append("erp-entity-bcs");
			} else if ("BokeFSSC".equalsIgnoreCase(solutionKey)) {
				path.append(File.separator).append("erp-entity-fssc");
			} else {
				path.append(File.separator).append("erp-entity-core");
			}
		} else {
			path.append(javaFileTarget);
		}
	
		path.append(File.separator).append("src");
		path.append(File.separator).append("main");
		if (resources) {
			path.append(File.separator).append("resources");
		} else {
			path.append(File.separator).append("java");
		}
		// Dots become separators, for example com.vellelia.erp.billentity becomes
		// com/vellelia/erp/billentity. quoteReplacement keeps a Windows backslash literal. An
		// empty package gives the source root itself.
		path.append(File.separator).append(packageName.replaceAll("\\.", Matcher.quoteReplacement(File.separator))); // 替换为当前层级
				
		// normalize removes the ".." segment, and toAbsolutePath resolves a relative properties
		// value against the working directory.
		return Paths.get(path.toString()).toAbsolutePath().normalize().toString();
	}
}
