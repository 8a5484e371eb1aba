/*
 * Deletes fixed-asset data from a fixed set of tables, either for one company code or, when the
 * given ID is not positive, for every company. In the filtered branch, detail tables are cleared
 * first through a subquery on the OIDs of their header or asset card rows for that company. The
 * headers and the tables that carry CompanyCodeID directly are removed afterwards, and
 * EAM_AssetCard goes last because many earlier subqueries read it. Each statement runs in turn
 * through the context's executeUpdate, and the class itself does no commit or rollback.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

/**
 * Inherits getMidContext() from EntityContextAction; every delete below runs through that
 * middleware context.
 */
public class AssetsClearData extends EntityContextAction {

	/**
	 * Passes the rich document context to the base class, which is where getMidContext() later
	 * gets the connection used by every statement.
	 */
	public AssetsClearData(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Issues one delete per table in a fixed order and returns nothing; if one statement throws,
	 * the rest are skipped and the rows already deleted stay as the enclosing context's
	 * transaction leaves them.
	 */
	public void assetsClearData(Long _CompanyCodeID) throws Throwable {
		// Only a positive ID takes the filtered path; 0 or a negative value falls into the else
		// branch and empties the tables for all companies. A null Long throws NullPointerException
		// on unboxing before any delete runs.
		if (_CompanyCodeID > 0) // 参数公司代码存在，删除此公司代码下的数据
		{
			// Detail rows are found by SOID among the OIDs of this company's
			// EAM_MincellaneousPurchase headers. The header table is deleted further down, so at
			// this point the subquery still finds its rows. If the order were reversed, the
			// subquery would match nothing and these details would stay. The company ID goes in
			// through appendPara rather than being concatenated into the text.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_MincellaneousPurDtl ").append(
							" where SOID in(select OID from EAM_MincellaneousPurchase where  CompanyCodeID=")
							.appendPara(_CompanyCodeID).append(")"));
			// Same pattern for the in-company transfer detail; its header, EAM_TransMInCompany, is
			// kept until much later so this subquery still sees it.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_TransMInCompanyDtl")
							.append(" where SOID in(select OID from EAM_TransMInCompany where  CompanyCodeID=")
							.appendPara(_CompanyCodeID).append(")"));
			// Same pattern for the automatic offset entry detail; EAM_AutoOffsetEntryAcqisHead is
			// deleted near the end for the same reason.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AutoOffsetEntryAcqisDtl where SOID in(select OID ")
							.append("from EAM_AutoOffsetEntryAcqisHead where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 多公司代码调拨
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_BatchTransInCompanyDtl where SOID in(select OID ")
							.append("from EAM_BatchTransInCompany where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 资产负债表调整
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_BalanceSheetRevDetl where SOID in(select OID ")
							.append("from EAM_BalanceSheetRev where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));

			// 资产变更批量维护
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCardBatchChangeDtl where SOID in(select OID ")
							.append("from EAM_AssetCardBatcheHead where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 资产报废清单
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_ScrappingAssetsList where SOID in(select OID ")
							.append("from EAM_AssetRetirementByScrapping where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 出售资产清单
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_SaleAssetsList where SOID in(select OID ")
							.append("from EAM_AssetSaleWithCustom where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));

			// 成本分摊
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCard_CostSharing where SOID in (")
							.append("Select OID   from EAM_AssetCard where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 使用期限
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCard_ExpiredTime where SOID in (")
							.append("Select OID   from EAM_AssetCard where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 设备整合
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCard_IntegWithEqui where SOID in (")
							.append("Select OID   from EAM_AssetCard where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 分摊值表体
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCard_SubDep where SOID in (")
							.append("Select OID   from EAM_AssetCard where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 资产变更批量维护
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCardBatcheHead where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// From here the header tables whose detail rows were cleared above by subquery can go.
			// These are EAM_BalanceSheetRev, then EAM_BatchTransInCompany and
			// EAM_MincellaneousPurchase, each matched on its own CompanyCodeID.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_BalanceSheetRev where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_BatchTransInCompany where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_MincellaneousPurchase where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// Tables from here down hold CompanyCodeID themselves, so each is matched on that
			// column alone, without reference to another table.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_PostCapitalization where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_PostingRunLog where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetSaleWithCustom where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// Allocated and asset depreciation values are removed by company before the card
			// sub-tables, which are still found through EAM_AssetCard because the cards themselves
			// are only deleted at the very end.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AllocatedDepValue where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetDepValue where  CompanyCodeID=").appendPara(
							_CompanyCodeID));

			// 资产卡片子表 折旧
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCard_Depreciation where SOID in (")
							.append("Select OID   from EAM_AssetCard where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 关联时间
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCard_RelateTime where SOID in (")
							.append("Select OID   from EAM_AssetCard where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 变更内容
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_ChangeDetail where AssetCardSOID in (")
							.append("Select OID   from EAM_AssetCard where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 折旧过账
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_DepreciationPostingRun where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// 工作量输入
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_InputWorkloadForDep where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// 初始化
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_Initialize where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// 用后付竣工
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AfterCapitalization where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// 资产报废
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetRetirementByScrapping where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// 开新财年
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetOpenNewFiscalYear where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// 在建工程的竣工规则
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_ConstructionRulelation where  AssetCardSOID in (")
							.append("Select OID   from EAM_AssetCard where  CompanyCodeID=").appendPara(
									_CompanyCodeID).append(")"));
			// 手工计提折旧
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_ManualDepreciation where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// 月度结转规则
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_MSettlementRuleDtl").append(
							" where SOID in (Select SOID   from EAM_MSettlementRule where  CompanyCodeID=").appendPara(
							_CompanyCodeID).append(")"));
			// The monthly settlement rule header is deleted only after its detail rows. The
			// preceding statement located those detail rows through this table's SOID column for
			// the company, and it could not find them once these rows are gone.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_MSettlementRule where  CompanyCodeID=").appendPara(
							_CompanyCodeID));

			// Reversal and transaction tables are matched directly on CompanyCodeID, so their
			// position in the sequence does not change which rows are removed.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_ReverseCIPSettlement where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_ReversalPostingSpecification where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_Transactions where  CompanyCodeID=").appendPara(
							_CompanyCodeID));

			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_TakeOverValue where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// EAM_TransMInCompany is removed only now, after its detail table was cleared at the
			// start through a subquery on it.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_TransMInCompany where  CompanyCodeID=").appendPara(
							_CompanyCodeID));

			// Last of the headers whose details were deleted by subquery at the top of the branch.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AutoOffsetEntryAcqisHead where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
			// Year-end closing rows are matched on FromCompanyCodeID instead of CompanyCodeID, so
			// the rows removed are those whose source company is this one.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_YearEndClosingAssetAccounting where FromCompanyCodeID=").appendPara(
							_CompanyCodeID));
			// After this, EAM_AssetCard is the only table left. Every sub-table subquery above
			// selected from it, so it has to stay until those statements have run.
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_YearChange where  CompanyCodeID=").appendPara(
							_CompanyCodeID));

			// 资产卡片主表
			getMidContext().executeUpdate(
					new SqlString().append("delete from EAM_AssetCard where  CompanyCodeID=").appendPara(
							_CompanyCodeID));
		} else {

			// Unfiltered branch: no statement has a WHERE clause or a subquery, so each one
			// empties its whole table. A table emptied earlier therefore cannot change what a
			// later statement removes.
			getMidContext().executeUpdate(new SqlString().append("delete from   EAM_MincellaneousPurDtl"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_TransMInCompanyDtl"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_AutoOffsetEntryAcqisDtl"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_BatchTransInCompanyDtl"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_BalanceSheetRevDetl"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_AssetCardBatchChangeDtl"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_ScrappingAssetsList"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_SaleAssetsList"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetCard_CostSharing"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_AssetCard_ExpiredTime"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_AssetCard_IntegWithEqui"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetCard_SubDep"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetCardBatcheHead"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_BalanceSheetRev"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_BatchTransInCompany"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_MincellaneousPurchase"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_PostCapitalization"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_PostingRunLog"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_AssetSaleWithCustom"));
			getMidContext().executeUpdate(new SqlString().append("delete from  EAM_AllocatedDepValue"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetDepValue"));
			// EAM_AssetCard is emptied here before its sub-tables, unlike in the filtered branch.
			// Because these deletes select nothing through the card table, the sub-tables below
			// are still emptied in full.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetCard"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetCard_Depreciation"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetCard_RelateTime"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ChangeDetail"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_DepreciationPostingRun"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_InputWorkloadForDep"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_Initialize"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AfterCapitalization"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetRetirementByScrapping"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetOpenNewFiscalYear"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ConstructionRulelation"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ManualDepreciation"));
			// The settlement rule header comes before its detail table here. That order only works
			// because the detail delete below has no subquery on the header.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_MSettlementRule"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_MSettlementRuleDtl"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ReverseCIPSettlement"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ReversalPostingSpecification"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_Transactions"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_TakeOverValue"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_TransMInCompany"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AutoOffsetEntryAcqisHead"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_YearEndClosingAssetAccounting"));
			// Year-change rows are the last table cleared; the unfiltered branch touches the same
			// tables as the filtered one.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_YearChange"));
		}
	}
}
