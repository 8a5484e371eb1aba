/*
 * Runs every ERPMetaMap custom object from the global meta factory through a set of consistency
 * checks and collects each problem as a row holding the map key and a message. Maps whose key is
 * in a fixed exclusion list are skipped. For each remaining map, the code checks that the source
 * and target forms exist and that the target data object exists. When both forms exist, it builds
 * an IDLookup for each form and checks table keys, field keys, column data sources, matching data
 * types and the feedback configuration. Every row goes through addLine into tableGrid, so check()
 * must build the grid first; at the end it sorts the grid and passes it to To_TableResult.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTableCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Dev_CheckDataMap extends AbstractCheck {

	static final String cNote = "ERP数据映射检查";
	static final String cDescription = "检查数据映射源单与目标单据是否存在、字段类型是否一致";

	protected static final String _ConditionFieldsValueRecord_Map = "_ConditionFieldsValueRecord_Map";
	protected static final String _ConditionTechnologyCalStructure = "_ConditionTechnologyCalStructure";
	
	/**
	 * Result grid with MapKey and Message columns; it is null until check() creates it, and
	 * addLine needs it to exist.
	 */
	DataTable tableGrid = null;
	/**
	 * In the first pass of checkMetaMapFieldKey, only source tables whose type equals this value,
	 * ignoring case, are checked.
	 */
	private static String ERPMetaSourceTableType = "Table";
	/**
	 * Map keys matched exactly and case-sensitively by List.contains; checkFactory skips these
	 * maps entirely.
	 */
	private static List<String> excludeMetaMaps = Arrays.asList(new String[]{"SD_SaleOrder_SD_BusinessConditionTypeValue", "SD_SalesInvoice_SD_BusinessConditionTypeValue"});

	public Dev_CheckDataMap(RichDocumentContext _context) {
		super(_context, "Dev", "ERP数据映射检查");
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@ToolDescription(description = "检查数据映射源单与目标单据是否存在、字段类型是否一致")
	@Override
	public void check() throws Throwable {

		// Captions are registered under the same two keys that addLine writes to.
		columns = new HashMapIgnoreCase();
		columns.put("MapKey", "数据映射");
		columns.put("Message", "信息");
		String[] columnKey = new String[] { "MapKey", "Message" };
		tableGrid = pGenResultRst(columnKey);

		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		checkFactory(metaFactory);

		// Sorting by MapKey after every check has run groups all messages of one map together.
		tableGrid.setSort("MapKey", true);
		tableGrid.sort();

		To_TableResult result = new To_TableResult(_context);
		result.setData(this, tableGrid);
	}

	private void checkFactory(IMetaFactory metaFactory) throws Throwable {

		// 1.读取所有数据映射
		List<ERPMetaMap> metaDataMapList = metaFactory.getMetaCustomObjects(ERPMetaMap.class);
		// A null or empty list adds no rows, and check() still sorts and shows an empty grid.
		if (metaDataMapList == null || metaDataMapList.size() <= 0)
			return;

		// 2.检查 源单据/目标单据是否存在
		for (int index = 0; index < metaDataMapList.size(); index++) {

			ERPMetaMap metaMap = metaDataMapList.get(index);

			if (excludeMetaMaps.contains(metaMap.getKey()))
				continue;

			// 2.1.检查 表单Key 及 数据对象Key
			checkMetaMapFormKey(metaFactory, metaMap);
			// This method repeats the form-existence test and returns early, so a missing form is
			// reported only by checkMetaMapFormKey.
			checkMetaMapFieldKey(metaFactory, metaMap);
		}

	}

	private void checkMetaMapFormKey(IMetaFactory metaFactory, ERPMetaMap metaMap) throws Throwable {

		if (metaMap == null)
			return;

		// 1.检查 源单据标识 表单配置
		if (metaFactory.hasMetaForm(metaMap.getSrcFormKey()) == false) {
			// A message such as "源单据标识: X 的表单配置不存在" is added when the source form X has no form
			// configuration.
			addLine(metaMap.getKey(), "源单据标识: " + metaMap.getSrcFormKey() + " 的表单配置不存在");
		}

		// 2.检查 源单据标识 数据对象
		if (ERPStringUtil.isBlankOrNull(metaMap.getSrcDataObjectKey()) == false) {
			MetaDataObjectProfile profile = metaFactory.getDataObjectList().get(metaMap.getSrcDataObjectKey());
		}

		// 3.检查 目标单据标识 表单配置
		if (metaFactory.hasMetaForm(metaMap.getTgtFormKey()) == false) {
			addLine(metaMap.getKey(), "目标单据标识: " + metaMap.getTgtFormKey() + " 的表单配置不存在");
		}

		// 4.检查 目标单据标识 数据对象
		if (ERPStringUtil.isBlankOrNull(metaMap.getTgtDataObjectKey()) == false) {

			// A blank target data object key skips this lookup; a non-blank key with no entry in
			// the data object list adds a row.
			MetaDataObjectProfile dataObjectProfile = metaFactory.getDataObjectList().get(metaMap.getTgtDataObjectKey());

			if (dataObjectProfile == null) {
				addLine(metaMap.getKey(), "目标数据对象标识: " + metaMap.getTgtDataObjectKey() + " 的表单配置不存在");
			}
		}
	}

	private void checkMetaMapFieldKey(IMetaFactory metaFactory, ERPMetaMap metaMap) throws Throwable {

		String srcFormKey = metaMap.getSrcFormKey();
		String tgtFormKey = metaMap.getTgtFormKey();
		// Both forms are needed because every later step resolves keys through their IDLookups.
		if (metaFactory.hasMetaForm(srcFormKey) == false || metaFactory.hasMetaForm(tgtFormKey) == false)
			return;
		IDLookup srcIDLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(srcFormKey));
		IDLookup tgtIDLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(tgtFormKey));

		
		// 1.检查是否存在 无目标表的字段 和 目标表在源单据（即目标表存在目标字段）中不存在
		ERPMetaSourceTableCollection metaSourceTableCollections = metaMap.getSourceTableCollection();

		// Holds target table keys already looked up in this map, so each key is checked and
		// reported at most once per map, however many fields point to it.
		Set<String> tgtTableKeys = new HashSet<>();
		
		for (ERPMetaSourceTable metaSourceTable : metaSourceTableCollections) {

			// Non-Table source tables are skipped here only; the type comparison pass below does
			// not filter by table type.
			if (!ERPMetaSourceTableType.equalsIgnoreCase(metaSourceTable.getType()))
				continue;

			// 1.1.检查源单据的表在源单中是否存在
			String srcTablekey;

			// Precedence of the source table key is DataSource if non-blank, then SourceTableKey
			// if non-blank, then the table's own key; for example, with both of the first two
			// blank, getKey() is used.
			if (ERPStringUtil.isBlankOrNull(metaSourceTable.getDataSource()) == false) {
				srcTablekey = metaSourceTable.getDataSource();
			} else {
				srcTablekey = ERPStringUtil.isBlankOrNull(metaSourceTable.getSourceTableKey()) ? metaSourceTable.getKey() : metaSourceTable.getSourceTableKey();
			}
			
			if (srcIDLookup.containTableKey(srcTablekey) == false) {
				addLine(metaMap.getKey(), "源表: " + srcTablekey + " 在表单 " + srcFormKey + " 不存在");
			}

			String targetTableKey = metaSourceTable.getTargetTableKey();
			for (MetaSourceField metaSourceField : metaSourceTable) {

				// Only fields whose type is 0 are checked, and the same filter applies in the type
				// comparison pass.
				if (metaSourceField.getType().intValue() != 0)
					continue;

				// 1.2.检查源单据字段在源单据中是否存在
				targetTableKey = ERPStringUtil.isBlankOrNull(metaSourceField.getTargetTableKey()) ? metaSourceTable.getTargetTableKey() : metaSourceField.getTargetTableKey();

				// A non-blank target table key on the field overrides the table-level one; the key
				// is recorded whether or not the target form contains it.
				if (tgtTableKeys.contains(targetTableKey) == false) {
					if (tgtIDLookup.containTableKey(targetTableKey) == false) {
						addLine(metaMap.getKey(), "目标表: " + targetTableKey + " 在表单 " + tgtFormKey + " 不存在");
					}
				}
				
				tgtTableKeys.add(targetTableKey);

				String srcFieldKey = metaSourceField.getDefinition();
				
				// OID, SOID and POID, in any letter case, are exempt from the source existence and
				// data source checks, but their target field is still checked below.
				if (srcFieldKey.equalsIgnoreCase("OID") == false 
					&& srcFieldKey.equalsIgnoreCase("SOID") == false
					&& srcFieldKey.equalsIgnoreCase("POID") == false) {
					
					if (srcIDLookup.containFieldKey(srcFieldKey) == false) {
						addLine(metaMap.getKey(), "源字段: " + srcFieldKey + " 在源单 " + srcFormKey + " 中不存在");
					}
					
					// A field can be reported twice, once as missing and once as having no column
					// key, or only the second time if it exists without a column.
					if (ERPStringUtil.isBlankOrNull(srcIDLookup.getColumnKeyByFieldKey(srcFieldKey))) {
						addLine(metaMap.getKey(), "源字段: " + srcFieldKey + " 在源单 " + srcFormKey + " 中无数据源");
					}
				}
				
				// 1.3.检查目标字段在目标单据中是否存在
				String tgtFieldKey = metaSourceField.getTargetFieldKey();
				
				if (tgtIDLookup.containFieldKey(tgtFieldKey) == false) {
					addLine(metaMap.getKey(), "目标字段: " + tgtFieldKey + " 在目标表单 " + tgtFormKey + " 中不存在");
				}
			}
		}

		// 2.检查字段类型是否一致
		for (ERPMetaSourceTable metaSourceTableCollection : metaSourceTableCollections) {

			for (MetaSourceField metaSourceField : metaSourceTableCollection) {

				if (metaSourceField.getType().intValue() != 0)
					continue;
				
				// Source tables whose DataSource starts with "com" are left out of the type
				// comparison.
				if (metaSourceTableCollection.getDataSource() != null && metaSourceTableCollection.getDataSource().startsWith("com")) {
					continue;
				}

				int srcDataTypeByFieldKey = srcIDLookup.getDataTypeByFieldKey(metaSourceField.getDefinition());
				int tgtDataTypeByFieldKey = tgtIDLookup.getDataTypeByFieldKey(metaSourceField.getTargetFieldKey());

				// A row is added only when both types differ from -1 and from each other; for
				// example, 2 and 5 add a row, but -1 and 5 do not.
				if (srcDataTypeByFieldKey != -1 && tgtDataTypeByFieldKey != -1 && srcDataTypeByFieldKey != tgtDataTypeByFieldKey) {
					addLine(metaMap.getKey(), "源字段: " + metaSourceField.getDefinition() + " 与目标字段 " + metaSourceField.getTargetFieldKey() + " 数据类型不一致");
				}
			}
		}

		// 3.检查反填表的字段是否配置错误
		MetaFeedbackCollection feedbackCollection = metaMap.getFeedbackCollection();
		// A map without a feedback collection has no feedback checks, and the method ends here.
		if (feedbackCollection == null)
			return;

		for (MetaFeedbackObject feedbackObject : feedbackCollection) {

			// The feedback object's key must equal the source form key, ignoring case; on a
			// mismatch its tables are still checked against the source form.
			if (srcFormKey.equalsIgnoreCase(feedbackObject.getKey()) == false) {
				addLine(metaMap.getKey(), "反填的表单: " + feedbackObject.getKey() + " 不是映射边的源单 " + srcFormKey);
			}

			for (MetaFeedbackTable feedbackTable : feedbackObject) {

				if (srcIDLookup.containTableKey(feedbackTable.getTableKey()) == false) {
					addLine(metaMap.getKey(), "反填的表: " + feedbackTable.getTableKey() + " 在源单 " + srcFormKey + " 不存在");
				}

				for (MetaFeedbackField feedbackField : feedbackTable) {

					// Blank feedback field keys are skipped rather than reported.
					if (ERPStringUtil.isBlankOrNull(feedbackField.getFieldKey()))
						continue;

					if (srcIDLookup.containFieldKey(feedbackField.getFieldKey()) == false) {
						addLine(metaMap.getKey(), "反填的字段: " + feedbackField.getFieldKey() + " 在源单 " + srcFormKey + " 不存在");
					}

					if (ERPStringUtil.isBlankOrNull(srcIDLookup.getColumnKeyByFieldKey(feedbackField.getFieldKey()))) {
						addLine(metaMap.getKey(), "反填的字段: " + feedbackField.getFieldKey() + " 在源单 " + srcFormKey + " 中无数据源");
					}
				}
			}
		}
	}

	private void checkMissingMapField(ERPMetaMap metaMap) throws Throwable {

		// Maps each target field key to the key of the source field linked to it; if two source
		// fields name the same target, the later one wins.
		Map<String, String> tgtFieldKeys = new HashMap<String, String>();

		ERPMetaSourceTableCollection sourceTableCollection = metaMap.getSourceTableCollection();
		if (sourceTableCollection != null) {

			for (ERPMetaSourceTable metaSourceFields : sourceTableCollection) {
				for (MetaSourceField metaSourceField : metaSourceFields) {

					if (ERPStringUtil.isBlankOrNull(metaSourceField.getTargetFieldKey()))
						continue;

					tgtFieldKeys.put(metaSourceField.getTargetFieldKey(), metaSourceField.getKey());
				}
			}
		}

		ERPMetaTargetTableCollection targetTableCollection = metaMap.getTargetTableCollection();
		if (targetTableCollection != null) {
			for (ERPMetaTargetTable erpMetaTargetFields : targetTableCollection) {
				for (ERPMetaTargetField erpMetaTargetField : erpMetaTargetFields) {

					if (tgtFieldKeys.containsKey(erpMetaTargetField.getKey())) {
						// Matched entries are removed, so whatever remains after the loop is a
						// source field whose target has no declared target field.
						tgtFieldKeys.remove(erpMetaTargetField.getKey());
						continue;
					}

					addLine(metaMap.getKey(), "目标字段: " + erpMetaTargetField.getKey() + " 无与源字段连接");
				}
			}

			// Leftover source links are reported only when the target table collection is
			// non-null.
			for (String key : tgtFieldKeys.keySet()) {
				addLine(metaMap.getKey(), "源字段: " + tgtFieldKeys.get(key) + " 无与目标源字段连接");
			}
		}
	}

	private boolean isExcludeDataMap(String mapKey) throws Throwable {

		// Returns true for keys ending in the condition-record suffix, containing the
		// calculation-structure marker anywhere, or ending in SD_BusinessConditionTypeValue; for
		// example, "SD_SaleOrder_SD_BusinessConditionTypeValue" returns true at the third test.
		if (mapKey.endsWith(_ConditionFieldsValueRecord_Map)) {
			return true;
		}
		
		if (mapKey.contains(_ConditionTechnologyCalStructure)) {
			return true;
		}
		
		if (mapKey.endsWith("SD_BusinessConditionTypeValue")) {
			return true;
		}

		return false;
	}

	private void addLine(String mapKey, String message) throws Throwable {

		// append() adds an empty row and returns its index, which the two setString calls then
		// fill.
		int rowindex = tableGrid.append();
		tableGrid.setString(rowindex, "MapKey", mapKey);
		tableGrid.setString(rowindex, "Message", message);
	}
}
