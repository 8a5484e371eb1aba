/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.collectionview;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合视图的行。
 */
public class MetaCollectionViewRowCollection extends ArrayList<MetaCollectionViewRow> {

	private static final long serialVersionUID = 1L;

	public List<MetaCollectionViewRow> getList() {
		return this;
	}
}
