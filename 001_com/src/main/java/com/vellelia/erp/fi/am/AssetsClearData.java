/*
 * Deletes asset accounting data with direct SQL, either for one company code or, when the ID is
 * not positive, from every listed table. The per-company branch reaches child tables through a
 * subquery on EAM_AssetsCard, so those deletes must run while the cards still exist, and
 * EAM_AssetsCard is deleted last. The statements run one after another through the mid context,
 * with no checks between them.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

/** 
 * 描述：资产净值表相关表数据的删除
 */
public class AssetsClearData extends EntityContextAction {

	public AssetsClearData(RichDocumentContext context) {
		super(context);
	}

	/**
	 * companyCodeID must not be null, because the comparison unboxes it; 0 or any negative value
	 * takes the unfiltered branch and empties each listed table.
	 */
	public void assetsClearData(Long companyCodeID) throws Throwable {
		// For a positive ID, each delete binds it through appendPara. Card-owned tables such as
		// depreciation, relate-time, change detail and construction rule relation are matched
		// through that company's cards.
		if (companyCodeID > 0) {
			//EAM_AssetsDepValue
			getMidContext().executeUpdate(
							new SqlString().append("delete from EAM_AssetsDepValue where CompanyCodeID=").appendPara(companyCodeID));
			//EAM_AssetsCard_Depreciation
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsCard_Depreciation where SOID in (Select OID   from EAM_AssetsCard where CompanyCodeID=").appendPara(companyCodeID).append(")"));
			//EAM_AssetsCard_RelateTime
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsCard_RelateTime where SOID in (Select OID   from EAM_AssetsCard where CompanyCodeID=").appendPara(companyCodeID).append(")"));
			//EAM_ChangeDetail
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ChangeDetail where AssetsCardID in (Select OID   from EAM_AssetsCard where CompanyCodeID=").appendPara(companyCodeID).append(")"));
			
			// These tables carry their own CompanyCodeID and are filtered on it directly.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_DepreciationPostingRun where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_InputWorkloadForDep where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_Initialize where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AfterCapitalization where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetRetirementByScrapping where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsOpenNewFiscalYear where CompanyCodeID=").appendPara(companyCodeID));
			// Goes through EAM_AssetsCard like the card child tables above, so it too must run
			// before the cards are removed.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ConstructionRuleRelation where  AssetsCardID in (Select OID   from EAM_AssetsCard where CompanyCodeID=").appendPara(companyCodeID).append(")"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ManualDepreciation where CompanyCodeID=").appendPara(companyCodeID));
			
			//EAM_MSettlementRuleDtl
			getMidContext().executeUpdate(
							new SqlString().append("delete from EAM_MSettlementRuleDtl where SOID in (Select SOID   from EAM_MSettlementRule where "
									+ "CompanyCodeID=").appendPara(companyCodeID).append(")"));
			//EAM_MSettlementRule
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_MSettlementRule where CompanyCodeID=").appendPara(companyCodeID));
			
			// The rule-detail delete above runs before the rule delete because it finds details by
			// selecting SOIDs from EAM_MSettlementRule; in the reverse order it would match
			// nothing.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ReversalOfSettlementOfAuc where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ReversalPostSpecification where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_Transactions where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_TakeOverValue where CompanyCodeID=").appendPara(companyCodeID));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_TransMInCompany where CompanyCodeID=").appendPara(companyCodeID));
			// After this, year-end closing rows are matched on FromCompanyCodeID rather than
			// CompanyCodeID, then year changes are removed, and the cards go last.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_WithAutomaticEE where CompanyCodeID=").appendPara(companyCodeID));
			
			//EAM_YearEndClosing
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_YearEndClosing where FromCompanyCodeID=").appendPara(companyCodeID));
			//EAM_YearChange
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_YearChange where CompanyCodeID=").appendPara(companyCodeID));
			//EAM_AssetsCard
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsCard where CompanyCodeID=").appendPara(companyCodeID));
		} else {
			// With no filter, every row of each table is removed. EAM_AssetsCard can be cleared
			// early here because no statement in this branch selects from it.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsDepValue"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsCard"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsCard_Depreciation"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsCard_RelateTime"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ChangeDetail"));
			
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_DepreciationPostingRun"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_InputWorkloadForDep"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_Initialize"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AfterCapitalization"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetRetirementByScrapping"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_AssetsOpenNewFiscalYear"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ConstructionRuleRelation"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ManualDepreciation"));
			
			// Rules and details are both cleared whole, so their order does not matter in this
			// branch.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_MSettlementRule"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_MSettlementRuleDtl"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ReversalOfSettlementOfAuc"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_ReversalPostSpecification"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_Transactions"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_TakeOverValue"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_TransMInCompany"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_WithAutomaticEE"));
			
			// This branch covers the same 23 tables as the per-company branch, ending with
			// year-end closing and year changes.
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_YearEndClosing"));
			getMidContext().executeUpdate(new SqlString().append("delete from EAM_YearChange"));
		}
	}   
 
}
