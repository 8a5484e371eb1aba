/*
 * Turns open purchase requisition lines into purchase orders in two ways. autoCreatePOBill reads
 * lines from a caller query and drops unsuitable ones. It buckets the rest into NewPOItem groups
 * keyed by the screen's check flags, creates and saves one order per group through an ERP map, and
 * writes every line into a test-result table. showAssignData fills a summary grid and a line list,
 * and AssignCreatePOBill maps the lines behind the selected summary rows onto the current
 * document. Both ways share the open-line filter sPRFilterFields, the removal of pushed lines of
 * item category code S, and NewPOItem, which turns row bookmarks into SOID and OID lists for the
 * map.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_AssignPRDtl;
import com.vellelia.erp.billentity.EMM_AssignPRHead;
import com.vellelia.erp.billentity.EMM_AutoCreatePOBillFromPRTest;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.MM_AssignPurchaseRequisition;
import com.vellelia.erp.billentity.MM_AutoCreatePOBillFromPR;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class PR2POFormula extends EntityContextAction {

	public PR2POFormula(RichDocumentContext context) {
		super(context);
	}

	/** 分配视图专用 */
	private static final String sGroupByFieldsName_Assign = String.format("B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s",
			"DocumentTypeID", "FixedVendorID",
			"SupplyingPlantID", "ContractSOID",
			"CompanyCodeID", "PurchasingOrganizationID",
			"PurchasingGroupID", "CurrencyID");

	/**
	 * Runs in three phases over one DataTable: prune rows in place, group the survivors by
	 * buildGroupKey, then create one order per group (or only test rows on a test run). The
	 * message text for the caller is left in the context parameter MSG.
	 */
	public void autoCreatePOBill(SqlString filter, String mapKey) throws Throwable {
		DataTable dataTable = this.getMidContext().getResultSet(filter);
		// 获取采购信息记录数据，判断是否需要过滤
		PurchaseInfoRecordFormula pirFormula = new PurchaseInfoRecordFormula(this._context);

		// Walks from the last row back to the first so that deleting row i never shifts a row that
		// has not been visited yet.
		int i = dataTable.size() - 1;
		for (; i >= 0; i--) {
			Long materialID = dataTable.getLong(i, "MaterialID");
			// Only rows with a material go through the info-record and code S checks; rows whose
			// MaterialID is not above zero are always kept.
			if (materialID > 0) {
				// Item category code L is passed to the info-record lookup as 1, K as 2, and any
				// other code as 3.
				int itemCategory = 3;
				Long itemCategoryID = dataTable.getLong(i, "ItemCategoryID");
				EMM_ItemCategory ic = EMM_ItemCategory.load(_context, itemCategoryID);
				if ("L".equalsIgnoreCase(ic.getCode())) {
					itemCategory = 1;
				} else if ("K".equalsIgnoreCase(ic.getCode())) {
					itemCategory = 2;
				}
				Long oid = pirFormula.getPurchaseInfoRecordBillDtlID(
						dataTable.getLong(i, "PurchasingOrganizationID"),
						dataTable.getLong(i, "PlantID"), materialID,
						dataTable.getLong(i, "FixedVendorID"), itemCategory);
				// A line with no matching purchase info record for its organization, plant,
				// material, vendor and category cannot be ordered here, so it is dropped.
				if (oid <= 0) {
					dataTable.delete(i);
					continue;
				}
				// The category OID for code S is looked up again for every row; a code S line that
				// already has any pushed quantity is dropped, so it is never ordered twice.
				Long pLongamID = getItemCategoryOid("S");
				if (dataTable.getLong(i, "ItemCategoryID").equals(pLongamID)) {
					if (dataTable.getNumeric(i, "PushedBaseQuantity").compareTo(BigDecimal.ZERO) > 0) {
						dataTable.delete(i);
						continue;
					}
				}
			}
		}
		MM_AutoCreatePOBillFromPR billFromPR = MM_AutoCreatePOBillFromPR.parseEntity(this.getMidContext());
		// 是否考虑拆行（按日程行拆行）
		boolean isGenerateScheduleLine = TypeConvertor
				.toLong(billFromPR.getIsGenerateScheduleLine()) == 1 ? true : false;
		// Both settings are on only when the stored value converts to exactly 1.
		boolean isTestRun = TypeConvertor.toLong(billFromPR.getIsTestRun()) == 1 ? true : false;
		// LinkedHashMap keeps groups in the order their first row appears, so the group ordinal j
		// below follows the table order.
		LinkedHashMap<String, NewPOItem> listItems = new LinkedHashMap<String, PR2POFormula.NewPOItem>();

		for (int i1 = 0; i1 < dataTable.size(); i1++) {
			// Rows whose keys are equal share one NewPOItem; for example, two rows that both give
			// "101-5-3-" end up as two bookmarks in one group.
			String strKey = buildGroupKey(dataTable, i1);
			if (listItems.containsKey(strKey)) {
				NewPOItem item = listItems.get(strKey);
				item.addRow(dataTable.getBookmark(i1));
			} else {
				NewPOItem newItem = new NewPOItem(dataTable);
				newItem.setGroupKey(strKey);
				// A grouped item later sends only the base rows picked by aggregateQuantities to
				// the map instead of every row.
				newItem.setGrouped(isGenerateScheduleLine);

				newItem.addRow(dataTable.getBookmark(i1));
				listItems.put(strKey, newItem);
			}

		}

		RichDocument rb = this.getDocument();
		List<EMM_AutoCreatePOBillFromPRTest> temps = billFromPR.emm_autoCreatePOBillFromPRTests();
		// Old test-result rows are removed first, so the table shows only this run.
		for (EMM_AutoCreatePOBillFromPRTest temp : temps) {
			billFromPR.deleteEMM_AutoCreatePOBillFromPRTest(temp);
		}
		// Ordinal of the group being processed, starting at 1, written to every test row of that
		// group.
		int j = 1;

		StringJoiner sj = new StringJoiner(System.lineSeparator());
		if (listItems.isEmpty()) {
			sj.add(ERPStringUtil.formatMessage(this.getEnv(), "没发现合适的采购申请", new Object[0]));
		} else {
			for (Map.Entry<String, NewPOItem> item : listItems.entrySet()) {
				NewPOItem newItem = item.getValue();
				// aggregateQuantities must run before getSoidList or getOidList reads a grouped
				// item; a test run never builds an order, so it needs no aggregation.
				if (isGenerateScheduleLine && !isTestRun) {
					newItem.aggregateQuantities(); // 合计要采购的短缺数量
				}

				List<Integer> bookmarkList = newItem.getRowBookmarks();
				int size = bookmarkList.size();
				if (size == 0) {
					continue;
				}

				Long newPOBillOid = 0L;

				String newPOFrom = "";

				// 测试运行：不生成采购订单，只生成采购申请关联表用来测试
				if (!isTestRun) {
					// Kept outside the try so the finally block can tell whether an order was
					// parsed and its lock must be released.
					MM_PurchaseOrder purchaseOrder = null;
					List<EMM_PurchaseRequisitionDtl> settlementList = new ArrayList<EMM_PurchaseRequisitionDtl>();
					try {
						// 根据选择的投放从采购申请生成图单
						RichDocument newPODoc = createPODocument(mapKey, newItem);
						purchaseOrder = MM_PurchaseOrder.parseDocument(newPODoc);
						// The order is saved first; its details are then read back to find the
						// requisition lines they came from.
						save(purchaseOrder, "Macro_MidSave()");

						// 如果勾选【采购申请表清算】，则将采购申请中的项目自动清算
						if (billFromPR.getIsSetRequisitionClosed() == 1) {
							// Each order detail that points back to a requisition line marks that
							// line as settled; lines already settled are left out, so they are not
							// saved again.
							List<EMM_PurchaseOrderDtl> details = purchaseOrder.emm_purchaseOrderDtls();
							for (EMM_PurchaseOrderDtl detail : details) {
								Long requisitionSOID = detail.getSrcPurchaseRequisitionDtlSOID();
								if (requisitionSOID <= 0) {
									continue;
								}
								EMM_PurchaseRequisitionDtl requisitionDtl = EMM_PurchaseRequisitionDtl.load(_context,
										requisitionSOID);
								if (requisitionDtl.getIsSettlement() == 0) {
									requisitionDtl.setIsSettlement(1);
									settlementList.add(requisitionDtl);
								}
							}
						}
						// Changed requisition lines are saved together, and only when at least one
						// changed.
						if (settlementList.size() > 0) {
							save(settlementList, "MM_PurchaseRequisition");
						}

						// 单据的Oid
						newPOBillOid = newPODoc.getOID();
						// 单据号
						newPOFrom = newPODoc.getDataTable("EMM_PurchaseOrderHead").getString("DocumentNumber");
						// One line per created order is added to the message, joined with the
						// platform line separator.
						sj.add(ERPStringUtil.formatMessage(this.getEnv(), "采购订单{1}已生成", new Object[] { newPOFrom }));
						newPODoc.setCloseFlag(true);
					}

					catch (Exception e) {
						throw e;
					} finally {
						// Runs whether or not creation failed, but only once an order object
						// exists; a failure inside createPODocument or parsing leaves nothing to
						// unlock.
						if (purchaseOrder != null) {
							BusinessLockFormula lockFormula = new BusinessLockFormula(
									purchaseOrder.document.getContext());
							lockFormula.unLock();
						}
					}
				}
				// 处理采购申请和采购订单关联数据
				for (Integer bookMark : bookmarkList) {
					// Moving the bookmark makes the no-index getters below read this row.
					dataTable.setBookmark(TypeConvertor.toInteger(bookMark));
					EMM_AutoCreatePOBillFromPRTest detail = billFromPR.newEMM_AutoCreatePOBillFromPRTest();
					detail.setVendorID(dataTable.getLong("FixedVendorID")); // 供应商
					// Holds the group ordinal, so all lines that went into the same order share
					// one value.
					detail.setPurchaseOrderDocNo(TypeConvertor.toString(j)); // 采购订单文档号
					// Empty on a test run, as is the target OID of 0 set below.
					detail.setPurchaseOrderNumber(newPOFrom); // 采购订单号码

					detail.setDocumentTypeID(dataTable.getLong("DocumentTypeID")); // 订单类型
					detail.setPurchasingOrganizationID(
							dataTable.getLong("PurchasingOrganizationID"));
					detail.setPurchasingGroupID(
							dataTable.getLong("PurchasingGroupID"));

					// 如果该采购申请有协议号，在测试记录中写入协议号和项目号
					detail.setContractSOID(dataTable.getLong("ContractSOID"));
					// The item number is copied only when AgreementItem is above zero; the
					// contract SOID is copied in every case.
					if (dataTable.getInt("AgreementItem") > 0) {
						detail.setContractItem(dataTable.getString("AgreementItem"));
					}

					detail.setPurchaseRequisition(
							dataTable.getString("DocumentNumber"));
					detail.setPurchaseRequisitionItem(
							TypeConvertor.toString(dataTable.getInt("Sequence")));
					detail.setTestStatus(0);

					// InfoText is 2 when purchasing-group checking is off on the screen, and 1
					// otherwise.
					detail.setInfoText(TypeConvertor.toInteger(rb.getHeadFieldValue("IsCheckPurchasingGroupID")) == 0
							? 2 : 1);
					detail.setItemQuantity(1);
					detail.setPRQuantity(1);
					// Despite the setter's name, this is the SOID of the requisition the row came
					// from.
					detail.setSrcPurchaseOrderSOID(dataTable.getLong("SOID"));

					// Storing the group key lets each test row be traced to the bucket it was
					// grouped into.
					detail.setFieldKey(item.getKey());
					detail.setTargetPurchaseOrderSOID(newPOBillOid);
				}
				j++;
			}
		}

		this._context.setPara("MSG", sj.toString());
	}

	// 回写采购申请行项目的“已采购总量”
	public void feedBackPurchaseRequisitionData(Long purchaseRequisitionDtlOid) throws Throwable {
		// Marks the whole base quantity as pushed; for example, a line with BaseQuantity 10 and
		// PushedBaseQuantity 4 ends with 10, so it then fails the Quantity > PushedBaseQuantity
		// filter.
		EMM_PurchaseRequisitionDtl prd = EMM_PurchaseRequisitionDtl.loader(_context).load(purchaseRequisitionDtlOid);
		prd.setPushedBaseQuantity(prd.getBaseQuantity());
		save(prd, "MM_PurchaseRequisition");
	}

	/**
	 * 生成分配视图
	 */
	public void showAssignData(SqlString filter) throws Throwable {
		///////////////////////////////////////////////////////////////////
		// 生成分配视图
		///////////////////////////////////////////////////////////////////
		// 分组字段
		SqlString groupFields = SqlString
				.format(new SqlString().append("B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s"),
						"DocumentTypeID", "FixedVendorID",
						"SupplyingPlantID", "ContractSOID",
						"CompanyCodeID", "PurchasingOrganizationID",
						"PurchasingGroupID", "CurrencyID");

		// The template has three slots: the select list, the field compared with parameter 0
		// (FixedVendorID, so only lines with a vendor), and the open-line condition
		// sPRFilterFields.
		SqlString sStringBuffer = new SqlString()
				.append("select %s from emm_purchaserequisitiondtl B \t"
						+ " INNER JOIN EMM_PurchaseRequisitionHead A ON A.SOID=B.SOID \t"
						+ " INNER JOIN BK_CompanyCode C ON B.CompanyCodeID=C.SOID \t Where B.%s>")
				.appendPara(0).append(" And %s ");

		// 处理过滤条件
		if (filter != null && !filter.isEmpty()) {
			// The caller's filter is appended to the template before formatting, so it applies to
			// both the summary and the body query.
			sStringBuffer.append(" AND ", filter);
		}
		// 定义排序字段

		SqlString sGroupBySQL = SqlString.format(sStringBuffer,
				groupFields + ",COUNT(*) ItemQuantity",
				"FixedVendorID", sPRFilterFields);
		// Grouping and ordering use the same eight fields as the select list, so each result row
		// is one distinct combination, with its line count in ItemQuantity.
		sGroupBySQL.append(" Group By ", sGroupByFieldsName_Assign, " ORDER BY ", sGroupByFieldsName_Assign);
		// 生成分配视图的表头
		DataTable dataTable = this.getMidContext().getResultSet(sGroupBySQL);
		MM_AssignPurchaseRequisition assignBill = MM_AssignPurchaseRequisition.parseEntity(this._context);
		List<EMM_AssignPRDtl> headList = assignBill.emm_assignPRDtls();
		// Existing summary rows are removed so that rebuilding the view does not add to an old
		// grid.
		for (EMM_AssignPRDtl head : headList) {
			assignBill.deleteEMM_AssignPRDtl(head);
		}
		int i = 1;
		// Summary rows are numbered 1, 2, 3 and so on; AssignCreatePOBill later matches selections
		// against these Sequence values.
		for (int m = 0; m < dataTable.size(); m++) {

			EMM_AssignPRDtl head = assignBill.newEMM_AssignPRDtl();
			head.setSequence(i);
			head.setDocumentTypeID(dataTable.getLong(m, "DocumentTypeID"));
			head.setFixedVendorID(dataTable.getLong(m, "FixedVendorID"));
			head.setSupplyingPlantID(dataTable.getLong(m, "SupplyingPlantID"));
			head.setContractSOID(dataTable.getLong(m, "ContractSOID"));
			head.setCompanyCodeID(dataTable.getLong(m, "CompanyCodeID"));
			head.setCurrencyID(dataTable.getLong(m, "CurrencyID"));
			head.setPurchasingGroupID(dataTable.getLong(m, "PurchasingGroupID"));
			head.setPurchasingOrganizationID(
					dataTable.getLong(m, "PurchasingOrganizationID"));
			head.setItemQuantity(dataTable.getInt(m, "ItemQuantity"));
			i++;
		}

		///////////////////////////////////////////////////////////////////
		// 生成分配视图的表体
		///////////////////////////////////////////////////////////////////
		// 过滤需要展示的字段
		SqlString sBodySelectField = SqlString.format(new SqlString().append(
				"0 as L_OpenQuantity_NODB,B.%s ,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,B.%s,A.%s,B.%s,B.%s,B.%s,B.%s"),
				"ItemNo", "ItemCategoryID",
				"AccountAssignmentCategoryID", "MaterialID",
				"ShortText", "Quantity",
				"UnitID", "DeliveryDate",
				"PurchasingGroupID", "MaterialGroupID",
				"PlantID", "StorageLocationID",
				"FixedVendorID", "DesiredVendorID",
				"SupplyingPlantID", "PurchasingOrganizationID",
				"PurchaseInfoRecordID", "ContractSOID",
				"DocumentNumber", "PushedBaseQuantity",
				"Requester", "CreatorID",
				"MRPControllerID");
		// The same template is formatted again with the line-level select list; the leading 0
		// column reserves L_OpenQuantity_NODB for the value computed below.
		SqlString sBodySQL = SqlString.format(sStringBuffer, sBodySelectField,
				"FixedVendorID", sPRFilterFields);
		sBodySQL.append(" ORDER BY A.DocumentNumber," + sGroupByFieldsName_Assign);

		// 查询表体数据
		DataTable dataTablePRbody = this.getMidContext().getResultSet("EMM_AssignPRList", sBodySQL);
		if (dataTablePRbody != null) {
			Long pLongamID = getItemCategoryOid("S");
			// Backward walk for the same reason as the pruning in autoCreatePOBill: deleting row l
			// never skips an unvisited row.
			for (int l = dataTablePRbody.size() - 1; l >= 0; l--) {
				if (dataTablePRbody.getLong(l, "ItemCategoryID").equals(pLongamID)) {
					if (dataTablePRbody.getNumeric(l, "PushedBaseQuantity")
							.compareTo(BigDecimal.ZERO) > 0) {
						dataTablePRbody.delete(l);
						continue;
					}
				}
			}
		}

		// 计算未处理量
		if (dataTablePRbody != null) {
			for (int n = 0; n < dataTablePRbody.size(); n++) {
				// The open quantity is Quantity minus PushedBaseQuantity; for example, 10 ordered
				// with 4 pushed shows 6.
				BigDecimal openQuantity = dataTablePRbody.getNumeric(n, "Quantity")
						.subtract(dataTablePRbody.getNumeric(n, "PushedBaseQuantity"));
				dataTablePRbody.setNumeric(n, "L_OpenQuantity_NODB", openQuantity);
			}
		}

		this.getDocument().setDataTable("EMM_AssignPRList", dataTablePRbody);

	}

	/**
	 * 从分配视图中生成采购订单
	 */
	public void AssignCreatePOBill(int nPONumberForCheck, SqlString filter) throws Throwable {
		// 获取视图中被勾选的行
		List<Integer> headSequences = this.getSelectedSequences();
		// Raises an Error rather than returning, which stops the action with the message.
		if (headSequences.size() == 0) {
			throw new Error("未选择到有效数据");
		}
		String strKey = "";

		// 生成合适的Where字符串
		SqlString sbWhere = new SqlString();
		MM_AssignPurchaseRequisition assignBill = MM_AssignPurchaseRequisition.parseEntity(this._context);
		EMM_AssignPRHead assignHead = assignBill.emm_assignPRHead();

		List<EMM_AssignPRDtl> headList = assignBill.emm_assignPRDtls();
		// Each selected summary row adds one parenthesized condition, joined by OR, so lines from
		// every selected group are fetched in one query.
		for (EMM_AssignPRDtl head : headList) {
			if (headSequences.contains(head.getSequence())) {
				if (sbWhere.length() > 0) {
					sbWhere.append(" OR ");
				}
				
				SqlString sSearchWhere = new SqlString();

				// With contract mode on, a summary row that has a contract also matches on
				// ContractSOID; rows without a contract and non-contract mode use the same five
				// fields.
				if (assignHead.getIsContract() == 1) {

					if (head.getContractSOID().equals(0L)) {
						// 未指定协议：凭证类型、供应商、供应工厂、公司代码、采购组织
						sSearchWhere = SqlString.format("(B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%?)",
								"DocumentTypeID", head.getDocumentTypeID(),
								"FixedVendorID", head.getFixedVendorID(),
								"SupplyingPlantID", head.getSupplyingPlantID(),
								"CompanyCodeID", head.getCompanyCodeID(),
								"PurchasingOrganizationID", head.getPurchasingOrganizationID()
								);
					}

					else {
						// 指定协议：凭证类型、供应商、供应工厂、协议、公司代码、采购组织
						sSearchWhere = SqlString.format("(B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%?)",
								"DocumentTypeID", head.getDocumentTypeID(),
								"FixedVendorID", head.getFixedVendorID(),
								"SupplyingPlantID", head.getSupplyingPlantID(),
								"ContractSOID", head.getContractSOID(),
								"CompanyCodeID", head.getCompanyCodeID(),
								"PurchasingOrganizationID", head.getPurchasingOrganizationID()
								);
					}
				} else {
					sSearchWhere = SqlString.format("(B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%? And B.%s=%?)",
							"DocumentTypeID", head.getDocumentTypeID(),
							"FixedVendorID", head.getFixedVendorID(),
							"SupplyingPlantID", head.getSupplyingPlantID(),
							"CompanyCodeID", head.getCompanyCodeID(),
							"PurchasingOrganizationID", head.getPurchasingOrganizationID()
							);
				}
				sbWhere.append(sSearchWhere);
			}
		}
		// Returns quietly when no summary row carried a selected Sequence.
		if (sbWhere.getSql().length() == 0) {
			return;
		}			
		
		// 生成查询字符串
		SqlString sStringBuffer = buildPRQuery(filter);

		// 补充合适的排序字符串
		SqlString sGroupBySQL = SqlString.format("%s And(%s) Order By %s", sStringBuffer, sbWhere,
				sGroupByFieldsName_Assign);
		// The requisition query from buildPRQuery is narrowed by the OR conditions and ordered by
		// the summary fields; filter must not be null here, because buildPRQuery calls isEmpty on
		// it.
		DataTable dataTable = this.getMidContext().getResultSet(sGroupBySQL);

		// Removes code S lines that were already pushed, as the view did.
		removePushedItems(dataTable);

		if (dataTable.size() == 0) {
			return;
		}

		// A single ungrouped item holds every fetched line, so all of them go into one map call
		// and none are merged by material.
		NewPOItem newItem = this.new NewPOItem(dataTable);
		for (int i = 0; i < dataTable.size(); i++) {
			newItem.setGrouped(false); // 不进行合并
			newItem.addRow(dataTable.getBookmark(i));
		}

		// This flow always uses this map key, whereas autoCreatePOBill takes the key from its
		// caller.
		String mapkey = "MM_PurchaseRequisition2MM_PurchaseOrder";
		ERPMap erpmap = new ERPMap();

		// The SOID list names the requisition headers and the OID list the exact lines; the map
		// receives both.
		SqlString soidSQL = new SqlString().append(" SOID In( ").append(SqlStringUtil.genMultiParameters(newItem.getSoidList()))
				.append(" ) ");
		SqlString oidSQL = new SqlString().append(" OID In( ").append(SqlStringUtil.genMultiParameters(newItem.getOidList()))
				.append(" ) ");
		// 通过Map表，生成采购订单
		erpmap.focusMultiMap(this.getDocument(), mapkey, soidSQL, oidSQL);

	}

	// 获取分配视图中勾选行的序号，所选行的凭证类型、供应商、供应工厂、公司代码、采购组织必须一致
	private List<Integer> getSelectedSequences() throws Throwable {
		// Collects the Sequence of every ticked summary row and checks that all ticked rows agree
		// on the five fields that AssignCreatePOBill always matches on.
		List<Integer> sequences = new ArrayList<Integer>();
		String keyFormat = "%s-%s-%s-%s-%s";
		String firstKey = "";
		RichDocument doc = this.getDocument();
		// The summary grid's table is found through the field key Dtl_DocumentTypeID, not by a
		// fixed table name.
		DataTable dtlTable = doc.getDataTable(IDLookup.getIDLookup(doc.getMetaForm())
				.getTableKeyByFieldKey("Dtl_DocumentTypeID"));
		for (int i = 0; i < dtlTable.size(); i++) {
			// SelectField is treated as ticked when its int value converts to true.
			if (TypeConvertor.toBoolean(dtlTable.getInt(i, "SelectField"))) {
				sequences.add(dtlTable.getInt(i, "Sequence"));
				String rowKey = String.format(keyFormat, dtlTable.getLong(i, "DocumentTypeID"),
						dtlTable.getLong(i, "FixedVendorID"), dtlTable.getLong(i, "SupplyingPlantID"),
						dtlTable.getLong(i, "CompanyCodeID"), dtlTable.getLong(i, "PurchasingOrganizationID"));
				// The first ticked row sets the reference key; any later ticked row with a
				// different key, for example "5-101-0-1-3" against "5-102-0-1-3", raises an Error.
				if (StringUtil.isBlankOrStrNull(firstKey)) {
					firstKey = rowKey;
				} else if (!firstKey.equalsIgnoreCase(rowKey)) {
					throw new Error("所选择的项目不能一起转换");
				}
			}
		}
		return sequences;
	}

	// 此类用于存储采购申请与采购订单的生成对照比例关系
	private class NewPOItem {
		/**
		 * The key this bucket was stored under in autoCreatePOBill; it stays null for the single
		 * item in AssignCreatePOBill.
		 */
		String groupKey;

		/**
		 * Bookmarks of the rows in this bucket, in the order they were added.
		 */
		List<Integer> rowBookmarks;
		/**
		 * Maps the bookmark of each base row chosen by aggregateQuantities to the summed base
		 * quantity for that row; it stays null until that method runs.
		 */
		HashMap<Integer, BigDecimal> quantityByRow;
		/**
		 * The DataTable the bookmarks refer to; the SOID, OID and aggregation methods move its
		 * current bookmark.
		 */
		DataTable table;
		/**
		 * Selects the source of the SOID and OID lists: the keys of quantityByRow when true, every
		 * entry of rowBookmarks when false.
		 */
		boolean isGrouped = false;

		/**
		 * Filled by aggregateQuantities: each MaterialID of lines without account assignment maps
		 * to the bookmarks of its lines.
		 */
		HashMap<Long, List<Integer>> rowsByMaterial; // 物料->行列表

		/**
		 * Leaves table null, so the SOID, OID and aggregation methods cannot be used on an item
		 * built this way.
		 */
		NewPOItem() {
			rowBookmarks = new ArrayList<Integer>();
		}

		NewPOItem(DataTable dtbl) {
			rowBookmarks = new ArrayList<Integer>();
			table = dtbl;
		}

		public String getGroupKey() {
			return groupKey;
		}

		public void setGroupKey(String groupKey) {
			this.groupKey = groupKey;
		}

		public List<Integer> getRowBookmarks() {
			return rowBookmarks;
		}

		public HashMap<Integer, BigDecimal> getQuantityByRow() {
			return quantityByRow;
		}

		public void setQuantityByRow(HashMap<Integer, BigDecimal> quantityByRow) {
			this.quantityByRow = quantityByRow;
		}

		public DataTable getTable() {
			return table;
		}

		public void setTable(DataTable table) {
			this.table = table;
		}

		public HashMap<Long, List<Integer>> getRowsByMaterial() {
			return rowsByMaterial;
		}

		public void setRowsByMaterial(HashMap<Long, List<Integer>> rowsByMaterial) {
			this.rowsByMaterial = rowsByMaterial;
		}

		public void addRow(Integer row) {
			rowBookmarks.add(row);
		}

		public boolean isGrouped() {
			return isGrouped;
		}

		public void setGrouped(boolean isGrouped) {
			this.isGrouped = isGrouped;
		}

		/**
		 * Returns a comma-separated list of requisition header SOIDs for the map's SOID In
		 * condition.
		 */
		public String getSoidList() {
			StringBuilder sb = new StringBuilder();
			// In grouped mode the order follows the HashMap's iteration order, not the table
			// order.
			if (this.isGrouped) {
				for (Map.Entry<Integer, BigDecimal> entry : this.quantityByRow.entrySet()) {
					table.setBookmark(entry.getKey());
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(table.getLong("SOID"));
				}
			} else {
				for (Integer i : rowBookmarks) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					// The ungrouped path finds each bookmark by scanning all rows, so it reads by
					// index and leaves the current bookmark unchanged.
					for (int j = 0; j < table.size(); j++) {
						if (table.getBookmark(j) == i) {
							sb.append(table.getLong(j, "SOID"));
						}
					}
				}
			}
			return sb.toString();
		}

		/**
		 * Returns a comma-separated list of requisition line OIDs, taken from the same rows as
		 * getSoidList in the same mode.
		 */
		public String getOidList() {
			StringBuilder sb = new StringBuilder();

			if (this.isGrouped) {
				for (Map.Entry<Integer, BigDecimal> entry : this.quantityByRow.entrySet()) {
					table.setBookmark(entry.getKey());
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(table.getLong("OID"));
				}
			} else {
				for (Integer i : rowBookmarks) {
					table.setBookmark(i);
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(table.getLong("OID"));
				}
			}

			return sb.toString();
		}

		/* 合计要生成的采购申请的条目对照行量 */
		public void aggregateQuantities() {
			// Both maps are rebuilt on every call, so a second call gives the same result and does
			// not add up twice.
			quantityByRow = new HashMap<Integer, BigDecimal>();
			rowsByMaterial = new HashMap<Long, List<Integer>>();

			// 汇总到重复物料行
			for (Integer i : rowBookmarks) {
				table.setBookmark(i);

				// 账户设置类别，直接转单
				if (table.getInt("AccountAssignmentCategoryID") > 0) {
					continue;
				}
				Long materialID = table.getLong("MaterialID");

				if (rowsByMaterial.containsKey(materialID)) {
					rowsByMaterial.get(materialID).add(i);
				} else {
					List<Integer> rows = new ArrayList<Integer>();
					rows.add(i);
					rowsByMaterial.put(materialID, rows);
				}

			}
			// 选中每组重复行的哪一个？
			for (Map.Entry<Long, List<Integer>> entry : rowsByMaterial.entrySet()) {
				// For each material, sums BaseQuantity and keeps the row with the latest
				// DeliveryDate; for example, rows with quantity 10 at date 100, 5 at 120 and 2 at
				// 120 give 17 on the third row.
				List<Integer> rows = entry.getValue();
				// 评价每行，选择交货日期最晚的行作为基准行（日期相同时取后一行），并把数量累加
				int baseDeliveryDate = 0;
				BigDecimal totalQuantity = BigDecimal.ZERO;
				int baseReferrenceRow = 0;
				for (Integer i : rows) {
					table.setBookmark(TypeConvertor.toInteger(i));
					totalQuantity = totalQuantity.add(table.getNumeric("BaseQuantity"));
					// 是否取这一行为基准行？
					if (baseDeliveryDate == 0) {
						// 第一行直接各种取
						baseDeliveryDate = table.getInt("DeliveryDate");
						baseReferrenceRow = i;
					} else {
						// Because the comparison is <=, a later row with an equal date replaces
						// the earlier one as the base row.
						if (baseDeliveryDate <= table.getInt("DeliveryDate")) {
							baseDeliveryDate = table.getInt("DeliveryDate");
							baseReferrenceRow = i;
						}
					}
				}

				// Only the base row is kept for the material; the other rows of that material drop
				// out of the SOID and OID lists.
				quantityByRow.put(baseReferrenceRow, totalQuantity);
			}

			// 加上账户分配类别在的采购申请行
			for (Integer i : rowBookmarks) {
				table.setBookmark(i);
				// Each account-assigned line becomes its own entry with its own BaseQuantity.
				if (table.getInt("AccountAssignmentCategoryID") > 0) {
					quantityByRow.put(i, table.getNumeric("BaseQuantity"));
				}
			}
		}
	}

	// 存储整个分组的key
	private String buildGroupKey(DataTable dt, int row) throws Throwable {
		// Builds a key of field values, each followed by "-"; for example, vendor 101, document
		// type 5, organization 3 and only the plant check on with plant 7 give "101-5-3-7-".
		StringBuilder strKey = new StringBuilder();

		// Parsed again for every row; only the two requisition-item flags are read from it, while
		// the other checks read head fields of the current document.
		MM_AutoCreatePOBillFromPR billForPR = MM_AutoCreatePOBillFromPR.parseEntity(this.getMidContext());
		// 供应商
		appendKeyPart("FixedVendorID", dt, row, strKey, "");

		// 凭证类型
		appendKeyPart("DocumentTypeID", dt, row, strKey, "");

		// 采购组织
		appendKeyPart("PurchasingOrganizationID", dt, row, strKey, "");

		// 检查采购组
		appendKeyPart("PurchasingGroupID", dt, row, strKey,
				"IsCheckPurchasingGroupID");
		// 检查工厂
		appendKeyPart("PlantID", dt, row, strKey, "IsCheckPlant");

		// 检查库位
		appendKeyPart("StorageLocationID", dt, row, strKey,
				"IsCheckStorageLocation");

		// 检查行项目类别
		appendKeyPart("ItemCategoryID", dt, row, strKey,
				"IsCheckItemCategory");

		// 检查公司代码
		appendKeyPart("CompanyCodeID", dt, row, strKey,
				"IsCheckCompanyCode");

		// 检查交货日期
		appendKeyPart("DeliveryDate", dt, row, strKey,
				"IsCheckDeliveryDate");

		// 检查采购申请号（批量采购申请生成单笔采购订单）
		appendKeyPart("DocumentNumber", dt, row, strKey,
				"IsCheckRequisition");

		// 若勾选【检查采购申请项目】（一对一转换）
		if (billForPR.getIsCheckRequisitionItem() == 1) {
			// 若同时勾选【检查采购申请号】，采购申请号在上面筛选时已使用，此处不再赘述
			if (billForPR.getIsCheckRequisition() == 0) {
				// The requisition number is added here only when the number check has not already
				// put it in the key, so it never appears twice.
				strKey.append(dt.getString(row, "DocumentNumber"));
				strKey.append("-");
			}
			// 项目号
			strKey.append(dt.getLong(row, "Sequence"));
			strKey.append("-");
		}

		// 检查合同
		appendKeyPart("ContractSOID", dt, row, strKey,
				"IsCheckContract");

		// Vendor, document type and purchasing organization are always part of the key; every
		// other part depends on its screen flag.
		return strKey.toString();
	}

	/**
	 * A blank condition name means the field is always appended; otherwise it is appended only
	 * when that head field converts to 1.
	 */
	private void appendKeyPart(String field, DataTable dt, int row, StringBuilder strKey, String condition)
			throws Throwable {
		if (StringUtil.isBlankOrStrNull(condition)
				|| !StringUtil.isBlankOrStrNull(condition)
						&& TypeConvertor
								.toInteger(this.getDocument().getHeadFieldValue(condition)) == 1) {
			strKey.append(dt.getObject(row, field));
			strKey.append("-");
		}
	}

	/**
	 * Open-line condition shared by every query in this class: item status 0 and a quantity still
	 * above what has been pushed.
	 */
	private static final SqlString sPRFilterFields = SqlString.format("B.%s=%?  And B.%s>B.%s ", "StatusItem", 0, "Quantity",
					"PushedBaseQuantity");

	/**
	 * Does nothing for a null table; otherwise removes, from the last row back, each code S line
	 * whose PushedBaseQuantity is above zero.
	 */
	private void removePushedItems(DataTable dt) throws Throwable {
		if (dt == null) {
			return;
		}
		Long pLongamID = getItemCategoryOid("S");
		for (int i = dt.size() - 1; i >= 0; i--) {
			if (dt.getLong(i, "ItemCategoryID").equals(pLongamID)) {
					if (dt.getNumeric(i, "PushedBaseQuantity")
							.compareTo(BigDecimal.ZERO) > 0) {
						dt.delete(i);
						continue;
				}
			}
		}
	}

	/**
	 * Returns 0 for a blank code or when no item category has that code, so the callers' equals
	 * tests then match only rows whose ItemCategoryID is 0.
	 */
	private Long getItemCategoryOid(String code) throws Throwable {
		Long oid = 0L;
		if (StringUtil.isBlankOrStrNull(code)) {
			return oid;
		}
		// Looks up the category by its code, not by its OID.
		EMM_ItemCategory itemCategoryEnt = EMM_ItemCategory.loader(this.getMidContext()).Code(code).load();
		if (itemCategoryEnt != null) {
			oid = itemCategoryEnt.getOID();
		}
		return oid;
	}

	// 通过映射关系，从采购申请生成采购订单
	private RichDocument createPODocument(String sMapKey, NewPOItem newItem) throws Throwable {
		// Turns the item's SOID and OID lists into parameter lists for the In conditions, so the
		// map reads exactly the lines of this bucket.
		ERPMap erpmap = new ERPMap();
		SqlString soidSQL = new SqlString().append("SOID In(", SqlStringUtil.genMultiParameters(newItem.getSoidList()), ")");
		SqlString oidSQL = new SqlString().append("OID In(", SqlStringUtil.genMultiParameters(newItem.getOidList()), ")");
		// Unlike focusMultiMap in AssignCreatePOBill, this call returns the new target document,
		// which autoCreatePOBill then parses and saves.
		RichDocument targetDoc = erpmap.focusMultiMap2Doc(this.getDocument(), sMapKey, soidSQL, oidSQL);
		return targetDoc;
	}

	/**
	 * Selects requisition lines joined to their header on A.OID = B.SOID, limited by
	 * sPRFilterFields and, when it is not empty, the caller's filter.
	 */
	private SqlString buildPRQuery(SqlString filter) {
		SqlString sStringBuffer = SqlString
				.format(new SqlString()
						.append("select A.DocumentTypeID,A.DocumentNumber,B.OID,B.SOID,B.OID AS MaterialBillDtlID,B.ItemCategoryID,B.AccountAssignmentCategoryID,B.PlantID,B.MaterialID,"
								+ "B.ShortText,B.MaterialGroupID,B.StorageLocationID,B.StoragePointID,B.PlanDeliveryDays,B.UnitID,B.BaseUnitID,B.OrderUnitID,"
								+ "B.PurchaseInfoRecordID,B.DeliveryDate,B.Requester,B.ContractSOID,B.DeliveryCustomerID,B.SubcontractorVendorID,B.BaseQuantity,B.PushedBaseQuantity,"
								+ "B.SpecialIdentity,B.MinimumRemainingShelfLife,B.Sequence RowNo,B.IsSubcontractingVendor,B.AccountAssignmentMean,B.InvoiceAssignment,"
								+ "B.SrcSaleOrderSOID,B.SrcSaleOrderDtlOID,B.SrcMRPElementID,B.SrcDemandOrderOID,B.OverallLimitMoney,B.OverallLimitCurrencyID,"
								+ "B.ExpectedMoney,B.IsNoLimit,B.DistributionIdentity "
								+ "from %s B \t INNER JOIN %s A ON A.OID=B.SOID \t Where %s "),
						"EMM_PurchaseRequisitionDtl",
						"EMM_PurchaseRequisitionHead", sPRFilterFields);
		// Calls isEmpty directly on filter, so a null filter is not allowed here.
		if (!filter.isEmpty()) {
			sStringBuffer.append(" AND ");
			sStringBuffer.append(filter);
		}
		return sStringBuffer;
	}
}
