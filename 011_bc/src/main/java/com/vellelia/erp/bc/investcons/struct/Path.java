/*
 * Holds an ordered chain of edges and compounds their percentage quantities into the holding of
 * the chain's last vertex, using either current or prior quantities; clone copies the chain so the
 * copy can change independently.
 */
package com.vellelia.erp.bc.investcons.struct;

import java.math.BigDecimal;
import java.util.LinkedList;

import org.apache.commons.collections.CollectionUtils;

/**
 * @ClassName Path
 * @Description 支路
 */
public class Path<V> implements Cloneable {

	private LinkedList<Edge<V>> mEdgeList = new LinkedList<Edge<V>>();

	public void addEdge(Edge<V> edge) {
		mEdgeList.add(edge);
	}

	/**
	 * Returns the internal list itself, so edits made through it change this path.
	 */
	public LinkedList<Edge<V>> getAllEdge() {
		return mEdgeList;
	}

	public Edge<V> getLastEdge() {
		if (mEdgeList.size() > 0)
			return mEdgeList.getLast();

		return null;
	}

	public void removeLastEdge() {
		if (mEdgeList.size() > 0)
			mEdgeList.removeLast();
	}

	@Override
	protected Object clone() {
		Path<V> newPath = new Path<V>();
		// Copies the edge references into a new list: both paths share the same Edge objects, but
		// adding or removing edges on one leaves the other's chain unchanged.
		for (int i = 0; i < mEdgeList.size(); i++) {
			newPath.addEdge(mEdgeList.get(i));
		}
		return newPath;
	}

	/**
	 * 根据支路中的持股比例计算出最后一个顶点的持股比例
	 */
	public BigDecimal getEquityQuantity() {

		if (CollectionUtils.isEmpty(mEdgeList))
			return BigDecimal.ZERO;

		BigDecimal equity = mEdgeList.get(0).getQuantity();
		// Each later edge scales the running value by its percentage and rounds to 2 places, so
		// quantities 60 then 50 give 60*50/100 = 30.00; a single edge returns its own quantity
		// unrounded.
		for (int i = 1; i < mEdgeList.size(); i++) {
			equity = equity.multiply(mEdgeList.get(i).getQuantity()).divide(new BigDecimal(100), 2,
					BigDecimal.ROUND_HALF_UP);
		}

		return equity;
	}

	/**
	 * 考虑前期影响的持股比例计算
	 */
	public BigDecimal getPreEquityQuantity() {

		if (CollectionUtils.isEmpty(mEdgeList))
			return BigDecimal.ZERO;

		BigDecimal preequity = mEdgeList.get(0).getPreQuantity();
		for (int i = 1; i < mEdgeList.size(); i++) {
			preequity = preequity.multiply(mEdgeList.get(i).getPreQuantity()).divide(new BigDecimal(100), 2,
					BigDecimal.ROUND_HALF_UP);
		}

		return preequity;
	}

}
