/*
 * One log line for a single archived source record: its SOID, document number, message and integer
 * status, created through ArchiveContext.pushArchivingLogMessage.
 */
package com.vellelia.erp.archive.bean;

public class ArchivingLogDtl {
    private String documentNumberCode;

    private String logMessage;

    private Long archiveDataSOID;

    private int logStatus;

    /**
     * The argument order is SOID, document number, message, status, which differs from the field
     * order above; swapping the two String arguments still compiles.
     */
    public ArchivingLogDtl(Long archiveDataSOID,String documentNumberCode, String logMessage,int logStatus) {
        this.archiveDataSOID = archiveDataSOID;
        this.documentNumberCode = documentNumberCode;
        this.logMessage = logMessage;
        this.logStatus = logStatus;
    }

    public String getDocumentNumberCode() {
        return documentNumberCode;
    }

    public void setDocumentNumberCode(String documentNumberCode) {
        this.documentNumberCode = documentNumberCode;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }

    public Long getArchiveDataSOID() {
        return archiveDataSOID;
    }

    public void setArchiveDataSOID(Long archiveDataSOID) {
        this.archiveDataSOID = archiveDataSOID;
    }


    public int getLogStatus() {
        return logStatus;
    }

    public void setLogStatus(int logStatus) {
        this.logStatus = logStatus;
    }
}
