/*
 * Ranks a plant's materials by the local-currency value of their consumption in a date window,
 * then gives each a new CCIdentityID from configured percentage bands. process runs one of two
 * queries, chosen by the analysis object's held-stock setting, and totals the value column. It
 * then sorts the band settings by percentage, highest first, and fills each row's share and
 * cumulative share. Last, it matches each cumulative share against running band thresholds. All
 * query parameters and the settings list come from the analysis object.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.EMM_SettingsOfCycleCounting;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MIBCConsumptionUsage implements ICCIdentityIDProcess
{ 
	public static final String TYPE="ConsumptionUsage";

    private RichDocumentContext _context = null;

	private ABCAnalysis4CycleCounting cycleCountingAnalysis = null;
	
	MIBCConsumptionUsage(RichDocumentContext _context, ABCAnalysis4CycleCounting cycleCountingAnalysis) {
		super();
		this._context = _context;
		this.cycleCountingAnalysis = cycleCountingAnalysis;
	}
	

	@Override
	public String getType() {
		return TYPE;
	}
	

	/** 在凭证表里面，获取各物料在时间段内的消耗总量 */
	public static final SqlString Consumption_Usage_SQL = new SqlString()
			.append(
					 "select PlantID,MaterialID,BaseUnitID,sum(BaseQuantity) Quantity,sum(LocalMoney) StandardMoney from EMM_MaterialDocument where ClientID=%?"
					+" and PlantID=%?"
					+" and IsReversed=").appendPara(0)
			.append(" and IsReversalMoveType=").appendPara(0)
			.append(" and Direction=").appendPara(-1)
			.append(" and PostingDate between %? and %?"
					+" group by PlantID,MaterialID,BaseUnitID");

	/**
	 * Materials-first: every material whose plant record has CCIdentityID above zero appears, with
	 * 0 quantity and value when no posting matches. The inner query only sums postings that are
	 * not reversed, not of a reversal move type, have Direction -1 and fall in the date range.
	 * Rows are ordered by value, then quantity, highest first, and the band assignment in process
	 * relies on that order.
	 */
	public static final SqlString MIBC_Consumption_Usage_SQL_1 = new SqlString()
			.append( "select m.OID MaterialID,m.code,m.name,m2.CCIdentityIDFix,-1 MM_CCIdentityID_New,m2.CCIdentityID MM_CCIdentityID_Old,m.BaseUnitID,m.MaterialTypeID"
					+",COALESCE(v.PlantID,%?) PlantID,COALESCE(v.Quantity,0) TotalStock,COALESCE(v.StandardMoney,0) TotalValue,0.00 Percentage,0.00 TotalPercentage,0 CCChange"
					+" from BK_Material m left join (",MIBCConsumptionUsage.Consumption_Usage_SQL,") v on v.MaterialID=m.OID" 
				    +" left join EGS_Material_Plant m2 on m.OID=m2.SOID and m2.PlantID=%s  "  
					+" where %s and m.OID in (select SOID from EGS_Material_Plant where PlantID=%? and CCIdentityID>")
			.appendPara(0)
			.append(") order by TotalValue desc,TotalStock desc" );

	/**
	 * Consumption-first: only materials with matching postings appear, there is no CCIdentityID
	 * condition, and the ordering is the same.
	 */
	public static final SqlString MIBC_Consumption_Usage_SQL_2 = new SqlString()
			.append( "select m.OID MaterialID,m.code,m.name,m2.CCIdentityIDFix,-1 MM_CCIdentityID_New,m2.CCIdentityID MM_CCIdentityID_Old,m.BaseUnitID,m.MaterialTypeID"
					+",v.PlantID,v.Quantity TotalStock,v.StandardMoney TotalValue,0.00 Percentage,0.00 TotalPercentage,0 CCChange"
					+" from (",MIBCConsumptionUsage.Consumption_Usage_SQL,") v left join BK_Material m on v.MaterialID=m.OID" 
				    +" left join EGS_Material_Plant m2 on v.MaterialID=m2.SOID and m2.PlantID=%? "  
					+" where %s and m.OID in (select SOID from EGS_Material_Plant where PlantID=%?)"
					+" order by TotalValue desc,TotalStock desc" );	

	
	
	
	@Override
	public DataTable process() throws Throwable {
		
		DataTable dt = null;
		// Zero picks the materials-first query; any other value picks the consumption-first one.
		int materailHeldStock = cycleCountingAnalysis.getMaterailHeldStock();
		
		if ( materailHeldStock == 0) {			
			// Arguments follow the placeholders in statement order: plant for the COALESCE
			// default, then client, plant and both dates for the inner query, then plant, material
			// filter and plant for the outer part.
			dt = _context.getResultSet(new SqlString().append(SqlString.format(MIBC_Consumption_Usage_SQL_1, new Object[]{cycleCountingAnalysis.getPlantID(),cycleCountingAnalysis.getClientID()
					,cycleCountingAnalysis.getPlantID(),cycleCountingAnalysis.getDtd1(),cycleCountingAnalysis.getTo1()
					,cycleCountingAnalysis.getPlantID(),cycleCountingAnalysis.getMaterialFilter(),cycleCountingAnalysis.getPlantID()})));			
		}
		else {
			dt = _context.getResultSet(new SqlString().append(SqlString.format(MIBC_Consumption_Usage_SQL_2, new Object[]{cycleCountingAnalysis.getClientID(),cycleCountingAnalysis.getPlantID()
					,cycleCountingAnalysis.getDtd1(),cycleCountingAnalysis.getTo1(),cycleCountingAnalysis.getPlantID(),cycleCountingAnalysis.getMaterialFilter(),cycleCountingAnalysis.getPlantID()})));	
		}
		
		//计算所有项目的总金额
		BigDecimal totalValue=BigDecimal.ZERO;
		for (int i=0,n=dt.size();i<n;i++) {
			totalValue=totalValue.add(dt.getNumeric(i,"TotalValue"));
		}
		
		List<EMM_SettingsOfCycleCounting> settingsOfCycleCounting  = cycleCountingAnalysis.getSettings(); 
		BigDecimal sum = BigDecimal.ZERO;
		
		//系统中配置的盘点频次设置，按照百分比降序排列
		Collections.sort(settingsOfCycleCounting,new Comparator() {
			// Returns the second percentage minus the first, so larger percentages sort first; if
			// reading a percentage fails, the error is logged and the pair counts as equal.
			public int compareByPercentage(EMM_SettingsOfCycleCounting asc,EMM_SettingsOfCycleCounting desc) 
			{
				try {
					return desc.getPercentage()-asc.getPercentage();
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return 0;
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareByPercentage((EMM_SettingsOfCycleCounting)o1,(EMM_SettingsOfCycleCounting)o2);
			}
		});			
		//计算每个项目的金额占比及累计百分比，累计百分比大于100%则为100%	
		for (int i=0,n=dt.size();i<n;i++) {
			// Shares round up to two decimals before scaling, so 30 of 70 gives 0.43 and then 43;
			// a zero total makes every share 0. Rounding up can push the running total past 100
			// before the last row, which is why it is capped.
			BigDecimal percentage = totalValue.compareTo(BigDecimal.ZERO)==0 ? BigDecimal.ZERO:dt.getNumeric(i,"TotalValue").divide(totalValue,2,RoundingMode.CEILING);
			percentage = percentage.multiply(MMConstant.One_Hundred);
			BigDecimal percent = percentage.add(sum).compareTo(MMConstant.One_Hundred)>0 ? MMConstant.One_Hundred : percentage.add(sum);
			dt.setNumeric(i,"Percentage",percentage);
			dt.setNumeric(i,"TotalPercentage",percent);
			sum = dt.getNumeric(i,"TotalPercentage");		
		}		

		
		//按累计百分比确定新的盘点标识，第一行直接取第一个盘点频次设置
		boolean isFirstChange=true;
		// Thresholds are rebuilt for each row by adding band percentages in sorted order: bands
		// 70, 20 and 10 give 70, 90 and 100, and a cumulative 80 takes the second band. The first
		// row always takes the first band. A row above every threshold keeps the query's -1, and
		// so does every row when there are no settings.
		for (int i = 0,n=dt.size(); i < n; i++) {
			sum = BigDecimal.ZERO;
			BigDecimal total=BigDecimal.ZERO;
			for (EMM_SettingsOfCycleCounting item : settingsOfCycleCounting) {						
				BigDecimal charts = BigDecimal.valueOf(item.getPercentage()).add(total);
				total=charts;
				if (isFirstChange) {
					dt.setLong(i,"MM_CCIdentityID_New",item.getCCIdentityID());  //全局标识
					isFirstChange=false;
					break;						
				}				
				else {
					//比总数要小，用当前盘点频次分类；比总数大，则开始下个循环，计算下一个频次
					if (dt.getNumeric(i,"TotalPercentage").compareTo(charts) <=0) {				
						dt.setLong(i,"MM_CCIdentityID_New",item.getCCIdentityID());//全局标识
						break;
					} 
				}

			}
		}

		return dt;
	}
}
