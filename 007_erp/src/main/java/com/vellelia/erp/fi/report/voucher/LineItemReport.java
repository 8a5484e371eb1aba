/*
 * Builds the SQL item filter and the key date for a line item report from the report form's header
 * fields, and stores both as parameters on the parent context. setItemFilter combines three parts.
 * The first is a clearing status and date condition chosen by the display mode. The second is a
 * special GL condition. The third is a customer, vendor or account restriction whose master data
 * where clause comes from buildMasterDataFilter. The result is stored as FIItemFilter.
 * setParameters resolves the KeyDate parameter from the same display mode. The class has no
 * fields, so each method reads the document on its own.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

/**
 *业务描述：项目明细报表
 */
public class LineItemReport extends EntityContextAction{

	public LineItemReport(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 项目过滤条件
	 * @throws Throwable
	 */
	public void setItemFilter() throws Throwable{

		RichDocument doc = this.getDocument();

		//项目显示方法
		Integer isOnlyOpenItems = TypeConvertor.toInteger(doc.getHeadFieldValue("IsOnlyOpenItems"));
		// Mode 1 shows open items, mode 2 cleared items and mode 3 items by posting date.
		boolean couldBeOpen = (isOnlyOpenItems == 1);//（显示未清项）
		boolean couldBeCleared = (isOnlyOpenItems == 2);//（显示已清项）
		boolean couldBePosting = (isOnlyOpenItems == 3);//（显示过账日期）

		SqlString sCondition = new SqlString(1024);
		if(couldBeOpen){//显示未清项，通过关键字日的处理清无与日期的分项条件						
			Long mKeyDate = TypeConvertor.toLong(doc.getHeadFieldValue("OpenItemsKeyDate"));
			// A zero key date means no cutoff, so the MaxDate value 99991231 lets every posted
			// item through.
			mKeyDate = mKeyDate > 0 ? mKeyDate : 99991231L;
			// An item is open at key date K if it is not yet cleared (status below 3) and was
			// posted by K, or if it is cleared (status 3) but was posted by K and cleared after K;
			// such an item is still listed.
			sCondition.append("(( ClearingStatus < ").appendPara(3).append(" and h.PostingDate<=").appendPara(mKeyDate).append(")")
					.append(" or ( ClearingStatus = ").appendPara(3).append(" and ").append(buildKeyDateCondition(mKeyDate))
					.append(" ) )");
			
		}else if(couldBeCleared){//显示已清项，已清日期范围
			// Cleared items only, narrowed by the clearing date range; the key date part also
			// requires posting on or before that date and clearing after it, or adds nothing when
			// ClearedItemsKeyDate is zero.
			sCondition.append("ClearingStatus = ").appendPara(3);
			Long mClrDateFrom = TypeConvertor.toLong(doc.getHeadFieldValue("FromClearingDate"));
			Long mClrDateTo = TypeConvertor.toLong(doc.getHeadFieldValue("ToClearingDate"));
			sCondition.append(" and ").append(this.buildRangeCondition("ClearingDate", mClrDateFrom, mClrDateTo));
			
			Long mKeyDate = TypeConvertor.toLong(doc.getHeadFieldValue("ClearedItemsKeyDate"));
			sCondition.append(" and ").append(this.buildKeyDateCondition(mKeyDate));
			
		}else if(couldBePosting){//过账日期，分项时不用处理清无与日期的分项条件
			// Posting date mode ignores clearing status entirely.
			Long mPostDateFrom = TypeConvertor.toLong(doc.getHeadFieldValue("FromPostingDate"));
			Long mPostDateTo = TypeConvertor.toLong(doc.getHeadFieldValue("ToPostingDate"));
			sCondition.append(this.buildRangeCondition("h.PostingDate", mPostDateFrom, mPostDateTo));
		}

		//特殊总账过滤条件
		boolean mIsCommonItem = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsCommonItem"));
		boolean mIsSpecialGLItem = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsSpecialGLItem"));
		// Common only keeps SpecialGLID 0, special only keeps it above 0, neither checked falls
		// back to 0, and both checked adds no restriction.
		if (mIsCommonItem && !mIsSpecialGLItem){
			sCondition.append(" and d.SpecialGLID = ").appendPara(0);
		} else if (!mIsCommonItem && mIsSpecialGLItem){
			sCondition.append(" and  d.SpecialGLID  > ").appendPara(0);
		} else if (!mIsCommonItem) {
			sCondition.append(" and  d.SpecialGLID = ").appendPara(0);
		} 

		// sItemFilter wraps sCondition and adds the partner or account restriction chosen by the
		// AccountType parameter of the parent context; for any other value it gets only the
		// posting status clause below.
		SqlString sItemFilter = new SqlString();
		//科目类型
		Object accountType = this.getMidContext().getParentContextEnsure().getPara("AccountType");
		//客户
		if ("D".equals(accountType)){
			// For customer accounts the IsIncludeVendor field is the flag that adds vendor side
			// items.
			boolean mIsIncludeCustomer = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsIncludeVendor"));
			// With all three flags off nothing could match, so LINEITEMREPORT001 is raised.
			if (!mIsCommonItem && !mIsSpecialGLItem && !mIsIncludeCustomer){ 
				MessageFacade.throwException("LINEITEMREPORT001");
			}
			// Customer items need a customer and no vendor, and the customer must pass the
			// selection range and like text; the subquery joins the _T table as t because the
			// master data filter may reference t.Name.
			sItemFilter.append(" (").append(sCondition).append(" ) and ( (CustomerID>").appendPara(0).append(" and VendorID<=").appendPara(0)
			.append(" and CustomerID in ( select distinct bk.OID from BK_Customer bk INNER JOIN ").append("BK_Customer").append("_T t ON t.").append("SrcLangOID").append("=bk.").append("SOID")
			.append(" where ").append(this.buildMasterDataFilter("Customer", "FromCustomerID", "ToCustomerID", "LikeCustomer")).append("))");

			// Vendor items are added when their VendorID is the one stored on a selected
			// customer's BK_Customer row.
			if (mIsIncludeCustomer){
				sItemFilter.append(" or (VendorID>").appendPara(0)
				.append(" and VendorID in ( select bk.VendorID from BK_Customer bk INNER JOIN ").append("BK_Customer").append("_T t ON t.").append("SrcLangOID").append("=bk.").append("SOID").append(" where ")
				.append(this.buildMasterDataFilter("Customer", "FromCustomerID", "ToCustomerID", "LikeCustomer"))
				.append(" )")
				.append(" )");
			}

			// Only accounts under open item management are listed.
			sItemFilter.append(" )  and IsOpenItemManagement<>").appendPara(0);
		}else if ("K".equals(accountType)){//供应商
			// This mirrors the customer branch with the roles swapped: the IsIncludeCustomer field
			// adds customer items whose CustomerID is stored on a selected vendor's BK_Vendor row.
			boolean mIsIncludeVendor = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsIncludeCustomer"));
			if (!mIsCommonItem && !mIsSpecialGLItem && !mIsIncludeVendor){
				MessageFacade.throwException("LINEITEMREPORT001");
			}
			sItemFilter.append(" (").append(sCondition).append(" ) and ( (VendorID > ").appendPara(0)
				.append(" and CustomerID <= ").appendPara(0)
				.append(" and VendorID in ( select distinct bk.OID from BK_Vendor bk INNER JOIN ").append("BK_Vendor").append("_T t ON t.").append("SrcLangOID").append("=bk.").append("SOID")
				.append(" where ").append(this.buildMasterDataFilter("Vendor", "FromVendorID", "ToVendorID", "LikeVendor")).append("))");

				if (mIsIncludeVendor){
					sItemFilter.append(" or (CustomerID > ").appendPara(0)
					.append(" and CustomerID in ( select distinct bk.CustomerID from BK_Vendor bk INNER JOIN ").append("BK_Vendor").append("_T t ON t.").append("SrcLangOID").append("=bk.").append("SOID").append(" where ")
					.append(this.buildMasterDataFilter("Vendor", "FromVendorID", "ToVendorID", "LikeVendor"))
					.append(" ) )");
				}

			sItemFilter.append(" )  and IsOpenItemManagement<>").appendPara(0);
		}else if ("S".equals(accountType)){//总账科目
			// G/L accounts have no partner flag, so the error is raised only when both special GL
			// flags are off.
			if (!mIsCommonItem && !mIsSpecialGLItem){
				MessageFacade.throwException("LINEITEMREPORT001");
			}
			// The account subquery has no _T join, which is why the like key passed here is empty;
			// buildMasterDataFilter then never emits the t.Name clause.
			sItemFilter.append("(").append(sCondition)
			.append(") AND d.")
			.append("AccountID").append( " > ").appendPara(0)
			.append(" and d.")
			.append("AccountID").append(" IN ( SELECT DISTINCT bk.OID FROM BK_").append("Account").append(" bk WHERE ")
			.append(this.buildMasterDataFilter("Account", "FromAccountID", "ToAccountID", "")).append(")");
						// Keeps only open item managed lines whose account type is S.
						sItemFilter.append(" AND d.").append("IsOpenItemManagement").append(">").appendPara(0)
						.append(" AND d.").append("AccountType").append("=").appendPara("S");
		}

		// Unless unposted documents are requested, only header status 3 is kept.
		if (!TypeConvertor.toBoolean(doc.getHeadFieldValue("IsShowUnPosting"))){
			sItemFilter.append(" and h.Status=").appendPara(3);
		}
		// The filter goes to the parent context as a SqlString, with its values kept as bound
		// parameters rather than inlined text.
		this.getMidContext().getParentContextEnsure().setPara("FIItemFilter", sItemFilter);
	}

	/**
	 * A positive upper bound gives a between range, and a zero lower bound then becomes between 0
	 * and that bound. A lower bound alone gives equality. Neither gives the always true 1=1, so
	 * callers can append the result after " and " unconditionally.
	 */
	private SqlString buildRangeCondition(String mField, Long mFrom, Long mTo) {
		SqlString mRet = new SqlString();
		if (mTo > 0){
			mRet.append(mField).append(" between ").appendPara(mFrom).append(" and ").appendPara(mTo);
		} else if (mFrom > 0){
			mRet.append(mField).append( " = ").appendPara(mFrom);
		}else{
			mRet.append(" 1=1 ");
		}
		return mRet;
	}


	/**
	 * 关键字日期条件处理
	 * @param mDate
	 * @return
	 */
	private SqlString buildKeyDateCondition(Long mDate) {
		SqlString mRet = new SqlString();
		// A positive date keeps items posted on or before it and cleared after it; zero gives 1=1,
		// which applies no key date restriction.
		if (mDate > 0){
			mRet.append("h.").append("PostingDate").append("<=").appendPara(mDate).append(" and ")
			.append("ClearingDate").append(">").appendPara(mDate);
		}else{
			mRet.append(" 1=1 ");
		}
		return mRet;
	}

	/**
	 * 主数的批量查询条件处理
	 */
	private SqlString buildMasterDataFilter(String mDataObjectKey, String mFromKey, String mToKey, String mLikeKey) throws Throwable {
		// The clause always starts with bk.OID>0, so each optional part can begin with " and ".
		// The from and to fields hold master data OIDs, which are turned into codes or tree bounds
		// by subselects on the data object's main table.
		SqlString mRet = new SqlString();
		mRet.append("bk.").append("OID>").appendPara(0);
		RichDocument doc = this.getDocument();
		Long mFromNo = TypeConvertor.toLong(doc.getHeadFieldValue(mFromKey));
		Long mToNo = TypeConvertor.toLong(doc.getHeadFieldValue(mToKey));
		String mLikeText = "";
		// Like text is read only when a like key is given, and the clause built from it references
		// t, so such callers must join the _T table as t.
		if(!ERPStringUtil.isBlankOrNull(mLikeKey)){
			mLikeText = TypeConvertor.toString(doc.getHeadFieldValue(mLikeKey));
		}
		// A range needs a positive to value; a from value alone selects exactly that one record.
		if (mToNo > 0){
			MetaDataObject mDataObject = this.getMidContext().getMetaFactory().getDataObject(mDataObjectKey);
			String mTableName = mDataObject.getMainTable().getBindingDBTableName();
			// Data objects with secondary type 5 are ranged by Code. All others use the nested set
			// bounds TLeft and TRight, so the descendants of the to node also fall inside the
			// range.
			Boolean mContainTreeStructure = (mDataObject.getSecondaryType() == 5);//二级类型为5时不包含树形结构
			if(mContainTreeStructure){//不包含树结构的  按Code比较即可
				SqlString mToCode = new SqlString().append("(select Code from ").append(mTableName).append(" where OID=").appendPara(mToNo).append(")") ;
				if (mFromNo > 0){
					SqlString mFromCode = new SqlString().append("(select Code from ").append(mTableName).append(" where OID=").appendPara(mFromNo).append(")");
					mRet.append(" and bk.Code>=").append(mFromCode);
				}
				mRet.append(" and bk.Code<=").append(mToCode);
			}else{//包含树结构的 需要使用左右值
				SqlString mToCode = new SqlString().append("(select TRight from ").append(mTableName).append(" where OID=").appendPara(mToNo).append(")") ;
				if (mFromNo > 0){
					SqlString mFromCode = new SqlString().append("(select TLeft from ").append(mTableName).append(" where OID=").appendPara(mFromNo).append(")");
					mRet.append(" and bk.TLeft>=").append(mFromCode);
				}
				mRet.append(" and bk.TRight<=").append(mToCode);
			}
		}else if(mFromNo > 0) {
			mRet.append(" and bk.OID = ").appendPara(mFromNo);
		}

		// The text matches anywhere in the code or the translated name; for example, text 01 is
		// bound as %01%.
		if(!"".equals(mLikeText)){
			mRet.append(" AND (bk.Code LIKE ").appendPara("%"+mLikeText +"%").append(" ")
			.append(" OR t.Name LIKE ").appendPara("%"+mLikeText+"%").append(")");
		}
		return mRet;
	}

    /**
     * 设置@para中的关键字日期
     * @throws Throwable 
     */
	public void setParameters() throws Throwable {

		RichDocument doc = this.getDocument();
		//项目显示方法
		Integer isOnlyOpenItems = TypeConvertor.toInteger(doc.getHeadFieldValue("IsOnlyOpenItems"));
		boolean couldBeOpen = (isOnlyOpenItems == 1);//（显示未清项）
		boolean couldBeCleared = (isOnlyOpenItems == 2);//（显示已清项）
		
		Long openItemKeyDate = TypeConvertor.toLong(doc.getHeadFieldValue("OpenItemsKeyDate"));//获取未清项关键字日期
		Long clearedItemKeyDate = TypeConvertor.toLong(doc.getHeadFieldValue("ClearedItemsKeyDate"));//获取已清项关键字日期
		
		final Long MaxDate = 99991231L;
		// The key date follows the same mode as in setItemFilter: OpenItemsKeyDate for open items
		// and ClearedItemsKeyDate for cleared items. A zero date or any other mode yields MaxDate.
		Long KeyDate = MaxDate;
		if(couldBeOpen){
			KeyDate = openItemKeyDate > 0 ? openItemKeyDate : KeyDate;
		}else if(couldBeCleared){
			KeyDate = clearedItemKeyDate > 0 ? clearedItemKeyDate : KeyDate;
		}
	 this.getMidContext().getParentContextEnsure().setPara("KeyDate", KeyDate);
		
	}
	
	
	
}
