/*
 * Finds unit cost estimate headers for a WBS element or an activity, and reprices unit cost
 * estimate lines. ReEstimate reads the costing variant, WBS element, activity and controlling area
 * from the current document's header. It picks a start date from the WBS element or activity,
 * falling back to today. It then turns that date into a fiscal year and period through the
 * controlling area's period type. In OnlyPrice mode it refreshes the fixed and total price of the
 * current detail row, but only when that row has ObjType "E", using activity type prices under the
 * costing variant's valuation variant.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.ECO_CostingVariant;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_UnitCostEstimateHead;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.V_ControllingArea;
import com.vellelia.erp.co.common.ValuationVariantUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class PS_UnitCostingFormula extends EntityContextAction
{

	public PS_UnitCostingFormula(RichDocumentContext context)
	{
		super(context);
	}

	/**
	 * 获取WBS物件目前的单位成本维护单OID(WBS元素)
	 */
	public Long GetWBSUnitCostingBillID(Long WBSElementID, int FiscalYear) throws Throwable
	{
		// -1 is returned when no header matches, so callers test for a negative value rather than
		// null.
		Long Result = -1L;
		
		// The lookup uses both the WBS element and the fiscal year, so one WBS element can have a
		// separate estimate header for each year.
		EPS_UnitCostEstimateHead head = EPS_UnitCostEstimateHead.loader(this.getMidContext()).WBSElementID(WBSElementID).FiscalYear(FiscalYear).load();
		if (head != null)
		{
			Result = head.getOID();
		}
		
		return Result;
	}
	
	/**
	 * 获取WBS物件目前的单位成本维护单OID(活动)
	 */
	public Long GetActivityUnitCostingBillID(Long ActivityID) throws Throwable
	{
		Long Result = -1L;
		
		// Unlike the WBS lookup, this one filters by activity alone, with no fiscal year.
		EPS_UnitCostEstimateHead head = EPS_UnitCostEstimateHead.loader(this.getMidContext()).ActivityID(ActivityID).load();
		if (head != null)
		{
			Result = head.getOID();
		}
		
		return Result;
	}
	
	public void ReEstimate(boolean OnlyPrice) throws Throwable
	{
		RichDocument document = this.getDocument();
		// This is the bookmarked (current) row of the detail grid, and it is the only row
		// OnlyPrice repricing touches.
		int CurrentRowPos = document.getCurrentBookMark("EPS_UnitCostEstimateDtl");
		
		Long CostingVariantID = TypeConvertor.toLong(document.getHeadFieldValue("CostingVariantID"));
		// The valuation variant comes from the costing variant record, and the price lookups below
		// are done under it.
		Long ValuationVariantID = ECO_CostingVariant.load(this.getMidContext(), CostingVariantID).getValuationVariantID();
		Long WBSElementID = TypeConvertor.toLong(document.getHeadFieldValue("WBSElementID"));
		Long ActivityID = TypeConvertor.toLong(document.getHeadFieldValue("ActivityID"));
		Long ControllingAreaID = TypeConvertor.toLong(document.getHeadFieldValue("ControllingAreaID"));

		Long StartDate = 0L;
		
		// When both a WBS element and an activity are set, the WBS element's basic start date wins
		// and the activity is ignored.
		if (WBSElementID > 0) // WBS元素时的情况
		{
			StartDate = EPS_WBSElement.load(this.getMidContext(), WBSElementID).getBasicStartDate();
		}
		else if (ActivityID > 0)
		{
			StartDate = EPS_Activity.load(this.getMidContext(), ActivityID).getEarliestScheduledStartDate(); // 计划开始日期 
		}
		
		// If neither source gives a positive date (for example both IDs are 0, so StartDate stays
		// 0), prices are taken for today's date.
		if (StartDate <= 0)
		{
			StartDate = ERPDateUtil.getNowDateLong();
		}
		
		// The controlling area's period type defines the fiscal calendar that turns StartDate into
		// a year and period.
		Long PeriodTypeID = V_ControllingArea.load(this.getMidContext(), ControllingAreaID).getPeriodTypeID();
		//根据PeriodTypeID确定对应于StartDate的起始年度、会计期间
		PeriodFormula period_formula = new PeriodFormula(this.getMidContext());
		
		// Year and period come from the same period type and date, so prices are read for the
		// period that contains the start date.
		int Year = period_formula.getYearByDate(PeriodTypeID, StartDate);
		int Period = period_formula.getPeriodByDate(PeriodTypeID, StartDate);
		
		DataTable WBSCostDetail = document.getDataTable("EPS_UnitCostEstimateDtl");
		// Nothing is repriced when the detail table is missing or has no rows.
		if (WBSCostDetail != null && WBSCostDetail.size() > 0)
		{
			Long[] OIDs = document.getOIDs("EPS_UnitCostEstimateDtl");

			if (OnlyPrice)
			{
				// 重新更新单价
				if (TypeConvertor.toString(document.getValue("ObjType", CurrentRowPos)).equalsIgnoreCase("E"))
				{
					Long CostCenterID = TypeConvertor.toLong(document.getValue("CostCenterID", CurrentRowPos));
					Long ActivityTypeID = TypeConvertor.toLong(document.getValue("ActivityTypeID", CurrentRowPos));
					
					if (CostCenterID > 0 && ActivityTypeID <= 0)
					{
					}
						
					// Element 0 of the result is written to FixedPrice and element 1 to
					// TotalPrice.
					BigDecimal[] PriceArr = getActivityTypePrice(ValuationVariantID, CostCenterID, ActivityTypeID, Year, Period);
					
					// Only a positive price overwrites the row, so a zero price from the lookup
					// leaves the existing value in place.
					if (PriceArr[0].compareTo(BigDecimal.ZERO) > 0)
						document.setValue("FixedPrice", CurrentRowPos, PriceArr[0]);
				
					if (PriceArr[1].compareTo(BigDecimal.ZERO) > 0)
						document.setValue("TotalPrice", CurrentRowPos, PriceArr[1]);
				}
			}
			else
			{
				for (int i = 0; i < OIDs.length; i++)
				{
				}
			}
		}	
	}
	
	/**
	 * 获取作业类型价格
	 */
	private BigDecimal[] getActivityTypePrice(Long PlanValuationVariantID, Long CostCenterID, Long ActivityTypeID, int Year, int Period) throws Throwable
	{
		// A new ValuationVariantUtil is built on each call from the current mid context; it is not
		// cached.
		ValuationVariantUtil priceutil = new ValuationVariantUtil(this.getMidContext());
		return priceutil.GetActivityTypePrice(PlanValuationVariantID, CostCenterID, ActivityTypeID, Year, Period);
	}
	
	/**
	 * 获取物料价格
	 */
	private BigDecimal getMaterialPrice(Long PlanValuationVariantID, Long CostCenterID, Long ActivityTypeID, Long PostingDate) throws Throwable
	{
		// Unlike the activity type lookup, this one is keyed by a posting date rather than by
		// fiscal year and period.
		ValuationVariantUtil priceutil = new ValuationVariantUtil(this.getMidContext());
		return priceutil.GetMaterialPrice(PlanValuationVariantID, CostCenterID, ActivityTypeID, PostingDate);
	}
}
