/*
 * Collects POHValueData beans in the order they are added, and keeps curValueBean on the latest
 * one unless setCurValueBean points it elsewhere.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;

public class POHBeans extends EntityContextAction {

	private List<POHValueData> valueBeanList = new ArrayList<POHValueData>();

	protected POHValueData curValueBean;

	public POHBeans(RichDocumentContext _context) {
		super(_context);
	}

	public void addValueBean(POHValueData bean) {
		valueBeanList.add(bean);
		curValueBean = bean;
	}

	public List<POHValueData> valueBeans() {
		// The list itself is returned, so a caller's changes alter what this holder keeps.
		return valueBeanList;
	}

	public void setCurValueBean(POHValueData bean) {
		this.curValueBean = bean;
	}
}
