/*
 * Fills an in-memory report with the budget, commitment and actual values of each cost order in a
 * controlling area. getBudgetUsingDtl clears earlier rows, loads the cost orders and builds one
 * row per order, adding values from budget, commitment and voucher detail records for the chosen
 * fiscal year. getFiscalYear builds the option string for the fiscal year choice, which
 * getBudgetUsingDtl later reads back from the report header.
 */
package com.vellelia.erp.co.budget;

import com.vellelia.erp.billentity.CO_BudgetUsing_Rpt;
import com.vellelia.erp.billentity.ECO_BudgetUsing_Rpt;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_CommitmentDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Stream;

/**
 * 功能说明：刷新成本对象的预算使用数据
 */
public class CO_CostOrderBudgetUsingFormula extends EntityContextAction {

	public CO_CostOrderBudgetUsingFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Reads the ControllingAreaID and CostOrderID parameters and rebuilds the report rows. A
	 * CostOrderID of 0 selects every cost order in the area. Fiscal year 9999 covers all years,
	 * and -1 gives the overall budget less every per-year budget.
	 */
	public void getBudgetUsingDtl() throws Throwable {
		//1.获取公式单据中的成本控制范围和成本对象
		Long controllingAreaID = TypeConvertor.toLong(this.getMidContext().getPara("ControllingAreaID"));
		Long costOrderID = TypeConvertor.toLong(this.getMidContext().getPara("CostOrderID"));
		//2.验证成本控制范围是否选择
		if(controllingAreaID.compareTo(0L)<=0) {
			throw new Exception("请选择成本控制范围");
		}
		//3.获取控制范围下的所有成本对象并创建内存表中相应的数据
		CO_BudgetUsing_Rpt rpt = CO_BudgetUsing_Rpt.parseDocument(this.getDocument());
		//3.1当第二次执行该公式时，第一次执行的数据需要被删除
		List<ECO_BudgetUsing_Rpt> oldList = rpt.eco_budgetUsing_Rpts();
		if(oldList!=null&&!oldList.isEmpty()) {
			for(ECO_BudgetUsing_Rpt eco_BudgetUsing_Rpt :oldList) {
				rpt.deleteECO_BudgetUsing_Rpt(eco_BudgetUsing_Rpt);
			}
		}

		//4.获取弹框界面指定的会计年度值
		int costFiscalYear = TypeConvertor.toInteger(rpt.getHeadFiscalYear());
		// An empty year converts to 0, which is treated as 9999, the overall choice.
		if(costFiscalYear==0) {
			costFiscalYear = 9999;
		}
		List<ECO_CostOrder> eco_CostOrders = null;
		//5.获取指定控制范围下的成本对象列表
		if(costOrderID.compareTo(0L)==0) {
			eco_CostOrders = ECO_CostOrder.loader(this.getMidContext())
					.ControllingAreaID(controllingAreaID)
					.loadList();
		}else {
			eco_CostOrders = ECO_CostOrder.loader(this.getMidContext())
					.OID(costOrderID)
					.ControllingAreaID(controllingAreaID)
					.loadList();
		}
		//6.根据遍历的结果填充相应的字段
		if(eco_CostOrders!=null&&!eco_CostOrders.isEmpty()) {
			for(ECO_CostOrder eco_CostOrder:eco_CostOrders) {
				final ECO_BudgetUsing_Rpt cRpt = this.findOrCreateBudgetUsingRpt(costFiscalYear, controllingAreaID, rpt, eco_CostOrder);
				//判断填写的会计年度参数值，按照不同的逻辑获取相应的值
				if(costFiscalYear==-1) {//a.不考虑会计年度时
					EPS_BudgetAnnualDtl budgetAnnualDtlTotal = EPS_BudgetAnnualDtl.loader(this.getMidContext())
							.CostOrderID(eco_CostOrder.getOID())
							.FiscalYear(9999).load();
					List<EPS_BudgetAnnualDtl> budgetAnnualDtlYears = EPS_BudgetAnnualDtl.loader(this.getMidContext())
							.CostOrderID(eco_CostOrder.getOID())
							.FiscalYear("!=",9999).loadList();
					//a.1获取总体年度预算、减年度预算总体减所有年度预算
					if(budgetAnnualDtlTotal!=null) {
						cRpt.setBudget(budgetAnnualDtlTotal.getCurrentBudget());
					}
					if(budgetAnnualDtlYears!=null&&!budgetAnnualDtlYears.isEmpty()) {
						budgetAnnualDtlYears.stream().forEach(budgetAnnualDtlYear ->{
							try {
								cRpt.setBudget(cRpt.getBudget().subtract(budgetAnnualDtlYear.getCurrentBudget()));
							} catch (Throwable e) {
								LogSvr.getInstance().error(e.getMessage(), e);
							}
						});
						
					}
					// In this mode the commitment and actual fields are never filled.
					continue;//继续处理下一个成本对象
				}
				//b.用户选择具体某一年时，读取该年的预算
				EPS_BudgetAnnualDtl budgetAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
						.CostOrderID(eco_CostOrder.getOID())
						.FiscalYear(costFiscalYear).load();
				if(budgetAnnualDtl!=null) {
					cRpt.setBudget(budgetAnnualDtl.getCurrentBudget());
				}
				List<EPS_CommitmentDtl> commitmentDtls =null;
				// With 9999 there is no year filter, so commitments from every year are added up.
				if(costFiscalYear==9999) {
					//b.1获取所有的事前的承诺
					commitmentDtls = EPS_CommitmentDtl.loader(this.getMidContext())
							.CostOrderID(eco_CostOrder.getOID())
							.loadList();
				}else {
					//b.2获取某一年的事前的承诺
					commitmentDtls = EPS_CommitmentDtl.loader(this.getMidContext())
							.CostOrderID(eco_CostOrder.getOID())
							.FiscalYear(costFiscalYear)
							.loadList();
				}
				if(commitmentDtls!=null&&!commitmentDtls.isEmpty()) {
					for(EPS_CommitmentDtl commitmentDtl:commitmentDtls) {
						// Each commitment adds its remaining value in controlling area currency.
						cRpt.setCommitment(cRpt.getCommitment().add(commitmentDtl.getControlAreaCryRemainingValue()));
					}
				}
				List<ECO_VoucherDtl> voucherDtls =null;
				if(costFiscalYear==9999) {
					//b.3所有的事后实际值
					voucherDtls = ECO_VoucherDtl.loader(this.getMidContext())
							.OrderID(eco_CostOrder.getOID())
							.loadList();
				}else {
					//b.4获取某一年的事后实际值
					voucherDtls = ECO_VoucherDtl.loader(this.getMidContext())
							.OrderID(eco_CostOrder.getOID())
							.ItemFiscalYear(costFiscalYear)
							.loadList();
				}
				if(voucherDtls!=null&&!voucherDtls.isEmpty()) {
					for(ECO_VoucherDtl voucherDtl:voucherDtls) {
						// The amount is signed by its direction. For example, ItemMoney 100 with
						// Direction -1 adds -100 to the actual value.
						cRpt.setActual(cRpt.getActual().add(voucherDtl.getItemMoney().multiply(new BigDecimal(voucherDtl.getDirection()))));
					}
				}
			}
		}

	}

	/**
	 * Returns the report row for a cost order. The filter below accepts no item, so both branches
	 * create a new row holding the cost order, controlling area and fiscal year.
	 */
	private ECO_BudgetUsing_Rpt findOrCreateBudgetUsingRpt(int costFiscalYear, Long controllingAreaID,
			CO_BudgetUsing_Rpt rpt, ECO_CostOrder eco_CostOrder) throws Throwable {
		ECO_BudgetUsing_Rpt cRpt = null;
		final List<ECO_BudgetUsing_Rpt> list = rpt.eco_budgetUsing_Rpts("CostOrderID",eco_CostOrder.getOID());
		if(list!=null&&!list.isEmpty()) {
			Stream<ECO_BudgetUsing_Rpt> stream = list.stream().filter(item ->{
				return false;
			});
			if(stream.iterator().hasNext()) {
				cRpt = stream.iterator().next();
			}else {
				cRpt = rpt.newECO_BudgetUsing_Rpt();
				cRpt.setCostOrderID(eco_CostOrder.getOID());
				cRpt.setControllingAreaID(controllingAreaID);
				cRpt.setFiscalYear(costFiscalYear);
			}
		}else {
			cRpt = rpt.newECO_BudgetUsing_Rpt();
			cRpt.setCostOrderID(eco_CostOrder.getOID());
			cRpt.setControllingAreaID(controllingAreaID);
			cRpt.setFiscalYear(costFiscalYear);
		}
		return cRpt;
	}
	
	/**
	 * Returns "value,caption" pairs separated by semicolons. It starts with 9999 (overall) and -1
	 * (independent of year), then adds each fiscal year found in budget, commitment or voucher
	 * records of the area's cost orders.
	 */
	public String getFiscalYear() throws Throwable {
		//获取弹框界面上的会计年度数据范围，静态常量：注意数据之间以英文分号分隔
		String years = "9999,总体;-1,不取决于年";
		//1.获取公式单据中的成本控制范围
		Long controllingAreaID = TypeConvertor.toLong(this.getMidContext().getPara("ControllingAreaID"));
		//2.验证成本控制范围是否选择
		if(controllingAreaID.compareTo(0L)<=0) {
			throw new Exception("请选择成本控制范围");
		}
		//3.获取控制范围下的所有成本对象
		List<ECO_CostOrder> eco_CostOrders = ECO_CostOrder.loader(this.getMidContext())
				.ControllingAreaID(controllingAreaID)
				.loadList();
		//4.根据遍历的结果收集会计年度
		if(eco_CostOrders!=null&&!eco_CostOrders.isEmpty()) {
			for(ECO_CostOrder eco_CostOrder:eco_CostOrders) {
				//a.遍历预算事前
				List<EPS_BudgetAnnualDtl> budgetAnnualDtls= EPS_BudgetAnnualDtl.loader(this.getMidContext()).CostOrderID(eco_CostOrder.getOID()).loadList();
				if(budgetAnnualDtls!=null&&!budgetAnnualDtls.isEmpty()) {
					for(EPS_BudgetAnnualDtl budgetAnnualDtl:budgetAnnualDtls) {
						// The duplicate check is a substring test on the whole string. For
						// example, budget records stored under year 9999 are skipped because
						// "9999" is already present.
						if(years.contains(String.valueOf(budgetAnnualDtl.getFiscalYear()))) {
							continue;
						}
						// Example: a budget record for 2024 appends ";2024,2024", using the year
						// as both value and caption.
						years+=";"+budgetAnnualDtl.getFiscalYear()+","+budgetAnnualDtl.getFiscalYear();
					}
				}
				//b.遍历承诺事前
				List<EPS_CommitmentDtl> commitmentDtls= EPS_CommitmentDtl.loader(this.getMidContext()).CostOrderID(eco_CostOrder.getOID()).loadList();
				if(commitmentDtls!=null&&!commitmentDtls.isEmpty()) {
					for(EPS_CommitmentDtl commitmentDtl:commitmentDtls) {
						if(years.contains(String.valueOf(commitmentDtl.getFiscalYear()))) {
							continue;
						}
						years+=";"+commitmentDtl.getFiscalYear()+","+commitmentDtl.getFiscalYear();
					}
				}
				//c.遍历实际值
				List<ECO_VoucherDtl> voucherDtls= ECO_VoucherDtl.loader(this.getMidContext()).OrderID(eco_CostOrder.getOID()).loadList();
				if(voucherDtls!=null&&!voucherDtls.isEmpty()) {
					for(ECO_VoucherDtl voucherDtl:voucherDtls) {
						if(years.contains(String.valueOf(voucherDtl.getItemFiscalYear()))) {
							continue;
						}
						years+=";"+voucherDtl.getItemFiscalYear()+","+voucherDtl.getItemFiscalYear();
					}
				}
			}
		}
		// Gives only the two fixed entries when the area has no cost orders or no dated records.
		return years;
	}
}
