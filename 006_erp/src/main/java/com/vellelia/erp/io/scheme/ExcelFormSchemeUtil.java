/*
 * Loads, merges and saves Excel import/export schemes, kept as one XML file per form key. Each
 * file is stored both as an attachment under the InitializeDataTemplate form in the ImportExport
 * series and as ImportExport/Scheme/<key>.xml in solution directories. loadFormSchemes reads the
 * attachment copy, then the local copy, into a map keyed by caption, so a local scheme replaces an
 * attachment scheme with the same caption. Saving rebuilds a BillMetaTable root from every scheme
 * plus the table relations, uploads it, and overwrites the local file when the meta factory can
 * resolve it. Deleting reloads every scheme, keeps those of other code schemes and rewrites the
 * whole file.
 */
package com.vellelia.erp.io.scheme;

import com.vellelia.erp.io.scheme.meta.ExcelScheme;
import com.vellelia.erp.io.scheme.meta.ExcelTableRelations;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelFormSchemeUtil {
	
	/**
	 * Created from the first caller's context and reused by every later call, whatever context
	 * that call passes.
	 */
	private static IAttachmentProvider attachmentProvider = null;
	
	private static final String SCHEME_FOLD = "Scheme";
	/**
	 * Every scheme file shares object ID 0 under the same form and series, so only the file name
	 * tells the files apart.
	 */
	private static final long SCHEME_OID = 0L;
	private static final String SCHEME_FORM_KEY = "InitializeDataTemplate";
	private static final String SCHEME_SERIESPATH = "ImportExport";
	
	private static IAttachmentProvider getAttachmentProvider(DefaultContext context) throws Throwable {
		if (attachmentProvider == null) {
			attachmentProvider = AttachmentUtil.newProvider("", context.getVE());			
		}
		return attachmentProvider;
	}
	
	private static Document loadSchemeDocument(DefaultContext context, String schemeName) throws Throwable {
		IAttachmentProvider attachmentProvider = getAttachmentProvider(context);
		String fileName = schemeName + ".xml";
		String filePath = attachmentProvider.getUploadPath(context, fileName, SCHEME_FORM_KEY, SCHEME_OID, SCHEME_SERIESPATH);
		byte[] bytes = attachmentProvider.download(context, SCHEME_FORM_KEY, filePath);
		InputStream inputStream = null;
		// 附件中没有时, 从本地方案目录查找
		if (bytes == null || bytes.length == 0) {
			// Only a missing or empty attachment falls through to the solution directories; a
			// non-empty attachment wins even when a local file exists.
			inputStream = findSchemeStream(context, fileName);
		} else {
			inputStream = new ByteArrayInputStream(bytes);
		}
		if (inputStream == null) {
			return null;
		} else {
			Document doc = DomHelper.createDocument(inputStream);			
			if (inputStream != null) {
				inputStream.close();
			}
			return doc;
		}
	}
	
	/**
	 * Same lookup as loadSchemeDocument but with no local fallback, so loadFormSchemes can read
	 * the attachment and local copies separately.
	 */
	private static Document loadAttachmentDocument(DefaultContext context, String attachmentKey) throws Throwable {
		IAttachmentProvider attachmentProvider = getAttachmentProvider(context);
		String fileName = attachmentKey + ".xml";
		String filePath = attachmentProvider.getUploadPath(context, fileName, SCHEME_FORM_KEY, SCHEME_OID, SCHEME_SERIESPATH);
		byte[] bytes = attachmentProvider.download(context, SCHEME_FORM_KEY, filePath);
		InputStream inputStream = null;
		if (bytes == null || bytes.length == 0) {			
		} else {
			inputStream = new ByteArrayInputStream(bytes);
		}
		if (inputStream == null) {
			return null;
		} else {
			Document doc = DomHelper.createDocument(inputStream);			
			if (inputStream != null) {
				inputStream.close();
			}
			return doc;
		}
	}
	
	/**
	 * Reads only the solution-directory copy and never touches the attachment store.
	 */
	private static Document loadLocalSchemeDocument(DefaultContext context, String attachmentKey) throws Throwable {
		String fileName = attachmentKey + ".xml";
		InputStream inputStream = findSchemeStream(context, fileName);
		if (inputStream == null) {
			return null;
		} else {
			Document doc = DomHelper.createDocument(inputStream);			
			if (inputStream != null) {
				inputStream.close();
			}
			return doc;
		}
	}
	
	/**
	 * Serialises doc as UTF-8 XML, uploads it to the same path loadSchemeDocument reads from, then
	 * mirrors the bytes to the local scheme file.
	 */
	private static void saveSchemeDocument(DefaultContext context, String schemeName, Document doc) throws Throwable {		
		String fileName = schemeName + ".xml";
		IAttachmentProvider attachmentProvider = getAttachmentProvider(context);
		String filePath = attachmentProvider.getUploadPath(context, fileName, SCHEME_FORM_KEY, SCHEME_OID, SCHEME_SERIESPATH);
		String xml = new XmlCreator(doc, null).createXml();
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		attachmentProvider.upload(context, fileName, SCHEME_FORM_KEY, SCHEME_OID, filePath, SCHEME_SERIESPATH, bytes, true);
		writeSchemeFile(context, fileName, bytes);
	}
	
	private static void writeSchemeFile(DefaultContext context, String fileName, byte[] bytes) throws Throwable {
		// The key ImportExport/Scheme/<name>.xml is resolved through the meta factory; when it
		// gives no URI, nothing is written locally.
		java.nio.file.Path path = Paths.get(SCHEME_SERIESPATH, SCHEME_FOLD, fileName);
		String fileKey = path.toString();
		URI uri = context.getVE().getMetaFactory().getResourceURI(fileKey);
		if (uri == null) {
			return;
		}
		File xmlFile = new File(uri);
		// 覆盖原文件
		FileUtils.writeByteArrayToFile(xmlFile, bytes, false);
	}

	/**
	 * Checks every configured solution's DIR parameter for ImportExport/Scheme/<fileName>, and
	 * returns an in-memory stream only when exactly one non-empty file is found.
	 */
	private static InputStream findSchemeStream(DefaultContext context, String fileName) {
    	java.nio.file.Path path = Paths.get(SCHEME_SERIESPATH, SCHEME_FOLD, fileName);
		String fileKey = path.toString();
    	
		Object solutionDir = null;
		InputStream inputStream = null;
		Map<String, byte[]> maps = new HashMap<String, byte[]>();
		List<ResolverProfile> allSolutions = CoreSetting.getInstance().getSolutions();
		for (int solutionIndex = 0; solutionIndex < allSolutions.size(); solutionIndex++) {
			solutionDir = allSolutions.get(solutionIndex).getPara("DIR");
			if (solutionDir != null) {
				String dir = solutionDir.toString() + "/" + fileKey;
				// Collapses the double slash that appears when DIR already ends with '/', so
				// '/sol/' gives '/sol/ImportExport...'.
				dir = dir.replaceAll("//", "/");
				File file = new File(dir);
				if (file.exists()) {
					byte[] buffer = FileUtil.File2byte(file);
					// Empty files are skipped, so they count as absent.
					if (buffer != null && buffer.length > 0) {
						maps.put(dir, buffer);
					}
				}
			}
		}
		if (maps.size() == 0) {
			return null;
		}
		// With exactly one match the loop runs once and wraps those bytes in a stream.
		if (maps.size() == 1) {
			for (String key : maps.keySet()) {
				inputStream = new ByteArrayInputStream(maps.get(key));
			}
			return inputStream;
		}
		// 本地文件大于1
		String msg = "";
		for (String key : maps.keySet()) {
			msg += key + ",";
		}
		// Drops the trailing comma, so matches at paths a and b give 'a,b'.
		msg = msg.substring(0, msg.length() - 1);
		// When more than one solution holds the file, the comma-joined paths are passed to
		// MessageFacade.throwException under code EXCELFORMSCHEMEUTIL000.
		MessageFacade.throwException("EXCELFORMSCHEMEUTIL000", new Object[] {msg});
		return inputStream;
    }
	
	/**
	 * Searches the merged attachment and local schemes of codeScheme by caption, and returns null
	 * when nothing matches.
	 */
	public static ExcelScheme loadFormSchemeByCaption(DefaultContext context, String codeScheme, String formKey, String caption) throws Throwable {
		Map<String, ExcelScheme> formSchemes = ExcelFormSchemeUtil.loadFormSchemes(context, codeScheme, formKey, false);
		if (formSchemes == null || formSchemes.size() == 0) {
			return null;
		}
		return formSchemes.get(caption);
	}
	
	public static Map<String, ExcelScheme> loadFormSchemes(DefaultContext context, String codeScheme, String formKey, boolean isOnlyLoadTemplateScheme) throws Throwable {
		Map<String, ExcelScheme> returnMap = new LinkedHashMap<String, ExcelScheme>();
		// 附件中的方案
		Document doc = loadAttachmentDocument(context, formKey);
		Element rootNode = null;
		List<Element> schemes = null;
		ExcelScheme scheme = null;
		String caption = null;
		if (doc != null) {
			rootNode = doc.getDocumentElement();
			schemes = DomHelper.getChildList(rootNode, ISchemeConst.TigScheme);
			if (schemes != null && schemes.size() != 0) {
				for (Element scehemeNode : schemes) {
					scheme = ExcelScheme.fromXml(rootNode, scehemeNode);
					caption = scheme.getCaption();
					// The code scheme match ignores case; schemes of other code schemes are left
					// out of the result.
					if (!codeScheme.equalsIgnoreCase(scheme.getCodeScheme())) {
						continue;
					}
					// Attachment entries go in first, so a local scheme with the same caption
					// below replaces them.
					returnMap.put(caption, scheme);
				}
			}
		}
		// 本地方案目录中的方案
		doc = loadLocalSchemeDocument(context, formKey);
		schemes = null;
		scheme = null;
		caption = null;
		if (doc != null) {
			rootNode = doc.getDocumentElement();
			schemes = DomHelper.getChildList(rootNode, ISchemeConst.TigScheme);
			if (schemes != null && schemes.size() != 0) {
				for (Element scehemeNode : schemes) {
					scheme = ExcelScheme.fromXml(rootNode, scehemeNode);
					caption = scheme.getCaption();
					if (!codeScheme.equalsIgnoreCase(scheme.getCodeScheme())) {
						continue;
					}
					// The template filter applies only to local schemes; attachment schemes are
					// kept whatever isOnlyLoadTemplateScheme says.
					if (isOnlyLoadTemplateScheme && !scheme.isTemplete()) {
						continue;
					}
					returnMap.put(caption, scheme);
				}
			}
		}
		// An empty result comes back as null, not as an empty map.
		if (returnMap.size() == 0) { 
			return null;
		}
		return returnMap;
	}
	
	/**
	 * Reads the combined document (attachment, else local file); a missing document or
	 * TableRelations element gives an empty ExcelTableRelations instead of null.
	 */
	public static ExcelTableRelations loadExcelTableRelations(DefaultContext context, String schemeName) throws Throwable {
		Document doc = loadSchemeDocument(context, schemeName);
		if (doc == null) {
			return new ExcelTableRelations();
		}
		Element rootNode = doc.getDocumentElement();
		Element tableRelationsNode = DomHelper.getElement(rootNode, ISchemeConst.TigTableRelations);
		if (tableRelationsNode == null) {
			return new ExcelTableRelations();
		}
		return ExcelTableRelations.fromXml(rootNode, tableRelationsNode);
	}
	
	/**
	 * Rebuilds the whole file from formSchemes, so any scheme left out of the map is dropped from
	 * storage; a null tableRelations writes no TableRelations element.
	 */
	public static void saveExcelSchemaAndTableRelations(DefaultContext context, String schemeName, Map<String, ExcelScheme> formSchemes, ExcelTableRelations tableRelations) throws Throwable {
		Document doc = DomHelper.createDocument();
		Element rootNode = doc.createElement(ISchemeConst.TigBillMetaTable);
    	doc.appendChild(rootNode);
		for (Map.Entry<String, ExcelScheme> scheme : formSchemes.entrySet()) {
			scheme.getValue().toElement(doc, rootNode);
		}
		if (tableRelations != null) {
			tableRelations.toElement(doc, rootNode);
		}
		saveSchemeDocument(context, schemeName, doc);
	}
	
	public static void deleteFormSchemeByCaption(DefaultContext context, String codeScheme, String formKey, String caption) throws Throwable {
		// 附件和本地的方案都会被删除
		Map<String, ExcelScheme> formSchemes = ExcelFormSchemeUtil.loadFormSchemes(context, codeScheme, formKey, false);
		if (formSchemes == null || formSchemes.size() == 0) {
			return;
		}
		// An unknown caption returns before anything is rewritten.
		ExcelScheme formScheme = formSchemes.remove(caption);
		if (formScheme == null) {
			return;
		}
		// formSchemes holds only codeScheme's entries, and adding the other code schemes keeps
		// them in the rewritten file.
		addOtherCodeSchemes(context, codeScheme, formKey, formSchemes);
		ExcelTableRelations tableRelations = null;
		// The relations are read back so the rewrite keeps them; if none exist, the saved file has
		// no TableRelations either.
		Document doc = loadSchemeDocument(context, formKey);
		if (doc != null) {
			Element tableRelationsNode = DomHelper.getElement(doc.getDocumentElement(), ISchemeConst.TigTableRelations);
			if (tableRelationsNode != null) {
				tableRelations = ExcelTableRelations.fromXml(doc.getDocumentElement(), tableRelationsNode);
			}
		}
		saveExcelSchemaAndTableRelations(context, formKey, formSchemes, tableRelations);
	}
	
	/**
	 * Adds the schemes that the file of formKey holds for other code schemes to target, so that
	 * rewriting the file for one code scheme keeps them.
	 */
	public static void addOtherCodeSchemes(DefaultContext context, String codeScheme, String formKey, Map<String, ExcelScheme> target) throws Throwable {
		addOtherCodeSchemes(loadAttachmentDocument(context, formKey), codeScheme, target);
		addOtherCodeSchemes(loadLocalSchemeDocument(context, formKey), codeScheme, target);
	}
	
	private static void addOtherCodeSchemes(Document doc, String codeScheme, Map<String, ExcelScheme> target) throws Throwable {
		if (doc == null) {
			return;
		}
		Element rootNode = doc.getDocumentElement();
		List<Element> schemes = DomHelper.getChildList(rootNode, ISchemeConst.TigScheme);
		if (schemes == null) {
			return;
		}
		for (Element schemeNode : schemes) {
			ExcelScheme scheme = ExcelScheme.fromXml(rootNode, schemeNode);
			if (!codeScheme.equalsIgnoreCase(scheme.getCodeScheme())) {
				// The key joins code scheme and caption with a newline, so code scheme A and
				// caption X give 'A', newline, 'X'. This keeps them apart from codeScheme's
				// caption-only keys and from the same caption in other code schemes.
				target.put(scheme.getCodeScheme() + "\n" + scheme.getCaption(), scheme);
			}
		}
	}
	
	/**
	 * Parses comma-separated key:value pairs in input order: 'a:1,b:2' gives {a=1, b=2}, blank
	 * pieces are skipped, and a blank string returns null.
	 */
	public static Map<String, String> readParas2Map(String paras){
    	if (StringUtils.isBlank(paras)) {
    		return null;
    	} else {
    		String par[] = StringUtils.split(paras, ",");
    		if (par == null || par.length == 0) {
    			return null;
    		}
    		Map<String, String> returnMap = new LinkedHashMap<String, String>();
    		for (String paras_inner : par) {
    			if (StringUtils.isBlank(paras_inner)) {
    				continue;
    			}
    			String par_inner[] = StringUtils.split(paras_inner, ":");
    			returnMap.put(par_inner[0], par_inner[1]);
    		}
    		return returnMap;
    	}
    }	
}
