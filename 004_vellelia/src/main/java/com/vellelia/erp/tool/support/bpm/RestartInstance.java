/*
 * Supports a tool for restarting workflow instances. It lists the forms bound to deployed
 * processes as "formKey,caption" pairs, checks whether a bill may be reinitialized, and resolves a
 * form's main table key. It also fills the SU_BPMTools EGS_InstanceData table with instances
 * matching the header's document number, form key and table name. The methods share no state
 * beyond the inherited context and can be called in any order.
 */
package com.vellelia.erp.tool.support.bpm;

import com.vellelia.erp.basis.flow.DocumentFlowFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfoCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

public class RestartInstance extends EntityContextAction {

	public RestartInstance(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Builds one "formKey,caption" pair per deployed process that resolves to a definition with a
	 * form key, each prefixed by ";". The caption comes from the form metadata if the form exists,
	 * otherwise the process caption, otherwise the form key itself.
	 */
	public String getAllBPMFormKeys() throws Throwable {
		String sBillKey = "";
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		// 获取 已经部署的工作流集合
		MetaProcessDeployInfoCollection metaProcessList = metaFactory.getMetaBPM().getMetaBPMDeployInfoCollection();
		for (MetaProcessDeployInfo metaProcessDeployInfo : metaProcessList) {
			String workFlowKey = metaProcessDeployInfo.getKey();
			MetaProcess metaProcess = metaFactory.getProcessDefinationByDeployKey(workFlowKey);
			// Deployments with no definition, or definitions with no bound form, contribute
			// nothing to the list.
			if( null == metaProcess )continue;
			String formKey = metaProcess.getFormKey();
			
			if( null == formKey )continue;
			String caption;
			if(metaFactory.hasMetaForm(formKey)) {
				caption = metaFactory.getMetaForm(formKey).getCaption();
			}else {
				if( StringUtil.isBlankOrNull(metaProcess.getCaption()) ) {
					caption =  metaProcess.getFormKey();
				}else {
					caption =  metaProcess.getCaption();
				}
			}
			// Example: process A with form caption "Order" and process B with no form and a blank
			// caption give ";A,Order;B,B".
			sBillKey = sBillKey + ";" + metaProcess.getFormKey() + "," +caption;
		}
		// Dropping the first character removes the leading ";", so the example returns
		// "A,Order;B,B"; with no qualifying process the result is the empty string.
		return sBillKey.length() > 0 ? sBillKey.substring(1) : sBillKey;
	}

	//工作流是否可以重新初始化
	public void checkWorkFlow(String formKey, Long billID) throws Throwable {
		// A blank form key or a bill ID of zero is rejected with SU_BPMTOOLS005 before any
		// document-flow lookup is made.
		if (ERPStringUtil.isBlankOrNull(formKey) || billID == 0) {
			MessageFacade.throwException("SU_BPMTOOLS005");
		}
		// Reinitialization is allowed only when SubsequentDocuments returns true for this form and
		// bill; false raises SU_BPMTOOLS006 with the key and ID as arguments.
		boolean flag=new  DocumentFlowFormula(this._context).SubsequentDocuments(formKey, billID);
		if( !flag ) 
			MessageFacade.throwException("SU_BPMTOOLS006", formKey,billID);
	}
	
	/**
	 * Returns null for a blank key or when getMetaForm yields null, otherwise the main table key
	 * of the form's data object.
	 */
	public String getFormMainTable(String formKey) throws Throwable  {
		if (ERPStringUtil.isBlankOrNull(formKey))
			return null;
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		
		if(metaForm!=null) {
			return metaForm.getDataSource().getDataObject().getMainTableKey();
		}else{
			return null;
		}
	}
	
	/**
	 * Returns the empty tool table whenever a header value is blank or the table name fails the
	 * identifier check, so callers always get a table shaped like EGS_InstanceData.
	 */
	public DataTable fillData() throws Throwable {
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		DataTable dataTable =ERPDataTableUtil.generateDataTable(metaFactory.getMetaForm("SU_BPMTools"), "EGS_InstanceData");
		RichDocument doc=getMidContext().getRichDocument();
		String docNumber=String.valueOf(doc.getHeadFieldValue("Head_DocumentNumber"));
		String formKey=String.valueOf(doc.getHeadFieldValue("Head_FormKey"));
		String tableName=String.valueOf(doc.getHeadFieldValue("Head_FormTableName"));
		if(ERPStringUtil.isBlankOrNull(docNumber)||ERPStringUtil.isBlankOrNull(formKey)||ERPStringUtil.isBlankOrNull(tableName))
			return dataTable;
		// 表名直接拼入语句，只允许标识符字符
		if(!tableName.matches("\\w+"))
			return dataTable;
		SqlString sql = new SqlString();
		sql.append("SELECT bpm_instance.instanceID as InstanceID, bpm_instance.StartTime as StartTime, bpm_instance.EndTime as EndTime, bpm_instance.instanceState, bpm_instance.formName, ");
		// The searched document number is returned as a literal column with single quotes doubled,
		// so every row carries the number the user entered.
		sql.append(" bpm_instance.formKey, bpm_instance.OID as FormSOID, ").append("'").append(docNumber.replace("'", "''")).append("'").append(" as documentNumber,");
		sql.append(" bpm_instance.BeginOperatorID as OperatorID ");
		// The left join exposes the form table's documentNumber to the where clause; the form key
		// and number are bound as parameters, and only the checked table name is spliced into the
		// text.
		sql.append(" FROM bpm_instance LEFT JOIN ").append(tableName);
		sql.append(" ON bpm_instance.OID= ").append(tableName).append(".OID ");
		sql.append(" where bpm_instance.formKey=");
		sql.appendPara(formKey);
		sql.append(" and ").append(tableName).append(".documentNumber=").appendPara(docNumber);
		DataTable rst = getResultSet(sql);
		
		// Copies each result row into a newly inserted tool row, column by column; these names
		// must match fields of EGS_InstanceData.
		for(int i=0;i<rst.size();i++) {
			int index=dataTable.insert();
			dataTable.setObject(index,"instanceID", rst.getObject(i,"instanceID"));
			dataTable.setObject(index,"StartTime", rst.getObject(i,"StartTime"));
			dataTable.setObject(index,"EndTime", rst.getObject(i,"EndTime"));
			dataTable.setObject(index,"instanceState", rst.getObject(i,"instanceState"));
			dataTable.setObject(index,"formName", rst.getObject(i,"formName"));
			dataTable.setObject(index,"formKey", rst.getObject(i,"formKey"));
			dataTable.setObject(index,"FormSOID", rst.getObject(i,"FormSOID"));
			dataTable.setObject(index,"documentNumber", rst.getObject(i,"documentNumber"));
			dataTable.setObject(index,"OperatorID", rst.getObject(i,"OperatorID"));
		}
		
		return dataTable;
		
	}
}
