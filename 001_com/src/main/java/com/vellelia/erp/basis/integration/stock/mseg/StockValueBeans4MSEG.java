/*
 * Keeps stock value beans in insertion order keyed by their OID, plus a second index that groups
 * each bean under its superior line OID. addStockValueBean fills both maps in one call, and the
 * getters and iterators only read them back, so beans must be added before they can be looked up.
 */
package com.vellelia.erp.basis.integration.stock.mseg;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockValueBeans4MSEG {
	// 每项的数据
	private Map<Long, StockValueBean4MSEG> beansByOID = new LinkedHashMap<Long, StockValueBean4MSEG>();
	// 找出每项下的全部的部件项
	private Map<Long, List<StockValueBean4MSEG>> subBeansBySuperiorOID = new LinkedHashMap<Long, List<StockValueBean4MSEG>>();

	public StockValueBeans4MSEG() {
		super();
	}

	public StockValueBean4MSEG getStockValueBean(Long oid) {
		return beansByOID.get(oid);
	}

	public Iterator<Map.Entry<Long, StockValueBean4MSEG>> iteratorStockValueBean() {
		return beansByOID.entrySet().iterator();
	}

	/**
	 * Returns null, not an empty list, when no bean was added under this superior OID.
	 */
	public List<StockValueBean4MSEG> getSubStockValueBeans(Long superiorOID) {
		return subBeansBySuperiorOID.get(superiorOID);
	}

	/**
	 * A bean added twice under the same OID replaces the earlier one in the OID map but is
	 * appended again to its superior's list.
	 */
	public void addStockValueBean(StockValueBean4MSEG bean) throws Throwable {
		beansByOID.put(bean.getOID(), bean);
		Long superiorOID = bean.getSuperiorLineOID();
		// A superior OID of zero or less marks a top-level line, so the bean goes only into the
		// OID map.
		if (superiorOID <= 0) {
			return;
		}
		List<StockValueBean4MSEG> subBeans;
		if ((subBeans = subBeansBySuperiorOID.get(superiorOID)) == null) {
			subBeansBySuperiorOID.put(superiorOID, subBeans = new ArrayList<StockValueBean4MSEG>());
		}
		subBeans.add(bean);
	}

	public void updateMaterialInfos(RichDocumentContext context) throws Throwable {
		return;
	}

	public Collection<StockValueBean4MSEG> getStockValueBeans() {
		return beansByOID.values();
	}

}
