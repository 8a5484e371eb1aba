package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocLeadBillTab1_NoPersist;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_DocumentLeadBOM;
import com.vellelia.erp.billentity.MM_DocumentLeadBill;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;
import java.util.List;
import org.json.JSONObject;

/**
 * Form functions that carry data from the lead bills (orders, reservations, purchase orders, BOMs)
 * into new material or allocation documents.
 */
public class MigoFormula extends EntityContextAction {

	/**
	 * Delegates to MaterialPeriod for the period check of the given company code and posting date.
	 */
	public boolean checkPeriodByCompanyCode(Long companyCodeID, Long postingDate) throws Throwable {
		return new MaterialPeriod(this.getMidContext()).checkPeriodByCompanyCode(companyCodeID, postingDate);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void leaderDoWFMapBill() throws Throwable {
		MM_DocumentLeadBill leaderdoc = MM_DocumentLeadBill.parseEntity(this.getMidContext());
		RichDocument document = this._context.getParentDocument();
		if (leaderdoc.getPushKey().isEmpty()) {
			return;
		}
		String orderCategory = leaderdoc.getLeadBillType();
		int isSuggestZeroLines = leaderdoc.getIsSuggestZeroLines();
		Long t_CodeID = leaderdoc.getTCodeID();
		for (EMM_DocLeadBillTab1_NoPersist leaderRow : leaderdoc.emm_docLeadBillTab1_NoPersists()) {
			String byProductType = leaderRow.getByProductType_NODB();
			Long storageLocationID = leaderRow.getStorageLocationID();
			Long order = leaderRow.getSrcSOID();
			int processSelect = leaderRow.getProcessSelect();

			// By-product type "1" maps the same row twice, first under move type 261 and then
			// under 531. Type "2" maps it once under 531. Any other value maps it once with the
			// move type left as it is.
			if ("1".equals(byProductType) || "2".equals(byProductType)) {
				if ("1".equals(byProductType)) {
					// LeadPPOrderNo is reset to 0 before each pass, so each mapping sets the order
					// number afresh rather than repeating the value already held.
					document.setHeadFieldValue("LeadPPOrderNo", 0);
					document.setHeadFieldValue("MoveTypeCode_NODB4Other", "261");
					mapLeadBillRow(document, orderCategory, isSuggestZeroLines, t_CodeID, leaderRow,
							storageLocationID, order, processSelect);
					document.setHeadFieldValue("LeadPPOrderNo", 0);
					document.setHeadFieldValue("MoveTypeCode_NODB4Other", "531");
					mapLeadBillRow(document, orderCategory, isSuggestZeroLines, t_CodeID, leaderRow,
							storageLocationID, order, processSelect);
				} else if ("2".equals(byProductType)) {
					document.setHeadFieldValue("LeadPPOrderNo", 0);
					document.setHeadFieldValue("MoveTypeCode_NODB4Other", "531");
					mapLeadBillRow(document, orderCategory, isSuggestZeroLines, t_CodeID, leaderRow,
							storageLocationID, order, processSelect);
				}
			} else {
				mapLeadBillRow(document, orderCategory, isSuggestZeroLines, t_CodeID, leaderRow, storageLocationID,
						order, processSelect);
			}
		}
	}

	/**
	 * Order matters: the order header is filled first, then the storage location, the special
	 * identity and the movement reason, all keyed by the same source order.
	 */
	private void mapLeadBillRow(RichDocument document, String orderCategory, int isSuggestZeroLines, Long t_CodeID,
			EMM_DocLeadBillTab1_NoPersist leaderRow, Long storageLocationID, Long srcSOID, int processSelect)
			throws Throwable {

		mapOrderCategory(document, orderCategory, srcSOID, processSelect, isSuggestZeroLines);

		fillStorageLocationForDocument(t_CodeID, document, srcSOID, storageLocationID);

		// A special identity of "_" (any case) or null is skipped.
		if (leaderRow.getSpecialIde() != null && !leaderRow.getSpecialIde().equalsIgnoreCase("_")) {
			mapSpecialIdentity(t_CodeID, document, srcSOID, leaderRow.getSpecialIde());
		}

		fillReason4MovementForDocument(t_CodeID, document, srcSOID, leaderRow.getReason4MovementID());
	}

	/**
	 * A source ID of zero or less leaves the header untouched. Category 91 sets the source bill,
	 * 90 sets the reservation, and 30 sets the order fields plus the maintenance-order item key.
	 * Every other category sets the generic order fields.
	 */
	private void mapOrderCategory(RichDocument document, String orderCategory, Long srcSOID, int processSelect,
			int isSuggestZeroLines) throws Throwable {
		if (srcSOID <= 0) {
			return;
		}
		if (orderCategory.equalsIgnoreCase(TypeConvertor.toString("91"))) {
			document.setHeadFieldValue("HeadSrcUBBillID", srcSOID);
		} else if (orderCategory.equalsIgnoreCase(TypeConvertor.toString("90"))) {
			document.setHeadFieldValue("HeadIsSuggestZeroLines", isSuggestZeroLines);
			document.setHeadFieldValue("HeadReference2ReservationID", srcSOID);
		} else if (orderCategory.equalsIgnoreCase(TypeConvertor.toString("30"))) {
			document.setHeadFieldValue("HeadOrderCategory", orderCategory);
			document.setHeadFieldValue("LeadOrderCategory", orderCategory);
			document.setHeadFieldValue("HeadPPOrderNo", srcSOID);
			document.setHeadFieldValue("HeadIsSuggestZeroLines", isSuggestZeroLines);
			document.setHeadFieldValue("LeadPPOrderNoProcess", buildProcessNoList(processSelect));
			document.setHeadFieldValue("LeadPPOrderNoItemKey", "PM_MaintenanceOrder__Dic");
			document.setHeadFieldValue("LeadPPOrderNo", srcSOID);
		} else {
			// Only categories 04 and 10 load a document number. For any other category,
			// SrcDoNumber is set to an empty string.
			String sOID = "";
			if (orderCategory.equalsIgnoreCase("04")) {
				sOID = ECO_ProductionOrder.load(this.getMidContext(), srcSOID).getDocumentNumber();
			} else if (orderCategory.equalsIgnoreCase("10")) {
				sOID = EPP_ProductionOrder.load(this.getMidContext(), srcSOID).getDocumentNumber();
			}
			document.setHeadFieldValue("HeadOrderCategory", orderCategory);
			document.setHeadFieldValue("LeadOrderCategory", orderCategory);
			document.setHeadFieldValue("HeadPPOrderNo", srcSOID);
			document.setHeadFieldValue("HeadIsSuggestZeroLines", isSuggestZeroLines);
			document.setHeadFieldValue("LeadPPOrderNoProcess", buildProcessNoList(processSelect));
			document.setHeadFieldValue("LeadPPOrderNo", srcSOID);
			document.setHeadFieldValue("SrcDoNumber", sOID);
		}
	}

	/**
	 * Joins the ProcessNo of the selected rows in the lead form's second tab as quoted,
	 * comma-separated text. For example, selected rows P1 and P3 give 'P1','P3'. It returns an
	 * empty string when processSelect is 0 or no row is selected.
	 */
	private String buildProcessNoList(int processSelect) throws Throwable {
		if (processSelect == 0) {
			return "";
		}
		DataTable dataTab = this.getDocument().getDataTable("EMM_DocLeadBillTab2_NoPersist");
		String processNo = "";
		for (int i = 0; i < dataTab.size(); i++) {
			int select = dataTab.getInt(i, "IsSelected").intValue();
			if (select != 0) {
				processNo += "," + "'" + dataTab.getString(i, "ProcessNo") + "'";
			}
		}
		if (processNo.length() > 0) {
			// Drops the leading comma added by the first appended entry.
			processNo = processNo.substring(1);
		} else {
			processNo = "";
		}
		return processNo;
	}

	/**
	 * For category 91, move type 351 sets the source purchase order, and 541 sets the purchase
	 * order reference and its row index. Any other move type throws, and a move type ID of 0 sets
	 * nothing. Category 90 sets the reservation reference.
	 */
	private void mapMoveTypeReference(Long moveTypeID, RichDocument document, String orderCategory, Long srcSOID,
			int rowIndex) throws Throwable {
		if (srcSOID <= 0) {
			return;
		} else if (orderCategory.equalsIgnoreCase(TypeConvertor.toString("91"))) {
			if (moveTypeID > 0) {
				EMM_MoveType mt = EMM_MoveType.load(getMidContext(), moveTypeID);
				if (mt.getMoveTypeInnerCode().equals("351")) {
					document.setHeadFieldValue("HeadSrcPOBillID", srcSOID);
				}
				else if (mt.getMoveTypeInnerCode().equals("541")) {
					document.setHeadFieldValue("SrcPORowIndex", rowIndex);
					document.setHeadFieldValue("Reference2PurchaseOrderID_NODB4Other", srcSOID);
				}
				else {
					throw new UserException(-1, mt.getName() + " 不允许此操作。");
				}
			}
		} else if (orderCategory.equalsIgnoreCase(TypeConvertor.toString("90"))) {
			document.setHeadFieldValue("Reference2ReservationID", srcSOID);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createDocumentLeadOrder() throws Throwable {
		RichDocument document = null;
		MM_DocumentLeadBill leaderdoc = MM_DocumentLeadBill.parseEntity(this.getMidContext());
		List<EMM_DocLeadBillTab1_NoPersist> emm_docLeadBillTab1_NoPersists = leaderdoc.emm_docLeadBillTab1_NoPersists();
		Long moveTypeID = leaderdoc.getMoveTypeID();
		// With no rows there is nothing to map, so no form is created.
		if (emm_docLeadBillTab1_NoPersists == null || emm_docLeadBillTab1_NoPersists.size() == 0)
			return;
		Long t_CodeID = leaderdoc.getTCodeID();
		String orderCategory = leaderdoc.getLeadBillType();
		int isSuggestZeroLines = leaderdoc.getIsSuggestZeroLines();
		// The period is checked only against the first row's source order.
		this.checkPeriodByLeadType(orderCategory, emm_docLeadBillTab1_NoPersists.get(0).getSrcSOID(),
				leaderdoc.getPostingDate());
		T_Code t = T_Code.load(this.getMidContext(), t_CodeID);
		String t_Sign = leaderdoc.getT_Sign();
		boolean exception = false;
		try {
			String t_CodeStr = "", formKey = "";

			Paras para = new Paras();
			// _Refresh false is passed to the new form and sent along with it to the client.
			para.put("_Refresh", false);
			para.put("T_Code", t.getCode());
			para.put("HeadMoveTypeID", moveTypeID);

			if (t.getCode().equalsIgnoreCase("MB1B")) {
				formKey = "MM_Allocate";
				document = this.newDocument(formKey, para);
				document.setHeadFieldValue("DocumentDate", leaderdoc.getDocumentDate());
				document.setHeadFieldValue("PostingDate", leaderdoc.getPostingDate());
				document.setHeadFieldValue("MoveTypeID", leaderdoc.getMoveTypeID());
				document.setHeadFieldValue("IsSuggestZeroLines", isSuggestZeroLines);

				for (EMM_DocLeadBillTab1_NoPersist allocateDoc : emm_docLeadBillTab1_NoPersists) {

					Long storageLocationID = allocateDoc.getStorageLocationID();
					// The header storage location is overwritten per row, so each row's mapping
					// sees its own location.
					document.setHeadFieldValue("HeadToStorageLocationID", storageLocationID);
					Long order = allocateDoc.getSrcSOID();

					mapMoveTypeReference(moveTypeID, document, orderCategory, order, allocateDoc.getRowIndex());

					fillStorageLocationForDocument(t_CodeID, document, order, storageLocationID);

					if (allocateDoc.getSpecialIde() != null) {
						mapSpecialIdentity(t_CodeID, document, order, allocateDoc.getSpecialIde());
					}
				}
			} else {
				formKey = "MM_MSEG";
				document = this.newDocument(formKey, para);
				document.setHeadFieldValue("HeadDocumentDate", leaderdoc.getDocumentDate());
				document.setHeadFieldValue("HeadPostingDate", leaderdoc.getPostingDate());
				document.setHeadFieldValue("HeadMoveTypeID_NODB4Other", leaderdoc.getMoveTypeID());
				document.setHeadFieldValue("HeadPlantID", leaderdoc.getPlantID());
				document.getContext().setParas("T_Sign", t_Sign);

				for (EMM_DocLeadBillTab1_NoPersist lshPresit : emm_docLeadBillTab1_NoPersists) {

					String byProductType = lshPresit.getByProductType_NODB();

					Long storageLocationID = lshPresit.getStorageLocationID();
					document.setHeadFieldValue("HeadStorageLocationID", storageLocationID);
					Long d2b = lshPresit.getSrcSOID();
					int processSelect = lshPresit.getProcessSelect();

					if ("1".equals(byProductType) || "2".equals(byProductType)) {
						if ("1".equals(byProductType)) {
							document.setHeadFieldValue("LeadPPOrderNo", 0);
							document.setHeadFieldValue("MoveTypeCode_NODB4Other", "261");
							mapLeadBillRow(document, orderCategory, isSuggestZeroLines, t_CodeID, lshPresit,
									storageLocationID, d2b, processSelect);
							document.setHeadFieldValue("LeadPPOrderNo", 0);
							document.setHeadFieldValue("MoveTypeCode_NODB4Other", "531");
							mapLeadBillRow(document, orderCategory, isSuggestZeroLines, t_CodeID, lshPresit,
									storageLocationID, d2b, processSelect);
						} else if ("2".equals(byProductType)) {
							document.setHeadFieldValue("LeadPPOrderNo", 0);
							document.setHeadFieldValue("MoveTypeCode_NODB4Other", "531");
							mapLeadBillRow(document, orderCategory, isSuggestZeroLines, t_CodeID, lshPresit,
									storageLocationID, d2b, processSelect);
						}
					} else {
						mapLeadBillRow(document, orderCategory, isSuggestZeroLines, t_CodeID, lshPresit,
								storageLocationID, d2b, processSelect);
					}
				}
			}
			// The client opens the new form from this payload: form key, document JSON and
			// parameters.
			JSONObject formObject = new JSONObject();
			formObject.put("formKey", formKey);
			formObject.put("doc", document.toJSON());
			formObject.put("para", para.toJSON());

			this.getMidContext().getParentDocument().appendUICommand(new UICommand("NewFormShow", formObject));
		} catch (Throwable e) {
			// Marks the failure so the finally block does not replace the original exception with
			// its own.
			exception = true;
			throw e;
		} finally {
			// close the new form when it got no rows, otherwise close the lead form
			DataTable dt = null;
			// If the new form got no detail rows, that form is closed and "no valid data selected"
			// is thrown, but only when nothing failed earlier. Otherwise the lead form is closed.
			if (t.getCode().equalsIgnoreCase("MB1B")) {
				dt = document.getDataTable("EMM_AllocateDtl");
			} else {
				dt = document.getDataTable("EMM_MaterialDocument");
			}
			if (dt == null || dt.size() == 0) {
				document.setCloseFlag(true);
				if (!exception) {
					throw new Exception("未选择到有效数据。");
				}
			} else {
				this.getDocument().setCloseFlag(true);
			}
		}
	}

	/**
	 * Fills the allocation form with the components of the purchase order's subcontracting line,
	 * which has item category code "L". A purchase order ID of zero or less, or an order that
	 * cannot be loaded, leaves the form unchanged.
	 */
	public void Subcontracting2PurchaseOrder(Long purchaseOrderID, int sequence) throws Throwable {
		if (purchaseOrderID <= 0L) {
			return;
		}
		MM_PurchaseOrder order = MM_PurchaseOrder.loader(this.getMidContext()).load(purchaseOrderID);
		if (order == null) {
			return;
		}
		List<EMM_PurchaseOrderDtl> orderDtls = order.emm_purchaseOrderDtls();
		EMM_PurchaseOrderDtl subcontractDtl = null;
		// A positive sequence selects the "L" line with that sequence. Without a sequence, the
		// order must have exactly one "L" line; a second one throws and asks for the line number.
		if (sequence > 0) {
			for (EMM_PurchaseOrderDtl orderDtl : orderDtls) {
				if (orderDtl.getItemCategoryID() > 0L
						&& EMM_ItemCategories.load(this.getMidContext(), orderDtl.getItemCategoryID()).getCode()
								.equalsIgnoreCase("L")
						&& sequence == orderDtl.getSequence()) {
					subcontractDtl = orderDtl;
					break;
				}
			}
		} else {
			for (EMM_PurchaseOrderDtl orderDtl : orderDtls) {
				if (orderDtl.getItemCategoryID() > 0L && EMM_ItemCategories.load(this.getMidContext(),
						orderDtl.getItemCategoryID()).getCode().equalsIgnoreCase("L")) {
					if (subcontractDtl == null) {
						subcontractDtl = orderDtl;
						continue;
					}
					throw new UserException(-1, "订单存在多行外协数据，请输入行号！");
				}
			}
		}
		RichDocument document = this.getDocument();
		MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());
		// If no matching line is found, nothing is written.
		if (subcontractDtl != null) {
			allocate.setHeadSrcPOBillID(order.getBillID());
			// The source purchase order is written without marking a change, while the vendor is
			// set as a normal change.
			document.setValueNoChanged("HeadSrcPOBillID", 0, order.getBillID());
			document.setValue("Head_FromIdentityID_O", 0, order.getVendorID());
			for (EMM_ComponentBill componentBill : order.emm_componentBills("POID", subcontractDtl.getOID())) {
				int rowIndex = document.appendDetail("EMM_AllocateDtl");
				int bookmark = document.getDataTable("EMM_AllocateDtl").getBookmark(rowIndex);
				document.setValue("ToPlantID", bookmark, componentBill.getPlantID());
				document.setValue("MaterialID", bookmark, componentBill.getMaterialID());
				// The open quantity is the business quantity minus the picked base quantity. For
				// example, 10 minus 4 gives 6.
				document.setValue("BusinessQuantity", bookmark,
						componentBill.getBusinessQuantity().subtract(componentBill.getPickupBaseQuantity()));
				document.setValue("BusinessUnitID", bookmark, componentBill.getBusinessUnitID());
				MovementTypeFormula formula = new MovementTypeFormula(this.getMidContext());
				// From and to stock types are derived from the header move type and the header's
				// From/ToDirection.
				document.setValueNoChanged("FromStockType", bookmark,
						Integer.valueOf(formula.getStockTypeByMoveTypeID(
								TypeConvertor.toLong(document.getHeadFieldValue("MoveTypeID")),
								TypeConvertor.toInteger(document.getHeadFieldValue("FromDirection")).intValue())));
				document.setValueNoChanged("ToStockType", bookmark,
						Integer.valueOf(formula.getStockTypeByMoveTypeID(
								TypeConvertor.toLong(document.getHeadFieldValue("MoveTypeID")),
								TypeConvertor.toInteger(document.getHeadFieldValue("ToDirection")).intValue())));
				document.setValue("SrcPOBomDtlID", bookmark, componentBill.getOID());
				document.setValue("SrcPOBillDtlID", bookmark, componentBill.getPOID());
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void AllocateLeaderDoWFMapBill() throws Throwable {
		MM_DocumentLeadBill leaderdoc = MM_DocumentLeadBill.parseEntity(this.getMidContext());
		RichDocument document = this.getMidContext().getParentDocument();
		Long moveTypeID = leaderdoc.getMoveTypeID();
		Long t_CodeID = leaderdoc.getTCodeID();
		String orderCategory = TypeConvertor.toString(leaderdoc.getLeadBillType());
		DataTable dataTab = this.getDocument().getDataTable("EMM_DocLeadBillTab1_NoPersist");
		for (int i = 0; i < dataTab.size(); i++) {
			Long storageLocationID = dataTab.getLong(i, "StorageLocationID");
			Long order = dataTab.getLong(i, "SrcSOID");
			mapMoveTypeReference(moveTypeID, document, orderCategory, order, dataTab.getInt(i, "RowIndex").intValue());
			fillStorageLocationForDocument(t_CodeID, document, order, storageLocationID);
			if (dataTab.getString(i, "SpecialIde") != null) {
				mapSpecialIdentity(t_CodeID, document, order, dataTab.getString(i, "SpecialIde"));
			}
		}
	}

	/**
	 * Explodes the BOM from the top level (level 0, no parent). The explosion type is 1 when
	 * ExplosionOne is 1, and 2 otherwise. If a BOM is found, a material document is created and
	 * its header is copied from the lead form. It throws when no BOM rows are returned.
	 */
	public void leadBOM2MM_Document() throws Throwable {
		MM_DocumentLeadBOM leadBOM = MM_DocumentLeadBOM.parseEntity(this.getMidContext());
		RichDocument document = this.getDocument();
		Long applicationID = leadBOM.getApplicationID();
		int bomLevel = 0;
		Long parentID = 0L;
		// Any value of ExplosionOne other than 1 selects type 2.
		int explosionType = leadBOM.getExplosionOne() == 1 ? 1 : 2;
		DataTable bomTable = new MaterialAssemblyDevelopment(this.getMidContext())
				.materialAssemblyData_selectBOM(leadBOM.getPlantID(), leadBOM.getMaterialID(), leadBOM.getQuantity(),
						leadBOM.getPostingDate(), applicationID, bomLevel, parentID, explosionType, 0);
		if (bomTable != null && bomTable.size() != 0) {
			Paras para = new Paras();
			para.put("_Refresh", false);
			para.put("T_Code", T_Code.load(this.getMidContext(), leadBOM.getTCodeID()).getCode());
			para.put("HeadMoveTypeID", leadBOM.getMoveTypeID());
			RichDocument msegDocument = this.newDocument("MM_MSEG", para);
			copyHeadFieldValue(document, msegDocument, "DocumentDate", "DocumentDate");
			copyHeadFieldValue(document, msegDocument, "PostingDate", "PostingDate");
			copyHeadFieldValue(document, msegDocument, "MoveTypeID", "HeadMoveTypeID_NODB4Other");
			copyHeadFieldValue(document, msegDocument, "PlantID", "HeadPlantID");
			copyHeadFieldValue(document, msegDocument, "StorageLocationID", "HeadStorageLocationID");
			copyHeadFieldValue(document, msegDocument, "GLAccountID", "GLAccountID");
			copyHeadFieldValue(document, msegDocument, "SpecialIdentity", "HeadSpecialIdentity_NODB4Other");
			copyHeadFieldValue(document, msegDocument, "IdentityID", "HeadIdentityID");
			copyHeadFieldValue(document, msegDocument, "CostCenterID", "HeadCostCenterID");
			copyHeadFieldValue(document, msegDocument, "SaleOrderItemID", "HeadSaleOrderItemID");
			copyHeadFieldValue(document, msegDocument, "BusinessAreaID", "HeadBusinessAreaID");
			copyHeadFieldValue(document, msegDocument, "WBSElementID", "HeadWBSElementID");
			copyHeadFieldValue(document, msegDocument, "NetworkID", "HeadNetworkID");
			copyHeadFieldValue(document, msegDocument, "ActivityID", "HeadActivityID");
			copyHeadFieldValue(document, msegDocument, "AssetID", "HeadAssetID");
			return;
		}
		throw new Exception("没有找到对应的BOM数据。");
	}

	private void copyHeadFieldValue(RichDocument source, RichDocument target, String sourceKey, String targetKey)
			throws Throwable {
		target.setHeadFieldValue(targetKey, source.getHeadFieldValue(sourceKey));
	}

	private RichDocument newDocument(String formKey, Paras para) throws Throwable {
		return MidContextTool.newDocument(this.getMidContext(), formKey, para);
	}

	private void mapSpecialIdentity(Long t_CodeID, RichDocument document, Long order, String specialIde)
			throws Throwable {
		// Null or empty identities are ignored.
		if (specialIde == null || specialIde.length() == 0)
			return;
		// For MB1B the value goes to ToSpecialIdentity on the allocation detail. For other t-codes
		// it goes to SpecialIdentity on the material document rows.
		boolean isMB1B = T_Code.load(this.getMidContext(), t_CodeID).getCode().equalsIgnoreCase("MB1B");
		String key = "";
		String fieldKey = "";
		if (isMB1B) {
			key = "EMM_AllocateDtl";
			fieldKey = "ToSpecialIdentity";
		}

		else {
			key = "EMM_MaterialDocument";
			fieldKey = "SpecialIdentity";
		}
		setValueForMatchingRows(document, order, key, isMB1B, fieldKey, specialIde);
	}
}
