/*
 * Reads form metadata for form-selection screens and for the transport primary-key setup.
 * getSearchData filters the form list into the EGS_FormSearchDtl grid, while getFormListByType,
 * getFiledKeyInfoByFormKey and getFormAllMetaColumn return "key,caption" pairs joined by
 * semicolons. checkSPROByTRInitData sorts the forms named by MetaFormTRRequestProcess by how many
 * persisted tables they have. It then pushes a message listing the single-table forms that have no
 * EGS_TransRequestPrimaryKeys record. Static fields are shared by every instance: formFields
 * caches field lists until clearFormFieldsCache runs, and the two form-key collections are never
 * emptied in this class.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.basis.TRansRequestData.convertor.TRansRequestData;
import com.vellelia.erp.billentity.EGS_TransRequestPrimaryKeys;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.MetaFormTRRequestProcess;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TransRequestPrimaryKeyFormula extends EntityContextAction {
	
	/**
	 * Maps form key to caption for forms with exactly one persisted table, filled by
	 * checkSPROByTRInitData. Forms found in earlier checks stay here and are reported again if
	 * still missing a primary-key record.
	 */
	private static HashMap<String, String> TRFormKey = new HashMap<String, String>();
	
	/**
	 * Forms seen by checkSPROByTRInitData that have zero or several persisted tables. Keys are
	 * appended on every check, so a repeated check adds the same keys again.
	 */
	private static ArrayList<String> MoreEntityTableFormKey = new ArrayList<String>();
	
	/**
	 * Result of getFormAllMetaColumn per form key, in a synchronized map because it is shared
	 * across instances; it is emptied only by clearFormFieldsCache.
	 */
	private static Map<String, String> formFields = Collections.synchronizedMap(new HashMap<String, String>());

	public TransRequestPrimaryKeyFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Rebuilds EGS_FormSearchDtl with every form profile that passes three filters. An empty
	 * _formKey or _newFormCaption skips the substring test on key or caption, and _newFormType 0
	 * accepts any type while other values need an exact match. For example, ("SD", 0, "") lists
	 * every form whose key contains "SD", whatever its caption and type.
	 */
	public void getSearchData(String _formKey, int _newFormType, String _newFormCaption) throws Throwable {
		DataTable searchTable = getDocument().getDataTable("EGS_FormSearchDtl");
		searchTable.clear();
		MetaFormProfile mfp = null;
		String key = null, caption = null;
		int formType = 0;
		MetaFormList formList = _context.getMetaFactory().getMetaFormList();
		for (Iterator<MetaFormProfile> iter = formList.iterator(); iter.hasNext();) {
			mfp = iter.next();
			key = mfp.getKey();
			caption = mfp.getCaption();
			formType = mfp.getFormType();
			// Only the empty string turns a filter off; a null argument reaches String.contains,
			// which throws NullPointerException.
			if (!"".equals(_formKey)) {
				if (key.contains(_formKey)) {
					if (!"".equals(_newFormCaption)) {
						if (caption.contains(_newFormCaption)) {
							if (_newFormType != 0) {
								if (_newFormType == formType) {
									searchTable.append();
									searchTable.setString("FormKey", key);
									searchTable.setString("FormCaption", caption);
									searchTable.setInt("FormType", formType);
								} else {
									continue;
								}
							} else {
								searchTable.append();
								searchTable.setString("FormKey", key);
								searchTable.setString("FormCaption", caption);
								searchTable.setInt("FormType", formType);
							}
						} else {
							continue;
						}
					} else {
						if (_newFormType != 0) {
							if (_newFormType == formType) {
								searchTable.append();
								searchTable.setString("FormKey", key);
								searchTable.setString("FormCaption", caption);
								searchTable.setInt("FormType", formType);
							} else {
								continue;
							}
						} else {
							searchTable.append();
							searchTable.setString("FormKey", key);
							searchTable.setString("FormCaption", caption);
							searchTable.setInt("FormType", formType);
						}
					}
				} else {
					continue;
				}
			} else {
				if (!"".equals(_newFormCaption)) {
					if (caption.contains(_newFormCaption)) {
						if (_newFormType != 0) {
							if (_newFormType == formType) {
								searchTable.append();
								searchTable.setString("FormKey", key);
								searchTable.setString("FormCaption", caption);
								searchTable.setInt("FormType", formType);
							} else {
								continue;
							}
						} else {
							searchTable.append();
							searchTable.setString("FormKey", key);
							searchTable.setString("FormCaption", caption);
							searchTable.setInt("FormType", formType);
						}
					} else {
						continue;
					}
				} else {
					if (_newFormType != 0) {
						if (_newFormType == formType) {
							searchTable.append();
							searchTable.setString("FormKey", key);
							searchTable.setString("FormCaption", caption);
							searchTable.setInt("FormType", formType);
						} else {
							continue;
						}
					} else {
						searchTable.append();
						searchTable.setString("FormKey", key);
						searchTable.setString("FormCaption", caption);
						searchTable.setInt("FormType", formType);
					}
				}
			}
		}
		// Marks the grid dirty in the rich document so the cleared and appended rows count as
		// changed.
		this.getMidContext().getRichDocument().addDirtyTableFlag("EGS_FormSearchDtl");
	}

	/**
	 * Returns "key,caption" pairs joined by ";" for forms of the given type, or of every type when
	 * _newFormType is 0. Returns an empty string when nothing matches.
	 */
	public String getFormListByType(int _newFormType) throws Throwable {
		MetaFormList formList = _context.getMetaFactory().getMetaFormList();
		MetaForm metaForm = null;
		StringBuilder sb = new StringBuilder();
		for (Iterator<MetaFormProfile> iter = formList.iterator(); iter.hasNext();) {
			MetaFormProfile profile = iter.next();
			metaForm = profile.getForm();
			// Profiles whose form is not loaded are skipped.
			if (null == metaForm) {
				continue;
			}
			if (_newFormType == 0) {
				String formKey = metaForm.getKey();
				String formCaption = metaForm.getCaption();
				// For a type 2 form bound to a referenced data object, the referenced object's key
				// is reported instead of the form key.
				if (metaForm.getFormType() == 2) {
					MetaDataSource ds = metaForm.getDataSource();
					if (null != ds && ds.isRefObject()) {
						formKey = ds.getRefObjectKey();
					}
				}
				// Pairs with a blank key or caption are dropped entirely.
				if (!ERPStringUtil.isBlankOrNull(formKey) && !ERPStringUtil.isBlankOrNull(formCaption)) {
					sb.append(";").append(formKey).append(",").append(formCaption);
				}
			} else {
				if (metaForm.getFormType() == _newFormType) {
					String formKey = metaForm.getKey();
					String formCaption = metaForm.getCaption();
					if (metaForm.getFormType() == 2) {
						MetaDataSource ds = metaForm.getDataSource();
						if (null != ds && ds.isRefObject()) {
							formKey = ds.getRefObjectKey();
						}
					}
					if (!ERPStringUtil.isBlankOrNull(formKey) && !ERPStringUtil.isBlankOrNull(formCaption)) {
						sb.append(";").append(formKey).append(",").append(formCaption);
					}
				}
			}
		}
		// Every pair was prefixed with ";", so removing the first character leaves "k1,c1;k2,c2".
		if (sb.length() > 0) {
			sb = new StringBuilder(sb.substring(1));
		}
		return sb.toString();
	}

	/**
	 * 根据单据key,获取其字段key集合(已经过滤过)
	 */
	public String getFiledKeyInfoByFormKey(String _formKey) throws Throwable {
		// A blank key returns null, while a form with no matching columns returns an empty string.
		if (StringUtil.isBlankOrNull(_formKey)) {
			return null;
		}
		String rtnValue = "";
		MetaForm metaForm = _context.getMetaFactory().getMetaForm(_formKey);
		IDLookup idLookUp = IDLookup.getIDLookup(metaForm);
		MetaTableCollection mntc = metaForm.getDataSource().getDataObject().getTableCollection();
		for (Iterator<MetaTable> iterator_table = mntc.iterator(); iterator_table.hasNext();) {
			MetaTable table = iterator_table.next();
			String tableKey = table.getKey();
			for (Iterator<MetaColumn> iterator_column = table.iterator(); iterator_column.hasNext();) {
				MetaColumn column = iterator_column.next();
				String columnKey = column.getKey();
				String columnCaption = column.getCaption();
				// A column is listed only when IDLookup maps this table and column to at least one
				// field. The same column key in two tables is listed twice.
				List<String> fieldList = idLookUp.getFieldListKeyByTableColumnKey(tableKey, columnKey);
				if (!fieldList.isEmpty() && !StringUtil.isBlankOrNull(columnKey)) {
					rtnValue += ";" + columnKey + "," + columnCaption;
				}
			}
		}
		if (rtnValue.length() > 0) {
			rtnValue = rtnValue.substring(1);
		}
		return rtnValue;
	}
	
	/**
	 * 获取单据所有字段key以及标题
	 */
	public String getFormAllMetaColumn(String _formKey) throws Throwable {
		// Cached answers are returned unchanged, so metadata changes show only after
		// clearFormFieldsCache.
		if (formFields.containsKey(_formKey)) {
			return formFields.get(_formKey);
		}
		StringBuilder rtnValue = new StringBuilder();
		MetaForm metaForm = _context.getMetaFactory().getMetaForm(_formKey);
		IDLookup idLookUp = IDLookup.getIDLookup(metaForm);
		Map<String, MetaColumn> colMap = IDLookup.getFormAllMetaColumn(metaForm);
		Iterator<Entry<String, MetaColumn>> iterator = colMap.entrySet().iterator();
		// FieldKey,FieldCaption
		List<String> list = new ArrayList<String>();
        while (iterator.hasNext()) {
            Entry<String, MetaColumn> attrMap = iterator.next();
            String key = attrMap.getKey();
            // The caption comes from the field bound to the key when IDLookup has one, otherwise
            // from the column itself.
            String caption = idLookUp.getFieldCaption(key);
            if (StringUtil.isBlankOrNull(caption)) {
            	caption = attrMap.getValue().getCaption();
            }
            if (ERPStringUtil.isBlankOrNull(key)) {
            	continue;
            }
            list.add(key + "," + caption);
        }
        // Sorting the whole "key,caption" string orders mainly by key, so keys "B" and "A" yield
        // "A,...;B,...".
        Collections.sort(list);
        for (String _field : list) {
        	rtnValue.append(_field).append(";");
        }
		if (rtnValue.length() > 0) {
			// Drops the ";" appended after the last pair.
			rtnValue = rtnValue.deleteCharAt(rtnValue.length() - 1);
		}
		formFields.put(_formKey, rtnValue.toString());
		return rtnValue.toString();
	}
	
	/**
	 * 检查单实体表的单据是否已在传输主键配置中维护
	 */
	public void checkSPROByTRInitData() throws Throwable {
		// Constructed before its static TRFormKey list and isIgnoreFormKey are used; the instance
		// itself is not kept.
		new MetaFormTRRequestProcess();
		String formKey = null, formCaption = null;
		MetaForm metaForm = null;
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		for (Iterator<String> iterator = MetaFormTRRequestProcess.TRFormKey.iterator(); iterator.hasNext();) {
			formKey = iterator.next();
			if (MetaFormTRRequestProcess.isIgnoreFormKey(formKey)) {
				continue;
			}
			// Looks the form up in the global metadata factory rather than the context's.
			metaForm = metaFactory.getMetaForm(formKey);
			formCaption = metaForm.getCaption();
			// Forms of type 2, 6 or 7 go into neither collection.
			if (metaForm.getFormType() != 2 && metaForm.getFormType() != 6 && metaForm.getFormType() != 7) {
				if (hasSinglePersistTable(metaForm, formKey)) {
					TRFormKey.put(formKey, formCaption);
					continue;
				}
				MoreEntityTableFormKey.add(formKey);
			}
		}
		StringBuilder _errMsg = new StringBuilder();
		// Reads every EGS_TransRequestPrimaryKeys row; the contains call below is a linear scan of
		// this list.
		ArrayList<String> _pkKeys = loadPrimaryKeyFormKeys();
		// Each single-table form with no primary-key record adds "key : caption;" to the message.
		for (Entry<String, String> _trFormKey : TRFormKey.entrySet()) {
			String _key = _trFormKey.getKey();
			if (!_pkKeys.contains(_key)) {
				_errMsg.append(_key).append(" : ").append(_trFormKey.getValue()).append(";");
			}
		}
		// Message 035 carries the list of missing forms; 036 is pushed when every single-table
		// form is configured.
		if (_errMsg.length() > 0) {
			_errMsg.append("\n").append("以上系统配置未在【传输主键配置】中维护, 请联系开发人员处理");
			MessageFacade.push("TRANSREQUESTFORMULA035", _errMsg.append("\n"));
		} else {
			MessageFacade.push("TRANSREQUESTFORMULA036");
		}
	}
	
	/**
	 * True only when exactly one table of the form's data object is persisted. A form without a
	 * data source or data object counts as not single-table.
	 */
	private Boolean hasSinglePersistTable(MetaForm _metaForm, String _formKey) {
		MetaDataSource metaDataSource = _metaForm.getDataSource();
		if (null == metaDataSource) {
			return false;
		}
		MetaDataObject dataObject = metaDataSource.getDataObject();
		if (dataObject == null) {
			return false;
		}
		MetaTableCollection tables = dataObject.getTableCollection();
		int entityTableCount = 0;
		for (Iterator<MetaTable> metaTable = tables.iterator(); metaTable.hasNext();) {
			MetaTable mtt = metaTable.next();
			if (mtt.isPersist()) {
				entityTableCount++;
			}
		}
		if (entityTableCount == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Collects the form key of every primary-key configuration row, duplicates included.
	 */
	private ArrayList<String> loadPrimaryKeyFormKeys() throws Throwable {
		List<EGS_TransRequestPrimaryKeys> list = EGS_TransRequestPrimaryKeys.loader(getMidContext()).loadListNotNull();
		ArrayList<String> _pkFormKeys = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			_pkFormKeys.add((list.get(i)).getFormKey());
		}
		return _pkFormKeys;
	}
	
	/**
	 * Delegates to TRansRequestData.cleanPrimaryKeyPool and leaves formFields untouched.
	 */
	public void clearEntityCache() {
		TRansRequestData.cleanPrimaryKeyPool();
	}
	
	/**
	 * Empties the shared field-list cache so the next getFormAllMetaColumn call reads the metadata
	 * again.
	 */
	public void clearFormFieldsCache() {
		formFields.clear();
	}

}
