/*
 * Reload hook for forms the global meta factory lacks. If the key is missing, non-blank and ends
 * with the multiple-options suffix, it splits the key into a form key, a second key and an item
 * key, then builds the form through GetMultipleOptionsFormCmd inside a session context.
 */
package com.vellelia.erp.basis;

import com.vellelia.erp.advancedqueries.AdvancedQueriesConstant;
import com.vellelia.erp.advancedqueries.GetMultipleOptionsFormCmd;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IReLoadForm;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.session.SessionUtils;

/**
 * 处理高级查询动态加载表单
 *
 */
public class LoadAdvancedQuery implements IReLoadForm {
	@Override
	public void reloadReport(final String formKey) throws Throwable {
		final IMetaFactory service = MetaFactory.getGlobalInstance();
		if (service != null && !service.hasMetaForm(formKey)) {//如果找不到该表单,根据表单名称动态创建多值选择表单
			if(!StringUtil.isBlankOrNull(formKey) && formKey.endsWith(AdvancedQueriesConstant.multipleOptions)){
				// String.split treats the separator as a regular expression. Only the first three
				// pieces are used, and any further pieces are ignored.
				String arrs[] = formKey.split(AdvancedQueriesConstant.multipleSplit);
				if(arrs == null || arrs.length < 3){ return; }
				final String fKey = arrs[0];
				final String mKey = arrs[1];
				final String itemKey = arrs[2];
				SessionUtils.processWithContext(null, (DefaultContext context) -> {
					GetMultipleOptionsFormCmd.getFormJsonObject(context, service, fKey, mKey, itemKey);
					return null;
				});
			}
		}
	}
}
