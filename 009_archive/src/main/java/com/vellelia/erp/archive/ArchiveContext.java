/*
 * Keeps the per-thread state of one archive run: a log, a process result and a record, each in its
 * own InheritableThreadLocal. The log and the record are created lazily on first access. The
 * process result must be created once through createArchivingProcessResult before any result data
 * is pushed. The push methods append to these objects, and reset clears all three so the next run
 * on the same thread starts empty.
 */
package com.vellelia.erp.archive;

import com.vellelia.erp.archive.bean.ArchivingLog;
import com.vellelia.erp.archive.bean.ArchivingLogDtl;
import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.erp.archive.bean.ArchivingRecord;
import com.vellelia.erp.archive.bean.ArchivingRecordDtl;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class ArchiveContext {

    /**
     * A child thread started after a value is set sees the same instance, not a copy, because
     * InheritableThreadLocal hands the parent value through unchanged by default.
     */
    private static final InheritableThreadLocal<ArchivingLog> ArchiveLog_DATA_HOLDER = new InheritableThreadLocal<ArchivingLog>();

    private static final InheritableThreadLocal<ArchivingProcessResult> ArchivCheckResult_DATA_HOLDER = new InheritableThreadLocal<ArchivingProcessResult>();

    private static final InheritableThreadLocal<ArchivingRecord> ArchivRecord_DATA_HOLDER = new InheritableThreadLocal<ArchivingRecord>();

    public static ArchivingLog getArchivingLog() {
        ArchivingLog result = ArchiveLog_DATA_HOLDER.get();
        if (result == null) {
            result = new ArchivingLog();
            ArchiveLog_DATA_HOLDER.set(result);
        }
        return result;
    }

    public static ArchivingRecord getArchivingRecord() {
        ArchivingRecord result = ArchivRecord_DATA_HOLDER.get();
        if (result == null) {
            result = new ArchivingRecord();
            ArchivRecord_DATA_HOLDER.set(result);
        }
        return result;
    }

    /**
     * If a result already exists on this thread, it goes to MessageFacade.throwException with code
     * ARCHIVECONTEXT000 instead of replacing it, so reset must run between two archive runs on the
     * same thread.
     */
    public static void createArchivingProcessResult(Long archiveObjectID,String dataObjectKey,boolean isTest,boolean isDirectDelete,String sessionCaption,int commitSize, SqlString archiveFilter) {

        ArchivingProcessResult result = ArchivCheckResult_DATA_HOLDER.get();
        if (result == null) {
            result = new ArchivingProcessResult(archiveObjectID,dataObjectKey,isTest,isDirectDelete,sessionCaption,commitSize, archiveFilter);
            ArchivCheckResult_DATA_HOLDER.set(result);
        } else {
            //初始化两次报此处
            MessageFacade.throwException("ARCHIVECONTEXT000");
        }
    }

    /**
     * Returns null until createArchivingProcessResult has run on this thread or on a parent
     * thread; unlike the log and the record, it is never created lazily.
     */
    public static ArchivingProcessResult getArchivingProcessResult() {
        return ArchivCheckResult_DATA_HOLDER.get();
    }

    /**
     * Each call appends a new detail, so the same SOID pushed twice gives two log lines. It
     * creates the log first if none exists yet.
     */
    public static void pushArchivingLogMessage(Long archiveDataSOID,String documentNumberCode ,String logMessage,int logStatus) {
        getArchivingLog().getArchiveDtlList().add(new ArchivingLogDtl(archiveDataSOID,documentNumberCode,logMessage, logStatus));
    }

    /**
     * Keyed by SOID: pushing SOID 1001 with code A and then with code B leaves one entry, 1001
     * mapped to B, in its first position. The process result must already exist.
     */
    public static void pushArchivingResultData(Long archiveDataSOID,String documentNumberCode) {
        getArchivingProcessResult().getArchiveSOIDMap().put(archiveDataSOID,documentNumberCode);
    }

    /**
     * Appends without checking for duplicates, and creates the record if none exists yet.
     */
    public static void pushArchivingRecordData(Long archiveDataSOID,String documentNumberCode) {
        getArchivingRecord().getArchiveRecordDtlList().add(new ArchivingRecordDtl(archiveDataSOID,documentNumberCode));
    }


    /**
     * Removes the values for the current thread only; child threads keep their inherited
     * references.
     */
    public static void reset() {
        ArchiveLog_DATA_HOLDER.remove();
        ArchivCheckResult_DATA_HOLDER.remove();
        ArchivRecord_DATA_HOLDER.remove();
    }


}
