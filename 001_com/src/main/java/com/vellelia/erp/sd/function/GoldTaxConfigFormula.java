package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_GoldTaxConfig;
import com.vellelia.erp.billentity.ESD_GoldTaxConfig_Loader;
import com.vellelia.erp.billentity.SD_GoldTaxConfig;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * @Title	金税配置
 */

public class GoldTaxConfigFormula extends EntityContextAction {
	public GoldTaxConfigFormula(RichDocumentContext _context) {
		super(_context);
	}
	/*
	 * 同一个公司代码下只能有一张【有效标识】＝True的金税配置。
	 */
	public void checkCompanyCode() throws Throwable {
		SD_GoldTaxConfig bill = SD_GoldTaxConfig.parseDocument(this.getDocument());
		// If enabled configs exist for the company code, there must be only one and it must be this
		// bill itself, else the save is refused.
		ESD_GoldTaxConfig_Loader loader = ESD_GoldTaxConfig.loader(this.getMidContext()).CompanyCodeID(bill.getCompanyCodeID()).Enable(1);
		List<ESD_GoldTaxConfig> taxConfigs = loader.loadList();
		if(CollectionUtils.isEmpty(taxConfigs)) {
			return;
		}
		// With several enabled rows the save is refused.
		if(taxConfigs.size() == 1 && taxConfigs.get(0).getOID().equals(bill.getOID())) {
			return;
		}
		MessageFacade.throwException("GOLDTAXCONFIGFORMULA000"); // 同一个公司代码下只能有一张【有效标识】＝True的金税配置
	}
}
