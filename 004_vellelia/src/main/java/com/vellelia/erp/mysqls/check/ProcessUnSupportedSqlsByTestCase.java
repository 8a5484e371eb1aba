/*
 * Runs the same download and metadata steps as the single-report tool, then submits each test-case
 * directory of a version as a ProcessOneTestCaseInfo task with its own Markdown output path. The
 * tasks run on a pool of 20 threads. getExecutorService must run before processSqlByPatchVersion,
 * because that method reads the static executorService field directly.
 */
package com.vellelia.erp.mysqls.check;

import com.vellelia.yes.test.InitContextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProcessUnSupportedSqlsByTestCase {


	private static ConcurrentHashMap<String, Integer> certificationCosts = new ConcurrentHashMap<>();

	public static Set<String> concurrentHashSet = ConcurrentHashMap.newKeySet();

	public static String userDir = System.getProperty("user.dir");
	public static String localPath = userDir + "/src/main/resources/CheckSplitSqlResult";
	public static void main(String[] args) throws Throwable {
		List<PatchVersionInfo> patchVersionInfos = new ArrayList<PatchVersionInfo>();
		patchVersionInfos.add(new PatchVersionInfo("erp_release_source_20230821_178857", "???", "_mysql", true, System.getProperty("erp.patch.ftp.host", "127.0.0.1"), 12722, "erp", "<ftp-password>", "//home//erp//regression-testing//yigoee-ops-autotest//deployment//rsyncd-server//data//public//erp_regression-testing//testResult//"));

		//拉取文件，然后进行处理。
		new FTPUtil(patchVersionInfos,"sqlsplit").downLoadFileWithPatchVesion();

		//初始化元数据
		InitContextUtil.initMetaFactory();

		//对下载到的文件进行解析分析
		System.out.println("开始生成分析结果");

		ProcessUnSupportedSqlsByTestCase.getExecutorService();

		for (int i = 0; i < patchVersionInfos.size(); i++) {
			PatchVersionInfo patchVersionInfo = patchVersionInfos.get(i);
			ProcessUnSupportedSqlsByTestCase.processSqlByPatchVersion(patchVersionInfo);
		}

		// shutdown refuses new tasks but lets queued ones run. main does not wait for them, so the
		// completion message can print before the tasks finish.
		executorService.shutdown();

		System.out.println("分析完成");

	}



	private static void processSqlByPatchVersion(PatchVersionInfo patchVersionInfo) throws Throwable {
		String dirPath = FTPUtil.localPath + File.separator + patchVersionInfo.getVerison();
		File dir = new File(dirPath);
		ArrayList<File> files = new ArrayList<File>();
		listTestCaseDirFiles(dir, files);

		//解析并统计
		for (File file : files) {
			String testCaseName = "";
			// Each direct child of the version directory is one test case, named after the child.
			testCaseName = file.getName();

			if (testCaseName.contains("导入导出")) {
				continue;
			}

			System.out.println("收集=======>" + patchVersionInfo.getVerison() + "//" + testCaseName);

			// Example: version V and case caseA give localPath/分库不支持的sql情况_V/caseA.md.
			String outPath = localPath + File.separator + "分库不支持的sql情况_" + patchVersionInfo.getVerison()+File.separator+testCaseName+".md";

			executorService.submit(new ProcessOneTestCaseInfo(file, testCaseName, outPath));
		}
	}


	/**
	 * Adds every direct child, files and directories alike, without recursing. A path that is not
	 * a directory yields nothing.
	 */
	private static void listTestCaseDirFiles(File dir, ArrayList<File> files) {
		if (dir.isDirectory()) {
			File[] listFiles = dir.listFiles();
			assert listFiles != null;
			if (listFiles == null) {
				return;
			}
			for (File listFile : listFiles) {
				files.add(listFile);
			}
		}
	}


	private static ExecutorService executorService;

	/**
	 * Creates a new pool when none exists or the previous one was shut down. With a fixed size of
	 * 20 and an unbounded queue, submissions are queued rather than blocked or rejected while the
	 * pool runs.
	 */
	public static ExecutorService getExecutorService() {
		if (executorService == null || executorService.isShutdown()) {
			executorService = new ThreadPoolExecutor(20, 20, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
		}

		return executorService;
	}
}
