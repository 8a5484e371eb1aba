/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 一种元素的读写：load把元素读进元数据对象，save把对象写进元素。
 */
public interface IMetaAction<T extends AbstractMetaObject> {

	public void load(Document document, Element element, T meta, int runType);

	public void save(Document document, Element element, T meta, int runType);
}
