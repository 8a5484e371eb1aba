/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

import com.vellelia.yes.common.util.Callback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 元数据对象的基类。对象保存它所在XML元素的全部属性（按原顺序），各个类型化的属性都读写这里；
 * 子元素由各子类通过createChildMetaObject/getChildMetaObjects建立和列出，载入、保存、复制与遍历都用这两个方法。
 */
public abstract class AbstractMetaObject implements Cloneable {

	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	/** 不认识的子元素，原样保留，保存时写回 */
	private LinkedList<AbstractMetaObject> otherChildren = null;

	public abstract String getTagName();

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public Iterator<Map.Entry<String, String>> attIterator() {
		return attributes.entrySet().iterator();
	}

	/**
	 * 让本对象与owner共用同一组属性（控件、单元格的属性对象就是它们元素上的属性）。
	 */
	public void shareAttributes(AbstractMetaObject owner) {
		owner.attributes.putAll(this.attributes);
		this.attributes = owner.attributes;
	}

	/**
	 * 载入时按子元素的标签名建出子对象并挂到本对象下。子类处理自己认识的标签，其余的交给这里原样保留。
	 */
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (otherChildren == null) {
			otherChildren = new LinkedList<AbstractMetaObject>();
		}
		MetaRawObject raw = new MetaRawObject(tagName);
		otherChildren.add(raw);
		return raw;
	}

	/**
	 * 列出本对象下的子对象（按保存的顺序）。子类先列出自己的子对象，再调用本方法。
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void getChildMetaObjects(LinkedList list) {
		if (otherChildren != null) {
			list.addAll(otherChildren);
		}
	}

	/** 把不为null的子对象依次加进list，供getChildMetaObjects用 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void addChildren(LinkedList list, Object... children) {
		for (Object child : children) {
			if (child != null) {
				list.add(child);
			}
		}
	}

	/** 元素的文本内容（脚本、公式等），没有时为null */
	public String getElementText() {
		return null;
	}

	public void setElementText(String text) {
	}

	/**
	 * 对本对象及其下所有子对象调用callback；callback抛出的受检异常包成MetaException。
	 */
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) {
		if (callback != null) {
			try {
				callback.call(this);
			} catch (RuntimeException | Error e) {
				throw e;
			} catch (Throwable e) {
				throw new MetaException(0, e.getMessage(), e);
			}
		}
		LinkedList<Object> children = new LinkedList<Object>();
		getChildMetaObjects(children);
		for (Object child : children) {
			((AbstractMetaObject) child).doPostProcess(flag, callback);
		}
	}

	/**
	 * 复制出的新对象：属性、文本与全部子对象都是新的。
	 */
	@Override
	public AbstractMetaObject clone() {
		AbstractMetaObject copy = newInstance();
		copyTo(copy);
		return copy;
	}

	public AbstractMetaObject depthClone() {
		return clone();
	}

	/** 建一个同类的空对象 */
	protected AbstractMetaObject newInstance() {
		try {
			return getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 把属性、文本和子对象复制到copy；子类可以在此基础上复制不在XML里的字段。
	 */
	protected void copyTo(AbstractMetaObject copy) {
		copy.attributes.putAll(attributes);
		copy.setElementText(getElementText());
		LinkedList<Object> children = new LinkedList<Object>();
		getChildMetaObjects(children);
		for (Object o : children) {
			AbstractMetaObject child = (AbstractMetaObject) o;
			AbstractMetaObject childCopy = copy.createChildMetaObject(child.getTagName());
			if (childCopy != null) {
				child.copyTo(childCopy);
			}
		}
	}

	// ---- 类型化属性的读写 ----

	protected String getString(String name) {
		return attributes.get(name);
	}

	protected String getString(String name, String defaultValue) {
		String value = attributes.get(name);
		return value == null ? defaultValue : value;
	}

	protected void setString(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	protected int getInt(String name, int defaultValue) {
		Integer value = MetaValueParser.parseInt(attributes.get(name), null);
		return value == null ? defaultValue : value.intValue();
	}

	protected int getInt(String name, int defaultValue, java.util.function.IntFunction<String> names) {
		Integer value = MetaValueParser.parseInt(attributes.get(name), names);
		return value == null ? defaultValue : value.intValue();
	}

	protected Integer getInteger(String name, Integer defaultValue) {
		Integer value = MetaValueParser.parseInt(attributes.get(name), null);
		return value == null ? defaultValue : value;
	}

	protected void setInt(String name, Integer value) {
		setString(name, value == null ? null : value.toString());
	}

	protected boolean getBoolean(String name, boolean defaultValue) {
		String value = attributes.get(name);
		return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/** 属性不存在时为defaultValue；属性在但值为null时为null */
	protected Boolean getBooleanObject(String name, Boolean defaultValue) {
		if (!attributes.containsKey(name)) {
			return defaultValue;
		}
		String value = attributes.get(name);
		return value == null ? null : Boolean.valueOf(value.trim());
	}

	protected void setBoolean(String name, Boolean value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value.toString());
		}
	}

	/** 记下一个值为null的属性（与属性不存在区分开），保存时不写出 */
	protected void setNull(String name) {
		attributes.put(name, null);
	}
}
