/*
 * Runs three stages for an archive object, preprocessing, writing to a cold data source and
 * deleting archived data, and saves a log of each run. Each stage fills the per-run log and record
 * held by ArchiveContext. It does its work through a business archive class chosen by the object's
 * data object key, through an RDBMArchive bound to the object's DSN, or both. In a finally block
 * it saves the log through a new mid context, commits, and resets ArchiveContext, so a log is
 * written even when the work throws. The helper methods turn the in-memory log and record into
 * bill entities, or join the source SOIDs listed under a record.
 */
package com.vellelia.erp.archive.util;

import com.vellelia.erp.archive.ArchiveContext;
import com.vellelia.erp.archive.bean.ArchivingLog;
import com.vellelia.erp.archive.bean.ArchivingLogDtl;
import com.vellelia.erp.archive.bean.ArchivingRecord;
import com.vellelia.erp.archive.bean.ArchivingRecordDtl;
import com.vellelia.erp.archive.business.BusinessArchiveFactory;
import com.vellelia.erp.archive.business.IBusinessArchive;
import com.vellelia.erp.archive.rdbms.RDBMArchive;
import com.vellelia.erp.billentity.ArchiveLog;
import com.vellelia.erp.billentity.ArchiveRecord;
import com.vellelia.erp.billentity.EDA_ArchiveLogDetail;
import com.vellelia.erp.billentity.EDA_ArchiveObject;
import com.vellelia.erp.billentity.EDA_ArchiveRecordDetail;
import com.vellelia.erp.billentity.EDA_ArchiveRecordHead;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.util.ArchiveDSNUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Stateless static helpers. All per-run state lives in ArchiveContext, which each stage resets
 * after saving, so its data must be read before reset is called.
 */
public class ArchiveUtils {

    /**
     * 对归档对象预处理
     *
     * @param metaFormKey      表单标识
     * @param archiveSqlString sql字符串
     * @param isTest           是否测试运行
     */
    public static void preProcess(RichDocumentContext context, String metaFormKey, String archiveSqlString, Long archiveObjectID, boolean isTest, String docObject, String taskID) throws Throwable {
        // 获取归档对象，用于获取业务归档类
        EDA_ArchiveObject archiveObject = EDA_ArchiveObject.load(context, archiveObjectID);
        // The object is loaded and the business class is resolved before the try, so a failure in
        // these steps skips the log save and the ArchiveContext reset in the finally block.
        LogSvr.getInstance().info("开始对归档对象" + archiveObject.getCode() + "预处理");
        IBusinessArchive businArchive = BusinessArchiveFactory.getBusinessArchiveClass(context, archiveObject.getDataObjectKey());
        try {
            
            // Task, object and start time are set before the business call, so the saved log
            // carries them even if preProcess throws.
            ArchiveContext.getArchivingLog().setTaskID(taskID).setArchiveObjectID(archiveObjectID).setStartTime(ERPDateUtil.getNowTime());
            
            businArchive.preProcess(SqlStringUtil.StringToSqlString(archiveSqlString), metaFormKey, isTest, docObject);
           
        } finally {
            
            // Task class 1 marks preprocessing; archiveProcess uses 2 and deleteProcess uses 3.
            ArchiveContext.getArchivingLog().setTest(isTest).setTaskClass(1).setEndTime(ERPDateUtil.getNowTime());
            // The log is saved and committed through a new mid context rather than the caller's
            // context, and the commit happens whether or not the work succeeded.
            RichDocumentContext newContext = context.newMidContext();
            
            saveArchiveLog(newContext, ArchiveContext.getArchivingLog());
            newContext.commit();
            
            LogSvr.getInstance().info("结束归档对象" + archiveObject.getCode() + "预处理");
            ArchiveContext.reset();
        }

    }

    /**
     * 对归档对象进行归档写入
     *
     * @param context
     * @param metaFormKey
     * @param archiveSqlString
     * @param archiveObjectID
     * @param isTest
     * @param sessionCaption
     * @param isDirectDelete
     * @param docObject
     * @param taskID
     * @throws Throwable
     */
    public static void archiveProcess(RichDocumentContext context, String metaFormKey, String archiveSqlString, Long archiveObjectID, boolean isTest, String sessionCaption, boolean isDirectDelete , String docObject , String taskID) throws Throwable {
        // 获取归档对象，用于获取业务归档类
        EDA_ArchiveObject archiveObject = EDA_ArchiveObject.load(context, archiveObjectID);
        LogSvr.getInstance().info("开始对归档对象" + archiveObject.getCode() + "写入处理");
        try {
            // As in preProcess, the log fields are set first so that a failure later in the method
            // still leaves a usable log.
            ArchiveContext.getArchivingLog().setArchiveObjectID(archiveObjectID).setTest(isTest).setStartTime(ERPDateUtil.getNowTime()).setTaskID(taskID);
            
            String dsn = archiveObject.getDSN();
            
            // With no DSN there is nowhere to write, so a message carrying status 2 is logged and
            // the method returns. The finally block still saves the log.
            if (ERPStringUtil.isBlankOrNull(dsn)) {
                ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL002", new Object[]{archiveObject.getCode()}) , 2);
                return;
            }
            ArchiveContext.getArchivingRecord().setArchiveObjectID(archiveObjectID).setStartTime(ERPDateUtil.getNowTime()).setDsnName(dsn);
            
            SqlString archiveSql = SqlStringUtil.StringToSqlString(archiveSqlString);
            
            //创建归档结果
            ArchiveContext.createArchivingProcessResult(archiveObject.getOID(), archiveObject.getDataObjectKey(),isTest,isDirectDelete,sessionCaption,archiveObject.getCommitSize(),archiveSql);
            
            IBusinessArchive businArchive = BusinessArchiveFactory.getBusinessArchiveClass(context, archiveObject.getDataObjectKey());
            
            //进行业务归档
            businArchive.process(archiveSql, metaFormKey, isTest, sessionCaption , docObject);
            
            
            // The cold-side DB manager comes from the object's DSN. The RDBMArchive pairs it with
            // the current context, and its preProcess runs before process.
            IDBManager coldDBmanager = ArchiveDSNUtil.getDBmanager(context, dsn);

            RDBMArchive archive = new RDBMArchive(context, coldDBmanager, archiveObjectID);
            
            archive.preProcess();
            
            
            
            archive.process();
            
            
            // Status 2 is set only for a real run with direct delete, and every other case gets 1.
            // For example, isTest=true with isDirectDelete=true still gives 1.
            if(!isTest&&isDirectDelete){
                ArchiveContext.getArchivingRecord().setArchiveStatus(2);
            }else{
                ArchiveContext.getArchivingRecord().setArchiveStatus(1);
            }
            
        } finally {

            // Times and caption are stamped in finally, so the record and log end times reflect
            // failures too.
            ArchiveContext.getArchivingRecord().setEndTime(ERPDateUtil.getNowTime()).setSessionCaption(sessionCaption);
            ArchiveContext.getArchivingLog().setEndTime(ERPDateUtil.getNowTime()).setTaskClass(2);
            RichDocumentContext newContext = context.newMidContext();
            
            // The record entity is always built, but it is saved, and linked from the log, only
            // when detail rows were collected. An empty run therefore stores just the log.
            ArchiveRecord archiveRecord = genArchiveRecord(newContext, ArchiveContext.getArchivingRecord());
            //只有存在归档明细数据的才进行归档记录保存
            if(!CollectionUtils.isEmpty(ArchiveContext.getArchivingRecord().getArchiveRecordDtlList())){
                ArchiveContext.getArchivingLog().setArchiveRecordID(archiveRecord.getOID());
                EntityContext.save(newContext, archiveRecord);
            }
            
            
            saveArchiveLog(newContext, ArchiveContext.getArchivingLog());
            newContext.commit();
            ArchiveContext.reset();
            LogSvr.getInstance().info("结束对归档对象" + archiveObject.getCode() + "写入处理");
        }

    }

    /**
     * 对表进行删除
     *
     * @param context
     * @param archiveObjectID
     * @param archiveRecordID
     * @param taskID
     * @throws Throwable
     */
    public static void deleteProcess(RichDocumentContext context, Long archiveObjectID , Long archiveRecordID , String taskID) throws Throwable {
        
        // The record head is loaded outside the try because the finally block saves it back
        // whatever happens.
        EDA_ArchiveRecordHead recordHead = EDA_ArchiveRecordHead.load(context, archiveRecordID);
        try {
            EDA_ArchiveObject archiveObject = EDA_ArchiveObject.load(context, archiveObjectID);
            LogSvr.getInstance().info("开始对归档对象" + archiveObject.getCode() + "删除处理");
            
            ArchiveContext.getArchivingLog().setArchiveObjectID(archiveObjectID).setTaskClass(3).setStartTime(ERPDateUtil.getNowTime()).setTaskID(taskID);
            
            // The returned manager is not used here.
            context.getDBManager();
            String dsn = archiveObject.getDSN();
            
            IDBManager coldDBmanager = ArchiveDSNUtil.getDBmanager(context, dsn);

            // This constructor variant takes the record ID, so the delete works on the data listed
            // under that archive record.
            RDBMArchive archive = new RDBMArchive(context, coldDBmanager, archiveObjectID , archiveRecordID);
            
            archive.processDelete();
            
            
            // End time and status 2 are set only on success. On failure the head is saved back
            // without these changes.
            recordHead.setEndTime(ERPDateUtil.getNowTime()).setArchiveStatus(2);
            
            ArchiveContext.getArchivingLog().setEndTime(ERPDateUtil.getNowTime());
            
            if(!CollectionUtils.isEmpty(ArchiveContext.getArchivingRecord().getArchiveRecordDtlList())){
                ArchiveContext.getArchivingLog().setArchiveRecordID(archiveRecordID);
            }
            
            
            
        }finally {
            // The record ID is always set here, so it is linked even when the conditional link
            // made in the try block was skipped.
            ArchiveContext.getArchivingLog().setEndTime(ERPDateUtil.getNowTime()).setTaskClass(3).setArchiveRecordID(archiveRecordID);
            RichDocumentContext newContext = context.newMidContext();
            // The head is saved under the "ArchiveRecord" key, in the same new context and commit
            // as the log.
            EntityContext.save(newContext, recordHead,"ArchiveRecord");
            saveArchiveLog(newContext, ArchiveContext.getArchivingLog());
            newContext.commit();
            ArchiveContext.reset();
        }
        
    }

    /**
     * 新归档日志的保存
     *
     * @param context
     * @param log
     * @throws Throwable
     */
    public static void saveArchiveLog(RichDocumentContext context, ArchivingLog log) throws Throwable {
        // Copies the header fields from the in-memory log and maps the boolean test flag to 1 or
        // 0.
        ArchiveLog archiveLog = EntityContext.newBillEntity(context, ArchiveLog.class, true);
        archiveLog.setArchiveRecordID(log.getArchiveRecordID()).setArchiveObjectID(log.getArchiveObjectID()).setArchiveObjectID(log.getArchiveObjectID()).setStartTime(log.getStartTime()).setEndTime(log.getEndTime()).setTaskClass(log.getTaskClass()).setTaskID(log.getTaskID())
                .setIsTestRun(log.isTest() ? 1: 0);
        // Each log detail becomes one EDA_ArchiveLogDetail row holding the document number code,
        // source SOID, message and status. A null or empty list adds none.
        if(!CollectionUtils.isEmpty(log.getArchiveDtlList())){
            for (ArchivingLogDtl dtl : log.getArchiveDtlList()) {
                EDA_ArchiveLogDetail logDetail = archiveLog.newEDA_ArchiveLogDetail();
                logDetail.setArchiveDataDocNoCode(dtl.getDocumentNumberCode())
                         .setArchiveDataSOID(dtl.getArchiveDataSOID())
                         .setLogMessage(dtl.getLogMessage())
                         .setLogStatus(dtl.getLogStatus());
            }
        }
        // Saves into the given context only. The caller is responsible for committing.
        EntityContext.save(context, archiveLog);
    }
    
    
    /**
     * 
     * 生成归档记录
     * @param context
     * @param record
     * @return
     * @throws Throwable
     */
    public static ArchiveRecord genArchiveRecord(RichDocumentContext context, ArchivingRecord record) throws Throwable {
        // Builds an unsaved ArchiveRecord from the in-memory record. Callers decide whether to
        // save it.
        ArchiveRecord archiveRecord = EntityContext.newBillEntity(context, ArchiveRecord.class, true);
        
        archiveRecord.setArchiveObjectID(record.getArchiveObjectID()).setStartTime(record.getStartTime()).setSessionCaption(record.getSessionCaption()).setArchiveStatus(record.getArchiveStatus()).setEndTime(record.getEndTime()).setDSN(record.getDsnName());
        
        // With no details, only the header fields are filled, and archiveProcess then skips
        // saving.
        if(CollectionUtils.isEmpty(record.getArchiveRecordDtlList())){
            return archiveRecord;
        }
        // the delete step finds the archive object by the code on the record head
        archiveRecord.setValue("ArchiveObjectCode", EDA_ArchiveObject.load(context, record.getArchiveObjectID()).getCode());
        // Each collected detail adds one EDA_ArchiveRecordDetail row holding its document number
        // code and source SOID.
        for (ArchivingRecordDtl dtl : record.getArchiveRecordDtlList()) {
            EDA_ArchiveRecordDetail achiveRecordDetail = archiveRecord.newEDA_ArchiveRecordDetail();
            
            achiveRecordDetail.setArchiveDataDocNoCode(dtl.getDocumentNumberCode()).setArchiveDataSOID(dtl.getArchiveDataSOID());
        }
        
        return archiveRecord;
        
    }
    
    /**
     * Loads the detail rows whose SOID is the given record ID and joins their ArchiveDataSOID
     * values with commas. For example, details with 101 and 102 give "101,102", and no rows give
     * an empty string.
     */
    public static String getArchiveRecordIDs(RichDocumentContext context , Long archiveRecordID) throws Throwable{
        List<String> archiveDtlOIDS = EDA_ArchiveRecordDetail.loader(context).SOID(archiveRecordID).loadList().stream().map(archiveRecodrDtl -> {
            try {
                // Throwable from the getter is wrapped in a RuntimeException because the stream
                // lambda cannot throw checked exceptions.
                return archiveRecodrDtl.getArchiveDataSOID().toString();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }).collect(Collectors.toList());
        
        return StringUtils.join(archiveDtlOIDS, ",");
    }
    

}
