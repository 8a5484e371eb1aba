/*
 * Works on the print templates (report profiles) registered for a report key in the metadata
 * factory. fillAllPrintMode lists those profiles as detail rows of the current rich document.
 * setDefaultPrintTemplate changes which profile is the default, both in memory and in each
 * profile's XML file on disk, then refreshes the rows through fillAllPrintMode. The remaining
 * methods answer lookups: a key,caption list filtered by group, a report caption with a company
 * fallback, and the first profile matching a group.
 */
package com.vellelia.erp.print;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

public class PrintManage extends EntityContextAction {

	public PrintManage(RichDocumentContext _context) {
		super(_context);
	}

	public void fillAllPrintMode(String _reportKey) throws Throwable {
		RichDocumentContext _context = this.getMidContext();
		RichDocument _document = _context.getRichDocument();
		IMetaFactory _metaFactory = _context.getMetaFactory();
		MetaReportList _reportList = this.getMetaReportList(_metaFactory);
		MetaReportSubList _reportSubList = _reportList.get(_reportKey);
		// With no profiles for the key, the detail table is left as it was, not cleared.
		if (_reportSubList == null) {
			return;
		}

		Iterator<?> _subListInterator = _reportSubList.iterator();
		MetaReportProfile _reportProfile = null;
		IDLookup idlookup = IDLookup.getIDLookup(_document.getMetaForm());
		// The detail table is whichever table holds the ModelName field in the form's metadata.
		String _tableKey = idlookup.getTableKeyByFieldKey("ModelName");

		_document.getDataTable(_tableKey).clear();
		while (_subListInterator.hasNext()) {
			_reportProfile = (MetaReportProfile)_subListInterator.next();
			_document.appendDetail(_tableKey);
			// Each row is filled through the bookmark of the row just appended.
			int _bookMark = _document.getCurrentBookMark(_tableKey);

			_document.setValue("ModelName", _bookMark, _reportProfile.getCaption());
			_document.setValue("ModelKey", _bookMark, _reportProfile.getKey());
			_document.setValue("FormKey", _bookMark, _reportProfile.getFormKey());
			if (_reportProfile.isDefault()) {
				// The default flag is set without marking the row changed; non-default rows keep
				// the field's initial value.
				_document.setValueNoChanged("IsDefaultModel", _bookMark, Integer.valueOf(1));
			}
		}
	}

	public void setDefaultPrintTemplate(String _reportKey, String _modelKey, String _isDefault) throws Throwable {
		RichDocumentContext _context = this.getMidContext();
		IMetaFactory _metaFactory = _context.getMetaFactory();
		MetaReportList _reportList = this.getMetaReportList(_metaFactory);
		// The report key must have a sublist here, since a null one throws when iterated.
		MetaReportSubList _reportSubList = _reportList.get(_reportKey);
		MetaReportProfile _reportProfile = null;
		String reportkey = "";
		for (Iterator<?> _reportProfileIt = _reportSubList.iterator(); _reportProfileIt.hasNext();) {
			_reportProfile = (MetaReportProfile)_reportProfileIt.next();
			String _curkey = _reportProfile.getKey();
			String _projectKey = _reportProfile.getProject().getKey();
			IMetaResolver _slnMetaResolver = _metaFactory.getProjectResolverMap().get(_projectKey);
			// The file path is the project's root path from its resolver plus the profile's
			// relative resource.
			String _slnPath = _slnMetaResolver.getPath("").toString();
			String _xmlPath = _slnPath + File.separator + _reportProfile.getResource();
			// With "1" the matching profile becomes default and every other profile becomes
			// non-default; with "0" only the matching one is cleared; any other value changes
			// nothing before the refresh.
			if ("1".equals(_isDefault)) {
				if (_curkey.equals(_modelKey)) {
					_reportProfile.setDefault(true);
					writeXml(_xmlPath, "Default=\"false\"", "Default=\"true\"");
				} else {
					_reportProfile.setDefault(false);
					writeXml(_xmlPath, "Default=\"true\"", "Default=\"false\"");
				}
			} else if ("0".equals(_isDefault) && _curkey.equals(_modelKey)) {
				_reportProfile.setDefault(false);
				writeXml(_xmlPath, "Default=\"true\"", "Default=\"false\"");
			}
		}
		this.fillAllPrintMode(_reportKey);
	}

	private void writeXml(String _xmlPath, String _oldIsDefault, String _isDefault) throws Exception {
		String _xmlStr = FileUtil.File2String(new File(_xmlPath), "UTF-8");
		String _replaceStr = "";
		// If the text holds "Default=" anywhere, every occurrence of the old attribute text is
		// swapped, and a file lacking that exact text stays unchanged; otherwise the attribute is
		// inserted after each "<Report " opening.
		if (_xmlStr.contains("Default=")) {
			_replaceStr = _xmlStr.replace(_oldIsDefault, _isDefault);
		} else {
			_replaceStr = _xmlStr.replace("<Report ", "<Report " + _isDefault + " ");
		}
		// The whole file is overwritten in UTF-8, and the finally block closes the writer even
		// when writing fails.
		OutputStreamWriter _writer = new OutputStreamWriter(new FileOutputStream(_xmlPath), StandardCharsets.UTF_8);
		try {
			_writer.write(_replaceStr);
		} finally {
			_writer.close();
		}
	}

	/**
	 * Protected so subclasses can supply a different report list; fillAllPrintMode,
	 * setDefaultPrintTemplate and getPrintReportList read the list through this hook.
	 */
	protected MetaReportList getMetaReportList(IMetaFactory _metaFactory) throws Throwable {
		return _metaFactory.getMetaReportList();
	}

	public String getPrintReportList(String _reportKey, String _group) throws Throwable {
		RichDocumentContext _context = this.getMidContext();
		IMetaFactory _metaFactory = _context.getMetaFactory();
		MetaReportList _metaReportList = this.getMetaReportList(_metaFactory);
		MetaReportSubList _metaReportSubList = _metaReportList.get(_reportKey);
		if (_metaReportSubList == null || _metaReportSubList.size() == 0) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			MetaReportProfile _reportProfile = null;
			for (Iterator<?> i = _metaReportSubList.iterator(); i.hasNext();) {
				_reportProfile = (MetaReportProfile)i.next();
				String _profileGroup = _reportProfile.getGroup();
				String _profileKey = _reportProfile.getKey();
				// A profile with a blank group matches any group; one with a group must equal
				// _group exactly.
				if (!StringUtil.isBlankOrNull(_profileGroup) && !_profileGroup.equals(_group)) {
					continue;
				}
				String _profileCaption = _reportProfile.getCaption();
				sb.append(";").append(_profileKey).append(",").append(_profileCaption);
			}

			// Entries are joined by ";", so profiles A (caption Sales) and B (caption Copy) give
			// "A,Sales;B,Copy"; the leading separator is dropped, and no match gives an empty
			// string.
			return sb.length() > 0 ? sb.substring(1) : "";
		}
	}

	public String getPrintReportCaption(String _formKey, String _reportKey, String _companyCode) throws Throwable {
		RichDocumentContext _context = this.getMidContext();
		IMetaFactory _metaFactory = _context.getMetaFactory();
		if (StringUtils.isBlank(_formKey) || StringUtils.isBlank(_reportKey)) {
			return "";
		}
		// A company-specific report is tried first, then the one registered under an empty company
		// code.
		MetaReport _report = _metaFactory.getReport(_companyCode, _formKey, _reportKey);
		if (_report == null) {
			_report = _metaFactory.getReport("", _formKey, _reportKey);
		}

		if (_report == null) {
			return "";
		} else {
			return _report.getCaption();
		}
	}

	public String getDefaultReportKey(String _formKey, String _group) throws Throwable {
		RichDocumentContext _context = this.getMidContext();
		IMetaFactory _metaFactory = _context.getMetaFactory();
		if (StringUtils.isBlank(_formKey)) {
			return "";
		}
		MetaReportSubList _reportSubList = _metaFactory.getReportSubList(_formKey);
		if (_reportSubList != null && _reportSubList.size() != 0) {
			MetaReportProfile _profile = null;
			// Returns the key of the first profile in list order whose group is blank or equal to
			// _group; the profiles' default flags are not consulted.
			for (Iterator<?> _reportSubListIt = _reportSubList.iterator(); _reportSubListIt.hasNext();) {
				_profile = (MetaReportProfile)_reportSubListIt.next();
				String _profileGroup = _profile.getGroup();
				if (StringUtil.isBlankOrNull(_profileGroup) || _profileGroup.equals(_group)) {
					return _profile.getKey();
				}
			}
			return "";
		} else {
			return "";
		}
	}
}
