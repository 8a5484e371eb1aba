/*
 * Flags forms whose form type is 0 or -1 while their data object reports primary type 0 and holds
 * at least one persistent table. checkFromType visits each form profile and skips forms rejected
 * by exclude on the project key, extended forms, and those for which isI18N returns true. It loads
 * each remaining form through MetaUtils and passes a per-form result list holding at most one
 * message to ErpToolUtils.addResult.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;

/**
 * 对应单据设置的FormType和实际表头的主从关系检查
 * 
 *
 */
public class CheckFormType implements ICheckTool {

	@Override
	public String getCheckName() {
		return "FormType检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkFromType(metaFactory);
	}
	
	/**
	 * 校验FormType是否正确
	 * @param metaFactory
	 * @throws Throwable
	 */
	public void checkFromType(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile entry : metaFormList) {
			String projectKey = entry.getProject().getKey();
			String formKey = entry.getKey();
			// 获取配置类型
			int formType=entry.getFormType();
			boolean isExtend = !StringUtil.isBlankOrNull(entry.getExtend());
			// The file path is looked up before the skip test, so it is fetched even for forms
			// that are then skipped; it is used only in the message text.
			String filePath = ErpToolUtils.getFilePath(metaFactory, formKey);
			if(exclude(projectKey) || isExtend || isI18N(metaFactory, formKey)) {
				continue;
			}
			MetaForm form = MetaUtils.loadMetaForm(metaFactory, formKey);
			// Forms that fail to load or have no data source are skipped without any addResult
			// call.
			if (null == form || null == form.getDataSource()) {
				continue;
			}
			ArrayList<Object> resultList = new ArrayList<Object>();
			// FormType为0或未定义(-1)，且主表类型为0并存在持久化表时，记录为有问题的配置
			if (0 == formType || -1 == formType) {
				MetaDataObject dataObject = form.getDataSource().getDataObject();
				if (null != dataObject) {
					int primaryType = dataObject.getPrimaryType();
					if (0 == primaryType) {
						MetaTableCollection tableCollection = dataObject.getTableCollection();
						// Example: form type -1, primary type 0, tables A (not persisted) and B
						// (persisted) yields one message at B, and break stops the scan so each
						// form reports at most once.
						for (MetaTable table : tableCollection) {
							if (table.isPersist()) {
								String msg = "有问题的配置：" + form.getKey()+"文件路径:\t"+filePath;
								resultList.add(msg);
								break;
							}
						}
					}
				}
			}
			// Forms with other form or primary types still reach this call, with an empty list.
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}
	

}
