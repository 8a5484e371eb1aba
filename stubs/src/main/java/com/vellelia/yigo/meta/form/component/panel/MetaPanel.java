/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 面板：按顺序放着下级控件。
 */
public abstract class MetaPanel extends MetaComponent {

	@Override
	public boolean isPanel() {
		return true;
	}

	public ArrayList<MetaComponent> getComponentArray() {
		return components;
	}

	public void addComponent(int index, MetaComponent component) {
		components.add(index, component);
	}

	public void removeComponent(MetaComponent component) {
		components.remove(component);
	}

	public void removeComponent(String key) {
		components.remove(getComponent(key));
	}

	public MetaComponent getComponent(String key) {
		for (MetaComponent component : components) {
			if (key != null && key.equals(component.getKey())) {
				return component;
			}
		}
		return null;
	}

	public Iterator<MetaComponent> iteratorComponent() {
		return components.iterator();
	}

	public DefSize getHeight() {
		String height = getString("Height");
		return height == null || height.isEmpty() ? null : DefSize.parse(height);
	}

	public void setHeight(DefSize height) {
		setString("Height", height == null ? null : height.toString());
	}
}
