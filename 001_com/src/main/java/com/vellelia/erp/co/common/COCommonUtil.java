/*
 * Builds SQL subqueries that select the IDs of controlling master data (cost centers, cost
 * elements, accounts, activity types, orders, statistical keys, profit centers, materials and
 * material types) from a from/to selection, a group, or both, so callers can embed them in their
 * own queries. Most builders follow one pattern: return null when every input is unset (≤0 or
 * blank), copy a lone bound onto the empty side, then prefer the group, else a single-ID match,
 * else a code range or a tleft/tright interval. The order filter turns an order type string into
 * the matching order entity and compares by that entity's number. The other helpers read single
 * values: the last date of a fiscal period, raw columns of one row, order attributes collected
 * into JSON, a plant's valuation group code, and a dictionary key per order type. Every method is
 * static, keeps no state, and works only through the context passed in.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_CostCenterGroup;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.EGS_EvaluationGroupCode;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_OrderTypes;
import com.vellelia.erp.billentity.EPP_OrderGroupsDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EQM_OrderType;
import com.vellelia.erp.billentity.EQM_QualityManagementOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static helpers; nothing is cached between calls.
 */
public class COCommonUtil {
	public static final String EPP_ProductionOrder_BOM_Dic = "PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems";

	/**
	 * Returns a subquery of cost center OIDs, or null when all three IDs are ≤0. All three
	 * arguments must be non-null, because the comparisons unbox them.
	 */
	public static SqlString getCostCenterFilter(RichDocumentContext _context, Long FromID, Long ToID, Long GroupID)
			throws Throwable {
		if (FromID > 0 || ToID > 0 || GroupID > 0) {

			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				// Copying a lone bound onto the other side turns a one-sided selection into a
				// single-ID match. For example, From=0 and To=42 becomes From=To=42, and the
				// equal-IDs branch below runs.
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}

			SqlString CostCenterFilter = new SqlString();
			// A group, when given, overrides the From/To range completely, and the range IDs are
			// then ignored.
			if (GroupID > 0) {
				BK_CostCenterGroup costCenterGHead = BK_CostCenterGroup.load(_context, GroupID);
				// A standard-hierarchy group (flag 1) links cost centers directly through
				// CostCenterGroupID. Any other group lists its members row by row in
				// BK_CostCenterGroupDtl.
				int isCostCenterGroupHy = costCenterGHead.getIsStandardHy();
				if (isCostCenterGroupHy == 1) {
					// 如果是叶子节点
					if (costCenterGHead.getNodeType() == 0) {
						// Selects only the cost centers attached to this exact group.
						CostCenterFilter.append(" select OID From BK_CostCenter where CostCenterGroupID=")
								.appendPara(GroupID);
					}
					// 如果是节点
					else {
						// Every group whose TLEFT/TRIGHT interval lies inside this node's interval
						// is included, so cost centers hanging under nested groups are picked up
						// too. For example, a node spanning 10..20 takes groups spanning 11..12
						// and 13..18.
						Object beginH = costCenterGHead.getTLeft();
						Object endH = costCenterGHead.getTRight();
						CostCenterFilter.append(" select OID From BK_CostCenter where CostCenterGroupID in (Select OID from BK_CostCenterGroup Where TLEFT>=").appendPara(beginH)
								.append(" and TRIGHT<=").appendPara(endH).append(")");
					}
				} else {
					CostCenterFilter.append("  select CostCenterID From BK_CostCenterGroupDtl where SOID=").appendPara(GroupID);

				}
			} else {
				// Different IDs become an inclusive code range. Both cost centers are loaded only
				// to read their codes, so the result covers every cost center whose Code sorts
				// between them (e.g. C100 to C199), not just the two chosen rows.
				if (!FromID.equals(ToID)) {
					String CostCenterFromCode = BK_CostCenter.load(_context, FromID).getCode();
					String CostCenterToCode = BK_CostCenter.load(_context, ToID).getCode();
					CostCenterFilter.append("select OID From BK_CostCenter where Code between ")
							.appendPara(CostCenterFromCode).append(" and ").appendPara(CostCenterToCode);
				} else {
					// Equal IDs select that one cost center. The ID is bound as a string, and the
					// subquery is wrapped in parentheses, unlike the other branches.
					CostCenterFilter.append("(select OID From BK_CostCenter where OID=")
							.appendPara(String.valueOf(FromID)).append(")");
				}
			}
			// Returned text is a bare SELECT, so the caller must place it inside an IN (...)
			// clause.
			return CostCenterFilter;
		} else {
			return null;
		}
	}

	/**
	 * Same contract as the cost center filter, but for cost elements. It returns null when all IDs
	 * are ≤0; otherwise it returns a subquery of cost element IDs.
	 */
	public static SqlString getCostElementFilter(RichDocumentContext _context, Long FromID, Long ToID, Long GroupID)
			throws Throwable {
		if (FromID > 0 || ToID > 0 || GroupID > 0) {
			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}

			SqlString CostElementFilter = new SqlString();
			if (GroupID > 0) {
				// Group membership comes only from the group detail table, and detail rows with
				// CostElementID 0 or below are excluded.
				CostElementFilter.append(
						" Select CostElementID From ECO_CostElementGroupDtl where CostElementID>0 and SOID =")
						.appendPara(GroupID);
			} else {
				if (!FromID.equals(ToID)) {
					// An ID range is widened to a Code range between the codes of the two loaded
					// cost elements, so the order of codes, not of IDs, decides what falls inside.
					String CostElementFromCode = ECO_CostElement.load(_context, FromID).getCode();
					String CostElementToCode = ECO_CostElement.load(_context, ToID).getCode();
					CostElementFilter.append(" select OID From ECO_CostElement where Code between ")
							.appendPara(CostElementFromCode).append(" and ").appendPara(CostElementToCode);
				} else {
					CostElementFilter.append("select OID From ECO_CostElement Where OID=").appendPara(FromID);
				}
			}
			return CostElementFilter;
		}
		return null;
	}

	/**
	 * Builds exactly the same subquery as getCostElementFilter for the same Long inputs.
	 */
	public static SqlString getCostElementSqlFilter(RichDocumentContext _context, Long FromID, Long ToID, Long GroupID)
			throws Throwable {
		if (FromID > 0 || ToID > 0 || GroupID > 0) {
			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}

			SqlString CostElementFilter = new SqlString();
			if (GroupID > 0) {
				CostElementFilter.append(
						" Select CostElementID From ECO_CostElementGroupDtl where CostElementID>0 and SOID =")
						.appendPara(GroupID);
			} else {
				if (!FromID.equals(ToID)) {
					String CostElementFromCode = ECO_CostElement.load(_context, FromID).getCode();
					String CostElementToCode = ECO_CostElement.load(_context, ToID).getCode();
					CostElementFilter.append(" select OID From ECO_CostElement where Code between ")
							.appendPara(CostElementFromCode).append(" and ").appendPara(CostElementToCode);
				} else {
					CostElementFilter.append("select OID From ECO_CostElement Where OID=").appendPara(FromID);
				}
			}
			return CostElementFilter;
		}
		return null;
	}

	/**
	 * Overload that takes cost element codes (matched on UseCode) instead of IDs and is scoped to
	 * one controlling area. It returns null only when both codes are blank and GroupID is ≤0.
	 */
	public static SqlString getCostElementSqlFilter(RichDocumentContext _context, Long nControllingAreaID,
			String FromID, String ToID, Long GroupID) throws Throwable {
		if (StringUtil.isBlankOrNull(FromID) && StringUtil.isBlankOrNull(ToID) && GroupID <= 0)
			return null;
		// 获取FromID，ToID中为0的赋值
		if (StringUtil.isBlankOrNull(FromID) && !StringUtil.isBlankOrNull(ToID)) {
			// A single given code is copied to the blank side, so From="4000" with a blank To
			// becomes an exact match on 4000.
			FromID = ToID;
		}
		if (!StringUtil.isBlankOrNull(FromID) && StringUtil.isBlankOrNull(ToID)) {
			ToID = FromID;
		}

		SqlString CostElementFilter = new SqlString();
		// A group again overrides the codes, and this branch applies no controlling area
		// restriction.
		if (GroupID > 0) {
			CostElementFilter.append(" Select CostElementID From ECO_CostElementGroupDtl where CostElementID>0 and SOID =")
					.appendPara(GroupID);
		} else {
			// This comparison is case-sensitive, so two codes differing only in case are treated
			// as a range rather than a single code.
			if (!FromID.equals(ToID)) {
				// Both the range and the exact match are limited to rows of the given controlling
				// area.
				CostElementFilter.append(" select OID From ECO_CostElement where controllingAreaID =").appendPara(nControllingAreaID)
						.append(" and useCode between ").appendPara(FromID).append(" and ").appendPara(ToID);
			} else {
				CostElementFilter.append("select OID From ECO_CostElement Where  controllingAreaID =").appendPara(nControllingAreaID)
				.append(" and useCode = ").appendPara(FromID);
			}
		}
		return CostElementFilter;
	}
	
	/**
	 * Code-based cost element filter with no controlling area restriction; UseCode is matched
	 * across every controlling area.
	 */
	public static SqlString getCostElementCodeSqlFilter(RichDocumentContext _context, String FromID, String ToID, Long GroupID)
			throws Throwable {
		if (StringUtil.isBlankOrNull(FromID) && StringUtil.isBlankOrNull(ToID) && GroupID <= 0)
			return null;
		// 获取FromID，ToID中为0的赋值
		if (StringUtil.isBlankOrNull(FromID) && !StringUtil.isBlankOrNull(ToID)) {
			FromID = ToID;
		}
		if (StringUtil.isBlankOrNull(ToID) && !StringUtil.isBlankOrNull(FromID)) {
			ToID = FromID;					
		}

		SqlString CostElementFilter = new SqlString();
		if (GroupID > 0) {
			CostElementFilter.append(" Select CostElementID From ECO_CostElementGroupDtl where CostElementID>0 and SOID =")
					.appendPara(GroupID);
		} else {
			// Equality ignores case here, so "a100" and "A100" produce an exact-match query on the
			// From value.
			if (!FromID.equalsIgnoreCase(ToID)) {				
				CostElementFilter.append(" select OID From ECO_CostElement where  UseCode between ")
						.appendPara(FromID).append(" and ").appendPara(ToID);
			} else {
				CostElementFilter.append("select OID From ECO_CostElement Where UseCode =")
						.appendPara(FromID);
			}
		}
		return CostElementFilter;
	}
	
	/**
	 * Returns a subquery of account OIDs for an ID range, or null when both IDs are ≤0. There is
	 * no group option.
	 */
	public static SqlString getAccountFilter(Long FromID, Long ToID) {
		if (FromID > 0 || ToID > 0) {
			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}
			SqlString AccountFilter = new SqlString();
			if (!ToID.equals(FromID)) {
				// The range is resolved inside SQL from the tree bounds: an account is selected
				// when its tleft is at least the From account's tleft and its tright is at most
				// the To account's tright. Both rows must exist for the bounds to compare.
				AccountFilter.append(
						" select OID From BK_Account where tleft>=(select tleft From BK_Account where OID=")
						.appendPara(FromID).append(") and tright<=(select tright From BK_Account where OID=")
						.appendPara(ToID).append(")");
			} else {
				AccountFilter.append("select OID From BK_Account Where OID=").appendPara(FromID);
			}
			return AccountFilter;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns an activity type subquery built from a group, a range or a single ID, or null when
	 * all three are ≤0.
	 */
	public static SqlString getActivityTypeFilter(Long FromID, Long ToID, Long GroupID) {		
		if (FromID > 0 || ToID > 0||GroupID>0) {
			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}
			SqlString ActivityTypeFilter = new SqlString();
			if (GroupID > 0) {
				// Group input takes activity types from the group detail table and ignores the
				// range.
				ActivityTypeFilter.append(
						" Select activityTypeID From ECO_ActivityTypeGroupDtl where SOID =").appendPara(GroupID);						
			} else if (!ToID.equals(FromID)) {
				// Uses the same tleft/tright interval technique as the account filter, over
				// ECO_ActivityType.
				ActivityTypeFilter.append(
						" select OID From ECO_ActivityType where tleft>=(select tleft From ECO_ActivityType where OID=")
						.appendPara(FromID).append(") and tright<=(select tright From ECO_ActivityType where OID=")
						.appendPara(ToID).append(")");
			} else {
				ActivityTypeFilter.append("select OID From ECO_ActivityType Where OID=").appendPara(FromID);
			}
			return ActivityTypeFilter;
			
		} else {
			return null;
		}
	}
	
	/**
	 * Variant of getCostOrderFilter that applies only to action type "01"; it returns null for any
	 * other type, and a null ActionType throws. Every branch is restricted to cost orders with
	 * PostingCostCenterID>0 or IsStaticalOrder=0.
	 */
	public static SqlString getCostOrderFilter4CostReceive(String ActionType,Long FromID, Long ToID, Long GroupID){
		if (!ActionType.equals("01")){
	        return null;
	    }
	    if (FromID > 0 || ToID > 0 || GroupID > 0){
	   
	       // 获取FromID，ToID中为0的赋值
	        if (FromID <= 0 && ToID > 0){
	        	FromID = ToID;
	        }
	        if (ToID <= 0 && FromID > 0){
	            ToID = FromID;
	        }
	        SqlString CostOrderFilter = new SqlString();
	        if (GroupID > 0 )
	        {
	        	// Group members are intersected with the qualifying cost orders through an IN
	        	// subquery, so group entries failing the posting condition drop out.
	        	CostOrderFilter.append(" Select costOrderID From ECO_CostOrderGroupDtl where SOID =").appendPara(
	        			GroupID).append(" and costOrderID in (Select OID From ECO_CostOrder where (PostingCostCenterID>0 or IsStaticalOrder=0))");
	        }
	        else if (!ToID.equals(FromID)){
	        	CostOrderFilter.append(" select OID From ECO_CostOrder where (PostingCostCenterID>0 or IsStaticalOrder=0) and tleft>=(select tleft From ECO_CostOrder where OID=").appendPara(
	        			FromID).append(") and tright<=(select tright From ECO_CostOrder where OID=").appendPara(
	        			ToID).append(")");
	        }
	        else{
	        	CostOrderFilter.append("select OID From ECO_CostOrder Where (PostingCostCenterID>0 or IsStaticalOrder=0) and OID=").appendPara(
	        			String.valueOf(FromID));
	        }
	        return CostOrderFilter;
	    }
	    return null;
	}
	
	/**
	 * Returns a cost order subquery from a group, a tleft/tright range or a single ID, with no
	 * posting restriction; null when all inputs are ≤0.
	 */
	public static SqlString getCostOrderFilter(Long FromID, Long ToID, Long GroupID){ 
	    if (FromID > 0 || ToID > 0 || GroupID > 0){
	   
	       // 获取FromID，ToID中为0的赋值
	        if (FromID <= 0 && ToID > 0){
	        	FromID = ToID;
	        }
	        if (ToID <= 0 && FromID > 0){
	            ToID = FromID;
	        }
	        SqlString CostOrderFilter = new SqlString();
	        if (GroupID > 0 )
	        {
	        	CostOrderFilter.append(" Select costOrderID From ECO_CostOrderGroupDtl where SOID =").appendPara(
	        			GroupID);
	        }
	        else if (!ToID.equals(FromID)){
	        	CostOrderFilter.append(" select OID From ECO_CostOrder where tleft>=(select tleft From ECO_CostOrder where OID=").appendPara(
	        			FromID).append(") and tright<=(select tright From ECO_CostOrder where OID=").appendPara(
	        			ToID).append(")");
	        }
	        else{
	        	CostOrderFilter.append("select OID From ECO_CostOrder Where OID=").appendPara(
	        			String.valueOf(FromID));
	        }
	        return CostOrderFilter;
	    }
	    return null;
	}
	
	/**
	 * Unlike the other builders, returns a condition on an OrderID column rather than a bare
	 * subquery, so callers append it as a WHERE predicate. Comparing against 0.0D widens the Longs
	 * to double, but 0 still means unset.
	 */
	public static SqlString getOrderFilter(RichDocumentContext _context,String orderType ,Long FromID, Long ToID, Long GroupID) throws Throwable{
		if (FromID > 0.0D || ToID > 0.0D || GroupID > 0.0D){

			SqlString OrderFilter = new SqlString();

			// The group is consulted only when both From and To are ≤0; if either ID is set,
			// GroupID is ignored.
			if ((FromID <= 0.0D) && (ToID <= 0.0D)) {
				// Each group detail line becomes one OrderID condition, and the lines are joined
				// with OR, e.g. two lines give "OrderID in (...) or OrderID=55". An empty list
				// leaves the filter empty, and that empty filter is returned rather than null.
				List<EPP_OrderGroupsDtl> orderDtllist = EPP_OrderGroupsDtl.loader(_context).SOID(GroupID).loadList();
			
				if ((orderDtllist != null) && (orderDtllist.size() > 0)){
					for(EPP_OrderGroupsDtl dtl:orderDtllist){
						SqlString tempOrderFilter = new SqlString();
						// When both ends are set, the range uses the line's own document numbers
						// and order category, not the orderType argument.
						if ((dtl.getOrderNo_From() > 0L) && (dtl.getOrderNo_To() > 0L)){
							tempOrderFilter.append("OrderID in ").append(buildOrderRangeFilter(dtl.getOrderCategory(), dtl.getDocumentNumber_From(), dtl.getDocumentNumber_To()));
						} else if (dtl.getOrderNo_From() > 0L) {
							tempOrderFilter.append("OrderID=").appendPara(dtl.getOrderNo_From());
						} else {
							// With no From end, the To end is used even if it is also 0.
							tempOrderFilter.append("OrderID=").appendPara(dtl.getOrderNo_To());
						}
						
						// The first condition replaces the empty filter, and later ones are
						// appended after " or ".
						if (OrderFilter.isEmpty()) {
							OrderFilter= tempOrderFilter;
						} else {
							OrderFilter.append(" or ").append(tempOrderFilter);
						}
					}
				}
			} else {
				// Only an exact 0 counts as unset here, so a negative ID with a positive partner
				// reaches the range branch.
				if (ToID.longValue() == 0) {
					OrderFilter.append("OrderID=").appendPara(FromID);
				}  else if (FromID.longValue() == 0) {
					OrderFilter.append("OrderID=").appendPara(ToID);
				} else {
					// With both ends set, the two orders are loaded and their numbers turned into
					// an inclusive range subquery for the given orderType.
					OrderFilter = resolveOrderRangeFilter(_context, orderType, FromID, ToID);
				}
			}

			return OrderFilter;
		}
		return null;
	}
	
	/**
	 * Maps orderType to its order entity, loads both bounds and reads the number that type is
	 * compared by (DocumentNumber or Code) before delegating to buildOrderRangeFilter. Unknown
	 * types throw an Exception that carries the type.
	 */
	private static SqlString resolveOrderRangeFilter(RichDocumentContext _context, String orderType, Long from,
			Long to) throws Throwable {
		SqlString filter;
		if (orderType.equalsIgnoreCase("10")) {
			filter = buildOrderRangeFilter(orderType, EPP_ProductionOrder.load(_context, from).getDocumentNumber(),
					EPP_ProductionOrder.load(_context, to).getDocumentNumber());

		} else if (orderType.equalsIgnoreCase("01")) {
			filter = buildOrderRangeFilter(orderType, ECO_CostOrder.load(_context, from).getCode(),
					ECO_CostOrder.load(_context, to).getCode());

		} else if (orderType.equalsIgnoreCase("04")) {
			filter = buildOrderRangeFilter(orderType, ECO_ProductionOrder.load(_context, from).getDocumentNumber(),
					ECO_ProductionOrder.load(_context, to).getDocumentNumber());
		} else if (orderType.equalsIgnoreCase("06")) {
			filter = buildOrderRangeFilter(orderType, EQM_QualityManagementOrder.load(_context, from).getCode(),
					EQM_QualityManagementOrder.load(_context, to).getCode());

		} else if (orderType.equalsIgnoreCase("30")) {
			filter = buildOrderRangeFilter(orderType, EPM_MaintenanceOrderHead.load(_context, from).getDocumentNumber(),
					EPM_MaintenanceOrderHead.load(_context, to).getDocumentNumber());
		} else {
			throw new Exception("不支持的订单类型" + orderType);
		}
		return filter;
	}
	
	/**
	 * 构建订单区间,只适用于字符串字段，因为没有加''
	 * @param orderType
	 * @param _from
	 * @param _to
	 * @return
	 */
	private static SqlString buildOrderRangeFilter(String orderType, String _from, String _to) throws Throwable {
		// The type-to-table mapping must stay aligned with resolveOrderRangeFilter, which supplies
		// numbers read from the same entity and column. Both ends are inclusive.
		SqlString filter = new SqlString();

		if (orderType.equalsIgnoreCase("10")) {
			filter.append("(Select OID from EPP_ProductionOrder Where DocumentNumber>=").appendPara(_from).append(" and DocumentNumber<=").appendPara(_to).append(")");

		} else if (orderType.equalsIgnoreCase("01")) {
			filter.append("(Select OID from ECO_CostOrder Where Code>=").appendPara(_from).append(" and Code<=").appendPara(_to).append(")");
		} else if (orderType.equalsIgnoreCase("04")) {
			filter.append("(Select OID from ECO_ProductionOrder Where DocumentNumber>=").appendPara(_from).append(" and DocumentNumber<=").appendPara(_to).append(")");
		} else if (orderType.equalsIgnoreCase("06")) {
			filter.append("(Select OID from EQM_QualityManagementOrder Where Code>=").appendPara(_from).append("and Code<=").appendPara(_to).append(")");
		} else if (orderType.equalsIgnoreCase("30")) {
			filter.append("(Select OID from EPM_MaintenanceOrderHead Where DocumentNumber>=").appendPara(_from).append(" and DocumentNumber<=").appendPara(_to).append(")");
		} else {
			throw new Exception("不支持的订单类型" + orderType);
		}
		return filter;
	}
	
	/**
	 * Same group/range/single logic as the activity type filter, but with no inputs set it returns
	 * an empty SqlString instead of null, so callers test for emptiness, not null.
	 */
	public static SqlString getStatisticalKeyFilter(Long FromID, Long ToID, Long GroupID){
		if (FromID > 0 || ToID > 0||GroupID>0) {
			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}
			SqlString StatisticalKeyFilter = new SqlString();
			if (GroupID > 0) {
				StatisticalKeyFilter.append(
						" Select StatisticalKeyID From ECO_StatisticalKeyGroupDtl where SOID =").appendPara(GroupID);						
			} else if (!ToID.equals(FromID)) {
				StatisticalKeyFilter.append(
						" select OID From ECO_StatisticalKey where tleft>=(select tleft From ECO_StatisticalKey where OID=")
						.appendPara(FromID).append(") and tright<=(select tright From ECO_StatisticalKey where OID=")
						.appendPara(ToID).append(")");
			} else {
				StatisticalKeyFilter.append("select OID From ECO_StatisticalKey Where OID=").appendPara(String.valueOf(FromID));
			}
			return StatisticalKeyFilter;
		} else {
			return new SqlString();
		}
	}
	
	/**
	 * 利润中心
	 * @param _context
	 * @param FromID
	 * @param ToID
	 * @param GroupID
	 * @return
	 * @throws Throwable
	 */
	public static SqlString getProfitCenterFilter(RichDocumentContext _context,Long FromID, Long ToID, Long GroupID) throws Throwable{
		if (FromID > 0 || ToID > 0||GroupID>0) {
			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}
			SqlString ProfitCenterFilter = new SqlString();
			if (GroupID > 0) {
				// The hierarchy flag is read with a direct query on the group, from row 0.
				// StandardHy 1 links profit centers through profitCenterGroupID; otherwise the
				// group detail table lists them.
				int isProfitCenterGroupHy = _context.getResultSet(new SqlString().append("select StandardHy From EPC_ProfitCenterGroup where OID =").appendPara(GroupID)).getInt(0, "StandardHy");
				if (isProfitCenterGroupHy == 1) {
					ProfitCenterFilter.append(
							" select OID From BK_ProfitCenter where profitCenterGroupID=").appendPara(GroupID);
				} else {
					ProfitCenterFilter.append(
							"  select profitCenterID From EPC_profitCenterGroupDtl" + " where SOID=").appendPara(GroupID);
				}
			} else if (!ToID.equals(FromID)) {
				// Profit centers are selected by the same tleft/tright interval between the From
				// and To rows as accounts.
				ProfitCenterFilter.append(
						" select OID From BK_ProfitCenter where tleft>=(select tleft From BK_ProfitCenter where OID=")
						.appendPara(FromID).append(") and tright<=(select tright From BK_ProfitCenter where OID=")
						.appendPara(ToID).append(")");
			} else {
				ProfitCenterFilter.append("select OID From BK_ProfitCenter Where OID=").appendPara(FromID);
			}
			return ProfitCenterFilter;
		} else {
			return null;
		}
	}
	
	/**
	 * 物料
	 * @param FromID
	 * @param ToID
	 * @return
	 */
	public static SqlString getMaterialFilter(Long FromID, Long ToID) {
		// Always returns a non-null SqlString, which is empty when both IDs are ≤0.
		SqlString MaterialFilter = new SqlString();
		if (FromID > 0 || ToID > 0) {
			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}
			if (ToID.equals(FromID)) {
				// Equal IDs append the ID between parentheses, a list for an IN clause rather than
				// a subquery.
				MaterialFilter.append("(", FromID, ")");
			} else if (!ToID.equals(FromID)) {
				// Different IDs use a Code range whose bounds SQL looks up from the two materials.
				MaterialFilter.append(
						" select OID From BK_Material where Code>=(select Code From BK_Material where OID=")
						.appendPara(FromID).append(") and Code<=(select Code From BK_Material where OID=")
						.appendPara(ToID).append(")");
			} else {
				MaterialFilter.append("select OID From BK_Material Where OID=").appendPara(String.valueOf(FromID));
			}
		}
		return MaterialFilter;
	}
	
	/**
	 * 物料类型
	 * @param FromID
	 * @param ToID
	 * @return
	 */
	public static SqlString getMaterialTypeFilter(Long FromID, Long ToID) {
		// Returns a material type filter that is never null and is empty when both IDs are ≤0.
		SqlString MaterialTypeFilter = new SqlString();
		if (FromID > 0 || ToID > 0) {
			// 获取FromID，ToID中为0的赋值
			if (FromID <= 0 && ToID > 0) {
				FromID = ToID;
			}
			if (ToID <= 0 && FromID > 0) {
				ToID = FromID;
			}
			if (ToID.equals(FromID)) {
				// The ID is concatenated straight into the text, giving for example "(42)".
				MaterialTypeFilter.append("(" + FromID + ")");
			} else if (!ToID.equals(FromID)) {
				// Material types in the range are selected through the tleft/tright interval of
				// the From and To rows.
				MaterialTypeFilter.append(
						" select OID From BK_MaterialType where tleft>=(select tleft From BK_MaterialType where OID=")
						.appendPara(FromID).append(") and tright<=(select tright From BK_MaterialType where OID=")
						.appendPara(ToID).append(")");
			} else {
				MaterialTypeFilter.append("select OID From BK_MaterialType Where OID=")
						.appendPara(String.valueOf(FromID));
			}
		}
		return MaterialTypeFilter;
	}

	/**
	 * 获取控制范围期间类型下会计期间的最后日期
	 * @param _context
	 * @param ControllingAreaID
	 * @param FiscalYear
	 * @param FiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	public static Long getLastDateOfPeriod(EntityContextAction _context, Long ControllingAreaID, int FiscalYear, int FiscalPeriod)
			throws Throwable {
		// The period type comes from the controlling area, so the resulting date depends on that
		// area's period type as well as on the year and period. The entity is loaded through the
		// mid context.
		Long periodTypeID = BK_ControllingArea.load(_context.getMidContext(), ControllingAreaID).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(_context);
		return periodFormula.getLastDateByFiscalPeriod(periodTypeID, FiscalYear, FiscalPeriod);
	}
	
	/**
	 * 根据id 获取成本中心实体的属性值
	 * @param _context
	 * @param costCenterID
	 * @param PropName
	 * @return
	 * @throws Throwable
	 */
	public static Object getCostCenterPropValueByID(RichDocumentContext _context,Long costCenterID,String PropName) throws Throwable{
		// Reads the whole row and returns the named column from row 0, restricted to the current
		// client. PropName must be a column name of the cost center table.
		return _context.getResultSet(new SqlString().append("select * From BK_CostCenter where OID =").appendPara(costCenterID)
				.append(" and ClientID=").appendPara(_context.getClientID())).getObject(0, PropName);
	}
	
	/**
	 * 根据id 获取内部订单实体的属性值
	 * @param _context
	 * @param CostOrderID
	 * @param PropName
	 * @return
	 * @throws Throwable
	 */
	public static Object getCostOrderPropValueByID(RichDocumentContext _context,Long CostOrderID,String PropName) throws Throwable{
		// Same row-0 column lookup as the cost center version, against the cost order table and
		// the current client.
		return _context.getResultSet(new SqlString().append("select * From ECO_COstOrder where OID =").appendPara(CostOrderID)
				.append(" and ClientID=").appendPara(_context.getClientID())).getObject(0, PropName);
	}

    /**
     * Collects the posting attributes of one order into JSON under fixed keys
     * (ItemObjectCurrencyID, CompanyCodeID, BusinessAreaID, FunctionalAreaID, ProfitCenterID,
     * ObjectClass). Where each value is read depends on ActionType, and any type not handled
     * returns an empty object.
     */
    public static JSONObject GetOrderProperties(RichDocumentContext _context,String ActionType,Long orderID) throws Throwable{
    	JSONObject orderJson = new JSONObject();
    	if (ActionType.equalsIgnoreCase("01")){
    		ECO_CostOrder costOrderhead=ECO_CostOrder.load(_context, orderID);
    		orderJson.put("ItemObjectCurrencyID", costOrderhead.getCurrencyID());
    		orderJson.put("CompanyCodeID", costOrderhead.getCompanyCodeID());
    		orderJson.put("BusinessAreaID", costOrderhead.getBusinessAreaID());
    		orderJson.put("FunctionalAreaID", costOrderhead.getFunctionAreaID());
    		orderJson.put("ProfitCenterID", costOrderhead.getProfitCenterID());
    		orderJson.put("ObjectClass", costOrderhead.getObjectClass());
    	} 
    	else if (ActionType.equalsIgnoreCase("04"))
    	{
    		ECO_ProductionOrder proOrderHead = ECO_ProductionOrder.load(_context, orderID);
    		orderJson.put("CompanyCodeID", proOrderHead.getCompanyCodeID());
    		orderJson.put("BusinessAreaID", proOrderHead.getBusinessAreaID());
    		orderJson.put("FunctionalAreaID", proOrderHead.getFunctionalAreaID());
    		orderJson.put("ProfitCenterID", proOrderHead.getProfitCenterID());
    		orderJson.put("ObjectClass", proOrderHead.getObjectClass());
    		// For type "04" the currency is taken from the order's company code rather than from
    		// the order itself.
    		orderJson.put("ItemObjectCurrencyID",BK_CompanyCode.load(_context, proOrderHead.getCompanyCodeID()).getCurrencyID());
    	} 
    	else if (ActionType.equalsIgnoreCase("06")){
    		EQM_QualityManagementOrder eqmOrderHead=EQM_QualityManagementOrder.load(_context, orderID);
    		
    	    orderJson.put("ItemObjectCurrencyID",eqmOrderHead.getCurrencyID());
    	    orderJson.put("CompanyCodeID",eqmOrderHead.getCompanyCodeID());
    	    orderJson.put("BusinessAreaID",eqmOrderHead.getBusinessAreaID());
    	    orderJson.put("FunctionalAreaID",eqmOrderHead.getFunctionAreaID());
    	    orderJson.put("ProfitCenterID",eqmOrderHead.getProfitCenterID());	    
    	    // For quality orders, ObjectClass is read from the order type, not from the order.
    	    orderJson.put("ObjectClass",EQM_OrderType.load(_context, eqmOrderHead.getOrderTypeID()).getObjectClass());
    	}
    	else if (ActionType.equalsIgnoreCase("10")){
    		EPP_ProductionOrder eppProductOrderHead=EPP_ProductionOrder.load(_context, orderID);
    		// The company code is derived through the order's plant instead of being read from the
    		// order.
    		BK_Plant plant=BK_Plant.load(_context, eppProductOrderHead.getPlantID());
    		Long companyID=plant.getCompanyCodeID();  
    		orderJson.put("ItemObjectCurrencyID",eppProductOrderHead.getCurrencyID());
    		orderJson.put("CompanyCodeID",companyID);
    		orderJson.put("BusinessAreaID",eppProductOrderHead.getBusinessAreaID());
    		orderJson.put("FunctionalAreaID",eppProductOrderHead.getFunctionalAreaID());
    		orderJson.put("ProfitCenterID",eppProductOrderHead.getProfitCenterID());
    		// The object class is fixed to "PR" for these orders.
    		orderJson.put("ObjectClass","PR");
    	} else if (ActionType.equalsIgnoreCase("30")){
    		EPM_MaintenanceOrderHead pmOrderHead=EPM_MaintenanceOrderHead.load(_context, orderID);
    		orderJson.put("CompanyCodeID",pmOrderHead.getOrgCompanyCodeID());
    		orderJson.put("BusinessAreaID",pmOrderHead.getOrgBusinessAreaID());
    		orderJson.put("FunctionalAreaID",pmOrderHead.getFunctionalAreaID());
    		orderJson.put("ProfitCenterID",pmOrderHead.getProfitCenterID());
    		orderJson.put("ObjectClass",EPM_OrderTypes.load(_context, pmOrderHead.getOrderTypesID()).getObjectClass());
    		// Company code and currency both come from the maintenance order's Org company code.
    		orderJson.put("ItemObjectCurrencyID",BK_CompanyCode.load(_context, pmOrderHead.getOrgCompanyCodeID()).getCurrencyID());
    	}
    	return orderJson;
    }
    
    /**
     * 根据工厂获取评估组代码
     * @param plantID
     * @return
     * @throws Throwable  */
    public static String getValuationGroupCode(RichDocumentContext _context,Long plantID) throws Throwable{
    	// 根据工厂获取评估范围。
		BK_Plant plant = BK_Plant.load(_context, plantID);
		// The plant's client decides the valuation level; that lookup throws if no level is
		// defined for the client.
		Long ClientID = plant.getClientID();
		String valuationGroupCode ="";

		boolean isEGSPlantLevel = getValuationLevelIsPlant(_context,ClientID);
		EGS_EvaluationGroupCode egsEvaluationGroupCode = null;
		// At plant level the valuation area is the plant itself; otherwise it is the plant's
		// company code. An empty string is returned when no group code row exists for that area.
		if(isEGSPlantLevel){//是工厂时，按工厂取
			egsEvaluationGroupCode = EGS_EvaluationGroupCode.loader(_context).ValuationAreaID(plantID).load();
		}
		else{
			Long CompanyCodeID = plant.getCompanyCodeID();
			egsEvaluationGroupCode = EGS_EvaluationGroupCode.loader(_context).ValuationAreaID(CompanyCodeID).load();
		}
		
		if(egsEvaluationGroupCode != null){
			valuationGroupCode = egsEvaluationGroupCode.getValuationGroupCode();
		}

		return valuationGroupCode;
    
    }
    
    /**
     * Loads the client's valuation level row. A missing row throws an Exception;
     * IsPlantValuationLevel 1 returns true, and any other value returns false.
     */
    public static boolean getValuationLevelIsPlant(RichDocumentContext _context,Long ClientID) throws Throwable{
		EGS_ValuationLevel egsValuationLevel = EGS_ValuationLevel.loader(_context).ClientID(ClientID).load();
		if(egsValuationLevel == null){
		    throw new Exception("请先定义评估层次！");		
		}
		if(egsValuationLevel.getIsPlantValuationLevel() == 1){
			return true ;
		}
		else{
			return false;
		}

	}
    
    /**
     * 根据订单类型获取订单的字典标识
     * @param ActionType
     * @return
     * @throws Throwable
     */
    public static String getOrderItemKey(String ActionType) throws Throwable{

		// Any type not listed, including null, falls back to the cost order key. "20" is
		// recognized here, although the filter and property methods above do not handle it.
		if ("01".equalsIgnoreCase(ActionType)) { // 内部订单
			return "CostOrder";
		} else if ("04".equalsIgnoreCase(ActionType)) {// 产品成本订单
			return "CO_ProductionOrder__Dic";
		} else if ("06".equalsIgnoreCase(ActionType)) {// 质量管理订单
			return "QM_QualityManagementOrder";
		} else if ("10".equalsIgnoreCase(ActionType)) {// 生产订单
			return "PP_ProductionOrder__Dic";
		} else if ("20".equalsIgnoreCase(ActionType)) {// 网络
			return "PS_Network";
		} else if ("30".equalsIgnoreCase(ActionType)) {// 维护订单
			return "PM_MaintenanceOrder__Dic";
		}

		return "CostOrder";

	}

}
