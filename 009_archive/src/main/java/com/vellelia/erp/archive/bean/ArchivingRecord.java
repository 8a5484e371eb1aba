/*
 * Mutable header of one archive record, with times, object ID, DSN name, session caption and
 * status, plus the list of source records it covers. Setters other than setArchiveRecordDtlList
 * return this for chaining. ArchiveContext keeps one per thread and appends entries through
 * pushArchivingRecordData.
 */
package com.vellelia.erp.archive.bean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArchivingRecord {
    private Timestamp startTime;

    private Timestamp endTime;

    /**
     * Starts as null, unlike in ArchivingLog, where the object ID defaults to 0L, so unboxing it
     * before it is set throws NullPointerException.
     */
    private Long archiveObjectID;

    private String dsnName;

    private String sessionCaption;

    /**
     * Defaults to 0 until setArchiveStatus is called.
     */
    private int archiveStatus;

    /**
     * A synchronized list. setArchiveRecordDtlList replaces it with the given list as it is, so
     * synchronization then depends on the caller's list.
     */
    private List<ArchivingRecordDtl> archiveRecordDtlList = Collections.synchronizedList(new ArrayList<ArchivingRecordDtl>());

    public Timestamp getStartTime() {
        return startTime;
    }

    public ArchivingRecord setStartTime(Timestamp startTime) {
        this.startTime = startTime;
        return this;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public ArchivingRecord setEndTime(Timestamp endTime) {
        this.endTime = endTime;
        return this;

    }

    public Long getArchiveObjectID() {
        return archiveObjectID;
    }

    public ArchivingRecord setArchiveObjectID(Long archiveObjectID) {
        this.archiveObjectID = archiveObjectID;
        return this;
    }

    public String getDsnName() {
        return dsnName;
    }

    public ArchivingRecord setDsnName(String dsnName) {
        this.dsnName = dsnName;
        return this;
    }

    public ArchivingRecord setSessionCaption(String sessionCaption) {
        this.sessionCaption = sessionCaption;
        return this;
    }

    public String getSessionCaption() {
        return sessionCaption;
    }

    public List<ArchivingRecordDtl> getArchiveRecordDtlList() {
        return archiveRecordDtlList;
    }

    public void setArchiveRecordDtlList(List<ArchivingRecordDtl> archiveRecordDtlList) {
        this.archiveRecordDtlList = archiveRecordDtlList;
    }

    public int getArchiveStatus() {
        return archiveStatus;
    }

    public ArchivingRecord setArchiveStatus(int archiveStatus) {
        this.archiveStatus = archiveStatus;
        return this;
    }
}
