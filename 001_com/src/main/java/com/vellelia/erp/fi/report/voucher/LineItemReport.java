/*
 * Builds a SQL filter string for a line-item report from the head fields of the current document,
 * and copies a key date and two include flags into the parent context's parameters. setItemFilter
 * works in stages. It first builds a clearing-status and date clause, then adds a special GL
 * clause. It then wraps both in a customer, vendor or account subquery chosen by the parent's
 * AccountType parameter, using the three private builders for the range pieces. setParameters runs
 * on its own and only reads head fields.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

/**
 * Both public methods read their inputs from getDocument() and write their results into
 * getMidContext().getParentContextEnsure().
 */
public class LineItemReport extends EntityContextAction {

	public LineItemReport(RichDocumentContext context) {
		super(context);
	}

	// 组织项目筛选
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setItemFilter() throws Throwable {
		// The three item modes are checked in order (open, cleared, all), so the first ticked flag
		// wins and later ones are ignored.
		RichDocument doc = this.getDocument();
		boolean isonlyopenitems = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsOnlyOpenItems"));
		boolean isonlyclearedItems = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsOnlyClearedtems"));
		boolean isalltems = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsAllItems"));
		StringBuilder text = new StringBuilder();
		if (isonlyopenitems) {
			Long keyDate = TypeConvertor.toLong(doc.getHeadFieldValue("OpenItemKeyDate"));
			// A key date of zero or less falls back to 99991231, so the open-items clause always
			// compares against a positive value.
			keyDate = keyDate > 0L ? keyDate : Long.valueOf(99991231);
			// Open items are those not yet fully cleared (status below 3) posted by the key date,
			// plus cleared items that were still open at the key date, meaning posted on or before
			// it and cleared after it.
			text.append("(( ClearingStatus < 3 and PostingDate<=").append(keyDate).append(")");
			text.append(" or ( ClearingStatus = 3 and ").append(buildKeyDateCondition(keyDate)).append(" ) )");
		}
		else if (isonlyclearedItems) {
			text.append("ClearingStatus = 3");
			Long clearingDateOne = TypeConvertor.toLong(doc.getHeadFieldValue("ClearingDateOne"));
			Long clearingDateTwo = TypeConvertor.toLong(doc.getHeadFieldValue("ClearingDateTwo"));
			// When no clearing dates are given, the range builder returns " 1=1 ", which keeps the
			// " and " chain valid.
			text.append(" and ").append(this.buildRangeCondition("ClearingDate", clearingDateOne, clearingDateTwo));
			Long clearedItemKeyDate = TypeConvertor.toLong(doc.getHeadFieldValue("ClearedItemKeyDate"));
			text.append(" and ").append(buildKeyDateCondition(clearedItemKeyDate));
		}
		else if (isalltems) {
			Long postingDateOne = TypeConvertor.toLong(doc.getHeadFieldValue("PostingDateOne"));
			Long postingDateTwo = TypeConvertor.toLong(doc.getHeadFieldValue("PostingDateTwo"));
			// In all-items mode only the posting-date range applies, with no ClearingStatus
			// restriction.
			text.append(this.buildRangeCondition("PostingDate", postingDateOne, postingDateTwo));
		}

		boolean iscommonitem = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsCommonItem"));
		boolean isspecialGLitem = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsSpecialGLItem"));
		// When both item types are ticked, no SpecialGLID condition is added, so normal and
		// special GL items both pass.
		if (iscommonitem && !isspecialGLitem) {
			text.append(" and SpecialGLID = 0");
		}
		else if (!iscommonitem && isspecialGLitem) {
			text.append(" and SpecialGLID  >0 ");
		}
		else if (!iscommonitem && !isspecialGLitem) {
			text.append(" and SpecialGLID = 0 ");
		}

		StringBuilder filter = new StringBuilder();
		// AccountType D selects customer accounts, K vendor accounts and S general ledger
		// accounts, each restricted through a subquery on its master table.
		if ("D".equals(this.getMidContext().getParentContextEnsure().getParas("AccountType"))) {// 客户
			boolean isIncludevendor = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsIncludeVendor"));
			// The date text is used only when at least one item type or the include flag is set;
			// otherwise the method stops with an exception before anything is written back.
			if (iscommonitem || isspecialGLitem || isIncludevendor) {
				filter.append(" (  (").append(text);
				filter.append(
						" ) and ( (CustomerID>0 and VendorID<=0 and CustomerID in ( select distinct OID from BK_Customer where ");
				filter.append(this.buildObjectRangeCondition("Customer", "CustomerIDOne", "CustomerIDTwo", "LikeCustomer")).append("))");
				// With the include flag set, vendor-side lines are also accepted through an OR on
				// VendorID, matched against the same customer range and like text.
				if (isIncludevendor) {
					filter.append(" or (VendorID>0 and VendorID in ( select VendorID from BK_Customer where ");
					filter.append(this.buildObjectRangeCondition("Customer", "CustomerIDOne", "CustomerIDTwo", "LikeCustomer")).append(" ) )");
				}
				filter.append(" )  and IsOpenItemManagement<>0 )");
			}
			else {
				throw new Exception("至少选择一种项目类型！");
			}
		}
		else if ("K".equals(this.getMidContext().getParentContextEnsure().getParas("AccountType"))) {// 供应商
			boolean isIncludecustomer = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsIncludeCustomer"));
			if (iscommonitem || isspecialGLitem || isIncludecustomer) {
				filter.append(" (  (").append(text);
				filter.append(
						" ) and ( (VendorID > 0 and CustomerID <= 0 and VendorID in ( select distinct OID from BK_Vendor where ");
				filter.append(this.buildObjectRangeCondition("Vendor", "VendorIDOne", "VendorIDTwo", "LikeVendor")).append("))");
				if (isIncludecustomer) {
					filter.append(" or (CustomerID > 0 and CustomerID in ( select distinct CustomerID from BK_Vendor where ");
					filter.append(this.buildObjectRangeCondition("Vendor", "VendorIDOne", "VendorIDTwo", "LikeVendor")).append(" ) )");
				}
				filter.append(" )  and IsOpenItemManagement<>0 )");
			}
			else {
				throw new Exception("至少选择一种项目类型！");
			}
		}
		else if ("S".equals(this.getMidContext().getParentContextEnsure().getParas("AccountType"))) {// 总账科目
			if (iscommonitem || isspecialGLitem) {
				// G/L accounts use the Account data object with no like field, so no Code/Name
				// LIKE condition is added.
				filter.append(" (  (").append(text).append(") and AccountID > 0 ) and AccountID in ( select distinct OID from BK_Account where ");
				filter.append(this.buildObjectRangeCondition("Account", "AccountID_One", "AccountID_Two", "")).append(")");
			}
			else {
				throw new Exception("至少选择一种项目类型！");
			}
		}

		// Unless unposted data is requested, only rows with Status=3 are kept.
		if (!TypeConvertor.toBoolean(doc.getHeadFieldValue("IsShowUnPosting"))) { // 显示未过账数据
			filter.append(" and Status=3");
		}
		// The same string goes to the document head for display and to the parent context as
		// ItemFilter for the report query.
		doc.setHeadFieldValue("ItemFilter_One", filter.toString());
		this.getMidContext().getParentContextEnsure().setParas("ItemFilter", filter.toString());
	}

	/**
	 * Picks the form from the upper bound first. For example, (5, 9) gives "field between 5 and
	 * 9", (5, 0) gives "field = 5", and (0, 0) gives " 1=1 ".
	 */
	private StringBuilder buildRangeCondition(String field, Long numberone, Long numbertwo) {
		StringBuilder sb = new StringBuilder();
		if (numbertwo > 0L) {
			sb.append(field).append(" between ").append(numberone).append(" and ").append(numbertwo);
		}
		else if (numberone > 0L) {
			sb.append(field).append(" = ").append(numberone);
		}
		else {
			sb.append(" 1=1 ");
		}
		return sb;
	}

	private StringBuilder buildKeyDateCondition(Long keydate) {
		StringBuilder sc = new StringBuilder();
		// Matches rows posted on or before the key date but cleared after it, so a key date of 7
		// gives "PostingDate<=7 and ClearingDate>7". A non-positive date disables the check.
		if (keydate > 0L) {
			sc.append("PostingDate").append("<=").append(keydate).append(" and ").append("ClearingDate").append(">").append(keydate);
		}
		else {
			sc.append(" 1=1 ");
		}
		return sc;
	}

	private StringBuilder buildObjectRangeCondition(String dataObjectKey, String one, String two, String like) throws Throwable {
		// Starts from "OID>0" so that every later piece can be joined with " and ".
		StringBuilder dc = new StringBuilder("OID>0");
		RichDocument doc = this.getDocument();
		Long numberone = TypeConvertor.toLong(doc.getHeadFieldValue(one));
		Long numbertwo = TypeConvertor.toLong(doc.getHeadFieldValue(two));
		String likeStr = "";
		// An empty like key skips reading a like field, leaving likeStr empty so the LIKE clause
		// is not added.
		if (!ERPStringUtil.isBlankOrNull(like)) {
			likeStr = TypeConvertor.toString(doc.getHeadFieldValue(like));
		}
		if (numbertwo > 0L) {
			String table;
			String last;
			String first;
			MetaDataObject object = this.getMidContext().getMetaFactory().getDataObject(dataObjectKey);
			table = object.getMainTable().getBindingDBTableName();
			// Secondary type 5 compares by Code strings. Other types compare by the TLeft/TRight
			// tree bounds, so every object in the subtree between the two selected nodes is
			// included.
			Boolean iscode = object.getSecondaryType() == 5;
			if (iscode.booleanValue()) {
				last = "(select Code from " + table + " where OID=" + numbertwo + ")";
				first = "''";
				if (numberone > 0L) {
					first = "(select Code from " + table + " where OID=" + numberone + ")";
				}
				dc.append(" and Code>=").append(first).append(" and Code<=").append(last);
			}
			else {
				last = "(select TRight from " + table + " where OID=" + numbertwo + ")";
				// With no lower object, the lower bound is TLeft>=1. For example, one=0 and two=7
				// gives "OID>0 and TLeft>=1 and TRight<=(select TRight from table where OID=7)".
				first = "1";
				if (numberone > 0L) {
					first = "(select TLeft from " + table + " where OID=" + numberone + ")";
				}
				dc.append(" and TLeft>=").append(first).append(" and TRight<=").append(last);
			}
		}
		else if (numberone > 0L) {
			// A lower object with no upper one narrows the filter to that single OID.
			dc.append(" and OID = ").append(numberone);
		}

		// The like text is matched as a substring of either Code or Name.
		if (!"".equals(likeStr)) {
			// single quotes are doubled so the text cannot break out of the SQL literal
			String escapedLike = likeStr == null ? null : likeStr.replace("'", "''");
			dc.append(" AND (Code LIKE '%").append(escapedLike).append("%' ").append(" OR Name LIKE '%").append(escapedLike).append("%') ");
		}
		return dc;
	}

	// 获取参数界面的参数到行项目报表界面
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setParameters() throws Throwable {
		RichDocument doc = this.getDocument();
		boolean isonlyopenitems = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsOnlyOpenItems"));
		boolean isonlyclearedItems = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsOnlyClearedtems"));
		Long openItemKeyDate = TypeConvertor.toLong(doc.getHeadFieldValue("OpenItemKeyDate"));
		Long clearedItemKeyDate = TypeConvertor.toLong(doc.getHeadFieldValue("ClearedItemKeyDate"));

		// The key date defaults to 99991231. It is replaced only when the matching mode is ticked
		// and its own key date is positive, with open items checked before cleared items.
		Long keyDate = Long.valueOf(99991231);
		if (isonlyopenitems && openItemKeyDate > 0) {
			keyDate = openItemKeyDate;
		}
		else if (isonlyclearedItems && clearedItemKeyDate > 0) {
			keyDate = clearedItemKeyDate;
		}

		// The flags are passed on as integers rather than booleans.
		int IsIncludeVendor = TypeConvertor.toInteger(doc.getHeadFieldValue("IsIncludeVendor"));
		int IsIncludeCustomer = TypeConvertor.toInteger(doc.getHeadFieldValue("IsIncludeCustomer"));

		this.getMidContext().getParentContextEnsure().setParas("KeyDate", keyDate);
		this.getMidContext().getParentContextEnsure().setParas("IsIncludeVendor", IsIncludeVendor);
		this.getMidContext().getParentContextEnsure().setParas("IsIncludeCustomer", IsIncludeCustomer);
	}
}
