/*
 * Assigns materials of one plant to cycle-counting ABC groups by the value they consumed in a
 * posting-date range. getConsumptionUsage runs one of two queries, chosen by the analysis's
 * held-stock flag, giving rows sorted by consumed value and then quantity, both descending.
 * setABCClass then fills Percentage, a running TotalPercentage capped at One_Hundred, and
 * MM_CCIdentityID_New in each row in place, using the group settings from the same analysis.
 * process runs both steps in that order and returns the table.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.EMM_SettingsOfCycleCounting;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MIBCConsumptionUsage implements ICCIdentityIDProcess{
	public static final String TYPE = "ConsumptionUsage";
	private RichDocumentContext context;
	private ABCAnalysis4CycleCounting analysis;
	
	/**
	 * Totals BaseQuantity and LocalMoney per plant, material and base unit over material document
	 * rows that are not reversed, not of a reversal move type and have Direction -1. Its four
	 * placeholders take client, plant, date from and date to.
	 */
	public static final String Consumption_Usage_SQL = ""
			+ "select PlantID,MaterialID,BaseUnitID,sum(BaseQuantity) Quantity,sum(LocalMoney) StandardMoney "
			+ "from EMM_MaterialDocument "
			+ "where ClientID=%? and PlantID=%? and IsReversed=0 and IsReversalMoveType=0 and Direction=-1 and PostingDate between %? and %? "
			+ "group by PlantID,MaterialID,BaseUnitID";
	
	/**
	 * Starts from materials and left joins the consumption totals, so a material with no
	 * consumption still appears, with zero stock and value. Only materials whose plant record has
	 * MM_CCIdentityID above zero are kept; the plant ID and material filter go in by %s text
	 * substitution.
	 */
	public static final String MIBC_Consumption_Usage_SQL_1 = "select m.id MaterialID,m.code,m.name,m2.MM_CCIdentityIDFix,-1 MM_CCIdentityID_New,m2.MM_CCIdentityID MM_CCIdentityID_Old,m.BaseUnitID,m.MaterialTypeID,COALESCE(v.PlantID,%?) PlantID,COALESCE(v.Quantity,0) TotalStock,COALESCE(v.StandardMoney,0) TotalValue,0.00 Percentage,0.00 TotalPercentage,0 CCChange from EGS_Material m left join (" + Consumption_Usage_SQL + ") v on v.MaterialID=m.ID left join EGS_Material_Plant m2 on m.id=m2.id and m2.PlantID=%s   where %s and m.id in (select id from EGS_Material_Plant where PlantID=%? and MM_CCIdentityID>0) order by TotalValue desc,TotalStock desc";
	/**
	 * Starts from the consumption totals, so only materials with consumption in the range appear,
	 * with no MM_CCIdentityID condition. MM_CCIdentityID_New starts at -1 in both queries and
	 * stays so if no group matches.
	 */
	public static final String MIBC_Consumption_Usage_SQL_2 = "select m.id MaterialID,m.code,m.name,m2.MM_CCIdentityIDFix,-1 MM_CCIdentityID_New,m2.MM_CCIdentityID MM_CCIdentityID_Old,m.BaseUnitID,m.MaterialTypeID,v.PlantID,v.Quantity TotalStock,v.StandardMoney TotalValue,0.00 Percentage,0.00 TotalPercentage,0 CCChange from ("+Consumption_Usage_SQL+") v left join EGS_Material m on v.MaterialID=m.ID left join EGS_Material_Plant m2 on v.MaterialID=m2.ID and m2.PlantID=%?  where %s and m.id in (select id from EGS_Material_Plant where PlantID=%?) order by TotalValue desc,TotalStock desc";
	
	MIBCConsumptionUsage(RichDocumentContext context,ABCAnalysis4CycleCounting analysis) {
		this.context = context;
		this.analysis = analysis;
	}
	
	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public DataTable process() throws Throwable{
		DataTable result = getConsumptionUsage();
		setABCClass(result);		
		return result;
	}
	
	private DataTable getConsumptionUsage() throws Throwable{
		DataTable result = null;
		// Arguments follow placeholder order; the first query needs the plant ID first for its
		// COALESCE default, the second query does not.
		if(analysis.getMaterailHeldStock()==0){
			result = context.getResultSet(new SqlString().append(SqlString.format(MIBC_Consumption_Usage_SQL_1, analysis.getPlantID(),analysis.getClientID(),analysis.getPlantID(),analysis.getDtd1(),analysis.getTo1(),analysis.getPlantID(),analysis.getMaterialFilter(),analysis.getPlantID())));
		}else{
			result = context.getResultSet(new SqlString().append(SqlString.format(MIBC_Consumption_Usage_SQL_2,analysis.getClientID(),analysis.getPlantID(),analysis.getDtd1(),analysis.getTo1(),analysis.getPlantID(),analysis.getMaterialFilter(),analysis.getPlantID())));
		}
		return result;
	}
	
	private void setABCClass(DataTable dt) throws Throwable{
		// 计算物料总金额
		BigDecimal totalValue = BigDecimal.ZERO;
		// A zero total later forces every Percentage to zero instead of dividing by zero.
		int size = dt.size();
		for (int i = 0; i < size; i++) {
			// 累加金额
			totalValue = totalValue.add(dt.getNumeric(i, "TotalValue"));
		}
		// 获取定义的ABC分类的规则
		List<EMM_SettingsOfCycleCounting> abcClss = analysis.getSettings();
		
		BigDecimal addupTotal = BigDecimal.ZERO;
		
		// Orders groups by descending Percentage; if reading a percentage throws, the pair counts
		// as equal.
		Comparator comparator = new Comparator() {
		    //降序
			public int comparePercentage(EMM_SettingsOfCycleCounting o1, EMM_SettingsOfCycleCounting o2) {
		        try {
		        	return o2.getPercentage() - o1.getPercentage();
				} catch (Throwable e) {
					e.printStackTrace();
					return 0;
				}
		    }

			@Override
			public int compare(Object o1, Object o2) {
				return comparePercentage((EMM_SettingsOfCycleCounting)o1,(EMM_SettingsOfCycleCounting)o2);
			}
		};
		// Sorts the list returned by getSettings in place.
		Collections.sort(abcClss, comparator); 
		int rows = dt.size();
		for (int i = 0; i < rows; i++) {
			// 计算当前物料金额占总金额的百分比
			BigDecimal materialValue = dt.getNumeric(i, "TotalValue");
			BigDecimal perentage = BigDecimal.ZERO;
			if(totalValue.compareTo(BigDecimal.ZERO)!=0){
				// Divides to two decimals rounding up before scaling, so a material worth 1 of a
				// total of 3 gets 0.34, not 0.3333.
				perentage = materialValue.divide(totalValue,2,RoundingMode.CEILING);
			}
			perentage = perentage.multiply(MMConstant.One_Hundred);
			//累加当前百分比和之前的累计百分比
			BigDecimal materialTotal = perentage.add(addupTotal);
			//如果大于100就重置100
			if(materialTotal.compareTo(MMConstant.One_Hundred)>0){
				materialTotal = MMConstant.One_Hundred;
			}
			//赋值到百分比字段和累计百分比字段
			dt.setNumeric(i, "Percentage", perentage);
			dt.setNumeric(i, "TotalPercentage", materialTotal);
			//记录下来累加当前百分比
			addupTotal= dt.getNumeric(i, "TotalPercentage");
		}
		//标识一下是否第一次循环开始成ABC组
		int firstFlag = 1;
		int size1 = dt.size();
		for (int i = 0; i < size1; i++) {
			BigDecimal scPercentage = BigDecimal.ZERO;
			BigDecimal percentages = BigDecimal.ZERO;
			// Thresholds add up afresh for each row, in sorted order: groups of 70, 20 and 10 give
			// 70, 90 and 100, so a TotalPercentage of 85 falls in the second group. With no
			// settings no row is changed.
			for (EMM_SettingsOfCycleCounting settings : abcClss) {
				// 子表中定义的百分比先转成BigDecimal的格式。
				// 累加ABC组设置的百分比
				BigDecimal percentages2 = BigDecimal.valueOf(settings.getPercentage()).add(percentages);
				percentages = percentages2;	
				//第一次进入组比较时直接取最大的ABC组
				if(firstFlag!=0) { 
					dt.setLong(i, "MM_CCIdentityID_New", settings.getMM_CCIdentityID());
					firstFlag = 0;
					break;
				}
				//累计占比小于等于时确定ABC组，否则比较下一个累计占比
				int result = dt.getNumeric(i, "TotalPercentage").compareTo(percentages2);
				if (result <= 0) {
					// 排序and累加是降序的
					dt.setLong(i, "MM_CCIdentityID_New", settings.getMM_CCIdentityID());
					break;
				} 
			}
		}
	}
}
