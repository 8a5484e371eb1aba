/*
 * Posts goods receipts and related stock documents and loads the lines a goods-receipt form can
 * receive. goodsReceipt2MSEG turns the receipt in the current context into one saved MM_MSEG bill,
 * with hidden stock-type rows and a separate freight bill. dispatchGoodsReceiptService picks a
 * loader by transaction event, reference document and movement-type inner code.
 * buildFocusQuantitySql supplies the open-quantity column for each loader, and a fixed chain of
 * fill, filter and clamp steps finishes the rows. Other members reverse postings made from
 * deliveries, enforce quantity, shelf-life, period, valuation and tolerance rules, build lead-form
 * documents that reach the client as NewFormShow commands, compute stock-aging reports and turn
 * batch-restriction changes into 341/342 postings.
 */
package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_CheckOrderHead;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocLeadBillTab1_NoPersist;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_ExpirationDateCheck4Plant;
import com.vellelia.erp.billentity.EMM_Freight;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_MaterialStorage_Loader;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.EMM_OutstandingAgingGroup;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PeriodIndicator4Shelf;
import com.vellelia.erp.billentity.EMM_PostingDateReplace;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PushDataStyleSetting;
import com.vellelia.erp.billentity.EMM_QualityManageDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EMM_ToleranceKey;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CreateDocument;
import com.vellelia.erp.billentity.MM_DocumentLeadBOM;
import com.vellelia.erp.billentity.MM_DocumentLeadBill;
import com.vellelia.erp.billentity.MM_DocumentLeadMSEG;
import com.vellelia.erp.billentity.MM_DocumentTypes;
import com.vellelia.erp.billentity.MM_Freight;
import com.vellelia.erp.billentity.MM_GlobalValuationTypes;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_MaterialStockAging_Rpt;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_QualityManage;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.ap.messagelog.MessageLogAction;
import com.vellelia.erp.fi.ap.messagelog.MessageLogData;
import com.vellelia.erp.mm.EStockType;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.pushservice.PurchaseOrderService;
import com.vellelia.erp.mm.stock.MoveTypeByR02;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.sd.function.OutboundDeliveryFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.dbcache.preload.PreLoadData;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * Every load, save, directSave and getResultSet call goes through the mid context given to the
 * constructor. Instances keep no state of their own apart from the static constants below, so one
 * instance can serve several calls in the same context.
 */
public class MigoFormula extends EntityContextAction {
	private static final int Big_Data_Row = 100;
	/**
	 * Format template for the leading select columns: the MIGO transaction-code ID, a zero
	 * IdentityID, the quoted map key and the quoted delivery number. It ends with a comma so that
	 * the Focus_Quantity expression can follow it directly; several loaders below build the same
	 * text inline with String.format.
	 */
	private static final String EXT_GR_SQL = "%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,";
	/**
	 * Ten aliased link columns, in the same order that buildPushFieldList produces. Each %s takes
	 * a column expression or a literal such as -1 or 0 for a link that does not apply.
	 */
	private static final String EXT_RELATION_SQL = ",%s PO_BillID,%s PO_BillDtlID,%s GR_BillID,%s GR_BillDtlID,%s OutboundDeliveryBillID,%s OutboundDeliveryBillDtlID,%s InboundDeliveryBillID,%s InboundDeliveryBillDtlID,%s SOID,%s OID";
	/**
	 * Tree values as stored on receipt lines: "1" marks a parent line (the level
	 * purchaseMigoSaveDoValuationType writes back to the purchase order), and "2" marks a
	 * component line created by genSubcontractingMaterial.
	 */
	private static final String Tree_Level_1 = "1";
	private static final String Tree_Level_2 = "2";
	/**
	 * Column names of the loaded result tables that carry the link to the earlier material
	 * document.
	 */
	private static final String GR_BillID = "GR_BillID";
	private static final String GR_BillDtlID = "GR_BillDtlID";

	/**
	 * The context supplies the current document, the database session and the user for every call
	 * made through this instance.
	 */
	public MigoFormula(RichDocumentContext _context) {
		super(_context);

	}
	
	/**
	 * Copies quantities, units, organisation, batch, dates, source links and account assignment
	 * from one receipt line and its head onto a material-document row, then derives the
	 * consumption flags from the row's movement type. The caller must set MoveTypeID on the row
	 * first, because the movement type is read from the row and not from the line. Only inner
	 * codes that start with 1, plus 545 and 543, are accepted; any other code throws a bare
	 * Exception. Bill characteristics keyed to the line are copied, and the enhancement hook runs
	 * last, so it sees the finished row.
	 */
	private void copyDtlToDocument(EMM_MaterialDocument document, MM_GoodsReceipt goodsReceipt, EMM_GoodsReceiptDtl dtl) throws Throwable {
		document.setIsReturnItem(dtl.getIsReturnItem());
		document.setSrcPOConfirmBillDtlID(dtl.getSrcPOConfirmBillDtlID());
		document.setBaseQuantity(dtl.getBaseQuantity());
		document.setBaseUnitID(dtl.getBaseUnitID());
		document.setBusinessQuantity(dtl.getBusinessQuantity());
		document.setBusinessUnitID(dtl.getBusinessUnitID());
		document.setOrder2BaseDenominator(dtl.getOrder2BaseDenominator());
		document.setOrder2BaseNumerator(dtl.getOrder2BaseNumerator());
		document.setPlantID(dtl.getPlantID());
		document.setCompanyCodeID(dtl.getCompanyCodeID());
		document.setFiscalPeriod(dtl.getFiscalPeriod());
		document.setFiscalYear(dtl.getFiscalYear());
		document.setFiscalYearPeriod(dtl.getFiscalYearPeriod());
		document.setBatchCode(dtl.getBatchCode());
		document.setBatchCodeBillID(dtl.getBatchCodeBillID());
		document.setDateOfManufacture(dtl.getDateOfManufacture());
		document.setShelfLifeDate(dtl.getShelfLifeDate());
		document.setValuationTypeID(dtl.getValuationTypeID());
		document.setIsDeliveryCompleted(dtl.getIsDeliveryCompleted());
		document.setSpecialIdentity(dtl.getSpecialIdentity());
		document.setIdentityID(dtl.getIdentityID());
		document.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(dtl.getSpecialIdentity()));
		document.setDocumentDate(goodsReceipt.getDocumentDate());
		document.setPostingDate(goodsReceipt.getPostingDate());
		document.setDeliveryNo(goodsReceipt.getDeliveryNo());
		document.setBillofLadingNo(goodsReceipt.getBillofLadingNo());
		document.setNotes(goodsReceipt.getNotes());
		document.setNotesDtl(dtl.getNotes());
		document.setReason4MovementID(dtl.getMovementReasonID());
		document.setSrcOutboundDeliveryBillDtlID(dtl.getSrcOutboundDeliveryBillDtlID());
		document.setSrcOutboundDeliveryBillID(dtl.getSrcOutboundDeliveryBillID());
		document.setSrcGRBillID(dtl.getSOID());
		document.setSrcGRBillDtlID(dtl.getOID());
		document.setPreMSEGBillDtlID(dtl.getSrcMSEGBillDtlID());
		document.setPreMSEGBillID(dtl.getSrcMSEGBillID());
		document.setSrcPOBillID(dtl.getSrcPOBillID());
		document.setSrcPOBillDtlID(dtl.getSrcPOBillDtlID());
		document.setSrcPOSubBillDtlID(dtl.getSrcPOSubBillDtlID());
		document.setSrcInboundDeliveryBillID(dtl.getSrcInboundDeliveryBillID());
		document.setSrcInboundDeliveryBillDtlID(dtl.getSrcInboundDeliveryBillDtlID());
		document.setSrcOutboundDeliveryBillID(dtl.getSrcOutboundDeliveryBillID());
		document.setSrcOutboundDeliveryBillDtlID(dtl.getSrcOutboundDeliveryBillDtlID());
		document.setVendorID(dtl.getVendorID());
		document.setAccountAssignmentCategoryID(dtl.getAccountAssignmentCategoryID());
		document.setBusinessAreaID(dtl.getBusinessAreaID());
		document.setCostCenterID(dtl.getCostCenterID());
		// The profit center is not copied as a plain field. ProfitCenterFormula sets it from the
		// row and the receipt line together, after cost center and business area are already on
		// the row.
		ProfitCenterFormula profitCenterFormula = new ProfitCenterFormula(this.getMidContext());
		profitCenterFormula.setProfitCenterIDtoMSEG4GoodsReceipt(document, dtl);
		document.setGLAccountID(dtl.getGLAccountID());
		document.setAssetID(dtl.getAssetID());
		document.setSrcSaleOrderItemNo(TypeConvertor.toLong(dtl.getSrcSaleOrderItemNo()));
		document.setOrderCategory(dtl.getOrderCategory());
		document.setOrderNo(dtl.getOrderNo());
		document.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(dtl.getOrderCategory()));
		document.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(dtl.getOrderCategory()));
		document.setWBSElementID(dtl.getWBSElementID());
		document.setNetworkID(dtl.getNetworkID());
		document.setActivityID(dtl.getActivityID());
		document.setDataBillKey(goodsReceipt.getDataBillKey());
		document.setTCodeID(goodsReceipt.getTCodeID());

		// The movement type is read back from the row. goodsReceipt2MSEG and addStockTypeDocument
		// both call setMoveTypeID before they call this method.
		Long moveTypeID = document.getMoveTypeID();
		EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String consumptionPosting = moveType.getConsumptionPosting();
		// A 102 row is moved to the MM_MSEG data-bill key. It keeps the source links of the
		// receipt document it writes off, and its full business quantity is stored as the 102
		// write-off quantity.
		if (moveType.getCode().equalsIgnoreCase("102")) {
			document.setDataBillKey("MM_MSEG");
			document.setSrcSOID(dtl.getSrcSOID());
			document.setSrcOID(dtl.getSrcOID());
			document.setOverWriteoffQuantity102(dtl.getBusinessQuantity());
		}

		// Every 1xx inner code and 545 post no consumption: ConsumptionPosting becomes '_' and
		// both flags are cleared. For 543 the movement type's own ConsumptionPosting decides. G
		// and R set only total consumption, U sets both, and '_' sets neither. Any other value
		// leaves the flags as they were.
		if (moveType.getMoveTypeInnerCode().startsWith("1") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("545")) {
			document.setConsumptionPosting("_");
			// 没有消耗
			document.setIsUpdateTotalConsumption(0);
			document.setIsUpdateUnplanConsumption(0);
		}
		else if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("543")) {
			document.setConsumptionPosting(consumptionPosting);
			if (consumptionPosting.equalsIgnoreCase("_")) {
				// 没有消耗
				document.setIsUpdateTotalConsumption(0);
				document.setIsUpdateUnplanConsumption(0);
			}
			else if (consumptionPosting.equalsIgnoreCase("G")) {
				document.setIsUpdateTotalConsumption(1);
				document.setIsUpdateUnplanConsumption(0);
			}
			else if (consumptionPosting.equalsIgnoreCase("U")) {
				// 未计划消耗
				document.setIsUpdateTotalConsumption(1);
				document.setIsUpdateUnplanConsumption(1);
			}
			else if (consumptionPosting.equalsIgnoreCase("R")) {
				document.setIsUpdateTotalConsumption(1);
				document.setIsUpdateUnplanConsumption(0);
			}
		}
		else {
			// Inner codes outside the 1xx range, 543 and 545 are rejected here, after all plain
			// fields have been copied.
			throw new Exception();
		}

		// Characteristics belong to the receipt line when their POID equals the line's OID. An
		// empty list skips the conversion.
		List<EMM_BillCharacteristic> listBillChar = goodsReceipt.emm_billCharacteristics("POID", dtl.getOID());
		if (listBillChar.size() > 0) {
			convertBillCharacteristic(listBillChar, document);
		}

		// call Enhance
		EnhanceFactory.goodsReceipt2MSEG(this.getMidContext(), document, dtl);
	}

	/**
	 * Adds one new characteristic row to the material-document bill that owns the row for each
	 * source characteristic, and links it by the row's SOID and OID. The owning bill entity must
	 * be an MM_MSEG, or the cast fails. Sequence, add flag, characteristic, value, category type
	 * and parent classification are carried over unchanged.
	 */
	public static void convertBillCharacteristic(List<EMM_BillCharacteristic> listBillCharacteristic, EMM_MaterialDocument document)
			throws Throwable {
		for (EMM_BillCharacteristic goodsReceiptBillCharacteristic : listBillCharacteristic) {
			EMM_BillCharacteristic billChar = ((MM_MSEG) document.getBillEntity()).newEMM_BillCharacteristic();
			billChar.setSOID(document.getSOID());
			billChar.setPOID(document.getOID());
			billChar.setSequence(goodsReceiptBillCharacteristic.getSequence());
			billChar.setIsAdd(goodsReceiptBillCharacteristic.getIsAdd());
			billChar.setCharacteristicID(goodsReceiptBillCharacteristic.getCharacteristicID());
			billChar.setCharacteristicValue(goodsReceiptBillCharacteristic.getCharacteristicValue());
			billChar.setCategoryTypeID(goodsReceiptBillCharacteristic.getCategoryTypeID());
			billChar.setParentClassificationID(goodsReceiptBillCharacteristic.getParentClassificationID());
		}
	}

	/**
	 * Builds one MM_MSEG from the goods receipt in the current context and saves it. Each receipt
	 * line with a positive base quantity, or with inner code 121, gives one visible row.
	 * Stock-transport orders, orders whose document type has control T, and follow-on movements
	 * also get hidden stock-type rows. Freight for each line goes into a separate MM_Freight bill.
	 * Nothing is saved when no row was created. After the save the receipt receives the new
	 * document number and bill ID and is reloaded as a normal, unlockable document.
	 */
	@FunctionSetValue
	public void goodsReceipt2MSEG() throws Throwable {
		DebugUtil.debug("goodsRecepit2MSEG 开始");
		MM_GoodsReceipt goodsReceipt = MM_GoodsReceipt.parseEntity(this.getMidContext());
		MM_MSEG msegBill = this.newBillEntity(MM_MSEG.class, false);
		MM_Freight freightBill = this.newBillEntity(MM_Freight.class);
		msegBill.setHeadDocumentDate(goodsReceipt.getDocumentDate());
		msegBill.setHeadPostingDate(goodsReceipt.getPostingDate());
		msegBill.setClientID(goodsReceipt.getClientID());
		msegBill.setCreator(goodsReceipt.getCreator());
		msegBill.setCreateTime(goodsReceipt.getCreateTime());
		msegBill.setModifyTime(goodsReceipt.getModifyTime());
		msegBill.setHeadTCodeID(goodsReceipt.getTCodeID());
		msegBill.setActiveTCodeID(goodsReceipt.getTCodeID());
		msegBill.setNotRunValueChanged();
		// seqIndex numbers only the visible rows. Hidden rows get no sequence here. parentOID
		// holds the new row OID of the last line without a sub-parent, so the component lines that
		// follow that line in receipt order are linked to it.
		int seqIndex = 1;
		Long parentOID = 0L;
		List<EMM_GoodsReceiptDtl> goodsReceiptDtl = goodsReceipt.emm_goodsReceiptDtls();
		for (EMM_GoodsReceiptDtl dtl : goodsReceiptDtl) {
			Long moveTypeID = dtl.getMoveTypeID();
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
			// Lines with zero or negative base quantity are skipped, except under 121, which is
			// posted even without a quantity.
			if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("121") || dtl.getBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {

			}
			else {
				continue;
			}

			// The new row already has its SOID and OID at this point, which is all that
			// saveFreight needs for linking, so freight can be collected before the fields are
			// filled.
			EMM_MaterialDocument document = msegBill.newEMM_MaterialDocument();

			saveFreight(goodsReceipt, dtl, freightBill, document);
			
			// Sequence, material, movement type and stock placement are set here, before
			// copyDtlToDocument, because that method reads MoveTypeID from the row.
			document.setSequence(seqIndex++);
			document.setMaterialID(dtl.getMaterialID());
			// A line without a material carries its own unit and short text, since no material
			// master can supply them.
			if (dtl.getMaterialID() <= 0) {
				document.setBusinessUnitID(dtl.getBusinessUnitID());
				document.setShortText(dtl.getShortText());
			}
			document.setMoveTypeID(moveTypeID);
			document.setIsReversalMoveType(dtl.getIsReversalMoveType());
			document.setGRBlockedStock(dtl.getGRBlockedStock());
			document.setStorageLocationID(dtl.getStorageLocationID());
			document.setStoragePointID(dtl.getStoragePointID());
			document.setStockType(dtl.getStockType());
			document.setBatchCode(dtl.getBatchCode());
			document.setBatchCodeBillID(dtl.getBatchCodeBillID());
			document.setBatchCodeType(dtl.getBatchCodeType());
			document.setValuationTypeID(dtl.getValuationTypeID());

			document.setSrcLRPBillID(dtl.getSrcLRPBillID());
			document.setSrcLRPBillDtlID(dtl.getSrcLRPBillDtlID());

			// 建子包物料的父子关系
			if (dtl.getSubParentBillDtlID() > 0l) {
				// The parent row is the last non-component line seen, so this linking depends on
				// component lines coming after their parent in the receipt's line order.
				document.setSubParentBillDtlID(parentOID);
			}
			else {
				// This row becomes the parent of any component lines that follow it.
				parentOID = document.getOID();
			}

			// The explicit copy runs first. The MM_GoodsReceipt2MM_MSEG map then fills the further
			// row and head fields defined for it, without raising change events.
			copyDtlToDocument(document, goodsReceipt, dtl);
			ERPMapUtil.mapFieldsNoChanged("MM_GoodsReceipt2MM_MSEG", "EMM_GoodsReceiptDtl", msegBill.document, document.getOID(),
					goodsReceipt.document, dtl.getOID());
			ERPMapUtil.mapFieldsNoChanged("MM_GoodsReceipt2MM_MSEG", "EMM_GoodsReceipt", msegBill.document, document.getSOID(), goodsReceipt.document,
					dtl.getSOID());

			// map序号输入
			List<EMM_SNNumberInput> billSNNumberInputList = goodsReceipt.emm_sNNumberInputs("POID", dtl.getOID());
			// Each serial number entered on the receipt line becomes a serial-number row of the
			// new bill. It points at the new row and carries that row's material and plant.
			if (billSNNumberInputList != null && billSNNumberInputList.size() > 0) {
				for (EMM_SNNumberInput snNumber : billSNNumberInputList) {
					EMM_SNNumberInput newSNNumber = msegBill.newEMM_SNNumberInput();
					newSNNumber.setSOID(msegBill.getOID());
					newSNNumber.setSNReferenceBillKey("MM_MSEG");
					newSNNumber.setPOID(document.getOID());
					newSNNumber.setSNNumber(snNumber.getSNNumber());
					newSNNumber.setSNMaterialID(document.getMaterialID());
					newSNNumber.setSNPlantID(document.getPlantID());
				}
			}

			// The fund fields come from the purchase order's account-assignment rows, loaded for
			// the whole order by its SOID. They are set only when the order has exactly one such
			// row; with none or several they stay unset.
			Long srcPOBillID = dtl.getSrcPOBillID();
			EMM_PurchaseOrderHead purchaseOrderHead = EMM_PurchaseOrderHead.load(this.getMidContext(), srcPOBillID);
			List<EMM_PO_AccountAssignDtl> purchaseOrderAccountAssignDtl = EMM_PO_AccountAssignDtl.loader(this.getMidContext()).SOID(srcPOBillID)
					.loadList();
			if (purchaseOrderAccountAssignDtl != null && purchaseOrderAccountAssignDtl.size() == 1) {
				EMM_PO_AccountAssignDtl poAccountAssignDtl = purchaseOrderAccountAssignDtl.get(0);
				document.setFundID(poAccountAssignDtl.getFundID());
				document.setFundCenterID(poAccountAssignDtl.getFundCenterID());
				document.setCommitItemID(poAccountAssignDtl.getCommitItemID());
				document.setFunctionScopeID(poAccountAssignDtl.getFunctionScopeID());
			}
			// The purchase-order head and its document type must exist, because both are used
			// without a null check to classify the line.
			EMM_DocumentTypes documentTypes = EMM_DocumentTypes.load(this.getMidContext(), purchaseOrderHead.getDocumentTypeID());
			// isSTO holds for STO type values above 3. isControl holds when the order's document
			// type has control code T.
			boolean isSTO = purchaseOrderHead.getSTOType() > 3;
			boolean isControl = documentTypes.getControl().equalsIgnoreCase("T");

			String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
			// In Java && binds tighter than ||. The STO and control tests therefore apply only to
			// 122, and every 121 and 124 line gets no hidden rows at all.
			if (moveTypeInnerCode.equalsIgnoreCase("121")
					|| moveTypeInnerCode.equalsIgnoreCase("122") && !isControl && !isSTO
					|| moveTypeInnerCode.equalsIgnoreCase("124")) {
				continue;
			}

			Long srcMSEGBillDtlID = dtl.getSrcMSEGBillDtlID();
			// Besides the visible row, hidden rows are added only for stock-transport orders,
			// controlled document types, or lines that follow an earlier material document.
			if (isSTO || isControl || srcMSEGBillDtlID > 0L) {

			}
			else {
				continue;
			}
			EMM_MaterialDocument srcMSEGDocument = null;
			// The earlier material document supplies batch and valuation for the hidden row. It is
			// not loaded for controlled types, so their hidden rows always get the empty batch
			// '_'.
			if (srcMSEGBillDtlID > 0L && !isControl) {
				srcMSEGDocument = EMM_MaterialDocument.load(this.getMidContext(), srcMSEGBillDtlID);
			}
			String moveInnerCode = moveType.getMoveTypeInnerCode();
			// Stock type of the first hidden row: 21 for 101, 103, 107, 122 or 161 on controlled
			// types, 8 for 105 and 9 for 109. For the 101 group without control it stays 0, and
			// addStockTypeDocument then adds nothing. Example: a 105 line on a plain order that
			// follows a 103 document gets one hidden row with stock type 8. Any other inner code
			// throws.
			int stockType = 0;
			if (moveInnerCode.equalsIgnoreCase("101") || moveInnerCode.equalsIgnoreCase("103") || moveInnerCode.equalsIgnoreCase("107")
					|| moveInnerCode.equalsIgnoreCase("122") || moveInnerCode.equalsIgnoreCase("161")) {
				if (isControl) {
					// T 在途库存
					stockType = 21;
				}
			}
			else if (moveInnerCode.equalsIgnoreCase("105")) {
				stockType = 8;
			}
			else if (moveInnerCode.equalsIgnoreCase("109")) {
				stockType = 9;
			}
			else {
				throw new Exception();
			}
			addStockTypeDocument(goodsReceipt, msegBill, dtl, srcMSEGDocument, isSTO, isControl, stockType);
			// STO 收货另生成库存类型 22 的凭证
			if (isSTO && !isControl) {
				// A stock-transport order without control also gets a stock type 22 row for 101,
				// 105, 109, 122 and 161. Example: a 101 line on an STO type 4 order skips the
				// stock type 0 row and gets only the stock type 22 row.
				int stockType22 = 0;
				if (moveInnerCode.equalsIgnoreCase("101") || moveInnerCode.equalsIgnoreCase("105") || moveInnerCode.equalsIgnoreCase("109")
						|| moveInnerCode.equalsIgnoreCase("122") || moveInnerCode.equalsIgnoreCase("161")) {
					stockType22 = 22;
				}
				else {
					continue;
				}
				addStockTypeDocument(goodsReceipt, msegBill, dtl, srcMSEGDocument, isSTO, isControl, stockType22);
			}

		}

		DebugUtil.debug("goodsRecepit2MSEG 保存单据");
		// Saving happens only when at least one row exists. modifyMaterialDocument runs before the
		// save so that rows without an identity get the Customer item key. The freight bill is
		// then saved with directSave, whether or not it has rows.
		if (msegBill.emm_materialDocuments().size() > 0) {
			modifyMaterialDocument(msegBill);
			save(msegBill, "Macro_MidSave()");
			directSave(freightBill);
			// When the context parameters hold a StockTypeMap, it maps receipt-line OIDs to stock
			// types, and those types replace the types stored on the matching lines.
			Object stockTypeMapObj = this.getMidContext().getParas("StockTypeMap");
			if (stockTypeMapObj instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<Long, Integer> stockTypeMap = (Map<Long, Integer>) stockTypeMapObj;
				if (!CollectionUtils.isEmpty(stockTypeMap)) {
					List<EMM_GoodsReceiptDtl> dtlS = goodsReceipt.emm_goodsReceiptDtls();
					if (!CollectionUtils.isEmpty(dtlS)) {
						for (EMM_GoodsReceiptDtl dtlEntity : dtlS) {
							if (stockTypeMap.containsKey(dtlEntity.getOID())) {
								dtlEntity.setStockType(stockTypeMap.get(dtlEntity.getOID()));
							}
						}
					}
				}
			}
			// The receipt keeps the number and ID of the new material document, so it can later be
			// traced to the posting.
			goodsReceipt.setDocumentNumber(msegBill.getDocumentNumber());
			goodsReceipt.setBillID(msegBill.getBillIDHead());
			// The current document is then put back into the normal state, flagged for unlock and
			// marked as holding full data.
			RichDocument doc = ((RichDocument) this.getMidContext().getDocument());
			doc.setNormal();
			doc.setNeedUnLock(true);
			doc.setFullData();
		}
		DebugUtil.debug("goodsRecepit2MSEG 结束");
	}

	/**
	 * Adds one hidden row (IsMBSTHide 1) with the given stock type and the line's direction
	 * reversed. Stock type 0 means no row. XAuto is 1 for stock-transport or controlled orders and
	 * 0 otherwise. Storage location and storage point are cleared. copyDtlToDocument overwrites
	 * batch and valuation, so they are set again at the end: they come from the earlier document
	 * when one was loaded and the type is not 22, and otherwise the batch is '_' and the valuation
	 * comes from the source purchase-order line.
	 */
	private void addStockTypeDocument(MM_GoodsReceipt goodsReceipt, MM_MSEG msegBill, EMM_GoodsReceiptDtl dtl, EMM_MaterialDocument srcMSEGDocument,
			boolean isSTO, boolean isControl, int stockType) throws Throwable {
		if (stockType == 0) return;
		EMM_MaterialDocument stockDocument = msegBill.newEMM_MaterialDocument();
		stockDocument.setIsMBSTHide(1);
		if (!(isControl || isSTO)) {
			stockDocument.setXAuto(0);
		}
		else {
			stockDocument.setXAuto(1);
		}
		stockDocument.setMaterialID(dtl.getMaterialID());
		stockDocument.setMoveTypeID(dtl.getMoveTypeID());
		// The direction is reversed, so the hidden row moves the same quantity the opposite way to
		// the visible row. Example: a receipt line with direction 1 gives a hidden row with
		// direction -1.
		stockDocument.setDirection(-1 * dtl.getDirection());
		stockDocument.setIsReversalMoveType(dtl.getIsReversalMoveType());
		stockDocument.setGRBlockedStock(dtl.getGRBlockedStock());
		stockDocument.setStorageLocationID(0L);
		stockDocument.setStoragePointID(0L);
		stockDocument.setStockType(stockType);
		copyDtlToDocument(stockDocument, goodsReceipt, dtl);
		if (srcMSEGDocument != null && stockDocument.getStockType() != 22) {
			stockDocument.setBatchCode(srcMSEGDocument.getBatchCode());
			stockDocument.setBatchCodeBillID(srcMSEGDocument.getBatchCodeBillID());
			stockDocument.setValuationTypeID(srcMSEGDocument.getValuationTypeID());
		}
		else {
			stockDocument.setBatchCode("_");
			stockDocument.setBatchCodeBillID(0L);
			stockDocument.setValuationTypeID(EMM_PurchaseOrderDtl.load(getMidContext(), dtl.getSrcPOBillDtlID()).getValuationTypeID());
		}
	}
	
	/**
	 * Rows with IdentityID 0 get the item key Customer. Rows that already have an identity keep
	 * the key that copyDtlToDocument derived from the special identity.
	 */
	public static void modifyMaterialDocument(MM_MSEG msegBill) throws Throwable {
		List<EMM_MaterialDocument> listMaterialDocument = msegBill.emm_materialDocuments();
		for (EMM_MaterialDocument materialDocument : listMaterialDocument) {
			if (materialDocument.getIdentityID() == 0) {
				materialDocument.setIdentityIDItemKey("Customer");
			}
		}
	}

	/**
	 * 物料余额表滚动的逻辑
	 */
	public void matBalanceRollData4Rpt(Long companyCodeID, String rollKeys, String materialIDs) throws Throwable {
		// paraMap is shared by every rollData call below. Keys such as MaterialID and
		// CompanyCodeID are overwritten on each pass and never removed, so later calls see the
		// last values that were put in.
		Map<Object,Object> paraMap = new HashMap<Object,Object>();
		PeriodMigration matBalRollRpt = new PeriodMigration(this.getMidContext().getDefaultContext(),"MM_MaterialBalance");
		String[] materials = null;
		// An empty materialIDs string leaves materials null, and the roll then runs once per
		// period without a MaterialID key.
		if(materialIDs.length() > 0) {
			materials = materialIDs.split(",");
		}
		// rollKeys is a ';'-separated list of key,value pairs. Pieces that do not split into
		// exactly two parts are dropped. Example: "PlantID,5;X" puts PlantID=5 into the map and
		// ignores X.
		String[] rollKeyArr = rollKeys.split(";");
		if(rollKeyArr.length > 0) {
			for(String str : rollKeyArr) {
				String[] strs = str.split(",");
				if(strs.length == 2) {
					paraMap.put(strs[0], strs[1]);
				}
			}
		}
		// With a company code, only that company's current material period is rolled, and a period
		// of 0 or less skips the roll. Without one, every material period row is rolled, each with
		// its own company code put into the map first.
		if(companyCodeID > 0) {
			//滚动当前期间
			int endPeriod = (new MaterialPeriod(this.getMidContext())).getCurrentYearPeriod(companyCodeID);
			if(endPeriod > 0) {
				if(materials != null && materials.length > 0) {
					for(String s: materials) {
						paraMap.put("MaterialID", s);
						matBalRollRpt.rollData(this.getMidContext().getDefaultContext(),endPeriod, paraMap);
					}
				}else {
					matBalRollRpt.rollData(this.getMidContext().getDefaultContext(),endPeriod, paraMap);
				}
			}
		} else {
			//滚动所有物料期间
			List<EMM_MaterialPeriod> list =  EMM_MaterialPeriod.loader(this.getMidContext()).loadList();
			if(list != null && list.size() > 0) {
				for(EMM_MaterialPeriod period : list) {
					int endPeriod = period.getFiscalYearPeriod();
					paraMap.put("CompanyCodeID", period.getCompanyCodeID());
					if(materials != null && materials.length > 0) {
						for(String s: materials) {
							paraMap.put("MaterialID", s);
							matBalRollRpt.rollData(this.getMidContext().getDefaultContext(),endPeriod, paraMap);
						}
					}else {
						matBalRollRpt.rollData(this.getMidContext().getDefaultContext(),endPeriod, paraMap);
					}
				}
			}
		}
	}

	/**
	 * 交货单冲销
	 * @param deliveryIDs
	 * @param outBound：是不是外向交货单
	 * @throws Throwable
	 */
	public String reverseMSEG(String deliveryIDs, boolean outBound) throws Throwable {
		// A blank list fails before any log entry is opened.
		if(StringUtil.isBlankOrNull(deliveryIDs)) {
			throw new UserException(-1, "选择要冲销的交货单");
		}
		
		// One message-log entry is opened for the whole batch. hasMessageLogTask is true here, so
		// each delivery that may not be reversed is logged and skipped instead of stopping the
		// batch.
		MessageLogData msgLogData = new MessageLogData();
		msgLogData.newMessageLogDtl(this._context, "VR", "547");
		boolean hasMessageLogTask = true;
		
		// deliveryIDs is a comma-separated list of delivery bill IDs. A non-numeric entry makes
		// Long.parseLong throw.
		String[] deliveryIDArr = deliveryIDs.split(",");
		HashMap<Long, Long> resultIDS = new HashMap<Long, Long>();
		{//获取交货单和冲销日期的对应关系
			// The reverse dates come from the current form's table that holds the DocumentNumber
			// field, matched by SOID. When several rows share an SOID the last one wins. A
			// delivery with no matching row gets null from the map, and that null is passed on as
			// its reverse date.
			RichDocument richDoc = this.getDocument();
			IDLookup idLookup = IDLookup.getIDLookup(richDoc.getMetaForm());
			String tableKey = idLookup.getTableNameByFieldKey("DocumentNumber");
			DataTable resultTable = richDoc.getDataTable(tableKey);
			Long deliveryID = 0L;

			for(int i = 0; i< deliveryIDArr.length; i++) {
				resultTable.beforeFirst();
				deliveryID = Long.parseLong(deliveryIDArr[i]);
				for(int j= 0; j<resultTable.size(); j++) {
					if(resultTable.getLong(j, "SOID").equals(deliveryID)) {
						resultIDS.put(deliveryID, resultTable.getLong(j,"ReverseDate"));
					}
				}
			}
		}
		
		// Deliveries are reversed one at a time in input order. An exception thrown for one
		// delivery stops the rest, while refusals only add log entries.
		for(String deliveryID : deliveryIDArr) {
			reverseDeliveryDtl(outBound,msgLogData,Long.parseLong(deliveryID),resultIDS.get(Long.parseLong(deliveryID)),hasMessageLogTask);
		}
		
		DebugUtil.debug("交货单 冲销 reverseMSEG 结束");
		
		if(hasMessageLogTask) {
			msgLogData.newMessageLogDtlTask(this._context, "交货单冲销结束");
		}
		
		// The returned text is built from every entry collected in the log, refusals included.
		return new MessageLogAction(this._context).genMessageText(msgLogData);
	}

	/**
	 * 冲销单个外向或内向交货单，不写消息日志任务（不允许冲销的交货单抛出其提示）
	 */
	public void reverseDeliveryDtl(boolean outBound, Long deliveryBillID, Long reverseDate) throws Throwable {
		reverseDeliveryDtl(outBound, new MessageLogData(), deliveryBillID, reverseDate, false);
	}

	/**
	 * 不允许冲销的交货单：有消息日志任务时记入消息日志，否则抛出其提示
	 */
	private void refuseReversal(MessageLogData msgLogData, boolean hasMessageLogTask, String message) throws Throwable {
		// After logging it returns normally, so each caller returns right after calling it to skip
		// the delivery.
		if(!hasMessageLogTask) {
			throw new Exception(message);
		}
		msgLogData.newMessageLogDtlTask(this._context, message);
	}

	/**
	 * 冲销单个外向或内向交货单
	 * @param outBound(表示是不是外向交货单)
	 * **/
	public void reverseDeliveryDtl(boolean outBound,MessageLogData msgLogData,
			Long deliveryBillID, Long reverseDate,boolean hasMessageLogTask) throws Throwable,Exception {
		//交货单、交货单单号和最后一次的过账id
		SD_OutboundDelivery outboundDelivery = null; 
		// Exactly one of the two deliveries is loaded, chosen by outBound. The null checks below
		// rely on the other one staying null.
		MM_InboundDelivery inboundDelivery = null;
		String documentNumber = null;
		Long lastMSEGBillID = 0L;
		
		if(outBound) {
			outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(), deliveryBillID);
			documentNumber = outboundDelivery.getDocumentNumber();
			lastMSEGBillID = outboundDelivery.getLastMSEGBillID();
		}else {
			inboundDelivery = MM_InboundDelivery.load(this.getMidContext(), deliveryBillID);
			documentNumber = inboundDelivery.getDocumentNumber();
			lastMSEGBillID = inboundDelivery.getLastMSEGBillID();
		}
		if(outboundDelivery != null) {
			// A value of 0 means not yet posted. With a message log task the delivery is logged
			// and skipped without throwing, so the other deliveries in the batch still run.
			if(outboundDelivery.getIsAuto2MSEG() == 0) {
				String delivery = String.format("外向交货单 %s 还未过账，不允许冲销！", documentNumber);
				DebugUtil.debug(delivery);
				refuseReversal(msgLogData, hasMessageLogTask, delivery);
				return;
			}
		}else {
			if(inboundDelivery.getIsAuto2MSEG() == 0) {
				String delivery = String.format("内向交货单 %s 还未过账，不允许冲销！", documentNumber);
				DebugUtil.debug(delivery);
				refuseReversal(msgLogData, hasMessageLogTask, delivery);
				return;
			}
		}
		
		// Only outbound deliveries are checked for billing; inbound deliveries are not.
		if(outboundDelivery != null) {
			OutboundDeliveryFormula outboundDeliveryFormula = new OutboundDeliveryFormula(getMidContext());
			// 已开票的外向交货单不允许冲销
			Boolean checkBillHaveBilling = outboundDeliveryFormula.chekckBillHaveBilling(outboundDelivery);
			if (checkBillHaveBilling) {
				String delivery = String.format("外向交货单 %s 已经开票， 不允许冲销！", documentNumber);
				DebugUtil.debug(delivery);
				refuseReversal(msgLogData, hasMessageLogTask, delivery);
				return;
			}
		}

		DebugUtil.debug("交货单 " + documentNumber + " 冲销  reverseMSEG 开始");
		
		// The lock object is created from the reversal document's context. The finally block
		// releases it even when a save throws.
		BusinessLockManagement reverseMSEGLock = null;
		try {
			// When the delivery has a last material document, a reversal copy is made through the
			// MM_MSEG2MM_MSEG map. The head and every row get the reverse date, and the copy is
			// saved only if the map produced rows. Every row of the original is then flagged as
			// reversed and saved directly. Without a posted document this part is skipped and only
			// the delivery itself is reset.
			if(lastMSEGBillID > 0) {
				MM_MSEG lastMSEG = MM_MSEG.load(this.getMidContext(), lastMSEGBillID);
				
				RichDocument reverseMSEG = MidContextTool.wfMapCreateBill(lastMSEG.document, "MM_MSEG2MM_MSEG");
				MM_MSEG reverseMSEGEntity = MM_MSEG.parseDocument(reverseMSEG);
				
				reverseMSEGLock = new BusinessLockManagement(reverseMSEG.getContext());
				reverseMSEGEntity.setHeadPostingDate(reverseDate);
				for(EMM_MaterialDocument materialDocument : reverseMSEGEntity.emm_materialDocuments()) {
					materialDocument.setPostingDate(reverseDate);
				}
				
				// A map result with no rows is not saved, but the original is still marked as
				// reversed below.
				if(reverseMSEGEntity.emm_materialDocuments().size()>0) {
					save(reverseMSEGEntity, "Macro_MidSave()");
				}
				
				for(EMM_MaterialDocument materialDocument : lastMSEG.emm_materialDocuments()) {
					materialDocument.setIsReversed(1);
				}
				
				directSave(lastMSEG);
			}
			
			// Outbound deliveries run their own reversal formula. Inbound deliveries get
			// IsAuto2MSEG cleared, which is the not-posted state tested above, and are saved with
			// the _ReverseMSEG parameter set.
			if(outboundDelivery != null) {
				outboundDelivery.document.evaluate("DoReverseOutboundDelivery()", "交货单冲销");
			}else {
				inboundDelivery.setIsAuto2MSEG(0);
				save(inboundDelivery, "SetPara({_ReverseMSEG},True)+Macro_MidSave()");
			}
			
			
			DebugUtil.debug("交货单 " + documentNumber + " 冲销 reverseMSEG 结束");
		}catch(Exception e) {
			throw e;
		}finally {
			//释放锁
			if(reverseMSEGLock != null) {
				reverseMSEGLock.unLock();
			}
		}
	}

	/**
	 * 采购订单的评估类型相关逻辑
	 */
	public void purchaseMigoSaveDoValuationType() throws Throwable {
		// 自动确定评估类型
		autoAssignValuationTypes();
		// Automatic assignment runs before this loop, so the checks below see any valuation types
		// and batches it filled in on the same receipt.
		MM_GoodsReceipt header = MM_GoodsReceipt.parseEntity(this.getMidContext());
		Long plantID, materialID, moveTypeID, valuationTypeID;
		Long purchaseOrderID;
		String batchCode = "",tree = "";
		int stockType,direction;
		for (EMM_GoodsReceiptDtl dtl : header.emm_goodsReceiptDtls()) {
			plantID = dtl.getPlantID();
			materialID = dtl.getMaterialID();					
			batchCode = dtl.getBatchCode();// 批次代码
			direction = dtl.getDirection();
			moveTypeID = dtl.getMoveTypeID();
			stockType = dtl.getStockType();
			tree = dtl.getTree();
			valuationTypeID = dtl.getValuationTypeID();
			// Only split-valuation materials that have both a valuation type and a source purchase
			// order are handled; every other line is left as it is.
			purchaseOrderID = dtl.getSrcPOBillID();
			// 开启拆分评估管理的物料，才会做后续动作
			if (!isSplitValuationMaterial(plantID, materialID) || valuationTypeID <= 0L || purchaseOrderID <= 0L) {
				continue;
			}
			// 空批次的情况下，以评估类型的使用代码作为批次代码
			if (batchCode.equals("_")) {
				//判断该移动类型是否需要拆分评估
				Boolean needSplitValuationInfo = new SplitValuationFormula(this.getMidContext()).needSplitValuationInfo(plantID, materialID,moveTypeID,stockType,direction);
				//不需要拆分评估时跳过
				if(!needSplitValuationInfo) {
					continue;
				}
				// Example: a line with batch '_' and a valuation type whose use code is A1 gets
				// batch A1. For direction 1 a batch master A1 is also created if none exists yet.
				batchCode = EMM_GlobalValuationTypes.load(this.getMidContext(), valuationTypeID).getUseCode();
				dtl.setBatchCode(batchCode);
				if(direction == 1) {//正向的时候才创建批次代码
					createBatchCodeByValuationTypeID(plantID,materialID,dtl.getStorageLocationID(),valuationTypeID);
				}
				
			} else {// 非空批次：校验或维护批次主数据上的评估类型
				//根据情况取出批次代码
				MM_BatchCode batchCodeEntity = new BatchCodeFormula(_context).getBatchCodeData(plantID, materialID, batchCode);
				// If the batch has no master data, nothing is checked or maintained for this line.
				if (batchCodeEntity != null) {
					EMM_BatchcodeBaseData batchcodeBaseData = batchCodeEntity.emm_batchcodeBaseData();
					Long valuationTypeIDTemp = batchcodeBaseData.getValuationTypeID();
					if (valuationTypeIDTemp > 0L) {
						// 批次已有评估类型时，必须和界面选择的一致
						if (!valuationTypeIDTemp.equals(valuationTypeID)) {
							throw new Exception(dtl.getBatchCode() + "-" +"批次所属评估类型和界面选择的评估类型不一致。");
						}
					}else {
						//批次尚无评估类型时，将valuationTypeID给到批次主数据
						batchcodeBaseData.setValuationTypeID(valuationTypeID);
						directSave(batchCodeEntity);
					}
				}
			}
			// 回写采购订单的评估类型
			if ("1".equals(tree)) {
				// The write-back is only for level-1 lines, and only when the purchase-order line
				// has no valuation type yet.
				MM_PurchaseOrder PurchaseOrderEntity = MM_PurchaseOrder.load(this.getMidContext(), dtl.getSrcPOBillID());
				EMM_PurchaseOrderDtl purchaseOrderDtl = PurchaseOrderEntity.emm_purchaseOrderDtl(dtl.getSrcPOBillDtlID());
				//基于收货发票校验的订单行不回写
				if(purchaseOrderDtl.getIsGRInvoiceVerification() == 0) {
					if(purchaseOrderDtl.getValuationTypeID() <= 0L) {
						purchaseOrderDtl.setValuationTypeID(valuationTypeID);
						directSave(PurchaseOrderEntity);
					}					
				}				
			}
		}
	}

	/**
	 * 采购订单收货时自动确定评估类型
	 * 
	 * @throws Throwable
	 */
	private void autoAssignValuationTypes() throws Throwable {
		// 得到数据
		MM_GoodsReceipt header = MM_GoodsReceipt.parseEntity(this.getMidContext());
		// 保存已确定的评估类型<采购订单明细ID-物料ID, 评估类型ID>
		Hashtable<String, Long> logValuationTypeIDTable = new Hashtable<String,Long>();
		
		// Every line is visited, but only forward lines (direction other than -1) with a source PO
		// line can receive an automatic valuation type.
		for (EMM_GoodsReceiptDtl dtl : header.emm_goodsReceiptDtls()) {
			// 跳过反向行和非采购订单的行
			int direction = dtl.getDirection();
			Long purchaseOrderDtlID = dtl.getSrcPOBillDtlID();
			if (direction==-1 || purchaseOrderDtlID<=0L) {
				continue;
			}
			// 开启拆分评估管理的物料，才会做后续动作
			Long plantID = dtl.getPlantID(),                        //工厂
				 materialID = dtl.getMaterialID(),                  //物料
				 valuationTypeID = dtl.getValuationTypeID(),        //评估类型
				 moveTypeID = dtl.getMoveTypeID();                  //移动类型
			// Plant and material must both be positive for split valuation to count; otherwise the
			// line is skipped.
			if(!this.isSplitValuationMaterial(plantID,materialID)) {
				continue;
			}
			String batchCode = dtl.getBatchCode(); // 批次代码
			// 1.空批次直接结束判断
			if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {
				continue;
			}
			// 2.不是自动确定评估类型的直接结束
			Boolean isAutoSetValuationType = new SplitValuationFormula(this.getMidContext()).isAutoSetValuationType(plantID, materialID);
			if (!isAutoSetValuationType) {
				continue;
			}
			//3. 判断是否需要批次信息
			Boolean needBatchCodeInfo = new BatchCodeFormula(this.getMidContext()).needBatchCodeInfo(plantID,materialID,moveTypeID,direction);
			if(!needBatchCodeInfo) {
				continue;
			}
			// The purchase order is loaded again for every qualifying line, so a type saved to the
			// order on an earlier line is visible on later ones.
			MM_PurchaseOrder PurchaseOrderEntity = MM_PurchaseOrder.load(this.getMidContext(), dtl.getSrcPOBillID());
			EMM_PurchaseOrderDtl purchaseOrderDtl = PurchaseOrderEntity.emm_purchaseOrderDtl(purchaseOrderDtlID);
			//是否基于收货发票校验
			Boolean isGRInvoiceBase = 1 == purchaseOrderDtl.getIsGRInvoiceVerification(); 
			// The key joins PO line and material, for example "5001-77". Lines of the same PO line
			// therefore share one valuation type within this receipt.
			String key = String.format("%s-%s", purchaseOrderDtlID,materialID);
			Boolean hasCreateValuationType = false;
			// With GR-based invoice verification, each line may have its own type, so a type is
			// created only when the line has none. Without it, the first type seen for a key is
			// remembered. Later lines must match it or take it over, and creation happens only
			// when neither the line nor an earlier line has a type.
			if(isGRInvoiceBase) {
				//基于收货发票校验，评估类型为空时创建
				if((valuationTypeID <= 0L)) {
					hasCreateValuationType = true;
				}
			}else {
				if(logValuationTypeIDTable.containsKey(key)){
					//已有记录就进行判断赋值
					Long temp = logValuationTypeIDTable.get(key);
					if(valuationTypeID > 0L) {
						if(!valuationTypeID.equals(temp)) {
							throw new Exception("不是基于收货发票校验采购订单，物料又是自动确定评估类型的，不能收货到多个不同的评估类型。");
						}
					}else {
						//直接赋值
						dtl.setValuationTypeID(temp);
					}					
				}else {
					if(valuationTypeID > 0L) {
						logValuationTypeIDTable.put(key,valuationTypeID);
					}else {
						hasCreateValuationType = true;
					}
				}				
			}
			if(hasCreateValuationType) {
				// The PO line's price is passed along; createValuationTypeByAutoBatchCode falls
				// back to the moving price when it is zero. The created ID is stored under the
				// key, so later lines for the same PO line reuse it instead of creating another
				// type.
				BigDecimal pri = getPurOrderMaterialPrice(purchaseOrderDtlID);
				Long createValuationTypeIDByAutoBatchCode = createValuationTypeByAutoBatchCode(dtl.getBatchCode(),dtl.getMaterialID(),dtl.getPlantID(),dtl.getFiscalYear(),dtl.getFiscalPeriod(),pri);
				//赋值收货明细
				dtl.setValuationTypeID(createValuationTypeIDByAutoBatchCode);
				//同时赋值采购订单的
				if(purchaseOrderDtl.getValuationTypeID()<=0L) {
					purchaseOrderDtl.setValuationTypeID(createValuationTypeIDByAutoBatchCode);
					directSave(PurchaseOrderEntity);
				}
				logValuationTypeIDTable.put(key,createValuationTypeIDByAutoBatchCode);
			}
		}
	}

	/**
	 * 创建评估类型（根据自动生成的批次代码）
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long createValuationTypeByAutoBatchCode(String batchCode, Long materialID, Long plantID,int year,int period, BigDecimal price) throws Throwable {
		// Returns 0 when nothing is found or created. Otherwise it returns the ID of an existing
		// or new valuation type whose use code equals the batch code.
		Long valuationTypeID = 0L; // 评估类型
		// 1.批次代码为空或物料为0时不生成评估类型
		if (materialID <= 0L || batchCode.length() == 0) {
			// A batch of "_" is not excluded here, only an empty string, so callers decide whether
			// a placeholder batch should get a type.
			return valuationTypeID;
		}
		// 不是自动确定评估类型时不创建
		Boolean isAutoSetValuationType = new SplitValuationFormula(this.getMidContext()).isAutoSetValuationType(plantID, materialID);
		if (!isAutoSetValuationType) {
			return valuationTypeID;
		}
		// 2.如果之前已经创建了评估类型，则直接取出UseCode相同的评估类型ID
		MM_GlobalValuationTypes valuationType = MM_GlobalValuationTypes.loader(this.getMidContext())//
				.PlantID(plantID)//
				.MaterialID(materialID)//
				.UseCode(batchCode).load();//
		// The lookup is by plant, material and use code, so a second call with the same batch
		// returns the existing type instead of creating a duplicate.
		if (valuationType != null) {
			return valuationType.getID();
		}
		// 3.未查到已存在的评估类型数据，自动生成一条新的评估类型
		// 物料单据数据
		BK_Material bK_Material = BK_Material.load(this.getMidContext(), materialID);
		// The new type takes the batch code as both use code and name, allows internal and
		// external purchase orders, and takes its account category reference from the material's
		// material type.
		MM_GlobalValuationTypes createGlobSN = this.newBillEntity(MM_GlobalValuationTypes.class);
		// 特征字段赋值
		createGlobSN.setAutoCreate(1); // 是否为自动创建
		createGlobSN.setUseCode(batchCode); // 使用代码
		createGlobSN.setName(batchCode); // 名称
		createGlobSN.setMaterialID(materialID); // 物料主数据
		createGlobSN.setPlantID(plantID); // 工厂主数据
		createGlobSN.setExternalPOAllowed(1); // 外部采购订单允许
		createGlobSN.setInternalPOAllowed(1); // 内部采购订单允许
		// 基于物料单据基数据获取出物料类型对应的会计分类
		BK_MaterialType bK_MaterialType = BK_MaterialType.load(this.getMidContext(), bK_Material.getMaterialTypeID());
		createGlobSN.setAccountCategoryRefID(bK_MaterialType.getAccountCategoryRefID()); // 会计分类（根据物料类型得到）
		createGlobSN.setEnable(1); // 是否启用
		this.directSave(createGlobSN);
		
		if(price.compareTo(BigDecimal.ZERO) == 0) {//当价格为0时才重新获取
			price = (new MaterialBean(getMidContext(), materialID, plantID, 0L, true)).getMovingPrice();//取移动价格
		}
		//增加物料财务视图
		MaterialFIUpdate bpt = new MaterialFIUpdate(getMidContext());
		// The new type gets its own material financial view for the given year and period, valued
		// at the resolved price.
		bpt.addMaterialFIView(materialID, plantID, createGlobSN.getID(), year, period, price);
		//更新批次主数据的评估类型ID字段		
		setBatchValuationType(plantID,materialID,batchCode,createGlobSN.getID());
		
		return createGlobSN.getID();
	}

	/**
	 * 根据评估类型创建批次代码
	 * **/
	public Long createBatchCodeByValuationTypeID(Long plantID,Long materialID,Long storageLocationID,Long valuationTypeID) throws Throwable{
		// Returns 0 without a valuation type. Otherwise it returns the OID of the batch master
		// already named after the type's use code, or the bill ID of a newly saved one.
		Long returnBatchCodeID = 0L;
		if(valuationTypeID <= 0L) {
			return returnBatchCodeID;
		}
		
		EMM_GlobalValuationTypes globalValuationTypes = EMM_GlobalValuationTypes.load(this.getMidContext(), valuationTypeID);
		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
		// Level 0 means batches are kept per plant, which is the only case where the plant is
		// written to the new master.
		int batchLevel = batchCodeFormula.getBatchLevel();
		//当这个评估类型的使用代码没有批次主数据时才创建批次代码
		MM_BatchCode batchCodeData = batchCodeFormula.getBatchCodeData(plantID, materialID, globalValuationTypes.getUseCode());
		// The existing master is returned as it is; its valuation type is not checked or changed
		// here.
		if(batchCodeData != null) {
			//已有批次数据，不重复创建
			returnBatchCodeID = batchCodeData.getOID();
		}else {
			MM_BatchCode BatchCodeEntity = this.newBillEntity(MM_BatchCode.class);
			EMM_BatchcodeBaseData createBatchcodeBaseData = BatchCodeEntity.emm_batchcodeBaseData();
			createBatchcodeBaseData.setBatchCode(globalValuationTypes.getUseCode());
			createBatchcodeBaseData.setMaterialID(materialID);
			//批次层级是0(工厂)时才设置工厂
			if(batchLevel == 0) {
				createBatchcodeBaseData.setPlantID(plantID);
			}		
			createBatchcodeBaseData.setClientID(this.getClientID());
			createBatchcodeBaseData.setBatchcodeAvailableDate(ERPDateUtil.getNowDateLong());
			createBatchcodeBaseData.setCreator(this.getUserID());
			createBatchcodeBaseData.setModifier(this.getUserID());
			createBatchcodeBaseData.setCreateTime(ERPDateUtil.getNowTime());
			createBatchcodeBaseData.setModifyTime(ERPDateUtil.getNowTime());
			// The new master is linked to the valuation type, flagged as coming from it, and
			// stamped with the current user and time. Its restriction flag is the value
			// BatchCodeFormula computes for this plant, material and code.
			createBatchcodeBaseData.setValuationTypeID(valuationTypeID);// 评估类型ID
			createBatchcodeBaseData.setLastGRTime(ERPDateUtil.getNowTime());
			createBatchcodeBaseData.setIsFromValuationType(1);// 是否评估类型的连接
			createBatchcodeBaseData.setIsBatchRestricted(TypeConvertor.toBigDecimal(batchCodeFormula.getBatchRestricted(plantID, materialID,globalValuationTypes.getUseCode())));//批次受限
			// 维护批次工厂数据
			batchCodeFormula.insertBatchPlantData(BatchCodeEntity, plantID);
			// 数据对象赋值完成，可以进行保存了
			this.directSave(BatchCodeEntity);
			// insertBatchPlantData adds the plant data before the save, so master and plant data
			// are written in one directSave.
			returnBatchCodeID = BatchCodeEntity.getBillID();
		}
		return returnBatchCodeID;
	}

	/**
	 * 物料是否开启拆分评估管理
	 * 
	 * @param plantID
	 * @param materialID
	 * @return 工厂或物料ID为空时自动返回false
	 * @throws Throwable
	 */
	public boolean isSplitValuationMaterial(Long plantID, Long materialID) throws Throwable {
		boolean isSplitValuation = false;
		// Split valuation counts as on when the material's plant-level data has a valuation
		// category. A material bean that finds no data counts as off.
		if (plantID > 0L && materialID > 0L) {
			MaterialBean materialBean = new MaterialBean(this.getMidContext(), materialID, plantID, 0L);
			if (!materialBean.isNull()) {
				Long valuationCategoriesID = materialBean.getValuationCategoriesID();
				isSplitValuation = valuationCategoriesID > 0L;
			}
		}
		return isSplitValuation;
	}

	/**
	 * 物料是否启用批次管理（工厂级或物料级）
	 * @param materialID
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public boolean isBatchCodeManager(Long materialID,Long plantID) throws Throwable{
		int iSBatchCode = 0;
		// The plant-level setting decides only when it is 1. Otherwise the material's own flag
		// decides, so a plant value of 0 does not override a material flagged for batch
		// management.
		EGS_Material_Plant enable_Plant = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(plantID).load();
		if (enable_Plant != null) {
			iSBatchCode = enable_Plant.getBatchManagement();
			if(iSBatchCode == 1) {
				//工厂级别为批次管理
				return true;
			}
		}
		BK_Material entity = BK_Material.loader(getMidContext()).SOID(materialID).loadNotNull();
		if(entity.getBatchManagement() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 采购订单明细物料单价
	 * @param purchaseOrderDtlID
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPurOrderMaterialPrice(Long purchaseOrderDtlID) throws Throwable {
		BigDecimal price = BigDecimal.ZERO;
		// A non-positive ID returns zero without loading anything.
		if (purchaseOrderDtlID <= 0L) {
			return price;
		} else {
			// 采购订单物料单价赋值
			EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), purchaseOrderDtlID);
			price = purchaseOrderDtl.getPrice();
			return price;
		}
	}

	/**
	 * @功能 设置批次的评估类型
	 * @param materialID
	 * @param plantID
	 * @param sbatchCode
	 * @param valuationTypeID
	 * @throws Throwable
	 */

	private void setBatchValuationType(Long materialID, Long plantID, String sbatchCode, Long valuationTypeID)
			throws Throwable {
		// Empty, '_' and non-positive inputs return at once, as does a batch with no master data.
		if (materialID <= 0 || plantID <= 0 || valuationTypeID <= 0 || sbatchCode.length() == 0
				|| sbatchCode.equals("_")) {
			return;
		}

		MM_BatchCode batchCode = new BatchCodeFormula(this._context).getBatchCodeData(materialID, plantID, sbatchCode);
		if (batchCode == null)
			return;

		EMM_BatchcodeBaseData emm_batchcodeBaseData = batchCode.emm_batchcodeBaseData();

		// An existing valuation type on the batch is never overwritten. The call throws instead,
		// naming the type it was asked to assign.
		if (emm_batchcodeBaseData.getValuationTypeID() > 0) {
			EMM_GlobalValuationTypes globalValuationTypes = EMM_GlobalValuationTypes.load(this.getMidContext(),
					valuationTypeID);
			throw new Exception(sbatchCode + "批次已经存在评估类型，不能再被更新到" + globalValuationTypes.getName());
		}

		emm_batchcodeBaseData.setValuationTypeID(valuationTypeID);
		this.directSave(batchCode);
	}

	/**
	 * @功能 获取不同功能的推送数据的模式
	 * @param functionPoint
	 * @throws Throwable
	 */

	public int getPushDataStyle(int functionPoint) throws Throwable {
		// Returns 1 when no setting exists for the function point, otherwise the stored style.
		EMM_PushDataStyleSetting entity = EMM_PushDataStyleSetting.loader(this.getMidContext())
				.FunctionPoint(functionPoint).load();

		if (null == entity)
			return 1;

		return entity.getPushDataStyle();
	}

	/**
	 * Builds drop-down items as "value,caption" pairs joined by ';', newest first, where value and
	 * caption are both the fiscal year-period. A company code with a material period limits the
	 * range to that company's initial through current period in its own period type. Otherwise the
	 * range runs from the lowest initial period of any company up to getFicalPeriodNoPlant, across
	 * all period types. Returns an empty string when no material period exists at all.
	 */
	public String getDropItems4MaterialPeriod(Long companyCodeID) throws Throwable {
		String dropItems = "";
		List<EGS_PeriodTypeDetailList> periodList = null;

		if (companyCodeID > 0) {
			EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(this.getMidContext())
					.CompanyCodeID(companyCodeID).load();
			if (materialPeriod != null) {
				BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
				periodList = EGS_PeriodTypeDetailList.loader(this.getMidContext())
						.PeriodTypeID(companyCode.getPeriodTypeID())
						.FiscalYearPeriod(">=", materialPeriod.getInitializeFiscalYearPeriod())
						.FiscalYearPeriod("<=", materialPeriod.getFiscalYearPeriod()).orderBy("FiscalYearPeriod")
						.desc().loadList();
			}
		}

		// This fallback is also taken when a company code is given but has no material period.
		if (periodList == null) {
			List<EMM_MaterialPeriod> materialPeriodList = EMM_MaterialPeriod.loader(this.getMidContext())
					.orderBy("InitializeFiscalYearPeriod").asc().loadList();
			if (materialPeriodList == null || materialPeriodList.isEmpty())
				return dropItems;
			int lowestPeriod = materialPeriodList.get(0).getInitializeFiscalYearPeriod();

			int fiscalPeriodNoPlant = getFicalPeriodNoPlant();

			periodList = EGS_PeriodTypeDetailList.loader(this.getMidContext())
					.FiscalYearPeriod(">=", lowestPeriod).FiscalYearPeriod("<=", fiscalPeriodNoPlant)
					.orderBy("FiscalYearPeriod").desc().loadList();
		}

		for (EGS_PeriodTypeDetailList periodType : periodList) {
			String sFiscalYearPeriod = String.valueOf(periodType.getFiscalYearPeriod());
			// Every item reads "value,value;", so searching for ",value;" matches the caption half
			// of any earlier item, including the first. Example: after 2024003 the string is
			// "2024003,2024003;", and a second 2024003 from another period type is skipped. Only
			// periods 1 to 12 are listed.
			if (dropItems.indexOf("," + sFiscalYearPeriod + ";") < 0 && periodType.getFiscalPeriod() > 0
					&& periodType.getFiscalPeriod() <= 12) {
				dropItems = dropItems + sFiscalYearPeriod + "," + sFiscalYearPeriod + ";";
			}
		}

		// The trailing ';' is removed.
		if (dropItems.length() > 0) {
			dropItems = dropItems.substring(0, dropItems.length() - 1);
		}
		return dropItems;
	}

	/**
	 * Returns the larger of the newest material period and the latest end period in the open/close
	 * posting-period table, both in year*1000+period form. Example: material period 2024005 and an
	 * open period ending in 2024 period 7 give 2024007. Returns 0 when neither source gives a
	 * value.
	 */
	public int getFicalPeriodNoPlant() throws Throwable {
		int fiscalYearPeriod = 0;

		List<EMM_MaterialPeriod> materialPeriodList = EMM_MaterialPeriod.loader(this.getMidContext())
				.orderBy("FiscalYearPeriod").desc().loadList();
		if (materialPeriodList != null && materialPeriodList.size() > 0) {
			fiscalYearPeriod = materialPeriodList.get(0).getFiscalYearPeriod();
		}

		SqlString sqlString = new SqlString();
		sqlString.append("select max(EndFiscalYear*1000+EndFiscalPeriod) FiscalYearPeriod from EFI_OpenClosePostPeriod ");
		DataTable dt = this._context.getResultSet(sqlString);
		if (dt != null && dt.size() != 0) {
			fiscalYearPeriod = dt.getInt(0, "FiscalYearPeriod") > fiscalYearPeriod
					? dt.getInt(0, "FiscalYearPeriod") : fiscalYearPeriod;
		}
		
		return fiscalYearPeriod;
	}

	/**
	 * @功能 根据订单类别,获得相应的数据元素
	 * @param OrderCategory
	 */
	public String getDicFromOrderCategory(String OrderCategory) {
		return MSEGUtils.getDicFromOrderCategory(OrderCategory);
	}

	/**
	 * @功能 获取所有订单类别的下拉项
	 * @return 01,01 内部订单 (控制);04,04 成本控制生产订单;06,06 CM 订单;
	 *         10,10 PP 生产订单;30,30 维护订单
	 */
	public String getDropItems4OrderCategory() {
		String dropItems = "";
		dropItems = dropItems + "01,01 内部订单 (控制)";
		dropItems = dropItems + ";04,04 成本控制生产订单";
		dropItems = dropItems + ";06,06 CM 订单";
		dropItems = dropItems + ";10,10 PP 生产订单";
		dropItems = dropItems + ";30,30 维护订单";

		return dropItems;
	}

	/**
	 * @功能 获取指定订单类别(以;分隔)的下拉项，为空时返回所有订单类别
	 * @return 例如 01,01 内部订单 (控制);04,04 成本控制生产订单
	 */
	public String getDropItems4OrderCategory(String orderCategories) throws Exception {
		// An empty string falls back to all five categories. Otherwise each code is looked up by
		// getOrderCategoryCaption, so one unsupported code makes the whole call throw.
		if (orderCategories.isEmpty()) {
			return this.getDropItems4OrderCategory();
		}

		String dropItems = "";
		String[] orderCats = orderCategories.split(";");
		for (int i = 0; i < orderCats.length; i++) {
			if (!dropItems.isEmpty()) {
				dropItems = dropItems + ";";
			}
			dropItems = dropItems + String.format("%s,%s %s", orderCats[i], orderCats[i],
					this.getOrderCategoryCaption(orderCats[i]));
		}
		return dropItems;

	}

	/**
	 * Captions exist only for categories 01, 04, 06, 10 and 30; any other code throws a bare
	 * Exception.
	 */
	private String getOrderCategoryCaption(String orderCategory) throws Exception {
		String caption = "";
		if (orderCategory.equals("01")) {
			caption = "内部订单 (控制)";
		} else if (orderCategory.equals("04")) {
			caption = "成本控制生产订单";
		} else if (orderCategory.equals("06")) {
			caption = "CM 订单";
		} else if (orderCategory.equals("10")) {
			caption = "PP 生产订单";
		} else if (orderCategory.equals("30")) {
			caption = "维护订单";
		} else {
			throw new Exception();
		}
		return caption;
	}

	/**
	 * @功能 过量交货超出检查
	 * @param grDetailID
	 * @param storageLocationID
	 * @param transEvent
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String checkOverPush(Long grDetailID, Long storageLocationID, String transEvent) throws Throwable {
		// 获取收货明细
		if (grDetailID <= 0) {
			return "";
		}

		EMM_GoodsReceiptDtl grDetail = MM_GoodsReceipt.parseEntity(this.getMidContext())
				.emm_goodsReceiptDtl(grDetailID);
		if (grDetail.getSrcPOBillDtlID() <= 0) { // 收货明细源单不是采购订单
			return "";
		}

		EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(this.getMidContext(), grDetail.getSrcPOBillID());
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), grDetail.getSrcPOBillDtlID());
		MoveType moveType = MoveType.load(this.getMidContext(), grDetail.getMoveTypeID());
		Long documentTypesID = poHead.getDocumentTypeID();
		MM_DocumentTypes documentTypes = MM_DocumentTypes.load(this.getMidContext(), documentTypesID);

		// 获取截至当前行(含当前行)同源行项的收货数量
		BigDecimal grQuantity = BigDecimal.ZERO;
		// Rows are read in table order, and the loop stops after this line, so earlier lines from
		// the same source count but later ones do not. Rows without an OID or with zero quantity
		// are skipped. A row without a unit is treated as being in the PO line's unit.
		DataTable dataTable = getDocument().getDataTable("EMM_GoodsReceiptDtl");
		for (int i = 0; i < dataTable.size(); i++) {
			Long oid = dataTable.getLong(i, "OID");
			if (oid <= 0) {
				continue;
			}
			BigDecimal quantity = dataTable.getNumeric(i, "BusinessQuantity");
			if (quantity.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			Long unitID = dataTable.getLong(i, "BusinessUnitID");
			if (unitID.longValue() == 0) {
				unitID = poDtl.getUnitID();
			}
			Long materialID = dataTable.getLong(i, "MaterialID");
			if (grDetail.getSrcMSEGBillDtlID() > 0) {
				if (dataTable.getLong(i, "SrcPOBillDtlID").equals(grDetail.getSrcPOBillDtlID())
						&& dataTable.getLong(i, "SrcMSEGBillDtlID").equals(grDetail.getSrcMSEGBillDtlID())) {
					// Each matching row's quantity goes through getMaUnitEx with the row unit, the
					// PO line unit and the row's material, and the results are summed.
					grQuantity = grQuantity.add(new UnitFormula(this.getMidContext()).getMaUnitEx(unitID, poDtl.getUnitID(), materialID, null, 3, quantity, true, true));
				}
			} else {
				if (dataTable.getLong(i, "SrcPOBillDtlID").equals(grDetail.getSrcPOBillDtlID())) {
					grQuantity = grQuantity.add(new UnitFormula(this.getMidContext()).getMaUnitEx(unitID, poDtl.getUnitID(), materialID, null, 3, quantity, true, true));
				}
			}
			if (oid.equals(grDetailID)) {
				break;
			}
		}

		// 按移动类型确定可收货的最大数量
		if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("109") || (moveType.getMoveTypeInnerCode().equalsIgnoreCase("101")
				&& documentTypes.getControl().equalsIgnoreCase("T") && poHead.getSTOType() == 3)) {
			// 105, 109, and 101 on a controlled order of STO type 3, are limited by what the
			// preceding step left open.
			BigDecimal pushGRQuantity = BigDecimal.ZERO;
			String sInnerCode = "";
			EMM_MaterialDocument materialDocument = null;
			if (grDetail.getSrcMSEGBillDtlID() > 0) {
				materialDocument = EMM_MaterialDocument.load(this.getMidContext(), grDetail.getSrcMSEGBillDtlID());
			}
			// With a source document, the limit is its quantity minus what 105 and 124 (for 105)
			// or 109 (for 109) have already taken.
			if (materialDocument != null) {
				if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105")) {
					pushGRQuantity = materialDocument.getBusinessQuantity().subtract(materialDocument.getOverPushGRQuantity105()).subtract(materialDocument.getOverPushGRQuantity124());
					sInnerCode = "103";
				} else if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("109")) {
					pushGRQuantity = materialDocument.getBusinessQuantity().subtract(materialDocument.getOverPushGRQuantity109());
					sInnerCode = "107";
				}
			} else {
				// Without a source document, the PO line totals are used: 103 minus 105 and 124,
				// 107 minus 109, or otherwise the 351 quantity minus what has already been
				// received. Example: 103 total 10, 105 total 4 and 124 total 1 leave 5 for 105.
				if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105")) {
					pushGRQuantity = poDtl.getOverPushGRQuantity103().subtract(poDtl.getOverPushGRQuantity105())
							.subtract(poDtl.getOverPushGRQuantity124());
					sInnerCode = "103";
				} else if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("109")) {
					pushGRQuantity = poDtl.getOverPushGRQuantity107().subtract(poDtl.getOverPushGRQuantity109());
					sInnerCode = "107";
				} else {
					pushGRQuantity = poDtl.getOverPushGRQuantity351().subtract(poDtl.getOverPushGRQuantity());
					sInnerCode = "351";
				}
			}

			// The message names the line sequence, the material, the movement type, and the inner
			// code whose remaining quantity was exceeded.
			if (grQuantity.compareTo(pushGRQuantity) > 0) {
				Long poMaterialID = grDetail.getMaterialID();
				int poSequence = grDetail.getSequence();
				BK_Material material = BK_Material.load(this.getMidContext(), poMaterialID);
				return "行号 " + poSequence + " 物料 " + material.getCode() + " " + material.getName() + " "
						+ moveType.getCode() + " 收货,超过了" + sInnerCode + "收货的最大数量 " + pushGRQuantity;
			}
		} else {
			// Returns from a normal PO line (direction -1) are checked against what was received.
			// For a source document that is its quantity less 105 and 124 (for 124) or less 122
			// (otherwise). Under transaction event A02, the PO line totals are used instead.
			if (poDtl.getIsReturnItem() == 0 && grDetail.getDirection() == -1) {
				BigDecimal stoQuantity = BigDecimal.ZERO;
				EMM_MaterialDocument materialDocument = null;
				if (grDetail.getSrcMSEGBillDtlID() > 0) {
					materialDocument = EMM_MaterialDocument.load(this.getMidContext(), grDetail.getSrcMSEGBillDtlID());
				}

				if (materialDocument != null
						&& !"A02".equals(transEvent)) {

					if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("124")) {
						stoQuantity = materialDocument.getBusinessQuantity()
								.subtract(materialDocument.getOverPushGRQuantity105())
								.subtract(materialDocument.getOverPushGRQuantity124());
					} else {
						stoQuantity = materialDocument.getBusinessQuantity()
								.subtract(materialDocument.getOverPushGRQuantity122());
					}
				} else {

					if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("124")) {
						stoQuantity = poDtl.getOverPushGRQuantity103().subtract(poDtl.getOverPushGRQuantity105())
								.subtract(poDtl.getOverPushGRQuantity124());
					} else {
						stoQuantity = poDtl.getOverPushGRQuantity();
					}
				}

				if (grQuantity.compareTo(stoQuantity) > 0) { // 退货数量超过收货数量
					return "退货数量超出收货数量";
				}
			} else {
				// Unlimited delivery skips the limit for receipts. The exception is normal lines
				// of STO type 4 orders, which keep their posted-quantity limit below.
				if (poDtl.getIsDeliveryUnlimited() == 1 && grDetail.getDirection() == 1) {
					if (poDtl.getIsReturnItem() != 0 || poHead.getSTOType() != 4) {

						return "";
					}
				}


				BigDecimal scale = poDtl.getOverdeliveryLimit();

				// The limit is the ordered quantity raised by OverdeliveryLimit divided by
				// MMConstant.One_Hundred, i.e. quantity × (1 + limit / One_Hundred).
				BigDecimal grQuantityLimit = poDtl.getQuantity()
						.multiply((BigDecimal.ONE.add(scale.divide(MMConstant.One_Hundred))));

				// 收货数量合计：订单收货数量+103收货数量+107数量-105数量-124数量-109数量+当前单据的明细数量
				BigDecimal totalGRQuantity = poDtl.getOverPushGRQuantity().add(poDtl.getOverPushGRQuantity103())
						.add(poDtl.getOverPushGRQuantity107()).subtract(poDtl.getOverPushGRQuantity105())
						.subtract(poDtl.getOverPushGRQuantity124()).subtract(poDtl.getOverPushGRQuantity109())
						.add(grQuantity);
				// For normal lines of STO type 4 orders, the limit becomes the STO posting
				// quantity recorded on the PO line instead of the percentage limit.
				if (poDtl.getIsReturnItem() == 0 && poHead.getSTOType() == 4) {

					grQuantityLimit = poDtl.getOverPushSTOPostingQuantity();
				}

				if (totalGRQuantity.compareTo(grQuantityLimit) > 0) {
					String strMsg = "订购数量超过了 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)";
					// The message shows the excess in the PO line's unit, followed by the
					// material, plant and storage-location codes. A missing material or location
					// prints as empty.
					BigDecimal minusQuantity = totalGRQuantity.subtract(grQuantityLimit);
					V_Unit unit = V_Unit.load(this.getMidContext(), poDtl.getUnitID());
					BK_Material material = null;
					if (grDetail.getMaterialID() > 0) {
						material = BK_Material.load(this.getMidContext(), grDetail.getMaterialID());
					}
					BK_Plant plant = BK_Plant.load(this.getMidContext(), grDetail.getPlantID());
					BK_StorageLocation storageLocation = null;
					if (storageLocationID > 0) {
						storageLocation = BK_StorageLocation.load(this.getMidContext(), storageLocationID);
					}

					return String.format(strMsg, minusQuantity, unit.getCode(), material == null ? "" : material.getCode(),
							plant.getCode(), storageLocation == null ? "" : storageLocation.getCode());
				}
			}
		}

		return "";
	}

	/**
	 * @功能 判断某个物料移动类型组合是否需要校验库存量
	 * @param materialID
	 *            物料ID
	 * @param accountAssignmentCategoryID
	 *            帐户分配类型ID
	 * @param moveTypeID
	 *            移动类型ID
	 * @param specialIdentity
	 *            移动类型的特殊标识符
	 * @param movementIndicator
	 *            移动指示符
	 * @param consumeFlag
	 *            移动标识
	 * @return true or false
	 * @throws Throwable
	 */
	public boolean needCheckStock(Long materialID, Long accountAssignmentCategoryID, Long moveTypeID,
			String specialIdentity, int movementIndicator, int consumeFlag) throws Throwable {
		// No material and no movement type both mean no stock check. 121 is also never checked.
		if (materialID <= 0) {
			return false;
		}

		if (moveTypeID <= 0) {
			return false; // 移动类型为空，不予检查库存量
		}

		MoveType moveTypeEntity = MoveType.load(this.getMidContext(), moveTypeID);
		if (moveTypeEntity.getMoveTypeInnerCode().equalsIgnoreCase("121")) {
			// 移动类型121不需要检查库存量
			return false;
		}

		// Special identities E, K and Q are always checked and O never is. Normal stock '_' goes
		// through the account-assignment rules below. Any other identity logs the inputs and
		// throws.
		if (specialIdentity.equalsIgnoreCase("E") || specialIdentity.equalsIgnoreCase("K")
				|| specialIdentity.equalsIgnoreCase("Q")) {
			return true;
		} else if (specialIdentity.equalsIgnoreCase("O")) {
			return false;
		} else if (specialIdentity.equalsIgnoreCase("_")) {
			// 普通移动类型
			if (accountAssignmentCategoryID <= 0) {
				// Normal stock without an account assignment is always checked.
				return true;
			}

			AccountAssignmentCategory accountAssignmentCategory = AccountAssignmentCategory
					.load(this.getMidContext(), accountAssignmentCategoryID);
			// An assignment with its own special identity is checked. So is movement indicator 1
			// with consume flag 0. Otherwise a check is needed only when the assignment has no
			// consumption indicator, '_'. Example: an assignment with identity '_' and consumption
			// indicator V under movement indicator 0 returns false.
			if (!accountAssignmentCategory.getSpecialIdentity().equalsIgnoreCase("_")) {
				return true;
			}

			if (movementIndicator == 1 && consumeFlag == 0) {
				return true;
			}

			return accountAssignmentCategory.getConsumeIndicator().equalsIgnoreCase("_");
		} else {
			DebugUtil.debug("needCheckStock materialID= " + materialID + " accountAssignmentCategoryID= "
					+ accountAssignmentCategoryID + " moveTypeID= " + moveTypeID + " specialIdentity="
					+ specialIdentity);
			throw new Exception();
		}

	}

	/**
	 * @功能 获取某个表格中所有行的库存类型，用于Expand
	 * @param tableKey
	 * @param stockTypeKey
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String getStockType4Expand(String tableKey, String stockTypeKey) throws Throwable {
		// Returns the distinct stock types of a table as "type,caption" pairs joined by ';'.
		// Values are read from stockTypeKey, while the sort criterion is set on the StockType
		// column. A missing or empty table gives "". A numeric tableKey throws, because the caller
		// must pass a table key.
		if (StringUtils.isNumeric(tableKey)) {
			throw new Exception("getAllSpecialIdentity4Expand改为传tableKey,需要修改");
		}

		DataTable dt = this.getDocument().getDataTable(tableKey);
		if (dt == null || dt.size() == 0) {
			return "";
		}

		// The result starts with ';', so the ";type," membership test also works for the first
		// entry. Example: after type 1 it reads ";1,caption;" and a second 1 is skipped. Both
		// outer separators are cut off before returning.
		String result = ";";
		SortCriteria[] criterias = new SortCriteria[1];
		criterias[0] = new SortCriteria("StockType", true);
		dt.setSort(criterias);

		int iStockType = 0;
		for (int i = 0; i < dt.size(); i++) {
			iStockType = dt.getInt(i, stockTypeKey);

			if (!StringUtil.instr(result, ";" + iStockType + ",", "")) { // 如果该库存类型还未被记录，则添加
				String caption = EStockType.parse(iStockType).toCaption();
				result = result + iStockType + "," + caption + ";";
			}
		}

		if (result.equals(";")) {
			return "";
		}

		return result.substring(1, result.length() - 1);
	}

	/**
	 * Sets the movement type of one receipt line. By default it is the head's MovementTypeID, or
	 * movement type 121 for transaction event A11. For A02 and A05, Head_MoveTypeID is used
	 * instead when it is positive, and no other change is made. A return item gets the return
	 * movement type that MovementTypeFormula derives from the default. An unknown line OID throws
	 * a UserException.
	 */
	@FunctionSetValue
	public void setMoveTypeID(Long OID) throws Throwable {
		RichDocument doc = this.getDocument();
		Long moveTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("MovementTypeID"));

		if (TypeConvertor.toString(doc.getHeadFieldValue("TransEvent")).equalsIgnoreCase("A11")) {
			moveTypeID = MoveType.loader(getMidContext()).loadByCode("121").getID();
		}

		MM_GoodsReceipt mgr = MM_GoodsReceipt.parseEntity(getMidContext());
		EMM_GoodsReceiptDtl emgd = mgr.emm_goodsReceiptDtl(OID);
		if (emgd == null) {
			throw new UserException(-1, "表单 billDtlID " + OID);
		}

		// For A02 and A05 nothing is written when Head_MoveTypeID is 0, so the line keeps its
		// current movement type.
		if (mgr.getTransEvent().equalsIgnoreCase("A02") || mgr.getTransEvent().equalsIgnoreCase("A05")) {

			Long headMoveTypeID = mgr.getHead_MoveTypeID();

			if (headMoveTypeID > 0) {
				doc.setValue("MoveTypeID", OID, headMoveTypeID);
			}
			return;
		}

		if (emgd.getIsReturnItem() == 1) {
			moveTypeID = new MovementTypeFormula(getMidContext()).getWEREMoveTypeID(moveTypeID);
		}

		doc.setValue("MoveTypeID", OID, moveTypeID);
	}

	/**
	 * Uses the movement type of the first row of the given material document, so the document must
	 * have at least one row. A02 returns the return-delivery follow-on type and A05 the SF
	 * follow-on type, and each throws when none is defined. Any other control code returns 0.
	 */
	public Long getHeadMoveType(Long materialDocumentID, String controlCode) throws Throwable {
		EMM_MaterialDocument emm_MaterialDocument = EMM_MaterialDocument.loader(getMidContext()).SOID(materialDocumentID).loadList().get(0);
		Long moveTypeID = emm_MaterialDocument.getMoveTypeID();
		MovementTypeFormula serviceFormula = new MovementTypeFormula(this.getMidContext());
		Long LastMoveTypeID = 0L;
		EMM_MoveType moveType = EMM_MoveType.loader(getMidContext()).SOID(moveTypeID).load();
		if (controlCode.equalsIgnoreCase("A02")) {
			LastMoveTypeID = serviceFormula.getReturnDeliveryMoveTypeID(moveTypeID);
			if (LastMoveTypeID.longValue() == 0) {
				throw new Exception("物料凭证中的移动类型" + moveType.getCode() + " " + moveType.getName() + "未定义RL后续移动类型");
			}
		} else if (controlCode.equalsIgnoreCase("A05")) {
			LastMoveTypeID = serviceFormula.getSFMoveTypeID2(moveTypeID);
			if (LastMoveTypeID.longValue() == 0) {
				throw new Exception("物料凭证中的移动类型" + moveType.getCode() + " " + moveType.getName() + "未定义SF后续移动类型");
			}
		}
		return LastMoveTypeID;
	}

	/**
	 * For 103, 107 and 124 lines, sets the stock type from the movement type's stock-type row
	 * whose BillDirection equals the line's direction, and clears the storage location. At least
	 * one such row must exist. Other codes leave the line unchanged.
	 */
	public void setStockType(Long oid) throws Throwable {
		MM_GoodsReceipt gr = MM_GoodsReceipt.parseEntity(this.getMidContext());
		EMM_GoodsReceiptDtl grDtl = gr.emm_goodsReceiptDtl(oid);
		if (null == grDtl) {
			throw new UserException(-1, "表单 billDtlID " + oid);
		}
		Long moveTypeID = grDtl.getMoveTypeID();
		MoveType moveType = MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		RichDocument document = getDocument();

		if (moveTypeInnerCode.equals("103") || moveTypeInnerCode.equals("107") || moveTypeInnerCode.equals("124")) {
			EMM_MoveType_StockType emm_moveType_stockType = moveType.emm_moveType_StockTypes("BillDirection", grDtl.getDirection()).get(0);
			document.setValue("StockType", oid, emm_moveType_stockType.getStockType());
			document.setValue("StorageLocationID", oid, 0L);
		}
	}

	/**
	 * 判断是否为SD无关转储有关订单的移动类型(重要!!)
	 */
	public boolean checkUb351Allocate() throws Throwable {
		// Returns false for movement types other than 351 and 352. For those two it throws unless
		// the source PO has control T and STO type 3, so true means all three conditions hold.
		MM_Allocate mm_allocate = MM_Allocate.parseEntity(this.getMidContext());
		Long movementTypeID = mm_allocate.getMoveTypeID();
		MoveType moveType = MoveType.load(this.getMidContext(), movementTypeID);
		String innerCode = moveType.getMoveTypeInnerCode();
		// 1.为351,352
		if (!innerCode.equalsIgnoreCase("351") && !innerCode.equalsIgnoreCase("352")) {
			return false;
		}
		Long headSrcPOBillID = mm_allocate.getHeadSrcPOBillID();
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), headSrcPOBillID);
		Long documentTypeID = purchaseOrder.getDocumentTypeID();
		MM_DocumentTypes documentTypes = MM_DocumentTypes.load(this.getMidContext(), documentTypeID);
		String control = documentTypes.getControl();
		// 2.为SD转储'T'
		if (!control.equalsIgnoreCase("T")) {
			throw new UserException(-1, "请选择转储类型的订单!");
		}
		// 3.为与SD无关的转储
		int sTOType = purchaseOrder.getSTOType();
		if (sTOType != 3) {
			throw new UserException(-1, "请选择与SD无关的转储订单!");
		}
		return true;
	}

	/**
	 * Same as the four-argument form with flag 0, so the R01 branch with isQIExist never takes the
	 * 351 expression from here.
	 */
	private SqlString buildFocusQuantitySql(MigoPara mp, boolean isShelfExist, boolean isQIExist) throws Throwable {
		return buildFocusQuantitySql(mp, isShelfExist, isQIExist, 0);
	}

	/**
	 * 按参考单据和移动类型生成 Focus_Quantity 的计算表达式
	 */
	private SqlString buildFocusQuantitySql(MigoPara mp, boolean isShelfExist, boolean isQIExist, int flag) throws Throwable {
		// The result is a select-list expression aliased Focus_Quantity. The loaders concatenate
		// it with buildPushFieldList, which starts with a comma.
		SqlString focusQuantitySql = new SqlString();
		String headMoveTypeCode = "";
		String referenceDocument = mp.getReferenceDocument();
		// Under R02 the head movement code is not read, and the whole referenced quantity becomes
		// the open quantity.
		if (!referenceDocument.equalsIgnoreCase("R02")) {
			headMoveTypeCode = mp.getMovementTypeCode();
		}
		if (referenceDocument.equalsIgnoreCase("R01")) {// 采购订单
			if (isQIExist) {
				// With isQIExist, flag 3 (the STO type passed by loadPurchaseOrderItemsWithBatch)
				// selects the 351 quantity minus what has been received. 101 and 122 have their
				// own forms, and any other code leaves the expression empty.
				if (flag == 3) {
					focusQuantitySql.append("EMM_PurchaseOrderDtl.OverPushGRQuantity351-EMM_PurchaseOrderDtl.OverPushGRQuantity");
				} else if (headMoveTypeCode.equalsIgnoreCase("101")) {
					focusQuantitySql.append("CASE WHEN EMM_PurchaseOrderDtl.IsReturnItem = 1 THEN EMM_PurchaseOrderDtl.Quantity-EMM_PurchaseOrderDtl.OverPushGRQuantity ELSE EMM_PurchaseOrderDtl.OverPushSTOPostingQuantity-EMM_PurchaseOrderDtl.OverPushGRQuantity END");
				} else if (headMoveTypeCode.equalsIgnoreCase("122")) {
					focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122");
				}
			} else {
				// Example: ordered 100, 103 total 30, 105 total 20, 124 total 0, 107 and 109 total
				// 0, received 10 gives 100 − (30 − 20 − 0) − (0 − 0) − 10 = 80.
				if (headMoveTypeCode.equalsIgnoreCase("101") || headMoveTypeCode.equalsIgnoreCase("103")
						|| headMoveTypeCode.equalsIgnoreCase("107")) {
					focusQuantitySql.append("EMM_PurchaseOrderDtl.Quantity-(EMM_PurchaseOrderDtl.OverPushGRQuantity103-EMM_PurchaseOrderDtl.OverPushGRQuantity105-EMM_PurchaseOrderDtl.OverPushGRQuantity124)-(EMM_PurchaseOrderDtl.OverPushGRQuantity107-EMM_PurchaseOrderDtl.OverPushGRQuantity109)-EMM_PurchaseOrderDtl.OverPushGRQuantity");
				} else if (headMoveTypeCode.equalsIgnoreCase("105") || headMoveTypeCode.equalsIgnoreCase("124")) {
					focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity105-materialDocument.OverPushGRQuantity124");
				} else if (headMoveTypeCode.equalsIgnoreCase("109")) {
					focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity109");
				} else if (headMoveTypeCode.equalsIgnoreCase("122")) {
					focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122");
				} else if (headMoveTypeCode.equalsIgnoreCase("121")) {
					focusQuantitySql.append("0.0");
				}
			}
		} else if (referenceDocument.equalsIgnoreCase("R04")) {// 内向交货单
			if (headMoveTypeCode.equalsIgnoreCase("101") || headMoveTypeCode.equalsIgnoreCase("103")
					|| headMoveTypeCode.equalsIgnoreCase("107")) {
				focusQuantitySql.append("inboundDelivery.BusinessQuantity-(inboundDelivery.OverPushGRQuantity103-inboundDelivery.OverPushGRQuantity105-inboundDelivery.OverPushGRQuantity124)-(inboundDelivery.OverPushGRQuantity107-inboundDelivery.OverPushGRQuantity109)-inboundDelivery.OverPushGRQuantity");
			} else if (headMoveTypeCode.equalsIgnoreCase("105") || headMoveTypeCode.equalsIgnoreCase("124")) {
				focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity105-materialDocument.OverPushGRQuantity124");
			} else if (headMoveTypeCode.equalsIgnoreCase("122")) {
				focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122");
			} else if (headMoveTypeCode.equalsIgnoreCase("109")) {
				focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity109");
			} else {
				throw new Exception();
			}
		} else if (referenceDocument.equalsIgnoreCase("R02")) {// 凭证行项目
			// R02 also ignores the movement type, so any code is accepted for this reference.
			focusQuantitySql.append("materialDocument.BusinessQuantity");
		} else if (referenceDocument.equalsIgnoreCase("R05")) {// 交货单
			if (headMoveTypeCode.equalsIgnoreCase("101") || headMoveTypeCode.equalsIgnoreCase("103")
					|| headMoveTypeCode.equalsIgnoreCase("107")) {
				focusQuantitySql.append("outboundDelivery.BusinessQuantity-(outboundDelivery.OverPushGRQuantity103-outboundDelivery.OverPushGRQuantity105-outboundDelivery.OverPushGRQuantity124)-(outboundDelivery.OverPushGRQuantity107-outboundDelivery.OverPushGRQuantity109)-outboundDelivery.OverPushGRQuantity");
			} else if (headMoveTypeCode.equalsIgnoreCase("105") || headMoveTypeCode.equalsIgnoreCase("124")) {
				focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity105-materialDocument.OverPushGRQuantity124");
			} else if (headMoveTypeCode.equalsIgnoreCase("109")) {
				focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity109");
			} else if (headMoveTypeCode.equalsIgnoreCase("122")) {
				focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122");
			} else {
				throw new Exception();
			}
		} else {
			throw new Exception();
		}
		// Under R01 an unmatched code leaves only the alias, while R04 and R05 throw for unmatched
		// codes.
		focusQuantitySql.append(" Focus_Quantity");
		return focusQuantitySql;
	}

	/**
	 * For rows whose confirmation control assigns confirmations at goods receipt, ConfirmDtlID is
	 * set from the material document named by GR_BillDtlID. Other rows are left as they are. The
	 * same table is returned.
	 */
	private DataTable fillConfirmDtlID(DataTable dataTable) throws Throwable {
		for (int i = 0; i < dataTable.size(); i++) {
			Long confirmationControlID = dataTable.getLong(i, "ConfirmationControlID");
			InboundDeliveryFormula formula = new InboundDeliveryFormula(this.getMidContext());
			if (formula.getConfirmationControl_GRAssignment(confirmationControlID)) {
				EMM_MaterialDocument emm_materialDocument = EMM_MaterialDocument.load(this.getMidContext(),
						dataTable.getLong(i, "GR_BillDtlID"));
				Long srcPOConfirmBillDtlID = emm_materialDocument.getSrcPOConfirmBillDtlID();
				dataTable.setLong(i, "ConfirmDtlID", srcPOConfirmBillDtlID);
			}
		}
		return dataTable;
	}

	/**
	 * Rows linked to an inbound-delivery line take that line's storage location and batch when
	 * those are set, so the delivery's values replace the ones that came from the purchase order.
	 */
	private void fillStorageLocationAndBatchCode(DataTable dataTable) throws Throwable {
		for (int i = 0; i < dataTable.size(); i++) {
			Long inboundDeliveryBillDtlID = dataTable.getLong(i, "InboundDeliveryBillDtlID");
			if (inboundDeliveryBillDtlID > 0) {
				EMM_InboundDeliveryDtl emm_inboundDeliveryDtl = EMM_InboundDeliveryDtl.load(this.getMidContext(),
						inboundDeliveryBillDtlID);
				if (emm_inboundDeliveryDtl.getStorageLocationID() > 0) {
					dataTable.setLong(i, "StorageLocationID", emm_inboundDeliveryDtl.getStorageLocationID());
				}
				if (!BatchCodeUtils.isEmptyBatchCode(emm_inboundDeliveryDtl.getBatchCode())) {
					dataTable.setString(i, "BatchCode", emm_inboundDeliveryDtl.getBatchCode());
				}
			}
		}
	}

	/**
	 * Rebuilds the loaded rows so that a PO line under a confirmation control that assigns at
	 * goods receipt appears once per matching external confirmation. Rows with other controls are
	 * copied unchanged, and such rows without any confirmation are dropped. Each per-confirmation
	 * row gets the confirmed quantity minus its reduce number minus the 103 and 107 sums below,
	 * together with that confirmation's ID and inbound-delivery links. Example: confirmed 50,
	 * reduced 5, sums 15 gives 30.
	 */
	private DataTable buildConfirmFocusTable(DataTable dataTable) throws Throwable {
		DataTableMetaData cloneMetaData = dataTable.getMetaData();
		DataTable confirmFocusTable = new DataTable(cloneMetaData);
		for (int i = 0; i < dataTable.size(); i++) {
			Long confirmationControlID = dataTable.getLong(i, "ConfirmationControlID");
			InboundDeliveryFormula formula = new InboundDeliveryFormula(this.getMidContext());
			if (!formula.getConfirmationControl_GRAssignment(confirmationControlID)) {
				ERPDataTableUtil.appendOneDtl(dataTable, confirmFocusTable, i);
				continue;
			}
			Long PO_BillID = dataTable.getLong(i, "PO_BillID");
			Long PO_BillDtlID = dataTable.getLong(i, "PO_BillDtlID");
			MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), PO_BillID);
			List<EMM_PurchaseOrderConfirm> purchaseOrderConfirms = purchaseOrder.emm_purchaseOrderConfirms("POID",
					PO_BillDtlID);
			if (purchaseOrderConfirms.size() == 0) {// 无确认单
				continue;
			} else {
				// Only confirmations of the external confirmation category are used. A row linked
				// to an inbound-delivery line is narrowed further to confirmations for that line.
				Long lstConfirmationCategoryID = formula.getConfirmationCategoryID4ExternalConfirmCategories();
				List<EMM_PurchaseOrderConfirm> purchaseOrderConfirmsNeww = EntityUtil.filter(purchaseOrderConfirms,
						"ConfirmationCategoryID", lstConfirmationCategoryID);
				if (dataTable.getInt(i, "InboundDeliveryBillDtlID") > 0) {
					purchaseOrderConfirmsNeww = EntityUtil.filter(purchaseOrderConfirmsNeww, "InboundDeliveryDtlID",
							dataTable.getInt(i, "InboundDeliveryBillDtlID"));
				}

				// materialDocumentList is loaded only when the order has more than 100
				// confirmation rows. It holds all unreversed material documents of the PO for
				// filtering in memory.
				List<EMM_MaterialDocument> materialDocumentList = null;
				boolean isFilter = false;
				// 如果确认单行项目多的时候(这里假定超过100认为数量多了),按采购订单查询出所有的物料凭证,然后使用filter筛选
				if (purchaseOrder.emm_purchaseOrderConfirms().size() > 100) {
					isFilter = true;
					materialDocumentList = EMM_MaterialDocument.loader(getMidContext()).SrcPOBillID(PO_BillID)
							.IsReversed(0).loadList();
				}

				for (EMM_PurchaseOrderConfirm emm_purchaseOrderConfirm : purchaseOrderConfirmsNeww) {
					ERPDataTableUtil.appendOneDtl(dataTable, confirmFocusTable, i);

					// Both sums are accumulated only when materialDocumentList was loaded. For
					// orders with 100 or fewer confirmation rows they stay zero. The 103 sum is
					// net of 105 and the 107 sum is net of 109, over every non-reversal movement
					// type with that inner code.
					BigDecimal tempQuantity1 = BigDecimal.ZERO;
					BigDecimal tempQuantity2 = BigDecimal.ZERO;
					List<EMM_MaterialDocument> materialDocuments = null;

					// 累计该确认行已按103收货的数量
					if (materialDocumentList != null) {
						List<EMM_MoveType> moveTypes = EMM_MoveType.loader(getMidContext())
								.MoveTypeInnerCode("103").IsReversalMoveType(0).loadList();
						if (moveTypes != null) {
							for (int k = 0; k < moveTypes.size(); k++) {
								Long moveTypeID = moveTypes.get(k).getOID();
								// 如果物料凭证多直接使用filter筛选,省去查询数据库的时间
								if (isFilter) {
									materialDocuments = EntityUtil.filter(materialDocumentList,
											EntityUtil.toMap(
													"SrcPOConfirmBillDtlID", emm_purchaseOrderConfirm.getOID(),
													"MoveTypeID", moveTypeID));
								} else {
									materialDocuments = EMM_MaterialDocument.loader(getMidContext())
											.SrcPOConfirmBillDtlID(emm_purchaseOrderConfirm.getOID())
											.IsReversed(0).MoveTypeID(moveTypeID).loadList();
								}
								if (materialDocuments != null) {
									for (EMM_MaterialDocument emm_MaterialDocument : materialDocuments) {
										tempQuantity1 = tempQuantity1.add(
												emm_MaterialDocument.getBusinessQuantity().subtract(
														emm_MaterialDocument.getOverPushGRQuantity105()));
									}
								}
							}
						}
					}

					// 累计该确认行已按107收货的数量
					if (materialDocumentList != null) {
						List<EMM_MoveType> moveTypes = EMM_MoveType.loader(getMidContext())
								.MoveTypeInnerCode("107").IsReversalMoveType(0).loadList();
						if (moveTypes != null) {
							for (int k = 0; k < moveTypes.size(); k++) {
								Long moveTypeID = moveTypes.get(k).getOID();
								// 如果物料凭证多直接使用filter筛选,省去查询数据库的时间
								if (isFilter) {
									materialDocuments = EntityUtil.filter(materialDocumentList,
											EntityUtil.toMap(
													"SrcPOConfirmBillDtlID", emm_purchaseOrderConfirm.getOID(),
													"MoveTypeID", moveTypeID));
								} else {
									materialDocuments = EMM_MaterialDocument.loader(getMidContext())
											.SrcPOConfirmBillDtlID(emm_purchaseOrderConfirm.getOID())
											.IsReversed(0).MoveTypeID(moveTypeID).loadList();
								}
								if (materialDocuments != null) {
									for (EMM_MaterialDocument emm_MaterialDocument : materialDocuments) {
										tempQuantity2 = tempQuantity2.add(
												emm_MaterialDocument.getBusinessQuantity().subtract(
														emm_MaterialDocument.getOverPushGRQuantity109()));
									}
								}
							}
						}
					}

					// These writes go to confirmFocusTable's current row, which is the one
					// appended at the top of this loop.
					confirmFocusTable.setNumeric("Focus_Quantity",
							emm_purchaseOrderConfirm.getQuantity().subtract(emm_purchaseOrderConfirm.getReduceNumber())
									.subtract(tempQuantity1.add(tempQuantity2)));
					confirmFocusTable.setLong("ConfirmDtlID", emm_purchaseOrderConfirm.getOID());
					confirmFocusTable.setLong("InboundDeliveryBillDtlID",
							emm_purchaseOrderConfirm.getInboundDeliveryDtlID());
					confirmFocusTable.setLong("InboundDeliveryBillID",
							emm_purchaseOrderConfirm.getInboundDeliveryBillID());
				}
			}
		}
		return confirmFocusTable;
	}

	/**
	 * Used for contract receipts (A11). A real batch from the joined material document
	 * (msegbatchcode) replaces the row's batch, and a missing valuation type is filled from
	 * RELATION_valuationtypeid. buildPushSqlByCase adds both columns. Rows whose msegbatchcode is
	 * '_' or empty keep their batch.
	 */
	private void fillBatchCodeAndValuationType(DataTable dataTable) throws SQLException {

		for (int i = 0; i < dataTable.size(); i++) {
			if (dataTable.getString(i, "msegbatchcode").length() > 0
					&& !dataTable.getString(i, "msegbatchcode").equalsIgnoreCase("_")) {
				String batchCode = dataTable.getString(i, "msegbatchcode");
				dataTable.setString(i, "batchcode", batchCode);// 批次
			}

			Long valuationTypeID = 0L;
			if (dataTable.getLong(i, "valuationtypeid") <= 0) {
				if (dataTable.getLong(i, "RELATION_valuationtypeid") > 0) {
					valuationTypeID = dataTable.getLong(i, "RELATION_valuationtypeid");
					dataTable.setLong(i, "valuationtypeid", valuationTypeID);// 评估类型ID
				}
			}
		}
	}

	/**
	 * Entry point for loading receipt candidates into the current form. A goods-receipt form goes
	 * through loadReceiptItems. A quality-management form builds a MigoPara from its non-persisted
	 * search fields and the _BillDtlIDs, _InboundDeliveryBillIDs, _MultiStyle and _BillIDs
	 * parameters. Any other source form gets null.
	 */
	@FunctionSetValue
	public DataTable dispatchGoodsReceiptService() throws Throwable {
		DataTable resultTable = null;
		RichDocument richDoc = this.getDocument();
		MetaForm metaForm = _context.getRichDocument().getMetaForm();
		if (ERPMetaFormUtil.getSourceKey(metaForm).equals("MM_GoodsReceipt")) {
			resultTable = this.loadReceiptItems();
		} else if (ERPMetaFormUtil.getSourceKey(metaForm).equals("MM_QualityManage")) {
			MM_QualityManage qualityManage = MM_QualityManage.parseDocument(richDoc);
			MigoPara mp = new MigoPara(this, qualityManage.getTransEvent(),
					qualityManage.getReferenceDocument_NODB4Other(), qualityManage.getSearchBillID_NODB4Other(),
					qualityManage.getItemNumberOfSearch_NODB4Other(), qualityManage.getPlantID_NODB4Other(),
					qualityManage.getMovementTypeID_NODB4Other(),
					this.evalFormula("GetPara('_BillDtlIDs')", ""),
					this.evalFormula("GetPara('_InboundDeliveryBillIDs')", ""),
					this.evalFormula("GetPara('_MultiStyle')", ""),
					this.evalFormula("GetPara('_BillIDs')", ""));
			resultTable = this.dispatchReceipt(mp, qualityManage.getReferenceDocument_NODB4Other(),
					qualityManage.getIsSuggestZeroLines());
		}
		return resultTable;
	}

	/**
	 * Loads the candidates for the current goods receipt. For reversal by material document (A02
	 * with R02), each selected material-document row that MoveTypeByR02 accepts is reloaded
	 * through the R01 purchase-order path with the mapped movement type. Only the rows for that
	 * document and PO line are kept, carrying the document's own quantity, unit and storage
	 * location. Every other combination goes straight to dispatchReceipt.
	 */
	private DataTable loadReceiptItems() throws Throwable {
		DataTable dt = null;//最终的表格

		MM_GoodsReceipt head = MM_GoodsReceipt.parseDocument(this.getDocument());
        MigoPara migoPara = new MigoPara(this, head.getTransEvent(), head.getReferenceDocument(), 
        		head.getSearchBillID(), head.getItemNumber(),
        head.getPlantID_NODB4Other(), head.getMovementTypeID(), evalFormula("GetPara('_BillDtlIDs')", ""),
        evalFormula("GetPara('_InboundDeliveryBillIDs')", ""), evalFormula("GetPara('_MultiStyle')", ""),
        evalFormula("GetPara('_BillIDs')", ""));
        //冲销逻辑
      if("A02".equals(migoPara.getTransEvent()) && "R02".equals(migoPara.getReferenceDocument())){
    	  List<EMM_MaterialDocument> mseglist = null;
    	  // In multi-select mode the rows come from the IDs in _BillDtlIDs. Otherwise every row of
    	  // the searched material document is used. An empty list returns null.
    	  if(migoPara.isMultiStyle()){//是多凭证模式
    		  String billDtlIDs = migoPara.getSearchBillBillDtlIDs();
    		  if(StringUtil.isEmptyStr(billDtlIDs)){
    			  return dt;
    		  }
    		  String[] strIDs = billDtlIDs.split(",");
    		  if(strIDs.length > 0){
    			  mseglist = new ArrayList<EMM_MaterialDocument>();
	    		  for(String id : strIDs){
	    			  mseglist.add(EMM_MaterialDocument.load(getMidContext(), Long.parseLong(id)));
	    		  }
    		  }
    	  }else{
        	  // 先从源头查询到库存转储凭证的信息
        	  mseglist = EMM_MaterialDocument.loader(getMidContext())
        			  .SOID(migoPara.getSearchBillID())
        			  .loadList();
    	  }

    	  if(CollectionUtils.isEmpty(mseglist)){
    		  return dt;
    	  }

    	  //--------------------------------
    	  // 存在+多行库存转储中使用
    	  // 多个物料使用, 将物料垂直展示
    	  //--------------------------------
    	  migoPara.setTransEvent("A01");
    	  // The parameters are switched in place to A01, R01 and multi-select, so each row is read
    	  // through the purchase-order path; the setters in the loop then override the search
    	  // fields per row.
    	  migoPara.setReferenceDocument("R01");
    	  migoPara.setMultiStyle(true);
    	  MoveTypeByR02 mtByR02 = new MoveTypeByR02(getMidContext());
    	  for(EMM_MaterialDocument mdoc : mseglist){
    		  // A row whose movement type MoveTypeByR02 does not accept contributes nothing.
    		  if(mtByR02.isPossibleA02(mdoc.getMoveTypeID())){
	    		  migoPara.setSearchBillBillDtlIDs(mdoc.getSrcPOBillDtlID() + "");
	    		  migoPara.setMovementTypeID(mtByR02.getR02MoveTypeOIDBySourceOID(mdoc.getMoveTypeID()));
	    		  migoPara.setR02SourceMoveTypeID(mdoc.getMoveTypeID());
	    		  migoPara.setSearchBillID(mdoc.getSrcPOBillID());
	    		  // 标记源头的收货组件，以获取实际的收货单位
	    		  migoPara.setGRBillDtlID(mdoc.getOID());
	    		  // 获取一些必要的信息
	    		  head.setMovementTypeID(migoPara.getMovementTypeID());
	    		  // The head movement type was updated just before this, so later steps see the
	    		  // mapped type. The first non-empty result becomes dt, and later results are
	    		  // appended to it. After each delete, i-- keeps the index on the row that moved
	    		  // into its place.
	    		  if(dt==null || dt.size()==0){
	    			  dt = this.dispatchReceipt(migoPara, "R01", head.getIsSuggestZeroLines());
	    			  for(int i=0; i<dt.size(); i++){	 
	    				  if(!mdoc.getOID().equals(dt.getLong(i, "GR_BillDtlID"))
	    				  ){
	    					  dt.delete(i--);
	    				  }else if(!mdoc.getSrcPOBillDtlID().equals(dt.getLong(i, "PO_BillDtlID"))){
	    					  dt.delete(i--);
	    				  }else{
		    				  // The kept row takes the material document's own quantity, unit and
		    				  // location, not the open quantity computed for the PO line.
		    				  dt.setNumeric(i, "Focus_Quantity",mdoc.getBusinessQuantity());
		    				  dt.setLong(i, "UnitID",mdoc.getBusinessUnitID());
		    				  dt.setLong(i, "StorageLocationID",mdoc.getStorageLocationID());
		    				  //--------------------------------
		    		    	  //冲销凭证时,把要需要冲销的凭证作为收货单对象
							    Long GRBillDtlOID = dt.getLong(i, "GR_BillDtlID");
							    // A receipt that came from a reversal points GR_BillID and
							    // GR_BillDtlID back to the earlier document that it was copied
							    // from.
							    EMM_MaterialDocument baseGR = EMM_MaterialDocument.load(this.getMidContext(), GRBillDtlOID);
								if(baseGR.getIsFromReverse() == 1){//转储后收货
								  dt.setLong(i, "GR_BillID", baseGR.getPreMSEGBillID());
								  dt.setLong(i, "GR_BillDtlID", baseGR.getPreMSEGBillDtlID());
								}
	    				  }
	    			  }
	    		  }else{
	    			  DataTable dt2 = this.dispatchReceipt(migoPara, "R01", head.getIsSuggestZeroLines());
	    			  for(int i=0; i<dt2.size(); i++){
	    				  if(!mdoc.getOID().equals(dt2.getLong(i, "GR_BillDtlID"))
	    				    ){
		    					  dt2.delete(i--);
		    			  }else if(!mdoc.getSrcPOBillDtlID().equals(dt2.getLong(i, "PO_BillDtlID"))){
		    				  dt2.delete(i--);
		    			  }else{
		    				  dt2.setNumeric(i, "Focus_Quantity",mdoc.getBusinessQuantity());
		    				  dt2.setLong(i, "UnitID",mdoc.getBusinessUnitID());
		    				  dt2.setLong(i, "StorageLocationID",mdoc.getStorageLocationID());
		    				  //--------------------------------
		    		    	  //冲销凭证时,把要需要冲销的凭证作为收货单对象
							    Long GRBillDtlOID = dt2.getLong(i, "GR_BillDtlID");
							    EMM_MaterialDocument baseGR = EMM_MaterialDocument.load(this.getMidContext(), GRBillDtlOID);
								if(baseGR.getIsFromReverse() == 1){//转储后收货
								  dt2.setLong(i, "GR_BillID", baseGR.getPreMSEGBillID());
								  dt2.setLong(i, "GR_BillDtlID", baseGR.getPreMSEGBillDtlID());
								}
		    			  }
	    			  }
	    			  if(dt2.size() > 0){
	    				  DataTableUtil.appendAll(dt2, dt);
	    			  }
	    		  }
    		  }
    	  }
      }else{
		 // The reference document of the head decides the loader path for all other events.
		 dt = this.dispatchReceipt(migoPara, head.getReferenceDocument(), head.getIsSuggestZeroLines());
      }
		return dt;
	}

	/**
	 * MIGO：读取各种收货单据行信息
	 */
	private DataTable dispatchReceipt(MigoPara para, String documentType,
			int isSuggestZeroLines) throws Throwable {
		// isConvertMove1to2 is passed as true, so quantities still in quality inspection are
		// deducted for 105 and 124.
		return this.dispatchGoodsReceiptService(para, documentType,
				isSuggestZeroLines, true);
	}

	/**
	 * MIGO：读取各种收货单据行信息
	 * isConvertMove1to2 为 true 时，移动类型105/124 的行扣除质检尚未处理的数量
	 */
	public DataTable dispatchGoodsReceiptService(MigoPara migoPara,
			String documentType, int isSuggestZeroLines, boolean isConvertMove1to2)
			throws Throwable {
		DataTable dt = null;
		MoveType moveTypeInfo = null;
		String moveTypeInnerCode = null;

		// Without a movement type, moveTypeInnerCode stays null, and no map key is chosen below.
		if (migoPara.getMovementTypeID() > 0L) {
			moveTypeInfo = MoveType.load(getMidContext(), migoPara.getMovementTypeID());
			moveTypeInnerCode = moveTypeInfo.getMoveTypeInnerCode();
		}

		// The external code must be one of the receipt codes accepted by isSupportedMoveType.
		if ((moveTypeInfo != null) && (!isSupportedMoveType(moveTypeInfo.getCode())))
		{
			throw new Exception("不支持的操作!");
		}
		// Multi-select with no selected lines returns null, not an empty table.
		if ((migoPara.isMultiStyle())
				&& (migoPara.getSearchBillBillDtlIDs().length() == 0)) {
			return null;
		}

		// The map key chooses the field mapping for the result rows. 105, 109, 122 and 124 share
		// one key, 101/103/107 under R04 use the inbound-delivery key, and everything else uses
		// the plain purchase-order key.
		if (moveTypeInnerCode != null) {
			if (((moveTypeInnerCode.equalsIgnoreCase("105"))
					|| (moveTypeInnerCode.equalsIgnoreCase("109"))
					|| (moveTypeInnerCode.equalsIgnoreCase("122")) || (moveTypeInnerCode
						.equalsIgnoreCase("124"))))
				migoPara.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124");
			else if ((documentType.equalsIgnoreCase("R04"))
					&& (((moveTypeInnerCode.equalsIgnoreCase("101"))
						|| (moveTypeInnerCode.equalsIgnoreCase("103")) || (moveTypeInnerCode
						.equalsIgnoreCase("107"))))){
				migoPara.setMapKey("MM_InboundDelivery2MM_GoodsReceipt101_103_107");
			}else{
				migoPara.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt");
			}
		}
		//是不是单据价格
		boolean isListedPrice = true;
		// isListedPrice becomes false only for A11, and that keeps zero-quantity rows in
		// clampFocusQuantity.
		if (migoPara.getTransEvent().equalsIgnoreCase("A01")) {//货物移动-根据采购订单收货
			if (migoPara.getReferenceDocument().equalsIgnoreCase("R01")) {//根据采购订单收货		
				EMM_PurchaseOrderHead purchaseOrderHead = null;
				EMM_DocumentTypes documnetType = null;

				// In single mode the purchase order must be in the valid BPM status of the
				// MM_PurchaseOrder form before anything is loaded.
				if (!migoPara.isMultiStyle()) {
					purchaseOrderHead = EMM_PurchaseOrderHead.load(getMidContext(),
					migoPara.getSearchBillID());

					int purchaseOrderHeadFormState = BPMUtil
					.getFormValidStatus(this._context.getMetaFactory(), "MM_PurchaseOrder");

					if (purchaseOrderHead.getStatus() != purchaseOrderHeadFormState){
						 throw new Exception("采购订单未达到有效状态，还不能执行");
					}

					Long documentTypeID = purchaseOrderHead.getDocumentTypeID();
					documnetType = EMM_DocumentTypes.load(getMidContext(), documentTypeID);
				}

				// Control T with STO type 3 or 4 takes the else branch. All other single-mode
				// orders, and every multi-select search, come in here. They still need control '_'
				// or STO type 4, and any other control code throws.
				if ((migoPara.isMultiStyle())
					|| (!documnetType.getControl().equalsIgnoreCase("T"))
					|| ((purchaseOrderHead.getSTOType() != 3) && (purchaseOrderHead
					.getSTOType() != 4))) {
					if ((migoPara.isMultiStyle())
					|| (documnetType.getControl().equalsIgnoreCase("_"))
					|| (purchaseOrderHead.getSTOType() == 4)) {
							// 101, 103 and 107 load open PO lines split by confirmation. 105, 109
							// and 122 load the earlier receipt documents. 124 loads the returnable
							// documents. Any other code throws.
							if ((moveTypeInnerCode.equalsIgnoreCase("101"))
								|| (moveTypeInnerCode.equalsIgnoreCase("103"))
								|| (moveTypeInnerCode.equalsIgnoreCase("107"))) {
									dt = buildConfirmFocusTable(this.loadPurchaseOrderItems(migoPara, false ,moveTypeInnerCode));
							} else if ((moveTypeInnerCode.equalsIgnoreCase("105"))
									|| (moveTypeInnerCode.equalsIgnoreCase("109"))) {
							dt = fillConfirmDtlID(loadGoodsReceiptData(migoPara));
						} else if (moveTypeInnerCode.equalsIgnoreCase("122")) {
							dt = fillConfirmDtlID(loadGoodsReceiptData(migoPara));
						} else {
							if (!moveTypeInnerCode.equalsIgnoreCase("124")){
								throw new Exception("不支持的移动类型!");
							}
							dt = loadGoodsReceiptReturnItems(migoPara);
						}
					}
					else{
						throw new Exception("不支持的订单类型");
					}
				} else {
					// Controlled STO orders accept only 101, which is loaded with batch expansion,
					// and 122.
					if (moveTypeInnerCode.equalsIgnoreCase("101")) {
						dt = buildConfirmFocusTable(this.loadPurchaseOrderItemsWithBatch(migoPara,
								purchaseOrderHead.getSTOType()));
					} else {
						if (moveTypeInnerCode.equalsIgnoreCase("122")) {
							dt = fillConfirmDtlID(loadGoodsReceiptData(migoPara));
						} else {
							throw new Exception("不支持的移动类型!");
						}
					}
				}
			} else if (migoPara.getReferenceDocument().equalsIgnoreCase("R04")) {//采购收货拆单入库交货单
				// Inbound-delivery references: 101, 103 and 107 read the delivery's PO lines. 105
				// and 109 read earlier receipts. 122 reads receipts to return, and 124 reads
				// documents of the SSR follow-on type.
				if (((moveTypeInnerCode.equalsIgnoreCase("101")) || (moveTypeInnerCode
								.equalsIgnoreCase("103")))
								|| (moveTypeInnerCode.equalsIgnoreCase("107"))) {
								dt = buildConfirmFocusTable(this.loadInboundDeliveryItems(migoPara,false,moveTypeInnerCode));
				}else if (moveTypeInnerCode.equalsIgnoreCase("105")
									|| moveTypeInnerCode.equalsIgnoreCase("109")) {
								dt = fillConfirmDtlID(loadInboundDeliveryGoodsReceiptItems(migoPara));
				} else if (moveTypeInnerCode.equalsIgnoreCase("122")) {
						dt = fillConfirmDtlID(loadInboundDeliveryReturnData(migoPara));
				}else if (moveTypeInnerCode.equalsIgnoreCase("124")) {
					dt = fillConfirmDtlID(loadInboundDeliveryGRData(migoPara));
					}
				else {
						throw new Exception("不支持的移动类型!");
				}
			} else if (migoPara.getReferenceDocument().equalsIgnoreCase("R05")) {
				// SearchBillID 0 means SearchBillIDs holds a comma-separated list of outbound
				// deliveries.
				String searchBillIDs = "";
				if (migoPara.getSearchBillID().equals(0L)) {
						searchBillIDs = migoPara.getSearchBillIDs();
				} else {
						searchBillIDs = migoPara.getSearchBillID().toString();
				}

				String[] ids = searchBillIDs.split(",");
				for (String id : ids) {
						SD_OutboundDelivery oOutbound = SD_OutboundDelivery.load(getMidContext(), Long.parseLong(id));
						String sOutBoundNo = oOutbound.getDocumentNumber();
						// Each delivery must be a posted stock-transport delivery whose first
						// line's movement is not 645.
						if (oOutbound.getIsSTO() == 0) {
							throw new UserException(-1, "交货 " + sOutBoundNo + " 的收货不可能(非库存转储交货单)");
						}

						if (oOutbound.getIsAuto2MSEG() == 0) {
							throw new UserException(-1, "交货 " + sOutBoundNo + " 的收货不可能(未过账)");
						}

						Long outboundMoveTypeID = oOutbound.esd_outboundDeliveryDtls().get(0).getMoveTypeID();
						MoveType outboundMoveTypeInfo = MoveType.load(getMidContext(), outboundMoveTypeID);
						String outboundMoveTypeCode = outboundMoveTypeInfo.getMoveTypeInnerCode();
						if (outboundMoveTypeCode.equalsIgnoreCase("645")) {
							throw new Exception("不允许的操作!");
						}
						
						if (moveTypeInnerCode.equalsIgnoreCase("101") 
								|| moveTypeInnerCode.equalsIgnoreCase("103") 
								|| moveTypeInnerCode.equalsIgnoreCase("107")){
							migoPara.setMapKey("SD_OutboundDelivery2MM_GoodsReceipt101_103_107");
							dt = getSTOOutboundDeliveryData(migoPara, sOutBoundNo, moveTypeInnerCode);
						}
						else if (moveTypeInnerCode.equalsIgnoreCase("105")
								|| moveTypeInnerCode.equalsIgnoreCase("109")) {
							dt = getSTOMaterialDocumentData(migoPara, sOutBoundNo);
						}
						else if (moveTypeInnerCode.equalsIgnoreCase("122")) {
							throw new Exception("不允许针对外向交货单进行退货处理!");
						}
						else if (moveTypeInnerCode.equalsIgnoreCase("124")) {
							dt = loadOutboundDeliveryGRData(migoPara);
						}
						else {
							throw new Exception("不支持的移动类型!");
						}
						// The return-item rule is checked against the rows loaded for each
						// delivery in turn.
						validateDeliveryNotReturned(dt,oOutbound);
				}
			} else {
				throw new Exception("不支持的参考凭证");
			}
		} else if (migoPara.getTransEvent().equalsIgnoreCase("A02")) {//货物移动-根据凭证冲销
			// Reversal by material document accepts documents whose first row has code 101, 103,
			// 105, 107, 109 or 122.
			if (migoPara.getReferenceDocument().equalsIgnoreCase("R02")) {
				migoPara.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124");
				
				Long moveTypeID = EMM_MaterialDocument
				.loader(getMidContext()).SOID(migoPara.getSearchBillID())
				.loadList().get(0).getMoveTypeID();
				String moveTypeCode = EMM_MoveType.loader(getMidContext()).SOID(
				moveTypeID).load().getCode();
				if ((moveTypeCode.equalsIgnoreCase("101"))
				|| (moveTypeCode.equalsIgnoreCase("103"))
				|| (moveTypeCode.equalsIgnoreCase("105"))
				|| (moveTypeCode.equalsIgnoreCase("107"))
				|| (moveTypeCode.equalsIgnoreCase("109"))
				|| (moveTypeCode.equalsIgnoreCase("122")))
				{
					dt = loadMaterialDocumentData(migoPara);
				} else{
					throw new Exception("参考凭证中的移动类型不能转换");
				}
			} else{
					throw new Exception("不支持的凭证类型");
			}
		} else if (migoPara.getTransEvent().equalsIgnoreCase("A05")) {//货物移动-根据凭证收货(转移)
			// Transfer by material document accepts only sources with code 103 or 107.
			if (migoPara.getReferenceDocument().equalsIgnoreCase("R02")) {
				migoPara.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124");
				Long moveTypeID = EMM_MaterialDocument
					.loader(getMidContext()).SOID(migoPara.getSearchBillID())
					.loadList().get(0).getMoveTypeID();
				String moveTypeCode = EMM_MoveType.loader(getMidContext()).SOID(
					moveTypeID).load().getCode();
				if ((moveTypeCode.equalsIgnoreCase("103"))
				|| (moveTypeCode.equalsIgnoreCase("107"))) {
				dt = loadMaterialDocumentData(migoPara);
				} else {
				throw new Exception("参考凭证中的移动类型不能转换");
				}
			} else {
				throw new Exception("不支持的凭证类型");
			}
		}else if (migoPara.getTransEvent().equalsIgnoreCase("A11")) {//货物移动-根据合同收货
			//是否是非单据价格
			isListedPrice = false;
			// Contract receipts combine both invoice-verification cases in one union, split the
			// rows by confirmation, and then fill batch and valuation from the joined documents.
			if (migoPara.getReferenceDocument().equalsIgnoreCase("R01")) {
				dt = buildConfirmFocusTable(this.loadPurchaseOrderUnionData(migoPara));
				fillBatchCodeAndValuationType(dt);
			}else {
				throw new Exception("不支持的参考凭证");
			}
		}else {
			throw new Exception("不支持交易、事件 " + migoPara.getTransEvent());
		}
		// Shared post-processing, in this order: drop STO rows that cannot be received yet, apply
		// inbound-delivery location and batch, fill account assignment and special identity with
		// one shared purchase-order cache, clamp open quantities, and drop rows whose item
		// category is D.
		filterByMoveType(dt, moveTypeInnerCode);
		fillStorageLocationAndBatchCode(dt);

		Map<Long, MM_PurchaseOrder> submap = new HashMap<Long, MM_PurchaseOrder>();
		fillAccountAssignment(dt, submap);
		fillSpecialIdentity(dt, submap);
		clampFocusQuantity(dt, isSuggestZeroLines, isListedPrice);
		removeDeletionItemCategories(dt);

		// The quality deduction applies only to 105 and 124, and only when isConvertMove1to2 is
		// set. A null inner code also returns here.
		if (((moveTypeInnerCode == null) || (!moveTypeInnerCode.equalsIgnoreCase("105"))
				&& (!moveTypeInnerCode.equalsIgnoreCase("124")))
				|| (!isConvertMove1to2))
		{
			return dt;
		}

		// For each row whose receipt document has a quality-management line, the quantity still
		// held in inspection (received minus the qualified and unqualified quantities handled) is
		// subtracted. Rows with nothing left open are removed. Example: open 10 with 4 still held
		// keeps 6, while open 3 with 4 held removes the row.
		for (int i = 0; i < dt.size(); ++i) {
			Long GRBillDtlOID = dt.getLong(i, "GR_BillDtlID");

			EMM_QualityManageDtl baseQM = EMM_QualityManageDtl.loader(getMidContext())
			.MSEGOID(GRBillDtlOID).loadFirst();
			if (baseQM != null) {
				//扣除质检尚未处理的数量
				BigDecimal focusNum = dt.getNumeric(i, "Focus_Quantity");
				BigDecimal qualityLock = baseQM.getBusinessQuantity()
				.subtract(baseQM.getQualifiedDealNum())
				.subtract(baseQM.getUnqualifiedDealNum());
				if (focusNum.compareTo(qualityLock) <= 0) {
					dt.delete(i--);
				} else{
					dt.setNumeric(i, "Focus_Quantity", focusNum
						.subtract(qualityLock));
				}
			}

		}
		return dt;
		}

	public DataTable dispatchGoodsReceiptServiceForQuality(Long moveTypeID,DataTable dt) throws Throwable {
		// Runs the shared post-processing on rows the caller has already loaded. Zero-quantity
		// rows are dropped (suggest-zero 0 with a listed price), and no quality deduction is made.
		MoveType moveTypeInfo = MoveType.load(getMidContext(), moveTypeID);
		String moveTypeInnerCode = moveTypeInfo.getMoveTypeInnerCode();
		if (!isSupportedMoveType(moveTypeInfo.getCode())) {
			throw new Exception("不支持的操作!");
		}
		filterByMoveType(dt, moveTypeInnerCode);
		fillStorageLocationAndBatchCode(dt);

		Map<Long, MM_PurchaseOrder> submap = new HashMap<Long, MM_PurchaseOrder>();
		fillAccountAssignment(dt, submap);
		fillSpecialIdentity(dt, submap);
		clampFocusQuantity(dt, 0, true);
		//删除明细
		removeDeletionItemCategories(dt);

		return dt;
  }

	private void filterByMoveType(DataTable dt, String moveTypeInnerCode) throws Throwable {
		// Removes rows of STO type 4 orders that cannot be received yet. That means every 103 and
		// 107 row, plus normal 101 rows whose outbound delivery is not posted or whose posted STO
		// quantity is zero or less.
		dt.beforeFirst();

		for (int m = 0; m <= dt.size() - 1; ++m) {
			int stoType = dt.getInt(m, "STOType");
			int isReturnItem = dt.getInt(m, "IsReturnItem");
			BigDecimal outbdPostingQty = dt.getNumeric(m,
					"OverPushSTOPostingQuantity");
			Long outboundDeliveryBillID = dt.getLong(m,
					"OutboundDeliveryBillID");

			ESD_OutboundDeliveryHead outboundDeliveryHead = null;
			if (outboundDeliveryBillID > 0L)
				outboundDeliveryHead = ESD_OutboundDeliveryHead.load(getMidContext(),
						outboundDeliveryBillID);
			// After a delete, m-- keeps the loop on the row that moved into the freed position.
			if ((stoType == 4) && ((moveTypeInnerCode.equalsIgnoreCase("103")) ||
					(moveTypeInnerCode.equalsIgnoreCase("107")) || ((isReturnItem == 0) && (moveTypeInnerCode
							.equalsIgnoreCase("101")) && ((((outboundDeliveryHead != null) && (outboundDeliveryHead
									.getIsAuto2MSEG() == 0))) || (outbdPostingQty.compareTo(BigDecimal.ZERO) <= 0)))))
				dt.delete(m--);
		}
	}

	private void clampFocusQuantity(DataTable dt, int eSuggestZeroLines,
			boolean isListedPrice) throws Throwable {
		// Negative open quantities are set to zero. Rows left at zero are then removed unless zero
		// lines are to be suggested or the price is not the listed one. The loop walks backwards,
		// so a delete does not shift rows still to be visited. Rows with a null quantity are
		// skipped.
		for (int i = dt.size() - 1; i >= 0; --i) {
			if (dt.getNumeric(i, "Focus_Quantity") == null) {
				continue;
			}

			if (dt.getNumeric(i, "Focus_Quantity").compareTo(BigDecimal.ZERO) < 0) {
				dt.setNumeric(i, "Focus_Quantity", BigDecimal.ZERO);
			}

			if (((!isListedPrice)) || (eSuggestZeroLines != 0)
					|| (dt.getNumeric(i, "Focus_Quantity").compareTo(BigDecimal.ZERO) != 0))
				continue;
			dt.delete(i);
		}
	}

	private boolean isSupportedMoveType(String moveTypeCode) {
		// Compares the external code, not the inner code, with the ten receipt codes.
		return (moveTypeCode.equalsIgnoreCase("101"))
				|| (moveTypeCode.equalsIgnoreCase("102"))
				|| (moveTypeCode.equalsIgnoreCase("103"))
				|| (moveTypeCode.equalsIgnoreCase("105"))
				|| (moveTypeCode.equalsIgnoreCase("107"))
				|| (moveTypeCode.equalsIgnoreCase("109"))
				|| (moveTypeCode.equalsIgnoreCase("122"))
				|| (moveTypeCode.equalsIgnoreCase("124"))
				|| (moveTypeCode.equalsIgnoreCase("121"))
				|| (moveTypeCode.equalsIgnoreCase("161"));
	}

	private void removeDeletionItemCategories(DataTable dt) throws Throwable {
		// Only rows whose item category code is D are dropped; rows without a category stay.
		for (int i = dt.size() - 1; i >= 0; --i) {
			Long itemCategoryID = dt.getLong(i, "ItemCategoryID");
			if ((itemCategoryID.longValue() <= 0L)
					|| (!MM_ItemCategories.load(getMidContext(), itemCategoryID).getCode()
							.equalsIgnoreCase("D")))
				continue;
			dt.delete(i);
		}
	}

	/**
	 * 填充单据明细项的SpecialIdentity字段
	 */
	private void fillSpecialIdentity(DataTable billItems, Map<Long, MM_PurchaseOrder> allPOs)
		throws Throwable {
		// Every row starts as normal stock '_'. Item category K makes it K with the vendor as
		// identity. A subcontract vendor makes it O with the GR vendor and clears the storage
		// location. Otherwise an account assignment with identity E or Q takes the sales-order
		// item or WBS element from the PO line's first account-assignment row, so those cases
		// expect at least one such row.
		Long poBillID;
		Long poBillDtlID;
		int rowSize = billItems.size();
		for (int i = 0; i <= rowSize - 1; i++) {
			poBillID = billItems.getLong(i, "PO_BillID");
			poBillDtlID = billItems.getLong(i, "PO_BillDtlID");
			billItems.setString(i, "SpecialIdentity", "_");

			// Purchase orders are cached in allPOs, which fillAccountAssignment also fills, so
			// each order is loaded once per result table.
			MM_PurchaseOrder po = allPOs.get(poBillID);
			if (po == null) {
				po = MM_PurchaseOrder.load(this.getMidContext(), poBillID);
				allPOs.put(poBillID, po);
			}
			List<EMM_PO_AccountAssignDtl> accountAssignDtls = po.emm_pO_AccountAssignDtls("POID",
				poBillDtlID);

			Long itemCategoryID = billItems.getLong(i, "ItemCategoryID");
			Long accountAssignmentCategoryID = billItems.getLong(i, "AccountAssignmentCategoryID");

			MM_ItemCategories itemCategory = MM_ItemCategories
				.load(this.getMidContext(), itemCategoryID);
			String code = itemCategory.getCode();
			if (code.equalsIgnoreCase("K")) {
				billItems.setString(i, "SpecialIdentity", "K");
				billItems.setLong(i, "IdentityID", billItems.getLong(i, "VendorID"));
			} else if (billItems.getInt(i, "IsSubcontractVendor").intValue() == 1) {
				billItems.setString(i, "SpecialIdentity", "O");
				billItems.setLong(i, "IdentityID", billItems.getLong(i, "GRVendorID"));
				billItems.setLong(i, "StorageLocationID", Long.valueOf(0));

			} else if (accountAssignmentCategoryID > 0) {
				AccountAssignmentCategory accountAssignmentCategory = AccountAssignmentCategory
					.load(this.getMidContext(), accountAssignmentCategoryID);
				String specialIdentity = accountAssignmentCategory.getSpecialIdentity();

				if (specialIdentity.equalsIgnoreCase("E")) {
					// 销售订单
					billItems.setString(i, "SpecialIdentity", "E");
					billItems.setLong(i, "IdentityID", accountAssignDtls.get(0).getSrcSaleOrderItemNo());
				} else if (specialIdentity.equalsIgnoreCase("Q")) {
					// 项目
					billItems.setString(i, "SpecialIdentity", "Q");
					billItems.setLong(i, "IdentityID", accountAssignDtls.get(0).getWBSElementID());
				}
			}
		}
	}

	/**
	 * 填充单据明细项的成本中心、利润中心之类的字段
	 */
	private void fillAccountAssignment(DataTable localDataTable, Map<Long, MM_PurchaseOrder> allPOs)
		throws Throwable {
		// Copies cost center, profit center, G/L account, business area, asset, sales-order item,
		// order and project fields from the PO line's account assignment, but only when it has
		// exactly one row. If no business area results and the row has a material, the area is
		// looked up from the plant and the material's division, and no match writes 0. The table
		// is registered with PreLoadData under EMM_PurchaseOrderDtl before the loop.
		Long poBillID;
		Long poBillDtlID;
		int rowSize = localDataTable.size();
		PreLoadData.registerData("EMM_PurchaseOrderDtl", localDataTable);
		for (int i = 0; i <= rowSize - 1; i++) {
			poBillID = localDataTable.getLong(i, "PO_BillID");
			poBillDtlID = localDataTable.getLong(i, "PO_BillDtlID");
			MM_PurchaseOrder po = allPOs.get(poBillID);
			if (po == null) {
				po = MM_PurchaseOrder.load(this.getMidContext(), poBillID);
				allPOs.put(poBillID, po);
			}
			List<EMM_PO_AccountAssignDtl> accountAssignDtls = po.emm_pO_AccountAssignDtls("POID",
				poBillDtlID);

			Long BusinessAreaID = Long.valueOf(0);
			// 会计分配中只有一条明细时，才给成本中心和利润中心赋值
			if (accountAssignDtls.size() != 0 && accountAssignDtls.size() == 1) {
				EMM_PO_AccountAssignDtl dtl = accountAssignDtls.get(0);
				localDataTable.setLong(i, "CostCenterID", dtl.getCostCenterID());
				localDataTable.setLong(i, "ProfitCenterID", dtl.getProfitCenterID());
				localDataTable.setLong(i, "GLAccountID", dtl.getGLAccountID());
				BusinessAreaID = dtl.getBusinessAreaID();
				localDataTable.setLong(i, "BusinessAreaID", BusinessAreaID);
				localDataTable.setLong(i, "AssetID", dtl.getAssetID());
				localDataTable.setLong(i, "SrcSaleOrderItemNo", dtl.getSrcSaleOrderItemNo());
				localDataTable.setString(i, "OrderCategory", dtl.getOrderCategory());
				localDataTable.setLong(i, "OrderNo", dtl.getOrderNo());
				localDataTable.setLong(i, "WBSElementID", dtl.getWBSElementID());
				localDataTable.setLong(i, "ActivityID", dtl.getActivityID());
				localDataTable.setLong(i, "NetworkID", dtl.getNetworkID());
			}
			if (BusinessAreaID <= 0 && localDataTable.getLong(i, "MaterialID") > 0) {
				BK_Material material = BK_Material.load(this.getMidContext(), localDataTable.getLong(i,
					"MaterialID"));
				EGS_BusinessAreaTOPlant b_obj = EGS_BusinessAreaTOPlant.loader(this.getMidContext())
					.PlantID(localDataTable.getLong(i, "PlantID")).DivisionID(material.getDivisionID())
					.load();
				if (b_obj != null) {
					BusinessAreaID = b_obj.getBusinessAreaID();
				}
				localDataTable.setLong(i, "BusinessAreaID", BusinessAreaID);
			}
		}
	}

	// 拼接推式字段列表中各来源单据ID的别名部分
	private static String buildPushFieldList(String SrcSOIDKey, String SrcOIDKey, String targetSOIDKey,
		String targetOIDKey, String preSOIDKey, String preOIDKey, String srcSOIDKey, String srcOIDKey,
		String onDelete, String onDeleteDtl) {
		// The output order is fixed: PO bill and line, GR bill and line, outbound-delivery bill
		// and line, inbound-delivery bill and line, then SOID and OID. The parameter names differ
		// from the aliases they fill, so go by position. Callers pass -1 or 0 for links that do
		// not apply. The leading comma lets the text follow the Focus_Quantity expression.
		return String.format(
			",%s PO_BillID,%s PO_BillDtlID,%s GR_BillID,%s GR_BillDtlID,"
				+ "%s OutboundDeliveryBillID,%s OutboundDeliveryBillDtlID,"
				+ "%s InboundDeliveryBillID,%s InboundDeliveryBillDtlID,"
				+ "%s SOID,%s OID",
			SrcSOIDKey, SrcOIDKey, targetSOIDKey, targetOIDKey, preSOIDKey, preOIDKey, srcSOIDKey,
			srcOIDKey, onDelete, onDeleteDtl);
	}

	/**
	 * 根据单据加载出来的发货单明细进行填充返回
	 */
	private DataTable loadInboundDeliveryItems(MigoPara para, boolean isPushTos03,
		String ownerID) throws Throwable {
		// Selects the PO lines reachable from the inbound delivery with their open quantity. The
		// GR links are -1, since nothing has been received against them yet.
		SqlString focusSql = this.buildFocusQuantitySql(para, isPushTos03, false);

		String pushFieldList = focusSql + this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID", "-1", "-1", "-1", "-1", "inboundDelivery.SOID",
				"inboundDelivery.OID", "inboundDelivery.SOID", "inboundDelivery.OID");

		EGS_TCode EGSTCoded = EGS_TCode.loader(this.getMidContext()).Code("MIGO")
				.loadFirst();
		Long TCodeID = EGSTCoded.getOID();
		SqlString sqlPushFieldList = new SqlString().append(String.valueOf(TCodeID),
				" TCodeID,0 IdentityID,").appendPara(para.getMapKey())
				.append(" MapKey,'' DeliveryNo,", pushFieldList);

		SqlString wiheSQL = new SqlString();

		// In multi-select mode both the delivery IDs and the PO line IDs come from the parameters.
		// Otherwise the PO lines are those referenced by the single delivery.
		if (para.isMultiStyle()) {
			wiheSQL.append(" where inboundDelivery.SOID in (",
					SqlStringUtil.genMultiParameters(para.getSearchInboundDeliveryBillIDs()),
					") and EMM_PurchaseOrderDtl.StatusItem=0 "
							+ "and EMM_PurchaseOrderDtl.OID in (",
					SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()), ")");
		} else {
			wiheSQL.append(" where inboundDelivery.SOID=").appendPara(para.getSearchBillID())
					.append(" and EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
					SqlStringUtil
							.genMultiParameters(StringUtil.join(para.getSearchPOBillDtlIDByInboundDeliveryBillID()
									.toArray(), ",")),
					")");
		}

		// 103 and 107 exclude return items.
		if (ownerID.equalsIgnoreCase("103") || ownerID.equalsIgnoreCase("107")) {
			wiheSQL.append(" and EMM_PurchaseOrderDtl.IsReturnItem=0 ");
		}

		// The service template gets the select list first and the where clause second.
		return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFields4InboundDelivery(
				this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
	}

	/**
	 * 根据单据加载出来的采购订单明细进行填充返回
	 */
	private DataTable loadPurchaseOrderItems(MigoPara para, boolean isPushTos03,
			String ownerID) throws Throwable {

		// Selects open PO lines (StatusItem 0, not returned to vendor) of one or more orders. The
		// search can be narrowed by selected lines, plant and item sequence, and the result is
		// ordered by sequence.
		SqlString focusSql = this.buildFocusQuantitySql(para, isPushTos03, false);

		T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
				.loadNotNull();
		SqlString tCodeFields = new SqlString().append(String.valueOf(t_Code.getID()),
				" TCodeID,0 IdentityID,").appendPara(para.getMapKey()).append(" MapKey,'' DeliveryNo,");

		String materialDocument_SOID = "-1";
		String materialDocument_OID = "-1";
		SqlString wiheSQL = new SqlString();

		// On the reversal path a GR line is set. Material documents are then joined on the PO line
		// so the GR links can be returned; without it they are -1. The join text goes into wiheSQL
		// before the where clause, since both end up in the same slot of the template.
		if (para.getGRBillDtlID() != null && para.getGRBillDtlID() > 0) {
			materialDocument_SOID = " materialDocument.SOID ";
			materialDocument_OID = " materialDocument.OID ";
			wiheSQL.append(" LEFT JOIN EMM_MaterialDocument materialDocument ON "
					+ "materialDocument.SrcPOBillDtlID = EMM_PurchaseOrderDtl.OID ");
		}

		SqlString sqlPushFieldList = tCodeFields.append(focusSql + this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID", materialDocument_SOID, materialDocument_OID, "-1", "-1", "-1",
				"-1", "EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID"));

		// SearchBillID 0 means SearchBillIDs holds a comma-separated list of orders.
		String PO_BillID = para.getSearchBillID().equals(0L) ? para.getSearchBillIDs() : para
				.getSearchBillID().toString();

		wiheSQL.append(" where EMM_PurchaseOrderDtl.StatusItem=0 And EMM_PurchaseOrderDtl.SOID in (",
				SqlStringUtil.genMultiParameters(PO_BillID), ")");
		if (para.isMultiStyle()) {
			wiheSQL.append(" AND EMM_PurchaseOrderDtl.StatusItem=0 and ",
					"EMM_PurchaseOrderDtl", ".", "OID", " in(",
					SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()), ")");
		}
		wiheSQL.append(" and EMM_PurchaseOrderDtl.IsReturnToVendor<=0 ");
		if (para.getPlant() > 0L) {
			wiheSQL.append(" and EMM_PurchaseOrderDtl.PlantID= ").appendPara(para.getPlant());
		}
		if (para.getItemNumberOfSearch() > 0) {
			wiheSQL.append(" and EMM_PurchaseOrderDtl.Sequence= ").appendPara(para.getItemNumberOfSearch());
		}

		if (ownerID.equalsIgnoreCase("103") || ownerID.equalsIgnoreCase("107")) {
			wiheSQL.append(" and EMM_PurchaseOrderDtl.IsReturnItem=0 ");
		}

		wiheSQL.append(" Order by EMM_PurchaseOrderDtl.Sequence");

		return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFieldsOnlyPO(
				this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
	}

	/**
	 * 根据单据加载出来的采购订单明细进行填充返回
	 */
	private DataTable loadPurchaseOrderItemsWithBatch(MigoPara para, int movementTypeForImport)
		throws Throwable {

		// Used for controlled STO orders. The STO type is passed as flag, so with isQIExist STO
		// type 3 uses the 351 open quantity and type 4 uses the 101 expression.
		SqlString focusSql = this.buildFocusQuantitySql(para, false, true, movementTypeForImport);
		focusSql.append(this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID", "0", "0", "0", "0", "0", "0", "EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID"));

		T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
				.loadNotNull();
		SqlString sqlPushFieldList = new SqlString().append(String.valueOf(t_Code.getID()),
				" TCodeID,0 IdentityID,").appendPara(para.getMapKey()).append(" MapKey,'' DeliveryNo,");
		sqlPushFieldList.append(focusSql);

		SqlString wiheSQL = new SqlString();

		wiheSQL.append(
				" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.SOID= ")
				.appendPara(para.getSearchBillID());
		if (para.getPlant() > 0L) {
			wiheSQL.append(" and EMM_PurchaseOrderDtl.PlantID= ").appendPara(para.getPlant());
		}
		if (para.getItemNumberOfSearch() > 0) {
			wiheSQL.append(" and EMM_PurchaseOrderDtl.Sequence= ").appendPara(para.getItemNumberOfSearch());
		}

		if (para.isMultiStyle()) {
			wiheSQL.append(" and EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
					SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()), ")");
		}

		DataTable purchaseOrderData = this.getResultSet(SqlString.format(
				PurchaseOrderService.getPushServiceFieldsOnlyPO(this.getMidContext(),
						"EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));

		DataTable dt = purchaseOrderData.cloneEmpty();
		// 批次管理且批次为空的行，按负向物料凭证逐条展开
		int size = purchaseOrderData.size();
		// A line of a batch-managed material without a batch is expanded into one row per issuing
		// (direction -1) material document of its PO line, each carrying that document's base
		// quantity and batch. All other lines are copied once.
		for (int i = 0; i < size; i++) {
			Long plantID = purchaseOrderData.getLong(i, "PlantID");
			Long materialID = purchaseOrderData.getLong(i, "MaterialID");
			Long poBillDtlID = purchaseOrderData.getLong(i, "PO_BillDtlID");
			String batchCode_1 = purchaseOrderData.getString(i, "BatchCode");
			if (!new BatchCodeFormula(this._context).materialIsBatchManagement(plantID, materialID)) {
				ERPDataTableUtil.appendOneDtl(purchaseOrderData, dt,i);
			} else if (!BatchCodeUtils.isEmptyBatchCode(batchCode_1)) {
				ERPDataTableUtil.appendOneDtl(purchaseOrderData, dt,i);
			} else {
				List<EMM_MaterialDocument> documentList = EMM_MaterialDocument.loader(
					this.getMidContext()).SrcPOBillDtlID(poBillDtlID).Direction(-1).loadList();
				// A null list keeps the single row, while an empty list adds no row for this line.
				if (documentList == null) {
					ERPDataTableUtil.appendOneDtl(purchaseOrderData, dt,i);
				} else
					for (EMM_MaterialDocument document : documentList) {
						ERPDataTableUtil.appendOneDtl(purchaseOrderData, dt,i);
						// 基本单位数量
						dt.setNumeric("Focus_Quantity", document.getBaseQuantity());
						dt.setString("BatchCode", document.getBatchCode());
					}
			}

		}

		return dt;
	}

	/**
	 * 根据单据加载出来的采购订单对应的物料凭证明细进行填充返回
	 */
	private DataTable loadMaterialDocumentData(MigoPara para) throws Throwable {
		// Selects the visible material documents of the SF follow-on movement type for the
		// searched order, or for the selected PO lines in multi-select mode. Only reference
		// document R01 is accepted, and any other throws a UserException.
		SqlString focusSql = this.buildFocusQuantitySql(para, false, false);

		focusSql.append(this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID", "0", "0", "0",
				"0", "materialDocument.SOID", "materialDocument.OID"));

		Long movementTypeSF = new MovementTypeFormula(this.getMidContext())
				.getSFMoveTypeID(para.getMovementTypeID());

		T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
				.loadNotNull();
		SqlString sqlPushFieldList = new SqlString().append(String.valueOf(t_Code.getID()),
				" TCodeID,0 IdentityID,").appendPara(para.getMapKey())
				.append(" MapKey,'' DeliveryNo,", String.valueOf(focusSql));

		SqlString wiheSQL = new SqlString();

		if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
			if (para.isMultiStyle()) {
				wiheSQL.append(
						" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.IsMBSTHide=0 and "
								+ " materialDocument.MoveTypeID= ").appendPara(movementTypeSF);
			} else {
				wiheSQL.append(
						" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.SOID=  ")
						.appendPara(para.getSearchBillID())
						.append(" and materialDocument.IsMBSTHide=0 and "
								+ "materialDocument.MoveTypeID=").appendPara(movementTypeSF);
				if (para.getPlant() > 0L) {
					wiheSQL.append(" and EMM_PurchaseOrderDtl.PlantID= ").appendPara(para.getPlant());
				}
				if (para.getItemNumberOfSearch() > 0) {
					wiheSQL.append(" and EMM_PurchaseOrderDtl.Sequence= ").appendPara(para.getItemNumberOfSearch());
				}
			}

			return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFields4GR(
					this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	/**
	 * 根据单据加载出来的采购订单对应的物料凭证明细进行填充返回
	 */
	private DataTable loadGoodsReceiptReturnItems(MigoPara para) throws Throwable {
		// Selects visible material documents of the SSR follow-on movement for the order, for 124.
		// A source movement type set by the reversal path takes precedence over the one derived
		// from the head movement type.
		SqlString focusSql = this.buildFocusQuantitySql(para, false, false);

		focusSql.append(this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID", "-1", "-1",
				"-1", "-1", "materialDocument.SOID", "materialDocument.OID"));

		Long movetypeSSR = 0L;
		if (para.getR02SourceMoveTypeID() > 0)
			movetypeSSR = para.getR02SourceMoveTypeID();
		else {
			movetypeSSR = new MovementTypeFormula(this.getMidContext())
					.getSSRMoveTypeID(para.getMovementTypeID());
		}

		T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
				.loadNotNull();
		SqlString sqlPushFieldList = new SqlString().append(String.valueOf(t_Code.getID()),
				" TCodeID,0 IdentityID,").appendPara(para.getMapKey())
				.append(" MapKey,'' DeliveryNo,", String.valueOf(focusSql));

		SqlString wiheSQL = new SqlString();

		if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
			wiheSQL.append(
				" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.SOID= ")
				.appendPara(para.getSearchBillID())
				.append(" and materialDocument.IsMBSTHide=0 and "
					+ "materialDocument.MoveTypeID= ").appendPara(movetypeSSR);
			if (para.getPlant() > 0L) {
				wiheSQL.append(" and EMM_PurchaseOrderDtl.PlantID= ").appendPara(para.getPlant());
			}
			if (para.getItemNumberOfSearch() > 0) {
				wiheSQL.append(" and EMM_PurchaseOrderDtl.Sequence= ").appendPara(para.getItemNumberOfSearch());
			}
			if (para.isMultiStyle()) {
				wiheSQL.append(" AND ", "EMM_PurchaseOrderDtl", ".",
					"OID", " in(",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()), ")");
			}

			return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFields4GR(
					this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	/**
	 * 根据单据加载出来的发货单,对应的物料凭证明细进行填充返回
	 */
	private DataTable loadInboundDeliveryGoodsReceiptItems(MigoPara para) throws Throwable {
		// Used for 105 and 109 under R04. It selects material documents of the SF follow-on type
		// on the delivery's PO lines, and takes the inbound-delivery links from each document's
		// own fields.
		SqlString focusSql = this.buildFocusQuantitySql(para, false, false);

		String SOID = "materialDocument.SOID";
		String OID = "materialDocument.OID";
		String InBoundDeliverySOID = "materialDocument.srcInboundDeliveryBillID";
		String InBoundDeliveryOID = "materialDocument.srcInboundDeliveryBillDtlID";

		String pushFieldList = focusSql + this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID", SOID, OID, "-1", "-1", InBoundDeliverySOID, InBoundDeliveryOID,
				SOID, OID);

		Long moveTypeSF = new MovementTypeFormula(this.getMidContext())
				.getSFMoveTypeID(para.getMovementTypeID());

		T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
				.loadNotNull();
		SqlString sqlPushFieldList = new SqlString().append(String.valueOf(t_Code.getID()),
				" TCodeID,0 IdentityID,").appendPara(para.getMapKey())
				.append(" MapKey,'' DeliveryNo,", pushFieldList);

		SqlString wiheSQL = new SqlString();

		if (para.getReferenceDocument().equalsIgnoreCase("R04")) {
			if (para.isMultiStyle()) {
				wiheSQL.append(
				" where EMM_PurchaseOrderDtl.StatusItem=0 and "
					+ "EMM_PurchaseOrderDtl.OID in (", SqlStringUtil
					.genMultiParameters(para.getSearchBillBillDtlIDs()), ") and materialDocument.MoveTypeID= ")
					.appendPara(moveTypeSF);
			} else {
				wiheSQL.append(
					" where EMM_PurchaseOrderDtl.StatusItem=0 and "
							+ "EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(StringUtil.join(para
							.getSearchPOBillDtlIDByInboundDeliveryBillID().toArray(), ",")),
						") and materialDocument.MoveTypeID=  ").appendPara(moveTypeSF);
			}

			return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFields4GR(
					this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	private DataTable loadInboundDeliveryGRData(MigoPara para) throws Throwable {
		// Used for 124 under R04. It selects documents of the SSR follow-on type on the delivery's
		// PO lines, or on the selected lines in multi-select mode.
		SqlString poNumberSql = buildFocusQuantitySql(para, false, false);
		String tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID", "materialDocument.OID", "materialDocument.OID",
				"-1", "-1", "materialDocument.srcInboundDeliveryBillID", "materialDocument.srcInboundDeliveryBillDtlID", "EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID");
		tgtFieldStr = poNumberSql + tgtFieldStr;
		MovementTypeFormula movementTypeFormula = new MovementTypeFormula(getMidContext());
		Long RSreturnsDeliveryMoveTypeID = movementTypeFormula.getSSRMoveTypeID(para.getMovementTypeID()); // S to S
		T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
		Long TCodeID = tcode.getID();
		String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
		tgtFieldStr = vmsg + tgtFieldStr;
		SqlString condition = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R04")) {
			if (para.isMultiStyle()) {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.MoveTypeID= ").appendPara(RSreturnsDeliveryMoveTypeID);
			} else {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(
								StringUtil.join(para.getSearchPOBillDtlIDByInboundDeliveryBillID().toArray(), ",")),
						") and materialDocument.MoveTypeID= ").appendPara(RSreturnsDeliveryMoveTypeID);
			}
			SqlString dataSql = PurchaseOrderService.getPushServiceFields4GR(getMidContext(), "EMM_PurchaseOrderDtl");
			SqlString sql = SqlString.format(dataSql, tgtFieldStr, condition);
			return this.getResultSet(sql);
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	private DataTable loadOutboundDeliveryGRData(MigoPara para) throws Throwable {
		// Used for 124 under R05. It selects documents of the SSR follow-on type on the PO lines
		// of the outbound delivery, and returns the delivery links stored on each document.
		SqlString poNumberSql = buildFocusQuantitySql(para, false, false);
		String tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID",
				"materialDocument.srcOutboundDeliveryBillID", "materialDocument.srcOutboundDeliveryBillDtlID", "0", "0",
				"materialDocument.SOID", "materialDocument.OID");
		tgtFieldStr = poNumberSql + tgtFieldStr;
		// S to S
		MovementTypeFormula movementTypeFormula = new MovementTypeFormula(getMidContext());
		Long MoveTypeID = movementTypeFormula.getSSRMoveTypeID(para.getMovementTypeID());
		T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
		Long TCodeID = tcode.getID();
		String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
		tgtFieldStr = vmsg + tgtFieldStr;
		SqlString condition = new SqlString();
		SqlString statusCondition = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R05")) {
			if (para.isMultiStyle()) {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.MoveTypeID= ").appendPara(MoveTypeID);
			} else {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(
								StringUtil.join(para.getSearchPOBillDtlIDByOutboundDeliveryBillID().toArray(), ",")),
						") and materialDocument.MoveTypeID= ").appendPara(MoveTypeID);
			}
			SqlString dataSql = PurchaseOrderService.getPushServiceFields4GR(getMidContext(), "EMM_PurchaseOrderDtl");
			SqlString sql = SqlString.format(dataSql, tgtFieldStr, condition);
			return this.getResultSet(sql);
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	private SqlString buildPushSqlByCase(MigoPara para, int index)
            throws Throwable {
        // Builds one half of the contract-receipt union. Case 1 takes PO lines with GR-based
        // invoice verification, joined to their forward material documents in unblocked or X
        // stock, so each receipt's valuation type and batch come along. Case 2 takes the other
        // lines, with '_' as batch and the PO line's valuation type. Both need reference R01 and a
        // positive received quantity. Any other index throws.
        SqlString poNumberSql = buildFocusQuantitySql(para, false, false);
        String tgtFieldStr;
        SqlString dataSql;
        SqlString condition = null;
        T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
        Long TCodeID = tcode.getID();
        SqlString sql = new SqlString();
        switch (index) {
            case 1://是收货发票校验
                condition = new SqlString();
                tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID",
                		"materialDocument.SOID", "materialDocument.OID",
                        "-1", "-1", "-1", "-1",
                        "materialDocument.SOID", "materialDocument.OID");
                tgtFieldStr = poNumberSql + tgtFieldStr;
                // These two extra columns are read by fillBatchCodeAndValuationType. Both halves
                // must end with them so the union columns line up.
                tgtFieldStr += ",materialDocument.ValuationTypeID RELATION_ValuationTypeID,materialDocument.batchcode msegbatchcode";
                String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
                tgtFieldStr = vmsg+tgtFieldStr;
                if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
                    //判断仓库是否存在物料凭证信息
                    condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsGRInvoiceVerification = 1 and EMM_PurchaseOrderDtl.SOID=").appendPara(para.getSearchBillID()).append(" and materialDocument.GRBlockedStock in ('_','X') and  materialDocument.direction=1");
                    if (para.getPlant() > 0) {
                        condition.append(" and EMM_PurchaseOrderDtl.PlantID=").appendPara(para.getPlant());
                    }
                    if (para.getItemNumberOfSearch() > 0) {
                        condition.append(" and EMM_PurchaseOrderDtl.Sequence=").appendPara(para.getItemNumberOfSearch());
                    }
                    condition.append(" and EMM_PurchaseOrderDtl.OverPushGRQuantity>0");
                    dataSql = PurchaseOrderService.getPushServiceFields4GI(getMidContext(), "EMM_PurchaseOrderDtl");
                    sql = SqlString.format(dataSql, tgtFieldStr, condition);
                } else {
                    throw new UserException(-1, "不支持的参考凭证类型");
                }
                break;
            case 2://不是收货发票校验
                condition = new SqlString();
                tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID",
                		"-1", "-1", "-1", "-1",
                		"-1", "-1", "EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID");
                tgtFieldStr = poNumberSql + tgtFieldStr;
                tgtFieldStr += ",EMM_PurchaseOrderDtl.ValuationTypeID RELATION_ValuationTypeID,'_' msegbatchcode";
				vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,",
						TCodeID, para.getMapKey(), "");
				tgtFieldStr = vmsg+tgtFieldStr;
                if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
                    //判断仓库是否存在物料凭证信息
                    condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsGRInvoiceVerification = 0 and EMM_PurchaseOrderDtl.SOID=").appendPara(para.getSearchBillID());
                    if (para.getPlant() > 0) {
                        condition.append(" and EMM_PurchaseOrderDtl.PlantID=").appendPara(para.getPlant());
                    }
                    if (para.getItemNumberOfSearch() > 0) {
                        condition.append(" and EMM_PurchaseOrderDtl.Sequence=").appendPara(para.getItemNumberOfSearch());
                    }
                    condition.append(" and EMM_PurchaseOrderDtl.OverPushGRQuantity>0");
                    dataSql = PurchaseOrderService.getPushServiceFieldsOnlyPO(getMidContext(), "EMM_PurchaseOrderDtl");
                    sql = SqlString.format(dataSql, tgtFieldStr, condition);
                } else {
                    throw new UserException(-1, "不支持的参考凭证类型");
                }
                break;
            default:
                throw new Exception();
        }
        return sql;
    }

	private DataTable loadPurchaseOrderUnionData(MigoPara para) throws Throwable {
		// setMapKey returns the MigoPara, so each half is built with its own map key. The key left
		// on para afterwards is the plain purchase-order key. Both halves must yield the same
		// columns for UNION ALL, and the result is ordered by Sequence.
		SqlString unionDataSqlA = buildPushSqlByCase(para.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124"), 1);
        SqlString unionDataSqlB = buildPushSqlByCase(para.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt"), 2);
		SqlString sql = new SqlString();
		sql.append(unionDataSqlA);
		sql.append(" Union All ");
		sql.append(unionDataSqlB);
		sql.append(" Order By Sequence");
		return this.getResultSet(sql);
	}

	/**
	 * 收货
	 */
	private DataTable loadGoodsReceiptData(MigoPara para) throws Throwable {
		// Loads forward, unreversed material documents in unblocked or X stock on non-return PO
		// lines. It serves 105, 109 and 122 against a purchase order, ordered by OID.
		SqlString poNumberSql = buildFocusQuantitySql(para, false, false);

		String tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID",
				"-1", "-1", "-1", "-1", "materialDocument.SOID", "materialDocument.OID");
		tgtFieldStr = poNumberSql + tgtFieldStr;
		T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
		Long TCodeID = tcode.getID();
		String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
		tgtFieldStr = vmsg+tgtFieldStr;
		SqlString condition = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
			if (para.isMultiStyle()) {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsReturnItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.GRBlockedStock in ('_','X') and materialDocument.direction=1 and materialDocument.IsReversed=0");
			} else {
				// 判断仓库是否存在物料凭证信息
				condition.append(
						" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsReturnItem=0 and EMM_PurchaseOrderDtl.SOID=")
						.appendPara(para.getSearchBillID())
						.append(" and materialDocument.GRBlockedStock in ('_','X') and materialDocument.direction=1 and materialDocument.IsReversed=0");
				if (para.getPlant() > 0) {
					condition.append(" and EMM_PurchaseOrderDtl.PlantID=").appendPara(para.getPlant());
				}
				if (para.getItemNumberOfSearch() > 0) {
					condition.append(" and EMM_PurchaseOrderDtl.Sequence=").appendPara(para.getItemNumberOfSearch());
				}
			}
			SqlString dataSql = PurchaseOrderService.getPushServiceFields4GR(getMidContext(), "EMM_PurchaseOrderDtl");
			SqlString sql = SqlString.format(dataSql, tgtFieldStr, condition);
			sql.append(" ORDER BY OID");
			return this.getResultSet(sql);
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	private DataTable loadInboundDeliveryReturnData(MigoPara para) throws Throwable {
		// Used for 122 under R04. In single mode the order is found from the delivery's first
		// line, and only documents posted from that delivery are taken. Multi-select filters only
		// by the selected PO lines.
		SqlString poNumberSql = buildFocusQuantitySql(para, false, false);
		String tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID",
				"-1", "-1", "materialDocument.SrcInboundDeliveryBillID", "materialDocument.SrcInboundDeliveryBillDtlID",
				"materialDocument.SOID", "materialDocument.OID");
		tgtFieldStr = poNumberSql + tgtFieldStr;
		T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
		Long TCodeID = tcode.getID();
		String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
		tgtFieldStr = vmsg+tgtFieldStr;
		SqlString condition = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R04")) {
			if (para.isMultiStyle()) {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsReturnItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.GRBlockedStock in ('_','X') and materialDocument.direction=1 and materialDocument.IsReversed=0 ");
			} else {
				// 由交货单找到来源采购订单
				Long DeliveryID = para.getSearchBillID();
				Long srcPOBillID = EMM_InboundDeliveryDtl.loader(getMidContext()).SOID(DeliveryID).loadFirst()
						.getSrcPOBillID();
				// 判断仓库是否存在物料凭证信息
				condition.append(
						" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsReturnItem=0 and EMM_PurchaseOrderDtl.SOID=")
						.appendPara(srcPOBillID).append(
								" and materialDocument.GRBlockedStock in ('_','X') and materialDocument.direction=1 and materialDocument.IsReversed=0 and materialDocument.SrcInboundDeliveryBillID=")
						.appendPara(DeliveryID).append(" ");
				if (para.getPlant() > 0) {
					condition.append(" and EMM_PurchaseOrderDtl.PlantID=").appendPara(para.getPlant());
				}
				if (para.getItemNumberOfSearch() > 0) {
					condition.append(" and EMM_PurchaseOrderDtl.Sequence=").appendPara(para.getItemNumberOfSearch());
				}
			}
			SqlString dataSql = PurchaseOrderService.getPushServiceFields4GR(getMidContext(), "EMM_PurchaseOrderDtl");
			SqlString sql = SqlString.format(dataSql, tgtFieldStr, condition);
			return this.getResultSet(sql);
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	/**
	 * For a subcontracting receipt line (item category L), adds or updates the component lines
	 * from the PO line's component bill. 103 and 107 are skipped, and the head movement type takes
	 * precedence over the line's. Nothing happens without a source PO line or for other item
	 * categories.
	 */
	@FunctionSetValue
	public void genSubcontractingMaterial(Long subParentDtlID) throws Throwable {
		if (subParentDtlID <= 0) {
			return;
		}
		MM_GoodsReceipt goodsReceipt = MM_GoodsReceipt.parseEntity(getMidContext());
		EMM_GoodsReceiptDtl goodsReceiptDtl = goodsReceipt.emm_goodsReceiptDtl(subParentDtlID);
		Long srcPOBillDtlID = goodsReceiptDtl.getSrcPOBillDtlID();
		Long srcPOBillID = goodsReceiptDtl.getSrcPOBillID();
		if (srcPOBillDtlID <= 0 || srcPOBillID <= 0) {
			return;
		}
		Long moveTypeID = goodsReceiptDtl.getMoveTypeID();
		// 抬头优先
		if (goodsReceipt.getHead_MoveTypeID() > 0) {
			moveTypeID = goodsReceipt.getHead_MoveTypeID();
		}
		MoveType moveType = MoveType.load(getMidContext(), moveTypeID);
		String moveTypeCode = moveType.getMoveTypeInnerCode();
		if (moveTypeCode.equalsIgnoreCase("103") || moveTypeCode.equalsIgnoreCase("107")) {
			return;
		}
		MM_PurchaseOrder pOBill = MM_PurchaseOrder.load(getMidContext(), srcPOBillID);
		EMM_PurchaseOrderDtl pODtl = pOBill.emm_purchaseOrderDtl(srcPOBillDtlID);
		Long itemCategory = pODtl.getItemCategoryID();
		if (itemCategory <= 0) {
			return;
		}
		MM_ItemCategories itemCategoryObj = MM_ItemCategories.load(getMidContext(), itemCategory);
		if (!itemCategoryObj.getCode().equalsIgnoreCase("L")) {
			return;
		}
		List<EMM_ComponentBill> headDtls = EntityUtil.filter(pOBill.emm_componentBills(), "POID",
				srcPOBillDtlID);
		int moveTypeDirection = moveType.getDirection();
		boolean isLastRow = false;
		// New component lines are appended only when the parent is the last line, meaning its
		// sequence equals the line count. Otherwise the existing component lines of this parent
		// are updated.
		if (goodsReceiptDtl.getSequence() == goodsReceipt.emm_goodsReceiptDtls().size()) {
			isLastRow = true;
		}
		int sequence = goodsReceiptDtl.getSequence();
		int icerror = 0;
		BigDecimal businessQuantity = goodsReceiptDtl.getBusinessQuantity();
		for (EMM_ComponentBill EMM_ComponentBill : headDtls) {
			// Component quantity = line quantity × component quantity / PO line quantity, to 3
			// places with rounding mode 2 (ceiling). Example: 5 × 3 / 7 = 2.142857… gives 2.143.
			BigDecimal bSumQuantity = businessQuantity.multiply(EMM_ComponentBill.getBusinessQuantity()).divide(
					pODtl.getQuantity(), 3, 2);
			// A negative component quantity is made positive and posted as 545. A positive one is
			// posted as 543. Each is turned into its reverse type when the parent movement's
			// direction is not 1, except that a 121 parent always gets plain 543.
			if (EMM_ComponentBill.getBusinessQuantity() != null
					&& EMM_ComponentBill.getBusinessQuantity().compareTo(BigDecimal.ZERO) < 0) {
				bSumQuantity = bSumQuantity.abs();
			}
			if (isLastRow) {
				sequence++; // 添加到最后
				EMM_GoodsReceiptDtl newGoodsReceiptDtl = goodsReceipt.newEMM_GoodsReceiptDtl();
				newGoodsReceiptDtl.setPlantID(EMM_ComponentBill.getPlantID());
				if (EMM_ComponentBill.getBusinessQuantity() != null
						&& EMM_ComponentBill.getBusinessQuantity().compareTo(BigDecimal.ZERO) < 0) {
					MoveType subReturnMoveType = MoveType.loader(getMidContext()).Code("545").loadNotNull();
					newGoodsReceiptDtl.setMoveTypeID(moveTypeDirection == 1 ? subReturnMoveType.getID()
							: new MovementTypeFormula(getMidContext()).getReverseMoveTypeID(subReturnMoveType.getID()));
					newGoodsReceiptDtl.setBusinessQuantity(BigDecimal.ONE.negate());
					newGoodsReceiptDtl.setBusinessQuantity(bSumQuantity);
				} else {
					moveType = MoveType.loader(getMidContext()).Code("543").loadNotNull();
					Long moveTypeIDForDtl = moveTypeDirection == 1 ? moveType.getID() : new MovementTypeFormula(
							getMidContext()).getReverseMoveTypeID(moveType.getID());
					if(moveTypeCode.equalsIgnoreCase("121")) {
						moveTypeIDForDtl= moveType .getID();
					}
					newGoodsReceiptDtl.setMoveTypeID(moveTypeIDForDtl);
					newGoodsReceiptDtl.setBusinessQuantity(BigDecimal.ONE.negate());
					newGoodsReceiptDtl.setBusinessQuantity(bSumQuantity);
				}
				// Tree "2" marks component lines. checkMigoSplitValuationData skips them, and
				// purchaseMigoSaveDoValuationType writes back only level-1 lines.
				newGoodsReceiptDtl.setTree("2");
				newGoodsReceiptDtl.setMaterialID(EMM_ComponentBill.getMaterialID());
				newGoodsReceiptDtl.setOrderNo(EMM_ComponentBill.getPPOrderBillID());
				newGoodsReceiptDtl.setBatchCode(EMM_ComponentBill.getBatchCode());
				newGoodsReceiptDtl.setBusinessUnitID(EMM_ComponentBill.getBusinessUnitID());
				newGoodsReceiptDtl.setCurrencyID(goodsReceiptDtl.getCurrencyID());
				newGoodsReceiptDtl.setStockType(1);// 普通库存
				newGoodsReceiptDtl.setSrcPOOrderNo(goodsReceiptDtl.getSrcPOOrderNo());
				newGoodsReceiptDtl.setSrcPOItemNo(goodsReceiptDtl.getSrcPOItemNo());
				newGoodsReceiptDtl.setSpecialIdentity("O"); // 和订单相关的
				newGoodsReceiptDtl.setIdentityID(pOBill.getVendorID()); // 供应商
				newGoodsReceiptDtl.setStorageLocationID(0L);
				// 维护组件项目的关系
				newGoodsReceiptDtl.setSrcPOBillID(pODtl.getSOID());
				newGoodsReceiptDtl.setSrcPOSubBillDtlID(EMM_ComponentBill.getOID());
				newGoodsReceiptDtl.setSubParentBillDtlID(subParentDtlID);
				newGoodsReceiptDtl.setSequence(sequence);
			} else {
				// A line that is itself a component has no components of its own, so it returns
				// here.
				if (goodsReceiptDtl.getSubParentBillDtlID() > 0) {
					return;
				}
				// 更新已生成组件行的数量
				List<EMM_GoodsReceiptDtl> gfReceiptDtls = goodsReceipt.emm_goodsReceiptDtls();
				// Existing component lines are matched by parent line and component row, and get
				// the recomputed quantity.
				for (EMM_GoodsReceiptDtl gfReceiptDtl : gfReceiptDtls) {
					if (gfReceiptDtl.getSubParentBillDtlID().equals(subParentDtlID)
							&& gfReceiptDtl.getSrcPOSubBillDtlID().equals(EMM_ComponentBill.getOID())) {
						gfReceiptDtl.setBusinessQuantity(bSumQuantity);
					}
				}
			}
		}
	}

	/**
	 * The arguments go to needCheckShelfLife by position, so callers must pass movement type,
	 * plant and material in that order, whatever the parameter names say; needInPutSLED(int, …)
	 * does exactly that. Total shelf life is not ignored on this path.
	 */
	public boolean needInPutSLED(Long materialID, Long plantID,Long batchID) throws Throwable {
		return needCheckShelfLife(materialID, plantID, batchID, false);
	}

	// Shelf-life checking applies only when the material has a total shelf life (unless ignored)
	// and both the movement type and the plant have the expiration date check switched on
	private boolean needCheckShelfLife(Long moveTypeID, Long plantID, Long materialID, boolean ignoreTotalShelfLife)
			throws Throwable {
		// Returns false without a material, and for a material with total shelf life 0 unless
		// ignoreTotalShelfLife is set.
		if (materialID <= 0) {
			return false;
		}
		if (BK_Material.load(_context, materialID).getTotalShelfLife() == 0 && !ignoreTotalShelfLife) {
			return false;
		}
		if (isCheckSLDate(moveTypeID, plantID)) {
			return true;
		}
		return false;
	}

	public boolean needInPutSLED(int lineFlag, Long moveTypeID, Long plantID, Long materialID) throws Throwable {
		// lineFlag -1 skips the check.
		if (lineFlag == -1) {
			return false;
		}
		return needInPutSLED(moveTypeID, plantID, materialID);
	}

	public String checkSLED(int lineFlag, Long moveTypeID, Long plantID, Long sledDate, int minRemainingShelfLife,
			Long materialID, Long checkDate, Long periodIndicatorID) throws Throwable {
		// Returns an error text when the expiry date leaves less than the minimum remaining shelf
		// life at checkDate. Returns "" when no check applies or the date is acceptable. Total
		// shelf life is ignored here, so only the movement-type and plant switches decide whether
		// to check.
		if (lineFlag == -1) {
			return "";
		}
		if (!needCheckShelfLife(moveTypeID, plantID, materialID, true)) {
			return "";
		}
		BK_Material material = null;
		// A minimum of 0 falls back to the material's value, and if that is also 0 nothing is
		// checked. A missing expiry date gets a prompt message.
		if (minRemainingShelfLife == 0) {
			material = BK_Material.load(_context, materialID);
			minRemainingShelfLife = material.getMinimumRemainingShelfLife();
		}
		if (minRemainingShelfLife == 0) {
			return "";
		}
		if (sledDate <= 0) {
			return "\u8bf7\u8f93\u5165\u8d27\u67b6\u5bff\u547d\u5230\u671f\u65e5";
		}
		if (material == null) {
			material = BK_Material.load(_context, materialID);
		}
		// A period indicator of 0 falls back to the material's. Its code M, W or Y selects months,
		// weeks or years; anything else means days.
		if (periodIndicatorID.longValue() == 0L) {
			periodIndicatorID = material.getPeriodIndicator4ShelfID();
		}
		String periodCode = EMM_PeriodIndicator4Shelf.loader(_context).OID(periodIndicatorID).load().getCode()
				.toUpperCase();
		String datePart = "d";
		String unitCaption = "\u5929";
		if (periodCode.equals("M")) {
			datePart = "m";
			unitCaption = "\u6708";
		} else if (periodCode.equals("W")) {
			datePart = "ww";
			unitCaption = "\u5468";
		} else if (periodCode.equals("Y")) {
			datePart = "yyyy";
			unitCaption = "\u5e74";
		}
		// Latest date on which the remaining shelf life is still sufficient
		Long latestDate = ERPDateUtil.dateLongAdd(datePart, -1 * minRemainingShelfLife, sledDate);
		if (latestDate >= checkDate) {
			return "";
		}
		// The shortfall is counted in days from the latest acceptable date to checkDate, or from
		// the expiry date itself when that has already passed. Example: expiry on the 20th,
		// minimum 10 days, check on the 15th gives latest date the 10th and 5 days missing.
		Object lackDays = Integer.valueOf(0);
		if (sledDate >= checkDate) {
			lackDays = ERPDateUtil.dateLongDiff(latestDate, checkDate, "D");
		} else {
			lackDays = ERPDateUtil.dateLongDiff(sledDate, checkDate, "D");
		}
		return "\u5f53\u524d\u9879\u76ee(" + minRemainingShelfLife + unitCaption
				+ ")\u4e2d\u5269\u4f59\u50a8\u5b58\u65f6\u95f4\u7f3a\u5c11 " + lackDays + "\u5929";
	}

	private boolean isCheckSLDate(Long moveTypeID, Long plantID) throws Throwable {
		// Both the movement type's CheckSLDate and the plant's expiration-check record with
		// BBDProdDt set must be on. A missing record or non-positive IDs give false.
		if (moveTypeID > 0 && plantID > 0) {
			if (EMM_MoveType.load(_context, moveTypeID).getCheckSLDate() == 0) {
				return false;
			}
			EMM_ExpirationDateCheck4Plant dateCheck = EMM_ExpirationDateCheck4Plant.loader(_context)
					.PlantID(plantID).load();
			if (dateCheck == null) {
				return false;
			}
			if (dateCheck.getBBDProdDt() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	// Material documents posted against stock transport orders with an outbound delivery
	private DataTable getSTOMaterialDocumentData(MigoPara para, String deliveryNo) throws Throwable {
		// Joins only unreversed documents of non-reversal 101, 103, 105, 107, 109 and 161
		// movements that match the order, PO line and outbound-delivery line. The join text fills
		// the template's condition slot and the where clause is appended after it. The delivery
		// number is written into DeliveryNo on every row.
		SqlString selectSql = buildFocusQuantitySql(para, false, false);
		String fieldsSql = selectSql + buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID",
				"materialDocument.SOID", "materialDocument.OID", "outboundDelivery.SOID", "outboundDelivery.OID",
				"-1", "-1", "materialDocument.SOID", "materialDocument.OID");
		Long sfMoveTypeID = new MovementTypeFormula(_context).getSFMoveTypeID(para.getMovementTypeID());
		T_Code tcode = T_Code.loader(_context).Code("MIGO").loadNotNull();
		String headFields = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", tcode.getID(),
				para.getMapKey(), deliveryNo);
		String selectFields = headFields + fieldsSql;
		SqlString whereSql = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R05")) {
			whereSql.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and outboundDelivery.SOID=")
					.appendPara(para.getSearchBillID())
					.append(" and materialDocument.IsMBSTHide=0 and materialDocument.MoveTypeID=")
					.appendPara(sfMoveTypeID);
			// Multiple selection is not supported for this reference
			if (para.isMultiStyle()) {
				throw new Exception();
			}
			// Multi-select is rejected above, before the query is built.
			SqlString querySql = SqlString.format(
					PurchaseOrderService.getPushServiceFields4STO(_context, "EMM_PurchaseOrderDtl"), selectFields,
					" left join (select * from EMM_MaterialDocument where IsReversed=0 and MoveTypeID in (select SOID from EMM_MoveType where IsReversalMoveType=0 and MoveTypeInnerCode in ('101','103','105','107','109','161'))) materialDocument on materialDocument.SrcPOBillID= EMM_PurchaseOrderHead.SOID and materialDocument.SrcPOBillDtlID= EMM_PurchaseOrderDtl.OID and materialDocument.SrcOutboundDeliveryBillID=outboundDelivery.SOID and materialDocument.SrcOutboundDeliveryBillDtlID=outboundDelivery.OID");
			querySql.append(whereSql);
			return getResultSet(querySql);
		}
		throw new UserException(-1, "\u4e0d\u652f\u6301\u7684\u53c2\u8003\u51ed\u8bc1\u7c7b\u578b");
	}

	// Outbound deliveries of stock transport orders, for one or several delivery bills
	private DataTable getSTOOutboundDeliveryData(MigoPara para, String deliveryNo, String moveTypeCode)
			throws Throwable {
		// Only PO lines without confirmation control are selected, and 103 and 107 drop return
		// items. The delivery number is written into DeliveryNo on every row.
		SqlString selectSql = buildFocusQuantitySql(para, true, false);
		String fieldsSql = selectSql + buildPushFieldList("EMM_PurchaseOrderDtl.SOID ", "EMM_PurchaseOrderDtl.OID",
				"-1", "-1", "outboundDelivery.SOID", "outboundDelivery.OID", "-1", "-1", "outboundDelivery.SOID",
				"outboundDelivery.OID");
		T_Code tcode = T_Code.loader(_context).Code("MIGO").loadNotNull();
		String headFields = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", tcode.getID(),
				para.getMapKey(), deliveryNo);
		String selectFields = headFields + fieldsSql;
		String filterSql = "";
		String searchBillIDs;
		// SearchBillID 0 means SearchBillIDs holds a comma-separated list of deliveries.
		if (para.getSearchBillID().equals(0L)) {
			searchBillIDs = para.getSearchBillIDs();
		} else {
			searchBillIDs = para.getSearchBillID().toString();
		}
		SqlString whereSql = new SqlString()
				.append(" where  EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.ConfirmationControlID=0 and outboundDelivery.SOID IN (",
						SqlStringUtil.genMultiParameters(searchBillIDs), ")");
		if (moveTypeCode.equalsIgnoreCase("103") || moveTypeCode.equalsIgnoreCase("107")) {
			whereSql.append(" and EMM_PurchaseOrderDtl.IsReturnItem=0 ");
		}
		return getResultSet(SqlString.format(
				PurchaseOrderService.getPushServiceFields4STO(_context, "EMM_PurchaseOrderDtl"), selectFields,
				whereSql));
	}

	// Material documents referenced by goods receipt (reference R02)
	private DataTable getMaterialDocumentData(MigoPara para) throws Throwable {
		// Selects visible material-document rows: either the selected row IDs or every row of one
		// document. Any reference other than R02 throws a UserException.
		SqlString selectSql = buildFocusQuantitySql(para, false, false);
		String fieldsSql = selectSql + buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID",
				"materialDocument.SOID", "materialDocument.OID", "0", "0", "0", "0", "materialDocument.SOID",
				"materialDocument.OID");
		T_Code tcode = T_Code.loader(_context).Code("MIGO").loadNotNull();
		String headFields = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", tcode.getID(),
				para.getMapKey(), "");
		String selectFields = headFields + fieldsSql;
		SqlString whereSql = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R02")) {
			if (para.isMultiStyle()) {
				whereSql.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and materialDocument.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.IsMBSTHide = ").appendPara(0);
			} else {
				whereSql.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and materialDocument.SOID =");
				whereSql.appendPara(para.getSearchBillID());
				whereSql.append(" and materialDocument.IsMBSTHide = ").appendPara(0);
			}
			return getResultSet(SqlString.format(
					PurchaseOrderService.getPushServiceFields4GR(_context, "EMM_PurchaseOrderDtl"), selectFields,
					whereSql));
		}
		throw new UserException(-1, "\u4e0d\u652f\u6301\u7684\u53c2\u8003\u51ed\u8bc1\u7c7b\u578b");
	}

	@FunctionSetValue
	public boolean checkKAccountAssignment() throws Throwable {
		// True when any receipt line's account-assignment category has internal code K or A. Lines
		// without a category are skipped.
		MM_GoodsReceipt _goodsReceipt = MM_GoodsReceipt.parseEntity(_context);
		boolean keyKIsExist = false;

		for (EMM_GoodsReceiptDtl _goodsReceiptDtl : _goodsReceipt.emm_goodsReceiptDtls()) {
			if (_goodsReceiptDtl.getAccountAssignmentCategoryID() != 0) {
				if (AccountAssignmentCategory.load(_context, _goodsReceiptDtl.getAccountAssignmentCategoryID())
						.getInternalCode().equalsIgnoreCase("K")
						|| AccountAssignmentCategory.load(_context, _goodsReceiptDtl.getAccountAssignmentCategoryID())
								.getInternalCode().equalsIgnoreCase("A")) {
					keyKIsExist = true;
				}
			}
		}

		return keyKIsExist;
	}

	public void checkPOConsignmentPurInfo() throws Throwable {
		// Only head movement codes 101, 105 and 107 are checked. Every PO-linked line with special
		// identity K must have a purchase info record for its purchasing organisation, plant,
		// material and vendor, looked up with argument 2, or the call throws.
		Long moveTypeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("MovementTypeID"));
		if (moveTypeID <= 0) {
			return;
		}
		String moveTypeCode = EMM_MoveType.load(_context, moveTypeID).getCode();
		if (!moveTypeCode.equalsIgnoreCase("101") && !moveTypeCode.equalsIgnoreCase("105")
				&& !moveTypeCode.equalsIgnoreCase("107")) {
			return;
		}
		MM_GoodsReceipt _goodsReceipt = MM_GoodsReceipt.parseEntity(_context);

		for (EMM_GoodsReceiptDtl _goodsReceiptDtl : _goodsReceipt.emm_goodsReceiptDtls()) {
			Long billId = _goodsReceiptDtl.getSrcPOBillID();
			if (billId > 0) {
				if (_goodsReceiptDtl.getSpecialIdentity().equalsIgnoreCase("K")) {
					MM_PurchaseOrder _purchaseOrder = MM_PurchaseOrder.load(_context, billId);
					EMM_PurchaseOrderDtl _purchaseOrderDtl = _purchaseOrder
							.emm_purchaseOrderDtl(_goodsReceiptDtl.getSrcPOBillDtlID());
					Long PInfoID = new PurchaseInfoRecordFormula(this._context).getPurchaseInfoRecordBillDtlID(
							_purchaseOrder.getPurOrganizationID(), _purchaseOrderDtl.getPlantID(),
							_purchaseOrderDtl.getMaterialID(), _purchaseOrder.getVendorID(), 2);
					if (PInfoID <= 0) {
						throw new Exception("\u91c7\u8d2d\u8ba2\u5355\u4e2d\u5b58\u5728\u6ca1\u6709\u5b9a\u4e49\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u7684\u5bc4\u552e\u7269\u6599\uff0c\u4e0d\u80fd\u6536\u8d27\uff01");
					}
				}
			}
		}
	}

	public boolean productionOrderIsReceipted(Long ppOrderID) throws Throwable {
		boolean isReceipted = false;
		// Only answers on the PP_ProductionOrder form, and returns false elsewhere. An order
		// counts as received when it has a positive receipt quantity or already carries a
		// valuation type.
		if (ppOrderID <= 0) {
			return isReceipted;
		}
		String formKey = getRichDocument().getMetaForm().getKey();
		if ("PP_ProductionOrder".equalsIgnoreCase(formKey)) {
			EPP_ProductionOrder _ppOrderHead = EPP_ProductionOrder.load(_context, ppOrderID);
			BigDecimal reciptedQuantity = _ppOrderHead.getReceiptQuantity();
			isReceipted = (reciptedQuantity.compareTo(BigDecimal.ZERO) > 0)
					|| (_ppOrderHead.getValuationTypeID() > 0 ? true : false);
		}
		return isReceipted;
	}

	@FunctionSetValue
	public void checkMigoSplitValuationData() throws Throwable {
		RichDocument _doc = getDocument();
		DataTable goodsReceiptDtl = _doc.getDataTable("EMM_GoodsReceiptDtl");
		// A table with one line or fewer has nothing to compare.
		if (goodsReceiptDtl.size() <= 1)
			return;

		// Compares every pair of non-component lines on the same PO line. When both have valuation
		// types and they differ, the PO line must use GR-based invoice verification, or a
		// UserException stops the save.
		for (int i = 0; i < goodsReceiptDtl.size(); i++) {
			Long iValuationType = goodsReceiptDtl.getLong(i, "ValuationTypeID");
			if (iValuationType > 0 && !"2".equals(goodsReceiptDtl.getString(i, "Tree"))) {
				Long iValuationPOBillBtlID = goodsReceiptDtl.getLong(i, "SrcPOBillDtlID");
				if (iValuationPOBillBtlID > 0) {
					for (int j = i + 1; j < goodsReceiptDtl.size(); j++) {
						if (!"2".equals(goodsReceiptDtl.getString(j, "Tree"))) {
							Long jValuationPOBillDtlID = goodsReceiptDtl.getLong(j, "SrcPOBillDtlID");
							Long jValuationType = goodsReceiptDtl.getLong(j, "ValuationTypeID");
							if (iValuationPOBillBtlID.equals(jValuationPOBillDtlID)
									&& !iValuationType.equals(jValuationType) && jValuationType > 0) {
								EMM_PurchaseOrderDtl oTmpPurchaseOrderDtl = EMM_PurchaseOrderDtl.load(_context,
										iValuationPOBillBtlID);
								if (oTmpPurchaseOrderDtl.getIsGRInvoiceVerification() == 0) {
									throw new UserException(-1,
											"\u91c7\u8d2d\u8ba2\u5355\u6ca1\u6709\u52fe\u9009-\u57fa\u4e8e\u6536\u8d27\u7684\u53d1\u7968\u9a8c\u8bc1\uff0c\u4e00\u884c\u6570\u636e\u4e0d\u80fd\u6536\u8d27\u5230\u591a\u4e2a\u8bc4\u4f30\u7c7b\u578b\u3002");
								}
							}
						}
					}
				}
			}
		}
	}

	public boolean isVestBill() throws Throwable {
		// A form with a non-blank extend setting counts as derived. wfMapCreateDocument then opens
		// BillKey4Tgt instead of BillKey.
		return !StringUtil.isBlankOrNull(getDocument().getMetaForm().getExtend());
	}

	/**
	 * Opens a new material-document form prefilled from the MM_CreateDocument dialog and sends it
	 * to the client as a NewFormShow command holding form key, document JSON and parameters. For
	 * MB31, the order category decides where the plant and order document number come from:
	 * production, controlling or maintenance order. The posting period is checked against the
	 * resulting plant.
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void wfMapCreateDocument() throws Throwable {
		MM_CreateDocument parseEntity = MM_CreateDocument.parseEntity(_context);
		JSONObject object = new JSONObject();

		Long tCodeID = parseEntity.getTCodeID(); // 事务代码ID
		Long plantID = parseEntity.getPlantID(); // 工厂ID

		String documentNumber = "";
		T_Code tcode = T_Code.load(_context, tCodeID);

		if (tcode.getCode().equalsIgnoreCase("MB31")) {
			String docCategory = parseEntity.getOrderCategory();
			if (docCategory.equalsIgnoreCase("10")) {
				EPP_ProductionOrder _ppOrderHead = EPP_ProductionOrder.load(_context, parseEntity.getOrderNo());
				plantID = getPPOrderPlantID(parseEntity.getOrderNo());
				documentNumber = _ppOrderHead.getDocumentNumber();

			} else if (docCategory.equalsIgnoreCase("04")) {
				ECO_ProductionOrder salesOrderHead = ECO_ProductionOrder.load(_context, parseEntity.getOrderNo());
				plantID = salesOrderHead.getPlantID();
				documentNumber = salesOrderHead.getDocumentNumber();
			} else if (docCategory.equalsIgnoreCase("30")) {
				EPM_MaintenanceOrderHead maintenanceOrderHead = EPM_MaintenanceOrderHead.load(_context,
						parseEntity.getOrderNo());
				documentNumber = maintenanceOrderHead.getDocumentNumber();
			}
		}
		checkPeriod(plantID, parseEntity.getPostingDate());

		String infoMessage = "";

		if (isVestBill()) {
			infoMessage = parseEntity.getBillKey4Tgt();

		} else {
			infoMessage = parseEntity.getBillKey();
		}

		Paras paras = new Paras();

		// T_Sign is passed on from the caller's parameters unchanged.
		String T_Sign = (String) _context.getParas("T_Sign");

		paras.put("_Refresh", Boolean.valueOf(false));
		paras.put("T_Code", T_Code.load(_context, tCodeID).getCode());
		paras.put("T_Sign", T_Sign);
		paras.put("HeadMoveTypeID", parseEntity.getMoveTypeID_NODB4Other());

		String formKey = infoMessage;
		RichDocument _RichDoc = newDocument(formKey, paras);

		// MB1B forms get transfer head fields. Any other form is parsed as MM_MSEG and gets order,
		// reservation and source-document links.
		if (tcode.getCode().equalsIgnoreCase("MB1B")) {
			_RichDoc.setHeadFieldValue("DocumentDate", parseEntity.getDocumentDate());
			_RichDoc.setHeadFieldValue("PostingDate", parseEntity.getPostingDate());
			_RichDoc.setHeadFieldValue("MoveTypeID", parseEntity.getMoveTypeID_NODB4Other());
			_RichDoc.setHeadFieldValue("SpecialIdentity", parseEntity.getSpecialIdentity());
			_RichDoc.setHeadFieldValue("HeadToPlantID", parseEntity.getPlantID());
			_RichDoc.setHeadFieldValue("HeadToStorageLocationID", parseEntity.getStorageLocationID());
			_RichDoc.setHeadFieldValue("MovementReasonID", parseEntity.getReason4MovementID());
		} else {
			MM_MSEG mseg = MM_MSEG.parseDocument(_RichDoc);

			mseg.setHeadDocumentDate(parseEntity.getDocumentDate());
			mseg.setHeadPostingDate(parseEntity.getPostingDate());
			mseg.setHeadPostingDate_MSEG(parseEntity.getPostingDate());
			mseg.setHeadMoveTypeID_NODB4Other(parseEntity.getMoveTypeID_NODB4Other());
			mseg.setBusinessType(parseEntity.getBusinessType());
			mseg.setHeadSpecialIdentity_NODB4Other(parseEntity.getSpecialIdentity());
			mseg.setHeadPlantID(parseEntity.getPlantID());

			Long pickingApplyID = TypeConvertor.toLong(parseEntity.getPickingApplyID());
			Long sourceMSEGiD = TypeConvertor.toLong(parseEntity.getMSEGID());

			Long orderNo = TypeConvertor.toLong(parseEntity.getOrderNo());
			// Order links are set only for a positive order number, and the document number found
			// above is shown as the source document.
			if (orderNo > 0) {
				_RichDoc.setHeadFieldValue("HeadOrderCategory", parseEntity.getOrderCategory());
				_RichDoc.setHeadFieldValue("LeadOrderCategory", parseEntity.getOrderCategory());
				_RichDoc.setHeadFieldValue("HeadPPOrderNo", orderNo);
				_RichDoc.setHeadFieldValue("LeadPPOrderNo", orderNo);
				_RichDoc.setHeadFieldValue("SrcDoNumber", documentNumber);// 订单凭证
			}
			if (pickingApplyID > 0) {
				mseg.setHeadReference2ReservationID(pickingApplyID);
			}

			if (sourceMSEGiD > 0) {
				mseg.setMSEG2MM_Document(sourceMSEGiD);
			}
			_RichDoc.setHeadFieldValue("HeadStorageLocationID", parseEntity.getStorageLocationID());
			_RichDoc.setHeadFieldValue("HeadReason4MovementID", parseEntity.getReason4MovementID());
		}

		object.put("formKey", infoMessage);
		object.put("doc", _RichDoc.toJSON());
		object.put("para", paras.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", object));
	}

	/**
	 * Returns "" when the posting date falls into an open material period of the plant's company,
	 * and a message otherwise. On the MM_CreateDocument form, category 10 orders replace the plant
	 * with the order's production plant. A non-positive plant returns "".
	 */
	@FunctionSetValue
	public String checkPeriod(Long plantID, Long lPostingDate) throws Throwable {
		// 生产订单时取订单的生产工厂
		if (_context.getFormKey().equals("MM_CreateDocument")) {
			MM_CreateDocument _CreateDocument = MM_CreateDocument.parseEntity(_context);
			if (_CreateDocument.getOrderCategory().equals("10") && _CreateDocument.getOrderNo() > 0) {
				plantID = PP_ProductionOrder.load(_context, _CreateDocument.getOrderNo()).getProductPlantID();
			}
		}
		if (plantID <= 0) {
			return "";
		}
		BK_Plant _Plant = BK_Plant.load(_context, plantID);
		try {
			if (!checkPeriodByCompanyCode(_Plant.getCompanyCodeID(), lPostingDate)) {
				return "过帐日期不在当前有效期间内。";
			}
		} catch (Exception e) {
			// An exception whose message starts with the company-code text is returned as the
			// result; any other exception is rethrown.
			String msg = e.getMessage();
			if (msg.startsWith("只能在公司代码")) {
				return msg;
			} else {
				throw e;
			}
		}
		return "";
	}

	public boolean checkPeriodByCompanyCode(Long companyCodeID, Long postingDate) throws Throwable {
		return new MaterialPeriod(this.getMidContext()).checkPeriodByCompanyCode(companyCodeID, postingDate);
	}

	/**
	 * Applies each lead-dialog row to the parent document, which already holds the pushed rows.
	 * By-product type 1 is applied twice, with movement codes 261 and 531. Type 2 is applied once
	 * with 531, and other rows once as they are. An empty PushKey does nothing.
	 */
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

			// LeadPPOrderNo is reset to 0 before each pass, so the head fields set by the next
			// mapOrderCategory take effect for the new movement code.
			if ("1".equals(byProductType) || "2".equals(byProductType)) {
				if ("1".equals(byProductType)) {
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
	 * Applies one lead row in a fixed order: source-order head fields, then storage location,
	 * special identity (skipped for '_'), then movement reason. Each is written only to rows whose
	 * head links match srcSOID.
	 */
	private void mapLeadBillRow(RichDocument document, String orderCategory, int isSuggestZeroLines, Long t_CodeID,
			EMM_DocLeadBillTab1_NoPersist leaderRow, Long storageLocationID, Long srcSOID, int processSelect)
			throws Throwable {

		mapOrderCategory(document, orderCategory, srcSOID, processSelect, isSuggestZeroLines);

		fillStorageLocationForDocument(t_CodeID, document, srcSOID, storageLocationID);

		if (leaderRow.getSpecialIde() != null && !leaderRow.getSpecialIde().equalsIgnoreCase("_")) {
			mapSpecialIdentity(t_CodeID, document, srcSOID, leaderRow.getSpecialIde());
		}

		fillReason4MovementForDocument(t_CodeID, document, srcSOID, leaderRow.getReason4MovementID());
	}

	/**
	 * Writes the head fields that tie the form to its source. 91 sets HeadSrcUBBillID and 90 sets
	 * the reservation. 30 sets a maintenance order with its dictionary key. Any other category
	 * sets a production or controlling order, with the order's document number for 04 and 10. A
	 * non-positive srcSOID does nothing.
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
	 * Returns the process numbers of the selected rows of the second lead table as a
	 * comma-separated list of quoted values, e.g. '0010','0020'. processSelect 0, or no selected
	 * row, gives "".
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
			processNo = processNo.substring(1);
		} else {
			processNo = "";
		}
		return processNo;
	}

	/**
	 * For transfer postings, category 91 with 351 sets the source purchase order, with 541 the PO
	 * row index and reference, and any other movement type throws. Category 90 sets the
	 * reservation. Non-positive source IDs, and 91 without a movement type, do nothing.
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

	/**
	 * Creates a new MM_Allocate form (MB1B) or MM_MSEG form from the lead dialog, applies every
	 * lead row to it, and shows it through NewFormShow on the parent document. The posting period
	 * is checked first against the first row's source.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createDocumentLeadOrder() throws Throwable {
		RichDocument document = null;
		MM_DocumentLeadBill leaderdoc = MM_DocumentLeadBill.parseEntity(this.getMidContext());
		List<EMM_DocLeadBillTab1_NoPersist> emm_docLeadBillTab1_NoPersists = leaderdoc.emm_docLeadBillTab1_NoPersists();
		Long moveTypeID = leaderdoc.getMoveTypeID();
		if (emm_docLeadBillTab1_NoPersists == null || emm_docLeadBillTab1_NoPersists.size() == 0)
			return;
		Long t_CodeID = leaderdoc.getTCodeID();
		String orderCategory = leaderdoc.getLeadBillType();
		int isSuggestZeroLines = leaderdoc.getIsSuggestZeroLines();
		this.checkPeriodByLeadType(orderCategory, emm_docLeadBillTab1_NoPersists.get(0).getSrcSOID(),
				leaderdoc.getPostingDate());
		T_Code t = T_Code.load(this.getMidContext(), t_CodeID);
		String t_Sign = leaderdoc.getT_Sign();
		boolean exception = false;
		try {
			String t_CodeStr = "", formKey = "";

			Paras para = new Paras();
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

				// Each lead row sets the receiving storage location on the head, then applies its
				// source reference, location and special identity.
				for (EMM_DocLeadBillTab1_NoPersist allocateDoc : emm_docLeadBillTab1_NoPersists) {

					Long storageLocationID = allocateDoc.getStorageLocationID();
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

					// By-product handling matches leaderDoWFMapBill: type 1 is applied with 261
					// and then 531, and type 2 with 531 only.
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
			JSONObject formObject = new JSONObject();
			formObject.put("formKey", formKey);
			formObject.put("doc", document.toJSON());
			formObject.put("para", para.toJSON());

			this.getMidContext().getParentDocument().appendUICommand(new UICommand("NewFormShow", formObject));
		} catch (Throwable e) {
			// exception records whether the try block failed, so the finally block does not throw
			// over an error that is already propagating.
			exception = true;
			throw e;
		} finally {
			// close the new form when it got no rows, otherwise close the lead form
			DataTable dt = null;
			// With rows, the lead form closes. With none, the new form is flagged to close and,
			// when nothing was thrown, an exception reports that no data was selected.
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
	 * Fills the current transfer document from a subcontract (item category L) PO line. A missing
	 * order or line does nothing.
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
		// With a sequence the line is matched by it. Without one the order must have exactly one L
		// line, or a UserException asks for the line number.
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
		if (subcontractDtl != null) {
			allocate.setHeadSrcPOBillID(order.getBillID());
			document.setValueNoChanged("HeadSrcPOBillID", 0, order.getBillID());
			document.setValue("Head_FromIdentityID_O", 0, order.getVendorID());
			for (EMM_ComponentBill componentBill : order.emm_componentBills("POID", subcontractDtl.getOID())) {
				// Each component row adds a transfer line. Its quantity is the component quantity
				// minus what was already picked up, e.g. 10 − 4 = 6. Its stock types come from the
				// head movement type with the from and to directions.
				int rowIndex = document.appendDetail("EMM_AllocateDtl");
				int bookmark = document.getDataTable("EMM_AllocateDtl").getBookmark(rowIndex);
				document.setValue("ToPlantID", bookmark, componentBill.getPlantID());
				document.setValue("MaterialID", bookmark, componentBill.getMaterialID());
				document.setValue("BusinessQuantity", bookmark,
						componentBill.getBusinessQuantity().subtract(componentBill.getPickupBaseQuantity()));
				document.setValue("BusinessUnitID", bookmark, componentBill.getBusinessUnitID());
				MovementTypeFormula formula = new MovementTypeFormula(this.getMidContext());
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
		// For each dialog row, the source reference comes first, then the receiving location and
		// special identity on the rows that match that source.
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
	 * 调拨单按来源单据（预留、采购订单）带入明细：与引导单调拨带入相同
	 */
	public void allocatePushOneWFMapBill(Long moveTypeID, RichDocument document, String orderCategory, Long srcSOID,
			int rowIndex) throws Throwable {
		mapMoveTypeReference(moveTypeID, document, orderCategory, srcSOID, rowIndex);
	}

	/**
	 * 按来源单据更新带入明细的收货库存地点
	 */
	public void updateViewstorageLocationIDData(Long tCodeID, RichDocument document, Long srcSOID,
			Long storageLocationID) throws Throwable {
		fillStorageLocationForDocument(tCodeID, document, srcSOID, storageLocationID);
	}

	/**
	 * 按来源单据更新带入明细的特殊库存标识
	 */
	public void updateViewSpecialIdentityData(Long tCodeID, RichDocument document, Long srcSOID,
			String specialIdentity) throws Throwable {
		mapSpecialIdentity(tCodeID, document, srcSOID, specialIdentity);
	}

	/**
	 * 调拨单：未维护收货库存地点的调拨明细取传入的库存地点
	 */
	public void updateStorageLocationID(RichDocument document, Long storageLocationID) throws Throwable {
		// A non-positive location does nothing; lines that already have a receiving location keep
		// it.
		if (storageLocationID <= 0) {
			return;
		}
		DataTable dtAllocate = document.getDataTable("EMM_AllocateDtl");
		for (int i = 0; i < dtAllocate.size(); i++) {
			if (TypeConvertor.toLong(dtAllocate.getLong(i, "ToStorageLocationID")) <= 0) {
				document.setValue("ToStorageLocationID", dtAllocate.getBookmark(i), storageLocationID);
			}
		}
	}

	/**
	 * Explodes the BOM of the dialog's material for the given plant, quantity and date.
	 * ExplosionOne 1 gives explosion type 1, anything else type 2. When rows come back, a new
	 * MM_MSEG document is created with head fields copied from the dialog. No BOM rows throws.
	 */
	public void leadBOM2MM_Document() throws Throwable {
		MM_DocumentLeadBOM leadBOM = MM_DocumentLeadBOM.parseEntity(this.getMidContext());
		RichDocument document = this.getDocument();
		Long applicationID = leadBOM.getApplicationID();
		int bomLevel = 0;
		Long parentID = 0L;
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

	/**
	 * MB1B writes ToSpecialIdentity on transfer lines; other forms write SpecialIdentity on
	 * material-document rows. Empty input does nothing.
	 */
	private void mapSpecialIdentity(Long t_CodeID, RichDocument document, Long order, String specialIde)
			throws Throwable {
		if (specialIde == null || specialIde.length() == 0)
			return;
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

	/**
	 * MB1B writes ToStorageLocationID on transfer lines; other forms write StorageLocationID. A
	 * non-positive location does nothing.
	 */
	private void fillStorageLocationForDocument(Long tCodeID,RichDocument rdMigo,Long headBillID,Long storageLocationID) throws Throwable
	{
		if(storageLocationID <= 0)
			return;
		
		T_Code tCode = T_Code.load(getMidContext(), tCodeID);
		boolean isMB1B = tCode.getCode().equalsIgnoreCase("MB1B");
		String tableKey = "";
		String destFieldKey = "";
		if(isMB1B)
		{
			tableKey = "EMM_AllocateDtl";
			destFieldKey = "ToStorageLocationID";
		}
		else
		{	
			tableKey = "EMM_MaterialDocument";
			destFieldKey = "StorageLocationID";
		}
		setValueForMatchingRows(rdMigo, headBillID, tableKey, isMB1B, destFieldKey, storageLocationID);
	}

	/**
	 * MB1B documents are skipped, and so is a non-positive reason.
	 */
	private void fillReason4MovementForDocument(Long tCodeID,RichDocument rdMigo,Long headBillID,Long reason4MovementID) throws Throwable
	{
		if(reason4MovementID <= 0)
			return;
		T_Code tCode = T_Code.load(getMidContext(), tCodeID);
		boolean isMB1B = tCode.getCode().equalsIgnoreCase("MB1B");
		String tableKey = "";
		String destFieldKey = "";
		if(isMB1B)
		{
			return;
		}
		else
		{	
			tableKey = "EMM_MaterialDocument";
			destFieldKey = "Reason4MovementID";
		}
		setValueForMatchingRows(rdMigo, headBillID, tableKey, isMB1B, destFieldKey, reason4MovementID);
	}

	/**
	 * The match uses head fields only, so either every row of the table is updated or none. MB1B
	 * compares headBillID with the source production order, source purchase order and reservation.
	 * Other forms compare it with HeadPPOrderNo, SrcUBBillID and HeadReference2ReservationID.
	 * Values are written through each row's bookmark.
	 */
	private void setValueForMatchingRows(RichDocument rdMigo, Long headBillID,String tableKey,boolean isMB1B,
			String destFieldKey,Object destFieldValue) throws Throwable
	{
		DataTable dtMSEG = rdMigo.getDataTable(tableKey);
		if(dtMSEG.size() <= 0)
			return;
		for(int i = 0 , n = dtMSEG.size() - 1 ; i <= n ; i++)
		{
			int dtlOID = dtMSEG.getBookmark(i);
			boolean isSetValue = false;
			//MB1B
			if(isMB1B)
			{
				// match by production order, purchase order or reservation
				Long ppOrderID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("HeadSrcPPOrderID"));
				Long purchaseOrderID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("HeadSrcPOBillID"));
				Long reservationDtlBillID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("Reference2ReservationID"));
				if(ppOrderID.equals(headBillID) || purchaseOrderID.equals(headBillID) || reservationDtlBillID.equals(headBillID))
					isSetValue = true;
			}
			else
			{
				// match by production order, source bill or reservation
				Long ppOrderNo = TypeConvertor.toLong(rdMigo.getHeadFieldValue("HeadPPOrderNo"));
				Long billID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("SrcUBBillID"));
				Long reservationDtlBillID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("HeadReference2ReservationID"));
				if(ppOrderNo.equals(headBillID) || billID.equals(headBillID) || reservationDtlBillID.equals(headBillID))
					isSetValue = true;
			}
			if(isSetValue)
			{
				rdMigo.setValue(destFieldKey, dtlOID, destFieldValue);
			}
		}
	}

	/**
	 * Returns the production plant of the order, or 0 for a non-positive ID.
	 */
	private Long getPPOrderPlantID(Long ppOrderID) throws Throwable
	{
		Long productPlantID = 0l;
		if(ppOrderID <= 0)
			return productPlantID;
		EPP_ProductionOrder ppOrder = EPP_ProductionOrder.load(getMidContext(), ppOrderID);
		productPlantID = ppOrder.getProductPlantID();
		return productPlantID;
	}

	/**
	 * Returns the source form key of the parent document, or "" when there is none.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String getParentViewBillKey()throws Throwable {
		if(getMidContext().getParentDocument() == null)
			return "";
		String parentViewBillKey = ERPMetaFormUtil.getSourceKey(getMidContext().getParentDocument().getMetaForm());
		return parentViewBillKey;
	}

	/**
	 * Checks the posting date against the company of the source document's first row. It then
	 * creates an MM_MSEG document with the dates, the movement type and a MSEG2MM_Document link to
	 * that source. A source without rows, or a non-positive ID, returns early.
	 */
	private void pushMSEGFromMaterialDocument()throws Throwable {
		Object oid = null;
		// Load MM_DocumentLeadMSEG entity corresponding to current document.
		MM_DocumentLeadMSEG documentLeadMSEG = MM_DocumentLeadMSEG.parseEntity(getMidContext());
		Long documentHeadID = documentLeadMSEG.getSrcBillID();
		if(documentHeadID <= 0)
			return;
		MM_MSEG mseg = MM_MSEG.load(getMidContext(), documentHeadID);
		//Get the first row,Do not loop here.
		if (mseg.emm_materialDocuments().size() == 0) {
			return;
		}

		EMM_MaterialDocument mDocument = mseg.emm_materialDocuments().get(0);
		checkPeriodByCompanyCode(mDocument.getCompanyCodeID(), documentLeadMSEG.getPostingDate());

		Paras paras = new Paras();
		paras.put("_Refresh", false);
		paras.put("T_Code", T_Code.load(getMidContext(), mDocument.getTCodeID()).getCode());
		paras.put("HeadMoveTypeID", mDocument.getMoveTypeID()); 
		RichDocument rdMigo1 = newDocument("MM_MSEG", paras);

		rdMigo1.setHeadFieldValue("DocumentDate", documentLeadMSEG.getDocumentDate());
		rdMigo1.setHeadFieldValue("PostingDate", documentLeadMSEG.getPostingDate());
		rdMigo1.setHeadFieldValue("HeadMoveTypeID_NODB4Other", mDocument.getMoveTypeID());
		// Src bill id correspond to MBGM_Document-Document number
		rdMigo1.setHeadFieldValue("MSEG2MM_Document", documentHeadID);
	}

	/**
	 * Creates an MM_MSEG document and points it at the reservation through mapOrderCategory with
	 * category 90.
	 */
	private void pushMSEGFromReservation() throws Throwable {
		Object oid = null;
		MM_DocumentLeadMSEG documentLeadMSEG = MM_DocumentLeadMSEG.parseEntity(getMidContext());
		Paras paras = new Paras();
		paras.put("_Refresh", false);
		paras.put("T_Code", T_Code.load(getMidContext(), documentLeadMSEG.getTCodeID()).getCode());
		paras.put("HeadMoveTypeID", 0l); 
		RichDocument rdMigo = newDocument("MM_MSEG", paras);

		rdMigo.setHeadFieldValue("DocumentDate", documentLeadMSEG.getDocumentDate());
		rdMigo.setHeadFieldValue("PostingDate", documentLeadMSEG.getPostingDate());
		mapOrderCategory(rdMigo, TypeConvertor.toString("90"), documentLeadMSEG.getReservationID(),0,0);
		if (rdMigo.getDataTable("EMM_MaterialDocument").size() <= 3) {
			return;
		}
	}

	/**
	 * Dispatches by lead bill type: 92 pushes from a material document and 90 from a reservation.
	 * 91 and any other type do nothing.
	 */
	public void pushOne2Document() throws Throwable {
		MM_DocumentLeadMSEG documentLeadMSEG = MM_DocumentLeadMSEG.parseEntity(getMidContext());
		String orderCategory = TypeConvertor.toString(documentLeadMSEG.getLeadBillType());
		if(!orderCategory.equalsIgnoreCase(TypeConvertor.toString("91")))
		{
			if(orderCategory.equalsIgnoreCase(TypeConvertor.toString("92")))
			{
				pushMSEGFromMaterialDocument();
			}
			else if(orderCategory.equalsIgnoreCase(TypeConvertor.toString("90")))
			{
				pushMSEGFromReservation();
			}
		}
	}

	/**
	 * Checks the posting period against the lead's source: the first reservation line's plant for
	 * 90, the order's company for 91, and the production plant for 10. Returns true in every case.
	 */
	private boolean checkPeriodByLeadType(String lBilltype,Long srcBillID,Long pDate) throws Throwable
	{
		boolean result = true;
		if(lBilltype.equalsIgnoreCase(TypeConvertor.toString("90")))
		{
			List<EMM_ReservationDtl> reservationDtls = EMM_ReservationDtl.loader(getMidContext()).SOID(srcBillID).loadList();
			if(reservationDtls == null || reservationDtls.size() == 0)
				return result;
			checkPeriod(reservationDtls.get(0).getPlantID(), pDate);
		}
		else if(lBilltype.equalsIgnoreCase(TypeConvertor.toString("91")))
		{
			EMM_PurchaseOrderHead pOrderHead = EMM_PurchaseOrderHead.load(getMidContext(), srcBillID);
			checkPeriodByCompanyCode(pOrderHead.getCompanyCodeID(), pDate);
		}
		else if(lBilltype.equalsIgnoreCase("10"))
		{
			Long productPlantID = getPPOrderPlantID(srcBillID);
			checkPeriod(productPlantID, pDate);
		}
		return result;
	}

	/**
	 * MSEG Document,filter list of PP order or production order
	 * @throws Throwable
	 */
	public SqlString getMSEGPPOrderFilter(String orderCategory_,Long headPlantID_,Long tCodeID,Long moveTypeID) throws Throwable {
		// Returns the filter for the order drop-down of the material-document form. Without plant
		// or movement type it returns an empty condition, or 1=2 for maintenance orders. 01 and 06
		// return 1=1, and 04 limits to the head plant.
		SqlString condiSqlString = new SqlString().append("1=1");
		SqlString falseSqlString = new SqlString();
		if(headPlantID_ <=0 || moveTypeID <= 0)
		{
			if (orderCategory_.equalsIgnoreCase("30"))
				return new SqlString().append("1=2");
			return falseSqlString;
		}
		if (orderCategory_.equalsIgnoreCase("01")) { 
			return condiSqlString;
		}
		else if (orderCategory_.equalsIgnoreCase("04")) { 
			if(headPlantID_>0)
				return SqlString.format("PlantID=%?", headPlantID_);
			else
				return condiSqlString;
		}
		else if (orderCategory_.equalsIgnoreCase("06")) { 
			return condiSqlString;
		}
		// maintenance order
		else if (orderCategory_.equalsIgnoreCase("30")) {
			// Maintenance orders need a transaction code. MB1A requires status REL selected and
			// DLFL not selected. MB31 with 101 also needs DLV not selected, and with 102 or 122 it
			// needs PDLV or DLV selected. Under MB31 the order must also have IsRefurbishment 1.
			// MB1C returns 1=1 and any other code an empty condition.
			if(tCodeID<=0)
			{
				return falseSqlString;
			}
			SqlString tSqlString = new SqlString();
			
			T_Code tCode = T_Code.load(getMidContext(), tCodeID);
			
			if(tCode.getCode().equalsIgnoreCase("MB1A"))
			{
				tSqlString = SqlString.format(" SOID in(select a1.%s from %s a1,%s a2 WHERE a1.SOID=a2.SOID and (a1.%s = 'REL' AND a1.%s = 1) and (a2.%s = 'DLFL' AND a2.%s = 0))", 
						"SOID",
						"EGS_ObjectSystemStatus4Bill",
						"EGS_ObjectSystemStatus4Bill",
						"SystemStatusCode",
						"IsStatusSelect", 
						"SystemStatusCode",
					    "IsStatusSelect"
				);
			}
			else if(tCode.getCode().equalsIgnoreCase("MB31"))
			{
				MoveType moveType = MoveType.load(getMidContext(), moveTypeID);
				if(moveType.getCode().equalsIgnoreCase("101"))
				{	
					tSqlString =   SqlString.format(" SOID in(select a1.SOID from %s a1,%s a2,%s a3,%s a4 where a1.SOID = a2.SOID and a1.SOID=a3.SOID and a1.SOID = a4.SOID and (a1.%s='REL' and a1.%s=1) and (a2.%s='DLV' and a2.%s=0) and (a3.%s = 'DLFL' AND a3.%s = 0) and a4.%s = 1)",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EPM_MaintenanceOrderHead",
							"SystemStatusCode",
							"IsStatusSelect", 
							"SystemStatusCode",
						    "IsStatusSelect",
						    "SystemStatusCode",
							"IsStatusSelect",
							"IsRefurbishment"
					);
				}
				else if(moveType.getCode().equalsIgnoreCase("102") || moveType.getCode().equalsIgnoreCase("122"))
				{
					tSqlString = SqlString.format(" SOID in(select a1.SOID from  %s a1,%s a2,%s a3,%s a4 where a1.SOID = a2.SOID and a1.SOID=a3.SOID and a1.SOID = a4.SOID and (a1.%s='REL' and a1.%s=1) and ((a2.%s='PDLV' and a2.%s=1) or (a2.%s='DLV' and a2.%s=1)) and (a3.%s = 'DLFL' AND a3.%s = 0) and a4.%s = 1)",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EPM_MaintenanceOrderHead",
							"SystemStatusCode",
							"IsStatusSelect", 
							"SystemStatusCode",
						    "IsStatusSelect",
						    "SystemStatusCode",
							"IsStatusSelect",
							"SystemStatusCode",
							"IsStatusSelect",
							"IsRefurbishment"
							);
				}
			}
			else if(tCode.getCode().equalsIgnoreCase("MB1C"))
			{
				tSqlString = condiSqlString;
			}
			return tSqlString;
		}
		else
		{
			// Other order categories follow the same pattern with REL or PREL accepted. MB31
			// additionally requires a material.
			if(tCodeID<=0)
			{
				return falseSqlString;
			}
			SqlString tSqlString = new SqlString();
			
			T_Code tCode = T_Code.load(getMidContext(), tCodeID);
			if(tCode.getCode().equalsIgnoreCase("MB1A"))
			{
				tSqlString = SqlString.format(" SOID in(select a1.%s from %s a1,%s a2 WHERE a1.SOID=a2.SOID and ((a1.%s='REL' and a1.%s=1) or (a1.%s = 'PREL' AND a1.%s = 1)) and (a2.%s = 'DLFL' AND a2.%s = 0))", 
						"SOID",
						"EGS_ObjectSystemStatus4Bill",
						"EGS_ObjectSystemStatus4Bill",
						"SystemStatusCode",
						"IsStatusSelect",
						"SystemStatusCode",
						"IsStatusSelect", 
						"SystemStatusCode",
					    "IsStatusSelect"
				);
			}
			else if(tCode.getCode().equalsIgnoreCase("MB31"))
			{
				if(moveTypeID<=0)
				{
					return falseSqlString;
				}
				MoveType moveType = MoveType.load(getMidContext(), moveTypeID);
				if(moveType.getCode().equalsIgnoreCase("101"))
				{	
					tSqlString =   SqlString.format(" MaterialID >0 and SOID in(select a1.SOID from %s a1,%s a2,%s a3 where a1.SOID = a2.SOID and a1.SOID=a3.SOID and ((a1.%s='REL' and a1.%s=1) or (a1.%s = 'PREL' AND a1.%s = 1)) and (a2.%s='DLV' and a2.%s=0) and (a3.%s = 'DLFL' AND a3.%s = 0))",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"SystemStatusCode",
							"IsStatusSelect",
							"SystemStatusCode",
							"IsStatusSelect", 
							"SystemStatusCode",
						    "IsStatusSelect",
						    "SystemStatusCode",
							"IsStatusSelect"
					);
				}
				else if(moveType.getCode().equalsIgnoreCase("102") || moveType.getCode().equalsIgnoreCase("122"))
				{
					tSqlString = SqlString.format(" MaterialID >0 and SOID in(select a1.SOID from  %s a1,%s a2,%s a3 where a1.SOID = a2.SOID and a1.SOID=a3.SOID and ((a1.%s='REL' and a1.%s=1) or (a1.%s = 'PREL' AND a1.%s = 1)) and ((a2.%s='PDLV' and a2.%s=1) or (a2.%s='DLV' and a2.%s=1)) and (a3.%s = 'DLFL' AND a3.%s = 0))",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"SystemStatusCode",
							"IsStatusSelect",
							"SystemStatusCode",
							"IsStatusSelect", 
							"SystemStatusCode",
						    "IsStatusSelect",
						    "SystemStatusCode",
							"IsStatusSelect",
							"SystemStatusCode",
							"IsStatusSelect"
							);
				}
			}
			else if(tCode.getCode().equalsIgnoreCase("MB1C"))
			{
				tSqlString = condiSqlString;
			}
			return tSqlString;
		}
		
	}

	/**
	 * MSEG edittable refresh push reverse data
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void refreshPushReverseMSEGData() throws Throwable {
		// Only for MBST reversal forms: rows are sorted by SOID and sequence, the non-persisted
		// selection is copied into SelectField, and rows already reversed are removed.
		MM_MSEG msegEntity = MM_MSEG.parseEntity(this.getMidContext());
		if (msegEntity.getHeadTCodeID() <= 0 )
		{
			return;
		}
		T_Code tCode = T_Code.load(this.getMidContext(), msegEntity.getHeadTCodeID());
		if (!(tCode.getCode().equalsIgnoreCase("MBST")))
		{
			return;
		}
		DataTable msegDataTable = this.getDocument().getDataTable("EMM_MaterialDocument");
		SortCriteria[] sortCriteria = new SortCriteria[2];
		sortCriteria[0] = new SortCriteria("SOID", true);
		sortCriteria[1] = new SortCriteria("Sequence", true);
		msegDataTable.setSort(sortCriteria);
		msegDataTable.sort();
		
		this.getDocument().addDirtyTableFlag("EMM_MaterialDocument");
		
		int isMB1B = 0;
		
		MM_MSEG srcMSEGEntity = MM_MSEG.load(getMidContext(), msegEntity.getSrcMSEGBillID());
		EMM_MaterialDocument mDocument = srcMSEGEntity.emm_materialDocuments().get(0);
		T_Code srcTCode = T_Code.load(getMidContext(), mDocument.getTCodeID());
		// When the source document was posted from an outbound delivery (VL01N) or an inbound
		// delivery (VL31N), the head's IsAllowReverse is set to 0. The source bill must have at
		// least one row.
		if ((srcTCode.getCode().equalsIgnoreCase("VL01N") && mDocument.getSrcOutboundDeliveryBillID() > 0 )
				|| (srcTCode.getCode().equalsIgnoreCase("VL31N") && mDocument.getSrcInboundDeliveryBillID()> 0)) {
			isMB1B = 1;
		}
		
		int size = msegDataTable.size();
		// The loop walks backwards, so deleting a reversed row does not skip its neighbour.
		for (int i = size - 1; i >= 0; i--) {
			msegDataTable.setInt(i, "SelectField", msegDataTable.getInt(i, "SelectRow_NODB"));
			if (msegDataTable.getInt(i, "IsReversed") == 1) {
				msegDataTable.delete(i);
			}
			if ( isMB1B == 1 )
			{
				this.getDocument().setHeadFieldValue("IsAllowReverse", 0);
			}
		}
	}

	/**
	 * Reset SubparentBillDtlID
	 * @throws Throwable
	 */
	public void setMSEGSubParentBillDtlID() throws Throwable {
		// Only for MBST. A component row without a parent gets as its parent the row of this
		// document whose SrcMSEGBillDtlID equals the source row's parent. This rebuilds the
		// parent-child link of the original posting among the new rows.
		MM_MSEG msegEntity = MM_MSEG.parseEntity(this.getMidContext());
		if (msegEntity.getHeadTCodeID() <= 0 )
		{
			return;
		}
		T_Code tCode = T_Code.load(this.getMidContext(), msegEntity.getHeadTCodeID());
		if (!(tCode.getCode().equalsIgnoreCase("MBST")))
		{
			return;
		}
		
		DataTable msegDataTable = this.getDocument().getDataTable("EMM_MaterialDocument");
		int size = msegDataTable.size();
		for (int i = size - 1; i >= 0; i--) {
			if ( msegDataTable.getLong(i, "SrcPOSubBillDtlID") > 0 && msegDataTable.getLong(i, "SubParentBillDtlID") <= 0 ) {
				EMM_MaterialDocument srcMaterialDocument = EMM_MaterialDocument.load(getMidContext(), msegDataTable.getLong(i, "SrcMSEGBillDtlID"));
				if ( srcMaterialDocument != null && srcMaterialDocument.getSubParentBillDtlID().compareTo(0l) > 0 ) {
					List<EMM_MaterialDocument> rsMaterialDocument = msegEntity.emm_materialDocuments("SrcMSEGBillDtlID", srcMaterialDocument.getSubParentBillDtlID());
				    msegDataTable.setLong(i, "SubParentBillDtlID", rsMaterialDocument.get(0).getOID());
			    }
		    }
	    }
    }

	/**
	 * Builds the query for one order's rows that came from MM_GoodsReceipt and either have a
	 * business quantity above OverWriteoffQuantity102 or have IsReversed other than 1. A sequence
	 * of 0 means all rows.
	 */
	@FunctionSetValue
	public static SqlString get101MsegDataSql(Long srcPOBillID, Long sequence) {
		SqlString sql_select = SqlString.format(new SqlString().append("A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s"), 
				   "OID",
				   "SOID",
				   "PlantID",
				   "MaterialID",
				   "BusinessQuantity",
				   "StorageLocationID",
				   "StockType",
				   "SrcPOBillDtlID",
				   "SrcPOBillID",
				   "OverPushGRQuantity122",
				   "OverWriteoffQuantity102",
				   "BusinessUnitID",
				   "BatchCode");
		
		SqlString WHERE_s = new SqlString()
				.append(   " A.", "SrcPOBillID",  " = " ).appendPara(srcPOBillID)
				.append(   " AND A.", "DataBillKey",  " = " ).appendPara("MM_GoodsReceipt")
				.append(   " AND (A.", "BusinessQuantity",  " > A.", "OverWriteoffQuantity102", " OR A.", "IsReversed", "!= 1)" )
		   ;
		
		if (sequence.longValue() != 0) {
			WHERE_s.append(" AND A.", "Sequence", " = ").appendPara(sequence);
		}
		
		SqlString sql = SqlString.format(new SqlString().append("SELECT %s FROM %s A WHERE %s") ,
										  sql_select, "EMM_MaterialDocument" , WHERE_s ) ;
		
		
		   return sql;
	}

	/**
	 * Prints the generated SQL text for two sample IDs.
	 */
	public static void main(String[] args) {
		SqlString  sql = get101MsegDataSql(10086l, 10084l) ;
		System.out.println(sql.getSql());
	}

	/**
	 * MSEG page,view Button,then show 102 receipt write off data
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void getshow102ReceiptWriteoffData(Long srcPOBillID, Long sequence) throws Throwable {
    	
		// Replaces every line of the current receipt with the query rows. Each new line carries
		// its remaining quantity (business quantity minus 102 write-offs) and its links back to
		// the source row. The first row with a 122 quantity instead gets business quantity minus
		// that 122 quantity and its batch, and no further rows are added after it.
		SqlString sql = get101MsegDataSql(srcPOBillID, sequence);
		
		DataTable rs_dt = getMidContext().getResultSet("EMM_GoodsReceiptDtl", sql);
		
		MM_GoodsReceipt receiptEntity = MM_GoodsReceipt.parseDocument(getDocument());
		
		List<EMM_GoodsReceiptDtl> detailList =  receiptEntity.emm_goodsReceiptDtls();

		for (int i = detailList.size() - 1; i >= 0; i--) {
			receiptEntity.deleteEMM_GoodsReceiptDtl( detailList.get(i));
		}
		
		for (int i = 0; i < rs_dt.size(); i++) {
			EMM_GoodsReceiptDtl newDetail = receiptEntity.newEMM_GoodsReceiptDtl();
			newDetail.setSequence( (i+1));
			newDetail.setPlantID(rs_dt.getLong(i, "PlantID"));
			newDetail.setMaterialID(rs_dt.getLong(i,"MaterialID"));
			newDetail.setBusinessUnitID(rs_dt.getLong(i,"BusinessUnitID"));
			newDetail.setBusinessQuantity(rs_dt.getNumeric(i, "BusinessQuantity").subtract(rs_dt.getNumeric(i,"OverWriteoffQuantity102")));
			newDetail.setStorageLocationID(rs_dt.getLong(i, "StorageLocationID"));
			newDetail.setStockType(rs_dt.getInt(i,"StockType"));
			newDetail.setSrcPOBillDtlID(rs_dt.getLong(i, "SrcPOBillDtlID"));
			newDetail.setSrcPOBillID(rs_dt.getLong(i, "SrcPOBillID"));
			newDetail.setSrcSOID(rs_dt.getLong(i, "SOID"));
			newDetail.setSrcOID(rs_dt.getLong(i, "OID"));
			newDetail.setOverWriteoffQuantity102(rs_dt.getNumeric(i, "OverWriteoffQuantity102"));
			if (rs_dt.getNumeric(i,"OverPushGRQuantity122").compareTo(BigDecimal.ZERO)!= 0) {
				newDetail.setBusinessQuantity(rs_dt.getNumeric(i, "BusinessQuantity").subtract(rs_dt.getNumeric(i,"OverPushGRQuantity122")));				
				newDetail.setBatchCode(rs_dt.getString(i, "BatchCode"));				
				break;
			}
		}
	}

	/**
	 * 描述：判断是否允许冲销
	 * @param emm_materialDocumentHeadOID 物料凭证抬头表ID
	 * @param postingDate 冲销物料凭证的过账日期
	 */	
	public void checkPushReverseData(Long emm_materialDocumentHeadOID,Long postingDate) throws Throwable {
		//比较原物料凭证是否已经被冲销，和原物料凭证是否允许冲销。
		MM_MSEG mseg = MM_MSEG.load(this.getMidContext(),emm_materialDocumentHeadOID);
		List<EMM_MaterialDocument> emm_materialDocument = mseg.emm_materialDocuments();
		// isReversed becomes 1 when at least one row is not yet reversed, and isAllowReverse
		// becomes 1 when at least one row allows reversal. A document is therefore refused only
		// when all rows are reversed or no row allows it.
		int isReversed=0;
		int isAllowReverse=0;
		for (EMM_MaterialDocument emm_materialDocumentRow:emm_materialDocument) {
			if(emm_materialDocumentRow.getIsReversed()==0) {//判断是否被冲销
				isReversed=1;
			}
			if(emm_materialDocumentRow.getIsAllowReverse()==1) {//判断是否允许冲销
				isAllowReverse=1;
			}
		}
		if(isReversed==0) {
			throw new Exception("该物料凭证已被冲销，不允许再次冲销。");//已被全部冲销
		}
		if(isAllowReverse==0) {
			throw new Exception("该物料凭证不允许冲销");//不允许冲销
		}
        
		//检查新冲销物料凭证过账日期大于等于原物料凭证过账日期
		EMM_MaterialDocumentHead emm_materialDocumentHead = mseg.emm_materialDocumentHead();
		// The reversal may not be dated before the original posting.
		if (postingDate < emm_materialDocumentHead.getPostingDate()) {
		  throw new Exception("冲销物料凭证的过账日期应大于等于该凭证的过账日期。");
		}
        
		//不是由WMS发起的冲销时，WMS集成的物料凭证不能在MM中冲销
		if(!TypeConvertor.toString(_context.getParas("ReverseByWMS")).equals("1")){
			for (EMM_MaterialDocument emm_materialDocumentRow:emm_materialDocument) {
				if(emm_materialDocumentRow.getSrcLRPBillID()>0||emm_materialDocumentRow.getSrcLRPBillDtlID()>0) {
					throw new Exception("该物料凭证是WMS集成的物料凭证，只能在WMS中冲销不能在MM中冲销。");
				}
			}
		}
        
		//检查交货单冲销时，被冲销单据是否开票
		MM_MSEG mm_mseg = MM_MSEG.load(this.getMidContext(),emm_materialDocumentHeadOID);
		EMM_MaterialDocument emm_materialDocument_temp = mm_mseg.emm_materialDocuments().get(0);
		T_Code tCode = T_Code.load(getMidContext(),emm_materialDocument_temp.getTCodeID());
		// Outbound-delivery postings: stock-transport deliveries must be cancelled through the
		// delivery. Any line whose billing status is not '_' must have both billing statuses equal
		// to A.
		if (tCode.getCode().equalsIgnoreCase("VL01N") && emm_materialDocument_temp.getSrcOutboundDeliveryBillID() > 0) {
			SD_OutboundDelivery sd_outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),emm_materialDocument_temp.getSrcOutboundDeliveryBillID());
			
			if (sd_outboundDelivery.getIsSTO() == 1) {
				throw new Exception("外向交货单 " + sd_outboundDelivery.getDocumentNumber() + " 涉及公司间交易，请改走外向交货单取消过账！");
			}
			
			List<ESD_OutboundDeliveryDtl> Esd_outboundDeliveryDtl = sd_outboundDelivery.esd_outboundDeliveryDtls();

			for (ESD_OutboundDeliveryDtl oESD_outboundDeliveryDtl : Esd_outboundDeliveryDtl) {
				if (!oESD_outboundDeliveryDtl.getBillingStatus().equals("_")) {
					if (!oESD_outboundDeliveryDtl.getBillingStatus().equalsIgnoreCase("A") || !oESD_outboundDeliveryDtl.getIVBillingStatus().equalsIgnoreCase("A")) {
						throw new Exception("外向交货单 " + sd_outboundDelivery.getDocumentNumber() + " 已经开票， 不允许冲销！");
					}
				}
			}
		} else if (tCode.getCode().equalsIgnoreCase("VL31N") && emm_materialDocument_temp.getSrcInboundDeliveryBillID() > 0) {
			// The expression reduces to OverGIQuantity1 minus OverGIQuantity2, since the added and
			// subtracted OverGIQuantity1 cancel. Example: 5 and 3 give 2 > 0, so reversal is
			// refused.
			for (EMM_MaterialDocument emm_materialDocumentRow : emm_materialDocument) {
				// 超收数量1大于超收数量2时，说明已经开过票，不允许冲销
				if (emm_materialDocumentRow.getOverGIQuantity1().subtract(emm_materialDocumentRow.getOverGIQuantity2()).add(emm_materialDocumentRow.getOverGIQuantity1()).subtract(emm_materialDocumentRow.getOverGIQuantity1()).compareTo(BigDecimal.ZERO) > 0) {
					EMM_InboundDeliveryHead emm_inboundDeliveryHead = EMM_InboundDeliveryHead.load(this.getMidContext(),emm_materialDocument_temp.getSrcInboundDeliveryBillID());
					throw new Exception("内向交货单 " + emm_inboundDeliveryHead.getDocumentNumber() + " 已经开票， 不允许冲销！");
				}
		        
			}
		}
	}

	/**
	 * 描述：根据过账日期获取凭证年度
	 * @param materialDocumentID 物料凭证ID
	 * @param postingDate 过账日期
	 */
	public int getMSEGYear(Long materialDocumentID,Long postingDate) throws Throwable {
		// Turns the posting date into a fiscal year using the company code of the document's first
		// row and its period type. Non-positive IDs give 0.
		if (materialDocumentID <= 0) {
			return 0;
		}
		EMM_MaterialDocument emm_materialDocument = EMM_MaterialDocument.loader(_context).SOID(materialDocumentID).loadList().get(0);
		Long CompanyCodeId = emm_materialDocument.getCompanyCodeID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(_context, CompanyCodeId);

		return new PeriodFormula(_context).getYearByDate(companyCode.getPeriodTypeID(), postingDate);
	}

	/**
	 * 描述：检查过账日期替换重复原记账日期区间
	 */
	public void checkRepeatPostingDate4PostingDateReplace() throws Throwable {
		// Two ranges of the same company overlap when each starts no later than the other ends.
		// Example: days 1–10 and 10–20 overlap on day 10, while 1–9 and 10–20 do not.
		DataTable dataTable = this.getDocument().getDataTable("EMM_PostingDateReplace");
		if(dataTable!=null && dataTable.size()>0) {
			for(int i=0;i<dataTable.size();i++) {
				int Sequence1 =dataTable.getInt(i,"Sequence");
				Long CompanyCodeID1 = dataTable.getLong(i, "CompanyCodeID");
				Long SourcePostingDateFrom1=dataTable.getLong(i, "SourcePostingDateFrom");
				Long SourcePostingDateTo1=dataTable.getLong(i, "SourcePostingDateTo");
        		
				for(int j = i+1;j<dataTable.size(); j++) {
					int Sequence2 = dataTable.getInt(j,"Sequence");
					Long CompanyCodeID2 = dataTable.getLong(j, "CompanyCodeID");
					Long SourcePostingDateFrom2=dataTable.getLong(j, "SourcePostingDateFrom");
					Long SourcePostingDateTo2=dataTable.getLong(j, "SourcePostingDateTo");
            		
					if(SourcePostingDateFrom2<=SourcePostingDateTo1 && SourcePostingDateTo2>=SourcePostingDateFrom1 && CompanyCodeID2.equals(CompanyCodeID1)) {
						BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID1);
						throw new Exception("公司代码 " + companyCode.getName() + " 第" + Sequence2 + "行和第" + Sequence1 + "行原记账日期区间重叠");
					}
				}
			}
		}
	}

	/**
	 * 描述：获取默认过账日期
	 * @param PlantID 工厂ID
	 * @param postingDate 过账日期
	 */
	public Long getDefaultPostingDateByPlant(Long PlantID,Long postingDate) throws Throwable {
		// Without a plant, the date (today when not set) is returned unchanged. With one, the
		// plant's company code decides through getDefaultPostingDate.
		if (PlantID <= 0) {
			if(postingDate<=0) {
				postingDate = ERPDateUtil.getNowDateLong();    			
			}
			return postingDate;
		}else {
			BK_Plant plant = BK_Plant.load(getMidContext(), PlantID);
			Long companyCodeID = plant.getCompanyCodeID();
			return this.getDefaultPostingDate(companyCodeID, postingDate);        	
		}
	}

	/**
	 * 描述：获取默认过账日期
	 * @param CompanyCodeID 公司ID
	 * @param postingDate 过账日期
	 */
	public Long getDefaultPostingDate(Long CompanyCodeID,Long postingDate) throws Throwable {
		// A replacement range of the company that contains the date swaps it for that range's
		// replacement date. Example: a range covering the 1st to the 5th with replacement the
		// previous month's last day moves a posting on the 3rd to that day. Without a match, the
		// date is returned as it is.
		if (CompanyCodeID <= 0) {
			if(postingDate<=0) {
				postingDate = ERPDateUtil.getNowDateLong();        		
			}
			return postingDate;
		}else {
			if(postingDate<=0) {
				postingDate = ERPDateUtil.getNowDateLong();        		
			}
			EMM_PostingDateReplace emm_postingDateReplace = EMM_PostingDateReplace.loader(this.getMidContext())
					.CompanyCodeID(CompanyCodeID)
					.SourcePostingDateFrom("<=", postingDate)
					.SourcePostingDateTo(">=", postingDate)
					.load();
			if(emm_postingDateReplace == null) {
				return postingDate;
			}
			return emm_postingDateReplace.getReplacePostingDate();
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void processQuantity_StockAging() throws Throwable {
		// Splits each material's current stock in the report into aging groups of interval type 2
		// by walking back in periods. Each key is a plant, valuation class and material, and its
		// first row gives the current StockQuantity. Stock added in a span is taken as the drop in
		// stock level when going back. The difference between consecutive IntervalDays values is
		// used as the number of periods to step back.
		RichDocument doc = this.getDocument();
		String tableKey = "Table0_MM_MaterialStockAging_";
		DataTable dataTable = doc.getDataTable(tableKey);
		if (dataTable == null || dataTable.size() <= 0) {
			return;
		}

		// <key,bookmark>存放数据以及所在dataTable的位置
		Map<String, Integer> keyAndBookmark = new HashMap<String, Integer>();
		Map<String, Integer> keyFiscalYearPeriodAndBookmark = new HashMap<String, Integer>();
		indexBookmarks(dataTable, keyAndBookmark, keyFiscalYearPeriodAndBookmark);

		// 定义存储返回结果的dataTable
		DataTable returnTable = ERPDataTableUtil.generateDataTable(MM_MaterialStockAging_Rpt.metaForm(getMidContext()), tableKey);

		// keyAndBookmark is a HashMap, so keys come in no fixed order. The company's period type
		// is reloaded whenever the plant changes between keys.
		Long plantID_Temporary = 0L; // 保存上一次的plantID，在换了plantID的时候再重新获取PeriodTypeID
		Long PeriodTypeID = 0L;
        
		List<EMM_OutstandingAgingGroup> outstandingAgingGroups = EMM_OutstandingAgingGroup.loader(getMidContext()).IntervalType(2).orderBy("IntervalDays").loadList();

		int InternalFiscalYearPeriod = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("FiscalYearPeriod_Cond_NODB4Other"));
		int FiscalYearPeriod = InternalFiscalYearPeriod;
		BigDecimal TotalNumericValue = BigDecimal.ZERO;
		BigDecimal subTotal = BigDecimal.ZERO;
		BigDecimal returnDtlValue = BigDecimal.ZERO; //返回的DTL中Quantity_E字段值

		int StockAgingBM4Quit = -1; //上一次匹配到的期间在dataTable中所在行
		for (String key : keyAndBookmark.keySet()) {
			String keyStrs[] = key.split(",");
			Long PlantID = TypeConvertor.toLong(keyStrs[0]); //获取遍历到的物料的PlantID
			int keyBM = keyAndBookmark.get(key);// 物料作为key，对应key在主表数据集位置，用于获取库存数量

			BigDecimal StockQuantity = dataTable.getNumeric(keyBM, "StockQuantity"); // 根据key获取StockQuantity
			BigDecimal Over_StockQuantity = StockQuantity;
			subTotal = BigDecimal.ZERO;
            
			if (!plantID_Temporary.equals(PlantID)) {
				plantID_Temporary = PlantID;
				BK_Plant plant = BK_Plant.load(getMidContext(), PlantID);
				Long CompanyCodeID = plant.getCompanyCodeID();
				BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
				PeriodTypeID = companyCode.getPeriodTypeID();
			}
			FiscalYearPeriod = InternalFiscalYearPeriod;

			// Example: stock 100 now, 70 one period back, 50 two periods further back, three
			// groups: group 1 gets 30, group 2 gets 20, and the last group gets the remaining 50.
			for (int i = 0; i <= outstandingAgingGroups.size() - 1; i++) {
				int periodCount = 1; // 本组别需要向前推移的期间数
				if (i > 0) {
					periodCount = outstandingAgingGroups.get(i).getIntervalDays() - outstandingAgingGroups.get(i - 1).getIntervalDays();
				}
				// 当走到最后一个组别，将剩余库存数量赋值给最后一个组别Quantity_E
				if (i == outstandingAgingGroups.size() - 1) {
					returnDtlValue = StockQuantity.subtract(subTotal);
					dataTable.setBookmark(StockAgingBM4Quit);
					ERPDataTableUtil.appendOneDtl(dataTable, returnTable);
					returnTable.setLong("AgingGroup", outstandingAgingGroups.get(i).getOID());

					returnTable.setNumeric("Quantity_E", returnDtlValue);

					break;
				}
				// 将期间向前推移本组别间隔的期间数
				int m = this.shiftFiscalPeriod(PeriodTypeID, FiscalYearPeriod, periodCount);
				// A row for the shifted period exists only if the report contains that period for
				// this key.
				String key1 = key + "," + m;
				if (keyFiscalYearPeriodAndBookmark.containsKey(key1)) {
					StockAgingBM4Quit = keyFiscalYearPeriodAndBookmark.get(key1);
					dataTable.setBookmark(StockAgingBM4Quit);
					BigDecimal Quantity_E = dataTable.getNumeric("Quantity_E"); // 该期间的库存数量
					// A period with at least as much stock adds nothing to this group, and that
					// level becomes the new reference.
					if (Quantity_E.compareTo(Over_StockQuantity) >= 0) {
						Over_StockQuantity = Quantity_E;
						FiscalYearPeriod = m;
					} else {
						returnDtlValue = BigDecimal.ZERO;
						// 两个库存差值
						BigDecimal doest_Influence_this_StockAging = Over_StockQuantity.subtract(Quantity_E); //以前库存减去本次库龄内库存给结果StockQuantity的影响数量
						// The drop is capped at the stock not yet assigned. When it reaches that
						// amount, the loop stops.
						BigDecimal remainQuantity = StockQuantity.subtract(subTotal);
						int break_key = 0;
						// 差值不小于剩余未分配的库存数量时，取剩余数量并跳出
						if (doest_Influence_this_StockAging.compareTo(remainQuantity) >= 0) {
							doest_Influence_this_StockAging = remainQuantity;
							break_key = 1;
						} else {
							subTotal = subTotal.add(doest_Influence_this_StockAging);
							Over_StockQuantity = Quantity_E;
							FiscalYearPeriod = m;
						}

						dataTable.setBookmark(StockAgingBM4Quit);
						ERPDataTableUtil.appendOneDtl(dataTable, returnTable);
						returnTable.setLong("AgingGroup", outstandingAgingGroups.get(i).getOID());

						returnTable.setNumeric("Quantity_E", doest_Influence_this_StockAging);

						if (break_key == 1) {
							break;
						}
					}
				} else {
					// With no row for the shifted period, everything not yet assigned goes to this
					// group, and the period is written on the result row.
					returnDtlValue = StockQuantity.subtract(subTotal);
					// 如果条件无满足的日期，则将该物料剩余库存全部放到i组别，跳出循环，处理下一个物料
					dataTable.setBookmark(keyBM);
					ERPDataTableUtil.appendOneDtl(dataTable, returnTable);
					returnTable.setLong("AgingGroup", outstandingAgingGroups.get(i).getOID());

					returnTable.setNumeric("Quantity_E", returnDtlValue);

					returnTable.setInt("FiscalYearPeriod", m);
					break;
				}
			}
		}
		doc.setDataTable(tableKey, returnTable);
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void processQuantity_BatchCodeStockAging(int checkBox_Display_Detail,Long defaultAgingGroup) throws Throwable {
		// Prepares the batch stock-aging report in detail mode or summary mode. In both modes a
		// row whose batch is blank or '_' gets the default aging group. Other rows get the first
		// interval-type-1 group whose range, from the previous IntervalDays to its own, contains
		// the row's Age.
		RichDocument doc = this.getDocument();
		String batchkey = "Table0_MM_MaterialBatchStockA";
		DataTable MM_MaterialBatchStockAging_Rptdt = doc.getDataTable(batchkey);
		if (MM_MaterialBatchStockAging_Rptdt == null || MM_MaterialBatchStockAging_Rptdt.size() <= 0) {
			return;
		}
        
		List<EMM_OutstandingAgingGroup> outstandingAgingGroups = EMM_OutstandingAgingGroup.loader(getMidContext()).IntervalType(1).orderBy("IntervalDays").loadList();
  
		// Detail mode: each row's stock value is StockValue / StockQuantity (4 places, half-even)
		// × QuantityBalance, rounded to 2 places. The last row of each plant, valuation class and
		// material group gets the rest, so rounding ends up there. Example: value 100, quantity 3,
		// three balances of 1 give 33.33, 33.33 and 33.34.
		if(checkBox_Display_Detail==1) {
			// 按（PlantID，ValuationClassID，MaterialID）分组，组内最后一行取剩余金额，其余行按未清数量分摊金额
			MM_MaterialBatchStockAging_Rptdt.beforeFirst();
			Map<String,Integer> batch_map = new HashMap<String,Integer>();
        	
			SetBatchRowCount(MM_MaterialBatchStockAging_Rptdt,batch_map);
        	
			Long compared_PlantID = 0L;
			Long compared_ValuationClassID = 0L;
			Long compared_MaterialID = 0L;
			int internalsequence = 1; // 当前行在组内的序号
			BigDecimal allocatedStockValue = BigDecimal.ZERO; // 组内已分摊的金额
			for(int row=0;row<MM_MaterialBatchStockAging_Rptdt.size();row++) {
				BigDecimal StockQuantity = MM_MaterialBatchStockAging_Rptdt.getNumeric(row,"StockQuantity");
				BigDecimal StockValue = MM_MaterialBatchStockAging_Rptdt.getNumeric(row,"StockValue");
				BigDecimal QuantityBalance = MM_MaterialBatchStockAging_Rptdt.getNumeric(row,"QuantityBalance");

				Long PlantID = MM_MaterialBatchStockAging_Rptdt.getLong(row,"PlantID");
				Long ValuationClassID = MM_MaterialBatchStockAging_Rptdt.getLong(row,"ValuationClassID");
				Long MaterialID = MM_MaterialBatchStockAging_Rptdt.getLong(row,"MaterialID");
				
				// Rows of one group must be adjacent. The in-group sequence restarts whenever the
				// key changes, while batch_map counts every row with the key.
				if(compared_PlantID.equals(PlantID) && compared_ValuationClassID.equals(ValuationClassID) && compared_MaterialID.equals(MaterialID)) {
					internalsequence+=1;
				}else{
					compared_PlantID = PlantID;
					compared_ValuationClassID = ValuationClassID;
					compared_MaterialID = MaterialID;
					internalsequence = 1;
					allocatedStockValue = BigDecimal.ZERO;
				}
				String key = compared_PlantID+","+compared_ValuationClassID+","+compared_MaterialID;
				int batch_count = 1;
				if(batch_map.containsKey(key)) {
					batch_count = batch_map.get(key);
				}
				BigDecimal rowStockValue;
				if(internalsequence==batch_count) {
					rowStockValue = StockValue.subtract(allocatedStockValue);
				}else {
					rowStockValue = StockValue.divide(StockQuantity,4,BigDecimal.ROUND_HALF_EVEN).multiply(QuantityBalance).setScale(2,BigDecimal.ROUND_HALF_EVEN);
					allocatedStockValue = allocatedStockValue.add(rowStockValue);
				}
				int Age = MM_MaterialBatchStockAging_Rptdt.getInt(row,"Age");
				MM_MaterialBatchStockAging_Rptdt.setNumeric(row, "StockQuantity", QuantityBalance);
				MM_MaterialBatchStockAging_Rptdt.setNumeric(row, "StockValue", rowStockValue);
				int AgingGroupI = 0;
				int fromInterval = 0;
				String batchcode = MM_MaterialBatchStockAging_Rptdt.getString(row,"BatchCode");
				if (!StringUtil.isBlankOrNull(batchcode) && !batchcode.equalsIgnoreCase("_")) {
					for (EMM_OutstandingAgingGroup outstandingAgingGroup : outstandingAgingGroups) {
						int toInterval = outstandingAgingGroup.getIntervalDays();
						if(fromInterval <= Age && toInterval >= Age) {
							MM_MaterialBatchStockAging_Rptdt.setLong(row, "AgingGroup", outstandingAgingGroup.getOID());
							break;
						}
						fromInterval = toInterval;
					}
				} else {
					MM_MaterialBatchStockAging_Rptdt.setLong(row, "AgingGroup", defaultAgingGroup);
				}
			}
			doc.setDataTable(batchkey, MM_MaterialBatchStockAging_Rptdt);
		}else {
			//循环要汇总的行的PlantID,MaterialID,ValuationClassID,AgingGroup相同,则累加QuantityBalance,汇总行去掉批次。
			MM_MaterialBatchStockAging_Rptdt.beforeFirst();
			// Summary mode: QuantityBalance is added up per plant, material, valuation class and
			// aging group. The first row of each key is copied with a blank batch, and StockValue
			// is not added up.
			Map<String,Integer> keyAndBookmark = new HashMap<String,Integer>();
			DataTable returnTable = ERPDataTableUtil.generateDataTable(this.getRichDocument().getMetaForm(), batchkey);
        	
			for(int atable=0;atable<MM_MaterialBatchStockAging_Rptdt.size();atable++) {
				BigDecimal QuantityBalance = MM_MaterialBatchStockAging_Rptdt.getNumeric(atable,"QuantityBalance");
				Long PlantID = MM_MaterialBatchStockAging_Rptdt.getLong(atable,"PlantID");
				Long MaterialID = MM_MaterialBatchStockAging_Rptdt.getLong(atable,"MaterialID");
				Long ValuationClassID = MM_MaterialBatchStockAging_Rptdt.getLong(atable,"ValuationClassID");
				String batchcode = MM_MaterialBatchStockAging_Rptdt.getString(atable,"BatchCode");
				Long AgingGroup = 0L;
				if (StringUtil.isBlankOrNull(batchcode) || batchcode.equalsIgnoreCase("_")) {
					AgingGroup = defaultAgingGroup;
				} else {
					int AgingGroupI = 0;
					int fromInterval = 0;
					int Age = MM_MaterialBatchStockAging_Rptdt.getInt(atable,"Age");
					for (EMM_OutstandingAgingGroup outstandingAgingGroup : outstandingAgingGroups) {
						int toInterval = outstandingAgingGroup.getIntervalDays();
						if(fromInterval <= Age && toInterval >= Age) {
							AgingGroup = outstandingAgingGroup.getOID();
							break;
						}
						fromInterval = toInterval;
					}
				}
				
				//生成新表
				String key = PlantID+","+MaterialID+","+ValuationClassID+","+AgingGroup;
				if(keyAndBookmark.containsKey(key)) {
					int key_bookmark = keyAndBookmark.get(key);
					returnTable.setObject(key_bookmark, "QuantityBalance", TypeConvertor.toBigDecimal(returnTable.getNumeric(key_bookmark,"QuantityBalance")).add(QuantityBalance));
				}else {
					ERPDataTableUtil.appendOneDtl(MM_MaterialBatchStockAging_Rptdt,returnTable, atable);
					keyAndBookmark.put(key, returnTable.getBookmark());
					returnTable.setObject("BatchCode", "");
					returnTable.setObject("AgingGroup", AgingGroup);
				}
			}
			// 返回新表
			doc.setDataTable(batchkey, returnTable);
		}
	}

	// 统计每个（PlantID，ValuationClassID，MaterialID）组的行数
	private void SetBatchRowCount(DataTable MM_MaterialBatchStockAging_Rptdt, Map<String,Integer> map) throws SQLException {
		// Counts rows per "plant,valuationClass,material" key. Example: three rows of plant 1,
		// class 2 and material 3 give "1,2,3" → 3.
		MM_MaterialBatchStockAging_Rptdt.beforeFirst();
		for(int row=0;row<MM_MaterialBatchStockAging_Rptdt.size();row++) {
			Long PlantID = MM_MaterialBatchStockAging_Rptdt.getLong(row, "PlantID");
			Long ValuationClassID = MM_MaterialBatchStockAging_Rptdt.getLong(row, "ValuationClassID");
			Long MaterialID = MM_MaterialBatchStockAging_Rptdt.getLong(row, "MaterialID");
			String key = PlantID+","+ValuationClassID+","+MaterialID;
			int row_count = 1;
			if(map.containsKey(key)) {
				row_count = 	map.get(key);
				row_count = row_count+1;
				map.remove(key);
			}
			map.put(key, row_count);
		}
	}

	private void indexBookmarks(DataTable table, Map<String, Integer> keyAndBookmark, Map<String, Integer> keyFiscalYearPeriodAndBookmark) throws SQLException {
		// Stores bookmarks, not row indexes, which is why callers use setBookmark. The second key
		// adds ",period" to the first.
		for (int i = 0; i < table.size(); i++) {
			Long PlantID = table.getLong(i, "PlantID");
			Long ValuationClassID = table.getLong(i, "ValuationClassID");
			Long MaterialID = table.getLong(i, "MaterialID");
			int FiscalYearPeriod = table.getInt(i, "FiscalYearPeriod");
			String key = PlantID + "," + ValuationClassID + "," + MaterialID;
			String key1 = key + "," + FiscalYearPeriod;
			if (!keyAndBookmark.containsKey(key)) {// 只记录第一次出现的位置
				keyAndBookmark.put(key, table.getBookmark(i));
			}
			if (!keyFiscalYearPeriodAndBookmark.containsKey(key1)) {// 只记录第一次出现的位置
				keyFiscalYearPeriodAndBookmark.put(key1, table.getBookmark(i));
			}
		}
	}

	/**
	 * 描述：将会计年度期间向前推移指定的期间数
	 * @param PeriodTypeID 期间类型
	 * @param FiscalYearPeriod 会计年度期间
	 * @param shiftCount 推移的期间数
	 */
	private int shiftFiscalPeriod(Long PeriodTypeID, int FiscalYearPeriod, int shiftCount) throws Throwable {
		// Steps back one period at a time through getPreviousFiscalYearPeriod. The value is read
		// as a 7-digit year*1000+period string: characters 0–3 are the year and 5–6 the period.
		// Example: 2024003 is year 2024, period 03.
		for (int i = 1; i <= shiftCount; i++) {
			String FiscalYearPeriod_Str = TypeConvertor.toString(FiscalYearPeriod);
			int ReturnFiscalYearPeriod_1Str = TypeConvertor.toInteger(FiscalYearPeriod_Str.subSequence(0, 4));
			int ReturnFiscalYearPeriod_5Str = TypeConvertor.toInteger(FiscalYearPeriod_Str.substring(5, 7));
			FiscalYearPeriod = new PeriodFormula(this).getPreviousFiscalYearPeriod(PeriodTypeID, ReturnFiscalYearPeriod_1Str, ReturnFiscalYearPeriod_5Str);
		}
		return FiscalYearPeriod;
	}

	/**
	 * 计算物料余额表的未清数量并按账龄分组
	 * @throws Throwable
	 */
	public void processQuantityBalance() throws Throwable {
		// Computes the open quantity and aging group of material-balance rows. Rows are grouped by
		// consecutive material text and special identity.
		RichDocument document = this.getDocument();
		DataTable dt = document.getDataTable("EMM_MaterialBalance");
		List<EMM_OutstandingAgingGroup> list = EMM_OutstandingAgingGroup.loader(this.getMidContext()).IntervalType(1).loadList();
		String str = TypeConvertor.toString(ERPDateUtil.getNowDateLong());
		String a = "";
		String b = "";
		boolean flag = false;
		if(dt.size() > 0) {
			for(int i=0;i<dt.size();i++) {
				dt.setPos(i);
				// A new material text or special identity starts a group and turns processing on.
				// Once a row has end below begin, the remaining rows of that group are zeroed.
				if(!a.equalsIgnoreCase(dt.getString("MaterialText")) || !b.equalsIgnoreCase(dt.getString("SpecialIdentity"))) {
					a = dt.getString("MaterialText");
					b = dt.getString("SpecialIdentity");
					flag = true;
				}
				if(flag) {
					String str1 = TypeConvertor.toString(dt.getInt("FiscalYearPeriod"));
					// The age is whole months between today and the row's period, times 30.
					// Example: if today reads 20240615 and the period is 2024003, the comparison
					// date is 20240315 and the age is 90.
					String str2 = str1.subSequence(0, 4) + str1.substring(5,7) + str.substring(6,8);
					int d = ERPDateUtil.getYear(str);
					int e = ERPDateUtil.getYear(str2);
					int n = ((d - e) * 12 + (ERPDateUtil.getMonth(str) - ERPDateUtil.getMonth(str2))) * 30;
					// Equal begin and end clears both. A larger end keeps only the increase. A
					// smaller end keeps end and stops the group. Every case clears begin and the
					// period.
					if(dt.getNumeric("Quantity_end").compareTo(dt.getNumeric("Quantity_begin")) == 0) {
						dt.setNumeric("Quantity_end", BigDecimal.ZERO);
						dt.setNumeric("Quantity_begin", BigDecimal.ZERO);
						dt.setInt("FiscalYearPeriod", 0);
					}
					if(dt.getNumeric("Quantity_end").compareTo(dt.getNumeric("Quantity_begin")) == 1) {
						dt.setNumeric("Quantity_end", dt.getNumeric("Quantity_end").subtract(dt.getNumeric("Quantity_begin")));
						dt.setNumeric("Quantity_begin", BigDecimal.ZERO);
						dt.setInt("FiscalYearPeriod", 0);
					}
					if(dt.getNumeric("Quantity_end").compareTo(dt.getNumeric("Quantity_begin")) == -1) {
						dt.setNumeric("Quantity_end", dt.getNumeric("Quantity_end"));
						dt.setNumeric("Quantity_begin", BigDecimal.ZERO);
						dt.setInt("FiscalYearPeriod", 0);
						flag = false;
					}
					int time = 0;
					// Groups cover consecutive ranges, each starting where the previous one ended.
					// The first group whose range holds the age is taken.
					for(EMM_OutstandingAgingGroup g : list) {
						int interval = time + g.getIntervalDays();
						if(n <= interval && n >= time) {
							dt.setLong("AgingGroup", g.getOID());
							break;
						}
						time = interval;
					}
				}else {
					dt.setNumeric("Quantity_end", BigDecimal.ZERO);
					dt.setNumeric("Quantity_begin", BigDecimal.ZERO);
					dt.setInt("FiscalYearPeriod", 0);
				}
				
			}
		}
		document.setDataTable("EMM_MaterialBalance", dt);
	}

	/**
	 * 判断订单组的订单编号范围是否有重叠
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void CheckOrderIDRepeat() throws Throwable {
		RichDocument document = this.getDocument();
		DataTable dt_Dtl = document.getDataTable("EPP_OrderGroupsDtl");
		// Within one order category, two ranges clash when either end of the other range lies
		// inside this one. A missing upper bound means a single number. Each pair is checked both
		// ways, so a range that contains another is caught too. Example: 100–200 and 150–300 clash
		// at 150.
		for(int i = 0;i<dt_Dtl.size();i++) {
			String str = dt_Dtl.getString(i, "OrderCategory");
			int begin = dt_Dtl.getInt(i, "OrderNo_From");
			int end = dt_Dtl.getInt(i, "OrderNo_To");
			if(end == 0) {
				end = begin;
			}
			for(int j = 0;j<dt_Dtl.size();j++) {
				String str1 = dt_Dtl.getString(j, "OrderCategory");
				if(j == i || !str.equals(str1)) {
					continue;
				}
				int begin1 = dt_Dtl.getInt(j, "OrderNo_From");
				int end1 = dt_Dtl.getInt(j, "OrderNo_To");
				if(end1 == 0) {
					end1 = begin1;
				}
				if((begin1 >= begin && begin1 <= end) || (end1 >= begin && end1 <= end)) {
					throw new Exception("订单组 第" + TypeConvertor.toString(i + 1) + "行和第" +
							TypeConvertor.toString(j + 1) + "行的订单编号重叠，请修正");
				}
			}
		}
	}

	/**
	 * 取物料凭证首行移动类型对应的冲销移动类型
	 * @param msegID 物料凭证ID
	 * @return 冲销移动类型ID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public Long getReverseMoveTypeID(Long msegID) throws Throwable {
		// Uses the first row's movement type, so the bill must have at least one row.
		if(msegID <= 0L){
			return 0L;
		}
		MM_MSEG mseg = MM_MSEG.load(getMidContext(), msegID);
		EMM_MaterialDocument mmt = mseg.emm_materialDocuments().get(0);
		Long moveTypeID = mmt.getMoveTypeID();
		MovementTypeFormula btype = new MovementTypeFormula(getMidContext());
		return btype.getReverseMoveTypeID(moveTypeID);
	}

	/**
	 * 事务码为MBST时，将移动原因写入物料凭证所有行
	 * @param reasonID 移动原因ID
	 * @throws Throwable
	 */
	public void updateReason4MovementID2Reverse(Long reasonID) throws Throwable {
		if(reasonID <= 0L){
			return;
		}

		MM_MSEG formula = MM_MSEG.parseEntity(this.getMidContext());
		if(formula.getHeadTCodeID() <= 0L){
			return;
		}
		T_Code tCode = T_Code.load(getMidContext(), formula.getHeadTCodeID());
		String code = tCode.getCode();
		if(!code.equalsIgnoreCase("MBST")){
			return;
		}
		DataTable dt =  formula.getDataTable("EMM_MaterialDocument");
		for(int i=0,size=dt.size(); i< size ; i++){
			dt.setLong(i, "Reason4MovementID", reasonID);
		}
	}

	/**
	 * 获取物料分类账子表单据所在表主表指定字段汇总数，价值数，数量数
	 * @param materialLedgerFileds 物料分类账子表统计字段
	 * @param condition 物料凭证的条件sql
	 * @return 汇总数
	 * @throws Throwable
	 */
	public BigDecimal getSumMaterialLedgerData(String materialLedgerFileds,SqlString condition) throws Throwable {
		// materialLedgerFileds is inserted as a column name, not a parameter, so it must name a
		// column of ECO_MaterialLedgerDtl. The sum covers ledger rows whose srcOID is a
		// material-document row matching the condition. With no condition, every material-document
		// row counts.
		SqlString sql = new SqlString().append("SELECT SUM(",
				"A.", materialLedgerFileds, ") sumData FROM (Select OID from ", "EMM_MaterialDocument");
		if(condition!=null && !StringUtil.isEmptyStr(condition.getSql())){
			sql.append("   Where  ").append(condition);
		}
		sql.append(" ) B Left Join ECO_MaterialLedgerDtl A on B.OID=A.srcOID");
		return getResultSet(sql).getNumeric(0, "sumData");
	}

	/**
	 * 收货确认界面删除收货明细行
	 * @param billDtlID
	 * @throws Throwable 
	 */
	@FunctionSetValue
	public void deleteGoodsReceiptRow(Long billDtlID) throws Throwable {
		// The row removed is the table's current row. Its component lines are removed too: every
		// line whose SubParentBillDtlID points to it.
		RichDocument doc = this.getDocument();
		Long deleteID = doc.getCurrentOID("EMM_GoodsReceiptDtl");
		if(deleteID.longValue() == 0) {
			return;
		}
		MM_GoodsReceipt bill = MM_GoodsReceipt.parseDocument(doc);
		List<EMM_GoodsReceiptDtl> dtlList = bill.emm_goodsReceiptDtls();
		for(EMM_GoodsReceiptDtl dtl : dtlList) {
			if(dtl.getOID().equals(deleteID) || dtl.getSubParentBillDtlID().equals(deleteID)) {
				bill.deleteEMM_GoodsReceiptDtl(dtl);
			}
		}
		
	}

	/*
	 * 验证所有收货交货单行项目的“已退货”字段。
	 * 如果没有一行为退货项目，则报错。
	 */
	private void validateDeliveryNotReturned(DataTable dt, SD_OutboundDelivery sd_Dlvr) throws Throwable{
		/*
		 * 交货单自动生成物料凭证时不校验
		 */
		if(sd_Dlvr.getIsAuto2MSEG() == 1) { 
			// Deliveries with IsAuto2MSEG 1 are not checked. Otherwise at least one row must be a
			// return item, or a UserException is thrown.
			return;
		}
		
		int flag = 1;
		for(int i=0; i <= dt.size() - 1; i++) {
			if(dt.getInt(i, "IsReturnItem").intValue() == 1) { //有一个退货项目，则不抛错
				flag = 0;
				break;
			}
		}
		if(flag == 1) {
			throw new UserException(-1,"交货 " + sd_Dlvr.getDocumentNumber() + " 的收货不可能(未过账)");
		}
	}

	/**
	 * 判断物料和库存是否关联，当前总是返回false
	 * @param materialID
	 * @param plantID
	 * @throws Throwable
	 */
public boolean releationWM(Long materialID,Long plantID) throws Throwable {
	
	if(materialID>0L&&plantID>0L){
		
		return false;
	}
	return false;
}

	/**
	 * 批次码转移到物料凭证
	 * 新建批次码或限制状态变化时更新状态变更日期；
	 * 已有批次码的 IsBatchRestricted 变化时，将库存转移到物料凭证。
	 * 
	 * @param conversionPostingDate 0取期间首日，1取期间末日作为过账日期
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void batchCode2MSEG(int conversionPostingDate) throws Throwable {
		// Runs when a batch master is saved, and only for active batches. LastStatusChange is
		// stamped for a new batch and for a changed IsBatchRestricted value.
		MM_BatchCode batchCode = MM_BatchCode.parseEntity(this.getMidContext());

		if(batchCode.getBatchStatusActive() == 0) {	//状态字段“生效”为否 
			return;
		}

		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable("EMM_BatchcodeBaseData");
		// The original and current values of the first base-data row are compared to detect a
		// change of the restriction flag.
		int oldIsRestricted = TypeConvertor.toInteger(dt.getOriginalObject(0,"IsBatchRestricted"));
		int newIsRestricted = TypeConvertor.toInteger(dt.getObject(0,"IsBatchRestricted"));
		
		if(doc.isNew() || oldIsRestricted != newIsRestricted) {
			batchCode.setLastStatusChange(ERPDateUtil.getNowDateLong());
		}
		
		// A conversion posting is made only for an existing batch whose restriction flag changed.
		if(doc.isNew() || oldIsRestricted == newIsRestricted) {
			return;
		}

		batchCode2MSEG(batchCode,conversionPostingDate);
	}

	/**
	 * 批次码转移到物料凭证，Command调用该函数
	 * IsBatchRestricted 为 0 时使用移动类型 342，否则使用移动类型 341；
	 * 将该物料该批次数量大于0的库存类型1的库存转移到物料凭证，每条库存生成一行及其对方行。
	 * 
	 * @param batchCode
	 * @param conversionPostingDate 0取期间首日，1取期间末日作为过账日期
	 * @return 保存后的物料凭证，无库存时为null
	 * @throws Throwable
	 */
	public MM_MSEG batchCode2MSEG(MM_BatchCode batchCode, int conversionPostingDate) throws Throwable {
		int level = new BatchCodeFormula(this._context).getBatchLevel();

		EMM_MaterialStorage_Loader loader = EMM_MaterialStorage.loader(this._context)
				.MaterialID(batchCode.getMaterialID()).BatchCode(batchCode.getBatchCode()).StockType(1)
				.QuantityBalance(">", BigDecimal.ZERO);
		// Plant-level batch management (level 0) searches only the batch's plant. Otherwise stock
		// with this batch code in every plant is converted.
		if (level == 0) {
			loader.PlantID(batchCode.getPlantID());
		}

		List<EMM_MaterialStorage> listStorage = loader.loadList();

		if (listStorage == null || listStorage.size() == 0) {
			return null;
		}

		DebugUtil.debug("batchCode2MSEG 开始");
		MM_MSEG mseg = newBillEntity(MM_MSEG.class);// 物料凭证
		mseg.setNotRunValueChanged();
		
		Long date = ERPDateUtil.getNowDateLong();
		Long userOID = _context.getEnv().getUserID();
		Timestamp timeOID = ERPDateUtil.getNowTime();
		mseg.setHeadDocumentDate(date);
		mseg.setClientID(batchCode.getClientID());
		mseg.setCreator(userOID);
		mseg.setCreateTime(timeOID);
		mseg.setModifyTime(timeOID);

		T_Code tcode = T_Code.loader(_context).loadByCode("MB1B");
		mseg.setHeadTCodeID(tcode.getOID());

		mseg.setIsCreatedByBatchCodeConversion(1);// 是否由批次码转移建立

		MoveType movetype = MoveType.loader(_context).loadByCode("341");
		if (batchCode.getIsBatchRestricted().intValue() == 0) {
			movetype = MoveType.loader(_context).loadByCode("342");
		}
		Long moveTypeOID = movetype.getOID();

		int sequence = 0;
		Long postingDate = date;
		MaterialPeriod period = new MaterialPeriod(_context);
		// Each storage row gives two rows that share one generated SrcAllocateBillDtlID. The
		// issuing row has the movement's direction, and the receiving row (XAuto 1) has the
		// opposite direction and IsBatchRestricted 1. Sequences run 1, 2, then 3, 4 and so on.
		// Quantities are posted in the base unit with a 1:1 conversion.
		for (EMM_MaterialStorage row : listStorage) {
			sequence++;
			Long srcAllocateBillDtlID = _context.getAutoID();
			EMM_MaterialDocument matdoc = mseg.newEMM_MaterialDocument();
			matdoc.setSequence(sequence);
			matdoc.setMaterialID(row.getMaterialID());
			matdoc.setMoveTypeID(moveTypeOID);
			matdoc.setDirection(movetype.getDirection());
			matdoc.setIsReversalMoveType(movetype.getIsReversalMoveType());

			matdoc.setGRBlockedStock(movetype.getGRBlockedStock());

			matdoc.setBusinessQuantity(row.getQuantityBalance());
			matdoc.setBaseQuantity(row.getQuantityBalance());
			matdoc.setBaseUnitID(row.getBaseUnitID());
			matdoc.setBusinessUnitID(row.getBaseUnitID());

			matdoc.setOrder2BaseDenominator(1);
			matdoc.setOrder2BaseNumerator(1);

			// 按库存工厂的当前期间取首日或末日作为过账日期
			matdoc.setPlantID(row.getPlantID());
			int yearPeriod = period.getCurrentYearPeriodByPlant(row.getPlantID());
			PeriodFormula pformula = new PeriodFormula(_context);
			// The head posting date is overwritten for each storage row, so it ends up as the date
			// of the last row's plant. A conversionPostingDate other than 0 or 1 keeps today.
			if (conversionPostingDate == 0) {
				postingDate = pformula.getFirstDateByPlantFiscalYearPeriod(row.getPlantID(), yearPeriod);

			} else if (conversionPostingDate == 1) {
				postingDate = pformula.getLastDateByPlantFiscalYearPeriod(row.getPlantID(), yearPeriod);
			}

			mseg.setHeadPostingDate(postingDate);
			matdoc.setPostingDate(postingDate);

			matdoc.setStorageLocationID(row.getStorageLocationID()); // 库存地点
			matdoc.setStoragePointID(row.getStoragePointID());// 储存点
			matdoc.setStockType(row.getStockType());

			matdoc.setBatchCode(row.getBatchCode());// 批次码
			matdoc.setBatchCodeBillID(batchCode.getBatchCodeBillID());// 批次码转移的单据

			matdoc.setValuationTypeID(row.getValuationTypeID());
			matdoc.setDateOfManufacture(batchCode.getDateOfManufacture());// 出厂日期
			matdoc.setShelfLifeDate(batchCode.getShelfLifeDate());// 保质期截至日期
			matdoc.setSpecialIdentity(row.getSpecialIdentity());
			matdoc.setIdentityID(row.getIdentityID());
			matdoc.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(row.getSpecialIdentity()));

			matdoc.setFromPlantID(row.getPlantID());
			matdoc.setFromStorageLocationID(row.getStorageLocationID());
			matdoc.setFromStoragePointID(row.getStoragePointID());
			matdoc.setFromBatchCode(row.getBatchCode());
			matdoc.setFromMaterialID(row.getMaterialID());
			matdoc.setSrcAllocateBillDtlID(srcAllocateBillDtlID);

			//对方建行
			sequence++;
			EMM_MaterialDocument matdocIn = mseg.newEMM_MaterialDocument();
			matdocIn.setSequence(sequence);
			matdocIn.setXAuto(1);// 对方建行
			matdocIn.setMaterialID(row.getMaterialID());
			matdocIn.setMoveTypeID(moveTypeOID);
			matdocIn.setDirection(-1*movetype.getDirection());
			matdocIn.setIsReversalMoveType(movetype.getIsReversalMoveType());

			matdocIn.setGRBlockedStock(movetype.getGRBlockedStock());

			matdocIn.setBusinessQuantity(row.getQuantityBalance());
			matdocIn.setBaseQuantity(row.getQuantityBalance());
			matdocIn.setBaseUnitID(row.getBaseUnitID());
			matdocIn.setBusinessUnitID(row.getBaseUnitID());

			matdocIn.setOrder2BaseDenominator(1);
			matdocIn.setOrder2BaseNumerator(1);

			matdocIn.setFromPlantID(row.getPlantID());
			matdocIn.setFromStorageLocationID(row.getStorageLocationID());
			matdocIn.setFromStoragePointID(row.getStoragePointID());
			matdocIn.setFromBatchCode(row.getBatchCode());
			matdocIn.setFromMaterialID(row.getMaterialID());
			
			matdocIn.setPlantID(row.getPlantID());
			matdocIn.setPostingDate(postingDate);

			matdocIn.setStorageLocationID(row.getStorageLocationID()); // 库存地点
			matdocIn.setStoragePointID(row.getStoragePointID());// 储存点
			matdocIn.setStockType(row.getStockType());

			matdocIn.setBatchCode(row.getBatchCode());// 批次码
			matdocIn.setBatchCodeBillID(batchCode.getBatchCodeBillID());// 批次码转移的单据

			matdocIn.setValuationTypeID(row.getValuationTypeID());
			matdocIn.setDateOfManufacture(batchCode.getDateOfManufacture());// 出厂日期
			matdocIn.setShelfLifeDate(batchCode.getShelfLifeDate());// 保质期截至日期
			matdocIn.setSpecialIdentity(row.getSpecialIdentity());
			matdocIn.setIdentityID(row.getIdentityID());
			matdocIn.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(row.getSpecialIdentity()));
			matdocIn.setIsBatchRestricted(1);//1是;0否
			matdocIn.setSrcAllocateBillDtlID(srcAllocateBillDtlID);
		}

		DebugUtil.debug("batchCode2MSEG 保存单据");
		save(mseg, "Macro_MidSave()");
		DebugUtil.debug("batchCode2MSEG 结束");

		return mseg;
	}

	public void checkGoodsReceiptToleranceRange() throws Throwable {
		// Each PO-linked line is checked against every tolerance key of its company code.
		MM_GoodsReceipt grBill = MM_GoodsReceipt.parseEntity(this.getMidContext());
		List<EMM_GoodsReceiptDtl> dtls = grBill.emm_goodsReceiptDtls();
		for (EMM_GoodsReceiptDtl dtl : dtls) {
			if (dtl.getSrcPOBillDtlID() <= 0) {
				continue;
			}
			Long companyCodeID = dtl.getCompanyCodeID();
			MaterialBean mBean = new MaterialBean(this._context, dtl.getMaterialID(), dtl.getPlantID(),
					dtl.getValuationTypeID());
			EMM_PurchaseOrderDtl eMPOD = EMM_PurchaseOrderDtl.load(this._context, dtl.getSrcPOBillDtlID());
			List<EMM_ToleranceKey> tolkList = EMM_ToleranceKey.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
					.loadList();
			if (tolkList != null && tolkList.size() != 0) {
				for (EMM_ToleranceKey tolk : tolkList) {
					// 订单和入库的单位一样或者订单单价数量和订单数量保证误差设置为0的情况不处理
					if (Objects.equals(dtl.getPurchaseOrderUnitID(), dtl.getBaseUnitID()) || tolk.getLower_Percentage_Check() == 0 && tolk.getUpper_Percentage_Check() == 0) {
						// A key is skipped when the PO unit equals the base unit, or when both of
						// its checks are off.
						continue;
					}
					// 订单价格数量和订单数量保证误差 
					if (tolk.getToleranceKey().equalsIgnoreCase("B1")) {
						// B1 and B2 compare the price-unit quantity, converted with getMaUnitEx
						// from business to base unit, with the base quantity as a percentage:
						// (converted − base) × One_Hundred / base, to 2 places half-even. That
						// value is checked against the lower (negated) and upper limits.
						BigDecimal percentageUpper = tolk.getUpper_Percentage_CheckAmount();
						BigDecimal percentageLower = tolk.getLower_Percentage_CheckAmount().negate();
						BigDecimal quantity = dtl.getBaseQuantity();
						BigDecimal poQuantity = dtl.getPriceUnitQuantity();
						UnitFormula unitFormula = new UnitFormula(this.getMidContext());
						BigDecimal maUnit = unitFormula.getMaUnitEx(dtl.getBusinessUnitID(), dtl.getBaseUnitID(),
								dtl.getMaterialID(), null, 3, poQuantity, true, true);
						BigDecimal minus = maUnit.subtract(quantity);
						BigDecimal percentage = minus.multiply(MMConstant.One_Hundred).divide(quantity, 2, 6);
						if (tolk.getLower_Percentage_Check() == 1 && percentage.compareTo(percentageLower) == -1) {
							throw new Exception("数量低于订单价格数量达到大于" + percentage + "%");
						}
						if (tolk.getUpper_Percentage_Check() == 1 && percentage.compareTo(percentageUpper) == 1) {
							throw new Exception("订购价格数量超过多于" + percentage + "%");
						}
					}

					// 订单价格数量和入库数量保证误差 
					if (tolk.getToleranceKey().equalsIgnoreCase("B2")) {
						BigDecimal percentageUpper = tolk.getUpper_Percentage_CheckAmount();
						BigDecimal percentageLower = tolk.getLower_Percentage_CheckAmount().negate();
						BigDecimal quantity = dtl.getBaseQuantity();
						BigDecimal poQuantity = dtl.getPriceUnitQuantity();
						UnitFormula unitFormula = new UnitFormula(this.getMidContext());
						BigDecimal maUnit = unitFormula.getMaUnitEx(dtl.getBusinessUnitID(), dtl.getBaseUnitID(),
								dtl.getMaterialID(), null, 3, poQuantity, true, true);
						BigDecimal minus = maUnit.subtract(quantity);
						BigDecimal percentage = minus.multiply(MMConstant.One_Hundred).divide(quantity, 2, 6);
						if (tolk.getLower_Percentage_Check() == 1 && percentage.compareTo(percentageLower) == -1) {
							throw new Exception("数量低于订单价格数量达到大于" + percentage + "%");
						}
						if (tolk.getUpper_Percentage_Check() == 1 && percentage.compareTo(percentageUpper) == 1) {
							throw new Exception("订购价格数量超过多于" + percentage + "%");
						}
					}
					if (tolk.getToleranceKey().equalsIgnoreCase("VP")) { // 移动平均价格差异
						// VP applies to materials with price type V and a positive moving price.
						// The new average is (stock value + quantity × PO price) / (stock +
						// quantity), to 2 places half-up. It is compared with the current price as
						// a ratio. Example: 1000, 100 in stock at 10, receiving 50 at 12 gives
						// 10.67 and a ratio of 0.07.
						if (!mBean.isNull() && mBean.isPriceType_V() && mBean.getMovingPrice().compareTo(BigDecimal.ZERO) > 0) {
							BigDecimal percentageUpper = tolk.getUpper_Percentage_CheckAmount();
							BigDecimal percentageLower = tolk.getLower_Percentage_CheckAmount().negate();
							BigDecimal prcQuantity = dtl.getBusinessQuantity();
							BigDecimal prPrice = eMPOD.getPrice();
							BigDecimal occurredStock = mBean.getStockValue();
							BigDecimal qty = mBean.getStockQuantity();
							BigDecimal price = mBean.getMovingPrice();
							// 本次移动平均价格
							BigDecimal transactionMovingPrice = occurredStock.add(prcQuantity.multiply(prPrice))
									.divide(qty.add(prcQuantity), 2, 4);
							BigDecimal difference = transactionMovingPrice.subtract(price);
							BigDecimal percentage = difference.divide(price, 2, 4);
							BK_Material material = BK_Material.load(this._context, dtl.getMaterialID());
							if (tolk.getLower_Percentage_Check() == 1
									&& percentage.compareTo(percentageLower) == -1) {
								throw new Exception(
										"物料" + material.getName() + "价格更改" + percentage + "%");
							}
							if (tolk.getUpper_Percentage_Check() == 1
									&& percentage.compareTo(percentageUpper) == 1) {
								throw new Exception(
										"物料" + material.getName() + "价格更改" + percentage + "%");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 处理NCCU的交货单POD取消冲销
	 * 
	 * @throws Throwable
	 */
	public void reverseNCCUMSEG(SD_OutboundDelivery sdObDeliveryBill) throws Throwable {
		// Reverses the delivery's last material document. The document is locked under the
		// delivery's document ID, and a reversal copy is created through MM_MSEG2MM_MSEG with the
		// actual goods-issue date. The copy is saved if it has rows, and then every row of the
		// original is flagged as reversed.
		String code = sdObDeliveryBill.getDocumentNumber();
		DebugUtil.debug("NCCU交货单 " + code + " POD取消冲销  reverseMSEG 开始");

		MM_MSEG mseg = null;
		try {
			Long msegBillID = sdObDeliveryBill.getLastMSEGBillID();
			mseg = MM_MSEG.load(this.getMidContext(), msegBillID);
			// 以交货单的单据ID作为锁定组
			mseg.document.setLockGroupKey(sdObDeliveryBill.document.getDocumentID());
			// 1、生成冲销单
			RichDocument doc = MidContextTool.wfMapCreateBill(mseg.document, "MM_MSEG2MM_MSEG");
			MM_MSEG msegNew = MM_MSEG.parseDocument(doc);
			// 2、提交
			BusinessLockManagement busLocMan = new BusinessLockManagement(doc.getContext());

			msegNew.setHeadPostingDate(sdObDeliveryBill.getActualGIDate());
			if (msegNew.emm_materialDocuments().size() > 0) {
				save(msegNew);
			}

			for (EMM_MaterialDocument eMMaterialDocument : mseg.emm_materialDocuments()) {
				eMMaterialDocument.setIsReversed(1);
			}
			directSave(mseg);
		} catch (Exception e) {
			throw e;
		}

		DebugUtil.debug("交货单 " + code + " POD取消冲销 reverseMSEG 结束");
	}

	/**
	 * 判断运费条件是否隐藏
	 * @param poID 条件记录的POID
	 * @return true：隐藏，false：显示
	 * @throws Throwable
	 */
	public boolean isFreightHided(Long poID) throws Throwable {
		// Hidden when any condition record of the line has a category B type whose GR vendor
		// setting is 2, or 1 with no condition vendor. saveFreight does not create freight rows
		// for exactly these cases.
		if (poID == 0) {
			return false;
		}
		List<EGS_ConditionRecord> recordList = EGS_ConditionRecord.loader(_context).POID(poID).loadList();
		if (CollectionUtils.isEmpty(recordList)) {
			return false;
		}
		for (EGS_ConditionRecord egsConditionRecord : recordList) {
			Long conditionTypeID = egsConditionRecord.getConditionTypeID();
			if (conditionTypeID > 0) {
				EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).load();
				if (conditionType != null) {
					String conditionCategory = conditionType.getConditionCategory();
					String groupVendor = conditionType.getGRVendor();
					if ("B".equals(conditionCategory) && ("2".equals(groupVendor) || "1".equals(groupVendor)
							&& egsConditionRecord.getConditionVendor() == 0L)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 根据采购订单的条件记录生成收货单的运费明细
	 * 
	 * @param srcPOBillID
	 *            采购订单SOID
	 * @param srcPODtlID
	 *            采购订单明细OID
	 * @param grDtlID
	 *            收货单明细OID
	 */
	@FunctionSetValue
	public void condition2Freight(Long srcPOBillID, Long srcPODtlID, Long grDtlID) throws Throwable {
		// Adds receipt freight rows for one line from the PO line's condition records, but only
		// for the category B records that isFreightHided treats as hidden. Nothing happens when
		// any ID is 0 or the line already has freight rows. The base quantity is read from the
		// current document's line.
		if (srcPOBillID == 0 || srcPODtlID == 0 || grDtlID == 0) {
			return;
		}
		MM_GoodsReceipt grBill = MM_GoodsReceipt.parseDocument(this.getDocument());
		List<EMM_Freight> freightList = grBill.emm_freights("POID",grDtlID);
		if (!CollectionUtils.isEmpty(freightList)) {
			return;
		}
		List<EGS_ConditionRecord> recordList = EGS_ConditionRecord.loader(_context).SOID(srcPOBillID)
				.POID(srcPODtlID).loadList();
		if (CollectionUtils.isEmpty(recordList)) {
			return;
		}
		for (EGS_ConditionRecord egsConditionRecord : recordList) {
			Long conditionTypeID = egsConditionRecord.getConditionTypeID();
			EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).load();
			if (conditionType != null) {
				String conditionCategory = conditionType.getConditionCategory();
				String groupVendor = conditionType.getGRVendor();
				if (!StringUtil.isEmptyStr(conditionCategory) && "B".equals(conditionCategory)
						&& ("2".equals(groupVendor) || "1".equals(groupVendor)
								&& egsConditionRecord.getConditionVendor() == 0L)) {
					EMM_Freight eMMFreight = grBill.newEMM_Freight();
					eMMFreight.setPOID(grDtlID);
					eMMFreight.setVendorID(egsConditionRecord.getConditionVendor());
					eMMFreight.setConditionTypeID(egsConditionRecord.getConditionTypeID());
					eMMFreight.setConditionValue(egsConditionRecord.getConditionValue());
					eMMFreight.setSrcPOBillID(srcPOBillID);
					eMMFreight.setSrcPODtlID(srcPODtlID);
					eMMFreight.setSrcConditionID(egsConditionRecord.getOID());
					eMMFreight.setBaseQuantity((BigDecimal)this.getDocument().getValue("BaseQuantity", grDtlID));
				}
			}
		}
	}

	/**
	 * 保存运费条件到物料凭证的运费单
	 * @throws Throwable
	 */
	public void saveFreight(MM_GoodsReceipt grBill, EMM_GoodsReceiptDtl dtl, MM_Freight freightBill, EMM_MaterialDocument eMMaterialDocument) throws Throwable {
		// 如果之前建立了运费条件用之前建立的
		List<EMM_Freight> freightList = grBill.emm_freights("POID",dtl.getOID());
		// The line's stored receipt freight rows are copied first. Then one row is added for every
		// other category B condition of the PO line. As long as the stored rows came from
		// condition2Freight, the two sets do not overlap. Each row links to the new
		// material-document row and to the receipt line.
		if (!CollectionUtils.isEmpty(freightList)) {
			for (EMM_Freight tmpEMMFreight : freightList) {
				EMM_Freight eMMFreight = freightBill.newEMM_Freight();
				eMMFreight.setVendorID(tmpEMMFreight.getVendorID());
				eMMFreight.setConditionTypeID(tmpEMMFreight.getConditionTypeID());
				eMMFreight.setConditionValue(tmpEMMFreight.getConditionValue());
				eMMFreight.setSrcPOBillID(tmpEMMFreight.getSrcPOBillID());
				eMMFreight.setSrcPODtlID(tmpEMMFreight.getSrcPODtlID());
				eMMFreight.setSrcConditionID(tmpEMMFreight.getSrcConditionID());
				eMMFreight.setSrcMSEGBillID(eMMaterialDocument.getSOID());
				eMMFreight.setSrcGRBillDtlID(tmpEMMFreight.getPOID());
				eMMFreight.setBaseQuantity(tmpEMMFreight.getBaseQuantity());
				eMMFreight.setSrcMSEGBillDtlID(eMMaterialDocument.getOID());
			}
		}
		// 来源采购订单明细没有条件记录则返回
		List<EGS_ConditionRecord> recordList = EGS_ConditionRecord.loader(_context).SOID(dtl.getSrcPOBillID())
				.POID(dtl.getSrcPOBillDtlID()).loadList();
		if (CollectionUtils.isEmpty(recordList)) {
			return;
		}
		for (EGS_ConditionRecord egsConditionRecord : recordList) {
			Long conditionTypeID = egsConditionRecord.getConditionTypeID();
			if (conditionTypeID == 0) {
				continue;
			}
			EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).load();
			if (conditionType != null) {
				String conditionCategory = conditionType.getConditionCategory();
				String groupVendor = conditionType.getGRVendor();
				if (!StringUtil.isEmptyStr(conditionCategory) && "B".equals(conditionCategory)) {
					// 生成运费明细：不同于要总价的两种情况
					if (!"2".equals(groupVendor) && (!"1".equals(groupVendor) || egsConditionRecord.getConditionVendor() != 0L)) {
						EMM_Freight eMMFreight = freightBill.newEMM_Freight();
						eMMFreight.setVendorID(egsConditionRecord.getConditionVendor());
						eMMFreight.setConditionTypeID(egsConditionRecord.getConditionTypeID());
						eMMFreight.setConditionValue(egsConditionRecord.getConditionValue());
						eMMFreight.setSrcPOBillID(dtl.getSrcPOBillID());
						eMMFreight.setSrcPODtlID(dtl.getSrcPOBillDtlID());
						eMMFreight.setSrcConditionID(egsConditionRecord.getOID());
						eMMFreight.setSrcMSEGBillID(eMMaterialDocument.getSOID());
						eMMFreight.setSrcGRBillDtlID(dtl.getOID());
						eMMFreight.setBaseQuantity(dtl.getBaseQuantity());
						eMMFreight.setSrcMSEGBillDtlID(eMMaterialDocument.getOID());
					}
				}
			}
		}
	}

	// 收货回写发票校验
	@FunctionSetValue
	public void receiptBackFillCheckOrder() throws Throwable {
		// For each line whose PO line has a check-order line on an order that is not
		// bill-confirmed, the signed quantity (direction × business quantity) is added to the
		// present-invoice quantity and saved. Example: a return of 3 with direction -1 lowers 10
		// to 7. One check-order line is loaded per PO line.
		MM_GoodsReceipt rcvBill = MM_GoodsReceipt.parseDocument(this.getDocument());
		List<EMM_GoodsReceiptDtl> rcvDtls = rcvBill.emm_goodsReceiptDtls();
		if (CollectionUtils.isEmpty(rcvDtls)) {
			return;
		}
		for (EMM_GoodsReceiptDtl rcvDtl : rcvDtls) {
			EMM_CheckOrderDtl checkOrderDtl = EMM_CheckOrderDtl.loader(_context).PurOrderDtlID(rcvDtl.getSrcPOBillDtlID()).load();
			if (checkOrderDtl != null) {
				Long checkOrderBillID = checkOrderDtl.getSOID();
				EMM_CheckOrderHead checkOrderHead = EMM_CheckOrderHead.load(_context, checkOrderBillID);
				if (checkOrderHead.getIsBillconfirmation() == 1) {
					continue;
				}				
				BigDecimal baseQty = new BigDecimal(rcvDtl.getDirection()).multiply(rcvDtl.getBusinessQuantity());
				BigDecimal newPreQty = checkOrderDtl.getPresentInvoicesQty().add(baseQty);
				checkOrderDtl.setPresentInvoicesQty(newPreQty);
				save(checkOrderDtl,"MM_CheckOrder");
			}
		}
	}

	/**
	 * 判断来源采购订单原始接受是否勾选，如果勾选了，移动类型只允许选择“107 根据采购订单收货-发运”或“109
	 * 根据采购订单退货 - 发运”
	 * 
	 * @throws Throwable
	 */
	public void checkOriginAcceptance() throws Throwable {
		MM_GoodsReceipt grBill = MM_GoodsReceipt.parseEntity(this.getMidContext());
		List<EMM_GoodsReceiptDtl> dtls = grBill.emm_goodsReceiptDtls();
		// The first line's movement type stands for the whole receipt, so the receipt must have at
		// least one line. With 107 or 109 nothing is checked.
		Long moveTypeID = dtls.get(0).getMoveTypeID();
		EMM_MoveType eMMoveType = EMM_MoveType.loader(this.getMidContext()).SOID(moveTypeID).load();
		String moveTypeCode = eMMoveType.getCode();
		if (moveTypeCode.equalsIgnoreCase("107") || moveTypeCode.equalsIgnoreCase("109")) {
			return;
		} else {
			for (EMM_GoodsReceiptDtl dtl : dtls) {
				Long srcPODtlID = dtl.getSrcPOBillDtlID();
				if (srcPODtlID <= 0) {
					continue;
				}
				EMM_PurchaseOrderDtl eMPOD = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPODtlID);
				if (eMPOD.getIsOriginAcceptance() == 1) {
					throw new Exception("第" + dtl.getSequence() + "行，来源采购订单明细勾选了原始接受，移动类型只支持107或109");
				}
			}
		}
	}

}
