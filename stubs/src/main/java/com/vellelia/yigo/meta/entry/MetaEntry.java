/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.entry;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 菜单（Entry.xml的根或其中的子菜单），里面是子菜单与菜单项。
 */
public class MetaEntry extends AbstractCompositeObject implements Iterable<AbstractCompositeObject> {

	public static final String TAG_NAME = "Entry";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption", "");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getVisible() {
		return getString("Visible");
	}

	public void setVisible(String visible) {
		setString("Visible", visible);
	}

	public String getIcon() {
		return getString("Icon");
	}

	public void setIcon(String icon) {
		setString("Icon", icon);
	}

	public String getStyle() {
		return getString("Style");
	}

	public void setStyle(String style) {
		setString("Style", style);
	}

	public boolean isOpen() {
		return getBoolean("Open", false);
	}

	private List<AbstractCompositeObject> children = new ArrayList<AbstractCompositeObject>();

	private MetaBaseScript onClick;

	private String project;

	private String path;

	@Override
	public int getCompositeType() {
		return 1;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public String getProject() {
		return project;
	}

	/** 给本菜单及其下各项记下工程Key与路径 */
	public void setProject(String project) {
		this.project = project;
		for (AbstractCompositeObject child : children) {
			if (child instanceof MetaEntry) {
				((MetaEntry) child).setProject(project);
			} else if (child instanceof MetaEntryItem) {
				((MetaEntryItem) child).setProject(project);
			}
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
		for (AbstractCompositeObject child : children) {
			String childPath = path == null || path.isEmpty() ? child.getKey() : path + "/" + child.getKey();
			if (child instanceof MetaEntry) {
				((MetaEntry) child).setPath(childPath);
			} else if (child instanceof MetaEntryItem) {
				((MetaEntryItem) child).setPath(childPath);
			}
		}
	}

	public void add(AbstractCompositeObject child) {
		children.add(child);
	}

	public int size() {
		return children.size();
	}

	public AbstractCompositeObject get(int index) {
		return children.get(index);
	}

	@Override
	public Iterator<AbstractCompositeObject> iterator() {
		return children.iterator();
	}

	/** 本菜单下Key为key的直接子项 */
	public AbstractCompositeObject findChild(String key) {
		for (AbstractCompositeObject child : children) {
			if (key != null && key.equals(child.getKey())) {
				return child;
			}
		}
		return null;
	}

	/** 按以“/”分隔的Key路径（相对本菜单）找下级项 */
	public AbstractCompositeObject findBy(String path) {
		AbstractCompositeObject current = this;
		for (String key : path.split("/")) {
			if (key.isEmpty()) {
				continue;
			}
			if (!(current instanceof MetaEntry)) {
				return null;
			}
			current = ((MetaEntry) current).findChild(key);
			if (current == null) {
				return null;
			}
		}
		return current;
	}

	/** 从本菜单树里去掉entry */
	public void removeBy(MetaEntry entry) {
		if (children.remove(entry)) {
			return;
		}
		for (AbstractCompositeObject child : children) {
			if (child instanceof MetaEntry) {
				((MetaEntry) child).removeBy(entry);
			}
		}
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		AbstractCompositeObject child = null;
		if (TAG_NAME.equals(tagName)) {
			child = new MetaEntry();
		} else if (MetaEntryItem.TAG_NAME.equals(tagName)) {
			child = new MetaEntryItem();
		} else if ("OnClick".equals(tagName)) {
			return onClick = new MetaBaseScript(tagName);
		}
		if (child == null) {
			return super.createChildMetaObject(tagName);
		}
		children.add(child);
		return child;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, onClick);
		list.addAll(children);
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((MetaEntry) copy).project = project;
		((MetaEntry) copy).path = path;
	}
}
