/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.collectionview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaCollectionView extends MetaComponent {

	public static final String TAG_NAME = "CollectionView";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 306;
	}

	private MetaCollectionViewRowCollection rows = new MetaCollectionViewRowCollection();

	public MetaCollectionViewRowCollection getRows() {
		return rows;
	}

	@Override
	public int getComponentCount() {
		return rows.size();
	}

	@Override
	public MetaComponent getComponent(int index) {
		return rows.get(index).getRoot();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaCollectionViewRow.TAG_NAME.equals(tagName)) {
			MetaCollectionViewRow row = new MetaCollectionViewRow();
			rows.add(row);
			return row;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(rows);
		super.getChildMetaObjects(list);
	}
}
