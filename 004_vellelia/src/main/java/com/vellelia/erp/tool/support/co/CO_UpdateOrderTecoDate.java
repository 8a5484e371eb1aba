/*
 * Changes the technical-close date of one production order. The parameter has the form
 * "number@date". The order must exist and carry the right system status, and the date must fall
 * between two months before the start of the plant's current period and today. The new date is
 * then written on the order entity and saved.
 */
package com.vellelia.erp.tool.support.co;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * An update tool with a parameter; OnlyOne returns false.
 */
public class CO_UpdateOrderTecoDate extends AbstractUpdate {

	private static final Logger logger = Logger.getLogger(CO_UpdateOrderTecoDate.class.getName());

	static final String cNote = "更改生产订单技术关闭日期";
	static final String uDescription = "上期订单,本期做技术性关闭，然后再结算上期订单,会报错，需要把日期调整到上期";

	IMetaFactory metaFactory = null;

	public CO_UpdateOrderTecoDate(RichDocumentContext _context) {
		super(_context, "CO", cNote);
	}

	@Override
	public boolean hasUpdate() throws Throwable {
		return true;
	}

	@Override
	public boolean OnlyOne() {
		return false;
	}

	@Override
	@ToolDescription(description = uDescription,
			paraFormat = "生产订单号@技术关闭日期 PRD0000000006@20231231",
			isRequired = true)
	public void update() throws Throwable {

		// An empty parameter skips straight to the else branch and raises SU_TOOLSRECORD006.
		String para = getPara();
		if (para.length() > 0) {
			// split drops trailing empty parts, so "PRD1@" yields one element and "a@b@c" yields
			// three, and both raise SU_TOOLSRECORD006.
			List<String> args = Arrays.asList(para.split("@"));
			if (args.size() != 2) {
				MessageFacade.throwException("SU_TOOLSRECORD006");
			}
			String productionOrderNO = args.get(0);
			// The date is read as a yyyyMMdd number, such as 20231231, which is what the range
			// check below compares against.
			Long orderTecoDate = TypeConvertor.toLong(args.get(1));
			// 打印参数
			logger.info("更新生成订单" + productionOrderNO + "技术关闭日期" + orderTecoDate + "---开始");

			// 一.校验参数
			// 1.生成订单是否存在
			PP_ProductionOrder pp_productionOrder = PP_ProductionOrder.loader(getMidContext())
					.DocumentNumber(productionOrderNO).load();
			// The status check that follows reads from this loaded order, so it relies on this
			// call not returning when the order is absent.
			if (pp_productionOrder == null) {
				MessageFacade.throwException("SU_TOOLSRECORD007");
			}
			// 2.校验生产订单系统状态
			StatusFormula statusFormula = new StatusFormula(pp_productionOrder.document.getContext());
			// The order must hold I0045 and must hold neither I0046 nor I0076. The status is read
			// through the loaded order's own document context.
			if (!statusFormula.hasSystemStatus("ORH", "I0045")
					|| statusFormula.hasSystemStatus("ORH", "I0046")
					|| statusFormula.hasSystemStatus("ORH", "I0076")) {
				MessageFacade.throwException("SU_TOOLSRECORD008");
			}

			// 3.更改的日期不能大于当前日期,最小不能小于 年度+月份 - 2个月
			PeriodFormula periodFormula = new PeriodFormula(getMidContext());
			int mmYearByPlant = periodFormula.getMMYearByPlant(pp_productionOrder.getPlantID());// 年度
			int mmPeriodByPlant = periodFormula.getMMPeriodByPlant(pp_productionOrder.getPlantID());// 月份
			// Builds the first day of the plant's current period. Year 2024 and period 3 give
			// 20240301, and two months back gives 20240101. Both ends of the range are accepted,
			// since only values below the minimum or above today are rejected.
			Long currentDateLong = TypeConvertor.toLong(mmYearByPlant * 10000 + mmPeriodByPlant * 100 + 1);// 当前的,年度+月份
			Long minDateLong = ERPDateUtil.dateLongAdd("m", -2, currentDateLong);// 最小的
			Long maxDateLong = ERPDateUtil.getNowDateLong();// 最大的
			if (orderTecoDate.compareTo(minDateLong) < 0
					|| orderTecoDate.compareTo(maxDateLong) > 0) {
				MessageFacade.throwException("SU_TOOLSRECORD009");
			}
			// 二.更改生成订单时间
			EPP_ProductionOrder eppProductionOrder = EPP_ProductionOrder.loader(getMidContext())
					.DocumentNumber(productionOrderNO).loadFirst();
			eppProductionOrder.setOrderTecoDate(orderTecoDate);

			// Saves the entity under the PP_ProductionOrder form key through the base update
			// class.
			this.save(eppProductionOrder, "PP_ProductionOrder");
			logger.info("更新生成订单" + productionOrderNO + "技术关闭日期" + orderTecoDate + "---结束");
		} else {
			MessageFacade.throwException("SU_TOOLSRECORD006");
		}
	}
}
