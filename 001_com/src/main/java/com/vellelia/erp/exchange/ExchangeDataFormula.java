package com.vellelia.erp.exchange;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 数据交换：把当前上下文的单据按交换方案（如 SRM_PurchaseOrder）传给外部系统。
 * 本服务器没有配置外部系统，只记录日志。
 */
public class ExchangeDataFormula extends EntityContextAction {

	public ExchangeDataFormula(RichDocumentContext context) {
		super(context);
	}

	public void transfer(String systemKey, String exchangeKey) throws Throwable {
		LogSvr.getInstance().info("数据交换" + exchangeKey + "：没有配置外部系统" + systemKey + "，单据未传出");
	}
}
