/*
 * Runs a tool action that deletes asset cards and asset business data through AssetsClearData,
 * either for the one company code given as the parameter or, when the parameter is blank, for all
 * companies.
 */
package com.vellelia.erp.tool.support.am;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.fi.am.AssetsClearData;
import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

public class AM_AssetsClearData extends AbstractUpdate {
	
	final static String cNote = "清除固定资产卡片及业务数据";
	final static String uDescription = "测试过程中如遇到问题导致固定资产模块数据混乱可以使用本功能。"
			+ "但执行本功能后可能导致FICO与AM数据不一致，如需测试相关内容请连接重新创建的空白数据库" + "<br>"
			+ "本功能将会清除当前系统中所有资产卡片及业务数据，但预定义数据及用户自行配置的后台设置将予以保留。"
			+ "使用本功能后只需重设资产初始化日期再重新创建卡片即可继续业务测试" + "<br>" + "注意，本功能不可逆，请慎重操作！";
	final static String uParaFormat = "公司代码Code 例如：0000<br>注意：仅可单一公司代码录入 或不录入时清空所有数据";

	public AM_AssetsClearData(RichDocumentContext _context) {
		super(_context, "AM", cNote);
	}

	@Override
	public boolean hasUpdate() throws Throwable {
		return false;
	}

	@Override
    @ToolDescription(description = uDescription, paraFormat = uParaFormat)
	public void update() throws Throwable {
		String para = getPara();
		AssetsClearData clearData = new AssetsClearData(_context);
		// A non-blank parameter is taken as a single company code and resolved to its OID before
		// clearing.
		if (ERPStringUtil.isNotBlankOrNull(para)) {
			BK_CompanyCode companyCode = BK_CompanyCode.loader(_context).Code(para).loadNotNull();
			clearData.assetsClearData(companyCode.getOID());
		} else {
			// 0L is passed when no code is entered; per uParaFormat this clears the data of every
			// company.
			clearData.assetsClearData(0L);
		}
	}
}
