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
import com.vellelia.erp.billentity.ECO_ResultAnalysisMethod;
import com.vellelia.erp.billentity.ECO_ResultAnalysisProMode;
import com.vellelia.erp.billentity.EGS_EvaluationGroupCode;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_OrderType;
import com.vellelia.erp.billentity.EPP_OrderGroupsDtl;
import com.vellelia.erp.billentity.EPP_ProductCostCollector;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EQM_OrderType;
import com.vellelia.erp.billentity.EQM_QualityManagementOrder;
import com.vellelia.erp.billentity.ERPSystemStatus;
import com.vellelia.erp.billentity.PP_OrderGroupDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONObject;

/**
 * Holds only static helpers and one constant, so nothing needs to be constructed and the methods
 * can be called in any order.
 */
public class COCommonUtil {
	/**
	 * Public key string naming the production order BOM line-item collection.
	 */
	public static final String EPP_ProductionOrder_BOM_Dic = "PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems";
	/**
	 * Returns a subquery yielding cost center OIDs, or null when no bound and no group is
	 * positive. The Long parameters are unboxed for the comparisons, so passing null throws
	 * NullPointerException instead of counting as empty.
	 */
	public static SqlString getCostCenterFilter(RichDocumentContext _context,Long FromID,Long ToID,Long GroupID) throws Throwable {
		if(FromID <= 0 && ToID <= 0 && GroupID <= 0) {
			return null;
		}
		// Copying the filled bound means From=0, To=42 becomes 42..42, which then falls to the
		// single-OID branch rather than a range.
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		SqlString sql = new SqlString();
		// A positive group wins outright, and the From/To arguments are ignored in this branch.
		if(GroupID > 0) {
			// The group is loaded because its hierarchy flag, node type and nested-set bounds
			// decide which query shape is built.
			BK_CostCenterGroup group = BK_CostCenterGroup.load(_context, GroupID);
			if(group.getIsStandardHierarchy() == 1) {
				// Node type 0 takes only centers attached directly to this group.
				if(group.getNodeType() == 0) {
					sql.append(" select ","OID"," From ","BK_CostCenter"," where ","CostCenterGroupID","=")
					.appendPara(GroupID);
				}
				else {
					// Other node types take centers of this group and every descendant group. A
					// group with TLeft 10 and TRight 20 includes a subgroup at 12..15, because
					// descendants have left >= 10 and right <= 20.
					sql.append(" select ","OID"," From ","BK_CostCenter"," where ","CostCenterGroupID"," in ")
					.append("(Select ","OID"," from ","BK_CostCenterGroup"," Where ","TLeft",">=")
					.appendPara(group.getTLeft())
					.append(" and ","TRight","<=")
					.appendPara(group.getTRight())
					.append(")");
				}
			}
			else {
				// Non-standard groups list their members explicitly in a detail table, and the
				// CostCenterID > 0 test drops detail rows with no center set.
				sql.append(" "," select ","CostCenterID"," From ","BK_CostCenterGroupDtl"," where ")
				.append("CostCenterID",">").appendPara(0)
				.append(" and ","SOID","=")
				.appendPara(GroupID);
			}
		}
		else if(!FromID.equals(ToID)) {
			// Both endpoints are loaded so the range is taken by code, not by OID. If FromCode
			// sorts after ToCode, the between clause matches nothing.
			String FromCode = BK_CostCenter.load(_context, FromID).getCode();
			String ToCode = BK_CostCenter.load(_context, ToID).getCode();
			sql.append("select ","OID"," From ","BK_CostCenter"," where ","Code"," between ")
			.appendPara(FromCode).append(" and ")
			.appendPara(ToCode);
		}
		else {
			// Reached when the bounds are equal after copying, so exactly one center OID is
			// matched.
			sql.append("select ","OID"," From ","BK_CostCenter"," where ","OID","=")
			.appendPara(FromID);
		}
		return sql;
	}
	/**
	 * Same bound rules as the cost center filter. A group is always resolved through its detail
	 * table, with no hierarchy check, and ranges compare ECO_CostElement codes with between.
	 */
	public static SqlString getCostElementFilter(RichDocumentContext _context,Long FromID,Long ToID,Long GroupID) throws Throwable {
		if(FromID <= 0 && ToID <= 0 && GroupID <= 0) {
			return null;
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		SqlString sql = new SqlString();
		if(GroupID > 0) {
			sql.append(" Select ","CostElementID"," From ","ECO_CostElementGroupDtl"," where ","CostElementID",">")
			.appendPara(0)
			.append(" and ","SOID"," =")
			.appendPara(GroupID);
		}
		else if(!FromID.equals(ToID)) {
			// Endpoint codes are loaded here, so each call with distinct bounds costs two entity
			// loads.
			String FromCode = ECO_CostElement.load(_context, FromID).getCode();
			String ToCode = ECO_CostElement.load(_context, ToID).getCode();
			sql.append(" select ","OID"
					," From ","ECO_CostElement"
					," where ","Code"," between ")
			.appendPara(FromCode).append(" and ")
			.appendPara(ToCode);
		}
		else {
			sql.append("select ","OID"," From ","ECO_CostElement"," Where ","OID","=")
			.appendPara(FromID);
		}
		return sql;
	}
	/**
	 * For the same arguments, produces the same query text as getCostElementFilter.
	 */
	public static SqlString getCostElementSqlFilter(RichDocumentContext _context,Long FromID,Long ToID,Long GroupID) throws Throwable {
		if(FromID <= 0 && ToID <= 0 && GroupID <= 0) {
			return null;
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		SqlString sql = new SqlString();
		if(GroupID > 0) {
			sql.append(" Select ","CostElementID"," From ","ECO_CostElementGroupDtl"," where ","CostElementID",">")
			.appendPara(0)
			.append(" and ","SOID"," =")
			.appendPara(GroupID);
		}
		else if(!FromID.equals(ToID)) {
			String FromCode = ECO_CostElement.load(_context, FromID).getCode();
			String ToCode = ECO_CostElement.load(_context, ToID).getCode();
			sql.append(" select ","OID"
					," From ","ECO_CostElement"
					," where ","Code"," between ")
			.appendPara(FromCode).append(" and ")
			.appendPara(ToCode);
		}
		else {
			sql.append("select ","OID"," From ","ECO_CostElement"," Where ","OID","=")
			.appendPara(FromID);
		}
		return sql;
	}
	/**
	 * Use-code variant: bounds are codes instead of IDs, and blank means empty. The range and
	 * equality branches are restricted to the given controlling area, but the group branch is not.
	 */
	public static SqlString getCostElementSqlFilter(RichDocumentContext _context, Long ControllingAreaID, String FromUseCode, String ToUseCode, Long GroupID) {
		if(StringUtil.isBlankOrNull(FromUseCode) && StringUtil.isBlankOrNull(ToUseCode) && GroupID <= 0) {
			return null;
		}
		if(StringUtil.isBlankOrNull(FromUseCode) && !StringUtil.isBlankOrNull(ToUseCode)) {
			FromUseCode = ToUseCode;
		}
		if(!StringUtil.isBlankOrNull(FromUseCode) && StringUtil.isBlankOrNull(ToUseCode)) {
			ToUseCode = FromUseCode;
		}
		SqlString sql = new SqlString();
		// The group branch reads only the group detail table and ignores ControllingAreaID.
		if(GroupID > 0) {
			sql.append(" Select ","CostElementID"," From ","ECO_CostElementGroupDtl"," where ","CostElementID",">")
					.appendPara(0)
					.append(" and ","SOID"," =")
					.appendPara(GroupID);
		}
		else if(!FromUseCode.equals(ToUseCode)) {
			sql.append(" select ","OID"," From ","ECO_CostElement"," where ")
			.append("ControllingAreaID","=")
			.appendPara(ControllingAreaID)
			.append(" and useCode between ")
			.appendPara(FromUseCode).append(" and ")
			.appendPara(ToUseCode);
		}
		else {
			sql.append("select ","OID"," From ","ECO_CostElement"," Where ")
					.append("ControllingAreaID","=")
					.appendPara(ControllingAreaID)
					.append(" and useCode = ")
					.appendPara(FromUseCode);
		}
		return sql;
	}
	/**
	 * Code-based variant without a controlling area, matching on UseCode.
	 */
	public static SqlString getCostElementCodeSqlFilter(RichDocumentContext _context,String FromCode,String ToCode,Long GroupID) {
		if(StringUtil.isBlankOrNull(FromCode) && StringUtil.isBlankOrNull(ToCode) && GroupID <= 0) {
			return null;
		}
		if(StringUtil.isBlankOrNull(FromCode) && !StringUtil.isBlankOrNull(ToCode)) {
			FromCode = ToCode;
		}
		if(StringUtil.isBlankOrNull(ToCode) && !StringUtil.isBlankOrNull(FromCode)) {
			ToCode = FromCode;
		}
		SqlString sql = new SqlString();
		if(GroupID > 0) {
			sql.append(" Select ","CostElementID"," From ","ECO_CostElementGroupDtl"," where ","CostElementID",">")
			.appendPara(0)
			.append(" and ","SOID"," =")
			.appendPara(GroupID);
		}
		else if(!FromCode.equalsIgnoreCase(ToCode)) {
			sql.append(" select ","OID"," From ","ECO_CostElement"," where  ","UseCode"," between ")
			.appendPara(FromCode).append(" and ")
			.appendPara(ToCode);
		}
		else {
			sql.append("select ","OID"," From ","ECO_CostElement"," Where ","UseCode"," =")
			.appendPara(FromCode);
		}
		return sql;
	}
	/**
	 * Account filter with no group and no context. Distinct bounds select every account whose
	 * TLeft/TRight interval lies between FromID's TLeft and ToID's TRight.
	 */
	public static SqlString getAccountFilter(Long FromID,Long ToID) 
	{
		if(FromID <= 0 && ToID <= 0) {
			return null;
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		SqlString sql = new SqlString();
		if(!ToID.equals(FromID)) 
		{
			// Example: From has TLeft 5 and To has TRight 30, so accounts spanning 5..30 or any
			// inner interval match, and an account at 4..31 does not.
			sql.append(" select ","OID"," From ","BK_Account"," where "
					,"TLeft",">=(select ","TLeft"," From ","BK_Account"," where ","OID","=").appendPara(FromID).append(") and "
							,"TRight","<=(select ","TRight"," From ","BK_Account"," where ","OID","=").appendPara(ToID).append(")");
		}
		else {
			sql.append("select ","OID"," From ","BK_Account"," Where ","OID","=")
			.appendPara(FromID);
		}
		return sql;
	}
	/**
	 * Activity type filter: a group reads its detail table, unequal bounds use the nested-set
	 * interval of the two endpoints, and equal bounds match one OID.
	 */
	public static SqlString getActivityTypeFilter(Long FromID,Long ToID,Long GroupID) 
	{
		if(FromID <= 0 && ToID <= 0 && GroupID <= 0) {
			return null;
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		SqlString sql = new SqlString();
		if(GroupID > 0) {
			sql.append(" Select ","ActivityTypeID"," From ","ECO_ActivityTypeGroupDtl"," where ","SOID"," =")
			.appendPara(GroupID);
		}
		else if(!ToID.equals(FromID)) {
			sql.append(" select ","OID"," From ","ECO_ActivityType"," where "
					,"TLeft",">=(select ","TLeft"," From ","ECO_ActivityType"," where ","OID","=").appendPara(FromID).append(") and "
							,"TRight","<=(select ","TRight"," From ","ECO_ActivityType"," where ","OID","=").appendPara(ToID).append(")");
		}
		else {
			sql.append("select ","OID"," From ","ECO_ActivityType"," Where ","OID","=")
			.appendPara(FromID);
		}
		return sql;
	}
	//当FromID和ToID为空或0时，GroupID不为0时查询特定订单组的效果。
	public static SqlString getOrderFilter(RichDocumentContext _context,String OrderCategory,Long FromID,Long ToID,Long GroupID,String Field) throws Throwable {
		if(FromID <= 0 && ToID <= 0 && GroupID <= 0) {
			return null;
		}
		SqlString sql = new SqlString();
		// No bounds, so a positive group must be the reason for reaching here. Each
		// PP_OrderGroupDtl row of the group contributes one OR-ed term.
		if(FromID <= 0 && ToID <= 0) {
			List<PP_OrderGroupDtl> dtls = PP_OrderGroupDtl.loader(_context).SOID(GroupID).loadList();
			if(dtls != null && dtls.size() > 0) {
				for(PP_OrderGroupDtl dtl : dtls) {
					SqlString ins = new SqlString();
					// A row with both dynamic order IDs uses its stored document-number range for
					// its own order category, not the OrderCategory argument.
					if(dtl.getDynOrderFromID() > 0 && dtl.getDynOrderToID() > 0) {
						ins = ins.append(Field).append(" in ")
								.append(COCommonUtil.pGetOrderRangeSqlFilterByNo(_context,dtl.getOrderCategory(), dtl.getDocumentNumberFrom(), dtl.getDocumentNumberTo()));
					}
					else if(dtl.getDynOrderFromID() > 0) {
						// A row with only a From ID matches that single order. Otherwise the To ID
						// is used.
						ins.append(Field).append("=").appendPara(dtl.getDynOrderFromID());
					}
					else {
						ins.append(Field).append("=").appendPara(dtl.getDynOrderToID());
					}
					// The first term replaces the empty builder so the chain does not start with "
					// or ".
					if(sql.isEmpty()) {
						sql = ins;
					}
					else {
						sql.append(" or ").append(ins);
					}
				}
			}
			// The OR chain is parenthesized so the caller can AND it with other conditions, e.g.
			// "(OrderID in (...) or OrderID = 7)".
			sql =new SqlString().append("(").append(sql).append(")");
		}
		else {
			// With exactly one bound at zero, the other bound alone is matched by equality.
			if(ToID == 0) {
				sql.append(Field).append("=")
				.appendPara(FromID);
			}
			else if(FromID == 0) {
				sql.append(Field).append("=")
				.appendPara(ToID);
			}
			else {
				// Both bounds set: the IDs are turned into a document-number range for
				// OrderCategory and wrapped in "Field in".
				sql = sql.append(Field).append(" in ")
						.append(COCommonUtil.pGetOrderRangeSqlFilterByID(_context,OrderCategory, FromID, ToID));
			}
		}
		return sql;
	}
	/**
	 * Loads both endpoint orders of the category to read their numbers, then delegates to
	 * pGetOrderRangeSqlFilterByNo. Categories 10 and 40 both read EPP_ProductionOrder, 01 reads
	 * UseCode, 06 reads Code, and the rest read DocumentNumber.
	 */
	public static SqlString pGetOrderRangeSqlFilterByID(RichDocumentContext _context,String OrderCategory,Long FromID,Long ToID) throws Throwable {
		SqlString sql;
		if(OrderCategory.equalsIgnoreCase("10") || OrderCategory.equalsIgnoreCase("40")) {
			sql = pGetOrderRangeSqlFilterByNo(_context,OrderCategory,EPP_ProductionOrder.load(_context, FromID).getDocumentNumber(), EPP_ProductionOrder.load(_context, ToID).getDocumentNumber());
		}
		else if(OrderCategory.equalsIgnoreCase("01")) {
			sql = pGetOrderRangeSqlFilterByNo(_context,OrderCategory,ECO_CostOrder.load(_context, FromID).getUseCode(), ECO_CostOrder.load(_context, ToID).getUseCode());
		}
		else if(OrderCategory.equalsIgnoreCase("04")) {
			sql = pGetOrderRangeSqlFilterByNo(_context,OrderCategory,ECO_ProductionOrder.load(_context, FromID).getDocumentNumber(), ECO_ProductionOrder.load(_context, ToID).getDocumentNumber());
		}
		else if(OrderCategory.equalsIgnoreCase("05")) {
			sql = pGetOrderRangeSqlFilterByNo(_context,OrderCategory, EPP_ProductCostCollector.load(_context, FromID).getDocumentNumber(), EPP_ProductCostCollector.load(_context, ToID).getDocumentNumber());
		}
		else if(OrderCategory.equalsIgnoreCase("06")) {
			sql = pGetOrderRangeSqlFilterByNo(_context,OrderCategory, EQM_QualityManagementOrder.load(_context, FromID).getCode(), EQM_QualityManagementOrder.load(_context, ToID).getCode());
		}
		else if(OrderCategory.equalsIgnoreCase("30")) {
			sql = pGetOrderRangeSqlFilterByNo(_context,OrderCategory, EPM_MaintenanceOrderHead.load(_context, FromID).getDocumentNumber(), EPM_MaintenanceOrderHead.load(_context, ToID).getDocumentNumber());
		}
		else {
			// Any category outside the handled list raises ERPException, with the category filled
			// into the {1} placeholder of the message.
			throw new ERPException(_context.getEnv(),"不支持的订单类型{1}",OrderCategory);
		}
		return sql;
	}
	/**
	 * Returns a parenthesized subquery of order OIDs whose number falls inclusively between
	 * FromCode and ToCode, ready to follow "in". Strings are compared by the database, not
	 * numerically.
	 */
	public static SqlString pGetOrderRangeSqlFilterByNo(RichDocumentContext _context,String OrderCategory,String FromCode, String ToCode) {
		SqlString sql = new SqlString();
		if(OrderCategory.equalsIgnoreCase("10") || OrderCategory.equalsIgnoreCase("40")) {
			sql.append("(Select ","OID"," from ","EPP_ProductionOrder"," Where "
					,"DocumentNumber",">=").appendPara(FromCode).append(" and ","DocumentNumber","<=").appendPara(ToCode).
					append(")");
		}
		else if(OrderCategory.equalsIgnoreCase("01")) {
			// For cost orders the UseCode range is further restricted by the posting-cost-center /
			// non-statistical condition.
			sql.append("(Select ","OID"," from ","ECO_CostOrder"," Where "
					,"UseCode",">=").appendPara(FromCode).append(" and ","UseCode","<=").appendPara(ToCode)
					.append(" and ( ","PostingCostCenterID"," > ").appendPara(0).append(" OR ","IsStaticalOrder"," = ").appendPara(0)	//过账成本中心非空或非统计订单
					.append(" ) )");
		}
		else if(OrderCategory.equalsIgnoreCase("04")) {
			sql.append("(Select ","OID"," from ","ECO_ProductionOrder"," Where "
					,"DocumentNumber",">=").appendPara(FromCode).append(" and ","DocumentNumber","<=").appendPara(ToCode).
					append(")");
		}
		else if(OrderCategory.equalsIgnoreCase("05")) {
			// Same inclusive range shape for product cost collectors, built one clause at a time.
			sql.append("(");
			sql.append(" select ").append("OID");
			sql.append(" from ").append("EPP_ProductCostCollector");
			sql.append(" where ").append("DocumentNumber").append(" >= ").appendPara(FromCode);
			sql.append(" and ").append("DocumentNumber").append(" <= ").appendPara(ToCode);
			sql.append(")");
		}
		else if(OrderCategory.equalsIgnoreCase("06")) {
			sql.append("(Select ","OID"," from ","EQM_QualityManagementOrder"," Where "
					,"Code",">=").appendPara(FromCode).append("and ","Code","<=").appendPara(ToCode).
					append(")");
		}
		else if(OrderCategory.equalsIgnoreCase("30")) {
			sql.append("(Select ","OID"," from ","EPM_MaintenanceOrderHead"," Where "
					,"DocumentNumber",">=").appendPara(FromCode).append(" and ","DocumentNumber","<=").appendPara(ToCode).
					append(")");
		}
		else {
			// Unknown categories throw here as well, so callers never receive a partial fragment.
			throw new ERPException(_context.getEnv(),"不支持的订单类型{1}",OrderCategory);
		}
		return sql;
	}
	/**
	 * Applies only when ActionType is "01", and any other type returns null. Every branch keeps
	 * only cost orders with a posting cost center or that are not statistical.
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
	        	// The group branch intersects the group's listed cost orders with the
	        	// posting/statistical condition.
	        	CostOrderFilter.append(" Select costOrderID From ECO_CostOrderGroupDtl where SOID =").appendPara(
	        			GroupID).append(" and costOrderID in (Select OID From ECO_CostOrder where (PostingCostCenterID>0 or IsStaticalOrder=0))");
	        }
	        else if (!ToID.equals(FromID)){
	        	// Unequal bounds select by nested set: tleft at or after From's tleft and tright
	        	// at or before To's tright.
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
	 * Variant with a fixed field name OrderID, group rows from EPP_OrderGroupsDtl, and range
	 * building through buildOrderRangeFilter. The double literals only widen the Long values for
	 * comparison.
	 */
	public static SqlString getOrderFilter(RichDocumentContext _context,String orderType ,Long FromID, Long ToID, Long GroupID) throws Throwable{
		if (FromID > 0.0D || ToID > 0.0D || GroupID > 0.0D){

			SqlString OrderFilter = new SqlString();

			// Group-only input: each detail row becomes an OrderID range, or an equality on
			// whichever order number is set, joined with " or ".
			if ((FromID <= 0.0D) && (ToID <= 0.0D)) {
				List<EPP_OrderGroupsDtl> orderDtllist = EPP_OrderGroupsDtl.loader(_context).SOID(GroupID).loadList();
			
				if ((orderDtllist != null) && (orderDtllist.size() > 0)){
					for(EPP_OrderGroupsDtl dtl:orderDtllist){
						SqlString tempOrderFilter = new SqlString();
						// The row's own category and stored document numbers drive the range, not
						// orderType.
						if ((dtl.getOrderNo_From() > 0L) && (dtl.getOrderNo_To() > 0L)){
							tempOrderFilter.append("OrderID in ").append(buildOrderRangeFilter(dtl.getOrderCategory(), dtl.getDocumentNumber_From(), dtl.getDocumentNumber_To()));
						} else if (dtl.getOrderNo_From() > 0L) {
							tempOrderFilter.append("OrderID=").appendPara(dtl.getOrderNo_From());
						} else {
							tempOrderFilter.append("OrderID=").appendPara(dtl.getOrderNo_To());
						}
						
						if (OrderFilter.isEmpty()) {
							OrderFilter= tempOrderFilter;
						} else {
							OrderFilter.append(" or ").append(tempOrderFilter);
						}
					}
				}
			} else {
				// Only one bound set: match that order by equality.
				if (ToID.longValue() == 0) {
					OrderFilter.append("OrderID=").appendPara(FromID);
				}  else if (FromID.longValue() == 0) {
					OrderFilter.append("OrderID=").appendPara(ToID);
				} else {
					// Both bounds set: the IDs are resolved to numbers via the order entities.
					OrderFilter = resolveOrderRangeFilter(_context, orderType, FromID, ToID);
				}
			}

			return OrderFilter;
		}
		return null;
	}
	
	/**
	 * Loads the two endpoint orders of the given type to obtain their numbers, then builds the
	 * range. Handles types 10, 01, 04, 06 and 30, reads Code for cost orders, and throws a plain
	 * Exception for anything else.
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
	 * Statistical key filter. With no input it returns an empty SqlString instead of null, so
	 * callers must test isEmpty rather than null.
	 */
	public static SqlString getStatisticalKeyFilter(Long FromID,Long ToID,Long GroupID) 
	{
		if(FromID <= 0 && ToID <= 0 && GroupID <= 0) {
			return new SqlString();
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		SqlString sql = new SqlString();
		// The group branch lists members from the detail table without filtering empty rows.
		if(GroupID > 0) {
			sql.append(" Select ","StatisticalKeyID"," From ","ECO_StatisticalKeyGroupDtl"," where ","SOID"," =")
			.appendPara(GroupID);
		}
		else if(!ToID.equals(FromID)) {
			// Unequal bounds select keys nested between the endpoints' TLeft and TRight.
			sql.append(" select ","OID"," From ","ECO_StatisticalKey"," where "
					,"TLeft",">=(select ","TLeft"," From ","ECO_StatisticalKey"," where ","OID","=").appendPara(FromID).append(") and "
							,"TRight","<=(select ","TRight"," From ","ECO_StatisticalKey"," where ","OID","=").appendPara(ToID).append(")");
		}
		else {
			sql.append("select ","OID"," From ","ECO_StatisticalKey"," Where ","OID","=")
			.appendPara(FromID);
		}
		return sql;
	}
	
	/**
	 * Profit center filter following the shared bound rules. Group handling depends on the group's
	 * IsStandardHierarchy flag.
	 */
	public static SqlString getProfitCenterFilter(RichDocumentContext _context,Long FromID,Long ToID,Long GroupID) throws Throwable {
		if(FromID <= 0 && ToID <= 0 && GroupID <= 0) {
			return null;
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		SqlString sql = new SqlString();
		if(GroupID > 0) {
			// The flag is read with a direct query, taking row 0 of the result, instead of loading
			// the group entity.
			int IsStandardHierarchy = _context.getResultSet(new SqlString()
					.append("select ","IsStandardHierarchy"," From ","ECO_ProfitCenterGroup"," where ","OID"," =")
					.appendPara(GroupID)).getInt(0, "IsStandardHierarchy");
			if(IsStandardHierarchy == 1) {
				//标准层次组
				sql.append(" select ","OID"," From ","BK_ProfitCenter"," where ","ProfitCenterGroupID","=")
				.appendPara(GroupID);
			}
			else {
				//非标准层次组
				sql.append(" "," select ","ProfitCenterID"," From ","ECO_ProfitCenterGroupDtl"," where ")
				.append("SOID","=")
				.appendPara(GroupID);
			}
			
		}
		else if(!FromID.equals(ToID)) {
			// Unequal bounds select by the nested-set interval of the two endpoint profit centers.
			sql.append(" select ","OID"," From ","BK_ProfitCenter"," where "
					,"TLeft",">=(select ","TLeft"," From ","BK_ProfitCenter"," where ","OID","=").appendPara(FromID).append(") and "
							,"TRight","<=(select ","TRight"," From ","BK_ProfitCenter"," where ","OID","=").appendPara(ToID).append(")");
		}
		else {
			sql.append("select ","OID"," From ","BK_ProfitCenter"," Where ","OID","=")
			.appendPara(FromID);
		}
		return sql;
	}
	
	
	/**
	 * 获取物料过滤字段，物料基本视图特殊处理，按照物料代码来比较
	 * @param FromID 物料基本视图ID起始
	 * @param ToID 物料基本视图ID结束
	 * @return SqlString 物料基本视图OID过滤字段
	 */
	public static SqlString getMaterialFilter(Long FromID,Long ToID) 
	{
		SqlString sql = new SqlString();
		if(FromID <= 0 && ToID <= 0) {
			return sql;
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		if(ToID.equals(FromID)) {
			sql.append("(").appendPara(FromID).append(")");
		}
		else {
			// The range compares material codes, so every material whose code lies between the two
			// endpoint codes matches.
			sql.append(" select ","OID"," From ","BK_Material"," where "
					,"Code",">=(select ","Code"," From ","BK_Material"," where ","OID","=").appendPara(FromID).append(") and "
							,"Code","<=(select ","Code"," From ","BK_Material"," where ","OID","=").appendPara(ToID).append(")");
		}
		return sql;
	}
	
	/**
	 * 获取字典过滤字段，字典表格，按照字典代码来比较
	 * @param FromID 字典ID起始
	 * @param ToID 字典ID结束
	 * @param DictTable 字典表名
	 * @return SqlString 字典OID过滤字段
	 */
	public static SqlString getDictFilter(Long FromID,Long ToID,String DictTable) 
	{
		SqlString sql = new SqlString();
		if(FromID <= 0 && ToID <= 0) {
			return sql;
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		if(ToID.equals(FromID)) {
			sql.appendPara(FromID);
		}
		else {
			sql.append(" select OID"," From ",DictTable)
			.append(" where Code>=","(select Code From ",DictTable)
			.append(" where OID=").appendPara(FromID).append(")")
			.append(" and Code<=","(select Code From ",DictTable)
			.append(" where OID=").appendPara(ToID).append(")");
		}
		return sql;
	}
	
	
	
	/**
	 * Material type filter. Equal bounds put the ID straight into the SQL text inside parentheses,
	 * and unequal bounds use the TLeft/TRight interval of the two endpoint types.
	 */
	public static SqlString getMaterialTypeFilter(Long FromID,Long ToID) 
	{
		SqlString sql = new SqlString();
		if(FromID <= 0 && ToID <= 0) {
			return sql;
		}
		if(FromID <= 0 && ToID > 0) {
			FromID = ToID;
		}
		if(ToID <= 0 && FromID > 0) {
			ToID = FromID;
		}
		if(ToID.equals(FromID)) {
			sql.append("(" + FromID +")");
		}
		else {
			sql.append(" select ","OID"," From ","BK_MaterialType"," where "
					,"TLeft",">=(select ","TLeft"," From ","BK_MaterialType"," where ","OID","=").appendPara(FromID).append(") and "
							,"TRight","<=(select ","TRight"," From ","BK_MaterialType"," where ","OID","=").appendPara(ToID).append(")");
		}
		return sql;
	}
	/**
	 * Looks up the controlling area's period type, then asks PeriodFormula for the last date of
	 * the given fiscal year and period in that period type.
	 */
	public static Long getLastDateOfPeriod(EntityContextAction ctx, Long ControllingAreaID, int FiscalYear, int FiscalPeriod) throws Throwable {
		Long PeriodTypeID = BK_ControllingArea.load(ctx.getMidContext(), ControllingAreaID).getPeriodTypeID();
		return  new PeriodFormula(ctx).getLastDateByFiscalPeriod(PeriodTypeID,FiscalYear,FiscalPeriod);
	}
	/**
	 * Reads one column of a cost center row, restricted to the current client. Returns the value
	 * of KeyName from row 0 of the result.
	 */
	public static Object getCostCenterPropValueByID(RichDocumentContext _context, Long CostCenterID,String KeyName) throws Throwable {
		return _context.getResultSet(new SqlString().append("select * From ", "BK_CostCenter"," where ","OID"," =").appendPara(CostCenterID)
				.append(" and ","ClientID","=").appendPara(_context.getClientID()))
		.getObject(0, KeyName);
	}
	/**
	 * Same single-column lookup for a cost order row within the current client.
	 */
	public static Object getCostOrderPropValueByID(RichDocumentContext _context, Long OrderID,String KeyName) throws Throwable {
		return _context.getResultSet(new SqlString().append("select * From ", "ECO_CostOrder"," where ","OID"," =").appendPara(OrderID)
				.append(" and ","ClientID","=").appendPara(_context.getClientID()))
		.getObject(0, KeyName);
	}
	
	/**
	 * 获取订单上的ObjectCurrencyID，CompanyCodeID，BusinessAreaID，FunctionalAreaID，ProfitCenterID，ObjectClass
	 */
	public static JSONObject GetOrderProperties(RichDocumentContext _context, String orderCatetory, Long orderID) throws Throwable {
		JSONObject object = new JSONObject();
		// Cost orders carry their own currency and object category.
		if (orderCatetory.equalsIgnoreCase("01")) {
			ECO_CostOrder costOrder = ECO_CostOrder.load(_context, orderID);
			object.put("ObjectCurrencyID", costOrder.getCurrencyID());
			object.put("CompanyCodeID", costOrder.getCompanyCodeID());
			object.put("BusinessAreaID", costOrder.getBusinessAreaID());
			object.put("FunctionalAreaID", costOrder.getFunctionalAreaID());
			object.put("ProfitCenterID", costOrder.getProfitCenterID());
			object.put("ObjectClass", costOrder.getObjectCategory());
		}
		else if (orderCatetory.equalsIgnoreCase("04")) {
			ECO_ProductionOrder productionOrder = ECO_ProductionOrder.load(_context, orderID);
			object.put("CompanyCodeID", productionOrder.getCompanyCodeID());
			object.put("BusinessAreaID", productionOrder.getBusinessAreaID());
			object.put("FunctionalAreaID", productionOrder.getFunctionalAreaID());
			object.put("ProfitCenterID", productionOrder.getProfitCenterID());
			object.put("ObjectClass", productionOrder.getObjectClass());
			// Production orders of category 04 take their currency from their company code.
			object.put("ObjectCurrencyID", BK_CompanyCode.load(_context, productionOrder.getCompanyCodeID()).getCurrencyID());
		}
		else if (orderCatetory.equalsIgnoreCase("05")) {
			EPP_ProductCostCollector productCostCollector = EPP_ProductCostCollector.load(_context, orderID);
			// Product cost collectors take the company code via their plant and use the fixed
			// object class "PR".
			object.put("CompanyCodeID", productCostCollector.getPlant().getCompanyCodeID());	// 公司代码取自工厂
			object.put("BusinessAreaID", productCostCollector.getBusinessAreaID());
			object.put("FunctionalAreaID", productCostCollector.getFunctionalAreaID());
			object.put("ProfitCenterID", productCostCollector.getProfitCenterID());
			object.put("ObjectClass", "PR");
		}
			else if (orderCatetory.equalsIgnoreCase("06")) {
			EQM_QualityManagementOrder qualityManagementOrder = EQM_QualityManagementOrder.load(_context, orderID);
			object.put("ObjectCurrencyID", qualityManagementOrder.getCurrencyID());
			object.put("CompanyCodeID", qualityManagementOrder.getCompanyCodeID());
			object.put("BusinessAreaID", qualityManagementOrder.getBusinessAreaID());
			object.put("FunctionalAreaID", qualityManagementOrder.getFunctionalAreaID());
			object.put("ProfitCenterID", qualityManagementOrder.getProfitCenterID());
			// Quality orders take their object class from their order type.
			String objectClass = EQM_OrderType.load(_context, qualityManagementOrder.getOrderTypeID()).getObjectClass();
			object.put("ObjectClass", objectClass);
		}
		else if (orderCatetory.equalsIgnoreCase("10") || orderCatetory.equalsIgnoreCase("40")) {
			EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(_context, orderID);
			Long plantID = productionOrder.getPlantID();
			// Categories 10 and 40 take the company code from the plant of the production order.
			Long _companyCodeID = BK_Plant.load(_context, plantID).getCompanyCodeID();
			object.put("ObjectCurrencyID", productionOrder.getCurrencyID());
			object.put("CompanyCodeID", _companyCodeID);			
			object.put("BusinessAreaID", productionOrder.getBusinessAreaID());
			object.put("FunctionalAreaID", productionOrder.getFunctionalAreaID());
			object.put("ProfitCenterID", productionOrder.getProfitCenterID());
			object.put("ObjectClass", "PR");
		}
		else if (orderCatetory.equalsIgnoreCase("30")) {
			EPM_MaintenanceOrderHead maintenanceOrder = EPM_MaintenanceOrderHead.load(_context, orderID);
			object.put("CompanyCodeID", maintenanceOrder.getOrgCompanyCodeID());
			object.put("BusinessAreaID", maintenanceOrder.getOrgBusinessAreaID());
			object.put("FunctionalAreaID", maintenanceOrder.getFunctionalAreaID());
			object.put("ProfitCenterID", maintenanceOrder.getProfitCenterID());
			// Maintenance orders use the organizational company code and business area, the order
			// type's object class, and that company code's currency.
			String objectClass = EPM_OrderType.load(_context, maintenanceOrder.getOrderTypeID()).getObjectClass();
			object.put("ObjectClass", objectClass);
			object.put("ObjectCurrencyID", BK_CompanyCode.load(_context, maintenanceOrder.getOrgCompanyCodeID()).getCurrencyID());
		}
		return object;
	}
	/*
	 * 通过工厂获取估价组代码：评估层次为工厂时按工厂取，否则按工厂所属公司代码取
	 */
	public static String getValuationGroupCode(RichDocumentContext _context, Long PlantID) throws Throwable{
		BK_Plant bk_Plant = BK_Plant.load(_context, PlantID);
		Long ClientID = bk_Plant.getClientID();
		String ValuationGroupCode = "";;
		// The level is read for the plant's client, and this call throws if no valuation level is
		// defined.
		boolean valuationLevelIsPlant = getValuationLevelIsPlant(_context, ClientID);
		Long DynValuationAreaID = null;
		EGS_EvaluationGroupCode load = null;
		if(valuationLevelIsPlant == true) {
			DynValuationAreaID = PlantID;
			load = EGS_EvaluationGroupCode.loader(_context).DynValuationAreaID(DynValuationAreaID).load();
		}else {
			DynValuationAreaID = bk_Plant.getCompanyCodeID();
			load = EGS_EvaluationGroupCode.loader(_context).DynValuationAreaID(DynValuationAreaID).load();
		}
		if (load != null) {
			ValuationGroupCode = load.getValuationGroupCode();
		}
		return ValuationGroupCode;
	}
	
	/*
	 *	评估层次为工厂时返回true
	 *	评估层次为公司代码时返回false
	 */
	public static boolean getValuationLevelIsPlant(RichDocumentContext _context, Long ClientID) throws Throwable{
		// Loads the valuation level row for the client. Only a flag value of exactly 1 counts as
		// plant level, and any other value means company code.
		EGS_ValuationLevel valuationLevel = EGS_ValuationLevel.loader(_context)
				.ClientID(ClientID)
				.load();
		
		if(valuationLevel == null) {
			throw new ERPException(_context.getEnv(),"请先定义评估层次！");
		}
		// 评估层次为工厂时，返回true
		else if(1 == valuationLevel.getIsPlantValuationLevel()) {
			return true;
		}
		// 评估层次为公司代码时，返回false
		else {
			return false;
		}
	}
	
	/**
	 * Maps an order category code to the key used for its order items. Unknown categories and null
	 * both return the cost order key, because the literal is the receiver of equalsIgnoreCase.
	 */
	public static String getOrderItemKey(String OrderCatecory) {
		if("01".equalsIgnoreCase(OrderCatecory)) {
			return "CO_CostOrder";
		}
		else if("04".equalsIgnoreCase(OrderCatecory)) {
			return "CO_ProductionOrder__Dic";
		}
		else if("05".equalsIgnoreCase(OrderCatecory)) {
			return "PP_ProductCostCollector__Dic";
		}
		else if("06".equalsIgnoreCase(OrderCatecory)) {
			return "QM_QualityManagementOrder";
		}
		else if("10".equalsIgnoreCase(OrderCatecory)) {
			return "PP_ProductionOrder__Dic";
		}
		else if("20".equalsIgnoreCase(OrderCatecory)) {
			return "PS_Network";
		}
		else if("30".equalsIgnoreCase(OrderCatecory)) {
			return "PM_MaintenanceOrder__Dic";
		}
		else if("40".equalsIgnoreCase(OrderCatecory)) {
			return "PI_ProcessOrder__Dic";
		}
		else {
			return "CO_CostOrder";
		}
	}
	
	/**
	 * 按WBS元素编码范围（或单个WBS元素）过滤，
	 * 	只保留非统计WBS元素，或有实际过账成本中心的统计WBS元素
	 */
	public static SqlString getWBSElementFilter(Long FromWBSElementID, Long ToWBSElementID) 
	{
		// Null when neither bound is positive.
		if(FromWBSElementID <= 0 && ToWBSElementID <= 0) {
			return null;
		}
		SqlString sql = new SqlString();
		// Both bounds: WBS elements whose code lies between the two endpoint codes, filtered by
		// the statistical condition.
		if (FromWBSElementID > 0 && ToWBSElementID > 0) {
			sql.append("select ","OID"," from ","EPS_WBSElement"," where ")
				.append(" ","Code"," >= (select ","Code"," from ","EPS_WBSElement"," where ","OID"," = ").appendPara(FromWBSElementID).append(")")
				.append(" and ","Code"," <= (select ","Code"," from ","EPS_WBSElement"," where ","OID"," = ").appendPara(ToWBSElementID).append(")")
				.append(" and (","IsStatistical"," = ").appendPara(0)		// 非统计
				.append(" or (","IsStatistical"," = ").appendPara(1)		// 统计
				.append(" and ","ActuallyPostingCostCenterID"," > ").appendPara(0)	// 非空成本中心
				.append("))");
		} else {
			// One bound only: whichever ID is positive is matched alone, with the same statistical
			// condition.
			Long WBSElementID = FromWBSElementID > 0 ? FromWBSElementID : ToWBSElementID;
			sql.append("select ","OID"," from ","EPS_WBSElement"," where ","OID"," = ").appendPara(WBSElementID)
				.append(" and (","IsStatistical"," = ").appendPara(0)		// 非统计
				.append(" or (","IsStatistical"," = ").appendPara(1)					// 统计
				.append(" and ","ActuallyPostingCostCenterID"," > ").appendPara(0)	// 非空成本中心
				.append("))");
		}
		return sql;
	}
	/**
	 * 根据单据组查询订单，这里只设定到成本会计中的订单组
	 * @param ControllingAreaID 控制范围
	 * @param OrderCatecory 订单类型
	 * @param FromUseCode 起始订单编号
	 * @param ToUseCode 结束订单编号
	 * @param GroupID 单据组
	 * @param Field  表达式字段名称
	 * @throws Throwable
	 */
	public static SqlString getOrderFilter(RichDocumentContext _context, Long ControllingAreaID,String OrderCatecory,String FromUseCode,String ToUseCode,Long GroupID,String Field) throws Throwable {
		// Null only when every input is empty, including a non-positive controlling area. With
		// only the area set, neither code is filled and the group path runs.
		if(ControllingAreaID <= 0 && StringUtil.isBlankOrNull(FromUseCode) && StringUtil.isBlankOrNull(ToUseCode) && GroupID <= 0) {
			return null;
		}
		SqlString sql = new SqlString();
		if(StringUtil.isBlankOrNull(FromUseCode) && StringUtil.isBlankOrNull(ToUseCode)) {
			// FromUseCode和ToUseCode为空值，只输入单据组
			List<PP_OrderGroupDtl> dtls = PP_OrderGroupDtl.loader(_context).SOID(GroupID).loadList();
			// A group with no detail rows yields an empty SqlString, not null.
			if(ObjectUtils.isEmpty(dtls)) {
				return sql;
			}
			For:
			for (PP_OrderGroupDtl dtl : dtls) {
				// Each term after the first is preceded by " or ", and the whole chain is returned
				// unparenthesized.
				if (!sql.isEmpty()) {
					sql.append(" or ");
				}
				String dOrderCatecory = dtl.getOrderCategory();
				String documentNumberFrom = dtl.getDocumentNumberFrom();
				String documentNumberTo = dtl.getDocumentNumberTo();
				// 如果起始编号和结束编号一样，则只需要一个判断即可，不能取或
				if (documentNumberFrom.equals(documentNumberTo)) {
					sql.append(getCostOrderUseCodeFilter(ControllingAreaID, dOrderCatecory, documentNumberFrom, Field));
					continue For;
				}
				// Both numbers set: Field in a use-code range subquery for the row's category
				// within the controlling area.
				if (!StringUtil.isBlankOrNull(documentNumberFrom) && !StringUtil.isBlankOrNull(documentNumberTo)) {
					// 如果起始编号和结束编号都不为空
					sql.append(Field).append(" in(");
					sql.append(getCostOrderUseCodeRangeFilter(ControllingAreaID, dOrderCatecory, documentNumberFrom, documentNumberTo));
					sql.append(")");
				} else if (StringUtil.isBlankOrNull(documentNumberFrom)) {
					// 如果起始编号为空
					sql.append(getCostOrderUseCodeFilter(ControllingAreaID, dOrderCatecory, documentNumberTo, Field));
				} else if (StringUtil.isBlankOrNull(documentNumberTo)){
					// 如果结束编号为空
					sql.append(getCostOrderUseCodeFilter(ControllingAreaID, dOrderCatecory, documentNumberFrom, Field));
				}
			}
			return sql;
		}
		
		// 按订单编号过滤
		if(FromUseCode.equals(ToUseCode)) {
			sql.append(getCostOrderUseCodeFilter(ControllingAreaID, OrderCatecory,FromUseCode, Field));
		}
		else if(!StringUtil.isBlankOrNull(FromUseCode) && !StringUtil.isBlankOrNull(ToUseCode)) {
			// 如果起始编号和结束编号都不为空
			sql.append(Field).append(" in(");
			sql.append(getCostOrderUseCodeRangeFilter(ControllingAreaID, OrderCatecory, FromUseCode, ToUseCode));
			sql.append(")");
		} else if (StringUtil.isBlankOrNull(FromUseCode)) {
			// 如果起始编号为空
			sql.append(getCostOrderUseCodeFilter(ControllingAreaID, OrderCatecory, ToUseCode, Field));
		} else if (StringUtil.isBlankOrNull(ToUseCode)){
			// 如果结束编号为空
			sql.append(getCostOrderUseCodeFilter(ControllingAreaID, OrderCatecory, FromUseCode, Field));
		}
		return sql;
	}
	/**
	 * 按控制范围、订单类型、订单编号获取表达式
	 * @param ControllingAreaID 控制范围ID
	 * @param OrderCatecory 订单类型
	 * @param UseCode 订单编号
	 * @param Field 表达式字段
	 * @throws Exception 
	 */
	private static SqlString getCostOrderUseCodeFilter(Long ControllingAreaID, String OrderCatecory,String UseCode, String Field) throws Exception {
			// Only category 01 is handled, and any other throws. The result is a complete "Field
			// in(...)" condition matching one use code within the controlling area, limited to
			// orders with a posting cost center or that are not statistical.
			SqlString sql = new SqlString();
			if (OrderCatecory.equalsIgnoreCase("01")) {
				sql.append(Field).append(" in(");
				// 内部订单
				sql.append("select ", "OID"," from ", "ECO_CostOrder"," where ")
					.append("ControllingAreaID"," = ").appendPara(ControllingAreaID)
					.append(" and ", "UseCode", " = ").appendPara(UseCode)
					.append(" and ( ","PostingCostCenterID"," > ").appendPara(0)	// 非空成本中心 PostingCostCenterID非空
					.append(" or ","IsStaticalOrder"," = ").appendPara(0)	// 非统计订单
					.append(")");
			}  else {
				throw new Exception("未处理的订单类型：" + OrderCatecory);
			}
			sql.append(")");
			return sql;
	}
	
	/**
	 * 按控制范围、订单类型、起始结束订单编号获取表达式
	 * @param ControllingAreaID 控制范围ID
	 * @param OrderCatecory 订单类型
	 * @param UseCodeFrom 起始订单编号
	 * @param UseCodeTo 结束订单编号
	 * @throws Exception 
	 */
	private static SqlString getCostOrderUseCodeRangeFilter(Long ControllingAreaID, String OrderCatecory,String UseCodeFrom,String UseCodeTo) throws Exception {
			// Range counterpart returning a bare subquery, which callers wrap in "Field in(" and
			// ")". Only category 01 is handled, and bounds are inclusive via between.
			SqlString sql = new SqlString();
			if (OrderCatecory.equalsIgnoreCase("01")) {
				// 内部订单
				sql.append("select ", "OID"," from ", "ECO_CostOrder"," where ")
					.append("ControllingAreaID"," = ").appendPara(ControllingAreaID)
					.append(" and ", "UseCode", " between ").appendPara(UseCodeFrom).append(" and ").appendPara(UseCodeTo)
					.append(" and ( ","PostingCostCenterID"," > ").appendPara(0)	// 非空成本中心 PostingCostCenterID非空
					.append(" or ","IsStaticalOrder"," = ").appendPara(0)	// 非统计订单
					.append(")");
			} else {
				throw new Exception("未处理的订单类型：" + OrderCatecory);
			}
			return sql;
	}
	/*
	 * isReleased为true时按系统状态I0045取项目结构，否则按系统状态I0002取
	 */
	public static String getProjectStructureByStatus(RichDocumentContext _context,ECO_ResultAnalysisMethod _this, boolean isReleased) throws Throwable {
		// Reads the method's controlling area, version, key and method code, resolves the system
		// status OID from the code chosen by isReleased, then loads the matching project-mode row.
		String ProjectStructure = "";
		Long ControllingAreaID = _this.getControllingAreaID();
		Long ResultAnalysisVersionID = _this.getResultAnalysisVersionID();
		Long ResultAnalysisKeyID = _this.getResultAnalysisKeyID();
		String ResultAnalysisMethod = _this.getResultAnalysisMethod();
		
		Long SystemStatuID = null;
		if (isReleased == false) {
			SystemStatuID = ERPSystemStatus.loader(_context).Code("I0002").load().getOID();
		} else {
			SystemStatuID = ERPSystemStatus.loader(_context).Code("I0045").load().getOID();
		}
		
		ECO_ResultAnalysisProMode load = ECO_ResultAnalysisProMode.loader(_context)
				.ExpertControllingAreaID(ControllingAreaID)
				.ExpResultAnalysisVersionID(ResultAnalysisVersionID)
				.ExpResultAnalysisKeyID(ResultAnalysisKeyID)
				.ExpResultAnalysisMethod(ResultAnalysisMethod)
				.ExpertSystemStatusID(SystemStatuID)
				.load();
		// The project structure comes from that single matched row.
		ProjectStructure = load.getExpertProjectStructure();
		return ProjectStructure;
	}
}
