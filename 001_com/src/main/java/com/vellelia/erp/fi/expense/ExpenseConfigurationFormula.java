/*
 * Runs validation and lookup formulas for expense configuration forms. checkEffectiveDate loads
 * every expense-control-to-standard row and groups them by scope and standard. It reads each row's
 * standard record from its own table. It then rejects any two records that share an association
 * type and have overlapping validity ranges. getSensitiveFieldKey builds a "key,caption" list of
 * the text fields in a stored table. The other methods act only on the current document: a
 * duplicate form-key check, resolving a rejection reason by name, and writing a rejection ID onto
 * a reimbursement.
 */
package com.vellelia.erp.fi.expense;

import com.vellelia.erp.billentity.ECS_AuditDialog;
import com.vellelia.erp.billentity.ECS_ExpenseReimbursement;
import com.vellelia.erp.billentity.EECS_ExpenseControlToStandard;
import com.vellelia.erp.billentity.EECS_SensitiveWords;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpenseConfigurationFormula extends EntityContextAction {

	public ExpenseConfigurationFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	public void checkEffectiveDate() throws Throwable {
		List<EECS_ExpenseControlToStandard> Lis_EECS_ExpenseControlToStandard = EECS_ExpenseControlToStandard.loader(this.getMidContext()).loadList();
		if(Lis_EECS_ExpenseControlToStandard != null && !Lis_EECS_ExpenseControlToStandard.isEmpty()) {
			// Rows are grouped under a key made by appending the scope ID directly to the standard
			// item key, with no separator, so only rows that match on both end up in the same
			// list.
			HashMap<String, List<EECS_ExpenseControlToStandard>> rowsByScopeAndStandard = new HashMap<String, List<EECS_ExpenseControlToStandard>>();
			for (EECS_ExpenseControlToStandard orl : Lis_EECS_ExpenseControlToStandard) {
				StringBuilder key = new StringBuilder();
				key.append(orl.getExpenseControlScopeID()).append(orl.getDynExpenseStandardIDItemKey());
				if (!rowsByScopeAndStandard.containsKey(key.toString())) {
					List<EECS_ExpenseControlToStandard> list = new ArrayList<EECS_ExpenseControlToStandard>();
					list.add(orl);
					rowsByScopeAndStandard.put(key.toString(),list);
				}else {
					rowsByScopeAndStandard.get(key.toString()).add(orl);
				}
			}
			
			
			for (Map.Entry<String, List<EECS_ExpenseControlToStandard>> entry : rowsByScopeAndStandard.entrySet()) {
				// A group with one row has nothing to compare against, so it is skipped.
				if (entry.getValue() == null || entry.getValue().size() <= 1) {
					continue;
				}
				List<DataTable> temp = new ArrayList<DataTable>();
				for (EECS_ExpenseControlToStandard expenseControlToStandard : entry.getValue()) {
					// The standard's table name is built by prefixing "E" to the row's item key,
					// and one result set is fetched per row by SOID. The index of each row in temp
					// matches the order of the group list.
					SqlString sql = new SqlString()
							.append("SELECT ", "Code",",","Name",",","ValidStartDate",",","ValidEndDate",",","DynAssociationTypeIDItemKey",",","DynAssociationTypeID", " FROM ")
							.append("E" + expenseControlToStandard.getDynExpenseStandardIDItemKey())
							.append(" Where ", "SOID", " = ").appendPara(expenseControlToStandard.getDynExpenseStandardID());
					temp.add(this.getMidContext().getResultSet(sql));
				}
				// Each unordered pair is compared once: a group of 3 rows gives pairs (0,1),
				// (0,2), (1,2).
				for (int one = 0; one < temp.size(); one++) {
					for (int two = one + 1; two < temp.size(); two++) {
						// Only row 0 of each result set is used for the association check. Pairs
						// whose association type item key or ID differ are never tested for
						// overlap.
						if (!temp.get(one).getString(0,"DynAssociationTypeIDItemKey").equals(temp.get(two).getString(0,"DynAssociationTypeIDItemKey"))) {
							continue;
						}
						if (!temp.get(one).getLong(0,"DynAssociationTypeID").equals(temp.get(two).getLong(0,"DynAssociationTypeID"))) {
							continue;
						}
						
						
						Long ValidStartDate_one = temp.get(one).getLong("ValidStartDate");
						Long ValidEndDate_one = temp.get(one).getLong("ValidEndDate");
						Long ValidStartDate_two = temp.get(two).getLong("ValidStartDate");
						Long ValidEndDate_two = temp.get(two).getLong("ValidEndDate");
						String Code_one = temp.get(one).getString("Code");
						String Name_one = temp.get(one).getString("Name");
						String Code_two = temp.get(two).getString("Code");
						String Name_two = temp.get(two).getString("Name");
						
						// Raises when the first record's start or end date lies within the second
						// record's range, or the second record's start lies within the first's, bounds
						// inclusive; e.g. 5–10 against 10–20 raises because
						// 10 lies inside 10–20.
						if ( ((ValidStartDate_one <= ValidEndDate_two && ValidStartDate_one >= ValidStartDate_two)) ||
						((ValidEndDate_one <= ValidEndDate_two && ValidEndDate_one >= ValidStartDate_two)) ||
						((ValidStartDate_two <= ValidEndDate_one && ValidStartDate_two >= ValidStartDate_one))) {
							// The message receives the code and name of both conflicting records,
							// in the order first record then second.
							MessageFacade.throwException("EXPENSECONFIGURATIONFORMULA000",new Object[]{Code_one,Name_one,Code_two,Name_two});
						}
						
					}
				}
			}
			
		}else {
			// No rows at all means there is nothing to check.
			return;
		}
	}

	/**
	 * 获取敏感字段格式化字符串
	 * @param formKey  表单标识符
	 * @param tableKey 内容节点表标识符
	 * @return key,value,... key是敏感字段的字段标识符，value是敏感字段的字段名
	 * */
	public String getSensitiveFieldKey(String formKey, String tableKey) throws Throwable {
	        // A blank form key or table key gives an empty result, not an error.
	        if (StringUtil.isBlankOrNull(formKey) || StringUtil.isBlankOrNull(tableKey)) {
	            return "";
	        }
	        MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
	        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
	        // A table that does not persist data also yields an empty string.
	        if (!metaForm.getMetaTable(tableKey).isPersist()) {//校验表格是否可以存储数据
	            return "";
	        }
	        String result = "";
	        List<String> Lis_FieldKeys = idLookup.getFieldListByTableKey(tableKey);
	        for (String fieldKey : Lis_FieldKeys) {
	            String type = idLookup.getFieldControlType(fieldKey);
	            // Only fields with control type TextEditor or TextArea are collected. Each one
	            // adds ";fieldKey,caption".
	            if (type.equals("TextEditor") || type.equals("TextArea")) {
	                result = result + ";" + fieldKey + "," + idLookup.getFieldCaption(fieldKey);
	            }
	        }
	        // The leading separator is dropped. For example, fields Remark (caption Notes) and
	        // Title (caption Subject) give "Remark,Notes;Title,Subject". If no field matches, the
	        // result stays "".
	        result = result.length()>0 ? result.substring(1): result;
	        return result;
	   }

	public void checkRepeatFormKey (String formkey) throws Throwable {
		// The current document's OID is excluded, so re-saving the same record does not count as a
		// duplicate of itself.
		EECS_SensitiveWords eecsSensitiveWords = EECS_SensitiveWords.loader(getMidContext()).FormKey(formkey).OID("!=",getDocument().getOID()).load();
		if (eecsSensitiveWords!=null) {
			MessageFacade.throwException("EXPENSECONFIGURATIONFORMULA001");
		}
	}

	//根据驳回原因名称设置ExpenseRejectionID
	//@param rejectionName 报销单驳回原因的名称
	public void setExpenseRejectionID(String rejectionName) throws Throwable {
		ECS_AuditDialog audit_dialog = ECS_AuditDialog.parseDocument(getDocument());
		// rejectionName must not be null. An empty name resets the ID to 0.
		if(rejectionName.equals("")) {
			//为空时设置默认值0
			audit_dialog.setExpenseRejectionID(0L);
		}else {
			//根据用户所选语言进行查询
			String lang = getMidContext().getEnv().getLocale();
			// The reason is matched by name in the language table for the current locale, so the
			// same name in another language is not found.
			SqlString sql = new SqlString().append("select SOID from EECS_ExpenseRejection_T where name = ")
					.appendPara(rejectionName).append(" and Lang = ").appendPara(lang);
			DataTable dt = this.getResultSet(sql);
			// If no row matches, the existing rejection ID is left unchanged. Otherwise the first
			// column of the first row is used.
			if(dt != null && dt.size() > 0) {
				Long expenseRejectionID = dt.getLong(0);
				audit_dialog.setExpenseRejectionID(expenseRejectionID);
			}
		}
	}
	
	//根据驳回原因ID设置报销单字段并保存
	//@param rejectionID 报销单驳回原因的ID
	public void setExpenseReimbursementOfRejectionID(Long rejectionID) throws Throwable {
		// The current document is read as a reimbursement, given the ID and saved through save
		// rather than directSave.
		ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(getDocument());
		expenseReimbursement.setExpenseRejectionID(rejectionID);
		this.save(expenseReimbursement);
	}
}
