/*
 * Copies archived documents from a hot database to a cold one, one main record at a time: for each
 * record it copies the dictionary data the forms reference, the document's own tables, the
 * workflow rows linked by InstanceID and the related tables configured for the archive object.
 * When direct delete is on and the run is not a test, the hot rows are also deleted. Both
 * connections are committed after each record and rolled back together on any failure. When data
 * migration is enabled, a migration status row is set to 1 before the loop and to 2 on failure,
 * and a migration step runs after the loop. processDelete is a separate path that removes already
 * archived records and their workflow rows from the hot database, using the archive record head
 * and detail tables.
 */
package com.vellelia.erp.archive.rdbms.handle;

import com.vellelia.erp.archive.ArchiveContext;
import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.erp.archive.function.ArchiveFormula;
import com.vellelia.erp.archive.rdbms.RDBHandleUtil;
import com.vellelia.erp.archive.rdbms.handle.migration.ArchiveMigrationFactory;
import com.vellelia.erp.archive.rdbms.handle.migration.IArchiveMigration;
import com.vellelia.erp.billentity.DA_Balance_Status;
import com.vellelia.erp.billentity.EDA_ArchiveObject;
import com.vellelia.erp.billentity.EDA_Balance_Status;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.bpm.total.BPMDataObjectCreater;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocumentArchiveHandle {
    private RichDocumentContext context;
    private IDBManager hotDBManager; // 热数据库dbmgr
    private IDBManager coldManager; // 冷数据库dbmgr
    /**
     * Null is allowed only for the delete path; process and the copy helpers dereference it
     * without a check.
     */
    private ArchivingProcessResult result;
    /**
     * Stays false whenever result is null, so the migration branches in process are never reached
     * in that case.
     */
    private boolean hasDataMigration;

    /**
     * The hot connection is always the context's own DB manager. The migration flag is resolved
     * once, for this result's data object key; the delete step has no result and needs no flag.
     */
    public DocumentArchiveHandle(RichDocumentContext context, IDBManager coldDBManager, ArchivingProcessResult result)
            throws Throwable {
        this.context = context;
        this.hotDBManager = context.getDBManager();
        this.coldManager = coldDBManager;
        this.result = result;
        this.hasDataMigration = result != null && new ArchiveFormula(context).isHasDataMigration(result.getDataObjectKey());

    }

    /**
     * Needs a non-null result. It prepares the migration status first, then runs dictionary,
     * document, BPM and related-table copies per record, and only after every record is committed
     * does it decide whether to start migration.
     */
    public void process() throws Throwable {

        // 获取打包信息
        Map<Long, String> archiveSOIDMap = this.result.getArchiveSOIDMap();
        int commitSize = this.result.getCommitSize();
        String dataObjectKey = this.result.getDataObjectKey();
        MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(dataObjectKey);
        Boolean directDelete = this.result.isDirectDelete();// 是否直接删除

        Long instanceId = 0L;

        // Migration requires direct delete: without it the failure is logged under archive record
        // ID 0 with the archive object's code, and ARCHIVENORMAL004 is thrown before anything is
        // copied. Test runs skip this whole block.
        if (this.hasDataMigration && !this.result.isTest()) {
            //未开启直接删除的不做迁移
            if (!this.result.isDirectDelete()) {
                String archiveObjectCode = EDA_ArchiveObject.load(this.context, this.result.getArchiveObjectID()).getCode();
                ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL004", archiveObjectCode), 1);
                MessageFacade.throwException("ARCHIVENORMAL004", archiveObjectCode);
            }

            SqlString sql = new SqlString()
                    .append("Select ", "MigrationStatus", " from ", "EDA_Balance_Status", " where ",
                            "ArchiveObjectID", "=")
                    .appendPara(this.result.getArchiveObjectID());

            DataTable table = this.context.getResultSet(sql);

            // No status row yet for this archive object means one is created with status 1 and
            // committed through a fresh mid context, apart from the per-record hot and cold
            // commits below. An existing row is updated to 1 instead.
            if (null == table || table.size() == 0) {
                RichDocumentContext newContext = this.context.newMidContext();
                DA_Balance_Status status = EntityContext.newBillEntity(newContext, DA_Balance_Status.class, true, null);
                EDA_Balance_Status statusDtl = status.newEDA_Balance_Status();
                statusDtl.setMigrationStatus(1);
                statusDtl.setArchiveObjectID(this.result.getArchiveObjectID());
                EntityContext.save(newContext, status);
                newContext.commit();
            } else {
                RDBHandleUtil.updateMigrationStatus(this.context, this.result.getArchiveObjectID(), 1);
            }
        }

        // Each entry is a main record SOID mapped to a string that is passed on with the record
        // data and log messages. Each entry is its own commit or rollback unit.
        for (Iterator iterator = archiveSOIDMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Long, String> longStringEntry = (Map.Entry<Long, String>) iterator.next();
            Long mainRecordID = longStringEntry.getKey();
            MetaTableCollection tableCollection = dataObject.getTableCollection();
            // Reset per record, so the workflow instance of the previous record is never copied
            // again for a record that has none.
            instanceId = 0L;
            try {
                // Order matters: dealDocumentTable reads hot rows before deleting them and returns
                // the InstanceID it found. BPM tables are copied only when that ID is non-zero,
                // for example 0 for a document with no workflow columns.
                this.dealDictTable(dataObjectKey, tableCollection, commitSize, archiveSOIDMap, mainRecordID);
                instanceId = this.dealDocumentTable(instanceId, tableCollection, directDelete, mainRecordID);
                if (instanceId != 0L) {
                    this.dealBPMTable(instanceId);
                }

                // The archive object is found again by DataObjectKey on every iteration, and
                // getLong(0) takes the SOID from the first matching row.
                SqlString sqlString = new SqlString().append("SELECT SOID FROM EDA_ArchiveObject WHERE DataObjectKey =")
                        .appendPara(dataObjectKey);
                DataTable table = this.context.getDBManager().execPrepareQuery(sqlString.getSql(),
                        sqlString.getParameterList());
                Long archiveObjectID = table.getLong(0);
                // OrignalType 0 selects the configured related tables. Each row gives a qualified
                // table key and the field that holds the main record SOID in that table.
                SqlString tableListSqL = new SqlString()
                        .append("SELECT TableKey , RelationFieldKey FROM EDA_ArchiveObjectTableDtl WHERE OrignalType = ")
                        .appendPara(0).append(" and SOID = ").appendPara(archiveObjectID);
                DataTable relationTableList = this.context.getDBManager().execPrepareQuery(tableListSqL.getSql(),
                        tableListSqL.getParameterList());
                for (int i = 0; i < relationTableList.size(); i++) {
                    // TableKey 形如 "数据对象Key.表Key"
                    String[] split = relationTableList.getString(i, "TableKey").split("\\.");
                    String relationField = relationTableList.getString(i, "RelationFieldKey");
                    String key = split[0];
                    String tableKey = split[1];
                    MetaDataObject metaDataObject = MetaFactory.getGlobalInstance().getDataObject(key);
                    MetaTable metaTable = metaDataObject.getTable(tableKey);
                    this.dealCustomTable(metaTable, directDelete, mainRecordID, relationField);
                }

                // Test runs commit neither connection and push no record data, yet still log the
                // success message ARCHIVENORMAL001 for the record.
                if (!this.result.isTest()) {
                    this.coldManager.commit();
                    this.hotDBManager.commit();

                    // push record data
                    ArchiveContext.pushArchivingRecordData(longStringEntry.getKey(), longStringEntry.getValue());
                }
                ArchiveContext.pushArchivingLogMessage(longStringEntry.getKey(), longStringEntry.getValue(),
                        MessageFacade.getMsgContent("ARCHIVENORMAL001"), 1);

            } catch (Throwable t) {
                // Both connections roll back the current record, and status 2 marks the migration
                // as failed. Rethrowing stops the loop, so records after the failing one are not
                // processed, while earlier records stay committed.
                coldManager.rollback();
                hotDBManager.rollback();
                if (hasDataMigration) {
                    RDBHandleUtil.updateMigrationStatus(context, result.getArchiveObjectID(), 2);
                }
                throw t;
            }

        }

        // The status is read again after the loop. 0 or 2 ends the run without migration, and any
        // other value, such as the 1 set above, starts it.
        if (this.hasDataMigration && !this.result.isTest()) {
            int migrationStatus = RDBHandleUtil.getMigrationStatus(context, this.result.getArchiveObjectID());
            if (migrationStatus == 0 || migrationStatus == 2) {
                return;
            } else {
                doProcessMigration(this.context, this.coldManager, this.result);
            }
        }

    }

    /**
     * 字典表归档写入
     */
    private void dealDictTable(String dataObjectKey, MetaTableCollection tableCollection, int commitSize,
                               Map<Long, String> archiveSOIDMap, Long soid) throws Throwable {

        // Dictionary values are found through form metadata rather than table metadata: every form
        // bound to the data object is scanned, covering both plain dictionary controls and
        // dictionary grid cells.
        List<MetaForm> metaFormList = IDLookup.getMetaFormListByDataObjectKey(MetaFactory.getGlobalInstance(),
                dataObjectKey);
        for (MetaForm metaForm : metaFormList) {
            List<MetaComponent> allComponents = metaForm.getAllComponents();
            for (MetaComponent component : allComponents) {
                if (component instanceof MetaDict) {
                    MetaDict metaDict = (MetaDict) component;
                    String tableKey = metaDict.getTableKey();
                    String columnKey = metaDict.getColumnKey();
                    String itemKey = metaDict.getItemKey();
                    MetaTable metaTable = tableCollection.get(tableKey);
                    // Controls not bound to a table and a column carry no stored value, so they
                    // are skipped.
                    if (StringUtil.isBlankOrNull(tableKey) || StringUtil.isBlankOrNull(columnKey)) {
                        continue;
                    }
                    // 如果表或字段没有持久化
                    if (!metaTable.isPersist() || metaTable.get(columnKey) == null
                            || !metaTable.get(columnKey).isPersist()) {
                        continue;
                    }
                    // insertDictData receives both connections, the commit size, the full SOID map
                    // and the current SOID. The same call repeats for every dictionary control of
                    // every form, once per record.
                    RDBHandleUtil.insertDictData(itemKey, tableKey, columnKey, commitSize, archiveSOIDMap, soid, this.coldManager, this.hotDBManager);
                }
            }
            List<MetaGridCell> allGridCells = metaForm.getAllGridCells();
            for (MetaGridCell gridCell : allGridCells) {
                // 206: 字典单元格
                if (gridCell.getCellType() == 206) {
                    // Cell type 206 is the dictionary cell type named in the comment above. Its
                    // properties are cast to MetaDictProperties to read the item key.
                    MetaDictProperties metaDictProperties = (MetaDictProperties) gridCell.getProperties();
                    String itemKey = metaDictProperties.getItemKey();
                    String tableKey = gridCell.getTableKey();
                    String columnKey = gridCell.getColumnKey();
                    MetaTable metaTable = tableCollection.get(tableKey);
                    if (StringUtil.isBlankOrNull(tableKey) || StringUtil.isBlankOrNull(columnKey)) {
                        continue;
                    }
                    // 如果表或字段没有持久化
                    if (!metaTable.isPersist() || metaTable.get(columnKey) == null
                            || !metaTable.get(columnKey).isPersist()) {
                        continue;
                    }

                    RDBHandleUtil.insertDictData(itemKey, tableKey, columnKey, commitSize, archiveSOIDMap, soid, this.coldManager,this.hotDBManager);

                }

            }
        }
    }

    /**
     * For each persisted table, the hot rows for the SOID are read into memory before any delete,
     * so the insert into cold uses that copy. The InstanceID found is returned for dealBPMTable.
     */
    private Long dealDocumentTable(Long instanceId, MetaTableCollection tableCollection, Boolean directDelete, Long soid) throws Throwable {

        // 遍历正式表集合
        for (MetaTable metaTable : tableCollection) {
            if (!metaTable.isPersist()) {
                continue;
            }
            String insertSql = RDBHandleUtil.getInsertSql(metaTable);
            PreparedStatement preparedStatement = this.coldManager.preparedUpdateStatement(insertSql);

            // The cold rows are read once, before the insert loop, so the check below reflects
            // cold state at the start of this table.
            SqlString dictSqlStringCold = new SqlString().append("SELECT * FROM ").append(metaTable.getKey())
                    .append(" WHERE SOID = ").appendPara(soid);
            DataTable coldTable = this.coldManager.execPrepareQuery(dictSqlStringCold.getSql(),
                    dictSqlStringCold.getParameters());

            SqlString sqlString = new SqlString().append("SELECT * FROM ").append(metaTable.getKey()).append(" WHERE SOID = ")
                    .appendPara(soid);
            DataTable table = this.hotDBManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameters());
            if (table.size() > 0) {
                // The value comes from the first hot row. If several tables have an InstanceID
                // column, the last non-empty one processed decides the returned value.
                if (metaTable.containsKey("InstanceID")) {
                    // 流程ID
                    instanceId = table.getLong("InstanceID");
                }
                for (int i = 0; i < table.size(); i++) {
                    // The delete matches every row of the SOID, so the first pass removes them all
                    // and later passes match nothing. The in-memory table still holds the rows for
                    // the insert.
                    if (directDelete && !this.result.isTest()) {
                        SqlString deleteString = new SqlString().append("DELETE FROM ").append(metaTable.getKey())
                                .append(" WHERE SOID = ").appendPara(soid);
                        this.hotDBManager.execPrepareUpdate(deleteString.getSql(),
                                deleteString.getParameterList());
                    }
                    // Any existing cold row for the SOID blocks every insert for this table, so a
                    // rerun after a partial archive does not duplicate rows.
                    if (coldTable.size() <= 0) {
                        RDBHandleUtil.addParamerter(metaTable, table, preparedStatement, i);
                        preparedStatement.executeUpdate();
                    }
                }
            }
        }
        return instanceId;
    }

    /**
     * Same copy, optional delete and duplicate check as dealDocumentTable, but rows are matched on
     * relationField instead of SOID. For example, a detail table linked by a header ID field would
     * match rows whose field equals the main record SOID.
     */
    private void dealCustomTable(MetaTable metaTable, Boolean directDelete, Long soid, String relationField) throws Throwable {
        if (!metaTable.isPersist()) {
            return;
        }
        String insertSql = RDBHandleUtil.getInsertSql(metaTable);
        PreparedStatement preparedStatement = this.coldManager.preparedUpdateStatement(insertSql);

        // relationField and the table key are concatenated into the SQL. Only the SOID is bound as
        // a parameter.
        SqlString dictSqlStringCold = new SqlString().append("SELECT * FROM ").append(metaTable.getKey()).append(" WHERE ")
                .append(relationField).append(" = ").appendPara(soid);
        DataTable coldTable = this.coldManager.execPrepareQuery(dictSqlStringCold.getSql(),
                dictSqlStringCold.getParameters());

        SqlString sqlString = new SqlString().append("SELECT * FROM ").append(metaTable.getKey()).append(" WHERE ").append(relationField).append(" = ")
                .appendPara(soid);
        DataTable table = this.hotDBManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameters());
        if (table.size() > 0) {

            for (int i = 0; i < table.size(); i++) {
                if (directDelete && !this.result.isTest()) {
                    SqlString deleteString = new SqlString().append("DELETE FROM ").append(metaTable.getKey())
                            .append(" WHERE ").append(relationField).append(" = ").appendPara(soid);
                    this.hotDBManager.execPrepareUpdate(deleteString.getSql(),
                            deleteString.getParameterList());
                }
                if (coldTable.size() <= 0) {
                    RDBHandleUtil.addParamerter(metaTable, table, preparedStatement, i);
                    preparedStatement.executeUpdate();
                }
            }
        }
    }


    // 流程转储
    private void dealBPMTable(Long instanceId) throws Throwable {
        // Only BPM tables that have an InstanceID column take part in the first pass. Each of them
        // copies at most its first hot row (index 0), and only when cold has no row for the
        // instance.
        MetaDataObject bpmDataObject = BPMDataObjectCreater.getBPMDataObject(MetaFactory.getGlobalInstance());
        MetaTableCollection bpmTableCollection = bpmDataObject.getTableCollection();
        Long workItemId = 0L;
        for (MetaTable metaTable : bpmTableCollection) {
            if (metaTable.containsKey("InstanceID")) {
                String insertSql = RDBHandleUtil.getInsertSql(metaTable);
                PreparedStatement preparedStatement = this.coldManager.preparedUpdateStatement(insertSql);
                SqlString sqlString = new SqlString().append("SELECT * FROM ").append(metaTable.getKey())
                        .append(" WHERE INSTANCEID = ").appendPara(instanceId);
                DataTable table = this.hotDBManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameters());
                // The first WorkitemID seen across the BPM tables is kept. If none is found, the
                // workitem queries below run with 0.
                if (workItemId == 0 && !table.isEmpty() && metaTable.containsKey("WorkitemID")) {
                    workItemId = table.getLong("WorkitemID");
                }
                SqlString dictSqlStringCold = new SqlString().append("SELECT * FROM ").append(metaTable.getKey())
                        .append(" WHERE INSTANCEID = ").appendPara(instanceId);
                DataTable coldTable = this.coldManager.execPrepareQuery(dictSqlStringCold.getSql(),
                        dictSqlStringCold.getParameters());

                if (!table.isEmpty() && coldTable.isEmpty()) {
                    RDBHandleUtil.addParamerter(metaTable, table, preparedStatement, 0);
                    preparedStatement.executeUpdate();
                }
            }
        }

        // Workitem tables are keyed by WorkitemID rather than InstanceID, so they are copied in a
        // second pass using the ID captured above. No hot rows are deleted here.
        MetaDataObject workitemDataObject = BPMDataObjectCreater.getWorkitemDataObject();
        MetaTableCollection wfCollection = workitemDataObject.getTableCollection();
        for (MetaTable metaTable : wfCollection) {
            String insertSql = RDBHandleUtil.getInsertSql(metaTable);
            PreparedStatement preparedStatement = this.coldManager.preparedUpdateStatement(insertSql);
            SqlString sqlString = new SqlString().append("SELECT * FROM ").append(metaTable.getKey())
                    .append(" WHERE WorkitemID = ").appendPara(workItemId);
            DataTable table = this.hotDBManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameters());

            SqlString dictSqlStringCold = new SqlString().append("SELECT * FROM ").append(metaTable.getKey())
                    .append(" WHERE WorkitemID = ").appendPara(workItemId);
            DataTable coldTable = this.coldManager.execPrepareQuery(dictSqlStringCold.getSql(),
                    dictSqlStringCold.getParameters());
            if (!table.isEmpty() && coldTable.isEmpty()) {
                RDBHandleUtil.addParamerter(metaTable, table, preparedStatement, 0);
                preparedStatement.executeUpdate();
            }

        }

    }

    /**
     * Deletes, from the hot database, the data recorded under an archive record head: head SOID,
     * then archive object code, then data object key, then the tables to clear. The record SOIDs
     * come from the detail rows. Workflow rows are deleted last, by the InstanceIDs collected from
     * those tables.
     */
    public void processDelete(Long archiveObjectID) throws Throwable {
        SqlString headSql = new SqlString()
                .append("SELECT ArchiveObjectCode  FROM EDA_ArchiveRecordHead WHERE SOID = ")
                .appendPara(archiveObjectID);
        DataTable dataTable = this.hotDBManager.execPrepareQuery(headSql.getSql(), headSql.getParameterList());
        String archiveObjectCode = dataTable.getString("ArchiveObjectCode");

        SqlString archiveObject = new SqlString()
                .append("SELECT DataObjectKey ,CommitSize  FROM EDA_ArchiveObject WHERE Code = ")
                .appendPara(archiveObjectCode);
        DataTable archiveObjectTable = this.hotDBManager.execPrepareQuery(archiveObject.getSql(),
                archiveObject.getParameterList());
        String dataObjectKey = archiveObjectTable.getString("DataObjectKey");
        int commitSize = archiveObjectTable.getInt("CommitSize");
        int count = 0;
        List<Long> instanceIds = new ArrayList<>();
        MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(dataObjectKey);
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        SqlString sqlString = new SqlString()
                .append("SELECT ArchiveDataSOID ,  DocumentNumberCode FROM EDA_ArchiveRecordDetail WHERE SOID = ")
                .appendPara(archiveObjectID);
        DataTable soidTableList = this.hotDBManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

        // Without detail rows there is nothing to delete, and the method returns before touching
        // any table.
        if (soidTableList.isEmpty()) {
            return;
        }

        // Each persisted table gets one batched delete covering every listed SOID, followed by a
        // commit. A failure in a later table leaves earlier tables already deleted.
        for (MetaTable metaTable : tableCollection) {
            if (!metaTable.isPersist()) {
                continue;
            }
            String deleteSql = "Delete  FROM " + metaTable.getKey() + " WHERE SOID = ?";
            PreparedStatement preparedStatement = this.hotDBManager.preparedUpdateStatement(deleteSql);

            for (int i = 0; i < soidTableList.size(); i++) {
                // The InstanceID is read before the batch runs, because the batch removes the row
                // it comes from.
                Long soid = soidTableList.getLong(i, "ArchiveDataSOID");

                SqlString workflow = new SqlString().append("SELECT * FROM ").append(metaTable.getKey()).append(" WHERE SOID = ")
                        .appendPara(soid);
                DataTable table = this.hotDBManager.execPrepareQuery(workflow.getSql(), workflow.getParameters());
                // Every non-zero InstanceID found is collected; the workflow deletes below run
                // for each of them.
                if (!table.isEmpty() && metaTable.containsKey("InstanceID")) {
                    Long instanceId = table.getLong("InstanceID");
                    if (instanceId != 0L) {
                        instanceIds.add(instanceId);
                    }
                }
                preparedStatement.setLong(1, soid);
                preparedStatement.addBatch();

            }

            // The SELECTs above run before this batch, so every InstanceID is gathered from rows
            // that still exist.
            preparedStatement.executeBatch();
            hotDBManager.commit();
        }

        //删除流程数据
        if (!instanceIds.isEmpty()) {
            MetaDataObject bpmDataObject = BPMDataObjectCreater.getBPMDataObject(MetaFactory.getGlobalInstance());
            MetaTableCollection bpmTableCollection = bpmDataObject.getTableCollection();

            for (MetaTable metaTable : bpmTableCollection) {
                if (metaTable.containsKey("InstanceID")) {
                    // InstanceID is bound per ID, and each BPM table is committed separately after
                    // its batch.
                    String deleteSql = "Delete  FROM " + metaTable.getKey() + " WHERE InstanceID = ?";
                    PreparedStatement preparedStatement = this.hotDBManager.preparedUpdateStatement(deleteSql);

                    for (Long id : instanceIds) {
                        preparedStatement.setLong(1, id);
                        preparedStatement.addBatch();
                    }

                    preparedStatement.executeBatch();
                    hotDBManager.commit();
                }
            }
        }

    }

    public void processRecovery() {

    }

    /**
     * The factory chooses the migration implementation from the context, the cold connection and
     * the result, then runs it. It is called only after all records are committed.
     */
    private void doProcessMigration(RichDocumentContext context, IDBManager coldManager, ArchivingProcessResult result) throws Throwable{
        IArchiveMigration migration = ArchiveMigrationFactory.getArchiveMigrationClass(context, coldManager, result);
        migration.migration();
    }

}
