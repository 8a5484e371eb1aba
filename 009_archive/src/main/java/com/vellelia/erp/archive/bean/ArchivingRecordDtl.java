/*
 * Pairs the SOID of one archived source record with its document number;
 * ArchiveContext.pushArchivingRecordData creates one per call and appends it to the thread's
 * ArchivingRecord.
 */
package com.vellelia.erp.archive.bean;

public class ArchivingRecordDtl {
    private String documentNumberCode;

    private Long archiveDataSOID;

    /**
     * The SOID comes first and the document number second, the reverse of the field order above.
     */
    public ArchivingRecordDtl(Long archiveDataSOID, String documentNumberCode) {
        this.archiveDataSOID = archiveDataSOID;
        this.documentNumberCode = documentNumberCode;
    }

    public String getDocumentNumberCode() {
        return documentNumberCode;
    }

    public void setDocumentNumberCode(String documentNumberCode) {
        this.documentNumberCode = documentNumberCode;
    }

    public Long getArchiveDataSOID() {
        return archiveDataSOID;
    }

    public void setArchiveDataSOID(Long archiveDataSOID) {
        this.archiveDataSOID = archiveDataSOID;
    }
}
