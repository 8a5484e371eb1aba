/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 数据对象的层次关系，各层按顺序排列。
 */
public class MetaRelation extends GenericKeyCollection<MetaLayer> {

	public static final String TAG_NAME = "Relation";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaLayer newItem(String tagName) {
		return MetaLayer.TAG_NAME.equals(tagName) ? new MetaLayer() : null;
	}

	private int indexOfItemKey(String itemKey) {
		for (int i = 0; i < size(); i++) {
			if (itemKey != null && itemKey.equals(get(i).getItemKey())) {
				return i;
			}
		}
		return -1;
	}

	/** itemKey是不是最后一层（不在关系里时也算） */
	public boolean isLastLayer(String itemKey) {
		int pos = indexOfItemKey(itemKey);
		return pos < 0 || pos == size() - 1;
	}

	public MetaLayer getNextMetaLayer(String itemKey) {
		int pos = indexOfItemKey(itemKey);
		return pos < 0 || pos + 1 >= size() ? null : get(pos + 1);
	}
}
