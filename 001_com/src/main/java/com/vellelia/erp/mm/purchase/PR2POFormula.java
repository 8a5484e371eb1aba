/*
 * Turns open purchase requisition lines into purchase orders along two paths. AutoCreatePOBill
 * queries lines eligible for automatic ordering and drops material lines without a purchase info
 * record. It also drops stock-category lines that were already partly pushed. It then groups the
 * remaining rows by a key built from header check flags, and for each group either runs a workflow
 * map that builds and saves an order or only writes test rows. showAssignData fills an assignment
 * screen with per-group summaries and detail lines, and AssignCreatePOBill maps the lines behind
 * the selected summaries into one order through a formula. NewPOItem holds one group's bookmarks
 * into a DataTable shared with its caller; in aggregated mode it also keeps per-material merged
 * quantities, so aggregateQuantities must run before its ID lists are read.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_AssignPRDtl;
import com.vellelia.erp.billentity.EMM_AssignPRHead;
import com.vellelia.erp.billentity.EMM_AutoCreatePOBillFromPRTest;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.MM_AssignPurchaseRequisition;
import com.vellelia.erp.billentity.MM_AutoCreatePOBillFromPR;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMapByDoc;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The public methods marked FunctionSetValue are the entry points. They all work through the
 * inherited _context and the document it carries.
 */
public class PR2POFormula extends EntityContextAction {

	public PR2POFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * p_soids, p_priTypes and p_priItems are SQL condition fragments that are joined with And.
	 * postArrName names the map that turns requisition lines into an order. The generated order
	 * numbers are reported through the MSG parameter.
	 */
	@FunctionSetValue
	public void AutoCreatePOBill(int iWFMapKey, SqlString p_soids, SqlString p_priTypes, SqlString p_priItems,
			String postArrName) throws Throwable {

		// 1、取符合条件的请购单
		SqlString sql = buildPRSourceQuery(joinConditions(p_soids, p_priTypes, p_priItems));
		// Rows come back sorted by FixedVendorID and DocumentDate, and that order fixes the order
		// of the groups and their index numbers.
		DataTable dt = this.getMidContext().getResultSet(sql);

		RichDocument doc = this.getDocument();
		MM_AutoCreatePOBillFromPR entity_head = MM_AutoCreatePOBillFromPR.parseEntity(this.getMidContext());
		PurchaseInfoRecordFormula infoRecordFormula = new PurchaseInfoRecordFormula(_context);
		// 1.1、过滤掉物料、工厂、供应商、采购组织、核算域不存在采购信息记录的请购行；
		for (int i = 0; i < dt.size(); i++) {
			Long materialID = dt.getLong(i, "MaterialID");
			// Text lines (MaterialID <= 0) skip the info record check and stay in the table.
			if (materialID > 0) {
				// The business type sent to the info record lookup defaults to 3. Item category
				// code L changes it to 1 and K to 2, compared case-insensitively.
				int businessType = 3;
				Long ItemCategoryID = dt.getLong(i, "ItemCategoryID");
				EMM_ItemCategories category = EMM_ItemCategories.load(_context, ItemCategoryID);
				if (category.getCode().equalsIgnoreCase("L")) {
					businessType = 1;
				} else if (category.getCode().equalsIgnoreCase("K")) {
					businessType = 2;
				}
				long infoRecordID = infoRecordFormula.getPurchaseInfoRecordBillDtlID(
						dt.getLong(i, "PurchasingOrganizationID"), dt.getLong(i, "PlantID"), materialID,
						dt.getLong(i, "FixedVendorID"), businessType);
				// dt.delete(i) shifts later rows down one place, so i-- makes the loop look at the
				// same index again. Example: deleting index 2 of 5 moves the old row 3 to index 2.
				if (infoRecordID <= 0) {
					dt.delete(i);
					i--;
					continue;
				}
			}
		}
		// 1.3、删除库存物料为合格时
		this.removeStockItems(dt);
		Map<String, NewPOItem> poItems = new LinkedHashMap<String, NewPOItem>();
		// TestRun = 1 means no order is created and only preview rows are written.
		boolean blTestRun = TypeConvertor.toLong(entity_head.getTestRun()) == 1 ? true : false;
		// Generateschedulelines = 1 turns on per-material quantity merging in each group.
		boolean assignPRFlag = TypeConvertor.toLong(entity_head.getGenerateschedulelines()) == 1 ? true : false;
		for (int i = 0; i < dt.size(); i++) {
			// buildGroupKey and appendKeyField read the current row without an index, so the
			// bookmark has to be set first.
			dt.setBookmark(dt.getBookmark(i));
			String v_Key3 = this.buildGroupKey(dt);
			// Rows with equal keys join one group. LinkedHashMap keeps the first-seen order, so
			// order numbers follow the sort of dt.
			if (poItems.containsKey(v_Key3)) {
				poItems.get(v_Key3).addBookmark(dt.getBookmark(i));
			} else {
				NewPOItem poItem = new NewPOItem(dt);
				poItem.setKey(v_Key3);
				poItem.setAggregated(assignPRFlag);
				poItem.addBookmark(dt.getBookmark(i));
				poItems.put(v_Key3, poItem);
			}
		}
		// Preview rows from an earlier run are removed before new ones are added.
		for (EMM_AutoCreatePOBillFromPRTest rowDel : entity_head.emm_autoCreatePOBillFromPRTests()) {
			entity_head.deleteEMM_AutoCreatePOBillFromPRTest(rowDel);
		}
		int index = 1;
		String v_Msg = "";

		Set<Entry<String, NewPOItem>> entrys = poItems.entrySet();
		for (Entry<String, NewPOItem> entrysItem : entrys) {
			NewPOItem poItem = entrysItem.getValue();
			// Merging happens only on a real run. In a test run quantityMap stays null, but no ID
			// list is read then either.
			if (assignPRFlag && !blTestRun) {
				poItem.aggregateQuantities();

			}
			List<Integer> bookmarks = poItem.getBookmarks();
			if (bookmarks.size() == 0) {
				continue;
			}
			Long newPOID = 0L;
			String v_PurchaseOrderNumber = "";
			// 测试运行为否时，生成采购订单并返回生成的采购订单ID
			if (!blTestRun) {
				//创建一个新的采购单
				MM_PurchaseOrder entity_PO = null;
				try {
					// The _Auto parameter is set to 1 on the context before the map runs.
					_context.setPara("_Auto",1);
					// Flag 2 runs the map in the current mid context's default context rather than
					// the parent's.
					RichDocument doc_to = (RichDocument) this.createAndRunWorkflowMap(iWFMapKey, poItem, postArrName, false,2);
					entity_PO = MM_PurchaseOrder.parseDocument(doc_to);
					save(entity_PO, "Macro_MidSave()");

					if (assignPRFlag) {
						// 如果生成时间表行，则更新提交采购单的请购单项目
						HashMap<Long, List<Integer>> maps = poItem.getMaterialGroups();

						for (EMM_PurchaseOrderDtl dtl : entity_PO.emm_purchaseOrderDtls()) {

							// Account-assigned lines were never merged by aggregateQuantities, so
							// they have no material group to write back.
							if (dtl.getAccountAssignmentCategoryID() > 0) {
								continue;
							}
							@SuppressWarnings("unchecked")
							List<Integer> dtllist = (List<Integer>) maps.get(dtl.getMaterialID());
							// 如果生成时间表行，且相同的物料数据超过一项时，合并的多个行的数量，需要回写到请购单项目的已处理数量
							if (dtllist.size() > 1) {
								for (Integer itembm : dtllist) {
									// Moving the bookmark changes dt's current row, which the
									// outer loops also use.
									dt.setBookmark(itembm);
									feedBackPurchaseRequisitionData(dt.getLong("OID"));
								}
							}
						}
					}
					newPOID = doc_to.getID();
					v_PurchaseOrderNumber = doc_to.getDataTable("EMM_PurchaseOrderHead").getString("DocumentNumber");
					// Order numbers build up in one message, separated by the platform line
					// separator.
					if (StringUtil.isBlankOrStrNull(v_Msg))
						v_Msg = "采购订单" + v_PurchaseOrderNumber + "已生成";
					else
						v_Msg = v_Msg + System.getProperty("line.separator") + "采购订单" + v_PurchaseOrderNumber
								+ "已生成";
					doc_to.setCloseFlag(true);
				} catch (Exception e) {
					// The exception is rethrown, and the finally block still releases the business
					// lock on the order's context whenever parseDocument succeeded.
					throw e;
				} finally {
					if (entity_PO != null) {
						new BusinessLockFormula(entity_PO.document.getContext()).unLock();
					}
				}
			}
			// One preview row is written per requisition line of the group. In a test run newPOID
			// stays 0 and the order number stays empty.
			for (Integer rowBookmark : bookmarks) {
				dt.setBookmark(TypeConvertor.toInteger(rowBookmark));

				EMM_AutoCreatePOBillFromPRTest testEntity = entity_head.newEMM_AutoCreatePOBillFromPRTest();
				testEntity.setVendorID(dt.getLong("FixedVendorID"));
				// index is the ordinal of the group, so every line of the third group gets "3".
				testEntity.setV_PurchaseOrderIndex(TypeConvertor.toString(index));
				testEntity.setV_PurchaseOrderNumber(v_PurchaseOrderNumber);
				testEntity.setDocumentTypesID(dt.getLong("DocumentTypeID"));
				testEntity.setPurOrganizationID(dt.getLong("PurchasingOrganizationID"));
				testEntity.setPurchasingGroupID(dt.getLong("PurchasingGroupID"));
				testEntity.setContract(dt.getLong("AgreementID"));
				if (dt.getInt("AgreementItem") > 0) {
					testEntity.setContractItem(dt.getString("AgreementItem"));
				}
				testEntity.setPurchaseRequisition(dt.getString("DocumentNumber"));
				testEntity.setPurchaseRequisitionItem(TypeConvertor.toString(dt.getInt("Sequence")));
				testEntity.setStatus(0);
				// InfoText becomes 2 when CheckPurchasingGroup is 0 on the header, and 1
				// otherwise.
				testEntity.setInfoText(
						TypeConvertor.toInteger(doc.getHeadFieldValue("CheckPurchasingGroup")) == 0 ? 2 : 1);
				testEntity.setItemQuantity(1);
				testEntity.setPRQuantity(1);

				testEntity.setSrcPRBillID(dt.getLong("SOID"));

				// The group key is stored so that preview rows of the same prospective order can
				// be matched.
				testEntity.setFieldKey(entrysItem.getKey());

				testEntity.setTargetPOBillID(newPOID);
			}
			index = index + 1;
		}
		// MsgID
		_context.setParas("MSG", v_Msg);

	}

	/**
	 * Sets PushedBaseQuantity equal to BaseQuantity and saves the line under the
	 * MM_PurchaseRequisition key, so the line counts as processed up to its base quantity.
	 */
	public void feedBackPurchaseRequisitionData(Long OID) throws Throwable {
		EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.loader(_context).load(OID);
		dtl.setPushedBaseQuantity(dtl.getBaseQuantity());
		this.save(dtl, "MM_PurchaseRequisition");
	}

	/**
	 * Builds two result sets from one SQL template. The first is a per-group summary with line
	 * counts in EMM_AssignPRDtl, and the second is the open detail lines in EMM_AssignPRList.
	 */
	@FunctionSetValue
	public void showAssignData(SqlString soids) throws Throwable {
		SqlString baseSql = new SqlString();
		baseSql.append("B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s");
		SqlString sql = SqlString.format(baseSql, "DocumentTypeID", "FixedVendorID", "SupplyingPlantID",
				"AgreementID", "CompanyCodeID", "PurchasingOrganizationID", "PurchasingGroupID", "CurrencyID");
		baseSql = new SqlString();
		// The template has three slots: the select list, a column that must be positive, and the
		// open-line filter.
		baseSql.append("select %s from emm_purchaserequisitiondtl B \t INNER JOIN EMM_PurchaseRequisitionHead A ON A.SOID=B.SOID \t INNER JOIN BK_CompanyCode C ON B.CompanyCodeID=C.SOID \t Where B.%s>0 And %s ");
		if (soids != null && !soids.isEmpty()) {
			// The optional caller condition goes into the template itself, so both the summary
			// query and the detail query get it.
			baseSql.append(" AND ", soids);
		}
		// COUNT(*) gives ItemQuantity, the number of requisition lines in each group.
		sql = SqlString.format(baseSql, sql + ",COUNT(*) ItemQuantity", "FixedVendorID", sPRFilterFields);

		// The group columns must match the select list built above, or the database rejects the
		// GROUP BY.
		sql.append(" Group By ", sGroupByFieldsName_Assign, " ORDER BY ", sGroupByFieldsName_Assign);
		DataTable dt = this.getMidContext().getResultSet(sql);
		MM_AssignPurchaseRequisition entity_source = MM_AssignPurchaseRequisition.parseEntity(_context);
		// 先删除
		for (EMM_AssignPRDtl rowDel : entity_source.emm_assignPRDtls()) {
			entity_source.deleteEMM_AssignPRDtl(rowDel);
		}
		// Sequence numbers start at 1 in summary order. AssignCreatePOBill finds the selected rows
		// by these numbers.
		int sequence = 1;
		for (int i = 0; i < dt.size(); i++) {
			EMM_AssignPRDtl dtl = entity_source.newEMM_AssignPRDtl();
			dtl.setSequence(sequence);
			dtl.setDocumentTypeID(dt.getLong(i, "DocumentTypeID"));
			dtl.setFixedVendorID(dt.getLong(i, "FixedVendorID"));
			dtl.setSupplyingPlantID(dt.getLong(i, "SupplyingPlantID"));
			dtl.setAgreementID(dt.getLong(i, "AgreementID"));
			dtl.setCompanyCodeID(dt.getLong(i, "CompanyCodeID"));
			dtl.setCurrencyID(dt.getLong(i, "CurrencyID"));
			dtl.setPurchasingGroupID(dt.getLong(i, "PurchasingGroupID"));
			dtl.setPurchasingOrganizationID(dt.getLong(i, "PurchasingOrganizationID"));
			dtl.setItemQuantity(dt.getInt(i, "ItemQuantity"));
			sequence++;
		}

		SqlString comma_sql = new SqlString();
		comma_sql.append(
				"0 as L_OpenQuantity_NODB,B.%s as RowNo,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,A.%s,B.%s");
		comma_sql = SqlString.format(comma_sql, "Sequence", "ItemCategoryID", "AccountAssignmentCategoryID",
				"MaterialID", "ShortText", "BusinessQuantity", "BusinessUnitID", "DeliveryDate", "PurchasingGroupID",
				"MaterialGroupID", "PlantID", "StorageLocationID", "FixedVendorID", "DesiredVendorID",
				"SupplyingPlantID", "PurchasingOrganizationID", "InfoRecordID", "AgreementID", "DocumentNumber",
				"PushedBaseQuantity");
		// The same template is reused with the detail column list and no grouping.
		comma_sql = SqlString.format(baseSql, comma_sql, "FixedVendorID", sPRFilterFields);

		comma_sql.append(" ORDER BY A.DocumentNumber," + sGroupByFieldsName_Assign);
		DataTable list_dt = this.getMidContext().getResultSet("EMM_AssignPRList", comma_sql);

		if (list_dt != null) {
			Long infoRecordID = this.getItemCategoryOid("S");
			// The loop runs backwards so that deleting a row does not shift rows not yet visited.
			// It applies the same stock-category rule as removeStockItems.
			for (int i = list_dt.size() - 1; i >= 0; i--) {
				if (list_dt.getLong(i, "ItemCategoryID").equals(infoRecordID)) {
					if (list_dt.getNumeric(i, "PushedBaseQuantity").compareTo(BigDecimal.ZERO) > 0) {
						list_dt.delete(i);
					}
				}
			}
		}
		for (int j = 0; j < list_dt.size(); j++) {
			// Open quantity is BusinessQuantity minus PushedBaseQuantity, for example 10 - 4 = 6.
			list_dt.setNumeric(j, "L_OpenQuantity_NODB",
					list_dt.getNumeric(j, "BusinessQuantity").subtract(list_dt.getNumeric(j, "PushedBaseQuantity")));
		}
		this.getDocument().setDataTable("EMM_AssignPRList", list_dt);
	}

	/**
	 * These eight qualified columns serve as both GROUP BY and ORDER BY for the assignment
	 * queries.
	 */
	private static final String sGroupByFieldsName_Assign = String.format("B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s",
			"DocumentTypeID", "FixedVendorID", "SupplyingPlantID", "AgreementID", "CompanyCodeID",
			"PurchasingOrganizationID", "PurchasingGroupID", "CurrencyID");

	/**
	 * Turns each selected summary row into a bracketed condition, joins the conditions with OR,
	 * loads the matching open lines and maps all of them into one order.
	 */
	@FunctionSetValue
	public void AssignCreatePOBill(int iWFMapKey, SqlString soids) throws Throwable {
		List<Integer> selectedSequences = this.getSelectedSequences();
		if (selectedSequences.size() == 0)
			throw new Error("未选择到有效数据");
		// 1、取符合条件的请购单
		String sPro = "";
		SqlString p_soids = new SqlString();
		SqlString geItem = null;
		MM_AssignPurchaseRequisition header = MM_AssignPurchaseRequisition.parseEntity(_context);
		EMM_AssignPRHead sourceHead = header.emm_assignPRHead();
		for (EMM_AssignPRDtl rowSrc : header.emm_assignPRDtls()) {
			if (selectedSequences.contains(rowSrc.getSequence())) {
				// " OR " goes in only between conditions, never before the first one.
				if (p_soids.length() > 0)
					p_soids.append(new Object[] { " OR " });

				geItem = new SqlString();
				// A nonzero AgreementID is added to the condition only when IncludeContracts is 1.
				// A summary row with agreement 0, or with contracts excluded, matches lines
				// whatever their agreement.
				if (sourceHead.getIncludeContracts() == 1) {
					if (rowSrc.getAgreementID().equals(0L)) {
						geItem = SqlString.format("(B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%?)",
								new Object[] { "DocumentTypeID", rowSrc.getDocumentTypeID(), "FixedVendorID",
										rowSrc.getFixedVendorID(), "SupplyingPlantID", rowSrc.getSupplyingPlantID(),
										"CompanyCodeID", rowSrc.getCompanyCodeID(), "PurchasingOrganizationID",
										rowSrc.getPurchasingOrganizationID() });
					} else {
						geItem = SqlString.format(
								"(B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%?)",
								new Object[] { "DocumentTypeID", rowSrc.getDocumentTypeID(), "FixedVendorID",
										rowSrc.getFixedVendorID(), "SupplyingPlantID", rowSrc.getSupplyingPlantID(),
										"AgreementID", rowSrc.getAgreementID(), "CompanyCodeID",
										rowSrc.getCompanyCodeID(), "PurchasingOrganizationID",
										rowSrc.getPurchasingOrganizationID() });
					}
				} else {
					geItem = SqlString.format("(B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%?)",
							new Object[] { "DocumentTypeID", rowSrc.getDocumentTypeID(), "FixedVendorID",
									rowSrc.getFixedVendorID(), "SupplyingPlantID", rowSrc.getSupplyingPlantID(),
									"CompanyCodeID", rowSrc.getCompanyCodeID(), "PurchasingOrganizationID",
									rowSrc.getPurchasingOrganizationID() });
				}
				p_soids.append(geItem);
			}
		}
		// Nothing is done when no summary row matched a selected sequence.
		if (p_soids.getSql().length() == 0) {
			return;
		}
		SqlString sql = this.buildPRDetailQuery(soids);
		// The OR block is wrapped in parentheses so it binds as one term after the caller's
		// filter.
		sql = SqlString.format("%s And(%s) Order By %s", sql, p_soids, sGroupByFieldsName_Assign);
		DataTable dt = getMidContext().getResultSet(sql);
		this.removeStockItems(dt);
		if (dt.size() == 0) {
			return;
		}
		// 生成采购单
		NewPOItem poItem = new NewPOItem(dt);
		// 生成bookmark
		for (int i = 0; i < dt.size(); i++) {
			poItem.setAggregated(false);
			poItem.addBookmark(dt.getBookmark(i));
		}
		_context.setPara("_Auto",1);
		// The SOID and OID lists are comma-separated numbers put directly into the formula text.
		// The SOID list can repeat a header when several of its lines are selected.
		String sAcFormula = "WFMapMultBill('" + "MM_PurchaseRequisition2MM_PurchaseOrder" + "',"
				+ "'SOID In(" + poItem.getSoidList() + ")'" + ",'OID In (" + poItem.getOidList() + ")'"
				+ ",'','','false')";
		evalFormula(sAcFormula, "分配采购申请创建采购订单");
	}

	/**
	 * Returns the Sequence values of the rows marked Selected. It throws when two selected rows
	 * differ in document type, vendor, supplying plant, company code or purchasing organization;
	 * for example, vendors 100 and 200 cannot be combined.
	 */
	private List<Integer> getSelectedSequences() throws Throwable {
		String sPro = "%s-%s-%s-%s-%s";
		String current_sPro = "";
		List<Integer> sequences = new ArrayList<Integer>();
		RichDocument doc = this.getDocument();
		// The table is looked up through the table key of field A_DocumentTypeID, not by a fixed
		// name.
		String tag = IDLookup.getIDLookup(doc.getMetaForm()).getTableKeyByFieldKey("A_DocumentTypeID");
		DataTable dt = doc.getDataTable(tag);
		for (int i = 0; i < dt.size(); i++) {
			if (TypeConvertor.toBoolean(dt.getInt(i, "Selected"))) {
				sequences.add(dt.getInt(i, "Sequence"));

				String rowKey = String.format(sPro, dt.getLong(i, "DocumentTypeID"), dt.getLong(i, "FixedVendorID"),
						dt.getLong(i, "SupplyingPlantID"), dt.getLong(i, "CompanyCodeID"),
						dt.getLong(i, "PurchasingOrganizationID"));
				if (current_sPro.isEmpty())
					current_sPro = rowKey;
				else if (!current_sPro.equalsIgnoreCase(rowKey))
					throw new Error("所选择的项目不能一起转换");
			}
		}
		return sequences;
	}

	/**
	 * Builds the group key from dt's current row, adding each included value followed by "-".
	 * Vendor, document type and purchasing organization are always included, and the other fields
	 * only when their header flag is 1. Example: vendor 5, type 7, organization 9 with no flags
	 * gives "5-7-9-".
	 */
	private String buildGroupKey(DataTable dt) throws Throwable {
		StringBuilder v_Key3 = new StringBuilder();
		// 2.3.1、取得系统参数。
		MM_AutoCreatePOBillFromPR entity_head = MM_AutoCreatePOBillFromPR.parseEntity(this.getMidContext());

		appendKeyField("FixedVendorID", dt, v_Key3, "");
		appendKeyField("DocumentTypeID", dt, v_Key3, "");
		appendKeyField("PurchasingOrganizationID", dt, v_Key3, "");
		appendKeyField("PurchasingGroupID", dt, v_Key3, "CheckPurchasingGroup");
		appendKeyField("PlantID", dt, v_Key3, "CheckPlant");
		appendKeyField("StorageLocationID", dt, v_Key3, "CheckStorageLocation");
		appendKeyField("ItemCategoryID", dt, v_Key3, "CheckItemCategory");
		appendKeyField("CompanyCodeID", dt, v_Key3, "CheckCompanyCode");
		appendKeyField("DeliveryDate", dt, v_Key3, "CheckDeliveryDate");

		appendKeyField("DocumentNumber", dt, v_Key3, "CheckRequisition");

		// With CheckRequisitionItem set, the key gains the requisition number, unless
		// CheckRequisition already added it, and then the line sequence. Each requisition line
		// then gets its own group.
		if (entity_head.getCheckRequisitionItem() == 1) {
			if (entity_head.getCheckRequisition() == 0) {
				v_Key3.append(dt.getString("DocumentNumber"));
				v_Key3.append("-");
			}
			v_Key3.append(dt.getLong("Sequence"));
			v_Key3.append("-");
		}

		appendKeyField("AgreementID", dt, v_Key3, "CheckContract");
		return v_Key3.toString();
	}

	/**
	 * An empty headKey makes the field unconditional. Otherwise the field is added only when that
	 * header field converts to 1, and the separator follows only a value that was added.
	 */
	private void appendKeyField(String fieldName, DataTable dt, StringBuilder builder, String headKey)
			throws Throwable {
		if (headKey.isEmpty())
			builder.append(dt.getObject(fieldName));
		else if (!headKey.isEmpty() && TypeConvertor
				.toInteger(this.getDocument().getHeadFieldValue(headKey)) == 1) {
			builder.append(dt.getObject(fieldName));
		} else {
			return;
		}
		builder.append("-");
	}

	/**
	 * " And " goes in only when text already comes before it and the next fragment is non-empty.
	 * For example, an empty first fragment, X and Y give "X And Y".
	 */
	private SqlString joinConditions(SqlString p_soids, SqlString p_priTypes, SqlString p_priItems) throws Throwable {
		SqlString sql = new SqlString();
		sql.append(p_soids);
		if (sql.length() > 0 && p_priTypes != null && !p_priTypes.isEmpty()) {
			sql.append(" And ");
		}
		sql.append(p_priTypes);
		if (sql.length() > 0 && p_priItems != null && !p_priItems.isEmpty()) {
			sql.append(" And ");
		}
		sql.append(p_priItems);
		return sql;
	}

	/**
	 * An open line is one that is not blocked, not closed, has status 0 and has BusinessQuantity
	 * greater than PushedBaseQuantity. The trailing space keeps the next appended text apart.
	 */
	private static final String sPRFilterFields = String.format("B.%s=0 And B.%s=0 And B.%s=0 And B.%s>B.%s ",
			"BlockIndicator", "IsClosed", "Status", "BusinessQuantity", "PushedBaseQuantity");

	/**
	 * Removes lines with item category S that already have some pushed quantity. If no S category
	 * exists, the lookup returns 0 and lines with ItemCategoryID 0 are checked instead.
	 */
	private void removeStockItems(DataTable dt) throws Throwable {
		if (dt == null)
			return;
		Long infoRecordID = this.getItemCategoryOid("S");
		for (int i = dt.size() - 1; i >= 0; i--) {
			if (dt.getLong(i, "ItemCategoryID").equals(infoRecordID)) {
				if (dt.getNumeric(i, "PushedBaseQuantity").compareTo(BigDecimal.ZERO) > 0) {
					dt.delete(i);
				}
			}
		}
	}

	/**
	 * Returns 0 for an empty code or when no category has that code.
	 */
	private Long getItemCategoryOid(String itemCategoryCode) throws Throwable {
		Long infoRecordID = new Long(0);
		if (itemCategoryCode.isEmpty())
			return infoRecordID;
		EMM_ItemCategories itemCategory = EMM_ItemCategories.loader(this.getMidContext()).Code(itemCategoryCode).load();
		if (itemCategory != null)
			infoRecordID = itemCategory.getOID();
		return infoRecordID;
	}

	

	/**
	 * One prospective order. Its bookmarks point into a table that it shares with the caller, and
	 * reading IDs moves that table's current row.
	 */
	private class NewPOItem {

		String key;
		List<Integer> bookmarks;
		DataTable table;
		boolean aggregated = false;
		/**
		 * Maps a representative line's bookmark to its quantity. It stays null until
		 * aggregateQuantities runs.
		 */
		HashMap<Integer, BigDecimal> quantityMap;
		/**
		 * Maps material ID to the bookmarks of lines without account assignment.
		 */
		HashMap<Long, List<Integer>> materialGroups;

		/**
		 * This constructor leaves table null, so nothing that reads rows can be used until
		 * setTable is called.
		 */
		NewPOItem() {
			bookmarks = new ArrayList<Integer>();
		}

		NewPOItem(DataTable dt) {
			bookmarks = new ArrayList<Integer>();
			this.table = dt;
		}

		public String getKey3() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public List<Integer> getBookmarks() {
			return bookmarks;
		}

		public HashMap<Integer, BigDecimal> getQuantityMap() {
			return quantityMap;
		}

		public void setQuantityMap(HashMap<Integer, BigDecimal> quantityMap) {
			this.quantityMap = quantityMap;
		}

		public DataTable getTable() {
			return table;
		}

		public void setTable(DataTable table) {
			this.table = table;
		}

		public HashMap<Long, List<Integer>> getMaterialGroups() {
			return materialGroups;
		}

		public void setMaterialGroups(HashMap<Long, List<Integer>> materialGroups) {
			this.materialGroups = materialGroups;
		}

		public void addBookmark(Integer bookmark) {
			this.bookmarks.add(bookmark);
		}

		public boolean isAggregated() {
			return aggregated;
		}

		public void setAggregated(boolean aggregated) {
			this.aggregated = aggregated;
		}

		/**
		 * In aggregated mode it returns one SOID per quantityMap key, so merged lines give only
		 * their representative's header, in HashMap order. Otherwise it scans the whole table for
		 * each bookmark to find the matching row.
		 */
		public String getSoidList() throws Exception {
			StringBuilder soidBuilder = new StringBuilder();
			if (aggregated) {
				Iterator<Entry<Integer, BigDecimal>> pos = this.quantityMap.entrySet().iterator();
				while (pos.hasNext()) {
					Entry<Integer, BigDecimal> po = pos.next();
					this.table.setBookmark(po.getKey());
					if (soidBuilder.length() > 0) {
						soidBuilder.append(",");
					}
					soidBuilder.append(this.table.getLong("SOID"));
				}
			} else {
				for (int soidBookmark : this.bookmarks) {
					if (soidBuilder.length() > 0) {
						soidBuilder.append(",");
					}
					for (int j = 0; j < this.table.size(); j++) {
						int tbkmk = this.table.getBookmark(j);
						if (tbkmk == soidBookmark) {
							soidBuilder.append(this.table.getLong(j, "SOID"));
						}
					}
				}
			}

			return soidBuilder.toString();
		}

		/**
		 * Works like getSoidList but returns line OIDs, and it positions rows through setBookmark
		 * instead of scanning.
		 */
		public String getOidList() throws Exception {
			StringBuilder oidBuilder = new StringBuilder();
			if (aggregated) {
				Iterator<Entry<Integer, BigDecimal>> pos = this.quantityMap.entrySet().iterator();
				while (pos.hasNext()) {
					Entry<Integer, BigDecimal> po = pos.next();
					this.table.setBookmark(po.getKey());
					if (oidBuilder.length() > 0) {
						oidBuilder.append(",");
					}
					oidBuilder.append(this.table.getLong("OID"));
				}
			} else {
				for (int oidBookmark : this.bookmarks) {
					this.table.setBookmark(oidBookmark);
					if (oidBuilder.length() > 0) {
						oidBuilder.append(",");
					}
					oidBuilder.append(this.table.getLong("OID"));
				}
			}
			return oidBuilder.toString();
		}

		/**
		 * Runs in three passes. Pass one groups lines without account assignment by MaterialID.
		 * Pass two sums each group's BaseQuantity and keys the sum to one representative line.
		 * Pass three adds each account-assigned line under its own bookmark with its own quantity.
		 */
		public void aggregateQuantities() throws Exception {
			this.quantityMap = new HashMap<Integer, BigDecimal>();
			materialGroups = new HashMap<Long, List<Integer>>();
			// 按物料分组
			for (int poBookmark : this.bookmarks) {
				table.setBookmark(poBookmark);
				if (table.getInt("AccountAssignmentCategoryID") > 0) {
					continue;
				}
				Long groupKey = (Long) table.getLong("MaterialID");
				if (materialGroups.containsKey(groupKey)) {
					materialGroups.get(groupKey).add(poBookmark);
				} else {
					List<Integer> groupItem = new ArrayList<Integer>();
					groupItem.add(poBookmark);
					materialGroups.put(groupKey, groupItem);
				}
			}

			// 本物料交货日期最晚的请购单，与汇总后的数量集成在一起
			Iterator<Entry<Long, List<Integer>>> materialGroups2 = materialGroups.entrySet().iterator();
			while (materialGroups2.hasNext()) {
				Entry<Long, List<Integer>> materialGroups3 = materialGroups2.next();

				List<Integer> vs = materialGroups3.getValue();
				// The test earliestDate <= current leaves earliestDate holding the largest
				// DeliveryDate and picks the last line on a tie. Example: dates 5, 9, 9 with
				// quantities 2, 3, 4 give the third line and a total of 9.
				int earliestBookmark = 0;
				int earliestDate = 0;
				BigDecimal value = BigDecimal.ZERO;
				for (int vsBookmark : vs) {
					table.setBookmark(TypeConvertor.toInteger(vsBookmark));
					BigDecimal r = table.getNumeric("BaseQuantity");
					value = value.add(r);
					if (earliestDate == 0 || earliestDate <= table.getInt("DeliveryDate")) {
						earliestDate = table.getInt("DeliveryDate");
						earliestBookmark = vsBookmark;
					}
				}
				quantityMap.put(earliestBookmark, value);
			}

			// 纳入账分配的请购单元素，按原来的数量来汇总
			for (int poBookmark : this.bookmarks) {
				table.setBookmark(poBookmark);
				if (table.getInt("AccountAssignmentCategoryID") > 0) {
					quantityMap.put(poBookmark, table.getNumeric("BaseQuantity"));
				}
			}
		}

	}

	
	
    private boolean isAccountAssignmentAllowed(Long accountAssignCategoryID, Long srcDtlID)
		throws Throwable {
	    // 如果不是工程作为核算对象，则不处理。
	    if (!EGS_AccountAssignCategory.load(this.getMidContext(), accountAssignCategoryID).getCode().equalsIgnoreCase("F"))
		return true;

	    List<EMM_PR_AccountAssignDtl> v_ASDtls = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
		    .SOID(srcDtlID).loadList();
	    if (v_ASDtls == null)
		return true;
	    EMM_PR_AccountAssignDtl v_AS = v_ASDtls.get(0);
	    if (!v_AS.getOrderCategory().equalsIgnoreCase("10"))
		return true;
	    if (v_AS.getOrderNo() == 0)
		return true;

	    return true;
	}
	
	/**
	 * Joins two selects with a union. Non-material lines need only a vendor that allows automatic
	 * orders. Material lines also need AutomaticPO = 1 and Status_Purchase = 1 on the
	 * material-plant record. Both halves need a fixed vendor, the open-line filter and the
	 * caller's condition.
	 */
	private SqlString buildPRSourceQuery(SqlString p_soids) {
		SqlString sql = new SqlString();
		sql.append("select * from (");
		String sql_0 = String.format(
				"select A.DocumentTypeID AS DocumentTypeIDHead,A.DocumentNumber AS DocumentNumberHead,B.* from %s B \t INNER JOIN %s A ON A.SOID=B.SOID \t LEFT JOIN %s C ON B.MaterialID=C.SOID And B.plantid=c.plantid \t INNER JOIN %s\tD ON B.FixedVendorID=D.SOID \t Where B.MaterialID<=0 AND D.AutomaticPOAllowed=1 AND   B.FixedVendorID>0 And %s",
				"EMM_PurchaseRequisitionDtl", "EMM_PurchaseRequisitionHead", "EGS_Material_Plant",
				"EMM_Vendor_PurchasingOrgDtl", sPRFilterFields);
		sql.append(sql_0);
		if (!p_soids.isEmpty())
			sql.append(" AND ", p_soids);
		sql.append(" union all ");
		String sql_1 = String.format(
				"select A.DocumentTypeID AS DocumentTypeIDHead,A.DocumentNumber AS DocumentNumberHead,B.* from %s B \t INNER JOIN %s A ON A.SOID=B.SOID \t LEFT JOIN %s C ON B.MaterialID=C.SOID And B.plantid=c.plantid \t INNER JOIN %s\tD ON B.FixedVendorID=D.SOID \t Where B.MaterialID >0 AND C.AutomaticPO=1 And C.Status_Purchase=1 AND D.AutomaticPOAllowed=1 AND   B.FixedVendorID>0 And %s",
				"EMM_PurchaseRequisitionDtl", "EMM_PurchaseRequisitionHead", "EGS_Material_Plant",
				"EMM_Vendor_PurchasingOrgDtl", sPRFilterFields);
		sql.append(sql_1);
		if (!p_soids.isEmpty())
			sql.append(" AND ", p_soids);
		// The union is wrapped in a subquery so the sort can apply to the combined rows.
		sql.append(") z ORDER BY FixedVendorID,DocumentDate");
		return sql;
	}

	/**
	 * Builds a source document from the item's header and line IDs, passed as generated
	 * parameters, and runs the map named postArrName on it. Flag 1 uses the parent context's
	 * default context, and any other value uses the current one. The caller casts the result to
	 * RichDocument.
	 */
	private Object createAndRunWorkflowMap(int iWFMapKey, NewPOItem poItem, String postArrName,boolean showedit,int flag)
			throws Throwable {
				
		RichDocument document=DocumentFunctionUtil.createDocumentByFilter(this.getMidContext(),postArrName,
				new SqlString().append(new Object[]{"SOID In(", SqlStringUtil.genMultiParameters(poItem.getSoidList()), ")"}),
				new SqlString().append(new Object[]{"OID In(", SqlStringUtil.genMultiParameters(poItem.getOidList()), ")"}),
				null);
		if (flag==1){
			DefaultContext bizctx = this.getMidContext().getParentContextEnsure().getDefaultContext();
			return new ERPWFMapByDoc(postArrName,document,true).doCmd(bizctx);
		}else{
			DefaultContext bizctx = this.getMidContext().getDefaultContext();
			return new ERPWFMapByDoc(postArrName,document,true).doCmd(bizctx);			
		}
	}

	/**
	 * Returns the open detail lines with their quantity, date and assignment columns, with
	 * Sequence exposed as RowNo. A non-empty caller condition is added with AND.
	 */
	private SqlString buildPRDetailQuery(SqlString p_soids) throws Throwable {
		SqlString sql = SqlString.format(new SqlString()
				.append(new Object[] {
						"select A.DocumentTypeID,A.DocumentNumber,B.OID,B.SOID,B.OID AS MaterialBillDtlID,B.ItemCategoryID,B.AccountAssignmentCategoryID,B.PlantID,B.MaterialID,B.ShortText,B.MaterialGroupID,B.StorageLocationID,B.StoragePointID,B.PlanDeliveryDays,B.BusinessUnitID,B.BaseUnitID,B.OrderUnitID,B.InfoRecordID,B.DeliveryDate,B.Requester,B.AgreementID,B.DeliveryCustomerID,B.SubcontractorVendorID,B.BaseQuantity,B.PushedBaseQuantity,B.SpecialIdentity,B.MinimumRemainingShelfLife,B.Sequence RowNo,B.IsSubcontractingVendor,B.AccountAssignmentMeans,B.InvoiceAssignment,B.SrcSaleOrderBillID,B.SrcSaleOrderBillDtlID,B.SrcMRPElementID,B.SrcDemandOrderBillDtlID,B.OverallLimit,B.OverallLimitCurrencyID,B.ExpectedValue,B.IsNoLimit,B.DistributionIdentity from %s B \t INNER JOIN %s A ON A.OID=B.SOID \t Where %s "}),
				new Object[] { "EMM_PurchaseRequisitionDtl", "EMM_PurchaseRequisitionHead", sPRFilterFields });
		if (!p_soids.isEmpty()) {
			sql.append(" AND ");
			sql.append(p_soids);
		}

		return sql;
	}

}
