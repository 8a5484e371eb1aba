/*
 * Repairs the String entries of i18n files whose Key equals a combobox caption reported as wrong.
 * prepareComboboxCaption first fills a caption-to-value map. For each file, preAction remembers
 * the document, and doAction rewrites an element's Key and text through
 * PatternUtils.repairComboCaption using the item value. postAction then writes the document back
 * to the given path. match accepts any target.
 */
package com.vellelia.erp.tool.updateconfig.component.i18n;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.erp.tool.updateconfig.component.utils.PatternUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.dom.DomHelper;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 目标:
 * 配合FileActionForI18N,修复i18n文件中combobox Caption对应的String
 *
 */
public class UpdateComboBoxI18N implements IUserAction<Element, Document, Object> {

	private static final String ATTR_Key = "Key";
	/**
	 * Keyed by item caption. If two entries share a caption, the later one overwrites the earlier
	 * value.
	 */
	private HashMap<String, String> mapErrorCaptionValue = new HashMap<>();
	private Document curDocument = null;
	
	@Override
	public void preAction(Document document) {
		this.curDocument = document;
	}

	@Override
	public Element doAction(String key, Element element, Map<String, Object> attrs) {

		updateElement(element);
		
		return element;
	}

	@Override
	public void postAction(Object userData) {
		
		try {
			Path path = (Path)userData;
			DomHelper.writeDocumentToFile(curDocument, path.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		curDocument = null;
	}

	@Override
	public boolean match(Object target) {
		
		return true;
	}
	
	private void updateElement(Element element) {
		
		String key = element.getAttribute(ATTR_Key);
		
		// An element is left unchanged if it has no Key attribute, or if its Key maps to no value
		// or only a blank one.
		if (!element.hasAttribute(ATTR_Key)) {
			return;
		}
		
		String value = mapErrorCaptionValue.get(key);

		if (StringUtil.isBlankOrNull(value)) {
			return;
		}
		
		String repairedKey = PatternUtils.repairComboCaption(key, value);
				
		// The text is repaired only when the Key actually changed. If the key repair is a no-op,
		// the text is never examined.
		if (key.equals(repairedKey)) {
			return;
		}
				
		element.setAttribute(ATTR_Key, repairedKey);
				
		String text = element.getTextContent();
		if (StringUtil.isBlankOrNull(text)) {
			return;
		}
		
		String repairedText = PatternUtils.repairComboCaption(text, value);
		
		if (text.equals(repairedText)) {
			return;
		}
		
		element.setTextContent(repairedText);
	}
	
	public void prepareComboboxCaption(List<ComboboxInfo> captions) {
				
		for(ComboboxInfo info : captions) {	
			mapErrorCaptionValue.put(info.getItemCaption(), info.getItemValue());
		}		
	}
}
