/*
 * Builds the purchase order price history report as a two-level tree in resultRpt.
 * queryPOHistoryPrice adds fixed conditions to the form's filter and picks one of three grouping
 * modes. Each mode queries the distinct groups of purchase order lines and appends each group as a
 * header row with ItemIndex i + 1 and Tree "1". It then queries that group's lines in date, number
 * and sequence order. appendPriceHistoryRows adds those lines as child rows whose ParentIndex is
 * the header's ItemIndex, converts each price to a local unit price with getLocalPrice, and
 * computes the percentage change between consecutive lines.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHistoryPrice_Rpt;
import com.vellelia.erp.billentity.MM_PurchaseOrderHistoryPrice_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.math.BigDecimal;

public class PurchaseHistoryPriceFormula extends EntityContextAction {

	public PurchaseHistoryPriceFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * IsUseInfosSign 1 with IsValuationPriceSign 0 groups by info record, and 0 with 0 groups by
	 * material and vendor. IsValuationPriceSign 1 groups by material and vendor without the info
	 * record condition. Any other combination returns the empty report table. PriceChangeRateType
	 * 1 lists every later line, and 0 lists only lines whose price changed.
	 */
	public DataTable queryPOHistoryPrice(int PriceChangeRateType, // 价格变更率
			int IsUseInfosSign, // 是否使用信息记录
			int IsValuationPriceSign // 估价价格
	) throws Throwable {

		MM_PurchaseOrderHistoryPrice_Rpt.parseDocument(_context.getRichDocument());
		DataTable resultRpt = DataTableUtil.newEmptyDataTable(MM_PurchaseOrderHistoryPrice_Rpt.metaForm(getMidContext())
				.getMetaTable(MM_PurchaseOrderHistoryPrice_Rpt.EMM_PurchaseOrderHistoryPrice_Rpt));
		// The form's filter is extended to keep only lines with IsFree = 0 and to drop lines whose
		// item category code is K or D. Every header and detail query below reuses this same
		// where.
		SqlString where = new DocumentFunction(_context).getFilter();
		where.append(" and pod.", EMM_PurchaseOrderDtl.IsFree, " = ").appendPara(0);
		where.append(" and ", EMM_PurchaseOrderDtl.ItemCategoryCode, " not in ( ");
		where.append(SqlStringUtil.genMultiParameters("K,D"));
		where.append(" ) ");
		if (IsUseInfosSign == 1 && IsValuationPriceSign == 0) {
			fillPriceHistoryByInfoRecord(resultRpt, PriceChangeRateType, where);
		} else if (IsUseInfosSign == 0 && IsValuationPriceSign == 0) {
			fillPriceHistoryByMaterialVendor(resultRpt, PriceChangeRateType, where);
		} else if (IsValuationPriceSign == 1) {
			fillPriceHistoryByMaterial(resultRpt, PriceChangeRateType, where);
		}

		return resultRpt;
	}

	// 1.使用信息记录为是,估价价格为否
	private void fillPriceHistoryByInfoRecord(DataTable resultRpt, int PriceChangeRateType, SqlString where)
			throws Throwable {
		// The header query returns one row per distinct material, vendor, info record, info record
		// type, plant and purchasing organization among lines with PurchaseInfoRecordID > 0. The
		// literal 0 and '' columns give the rows ItemIndex, ParentIndex and Tree, so these can be
		// set before the row is copied into the report.
		SqlString sql = new SqlString().append("select 0 ", EMM_PurchaseOrderHistoryPrice_Rpt.ItemIndex, ", 0 ",
				EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex, ", '' ", EMM_PurchaseOrderHistoryPrice_Rpt.Tree, ", ")
				.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID).append(",").append("pod.",
						EMM_PurchaseOrderHistoryPrice_Rpt.VendorID)
				.append(",").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.PurchaseInfoRecordID).append(",")
				.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.InfoRecordType).append(",").append("pod.",
						EMM_PurchaseOrderHistoryPrice_Rpt.PlantID)
				.append(",").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.PurchasingOrganizationID).append(" from ")
				.append(EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl).append(" pod  left join BK_material bm on bm.SOID=")
				.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID)
				.append("  left join BK_Vendor bv on bv.SOID=").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.VendorID)
				.append(" left join BK_Plant bp on bp.SOID=").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.PlantID)
				.append(" left join bk_PurchasingOrganization bpo on bpo.soid=").append("pod.",
						EMM_PurchaseOrderHistoryPrice_Rpt.PurchasingOrganizationID)
				.append(" Where ").append(where).append(" and ").append(EMM_PurchaseOrderDtl.PurchaseInfoRecordID)
				.append(" > ").appendPara(0L);
		// The code columns of the joined tables are in the GROUP BY because the ORDER BY below
		// sorts on them.
		String midSql = " GROUP BY " + "pod." + EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID + ","
				+ "pod." + EMM_PurchaseOrderHistoryPrice_Rpt.VendorID + "," + "pod."
				+ EMM_PurchaseOrderHistoryPrice_Rpt.PurchaseInfoRecordID + "," + "pod."
				+ EMM_PurchaseOrderHistoryPrice_Rpt.InfoRecordType + "," + "pod."
				+ EMM_PurchaseOrderHistoryPrice_Rpt.PlantID + "," + "pod."
				+ EMM_PurchaseOrderHistoryPrice_Rpt.PurchasingOrganizationID + ",bv.code,bm.code,bpo.code,bp.code ";

		sql.append(midSql);
		// Headers are sorted by vendor code, material code, purchasing organization code, plant
		// code and info record type, and this order fixes the ItemIndex numbering below.
		sql.append(" Order By bv.code,bm.code,bpo.code,bp.code,pod.InfoRecordType");
		DataTable dataTable = this.getResultSet(sql);
		// When no line matches, resultRpt is left empty.
		if (dataTable == null || dataTable.size() <= 0) {
			return;
		}
		int size = dataTable.size();
		for (int i = 0; i < size; i++) {
			// Headers are numbered 1, 2, 3 in sort order. Child rows refer to this number through
			// ParentIndex, so it must be set before the row is copied.
			dataTable.setInt(i, EMM_PurchaseOrderHistoryPrice_Rpt.ItemIndex, i + 1);
			dataTable.setString(i, EMM_PurchaseOrderHistoryPrice_Rpt.Tree, "1");
			// The header is copied into resultRpt before its children, so each group appears
			// header first.
			ERPDataTableUtil.appendOneDtl(dataTable, resultRpt, i);
			// The detail query for this header returns every line that matches all six grouping
			// values, ordered by document date, then document number, then item sequence.
			// Deviation and LocalNetMoney start at 0 and are filled in appendPriceHistoryRows.
			sql = new SqlString().append("select 0 ", EMM_PurchaseOrderHistoryPrice_Rpt.ItemIndex, ", 0 ",
					EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex, ", '' ", EMM_PurchaseOrderHistoryPrice_Rpt.Tree, ", ")
					.append("pod.OID ", EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderOID, ",pod.SOID ",
							EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderSOID, ",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentDate).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentNumber).append(",").append("pod.",
							EMM_PurchaseOrderHistoryPrice_Rpt.Price)
					.append(",").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.PriceQuantity).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.PriceUnitID).append(",").append("pod.",
							EMM_PurchaseOrderHistoryPrice_Rpt.CurrencyID)
					.append(",").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.Sequence).append(" ",
							EMM_PurchaseOrderHistoryPrice_Rpt.PoSequence)
					.append(",0 ", EMM_PurchaseOrderHistoryPrice_Rpt.Deviation).append(", 0 ",
							EMM_PurchaseOrderHistoryPrice_Rpt.LocalNetMoney)
					.append(" from EMM_PurchaseOrderDtl pod Where ").append(where).append(" and ")
					.append(EMM_PurchaseOrderDtl.PurchaseInfoRecordID).append(" > ").appendPara(0L).append(" and pod.")
					.append(EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID).append(" =")
					.appendPara(dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID)).append(" and pod.")
					.append(EMM_PurchaseOrderHistoryPrice_Rpt.VendorID).append(" =")
					.appendPara(dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.VendorID)).append(" and pod.")
					.append(EMM_PurchaseOrderHistoryPrice_Rpt.PurchaseInfoRecordID).append(" =").appendPara(dataTable
							.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.PurchaseInfoRecordID))
					.append(" and pod.").append(EMM_PurchaseOrderHistoryPrice_Rpt.InfoRecordType).append(" =")
					.appendPara(dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.InfoRecordType)).append(" and pod.")
					.append(EMM_PurchaseOrderHistoryPrice_Rpt.PlantID).append(" =")
					.appendPara(dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.PlantID)).append(" and pod.")
					.append(EMM_PurchaseOrderHistoryPrice_Rpt.PurchasingOrganizationID).append(" =").appendPara(dataTable
							.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.PurchasingOrganizationID)).append(" Order By ")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentDate).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentNumber).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.Sequence);
			DataTable detailDataTable = this.getResultSet(sql);
			// i + 1 is the ItemIndex given to this header above.
			appendPriceHistoryRows(detailDataTable, resultRpt, PriceChangeRateType, i + 1);
		}

	}

	// 2.使用信息记录为否，估价价格为否
	private void fillPriceHistoryByMaterialVendor(DataTable resultRpt, int PriceChangeRateType, SqlString where)
			throws Throwable {

		// Header query for the material and vendor mode. PurchaseInfoRecordID is selected and
		// grouped, so one material and vendor pair with two info records yields two headers, both
		// sorted under the same vendor and material codes.
		SqlString sql = new SqlString()
				.append("select ", "pod.", EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID).append(",")
				.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.VendorID).append(",")
				.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.PurchaseInfoRecordID)
				.append(" from ", EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl).append(" pod ")
				.append("left join BK_material bm on bm.SOID=").append("pod.",
						EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID)
				.append("  left join BK_Vendor bv on bv.SOID=")
				.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.VendorID).append(" Where ").append(where)
				.append(" and ", EMM_PurchaseOrderDtl.PurchaseInfoRecordID, " > ").appendPara(0L);
		String midSql = " GROUP BY " + "pod." + EMM_PurchaseOrderHistoryPrice_Rpt.PurchaseInfoRecordID + ", " + "pod."
				+ EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID + "," + "pod."
				+ EMM_PurchaseOrderHistoryPrice_Rpt.VendorID + ",bv.code,bm.code ";
		sql.append(midSql);
		sql.append(" Order By bv.code,bm.code");
		DataTable dataTable = this.getResultSet(sql);
		if (dataTable == null || dataTable.size() <= 0) {
			return;
		}

		// This select has no ItemIndex, ParentIndex or Tree columns, so they are added before
		// setInt and setString write to them.
		addHistoryColumns(dataTable);
		int size = dataTable.size();
		for (int i = 0; i < size; i++) {
			dataTable.setInt(i, EMM_PurchaseOrderHistoryPrice_Rpt.ItemIndex, i + 1);
			dataTable.setString(i, EMM_PurchaseOrderHistoryPrice_Rpt.Tree, "1");
			ERPDataTableUtil.appendOneDtl(dataTable, resultRpt, i);

			// Unlike the info record mode, this detail query carries no literal tree columns.
			sql = new SqlString().append("select  ", "pod.OID ", EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderOID,
					",pod.SOID ", EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderSOID, ",").append("pod.",
							EMM_PurchaseOrderHistoryPrice_Rpt.DocumentDate)
					.append(",").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentNumber).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.Price).append(",").append("pod.",
							EMM_PurchaseOrderHistoryPrice_Rpt.PriceQuantity)
					.append(",").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.PriceUnitID).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.CurrencyID).append(",").append("pod.",
							EMM_PurchaseOrderHistoryPrice_Rpt.Sequence)
					.append(" ", EMM_PurchaseOrderHistoryPrice_Rpt.PoSequence).append(",0 ",
							EMM_PurchaseOrderHistoryPrice_Rpt.Deviation)
					.append(",0 ", EMM_PurchaseOrderHistoryPrice_Rpt.LocalNetMoney).append(" from ")
					.append(EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl).append(" pod Where ").append(where).append(" and ")
					.append(EMM_PurchaseOrderDtl.PurchaseInfoRecordID).append(" > ").appendPara(0L).append(" and pod.")
					.append(EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID).append(" = ")
					.appendPara(dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID)).append(" and ")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.VendorID).append(" = ")
					.appendPara(dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.VendorID)).append(" and pod.")
					.append(EMM_PurchaseOrderHistoryPrice_Rpt.PurchaseInfoRecordID).append(" =").appendPara(
							dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.PurchaseInfoRecordID))
					.append(" Order By ").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentDate).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentNumber).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.Sequence);

			DataTable detailDataTable = this.getResultSet(sql);
			// The columns are needed because appendPriceHistoryRows writes ParentIndex and Tree
			// into these rows.
			addHistoryColumns(detailDataTable);
			appendPriceHistoryRows(detailDataTable, resultRpt, PriceChangeRateType, i + 1);
		}

	}

	// 3.估价价格为是
	private void fillPriceHistoryByMaterial(DataTable resultRpt, int PriceChangeRateType, SqlString where)
			throws Throwable {
		// Header query for the valuation price mode. It groups only by material and vendor and,
		// unlike the other modes, adds no PurchaseInfoRecordID > 0 condition, so lines without an
		// info record are included.
		SqlString sql = new SqlString()
				.append("select  ", "pod.", EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID).append(",")
				.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.VendorID).append(" from ")
				.append(EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl).append(" pod ")
				.append("left join BK_material bm on bm.SOID=").append("pod.",
						EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID)
				.append("  left join BK_Vendor bv on bv.SOID=")
				.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.VendorID);
		sql.append("  Where ").append(where);
		String midSql = " GROUP BY " + "pod." + EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID + "," + "pod."
				+ EMM_PurchaseOrderHistoryPrice_Rpt.VendorID + ",bv.code,bm.code";
		sql.append(midSql);
		midSql = " Order By bv.code,bm.code";
		sql.append(midSql);
		DataTable dataTable = this.getResultSet(sql);
		if (dataTable == null || dataTable.size() <= 0) {
			return;
		}
		addHistoryColumns(dataTable);

		int size = dataTable.size();

		for (int i = 0; i < size; i++) {
			dataTable.setInt(i, EMM_PurchaseOrderHistoryPrice_Rpt.ItemIndex, i + 1);
			dataTable.setString(i, EMM_PurchaseOrderHistoryPrice_Rpt.Tree, "1");
			ERPDataTableUtil.appendOneDtl(dataTable, resultRpt, i);

			// The detail query returns the lines for one material and vendor across all info
			// records, plants and purchasing organizations, in date, number and sequence order.
			sql = new SqlString().append("select  ", "pod.OID ", EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderOID,
					",pod.SOID ", EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderSOID, ",").append("pod.",
							EMM_PurchaseOrderHistoryPrice_Rpt.DocumentDate)
					.append(",").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentNumber).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.Price).append(",").append("pod.",
							EMM_PurchaseOrderHistoryPrice_Rpt.PriceQuantity)
					.append(",").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.PriceUnitID).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.CurrencyID).append(",").append("pod.",
							EMM_PurchaseOrderHistoryPrice_Rpt.Sequence)
					.append(" ", EMM_PurchaseOrderHistoryPrice_Rpt.PoSequence).append(",0 ",
							EMM_PurchaseOrderHistoryPrice_Rpt.Deviation)
					.append(",0 ", EMM_PurchaseOrderHistoryPrice_Rpt.LocalNetMoney).append(" from ")
					.append(EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl).append(" pod Where ").append(where)
					.append(" and ", " pod.", EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID, " = ").appendPara(dataTable
							.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.MaterialID))
					.append(" and ")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.VendorID).append(" = ").appendPara(
							dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.VendorID))
					.append(" Order By ").append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentDate).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.DocumentNumber).append(",")
					.append("pod.", EMM_PurchaseOrderHistoryPrice_Rpt.Sequence);

			DataTable detailDataTable = this.getResultSet(sql);
			addHistoryColumns(detailDataTable);

			appendPriceHistoryRows(detailDataTable, resultRpt, PriceChangeRateType, i + 1);
		}
	}

	// 		DataTable dataTable [采购订单]
	// 		DataTable resultRpt 报表结果
	//      int PriceChangeRateType 价格变更率
	//		int ParentIndex 行序号
	private void appendPriceHistoryRows(DataTable dataTable, DataTable resultRpt, int PriceChangeRateType,
			int ParentIndex) throws Throwable {
		// The rows of dataTable must arrive in date order, because each row's deviation is
		// measured against the row directly before it, whether or not that row was shown.
		int iSize = dataTable.size();
		DataTable convertedTable;
		for (int i = 0; i < iSize; i++) {
			// The same purchase order line is reloaded to build a second row expressed per one
			// base unit, with PriceUnitID taken from BaseUnitID and PriceQuantity set to 1.
			SqlString msgSql = new SqlString().append("select 0 ", EMM_PurchaseOrderHistoryPrice_Rpt.ItemIndex, ", 0 ",
					EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex, ", '' ", EMM_PurchaseOrderHistoryPrice_Rpt.Tree,
					", ").append("pod.OID ", EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderOID, ",pod.SOID ",
							EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderSOID, ",1 ", "PriceQuantity")
					.append(",BaseUnitID ", "PriceUnitID").append(",0 ", "CurrencyID").append(",0 ", "Price")
					.append(
							" from EMM_PurchaseOrderDtl pod Where ")
					.append("pod.oid =")
					.appendPara(dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderOID));
			// The literal 0 and '' columns give convertedTable the tree columns. CurrencyID and Price
			// start as 0 and are overwritten below. Row 0 is the line whose OID is in row i.
			convertedTable = this.getResultSet(msgSql);

			// The head and line entities supply the exchange rate, unit, material, price and price
			// quantity for the conversion. The head's company code gives the local currency.
			EMM_PurchaseOrderHead emm_purchaseOrderHead = EMM_PurchaseOrderHead.load(this._context,
					convertedTable.getLong(0, EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderSOID));

			EMM_PurchaseOrderDtl emm_purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this._context,
					convertedTable.getLong(0, EMM_PurchaseOrderHistoryPrice_Rpt.SrcPurchaseOrderOID));

			// The converted price is stored both in the extra row and as LocalNetMoney on the
			// original row, where it drives the deviation.
			BigDecimal lcoalPrice = getLocalPrice(emm_purchaseOrderHead.getExchangeRate(),
					emm_purchaseOrderDtl.getPriceUnitID(), emm_purchaseOrderDtl.getMaterialID(),
					emm_purchaseOrderDtl.getPrice(), emm_purchaseOrderDtl.getPriceQuantity());
			convertedTable.setNumeric(0, EMM_PurchaseOrderHistoryPrice_Rpt.Price, lcoalPrice);

			BK_CompanyCode emm_purchaseOrderHeadComp = BK_CompanyCode.load(_context,
					emm_purchaseOrderHead.getCompanyCodeID());

			convertedTable.setLong(0, EMM_PurchaseOrderHistoryPrice_Rpt.CurrencyID, emm_purchaseOrderHeadComp.getCurrencyID());
			dataTable.setNumeric(i, EMM_PurchaseOrderHistoryPrice_Rpt.LocalNetMoney, lcoalPrice);

			// floatPriceSign is true when the original line already has the company currency, the
			// base unit and a price quantity equal to 1, which is exactly what the converted row
			// holds. In that case the converted row would repeat the original and is not appended.
			boolean floatPriceSign = dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.CurrencyID).compareTo(
					convertedTable.getLong(0, EMM_PurchaseOrderHistoryPrice_Rpt.CurrencyID)) == 0
					&& dataTable.getLong(i, EMM_PurchaseOrderHistoryPrice_Rpt.PriceUnitID).compareTo(
							convertedTable.getLong(0, EMM_PurchaseOrderHistoryPrice_Rpt.PriceUnitID)) == 0
					&& dataTable.getNumeric(i, EMM_PurchaseOrderHistoryPrice_Rpt.PriceQuantity)
							.compareTo(convertedTable.getNumeric(0, EMM_PurchaseOrderHistoryPrice_Rpt.PriceQuantity)) == 0;

			// The first line of each group is always shown, with its Deviation left at the 0 from
			// the detail query. It is followed by the converted row when that row differs.
			if (i == 0) {
				dataTable.setInt(i, EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex, ParentIndex);
				dataTable.setInt(i, EMM_PurchaseOrderHistoryPrice_Rpt.Tree, 2);
				ERPDataTableUtil.appendOneDtl(dataTable, resultRpt, 0);

				if (!floatPriceSign) {
					convertedTable.setInt(0, EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex, ParentIndex);
					convertedTable.setInt(0, EMM_PurchaseOrderHistoryPrice_Rpt.Tree, 2);
					ERPDataTableUtil.appendOneDtl(convertedTable, resultRpt, 0);
				}
				continue;
			}

			// This is the percentage change of the local unit price against the previous line,
			// rounded half up to two places. A previous price of 10 and a current price of 12 give
			// (12 - 10) * 100 / 10 = 20.00, and a current price of 9 gives -10.00.
			BigDecimal Deviation = dataTable.getNumeric(i, EMM_PurchaseOrderHistoryPrice_Rpt.LocalNetMoney).subtract(
					dataTable.getNumeric(i - 1, EMM_PurchaseOrderHistoryPrice_Rpt.LocalNetMoney))
					.multiply(BigDecimal.valueOf(100)).divide(
							dataTable.getNumeric(i - 1, EMM_PurchaseOrderHistoryPrice_Rpt.LocalNetMoney), 2,
							BigDecimal.ROUND_HALF_UP);

			dataTable.setNumeric(i, EMM_PurchaseOrderHistoryPrice_Rpt.Deviation, Deviation);

			// PriceChangeRateType 1 shows every line. 0 shows a line only when its deviation is
			// nonzero, so repeated equal prices collapse into the first. Any other value shows
			// only each group's first line.
			if (PriceChangeRateType == 1
					|| (PriceChangeRateType == 0 && Deviation.compareTo(BigDecimal.ZERO) != 0)) {
				dataTable.setInt(i, EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex, ParentIndex);
				dataTable.setInt(i, EMM_PurchaseOrderHistoryPrice_Rpt.Tree, 2);
				ERPDataTableUtil.appendOneDtl(dataTable, resultRpt, i);

				if (!floatPriceSign) {
					convertedTable.setInt(0, EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex, ParentIndex);
					convertedTable.setInt(0, EMM_PurchaseOrderHistoryPrice_Rpt.Tree, 2);
					ERPDataTableUtil.appendOneDtl(convertedTable, resultRpt, 0);
				}
			}
		}

	}

	// 价格按单位换算、乘以汇率后再除以价格数量，得到本币单价
	public BigDecimal getLocalPrice(BigDecimal ExchangeRate, Long PriceUnitID, Long MaterialID, BigDecimal Price,
			BigDecimal PriceQuantity) throws Throwable {

		// The divisor starts at 1, so without a material the price is not divided by a unit
		// factor.
		BigDecimal dBasePrice = BigDecimal.ONE;

		Long MaterialID2 = MaterialID;

		// Only a positive MaterialID asks UnitFormula.getMaExRate for the factor of PriceUnitID. A
		// MaterialID of 0 keeps the divisor at 1.
		if (MaterialID2 > 0) {
			dBasePrice = new UnitFormula(_context).getMaExRate(PriceUnitID, MaterialID);
		}

		// Example: price 100, factor 2, exchange rate 7 and price quantity 10 give 100 / 2 =
		// 50.000000, then 50 * 7 = 350, then 350 / 10 = 35.000000. Both divisions round half up to
		// six decimals, and BigDecimal.divide throws ArithmeticException on a zero divisor.
		dBasePrice = Price.divide(dBasePrice, 6, BigDecimal.ROUND_HALF_UP);

		dBasePrice = dBasePrice.multiply(ExchangeRate);

		dBasePrice = dBasePrice.divide(PriceQuantity, 6, BigDecimal.ROUND_HALF_UP);

		return dBasePrice;
	}

	/**
	 * Adds ItemIndex and ParentIndex with type code 1001, and Tree with type code 1002, to a
	 * result table that lacks them. Columns already present are left as they are, so a second call
	 * changes nothing.
	 */
	private void addHistoryColumns(DataTable dataTable) {
		DataTableMetaData metaData = dataTable.getMetaData();

		if (!metaData.constains(EMM_PurchaseOrderHistoryPrice_Rpt.ItemIndex))
			metaData.addColumn(new ColumnInfo(EMM_PurchaseOrderHistoryPrice_Rpt.ItemIndex, 1001));
		if (!metaData.constains(EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex))
			metaData.addColumn(new ColumnInfo(EMM_PurchaseOrderHistoryPrice_Rpt.ParentIndex, 1001));

		if (!metaData.constains(EMM_PurchaseOrderHistoryPrice_Rpt.Tree))
			metaData.addColumn(new ColumnInfo(EMM_PurchaseOrderHistoryPrice_Rpt.Tree, 1002));
	}
}
