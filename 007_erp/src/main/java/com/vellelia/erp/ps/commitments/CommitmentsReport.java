/*
 * Builds and runs one parameterized query over commitment detail rows in EPS_CommitmentDtl,
 * filtered by parameters read from the mid context, then orders the rows for display.
 * getCommitmentsDtlData is the entry: it hands an empty SqlString to buildCommitmentsWhereClause,
 * which appends the whole statement, runs it through getResultSet and, for ObjectType PR_20,
 * passes the rows to fillNetworkAndWBSElementIDs to copy network and WBS element IDs onto them.
 * ObjectType OR_01 narrows rows by cost order, PR_20 by material, activity, network, WBS element
 * or project. Both then share the controlling area, cost element and expected debit date filters.
 * The class keeps no fields of its own.
 */
package com.vellelia.erp.ps.commitments;

import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Reads request parameters through getMidContext and runs SQL through getResultSet; neither is
 * declared in this class.
 */
public class CommitmentsReport extends EntityContextAction {

	/**
	 * The context is handed to the superclass; this._context, passed to the COCommonUtil filter
	 * helpers below, is not declared here.
	 */
	public CommitmentsReport(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Appends a full SELECT to the given SqlString, not only a WHERE clause, and returns that same
	 * object. An outer query wraps an inner one aliased result: the inner SELECT, or a UNION of
	 * three SELECTs for PR_20, picks rows by object, and the outer WHERE then applies controlling
	 * area, cost element and date filters to every branch at once. Values go in through
	 * appendPara. An ID or date at zero or below counts as not given.
	 */
	private SqlString buildCommitmentsWhereClause(SqlString sqlString) throws Throwable {
		// ObjectType picks the object branch, and equals is called on it, so it has to be present.
		// Any value other than OR_01 or PR_20 adds no object filter, leaving only the outer
		// filters.
		Object objectType = this.getMidContext().getPara("ObjectType");
		Long controllingAreaID = TypeConvertor.toLong(this.getMidContext().getPara("ControllingAreaID"));
		Long costOrderFromID = TypeConvertor.toLong(this.getMidContext().getPara("FromCostOrderID"));
		Long costOrderToID = TypeConvertor.toLong(this.getMidContext().getPara("ToCostOrderID"));
		Long costOrderGroupID = TypeConvertor.toLong(this.getMidContext().getPara("CostOrderGroupID"));
		Long projectFromID = TypeConvertor.toLong(this.getMidContext().getPara("FromProjectID"));
		Long projectToID = TypeConvertor.toLong(this.getMidContext().getPara("ToProjectID"));
		Long wbsElementFromID = TypeConvertor.toLong(this.getMidContext().getPara("FromWBSElementID"));
		Long wbsElementToID = TypeConvertor.toLong(this.getMidContext().getPara("ToWBSElementID"));
		Long networkFromID = TypeConvertor.toLong(this.getMidContext().getPara("FromNetworkID"));
		Long networkToID = TypeConvertor.toLong(this.getMidContext().getPara("ToNetworkID"));
		Long activityFromID = TypeConvertor.toLong(this.getMidContext().getPara("FromActivityID"));
		Long activityToID = TypeConvertor.toLong(this.getMidContext().getPara("ToActivityID"));
		Long materialFromID = TypeConvertor.toLong(this.getMidContext().getPara("FromMaterialID"));
		Long materialToID = TypeConvertor.toLong(this.getMidContext().getPara("ToMaterialID"));
		Long costElementFromID = TypeConvertor.toLong(this.getMidContext().getPara("FromCostElementID"));
		Long costElementToID = TypeConvertor.toLong(this.getMidContext().getPara("ToCostElementID"));
		Long costElementGroupID = TypeConvertor.toLong(this.getMidContext().getPara("CostElementGroupID"));
		// The period bounds are read as Longs and compared directly with ExpectedDebitDate, so
		// they must be in the same numeric form as that column.
		Long startPeriodDate = TypeConvertor.toLong(this.getMidContext().getPara("FromFiscalPeriodDate"));
		Long endPeriodDate = TypeConvertor.toLong(this.getMidContext().getPara("ToFiscalPeriodDate"));
		
		// The two CASE columns split RefDocDocumentNumber by type. A row whose RefDocType equals
		// the PReq parameter shows its number as PurchaseRequisitionNo, one equal to POrd shows it
		// as PurchaseOrderNo, and the other column gets an empty string. A row of any other type
		// gets empty strings in both.
		sqlString.append(new Object[] { "select result.*,(CASE WHEN result.RefDocType = " });
		sqlString.appendPara("PReq").append(new Object[] { " THEN result.RefDocDocumentNumber ELSE '' END) AS PurchaseRequisitionNo, (CASE WHEN result.RefDocType = " });
		sqlString.appendPara("POrd").append(new Object[] { " THEN result.RefDocDocumentNumber ELSE '' END) AS PurchaseOrderNo from (" });
		// The WHERE is already open at this point, so whatever is appended next must complete a
		// condition. Each branch below does so, and the 1 = 1 fallback covers the case where none
		// applies.
		sqlString.append(new Object[]{"SELECT * FROM EPS_CommitmentDtl where "});
		
		// Cost order bounds are OIDs, but a range is taken by Code: a row matches when its cost
		// order's Code lies between the Codes of the from and to orders. Both bounds together take
		// the range. A lone from bound matches only that one order, while a lone to bound matches
		// every order whose Code is at most the to order's. The group is used only when neither
		// bound is set.
		if (objectType.equals("OR_01")) {
			if (costOrderFromID > 0l && costOrderToID > 0l) {
				sqlString.append(new Object[] { "CostOrderID in(select OID from ECO_CostOrder where Code>=(select Code from ECO_CostOrder where oid = " })
						.appendPara(costOrderFromID)//成本订单开始
						.append(new Object[] { ") and Code<=(select Code from ECO_CostOrder where oid = " })
						.appendPara(costOrderToID)//成本订单完成
						.append(new Object[] { "))" });
			} else if (costOrderFromID > 0l) {
				sqlString.append(new Object[] { "CostOrderID = " }).appendPara(costOrderFromID);//成本订单开始
			} else if (costOrderToID > 0l) {
				sqlString.append(new Object[] { "CostOrderID in(select OID from ECO_CostOrder where Code <=(select Code from ECO_CostOrder where oid = " }).appendPara(costOrderToID).append(new Object[] { "))" });//成本订单完成
			} else if (costOrderGroupID > 0l) {
				// The group condition comes whole from COCommonUtil.getOrderFilter, called with
				// zero from and to IDs, and is appended as the complete condition on CostOrderID.
				SqlString filterString = COCommonUtil.getOrderFilter(this._context, "01", Long.valueOf(0L),Long.valueOf(0L), costOrderGroupID, "CostOrderID");
				sqlString.append(new Object[] { filterString });
			}
		}
		
		// Only the most specific filter is used: material, then activity, network, WBS element, project
		if (objectType.equals("PR_20")) {
			// Each PR_20 branch emits three SELECTs joined by UNION. They match commitments posted
			// on a WBS element, on a network, or on an activity that the chosen objects lead to.
			// UNION drops duplicate rows, so a commitment caught by more than one SELECT appears
			// once. The first condition sits in parentheses that close just before the first
			// UNION. For materials, the lookup goes from EPS_MaterialComponent to its ActivityID,
			// and from that activity to its WBS element and network.
			if ((materialFromID > 0l) && (materialToID > 0l)) {
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where code>=(select code from EPS_MaterialComponent where oid = " })
						.appendPara(materialFromID)//物料开始
						.append(new Object[] { ") and code <=(select code from EPS_MaterialComponent where oid =" })
						.appendPara(materialToID).append(new Object[] { ")))" })//物料完成
						.append(new Object[] { " ) UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select oid from EPS_Network where oid in(select NetworkID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where code>=(select code from EPS_MaterialComponent where oid = " })
						.appendPara(materialFromID)//物料开始
						.append(new Object[] { ") and code <=(select code from EPS_MaterialComponent where oid =" })
						.appendPara(materialToID).append(new Object[] { "))))" })//物料完成
						.append(new Object[] { " UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select ActivityID from EPS_MaterialComponent where code>=(select code from EPS_MaterialComponent where oid = " })
						.appendPara(materialFromID)//物料开始
						.append(new Object[] { ") and code <=(select code from EPS_MaterialComponent where oid =" })
						.appendPara(materialToID).append(new Object[] { "))" });//物料完成
			} else if (materialFromID > 0l) {
				// A lone from material uses that component's OID rather than a code range. Only
				// commitments tied to its one activity, that activity's network and its WBS
				// element match.
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where oid = " }).appendPara(materialFromID).append(new Object[] { "))" }).append(new Object[] { ") UNION " });//物料开始
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select NetworkID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where oid = " }).appendPara(materialFromID).append(new Object[] { "))" }).append(new Object[] { " UNION " });//物料开始
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select ActivityID from EPS_MaterialComponent where oid = " }).appendPara(materialFromID).append(new Object[] { ")" });//物料开始
			} else if (materialToID > 0l) {
				// A lone to material takes every component whose code is at most the to
				// component's code; with codes 10, 20, 30 and 40 and the to component at 30, the
				// first three are taken.
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where code <=(select code from EPS_MaterialComponent where oid =" }).appendPara(materialToID).append(new Object[] { ")))" }).append(new Object[] { ") UNION " });//物料完成
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select oid from EPS_Network where oid in(select NetworkID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where code <=(select code from EPS_MaterialComponent where oid =" }).appendPara(materialToID).append(new Object[] { "))))" }).append(new Object[] { " UNION " });//物料完成
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select ActivityID from EPS_MaterialComponent where code <=(select code from EPS_MaterialComponent where oid =" }).appendPara(materialToID).append(new Object[] { "))" });//物料完成
			}
	
			else if ((activityFromID > 0l) && (activityToID > 0l)) {
				// Activity ranges compare EPS_Activity codes. The WBS and network SELECTs reach up
				// from the matched activities, so commitments on the whole WBS element or network
				// that holds a matched activity are included as well.
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Activity where oid in(select oid from EPS_Activity where code>=(select code from EPS_Activity where oid = " })
						.appendPara(activityFromID)//活动开始
						.append(new Object[] { ") and code <=(select code from EPS_Activity where oid =" })
						.appendPara(activityToID).append(new Object[] { ")))" })//活动完成
						.append(new Object[] { ") UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select NetworkID from EPS_Activity where oid in(select oid from EPS_Activity where code>=(select code from EPS_Activity where oid = " })
						.appendPara(activityFromID)//活动开始
						.append(new Object[] { ") and code <=(select code from EPS_Activity where oid =" })
						.appendPara(activityToID).append(new Object[] { ")))" })//活动完成
						.append(new Object[] { " UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select oid from EPS_Activity where code>=(select code from EPS_Activity where oid = " })
						.appendPara(activityFromID)//活动开始
						.append(new Object[] { ") and code <=(select code from EPS_Activity where oid =" })
	
						.appendPara(activityToID).append(new Object[] { "))" });//活动完成
	
			} else if (activityFromID > 0l) {
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Activity where oid = " }).appendPara(activityFromID).append(new Object[] { ")" }).append(new Object[] { ") UNION " });//活动开始
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select NetworkID from EPS_Activity where oid = " }).appendPara(activityFromID).append(new Object[] { ")" }).append(new Object[] { " UNION " });//活动开始
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID =" }).appendPara(activityFromID);//活动开始
			} else if (activityToID > 0l) {
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Activity where oid in(select oid from EPS_Activity where code <=(select code from EPS_Activity where oid =" }).appendPara(activityToID).append(new Object[] { ")))" }).append(new Object[] { ") UNION " });//活动完成
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select NetworkID from EPS_Activity where oid in(select oid from EPS_Activity where code <=(select code from EPS_Activity where oid =" }).appendPara(activityToID).append(new Object[] { ")))" }).append(new Object[] { " UNION " });//活动完成
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select oid from EPS_Activity where  code <=(select code from EPS_Activity where oid =" }).appendPara(activityToID).append(new Object[] { "))" });//活动完成
			}
	
			else if ((networkFromID > 0l) && (networkToID > 0l)) {
				// Network bounds reach three things: the WBS element each matched network points
				// to, the networks themselves, and every activity whose NetworkID is among them.
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Network where oid in(select oid from EPS_Network where code>=(select code from EPS_Network where oid = " })
						.appendPara(networkFromID)//网络开始
						.append(new Object[] { ") and code <=(select code from EPS_Network where oid =" })
						.appendPara(networkToID).append(new Object[] { ")))" })//网络完成
						.append(new Object[] { ") UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select oid from EPS_Network where code>=(select code from EPS_Network where oid = " })
						.appendPara(networkFromID)//网络开始
						.append(new Object[] { ") and code <=(select code from EPS_Network where oid =" })
						.appendPara(networkToID).append(new Object[] { "))" })//网络完成
						.append(new Object[] { " UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID" })
						.append(new Object[] { " in(select OID from EPS_Activity where NetworkID in(select oid from EPS_Network where code>=(select code from EPS_Network where oid = " })
						.appendPara(networkFromID).append(new Object[] { ")" })//网络开始
						.append(new Object[] { " and code <=(select code from EPS_Network where oid =" })
						.appendPara(networkToID).append(new Object[] { ")))" });//网络完成
	
			} else if (networkFromID > 0l) {
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Network where oid = " }).appendPara(networkFromID).append(new Object[] { ")" }).append(new Object[] { ") UNION " });//网络开始
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select OID from EPS_Network where oid = " }).appendPara(networkFromID).append(new Object[] { ")" }).append(new Object[] { " UNION " });//网络开始
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select OID from EPS_Activity where NetworkID = " }).appendPara(networkFromID).append(new Object[] { ")" });//网络开始
			} else if (networkToID > 0l) {
				sqlString.append(new Object[] { "( WBSElementID in(select WBSElementID from EPS_Network where oid in(select oid from EPS_Network where code <=(select code from EPS_Network where oid =" }).appendPara(networkToID).append(new Object[] { ")))" }).append(new Object[] { ") UNION " });//网络完成
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select oid from EPS_Network where code <=(select code from EPS_Network where oid =" }).appendPara(networkToID).append(new Object[] { "))" }).append(new Object[] { " UNION " });//网络完成
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select OID from EPS_Activity where NetworkID in(select oid from EPS_Network where code <=(select code from EPS_Network where oid =" }).appendPara(networkToID).append(new Object[] { ")))" });//网络完成
			}
	
			else if ((wbsElementFromID > 0l) && (wbsElementToID > 0l)) {
				// WBS element bounds select commitments on the elements themselves, on networks
				// whose WBSElementID is among them, and on activities whose WBSElementID is among
				// them.
				sqlString.append(new Object[] { "( WBSElementID in(select oid from EPS_WBSElement where code>=(select code from EPS_WBSElement where oid = " })
						.appendPara(wbsElementFromID)//WBS元素开始
						.append(new Object[] { ")" }).append(new Object[] { " and code <=(select code from EPS_WBSElement where oid =" })
						.appendPara(wbsElementToID).append(new Object[] { "))" })//WBS元素完成
						.append(new Object[] { ") UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select OID from EPS_Network where WBSElementID in(select oid from EPS_WBSElement where code>=(select code from EPS_WBSElement where oid = " })
						.appendPara(wbsElementFromID)//WBS元素开始
						.append(new Object[] { ")" }).append(new Object[] { " and code <=(select code from EPS_WBSElement where oid =" })
						.appendPara(wbsElementToID).append(new Object[] { ")))" })//WBS元素完成
						.append(new Object[] { " UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select OID from EPS_Activity where WBSElementID in(select oid from EPS_WBSElement where code>=(select code from EPS_WBSElement where oid = " })
						.appendPara(wbsElementFromID)//WBS元素开始
						.append(new Object[] { ")" }).append(new Object[] { " and code <=(select code from EPS_WBSElement where oid =" })
						.appendPara(wbsElementToID).append(new Object[] { ")))" });//WBS元素完成
	
			} else if (wbsElementFromID > 0l) {
				sqlString.append(new Object[] { "( WBSElementID =" }).appendPara(wbsElementFromID).append(new Object[] { ") UNION " });//WBS元素开始
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in (select OID from EPS_Network where WBSElementID = " }).appendPara(wbsElementFromID).append(new Object[] { ")" }).append(new Object[] { " UNION " });//WBS元素开始
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select OID from EPS_Activity where WBSElementID = " }).appendPara(wbsElementFromID).append(new Object[] { ")" });//WBS元素开始
			} else if (wbsElementToID > 0l) {
				sqlString.append(new Object[] { "( WBSElementID in(select oid from EPS_WBSElement where code <=(select code from EPS_WBSElement where oid =" }).appendPara(wbsElementToID).append(new Object[] { "))" }).append(new Object[] { ") UNION " });//WBS元素完成
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select OID from EPS_Network where WBSElementID in(select oid from EPS_WBSElement where code <=(select code from EPS_WBSElement where oid =" }).appendPara(wbsElementToID).append(new Object[] { ")))" }).append(new Object[] { " UNION " });//WBS元素完成
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select OID from EPS_Activity where WBSElementID in(select oid from EPS_WBSElement where code <=(select code from EPS_WBSElement where oid =" }).appendPara(wbsElementToID).append(new Object[] { ")))" });//WBS元素完成
			}
	
			else if ((projectFromID > 0l && projectToID > 0l)) {
				// Project bounds go through the project's WBS elements and networks by their
				// ProjectID. Activities are reached through their WBS element's ProjectID, not
				// through any project column on the activity.
				sqlString.append(new Object[] { "( WBSElementID in(select OID from EPS_WBSElement where ProjectID in(select oid from EPS_Project where code>=(select code from EPS_Project where oid = " })
						.appendPara(projectFromID)
						.append(new Object[] { ") and code <=(select code from EPS_Project where oid =" })
						.appendPara(projectToID).append(new Object[] { ")))" })
						.append(new Object[] { ") UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select OID from EPS_Network where ProjectID in(select oid from EPS_Project where code>=(select code from EPS_Project where oid = " })
						.appendPara(projectFromID)
						.append(new Object[] { ") and code <=(select code from EPS_Project where oid =" })
						.appendPara(projectToID).append(new Object[] { ")))" })
						.append(new Object[] { " UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select OID from EPS_Activity where WBSElementID in(select oid from EPS_WBSElement where ProjectID in(select oid from EPS_Project where code>=(select code from EPS_Project where oid = " })
						.appendPara(projectFromID)
						.append(new Object[] { ") and code <=(select code from EPS_Project where oid =" })
						.appendPara(projectToID).append(new Object[] { "))))" });
			} else if (projectFromID > 0l) {
				sqlString.append(new Object[] { "( WBSElementID in(select OID from EPS_WBSElement where ProjectID = " }).appendPara(projectFromID).append(new Object[] { ")" }).append(new Object[] { ") UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select OID from EPS_Network where ProjectID = " }).appendPara(projectFromID).append(new Object[] { ")" }).append(new Object[] { " UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select OID from EPS_Activity where WBSElementID in (select oid from EPS_WBSElement where ProjectID = " }).appendPara(projectFromID).append(new Object[] { "))" });
			} else if (projectToID > 0l) {
				sqlString.append(new Object[] { "( WBSElementID in(select OID from EPS_WBSElement where ProjectID in(select oid from EPS_Project where code <=(select code from EPS_Project where oid =" }).appendPara(projectToID).append(new Object[] { ")))" }).append(new Object[] { ") UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "NetworkID in(select OID from EPS_Network where ProjectID in(select oid from EPS_Project where code <=(select code from EPS_Project where oid =" }).appendPara(projectToID).append(new Object[] { ")))" }).append(new Object[] { " UNION " });
				sqlString.append(new Object[] { "SELECT * FROM EPS_CommitmentDtl where " });
				sqlString.append(new Object[] { "ActivityID in(select OID from EPS_Activity where WBSElementID in(select oid from EPS_WBSElement where ProjectID in(select oid from EPS_Project where code <=(select code from EPS_Project where oid =" }).appendPara(projectToID).append(new Object[] { "))))" });
			}
		}
		// With no object bound given, "1 = 1" keeps the inner WHERE from being empty.
		boolean hasObjectFilter = objectType.equals("OR_01")
				? (costOrderFromID > 0l || costOrderToID > 0l || costOrderGroupID > 0l)
				: objectType.equals("PR_20") && (materialFromID > 0l || materialToID > 0l || activityFromID > 0l || activityToID > 0l
						|| networkFromID > 0l || networkToID > 0l || wbsElementFromID > 0l || wbsElementToID > 0l
						|| projectFromID > 0l || projectToID > 0l);
		// hasObjectFilter repeats the conditions of the two chains above case by case, and the two
		// must stay in step. If a branch wrote nothing while this is true, the WHERE would be
		// empty. If a branch wrote a condition while this is false, 1 = 1 would be glued onto it
		// with no operator between.
		if (!hasObjectFilter) {
			sqlString.append(new Object[] { "1 = 1" });
		}
		// The closing parenthesis ends the inner query named result. The outer WHERE starts with a
		// parameterized 1 = 1, so each later filter can begin with and whether or not another
		// filter comes before it.
		sqlString.append(new Object[] { " ) result WHERE 1 = " }).appendPara(1);
		// This filter and the ones after it act on the result of the union, so they narrow all
		// three PR_20 SELECTs alike.
		if (controllingAreaID > 0l) {
			sqlString.append(new Object[] { " and ControllingAreaID = " }).appendPara(controllingAreaID);
		}

		// Cost elements follow the cost order pattern. Both bounds take a Code range, a lone from
		// bound takes equality, and a lone to bound takes every Code up to the to element's. The
		// group filter applies only when no bound is set.
		if ((costElementFromID > 0l) && (costElementToID > 0l)) {
			sqlString.append(new Object[] { " and CostElementID in(select oid from ECO_CostElement where code >= (select Code from ECO_CostElement where oid =" })
					.appendPara(costElementFromID)//成本要素开始
					.append(new Object[] { ")" }).append(new Object[] { " and code <=( select Code from ECO_CostElement where oid =" })
					.appendPara(costElementToID).append(new Object[] { "))" });//成本要素完成
		} else if (costElementFromID > 0l) {
			sqlString.append(new Object[] { " and CostElementID = " }).appendPara(costElementFromID);//成本要素开始
		} else if (costElementToID > 0l) {
			sqlString.append(new Object[] { " and CostElementID in(select oid from ECO_CostElement where code <=( select Code from ECO_CostElement where oid =" }).appendPara(costElementToID).append(new Object[] { "))" });//成本要素完成
		} else if (costElementGroupID > 0l) {
			// The SqlString from getCostElementFilter, called with zero from and to IDs plus the
			// group, becomes the contents of an IN list on CostElementID.
			SqlString costElementFilter2 = COCommonUtil.getCostElementFilter(this._context, Long.valueOf(0L),   Long.valueOf(0L), costElementGroupID);
			sqlString.append(new Object[] { " and ", "CostElementID", " in(" }).append(new Object[] { costElementFilter2 }).append(new Object[] { ") " });
		}

		// Both date bounds are inclusive, and either may be given alone; with only an end bound,
		// rows with ExpectedDebitDate up to and including it are kept.
		if ((startPeriodDate > 0) && (endPeriodDate > 0)) {
			sqlString.append(new Object[] { " and ExpectedDebitDate >= " }).appendPara(startPeriodDate);//期间开始
			sqlString.append(new Object[] { " and ExpectedDebitDate <= " }).appendPara(endPeriodDate);//期间完成
		} else if (startPeriodDate > 0) {
			sqlString.append(new Object[] { " and ExpectedDebitDate >= " }).appendPara(startPeriodDate);//期间开始
		} else if (endPeriodDate > 0) {
			sqlString.append(new Object[] { " and ExpectedDebitDate <= " }).appendPara(endPeriodDate);//期间完成
		}

		return sqlString;
	}
	
	/**
	 * Copies NetworkID and WBSElementID onto each row with an activity, taking them from
	 * EPS_Activity. Rows without an activity get only WBSElementID, from EPS_Network. The method
	 * returns the same table. It gathers the distinct IDs first, runs at most one query per lookup
	 * table, and then matches each row against the fetched rows. It relies on the rows carrying
	 * ActivityID, NetworkID and WBSElementID, which the SELECT * over EPS_CommitmentDtl supplies.
	 */
	private DataTable fillNetworkAndWBSElementIDs(DataTable dataTable) throws Throwable{	
		// Sorting by ActivityID puts equal activity IDs next to each other, so the loop below only
		// compares with the last ID it kept in order to skip repeats.
		dataTable.setSort("ActivityID", false);
		dataTable.sort();
		
		Long idActivity = 0L;
		Long idNetwork = 0L;	
		
		String activityIDs = "";
		String networkIDs = "";
		
		for(int i=0;i<dataTable.size();i++){
			Long curActivityID = dataTable.getLong(i, "ActivityID");
			Long curNetworkID = dataTable.getLong(i, "NetworkID");
			// An activity ID is added when it differs from the last one kept. A row whose activity
			// repeats the last one falls through to the network test, so its network can be listed
			// too. Network IDs are not sorted, so one may be listed twice; either case only
			// lengthens the IN list. Example: rows met in the order (7,4), (7,4), (9,0), (0,5) as
			// (ActivityID, NetworkID) give activityIDs ,7,9 and networkIDs ,4,5.
			if(curActivityID > 0L && !curActivityID.equals(idActivity)){
				idActivity = curActivityID;	
				activityIDs += "," + curActivityID;	
			}else if(curNetworkID > 0l && !curNetworkID.equals(idNetwork)){
				idNetwork = curNetworkID;
				networkIDs += "," + curNetworkID;
			}
		}
		
		// Each ID was added with a leading comma, so the first character is dropped: ,7,9 becomes
		// 7,9.
		if(activityIDs.length()>0){
			activityIDs = activityIDs.substring(1, activityIDs.length());
		}
		
		if(networkIDs.length()>0){
			networkIDs = networkIDs.substring(1, networkIDs.length());
		}
	
		DataTable dataTableNetwork = null;
		DataTable dataTableActivity = null;
		
		// A lookup query runs only when its ID list is non-empty, so each lookup table stays null
		// when no row needed it. The comma-joined list goes through
		// SqlStringUtil.genMultiParameters to form the IN list.
		if(!"".equals(networkIDs)){
			SqlString sql = new SqlString();	
			sql.append(new Object[] { "select OID,WBSElementID from " }).append(new Object[] { "EPS_Network" }).append(new Object[] { " WHERE OID IN(" }).append(new Object[] { SqlStringUtil.genMultiParameters(networkIDs) }).append(new Object[] { ")" });
			dataTableNetwork = getResultSet(sql);		
		}
		
		if(!"".equals(activityIDs)){
			SqlString sql = new SqlString();	
			sql.append(new Object[] { "select OID,NetworkID,WBSElementID from " }).append(new Object[] { "EPS_Activity" }).append(new Object[] { " WHERE OID IN(" }).append(new Object[] { SqlStringUtil.genMultiParameters(activityIDs) }).append(new Object[] { ")" });
			dataTableActivity = getResultSet(sql);			
		}
		
		// In the second pass, each row is matched to the fetched rows by a linear scan. A row with
		// an activity takes that activity's NetworkID and WBSElementID, replacing its own values.
		// A row with only a network takes that network's WBSElementID. A row with neither stays
		// unchanged.
		for(int i=0;i<dataTable.size();i++){
			Long curActivityID = dataTable.getLong(i, "ActivityID");
			Long curNetworkID = dataTable.getLong(i, "NetworkID");
			if(curActivityID > 0L){
				// dataTableActivity cannot be null here: any row with a positive ActivityID put at
				// least one ID into activityIDs in the first pass, so the activity query ran. An
				// activity with no fetched match leaves its row as it was.
				for(int j=0;j<dataTableActivity.size();j++){
					if(dataTableActivity.getLong(j, "OID").equals(curActivityID)){
						Long netID = dataTableActivity.getLong(j, "NetworkID");
						Long wbsID = dataTableActivity.getLong(j, "WBSElementID");
						dataTable.setLong(i, "NetworkID", netID);
						dataTable.setLong(i, "WBSElementID", wbsID);
					}
				}
			}else if(curNetworkID > 0l){
				// If the network lookup is null or returned no rows, the method returns at once,
				// so rows after this one are not processed on this pass.
				if(dataTableNetwork != null && !dataTableNetwork.isEmpty()){
					for(int j=0;j<dataTableNetwork.size();j++){
						if(dataTableNetwork.getLong(j, "OID").equals(curNetworkID)){
							Long wbsID = dataTableNetwork.getLong(j, "WBSElementID");
							dataTable.setLong(i, "WBSElementID", wbsID);			
						}
					}
				}else{
					return dataTable;
				}			
			}
		}	
		return dataTable;
	}
	
	/**
	 * Entry point: builds the statement, runs it, and for PR_20 and OR_01 orders the rows by
	 * RefDocType, then RefDocDocumentNumber, then GenCommitmentItemOID. RefDocType is given a
	 * different sort flag from the other two.
	 */
	public DataTable getCommitmentsDtlData() throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString = buildCommitmentsWhereClause(sqlString);
		DataTable dataTable = getResultSet(sqlString);
		
		// ObjectType is read again here rather than passed back from the builder, so it must give
		// the same value for the post-processing to match the query that ran.
		Object objectType = this.getMidContext().getPara("ObjectType");
		// Only PR_20 rows get their network and WBS element IDs filled before sorting; OR_01 rows
		// keep the columns as stored. The fill step sets its own ActivityID sort, and the keys set
		// below take effect at the sort call after the branch.
		if(objectType.equals("PR_20")){
			dataTable = fillNetworkAndWBSElementIDs(dataTable);
			dataTable.setSort("RefDocType", false);
			dataTable.setSort("RefDocDocumentNumber", true);
			dataTable.setSort("GenCommitmentItemOID", true);
		}else if (objectType.equals("OR_01")){
			dataTable.setSort("RefDocType", false);
			dataTable.setSort("RefDocDocumentNumber", true);
			dataTable.setSort("GenCommitmentItemOID", true);
		}
		// For an ObjectType other than PR_20 or OR_01, this method sets no sort key before
		// sorting.
		dataTable.sort();
		return dataTable;
	}
}
