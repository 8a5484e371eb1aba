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
 * 增值税税金配置公式类
 */
public class GoldTaxConfigFormula extends EntityContextAction {

	public GoldTaxConfigFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Only one enabled configuration is allowed per company code. Saving passes when none exists
	 * or when the only one found is this document.
	 */
	public void checkCompanyCode() throws Throwable{
		
		SD_GoldTaxConfig head = SD_GoldTaxConfig.parseDocument(this.getDocument());
		ESD_GoldTaxConfig_Loader config_Loader = ESD_GoldTaxConfig.loader(this.getMidContext()).CompanyCodeID(head.getCompanyCodeID()).Enable(1);
		List<ESD_GoldTaxConfig> goldTaxConfigs = config_Loader.loadList();
		
		if(CollectionUtils.isEmpty(goldTaxConfigs)){
			return;
		}
		
		// When several enabled rows exist, the save is refused.
		if(goldTaxConfigs.size() == 1 && goldTaxConfigs.get(0).getOID().equals(head.getOID())){
			return;
		}
		
		MessageFacade.throwException("GOLDTAXCONFIGFORMULA000");
		
		
	}
}
