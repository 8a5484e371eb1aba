/*
 * Reload hook that, when the global meta factory has no form for a non-blank key ending in
 * "_PopupDictProcess", runs GetPopupDictFormCmd in a session context. The key's prefix serves as
 * the popup item key, the popup OID is "0", and the container is initialized.
 */
package com.vellelia.erp.basis;

import com.vellelia.erp.popupdictprocess.GetPopupDictFormCmd;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IReLoadForm;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.session.SessionUtils;

/**
 * 加载指定名称的词典跟踪表单
 *
 *   创建指定 PopupItemKey、PopupOID 的表单
 */
public class LoadDictTraceForm implements IReLoadForm {
	@Override
	public void reloadReport(final String formKey) throws Throwable {
		final IMetaFactory service = MetaFactory.getGlobalInstance();
		
		if (null != service && !service.hasMetaForm(formKey)) {
			if(!StringUtil.isBlankOrNull(formKey) && formKey.endsWith("_PopupDictProcess")){
				SessionUtils.processWithContext(null, (DefaultContext context) -> {
					// Splitting "Abc_PopupDictProcess" yields ["Abc"] because split drops trailing
					// empty strings. arrs[0] is then the part before the suffix.
					String[] arrs = formKey.split("_PopupDictProcess"); 
					
					GetPopupDictFormCmd cmd = new GetPopupDictFormCmd();
					cmd.setPopupItemKey(arrs[0]);
					cmd.setPopupOID("0");
					cmd.setInitContainer(true);
					cmd.doCmd(context);
					
					return null;
				});
			}
		}
	}

	


}
