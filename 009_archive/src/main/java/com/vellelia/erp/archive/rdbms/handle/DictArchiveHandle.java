/*
 * Moves archived dictionary records from the hot database connection taken from the context to a
 * cold connection passed in. process walks the form SOIDs in the archiving result. For each one it
 * first checks that no live document still refers to the record, and skips the entry if one does.
 * It then passes each persisted dictionary column of the data object's forms to
 * RDBHandleUtil.insertDictData and copies every persisted table's rows for that SOID into cold
 * storage. Finally it commits the cold side and logs the entry. processDelete removes from the hot
 * side the SOIDs listed in an archive record's detail rows.
 */
package com.vellelia.erp.archive.rdbms.handle;

import com.vellelia.erp.archive.ArchiveContext;
import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.erp.archive.rdbms.RDBHandleUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DictArchiveHandle {

	/**
	 * Supplies the hot connection at construction; the result object carries the SOID map, commit
	 * size, data object key and the test and direct-delete flags.
	 */
	private RichDocumentContext context;
	private IDBManager hotDBManager;
	private IDBManager coldManager;
	private ArchivingProcessResult result;

	public DictArchiveHandle(RichDocumentContext context, IDBManager coldManager, ArchivingProcessResult result)
			throws Throwable {
		this.context = context;
		this.hotDBManager = context.getDBManager();
		this.coldManager = coldManager;
		this.result = result;
	}

	public void process() throws Throwable {
		// Keys are form SOIDs; values are the summary text written into every log message for that
		// entry.
		Map<Long, String> archiveSOIDMap = result.getArchiveSOIDMap();
		int commitSize = result.getCommitSize();
		String dataObjectKey = result.getDataObjectKey();

		MetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
		boolean directDelete = result.isDirectDelete();
		int insertCount = 0;

		// Entries are handled one at a time, and each is committed on its own, so a failure
		// part-way leaves earlier entries already moved.
		for (Map.Entry<Long, String> archiveEntry : archiveSOIDMap.entrySet()) {
			Long formSOID = archiveEntry.getKey();
			// 1. 判断是否有数据的引用关系,有的话就不处理
			if (checkDictionaryRefrence(archiveEntry, dataObjectKey, formSOID)) {
				MetaTableCollection tableCollection = dataObject.getTableCollection();
				// 1. 处理字典表
				dealDictTable(dataObjectKey, tableCollection, commitSize, archiveSOIDMap, formSOID);

				// 2. 复制数据所有表
				dealDocumentTable(tableCollection, directDelete, formSOID);
				// 3. 执行提交
				if (!result.isTest()) {
					// Only the cold connection is committed here. In test mode nothing is
					// committed or recorded, yet the entry is still logged with result type 1.
					coldManager.commit();
					// 3.1 记录归档数据
					ArchiveContext.pushArchivingRecordData(archiveEntry.getKey(), archiveEntry.getValue());
				}
				// 3.2 记录归档结果信息 (结果类型 1)
				ArchiveContext.pushArchivingLogMessage(archiveEntry.getKey(), archiveEntry.getValue(),
						MessageFacade.getMsgContent("ARCHIVENORMAL001"), 1);

			}
		}
	}

	/**
	 * 删除功能
	 * 
	 * @param archiveObjectID
	 * @throws Throwable
	 */
	@SuppressWarnings("resource")
	public void processDelete(Long archiveObjectID) throws Throwable {
		// 1. 寻找归档表头
		SqlString headSql = new SqlString().append("SELECT ArchiveObjectCode  FROM EDA_ArchiveRecordHead WHERE SOID = ")
				.appendPara(archiveObjectID);
		// Reads the archive object code from the archive record head selected by the given ID.
		DataTable dataTable = hotDBManager.execPrepareQuery(headSql.getSql(), headSql.getParameterList());
		String archiveObjectCode = dataTable.getString("ArchiveObjectCode");

		// 2. 根据归档对象编码从归档配置取出删除的业务对象阈值
		SqlString archiveObject = new SqlString().append("SELECT DataObjectKey ,CommitSize  FROM EDA_ArchiveObject WHERE Code = ")
				.appendPara(archiveObjectCode);
		DataTable archiveObjectTable = hotDBManager.execPrepareQuery(archiveObject.getSql(),
				archiveObject.getParameterList());

		String dataObjectKey = archiveObjectTable.getString("DataObjectKey");
		int commitSize = archiveObjectTable.getInt("CommitSize");

		int count = 0;
		MetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
		MetaTableCollection tableCollection = dataObject.getTableCollection();

		// 4. 删除归档的数据,根据SOID查找对应的
		SqlString sqlString = new SqlString()
				.append("SELECT ArchiveDataSOID ,  DocumentNumberCode FROM EDA_ArchiveRecordDetail WHERE SOID = ")
				.appendPara(archiveObjectID);
		// Detail rows list every data SOID that was archived under this record.
		DataTable soidTableList = hotDBManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());
		// 5. 如果soidTable不为空,就将其删除
		if (soidTableList.isEmpty()) {
			// With no detail rows there is nothing to delete, so no statement is prepared.
			return;
		} else {
			// 6. 遍历数据,进行删除操作
			for (MetaTable metaTable : tableCollection) {
				// Each persisted table gets one batch holding every listed SOID and is committed
				// right after, so tables are cleared and committed one by one.
				if (metaTable.isPersist()) {
					String deleteSql = "Delete  FROM " + metaTable.getKey() + " WHERE SOID = ?";
					PreparedStatement preparedStatement = hotDBManager.preparedUpdateStatement(deleteSql);
					for (int i = 0; i < soidTableList.size(); i++) {
						Long soid = soidTableList.getLong(i, "ArchiveDataSOID");
						preparedStatement.setLong(1, soid);
						preparedStatement.addBatch();
					}
					preparedStatement.executeBatch();
					hotDBManager.commit();
				}
			}
		}
	}

	/**
	 * 恢复功能
	 */
	public void processRecovery() {

	}

	/**
	 * 移动维表数据保持与单据表数据的一致
	 * 
	 * @param dataObjectKey
	 * @param tableCollection
	 * @param commitSize
	 * @param archiveSOIDMap
	 * @param formSOID
	 * @throws Throwable
	 */
	private void dealDictTable(String dataObjectKey, MetaTableCollection tableCollection, int commitSize,
			Map<Long, String> archiveSOIDMap, Long formSOID) throws Throwable {
		// Both header controls and grid cells of every form bound to this data object are scanned
		// for dictionary fields.
		List<MetaForm> metaFormList = IDLookup.getMetaFormListByDataObjectKey(MetaFactory.getGlobalInstance(),
				dataObjectKey);

		// 获取所有与业务对象相关的表单
		for (MetaForm metaForm : metaFormList) {
			List<MetaComponent> allComponents = metaForm.getAllComponents();
			// 处理表头控件
			for (MetaComponent component : allComponents) {
				if (component instanceof MetaDict) {
					MetaDict metaDict = (MetaDict) component;
					String tableKey = metaDict.getTableKey();
					String columnKey = metaDict.getColumnKey();
					String itemKey = metaDict.getItemKey();
					MetaTable metaTable = tableCollection.get(tableKey);
					// A dictionary field counts only when both its table and column are named and
					// the table is persisted.
					if (!StringUtil.isBlankOrNull(tableKey) && !StringUtil.isBlankOrNull(columnKey)
							&& metaTable.isPersist()) {
						// Non-persisted columns hold no stored value to follow, so they are
						// skipped.
						if (metaTable.get(columnKey) != null && metaTable.get(columnKey).isPersist()) {
							RDBHandleUtil.insertDictData(itemKey, tableKey, columnKey, commitSize, archiveSOIDMap,
									formSOID, coldManager, hotDBManager);
						}
					}
				}
			}

			List<MetaGridCell> allGridCells = metaForm.getAllGridCells();
			for (MetaGridCell gridCell : allGridCells) {
				// 处理表体控件 (206 为字典类型单元格)
				if (gridCell.getCellType() == 206) {
					// The cast to dictionary properties relies on the cell-type check above.
					MetaDictProperties metaDictProperties = (MetaDictProperties) gridCell.getProperties();
					String itemKey = metaDictProperties.getItemKey();
					String tableKey = gridCell.getTableKey();
					String columnKey = gridCell.getColumnKey();
					MetaTable metaTable = tableCollection.get(tableKey);
					if (!StringUtil.isBlankOrNull(tableKey) && !StringUtil.isBlankOrNull(columnKey)
							&& metaTable.isPersist()) {
						if (metaTable.get(columnKey) != null && metaTable.get(columnKey).isPersist()) {
							RDBHandleUtil.insertDictData(itemKey, tableKey, columnKey, commitSize, archiveSOIDMap,
									formSOID, coldManager, hotDBManager);
						}
					}
				}
			}
		}
	}

	/**
	 * 处理单据表中数据
	 * 
	 * @param tableCollection
	 * @param directDelete
	 * @param formSoid
	 * @throws Throwable
	 */
	private void dealDocumentTable(MetaTableCollection tableCollection, Boolean directDelete, Long formSoid)
			throws Throwable {
		//1. 将数据库数据删除
		for (MetaTable metaTable : tableCollection) {
			if (metaTable.isPersist()) {
				// 获取表名并生成该表的insert语句
				String insertSql = RDBHandleUtil.getInsertSql(metaTable);
				PreparedStatement preparedStatement = coldManager.preparedUpdateStatement(insertSql);
				SqlString dictSqlStringCold = new SqlString().append("SELECT * FROM ").append(metaTable.getKey())
						.append(" WHERE SOID = ").appendPara(formSoid);
				// Looks up whether the cold side already holds rows for this SOID. If it does, no
				// row of this table is inserted, so rerunning an entry adds no duplicates.
				DataTable coldTable = coldManager.execPrepareQuery(dictSqlStringCold.getSql(), dictSqlStringCold.getParameters());
				SqlString sqlString = new SqlString().append("SELECT * FROM ").append(metaTable.getKey())
						.append(" WHERE SOID = ").appendPara(formSoid);
				DataTable table = hotDBManager.execPrepareQuery(sqlString.getSql(),
						sqlString.getParameters());
				// Hot rows are already loaded into table, so deleting them inside the loop does
				// not stop the inserts. The delete covers the whole SOID and runs once per row:
				// with 3 rows the first run removes all of them and the next two affect none.
				for (int i = 0; i < table.size(); i++) {	
					// 判断是否直接删除
					if (directDelete) {
						if (!result.isTest()) {
							SqlString deleteString = new SqlString().append("DELETE FROM ").append(metaTable.getKey())
									.append(" WHERE SOID = ").appendPara(formSoid);
							hotDBManager.execPrepareUpdate(deleteString.getSql(), deleteString.getParameterList());
						}
					}
					//2. 将数据插入到冷数据库中,先判断数据库中是否有数据,没有再插入
					if (coldTable.isEmpty()) {
						// Binds the columns of row i to the prepared insert before it runs.
						RDBHandleUtil.addParamerter(metaTable, table, preparedStatement, i);
						preparedStatement.executeUpdate();
					}
				}
			}
		}
	}

	/***
	 * 判断是否有数据参照关系
	 * 
	 * @param archiveEntry 记录的是(表单SOID, 表单摘要)
	 * @param itemKey      表单所属的字典表key(文档编码)
	 * @param oid          表单oid
	 * @return 如果不存在阻止归档的参照关系,返回true 否则返回false
	 * @throws Throwable
	 */
	private boolean checkDictionaryRefrence(Map.Entry<Long, String> archiveEntry, String itemKey, Long oid)
			throws Throwable {

		// 1. 根据文档编码取出这张字典表所有的表关系
		List<InitDictReferenceRelation.Relation> list = InitDictReferenceRelation.mergeRelation(itemKey, oid);
		// Sorting by table name makes the relations, and so the first reported refusal, come in a
		// stable order.
		Collections.sort(list, Comparator.comparing(InitDictReferenceRelation.Relation::getTable));
		// Rows of the record's own main table are the record itself, not references to it.
		String mainTableKey = MetaFactory.getGlobalInstance().getDataObject(itemKey).getMainTableKey();

		for (InitDictReferenceRelation.Relation relation : list) {

			SqlString sql = new SqlString();
			// 2. 主表不用检查
			if (!relation.getTable().equalsIgnoreCase(mainTableKey)) {
				// 表单类型 7 不检查
				if (relation.getMetaForm().getFormType() != 7) {
					// 3. 生成sql 语句
					sql.append("select OID, SOID from ", relation.getTable(), relation.getWhere());

					DataTable dataTable = null;
					try {
						// A relation whose query fails is skipped and does not block archiving.
						dataTable = hotDBManager.execPrepareQuery(sql.getSql(), sql.getParameterList());
					} catch (Exception e) {
						// 如果执行sql失败,说明引用关系已经被修改,直接跳过
						continue;
					}

					// 4. 进行数据参照
					if (dataTable != null && !dataTable.isEmpty()) {
						for (int i = 0; i < dataTable.size(); i++) {

							Long soid = dataTable.getLong(i, "SOID");
							// Any single such row refuses the whole entry with a type 2 log entry,
							// and no later relation is checked.
							if (soid <= 0) {
								// 5. 如果SOID=0,说明这张表不属于单据上面的,直接报错
								// 此字典已被XXX(表单名)参照，不可进行归档
								ArchiveContext.pushArchivingLogMessage(archiveEntry.getKey(), archiveEntry.getValue(),
										MessageFacade.getMsgContent("DICTIONARYFUNCTION000",
												InitDictReferenceRelation.tableKey_FormName_Map.get(relation.getTable()),
												relation.getTable()),
										2);

								return false;

							} else {
								
								// The form keys for a table are joined with "、". Index j also
								// picks the form name from the name map below, so both maps must
								// list forms in the same order.
								String formKeys = InitDictReferenceRelation.tableKey_FormKey_Map.get(relation.getTable());
                                String[] metaFormList = formKeys.split("、");
                                
                                for (int j = 0; j < metaFormList.length; j++) {
                                	  String tmpformKey = metaFormList[j];
	                            	// 6. 获取引用这张表的表头的主表,判断这张主表的数据是不是已经删除
	                                MetaDataSource dataSource = MetaFactory.getGlobalInstance().getMetaForm(tmpformKey).getDataSource();
	                                // A referencing form with no data object or main table cannot
	                                // be checked, so archiving is refused.
	                                if(dataSource == null || dataSource.getDataObject() == null 
										|| StringUtil.isBlankOrNull(dataSource.getDataObject().getMainTableKey())) {
	                                	// 报错退出归档
										// 此字典已被XXX(表单名)参照，不可进行归档
										ArchiveContext.pushArchivingLogMessage(archiveEntry.getKey(), archiveEntry.getValue(),
												MessageFacade.getMsgContent("DICTIONARYFUNCTION000",
														InitDictReferenceRelation.tableKey_FormName_Map.get(relation.getTable()), relation.getTable()),
														2);
										return false;
	                                }
	                                String formMainTableKey = dataSource.getDataObject().getMainTableKey();
	                                // The referencing row's SOID is looked up as an OID in the
	                                // form's main table to see whether its document still exists.
	                                SqlString sqlTmp = new SqlString().append("select OID from ", formMainTableKey, " where OID = ")
	                                                .appendPara(soid);
	
									DataTable resultSet = null;
									try {
										resultSet = hotDBManager.execPrepareQuery(sqlTmp.getSql(), sqlTmp.getParameterList());
									} catch (Exception e) {
										// If the lookup fails, this form is skipped and the next
										// form key is tried.
										continue;
									}
									// 7. 如果能够查询出数据说明这张表单的单据还存在,这张字典表不能归档,直接退出无需继续校验
									if (resultSet != null && !resultSet.isEmpty()) {
										// 此字典已被XXX(表单名)参照，不可进行归档
										ArchiveContext.pushArchivingLogMessage(archiveEntry.getKey(), archiveEntry.getValue(),
												MessageFacade.getMsgContent("DICTIONARYFUNCTION000", InitDictReferenceRelation.tableKey_FormName_Map.get(relation.getTable()).split("、")[j], relation.getTable()),
														2);
										return false;
									}
                                }
							}
						}
					}
				}
			}
		}
		// Reached only when every relation was skipped, failed to query or found no live
		// referencing document.
		return true;
	}
}
