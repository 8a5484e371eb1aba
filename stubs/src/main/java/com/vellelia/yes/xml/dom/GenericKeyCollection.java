/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.xml.dom;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 按Key存放、保持加入顺序的属性包对象集合。写成XML时每项一个名为elementName的子元素。
 */
public class GenericKeyCollection<T extends KeyPairObject> extends XMLPropertyBagBaseObject {

	/** Key到项 */
	public LinkedHashMap<String, T> Elements = new LinkedHashMap<String, T>();

	private List<T> list = new ArrayList<T>();

	private final Class<T> itemClass;

	private final String elementName;

	public GenericKeyCollection(Class<T> itemClass, String elementName) {
		this.itemClass = itemClass;
		this.elementName = elementName;
	}

	/** 加入一项；同Key的项已在时替换它 */
	public void Add(T item) {
		T old = Elements.put(item.getKey(), item);
		if (old != null) {
			list.set(list.indexOf(old), item);
		} else {
			list.add(item);
		}
	}

	public T Item(int index) {
		return list.get(index);
	}

	public T Item(String key) {
		return Elements.get(key);
	}

	public boolean exists(String key) {
		return Elements.containsKey(key);
	}

	public int Count() {
		return list.size();
	}

	public Collection<T> values() {
		return list;
	}

	public void remove(String key) {
		T item = Elements.remove(key);
		if (item != null) {
			list.remove(item);
		}
	}

	public void clear() {
		Elements.clear();
		list.clear();
	}

	@Override
	public String getMetaName() {
		return elementName;
	}

	@Override
	public void WriteProperties(Document document, Element element, int flag) throws Throwable {
		for (T item : list) {
			Element child = document.createElement(elementName);
			item.WriteProperties(document, child, flag);
			element.appendChild(child);
		}
	}

	@Override
	public void ReadProperties(Document document, Element element, int flag) throws Throwable {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(elementName)) {
				T item = itemClass.getDeclaredConstructor().newInstance();
				item.setParentItem(getParentItem());
				item.ReadProperties(document, (Element) node, flag);
				Add(item);
			}
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(list.size());
		for (T item : list) {
			item.writeExternal(out);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			try {
				T item = itemClass.getDeclaredConstructor().newInstance();
				item.setParentItem(getParentItem());
				item.readExternal(in);
				Add(item);
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
		}
	}
}
