/*
 * Posts statistical key actual-value documents into monthly value records, checks their detail
 * lines, and builds reversal documents. Category-1 lines write their quantity into every period
 * from the line's period through 12. Other lines set the single period's monthly value to the sum
 * of all stored actual lines with the same key combination. In both cases a monthly record is
 * created when none matches the version, year, period, key, cost center, activity type, order and
 * WBS element. Validation requires exactly one of cost center, dynamic order or WBS element per
 * line. Reversal clones the document, drops category-1 lines, negates the rest and links the
 * original with the clone.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CO_StatisticalKeyActualValue;
import com.vellelia.erp.billentity.CO_StatisticalKeyMonthlyValue;
import com.vellelia.erp.billentity.ECO_StatisticalActValDtl;
import com.vellelia.erp.billentity.ECO_StatisticalMonthlyValue;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * 统计指标值凭证事务
 */
public class StatisticalKeyFormula extends EntityContextAction{
	public StatisticalKeyFormula(
			RichDocumentContext context) {
		super(context);
	}
	
	//更新统计指标值
	public void UpdateStatisticalKeyMonthlyValue() throws Throwable{
		CO_StatisticalKeyActualValue billKey = CO_StatisticalKeyActualValue.parseDocument(this.getDocument());
		List<ECO_StatisticalActValDtl> actValDtlList = billKey.eco_statisticalActValDtls();
		ECO_StatisticalMonthlyValue  statMonthlyVal  = null;
		for (ECO_StatisticalActValDtl actValDtl : actValDtlList) {
			if (actValDtl.getStatisticalKeyCategory() == 1) {
				// The quantity replaces, not adds to, each month's value; e.g. period 10 writes
				// the same quantity to periods 10, 11 and 12.
				for (int i = actValDtl.getFiscalPeriod(); i <= 12; i++) {
					statMonthlyVal = ECO_StatisticalMonthlyValue.loader(this.getMidContext()).StatisticalKeyID(actValDtl.getStatisticalKeyID())
							.FiscalYear(actValDtl.getFiscalYear()).FiscalPeriod(i).VersionID(actValDtl.getVersionID())
							.CostCenterID(actValDtl.getCostCenterID()).ActivityTypeID(actValDtl.getActivityTypeID())
							.DynOrderID(actValDtl.getDynOrderID()).WBSElementID(actValDtl.getWBSElementID()).load();
					if (statMonthlyVal == null) {
						CO_StatisticalKeyMonthlyValue newStatMonthBill  = (CO_StatisticalKeyMonthlyValue)this.newBillEntity(CO_StatisticalKeyMonthlyValue.class);
						newStatMonthBill.setNotRunValueChanged();
						statMonthlyVal= newStatMonthBill.newECO_StatisticalMonthlyValue();
						statMonthlyVal.setClientID(this.getMidContext().getClientID());
						statMonthlyVal.setStatisticalKeyID(actValDtl.getStatisticalKeyID());		
						statMonthlyVal.setControllingAreaID(actValDtl.getControllingAreaID());
						statMonthlyVal.setVersionID(actValDtl.getVersionID());
						statMonthlyVal.setFiscalYear(actValDtl.getFiscalYear());
						statMonthlyVal.setFiscalPeriod(i);
						// Combines year and period into one number, e.g. year 7, period 3 gives
						// 7003; the period never reaches 1000, so year stays recoverable.
						statMonthlyVal.setFiscalYearPeriod( statMonthlyVal.getFiscalYear()*1000 + statMonthlyVal.getFiscalPeriod());
						statMonthlyVal.setCostCenterID(actValDtl.getCostCenterID());
						statMonthlyVal.setActivityTypeID(actValDtl.getActivityTypeID());
						statMonthlyVal.setOrderCategory(actValDtl.getOrderCategory());
						statMonthlyVal.setDynOrderID(actValDtl.getDynOrderID());
						statMonthlyVal.setWBSElementID(actValDtl.getWBSElementID());
						statMonthlyVal.setQuantity(actValDtl.getQuantity());
						this.directSave(newStatMonthBill);
					}else {
						statMonthlyVal.setQuantity(actValDtl.getQuantity());
						this.save(statMonthlyVal, "CO_StatisticalKeyMonthlyValue");
					}
				}
			}else {
				// Sums every stored actual line sharing version, year, period, key and the four
				// assignment IDs; controlling area and activity-type category play no part in the
				// match.
				SqlString sql = new SqlString()
						.append("Select sum(quantity) quantity from ECO_StatisticalActValDtl ", 
						   " Where VersionID=").appendPara(actValDtl.getVersionID())
						.append(" and FiscalYear=").appendPara(actValDtl.getFiscalYear())
						.append(" and FiscalPeriod=").appendPara(actValDtl.getFiscalPeriod())
						.append(" and StatisticalKeyID=").appendPara(actValDtl.getStatisticalKeyID())
						.append(" and CostCenterID=").appendPara(actValDtl.getCostCenterID())
						.append(" and DynOrderID=").appendPara(actValDtl.getDynOrderID())
						.append(" and ActivityTypeID=").appendPara(actValDtl.getActivityTypeID())
						.append(" and WBSElementID=").appendPara(actValDtl.getWBSElementID());
				DataTable tableOne = this.getMidContext().getResultSet(sql);
				statMonthlyVal = ECO_StatisticalMonthlyValue.loader(this.getMidContext()).StatisticalKeyID(actValDtl.getStatisticalKeyID())
				.FiscalYear(actValDtl.getFiscalYear()).FiscalPeriod(actValDtl.getFiscalPeriod()).VersionID(actValDtl.getVersionID())
				.CostCenterID(actValDtl.getCostCenterID()).ActivityTypeID(actValDtl.getActivityTypeID())
				.DynOrderID(actValDtl.getDynOrderID()).WBSElementID(actValDtl.getWBSElementID()).load();
				if (statMonthlyVal == null) {
					CO_StatisticalKeyMonthlyValue newStatMonthBill  = (CO_StatisticalKeyMonthlyValue)this.newBillEntity(CO_StatisticalKeyMonthlyValue.class);
					newStatMonthBill.setNotRunValueChanged();	
					statMonthlyVal = newStatMonthBill.newECO_StatisticalMonthlyValue();
					statMonthlyVal.setClientID(this.getMidContext().getClientID());
					statMonthlyVal.setStatisticalKeyID(actValDtl.getStatisticalKeyID());
					statMonthlyVal.setVersionID(actValDtl.getVersionID());
					statMonthlyVal.setControllingAreaID(actValDtl.getControllingAreaID());
					statMonthlyVal.setFiscalYear(actValDtl.getFiscalYear());
					statMonthlyVal.setFiscalPeriod(actValDtl.getFiscalPeriod());
					statMonthlyVal.setFiscalYearPeriod( statMonthlyVal.getFiscalYear()*1000 + statMonthlyVal.getFiscalPeriod());
					statMonthlyVal.setCostCenterID(actValDtl.getCostCenterID());
					statMonthlyVal.setActivityTypeID(actValDtl.getActivityTypeID());
					statMonthlyVal.setOrderCategory(actValDtl.getOrderCategory());
					statMonthlyVal.setDynOrderID(actValDtl.getDynOrderID());
					statMonthlyVal.setWBSElementID(actValDtl.getWBSElementID());
					// The aggregate query yields one row, so row 0 holds the total that becomes
					// the monthly quantity.
					statMonthlyVal.setQuantity(tableOne.getNumeric(0,"Quantity"));
					this.save(	newStatMonthBill,"com.vellelia.erp.function.DocumentFunction.saveObject()");
				}else {
					statMonthlyVal.setQuantity(tableOne.getNumeric(0,"Quantity"));
					this.save(statMonthlyVal, "CO_StatisticalKeyMonthlyValue");		
				}
			}
		}
	}
	
	//校验非法数据
	public void CheckValid() throws Throwable {
		CO_StatisticalKeyActualValue billKey = CO_StatisticalKeyActualValue.parseDocument(this.getDocument());
		// A document without detail lines is rejected before any line check.
		if (billKey.eco_statisticalActValDtls() == null||billKey.eco_statisticalActValDtls().size() == 0) {
			throw new ERPException(this.getEnv(),"请输入明细行");
		}
		for(int i=0;i<billKey.eco_statisticalActValDtls().size();i++) {
			ECO_StatisticalActValDtl  statvDtl =  billKey.eco_statisticalActValDtls().get(i);
			// Tracks whether an assignment was already seen, so a second positive ID among cost
			// center, dynamic order and WBS element raises error 000 with the 1-based line number.
			boolean FirstValid = false;
			if (statvDtl.getCostCenterID() > 0) {
				FirstValid = true;
			}
			if (statvDtl.getDynOrderID() > 0) {
				if (FirstValid) {
					//成本中心、动态订单不能有多个
					MessageFacade.throwException("CO_STATISTICALKEYFORMULA000",new Object[]{i+1});	
				}else {
					FirstValid = true;
				}
			}
			if (statvDtl.getWBSElementID() > 0) {
				if (FirstValid) {
					//成本中心、动态订单不能有多个
					MessageFacade.throwException("CO_STATISTICALKEYFORMULA000",new Object[]{i+1});	
				}else {
					FirstValid = true;
				}
			}
			// A line with none of the three assignments raises error 001.
			if (!FirstValid) {
				//成本中心、动态订单、WBS必须存在一个
				MessageFacade.throwException("CO_STATISTICALKEYFORMULA001",new Object[]{i+1});	
			}
		}
	}
	
	//冲销
	public void StatisticalValue_Reverse() throws Throwable{
		CO_StatisticalKeyActualValue  billKey = CO_StatisticalKeyActualValue.parseDocument(this.getDocument());
		//当前单据被冲销
		if (billKey.getIsReversed() == 1 ||billKey.getIsReversalDocument() == 1) {
			MessageFacade.throwException("CO_COVOUCHERFORMULA012");
		}
		//新建一单
		CO_StatisticalKeyActualValue  newBillKey = (CO_StatisticalKeyActualValue) EntityUtil.cloneNew(this, billKey); 
		// The clone starts without the original's number, and `IsReversalDocNo` points back to the
		// original.
		newBillKey.setDocumentNumber("");
		newBillKey.setIsReversalDocument(1);
		newBillKey.setIsReversalDocNo(billKey.getDocumentNumber());
		List<ECO_StatisticalActValDtl> dtlList = newBillKey.eco_statisticalActValDtls();
		for (ECO_StatisticalActValDtl dtl : dtlList) {
			//如果是静态统计指标,则删除
			if (1 == dtl.getStatisticalKeyCategory()) {
				newBillKey.deleteECO_StatisticalActValDtl(dtl);
				continue;
			}
			dtl.setQuantity(dtl.getQuantity().negate());
		}
		if(newBillKey.eco_statisticalActValDtls().size() == 0 || newBillKey.eco_statisticalActValDtls()==null) {
			// Fails when removing category-1 lines left the clone with no lines.
			MessageFacade.throwException("CO_STATISTICALKEYFORMULA002");
		}
		// The clone is saved first so that its document number exists before it is stored on the
		// original as the reversal link.
		this.save(newBillKey);
		billKey.setIsReversed(1);
		billKey.setIsReversalDocNo(newBillKey.getDocumentNumber());
		this.directSave(billKey);
	}
	
}
