/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaParticipatorCollection extends AbstractMetaObject implements Iterable<Participator> {

	public static final String TAG_NAME = "ParticipatorCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<Participator> list = new ArrayList<Participator>();

	@Override
	public Iterator<Participator> iterator() {
		return list.iterator();
	}

	public int size() {
		return list.size();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDictionary.TAG_NAME.equals(tagName)) {
			MetaDictionary dictionary = new MetaDictionary();
			list.add(dictionary);
			return dictionary;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList children) {
		children.addAll(list);
		super.getChildMetaObjects(children);
	}
}
