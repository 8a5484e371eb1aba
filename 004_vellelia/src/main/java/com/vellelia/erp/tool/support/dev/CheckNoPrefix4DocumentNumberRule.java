/*
 * Reports forms whose enabled document-number rules lack the sequence fields that numbering relies
 * on. check builds a two-column result grid and loads the enabled rules with node type 0 that are
 * not row-number independent. It skips the forms listed in ingoreFormKeys and passes each
 * remaining rule's form key and number field key to checkNoPrefix4FormKey. That method appends at
 * most one row per form to the shared tableGrid, so the grid must be built before it runs. check
 * then sorts the rows by FromKey and hands the grid to To_TableResult.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Arrays;
import java.util.List;

public class CheckNoPrefix4DocumentNumberRule extends AbstractCheck {

	/*
	 * 检查单据配置了单据编号规则，单据上编号规则字段缺失
	 * **/

	
	static final String cNote = "检查单据配置了单据编号规则，单据上编号规则字段缺失";

	static final String cDescription = "检查单据配置了单据编号规则，是否缺少字段SequenceValue:流水号、ResetPattern:流水号模式";
	
	/**
	 * Form keys whose rules are passed over without any check; matched with List.contains, so the
	 * comparison is exact and case-sensitive.
	 */
	static final List ingoreFormKeys = Arrays.asList("V_Vendor","V_Customer");

	static final String SequenceValue= "SequenceValue";
	static final String ResetPattern= "ResetPattern";


	/**
	 * Result grid shared by check and checkNoPrefix4FormKey; it stays null until check creates it.
	 */
	DataTable tableGrid = null;

	public CheckNoPrefix4DocumentNumberRule(RichDocumentContext _context) {
		super(_context, "Dev", cNote);
	}

	@Override
	public boolean hasCheck() throws Throwable {
		return true;
	}

	@Override
	@ToolDescription(description =cDescription)
	public void check() throws Throwable {

		// 返回集合的栏位
		this.columns = new HashMapIgnoreCase();
		columns.put("FromKey", "表单");
		columns.put("Message", "信息");
		
		

		String[] columnKey = { "FromKey" , "Message" };

		tableGrid = pGenResultRst(columnKey);

		
		// Only rules with Enable 1, NodeType 0 and IsRowNumIndependent 0 are examined.
		List<EGS_DocumentNumberRule> egsDocumentNumberRules = EGS_DocumentNumberRule.loader(getMidContext())
				.Enable(1)
				.NodeType(0)
				.IsRowNumIndependent(0)
				.loadList();
		
		
		if (egsDocumentNumberRules == null) {
			return;
		}
		for (EGS_DocumentNumberRule egsDocumentNumberRule : egsDocumentNumberRules) {
			if(ingoreFormKeys.contains(egsDocumentNumberRule.getFormKey())) {
				continue;
			}
			checkNoPrefix4FormKey(egsDocumentNumberRule.getFormKey(),egsDocumentNumberRule.getDocumentNumberFieldKey());	
		}
		tableGrid.setSort("FromKey", true); // 以FromKey值为准
		tableGrid.sort();
		To_TableResult to_TableResult = new To_TableResult(_context);
		to_TableResult.setData(this, tableGrid);

	}
	
	
	/**
	 * Gathers every missing piece for one form into one message built from semicolon-terminated
	 * parts. Form fields are looked up by field key, and database columns are looked up in the
	 * table the number field is bound to. For a form lacking both form fields the message reads
	 * SequenceValue:缺少表单字段FieldKey;ResetPattern:缺少表单字段FieldKey; Blank keys or a form that cannot
	 * be loaded end the check with no row.
	 */
	private void checkNoPrefix4FormKey(String formKey,String fieldKey) throws Throwable {
		
		if(ERPStringUtil.isBlankOrNull(formKey) || ERPStringUtil.isBlankOrNull(fieldKey) ) {
			return;
		}
		
		MetaForm metaForm= MetaUtils.loadMetaForm(this.getMidContext().getMetaFactory(), formKey);
		if(metaForm ==null) {
			return;
		}
		IDLookup idLookup =IDLookup.getIDLookup(metaForm);
		StringBuffer sb = new StringBuffer(128);
		if (!idLookup.getFieldKeys().contains(SequenceValue)) {
				sb.append(SequenceValue).append(":").append("缺少表单字段FieldKey;");
		}
		if (!idLookup.getFieldKeys().contains(ResetPattern)) {
			sb.append(ResetPattern).append(":").append("缺少表单字段FieldKey;");
		}
		
		// Nothing is recorded unless the number field has a data binding, not even the missing
		// form fields already collected, because the table key comes from that binding.
		if (idLookup.getMetaDataBinding(fieldKey) !=null) {
		
		String tableKey = idLookup.getMetaDataBinding(fieldKey).getTableKey();

		String refObjectKey = metaForm.getDataSource().getRefObjectKey();
		MetaTable metaTable = null;
		MetaColumn metaColumn=null;
		// A form that references a shared data object takes its table from that object; otherwise
		// the form's own data object supplies it.
		if (!ERPStringUtil.isBlankOrNull(refObjectKey)) {
			metaTable = MetaUtils.loadDataObject(this.getMidContext().getMetaFactory(), refObjectKey).getTableCollection().get(tableKey);
		} else {
			metaTable = metaForm.getDataSource().getDataObject().getTable(tableKey);
		}
		// If the bound table cannot be found, the column checks are skipped, but any form-field
		// messages still produce a row.
		if (metaTable != null) {
			metaColumn= metaTable.get(SequenceValue);
			if (metaColumn == null) {
				sb.append(SequenceValue).append(":").append("缺少数据源字段DBColumnKey;");
			}
			metaColumn= metaTable.get(ResetPattern);
			if (metaColumn == null) {
				sb.append(ResetPattern).append(":").append("缺少数据源字段DBColumnKey;");
			}
		}
		// An empty buffer means the form passed, so no row is added.
		if(!ERPStringUtil.isBlankOrNull(sb)) {
			int index = tableGrid.append();
			tableGrid.setString(index, "FromKey", formKey);
			tableGrid.setString(index, "Message", sb.toString());
			
		}
			
		}
	}
	
	
}
