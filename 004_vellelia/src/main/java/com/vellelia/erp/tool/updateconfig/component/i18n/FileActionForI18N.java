/*
 * Parses one strings XML file found in an i18n folder into a DOM document. It hands each String
 * element nested in a Strings element under the StringTable root to a user action. The elements
 * are bracketed by preAction, given the document, and postAction, given the file path.
 * SolutionTraversal uses matchFold and matchFile to decide which folders and files reach doAction.
 */
package com.vellelia.erp.tool.updateconfig.component.i18n;

import com.vellelia.erp.tool.updateconfig.component.base.IFileAction;
import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.yigo.common.dom.DomHelper;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 目标：
 * 配合SolutionTraversal,完成i18n文件的更新
 *
 */
public class FileActionForI18N implements IFileAction {

	private static final String FOLD_I18N = "i18n";	
	private static final String FILE_PATTERN = "strings-";
	private static final String FILE_SUFFIX_XML = ".xml";
	private static final String TAG_StringTable = "StringTable";
	private static final String TAG_Strings = "Strings";
	private static final String TAG_String = "String";
	
	private IUserAction<Element, Document, Object> elementAction = null;
	
	public FileActionForI18N(IUserAction<Element, Document, Object> elementAction) {
		this.elementAction = elementAction;
	}
	
	@Override
	public void doAction(Path path) throws Throwable {

		InputStream is = Files.newInputStream(path);
		Document document = DomHelper.createDocument(is);
		Element stringTableElement = document.getDocumentElement();
		
		// A root that is not StringTable, or one with no child nodes, returns before preAction, so
		// the action never sees that document, postAction is not called and the file is not
		// rewritten.
		if (!TAG_StringTable.equals(stringTableElement.getTagName())) {
			return;
		}
		
		if (stringTableElement.getChildNodes().getLength() == 0) {
			return;
		}
		
		/* 文件预处理 */
		this.elementAction.preAction(document);
		
		/* Strings */
		List<Element> stringsElements = DomHelper.getChildList(stringTableElement, TAG_Strings);
		for(Element stringsElement : stringsElements) {
			
			List<Element> stringElements = DomHelper.getChildList(stringsElement, TAG_String);
			
			for(Element stringElement : stringElements) {

				// The element carries all the data. The key is passed empty and the attribute map
				// null.
				elementAction.doAction("", stringElement, null);
			}
		}
		
		/* 后处理 */
		this.elementAction.postAction(path);
		
	}

	@Override
	public boolean matchFile(Path path) {
		
		String curFileName = path.getFileName().toString();
		
		// Both tests are case-sensitive. For example, "strings-en.xml" matches but
		// "Strings-en.XML" does not, while folder names match ignoring case.
		if (curFileName.endsWith(FILE_SUFFIX_XML) && curFileName.startsWith(FILE_PATTERN)) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean matchFold(Path path) {
		
		String foldName = path.getFileName().toString();
		
		return FOLD_I18N.equalsIgnoreCase(foldName);
	}

}
