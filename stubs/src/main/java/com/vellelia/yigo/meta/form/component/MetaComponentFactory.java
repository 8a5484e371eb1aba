/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * 按标签名建出控件对象；标签名就是控件类名去掉“Meta”。
 */
public class MetaComponentFactory {

	private static final Map<String, Supplier<MetaComponent>> CREATORS = new HashMap<String, Supplier<MetaComponent>>();

	static {
		CREATORS.put(MetaBlock.TAG_NAME, MetaBlock::new);
		CREATORS.put(MetaPopView.TAG_NAME, MetaPopView::new);
		CREATORS.put(MetaEmbed.TAG_NAME, MetaEmbed::new);
		CREATORS.put(MetaToolBar.TAG_NAME, MetaToolBar::new);
		CREATORS.put(MetaContainer.TAG_NAME, MetaContainer::new);
		CREATORS.put(MetaSubDetail.TAG_NAME, MetaSubDetail::new);
		CREATORS.put(MetaButton.TAG_NAME, MetaButton::new);
		CREATORS.put(MetaCheckBox.TAG_NAME, MetaCheckBox::new);
		CREATORS.put(MetaCheckListBox.TAG_NAME, MetaCheckListBox::new);
		CREATORS.put(MetaComboBox.TAG_NAME, MetaComboBox::new);
		CREATORS.put(MetaComboView.TAG_NAME, MetaComboView::new);
		CREATORS.put(MetaDatePicker.TAG_NAME, MetaDatePicker::new);
		CREATORS.put(MetaDict.TAG_NAME, MetaDict::new);
		CREATORS.put(MetaDropdownButton.TAG_NAME, MetaDropdownButton::new);
		CREATORS.put(MetaDynamicDict.TAG_NAME, MetaDynamicDict::new);
		CREATORS.put(MetaHyperLink.TAG_NAME, MetaHyperLink::new);
		CREATORS.put(MetaImage.TAG_NAME, MetaImage::new);
		CREATORS.put(MetaImageList.TAG_NAME, MetaImageList::new);
		CREATORS.put(MetaLabel.TAG_NAME, MetaLabel::new);
		CREATORS.put(MetaMonthPicker.TAG_NAME, MetaMonthPicker::new);
		CREATORS.put(MetaNumberEditor.TAG_NAME, MetaNumberEditor::new);
		CREATORS.put(MetaPasswordEditor.TAG_NAME, MetaPasswordEditor::new);
		CREATORS.put(MetaPopButton.TAG_NAME, MetaPopButton::new);
		CREATORS.put(MetaRadioButton.TAG_NAME, MetaRadioButton::new);
		CREATORS.put(MetaRichEditor.TAG_NAME, MetaRichEditor::new);
		CREATORS.put(MetaTabGroup.TAG_NAME, MetaTabGroup::new);
		CREATORS.put(MetaTextArea.TAG_NAME, MetaTextArea::new);
		CREATORS.put(MetaTextButton.TAG_NAME, MetaTextButton::new);
		CREATORS.put(MetaTextEditor.TAG_NAME, MetaTextEditor::new);
		CREATORS.put(MetaTimePicker.TAG_NAME, MetaTimePicker::new);
		CREATORS.put(MetaUTCDatePicker.TAG_NAME, MetaUTCDatePicker::new);
		CREATORS.put(MetaCollectionView.TAG_NAME, MetaCollectionView::new);
		CREATORS.put(MetaDictView.TAG_NAME, MetaDictView::new);
		CREATORS.put(MetaEditView.TAG_NAME, MetaEditView::new);
		CREATORS.put(MetaListView.TAG_NAME, MetaListView::new);
		CREATORS.put(MetaRefreshControl.TAG_NAME, MetaRefreshControl::new);
		CREATORS.put(MetaShrinkView.TAG_NAME, MetaShrinkView::new);
		CREATORS.put(MetaTableView.TAG_NAME, MetaTableView::new);
		CREATORS.put(MetaGrid.TAG_NAME, MetaGrid::new);
		CREATORS.put(MetaFlexFlowLayoutPanel.TAG_NAME, MetaFlexFlowLayoutPanel::new);
		CREATORS.put(MetaSlidingLayoutPanel.TAG_NAME, MetaSlidingLayoutPanel::new);
		CREATORS.put(MetaSplitPanel.TAG_NAME, MetaSplitPanel::new);
		CREATORS.put(MetaTabPanel.TAG_NAME, MetaTabPanel::new);
		CREATORS.put(MetaCollapsePanel.TAG_NAME, MetaCollapsePanel::new);
		CREATORS.put(MetaGridLayoutPanel.TAG_NAME, MetaGridLayoutPanel::new);
	}

	private static Map<Integer, String> tagsByType;

	/** 控件类型的标签名，不认识时为数字 */
	public static synchronized String toTagName(int controlType) {
		if (tagsByType == null) {
			tagsByType = new HashMap<Integer, String>();
			for (Map.Entry<String, Supplier<MetaComponent>> entry : CREATORS.entrySet()) {
				tagsByType.put(entry.getValue().get().getControlType(), entry.getKey());
			}
		}
		String tagName = tagsByType.get(controlType);
		return tagName == null ? String.valueOf(controlType) : tagName;
	}

	/** 控件类型：写数字，或控件的标签名（如Dict、TextEditor）；没写时为-1 */
	public static int parseControlType(String text) {
		if (text == null || text.trim().isEmpty()) {
			return -1;
		}
		String s = text.trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			MetaComponent component = create(s);
			return component == null ? -1 : component.getControlType();
		}
	}

	/** 这种控件类型的属性对象，没有时为null */
	public static AbstractMetaObject newProperties(int controlType) {
		MetaComponent component = create(toTagName(controlType));
		return component == null ? null : component.newProperties();
	}

	/** 标签不是控件时为null */
	public static MetaComponent create(String tagName) {
		Supplier<MetaComponent> creator = CREATORS.get(tagName);
		return creator == null ? null : creator.get();
	}
}
