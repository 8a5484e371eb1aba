/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import java.util.LinkedList;

public class MetaCollapsePanel extends MetaPanel {

	public static final String TAG_NAME = "CollapsePanel";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 17;
	}

	private MetaCollapseCollection items = new MetaCollapseCollection();

	public MetaCollapseCollection getItems() {
		return items;
	}

	@Override
	public int getComponentCount() {
		int count = 0;
		for (MetaCollapseItem item : items) {
			count += item.getCompList().size();
		}
		return count;
	}

	@Override
	public MetaComponent getComponent(int index) {
		for (MetaCollapseItem item : items) {
			if (index < item.getCompList().size()) {
				return item.getCompList().get(index);
			}
			index -= item.getCompList().size();
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaCollapseCollection.TAG_NAME.equals(tagName)) {
			return items = new MetaCollapseCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, items);
		super.getChildMetaObjects(list);
	}
}
