/*
 * Static helpers for stock postings: the leading ledger's ID, an exchange rate into that ledger's
 * first currency for a company code, and the current or previous material period of a valuation
 * area. A valuation area is a plant or a company code depending on the client's valuation level,
 * so the period methods first map a plant to its company code, and getValuationAreaIDByPlantID
 * gives the area for a plant.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class StockSettingValue {
	
	/**
	 * Static cache shared by every caller and context: 0 means not yet loaded, and the first
	 * leading ledger found is reused from then on.
	 */
	private static Long leadingLedgerID = 0L;
	
	public static Long getSYLedgerID(RichDocumentContext _context) throws Throwable{
		if(leadingLedgerID <= 0L){
			leadingLedgerID = EFI_Ledger.loader(_context).IsLeadingLedger(1).loadNotNull().getOID();
		}
		return leadingLedgerID;
	}
	
	public static BigDecimal getExchangeRate(RichDocumentContext _context, Long _CompanyCodeID, Long _CurrencyID, Long _updateDate) throws Throwable{
		// A company code with no currency needs no conversion and yields 1; a currency equal to
		// the ledger's first currency also yields 1.
		if(_CompanyCodeID > 0L &&_CurrencyID <= 0L){
			return BigDecimal.ONE;
		}
		
		Long leadingLedgerID = StockSettingValue.getSYLedgerID(_context);
		EFI_LedgerDtl dtl = EFI_LedgerDtl.loader(_context).SOID(leadingLedgerID).CompanyCodeID(_CompanyCodeID).loadNotNull();
		if(_CurrencyID.equals(dtl.getFirstCurrencyID())){
			return BigDecimal.ONE;
		}
		// Otherwise the rate comes from the company's first exchange rate type and converts
		// _CurrencyID into the first currency at _updateDate.
		return new ExchangeRateFormula(_context).getExchangeRate(dtl.getFirstExchangeRateTypeID(), _CurrencyID, dtl.getFirstCurrencyID(), _updateDate);
	}
	
	public static Long getMaterialPeriod(RichDocumentContext _context, Long valuationAreaID) throws Throwable{
		boolean isPlantLevel = IntegrationFormula.getValuationLevelIsPlant(_context, _context.getClientID());
		Long comPanyCodeID = valuationAreaID;
		if(isPlantLevel){
			BK_Plant plant = BK_Plant.load(_context, valuationAreaID);
			comPanyCodeID = plant.getCompanyCodeID();
		}
		return TypeConvertor.toLong(new MaterialPeriod(_context).getCurrentYearPeriod(comPanyCodeID));
	}
	
	public static Long getPrevoisPeriodID(RichDocumentContext _context, Long valuationAreaID, Long currentFiscalYearPeriodID) throws Throwable{
		boolean isPlantLevel = IntegrationFormula.getValuationLevelIsPlant(_context, _context.getClientID());
		Long comPanyCodeID = valuationAreaID;
		if(isPlantLevel){
			BK_Plant plant = BK_Plant.load(_context, valuationAreaID);
			comPanyCodeID = plant.getCompanyCodeID();
		}
		
		BK_CompanyCode company = BK_CompanyCode.load(_context, comPanyCodeID);
		
		PeriodFormula periodFormula = new PeriodFormula(_context);
		// The period ID is year times 1000 plus period, so 15004 splits into year 15 and period 4.
		int fiscalYear = TypeConvertor.toInteger(currentFiscalYearPeriodID / 1000L);
		int fiscalPeriod = TypeConvertor.toInteger(currentFiscalYearPeriodID % 1000L);
		return TypeConvertor.toLong(periodFormula.getPreviousFiscalYearPeriod(company.getPeriodTypeID(), fiscalYear, fiscalPeriod));
	}
	
	public static Long getValuationAreaIDByPlantID(RichDocumentContext _context,Long PlantID)  throws Throwable{
		BK_Plant plant =BK_Plant.load(_context,PlantID);
		//估价层级是否为工厂
		if (IntegrationFormula.getValuationLevelIsPlant(_context,plant.getClientID()))
		{
			//按工厂控制
			return PlantID;
		}
		else {
			//按公司控制
			return plant.getCompanyCodeID();
		}
	}
}
