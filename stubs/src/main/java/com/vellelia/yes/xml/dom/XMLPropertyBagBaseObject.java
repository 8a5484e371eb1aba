/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.xml.dom;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 能把自己写进、读出一个XML元素（及序列化流）的对象，可以有上级对象。
 */
public abstract class XMLPropertyBagBaseObject {

	private XMLPropertyBagBaseObject parentItem;

	public XMLPropertyBagBaseObject getParentItem() {
		return parentItem;
	}

	public void setParentItem(XMLPropertyBagBaseObject parentItem) {
		this.parentItem = parentItem;
	}

	/** 元素名 */
	public String getMetaName() {
		return getClass().getSimpleName();
	}

	public void WriteProperties(Document document, Element element, int flag) throws Throwable {
	}

	public void ReadProperties(Document document, Element element, int flag) throws Throwable {
	}

	public void writeExternal(ObjectOutput out) throws IOException {
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	}
}
