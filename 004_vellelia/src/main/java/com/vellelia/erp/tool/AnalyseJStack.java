/*
 * Scans a fixed directory tree for thread-dump text files, groups the stacks of http-nio executor
 * threads by their condensed text, and prints how many threads share each stack. main collects
 * .txt and .log files through getAllLogFiles and feeds each one to anaLyseOneLog, which fills one
 * shared map from condensed stack to thread entries. main then turns that map into StackTrace rows
 * sorted by thread count and sums the counts per StackTrace type. Threads whose stack contains an
 * Unsafe.park frame are left out of every count.
 */
package com.vellelia.erp.tool;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class AnalyseJStack {
	public static void main(String[] args) throws Throwable {
		String path = "C:\\tmp\\log\\1";
		File file = new File(path);
		if (!file.exists()) {
			System.out.println(path + "文件或目录不存在");
			return;
		}
		List<File> logFiles = getAllLogFiles(file, null);
		Map<String, List<ThreadInfo>> map = new HashMap<String, List<ThreadInfo>>();
		for (File logFile : logFiles) {
			anaLyseOneLog(logFile, map);
		}
		List<StackTrace> sortedResult = new ArrayList<StackTrace>(map.size());
		Map<String, Integer> typeCount = new HashMap<String, Integer>();
		for (Map.Entry<String, List<ThreadInfo>> entry : map.entrySet()) {
			StackTrace stackTrace = new StackTrace(entry.getKey(), entry.getValue().size());
			sortedResult.add(stackTrace);
			// Each type total adds up the per-stack counts of every stack that carries that type.
			typeCount.put(stackTrace.type, typeCount.getOrDefault(stackTrace.type, 0) + stackTrace.count);
		}
		sortedResult.sort(new Comparator<StackTrace>() {
			@Override
			public int compare(StackTrace o1, StackTrace o2) {
				// The arguments are reversed so the largest count prints first.
				return Integer.compare(o2.count, o1.count);
			}
		});
		System.out.println("\nCount\tType\tThreadInfo");
		for (StackTrace e : sortedResult) {
			System.out.println(e.count + "\t" + e.type + "\t" + e.stack);
		}
		System.out.println("\nType\tCount");
		for (Map.Entry<String, Integer> e : typeCount.entrySet()) {
			System.out.println(e.getKey() + "\t" + e.getValue());
		}

	}

	private static List<File> getAllLogFiles(File file, List<File> result) {
		if (result == null) {
			result = new ArrayList<File>();
		}
		// Anything that is not a regular file is treated as a directory and walked recursively,
		// with every level appending into the same result list.
		if (!file.isFile()) {
			for (File son : file.listFiles()) {
				result = getAllLogFiles(son, result);
			}
			return result;
		} else {
			String fileExtension = FilenameUtils.getExtension(file.getName());
			if (fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("log")) {
				result.add(file);
			}
			return result;
		}
	}

	private static void anaLyseOneLog(File file, Map<String, List<ThreadInfo>> result) throws Throwable {
		List<String> lines = FileUtils.readLines(file, "UTF-8");
		int size = lines.size();
		if (size == 0) {
			return;
		}
		String line0 = lines.get(0);

		// A file whose first line is not a bare timestamp such as 2023-05-01 10:00:00 is skipped
		// without printing the analysed-file message.
		if (!line0.matches("202\\d\\-\\d\\d\\-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
			return;
		}
		for (int i = 1; i < size; i++) {
			String line = lines.get(i);
			if ((!(line.startsWith("\"http")))
					|| (!(line.matches("\"http\\-nio\\-(\\d)+\\-exec\\-(\\d)+\"[\\s\\S]+")))) {
				continue;
			}
			ThreadInfo threadInfo = new ThreadInfo(file.getPath(), line);
			StringBuilder sb = new StringBuilder(16384);
			boolean isSunMiscUnsafePark = false;
			int count = 0;
			i++;
			for (; i < size; i++) {
				String sonLine = lines.get(i);
				// The stack block ends at the first line indented by neither three spaces nor a
				// tab.
				if ((!(sonLine.startsWith("   "))) && (!(sonLine.startsWith("\t")))) {
					break;
				}

				isSunMiscUnsafePark = (isSunMiscUnsafePark)
						|| (sonLine.equals("\tat sun.misc.Unsafe.park(Native Method)"));
				// Park detection runs before the length check, so a park frame deep in the stack
				// still drops the thread; otherwise only the first 31 indented lines (count 0 to
				// 30) go into the key.
				if ((isSunMiscUnsafePark) || (count++ > 30)) {
					continue;
				}
				// For example, the line "\tat java.lang.Object.wait(Native Method)" becomes
				// ":java.lang.Object.wait(Native Method)", so the frames run together into one key
				// string.
				sb.append(sonLine.replaceAll("   java.lang.Thread.State: ", "").replaceAll("\t", "")
						.replaceAll("at ", ":"));
			}
			if (isSunMiscUnsafePark) {
				continue;
			}
			String stack = sb.toString();
			threadInfo.stack = stack;
			List<ThreadInfo> list = result.get(stack);
			if (list == null) {
				list = new ArrayList<ThreadInfo>();
				result.put(stack, list);
			}

			list.add(threadInfo);
		}

		System.out.println("分析文件：" + file.getPath());
	}
}
