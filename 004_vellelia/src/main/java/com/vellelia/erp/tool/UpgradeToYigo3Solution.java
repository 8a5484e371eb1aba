/*
 * Loads the solution named by the program arguments and rewrites form layout metadata in place,
 * saving only forms that changed. Extending forms are handled first. Each of their grid layout
 * panels takes missing spans and positions from the base form and is then fitted to its own row
 * and column definitions. Changed ones are held in a map keyed by base-form key. Base forms then
 * go through, in order, split-panel sizing, grid panel position fitting, stacking of controls that
 * share a cell, and percentage column width normalisation. A changed base form is saved together
 * with its changed extending forms. Problems that need manual work collect in a shared buffer that
 * is printed to standard error at the end.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSizeCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class UpgradeToYigo3Solution {
	/**
	 * Shared by every step below; each message ends with a newline, the buffer is never cleared,
	 * and main prints it once after the whole upgrade has run.
	 */
	private static final StringBuilder errors = new StringBuilder(1024);

	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(args));
		upgrade(metaFactory);

		System.err.println(errors);
	}

	/**
	 * The two passes over the form list must run in this order: the first only records changed
	 * extending forms, and they are written out by the second pass when their base form is saved.
	 */
	private static void upgrade(IMetaFactory metaFactory) throws Throwable {
		// 处理扩展表单
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Maps a base form key to the extending forms of that base that the first pass modified.
		Map<String, List<MetaForm>> changedVests = new HashMap<>();
		for (MetaFormProfile formProfile : metaFormList) {
			String formKey = formProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			// Forms that cannot be loaded are skipped; a blank extend value marks a base form,
			// left for the second pass.
			if (metaForm == null || StringUtils.isBlank(metaForm.getExtend())) {
				// 找不到 或者 不是扩展表单
				continue;
			}
			boolean isChanged = upgradeExtendMetaForm(metaFactory, metaForm);
			if (isChanged) {
				String sourceFormKey = metaForm.getExtend();
				List<MetaForm> metaForms = changedVests.computeIfAbsent(sourceFormKey, k -> new ArrayList<>());
				metaForms.add(metaForm);
			}
		}

		// Second pass, over base forms only, the mirror of the filter above.
		for (MetaFormProfile formProfile : metaFormList) {
			String formKey = formProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			if (metaForm == null || !StringUtils.isBlank(metaForm.getExtend())) {
				continue;
			}
			boolean isChanged = upgradeMetaForm(metaFactory, metaForm);
			if (isChanged) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);

				// An extending form is saved here only when its base form also changed; otherwise
				// its in-memory edits are not written.
				List<MetaForm> vestMetaForms = changedVests.get(formKey);
				if (vestMetaForms != null && vestMetaForms.size() > 0) {
					for (MetaForm veestForm : vestMetaForms) {
						// 保存有修改过的扩展表单
						MetaUtils.saveMetaForm(metaFactory, veestForm);
					}
				}
			}
		}
	}

	/**
	 * 处理扩展表单
	 * 
	 * @param metaFactory
	 * @param metaForm
	 * @return
	 * @throws Throwable
	 */
	private static boolean upgradeExtendMetaForm(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		String formKey = metaForm.getKey();
		boolean isChanged = false;

		String sourceFormKey = metaForm.getExtend();
		MetaForm sourceForm = MetaUtils.loadMetaForm(metaFactory, sourceFormKey);

		// When the base form cannot be loaded, the empty map means no component matches. Only the
		// default fix-up in the per-panel pass then applies.
		HashMap<String, AbstractMetaObject> sourceFormAllUIComponents = sourceForm == null ? new HashMap<>() : sourceForm.getAllUIComponents();

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			String key = entry.getKey();
			AbstractMetaObject value = entry.getValue();
			// Only grid layout panels carry span and x/y positions, so every other component type
			// is ignored.
			if (!(value instanceof MetaGridLayoutPanel)) {
				continue;
			}
			MetaGridLayoutPanel panel = (MetaGridLayoutPanel) value;

			// Non-positive spans and negative coordinates are copied from the base form's
			// component with the same key, if it has one. The panel-wide fix-up after this loop then
			// applies the defaults of 1 and 0 to whatever is still out of range.
			ArrayList<MetaComponent> componentArray = panel.getComponentArray();
			for (MetaComponent component : componentArray) {
				int xSpan = component.getXSpan();
				int ySpan = component.getYSpan();

				// x and y are boxed Integers, unboxed by the comparisons below.
				Integer x = component.getX();
				Integer y = component.getY();

				// Lookup is by key across the whole base form, not only the matching panel. A
				// component the base form lacks keeps its values here.
				MetaComponent sourceComp = (MetaComponent) sourceFormAllUIComponents.get(component.getKey());
				if (sourceComp == null) {
					continue;
				}
				if (xSpan <= 0) {
					component.setXSpan(sourceComp.getXSpan());
					isChanged = true;
				}
				if (ySpan <= 0) {
					component.setYSpan(sourceComp.getYSpan());
					isChanged = true;
				}
				if (x < 0) {
					component.setX(sourceComp.getX());
					isChanged = true;
				}
				if (y < 0) {
					component.setY(sourceComp.getY());
					isChanged = true;
				}
			}

			// 修改控件的位置
			if (updateGridPanelControlLocation(metaFactory, metaForm, panel)) {
				// The per-panel pass clamps what is still out of range, and it may also append
				// rows or columns, so any edit there marks the form as changed.
				isChanged = true;
			}
		}

		return isChanged;
	}

	/**
	 * 更新网格面板列宽
	 * 
	 * @param metaFactory
	 * @param metaForm
	 * @return
	 * @throws Throwable
	 */
	private static boolean updateGridPanelColumnDef(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		// Brings the percentage columns (size type 1) of each grid layout panel to a sum of 100 in
		// stages, each keeping sumRatioWidth in step. The stages are: three columns all at 33,
		// three columns over 100, any count over 100, a sum of exactly 99, then a sum under 100.
		// Any panel whose sum is still not 100 is reported.
		String formKey = metaForm.getKey();
		boolean isChanged = false;

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			String key = entry.getKey();
			AbstractMetaObject value = entry.getValue();
			if (!(value instanceof MetaGridLayoutPanel)) {
				continue;
			}
			MetaGridLayoutPanel panel = (MetaGridLayoutPanel) value;

			// 控件校验
			MetaColumnDefCollection metaColumnDefCollection = panel.getMetaColumnDefCollection();

			ArrayList<MetaComponent> componentArray = panel.getComponentArray();
			// A panel with neither column definitions nor components needs no widths and is
			// skipped silently.
			if (metaColumnDefCollection == null && (componentArray == null || componentArray.size() == 0)) {
				continue;
			}
			// Components without any column definition cannot be fitted, so the panel is only
			// reported.
			if (metaColumnDefCollection == null) {
				// 有控件却无列定义 不符合预期
				errors.append("表单").append(formKey).append("网格面板").append(panel.getKey()).append("列定义为空 不符合预期").append("\n");
				continue;
			}
			// 计算百分比之和（尺寸类型1为百分比）
			int sumRatioWidth = 0;
			int ratioColumnCount = 0;
			// Stays true when the panel has no percentage column at all; the stages below also
			// require a count above zero.
			boolean isAllRatio_33 = true;
			for (int i = 0; i < metaColumnDefCollection.size(); i++) {
				MetaColumnDef metaColumnDef = metaColumnDefCollection.get(i);
				DefSize width = metaColumnDef.getWidth();
				int sizeType = width.getSizeType();
				int size = width.getSize();
				if (sizeType == 1) {
					if (33 != size) {
						isAllRatio_33 = false;
					}
					sumRatioWidth += size;

					ratioColumnCount++;
				}
			}

			// Example: 33% + 33% + 33% = 99. The scan from the end finds the last percentage
			// column and sets it to 34%, giving 100, and it skips fixed-size columns.
			if (isAllRatio_33 && ratioColumnCount == 3) {
				int columnDefCount = metaColumnDefCollection.size();
				// 处理三列均为33%的特殊情况
				for (int i = columnDefCount; i > 0; i--) {
					MetaColumnDef metaColumnDef = metaColumnDefCollection.get(i - 1);
					DefSize width = metaColumnDef.getWidth();
					int sizeType = width.getSizeType();
					if (sizeType == 1) {
						// 注意：这里使用34不是很恰当
						metaColumnDef.setWidth(DefSize.parse("34%"));
						// Keeps the running sum correct so the 99 and under-100 stages below do
						// not fire again.
						sumRatioWidth += 1;
						isChanged = true;
						break;
					}
				}
			}
			// Example: 50 + 40 + 30 = 120. The widest column (50, index 0) is replaced by 100 -
			// (40 + 30) = 30, so the sum becomes exactly 100.
			if (!isAllRatio_33 && ratioColumnCount == 3 && sumRatioWidth > 100) {
				// 处理三列百分比超出的特殊情况
				int newSumRatioWidth = 0;
				int maxSizeColumnIndex = -1;
				int maxSize = 0;
				for (int i = 0; i < metaColumnDefCollection.size(); i++) {
					MetaColumnDef metaColumnDef = metaColumnDefCollection.get(i);
					DefSize width = metaColumnDef.getWidth();
					int sizeType = width.getSizeType();
					int size = width.getSize();

					if (sizeType == 1) {
						newSumRatioWidth += width.getSize();

						if (width.getSize() > maxSize) {
							// 获取最大的宽度
							maxSize = width.getSize();
							maxSizeColumnIndex = i;
						}
					}
				}
				// The strict > above keeps the first of several equally wide columns. The index is
				// set, because exactly three percentage columns exist in this branch.
				int orgSize = metaColumnDefCollection.get(maxSizeColumnIndex).getWidth().getSize();
				newSumRatioWidth -= orgSize;
				// 最大列直接用剩余宽度补齐到100
				int newSize = 100 - newSumRatioWidth;
				DefSize newSizeDef = new DefSize(1, newSize);
				metaColumnDefCollection.get(maxSizeColumnIndex).setWidth(newSizeDef);
				isChanged = true;
				// After this stage the sum is 100, so the general over-100 stage below is skipped.
				sumRatioWidth = newSumRatioWidth + newSize;
			}

			// 判断面板百分比是否符合标准
			if (!isAllRatio_33 && ratioColumnCount > 0 && sumRatioWidth > 100) {
				int overWidth = sumRatioWidth - 100;
				int avgOverWidth = overWidth / ratioColumnCount;
				// Integer division floors the average, so the column scanned first from the end
				// absorbs the rest of the excess.
				int remainValue = overWidth - avgOverWidth * (ratioColumnCount - 1);
				if (remainValue <= 0) {
					// 超出 小于等于零不符合预期
					errors.append("表单").append(formKey).append("网格面板").append(panel.getKey()).append("百分比列宽总和[").append(sumRatioWidth).append("] 平均值计算结果 " + overWidth + " 不符合预期").append("\n");
				}
				// True only for the first percentage column met from the end, which takes
				// remainValue instead of the average.
				boolean isLast = true;
				int columnDefCount = metaColumnDefCollection.size();
				int newSumRatioWidth = 0;
				for (int i = columnDefCount; i > 0; i--) {
					MetaColumnDef metaColumnDef = metaColumnDefCollection.get(i - 1);
					DefSize width = metaColumnDef.getWidth();
					int sizeType = width.getSizeType();
					if (sizeType == 1) {
						DefSize newSizeDef = new DefSize(sizeType, width.getSize() - (isLast ? remainValue : avgOverWidth));
						if (newSizeDef.getSize() <= 0) {
							// 超出 小于等于零不符合预期
							errors.append("表单").append(formKey).append("网格面板").append(panel.getKey()).append("百分比列宽总和[").append(sumRatioWidth).append("] 平均值计算结果 ").append(newSizeDef.getSize()).append(" 不符合预期").append("\n");
						}
						isLast = false;
						metaColumnDef.setWidth(newSizeDef);

						newSumRatioWidth += newSizeDef.getSize();
						isChanged = true;
					}
				}
				// Recomputed from the new widths rather than assumed, so the checks below see the
				// real total.
				sumRatioWidth = newSumRatioWidth;
			}

			// Example: 49 + 50 = 99. The last percentage column becomes 51, giving 100.
			if (ratioColumnCount > 0 && sumRatioWidth == 99) {
				// 百分比列宽总和为99时改为100
				// 往最后一个百分比列宽+1
				int columnDefCount = metaColumnDefCollection.size();
				for (int i = columnDefCount; i > 0; i--) {
					MetaColumnDef metaColumnDef = metaColumnDefCollection.get(i - 1);
					DefSize width = metaColumnDef.getWidth();
					int sizeType = width.getSizeType();
					if (sizeType == 1) {
						DefSize newSizeDef = new DefSize(sizeType, width.getSize() + 1);
						metaColumnDef.setWidth(newSizeDef);
						isChanged = true;
						break;
					}
				}
				sumRatioWidth += 1;
			}

			// 判断面板百分比是否符合标准
			if (ratioColumnCount > 0 && sumRatioWidth < 100) {
				int remainValue = 100 - sumRatioWidth;
				MetaColumnDef metaColumnDef = new MetaColumnDef();
				metaColumnDef.setWidth(new DefSize(1, remainValue));
				panel.getMetaColumnDefCollection().add(metaColumnDef);
				sumRatioWidth += remainValue;
				isChanged = true;
			}

			// Example of a sum still off: four columns all at 33 total 132. The all-33 flag blocks
			// both over-100 stages, so that panel is reported as greater than 100.
			if (ratioColumnCount > 0 && sumRatioWidth != 100) {
				errors.append("表单").append(formKey).append("网格面板").append(panel.getKey()).append("百分比列宽总和[").append(sumRatioWidth).append("]").append(sumRatioWidth > 100 ? "大于" : "小于").append("100").append("\n");
			}
		}

		return isChanged;
	}

	/**
	 * 检查是否有超过网格面板Len的控件
	 * 
	 * @param metaFactory
	 * @param metaForm
	 * @return
	 * @throws Throwable
	 */
	private static boolean updateGridPanelControlLocation(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		// Runs the per-panel fitting below on every grid layout panel of the form. The result is
		// true if any panel was modified.
		String formKey = metaForm.getKey();
		boolean hasError = false;

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			String key = entry.getKey();
			AbstractMetaObject value = entry.getValue();
			if (!(value instanceof MetaGridLayoutPanel)) {
				continue;
			}
			if (updateGridPanelControlLocation(metaFactory, metaForm, (MetaGridLayoutPanel) value)) {
				hasError = true;
			}
		}
		return hasError;
	}

	/**
	 * 更新表格布局面板的pos
	 * 
	 * @param metaFactory
	 * @param metaForm
	 * @param panel
	 * @return
	 */
	private static boolean updateGridPanelControlLocation(IMetaFactory metaFactory, MetaForm metaForm, MetaGridLayoutPanel panel) {
		// A form with a blank key is left unchanged. The buddy map is built once and shared by
		// every component of the panel.
		String formKey = metaForm.getKey();
		if (StringUtils.isBlank(formKey)) {
			return false;
		}
		Map<String, MetaComponent> buddyComps = getBuddyComps(panel);

		ArrayList<MetaComponent> componentArray = panel.getComponentArray();
		boolean isChange = false;
		for (MetaComponent component : componentArray) {
			int xSpan = component.getXSpan();
			int ySpan = component.getYSpan();
			Integer x = component.getX();
			Integer y = component.getY();
			// Non-positive spans default to 1 and negative coordinates to 0 before any overflow
			// check, so the checks below always see valid values.
			if (xSpan <= 0) {
				xSpan = 1;
				component.setXSpan(xSpan);
				isChange = true;
			}
			if (ySpan <= 0) {
				ySpan = 1;
				component.setYSpan(ySpan);
				isChange = true;
			}
			if (x < 0) {
				x = 0;
				component.setX(x);
				isChange = true;
			}
			if (y < 0) {
				y = 0;
				component.setY(y);
				isChange = true;
			}

			// Re-read for each component, so a row appended for one component already counts for
			// the next.
			MetaRowDefCollection metaRowDefCollection = panel.getMetaRowDefCollection();
			// 判断垂直超出
			if (y + ySpan > metaRowDefCollection.size()) {
				isChange = true;
				String componentVisible = getComponentVisible(metaForm, buddyComps, component);
				// Visibility is resolved through getComponentVisible, so a label may take the
				// value of the component tied to it by buddy key, and a bound component that has
				// no visible value of its own may take its grid cell's value.
				if ("false".equalsIgnoreCase(componentVisible) || "debugmode()".equalsIgnoreCase(componentVisible)) {
					// 异常的不显示
					// 设置到第一位
					component.setY(0);
				} else {
					if (ySpan > 1) {
						// 跨越超出 减少跨度 直接设置到最后一位
						int span = metaRowDefCollection.size() - component.getY();
						component.setYSpan(span);
					} else {
						// 直接在最后增加单个 x-y
						MetaRowDef metaRowDef = new MetaRowDef();
						metaRowDef.setHeight(DefSize.parse("30px"));
						metaRowDefCollection.add(metaRowDef);
					}
				}
			}

			MetaColumnDefCollection metaColumnDefCollection = panel.getMetaColumnDefCollection();
			// 判断水平超出
			if (x + xSpan > metaColumnDefCollection.size()) {
				isChange = true;
				String componentVisible = getComponentVisible(metaForm, buddyComps, component);
				if ("false".equalsIgnoreCase(componentVisible) || "debugmode()".equalsIgnoreCase(componentVisible)) {
					// 异常的不显示
					// 设置到第一位 重置跨度
					component.setX(0);
					component.setXSpan(1);
				} else {
					if (xSpan > 1) {
						// 跨越超出 减少跨度 直接设置到最后一位
						int span = metaColumnDefCollection.size() - component.getX();
						component.setXSpan(span);
					} else {
						// 直接在最后增加单个 x-y
						MetaColumnDef def = new MetaColumnDef();
						metaColumnDefCollection.add(def);
						DefSize size;
						// Components that some other component in the panel names as its buddy get
						// a 60px column; all others get 330px.
						if (buddyComps.containsKey(component.getKey())) {
							size = DefSize.parse("60px");
						} else {
							size = DefSize.parse("330px");
						}
						// The width is set on the column at the component's x, which is the
						// appended column when x equals the old column count.
						metaColumnDefCollection.get(component.getX()).setWidth(size);
					}
				}
			}

		}
		return isChange;
	}

	/**
	 * 网格面板中的伙伴控件
	 * 
	 * @param panel
	 * @return
	 */
	private static Map<String, MetaComponent> getBuddyComps(MetaGridLayoutPanel panel) {
		// Maps each buddy key to the component in the panel that declares it. When several
		// components declare the same key, the one later in the array wins.
		Map<String, MetaComponent> buddyComps = new HashMap<>();
		// 构造伙伴信息 一般 label-其他控件
		ArrayList<MetaComponent> componentArray = panel.getComponentArray();
		for (MetaComponent component : componentArray) {
			String buddyKey = component.getBuddyKey();
			if (!StringUtils.isBlank(buddyKey)) {
				buddyComps.put(buddyKey, component);
			}
		}
		return buddyComps;
	}

	/**
	 * 处理表单内容
	 * 
	 * @param metaFactory
	 * @param metaForm
	 * @return
	 * @throws Throwable
	 */
	private static boolean upgradeMetaForm(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		// Each step is called in its own statement, so all four always run, and their results are
		// combined only afterwards. Positions are fitted before stacking controls that share a
		// cell, and column widths are adjusted last.
		boolean isChanged = false;

		boolean isSplitPanelChanged = upgradeMetaSplitPanel(metaFactory, metaForm);
		boolean isGridPanelControlLocation = updateGridPanelControlLocation(metaFactory, metaForm);
		boolean isPositionChanged = upgradeSameLocationHeadControl(metaFactory, metaForm);
		boolean isChangeWhiteSpace = updateGridPanelColumnDef(metaFactory, metaForm);

		isChanged = isSplitPanelChanged || isGridPanelControlLocation || isPositionChanged || isChangeWhiteSpace;

		return isChanged;
	}

	/**
	 * 升级分割面板结构
	 * 
	 * @param metaFactory
	 * @param metaForm
	 * @return
	 */
	private static boolean upgradeMetaSplitPanel(IMetaFactory metaFactory, MetaForm metaForm) {
		// For each split panel, makes sure every child has a size. A missing size collection
		// becomes one 100% entry per child. When the last size's type is not 2, 4 or 6, that size
		// is split among itself and the children lacking a size. Otherwise each such child is
		// reported.
		String formKey = metaForm.getKey();
		if (!StringUtils.isBlank(metaForm.getExtend())) {
			// 跳过扩展表单
			return false;
		}

		boolean isChanged = false;
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			String key = entry.getKey();
			AbstractMetaObject value = entry.getValue();
			if (!(value instanceof MetaSplitPanel)) {
				continue;
			}
			MetaSplitPanel splitPanel = (MetaSplitPanel) value;

			ArrayList<MetaComponent> componentArray1 = splitPanel.getComponentArray();
			// A panel with an empty child list cannot be sized and is reported; only a non-null
			// empty list is caught here.
			if (componentArray1 != null && componentArray1.size() == 0) {
				errors.append("表单 ").append(formKey).append(" ").append(splitPanel.getKey()).append("没有控件， 需要手工处理").append("\n");
				continue;
			}
			// 如果分割大小为空或没有设置则为每个控件设置100%
			MetaSplitSizeCollection splitSizeArray = splitPanel.getSplitSize();
			if (splitSizeArray == null || splitSizeArray.size() == 0) {
				splitSizeArray = new MetaSplitSizeCollection();
				for (int i = 0; i < componentArray1.size(); i++) {
					MetaSplitSize metaSplitSize = new MetaSplitSize();
					metaSplitSize.setSize(DefSize.parse("100%"));
					splitSizeArray.add(metaSplitSize);
				}
				splitPanel.setSplitSize(splitSizeArray);
				isChanged = true;
			}

			// 最后一个是null则表示该位置没数据
			MetaSplitSize lastMetaSplitSize = splitSizeArray.get(splitSizeArray.size() - 1);
			if (lastMetaSplitSize != null && lastMetaSplitSize.getSize() == null) {
				lastMetaSplitSize.setSize(DefSize.parse("100%"));
				isChanged = true;
			}

			DefSize lastMetaSplitSizeSize = lastMetaSplitSize.getSize();
			boolean isSizeCanUpgrade = true;
			if (lastMetaSplitSizeSize.getSizeType() == 2 || lastMetaSplitSizeSize.getSizeType() == 6
					|| lastMetaSplitSizeSize.getSizeType() == 4) {
				isSizeCanUpgrade = false;
			}
			// 如果存在null值，且最后一个大小可以拆分，则特殊处理
			int splitSizeCountToAdd = 0;
			ArrayList<MetaComponent> componentArray = splitPanel.getComponentArray();
			for (int i = 0; i < componentArray.size(); i++) {
				MetaComponent component = componentArray.get(i);
				// Children beyond the end of the size collection count as missing, as do entries
				// whose size is null.
				MetaSplitSize metaSplitSize = splitSizeArray.size() <= i ? null : splitSizeArray.get(i);
				if (metaSplitSize == null || metaSplitSize.getSize() == null) {
					if (isSizeCanUpgrade) {
						// 缺少的数据
						splitSizeCountToAdd++;
					} else {
						errors.append("表单 ").append(formKey).append(" ").append(splitPanel.getKey()).append("[").append(component.getKey()).append("]缺少分割大小属性， 需要手工处理").append("\n");
					}
				}
			}

			if (isSizeCanUpgrade && splitSizeCountToAdd > 0) {
				// Example: last size 100 with 2 missing gives 100 / 3 = 33, rounded down, for each
				// new entry. The last entry becomes 100 - 66 = 34, so the total is unchanged.
				BigDecimal size = new BigDecimal("" + lastMetaSplitSizeSize.getSize());
				BigDecimal newSize = size.divide(new BigDecimal("" + (splitSizeCountToAdd + 1)), 0, RoundingMode.DOWN);
				int sumSize = 0;
				for (int i = 0; i < splitSizeCountToAdd; i++) {
					int tmp = newSize.intValue();
					sumSize += tmp;
					DefSize newDefSize = new DefSize(lastMetaSplitSizeSize.getSizeType(), tmp);
					MetaSplitSize newSplitSize = new MetaSplitSize();
					newSplitSize.setSize(newDefSize);
					splitPanel.getSplitSize().add(newSplitSize);
				}
				// The last entry keeps the remainder left by rounding down, so the sizes still add
				// up to the original value.
				DefSize newDefSize = new DefSize(lastMetaSplitSizeSize.getSizeType(), lastMetaSplitSizeSize.getSize() - sumSize);
				lastMetaSplitSize.setSize(newDefSize);
				isChanged = true;
			}
		}
		return isChanged;
	}

	/**
	 * 删除只有一个组件的MetaSplitPanel
	 * 
	 * @param metaFactory
	 * @param metaForm
	 * @return
	 */
	private static boolean deleteSingleCompMetaSplitPanel(IMetaFactory metaFactory, MetaForm metaForm) {
		// Walks the body depth-first and records each split panel with exactly one child, together
		// with its parent. Each is then replaced in its parent by that child, for base forms with
		// a non-blank key only.
		String formKey = metaForm.getKey();
		if (StringUtils.isBlank(formKey)) {
			return false;
		}
		if (!StringUtils.isBlank(metaForm.getExtend())) {
			// 跳过扩展表单
			return false;
		}
		MetaBody metaBody = metaForm.getMetaBody();
		if (metaBody == null) {
			return false;
		}
		// Top-level body components are pushed first. The loop below pushes each child as its
		// parent is popped, so deeper split panels are recorded later.
		Stack<MetaComponent> stack = new Stack<>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}
		// 存放只有一个组件的splitpanel，key为splitpanel的key，value为其父组件
		Map<String, MetaComponent> parentComps = new LinkedHashMap<>();
		while (!stack.isEmpty()) {
			MetaComponent pop = stack.pop();

			int size1 = pop.getComponentCount();
			for (int i = 0; i < size1; i++) {
				MetaComponent child = pop.getComponent(i);
				stack.add(child);
				if (child instanceof MetaSplitPanel) {
					int componentCount = child.getComponentCount();
					if (componentCount == 1) {
						// 只有一个组件的
						parentComps.put(child.getKey(), pop);
					}
				}
			}
		}

		boolean isChange = false;
		// The recorded entries are copied into a list so they can be walked backwards, handling
		// inner split panels before the panels that wrap them. An outer panel then hands up the
		// already replaced child.
		ListIterator<Map.Entry<String, MetaComponent>> it = new ArrayList<>(parentComps.entrySet()).listIterator(parentComps.size());
		while (it.hasPrevious()) {
			Map.Entry<String, MetaComponent> entry = it.previous();
			String splitPanelKey = entry.getKey();
			MetaComponent value = entry.getValue();
			// A block's parent entry means the split panel is the block's root, which is replaced
			// by the panel's only child.
			if (value instanceof MetaBlock) {
				// 如果root是splitPanel的话，替换root
				MetaBlock block = (MetaBlock) value;
				MetaSplitPanel splitPanel = (MetaSplitPanel) block.getRoot();
				MetaComponent component = splitPanel.getComponent(0);
				block.setRoot(component);
			} else {
				// 普通panel的话，添加组件
				MetaPanel p = (MetaPanel) value;
				MetaSplitPanel splitPanel = (MetaSplitPanel) p.getComponent(splitPanelKey);
				int index = p.getComponentArray().indexOf(splitPanel);
				MetaComponent component = splitPanel.getComponent(0);
				p.removeComponent(splitPanelKey);
				// The child takes the split panel's former index, or is appended when that index
				// was not found.
				if (index < 0) {
					p.addComponent(component);
				} else {
					p.addComponent(index, component);
				}
			}
			isChange = true;
		}
		return isChange;
	}

	/**
	 * 同一位置多控件
	 * 
	 * @param metaFactory
	 * @param metaForm
	 */
	private static boolean upgradeSameLocationHeadControl(IMetaFactory metaFactory, MetaForm metaForm) {
		// For each visible grid layout panel, gathers the head controls whose visibility resolves
		// to blank or true, grouped by cell. It first moves a component one column left when its
		// cell also holds the component that names it as buddy. Then, in each row, controls still
		// sharing a cell are stacked into newly inserted rows.
		String formKey = metaForm.getKey();
		if (!StringUtils.isBlank(metaForm.getExtend())) {
			// 跳过扩展表单
			return false;
		}

		boolean isChanged = false;

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			String key = entry.getKey();
			AbstractMetaObject value = entry.getValue();
			if (!(value instanceof MetaGridLayoutPanel)) {
				continue;
			}
			MetaGridLayoutPanel gridLayoutPanel = (MetaGridLayoutPanel) value;
			// Panels hidden by a literal false or DebugMode(), alone or followed by &, are not
			// rearranged.
			if ("false".equalsIgnoreCase(gridLayoutPanel.getVisible()) || "DebugMode()".equalsIgnoreCase(gridLayoutPanel.getVisible())) {
				continue;
			}
			if (StringUtils.startsWithIgnoreCase(gridLayoutPanel.getVisible(), "false&")
					|| StringUtils.startsWithIgnoreCase(gridLayoutPanel.getVisible(), "DebugMode()&")) {
				continue;
			}
			// 构造伙伴信息 一般 label-其他控件
			Map<String, MetaComponent> buddyComps = getBuddyComps(gridLayoutPanel);

			// 构造控件 x-y 关系
			ArrayList<MetaComponent> componentArray = gridLayoutPanel.getComponentArray();
			int maxX = 0;
			// Both TreeMaps order by row and then column via Location.compareTo, and both are
			// rebuilt for each panel, so every key comes from this panel.
			Map<Location, List<MetaComponent>> componentLocationMap = new TreeMap<>();
			Map<Integer, List<Location>> componentRowLocationMap = new TreeMap<>();

			for (MetaComponent component : componentArray) {
				boolean isBlock = component instanceof MetaBlock;
				boolean isContainer = component instanceof MetaContainer;
				boolean isPanel = component instanceof MetaPanel;
				boolean isToolbar = component instanceof MetaToolBar;
				boolean isSubDetail = component instanceof MetaSubDetail;
				boolean isGrid = component instanceof MetaGrid;
				boolean isEmbed = component instanceof MetaEmbed;

				// Containers, panels, grids, blocks, toolbars, sub-details and embeds are
				// excluded; only the remaining single controls are grouped by cell.
				boolean isHeadControl = !isBlock && !isContainer && !isPanel && !isToolbar && !isSubDetail && !isGrid && !isEmbed;
				maxX = Math.max(component.getX(), maxX);

				if (isHeadControl) {
					boolean isVisibleTrue = isVisibleTrue(metaForm, buddyComps, component);
					if (isVisibleTrue) {
						Location location = new Location(gridLayoutPanel.getKey(), component.getX(), component.getY());
						List<MetaComponent> metaComponents = componentLocationMap.computeIfAbsent(location, k -> new ArrayList<>());
						List<Location> locations = componentRowLocationMap.computeIfAbsent(component.getY(), k -> new ArrayList<>());

						metaComponents.add(component);
						locations.add(location);
					}
				}
			}

			for (Location location : componentLocationMap.keySet()) {
				List<MetaComponent> metaComponents = componentLocationMap.get(location);
				if (metaComponents.size() > 1) {
					for (int i = 0; i < metaComponents.size(); i++) {
						MetaComponent metaComponent = metaComponents.get(i);
						MetaComponent component = buddyComps.get(metaComponent.getKey());
						// The lookup returns the component that declares this one as its buddy, or
						// null, which the list never contains. A component already in column 0 is
						// not moved.
						if (metaComponents.contains(component) && metaComponent.getX() > 0) {
							// 和伙伴控件是同一位置 将label控件挪到前一个格子
							metaComponent.setX(metaComponent.getX() - 1);
							isChanged = true;

							metaComponents.remove(metaComponent);
							metaComponents.remove(component);
						}
					}
				}
			}

			// 存在控件还在同一位置
			// Rows inserted for an upper row push the lower rows and their components down, so a
			// row is handled at its old y plus the rows inserted above it.
			int insertedRowCount = 0;
			for (Integer orgY : componentRowLocationMap.keySet()) {
				List<Location> locations = componentRowLocationMap.get(orgY);
				int y = orgY + insertedRowCount;
				int addRowCount = 0;
				List<String> tmpKeys = new ArrayList<>();
				for (Location location : locations) {
					List<MetaComponent> metaComponents = componentLocationMap.get(location);
					if (metaComponents.size() <= 1) {
						continue;
					}
					// 以最后一对相邻控件的比较结果为准
					boolean isSameVisibleTrue = false;
					// Only the result of the last adjacent pair survives the loop. For A, B, C,
					// the pair B, C alone decides.
					for (int i = 1; i < metaComponents.size(); i++) {
						MetaComponent preComponent = metaComponents.get(i - 1);
						MetaComponent metaComponent = metaComponents.get(i);
						isSameVisibleTrue = isSameVisibleTrue(metaForm, buddyComps, preComponent, metaComponent);
					}
					if (isSameVisibleTrue) {
						MetaRowDefCollection metaRowDefCollection = gridLayoutPanel.getMetaRowDefCollection();
						// 控件可视情况完全相同 combine x-y
						// 新增一行
						if (metaComponents.size() > addRowCount) {
							// Example: A, B and C in cell (1, 2) insert two copies of row 2 at
							// index 2, and B and C move to rows 3 and 4. addRowCount is shared
							// within the row, so a second crowded cell in that row reuses rows
							// already inserted.
							for (int i = addRowCount; i < metaComponents.size() - 1; i++) {
								// The copy is inserted at y, so the original row definition shifts
								// down below it.
								MetaRowDef metaRowDef = metaRowDefCollection.get(y);
								MetaRowDef newRowDef = metaRowDef.clone();
								metaRowDefCollection.add(y, newRowDef);
								addRowCount++;
							}
						}
						for (int i = 1; i < metaComponents.size(); i++) {
							MetaComponent metaComponent = metaComponents.get(i);
							int newY = y + i;
							metaComponent.setY(newY);

							tmpKeys.add(metaComponent.getKey());
						}
						isChanged = true;
					}
				}
				if (addRowCount > 0) {
					// 有新增行数的 下面的控件Y也需要做相应的增加
					for (MetaComponent comp : componentArray) {
						int y1 = comp.getY();
						// Components just moved down are excluded by key, and components on row y
						// itself stay, so only rows below shift by the number of inserted rows.
						if (y1 > y && !tmpKeys.contains(comp.getKey())) {
							// 大于当前的Y进行同步修改
							comp.setY(y1 + addRowCount);
						}
					}
				}
				// Rows inserted here push the original y of every later row down by this count.
				insertedRowCount += addRowCount;
			}
		}
		return isChanged;
	}

	private static String getComponentVisible(MetaForm form, Map<String, MetaComponent> buddyComps, MetaComponent component) {
		// A blank visible value on a component bound to a grid cell resolves to that cell's enable
		// value, or to "NAN" (the key is printed) when the cell is missing. A label that another
		// component names as its buddy resolves recursively to that component's value. Otherwise
		// the component's own value is returned.
		String visible = component.getVisible();
		if (StringUtils.isBlank(visible)) {
			String bindingCellKey = component.getBindingCellKey();
			if (!StringUtils.isBlank(bindingCellKey)) {
				MetaGridCell cell = (MetaGridCell) form.getAllUIComponents().get(bindingCellKey);
				if (cell == null) {
					System.out.println(bindingCellKey);
					return "NAN";
				}
				return cell.getEnable();
			}
		}
		if (component instanceof MetaLabel) {
			String key = component.getKey();
			MetaComponent buddyComp = buddyComps.get(key);
			if (buddyComp != null) {
				return getComponentVisible(form, buddyComps, buddyComp);
			}
		}
		return visible;
	}

	/**
	 * 控件可视属性完全相同
	 * 
	 * @param metaForm
	 * @param buddyComps
	 * @param preComponent
	 * @param component
	 * @return
	 */
	private static boolean isSameVisibleTrue(MetaForm metaForm, Map<String, MetaComponent> buddyComps, MetaComponent preComponent,
			MetaComponent component) {
		String preVisible = getComponentVisible(metaForm, buddyComps, preComponent);
		String visible = getComponentVisible(metaForm, buddyComps, component);
		// True for any mix of empty and true, compared case-insensitively: ("", ""), ("true",
		// "TRUE"), ("", "true") and ("true", ""). Two identical expressions still give false.
		if (("".equalsIgnoreCase(preVisible) || "true".equalsIgnoreCase(preVisible)) && preVisible.equalsIgnoreCase(visible)) {
			return true;
		} else if ("".equalsIgnoreCase(preVisible) && "true".equalsIgnoreCase(visible) || "".equalsIgnoreCase(visible) && "true".equalsIgnoreCase(preVisible)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 控件不固定为false
	 * 
	 * @param metaForm
	 * @param buddyComps
	 * @param component
	 * @return
	 */
	private static boolean isVisibleTrue(MetaForm metaForm, Map<String, MetaComponent> buddyComps, MetaComponent component) {
		// Only an empty string or true, in any case, counts as visible. null, "NAN" and any
		// expression do not.
		String visible = getComponentVisible(metaForm, buddyComps, component);
		if ("".equalsIgnoreCase(visible) || "true".equalsIgnoreCase(visible)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Identifies a grid cell in a panel. equals and hashCode use the panel key, x and y, while
	 * compareTo orders by y and then x only, giving the row-by-row order of the TreeMaps above.
	 */
	private static class Location implements Comparable {
		private String gridPanelKey;

		private int x;
		private int y;

		Location(String gridPanelKey, int x, int y) {
			this.gridPanelKey = gridPanelKey;
			this.x = x;
			this.y = y;
		}

		@Override
		public String toString() {
			// String.valueOf turns a null panel key into the text null, and hashCode is derived
			// from this key_x_y string.
			return new StringBuilder(String.valueOf(gridPanelKey)).append("_").append(x).append("_").append(y).toString();
		}

		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof Location)) {
				return false;
			}
			Location l = (Location) obj;
			if (gridPanelKey.equals(l.gridPanelKey) && x == l.x && y == l.y) {
				return true;
			}
			return false;
		}

		@Override
		public int compareTo(Object o) {
			// A null or non-Location argument compares as equal (0).
			if (o == null) {
				return 0;
			}
			if (!(o instanceof Location)) {
				return 0;
			}
			Location l = (Location) o;
			if (y == l.y) {
				return Integer.compare(x, l.x);
			} else {
				return Integer.compare(y, l.y);
			}
		}

	}

}
