/*
 * Builds usage-count dictionaries of field keys from form metadata. genEntity walks the component
 * tree of each eligible form with an explicit stack, capitalizes each key through the entity name
 * helper, and tallies it in a list of FieldInfo. It then writes three text files into the
 * classpath root: keys by descending count, keys alphabetically with counts, and alphabetical keys
 * alone. A form is skipped by its type, by NoGenEntity, by GenEntityNew.isNeedGen, by a DictEdit
 * suffix, or when it extends another form.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

/**
 * ERP 字段词典生成工具类
 * 
 * 生成所有的字段字典，建立时可以参考此字典。
 */
public class ERPFieldDictionaryTool {

	/**
	 * Tally entry for one capitalized key. Equality ignores case, so list.indexOf finds an
	 * existing "Name" entry when "NAME" is looked up, and the first-seen spelling is kept.
	 */
	private static class FieldInfo implements Comparable<FieldInfo> {

		String key;
		int count = 0; // 出现的次数

		public FieldInfo(String key) {
			this.key = key;
			// A new entry stands for its first occurrence, so count starts at 1 rather than the
			// field's default of 0.
			this.count = 1;
		}

		private void add() {
			count++;
		}

		@Override
		public boolean equals(Object anObject) { // 重写相等判断
			if (anObject == null)
				return false;
			if (this == anObject)
				return true;
			if (anObject instanceof FieldInfo) {
				FieldInfo anOther = (FieldInfo) anObject;
				return (key.equalsIgnoreCase(anOther.key));
			}
			return false;
		}

		@Override
		public int hashCode() {
			return key.hashCode();
		}

		/**
		 * Sorts by count descending, with ties broken by case-sensitive key order; e.g. (A,5)
		 * comes before (B,3), and (A,3) comes before (B,3).
		 */
		@Override
		public int compareTo(FieldInfo o) {
			if (this.count > o.count) {// 次数多，排在前边
				return -1;
			} else if (this.count == o.count) {
				return this.key.compareTo(o.key);
			} else if (this.count < o.count) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Any exception from metadata loading or file writing propagates to the caller; the files are
	 * written only after every form has been scanned.
	 */
	public void genEntity(IMetaFactory metaFactory) throws Throwable {
		List<FieldInfo> list = new ArrayList<>();
		GenEntityNew gen = GenEntityNew.getInstance();

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (int index = 0; index < metaFormList.size(); index++) {
			MetaFormProfile metaFormProfile = metaFormList.get(index);
			int formType = metaFormProfile.getFormType();
			// 过滤模板表单
			if (formType == 8)
				continue;

			String formKey = metaFormProfile.getKey();
			if (NoGenEntity.isNoGenMetaFormKey(formKey))
				continue; // 不生成的表单

			if (!gen.isNeedGen(metaFormProfile.getProject().getKey(), formKey, formType))
				continue;
			if (formKey.endsWith("DictEdit"))
				continue;

			String extend = metaFormProfile.getExtend();
			if (!StringUtil.isBlankOrNull(extend)) {
				continue; // 有继承的单据不生成实体
			}
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaBody metaBody = metaForm.getMetaBody();

			// Top-level components are pushed first, then each accepted component pushes its
			// children; visiting order doesn't matter because only counts are kept.
			Stack<MetaComponent> stack = new Stack<>();
			int size = metaBody.size();
			for (int i = 0; i < size; i++) {
				stack.push(metaBody.get(i));
			}
			while (!stack.isEmpty()) { // 遍历所有的控件
				MetaComponent metaComponent = stack.pop();
				int controlType = metaComponent.getControlType();
				// The bare continue in these cases skips the component before its children are
				// pushed, so whole subtrees of these types are ignored.
				switch (controlType) {
				case 216: // 忽略这些控件类型及其子控件
				case 223:
				case 264:
				case 268:
					continue;
				// Grid columns are tallied directly without the ignoreGen check, and the grid's
				// own children are never pushed.
				case 217: { // 扫描 MetaGrid 中的字段
					MetaGrid metaGrid = (MetaGrid) metaComponent;
					MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
					for (MetaGridColumn gridColumn : columnCollection) {
						String key = gridColumn.getKey();
						key = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(key);
						FieldInfo fieldInfo = new FieldInfo(key);
						// On a case-insensitive match the existing entry is incremented and the
						// new FieldInfo is dropped.
						int idx = list.indexOf(fieldInfo);
						if (idx == -1) {
							list.add(fieldInfo);
						} else {
							FieldInfo fInfo = list.get(idx);
							fInfo.add();
						}
					}
				}
					continue;
				}
				// Labels exit before the child-pushing step, so anything nested under a label is
				// not scanned.
				if (metaComponent instanceof MetaLabel) { // 忽略控件类型 MetaLabel
					continue;
				}

				String key = metaComponent.getKey();
				// A rejected key also drops its subtree, since children are pushed only after this
				// check.
				if (GenEntityNew.ignoreGen(key, controlType, false)) {
					continue;
				}

				key = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(key);
				FieldInfo fieldInfo = new FieldInfo(key);
				int idx = list.indexOf(fieldInfo);
				if (idx == -1) {
					list.add(fieldInfo);
				} else {
					FieldInfo fInfo = list.get(idx);
					fInfo.add();
				}

				int size1 = metaComponent.getComponentCount();
				for (int i = 0; i < size1; i++) {
					MetaComponent child = metaComponent.getComponent(i);
					stack.add(child);
				}
			}
		}

		// Uses FieldInfo.compareTo, so the most-used keys come first in the first file.
		Collections.sort(list);
		// 生成字典文件
		String sp = "                                                                                                    ";
		String enter = "\n";

		// Each key is followed by sp.length() minus its own length in spaces, so the count starts
		// at the same column; e.g. a 10-character key gets sp.length() - 10 spaces.
		StringBuilder s = new StringBuilder(5000).append("字段Key").append(sp.substring(0, sp.length() - 3))
				.append("使用次数").append(enter);
		for (FieldInfo fieldInfo : list) {
			s.append(fieldInfo.key).append(sp.substring(0, sp.length() - fieldInfo.key.length())).append(fieldInfo.count)
					.append(enter);
		}

		// getResource("/") resolves to the classpath root, so all three files land beside the
		// compiled classes.
		String path = ERPFieldDictionaryTool.class.getResource("/").getPath();

		FileUtil.String2File(s.toString(), path + "GEN.Dictionary", "UTF-8");

		// 按照字段排序
		Collections.sort(list, new Comparator<FieldInfo>() {
			// Re-sorts the same list alphabetically and case-sensitively; the counts stay
			// unchanged for the second file.
			@Override
			public int compare(FieldInfo o1, FieldInfo o2) {
				return o1.key.compareTo(o2.key);
			}
		});
		s = new StringBuilder(5000).append("字段Key").append(sp.substring(0, sp.length() - 3))
				.append("使用次数").append(enter);
		for (FieldInfo fieldInfo : list) {
			s.append(fieldInfo.key).append(sp.substring(0, sp.length() - fieldInfo.key.length())).append(fieldInfo.count)
					.append(enter);
		}
		// 生成排序字段字典文件
		FileUtil.String2File(s.toString(), path + "GEN.SortField.Dictionary", "UTF-8");

		// The third file reuses the alphabetical order but writes only a header and one key per
		// line.
		s = new StringBuilder(5000).append("字段Key").append(enter);
		for (FieldInfo fieldInfo : list) {
			s.append(fieldInfo.key).append(enter);
		}
		// 只输出字段，去除数量
		FileUtil.String2File(s.toString(), path + "GEN.SortField2.Dictionary", "UTF-8");
	}

}
