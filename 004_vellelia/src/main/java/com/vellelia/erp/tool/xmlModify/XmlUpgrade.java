/*
 * Rewrites qualified Java call references in solution XML files for classes whose package changed.
 * main runs the steps in order over shared static lists. read collects the old and new .java
 * files, and dealJava pairs them by file name into fileEntities. read then collects the XML files,
 * and dealXML swaps each old qualified prefix for the new one and writes back only the files it
 * changed. dealXML has nothing to replace unless dealJava has run first.
 */
package com.vellelia.erp.tool.xmlModify;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlUpgrade {
	final static String oldJavaPath = "C:\\code_erp\\sourceV2MainLine\\backup\\20210217\\sourceV2";
	final static String newJavaPath = "C:\\code_erp\\sourceV2MainLine\\sourceV2_idea";
	/**
	 * Old sources under this folder are never paired, so references to them stay unchanged.
	 */
	final static String ignoreJAVAPath = "C:\\code_erp\\sourceV2MainLine\\backup\\20210217\\sourceV2\\erp-billentity\\src\\main\\java\\com\\bokesoft\\erp\\billentity";

	final static String newXmlPath = "C:\\code_erp\\sourceV2MainLine\\sourceV2_idea\\solution";

	static List<File> oldJavaList = new ArrayList<File>();
	static List<File> newJavaList = new ArrayList<File>();
	static List<File> newXml = new ArrayList<File>();
	static List<FileEntity> fileEntities = new ArrayList<FileEntity>();
	/**
	 * Appended to an old class name, this matches ".method(" with optional whitespace before one
	 * "(", e.g. ".run (".
	 */
	static final String CALL_PATTERN = "\\.[a-zA-Z0-9_]+\\s*?\\(+?";

	public static void main(String[] args) {
		// 读取旧目录中的.java文件
		read(oldJavaPath, oldJavaList, ".java");
		// 读取新目录中的.java文件
		read(newJavaPath, newJavaList, ".java");
		// 比较两个文件夹中的.java，如果有文件名一样，保存两个文件的地址
		dealJava();
		// 读取solution中xml，并处理
		read(newXmlPath, newXml, ".xml");
		dealXML();
	}

	/**
	 * Adds the files under path whose names end with type to fileList, depth first, and never
	 * clears the list. Each directory entry is passed back into read, whose else branch adds it
	 * when it is a matching file.
	 */
	static void read(String path, List<File> fileList, String type) {
		File file = new File(path);

		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				if (file.isDirectory()) {
					read(f.getPath(), fileList, type);
				} else {
					if (f.getName().endsWith(type)) {
						fileList.add(f);
					}
				}
			}
		} else {
			if (file.getName().endsWith(type)) {
				fileList.add(file);
			}
		}
	}

	/**
	 * 处理功能
	 */
	private static void dealXML() {
		// Prints the number of XML files and of paired classes before any rewriting.
		System.out.println(newXml.size());
		System.out.println(fileEntities.size());

		for (File file : newXml) {
			boolean write = false;
			// 1.读xml
			String content = readFile(file);

			// Text without "com.vellelia." cannot hold a reference, so the file is left unwritten.
			if(!content.contains("com.vellelia.")) {
				continue;
			}
			// 2.修改引用的地方
			for (FileEntity fileEntity : fileEntities) {
				 // Strips ".java" so the pattern starts from the class name, e.g.
				 // "com.vellelia.erp.a.Foo".
				 String pattern = fileEntity.getoldReferenceName().replaceAll("\\.java", "") + CALL_PATTERN;
				 Pattern r = Pattern.compile(pattern);
				 Matcher m = r.matcher(content);

				 while (m.find()) {
				 String temp = m.group();
				 if(fileEntity.getoldReferenceName().equals(fileEntity.getNewReferenceName())) {
					 continue;
				 }
				 // Swaps the old qualified name for the new one, e.g. "com.vellelia.a.Foo.run("
				 // becomes "com.vellelia.b.Foo.run(".
				 String newtemp = temp.replaceAll(fileEntity.getoldReferenceName().replaceAll("java", ""),
						 fileEntity.getNewReferenceName().replaceAll("java", ""));
				 // Escapes the dots and the "(" so replaceAll matches temp literally; all of its
				 // occurrences in the file change at once.
				 temp =  temp.replaceAll("\\.", "\\\\.").replaceAll("\\(", "\\\\\\(");
				 // The matcher keeps scanning the text it was created on, so later finds still see
				 // the old names. A repeat of a call that was already replaced changes nothing but
				 // still marks the file for writing.
				 content = content.replaceAll(temp, newtemp);
				 write=true;
				 }
			}

			if (write) {
				// 3.重写
				writerFile(content, file);
			}
		}
	}

	/**
	 * 比较
	 */
	private static void dealJava() {
		// Builds fileEntities from the old files outside ignoreJAVAPath. An old file is kept only
		// when exactly one new file has the same name and a different reference name, e.g.
		// "com.vellelia.erp.a.Foo.java" paired with "com.vellelia.erp.b.Foo.java".
		for (File file : oldJavaList) {
			if (file.getAbsolutePath().startsWith(ignoreJAVAPath)) {
				continue;
			}
			FileEntity fileEntity = new FileEntity();
			fileEntity.setoldFile(file);
			fileEntity.setoldReferenceName(formatName(file.getAbsolutePath()));

			// Paths without "com.vellelia." give null and are not paired.
			if(formatName(file.getAbsolutePath()) ==null){
				continue;
			}

			boolean isAdd = false;
			for (File newFile : newJavaList) {
				if (newFile.getName().equals(file.getName())) {
					fileEntity.setNewJava(newFile);
					fileEntity.setNewReferenceName(formatName(newFile.getAbsolutePath()));
					// A second new file with the same name makes the name ambiguous, so the old
					// file is dropped and the search stops.
					if (isAdd) {
						System.out.println("类名重复" + fileEntity.getoldReferenceName());
						// 类名重复时不加入处理列表
						isAdd = false;
						break;
					}
					isAdd = true;
				}
			}
			if (isAdd) {
				if (!fileEntity.getoldReferenceName().equals(fileEntity.getNewReferenceName())) {
					fileEntities.add(fileEntity);
				}
			}
		}
	}

	/**
	 * Maps "C:\src\com\bokesoft\erp\Foo.java" to "com.vellelia.erp.Foo.java". Returns null when
	 * the prefix is absent, since substring(-1) throws.
	 */
	private static String formatName(String name) {
		try {
		name = name.replaceAll("\\\\", "\\.");
		return name.substring(name.indexOf("com.vellelia."));
		}catch (Exception e){
			return null;
		}
	}

	// 从头读
	static String readFile(File file) {
		BufferedReader reader = null;
		StringBuffer sbf = new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
			String tempStr;
			while ((tempStr = reader.readLine()) != null) {
				// Every line, the last one included, gets "\r\n", so a rewritten file ends up with
				// CRLF line endings and a trailing line break.
				sbf.append(tempStr + "\r\n");
			}
			reader.close();
			return sbf.toString();
		} catch (IOException e) {
			// After printing the error, the method falls through and returns whatever was read
			// before it.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return sbf.toString();
	}

	private static void writerFile(String content, File file) {

		try {
			// 文件不存在则创建，存在则覆盖
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileOutputStream truncates the file, so the old content is fully replaced. Write errors
			// are only printed.
			try (Writer fw = new OutputStreamWriter(new FileOutputStream(file.getAbsoluteFile()), StandardCharsets.UTF_8);
				 BufferedWriter bw = new BufferedWriter(fw);) {
				bw.write(content);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
