/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 把元数据对象写成XML：每个对象一个元素（标签是getTagName()），属性由动作表里的动作写出，
 * 子对象按getChildMetaObjects的顺序写成子元素。
 */
public abstract class MetaSave {

	private static final IMetaAction<AbstractMetaObject> DEFAULT_ACTION = new BaseDomAction<AbstractMetaObject>();

	private AbstractMetaObject rootMetaObject;

	protected int runType = 0;

	public MetaSave(AbstractMetaObject rootMetaObject) {
		this.rootMetaObject = rootMetaObject;
	}

	protected abstract IMetaActionMap getActionMap();

	public Document getDocument() {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		saveToDocument(document);
		return document;
	}

	public void saveToDocument(Document document) {
		document.appendChild(saveElement(getActionMap(), document, rootMetaObject, runType));
	}

	public static Element saveElement(IMetaActionMap actionMap, Document document, AbstractMetaObject meta, int runType) {
		Element element = document.createElement(meta.getTagName());
		IMetaAction<AbstractMetaObject> action = actionMap == null ? null : actionMap.getAction(meta.getTagName());
		(action == null ? DEFAULT_ACTION : action).save(document, element, meta, runType);
		LinkedList<Object> children = new LinkedList<Object>();
		meta.getChildMetaObjects(children);
		for (Object child : children) {
			element.appendChild(saveElement(actionMap, document, (AbstractMetaObject) child, runType));
		}
		return element;
	}
}
