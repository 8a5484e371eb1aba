package com.vellelia.erp.pp.tool.echarts;

/**
 * Implementations receive arguments by position, whatever their own parameter names are.
 */
public interface IEChart {
	public CapacityOption genOption(int id, EvaluationBeans beans, Object[] xdata, Object[] group, String stack, IDataCallBack datacallback, Object objData, Object opts);
}
