package com.vellelia.erp.pp.tool.echarts;

import java.math.BigDecimal;

/**
 * Gives a chart the load of one group entry (a capacity or an order) at one x value (a date).
 */
public interface IDataCallBack {
	public BigDecimal getLoad(Object xdata, Object group);
}
