/*
 * Collects import/export log lines for each client ID in one shared singleton, then turns them
 * into an uploaded log file. Callers report each step through success or error. These calls
 * timestamp the message and append it to the client's StringBuffer. The feedback overloads also
 * append it to a buffer the caller supplies, and every call sends it to the SLF4J logger.
 * save2LogFile uploads either the caller's feedback or the buffered log as a temporary attachment,
 * drops that buffer and records the returned file ID under the client. remove discards both
 * entries for a client that stops without saving.
 */
package com.vellelia.erp.io.handler;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.io.util.ExcelTemplateUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelImportExportLogUtil {

    private static final Logger logger = LoggerFactory.getLogger(ExcelImportExportLogUtil.class);

    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile ExcelImportExportLogUtil instance = null;

    /**
     * Maps a client ID to the file ID of the last log that save2LogFile uploaded; the synchronized
     * wrappers let concurrent requests share the singleton's maps.
     */
    private Map<String/*ClientID*/, String/*文件ID*/> logFilePaths = Collections.synchronizedMap(new HashMap<String, String>());
    // 导入导出日志
    private Map<String/*ClientID*/, StringBuffer> logBuffers = Collections.synchronizedMap(new HashMap<String, StringBuffer>());

    private ExcelImportExportLogUtil() {
    }

    public static ExcelImportExportLogUtil getInstance() {
        if (instance == null) {
            synchronized (ExcelImportExportLogUtil.class) {
                // The second check inside the lock means two threads that both saw null still
                // create only one instance.
                if (instance == null) {
                    instance = new ExcelImportExportLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the pending buffer and the recorded file ID together; the next message for this
     * client starts a fresh buffer.
     */
    public void remove(String clientID) {
        this.logFilePaths.remove(clientID);
        this.logBuffers.remove(clientID);
    }

    private StringBuffer getLogBuffer(String clientID) {
        // computeIfAbsent creates the buffer on a client's first message, so the appendLog
        // overloads never get null.
        return this.logBuffers.computeIfAbsent(clientID, k -> new StringBuffer());
    }

    private StringBuffer appendLog(RichDocumentContext richDoc, String msg) {
        StringBuffer stringBuffer = getLogBuffer(richDoc.getDefaultContext().getEnv().getClientID());
        String currentTime = ERPDateUtil.format(ERPDateUtil.getNowTime(), "yyyy-MM-dd HH:mm:ss");
        // Each entry is one line: '[yyyy-MM-dd HH:mm:ss] ->', then msg, then CRLF.
        stringBuffer.append("[").append(currentTime).append("] ->").append(msg).append("\r\n");
        return stringBuffer;
    }

    private StringBuffer appendLog(RichDocumentContext richDoc, String msg,
            StringBuffer feedBackInfo) {
        StringBuffer stringBuffer = getLogBuffer(richDoc.getDefaultContext().getEnv().getClientID());
        String currentTime = ERPDateUtil.format(ERPDateUtil.getNowTime(), "yyyy-MM-dd HH:mm:ss");
        stringBuffer.append("[").append(currentTime).append("] ->").append(msg).append("\r\n");
        // The same timestamped line goes to feedBackInfo, so the caller's feedback and the client
        // log read the same.
        feedBackInfo.append("[").append(currentTime).append("] ->").append(msg).append("\r\n");
        return stringBuffer;
    }

    public void success(RichDocumentContext richDoc, String msg) {
        this.appendLog(richDoc, msg);
        logger.info(msg);
    }

    public void success(RichDocumentContext richDoc, String msg, StringBuffer feedBackInfo) {
        this.appendLog(richDoc, msg, feedBackInfo);
        logger.info(msg);
    }

    public void error(RichDocumentContext richDoc, String msg, Throwable throwable) {
        StringBuffer stringBuffer = this.appendLog(richDoc, msg);
        logger.error(msg, throwable);
        // The msg line is recorded even without a throwable; only the extra line carrying
        // getMessage() is skipped.
        if (throwable == null) {
            return;
        }
        String currentTime = ERPDateUtil.format(ERPDateUtil.getNowTime(), "yyyy-MM-dd HH:mm:ss");
        // Unlike the lines appendLog writes, this one has a space after '->'.
        stringBuffer.append("[").append(currentTime).append("] -> ").append(throwable.getMessage())
                .append("\r\n");
    }

    public void error(RichDocumentContext richDoc, String msg, Throwable throwable,
            StringBuffer feedBackInfo) {
        // msg goes to both buffers here, but the exception message below is appended to
        // feedBackInfo only.
        this.appendLog(richDoc, msg, feedBackInfo);
        logger.error(msg, throwable);
        if (throwable == null) {
            return;
        }
        String currentTime = ERPDateUtil.format(ERPDateUtil.getNowTime(), "yyyy-MM-dd HH:mm:ss");
        feedBackInfo.append("[").append(currentTime).append("] -> ").append(throwable.getMessage())
                .append("\r\n");
    }

    /**
     * 获取操作日志文件的下载地址
     *
     * @param richDoc content
     */
    public String save2LogFile(RichDocumentContext richDoc, String formKey, StringBuffer feedback)
            throws Throwable {
        MetaForm metaForm = richDoc.getMetaFactory(false).getMetaForm(formKey);
        String clientID = richDoc.getDefaultContext().getEnv().getClientID();

        // 字典
        boolean isDict = IDLookup.isDict(metaForm);
        OrganizationDataIdentity[] organizationDatas = ExcelTemplateUtil
                .getOrganizationDatas(richDoc, formKey);
        boolean hasOrgInfo = false;
        // Org data only counts for dictionaries: for any other form hasOrgInfo stays false even
        // when organizationDatas is non-empty.
        if (isDict && (organizationDatas != null) && (organizationDatas.length > 0)) {
            hasOrgInfo = true;
        }
        String logPath = null;
        // Dictionaries without org data and forms that IDLookup.isCompDict accepts log the
        // caller's feedback; every other form logs the client's buffered lines, which are null if
        // nothing was logged yet.
        if ((isDict && !hasOrgInfo) || IDLookup.isCompDict(metaForm)) {
            logPath = this.save2LogFile(richDoc, formKey, feedback, clientID);
        } else {
            logPath = this.save2LogFile(richDoc, formKey,
                    ExcelImportExportLogUtil.getInstance().logBuffers.get(clientID), clientID);
        }
        return logPath;
    }

    public String save2LogFile(RichDocumentContext richDoc, String formKey, StringBuffer feedback,
            String clientID) throws Throwable {
        // A null buffer still uploads a file, with empty content.
        if (feedback == null) {
            feedback = new StringBuffer();
        }
        String content = feedback.toString();

        long currTime = System.currentTimeMillis();
        String currentTime = ERPDateUtil.format(currTime, "yyyyMMddHHmmss");

        IAttachmentProvider attaProvider = AttachmentUtil.newProvider("", richDoc.getVE());
        // The name is formKey, a dash and a 14-digit yyyyMMddHHmmss stamp, so formKey Material
        // gives Material-<stamp>.log; the content is encoded as UTF-8.
        String fileId = attaProvider.upload(richDoc, formKey + "-" + currentTime + ".log",
                "Operator", currTime, "", "Temp", content.getBytes(StandardCharsets.UTF_8), false);
        // Dropping the buffer after upload makes the next import for this client start a new log;
        // the new file ID replaces any earlier one for this client.
        this.logBuffers.remove(clientID);
        this.logFilePaths.put(clientID, fileId);
        logger.debug(">>>> 生成日志文件 {} - {}", new Object[] { clientID, fileId });
        return fileId;
    }

}
