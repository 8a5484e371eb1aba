/*
 * Builds a bar chart option with one bar series per group entry. Each series holds one value per
 * x-axis category, fetched from the data callback, and the y-axis is labelled in percent.
 */
package com.vellelia.erp.pp.tool.echarts;

import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Magic;
import com.github.abel533.echarts.code.Tool;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.feature.MagicType;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Series;

public class CapacityBar implements IEChart {
	@Override
	public CapacityOption genOption(int idx, EvaluationBeans beans, Object[] group, Object[] xdata, String stackStr, IDataCallBack datacallback,
			Object id, Object sourceData) {
		CapacityOption option = new CapacityOption(idx);
		option.title("");
		option.tooltip(Trigger.axis);
		option.legend(group);
		option.toolbox().show(true).feature(Tool.mark, Tool.dataView, new MagicType(Magic.line, Magic.bar), Tool.restore, Tool.saveAsImage);
		option.calculable(true);
		option.grid().y(70).y2(30).x2(20);
		option.xAxis(new CategoryAxis().data(xdata));
		option.yAxis(new ValueAxis().axisLabel(new AxisLabel().formatter("{value} %")));
		// The third argument, which IEChart calls xdata, is used here as the series groups. The
		// fourth is used as the categories. There is one series per group.
		Series<?>[] bars = new Series[group.length];
		for (int j = 0; j < group.length; j++) {
			// Each group entry must be a String, or this cast throws a ClassCastException.
			String name = (String) group[j];
			Bar series = new Bar(name.toString());
			// Loads line up index for index with xdata, so the bar at position i belongs to
			// category xdata[i].
			Object[] loads = new Object[xdata.length];
			for (int i = 0; i < xdata.length; i++)
				loads[i] = datacallback.getLoad(xdata[i], name);
			series.data(loads);
			// Every series gets the same stack string, so the bars for a category stack in one
			// column.
			series.setStack(stackStr);
			bars[j] = series;
		}
		option.series(bars);
		return option;
	}
}
