/*
 * Turns grid positions of graph nodes into pixel coordinates around a center node. `addNode`
 * records each node's grid cell, and the first node added becomes the center unless
 * `setCenterIndex` ran earlier. `addLink` recomputes the pixel offsets of both endpoints from
 * their grid distance to the center. It also lowers the shared spacing so the farthest cell seen
 * still fits inside `centerCoord`. Because spacing only falls, offsets set before a later shrink
 * keep the larger spacing until their node is linked again.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.yes.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GraphIndex {
	/**
	 * Holds a node's grid cell (`plotX`/`plotY`), its center and its pixel offset. The parent link
	 * affects only the X coordinate.
	 */
	class PlotXY {
		String key;
		int offsetX;
		int offsetY;

		int centerX;
		int centerY;

		int plotX;
		int plotY;

		PlotXY parent;

		public PlotXY(String id, int cX, int cY, int x, int y) {
			this.key = id;
			this.plotX = x;
			this.plotY = y;

			this.centerX = cX;
			this.centerY = cY;
		}

		public void setOffset(int x, int y) {
			this.offsetX = x;
			this.offsetY = y;
		}

		public void setOffsetX(int offX) {
			this.offsetX = offX;
		}

		public void setOffsetY(int offY) {
			this.offsetY = offY;
		}

		/**
		 * With a parent, the result is the parent's X plus this offset, and this node's own center
		 * is skipped. For example, parent X 600 and offset 100 give 700. Without a parent, center
		 * 500 and offset 100 give 600.
		 */
		public int getX() {
			if (null != parent) {
				return parent.getX() + offsetX;
			}
			return (this.centerX + this.offsetX);
		}

		/**
		 * Y always uses this node's own center and ignores any parent.
		 */
		public int getY() {
			return (this.centerY + this.offsetY);
		}

		public int getPlotX() {
			return plotX;
		}

		public int getPlotY() {
			return plotY;
		}

		public void setPlotY(int yMax) {
			this.plotY = yMax;
		}

		public void setPlotX(int xCounter) {
			this.plotX = xCounter;
		}

		public void setParent(PlotXY parent) {
			this.parent = parent;
		}

		public PlotXY getParent() {
			return this.parent;
		}

		@Override
		public String toString() {
			return "key:".concat(key).concat(" X:").concat(String.valueOf(centerX + offsetX)).concat(" Y:")
					.concat(String.valueOf(centerY + offsetY));
		}
	}

	int centerCoord = 500; // 中心的坐标默认是500
	int spacingX = 100; // x轴间距
	int spacingY = 100; // y轴间距
	String centerKey; // 中心id
	int width = 1000;
	int height = 1000;
	Map<String, PlotXY> plotMap = new HashMap<String, PlotXY>(); // 节点id-节点坐标

	public GraphIndex() {
	}

	/**
	 * The center is half of the smaller side. For example, 800 by 600 gives 300.
	 */
	public GraphIndex(int cwt, int cht) {
		this.width = cwt;
		this.height = cht;
		if (cwt <= cht) {
			centerCoord = cwt / 2;
		} else {
			centerCoord = cht / 2;
		}
	}

	/**
	 * This only takes effect while no center is set. Since `addNode` claims the center for the
	 * first key, it must be called before any node is added.
	 */
	public void setCenterIndex(String centerIndex) {
		if (StringUtil.isBlankOrNull(this.centerKey)) {
			this.centerKey = centerIndex;
		}
	}

	/**
	 * Adding a key again replaces its entry, so the earlier offset and parent are lost.
	 */
	public void addNode(String key, int xCounter, int yCounter) {
		PlotXY e = new PlotXY(key, centerCoord, centerCoord, xCounter, yCounter);
		plotMap.put(key, e);

		if (StringUtil.isBlankOrNull(this.centerKey)) {
			this.centerKey = key;
		}
	}

	/**
	 * Unknown endpoints make this return without changes. Example with center 500, center cell
	 * (0,0) and target cell (2,-1): spacings stay 100, offsetX = 200 and offsetY = 100, so the
	 * target draws at (700, 600). A higher grid Y gives a smaller pixel Y.
	 */
	public void addLink(String srcId, String tgtId) {
		PlotXY src = plotMap.get(srcId);
		PlotXY tgt = plotMap.get(tgtId);

		PlotXY center = plotMap.get(centerKey);
		if (null == src || null == tgt) {
			return;
		}
		// The match ignores case, and the center node keeps a zero offset.
		if (!tgtId.equalsIgnoreCase(centerKey)) {
			adjustXSpacing(tgtId, centerKey);
			adjustYSpacing(tgtId, centerKey);

			int offsetX = (tgt.getPlotX() - center.getPlotX()) * spacingX;
			int offsetY = (center.getPlotY() - tgt.getPlotY()) * spacingY;

			tgt.setOffset(offsetX, offsetY);
		}

		if (!srcId.equalsIgnoreCase(centerKey)) {
			adjustXSpacing(srcId, centerKey);
			adjustYSpacing(srcId, centerKey);

			int offsetX = (src.getPlotX() - center.getPlotX()) * spacingX;
			int offsetY = (center.getPlotY() - src.getPlotY()) * spacingY;

			src.setOffset(offsetX, offsetY);
		}

	}

	/**
	 * Uses integer division of `centerCoord` by the grid distance and only ever lowers `spacingX`.
	 * For example, 500 / 7 = 71, and a distance over 500 gives 0.
	 */
	private void adjustXSpacing(String fromId, String toKey) {
		PlotXY node1 = plotMap.get(fromId);
		PlotXY node2 = plotMap.get(toKey);
		int xSpacing = 0;
		if (0 != node1.getPlotX() - node2.getPlotX()) {
			xSpacing = Math.abs(centerCoord / (node1.getPlotX() - node2.getPlotX()));
			if (spacingX > xSpacing) {
				spacingX = xSpacing;
			}
		}
	}

	private void adjustYSpacing(String fromId, String toKey) {
		PlotXY node1 = plotMap.get(fromId);
		PlotXY node2 = plotMap.get(toKey);
		int ySpacing = 0;
		if (0 != node1.getPlotY() - node2.getPlotY()) {
			ySpacing = Math.abs(centerCoord / (node1.getPlotY() - node2.getPlotY()));

			if (spacingY > ySpacing) {
				spacingY = ySpacing;
			}
		}
	}

	/**
	 * An unknown id gets a random X from `centerCoord` up to below `centerCoord` plus `spacingX`,
	 * so repeated calls can differ.
	 */
	public int getPlotXByKey(String id) {
		if (plotMap.containsKey(id)) {
			return plotMap.get(id).getX();
		}
		return centerCoord + (int) (this.spacingX * (Math.random()));
	}

	public int getPlotYByKey(String id) {
		if (plotMap.containsKey(id)) {
			return plotMap.get(id).getY();
		}
		return centerCoord + (int) (this.spacingY * (Math.random()));
	}
}
