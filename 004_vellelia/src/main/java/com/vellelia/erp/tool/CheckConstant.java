/*
 * Finds compiled classes under several module output folders, loads each one by name, and locates
 * its source file by trying a fixed sequence of source roots. It then runs javadoc on that single
 * source with the nested doclet, so the parsed classes can be read back. For each parsed class, a
 * Markdown table of its static final fields, with their raw doc comments and modifiers, is written
 * to a ConstantMD folder in the parent of the working directory. Control passes from checkConstant
 * through showClass, which discovers the classes, and then to javadoc. Javadoc's callback
 * Doclet.start stores the RootDoc in a shared static field, which checkConstant reads right after
 * Main.execute returns, so javadoc runs must not overlap.
 */
package com.vellelia.erp.tool;

import com.vellelia.yes.common.util.StringUtil;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.RootDoc;
import com.sun.tools.javadoc.Main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CheckConstant {
	/**
	 * Module output folders, relative to the parent of the working directory, that are scanned
	 * recursively for .class files; the backslash separators tie these paths to Windows.
	 */
	private static List<String> projectFilePath = Arrays.asList("biz-base\\target\\classes\\com",
			"erp-richdocument\\target\\classes\\com", "bc-biz\\target\\classes\\com", "copa-biz\\target\\classes\\com",
			"dm-biz\\target\\classes\\com", "erp-biz\\target\\classes\\com", "erp-HR\\target\\classes\\com",
			"wms-biz\\target\\classes\\com");

	/**
	 * Fully qualified class names that showClass skips, so they are never loaded with
	 * Class.forName and never documented.
	 */
	private static List<String> excludePackage = Arrays.asList("com.vellelia.erp.co.common.MaterialEstimateReorganization",
			"com.vellelia.erp.mm.atp.test.ATPSuite", "com.vellelia.erp.mm.atp.test.ATPTest",
			"com.vellelia.erp.pp.forecasting.test.ForecastingSuite",
			"com.vellelia.erp.pp.forecasting.test.ForecastingSuite",
			"com.vellelia.erp.pp.forecasting.test.ForecastingTest",
			"com.vellelia.erp.extension.cglib.RichDocumentMethodAccessControl");

	/**
	 * Default source path template; %s receives the class name with dots turned into backslashes,
	 * and the fallback chain replaces it when no file exists there.
	 */
	private static String PATH = "erp-biz\\src\\main\\java-basisconfig\\%s.java";

	/**
	 * Classpath handed to javadoc when the source is found under the default template; each
	 * fallback source root swaps in the classes folder of its own module.
	 */
	private static String relyOnPath = "erp-biz\\target\\classes";

	/**
	 * Assigned by Doclet.start during Main.execute and read immediately afterwards, so it holds
	 * only the most recent javadoc run's result.
	 */
	private static RootDoc rootDoc;

	public static void main(String[] args) throws Throwable {
		checkConstant(args);
	}

	/**
	 * 解析常量类及说明
	 */
	public static String checkConstant(String[] args) throws Throwable {
		// The modules are expected to be siblings of the working directory, so every path resolves
		// from its parent.
		String basePath = System.getProperty("user.dir") + File.separator + ".." + File.separator;
		List<Class<?>> clazzs = new ArrayList<>();
		for (String path : projectFilePath) {
			// 获取文件路径方式
			String filePath = basePath + path;
			showClass(clazzs, filePath);
		}

		for (Class<?> nameClass : clazzs) {
			// Both values are reset for each class, so a fallback chosen for an earlier class does
			// not carry over to the next one.
			String tmp_PATH = basePath + PATH;
			String tmp_relyOnPath = basePath + relyOnPath;

			// 直接过滤掉已弃用的常量值
			if (nameClass.getAnnotation(Deprecated.class) != null) {
				continue;
			}

			// getCanonicalName returns null for anonymous and local classes, so those are skipped
			// here.
			String canonicalName = nameClass.getCanonicalName();
			if (StringUtil.isBlankOrNull(canonicalName)) {
				continue;
			}

			// For example, com.vellelia.erp.X becomes com\bokesoft\erp\X, which gives
			// erp-biz\src\main\java-basisconfig\com\bokesoft\erp\X.java.
			canonicalName = canonicalName.replace(".", "\\");
			String replacePath = String.format(tmp_PATH, canonicalName);
			// Each check in this chain runs only while no file has been found yet, so the first
			// existing source root wins, and the classpath is switched along with the template.
			// For example, a class that exists only under bc-biz's java-bcconfig stops at that
			// step, and every later check sees an existing file and leaves both paths alone.
			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "biz-base\\src\\main\\java\\%s.java";
				tmp_relyOnPath = basePath + "biz-base\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-richdocument\\src\\main\\java\\%s.java";
				tmp_relyOnPath = basePath + "erp-richdocument\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "bc-biz\\src\\main\\java-bcconfig\\%s.java";
				tmp_relyOnPath = basePath + "bc-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "copa-biz\\src\\main\\java-copaconfig\\%s.java";
				tmp_relyOnPath = basePath + "copa-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "dm-biz\\src\\main\\java-dmconfig\\%s.java";
				tmp_relyOnPath = basePath + "dm-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-biz\\src\\main\\java-coconfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-biz\\src\\main\\java-ficonfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "fm-biz\\src\\main\\java-fmconfig\\%s.java";
				tmp_relyOnPath = basePath + "fm-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-biz\\src\\main\\java-mmconfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-biz\\src\\main\\java-pmconfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-biz\\src\\main\\java-ppconfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-biz\\src\\main\\java-psconfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-biz\\src\\main\\java-qmconfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-biz\\src\\main\\java-sdconfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "erp-HR\\src\\main\\java-hrconfig\\%s.java";
				tmp_relyOnPath = basePath + "erp-HR\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			if (!isExcite(replacePath)) {
				tmp_PATH = basePath + "wms-biz\\src\\main\\java-hrconfig\\%s.java";
				tmp_relyOnPath = basePath + "wms-biz\\target\\classes";
				replacePath = String.format(tmp_PATH, canonicalName);
			}

			// When every root has failed, replacePath still points into the last root tried; that
			// path is reported and the class is skipped.
			if (!isExcite(replacePath)) {
				System.err.println(replacePath + "文件不存在。");
				continue;
			}

			// 通过 javadoc 解析源文件, 结果由 Doclet.start 写入 rootDoc
			Main.execute(
					new String[] { "-doclet", Doclet.class.getName(), "-encoding", "utf-8", "-classpath", tmp_relyOnPath, replacePath });

			// rootDoc was assigned by Doclet.start inside the Main.execute call just above.
			ClassDoc[] docClasses = rootDoc.classes();
			// Writes at most one Markdown file for each class that javadoc parsed.
			Doclet.getDocMsg(docClasses, basePath);
		}
		// Only the output folder path is returned; nothing checks that any file was actually
		// written.
		String filePath = basePath + "ConstantMD";
		System.out.println("文件地址：" + filePath);
		return filePath;
	}

	/**
	 * Returns true for any existing path, whether it is a file or a directory.
	 */
	public static boolean isExcite(String filePath) {
		File file = new File(filePath);
		if (!file.exists() && !file.isDirectory()) {
			return false;
		}
		return true;
	}

	/**
	 * 获取文件信息
	 * 
	 * @throws ClassNotFoundException
	 */
	public static List<Class<?>> showClass(List<Class<?>> clazzs, String path) throws ClassNotFoundException {
		// Walks the tree depth first, adding each loaded class to clazzs and returning that same
		// list; a missing path only prints a message.
		File file = new File(path);
		// 获取文件夹下所有文件
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File innerFile : files) {
					// 判断是文件夹还是文件
					if (innerFile.isDirectory()) {
						showClass(clazzs, innerFile.getAbsolutePath());
					} else {
						// 打印文件名
						String absolutePath = innerFile.getAbsolutePath();
						String fileName = innerFile.getName();
						String suffix = fileName.substring(fileName.lastIndexOf("."));
						if (suffix.equals(".class")) {
							// Takes the text from the first "com" in the path up to ".class" and
							// turns the separators into dots. For example,
							// ...\classes\com\bokesoft\erp\A.class becomes com.vellelia.erp.A.
							// This relies on no earlier path segment containing "com".
							String packagesPath = absolutePath.substring(absolutePath.indexOf("com"),
									absolutePath.indexOf(".class")).replace("\\", ".");
							if (!excludePackage.contains(packagesPath)) {
								System.out.println("文件名" + packagesPath);
								// Class.forName needs the class on this program's own classpath
								// and runs its static initializers. A ClassNotFoundException is
								// declared rather than caught, so it ends the whole scan.
								Class<?> forName = Class.forName(packagesPath);
								clazzs.add(forName);
							}
						}
					}
				}
			}
		} else {
			System.out.println("文件不存在!");
		}
		return clazzs;
	}

	/**
	 * Doclet for the com.sun.javadoc API; javadoc calls its static start method by reflection and
	 * passes the parsed RootDoc.
	 */
	public static class Doclet {
		/**
		 * Returning true reports success to javadoc. No output is produced here; the method only
		 * hands the RootDoc to CheckConstant.
		 */
		public static boolean start(RootDoc root) {
			CheckConstant.rootDoc = root;
			return true;
		}

		/**
		 * Builds one Markdown section per class: a heading with the qualified name, a table
		 * header, and then one row per static final field.
		 */
		public static void getDocMsg(ClassDoc[] docClasses, String basePath) throws Exception {
			for (ClassDoc doc : docClasses) {
				StringBuilder message = new StringBuilder();
				String className = doc.qualifiedTypeName();
				message.append("## " + className + System.lineSeparator());
				message.append("| 常量名 | 注释 | 修饰符 |" + System.lineSeparator());
				message.append("| ---- | ---- | ---- |" + System.lineSeparator());

				FieldDoc[] fields = doc.fields(); // 获取变量成员信息
				for (FieldDoc field : fields) {
					String name = field.name();
					// 注释
					String rawCommentText = field.getRawCommentText();
					// getRawCommentText yields an empty string for a field without a doc comment,
					// so a placeholder text is used instead.
					if (rawCommentText.isEmpty()) {
						rawCommentText = "暂无注释";
					}
					// Newlines become commas so that a multi-line comment stays in a single table
					// row.
					rawCommentText = rawCommentText.trim().replace("\n", ",");

					// 按修饰符字符串筛选静态常量
					String modifiers = field.modifiers();
					// modifiers() returns the modifier text, such as "public static final", so
					// these checks are substring matches.
					if (modifiers.contains("static") && modifiers.contains("final")) {
						message.append("|" + name + "|" + rawCommentText + "|" + modifiers + "|"
								+ System.lineSeparator());
					}
				}
				// A file is written only when the class declares at least one field and the built
				// text contains "public". That text usually comes from a row's modifiers, but it
				// may also come from the heading or a comment.
				boolean contains = message.toString().contains("public");
				if (fields.length > 0 && contains) {
					// The file is named after the qualified class name; FileUtils creates missing
					// parent folders and overwrites any existing file.
					File file = new File(basePath + File.separator + "ConstantMD" + File.separator + className + ".md");
					FileUtils.writeStringToFile(file, message.toString(), StandardCharsets.UTF_8);
				}
			}
		}
	}
}
