/*
 * Mutable holder for one archive run's log header and its detail lines. Setters return this so
 * they can be chained, except setArchiveDtlList. ArchiveContext keeps one instance per thread and
 * appends details through getArchiveDtlList.
 */
package com.vellelia.erp.archive.bean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArchivingLog {
    private String taskID;

    private Timestamp startTime;

    private Timestamp endTime;

    /**
     * Both IDs start at 0L rather than null, so a log that is never given IDs reports zero.
     */
    private Long archiveRecordID = 0L;

    private Long archiveObjectID = 0L;

    private int taskClass;

    private boolean isTest;

    /**
     * A synchronized wrapper, so each add is atomic when several threads share this log; iterating
     * still needs a lock on the list, as Collections.synchronizedList requires.
     */
    private List<ArchivingLogDtl> archiveDtlList =  Collections.synchronizedList(new ArrayList<ArchivingLogDtl>());



    public String getTaskID() {
        return taskID;
    }

    public ArchivingLog setTaskID(String taskID) {
        this.taskID = taskID;
        return this;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public ArchivingLog setStartTime(Timestamp startTime) {
        this.startTime = startTime;
        return this;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public ArchivingLog setEndTime(Timestamp endTime) {
        this.endTime = endTime;
        return this;
    }

    public Long getArchiveRecordID() {
        return archiveRecordID;
    }

    public ArchivingLog setArchiveRecordID(Long archiveRecordID) {
        this.archiveRecordID = archiveRecordID;
        return this;
    }

    public Long getArchiveObjectID() {
        return archiveObjectID;
    }

    public ArchivingLog setArchiveObjectID(Long archiveObjectID) {
        this.archiveObjectID = archiveObjectID;
        return this;
    }

    public List<ArchivingLogDtl> getArchiveDtlList() {
        return archiveDtlList;
    }

    /**
     * Stores the given list as it is, so later adds are synchronized only if that list is.
     */
    public void setArchiveDtlList(List<ArchivingLogDtl> archiveDtlList) {
        this.archiveDtlList = archiveDtlList;
    }

    public int getTaskClass() {
        return taskClass;
    }

    public ArchivingLog setTaskClass(int taskClass) {
        this.taskClass = taskClass;
        return this;
    }

    public boolean isTest() {
        return isTest;
    }

    public ArchivingLog setTest(boolean test) {
        isTest = test;
        return this;
    }
}
