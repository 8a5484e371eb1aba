/*
 * Turns quality-inspection documents into goods-receipt documents and keeps the inspection
 * quantities in step with what was posted. There are two posting paths: one posts straight from an
 * inspection document's detail rows, and the other posts from a quality-receipt document whose
 * rows point at inspection rows by OID and quality type. Each path first gets a DataTable of
 * candidate rows keyed by GR_BillDtlID. It then matches every detail to a row and copies that row
 * into a new receipt line, using move-type code "105" for qualified and "124" for unqualified
 * quantities. Comma-joined OID_type tokens carry the chosen inspection quantities between the
 * search, selection and detail-loading functions. Move-type OIDs are looked up by code and cached
 * in an instance map that all methods share.
 */
package com.vellelia.erp.mm.quality;

import com.vellelia.erp.billentity.Cond_MM_QualityManageQuery;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_QualityManageDtl;
import com.vellelia.erp.billentity.EMM_QualityManageHead;
import com.vellelia.erp.billentity.EMM_QualityReceiptDetail;
import com.vellelia.erp.billentity.EMM_QualitySearch;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_QualityManage;
import com.vellelia.erp.billentity.MM_QualityReceipt;
import com.vellelia.erp.billentity.MM_QualitySearch;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.purchase.MigoPara;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class QualityManageFormula extends EntityContextAction {

	/**
	 * Separator between a detail OID and its quality type inside one selection token, as in 101_1.
	 * selectItem writes it and addDetailItem splits on it.
	 */
	private static final String splitFlgForOID = "_";
	/**
	 * Separator between tokens in selection strings and between OIDs in the ID lists fed to the
	 * SQL filter. String.split drops the trailing empty piece left by a final comma.
	 */
	private static final String splitFlgComma = ",";

	/**
	 * getDocument, getMidContext, save and the query helpers used below are inherited through
	 * EntityContextAction and work on this context.
	 */
	public QualityManageFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Posts a goods receipt straight from the open quality-inspection document. It joins every
	 * detail row's source PO line OID into a comma list and hands that list to MigoFormula,
	 * together with the header's search fields and the page parameters _InboundDeliveryBillIDs and
	 * _BillIDs. It then passes the returned table to postGoodsReceiptFromManage.
	 */
	@FunctionSetValue
	public void creatGoodsReceipt() throws Throwable {
		DataTable poDt = null;

		MM_QualityManage qualityManage = MM_QualityManage.parseDocument(this.getDocument());
		List<EMM_QualityManageDtl> qualityManageDtls = qualityManage.emm_qualityManageDtls();
		// Without details there is no PO line list to query, so nothing is posted and nothing is
		// written back.
		if (qualityManageDtls == null || qualityManageDtls.size() == 0) {
			return;
		}

		// 用质检单明细的PO行项目OID拼接成逗号分隔串
		StringBuilder poItemOIDs = new StringBuilder("");
		// Counter used only to put a comma before every OID except the first: details with PO line
		// OIDs 11, 12 and 13 give 11,12,13.
		int i = 0;
		for (EMM_QualityManageDtl qualityDtlTmp : qualityManageDtls) {
			if (i++ > 0)
				poItemOIDs.append(splitFlgComma);
			poItemOIDs.append(qualityDtlTmp.getSrcPOBillDtlID());
		}

		MigoFormula migoFormula = new MigoFormula(this.getMidContext());
		// The two GetPara calls read page parameters through the formula evaluator, with an empty
		// string as their second argument. The other arguments come straight from the inspection
		// header's non-stored search fields.
		MigoPara migoPara = new MigoPara(this, qualityManage.getTransEvent(), qualityManage.getReferenceDocument_NODB4Other(),
				qualityManage.getSearchBillID_NODB4Other(), qualityManage.getItemNumberOfSearch_NODB4Other(),
				qualityManage.getPlantID_NODB4Other(), qualityManage.getMovementTypeID_NODB4Other(),
				poItemOIDs.toString(), evalFormula("GetPara('_InboundDeliveryBillIDs')", ""),
				true, evalFormula("GetPara('_BillIDs')", ""));
		// The returned table holds the candidate receipt rows. postGoodsReceiptFromManage finds
		// rows in it only through the GR_BillDtlID column, so a detail matches only if the service
		// filled that column with the detail's material-document line.
		poDt = migoFormula.dispatchGoodsReceiptService(migoPara, qualityManage.getReferenceDocument_NODB4Other(),
				qualityManage.getIsSuggestZeroLines(), false);
		// Quantities on the inspection details change only inside this call, and only for details
		// that found a matching row.
		this.postGoodsReceiptFromManage(poDt, migoPara, qualityManage);
	}

	/**
	 * Builds one goods receipt from the inspection document and the candidate table. Header fields
	 * come from MigoPara, from row 0 of the table and from the inspection header. Each detail is
	 * then matched to a table row and may yield a qualified line, an unqualified line, both, or
	 * neither. A null or empty table returns before anything on the inspection document is
	 * touched.
	 */
	private void postGoodsReceiptFromManage(DataTable poDt, MigoPara migoPara, MM_QualityManage qualityManage)
			throws Throwable {
		// No candidate rows leaves the inspection document and its details exactly as they were.
		if (poDt == null || poDt.size() == 0) {
			return;
		}
		EMM_QualityManageHead head = qualityManage.emm_qualityManageHead();
		// Written on the inspection head before any line is built, so it is set even when no
		// receipt line results.
		head.setSystemVestKey("MM_QualityManage");
		// A new, unsaved receipt bill. addReceiptItemByMoveTypeOID appends lines to it, and it is
		// saved only at the end of this method.
		MM_GoodsReceipt goodsReceipt = this.newBillEntity(MM_GoodsReceipt.class);

		goodsReceipt.setTransEvent(migoPara.getTransEvent());
		goodsReceipt.setReferenceDocument(migoPara.getReferenceDocument());
		goodsReceipt.setPlantID_NODB4Other(migoPara.getPlant());
		// Delivery number and TCode come from the first table row only, so every line of the
		// receipt shares them.
		goodsReceipt.setDeliveryNo(poDt.getString(0, "DeliveryNo"));
		goodsReceipt.setTCodeID(poDt.getLong(0, "TCodeID"));
		goodsReceipt.setDocumentDate(head.getDocumentDate());
		goodsReceipt.setPostingDate(head.getPostingDate());

		int rowNum = 0;
		for (EMM_QualityManageDtl qualityManageDtl : qualityManage.emm_qualityManageDtls()) {
			// A detail never linked to a material-document line (MSEGOID 0) takes its SrcOID and
			// SrcSOID as that link. The lookup below then searches for a table row whose
			// GR_BillDtlID equals the copied value.
			if (qualityManageDtl.getMSEGOID() == 0L) {
				qualityManageDtl.setMSEGOID(qualityManageDtl.getSrcOID());
				qualityManageDtl.setMSEGSOID(qualityManageDtl.getSrcSOID());
			}
			// A detail with no matching row is skipped and keeps its quantities and Src fields,
			// though any MSEGOID copied above stays set.
			rowNum = this.findRowByGRBillDtlID(qualityManageDtl.getMSEGOID(), poDt);
			if (rowNum < 0) {
				continue;
			}

			// 处理合格品行
			addQualifiedReceiptLine(poDt, qualityManageDtl, rowNum, goodsReceipt);
			// 处理不合格品行
			addUnqualifiedReceiptLine(poDt, qualityManageDtl, rowNum, goodsReceipt);

			// 还原SrcOID和SrcSOID
			qualityManageDtl.setSrcOID(qualityManageDtl.getSrcPOBillDtlID());
			// Once the lines are built, the Src pair is pointed at the PO line and PO bill. From
			// here on, SrcOID no longer holds the material-document line that was copied into
			// MSEGOID.
			qualityManageDtl.setSrcSOID(qualityManageDtl.getSrcPOBillID());
		}

		// 检查是否重复产生收货行了
		for (EMM_QualityManageDtl qualityDtlTmp : qualityManage.emm_qualityManageDtls()) {
			// Collects all details that share this MSEGOID. Two or more means two inspection rows
			// would post against the same material-document line, and the exception aborts before
			// the receipt is saved. The message names the Sequence of the first two such rows, for
			// example rows 3 and 7.
			List<EMM_QualityManageDtl> qualityDtls = qualityManage.emm_qualityManageDtls("MSEGOID",
					qualityDtlTmp.getMSEGOID());
			if (qualityDtls != null && qualityDtls.size() > 1) {
				throw new Exception("第" + qualityDtls.get(0).getSequence() + "行目和" + "第" + qualityDtls.get(1).getSequence()
						+ "行目重复");
			}
		}

		// Saves only when at least one line was added. If every detail was skipped or had nothing
		// to process, no empty receipt is written.
		if (CollectionUtils.isNotEmpty(goodsReceipt.emm_goodsReceiptDtls()))
			this.save(goodsReceipt);
	}

	/**
	 * Adds a qualified-goods line for one inspection detail when its qualified processing flag is
	 * 1 and its qualified quantity is above zero. The whole pending quantity goes onto the line
	 * with move-type code "105" and is then moved into QualifiedDealNum. Because the pending
	 * quantity ends at zero, running this again on the same detail adds nothing.
	 */
	private void addQualifiedReceiptLine(DataTable poDt, EMM_QualityManageDtl qualityManageDtl, int rowNum,
			MM_GoodsReceipt goodsReceipt) throws Throwable {
		// 如果合格品处理标识为1，并且合格品数量大于0，则产生105的物料凭证行
		if (qualityManageDtl.getQualifiedProductProcess() == 1
				&& BigDecimal.ZERO.compareTo(qualityManageDtl.getQualifiedQuantity()) < 0) {
			EMM_GoodsReceiptDtl newGoodsReceiptDtl = addReceiptItemByMoveTypeCode(poDt, "105",
					qualityManageDtl.getQualifiedQuantity(), rowNum, goodsReceipt);
			// 合格品的库存类型为“1”，仓储（库存地点）为质检单明细的仓储
			newGoodsReceiptDtl.setStockType(1);
			// Replaces the storage location copied from the table row with the one chosen on the
			// inspection detail. Complete is set to 1 by whichever of the two line builders runs,
			// so one processed side is enough to mark the detail.
			newGoodsReceiptDtl.setStorageLocationID(qualityManageDtl.getStorageLocationID());
			// 回写质检单处理完成标识、处理数量
			qualityManageDtl.setComplete(1);
			// 累计处理数量
			qualityManageDtl.setQualifiedDealNum(
					qualityManageDtl.getQualifiedDealNum().add(qualityManageDtl.getQualifiedQuantity()));
			// Pending plus processed stays the same across these writes: 5 pending and 3 processed
			// make 8 before, and 0 and 8 still make 8 after.
			qualityManageDtl.setQualifiedQuantity(BigDecimal.ZERO);

		}

	}

	/**
	 * Same steps as the qualified builder, for the unqualified side. Flag 1 and a quantity above
	 * zero yield a "124" line for the full pending quantity, which is then added to
	 * UnqualifiedDealNum and cleared. Storage location and point were already zeroed by
	 * addReceiptItemByMoveTypeCode, so only stock type 8 and the movement reason come from here.
	 */
	private void addUnqualifiedReceiptLine(DataTable poDt, EMM_QualityManageDtl qualityManageDtl, int rowNum,
			MM_GoodsReceipt goodsReceipt) throws Throwable {
		// 如果不合格品处理标识为1，并且不合格数量大于0，则产生124的物料凭证行
		if (qualityManageDtl.getUnqualifiedProductProcess() == 1
				&& BigDecimal.ZERO.compareTo(qualityManageDtl.getUnqualifiedQuantity()) < 0) {
			EMM_GoodsReceiptDtl newGoodsReceiptDtl = addReceiptItemByMoveTypeCode(poDt, "124",
					qualityManageDtl.getUnqualifiedQuantity(), rowNum, goodsReceipt);
			// 不合格品的库存类型为“8”
			newGoodsReceiptDtl.setStockType(8);
			newGoodsReceiptDtl.setMovementReasonID(qualityManageDtl.getMovementReasonID());
			// 回写质检单处理完成标识、处理数量
			qualityManageDtl.setComplete(1);
			qualityManageDtl.setUnqualifiedDealNum(
					qualityManageDtl.getUnqualifiedDealNum().add(qualityManageDtl.getUnqualifiedQuantity()));
			qualityManageDtl.setUnqualifiedQuantity(BigDecimal.ZERO);

		}
	}
	
    /**
     * Maps a move-type code to its OID for the life of this action object and is filled by
     * getMoveTypeOIDByCode. Only codes that were found are stored, so a missing code is looked up
     * again on every call.
     */
    private Map<String, Long> moveTypeOIDCache = new HashMap<>();
	/**
	 * Resolves the code to an OID and builds the line through addReceiptItemByMoveTypeOID. For
	 * code "124" it then zeroes the storage location and storage point copied from the table row.
	 * It returns null for an empty table, but every caller in this class reaches it only after
	 * findRowByGRBillDtlID found a row.
	 */
	private EMM_GoodsReceiptDtl addReceiptItemByMoveTypeCode(DataTable migoDt, String moveTypeCode,
			BigDecimal quantity, int i, MM_GoodsReceipt goodsReceipt) throws Throwable {
		if (migoDt == null || migoDt.size() == 0) {
			return null;
		}
		// An unknown code gives OID 0, and that 0 is then written as the move type of both the
		// line and the header.
		Long moveTypeOID = this.getMoveTypeOIDByCode(moveTypeCode);
		EMM_GoodsReceiptDtl goodsReceiptDtl = addReceiptItemByMoveTypeOID(migoDt, moveTypeOID, quantity, i,
				goodsReceipt);
		if ("124".equals(moveTypeCode)) {
			// Unqualified lines carry no storage location or point, whatever the table row held.
			goodsReceiptDtl.setStorageLocationID(Long.valueOf(0));
			goodsReceiptDtl.setStoragePointID(Long.valueOf(0));
		}
		return goodsReceiptDtl;
	}

	/**
	 * Appends a new line to the receipt and fills it column by column from one row of the
	 * candidate table. Only the move type and the business quantity come from the arguments. Each
	 * call also rewrites the header's plant and movement type, so the header ends with the values
	 * of the last line added. For example, a detail that produced a "105" line and then a "124"
	 * line leaves the "124" OID on the header.
	 */
	private EMM_GoodsReceiptDtl addReceiptItemByMoveTypeOID(DataTable poDt, Long moveTypeOID, BigDecimal quantity,
			int rowNum, MM_GoodsReceipt goodsReceipt) throws Throwable {
		if (poDt == null || poDt.size() == 0) {
			return null;
		}

		goodsReceipt.setPlantID_NODB4Other(poDt.getLong(rowNum, "PlantID"));
		goodsReceipt.setMovementTypeID(moveTypeOID);

		// The line is created through the receipt itself. The later non-empty check on
		// emm_goodsReceiptDtls counts lines made here.
		EMM_GoodsReceiptDtl goodsReceiptDtl = goodsReceipt.newEMM_GoodsReceiptDtl();

		goodsReceiptDtl.setMoveTypeID(moveTypeOID);
		// Source links are read by fixed column names: PO bill and line, material-document (GR)
		// bill and line, and outbound and inbound delivery bill and line. Any table passed in must
		// contain all of these columns.
		goodsReceiptDtl.setSrcPOBillID(poDt.getLong(rowNum, "PO_BillID"));
		goodsReceiptDtl.setSrcPOBillDtlID(poDt.getLong(rowNum, "PO_BillDtlID"));
		goodsReceiptDtl.setSrcMSEGBillID(poDt.getLong(rowNum, "GR_BillID"));
		goodsReceiptDtl.setSrcMSEGBillDtlID(poDt.getLong(rowNum, "GR_BillDtlID"));
		goodsReceiptDtl.setSrcOutboundDeliveryBillID(poDt.getLong(rowNum, "OutboundDeliveryBillID"));
		goodsReceiptDtl.setSrcOutboundDeliveryBillDtlID(poDt.getLong(rowNum, "OutboundDeliveryBillDtlID"));
		goodsReceiptDtl.setSrcInboundDeliveryBillID(poDt.getLong(rowNum, "InboundDeliveryBillID"));
		goodsReceiptDtl.setSrcInboundDeliveryBillDtlID(poDt.getLong(rowNum, "InboundDeliveryBillDtlID"));

		goodsReceiptDtl.setIsReturnItem(poDt.getInt(rowNum, "IsReturnItem"));
		goodsReceiptDtl.setSrcPOOrderNo(poDt.getString(rowNum, "DocumentNumber"));
		goodsReceiptDtl.setSrcPOItemNo(poDt.getInt(rowNum, "Sequence"));
		goodsReceiptDtl.setSpecialIdentity(poDt.getString(rowNum, "SpecialIdentity"));
		goodsReceiptDtl.setIdentityID(poDt.getLong(rowNum, "IdentityID"));
		goodsReceiptDtl.setProfitCenterID(poDt.getLong(rowNum, "ProfitCenterID"));
		goodsReceiptDtl.setPlantID(poDt.getLong(rowNum, "PlantID"));
		goodsReceiptDtl.setMaterialID(poDt.getLong(rowNum, "MaterialID"));
		goodsReceiptDtl.setShortText(poDt.getString(rowNum, "ShortText"));
		goodsReceiptDtl.setMaterialGroupID(poDt.getLong(rowNum, "MaterialGroupID"));
		goodsReceiptDtl.setBaseUnitID(poDt.getLong(rowNum, "BaseUnitID"));
		// The same UnitID column feeds both the business unit and the purchase-order unit.
		goodsReceiptDtl.setBusinessUnitID(poDt.getLong(rowNum, "UnitID"));
		goodsReceiptDtl.setPurchaseOrderUnitID(poDt.getLong(rowNum, "UnitID"));
		goodsReceiptDtl.setOrder2BaseNumerator(poDt.getInt(rowNum, "Order2BaseNumerator"));
		goodsReceiptDtl.setOrder2BaseDenominator(poDt.getInt(rowNum, "Order2BaseDenominator"));

		// Copied here, but callers overwrite some of them. They always set stock type, and they
		// set or zero the location and point depending on the quality type.
		goodsReceiptDtl.setStorageLocationID(poDt.getLong(rowNum, "StorageLocationID"));
		goodsReceiptDtl.setStoragePointID(poDt.getLong(rowNum, "StoragePointID"));
		goodsReceiptDtl.setStockType(poDt.getInt(rowNum, "StockType"));
		goodsReceiptDtl.setBatchCode(poDt.getString(rowNum, "BatchCode"));
		goodsReceiptDtl.setAccountAssignmentCategoryID(poDt.getLong(rowNum, "AccountAssignmentCategoryID"));
		goodsReceiptDtl.setRequester(poDt.getString(rowNum, "Requester"));

		// Received quantity comes from OverPushGRQuantity and order quantity from Quantity. The
		// posted quantity is the argument, not a table column.
		goodsReceiptDtl.setReceivedQuantity(poDt.getNumeric(rowNum, "OverPushGRQuantity"));
		goodsReceiptDtl.setPurchaseOrderQuantity(poDt.getNumeric(rowNum, "Quantity"));
		goodsReceiptDtl.setBusinessQuantity(quantity);
		goodsReceiptDtl.setIsEstimatedPrice(poDt.getInt(rowNum, "IsEstimatedPrice"));
		// ValuationTypeID fills both the PO valuation type and the line's own valuation type.
		goodsReceiptDtl.setPOValuationTypeID(poDt.getLong(rowNum, "ValuationTypeID"));
		goodsReceiptDtl.setValuationTypeID(poDt.getLong(rowNum, "ValuationTypeID"));

		goodsReceiptDtl.setSrcPOConfirmBillDtlID(poDt.getLong(rowNum, "ConfirmDtlID"));
		goodsReceiptDtl.setVendorID(poDt.getLong(rowNum, "VendorID"));
		goodsReceiptDtl.setCostCenterID(poDt.getLong(rowNum, "CostCenterID"));

		goodsReceiptDtl.setGLAccountID(poDt.getLong(rowNum, "GLAccountID"));

		goodsReceiptDtl.setBusinessAreaID(poDt.getLong(rowNum, "BusinessAreaID"));
		goodsReceiptDtl.setAssetID(poDt.getLong(rowNum, "AssetID"));
		goodsReceiptDtl.setSrcSaleOrderItemNo(poDt.getLong(rowNum, "SrcSaleOrderItemNo"));
		goodsReceiptDtl.setOrderCategory(poDt.getString(rowNum, "OrderCategory"));
		goodsReceiptDtl.setOrderNo(poDt.getLong(rowNum, "OrderNo"));
		goodsReceiptDtl.setWBSElementID(poDt.getLong(rowNum, "WBSElementID"));
		goodsReceiptDtl.setNetworkID(poDt.getLong(rowNum, "NetworkID"));
		goodsReceiptDtl.setActivityID(poDt.getLong(rowNum, "ActivityID"));

		// MapKey is copied as is. In the table built by queryQualityReceiptTable it is one
		// constant for every row.
		goodsReceiptDtl.setMapKey(poDt.getString(rowNum, "MapKey"));
		// 计价单位
		goodsReceiptDtl.setPriceUnitID(poDt.getLong(rowNum, "PriceUnitID"));

		return goodsReceiptDtl;
	}

	/**
	 * Scans the table in order and returns the index of the first row whose GR_BillDtlID equals
	 * the given ID, or -1 if none does. With duplicate IDs the earlier row wins. In
	 * queryQualityReceiptTable's result, the ORDER BY places a type 1 row ahead of the type 2 row
	 * of the same inspection line.
	 */
	private int findRowByGRBillDtlID(Long grBillDtlID, DataTable poDt) {
		for (int i = 0; i < poDt.size(); i++) {
			// Long.equals compares values, so IDs beyond the small boxed-value cache still match.
			if (poDt.getLong(i, "GR_BillDtlID").equals(grBillDtlID)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Resolves a move-type code to its OID. An empty code returns 0 at once, and a cached code is
	 * returned from moveTypeOIDCache. Otherwise the EMM_MoveType loader is queried by Code. A
	 * found OID is cached; a missing entity gives 0 and is not cached. The method is public, so
	 * other formula code can use the same cache.
	 */
	public Long getMoveTypeOIDByCode(String moveTypeCode) throws Throwable {
		if (StringUtil.isEmptyStr(moveTypeCode)) {
			return Long.valueOf(0);
		}
		if (this.moveTypeOIDCache.containsKey(moveTypeCode)) {
			return this.moveTypeOIDCache.get(moveTypeCode);
		}

		EMM_MoveType entity = EMM_MoveType.loader(this.getMidContext()).Code(moveTypeCode).load();
		// Only a successful lookup is put into the cache.
		if (entity != null) {
			this.moveTypeOIDCache.put(moveTypeCode, entity.getOID());
			return entity.getOID();
		}
		return Long.valueOf(0L);
	}

	/**
	 * Refills the search grid of the open quality-search document. It runs the query from
	 * buildQualitySearchSql, deletes every existing grid row, and adds one grid row per result
	 * row, so a search that finds nothing leaves the grid empty. QMType in each row marks whether
	 * it offers the qualified (1) or unqualified (2) quantity of an inspection line.
	 */
	@FunctionSetValue
	public void fillQualitySearchTable() throws Throwable {

		SqlString sql = null;

		MM_QualitySearch qualitySearch = MM_QualitySearch.parseDocument(this.getDocument());
		sql = this.buildQualitySearchSql(qualitySearch);
		// The built statement is appended into a fresh SqlString, and that wrapper is what
		// getResultSet runs.
		SqlString para = new SqlString();
		sql = para.append(new Object[] { sql });
		DataTable dtSql = this.getResultSet(sql);

		List<EMM_QualitySearch> list = qualitySearch.emm_qualitySearchs();
		if (list != null && list.size() > 0) {
			// Old rows are removed before results are added, so repeated searches do not pile up
			// rows.
			for (EMM_QualitySearch n : list) {
				qualitySearch.deleteEMM_QualitySearch(n);
			}
		}

		if (dtSql != null && dtSql.size() > 0) {
			for (int i = 0; i < dtSql.size(); i++) {
				EMM_QualitySearch qualitySearchDtl = qualitySearch.newEMM_QualitySearch();
				qualitySearchDtl.setQMType(dtSql.getInt(i, "QMType"));
				qualitySearchDtl.setPlantID(dtSql.getLong(i, "PlantID"));
				qualitySearchDtl.setMaterialID(dtSql.getLong(i, "MaterialID"));
				qualitySearchDtl.setQMDocumentNumber(dtSql.getString(i, "DocumentNumber"));
				qualitySearchDtl.setQMRowNum(dtSql.getInt(i, "Sequence"));
				qualitySearchDtl.setQMDocumentDate(dtSql.getLong(i, "DocumentDate"));
				qualitySearchDtl.setQMPostingDate(dtSql.getLong(i, "PostingDate"));
				qualitySearchDtl.setQMSOID(dtSql.getLong(i, "SOID"));
				// QMDtlOID together with QMType is what selectItem later turns into an OID_type
				// token, so these two columns identify one selectable quantity.
				qualitySearchDtl.setQMDtlOID(dtSql.getLong(i, "OID"));

			}
		}

	}

	/**
	 * Returns the selected grid rows as a token string: one QMDtlOID_QMType token per row whose
	 * Select_NODB is 1, each followed by a comma. Selecting rows (101, 1) and (102, 2) gives
	 * 101_1,102_2, including the trailing comma, which is the format addDetailItem parses. With
	 * nothing selected the result is an empty string.
	 */
	@FunctionSetValue
	public String selectItem() throws Throwable {
		StringBuilder qualityIdsBuffer = new StringBuilder();
		MM_QualitySearch qualitySearch = MM_QualitySearch.parseDocument(this.getDocument());
		List<EMM_QualitySearch> list = qualitySearch.emm_qualitySearchs();
		if (list != null && list.size() > 0) {
			for (EMM_QualitySearch n : list) {
				// Rows with any other Select_NODB value are left out of the token string.
				if (n.getSelect_NODB() == 1) {
					qualityIdsBuffer.append(n.getQMDtlOID())
							.append(QualityManageFormula.splitFlgForOID)
							.append(n.getQMType())
							.append(QualityManageFormula.splitFlgComma);
				}
			}
		}
		return qualityIdsBuffer.toString();
	}

	/**
	 * Posts a goods receipt from the open quality-receipt document. Detail rows are split by
	 * QMType into a qualified list (type 1) and an unqualified list (any other type) of inspection
	 * detail OIDs, and the matching candidate rows are queried. MigoFormula then prepares those
	 * rows with the "105" move-type OID. Finally postGoodsReceiptFromQualityReceipt builds the
	 * receipt and writes the quantities back to the inspection documents.
	 */
	@FunctionSetValue
	public void creatGoodsReceiptForQualityReceipt() throws Throwable {

		MM_QualityReceipt qualityReceipt = MM_QualityReceipt.parseDocument(this.getDocument());
		List<EMM_QualityReceiptDetail> qualReceiptList = qualityReceipt.emm_qualityReceiptDetails();
		if (qualReceiptList == null || qualReceiptList.size() == 0) {
			return;
		}
		
		StringBuilder qualifiedIds = new StringBuilder();
		StringBuilder unqualifiedIds = new StringBuilder();
		for (EMM_QualityReceiptDetail qualityReceiptDtl : qualReceiptList) {
			if (qualityReceiptDtl.getQMType() == 1) {// 合格品标识
				// A comma goes in only once the list is non-empty, so QOIDs 7 and 9 give 7,9 with
				// no trailing comma.
				if (qualifiedIds.length() > 0) {
					qualifiedIds.append(QualityManageFormula.splitFlgComma);
				}
				qualifiedIds.append(qualityReceiptDtl.getQOID());
			} else {
				if (unqualifiedIds.length() > 0) {
					unqualifiedIds.append(QualityManageFormula.splitFlgComma);
				}
				unqualifiedIds.append(qualityReceiptDtl.getQOID());
			}
		}

		// Either list may be empty here; queryQualityReceiptTable turns an empty list into the
		// single ID 0.
		DataTable migoDt = this.queryQualityReceiptTable(qualifiedIds.toString(), unqualifiedIds.toString());
		MigoFormula migoFormula = new MigoFormula(this.getMidContext());
		// Only the qualified move-type OID is passed, although the table holds rows of both
		// quality types. Each row also carries its own QMoveTYpe column from the query.
		migoFormula.dispatchGoodsReceiptServiceForQuality(getMoveTypeOIDByCode("105"), migoDt);
		// 根据质检到货单明细生成收货单并回写质检单数量
		this.postGoodsReceiptFromQualityReceipt(migoDt, qualityReceipt);
	}

		
	/**
	 * Builds the same OID_type token string as selectItem, covering every open quantity of the
	 * inspection document with the given number. A detail with OID 500, qualified quantity 3 and
	 * unqualified quantity 2 gives 500_1,500_2, while a side at zero or below gives no token. A
	 * blank number, an unknown document, or a document without details all yield an empty string.
	 */
	public String chooseButtonChange(String qualityManageNo) throws Throwable {
		if (StringUtil.isEmptyStr(qualityManageNo)) {
			return "";
		}
		// Loads the stored document by its number through the mid context, not from the open form.
		MM_QualityManage qualityManage = MM_QualityManage.loader(this.getMidContext()).DocumentNumber(qualityManageNo).load();
		if (qualityManage == null) {
			return "";
		}
		List<EMM_QualityManageDtl> qualityManageDtls = qualityManage.emm_qualityManageDtls();
		if (qualityManageDtls == null || qualityManageDtls.size() == 0) {
			return "";
		}
		StringBuilder allQualityManageDtls = new StringBuilder();
		for (EMM_QualityManageDtl qualityManageDtl : qualityManageDtls) {
			// A side is offered only when its pending quantity is strictly above zero.
			if (BigDecimal.ZERO.compareTo(qualityManageDtl.getQualifiedQuantity()) < 0) {// 合格品数量
				allQualityManageDtls.append(qualityManageDtl.getOID()).append("_").append(1).append(",");
			}
			if (BigDecimal.ZERO.compareTo(qualityManageDtl.getUnqualifiedQuantity()) < 0) {
				allQualityManageDtls.append(qualityManageDtl.getOID()).append("_").append(2).append(",");
			}
		}
		return allQualityManageDtls.toString();
	}

	/**
	 * Builds and saves one goods receipt from the quality-receipt details and the candidate table,
	 * with one line per matched detail. It also writes each matched detail's quantity back to its
	 * inspection document. Here the posted quantity is the receipt detail's BusinessQuantity, and
	 * the line type depends on QMType alone, with no processing flag. A null or empty table, or an
	 * empty detail list, returns before anything is saved.
	 */
	private void postGoodsReceiptFromQualityReceipt(DataTable poDt, MM_QualityReceipt qualityReceipt)
			throws Throwable {
		if (poDt == null || poDt.size() == 0) {
			return;
		}

		MM_GoodsReceipt goodsReceipt = this.newBillEntity(MM_GoodsReceipt.class);
		
		List<EMM_QualityReceiptDetail> qualReceiptList = qualityReceipt.emm_qualityReceiptDetails();
		if (qualReceiptList == null || qualReceiptList.size() == 0) {
			return;
		}

		int rowNum = 0;
		EMM_GoodsReceiptDtl newGoodsReceiptDtl = null;
		for (EMM_QualityReceiptDetail qualityReceiptDtl : qualReceiptList) {
			// Uses the same fallback as the inspection path: without a recorded MSEGOID, the
			// detail's SrcOID and SrcSOID are taken as the material-document line and bill.
			if (qualityReceiptDtl.getMSEGOID() == 0L) {
				qualityReceiptDtl.setMSEGOID(qualityReceiptDtl.getSrcOID());
				qualityReceiptDtl.setMSEGSOID(qualityReceiptDtl.getSrcSOID());
			}
			// 根据收货行的GR_BillDtlID定位数据行
			rowNum = this.findRowByGRBillDtlID(qualityReceiptDtl.getMSEGOID(), poDt);
			// A detail whose material-document line is not in the table is skipped entirely. It
			// gets no line, no Src reset and no quantity write-back.
			if (rowNum < 0) {
				continue;
			}

			// Header fields are rewritten for every matched detail, so plant, delivery number,
			// dates and the "MIGO" TCode ID end up taken from the last matched row. TransEvent and
			// ReferenceDocument are fixed codes here rather than values read from the document.
			goodsReceipt.setTransEvent("A01");
			goodsReceipt.setReferenceDocument("R01");
			goodsReceipt.setPlantID_NODB4Other(poDt.getLong(rowNum, "PlantID"));
			goodsReceipt.setDeliveryNo(poDt.getString(rowNum, "DeliveryNo"));
			goodsReceipt.setTCodeID(T_Code.loader(this.getMidContext()).Code("MIGO").loadNotNull().getID());
			goodsReceipt.setDocumentDate(qualityReceipt.getDocumentDate());
			goodsReceipt.setPostingDate(qualityReceipt.getPostingDate());

			// 合格品生成105的收货行，不合格品生成124的收货行
			String qualityManageType = qualityReceiptDtl.getQMType() == 1 ? "105" : "124";
			// Any QMType other than 1 is treated as unqualified, so the line gets code "124".
			newGoodsReceiptDtl = addReceiptItemByMoveTypeCode(poDt, qualityManageType,
					qualityReceiptDtl.getBusinessQuantity(), rowNum, goodsReceipt);
			// The qualified line takes its storage location from the receipt detail. The
			// unqualified line keeps the location zeroed by addReceiptItemByMoveTypeCode.
			if (qualityReceiptDtl.getQMType() == 1) {
				// 合格品
				newGoodsReceiptDtl.setStorageLocationID(qualityReceiptDtl.getStorageLocationID());
				newGoodsReceiptDtl.setStockType(1);
			} else {
				newGoodsReceiptDtl.setStockType(8);
				newGoodsReceiptDtl.setMovementReasonID(qualityReceiptDtl.getMovementReasonID());
			}
			// These copies apply to both quality types, so the movement reason set in the else
			// branch is set again here and also reaches qualified lines. The price unit from the
			// receipt detail replaces the one copied from the table row.
			newGoodsReceiptDtl.setIsDeliveryCompleted(qualityReceiptDtl.getIsDeliveryCompleted());
			newGoodsReceiptDtl.setNotes(qualityReceiptDtl.getNotesDtl());
			newGoodsReceiptDtl.setRequester(qualityReceiptDtl.getRequester());
			newGoodsReceiptDtl.setMovementReasonID(qualityReceiptDtl.getMovementReasonID());
			newGoodsReceiptDtl.setReason(qualityReceiptDtl.getReason());
			// 计价单位
			newGoodsReceiptDtl.setPriceUnitID(qualityReceiptDtl.getPriceUnitID());

			// 还原SrcOID和SrcSOID
			qualityReceiptDtl.setSrcOID(qualityReceiptDtl.getSrcPOBillDtlID());
			// As in the other path, the Src pair ends up pointing at the PO line and bill instead
			// of the material-document line.
			qualityReceiptDtl.setSrcSOID(qualityReceiptDtl.getSrcPOBillID());

			// 质检数量回写
			this.updateQualityManageQuantity(qualityReceiptDtl);
		}

		// Saved only after every matched detail's inspection document has already been saved by
		// updateQualityManageQuantity.
		this.save(goodsReceipt);
	}

	/**
	 * Moves one receipt detail's BusinessQuantity from the pending side to the processed side of
	 * its inspection detail, then saves that inspection document. The document is loaded by QSOID
	 * and the detail by QOID, and a missing document or detail throws. A result below zero also
	 * throws: pending 10 with business 4 leaves 6 pending and adds 4 to the processed total, while
	 * business 12 throws with a shortfall of -2.
	 */
	private void updateQualityManageQuantity(EMM_QualityReceiptDetail qualityReceiptDtl) throws Throwable {
		MM_QualityManage qualityManage = MM_QualityManage.load(this.getMidContext(), qualityReceiptDtl.getQSOID());
		if (qualityManage == null) {
			throw new Exception("质检单:[" + qualityReceiptDtl.getQDocumentNumber() + "]不存在");
		}
		// QOID picks the detail row inside the loaded inspection document.
		EMM_QualityManageDtl qualityManageDtl = qualityManage.emm_qualityManageDtl(qualityReceiptDtl.getQOID());
		if (qualityManageDtl == null) {
			throw new Exception("质检单对应明细OID:[" + qualityReceiptDtl.getQOID() + "]不存在");
		}
		// 合格品数量
		if (qualityReceiptDtl.getQMType() == 1) {
			// Type 1 updates the qualified pair and every other type updates the unqualified pair.
			// This matches the split used when the receipt lines were built.
			BigDecimal qualifiedQuantity = qualityManageDtl.getQualifiedQuantity()
					.subtract(qualityReceiptDtl.getBusinessQuantity());
			if (BigDecimal.ZERO.compareTo(qualifiedQuantity) > 0) {
				throw new Exception("质检单:[" + qualityReceiptDtl.getQDocumentNumber() + "],行号:["
						+ qualityReceiptDtl.getQRowNum() + "]合格数量缺少:" + qualifiedQuantity);
			}
			qualityManageDtl.setQualifiedQuantity(qualifiedQuantity);
			qualityManageDtl.setQualifiedDealNum(
					qualityManageDtl.getQualifiedDealNum().add(qualityReceiptDtl.getBusinessQuantity()));
		} else {
			BigDecimal inQualifiedQuantity = qualityManageDtl.getUnqualifiedQuantity()
					.subtract(qualityReceiptDtl.getBusinessQuantity());
			// 不合格品数量
			if (BigDecimal.ZERO.compareTo(inQualifiedQuantity) > 0) {
				throw new Exception("质检单:[" + qualityReceiptDtl.getQDocumentNumber() + "],行号:["
						+ qualityReceiptDtl.getQRowNum() + "]不合格数量缺少:" + inQualifiedQuantity);
			}
			qualityManageDtl.setUnqualifiedQuantity(inQualifiedQuantity);
			qualityManageDtl.setUnqualifiedDealNum(
					qualityManageDtl.getUnqualifiedDealNum().add(qualityReceiptDtl.getBusinessQuantity()));
		}

		// Each call saves through the named standard mid-save macro, so a document referenced by
		// several receipt rows is loaded and saved once per row.
		this.save(qualityManage, "Macro_MidSave_Standard()");
	}
	
	/**
	 * Turns the token string in SerarchOIDItem into candidate rows for the quality-receipt grid
	 * and returns them. Tokens are split on commas, and each token on the underscore. Type "1"
	 * goes to the qualified list and any other type to the unqualified list, so 101_1,102_2, gives
	 * lists 101 and 102.
	 */
	@FunctionSetValue
	public DataTable addDetailItem() throws Throwable {
		MM_QualityReceipt qualityReceipt = MM_QualityReceipt.parseDocument(this.getDocument());
		String refQualityManageDtlAndType = qualityReceipt.getSerarchOIDItem();
		// Null, empty or single-character values cannot hold an OID_type token, so null is
		// returned.
		if (refQualityManageDtlAndType == null || refQualityManageDtlAndType.length() <= 1) {
			return null;
		}
		// split drops the trailing empty element left by the final comma that selectItem and
		// chooseButtonChange write.
		String[] qualityDtlIdsAndTypes = refQualityManageDtlAndType.split(QualityManageFormula.splitFlgComma);
		String[] idAndType = null;
		String qualifiedIdStr = null;
		String unqualifiedIdStr = null;
		StringBuilder qualifiedIdStrbuffer = new StringBuilder();
		StringBuilder unqualifiedIdStrbuffer = new StringBuilder();
		for (int i = 0; i < qualityDtlIdsAndTypes.length; i++) {
			idAndType = qualityDtlIdsAndTypes[i].split(QualityManageFormula.splitFlgForOID);
			// Tokens that do not split into exactly two parts, such as 101 or 101_1_9, are skipped
			// instead of failing.
			if (idAndType.length != 2) {
				continue;
			}
			if ("1".equals(idAndType[1])) {
				// 合格品
				if (qualifiedIdStrbuffer.length() > 0) {
					qualifiedIdStrbuffer.append(",");
				}
				qualifiedIdStrbuffer.append(idAndType[0]);
			} else {
				if (unqualifiedIdStrbuffer.length() > 0) {
					unqualifiedIdStrbuffer.append(",");
				}
				unqualifiedIdStrbuffer.append(idAndType[0]);
			}
		}

		qualifiedIdStr = qualifiedIdStrbuffer.toString();
		unqualifiedIdStr = unqualifiedIdStrbuffer.toString();

		DataTable migoDt = this.queryQualityReceiptTable(qualifiedIdStr, unqualifiedIdStr);
		MigoFormula migoFormula = new MigoFormula(this.getMidContext());
		// Uses the same preparation as creatGoodsReceiptForQualityReceipt, so the grid shows rows
		// built the same way as the ones posting will query.
		migoFormula.dispatchGoodsReceiptServiceForQuality(getMoveTypeOIDByCode("105"), migoDt);
		// Presets each row for its quality type before it reaches the grid. Type 1 gets stock type
		// 1 and no movement reason; type 2 gets stock type 8 and no storage location or point, the
		// same split the posting code applies to receipt lines. Rows of any other type are left
		// unchanged.
		for (int i = 0; i < migoDt.size(); i++) {
			if (migoDt.getInt(i, "QMType") == 1) {
				migoDt.setInt(i, "StockType", 1);
				migoDt.setLong(i, "MovementReasonID", 0L);
			} else if (migoDt.getInt(i, "QMType") == 2) {
				migoDt.setInt(i, "StockType", 8);
				migoDt.setLong(i, "StorageLocationID", 0L);
				migoDt.setLong(i, "StoragePointID", 0L);
			}
		}
		return migoDt;
	}
	

	/**
	 * Builds the search query as a UNION ALL of two branches over inspection details joined to
	 * their heads. The first branch reports QualifiedQuantity as Quantity with QMType 1, and the
	 * second reports UnqualifiedQuantity with QMType 2. SearchQMType picks the branches: 1 keeps
	 * only the first, 2 only the second, 3 both, and any other value disables both, so the search
	 * returns no rows.
	 */
	private SqlString buildQualitySearchSql(MM_QualitySearch qualitySearch) throws Throwable {
	    SqlString sqlMM_QualityManage = new SqlString();

	    sqlMM_QualityManage.append(new Object[] {" SELECT "});
		sqlMM_QualityManage.append(new Object[] {"   1 AS QMType "});
		sqlMM_QualityManage.append(new Object[] {" \t,d.PlantID"});
		sqlMM_QualityManage.append(new Object[] {" \t,d.MaterialID"});
		sqlMM_QualityManage.append(new Object[] {" \t,h.DocumentDate"});
		sqlMM_QualityManage.append(new Object[] {" \t,h.DocumentNumber"});
		sqlMM_QualityManage.append(new Object[] {" \t,h.PostingDate"});
		sqlMM_QualityManage.append(new Object[] {" \t,d.SOID"});
		sqlMM_QualityManage.append(new Object[] {" \t,d.OID"});
		sqlMM_QualityManage.append(new Object[] {" \t,d.QualifiedQuantity AS Quantity "});
		sqlMM_QualityManage.append(new Object[] {"  ,d.Sequence"});
		sqlMM_QualityManage.append(new Object[] {" FROM                                                           "});
		sqlMM_QualityManage.append(new Object[] {" \tEMM_QualityManageDtl d           "});
		sqlMM_QualityManage.append(new Object[] {" LEFT JOIN EMM_QualityManageHead"});
		sqlMM_QualityManage.append(new Object[] {" h ON d.SOID = h.OID"});
		// WHERE 1 = 1 lets every optional condition below start with AND.
		sqlMM_QualityManage.append(new Object[] {" WHERE 1 = 1 "});

		// IDs and dates of zero or below mean the filter is not set; set ones are added as bound
		// parameters.
		if (qualitySearch.getSearchPlantID() > 0) {
			sqlMM_QualityManage.append(new Object[] {" AND d.PlantID ="}).appendPara(qualitySearch.getSearchPlantID());
		}
		if (qualitySearch.getSearchMaterialID() > 0) {
			sqlMM_QualityManage.append(new Object[] {" AND d.MaterialID ="}).appendPara(qualitySearch.getSearchMaterialID());
		}
		if (qualitySearch.getSearchQMDataFrom() > 0) {
			sqlMM_QualityManage.append(new Object[] {" AND h.DocumentDate >="}).appendPara(qualitySearch.getSearchQMDataFrom());
		}
		if (qualitySearch.getSearchQMDataTo() > 0) {
			sqlMM_QualityManage.append(new Object[] {" AND h.DocumentDate <="}).appendPara(qualitySearch.getSearchQMDataTo());
		}
			
	
			// Snapshot of the query with the shared filters but before the quantity condition. The
			// second branch is derived from its SQL text.
			SqlString sqlCommon = new SqlString().append(new Object[] {sqlMM_QualityManage});
			
			if (qualitySearch.getSearchQMType() == 1 || qualitySearch.getSearchQMType() == 3) {				
				sqlMM_QualityManage.append(new Object[] {" AND d.QualifiedQuantity > 0 "});
			} else {
				// A disabled branch gets the always-false 1 = 2 instead of being dropped. The
				// UNION ALL therefore keeps two valid SELECTs, and this side simply returns
				// nothing.
				sqlMM_QualityManage.append(new Object[] {" AND 1 = 2 "});
			}	
			
			
			// UNION ALL keeps duplicates, so an inspection line with both quantities positive
			// appears twice when both branches are on, once per type.
			sqlMM_QualityManage.append(new Object[] {" UNION ALL "});
		
			String sqlTmp = sqlCommon.getSql();
			// Text replacement turns the copy into the unqualified branch by swapping the quantity
			// column and the QMType literal. Both strings must stay spelled exactly as in the
			// first branch for the swap to take effect.
			sqlTmp = sqlTmp.replace("d.QualifiedQuantity", "d.UnqualifiedQuantity");
			sqlTmp = sqlTmp.replace("1 AS QMType", "2 AS QMType");
			
			SqlString sqlSearch = sqlCommon.deleteLeft(sqlMM_QualityManage.getSql().length());
			sqlSearch.append(new Object[] {sqlTmp});
			
			sqlMM_QualityManage.append(new Object[] {sqlSearch});
			
			if (qualitySearch.getSearchQMType() == 2 || qualitySearch.getSearchQMType() == 3) {				
				sqlMM_QualityManage.append(new Object[] {" AND d.UnqualifiedQuantity > 0 "});
			} else {
				sqlMM_QualityManage.append(new Object[] {" AND 1 = 2 "});
			}					
		
		// The union becomes derived table p, so the ORDER BY below can use column names common to
		// both branches.
		SqlString sqlMM_QualityManage_All = new SqlString().append(new Object[] {sqlMM_QualityManage});
		
	    SqlString sqlMM_QualityManage_Sort = new SqlString();
	    
	    sqlMM_QualityManage_Sort.append(new Object[] {" SELECT  "});
		sqlMM_QualityManage_Sort.append(new Object[] {" \t p.PlantID"});
		sqlMM_QualityManage_Sort.append(new Object[] {"  ,p.MaterialID"});
		sqlMM_QualityManage_Sort.append(new Object[] {" \t,p.DocumentDate"});
		sqlMM_QualityManage_Sort.append(new Object[] {" \t,p.DocumentNumber"});
		sqlMM_QualityManage_Sort.append(new Object[] {" \t,p.PostingDate"});
		sqlMM_QualityManage_Sort.append(new Object[] {" \t,p.SOID"});
		sqlMM_QualityManage_Sort.append(new Object[] {" \t,p.OID"});
		sqlMM_QualityManage_Sort.append(new Object[] {" \t,p.Sequence"});
		sqlMM_QualityManage_Sort.append(new Object[] {" \t,p.Quantity "});
		sqlMM_QualityManage_Sort.append(new Object[] {"  ,p.QMType "});
		
		sqlMM_QualityManage_Sort.append(new Object[] {" FROM ( "});
		sqlMM_QualityManage_Sort.append(new Object[] {sqlMM_QualityManage_All});
		sqlMM_QualityManage_Sort.append(new Object[] {" ) p "});
		sqlMM_QualityManage_Sort.append(new Object[] {" ORDER BY "});
		
		// DocumentDate_Sort 2 sorts the date descending, any other positive value sorts it
		// ascending, and zero or below leaves it out. DocumentNumber descending and then Sequence
		// always follow. Sort 2 gives ORDER BY p.DocumentDate DESC , p.DocumentNumber DESC,
		// p.Sequence.
		Boolean boolSort = false;
		if (qualitySearch.getDocumentDate_Sort() > 0) {
			sqlMM_QualityManage_Sort.append(new Object[] {"p.DocumentDate"});
			if (qualitySearch.getDocumentDate_Sort() == 2) {
				sqlMM_QualityManage_Sort.append(new Object[] {" DESC "});
			}
			boolSort = true;
		}
		

		// The comma is needed only when the date column was written first.
		if (boolSort) {
			sqlMM_QualityManage_Sort.append(new Object[] {" , "});
		}
		sqlMM_QualityManage_Sort.append(new Object[] {"p.DocumentNumber  DESC  "});
		sqlMM_QualityManage_Sort.append(new Object[] {",p.Sequence"});
		
			
		return sqlMM_QualityManage_Sort;
	}

	/**
	 * Returns a WHERE fragment for the inspection list, built from the query-condition document. A
	 * non-empty document number gives an exact match on that number alone, and the creator and
	 * date conditions are then ignored. Otherwise creator, start date and end date each add a
	 * bound condition when above zero.
	 */
	@FunctionSetValue
	public SqlString loadQualityFilter() throws Throwable {
		Cond_MM_QualityManageQuery qualityQuery = Cond_MM_QualityManageQuery.parseDocument(this.getDocument());

		String documentNumber = qualityQuery.getDocumentNumber();
		Long creator = qualityQuery.getCreator();
		Long planDeliverDateForm = qualityQuery.getDocumentDateBegin();
		Long planDeliverDateTo = qualityQuery.getDocumentDateEnd();

		// 根据扩展查询条件过滤出符合条件的数据集。
		SqlString filter = new SqlString();
		// Starting with 1 = 1 lets each condition open with AND and keeps the fragment valid when
		// no condition is added, in which case it matches every row.
		filter.append(new Object[] { " 1 = 1 " });
		// A document number takes precedence over every other condition.
		if (StringUtil.isEmptyStr(documentNumber)) {
			if (creator > 0) {
				filter.append(new Object[] { " AND Creator = " }).appendPara(creator).append(new Object[] { "  " });
			}

			if (planDeliverDateForm > 0) {
				filter.append(new Object[] { " AND DocumentDate >= " }).appendPara(planDeliverDateForm)
						.append(new Object[] { "  " });
			}

			if (planDeliverDateTo > 0) {
				filter.append(new Object[] { " AND DocumentDate <= " }).appendPara(planDeliverDateTo)
						.append(new Object[] { "  " });
			}
		} else {
			filter.append(new Object[] { " AND DocumentNumber = " }).appendPara(documentNumber)
					.append(new Object[] { " " });
		}
		return filter;

	}
	
	/**
	 * Queries the candidate rows for quality posting: one row for each pair of a material-document
	 * line and an inspection detail that points at it. The QMType 1 branch covers the qualified ID
	 * list and the QMType 2 branch the unqualified one. Both share one column list and FROM clause
	 * and differ only in quality type, quantity column and move-type parameter. The rows carry the
	 * PO data plus the PO_BillID, GR_BillDtlID and other columns that findRowByGRBillDtlID and
	 * addReceiptItemByMoveTypeOID read.
	 */
	private DataTable queryQualityReceiptTable(String qualifiedIds, String unqualifiedIds) throws Throwable {
		// An empty list becomes the single ID 0, so buildOIDFilterSql always gets at least one
		// comparison and never emits empty parentheses.
		if (qualifiedIds == null || qualifiedIds.length() == 0) {
			qualifiedIds = "0";
		}

		if (unqualifiedIds == null || unqualifiedIds.length() == 0) {
			unqualifiedIds = "0";
		}

		// Both branches keep only material-document lines whose move type is the "103" OID. The
		// "105" and "124" OIDs are only reported in the QMoveTYpe column.
		Long allMoveType = this.getMoveTypeOIDByCode("103");// 103货物移动类型OID
		Long qualifiedMoveType = this.getMoveTypeOIDByCode("105");// 105货物移动类型OID
		Long unqualifiedMoveType = this.getMoveTypeOIDByCode("124");// 124货物移动类型OID

		// sqlStr holds the shared column list, the FROM clause and the word WHERE, but no SELECT.
		// Each branch writes SELECT and its own QMType, QQuantity and QMoveTYpe columns before
		// appending it.
		SqlString sqlStr = new SqlString();

		sqlStr.append(new Object[] { "      qh.DocumentNumber AS QDocumentNumber,                                                                                              \n" });
		sqlStr.append(new Object[] { "      qd.Sequence  AS QRowNum,                                                                                                           \n" });
		sqlStr.append(new Object[] { "      qd.SOID  AS QSOID,                                                                                                           \n" });
		sqlStr.append(new Object[] { "      qd.OID  AS QOID,                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.POID,                                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.VERID,                                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.DVERID,                                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tpd.MaterialID,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tpd.ShortText,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.DeliveryDate,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.MaterialGroupID,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.PlantID,                                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tpd.StorageLocationID,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.Requester,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.IsReturnItem,                                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tpd.IsFree,                                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.RFQNumber,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.RFQItemNO,                                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tpd.IsInfoUpdate,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tpd.OverdeliveryLimit,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.UnderdeliveryLimit,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tpd.IsDeliveryUnlimited,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.StockType,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.PlanDeliveryDays,                                                                                                               \n" });
		sqlStr.append(new Object[] { "    \tpd.ReceiptProcessDays,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tpd.LatestGRDate,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.IsInvoiceReceipt,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.IsFinalInvoice,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.IsGRInvoiceVerification,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.TaxCodeID,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.GRVendorID,                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tpd.IsSubcontractVendor,                                                                                                            \n" });
		sqlStr.append(new Object[] { "    \tpd.IsEstimatedPrice,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.AccountAssignmentMeans,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.InvoiceAssignment,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.GRVendorName,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.GRVendorStreet,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.GRVendorHouseNumber,                                                                                                            \n" });
		sqlStr.append(new Object[] { "    \tpd.GRVendorPostalCode,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tpd.GRVendorCity,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.GRVendorCountryID,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.GRVendorRegionID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.AccountAssignmentCategoryID,                                                                                                            \n" });
		sqlStr.append(new Object[] { "    \tpd.ItemCategoryID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.DeliveryTypeID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.CustomerID,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tpd.SaleOrganizationID,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tpd.DistributionChannelID,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.DivisionID,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tpd.PriceQuantity,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tpd.ConditionPrice,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.Price,                                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.PriceUnitID,                                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tpd.Quantity,                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tpd.UnitID,                                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tpd.BaseQuantity,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.BaseUnitID,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tpd.Order2BaseNumerator,                                                                                                            \n" });
		sqlStr.append(new Object[] { "    \tpd.Order2BaseDenominator,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.PriceCurrency,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tpd.PurchaseInfoRecordID,                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.MinimumRemainingShelfLife,                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.IsGoodsReceipt,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.IsDeliveryCompleted,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.BatchCode,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcSOID,                                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcOID,                                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tpd.CurrencyID,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.NetAmount,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.TaxAmount,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.OrderAmount,                                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tpd.ReservationID,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcContractBillDtlID,                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.IsServiceInvoiceVerification,                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tpd.CostCenterID,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.ProfitCenterID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.PartnerProfitCenterID,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.GLAccountID,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.BusinessAreaID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.AssetID,                                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tpd.OrderNo,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.OrderNoItemKey,                                                                                                               \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcRequisitionBillID,                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcRequisitionBillDtlID,                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcContractBillID,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.SpecialIdentity,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.IsBatchSpecificUnit,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.ValuationTypeID,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.ShippingConditionID,                                                                                                            \n" });
		sqlStr.append(new Object[] { "    \tpd.LoadingGroupID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.ShippingPointID,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushGRQuantity,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushGRQuantity103,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushGRQuantity105,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushGRQuantity107,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushGRQuantity109,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushSTOQuantity,                                                                                                            \n" });
		sqlStr.append(new Object[] { "    \tpd.OverGIQuantity1,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.OverGIQuantity2,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.OverGIQuantity3,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.OverGIQuantity4,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.ServicePrice,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushGRQuantity351,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.ConfirmationControlID,                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tpd.OverInboundDeliveryQuantity,                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tpd.WBSElementID,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.NetworkID,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.InfoRecordType,                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tpd.CheckingGroupID,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.ConfirmDtlID,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.RequirementTypeID,                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.DistributionType,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushGRQuantity124,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.OverPushSTOPostingQuantity,                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tpd.IsActiveQM,                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tpd.ActivityID,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tpd.OrderCategory,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tpd.DeliveryLineCount,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcSaleOrderBillID,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tpd.DeliveryCustomerID,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tpd.CrossConfigMaterialID,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.MaterialConfigProfileID,                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tpd.IsVariantConfigOK,                                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.CategoryTypeID,                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tpd.StoragePointID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.CompanyCodeID,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tpd.IsReturnToVendor,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.HeadQuantity,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcSaleOrderBillDtlID,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.QMControlKeyID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcDemandOrderBillID,                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcMRPElementID,                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcDemandOrderBillDtlID,                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcSaleOrderItemNo,                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \tpd.OverallLimit,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.OverallLimitCurrencyID,                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tpd.ExpectedValue,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tpd.ActualValue,                                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tpd.IsNoLimit,                                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tpd.DistributionIdentity,                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tpd.DocumentTypeID,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tpd.DocumentNumber,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.DocumentDate,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.PurOrganizationID,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.VendorID,                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tpd.PurchasingGroupID,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.SupplyingPlantID,                                                                                                               \n" });
		sqlStr.append(new Object[] { "    \tpd.Direction,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.ClientID,                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcDocumentNumber,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcSequence,                                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tpd.SrcBillKey,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tpd.Sequence,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tpd.FundObjectCode,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tpd.MapCount,                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tph.Notes,                                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tph.Creator,                                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tph.CreateTime,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tph.Modifier,                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tph.ModifyTime,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tph.Street,                                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tph.PostalCode,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tph.City,                                                                                                                           \n" });
		sqlStr.append(new Object[] { "    \tph.Telephone,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tph.SalesPreson,                                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tph.ValidityStartDate,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tph.ValidityEndDate,                                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tph.FirstPayment,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tph.SecondPayment,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tph.LastPayment,                                                                                                                    \n" });
		sqlStr.append(new Object[] { "    \tph.FirstDays,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tph.SecondDays,                                                                                                                     \n" });
		sqlStr.append(new Object[] { "    \tph.PartnerSchemasID,                                                                                                               \n" });
		sqlStr.append(new Object[] { "    \tph.PricingprocedureID,                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \tph.ExchangeRate,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tph.PaymentTermID,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tph.IsExchangeRateFixed,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tph.SumNetAmount,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tph.FirstDeliveryDate,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tph.CheckingRuleID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tph.CountryID,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tph.STOType,                                                                                                                        \n" });
		sqlStr.append(new Object[] { "    \tph.PaymentDictionaryID,                                                                                                            \n" });
		sqlStr.append(new Object[] { "    \tph.BaseLineDate,                                                                                                                   \n" });
		sqlStr.append(new Object[] { "    \tph.IsManuallyCreated,                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tph.BaseCurrencyInTaxMoney,                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tph.BaseCurrencyNoTaxMoney,                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tph.BaseCurrencyTaxAmount,                                                                                                          \n" });
		sqlStr.append(new Object[] { "    \tph.DrawerID,                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \tph.ENABLE,                                                                                                                         \n" });
		sqlStr.append(new Object[] { "    \tph.SYSTEMVESTKEY,                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tqd.MovementReasonID,                                                                                                               \n" });
		sqlStr.append(new Object[] { "    \t0 IdentityID,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \t'MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124' AS MapKey,                                                                    \n" });
		sqlStr.append(new Object[] { "    \t''AS  DeliveryNo,                                                                                                                  \n" });
		// Quantity of the material-document line not yet pushed on the "105" or "124" side:
		// BusinessQuantity 10 minus OverPushGRQuantity105 4 minus OverPushGRQuantity124 1 gives 5.
		sqlStr.append(new Object[] { "    \tmd.BusinessQuantity - md.OverPushGRQuantity105 - md.OverPushGRQuantity124 Focus_Quantity,                                          \n" });
		sqlStr.append(new Object[] { "    \tpd.SOID PO_BillID,                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tpd.OID PO_BillDtlID,                                                                                                               \n" });
		sqlStr.append(new Object[] { "    \tmd.SOID GR_BillID,                                                                                                                 \n" });
		// Delivery link columns are fixed at -1, IdentityID at 0, and MapKey and an empty
		// DeliveryNo are constants, so these rows carry no delivery references.
		sqlStr.append(new Object[] { "    \tmd.OID GR_BillDtlID,- 1 OutboundDeliveryBillID,- 1 OutboundDeliveryBillDtlID,- 1 InboundDeliveryBillID,- 1 InboundDeliveryBillDtlID\n" });
		sqlStr.append(new Object[] { "    \t,md.SOID SOID,                                                                                                                      \n" });
		sqlStr.append(new Object[] { "    \tmd.OID OID                                                                                                                         \n" });
		sqlStr.append(new Object[] { "    FROM                                                                                                                                \n" });
		sqlStr.append(new Object[] { "    \t(                                                                                                                                  \n" });
		sqlStr.append(new Object[] { "    \tSELECT                                                                                                                             \n" });
		sqlStr.append(new Object[] { "    \t\t*                                                                                                                                 \n" });
		sqlStr.append(new Object[] { "    \tFROM                                                                                                                               \n" });
		sqlStr.append(new Object[] { "    \t\tEMM_MaterialDocument                                                                                                              \n" });
		sqlStr.append(new Object[] { "    \tWHERE                                                                                                                              \n" });
		// Only material-document lines that are not reversed, and whose move type is a
		// non-reversal type with one of the listed inner codes, enter the join.
		sqlStr.append(new Object[] { "    \t\tIsReversed = 0                                                                                                                       \n" });
		sqlStr.append(new Object[] { "    \t\tAND MoveTypeID IN ( SELECT OID FROM EMM_MoveType WHERE IsReversalMoveType = 0 AND MoveTypeInnerCode IN ( '101', '103', '105', '107', '109', '161' ) ) \n" });
		sqlStr.append(new Object[] { "    \t) md                                                                                                                               \n" });
		sqlStr.append(new Object[] { "    \tLEFT JOIN EMM_PurchaseOrderDtl pd ON md.SrcPOBillDtlID = pd.OID                                                                    \n" });
		sqlStr.append(new Object[] { "    \tLEFT JOIN EMM_PurchaseOrderHead ph ON md.SrcPOBillID = ph.SOID                                                                     \n" });
		// Inspection details join on MSEGOID = md.OID. This is the same link the posting code
		// matches through GR_BillDtlID, which this query fills from md.OID.
		sqlStr.append(new Object[] { "    \tLEFT JOIN EMM_QualityManageDtl qd ON qd.MSEGOID = md.OID                                                                           \n" });
		sqlStr.append(new Object[] { "    \tLEFT JOIN EMM_QualityManageHead qh ON qd.SOID = qh.OID                                                                             \n" });
		sqlStr.append(new Object[] { "    WHERE                                                                                                                               \n" });

		// Copied once here and appended into both branches, so the two SELECTs share identical
		// columns and joins.
		SqlString sql0 = new SqlString().append(new Object[] { sqlStr });

		SqlString sql = new SqlString();
		sql.append(new Object[] { "    SELECT                                                                                                                              \n" });
		sql.append(new Object[] { "      1 AS QMType,                                                                                                                      \n" });
		sql.append(new Object[] { "    \tqd.QualifiedQuantity AS QQuantity,                                                                                                  \n" });
		// The move-type OID is bound as a parameter and reported as QMoveTYpe.
		sql.appendPara(qualifiedMoveType).append(new Object[] { " AS QMoveTYpe,                                                                                                         \n" });
		sql.append(new Object[] { sql0 });
		// IsMBSTHide = 0 is the first condition after WHERE, so the move-type and OID conditions
		// that follow can open with AND.
		sql.append(new Object[] { "    \tmd.IsMBSTHide = 0                                                                                                                \n" });
		sql.append(new Object[] { "    \tAND md.MoveTypeID = " + allMoveType });

		// Restricts this branch to inspection details whose OID is in the qualified list.
		sql.append(new Object[] { this.buildOIDFilterSql(qualifiedIds) });
		sql.append(new Object[] { "    \t                                                                                                                                   \n" });
		sql.append(new Object[] { "    \tUNION ALL                                                                                                                          \n" });
		sql.append(new Object[] { "    \t                                                                                                                                   \n" });
		sql.append(new Object[] { "    \tSELECT                                                                                                                             \n" });
		sql.append(new Object[] { "      2 AS QMType,                                                                                                                       \n" });
		sql.append(new Object[] { "    \tqd.UnqualifiedQuantity AS QQuantity,                                                                                               \n" });
		sql.appendPara(unqualifiedMoveType).append(new Object[] { " AS QMoveTYpe,                                                                                                         \n" });
		sql.append(new Object[] { sql0 });
		sql.append(new Object[] { "    \tmd.IsMBSTHide = 0                                                                                                                \n" });
		sql.append(new Object[] { "    \tAND md.MoveTypeID = " + allMoveType });
		// Restricts this branch to the unqualified list; a detail in both lists appears in both
		// branches.
		sql.append(new Object[] { this.buildOIDFilterSql(unqualifiedIds) });

		// The union is wrapped as derived table pp so it can be ordered as a whole. Inspection
		// documents come by number descending, then by row, then type 1 before type 2.
		SqlString sql2 = new SqlString().append(new Object[] { sql });

		SqlString sqlAll = new SqlString();
		sqlAll.append(new Object[] { " SELECT * FROM (                                                                                                                        \n" });
		sqlAll.append(new Object[] { sql2 });
		sqlAll.append(new Object[] { " ) pp                                                                                                                                    \n" });
		sqlAll.append(new Object[] { " ORDER BY                                                                                                                                 \n" });
		sqlAll.append(new Object[] { " pp.QDocumentNumber DESC,                                                                                                                 \n" });
		sqlAll.append(new Object[] { " pp.QRowNum,                                                                                                                              \n" });
		sqlAll.append(new Object[] { " pp.QMType                                                                                                                                \n" });

		// The result is empty when no listed inspection detail points at a matching
		// material-document line.
		DataTable poDt = this.getResultSet(sqlAll);

		return poDt;
	}
	
	
	//根据质检单明细OID拼接过滤条件
	private SqlString buildOIDFilterSql(String ids) {
		// Builds AND ( qd.OID = ? OR qd.OID = ? ... ) with one bound parameter per comma-separated
		// ID, so 7,9 yields two comparisons joined by OR. The IDs are bound as the strings
		// produced by the split. An empty string leaves the parentheses empty, which is why
		// queryQualityReceiptTable substitutes 0 first.
		SqlString sql = new SqlString();
		sql.append(new Object[] { "    AND (   " });
		if (ids.length() > 0) {
			String[] idList = ids.split(QualityManageFormula.splitFlgComma);
			if (idList.length > 0) {
				for (int i = 0; i < idList.length; i++) {
					if (i > 0) {
						sql.append(new Object[] { " OR " });
					}
					sql.append(new Object[] { "  qd.OID  = " }).appendPara(idList[i]);
				}
			}
		}
		sql.append(new Object[] { "  ) " });
		return sql;
	}

	

	
}
