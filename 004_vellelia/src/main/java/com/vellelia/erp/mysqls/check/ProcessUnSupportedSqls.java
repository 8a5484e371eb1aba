/*
 * Downloads SQL-split logs for each patch version, parses each logged SQL statement with SqlInfos,
 * and writes a Markdown report of the statements that fail. main must run its steps in order:
 * download, metadata initialisation (parsing relies on it), collection for each version, then the
 * report. Collection walks each version directory, unpacks .gz logs, splits them into SQL and
 * call-stack pairs, filters them, and sorts each failure into a category by its error message. The
 * two static collections keep their contents across all versions in one run, so a single report
 * covers every version.
 */
package com.vellelia.erp.mysqls.check;

import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.test.InitContextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;

public class ProcessUnSupportedSqls {

	/**
	 * Holds only SQL text that has already failed; a statement that parses without error is not
	 * recorded and is parsed again each time it appears.
	 */
	private final static HashSet<String> processedSql = new HashSet<>();
	/**
	 * Key insertion order fixes the order of report sections. logSqlErrorInfo looks lists up by
	 * these exact keys, so renaming a key here without renaming it there makes get return null and
	 * log throw.
	 */
	private final static LinkedHashMap<String, List<UnsupportedSqlInfo>> classifiedSqlInfos = new LinkedHashMap<>();

	static {
		classifiedSqlInfos.put("无法被分配到子查询", new ArrayList<UnsupportedSqlInfo>());
		classifiedSqlInfos.put("未支持的表达式", new ArrayList<UnsupportedSqlInfo>());
		classifiedSqlInfos.put("分库SQL解析死循环", new ArrayList<UnsupportedSqlInfo>());
		classifiedSqlInfos.put("不支持Or中的条件子句", new ArrayList<UnsupportedSqlInfo>());
		classifiedSqlInfos.put("分库SQL解析出错，null不符合join转in的要求", new ArrayList<UnsupportedSqlInfo>());
		classifiedSqlInfos.put("分库出错，出现了 找不到主的Column", new ArrayList<UnsupportedSqlInfo>());
		classifiedSqlInfos.put("null", new ArrayList<UnsupportedSqlInfo>());
		classifiedSqlInfos.put("分库解析出错，目前只支持一个Union", new ArrayList<UnsupportedSqlInfo>());
		classifiedSqlInfos.put("其他情况", new ArrayList<UnsupportedSqlInfo>());
	}

	public static void main(String[] args) throws Throwable {
		List<PatchVersionInfo> patchVersionInfos = new ArrayList<PatchVersionInfo>();
		patchVersionInfos.add(new PatchVersionInfo("erp_release_source_20230815_177712", "???", "_mysql", true, System.getProperty("erp.patch.ftp.host", "127.0.0.1"), 12722, "erp", "<ftp-password>", "//home//erp//regression-testing//yigoee-ops-autotest//deployment//rsyncd-server//data//public//erp_regression-testing//testResult//"));


		//拉取文件，然后进行处理。
		new FTPUtil(patchVersionInfos,"sqlsplit").downLoadFileWithPatchVesion();

		//初始化元数据
		InitContextUtil.initMetaFactory();

		//对下载到的文件进行解析分析
		System.out.println("开始生成分析结果");
		// Versions are processed one after another and all feed the same static collections;
		// processResult must run after this loop finishes.
		for (int i = 0; i < patchVersionInfos.size(); i++) {
			PatchVersionInfo patchVersionInfo = patchVersionInfos.get(i);
			ProcessUnSupportedSqls.processSqlByPatchVersion(patchVersionInfo);
		}

		//生成分析结果文档
		String outPath = ProcessUnSupportedSqls.processResult(patchVersionInfos);

		System.out.println("分析结果生成完成" + "====>" + "\n" + outPath);

	}


	/**
	 * Builds the report: a table of each version with its rate, the grand total of recorded
	 * failures, then one section per category, with entries numbered from 1. Empty categories
	 * still appear with a count of 0.
	 */
	private static String processResult(List<PatchVersionInfo> patchVersionInfo) throws Throwable {
		StringBuilder sb = new StringBuilder();
		sb.append("# 分库sql解析不支持情况").append("\n\n");

		sb.append("**统计回归版本信息：**").append("\n\n");
		sb.append("| 版本号 | 回归通过率 |").append("\n");
		sb.append("| ---------------------------------- | ---------- |").append("\n");
		for (int i = 0; i < patchVersionInfo.size(); i++) {
			PatchVersionInfo patchVersionInfo1 = patchVersionInfo.get(i);
			sb.append("|").append(patchVersionInfo1.getVerison()).append("|").append(patchVersionInfo1.getRate()).append("|").append("\n");
		}
		sb.append("\n");

		sb.append("*说明：此文档仅统计了分库解析sql不通过的情况，对于分库sql解析通过但执行结果不正确的未统计*").append("\n\n");

		StringBuilder sqlErrorInfos = new StringBuilder();
		// total sums the list sizes across all categories; for example, lists of 3, 0 and 2 give
		// 5.
		int total = 0;
		for (Map.Entry<String, List<UnsupportedSqlInfo>> stringListEntry : classifiedSqlInfos.entrySet()) {
			String key = stringListEntry.getKey();
			List<UnsupportedSqlInfo> one = stringListEntry.getValue();
			int size = one.size();
			total += size;

			sqlErrorInfos.append("## ").append(key).append("(共").append(size).append("个)").append("\n\n");
			for (int j = 0; j < size; j++) {
				sqlErrorInfos.append(j + 1).append("\n\n");
				sqlErrorInfos.append(one.get(j).toString());
			}
		}

		sb.append("**共计").append(total).append("个**").append("\n\n");
		sb.append(sqlErrorInfos);

		String outPath = FTPUtil.localPath + "/分库不支持的sql情况.md";
		File outPutFile = new File(outPath);

		// A report left by an earlier run is removed before the new one is written.
		if (outPutFile.exists()) {
			outPutFile.delete();
		}

		FileUtils.writeStringToFile(outPutFile, sb.toString(), "UTF-8");

		return outPath;
	}

	/**
	 * The file list is built once, before the loop, so logs unpacked during this call are not in
	 * it. On a later run both the .gz and its unpacked copy are listed, and processedSql stops
	 * their failures from being recorded twice.
	 */
	private static void processSqlByPatchVersion(PatchVersionInfo patchVersionInfo) throws Throwable {
		String dirPath = FTPUtil.localPath + File.separator + patchVersionInfo.getVerison();
		File dir = new File(dirPath);
		ArrayList<File> files = new ArrayList<File>();
		listFiles(dir, files);

		//解析并统计
		for (File file : files) {
			// Example: for <version>/caseA/logs/x.sqlsplit.gz the name is "caseA"; a log lying
			// directly in the version directory yields its own file name.
			String testCaseName = "";
			// The test case name is the first folder under the version folder.
			testCaseName = dir.toPath().relativize(file.toPath()).getName(0).toString();
			// Test cases whose name contains the import/export marker are skipped entirely.
			if (testCaseName.contains("导入导出")) {
				continue;
			}

			System.out.println("收集=======>" + patchVersionInfo.getVerison() + "//" + testCaseName);

			ProcessUnSupportedSqls.processSingleFile(file, testCaseName);
		}
	}

	/**
	 * Recursively collects files whose name contains "sqlsplit", which matches both compressed and
	 * unpacked logs. A plain file passed in is tested directly. A null directory listing ends that
	 * branch with nothing added.
	 */
	private static void listFiles(File file, ArrayList<File> files) {
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			assert listFiles != null;
			if (listFiles == null) {
				return;
			}
			for (File listFile : listFiles) {
				if (listFile.isDirectory()) {
					listFiles(listFile, files);
				} else {
					String fileName = listFile.getName();
					if (fileName.contains("sqlsplit")) {
						files.add(listFile);
					}
				}
			}
		} else {
			String fileName = file.getName();
			if (fileName.contains("sqlsplit")) {
				files.add(file);
			}
		}
	}

	/**
	 * Unpacks a .gz log next to itself once, then parses every SQL entry in the log.
	 */
	private static void processSingleFile(File file, String testCaseName) throws Throwable {
		//先判断是否需要解压
		if (file.getName().endsWith(".gz")) {
			String parentPath = file.getParentFile().getPath();
			// Removing three characters drops ".gz", so "a.sqlsplit.gz" becomes "a.sqlsplit". An
			// existing unpacked file is reused as it is.
			String newFilePath = parentPath + File.separator + file.getName().substring(0, file.getName().length() - 3);
			File newFile = new File(newFilePath);
			if (!newFile.exists()) {

				GZIPInputStream gzipInputStream = null;
				try {
					gzipInputStream = new GZIPInputStream(new FileInputStream(file));
				} catch (Throwable ignored) {
					// A log that cannot be opened as gzip is skipped, and nothing from it is
					// recorded.
					return;
				}


				FileOutputStream fileOutputStream = new FileOutputStream(newFilePath);

				byte[] buf = new byte[1024];

				int len;

				boolean completed = false;
				try {
					while ((len = gzipInputStream.read(buf)) > 0) {
						fileOutputStream.write(buf, 0, len);
					}
					completed = true;
				} finally {
					gzipInputStream.close();
					fileOutputStream.close();
					// A partly written copy is deleted so a later run does not reuse it as
					// complete and unpacks the log again.
					if (!completed) {
						newFile.delete();
					}
				}

				file = new File(newFilePath);
			} else {
				file = newFile;
			}

		}
		//读取文件
		long fileLength = file.length();
		byte[] fileContentBytes = new byte[(int) fileLength];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(fileContentBytes);
		String content = new String(fileContentBytes, StandardCharsets.UTF_8);

		//对读取的数据进行解析
		String[] split = content.split("- sql语句:");
		for (int i = 1; i < split.length; i++) {
			String sqlInfo = split[i];
			String[] split1 = sqlInfo.split("- 方法调用栈为：");
			if (split1.length == 2) {
				String sql = split1[0];
				String stack = split1[1];
				// Excludes SQL containing "vellelia", DDL, delete/insert statements and
				// balance-key inserts.
				if (!sql.contains("vellelia") && !isIgnoreSqls(sql) && !isBalanceInsertSql(sql)) {
					if (processedSql.contains(sql)) {
						continue;
					}

					// Only a thrown error marks the statement as unsupported. Its message picks
					// the category, and its stack trace is kept next to the logged call stack.
					try {
						ProcessUnSupportedSqls.parseSql(sql);
					} catch (Throwable e) {
						String error = e.getMessage();

						StackTraceElement[] stackTrace = e.getStackTrace();
						StringBuilder parseErrorStack = new StringBuilder();

						for (StackTraceElement element : stackTrace) {
							parseErrorStack.append(element.toString()).append("\r\n");
						}

						ProcessUnSupportedSqls.logSqlErrorInfo(testCaseName, error, sql, stack, parseErrorStack.toString());

						processedSql.add(sql);
					}
				}
			}
		}
		fileInputStream.close();
	}

	/**
	 * Select results also have getComplexSQL called, so errors raised there count as failures too.
	 * The finally removes this SQL's entry from SqlInfos whether or not an error occurred, and any
	 * error is rethrown unchanged.
	 */
	private static void parseSql(String sql) throws Throwable {
		SqlInfo sqlInfo = null;
		try {
			sqlInfo = SqlInfos.instance.getSqlInfo(sql);
			if (sqlInfo instanceof SelectSqlInfo) {
				((SelectSqlInfo) sqlInfo).getComplexSQL();
			}
		} catch (Throwable ex) {
			throw ex;
		} finally {
			SqlInfos.instance.remove(sql);
		}


	}

	/**
	 * The first branch whose text the message contains wins, so order matters: a message
	 * containing both "null" and the Union text goes to the "null" category. A null message goes
	 * to the catch-all category.
	 */
	private static void logSqlErrorInfo(String testCaseName, String reason, String sql, String stack, String parseErroStack) {
		List<UnsupportedSqlInfo> list = null;
		if (reason == null) {
			list = classifiedSqlInfos.get("其他情况");
		} else if (reason.contains("无法被分配到子查询")) {
			list = classifiedSqlInfos.get("无法被分配到子查询");
		} else if (reason.contains("未支持的表达式")) {
			list = classifiedSqlInfos.get("未支持的表达式");
		} else if (reason.contains("分库SQL解析死循环")) {
			list = classifiedSqlInfos.get("分库SQL解析死循环");
		} else if (reason.contains("不支持Or中的条件子句")) {
			list = classifiedSqlInfos.get("不支持Or中的条件子句");
		} else if (reason.contains("分库SQL解析出错，null不符合join转in的要求")) {
			list = classifiedSqlInfos.get("分库SQL解析出错，null不符合join转in的要求");
		} else if (reason.contains("分库出错，出现了 找不到主的Column")) {
			list = classifiedSqlInfos.get("分库出错，出现了 找不到主的Column");
		} else if (reason.contains("null")) {
			list = classifiedSqlInfos.get("null");
		} else if (reason.contains("分库解析出错，目前只支持一个Union")) {
			list = classifiedSqlInfos.get("分库解析出错，目前只支持一个Union");
		} else {
			list = classifiedSqlInfos.get("其他情况");
		}

		log(list, testCaseName, reason, sql, stack, parseErroStack);
	}

	/**
	 * Drops near-duplicates: a new entry is skipped when an entry already in the same category has
	 * the same reason, ignoring case, and a similarity of at least 80. Entries with a null reason
	 * are never merged. Example: two 100-character statements that differ in 15 positions score 85
	 * and merge. Each check runs a full edit-distance computation.
	 */
	private static void log(List<UnsupportedSqlInfo> list, String testCaseName, String reason, String sql, String stack, String parseErroStack) {
		UnsupportedSqlInfo unsupportedSqlInfo = null;
		for (UnsupportedSqlInfo info : list) {
			float similarityRatio = getSimilarityRatio(info.getSql(), sql);
			//处理重复的sql
			if (similarityRatio >= 80 && reason != null && reason.equalsIgnoreCase(info.getReason())) {
				unsupportedSqlInfo = info;
				break;
			}
		}
		if (unsupportedSqlInfo == null) {
			list.add(new UnsupportedSqlInfo(testCaseName, sql, stack, reason, parseErroStack));
		}
	}

	/**
	 * True for statements that start with lower-case delete or insert, contain table or index DDL,
	 * or mention information_schema. These checks are case-sensitive, so a statement starting with
	 * "DELETE" is not ignored by the first test.
	 */
	private static boolean isIgnoreSqls(String sql) {
		if (sql.startsWith("delete") || sql.startsWith("insert") || sql.startsWith("delete")
				|| sql.contains("alter table") || sql.contains("create table") || sql.contains("CREATE INDEX") || sql.contains("create index")) {
			return true;
		}

		if (sql.indexOf("information_schema") >= 0) {
			return true;
		}


		return false;
	}

	/**
	 * True when the SQL contains an insert into any listed _KEYS table; matching is a
	 * case-sensitive substring test.
	 */
	private static boolean isBalanceInsertSql(String sql) {
		String insertSql[] = { "insert into EMM_MaterialBalance_KEYS"
				, "insert into EMM_MaterialStorage_KEYS"
				, "insert into EFI_VoucherBalance_KEYS"
				, "insert into EFI_VoucherNBalance_KEYS"
				, "insert into ECO_MLPeriodBalance_KEYS"
				, "insert into ECO_MLActualCostComp_KEYS"
				, "insert into ECO_PeriodSummary_KEYS"
				, "insert into ECO_PMCO_KEYS"
				, "insert into EPP_ConsumpData_KEYS"
				, "insert into EFI_CreditAreaBalance_KEYS"
				, "insert into EPS_ProjectCOFIRevInfoDtl_KEYS"
				, "insert into EBC_VoucherYearBalance_KEYS"
				, "insert into ECM_PurchaseContractBalance_KEYS"
				, "insert into ECM_InvoicePayBalance_KEYS"
				, "insert into EWM_Quant_L_KEYS" };

		for (String balanceSql : insertSql) {
			if (sql.contains(balanceSql)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Computes the Levenshtein distance with case-insensitive character comparison and turns it
	 * into a percentage of the longer length: 100 means equal ignoring case, and either string
	 * empty gives 0. dp[i][j] is the distance between the first i chars of str and the first j
	 * chars of target; row and column zero hold the cost of inserting or deleting every char.
	 */
	public static float getSimilarityRatio(String str, String target) {
		int len1 = str.length();
		int len2 = target.length();

		if (len1 == 0 || len2 == 0) {
			return 0;
		}

		int[][] dp = new int[len1 + 1][len2 + 1];
		for (int i = 0; i <= len1; i++) {
			dp[i][0] = i;
		}
		for (int j = 0; j <= len2; j++) {
			dp[0][j] = j;
		}

		for (int i = 1; i <= len1; i++) {
			char c1 = str.charAt(i - 1);
			for (int j = 1; j <= len2; j++) {
				char c2 = target.charAt(j - 1);
				// Characters that differ only in letter case count as equal.
				int cost = (c1 == c2 || Character.toLowerCase(c1) == Character.toLowerCase(c2)) ? 0 : 1;
				dp[i][j] = Math.min(Math.min(dp[i - 1][j] + 1, dp[i][j - 1] + 1), dp[i - 1][j - 1] + cost);
			}
		}

		int maxLen = Math.max(str.length(), target.length());
		int distance = dp[len1][len2];
		// Example: "select a" and "SELECT b" both have length 8 and distance 1, giving (1 - 1/8) *
		// 100 = 87.5.
		float f = 1.0f - (float) distance / maxLen;
		return f * 100;
	}
}
