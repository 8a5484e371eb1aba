/*
 * Revalues activity-type postings for a controlling area and period range and shows the result as
 * a summary report. RevaluateJobTypeSum calls SumSingleexecute and puts the returned table in a
 * new CO_ActivityTypeSummary_Rpt document. It then appends a FormShow command to the current
 * document. SumSingleexecute sums posted money and quantity from non-reversed voucher lines,
 * prices each group at the period's actual activity price, and folds adjacent groups that share an
 * order and activity type into one report row.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/*
 * 作业类型调定主业务处理逻辑
 */
public class JobTypeRevaluation extends EntityContextAction {

	public JobTypeRevaluation(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Whatever SumSingleexecute returns, null included, is set as the report table without a
	 * check.
	 */
	public void RevaluateJobTypeSum(Long ledgerID, Long ControllingAreaID ,Long FromFiscalYear, Long FromFiscalPeriod, Long ToFiscalYear, Long ToFiscalPeriod, Long PlantID, String ProductionOrderNumber) throws Throwable{
		DataTable rpt = SumSingleexecute(ledgerID, ControllingAreaID, FromFiscalYear, FromFiscalPeriod, ToFiscalYear, ToFiscalPeriod, PlantID, ProductionOrderNumber);
		
		RichDocument detailRepRichDoc = MidContextTool.newDocument(this.getMidContext(),"CO_ActivityTypeSummary_Rpt");
        detailRepRichDoc.setDataTable("ECO_ActivityTypeSummary_Rpt", rpt);
        
        JSONObject item = new JSONObject();
        item.put("formKey", "CO_ActivityTypeSummary_Rpt");
        item.put("doc", detailRepRichDoc.toJSON());

        UICommand sys_cmd = new UICommand("FormShow", item);
        getDocument().appendUICommand(sys_cmd);
	}
	
	public DataTable SumSingleexecute(
			Long ledgerID, 
			Long ControllingAreaID,
			Long FromFiscalYear, 
			Long FromFiscalPeriod, 
			Long ToFiscalYear, 
			Long ToFiscalPeriod,
			Long PlantID, 
			String ProductionOrderNumber) throws Throwable{
		// The code of the RKL business transaction is the value that voucher lines must carry in
		// ItembusinessType.
		BusinessTransaction bt = BusinessTransaction.loader(this.getMidContext()).Code("RKL").load();
		String formkey = "CO_ActivityTypeSummary_Rpt";
				
		// Periods are compared as FiscalYear × 100 + FiscalPeriod, so year 1 period 12 gives 112
		// and sorts below year 2 period 1 at 201. Reversed vouchers, reversal documents and
		// PS_NetworkConfirmActualData heads are excluded.
		SqlString selectSQL1 = new SqlString()
                .append("select * from (select d.SOID,p.","DocumentNumber")
                .append(",d.","OrderCategory")
                .append(",d.","SrcObjectNumber")
                .append(",d.","OrderID").append(" as DynOrderID")
                .append(",d.","SrcOID")
                .append(",d.","ActivityTypeID")
                .append(",d.","ItemFiscalYear").append(" as FiscalYear")
                .append(",d.","ItemFiscalPeriod").append(" as FiscalPeriod")
                .append(",d.","CostElementID")
                .append(",d.","SrcFormKey")
                .append(",sum(d.","ItemCOACMoney").append(") as COACMoney")
				.append(",sum(d.","ActivityTypeQuantity").append(") as ActivityTypeQuantity")
				.append(" from ","ECO_VoucherDtl")
				.append(" d ")
				.append("left join ","ECO_VoucherHead")
				.append(" h on d.","SOID").append("=h.","SOID")
				.append(" left join ","EPP_ProductionOrder")
				.append(" p on p.","OID").append("=d.","OrderID")
				.append(" where").append(" h.","IsReversed").append(" = ").appendPara(0)
				.append(" and h.","HeadObjectKey").append("!=").appendPara("PS_NetworkConfirmActualData")
				.append(" and h.","IsReversalDocument").append("=").appendPara(0)
				.append(" and d.","ItembusinessType").append("= ").appendPara(bt.getCode())
				.append(" and d.","ItemControllingAreaID").append("=").appendPara(ControllingAreaID)
				.append(" and (d.","ItemFiscalYear").append(" * 100 + d.","ItemFiscalPeriod").append(") between (")
				.appendPara(FromFiscalYear * 100L + FromFiscalPeriod).append(") and (")
				.appendPara(ToFiscalYear * 100L + ToFiscalPeriod).append(")");
		// A blank order number, or a plant ID of zero or less, leaves that filter off. The plant
		// test unboxes PlantID, so PlantID must not be null.
		if (StringUtils.isNotBlank(ProductionOrderNumber)) {
			selectSQL1.append(" and  p.","DocumentNumber").append("=").appendPara(ProductionOrderNumber);
		}
		if (PlantID > 0) {
			selectSQL1.append(" and p.","ProductPlantID").append("=").appendPara(PlantID);
		}
		// The outer ordering by DynOrderID and then ActivityTypeID keeps groups with the same
		// order and activity type next to each other. The merge in the loop depends on this
		// because it only compares against the last report row.
		selectSQL1.append(" group by p.","DocumentNumber")// 生产订单编号
				.append(",d.SOID")
				.append(",d.","ActivityTypeID")// 作业类型
				.append(",d.","ItemFiscalYear")// 财年
				.append(",d.","ItemFiscalPeriod")// 会计期间
				.append(",d.","OrderCategory")
				.append(",d.","OrderID")// 订单
				.append(",d.","SrcOID")// 来源OID
				.append(",d.","CostElementID")
				.append(",d.","SrcFormKey")
				.append(",d.","SrcObjectNumber")
				.append(") t order by t.","DynOrderID")
				.append(",t.","ActivityTypeID");
		
		DataTable Dt = this.getMidContext().getResultSet(selectSQL1);
		
		DataTable RptDT = new DataTable();
	    RptDT = ERPDataTableUtil.generateDataTable(MetaFactory.getGlobalInstance().getMetaForm(formkey), "ECO_ActivityTypeSummary_Rpt");
	    
	    for(int d=0;d<Dt.size();d++){
			Long ActivityTypeID = Dt.getLong(d, "ActivityTypeID");
			
			// 成本中心编码取自来源对象编号中第3位之后的第一个"_"与最后一个"_"之间的部分
			String objectnum = Dt.getString(d, "SrcObjectNumber");
			// Expects at least two underscores, with the first at index 3 or later. For example,
			// KLAX_C100_X gives indexes 4 and 9 and the code C100. With no underscore, or only one
			// at index 3 or later, substring throws StringIndexOutOfBoundsException.
			int begIndex = objectnum.indexOf("_", 3);
			int endIndex = objectnum.lastIndexOf("_");
			String CostCenterCode = objectnum.substring(begIndex+1, endIndex);
			BK_CostCenter costCenter = BK_CostCenter.loader(this.getMidContext()).ControllingAreaID(ControllingAreaID).UseCode(CostCenterCode).load();
			Long CostCenterID = costCenter == null ? 0L : costCenter.getOID();
			
			// A missing cost center or activity type makes the whole method return null,
			// discarding rows already built, instead of skipping just this group.
			if(CostCenterID.compareTo(0L)<=0){
				return null;
			}
			if(ActivityTypeID.compareTo(0L)<=0){
				return null;
			}
			// The plan is keyed by area, cost center, fiscal year, period and activity type. The
			// cost center and activity type codes and names are loaded first only so the error
			// message can use them when no plan exists.
			ECO_ActivityTypePricePlan activityTypeObject = ECO_ActivityTypePricePlan.loader(_context).ControllingAreaID(ControllingAreaID).CostCenterID(CostCenterID).FiscalYear(Dt.getInt(d, "FiscalYear")).FiscalPeriod(Dt.getInt(d, "FiscalPeriod")).ActivityTypeID(Dt.getLong(d, "ActivityTypeID")).load();
			String VoucherCCName=BK_CostCenter.loader(_context).OID(CostCenterID).load().getName();
			String VoucherCCCode = BK_CostCenter.loader(_context).OID(CostCenterID).load().getUseCode();
			String VoucherATCode = ECO_ActivityType.loader(_context).OID(Dt.getLong(d, "ActivityTypeID")).load().getUseCode();
			String VoucherATName = ECO_ActivityType.loader(_context).OID(Dt.getLong(d, "ActivityTypeID")).load().getName();
			if(activityTypeObject==null){
				throw new RuntimeException(VoucherCCCode+VoucherCCName+"未维护"+Dt.getInt(d, "FiscalPeriod")+"月份下"+VoucherATCode+VoucherATName+"作业类型作业量与价格计划");
			}
			
			BigDecimal ActivityQuantity = Dt.getNumeric(d, "ActivityTypeQuantity");
			// The plan's PriceQuantity is the value the report shows. The calculation below uses
			// the actual-price record's own PriceQuantity.
			BigDecimal PriceQuantity = activityTypeObject.getPriceQuantity();
			ECO_ActivityTypeActualPrice activityTypePriceObject2 = ECO_ActivityTypeActualPrice.loader(_context).ControllingAreaID(ControllingAreaID).CostCenterID(CostCenterID).FiscalYear(Dt.getInt(d, "FiscalYear")).FiscalPeriod(Dt.getInt(d, "FiscalPeriod")).ActivityTypeID(Dt.getLong(d, "ActivityTypeID")).load();
			
			// A group with no actual price for its cost center, period and activity type gets no
			// report row.
			if(activityTypePriceObject2==null){
				continue;
			}
			// Record holds the row count before any append, so Record-1 is the last report row
			// whenever the table is not empty.
			int Record = RptDT.size();
			BigDecimal Actualmoney0 = BigDecimal.ZERO;
			// Price is the group's summed posted COACMoney, not a unit price. DECIMAL128 rounds
			// non-terminating quotients such as 1/3 instead of throwing, but a zero actual
			// PriceQuantity still throws ArithmeticException.
			BigDecimal Price = Dt.getNumeric(d, "COACMoney");
			// Revaluation difference: quantity at the actual price per price quantity, minus
			// posted money. For example, 10 × 500 / 100 − 40 = 10, so ActualMoney becomes 50.
			BigDecimal ReChangeMoney = ActivityQuantity.multiply(activityTypePriceObject2.getActualPrice())
					.divide(activityTypePriceObject2.getPriceQuantity(), MathContext.DECIMAL128).subtract(Price);
			// Only groups with a positive order ID reach the report. The revaluation for the
			// others is computed and then dropped.
			if(Dt.getLong(d, "DynOrderID").compareTo(0L)>0){
				BigDecimal ActualMoney = Dt.getNumeric(d, "COACMoney").add(ReChangeMoney);
				// A new row starts when the table is empty or when the last row has a different
				// order or activity type. For example, periods 3 and 4 of order 7 with activity
				// type 2 arrive next to each other and fold into one row.
				if(RptDT.size()==0||RptDT.getLong(Record-1,"DynOrderID").compareTo(Dt.getLong(d,"DynOrderID"))!=0||RptDT.getLong(Record-1,"ActivityTypeID").compareTo(Dt.getLong(d,"ActivityTypeID"))!=0){
					Record = RptDT.append();
					RptDT.setLong(Record, "DynOrderID", Dt.getLong(d, "DynOrderID"));
					// OrderCategory, DocumentNumber, CostElementID and PriceQuantity come from the
					// first group only; later merged groups do not change them.
					RptDT.setString(Record, "OrderCategory", Dt.getString(d, "OrderCategory"));
					RptDT.setString(Record, "DocumentNumber", Dt.getString(d, "DocumentNumber"));
					RptDT.setLong(Record, "ActivityTypeID", Dt.getLong(d, "ActivityTypeID"));
					RptDT.setLong(Record, "CostElementID", Dt.getLong(d, "CostElementID"));
					RptDT.setNumeric(Record, "Price", Dt.getNumeric(d, "COACMoney"));
					RptDT.setNumeric(Record, "PriceQuantity", PriceQuantity);
					RptDT.setNumeric(Record, "ActivityTypeQuantity", ActivityQuantity);
					RptDT.setNumeric(Record, "ReChangeMoney", ReChangeMoney);
					RptDT.setNumeric(Record, "ActualMoney", ActualMoney);
				}else{
					if(RptDT.getLong(Record-1,"DynOrderID").compareTo(Dt.getLong(d,"DynOrderID"))==0&&RptDT.getLong(Record-1,"ActivityTypeID").compareTo(Dt.getLong(d,"ActivityTypeID"))==0){
						BigDecimal p = RptDT.getNumeric(Record-1,"Price").add(Dt.getNumeric(d,"COACMoney"));
						BigDecimal r = RptDT.getNumeric(Record-1,"ReChangeMoney").add(ReChangeMoney);
						// ActualMoney grows by each group's COACMoney plus ReChangeMoney, so it
						// always equals Price plus ReChangeMoney. Groups (40, +10) and (60, −5)
						// give Price 100, ReChangeMoney 5 and ActualMoney 105.
						BigDecimal a = RptDT.getNumeric(Record-1,"ActualMoney").add(ActualMoney);
						BigDecimal q = RptDT.getNumeric(Record-1,"ActivityTypeQuantity").add(ActivityQuantity);
						RptDT.setNumeric(Record-1, "Price", p);
						RptDT.setNumeric(Record-1, "ActivityTypeQuantity", q);
						RptDT.setNumeric(Record-1, "ReChangeMoney", r);
						RptDT.setNumeric(Record-1, "ActualMoney", a);
					}
				}
			}
		}
		return RptDT;
	}
}
