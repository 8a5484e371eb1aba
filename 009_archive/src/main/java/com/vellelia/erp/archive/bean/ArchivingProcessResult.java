/*
 * Per-run settings of an archive run, together with the map of source records collected during it.
 * ArchiveContext builds one instance per thread through createArchivingProcessResult and fills the
 * map through pushArchivingResultData. The object ID, data object key, commit size and filter are
 * fixed at construction. The test flag, the direct-delete flag, the session caption and the fiscal
 * year can be changed later.
 */
package com.vellelia.erp.archive.bean;

import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用于记录归档过程中不能归档的数据的信息
 */
public class ArchivingProcessResult {


  /**
   * key:归档源数据SOID
   * value:单据编号
   */
  private Map<Long,String> archiveSOIDMap = Collections.synchronizedMap(new LinkedHashMap<Long,String>());

  private boolean isTest;

  private boolean isDirectDelete;

  private String sessionCaption;

  private String dataObjectKey;

  private int commitSize;

  private Long archiveObjectID;

  private SqlString archiveFilter;

  /**
   * Not set by the constructor, so it reads 0 until setFiscalYear is called.
   */
  private int fiscalYear;

  public ArchivingProcessResult(Long archiveObjectID,String dataObjectKey,boolean isTest, boolean isDirectDelete, String sessionCaption,int commitSize, SqlString archiveFilter) {
    this.isTest = isTest;
    this.isDirectDelete = isDirectDelete;
    this.sessionCaption = sessionCaption;
    this.dataObjectKey = dataObjectKey;
    this.archiveObjectID = archiveObjectID;
    this.commitSize = commitSize;
    this.archiveFilter = archiveFilter;
  }

  /**
   * Returns the live map, not a copy. LinkedHashMap keeps first-insertion order, and iterating it
   * requires synchronizing on the map.
   */
  public Map<Long, String> getArchiveSOIDMap() {
    return archiveSOIDMap;
  }

  public boolean isTest() {
    return isTest;
  }

  public boolean isDirectDelete() {
    return isDirectDelete;
  }

  public String getSessionCaption() {
    return sessionCaption;
  }

  public String getDataObjectKey() {
    return dataObjectKey;
  }

  public int getCommitSize() {
    return commitSize;
  }

  public ArchivingProcessResult setTest(boolean test) {
    isTest = test;
    return this;
  }

  public ArchivingProcessResult setDirectDelete(boolean directDelete) {
    isDirectDelete = directDelete;
    return this;
  }

  public ArchivingProcessResult setSessionCaption(String sessionCaption) {
    this.sessionCaption = sessionCaption;
    return this;
  }

  public Long getArchiveObjectID() {
    return archiveObjectID;
  }

  public SqlString getArchiveFilter() {
    return archiveFilter;
  }

  public int getFiscalYear() {
    return fiscalYear;
  }

  public void setFiscalYear(int fiscalYear) {
    this.fiscalYear = fiscalYear;
  }

}
