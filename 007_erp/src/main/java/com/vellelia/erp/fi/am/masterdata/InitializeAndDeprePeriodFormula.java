/*
 * Reads a company code's asset initialization record to report its current, open and initial year
 * and period. It also derives the next depreciation period and that period's last date. The
 * derivation takes the latest successful non-test posting run of the current year and asks
 * PeriodFormula for the following period. With no run, it falls back to the initial period plus
 * one, or to period 1. A missing record returns 0 in some methods, calls
 * MessageFacade.throwException in others and goes through loadNotNull in the rest.
 */
package com.vellelia.erp.fi.am.masterdata;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class InitializeAndDeprePeriodFormula extends EntityContextAction
{
	public InitializeAndDeprePeriodFormula(RichDocumentContext _context)
    {
        super(_context);
    }
	
	public int getCurrentYear(Long CompanyCodeID)  throws Throwable
	{
		// Non-positive IDs return 0 without querying. A positive ID with no record calls
		// MessageFacade.throwException with ASSETSDEPRECIATIONFORMULA009.
		if(CompanyCodeID <= 0l)
		{
			return 0;
		}
		
		EAM_Initialize eInitialize = EAM_Initialize.loader(this.getMidContext())
								.CompanyCodeID(CompanyCodeID).load();
		 
		int currentYear = 0;
		
		if (eInitialize != null)
		{
			currentYear = eInitialize.getCurrentYear() ;
		}
		else
		{
			MessageFacade.throwException("ASSETSDEPRECIATIONFORMULA009");
		}
		return currentYear;
	}
	
	public int getOpenYear(Long CompanyCodeID)  throws Throwable
	{
		int openYear = 0;
		
		// Unlike getCurrentYear there is no ID guard, so every call queries the record.
		EAM_Initialize eInitialize = EAM_Initialize.loader(this.getMidContext())
								.CompanyCodeID(CompanyCodeID).load();
		 
		
		if (eInitialize != null)
		{
			openYear = eInitialize.getOpenYear() ;
		}
		else{
			MessageFacade.throwException("ASSETSDEPRECIATIONFORMULA009");
		}
		return openYear;
	}
	
	public int getInitYear(Long CompanyCodeID)  throws Throwable 
	{
		EAM_Initialize eInitialize = EAM_Initialize.loader(this.getMidContext())
								.CompanyCodeID(CompanyCodeID).loadNotNull();
		return eInitialize.getInitYear();
	}
	
	public int getInitPeriod(Long CompanyCodeID) throws Throwable
	{
		EAM_Initialize eInitialize = EAM_Initialize.loader(this.getMidContext())
								.CompanyCodeID(CompanyCodeID).loadNotNull();
		return eInitialize.getInitPeriod();
	}
	
	/**
	 * Accepts a fiscal year only if it equals the record's current or open year, and then returns
	 * the record. A missing record and any other year each call MessageFacade.throwException with
	 * their own message key.
	 */
	public EAM_Initialize checkInitialize(Long CompanyCodeID,int fiscalYear) throws Throwable 
	{
		EAM_Initialize eInitialize = EAM_Initialize.loader(this.getMidContext())
										.CompanyCodeID(CompanyCodeID).load();
		{
			if(eInitialize==null)
			{
				MessageFacade.throwException("ASSETSDEPRECIATIONFORMULA010");
			}
			else
			{
				if(fiscalYear == eInitialize.getCurrentYear() || fiscalYear == eInitialize.getOpenYear())
				{
					return eInitialize;
				}
				else
				{
					MessageFacade.throwException("INITIALIZEANDDEPREPERIODFORMULA000");
				}
			}
		}
		return eInitialize;
	}
	
	public int getCompanyCodeDepreYear(Long CompanyCodeID)	throws Throwable
	{
		int year = 0;  
			
		EAM_Initialize eInitialize = EAM_Initialize.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).load();
		// Unlike getCurrentYear, a missing record yields 0 here rather than a message.
		if (eInitialize == null)
		{
			return year;
		}

		return eInitialize.getCurrentYear();
	}
	
	public Long getCompanyCodeDepreDate(Long CompanyCodeID)	throws Throwable 
	{
		Long date = new Long(19900101l); 	
		EAM_Initialize eInitialize = EAM_Initialize.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).load();
		if (eInitialize == null)
		{
			MessageFacade.throwException("ASSETSINVENTORYFORMULA002");
		}
		// The company code's period type decides how fiscal periods map to dates in every
		// PeriodFormula call below.
		Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getPeriodTypeID();
		PeriodFormula period = new PeriodFormula(this);
		Long nextdate = date;
		int depreYear = eInitialize.getCurrentYear();
		// Takes the latest successful non-test posting run of the current year.
		EAM_DepreciationPostingRun eDepreciationPostingRun = EAM_DepreciationPostingRun.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).FiscalYear(depreYear).IsTestRun(0).IsSuccess(1).orderBy("FiscalPeriod").desc().loadFirst();
		if(eDepreciationPostingRun != null)
		{
			int depreperiod =  eDepreciationPostingRun.getFiscalPeriod();
			// The next period comes back packed as year times 1000 plus period, so 4005 splits
			// into year 4 and period 5.
			int depredate = period.getNextFiscalYearPeriod(periodTypeID, depreYear, depreperiod);
			 //获取当前结账期间的最后一天
	        int newYear = depredate/1000;
	        int newPeriod = depredate%1000;
	        // If the next period stays in the current year, its last date is used. If it rolls
	        // into the following year, the date stays at the last day of the period already
	        // posted.
	        if(newYear == depreYear)
	        {
	            nextdate = period.getLastDateByFiscalPeriod(periodTypeID, newYear, newPeriod);
	        }
	        else
	        {
	            nextdate = period.getLastDateByFiscalPeriod(periodTypeID, depreYear, depreperiod);
	        }  
		}
		else
		{
			// With no posting run, the initial year starts at the period after the initial period,
			// so init period 6 gives period 7. Any later year starts at period 1.
			if(depreYear == eInitialize.getInitYear())
			{
				nextdate = period.getLastDateByFiscalPeriod(periodTypeID, depreYear, eInitialize.getInitPeriod()+1);
			}
			else
			{
				nextdate = period.getLastDateByFiscalPeriod(periodTypeID, depreYear, 1);
			}
		}
		return nextdate;
	}
	
	/**
	 * Returns 0 when the company code has no initialization record. As in the date method, only
	 * successful non-test runs are counted.
	 */
	public int getCompanyCodeDepreYearPeriod(Long CompanyCodeID)	throws Throwable
	{
		int depreperiod = 0; 			
		EAM_Initialize eInitialize = EAM_Initialize.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).load();
		if (eInitialize == null)
		{
			return depreperiod;
		}
		Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getPeriodTypeID();
		PeriodFormula period = new PeriodFormula(this);
		int depreYear = eInitialize.getCurrentYear();
		EAM_DepreciationPostingRun eDepreciationPostingRun = EAM_DepreciationPostingRun.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).FiscalYear(depreYear).orderBy("FiscalPeriod").IsTestRun(0).IsSuccess(1).desc().loadFirst();
		if(eDepreciationPostingRun != null)
		{
			int depreperiod_ = eDepreciationPostingRun.getFiscalPeriod();
			// Uses the same packing and year-end rule as the date method, but returns the period
			// number instead of its last date.
			int depredate = period.getNextFiscalYearPeriod(periodTypeID, depreYear, depreperiod_);
	        int newYear = depredate/1000;
	        if(newYear == depreYear)
	        {
	            depreperiod = depredate%1000;
	        }
	        else
	        {
	            depreperiod = depreperiod_;
	        }  
		}
		else
		{
			if(depreYear == eInitialize.getInitYear())
			{
				depreperiod = eInitialize.getInitPeriod()+1;
			}
			else
			{
				depreperiod = 1;
			}
		}
		return depreperiod;
	}
}
