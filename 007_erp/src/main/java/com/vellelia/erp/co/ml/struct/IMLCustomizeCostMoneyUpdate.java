/*
 * Extension point for customizing cost amounts on a CO_MLCostInitialize; its single method has an
 * empty default body, so an implementation overrides it only when something must change.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.erp.billentity.CO_MLCostInitialize;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IMLCustomizeCostMoneyUpdate extends IExtensionProcess {
	/**
	 * 扩展点：自定义成本金额更新，默认不做处理
	 * **/
	 default void getCustomizeCostMoneyList(RichDocumentContext context,ExtensionExport ee,CO_MLCostInitialize initialize){
	};

}
