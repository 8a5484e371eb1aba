/*
 * Lists the Excel export templates whose workbook is bound to the calling parent form. process
 * takes the parent context's form key and builds an empty table from the EGS_TempletExport table
 * of the TempletExport form. It then reads every template profile from the meta factory and loads
 * each profile's workbook through its project's resolver. Each workbook whose form key matches
 * adds one row with its key, caption and form key. The table is returned even when nothing
 * matches.
 */
package com.vellelia.erp.function;

import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.meta.persist.dom.excel.MetaExcelTemplateLoad;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * 列出父表单对应的Excel导出模板
 */
public class TempletExport implements IMidProcess<DefaultContext> {

	public TempletExport() {
		super();
	}

	@Override
	public Object process(DefaultContext context) throws Throwable {	
		String formkey = context.getParentContext().getFormKey();
		
		IMetaFactory MF = MetaFactory.getGlobalInstance();
		
		DataTable dt = ERPDataTableUtil.generateDataTable(MF.getMetaForm("TempletExport"), "EGS_TempletExport");
		
		MetaExcelWorkbook mw = null;
		String expandModule = null;
		MF.getSetting().getSimpleSetting("ExcelTemplateCache");
		
		// The template list is read from the inner factory, so an ERP wrapper has to be unwrapped
		// first.
		if (MF instanceof ERPMetaFactory) {
			MF = ((ERPMetaFactory) MF).getInnerMetaFactory();
		}		
		// FieldUtils.readField with forceAccess true reads the field even when it is not public,
		// and it throws if the factory class has no field of that name.
		MetaExcelTemplateList excelTemplateList = (MetaExcelTemplateList) FieldUtils.readField(MF, "excelTemplateList", true);
		
		for(MetaExcelTemplateSubList subList : excelTemplateList) {
			for (MetaExcelTemplateProfile excelTemplateProfile : subList) {
				IMetaResolver pm = MF.getProjectResolver(excelTemplateProfile.getProject().getKey());
				MetaExcelTemplateLoad load = new MetaExcelTemplateLoad(1);
				String resourceKey = excelTemplateProfile.getResource();
				// A resource "Sale.xml" becomes "ExcelTemplate", the resolver's separator, then
				// "Sale.xml".
				if (!resourceKey.startsWith("ExcelTemplate")) {
					resourceKey = "ExcelTemplate" + pm.getSeparator() + resourceKey;
				}
			
				load.load(pm, resourceKey);
				MetaExcelWorkbook workbook = (MetaExcelWorkbook)load.getRootMetaObject();
				// The match ignores case, so "SaleOrder" matches "saleorder".
				if(workbook.getFormKey().equalsIgnoreCase(formkey)) {
					//匹配到formkey，加入到dt中
					int row = dt.append();
					dt.setString(row, "ModelKey", workbook.getKey());
					dt.setString(row, "ModelName", workbook.getCaption());
					dt.setString(row, "FormKey", workbook.getFormKey());
					
				}
			}
	    }
		
		return dt;
	}
	

}
