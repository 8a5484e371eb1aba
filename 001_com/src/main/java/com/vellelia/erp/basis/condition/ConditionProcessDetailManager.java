/*
 * Records a trace of how conditions were worked out for one item in three linked tables held by a
 * ConditionTechnologyData, and renders the trace into report tables. The tables form a tree linked
 * through POID to the parent's OID. Condition-type rows sit under techData.currentOid,
 * access-sequence rows under a condition-type row, and field rows under an access-sequence row.
 * Writers must run in order: newCndProcessConditionDtl sets the conditionDtlRow cursor,
 * newCndProcessAccessSqnDtl sets accessSqnRow, and the field and message setters write through
 * those cursors. Every method that adds, changes or deletes rows of the three trace tables first
 * checks isProcessable and quietly does nothing when it is false.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.EGS_ConditionProcessMessage;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * getMidContext, getDocument and the auto IDs used for new OIDs come from EntityContextAction; the
 * report methods read trace tables by name from a document instead of from techData.
 */
public class ConditionProcessDetailManager extends EntityContextAction {

	/**
	 * Codes looked up through EGS_ConditionProcessMessage by Code; this class itself refers only
	 * to 001, 102 and 200, and the others are not referenced here.
	 */
	public static final String _ConditionProcessMessage_001 = "001";
	public static final String _ConditionProcessMessage_018 = "018";
	public static final String _ConditionProcessMessage_027 = "027";
	public static final String _ConditionProcessMessage_101 = "101";
	public static final String _ConditionProcessMessage_102 = "102";
	public static final String _ConditionProcessMessage_103 = "103";
	public static final String _ConditionProcessMessage_109 = "109";
	public static final String _ConditionProcessMessage_110 = "110";
	public static final String _ConditionProcessMessage_111 = "111";
	public static final String _ConditionProcessMessage_200 = "200";
	public static final String _ConditionProcessMessage_201 = "201";
	public static final String _ConditionProcessMessage_205 = "205";
	public static final String _ConditionProcessMessage_207 = "207";
	public static final String _ConditionProcessMessage_208 = "208";
	public static final String _ConditionProcessMessage_213 = "213";
	public static final String _ConditionProcessMessage_230 = "230";

	/**
	 * Supplies the three trace tables, the current item's OID, bookmark and procedure, and the
	 * usage and application flags. Only the two-argument constructor sets it, and isProcessable
	 * reads through it, so an instance built with the one-argument constructor must not call the
	 * trace writers.
	 */
	private ConditionTechnologyData techData;

	/**
	 * Row of the condition-type detail table that later calls attach to. newCndProcessAccessSqnDtl
	 * and setCndProcessConditionDtlMessage(String, String) use it, so newCndProcessConditionDtl
	 * must run first. It moves to the appended row, or to the first existing row when the type
	 * already exists.
	 */
	int conditionDtlRow;

	/**
	 * Row of the access-sequence table that newCndProcessFieldDtl,
	 * setCndProcessAccessSqnDtlMessage and both condition-value setters write to;
	 * newCndProcessAccessSqnDtl moves it to the matching or newly appended row.
	 */
	int accessSqnRow;

	/**
	 * Default formula texts for the report's Rpt_AnalyseDesc and Rpt_AnalyseVar fields, filled in
	 * by conditionProcessDetailReportManager from this document's form metadata.
	 */
	String reportAnalyseDesc;
	String reportAnalyseVar;

	/**
	 * Leaves techData null; the report and display methods never touch techData, so they work on
	 * an instance built this way.
	 */
	public ConditionProcessDetailManager(RichDocumentContext context) {
		super(context);
	}

	public ConditionProcessDetailManager(RichDocumentContext context, ConditionTechnologyData techDataObj) {
		super(context);
		techData = techDataObj;
	}

	// 删除确定条件类型详情、条件访问明细及条件不同区域的值
	public void deleteConditionProcessDetail() throws Throwable {

		// When the usage is outside the set isProcessable accepts, the trace stays exactly as it
		// was and no exception is raised.
		if (!this.isProcessable())
			return;
		DataTable dtConditionProcessConditionDtl = techData._cndProcessConditionDtlRst;
		DataTable dtConditionProcessAccessSqnDtl = techData._cndProcessAccessSqnDtlRst;
		DataTable dtConditionProcessField = techData._cndProcessFieldDtlRst;
		// Only condition-type rows of the current item are collected; rows that belong to other
		// items in the same table stay.
		int[] condRows = dtConditionProcessConditionDtl.fastFilter("POID", techData.currentOid);

		// Going from the last collected index back to the first means each delete can only move
		// rows behind it, so the indexes still to be visited stay valid.
		for (int i = condRows.length - 1; i >= 0; i--) {
			Long oidCond = dtConditionProcessConditionDtl.getLong(condRows[i], "OID");
			int[] ansRows = dtConditionProcessAccessSqnDtl.fastFilter("POID", oidCond);

			for (int j = ansRows.length - 1; j >= 0; j--) {
				/// 逐一删除访问序列明细时将其对应的条件值一起删除
				if (dtConditionProcessAccessSqnDtl.getLong(ansRows[j], "POID").equals(oidCond)) {
					int[] valueRows = dtConditionProcessField.fastFilter("POID",
							dtConditionProcessAccessSqnDtl.getLong(ansRows[j], "OID"));
					for (int k = valueRows.length - 1; k >= 0; k--) {
						dtConditionProcessField.delete(valueRows[k]);
					}
					dtConditionProcessAccessSqnDtl.delete(ansRows[j]);
				}
			}
			// The type row goes only after all of its sequences and their fields are gone.
			dtConditionProcessConditionDtl.delete(condRows[i]);
		}
	}

	// 建立确定条件类型详情
	public void newCndProcessConditionDtl(Long conditionTypeID, String conditionTypeName, String indexVar)
			throws Throwable {

		if (!this.isProcessable())
			return;
		DataTable dtConditionProcessConditionDtl = techData._cndProcessConditionDtlRst;
		// Matching on both item OID and condition type means a second call for the same type
		// reuses the row and adds no duplicate.
		int[] rowsOfConditionDtl = dtConditionProcessConditionDtl.fastFilter(new String[] { "POID", "CndTchAny_Cty_ConditionTypeID" }, new Object[] { techData.currentOid, conditionTypeID });

		if (rowsOfConditionDtl.length == 0) {

			// The cursor must point at the new row before the message setter below runs, because
			// that setter writes through conditionDtlRow.
			this.conditionDtlRow = dtConditionProcessConditionDtl.append();
			// This OID is what newCndProcessAccessSqnDtl later stores as the POID of its sequence
			// rows.
			Long oid = getMidContext().getAutoID();

			dtConditionProcessConditionDtl.setObject(this.conditionDtlRow, "POID", techData.currentOid);
			// Besides the POID value, the parent bookmark ties the row to the item row at
			// techData.currentBookmark.
			dtConditionProcessConditionDtl.setParentBookmark(this.conditionDtlRow, techData.currentBookmark);
			dtConditionProcessConditionDtl.setObject(this.conditionDtlRow, "CndTchAny_Cty_ProcedureID", techData.procedureId);
			dtConditionProcessConditionDtl.setObject(this.conditionDtlRow, "OID", oid);
			dtConditionProcessConditionDtl.setObject(this.conditionDtlRow, "SOID", getDocument().getID());
			dtConditionProcessConditionDtl.setObject(this.conditionDtlRow, "CndTchAny_Cty_ConditionTypeID", conditionTypeID);
			dtConditionProcessConditionDtl.setObject(this.conditionDtlRow, "CndTchAny_Cty_CondTypeName", conditionTypeName);
			dtConditionProcessConditionDtl.setObject(this.conditionDtlRow, "CndTchAny_Cty_IndexVar", indexVar);

			// A type ID of zero or below gets message 200 without loading anything; a positive ID
			// is loaded to read its access sequence.
			if (conditionTypeID > 0) {
				// 获取该条件类型的访问序列
				EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID)
						.loadNotNull();
				Long accessSqnID = conditionType.getAccessSequenceID();

				// Example: a type whose access sequence ID is 0 gets message 001, while one whose
				// sequence ID is 57 gets message 102.
				if (accessSqnID <= 0L) {
					this.setCndProcessConditionDtlMessage(_ConditionProcessMessage_001, "");
				} else {
					this.setCndProcessConditionDtlMessage(_ConditionProcessMessage_102, "");
				}

			} else {
				this.setCndProcessConditionDtlMessage(_ConditionProcessMessage_200, "");
			}

		} else {
			// For a type already present, the cursor moves to the first match and only the index
			// variable is refreshed on every match; name, procedure and message keep their earlier
			// values.
			this.conditionDtlRow = rowsOfConditionDtl[0];
			for (int i = 0; i < rowsOfConditionDtl.length; i++) {
				dtConditionProcessConditionDtl.setObject(rowsOfConditionDtl[i], "CndTchAny_Cty_IndexVar", indexVar);
			}
		}

	}

	// 建立条件访问序列明细
	public void newCndProcessAccessSqnDtl(int accessSqnDtlID, Long accessSqnID, int accessSqnNum, String conditionKey) throws Throwable {

		if (!this.isProcessable())
			return;
		Long oid = 0L;
		boolean existsFlag = false;

		// The parent OID is read through conditionDtlRow, so newCndProcessConditionDtl must run
		// first for the condition type these sequences belong to.
		Long oidCondDtl = techData._cndProcessConditionDtlRst.getLong(this.conditionDtlRow, "OID");

		DataTable dtConditionProcessAccessSqnDtl = techData._cndProcessAccessSqnDtlRst;
		// A sequence row matches only when parent, access sequence, index and condition key are
		// all equal; a difference in any one of them creates a new row.
		int findRow = dtConditionProcessAccessSqnDtl.fastFindFirst(new String[] { "POID", "CndTchAny_Asqn_AccessSqID", "CndTchAny_Asqn_Index", "CndTchAny_Asqn_ConditionKey" }, new Object[] { oidCondDtl, accessSqnID, accessSqnDtlID, conditionKey });

		int accRow = -1;

		// When a row is found, only the cursor moves; its number, value and message are left as
		// they were, and no message is written.
		if (findRow >= 0) {
			// 存在
			accRow = findRow;
			this.accessSqnRow = accRow;
		}
		if (accRow >= 0) {
			existsFlag = true;
		}

		if (!existsFlag) {
			// 不存在，需要新建
			this.accessSqnRow = dtConditionProcessAccessSqnDtl.append();
			oid = getMidContext().getAutoID();

			dtConditionProcessAccessSqnDtl.setObject(this.accessSqnRow, "OID", oid);
			// The bookmark is taken from the condition-type row at conditionDtlRow, linking the
			// new row to it in the same way as the POID below.
			int bk1 = techData._cndProcessConditionDtlRst.getBookmark(this.conditionDtlRow);
			dtConditionProcessAccessSqnDtl.setParentBookmark(this.accessSqnRow, bk1);

			dtConditionProcessAccessSqnDtl.setObject(this.accessSqnRow, "POID", oidCondDtl);
			dtConditionProcessAccessSqnDtl.setObject(this.accessSqnRow, "SOID", getDocument().getID());
			dtConditionProcessAccessSqnDtl.setObject(this.accessSqnRow, "CndTchAny_Asqn_Index", accessSqnDtlID);
			dtConditionProcessAccessSqnDtl.setObject(this.accessSqnRow, "CndTchAny_Asqn_AccessSqID", accessSqnID);
			dtConditionProcessAccessSqnDtl.setObject(this.accessSqnRow, "CndTchAny_Asqn_AccessSqNum", accessSqnNum);
			dtConditionProcessAccessSqnDtl.setObject(this.accessSqnRow, "CndTchAny_Asqn_ConditionKey", conditionKey);

			// accessSqnRow already points at the new row, so the message lands on it.
			this.setCndProcessAccessSqnDtlMessage(_ConditionProcessMessage_102, "");

		}
	}

	// 建立条件不同区域的值
	public void newCndProcessFieldDtl(String conFldKey, String conFldCap, String docFldKey, String docFldCap,
			Object docFldValue) throws Throwable {
		if (!this.isProcessable())
			return;
		DataTable dtConditionProcessField = techData._cndProcessFieldDtlRst;
		// Field rows hang under the access-sequence row at accessSqnRow, so
		// newCndProcessAccessSqnDtl must run first.
		Long condOid = techData._cndProcessAccessSqnDtlRst.getLong(this.accessSqnRow, "OID");
		// A field row is identified by parent, condition field key and caption; the document-side
		// key, caption and value are the parts that get written or overwritten.
		int[] rowsOfField = dtConditionProcessField.fastFilter(new String[] { "POID", "CndTchAny_Fld_CondFldKey", "CndTchAny_Fld_CondFldCaption" }, new Object[] { condOid, conFldKey, conFldCap });

		if (rowsOfField.length == 0) {
			int fldRow = dtConditionProcessField.append();
			dtConditionProcessField.setObject(fldRow, "OID", getMidContext().getAutoID());
			dtConditionProcessField.setObject(fldRow, "POID", condOid);
			dtConditionProcessField.setObject(fldRow, "SOID", getDocument().getID());
			dtConditionProcessField.setParentBookmark(fldRow, techData._cndProcessAccessSqnDtlRst.getBookmark(this.accessSqnRow));
			dtConditionProcessField.setObject(fldRow, "CndTchAny_Fld_CondFldKey", conFldKey);
			dtConditionProcessField.setObject(fldRow, "CndTchAny_Fld_CondFldCaption", conFldCap);
			dtConditionProcessField.setObject(fldRow, "CndTchAny_Fld_BillFldKey", docFldKey);
			dtConditionProcessField.setObject(fldRow, "CndTchAny_Fld_BillFldCaption", docFldCap);
			// The value is stored as text. genConditionTableFieldsDtl later turns this text back
			// into a Long to look up dictionary items.
			dtConditionProcessField.setObject(fldRow, "CndTchAny_Fld_BillFldValue", TypeConvertor.toString(docFldValue));

		} else {
			// A repeat call for the same condition field overwrites the document side of every
			// matching row and adds no new row.
			for (int i = 0; i < rowsOfField.length; i++) {
				final int rowIndex = rowsOfField[i];
				dtConditionProcessField.setObject(rowIndex, "CndTchAny_Fld_BillFldKey", docFldKey);
				dtConditionProcessField.setObject(rowIndex, "CndTchAny_Fld_BillFldCaption", docFldCap);
				dtConditionProcessField.setObject(rowIndex, "CndTchAny_Fld_BillFldValue", TypeConvertor.toString(docFldValue));
			}
		}
	}

	// 设置确定条件类型消息状态
	public void setCndProcessConditionDtlMessage(Long conditionTypeID, String conditionTypeName, String msgCode,
			String strMsg) throws Throwable {
		if (!this.isProcessable())
			return;
		DataTable dtConditionProcessConditionDtl = techData._cndProcessConditionDtlRst;

		// Scans the whole table instead of using conditionDtlRow, so a message can be set on any
		// type of the current item wherever the cursor is.
		ArrayList<Integer> rows = new ArrayList<Integer>();
		// 收集当前明细下该条件类型的所有行
		for (int i = 0; i < dtConditionProcessConditionDtl.size(); i++) {
			Long poid = dtConditionProcessConditionDtl.getLong(i, "POID");
			Long cndTypeOID = dtConditionProcessConditionDtl.getLong(i, "CndTchAny_Cty_ConditionTypeID");
			if (poid.equals(techData.currentOid) && cndTypeOID.equals(conditionTypeID)) {
				rows.add(i);
			}
		}

		// The message record is loaded once and its OID is written to every matching row; the code
		// is looked up only when at least one row matches.
		if (rows.size() > 0) {
			// 先集中获取消息主数据
			EGS_ConditionProcessMessage emp = EGS_ConditionProcessMessage.loader(getMidContext()).Code(msgCode)
					.loadFirstNotNull();

			// 批量赋值
			for (int fitIndex = 0; fitIndex < rows.size(); fitIndex++) {
				int fitRowInt = rows.get(fitIndex);
				dtConditionProcessConditionDtl.setLong(fitRowInt, "CndTchAny_Cty_MessageID", emp.getOID());
				dtConditionProcessConditionDtl.setString(fitRowInt, "CndTchAny_Cty_MessageDesc", strMsg);
			}

		} else {
			// Having no matching row is an error here, unlike the cursor-based overload below;
			// conditionTypeName is used only in this message text.
			throw new Exception(
					"不存在条件类型为" + conditionTypeID + " 或者条件类型名称为 " + conditionTypeName + "的条件记录");
		}

	}

	// 设置确定条件类型消息状态
	public void setCndProcessConditionDtlMessage(String msgCode, String strMsg) throws Throwable {
		if (!this.isProcessable())
			return;
		// The message is stored as the OID of the record found by code, with strMsg kept beside it
		// as free text.
		EGS_ConditionProcessMessage emp = EGS_ConditionProcessMessage.loader(getMidContext()).Code(msgCode)
				.loadFirstNotNull();
		techData._cndProcessConditionDtlRst.setLong(this.conditionDtlRow, "CndTchAny_Cty_MessageID", emp.getOID());
		techData._cndProcessConditionDtlRst.setString(this.conditionDtlRow, "CndTchAny_Cty_MessageDesc", strMsg);
	}

	// 设置条件访问序列明细消息状态
	public void setCndProcessAccessSqnDtlMessage(String msgCode, String strMsg) throws Throwable {
		if (!this.isProcessable())
			return;
		EGS_ConditionProcessMessage emp = EGS_ConditionProcessMessage.loader(getMidContext()).Code(msgCode)
				.loadFirstNotNull();
		// An empty access-sequence table has no row for accessSqnRow to point at, so nothing is
		// written.
		if (techData._cndProcessAccessSqnDtlRst.size() == 0)
			return;
		techData._cndProcessAccessSqnDtlRst.setLong(this.accessSqnRow, "CndTchAny_Asqn_MessageID", emp.getOID());
		techData._cndProcessAccessSqnDtlRst.setString(this.accessSqnRow, "CndTchAny_Asqn_MessageDesc", strMsg);
	}

	// 设置条件访问序列明细条件值
	public void setCndProcessAccessSqnDtlConditionValue(BigDecimal cndValue, Long cndCurrencyID, BigDecimal cndQty,
			Long qtyUnitID) throws Throwable {
		if (!this.isProcessable())
			return;
		if (techData._cndProcessAccessSqnDtlRst.size() == 0)
			return;
		// The value with its currency and the quantity with its unit are always written together
		// on the cursor row.
		techData._cndProcessAccessSqnDtlRst.setObject(this.accessSqnRow, "CndTchAny_Asqn_CondValue", cndValue);
		techData._cndProcessAccessSqnDtlRst.setObject(this.accessSqnRow, "CndTchAny_Asqn_CondValueCryID", cndCurrencyID);
		techData._cndProcessAccessSqnDtlRst.setObject(this.accessSqnRow, "CndTchAny_Asqn_CondQuantity", cndQty);
		techData._cndProcessAccessSqnDtlRst.setObject(this.accessSqnRow, "CndTchAny_Asqn_CondQtyUnitID", qtyUnitID);
	}

	// 设置条件访问序列明细条件值
	public void setCndProcessAccessSqnDtlConditionValue(int condValue) throws Throwable {
		// Writes only the value column, converted from int, and leaves currency, quantity and unit
		// as they were.
		if (!this.isProcessable())
			return;
		techData._cndProcessAccessSqnDtlRst.setObject(this.accessSqnRow, "CndTchAny_Asqn_CondValue",
				TypeConvertor.toBigDecimal(condValue));
	}

	/**
	 * A blank or null usage or application fails the check. Otherwise, ignoring case, usage A
	 * needs application M or V, while usage H or P passes with any non-blank application. Example:
	 * usage a with application v passes, and usage A with application X fails.
	 */
	private boolean isProcessable() {
		if (StringUtil.isBlankOrNull(this.techData.conditionUsage) || StringUtil.isBlankOrNull(this.techData.application))
			return false;
		return ((this.techData.conditionUsage.equalsIgnoreCase("A") && (this.techData.application.equalsIgnoreCase("M") || this.techData.application.equalsIgnoreCase("V"))) || this.techData.conditionUsage.equalsIgnoreCase("H") || this.techData.conditionUsage.equalsIgnoreCase("P"));
	}

	// 删除条件访问序列明细及条件不同区域的值
	public void deleteConditionProcessAccessSqnDetail(Long conditionDtlOid) throws Throwable {
		// Unlike deleteConditionProcessDetail, this keeps the condition-type row and removes only
		// its sequences and their fields, scanning both child tables by index.
		if (!this.isProcessable())
			return;
		DataTable dtConditionProcessAccessSqnDtl = techData._cndProcessAccessSqnDtlRst;
		DataTable dtConditionProcessField = techData._cndProcessFieldDtlRst;

		// Walking backward means deleting row i leaves rows 0 to i-1 where they are for the rest
		// of the loop.
		for (int i = dtConditionProcessAccessSqnDtl.size() - 1; i >= 0; i--) {
			if (dtConditionProcessAccessSqnDtl.getLong(i, "POID").equals(conditionDtlOid)) {
				// 逐一删除访问序列明细时将其对应的条件值一起删除
				Long accessOid = dtConditionProcessAccessSqnDtl.getLong(i, "OID");

				// 删除对应的条件值
				for (int k = dtConditionProcessField.size() - 1; k >= 0; k--) {
					// Every field row is checked against this sequence's OID, so each sequence row
					// costs a full scan of the field table.
					if (dtConditionProcessField.getLong(k, "POID").equals(accessOid)) {
						dtConditionProcessField.delete(k);
					}
				}

				// The sequence row is deleted only after all of its field rows have been found and
				// removed.
				dtConditionProcessAccessSqnDtl.delete(i);
			}
		}
	}

	/**
	 * Clears the sequences and fields under every condition-type row of the current item with this
	 * type, keeping the type rows themselves and leaving both cursors untouched.
	 */
	public void getCndProcessConditionDtlAndDeleteSqnFldDtls(Long conditionTypeID) throws Throwable {

		if (!this.isProcessable())
			return;
		DataTable dtConditionProcessConditionDtl = techData._cndProcessConditionDtlRst;
		// This text is only used in the exception message below; the actual search is the loop
		// that follows.
		String conditionStr = "POID==" + techData.currentOid + " And POID==" + techData.currentOid + " And CndTchAny_Cty_ConditionTypeID==" + conditionTypeID;
		ArrayList<Integer> rows = new ArrayList<Integer>();
		// 收集当前明细下该条件类型的所有行
		for (int i = 0; i < dtConditionProcessConditionDtl.size(); i++) {
			Long poid = dtConditionProcessConditionDtl.getLong(i, "POID");
			Long cndTypeOID = dtConditionProcessConditionDtl.getLong(i, "CndTchAny_Cty_ConditionTypeID");
			if (poid.equals(techData.currentOid) && cndTypeOID.equals(conditionTypeID)) {
				rows.add(i);
			}
		}

		// This throws when no row matches this item and condition type, including when the
		// condition-type table is completely empty.
		if (rows.size() == 0) {
			throw new Exception("EGS_CndProcessConditionDtl 表 没找到符合记录的数据 ,条件为：" + conditionStr);
		}

		// Each matching type row passes its OID to deleteConditionProcessAccessSqnDetail, which
		// checks isProcessable again and scans both child tables in full for each row.
		for (int i = 0; i < rows.size(); i++) {
			Long conditionDtlOid = dtConditionProcessConditionDtl.getLong(rows.get(i), "OID");
			this.deleteConditionProcessAccessSqnDetail(conditionDtlOid);
		}

	}
	
	
	/**
	 * Reads the trace tables from the parent document, while fillReport writes the report rows
	 * into this document's Table0.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void conditionProcessDetailReportManager(Long voucherOID) throws Throwable {
		RichDocument document = getMidContext().getParentDocument();

		document.getMetaForm();

		DataTable conditionDtlTable = document.getDataTable("EGS_CndProcessConditionDtl");
		DataTable accessSqnAsqnTable = document.getDataTable("EGS_CndProcessAccessSqnDtl");

		Long docId = voucherOID;

		// The default formulas come from this document's form metadata, not the parent's.
		IDLookup idLookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		reportAnalyseDesc = idLookup.getDefaultFormulaValueByFieldKey("Rpt_AnalyseDesc");
		reportAnalyseVar = idLookup.getDefaultFormulaValueByFieldKey("Rpt_AnalyseVar");

		// The report table is not cleared here, so any rows already in Table0 stay in front of the
		// new ones.
		this.fillReport(conditionDtlTable, accessSqnAsqnTable, docId);
	}
	
	/**
	 * Reads the trace tables from this document and rebuilds Table0 from scratch; a document
	 * without the condition table leaves the report untouched.
	 */
	public void conditionProcessDetailReportManager_curViewer(Long voucherOID) throws Throwable {
		RichDocument document = this.getDocument();
		DataTable conditionDtlTable = document.getDataTable("EGS_CndProcessConditionDtl");
		DataTable accessSqnAsqnTable = document.getDataTable("EGS_CndProcessAccessSqnDtl");

		// 没有条件明细表时直接返回
		if (conditionDtlTable == null) {
			return;
		}

		// 报表清空
		DataTable reportTempTbl = this.getDocument().getDataTable("Table0_ConditionProcessDetail");
		// Deleting from the last row down to row 0 keeps every index still to be removed in place.
		for (int i = reportTempTbl.size() - 1; i >= 0; i--) {
			reportTempTbl.delete(i);
		}
		
		this.fillReport(conditionDtlTable, accessSqnAsqnTable, voucherOID);
	}

	/**
	 * Reads the trace tables from this document like the viewer variant, but neither checks for a
	 * missing condition table nor clears Table0 first.
	 */
	public void conditionProcessDetailReportManagerCur(Long voucherOID) throws Throwable {
		RichDocument document = this.getDocument();
		fillReport(document.getDataTable("EGS_CndProcessConditionDtl"), document.getDataTable("EGS_CndProcessAccessSqnDtl"), voucherOID);
	}
	
	/**
	 * Builds the report in three levels: one row per condition type of docId at level 2, one row
	 * per child sequence at level 3, and a single procedure header at level 1. Rows are appended,
	 * saved with batchUpdate, then sorted by index variable.
	 */
	private void fillReport(DataTable dtConditionProcessConditionDtl, DataTable dtConditionProcessAccessSqnDtl,
			Long docId) throws Throwable {
		DataTable reportTempTbl = this.getDocument().getDataTable("Table0_ConditionProcessDetail");

		ArrayList<Integer> rows = new ArrayList<Integer>();
		// 收集属于该单据明细的条件类型行
		int size = dtConditionProcessConditionDtl.size();

		// Only type rows whose POID equals docId make report rows; every other row is skipped.
		for (int i = 0; i < size; i++) {
			Long poid = dtConditionProcessConditionDtl.getLong(i, "POID");
			if (poid.equals(docId)) {
				rows.add(i);
			}
		}

		// A table with no type rows at all appends nothing, not even the header row.
		if (dtConditionProcessConditionDtl.size() == 0) {
			return;
		}

		// SOID and procedure ID are read from row 0 of the whole table, not from a matching row,
		// and are stamped on every report row, header included.
		Long sOID = dtConditionProcessConditionDtl.getLong(0, "SOID");
		Long procedureID = dtConditionProcessConditionDtl.getLong(0, "CndTchAny_Cty_ProcedureID");
		// 遍历报表信息
		int mSize = rows.size();
		for (int i = 0; i < mSize; i++) {
			// 第一层 条件类型
			int row = rows.get(i);
			Long cDOID = dtConditionProcessConditionDtl.getLong(row, "OID");
			Long cndTypeId = dtConditionProcessConditionDtl.getLong(row, "CndTchAny_Cty_ConditionTypeID");
			String cndTypeName = dtConditionProcessConditionDtl.getString(row, "CndTchAny_Cty_CondTypeName");
			String indexVar = dtConditionProcessConditionDtl.getString(row, "CndTchAny_Cty_IndexVar");
			Long messageID = dtConditionProcessConditionDtl.getLong(row, "CndTchAny_Cty_MessageID");
			String msgDesc = dtConditionProcessConditionDtl.getString(row, "CndTchAny_Cty_MessageDesc");

			// The sequence fields start at zero or empty so the level-2 row carries no sequence
			// data; the loop below then overwrites them for each child.
			Long asqnBillDtlID = 0l;
			Long accessSqnID = 0l;
			int accessSqnNum = 0;
			String condKey = "";

			BigDecimal cndValue = BigDecimal.ZERO;
			Long cndCurrencyID = 0l;
			BigDecimal cndQty = BigDecimal.ZERO;
			Long qtyUnitID = 0l;

			// 插入条件类型层的数据
			this.appendReportRow(indexVar, reportTempTbl, sOID, cDOID, asqnBillDtlID, procedureID, 2, docId, cndTypeId,
					cndTypeName, accessSqnID, accessSqnNum, condKey, messageID, msgDesc, cndValue, cndCurrencyID, cndQty,
					qtyUnitID);

			// 根据上一层 条件简历明细ID过滤 第二层 条件访问序列

			int aSize = dtConditionProcessAccessSqnDtl.size();
			// Every sequence row is checked for each type row. Children copy the type's index
			// variable, so sorting on it groups each type with its sequences.
			for (int k = 0; k < aSize; k++) {
				Long pOID = dtConditionProcessAccessSqnDtl.getLong(k, "POID");
				if (pOID.equals(cDOID)) {
					// 第二层 条件访问序列
					asqnBillDtlID = dtConditionProcessAccessSqnDtl.getLong(k, "OID");
					accessSqnID = dtConditionProcessAccessSqnDtl.getLong(k, "CndTchAny_Asqn_AccessSqID");
					accessSqnNum = dtConditionProcessAccessSqnDtl.getInt(k, "CndTchAny_Asqn_AccessSqNum");
					condKey = dtConditionProcessAccessSqnDtl.getString(k, "CndTchAny_Asqn_ConditionKey");

					messageID = dtConditionProcessAccessSqnDtl.getLong(k, "CndTchAny_Asqn_MessageID");
					msgDesc = dtConditionProcessAccessSqnDtl.getString(k, "CndTchAny_Asqn_MessageDesc");
					cndValue = dtConditionProcessAccessSqnDtl.getNumeric(k, "CndTchAny_Asqn_CondValue");
					cndCurrencyID = dtConditionProcessAccessSqnDtl.getLong(k, "CndTchAny_Asqn_CondValueCryID");
					cndQty = dtConditionProcessAccessSqnDtl.getNumeric(k, "CndTchAny_Asqn_CondQuantity");
					qtyUnitID = dtConditionProcessAccessSqnDtl.getLong(k, "CndTchAny_Asqn_CondQtyUnitID");

					// 插入 条件访问序列层的数据
					this.appendReportRow(indexVar, reportTempTbl, sOID, cDOID, asqnBillDtlID, procedureID, 3, docId,
							cndTypeId, cndTypeName, accessSqnID, accessSqnNum, condKey, messageID, msgDesc, cndValue,
							cndCurrencyID, cndQty, qtyUnitID);
				}
			}

		}

		// 表头-过程层的数据
		this.appendReportRow("000-00", reportTempTbl, sOID, 0l, 0l, procedureID, 1, docId, 0l, "", 0l, 0, "", 0l, "",
				BigDecimal.ZERO, 0l, BigDecimal.ZERO, 0l);
		// Runs once after every row, including the level-1 header with index variable 000-00 and
		// zero IDs, has been appended.
		reportTempTbl.batchUpdate();

		// 排序
		SortCriteria sc = new SortCriteria("Rpt_CndTchAny_Cty_IndexVar", true);
		// 将刚刚创建的reportTempTbl对象的条件放置到数组中
		SortCriteria[] sorts = new SortCriteria[1];
		sorts[0] = sc;
		// A single ascending criterion on the index variable string; the sort runs on the table
		// after batchUpdate.
		reportTempTbl.setSort(sorts);
		reportTempTbl.sort();
	}

	/**
	 * The report row's OID is the condition-type row's OID, so a type row and its sequence rows
	 * share one OID, while the header uses 0.
	 */
	private void appendReportRow(String indexVar, DataTable reportTempTbl, Long sOID, Long cDOID, Long asqnBillDtlID,
			Long procedureID, int analyseLevel, Long docOID, Long conTypeID, String conTypeName, Long accSqnID,
			int accSqnNum, String conKey, Long msgID, String msgDesc, BigDecimal value, Long cndCurrencyID,
			BigDecimal quantity, Long quantityUnitID) throws Throwable {
		int newRow = reportTempTbl.append();

		reportTempTbl.setObject(newRow, "SOID", sOID);
		reportTempTbl.setObject(newRow, "OID", cDOID);
		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Cty_ProcedureID", procedureID);

		reportTempTbl.setObject(newRow, "Rpt_AnalyseLevel", analyseLevel);

		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Cty_BsnBillDtlID", docOID);
		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Cty_CondTypeID", conTypeID);
		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Cty_CondTypeName", conTypeName);
		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Cty_IndexVar", indexVar);

		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Asqn_AccessSqID", accSqnID);
		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Asqn_AccessSqNum", accSqnNum);
		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Asqn_ConKey", conKey);

		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Asqn_BillDtlID", asqnBillDtlID);
		reportTempTbl.setObject(newRow, "Rpt_MessageID", msgID);
		reportTempTbl.setObject(newRow, "Rpt_MessageDesc", msgDesc);

		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Asqn_CondValue", value);
		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Asqn_CondCryID", cndCurrencyID);
		reportTempTbl.setObject(newRow, "Rpt_DTchAny_Asqn_CondQty", quantity);
		reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Asqn_QtyUnitID", quantityUnitID);

		// Must stay after every setter above, because both builders read the level, IDs, name and
		// key back out of newRow.
		reportTempTbl.setObject(newRow, "Rpt_AnalyseDesc", this.buildAnalyseDesc(reportTempTbl, newRow));
		reportTempTbl.setObject(newRow, "Rpt_AnalyseVar", this.buildAnalyseVar(reportTempTbl, newRow));
	}

	/**
	 * Level 1 gives the procedure's Code and level 2 the condition type's UseCode, empty for type
	 * ID 0. Level 3 gives the access sequence number followed by the sequence's UseCode in
	 * brackets, so number 10 with use code X gives 10(X). Any other level yields an empty string.
	 */
	private String buildAnalyseDesc(DataTable reportTempTbl, int row) throws Throwable {
		int analyseLevel = reportTempTbl.getInt(row, "Rpt_AnalyseLevel");

		Long conTypeId = reportTempTbl.getLong(row, "Rpt_CndTchAny_Cty_CondTypeID");
		Long procedureId = reportTempTbl.getLong(row, "Rpt_CndTchAny_Cty_ProcedureID");
		String analyseDesc = "";

		// 1-过程
		if (analyseLevel == 1) {
			Item procedureItem = getMidContext().getDicItem("Procedure", procedureId);
			String unitCode = VarUtil.toString(procedureItem.getValue("Code"));
			analyseDesc = unitCode;
		}

		// 2-条件类型
		else if (analyseLevel == 2) {
			if (conTypeId.equals(new Long(0))) {
				analyseDesc = "";
			} else {
				// 拼条件类型使用代码
				Long conontypeID = reportTempTbl.getLong(row, "Rpt_CndTchAny_Cty_CondTypeID");
				Item conditionTypeItem = getMidContext().getDicItem("ConditionType", conontypeID);
				String unitCode = VarUtil.toString(conditionTypeItem.getValue("UseCode"));
				analyseDesc = unitCode;
			}
		}

		// 3-条件类型访问序列
		else if (analyseLevel == 3) {
			// 拼访问序列号(使用代码)
			int zi = reportTempTbl.getInt(row, "Rpt_CndTchAny_Asqn_AccessSqNum");
			Long asqnID = reportTempTbl.getLong(row, "Rpt_CndTchAny_Asqn_AccessSqID");
			Item asqnItem = getMidContext().getDicItem("AccessSequence", asqnID);
			String unitCode = VarUtil.toString(asqnItem.getValue("UseCode"));
			analyseDesc = zi + "(" + unitCode + ")";
		}

		return analyseDesc;
	}

	/**
	 * Level 1 gives the procedure's Name and level 3 the condition key; any other level yields an
	 * empty string.
	 */
	private String buildAnalyseVar(DataTable reportTempTbl, int row) throws Throwable {
		int analyseLevel = reportTempTbl.getInt(row, "Rpt_AnalyseLevel");
		Long conTypeId = reportTempTbl.getLong(row, "Rpt_CndTchAny_Cty_CondTypeID");
		Long procedureId = reportTempTbl.getLong(row, "Rpt_CndTchAny_Cty_ProcedureID");
		String analyseName = "";

		if (analyseLevel == 1) {
			Item procedureItem = getMidContext().getDicItem("Procedure", procedureId);
			String unitCode = VarUtil.toString(procedureItem.getValue("Name"));
			analyseName = unitCode;
		}

		// 2-条件类型
		else if (analyseLevel == 2) {
			// For type ID 0 there is no dictionary lookup, and the type name stored on the row is
			// shown instead.
			if (conTypeId.equals(new Long(0))) {
				analyseName = reportTempTbl.getString(row, "Rpt_CndTchAny_Cty_CondTypeName");
			} else {
				Long conontypeID = reportTempTbl.getLong(row, "Rpt_CndTchAny_Cty_CondTypeID");
				Item conditionTypeItem = getMidContext().getDicItem("ConditionType", conontypeID);
				String conTypeName = VarUtil.toString(conditionTypeItem.getValue("Name"));
				analyseName = conTypeName;
			}
		}

		// 3-条件类型访问序列
		else if (analyseLevel == 3) {
			analyseName = reportTempTbl.getString(row, "Rpt_CndTchAny_Asqn_ConKey");
		}

		return analyseName;
	}

	/**
	 * Only fields whose control type is Dict are translated. The value is parsed as an OID and
	 * shown as Code_Name from that field's dictionary, so value 42 whose item has code C1 and name
	 * Alpha gives C1_Alpha. Every other field returns the value unchanged.
	 */
	public String getValueForShow(String formKey, String fldKey, String value) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm(formKey));
		if ("Dict".equals(idLookup.getFieldControlType(fldKey))) {
			String dicKey = idLookup.getItemKeyByFieldKey(fldKey);
			Long oid = TypeConvertor.toLong(value);
			String dicCode = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), dicKey, oid, "Code"));
			String dicName = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), dicKey, oid, "Name"));
			return dicCode + "_" + dicName;

		} else {
			return value;
		}

	}
  

	/**
	 * Fills Table1 with the field rows of the parent document whose POID equals docOID, turning
	 * dictionary-backed values into Code_Name.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void genConditionTableFieldsDtl(Long docOID) throws Throwable {
		RichDocument parentDocument = this.getMidContext().getParentDocument();
		IDLookup idLookup = IDLookup.getIDLookup(parentDocument.getMetaForm());
		DataTable dt = parentDocument.getDataTable("EGS_CndProcessFieldDtl"); 
		// The current filter is saved so the parent table can be put back the way it was after the
		// copy.
		String filter = dt.getFilter();
		dt.setFilter("POID" + "==" + String.valueOf(docOID));
		dt.filter();
		
		DataTable reportTempTbl = this.getDocument().getDataTable("Table1_ConditionProcessDetail");
		// Table1 is emptied from the last row back so each delete leaves the rows still to be
		// removed in place.
		for (int i = reportTempTbl.size() - 1; i >= 0; i--) {
			reportTempTbl.delete(i);
		}
		int size = dt.size();
		for (int i = 0; i < size; i++) {
			int newRow = reportTempTbl.append();
			reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Fld_Caption",
					dt.getObject(i, "CndTchAny_Fld_CondFldCaption"));
			reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Fld_BillCaption",
					dt.getObject(i, "CndTchAny_Fld_BillFldCaption"));
			String fldKey = dt.getString(i, "CndTchAny_Fld_BillFldKey");
			Object fldValue = dt.getObject(i, "CndTchAny_Fld_BillFldValue");
			// The dictionary key comes from the parent form for the stored bill field key; a blank
			// key means the stored text is copied as it is.
			String dicKey = idLookup.getItemKeyByFieldKey(fldKey);

			if (!StringUtil.isBlankOrNull(dicKey)) {
				// The stored text is converted back to a Long to find the dictionary item.
				Item item = this.getMidContext().getDicItem(dicKey, VarUtil.toLong(fldValue));
				fldValue = item.getValue("Code") + "_" + item.getValue("Name");
			}
			reportTempTbl.setObject(newRow, "Rpt_CndTchAny_Fld_BillValue", fldValue);

		}
		// Restoring the saved filter and filtering again returns the parent table to its earlier
		// view.
		dt.setFilter(filter);
		dt.filter();
		// Table1 is flagged as changed so the document treats the rebuilt rows as modified.
		this.getDocument().addDirtyTableFlag("Table1_ConditionProcessDetail");
	}
}
