/*
 * Builds a timeline of pie charts with one pie per date in xdata, where each slice is one order's
 * load on one capacity for that date. genOption first stores the beans in a field and formats the
 * dates as timeline labels. It then builds a full first option with title, tooltip, legend,
 * toolbox and the first date's pie, and adds a series-only option for each later date. buildPie
 * reads the stored beans, so it works only after genOption has set them.
 */
package com.vellelia.erp.pp.tool.echarts;

import com.github.abel533.echarts.Option;
import com.github.abel533.echarts.code.Magic;
import com.github.abel533.echarts.code.Tool;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.data.LineData;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.feature.MagicType;
import com.github.abel533.echarts.series.Funnel;
import com.github.abel533.echarts.series.Pie;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CapacityTimelinePie implements IEChart {
	/**
	 * Set by genOption and read by buildPie, so it holds the beans from the latest call.
	 */
	private EvaluationBeans beans = null;

	@Override
	public CapacityOption genOption(int idx, EvaluationBeans beans, Object[] xdata, Object[] group, String capacity, IDataCallBack datacallback,
			Object id, Object opts) {
		this.beans = beans;
		CapacityOption option = new CapacityOption(idx);
		// The middle and last dates get symbol markers, e.g. with 5 dates middle is 2 and last is
		// 4. xdata must hold at least one date, since xdata[middle] is read.
		int middle = xdata.length / 2;
		LineData middleData = new LineData(ERPDateUtil.format(xdata[middle], "yyyy-MM-dd"), "emptyStart6", 8);
		int last = xdata.length - 1;
		LineData lastData = new LineData(ERPDateUtil.format(xdata[last], "yyyy-MM-dd"), "star6", 8);
		Object[] timelineData = new Object[xdata.length];
		for (int i = 0; i < xdata.length; i++) {
			Object timelineItem = null;
			// The middle check comes first, so with one or two dates, where middle equals last,
			// the middle marker wins.
			if (i == middle) {
				timelineItem = middleData;
			} else if (i == last) {
				timelineItem = lastData;
			} else {
				timelineItem = ERPDateUtil.format(xdata[i], "yyyy-MM-dd");
			}
			timelineData[i] = timelineItem;
		}
		option.timeline().data(timelineData);
		option.timeline().autoPlay(false);
		option.timeline().label().formatter("function (s){return s;}");
		Option opt = new Option();
		opt.title().text("");
		opt.tooltip().trigger(Trigger.item).formatter("{a} <br/>{b} : {c} ({d}%)");
		opt.legend().data(group);
		opt.toolbox().show(true)
				.feature(Tool.mark, Tool.dataView, Tool.restore, Tool.saveAsImage,
						new MagicType(Magic.pie, Magic.funnel).option(new MagicType.Option().funnel(new Funnel().x("25%").width("50%")
								.funnelAlign(X.left).max(1548))));
		// The id argument is used as the capacity key for every pie.
		Pie pie = buildPie(xdata[0], (String) id, group).center("50%", "45%").radius("50%");
		pie.label().normal().show(true).formatter("{b}{c}({d}%)");
		opt.series(pie);
		option.options(opt);
		// The first option already covers xdata[0], so this array holds one entry fewer and reads
		// xdata shifted by one index.
		Option[] otherOption = new Option[xdata.length - 1];
		for (int i = 0; i < otherOption.length; i++) {
			otherOption[i] = new Option().series(buildPie(xdata[i + 1], (String) id, group));
		}
		option.options(otherOption);
		return option;
	}

	/**
	 * Each group entry is treated as an order string such as "1001(0010)". The date is a Long
	 * yyyyMMdd.
	 */
	private Pie buildPie(Object xdata, String capacity, Object[] group) {
		List<PieData> pies = new ArrayList<PieData>();
		for (int i = 0; i < group.length; i++) {
			// The date must be a Long; it is turned into the int that EvaluationBeans.getLoad
			// compares with each bean's date.
			BigDecimal load = this.beans.getLoad(((Long) xdata).intValue(), capacity, (String) group[i]);
			// Orders with zero load on this date are dropped, so the pie shows only slices with
			// load.
			if (load.compareTo(BigDecimal.ZERO) != 0)
				pies.add(new PieData((String) group[i], load));
		}
		return new Pie().name("订单").data(pies.toArray(new PieData[0]));
	}
}
