/*
 * Collects SplitBean shares and recomputes their local amounts so that rounding remainders carry
 * from share to share.
 */
package com.vellelia.erp.basis.integration.valueString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SplitBeanCollection {
	/**
	 * Stays null until the first Add, so All returns null for an empty collection.
	 */
	List<SplitBean> beans = null;
	
	public List<SplitBean> All(){
		return this.beans;
	}
	
	public void Add(SplitBean _new){
		if(beans == null)
			beans = new ArrayList<SplitBean>();
		beans.add(_new);
	}

	public void calLocalMoney() throws Throwable {
		// 逐行重算本位币金额，舍入余额结转到下一行
		BigDecimal remnant = BigDecimal.ZERO;
		// The remainder left after the last share is dropped.
		for(SplitBean single:beans){
			remnant = single.reBuiltLocalMoney(remnant);
		}
	}
}
