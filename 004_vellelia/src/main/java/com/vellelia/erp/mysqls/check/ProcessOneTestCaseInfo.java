/*
 * Scans one test case's sqlsplit log files on its own thread, re-runs the sharded SQL parser on
 * each logged statement, and writes a Markdown report of the statements that fail, grouped by
 * error category. run collects the logs under dir, unpacks .gz files beside themselves, and splits
 * each log into statement and call-stack pairs. It filters out ignorable statements and parses the
 * rest. Failures are bucketed by message text, near-duplicates are dropped, and SQL recorded as
 * failing goes into a static set in ProcessUnSupportedSqlsByTestCase shared by all instances.
 * processResult then writes the report to resultPath.
 */
package com.vellelia.erp.mysqls.check;

import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;

public class ProcessOneTestCaseInfo extends Thread {

    private File dir;

    private String testCaseName;

    private String resultPath;

    /**
     * Failure buckets keyed by category text. A LinkedHashMap keeps the report sections in the
     * order initClassifiedSqlInfos inserts them.
     */
    private LinkedHashMap<String, List<UnsupportedSqlInfo>> classifiedSqlInfos;

    public ProcessOneTestCaseInfo(File dir, String testCaseName, String resultPath) {
        this.dir = dir;
        this.testCaseName = testCaseName;
        this.resultPath = resultPath;
        initClassifiedSqlInfos();
    }

    /**
     * Each key that logSqlErrorInfo looks up must be created here; otherwise get returns null and
     * log cannot iterate the bucket.
     */
    private void initClassifiedSqlInfos() {
        classifiedSqlInfos = new LinkedHashMap<>();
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

    /**
     * Any exception, including I/O errors while unpacking or reading, is wrapped in a
     * RuntimeException and ends the thread without writing the report.
     */
    @Override
    public void run() {
        try {
            ArrayList<File> files = new ArrayList<>();
            listLogFiles(dir, files);
            for (File file : files) {
                // A .gz log is unpacked to the same name without the suffix, e.g. sqlsplit.log.gz
                // becomes sqlsplit.log. If that file already exists it is read instead of being
                // unpacked again.
                if (file.getName().endsWith(".gz")) {
                    String parentPath = file.getParentFile().getPath();
                    String newFilePath = parentPath + File.separator + file.getName().substring(0, file.getName().length() - 3);
                    File newFile = new File(newFilePath);
                    if (!newFile.exists()) {
                        GZIPInputStream gzipInputStream;
                        {
                            gzipInputStream = null;
                            try {
                                gzipInputStream = new GZIPInputStream(new FileInputStream(file));
                            } catch (Throwable e) {
                                // A file that cannot be opened as gzip, because of a bad header or
                                // a read error, is skipped rather than failing the run.
                                continue;
                            }
                        }
                        try (GZIPInputStream gzipIn = gzipInputStream;
                                FileOutputStream fileOutputStream = new FileOutputStream(newFilePath)) {
                            byte[] buf = new byte[1024];
                            int len = 0;
                            while ((len = gzipIn.read(buf)) > 0) {
                                fileOutputStream.write(buf, 0, len);
                            }
                        } catch (IOException e) {
                            // Deletes the partial output so a later run does not take it for a
                            // complete unpacked log, since the exists check above would reuse it.
                            newFile.delete();
                            throw e;
                        }
                        file = new File(newFilePath);
                    } else {
                        file = newFile;
                    }

                }

                long length = file.length();

                // The whole file is read in one buffer sized from its length and decoded as UTF-8.
                byte[] fileContent = new byte[(int) length];
                FileInputStream fileInputStream = new FileInputStream(file);
                fileInputStream.read(fileContent);
                String content = new String(fileContent, StandardCharsets.UTF_8);
                // Each entry starts with the marker sql语句:. Element 0 is the text before the first
                // marker and is skipped; each later element holds one statement followed by its
                // stack.
                String[] sqlInfos = content.split("sql语句:");
                for (int i = 1; i < sqlInfos.length; i++) {
                    String sqlInfo = sqlInfos[i];
                    String[] split = sqlInfo.split("方法调用栈为：");
                    // Entries that do not contain exactly one stack marker are ignored.
                    if (split.length == 2) {
                        String sql = split[0];
                        String stack = split[1];

                        // The filters run in order: SQL containing "vellelia", ignored statement
                        // kinds, balance-key inserts, then SQL another thread already recorded as
                        // failing.
                        if (sql.contains("vellelia") || isIgnoreSqls(sql)) {
                            continue;
                        }

                        if (isBalanceInsertSql(sql)) {
                            continue;
                        }

                        // Skips SQL that any instance has already recorded as failing, because the
                        // set is static and shared by all threads.
                        if (ProcessUnSupportedSqlsByTestCase.concurrentHashSet.contains(sql)) {
                            continue;
                        }

                        try {
                            parseSql(sql);
                        } catch (Throwable e) {
                            String error = e.getMessage();
                            StackTraceElement[] stackTrace = e.getStackTrace();
                            // The parser's own stack trace is kept, one frame per CRLF-terminated
                            // line, alongside the logged application stack.
                            StringBuilder parseErrorStack = new StringBuilder();

                            for (StackTraceElement element : stackTrace) {
                                parseErrorStack.append(element.toString()).append("\r\n");
                            }
                            logSqlErrorInfo(testCaseName, error, sql, stack, parseErrorStack.toString());
                            ProcessUnSupportedSqlsByTestCase.concurrentHashSet.add(sql);
                        }
                    }
                }
                fileInputStream.close();
            }
            // The report is written once, after every log file has been processed.
            processResult();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds the Markdown report: a title, a note, the total across all buckets, then one section
     * per category, empty ones included. Each section has a count heading and numbered entries
     * rendered by UnsupportedSqlInfo.toString. The total is known only after the loop, so the
     * sections go into a separate buffer that is appended last.
     */
    private void processResult() throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("# 分库sql解析不支持情况").append("\n\n");
        sb.append("*说明：此文档仅统计了分库解析sql不通过的情况，对于分库sql解析通过但执行结果不正确的未统计*").append("\n\n");

        StringBuilder sqlErrorInfos = new StringBuilder();
        int totalCount = 0;
        for (Map.Entry<String, List<UnsupportedSqlInfo>> entry : classifiedSqlInfos.entrySet()) {
            String key = entry.getKey();
            List<UnsupportedSqlInfo> list = entry.getValue();
            int count = list.size();
            totalCount += count;
            sqlErrorInfos.append("## ").append(key).append("(共").append(count).append("个)").append("\n\n");

            for (int rowIndex = 0; rowIndex < count; rowIndex++) {
                sqlErrorInfos.append(rowIndex + 1).append("\n\n");
                sqlErrorInfos.append(list.get(rowIndex).toString());

            }
        }

        sb.append("**共计").append(totalCount).append("个**").append("\n\n");

        sb.append(sqlErrorInfos);

        File outPutFile = new File(resultPath);
        // Any earlier report at resultPath is removed before the new one is written as UTF-8.
        if (outPutFile.exists()) {
            outPutFile.delete();
        }
        FileUtils.writeStringToFile(outPutFile, sb.toString(), "UTF-8");
    }

    /**
     * Collects every file whose name contains sqlsplit, descending into subdirectories; when given
     * a plain file, it tests only that file's name. Files are added in listFiles order, which the
     * platform does not guarantee to be sorted.
     */
    private void listLogFiles(File file, ArrayList<File> files) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            assert listFiles != null;
            if (listFiles == null) {
                return;
            }
            for (File listFile : listFiles) {
                if (listFile.isDirectory()) {
                    listLogFiles(listFile, files);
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
     * Parses the statement and, for a SELECT, also builds the complex SQL; any throwable
     * propagates to run. The finally removes the statement from SqlInfos.instance whether parsing
     * succeeded or not.
     */
    private void parseSql(String sql) throws Throwable {
        SqlInfo sqlInfo = null;
        try {
            sqlInfo = SqlInfos.instance.getSqlInfo(sql);
            if (sqlInfo instanceof SelectSqlInfo) {
                ((SelectSqlInfo) sqlInfo).getComplexSQL();
            }
        } catch (Throwable e) {
            throw e;
        } finally {
            SqlInfos.instance.remove(sql);
        }
    }

    /**
     * Chooses a bucket by the first category text the message contains, checking in the listed
     * order. Order matters: the join-to-in message itself contains null but is matched first,
     * while a message containing both null and the Union text lands in the null bucket. A null
     * message goes to 其他情况.
     */
    private void logSqlErrorInfo(String testCaseName, String reason, String sql, String stack, String parseErroStack) {
        List<UnsupportedSqlInfo> list = null;
        if (reason == null) {
            list = classifiedSqlInfos.get("其他情况");
        } else {
            if (reason.contains("无法被分配到子查询")) {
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
        }

        log(list, testCaseName, reason, sql, stack, parseErroStack);
    }

    /**
     * Adds the failure unless the bucket already holds one with the same reason, ignoring case,
     * and SQL at least 80 percent similar. A null reason never matches, so such failures are
     * always added. Each comparison runs a full edit-distance table, so cost grows with bucket
     * size times the product of the SQL lengths.
     */
    private static void log(List<UnsupportedSqlInfo> list, String testCaseName, String reason, String sql, String stack,
            String parseErroStack) {
        for (UnsupportedSqlInfo unsupportedSqlInfo : list) {
            float similarityRatio = getSimilarityRatio(unsupportedSqlInfo.getSql(), sql);
            if (similarityRatio >= 80.0f) {
                if (reason != null && reason.equalsIgnoreCase(unsupportedSqlInfo.getReason())) {
                    return;
                }
            }
        }

        list.add(new UnsupportedSqlInfo(testCaseName, sql, stack, reason, parseErroStack));
    }

    /**
     * Skips DELETE, INSERT, ALTER and CREATE statements by their leading keyword after trimming.
     * Only all-lower or all-upper keywords match, so Delete is not skipped. Also skips LIKE
     * patterns that start with a backslash and any query that mentions information_schema.
     */
    private boolean isIgnoreSqls(String sql) {
        sql = sql.trim();
        if (sql.startsWith("delete") || sql.startsWith("DELETE")) {
            return true;
        }
        if (sql.startsWith("insert") || sql.startsWith("INSERT")) {
            return true;
        }
        if (sql.startsWith("alter") || sql.startsWith("ALTER")) {
            return true;
        }
        if (sql.startsWith("create") || sql.startsWith("CREATE")) {
            return true;
        }
        if (sql.contains("like '\\")) {
            return true;
        }
        if (sql.indexOf("information_schema") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Matches balance-key inserts by case-sensitive substring anywhere in the SQL, so text before
     * insert into does not prevent a match.
     */
    private boolean isBalanceInsertSql(String sql) {
        String[] balanceInsertSql = {"insert into EMM_MaterialBalance_KEYS", "insert into EMM_MaterialStorage_KEYS",
                "insert into EFI_VoucherBalance_KEYS", "insert into EFI_VoucherNBalance_KEYS",
                "insert into ECO_MLPeriodBalance_KEYS", "insert into ECO_MLActualCostComp_KEYS",
                "insert into ECO_PeriodSummary_KEYS", "insert into ECO_PMCO_KEYS", "insert into EPP_ConsumpData_KEYS",
                "insert into EFI_CreditAreaBalance_KEYS", "insert into EPS_ProjectCOFIRevInfoDtl_KEYS",
                "insert into EBC_VoucherYearBalance_KEYS", "insert into ECM_PurchaseContractBalance_KEYS",
                "insert into ECM_InvoicePayBalance_KEYS", "insert into EWM_Quant_L_KEYS",};
        for (String insertSql : balanceInsertSql) {
            if (sql.contains(insertSql)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns similarity as a percentage from the case-insensitive Levenshtein distance: (1 -
     * distance / longer length) * 100. Example: select a and SELECT b differ only in the last
     * character, so the distance is 1 over length 8, giving 87.5, above the 80 threshold used in
     * log. An empty input returns 0.
     */
    public static float getSimilarityRatio(String str, String target) {
        int n = str.length();
        int m = target.length();
        if (n == 0 || m == 0) {
            return 0;
        }
        int[][] d = new int[n + 1][m + 1];
        // Row and column zero hold the cost of deleting or inserting every character of a prefix.
        for (int i = 0; i <= n; i++) {
            d[i][0] = i;
        }
        for (int j = 0; j <= m; j++) {
            d[0][j] = j;
        }
        for (int i = 1; i <= n; i++) {
            char ch1 = str.charAt(i - 1);
            for (int j = 1; j <= m; j++) {
                char ch2 = target.charAt(j - 1);
                int temp;
                // Characters count as equal when they differ only in letter case.
                if (ch1 == ch2 || Character.toLowerCase(ch1) == Character.toLowerCase(ch2)) {
                    temp = 0;
                } else {
                    temp = 1;
                }
                // Takes the cheapest of deletion, insertion or substitution, where substitution is
                // free when the characters match.
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + temp);
            }
        }
        return (1 - (float) d[n][m] / Math.max(str.length(), target.length())) * 100F;
    }

}
