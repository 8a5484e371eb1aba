/*
 * Walks the layout tree of every form without an extend value and finds components whose BuddyKey
 * names a label. Depending on the captions, it either only reports the pair, or copies the label's
 * caption onto the component and removes the label from its parent panel; in both cases the
 * BuddyKey is then cleared. Missing or non-label buddies are reported into the static message
 * buffer, which main writes to UELable.txt beside the solution after all forms are done. update
 * traverses with a stack and records, for each grid layout panel, its direct children and the
 * labels removed from it; calc then drops grid columns left empty, and the changed form is saved.
 */
package com.vellelia.erp.tool.layout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/*
 * 打印组件的Label与BuddyKey不匹配的具体信息，
 * 可处理的Label从布局中移除并保存表单
 */
public class UELable {

	/**
	 * Loaded once in main and shared by update for loading and saving forms.
	 */
	private static IMetaFactory metaFactory = null;

	/**
	 * Collects one report line per problem across all forms; update and calc append to it, and
	 * write dumps it.
	 */
	public static StringBuilder message = new StringBuilder();

	public static void main(String[] args) throws Throwable {

		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		metaFactory = MetaUtils.loadSolution(solutionPath);

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();

			update(formKey);

		}

		String filePath = new StringBuilder(solutionPath[0]).append(File.separator)
				.append(UELable.class.getSimpleName()).append(".txt").toString();
		write(filePath);

		System.out.println(new StringBuilder("文件地址：").append(solutionPath[0]).append(File.separator)
				.append(UELable.class.getSimpleName()).append(".txt").toString());
	}

	private static void update(String formKey) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		// Forms with a non-blank extend value are skipped entirely.
		if(!StringUtil.isBlankOrNull(metaForm.getExtend())){
			return;
		}

		// Filled as panels are expanded, so a label's parent is recorded only once that panel has
		// been popped.
		Map<MetaLabel, MetaPanel> labelParentMap = new HashMap<>();
		boolean isSave = false;
		MetaBody metaBody = metaForm.getMetaBody();

		// Depth-first traversal without recursion: the body components are pushed first, and each
		// popped component pushes its children.
		Stack<MetaComponent> stack = new Stack<>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}

		// True only while the popped component is a grid layout panel (type 2); it decides whether
		// that component's children are recorded for calc.
		boolean panel = false;

		Map<MetaPanel, List<MetaComponent>> panel_Component_map = new HashMap<>();
		Map<MetaPanel, List<MetaLabel>> panel_MetaLabel_map = new HashMap<>();

		// The loop ends only when the stack is empty; the grid fix-up and save then run once, and
		// only if some label buddy was handled.
		while (true) {
			if (stack.isEmpty()) {
				if (isSave) {
					calc(metaForm, panel_MetaLabel_map, panel_Component_map);
					MetaUtils.saveMetaForm(metaFactory, metaForm, false);
				}
				return;
			}

			MetaComponent metaComponent = stack.pop();

			switch (metaComponent.getControlType()) {
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
			case 7:
			case 8:
			case 9:
			case 13:
			case 216:
			case 217:
			case 223:
			case 228:
			case 244:
			case 247:
			case 253:
			case 264:
			case 268:
			case 20000:
				panel = false;
				break;

			// 格栅布局, 该行下所有Label删除后，如有合并单元格，需要计算
			case 2:
				panel = true;
				break;

			case 200:
			case 201:
			case 211:
			case 213:
			case 239:
				panel = false;
				break;

			// 可能通过BuddyKey关联Label的控件
			case 202:
			case 204:
			case 205:
			case 206:
			case 208:
			case 210:
			case 214:
			case 215:
			case 225:
			case 231:
			case 233:
			case 234:
			case 237:
			case 241:
			case 242:
			case 246:
			case 254:
			case 284:
			case 285:
			case 10000:
				String buddyKey = metaComponent.getBuddyKey();
				if (StringUtil.isBlankOrNull(buddyKey)) {
					break;
				}
				panel = false;

				String fieldKey = metaComponent.getKey();
				// Looks the buddy up by key among all UI components of the form.
				AbstractMetaObject lableComponent = metaForm.getAllUIComponents().get(buddyKey);
				if (lableComponent instanceof MetaLabel) {
					MetaLabel label = (MetaLabel) lableComponent;
					MetaPanel parentLayout = labelParentMap.get(label);

					// There are three outcomes for a label buddy. If the component caption is
					// empty while the label's is not, and there is no formula caption, it is only
					// reported. If there is no formula caption but the label has a default value
					// or default formula, it is only reported. Otherwise the label is removed.
					if (metaComponent.getCaption().length() == 0 && label.getCaption().length() > 0 && StringUtil.isBlankOrNull(metaComponent.getFormulaCaption())) {
						message.append(new StringBuilder("configKey:").append(metaForm.getProjectKey())
								.append("\t metaForm:").append(metaForm.getKey()).append("\t FieldKey:")
								.append(fieldKey).toString())
								.append(" caption 为空,但是labelCaption不为空").append(System.lineSeparator());

					} else if(StringUtil.isBlankOrNull(metaComponent.getFormulaCaption()) && (label.getDefaultValue().length() > 0 || label.getDefaultFormulaValue().length() > 0)){

						message.append(new StringBuilder("configKey:").append(metaForm.getProjectKey())
								.append("\t metaForm:").append(metaForm.getKey()).append("\t FieldKey:").append(fieldKey).toString())
								.append(" 对应的label字段 ").append(label.getKey()).append(" 的caption为公式").append(System.lineSeparator());

					} else {
						// Labels are grouped by the panel they were removed from; calc uses these
						// groups to find grid columns that are now empty.
						List<MetaLabel> list = panel_MetaLabel_map.get(parentLayout);
						if (list == null) {
							list = new ArrayList<>();
							panel_MetaLabel_map.put(parentLayout, list);
						}
						list.add(label);

						// The caption is copied only when neither side uses a formula and the
						// captions differ, ignoring case.
						if (StringUtil.isBlankOrNull(metaComponent.getFormulaCaption()) && StringUtil.isBlankOrNull(label.getDefaultFormulaValue()) && !metaComponent.getCaption().equalsIgnoreCase(label.getCaption())) {
							metaComponent.setCaption(label.getCaption());
						}
						parentLayout.removeComponent(label);
					}
					// The BuddyKey is cleared in all three label outcomes, including the
					// report-only ones, and the form is marked for saving.
					metaComponent.setBuddyKey("");

					isSave = true;

				} else {
					// A missing buddy and a buddy that is not a label are both only reported;
					// their BuddyKey is kept.
					if (lableComponent == null) {
						message.append(new StringBuilder("configKey:").append(metaForm.getProjectKey())
								.append("\t metaForm:").append(metaForm.getKey()).append("\t FieldKey:")
								.append(fieldKey).toString())
								.append(" 的BuddyKey: ").append(buddyKey).append(" 不存在")
								.append(System.lineSeparator());
					} else {
						message.append(new StringBuilder("configKey:").append(metaForm.getProjectKey())
								.append("\t metaForm:").append(metaForm.getKey()).append("\t FieldKey:")
								.append(fieldKey).toString()).append(" 的BuddyKey和Label字段不匹配")
								.append(System.lineSeparator());
					}
				}
				break;

			case 209:
				panel = false;
				break;

			// Any control type not listed aborts the whole run, with the form key and component
			// key in the message.
			default:
				// 未实现的控件
				throw new RuntimeException(new StringBuilder(String.valueOf(formKey)).append("未实现的组件").append(metaComponent.getKey()).toString());
			}

			// Every child is pushed whatever its type; a label child also records this component
			// as its parent, cast to MetaPanel.
			int size1 = metaComponent.getComponentCount();
			for (int i = 0; i < size1; i++) {
				MetaComponent child = metaComponent.getComponent(i);

				if (child instanceof MetaLabel) {
					labelParentMap.put((MetaLabel) child, (MetaPanel) metaComponent);
				}

				stack.add(child);

				// For grid panels the direct children are kept; calc scans this list for
				// components that still occupy a column.
				if (panel) {
					List<MetaComponent> list = panel_Component_map.get(metaComponent);
					if (list == null) {
						list = new ArrayList<>();
						panel_Component_map.put((MetaPanel) metaComponent, list);
					}
					list.add(child);
				}

			}

		}

	}

	private static void calc(MetaForm metaForm, Map<MetaPanel, List<MetaLabel>> panel_MetaLabel_map, Map<MetaPanel, List<MetaComponent>> panel_Component_map) {

		// Labels are sorted by x and walked from the end, so columns are handled from the largest
		// x down and removing one column does not shift the x of columns still to be checked.
		for (MetaPanel panel : panel_MetaLabel_map.keySet()) {
			// Label 排序
			List<MetaLabel> deleteList = panel_MetaLabel_map.get(panel);
			deleteList.sort(new Comparator<MetaLabel>() {

				@Override
				public int compare(MetaLabel o1, MetaLabel o2) {
					if (o1.getX() > o2.getX()) {
						return 1;
					} else if (o1.getX() < o2.getX()) {
						return -1;
					} else {
						return 0;
					}
				}
			});

			// Only grid panels have a child list, so any other panel is skipped and never reaches
			// the cast below.
			List<MetaComponent> list = panel_Component_map.get(panel);
			if (list == null) {
				continue;
			}
			// Removed labels are taken out of the child list so they do not count as occupying
			// their column.
			for (MetaLabel label : deleteList) {
				list.remove(label);
			}

			boolean can = true;
			int x = -1;
			for (int i = deleteList.size() - 1; i >= 0; --i) {
				// Several labels in one column share an x, so each distinct x is checked only
				// once.
				if (x != deleteList.get(i).getX()) {
					x = deleteList.get(i).getX();

					can = true;
					for (MetaComponent component : list) {
						if (component.getX() == x) {
							can = false;
							// 该列仍有其他组件，不能删除
							message.append(new StringBuilder("configKey:").append(metaForm.getProjectKey())
									.append("\t metaForm:").append(metaForm.getKey()).append("\t FieldKey: ").append(component.getKey()).toString())
									.append(" 导致布局 ").append(panel.getKey()).append(" 的col不能自动删除").append(System.lineSeparator());
							break;
						}
					}

					if (can) {
						//可以进行移除
						MetaGridLayoutPanel gridLayoutPanel = (MetaGridLayoutPanel) panel;
						MetaColumnDefCollection metaColumnDefCollection = gridLayoutPanel.getMetaColumnDefCollection();
						metaColumnDefCollection.remove(x);

						// Moves components right of the removed column one step left and shrinks
						// spans that cross it. Example: removing x=2, a component at x=3 moves to
						// 2, and one at x=1 with span 3 covers 1 to 3, so since 1+3>2 its span
						// becomes 2.
						for (MetaComponent component : list) {
							if (component.getX() > x) {
								component.setX(component.getX() - 1);
							} else if (component.getX() + component.getXSpan() > x) {
								component.setXSpan(component.getXSpan() - 1);
							}
						}
					}
				}

			}

		}

	}

	/**
	 * Overwrites UELable.txt with a header line followed by the whole message buffer; closing the
	 * buffered writer in finally also closes the file writer.
	 */
	private static void write(String filePath) throws IOException {
		FileWriter fileWriter;
		BufferedWriter bufferedWriter = null;
		try {
			fileWriter = new FileWriter(filePath);
			bufferedWriter = new BufferedWriter(fileWriter);

			// 正式写入
			bufferedWriter.write(new StringBuilder("===============组件lable异常信息===============")
					.append(System.lineSeparator()).toString());
			bufferedWriter.write(message.toString());

			bufferedWriter.flush();
		} finally {
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
		}
	}

}
