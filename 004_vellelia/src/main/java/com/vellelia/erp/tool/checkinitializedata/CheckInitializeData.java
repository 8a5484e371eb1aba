/*
 * Compares the working copy's SVN revision with a base revision given as the first argument, then
 * writes a Markdown report of commits since that revision that touched paths containing
 * "initializeData" or "InitializeData". main runs svn info and then two verbose XML svn log
 * commands through one Commons Exec executor, one for the solution directory and one for the Java
 * InitializeData package, and each log goes to a temporary file. getSvnLogs parses each file with
 * SvnLogXMLHandler, getInitLogList merges the entries by revision, and write renders the report.
 * main then deletes the temporary files.
 */
package com.vellelia.erp.tool.checkinitializedata;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.lang3.StringUtils;

public class CheckInitializeData {

    public static void main(String[] args) throws Exception {

        System.out.println("Start CheckInitializeData!");
        // Paths are relative to the JVM working directory, so the tool must run from a directory
        // whose parent holds erp-business; the ${user.dir} placeholder is replaced with the
        // user.dir property below.
        String solutionPath = "${user.dir}/../erp-business/solutions/erp-solution-core";
        String initJavaPath = "${user.dir}/../erp-business/erp-biz-base/src/main/java/com/vellelia/erp/InitializeData";
        String svnInfoPath = "${user.dir}/..";

        String systemDir = System.getProperty("user.dir");
        solutionPath = StringUtils.replace(solutionPath, "${user.dir}", systemDir);
        initJavaPath = StringUtils.replace(initJavaPath, "${user.dir}", systemDir);

        String filePath = solutionPath + File.separator + "InitializeDataChange.md";

        svnInfoPath = StringUtils.replace(svnInfoPath, "${user.dir}", systemDir);

        File file = new File(filePath);

        // The previous report is removed first, so a run that finds no matching change, or stops
        // early, leaves no report behind.
        if (file.exists()) {
            file.delete();
        }

        // 基础库版本
        int baseDataVersion = 0;
        // 打包版本
        int packageVersion = 0;

        // A missing argument or the literal text "null" (any case, surrounding whitespace ignored)
        // leaves the base version at 0, which ends the run just below.
        if (args == null || args.length < 1) {

        } else {
            String temp = StringUtils.trimToEmpty(args[0]);
            if (temp.equalsIgnoreCase("null")) {
                baseDataVersion = 0;
            } else {
                baseDataVersion = TypeConvertor.toInteger(args[0]);
            }
        }

        if (baseDataVersion == 0) {
            System.out.println("基础库版本没有定义，结束预定义数据检查程序");
            return;
        }
        // Credentials come from JVM system properties such as -DSVN_USER; only the password is
        // masked in the console output.
        String svn_user = System.getProperty("SVN_USER");
        String svn_pass = System.getProperty("SVN_PASS");
        System.out.println("SVN_USER" + svn_user);
        System.out.println("SVN_PASS" + (svn_pass == null ? null : "******"));

        String targetXmlFilePath = solutionPath + "/initxmlsvnchangelog.xml";

        String targetJavaFilePath = solutionPath + "/initjavasvnchangelog.xml";

        // -r HEAD:N asks svn for revisions from HEAD down to N, so entries arrive newest first;
        // with base 1200 the range is HEAD:1200 and includes revision 1200 itself.
        String svnInitXmlCommand = "svn log " + solutionPath + " -r" + "HEAD" + ":" + baseDataVersion + " -v --xml";

        String svnInitJavaCommand = "svn log " + initJavaPath + " -r" + "HEAD" + ":" + baseDataVersion + " -v --xml";

        String svninfoCommand = "svn info " + svnInfoPath + " --show-item revision";

        String os = System.getProperty("os.name");
        // Only on Linux are credentials required and added to all three commands; elsewhere svn
        // runs without explicit credentials.
        if (os.toLowerCase().contains("linux")) {

            if (StringUtil.isBlankOrNull(svn_user) || StringUtil.isBlankOrNull(svn_pass) || svn_user.equalsIgnoreCase("null") || svn_pass.equalsIgnoreCase("null")) {
                System.out.print("没有获取都SVN的用户名或者密码,程序结束");
                return;
            }

            // The surrounding spaces keep the options apart from the command text and the path
            // when CommandLine.parse splits the string.
            String svnUserAndPass = " --username=" + svn_user + " --password=" + svn_pass + " ";

            svnInitXmlCommand = "svn log " + svnUserAndPass + solutionPath + " -r" + "HEAD" + ":" + baseDataVersion + " -v --xml";

            svnInitJavaCommand = "svn log " + svnUserAndPass + initJavaPath + " -r" + "HEAD" + ":" + baseDataVersion + " -v --xml";

            svninfoCommand = "svn info " + svnUserAndPass + svnInfoPath + " --show-item revision";

        }
        // CommandLine.parse splits unquoted text on whitespace, so the paths and credentials must
        // not contain spaces.
        CommandLine svnInfoCommandLine = CommandLine.parse(svninfoCommand);
        CommandLine initXmlCommandLine = CommandLine.parse(svnInitXmlCommand);
        CommandLine initJavacommandLine = CommandLine.parse(svnInitJavaCommand);

        // The shared executor carries a watchdog with a 10-second timeout, so an svn command
        // running longer is destroyed and only the output captured so far remains.
        ExecuteWatchdog executeWatchdog = new ExecuteWatchdog(10000L);

        DefaultExecutor executor = new DefaultExecutor();

        executor.setWatchdog(executeWatchdog);

        ByteArrayOutputStream svnInfoOutputStream = new ByteArrayOutputStream();
        // Opening these streams creates or truncates both temporary log files before any command
        // runs; the finally block closes them however the try ends.
        FileOutputStream initXmlfileOutputStream = new FileOutputStream(targetXmlFilePath);
        FileOutputStream initJavafileOutputStream = new FileOutputStream(targetJavaFilePath);

        try {
            String svnInfo = "";
            int exitValue = 1;
            PumpStreamHandler pumpStreamHandler = new PumpStreamHandler(svnInfoOutputStream);

            executor.setStreamHandler(pumpStreamHandler);

            try {

                exitValue = executor.execute(svnInfoCommandLine);
            } catch (Exception e) {
                System.out.println("执行" + svninfoCommand + "没有成功");
                e.printStackTrace();
            }

            // The captured svn info text, for example "1350" plus a newline, is decoded as UTF-8
            // and handed to getPackageVersion; if svn info failed, the buffer holds only what was
            // printed before the failure.
            svnInfo = svnInfoOutputStream.toString(StandardCharsets.UTF_8.toString());
            // With base 1200 and a working copy at 1150 the run returns here; the finally block
            // still closes the three streams.
            packageVersion = getPackageVersion(svnInfo);
            // 如果打包版本小于基础库版本则结束程序的执行
            if (packageVersion < baseDataVersion) {
                System.out.println("基础库版本:" + baseDataVersion + "大于打包版本:" + packageVersion + "程序结束运行");
                return;
            }
            // Each command gets a new PumpStreamHandler so its stdout goes to its own file; the
            // handler must be set before execute, because execute pumps through the handler the
            // executor holds at that moment.
            pumpStreamHandler = new PumpStreamHandler(initXmlfileOutputStream);

            executor.setStreamHandler(pumpStreamHandler);

            try {

                // A non-zero exit or a timeout surfaces as an exception that is only printed, and
                // the next command still runs; exitValue is not checked afterwards.
                exitValue = executor.execute(initXmlCommandLine);
            } catch (Exception e) {
                System.out.println("执行" + svnInitXmlCommand + "没有成功,估计执行时间超过10s,打包版本与基础库版本相差过大");
                e.printStackTrace();
            }

            pumpStreamHandler = new PumpStreamHandler(initJavafileOutputStream);
            executor.setStreamHandler(pumpStreamHandler);

            try {

                exitValue = executor.execute(initJavacommandLine);
            } catch (Exception e) {
                System.out.println("执行" + svnInitJavaCommand + "没有成功,估计执行时间超过10s,打包版本与基础库版本相差过大");
                e.printStackTrace();
            }

        } catch (IOException e) {

            e.printStackTrace();
            return;
        } finally {
            svnInfoOutputStream.close();
            initXmlfileOutputStream.close();
            initJavafileOutputStream.close();
        }

        System.out.println("执行svn log成功");

        // The temporary files are read only after the finally block has closed their streams.
        Map<String, String> logMap = getInitLogList(targetXmlFilePath, targetJavaFilePath);

        write(filePath, logMap, baseDataVersion, packageVersion);

        File targetXmlFile = new File(targetXmlFilePath);

        File targetJavaFile = new File(targetJavaFilePath);

        if (targetXmlFile.exists()) {
            targetXmlFile.delete();
        }
        if (targetJavaFile.exists()) {
            targetJavaFile.delete();
        }
        // This message follows the same test as write, which creates the report file only for a
        // non-empty map.
        if (logMap == null || logMap.size() == 0) {
            System.out.println("无预定义差异文件产生");
        } else {

            System.out.println("生成预定义差异文件" + filePath);
        }

    }

    /**
     * Entries from the solution log come first, then those from the Java log, and the
     * LinkedHashMap keeps that order in the report. Each revision becomes one text block: its
     * first matching path builds the header via getLogInfo, and later matching paths are appended
     * to it.
     */
    private static Map<String, String> getInitLogList(String targetXmlFilePath, String targetJavaFilePath) throws Exception {

        List<SvnLog> svnlogs = getSvnLogs(targetXmlFilePath);

        svnlogs.addAll(getSvnLogs(targetJavaFilePath));

        Map<String, String> svnLogMap = new LinkedHashMap<>();

        for (SvnLog svnLog : svnlogs) {

            List<String> paths = svnLog.getPathList();

            for (String path : paths) {

                // The test runs on the whole stored string, which is the change action followed by
                // the repository path, e.g. "M/trunk/x/InitializeData/A.java"; both spellings are
                // checked because indexOf is case-sensitive.
                if ((path.indexOf("initializeData") >= 0 || path.indexOf("InitializeData") >= 0)) {

                    // No separator is added here because SvnLogXMLHandler starts every path after
                    // the first of an entry with a line separator, which puts appended paths on
                    // their own lines.
                    if (svnLogMap.containsKey(svnLog.getRevision())) {
                        String logInfo = svnLogMap.get(svnLog.getRevision());
                        logInfo += path;
                        svnLogMap.put(svnLog.getRevision(), logInfo);
                    } else {

                        String log = getLogInfo(svnLog.getRevision(), svnLog.getAuthor(), svnLog.getDate(), svnLog.getMsg(), path);

                        svnLogMap.put(svnLog.getRevision(), log);
                    }
                }
            }
        }
        return svnLogMap;
    }

    /**
     * Returns the entries in document order. A missing or zero-length file, for instance after a
     * failed svn log, yields an empty list, and both results are ArrayLists, so the caller can
     * addAll into them.
     */
    public static List<SvnLog> getSvnLogs(String filename) throws Exception {

        File file = new File(filename);

        if (file.exists() && file.length() != 0) {
            InputStream inStream = new FileInputStream(new File(filename));
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // svn log 输出不含 DOCTYPE，禁止以防外部实体
            spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXParser sp = spf.newSAXParser();
            SvnLogXMLHandler handler = new SvnLogXMLHandler();

            sp.parse(inStream, handler);
            return handler.getSvnlogs();
        } else {

            return new ArrayList<SvnLog>();
        }
    }

    /**
     * 
     * @param path
     * @param logMap
     *            key 版本号，value svn信息
     * @throws IOException
     */
    public static void write(String path, Map<String, String> logMap, int baseDataVersion, int packageVersion) throws IOException {

        File file = new File(path);

        System.out.println("InitializeDataChange.mdFilePath" + path);
        // An empty or null map returns before the FileOutputStream is opened, so no report file is
        // created.
        if (logMap == null || logMap.size() == 0) {

            return;
        } else {

            BufferedWriter bw = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));

            // E prints the day-of-week name in the JVM default locale, so that part of the
            // timestamp depends on where the tool runs.
            SimpleDateFormat format = new SimpleDateFormat("yyyy 年 MM 月 dd 日 E HH 点 mm 分 ss 秒");

            try {

                bw.write("# 预定义数据差异分析" + System.lineSeparator());
                bw.write("### 打包版本 " + packageVersion + System.lineSeparator());
                bw.write("### 基础库版本 " + baseDataVersion + System.lineSeparator());
                bw.write("### 打包时间 " + format.format(new Date()) + System.lineSeparator());
                bw.write("### 更新信息 " + System.lineSeparator());
                // Consumer cannot throw checked exceptions, so a write failure is wrapped in
                // RuntimeException; it leaves write after the finally block has closed the writer.
                // Each block is followed by a blank line.
                logMap.values().stream().forEach(v -> {
                    try {
                        bw.write(v + System.lineSeparator() + System.lineSeparator());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                  });

                bw.flush();

            } finally {
                bw.close();
            }

        }
    }

    /**
     * Builds the header block for one revision; author, date and msg must be non-null. Trimming
     * the path drops the leading line separator that a non-first path of an entry carries.
     */
    private static String getLogInfo(String version, String author, String date, String msg, String path) {
        StringBuilder sb = new StringBuilder();

        sb.append("Revision:").append(version.trim()).append(System.lineSeparator());

        sb.append("Author:").append(author.trim()).append(System.lineSeparator());

        // svn log XML dates are ISO 8601 with fractional seconds and a zone suffix; the first 19
        // characters keep the date and time to the second, and a shorter value throws
        // StringIndexOutOfBoundsException.
        sb.append("Date:").append(date.trim().substring(0, 19)).append(System.lineSeparator());

        sb.append("Message:").append(msg.trim()).append(System.lineSeparator());

        sb.append("PATH:").append(System.lineSeparator());

        sb.append(path.trim());

        String log = sb.toString();

        return log;
    }

    /**
     * svn info --show-item revision prints the bare revision number and a newline; trim removes
     * the newline before conversion.
     */
    private static int getPackageVersion(String svnInfo) {
        int version = TypeConvertor.toInteger(svnInfo.trim());
        return version;
    }
}
