package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.basis.TRansRequestData.util.TrRequestUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Built by parseFromDocument or parseFromXmlElement. The fields are package-private, so
 * mapReferenceOID can read the old and new primary values of rows in other tables directly.
 */
public class Row {
	/**
	 * Owning table, which gives access to the column metadata, the entity and its form, and the
	 * entity's other tables.
	 */
	Table table;
	/**
	 * Values follow the metadata column order. The lookup methods below match on column key and
	 * return the first hit.
	 */
	List<FieldValue> fieldValues;
	/**
	 * 就是主键的oid的值
	 **/
	Long oldPrimaryValue = null;
	Long newPrimaryValue = null;

	/**
	 * isExportColumn rejects these keys first, before the POID and code-column rules apply; the
	 * parse methods can still keep one if entity.primaryKey lists that column.
	 */
	private static List<String> ignoreFieldKeys = new ArrayList<>();
	/**
	 * Form keys for which isExportColumn limits columns outside _T tables that have no bound UI
	 * field to ClientID and Code.
	 */
	private static List<String> limitExportForm = new ArrayList<>();
	static {
		ignoreFieldKeys.add("OID");
		ignoreFieldKeys.add("SOID");
		ignoreFieldKeys.add("VERID");
		ignoreFieldKeys.add("DVERID");
		ignoreFieldKeys.add("MapCount");
		ignoreFieldKeys.add("Creator");
		ignoreFieldKeys.add("CreateTime");
		ignoreFieldKeys.add("Modifier");
		ignoreFieldKeys.add("ModifyTime");
		ignoreFieldKeys.add("Status");
		ignoreFieldKeys.add("Maker");
		ignoreFieldKeys.add("MakeDate");
		ignoreFieldKeys.add("Mender");
		ignoreFieldKeys.add("EditDate");
		ignoreFieldKeys.add("CreateByID");
		ignoreFieldKeys.add("UpdateByID");
		ignoreFieldKeys.add("UpdateTime");

		limitExportForm.add("MM_PlantWithBatchSM");
		limitExportForm.add("MM_ProcessingTime");
		limitExportForm.add("MM_ReceivedGoodsNumDistribution");
		limitExportForm.add("StandardProcurementOrganizationAndPlantRelation");
		limitExportForm.add("SD_AssignOrganization4Plant");
		limitExportForm.add("PP_ActivateDemandPlan");
		limitExportForm.add("PP_AvailabilityCheckRule4Plant");
		limitExportForm.add("PP_AvaliableStockDecision");
		limitExportForm.add("PP_DefineBOMAndSelect");
		limitExportForm.add("PP_EffectivePastStartDate");
		limitExportForm.add("PP_MRPOptionalDecision");
		limitExportForm.add("PP_MRPPlanPeriod");
		limitExportForm.add("PP_PullList");
		limitExportForm.add("PP_PurReqItem4MRP");
		limitExportForm.add("PP_SetDefaultOrderType");
		limitExportForm.add("PP_SetDefaultPurReqNum");
		limitExportForm.add("PM_SetToday2BasicDay");
		limitExportForm.add("WM_AssignPlant2WarehouseCenter");
		limitExportForm.add("SD_AssignSaleArea2Other");
		limitExportForm.add("SD_SetUpSaleArea");
		limitExportForm.add("FI_Payment");
		limitExportForm.add("FI_Payment_OpenItemSelect");
		
		limitExportForm.add("FI_VoucherDtl_Entry");
		limitExportForm.add("FI_VoucherDtl_Entry_mirror");

		limitExportForm.add("FM_EarmarkedFundVoucher");
		limitExportForm.add("FM_ManualReduction");
		limitExportForm.add("FM_ValueAdjustment");
		
		limitExportForm.add("MM_ContractServiceConfirmation");
		limitExportForm.add("MM_ServiceConfirmation");
		limitExportForm.add("PP_MonthlySalesPlan");
		limitExportForm.add("PP_MonthSalesPlan");
		
		limitExportForm.add("FI_AssignCpyCode2FldStatusVar");
		limitExportForm.add("FI_SetAutoPaymentDefaultCashFlowItem");
		limitExportForm.add("FI_SetValuationDefaultCashFlowItem");
		limitExportForm.add("CompanyToCompanyCode");
		limitExportForm.add("TCM_CompanyCodeActiveTCM");
		
		limitExportForm.add("FM_ActiveBCS");
		limitExportForm.add("FM_BudgetRelease");
	
		limitExportForm.add("MM_AssignDeliveryTypeCheckingRule");
		limitExportForm.add("MM_ShopReturnGoods");
		
		limitExportForm.add("PP_SchedulingParameters_PlanOrder");
		limitExportForm.add("PP_SchedulingParameters_Production");
		limitExportForm.add("PP_SchedulingParameters_SOP");
		limitExportForm.add("PP_SchedulingParameters_Maintenance");
		
		limitExportForm.add("FM_ActiveFundManagement");
		limitExportForm.add("FM_FMAreaToCompanyCode");
		limitExportForm.add("FM_ChainCommitCarryoverResult");
		limitExportForm.add("FM_CommitCarryoverResult");
		limitExportForm.add("FM_BudgetAddressResult_Query"); 
		limitExportForm.add("FM_BudgetAddressResult"); 
		
		limitExportForm.add("PM_ControlKeys4OrderTypes");
		limitExportForm.add("PM_InspectionType2MaintenanceType");
		limitExportForm.add("PM_OrderType2MaintenancePlant");
		limitExportForm.add("PM_PlanMultiParameters_Impl");
		limitExportForm.add("PM_PlanParameters_Impl");
				
		limitExportForm.add("SD_Incomplete2SaleScheduleline");
		limitExportForm.add("SD_MaintainScheduleLineCategory");
		limitExportForm.add("SD_CustomerMaterialInfo");
		
		limitExportForm.add("PM_DefaultValues4ActivityType");
		limitExportForm.add("PM_OrderType4Refurbishment");
		
		limitExportForm.add("CO_MakeBudget");

		limitExportForm.add("PS_Budget");
		
		limitExportForm.add("FM_AddressIndex");
		limitExportForm.add("FM_ControlAddressResult_Query");
		limitExportForm.add("FM_ControlAddressResult");
		
		limitExportForm.add("FM_PostAddressResult_Query");
		limitExportForm.add("FM_PostAddressResult");

		limitExportForm.add("PP_MRP_MaterialImpl_1");
		limitExportForm.add("PP_MRP_MaterialImpl_2");
		limitExportForm.add("PP_MRP_MaterialImpl_3");
		limitExportForm.add("PP_MRP_MaterialImpl_4");
		
		limitExportForm.add("MM_AutoInventoryViewMoveType");
		limitExportForm.add("MM_GoodsMovementBatchCodeCreate");
		limitExportForm.add("MM_SetExpirationDateCheck4MovementType");
		limitExportForm.add("MM_StockDeterminationRule4InventoryManagement");
		
		limitExportForm.add("CO_WBSActivityPlan_Rpt");
		limitExportForm.add("CO_WBSCostElementPlan_Rpt");
		
		limitExportForm.add("PP_Capacity_Interval");
		limitExportForm.add("PP_WorkCenter_CapacityInterval");
		limitExportForm.add("HR_FillPerformTarget");
		limitExportForm.add("HR_KPIFillTargetDetailTemp");
		
		limitExportForm.add("SD_AssignProcedure4BillingDocumentType");	//SD_开票过帐设置
		limitExportForm.add("SD_PartnerSchema2BillingType");	//SD_开票抬头设置
		limitExportForm.add("SD_PartnerSchema2BillingItemType");	//SD_开票行项目设置
		
		limitExportForm.add("SystemLog");
		limitExportForm.add("SystemOneMessageReport");	
		
		limitExportForm.add("PP_PurReqItem4DocTypes");
		limitExportForm.add("PP_PurReqItem4Transform");	
		
		limitExportForm.add("MM_SNNumber");
		limitExportForm.add("PM_Equipment");
		limitExportForm.add("PM_GeneralData_Impl");
		limitExportForm.add("PM_LocationData_Impl");
		limitExportForm.add("PM_OrganizationData_Impl");
		limitExportForm.add("PM_Structure_Impl");
		
        limitExportForm.add("SD_AssignScheduleLineCategory");   //销售项目类别
        
		limitExportForm.add("PP_AssignRequireType");
		limitExportForm.add("SD_AssignCompanyCode4SaleOrganization");
		
		limitExportForm.add("SD_ActiveRebatePro4SaleOrg");
		limitExportForm.add("SD_RebateProActive");
		limitExportForm.add("PP_SdOptionalDecision");
		limitExportForm.add("PP_AvailabilityCheckRule4MRPGroup");
		limitExportForm.add("PP_DefaultOrderType4MRPGroup");
		limitExportForm.add("PP_MaintainStrategyGroup");
		limitExportForm.add("PP_PlanTimeFenceLength");
		limitExportForm.add("PP_RequirementGroup");
		limitExportForm.add("PP_StorageLocationDetermination");
		
		limitExportForm.add("FI_CustomerInvoice");
		
		limitExportForm.add("FI_VendorInvoice");
		limitExportForm.add("FI_PaymentTermTemplate");

		limitExportForm.add("CompanyCodeDFCredit");

	}

	/**
	 * Builds a Row from row index row of dataTable. Every column that passes the export filter or
	 * belongs to entity.primaryKey, and whose binding DB column exists in the data table, becomes
	 * one FieldValue.
	 */
	public static Row parseFromDocument(DefaultContext context, Table table, DataTable dataTable, int row, IItemIDCodeConvertor convertor,
			Entity entity) throws Throwable {
		Row r = new Row();
		r.table = table;
		r.fieldValues = new ArrayList<>();
		MetaTable metaTable = table.tableMeta;
		// The entity's clientID is passed as the version argument to the convertor for lookups in
		// both directions.
		Long dictVer = table.entity.clientID;

		IDLookup il = entity.idLookup;

		String tableKey = metaTable.getKey();
		Set<String> codeColumnKeys = new HashSet<>();
		for (Iterator<MetaColumn> it = metaTable.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			String codeColumnKey = column.getCodeColumnKey();
			if (ERPStringUtil.isNotBlankOrNull(codeColumnKey)) {
				codeColumnKeys.add(codeColumnKey);
			}
		}
		
		for (Iterator<MetaColumn> it = metaTable.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			// A column is kept if isExportColumn accepts it or if it is listed in
			// entity.primaryKey.
			if (!isExportColumn(column, entity, tableKey, codeColumnKeys) && !((entity.primaryKey == null ? false : entity.primaryKey.keys.contains(column)))) {
				continue;
			}
			String bindDBColumnKey = column.getBindingDBColumnName();
			// Skipping columns that are absent from the data table means a row never carries a
			// value it could not read.
			if (!dataTable.getMetaData().constains(bindDBColumnKey)) {
				continue;
			}
			Object value = dataTable.getObject(row, bindDBColumnKey);
			String columnKey = column.getKey();

			// With rowState 3 and a __DataEntity parameter, values come from that JSON object, and
			// only for keys it contains. This branch does no dictionary conversion.
			if (entity.rowState == 3 && entity.paraList.has("__DataEntity")) {
				JSONObject jsonObject = (JSONObject) entity.paraList.get("__DataEntity");
				if (jsonObject.has(columnKey)) {
					value = jsonObject.get(columnKey);
				}
			} else {
				// Uses the first UI field bound to the column, or an empty key when none is bound,
				// to find the dictionary item key.
				List<String> keys = il.getFieldListKeyByTableColumnKey(tableKey, columnKey);
				String fieldKey = keys.isEmpty() ? "" : keys.get(0);
				String dictName = il.getItemKeyByFieldKey(fieldKey);
				boolean dynamicDict = il.isDynamicDict(fieldKey);
				// For a dynamic dictionary the item key names a column, and the real dictionary
				// name is read from that column in the same row.
				if (dynamicDict) {
					dictName = dataTable.getString(row, dictName);
				}
				if (ERPStringUtil.isNotBlankOrNull(dictName)) {
					//检查是否是编辑栏位，编辑栏位不过转换名称为ID，直接导出这个名称
					value = convertor.getCodeByID(context, dictName, value, dictVer, TrRequestUtil.dictIsEditValue(il, fieldKey));
					// Adding the code column here only affects columns that come later in this
					// loop. A code column iterated before its dictionary column has already been
					// judged by isExportColumn.
					codeColumnKeys.add(column.getCodeColumnKey());
				}
			}

			// Splits every "]]>" into "]]]]><![CDATA[>" when the text already contains CDATA
			// markup, so that toXmlElement can place it inside a CDATA section. For example,
			// "x<![CDATA[a]]>" becomes "x<![CDATA[a]]]]><![CDATA[>".
			if (value instanceof String) {
				String valStr = (String) value;
				if (valStr.contains("<![CDATA[")) {
					Pattern CdataPatten = Pattern.compile("\\]\\]>");
					Matcher m = CdataPatten.matcher(valStr);
					if (m.find()) {
						value = m.replaceAll("]]]]><![CDATA[>");
					}
				}
			}
			FieldValue fieldValue = new FieldValue(table.entity.metaForm, tableKey, column, value);
			r.fieldValues.add(fieldValue);
		}

		// The old OID is the key that mapReferenceOID matches on during import; it is recorded
		// only when the table asks for it.
		if (table.getNeedPrimaryValue()) {
			r.oldPrimaryValue = dataTable.getLong(row, metaTable.getOIDColumn().getBindingDBColumnName());
		}

		return r;
	}

	/**
	 * Writes this row into dataTable at index row of doc. In order, it assigns SOID and OID, links
	 * _T rows through SrcLangOID, converts and writes each field, records newPrimaryValue, and for
	 * rowState 3 deletes the first row. Codes that cannot be resolved are added to
	 * notFoundItemValues.
	 */
	public void toDocument(DefaultContext context, Document doc, DataTable dataTable, int row, IItemIDCodeConvertor convertor,
			List<NotFoundItemValue> notFoundItemValues, Map<Long, Long> mapDocOldSOID)
			throws Throwable {
		MetaForm form = table.entity.metaForm;
		MetaTable metaTable = table.tableMeta;
		Long dictVer = table.entity.clientID;
		String formKey = form.getKey();
		IDLookup il = IDLookup.getIDLookup(form);

		// Identity must come first, because markCodeNotFound and newPrimaryValue both read this
		// row's OID column.
		row = setRowIdentity(context, metaTable, dataTable, row, Long.valueOf(doc.getOID()));
		String tableKey = metaTable.getKey();
		
		// For a _T table, SrcLangOID links to the matching row of the table without the suffix;
		// for example, "Foo_T" maps to "Foo". When that table is the main table, the document OID
		// is used. Otherwise the imported SrcLangOID is looked up in mapDocOldSOID.
		if (tableKey.endsWith("_T") && metaTable.isT()){
			String mappingTableKey = tableKey.substring(0,tableKey.lastIndexOf("_T"));
			//从文档中获取对应的表头OID
			if (mappingTableKey.equalsIgnoreCase(form.getDataSource().getDataObject().getMainTableKey())){
				dataTable.setObject(row, "SrcLangOID", doc.getOID());
			}else{
				Long headMappingOID = mapDocOldSOID.get(TypeConvertor.toLong(getValueByFileKey("SrcLangOID")));
				if(headMappingOID != null){
					dataTable.setObject(row, "SrcLangOID", headMappingOID);
				}else{
					DataTable mappingTable = TrRequestUtil.getDataTable(doc, mappingTableKey);
					// The fallback pairs rows by position: this row's index is used as the index
					// into the mapping table. If that table is missing or shorter, SrcLangOID is
					// left unchanged.
					if (mappingTable != null && row < mappingTable.size()){
						dataTable.setObject(row, "SrcLangOID",mappingTable.getLong(row, "OID"));
					}
				}
			}
		}
		
		for (FieldValue fieldValue : fieldValues) {
			MetaColumn column = fieldValue.column;
			// Columns that support i18n are never written here.
			if (column.isSupportI18n()) {
				continue;
			}
			String columnKey = column.getKey();
			String dbColumnKey = column.getBindingDBColumnName();

			// For any table key ending in _T, SrcLangOID was already set above, so the imported
			// value must not overwrite it.
			if (tableKey.endsWith("_T") && columnKey.equalsIgnoreCase("SrcLangOID"))
				continue;

			Object o = fieldValue.value;
			List<String> fkeys = il.getFieldListKeyByTableColumnKey(tableKey, columnKey);
			String fieldKey = fkeys.isEmpty() ? "" : fkeys.get(0);
			String itemKey = il.getItemKeyByFieldKey(fieldKey);

			boolean dynamicDict = il.isDynamicDict(fieldKey);
			// As in parseFromDocument, the item key names a column; its value is read from this
			// Row's own field values.
			if (dynamicDict) {
				//如果是Item当中配置的有数据源动态字典
				itemKey = TypeConvertor.toString(getValueByFileKey(itemKey));
			}
			//特殊处理落单时间
			if (columnKey.equalsIgnoreCase("CreateTime") && "".equals(o)) {
				// An empty create or modify time becomes the current date. These checks come
				// before the dictionary branch, so such columns are never code-converted.
				o = ERPDateUtil.getNowDate();
			}
			else if (columnKey.equalsIgnoreCase("ModifyTime") && "".equals(o)) {
				o = ERPDateUtil.getNowDate();
			}
			else if (itemKey == null || itemKey.length() == 0) {
				// Columns without a dictionary that act as references get the new OID of the row
				// they point to.
				if (isReferenceColumn(column)) {
					//将引用的旧OID映射为导入后的新OID
					o = mapReferenceOID(context.getEnv(), column, o);
				}
			}
			else {
				// The stored value is a code. Empty codes become 0L, and so does "0" except on
				// forms whose key starts with FM_. For example, code "0" on an FI_ form gives 0L,
				// while on an FM_ form it is looked up.
				String ID = TypeConvertor.toString(o);
				if ((ID != null && ID.length() > 0) && (!"0".equals(ID) || formKey.startsWith("FM_"))) {
					// Edit-value dictionaries store the text itself, not an ID.
					if (TrRequestUtil.dictIsEditValue(il, fieldKey)) {
						o = fieldValue.value;
					}
					else {
						Long value = convertor.getIDByCode(context, itemKey, ID, dictVer);
						// A result of 0 or -1 counts as not found. The code is recorded once in
						// notFoundItemValues, and the convertor is told the table, OID column, row
						// OID, column and code. The 0 or -1 is still written to the field.
						if (value == 0 || value == -1) {
							//找不到数据的编码
							NotFoundItemValue notFoundItemValue = new NotFoundItemValue(itemKey, dbColumnKey, ID);
							if (!notFoundItemValues.contains(notFoundItemValue)) {
								notFoundItemValues.add(notFoundItemValue);
							}
							String _tableName = metaTable.getBindingDBTableName();
							String _oidColumName = metaTable.getOIDColumn().getBindingDBColumnName();
							
							convertor.markCodeNotFound(context, 
									_tableName, 
									_oidColumName, 
									TypeConvertor.toLong(dataTable.getObject(row, _oidColumName)), 
									dbColumnKey, itemKey, ID, dictVer);
						}
						o = value;
					}
				}
				else {
					o = 0L;
				}
			}

			// Converts the value to the column's data type before writing it.
			o = DocumentConvertor.convert(o, column.getDataType());
			// When the column key differs from the DB column name and the data table also has a
			// column under the key, both are written.
			if (dataTable.getMetaData().constains(columnKey) && !columnKey.equalsIgnoreCase(dbColumnKey)) {
				dataTable.setObject(row, columnKey, o);
			}
			dataTable.setObject(row, dbColumnKey, o);
			doc.setModified();
		}
		// Read after setRowIdentity, so this is the imported OID: the document OID for a head
		// table, otherwise the kept positive OID or a newly applied one.
		if (table.getNeedPrimaryValue()) {
			this.newPrimaryValue = dataTable.getLong(row, this.table.tableMeta.getOIDColumn().getBindingDBColumnName());
		}
		// For rowState 3 the table moves to its first row and deletes it, whatever index row was
		// written.
		if (this.table.entity.rowState == 3) {
			dataTable.first();
			dataTable.delete();
		}

	}

	/**
	 * Sets SOID to the document OID. A head table's OID equals SOID; any other table keeps a
	 * positive OID and otherwise receives context.applyNewOID(). For example, a detail row with
	 * OID 0 gets a fresh OID, while one with 123 keeps 123. The row index is returned unchanged.
	 */
	private int setRowIdentity(DefaultContext context, MetaTable metaTable, DataTable dataTable, int row, Long soid) throws Throwable {
		// 设置SOID
		dataTable.setObject(row, "SOID", soid);

		Long metaOID = dataTable.getLong(row, metaTable.getOIDColumn().getBindingDBColumnName());
		// 如果当前表是主表，以SOID作为单据主键OID的值
		// 其他的表没有有效OID时申请新的OID
		if (metaTable.isHead()) {
			dataTable.setLong(row, "OID", soid);
		}
		else if (metaOID == null || metaOID <= 0L) {
			dataTable.setLong(row, "OID", context.applyNewOID());
		}
		return row;
	}

	/**
	 * Reverse of toXmlElement. It applies the same column filter, and values arrive as strings or
	 * null. Entity-wide attributes found on the element overwrite the shared Entity's state, so
	 * each parsed row replaces what an earlier row set.
	 */
	public static Row parseFromXmlElement(Table table, Element element, Entity entity) throws Throwable {
		Row r = new Row();
		r.table = table;
		r.fieldValues = new ArrayList<>();
		MetaTable metaTable = table.tableMeta;

		String tableKey = metaTable.getKey();

		Set<String> codeColumnKeys = new HashSet<>();
		for (Iterator<MetaColumn> it = metaTable.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			String codeColumnKey = column.getCodeColumnKey();
			if (ERPStringUtil.isNotBlankOrNull(codeColumnKey)) {
				codeColumnKeys.add(codeColumnKey);
			}
		}

		for (Iterator<MetaColumn> it = metaTable.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			if (!isExportColumn(column, entity, tableKey, codeColumnKeys) && !((entity.primaryKey == null ? false : entity.primaryKey.keys.contains(column))))
				continue;

			String columnKey = column.getKey();
			// Each UI key bound to the column is tried and the first non-empty value wins. A blank
			// result falls back to the column key itself, which is the name toXmlElement writes.
			List<String> bindingKeys = findBindingKeys(table.entity.metaForm, tableKey, columnKey, element.getAttributes());
			String str = null;
			for (Iterator<String> iter = bindingKeys.iterator(); iter.hasNext();) {
				str = getElementValue(element, iter.next());
				if (str != null && !str.isEmpty())
					break;
			}

			if (StringUtil.isBlankOrNull(str)) {
				str = getElementValue(element, columnKey);
			}
			String originalColumnKey = "__OriginalValue_" + columnKey;
			// When an __OriginalValue_ attribute exists, its value and a flag are passed to
			// FieldValue.
			boolean isActiveValue = element.hasAttribute(originalColumnKey);
			String actualValue = null;
			if (isActiveValue) {
				actualValue = getElementValue(element, originalColumnKey);
			}
			// On the TransRequest form, DocumentNumber is emptied and SourceTRDocumentNumber takes
			// the element's DocumentNumber.
			if (table.entity.metaForm.getKey().equalsIgnoreCase("TransRequest") && column.getKey().equalsIgnoreCase("DocumentNumber")) {
				str = "";
			}
			if (table.entity.metaForm.getKey().equalsIgnoreCase("TransRequest") && column.getKey().equalsIgnoreCase("SourceTRDocumentNumber")) {
				//将源单据编号写入SourceTRDocumentNumber
				str = getElementValue(element, "DocumentNumber");
			}

			FieldValue fieldValue = new FieldValue(table.entity.metaForm, tableKey, column, str, isActiveValue, actualValue);
			r.fieldValues.add(fieldValue);
		}

		if (table.getNeedPrimaryValue()) {
			r.oldPrimaryValue = TypeConvertor.toLong(element.getAttribute("__OldPrimaryValue"));
		}

		//行状态
		String rowState = element.getAttribute("__RowState");
		// DOM getAttribute returns an empty string for a missing attribute, so each empty check
		// means the marker is absent and the entity value is left as it was.
		if (!rowState.isEmpty()) {
			entity.rowState = TypeConvertor.toInteger(rowState);
		}

		//扩展用的
		String paras = element.getAttribute("__Paras");
		if (!paras.isEmpty()) {
			entity.setStrJSONArray(paras);
		}

		//传递字典状态
		String dictStatus = element.getAttribute("__DictStatus");
		if (!dictStatus.isEmpty()) {
			entity.dictStatus = TypeConvertor.toInteger(dictStatus);
		}

		return r;
	}

	/**
	 * Looks for form components bound to tableKey and columnKey first, and uses grid cells only
	 * when no component matched. The table key match is case-sensitive; the column key match
	 * ignores case.
	 */
	private static List<String> findBindingKeys(MetaForm form, String tableKey, String columnKey,
			NamedNodeMap namedNodeMap) {
		List<String> bindingKeys = new ArrayList<>();

		List<MetaComponent> compList = form.getAllComponents();
		for (MetaComponent comp : compList) {
			if (comp.getDataBinding() == null) {
				continue;
			}
			if (comp.getTableKey().equals(tableKey)) {
				if (comp.getDataBinding().getColumnKey().equalsIgnoreCase(columnKey)) {
					bindingKeys.add(comp.getKey());
				}
			}
		}

		if (bindingKeys.size() > 0) {
			return bindingKeys;
		}

		List<MetaGridCell> gridCellList = form.getAllGridCells();
		for (Iterator<MetaGridCell> it = gridCellList.iterator(); it.hasNext();) {
			MetaGridCell gridCell = it.next();
			if (gridCell.getDataBinding() == null) {
				continue;
			}
			if (gridCell.getTableKey().equals(tableKey)) {
				if (gridCell.getDataBinding().getColumnKey().equalsIgnoreCase(columnKey)) {
					bindingKeys.add(gridCell.getKey());
				}
			}
		}

		return bindingKeys;
	}

	/**
	 * Child element text takes priority, because toXmlElement writes values that need escaping as
	 * CDATA children. Otherwise the attribute is used, which is "" when absent.
	 */
	private static String getElementValue(Element element, String attrName) {
		String value = getChildElementText(element, attrName);
		if (value == null) {
			value = element.getAttribute(attrName);
		}
		return value;
	}

	/**
	 * Returns the text of the first direct child whose tag matches the name, ignoring case. It
	 * returns null rather than "" when there is no such child, so the caller can fall back to the
	 * attribute.
	 */
	private static String getChildElementText(Element element, String name) {
		NodeList nl = element.getChildNodes();
		for (int i = 0, size = nl.getLength(); i < size; i++) {
			org.w3c.dom.Node node = nl.item(i);
			if ((node instanceof Element)) {
				Element e = (Element) node;
				if (e.getTagName().equalsIgnoreCase(name)) {
					return e.getTextContent();
				}
			}
		}
		return null;
	}

	public void toXmlElement(org.w3c.dom.Document doc, Element rowElement) {
		for (FieldValue fv : this.fieldValues) {
			// Values containing any of < > & or " go into a child element named by the column key
			// and wrapped in CDATA, with CRLF turned into LF. Other values become attributes.
			String fieldValue = TypeConvertor.toString(fv.value).replace("\r\n", "\n");
			if (StringUtils.containsAny(fieldValue, "<>&\"")) {
				Element newNode = doc.createElement(fv.column.getKey());
				rowElement.appendChild(newNode);
				newNode.appendChild(doc.createCDATASection(fieldValue));
			}
			else {
				rowElement.setAttribute(fv.column.getKey(), TypeConvertor.toString(fv.value));
			}
		}
		if (table.getNeedPrimaryValue()) {
			// Expects oldPrimaryValue to be set whenever the table needs it, as parseFromDocument
			// does for such tables.
			rowElement.setAttribute("__OldPrimaryValue", oldPrimaryValue.toString());
		}
		//标识本条数据的状态
		rowElement.setAttribute("__RowState", TypeConvertor.toString(table.entity.rowState));

		//扩展用的
		rowElement.setAttribute("__Paras", TypeConvertor.toString(table.entity.strJSONArray));
		//保存字典状态
		rowElement.setAttribute("__DictStatus", TypeConvertor.toString(table.entity.dictStatus));
	}

	/**
	 * A column is a reference if it is POID in a table with a parent key, or if its default
	 * formula names a column that is the OID column of its own table.
	 */
	private boolean isReferenceColumn(MetaColumn column) {
		if (!StringUtils.isBlank(table.tableMeta.getParentKey()) && "POID".equals(column.getKey())) {
			return true;
		}
		else {
			// The default formula text is used as a key into the form's full column map.
			String objectRule = column.getDefaultFormulaValue();
			if (objectRule == null || objectRule.length() == 0) {
				return false;
			}
			MetaForm metaForm = table.entity.metaForm;
			MetaColumn oidColumn = IDLookup.getFormAllMetaColumn(table.entity.metaForm).get(objectRule);
			if (oidColumn == null) {
				return false;
			}
			MetaTable mt = oidColumn.getTable();
			if (mt == null) {
				return false;
			}
			// Fetches the owning table from the form's data object and compares the OID column by
			// identity, not by key.
			MetaTable refTable = metaForm.getDataSource().getDataObject().getMetaTable(mt.getKey());
			if (refTable.getOIDColumn() == oidColumn) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * Finds the referenced table with the same two rules as isReferenceColumn, then returns the
	 * newPrimaryValue of the row in that table whose oldPrimaryValue equals o. For example, POID
	 * 500 with a parent row mapped from 500 to 9001 gives 9001. If no row matches, ROW001 is
	 * passed to MessageFacade.throwException, and 0L is returned only if that call returns.
	 */
	private Long mapReferenceOID(Env env, MetaColumn column, Object o) {
		String refTableKey;
		if (!StringUtils.isBlank(table.tableMeta.getParentKey()) && "POID".equals(column.getKey())) {
			refTableKey = table.tableMeta.getParentKey();
		}
		else {
			String objectRule = column.getDefaultFormulaValue();
			MetaColumn oidColumn = IDLookup.getFormAllMetaColumn(table.entity.metaForm).get(objectRule);
			refTableKey = oidColumn.getTable().getKey();
		}
		Table refTable = table.entity.tables.get(refTableKey);
		Long oldOID = TypeConvertor.toLong(o);
		for (Iterator<Row> it = refTable.rows.iterator(); it.hasNext();) {
			Row r = it.next();
			if (oldOID.equals(r.oldPrimaryValue)) {
				return r.newPrimaryValue;
			}
		}
		MessageFacade.throwException("ROW001", new Object[0]);
		return 0L;
	}

	/**
	 * 根据表字段得到值
	 */
	public Object getValueByField(MetaColumn column) {
		// Matches by column key rather than by object identity.
		for (Iterator<FieldValue> it = fieldValues.iterator(); it.hasNext();) {
			FieldValue fv = it.next();
			if (fv.column.getKey().equals(column.getKey())) {
				return fv.value;
			}
		}
		return null;
	}

	/**
	 * 根据表字段得到字段上的值
	 */
	public FieldValue getFieldValueByField(MetaColumn column) {
		for (Iterator<FieldValue> it = fieldValues.iterator(); it.hasNext();) {
			FieldValue fv = it.next();
			if (fv.column.getKey().equals(column.getKey())) {
				return fv;
			}
		}
		return null;
	}

	/**
	 * 根据字段Key得到Value
	 */
	public Object getValueByFileKey(String columnKey) {
		for (Iterator<FieldValue> it = fieldValues.iterator(); it.hasNext();) {
			FieldValue fv = it.next();
			if (fv.column.getKey().equals(columnKey)) {
				return fv.value;
			}
		}
		return null;
	}

	private static boolean isExportColumn(MetaColumn column, Entity entity, String tableKey, Set<String> codeColumnKeys) {
		String columnKey = column.getKey();
		boolean flag = false;
		if (ignoreFieldKeys.contains(columnKey)) {
			return false;
		}
		else if ("POID".equals(columnKey)) {
			flag = true;
		}
		else if (codeColumnKeys.contains(columnKey)) {
			flag = true;
		}
		else if (column.isAutoGen() || column.isPrimaryKey()) {
			flag = false;
		}
		else {
			MetaForm form = entity.metaForm;
			List<String> fkeys = IDLookup.getIDLookup(form).getFieldListKeyByTableColumnKey(tableKey, columnKey);
			String fieldKey = fkeys.isEmpty() ? "" : fkeys.get(0);
			if (!tableKey.endsWith("_T") && limitExportForm.contains(form.getKey()) && ERPStringUtil.isBlankOrNull(fieldKey)) {
				MetaTable headTable = form.getDataSource().getDataObject().getMainTable();
				// Falls back to the first table when the data object has no main table.
				if (headTable == null)
					headTable = form.getDataSource().getDataObject().getTableCollection().get(0);
				//受限表单中未绑定界面字段的列，只导出ClientID和Code
				if (((form.getFormType().intValue() != 2) && !headTable.containsKey("Code"))
						|| (!columnKey.equals("ClientID") && !columnKey.equals("Code"))) {
					flag = false;
				}
				else {
					flag = true;
				}
			}
			else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public String toString() {
		return (this.fieldValues == null) ? "Null" : fieldValues.toString();
	}
}
