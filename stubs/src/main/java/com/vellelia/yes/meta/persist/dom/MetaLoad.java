/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 把元数据XML读成对象：根元素建出根对象，每个元素的属性由动作表里它标签的动作读进对象，
 * 子元素由对象的createChildMetaObject建出后递归读入。
 */
public abstract class MetaLoad {

	private static final IMetaAction<AbstractMetaObject> DEFAULT_ACTION = new BaseDomAction<AbstractMetaObject>();

	protected int runType;

	private AbstractMetaObject rootMetaObject;

	public MetaLoad(int runType) {
		this.runType = runType;
	}

	/** 根元素对应的对象 */
	protected abstract AbstractMetaObject createRootMetaObject(String tagName);

	protected abstract IMetaActionMap getActionMap();

	public AbstractMetaObject getRootMetaObject() {
		return rootMetaObject;
	}

	public void load(IMetaResolver resolver, String resource) throws Exception {
		InputStream in = resolver.read(resource, 0);
		if (in == null) {
			throw new MetaException(1, "找不到元数据资源：" + resolver.getPath(resource));
		}
		try {
			load(in);
		} finally {
			in.close();
		}
	}

	public void load(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setCoalescing(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(in);
		load(document);
	}

	public void load(Document document) {
		Element root = document.getDocumentElement();
		AbstractMetaObject meta = createRootMetaObject(root.getTagName());
		loadElement(getActionMap(), document, root, meta, runType);
		rootMetaObject = meta;
	}

	/** 把element读进meta，包括它的全部子元素 */
	public static void loadElement(IMetaActionMap actionMap, Document document, Element element, AbstractMetaObject meta, int runType) {
		IMetaAction<AbstractMetaObject> action = actionMap == null ? null : actionMap.getAction(element.getTagName());
		(action == null ? DEFAULT_ACTION : action).load(document, element, meta, runType);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) child;
				AbstractMetaObject childMeta = meta.createChildMetaObject(childElement.getTagName());
				if (childMeta != null) {
					loadElement(actionMap, document, childElement, childMeta, runType);
				}
			}
		}
	}
}
