/*
 * Checks one operator's dictionary data rights against the values held in a document's tables. For
 * each table, collectRights merges the operator's DictRights with those of each of the operator's
 * roles into id lists per column, where -1 stands for all rights and 0 for the empty value.
 * rowCheck then compares every row value with those lists and files each id into denied or allowed
 * maps keyed by dictionary item key. checkDictRights and checkBillRights throw a message at the
 * first table that yields denied ids, while getNoRightsDicts loads a saved record by reflection
 * and writes the collected ids into ENoRightsDict_Rpt rows. All methods share the instance fields,
 * so each entry point calls resetState and loads roles before collecting. getDictRightSQL and
 * getDictRightsIDs turn rights into an SQL filter or an id string instead.
 */
package com.vellelia.erp.right;

import com.vellelia.erp.billentity.ENoRightsDict_Rpt;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.NoRightsDict_Rpt;
import com.vellelia.erp.billentity.SYS_OperatorRole;
import com.vellelia.erp.entity.util.AbstractLoader;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.util.MetaColumnRightsUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.rights.DictRights;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableRightsFormula extends EntityContextAction {
	// 因为权限相关计算场景之间切换很频繁，每次切换都先重置下重要变量，确保相互不会关联影响
	private void resetState() {
		this.needRowCheck = false;
		this.writeRightsByKey = new HashMap<>();
		this.readRightsByKey = new HashMap<>();
		this.dynamicWriteRights = new HashMap<>();
		this.dynamicReadRights = new HashMap<>();
		this.deniedReadIds = new HashMap<>();
		this.deniedWriteIds = new HashMap<>();
		this.operatorRightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(_context);
		this.roleRightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(_context);
		this.operatorId = 0L;
		this.roleIds = new ArrayList<>();
	}

	public TableRightsFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Fills the ENoRightsDict_Rpt table with one row per checked dictionary id for a saved record.
	 * dcType is compared case-insensitively with "Dictionary" or "Bill". documentNumber is matched
	 * against Code for a dictionary and DocumentNumber for a bill.
	 */
	public void getNoRightsDicts(Long userId, String dcType, String formKey, String documentNumber) throws Throwable {
		// Existing report rows are removed first, so each run starts from an empty report, even
		// when no record is found later.
		NoRightsDict_Rpt rpt = NoRightsDict_Rpt.parseEntity(this._context);

		List<ENoRightsDict_Rpt> rptList = rpt.enorightsdict_rpts();
		for (ENoRightsDict_Rpt eNoRightsDict_Rpt : rptList) {
			rpt.deleteENoRightsDict_Rpt(eNoRightsDict_Rpt);
		}

		resetState();
		this.operatorId = userId;

		// Roles are the Role values of every SYS_OperatorRole row whose SOID is the operator id.
		// They are merged with the operator's own rights in collectRights and loadAndCheckSelf.
		List<SYS_OperatorRole> sysOperatorRoleList = SYS_OperatorRole.loader(this._context).SOID(this.operatorId)
				.loadList();

		if (sysOperatorRoleList != null && !sysOperatorRoleList.isEmpty()) {
			for (int i = 0; i < sysOperatorRoleList.size(); i++) {
				Long role = sysOperatorRoleList.get(i).getRole();
				this.roleIds.add(role);
			}
		}
		// u_formKey keeps the key without the "V_" prefix, because loadAndCheckSelf uses it as the
		// dictionary item key.
		String u_formKey = formKey;
		// 单据不需要bd前缀
		if (dcType.equalsIgnoreCase(dictType) && !this._context.getMetaFactory().hasMetaForm(formKey)) {
			formKey = "V_" + formKey;
		}

		// 获取犯权限的字典
		HashSet<AbstractTableEntity> tableEntityList = new HashSet<>();
		String primaryKey = null;
		String keyColumn = null;
		// 主键表key
		MetaForm mf = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaTableCollection tsMap = mf.getDataSource().getDataObject().getTableCollection();
		try {
			primaryKey = mf.getDataSource().getDataObject().getMainTableKey();
			Class<?> klass = null;
			// The entity class for the main table is resolved from the form and table keys, and
			// its static loader(RichDocumentContext) is called to get a loader.
			klass = Class.forName(EntityClassNameMap.instance.getTableEntityClass(formKey, primaryKey).getName());
			Method loadfunction = klass.getMethod("loader", RichDocumentContext.class);
			AbstractLoader obj = (AbstractLoader) loadfunction.invoke(klass, this._context);
			// 第二步：获取AbstractTableLoader对象
			Class<? extends Object> objClass = obj.getClass();
			Method m = null;
			// The loader filter method is chosen by document type, Code for a dictionary and
			// DocumentNumber for a bill, and is then invoked with documentNumber.
			if (dcType.equalsIgnoreCase(dictType)) {
				// 字典
				m = objClass.getMethod("Code", String.class);
			} else if (dcType.equalsIgnoreCase(billType)) {
				m = objClass.getMethod("DocumentNumber", String.class);
			}
			m.invoke(obj, documentNumber);
			// 3表加载数据
			AbstractTableEntity ent = null;
			Method entload = objClass.getMethod("load");
			// load returns the single matching main-table entity. When it is null, nothing is
			// reported and the report stays empty.
			ent = (AbstractTableEntity) entload.invoke(obj);
			if (ent == null) {
				return;
			}
			// The SOID of the main row is the key used to load every detail table of the same
			// record.
			Long firstOid = ent.getDataTable().getLong("SOID");
			// 获取到最小的表实体
			tableEntityList.add(ent);
			for (Iterator<MetaTable> iterator = tsMap.iterator(); iterator.hasNext();) {
				MetaTable metaTable = iterator.next();
				// Only persisted tables are loaded. The main table is already loaded, and keys
				// ending in "_T" or "_NODB" are skipped as well.
				if (!metaTable.isPersist()) {
					continue;
				}
				if (metaTable.getKey().equalsIgnoreCase(primaryKey) || metaTable.getKey().endsWith("_T")
						|| metaTable.getKey().endsWith("_NODB")) {
					continue;
				}
				keyColumn = null;
				// 获取key列
				klass = Class.forName(
						EntityClassNameMap.instance.getTableEntityClass(formKey, metaTable.getKey()).getName());
				loadfunction = klass.getMethod("loader", RichDocumentContext.class);
				// Each detail table gets its own loader, filtered by SOID = firstOid. loadList may
				// return null or an empty list, and such tables are skipped.
				obj = (AbstractLoader) loadfunction.invoke(loadfunction, this._context);
				// 第二步：获取AbstractTableLoader对象
				objClass = obj.getClass();
				// 获取sql参数值
				String paramKey = "SOID";
				Object paramValue = firstOid;
				keyColumn = null;
				m = objClass.getMethod(paramKey, Long.class);
				m.invoke(obj, paramValue);

				// 3表加载数据
				List<AbstractTableEntity> ents = null;
				Method entloadlist = objClass.getMethod("loadList");
				ents = (List<AbstractTableEntity>) entloadlist.invoke(obj);
				if (ents == null || ents.size() <= 0) {
					continue;
				}
				for (AbstractTableEntity abstractTableEntity : ents) {
					tableEntityList.add(abstractTableEntity);
				}
			}
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			MessageFacade.throwException("TABLERIGHTSFORMULA000", formKey);
		}
		if (tableEntityList.size() <= 0) {
			return;
		}
		// For the dictionary's own main table, the record's OID is first checked against the
		// dictionary's rights. Then every table's column rights are collected, and a row check is
		// run only when collectRights found lists to check.
		for (AbstractTableEntity abstractTableEntity : tableEntityList) {
			DataTable data = abstractTableEntity.getDataTable();
			String tbKey = abstractTableEntity.tableKey;
			MetaTable mt = tsMap.get(tbKey);
			if (dcType.equalsIgnoreCase(dictType) && tbKey.equals(primaryKey)) {
				loadAndCheckSelf(u_formKey, data.getLong(0, "OID"));
			}
			collectRights(mt, formKey, tbKey, data);
			if (!this.needRowCheck) {
				continue;
			}
			rowCheck(mt, formKey, tbKey, data);
		}

		// Read-denied ids become rows with IsReadRights 0. The write flag is set to 0 when the id
		// is not in deniedWriteIds and set to 1 when it is in writeAllowedIds. Otherwise the flag
		// keeps whatever the new row holds.
		for (String itemKey : this.deniedReadIds.keySet()) {
			for (int i = 0; i < this.deniedReadIds.get(itemKey).size(); i++) {
				Long oid = this.deniedReadIds.get(itemKey).get(i);
				ENoRightsDict_Rpt enoRightsDict_Rpt = rpt.newENoRightsDict_Rpt();
				MetaDataObject metaDataObject = this._context.getMetaFactory().getDataObject(itemKey);
				String itemForm = metaDataObject.getCaption();
				keyColumn = metaDataObject.getMainTableKey();
				String dicTableKey = metaDataObject.getKey();
				enoRightsDict_Rpt.setDictFormName(itemForm);
				enoRightsDict_Rpt.setFormKey(formKey);
				enoRightsDict_Rpt.setItemKey(itemKey);
				enoRightsDict_Rpt.setIsReadRights(Integer.valueOf(0));
				if (this.deniedWriteIds.isEmpty() || this.deniedWriteIds.get(itemKey) == null
						|| !this.deniedWriteIds.get(itemKey).contains(oid)) {
					enoRightsDict_Rpt.setIsWriteRights(Integer.valueOf(0));
				}
				if (!(this.writeAllowedIds.isEmpty()) && this.writeAllowedIds.get(itemKey) != null
						&& this.writeAllowedIds.get(itemKey).contains(oid)) {
					enoRightsDict_Rpt.setIsWriteRights(Integer.valueOf(1));
				}
				// Id 0 is shown as "0" and id -1 as "全部". Any other id is loaded from its
				// dictionary by OID and shown as its Code and Name joined by a space.
				if (oid.equals(0L)) {
					enoRightsDict_Rpt.setDictName("0");
				} else if (oid.equals(-1L)) {
					enoRightsDict_Rpt.setDictName("全部");
				} else {
					// The loader key gets the same "V_" prefix rule as the form key when the
					// dictionary has no form of its own.
					if (!this._context.getMetaFactory().hasMetaForm(dicTableKey)) {
						dicTableKey = "V_" + dicTableKey;
					}
					AbstractTableLoader dicLoad = EntityClassNameMap.instance.getLoader(this._context, dicTableKey,
							keyColumn);
					dicLoad.addMetaColumnValue("OID", oid);
					AbstractTableEntity dEntity = dicLoad.loadNotNull();
					String dictName = dEntity.getDataTable().getString(0, "Code") + " "
							+ dEntity.getDataTable().getString(0, "Name");
					enoRightsDict_Rpt.setDictName(dictName);
				}
			}
		}
		// Read-allowed ids become rows with IsReadRights 1. Write-allowed sets the write flag to
		// 1, and write-denied is applied afterwards, so a denied id ends at 0.
		for (String itemKey : this.readAllowedIds.keySet()) {
			for (int i = 0; i < this.readAllowedIds.get(itemKey).size(); i++) {
				Long oid = this.readAllowedIds.get(itemKey).get(i);
				ENoRightsDict_Rpt enoRightsDict_Rpt = rpt.newENoRightsDict_Rpt();
				MetaDataObject metaDataObject = this._context.getMetaFactory().getDataObject(itemKey);
				String itemForm = metaDataObject.getCaption();
				keyColumn = metaDataObject.getMainTableKey();
				String dicTableKey = metaDataObject.getKey();
				enoRightsDict_Rpt.setDictFormName(itemForm);
				enoRightsDict_Rpt.setFormKey(formKey);
				enoRightsDict_Rpt.setItemKey(itemKey);
				enoRightsDict_Rpt.setIsReadRights(Integer.valueOf(1));
				if (!(this.writeAllowedIds.isEmpty()) && this.writeAllowedIds.get(itemKey) != null
						&& this.writeAllowedIds.get(itemKey).contains(oid)) {
					enoRightsDict_Rpt.setIsWriteRights(Integer.valueOf(1));
				}
				if (!(this.deniedWriteIds.isEmpty()) && this.deniedWriteIds.get(itemKey) != null
						&& this.deniedWriteIds.get(itemKey).contains(oid)) {
					enoRightsDict_Rpt.setIsWriteRights(Integer.valueOf(0));
				}
				if (oid.equals(0L)) {
					enoRightsDict_Rpt.setDictName("0");
				} else if (oid.equals(-1L)) {
					enoRightsDict_Rpt.setDictName("全部");
				} else {
					if (!this._context.getMetaFactory().hasMetaForm(dicTableKey)) {
						dicTableKey = "V_" + dicTableKey;
					}
					AbstractTableLoader dicLoad = EntityClassNameMap.instance.getLoader(this._context, dicTableKey,
							keyColumn);
					dicLoad.addMetaColumnValue("OID", oid);
					AbstractTableEntity dEntity = dicLoad.loadNotNull();
					String dictName = dEntity.getDataTable().getString(0, "Code") + " "
							+ dEntity.getDataTable().getString(0, "Name");
					enoRightsDict_Rpt.setDictName(dictName);
				}
			}
		}
		// Write-denied ids already reported through either read map are skipped, so each id
		// appears once per item key. The remaining ids get IsWriteRights 0.
		for (String itemKey : this.deniedWriteIds.keySet()) {
			for (int i = 0; i < this.deniedWriteIds.get(itemKey).size(); i++) {
				Long oid = this.deniedWriteIds.get(itemKey).get(i);
				if (!(this.deniedReadIds.isEmpty())) {
					if (this.deniedReadIds.get(itemKey) != null && this.deniedReadIds.get(itemKey).contains(oid)) {
						continue;
					}
				}
				if (!(this.readAllowedIds.isEmpty())) {
					if (this.readAllowedIds.get(itemKey) != null && this.readAllowedIds.get(itemKey).contains(oid)) {
						continue;
					}
				}
				ENoRightsDict_Rpt enoRightsDict_Rpt = rpt.newENoRightsDict_Rpt();
				MetaDataObject metaDataObject = this._context.getMetaFactory().getDataObject(itemKey);
				String itemForm = metaDataObject.getCaption();
				keyColumn = metaDataObject.getMainTableKey();
				String dicTableKey = metaDataObject.getKey();
				enoRightsDict_Rpt.setDictFormName(itemForm);
				enoRightsDict_Rpt.setFormKey(formKey);
				enoRightsDict_Rpt.setItemKey(itemKey);
				enoRightsDict_Rpt.setIsWriteRights(Integer.valueOf(0));
				// Ids found in deniedReadIds were skipped above, so every row that reaches this
				// point ends with IsReadRights 1.
				if (this.deniedReadIds.isEmpty()) {
					enoRightsDict_Rpt.setIsReadRights(Integer.valueOf(1));
				} else if (this.deniedReadIds.get(itemKey) != null && this.deniedReadIds.get(itemKey).contains(oid)) {
				} else {
					enoRightsDict_Rpt.setIsReadRights(Integer.valueOf(1));
				}
				if (oid.equals(0L)) {
					enoRightsDict_Rpt.setDictName("0");
				} else if (oid.equals(-1L)) {
					enoRightsDict_Rpt.setDictName("全部");
				} else {
					if (!this._context.getMetaFactory().hasMetaForm(dicTableKey)) {
						dicTableKey = "V_" + dicTableKey;
					}
					AbstractTableLoader dicLoad = EntityClassNameMap.instance.getLoader(this._context, dicTableKey,
							keyColumn);
					dicLoad.addMetaColumnValue("OID", oid);
					AbstractTableEntity dEntity = dicLoad.loadNotNull();
					String dictName = dEntity.getDataTable().getString(0, "Code") + " "
							+ dEntity.getDataTable().getString(0, "Name");
					enoRightsDict_Rpt.setDictName(dictName);
				}
			}
		}
		// Write-allowed ids that are also read-denied or read-allowed were already reported above.
		for (String itemKey : this.writeAllowedIds.keySet()) {
			for (int i = 0; i < this.writeAllowedIds.get(itemKey).size(); i++) {
				Long oid = this.writeAllowedIds.get(itemKey).get(i);
				if (!(this.deniedReadIds.isEmpty())) {
					if (this.deniedReadIds.get(itemKey) != null && this.deniedReadIds.get(itemKey).contains(oid)) {
						continue;
					}
				}
				if (!(this.readAllowedIds.isEmpty())) {
					if (this.readAllowedIds.get(itemKey) != null && this.readAllowedIds.get(itemKey).contains(oid)) {
						continue;
					}
				}
				// These ids are write-allowed with no read entry, so both flags are set to 1.
				ENoRightsDict_Rpt enoRightsDict_Rpt = rpt.newENoRightsDict_Rpt();
				MetaDataObject metaDataObject = this._context.getMetaFactory().getDataObject(itemKey);
				String itemForm = metaDataObject.getCaption();
				keyColumn = metaDataObject.getMainTableKey();
				String dicTableKey = metaDataObject.getKey();
				enoRightsDict_Rpt.setDictFormName(itemForm);
				enoRightsDict_Rpt.setFormKey(formKey);
				enoRightsDict_Rpt.setItemKey(itemKey);
				enoRightsDict_Rpt.setIsWriteRights(Integer.valueOf(1));
				enoRightsDict_Rpt.setIsReadRights(Integer.valueOf(1));
				if (oid.equals(0L)) {
					enoRightsDict_Rpt.setDictName("0");
				} else if (oid.equals(-1L)) {
					enoRightsDict_Rpt.setDictName("全部");
				} else {
					if (!this._context.getMetaFactory().hasMetaForm(dicTableKey)) {
						dicTableKey = "V_" + dicTableKey;
					}
					AbstractTableLoader dicLoad = EntityClassNameMap.instance.getLoader(this._context, dicTableKey,
							keyColumn);
					dicLoad.addMetaColumnValue("OID", oid);
					AbstractTableEntity dEntity = dicLoad.loadNotNull();
					String dictName = dEntity.getDataTable().getString(0, "Code") + " "
							+ dEntity.getDataTable().getString(0, "Name");
					enoRightsDict_Rpt.setDictName(dictName);
				}
			}
		}
		// The report rows are sorted by FormKey, then ItemKey, then DictName, each with the flag
		// true, so equal form keys group their item keys together.
		DataTable dt = getDocument().get("ENoRightsDict_Rpt");
		dt.setSort(
				new SortCriteria[] { new SortCriteria("FormKey", true), new SortCriteria("ItemKey", true), new SortCriteria("DictName", true) });
		dt.sort();
	}

	/**
	 * billType and dictType are the dcType values accepted by getNoRightsDicts. Comparison against
	 * them ignores case.
	 */
	private String billType = "Bill";

	private String dictType = "Dictionary";

	/**
	 * Adds an id to the item key's read-allowed list, creating the list on first use and ignoring
	 * duplicates, so each id is listed once in insertion order.
	 */
	private void addReadAllowed(String key, Long value) {
		if (!this.readAllowedIds.containsKey(key)) {
			this.readAllowedIds.put(key, new ArrayList<>());
		}
		if (!this.readAllowedIds.get(key).contains(value)) {
			this.readAllowedIds.get(key).add(value);
		}
	}

	/**
	 * Adds an id to the item key's write-allowed list, creating the list on first use and ignoring
	 * duplicates.
	 */
	private void addWriteAllowed(String key, Long value) {
		if (!this.writeAllowedIds.containsKey(key)) {
			this.writeAllowedIds.put(key, new ArrayList<>());
		}
		if (!this.writeAllowedIds.get(key).contains(value)) {
			this.writeAllowedIds.get(key).add(value);
		}
	}

	/**
	 * Compares each row value of every rights-controlled, database-bound column with the lists
	 * built by collectRights for the same table. It must therefore run after collectRights. The
	 * results go into the denied and allowed maps, and the method always returns true.
	 */
	public boolean rowCheck(MetaTable metaTable, String formKey, String tableKey, DataTable table) throws Throwable {
		for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
			MetaColumn metaColumn = iterator.next();
			String columnKey = metaColumn.getKey();
			String bindingDBColumnName = metaColumn.getBindingDBColumnName();
			List<String> itemKeys = MetaColumnRightsUtil.getItemKey(metaColumn, formKey, tableKey, table);
			if (!(MetaColumnRightsUtil.isNeedRight(metaColumn, formKey, tableKey, table))
					|| StringUtil.isBlankOrNull(bindingDBColumnName)) {
				continue;
			}

			// A dynamic component column takes its dictionary item key per row from another
			// column, so its rights lists are looked up by column key and then by that row's item
			// key.
			if (MetaColumnRightsUtil.isDynamicComponent(formKey, tableKey, columnKey)) {
				// in case of dynamic component

				for (int i = 0; i < table.size(); i++) {
					Long oid = TypeConvertor.toLong(table.getObject(i, columnKey));
					String dictRefKey = MetaColumnRightsUtil.getDynamicComponentRefKey(formKey, tableKey, columnKey);
					String columnKeyofField = MetaColumnRightsUtil.getColumnKeyOfDynamicComponent(formKey, dictRefKey);

					String itemKey = TypeConvertor.toString(table.getObject(i, columnKeyofField));
					List<Long> writeRights = this.dynamicWriteRights.get(metaColumn.getKey()).get(itemKey);
					List<Long> readRights = this.dynamicReadRights.get(metaColumn.getKey()).get(itemKey);
					// A row whose dictionary has no collected rights is not controlled.
					if (readRights == null || writeRights == null) {
						continue;
					}
					// In this branch, read -1 marks read-all only, and write -1 is examined only
					// when read is not -1. Without -1, each id is filed separately for read and
					// write. For example, with read [5, 0] and write [5], row id 0 is read-allowed
					// and write-denied, and id 7 is denied both ways.
					if (readRights.contains(-1L)) {
						this.addReadAllowed(itemKey, -1L);
					} else if (writeRights.contains(-1L)) {
						this.addWriteAllowed(itemKey, -1L);
					} else if (!(readRights.contains(-1L) || writeRights.contains(-1L))) {
						if (readRights != null) {
							if (!readRights.contains(oid)) {
								if (!this.deniedReadIds.containsKey(itemKey)) {
									this.deniedReadIds.put(itemKey, new ArrayList<>());
								}
								if (!this.deniedReadIds.get(itemKey).contains(oid)) {
									this.deniedReadIds.get(itemKey).add(oid);
								}
							} else {
								this.addReadAllowed(itemKey, oid);
							}
						}

						if (writeRights != null) {
							if (!writeRights.contains(oid)) {
								if (!this.deniedWriteIds.containsKey(itemKey)) {
									this.deniedWriteIds.put(itemKey, new ArrayList<>());
								}
								if (!this.deniedWriteIds.get(itemKey).contains(oid)) {
									this.deniedWriteIds.get(itemKey).add(oid);
								}
							} else {
								this.addWriteAllowed(itemKey, oid);
							}
						}
					}
				}
			} else {
				// just one item
				String itemKey = itemKeys.get(0);
				if (table != null && !table.isEmpty()) {

					for (int i = 0; i < table.size(); i++) {
						Long oid = TypeConvertor.toLong(table.getObject(i, columnKey));
						List<Long> writeRights = this.writeRightsByKey.get(metaColumn.getKey());
						List<Long> readRights = this.readRightsByKey.get(metaColumn.getKey());


						// Here the two -1 checks are independent, so all-read and all-write can
						// both be recorded. If either list holds -1, the per-id comparison is
						// skipped for both read and write.
						if (readRights.contains(-1L)) {
							this.addReadAllowed(itemKey, -1L);
						}
						if (writeRights.contains(-1L)) {
							this.addWriteAllowed(itemKey, -1L);
						}
						if (!(readRights.contains(-1L) || writeRights.contains(-1L))) {
							if (readRights != null) {
								if (!readRights.contains(oid)) {
									if (!this.deniedReadIds.containsKey(itemKey)) {
										this.deniedReadIds.put(itemKey, new ArrayList<>());
									}
									if (!this.deniedReadIds.get(itemKey).contains(oid)) {
										this.deniedReadIds.get(itemKey).add(oid);
									}
								} else {
									this.addReadAllowed(itemKey, oid);
								}
							}

							if (writeRights != null) {
								if (!writeRights.contains(oid)) {
									if (!this.deniedWriteIds.containsKey(itemKey)) {
										this.deniedWriteIds.put(itemKey, new ArrayList<>());
									}
									if (!this.deniedWriteIds.get(itemKey).contains(oid)) {
										this.deniedWriteIds.get(itemKey).add(oid);
									}
								} else {
									this.addWriteAllowed(itemKey, oid);
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	// 最终是否需要进行一对一的行检查
	private Boolean needRowCheck = false;
	// 写权限
	private Map<String, List<Long>> writeRightsByKey = new HashMap<>();
	// 读权限
	private Map<String, List<Long>> readRightsByKey = new HashMap<>();


	// 存储的是动态控件下的列的结果
	private Map<String, HashMap<String, List<Long>>> dynamicWriteRights = new HashMap<>();
	// 存储的是动态控件下的列的结果
	private Map<String, HashMap<String, List<Long>>> dynamicReadRights = new HashMap<>();

	// 单据缺少的读取权限
	private Map<String, List<Long>> deniedReadIds = new HashMap<>();
	// 单据缺少的写入权限
	private Map<String, List<Long>> deniedWriteIds = new HashMap<>();

	// 单据具有的读取权限
	private Map<String, List<Long>> readAllowedIds = new HashMap<>();
	// 单据具有的写入权限
	private Map<String, List<Long>> writeAllowedIds = new HashMap<>();


	// 获取权限代理，区分操作员权限，以及角色权限
	private IRightsProxy operatorRightsProxy = null;
	/**
	 * Loads the rights of one role per call, while operatorRightsProxy loads those of the
	 * operator.
	 */
	private IRightsProxy roleRightsProxy = null;

	/**
	 * Set by each entry point after resetState, together with roleIds, before any rights are
	 * loaded.
	 */
	private Long operatorId = 0L;
	private List<Long> roleIds = new ArrayList<>();


	/**
	 * Builds per-column rights lists for one table. For each column, the operator's DictRights is
	 * merged with each role's. On a column's first sight the list is [-1] for all rights, or the
	 * ids plus 0 when empty values are allowed. For example, ids 3 and 4 with empty rights give
	 * [3, 4, 0]. A later table with the same column key only appends new ids, without 0 or -1.
	 */
	private void collectRights(MetaTable metaTable, String formKey, String tableKey, DataTable table)
			throws Throwable {
		// The flag is reset per table, so the caller's check after this call reflects only this
		// table's columns.
		this.needRowCheck = false;
		for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
			MetaColumn metaColumn = iterator.next();
			String columnKey = metaColumn.getKey();
			String bindingDBColumnName = metaColumn.getBindingDBColumnName();
			if (!(MetaColumnRightsUtil.isNeedRight(metaColumn, formKey, tableKey, table))
					|| StringUtil.isBlankOrNull(bindingDBColumnName)) {
				continue;
			}

			List<String> itemKeys = MetaColumnRightsUtil.getItemKey(metaColumn, formKey, tableKey, table);
			if (!(MetaColumnRightsUtil.isDynamicComponent(formKey, tableKey, columnKey))) {
				// just one item
				String itemKey = itemKeys.get(0);
				DictRights dictRights = new DictRights(itemKey);
				dictRights.merge(this.operatorRightsProxy.loadDictRights(this.operatorId, itemKey));
				if (this.roleIds != null && !this.roleIds.isEmpty()) {
					for (Long roleId : this.roleIds) {
						dictRights.merge(this.roleRightsProxy.loadDictRights(roleId, itemKey));
					}
				}
				// When the column already has a list, needRowCheck is set only if the merged
				// rights report read ids.
				if (this.readRightsByKey.containsKey(columnKey)) {
					for(Long oid: dictRights.getReadRightIds()) {
						this.needRowCheck = true;
						if(!(this.readRightsByKey.get(columnKey)).contains(oid))
						{
							this.readRightsByKey.get(columnKey).add(oid);
						}
					}
				} else {
					List<Long> temp = new ArrayList<>();
					if (!dictRights.hasAllRights()) {
						temp.addAll(dictRights.getReadRightIds());
						if (dictRights.hasEmptRights()) {
							temp.add(0L);
						}
					} else {
						temp.add(-1L);
					}
					this.needRowCheck = true;
					this.readRightsByKey.put(columnKey, temp);
				}

				if (!this.writeRightsByKey.containsKey(columnKey)) {
					List<Long> temp = new ArrayList<>();
					if (!dictRights.hasAllRights()) {
						temp.addAll(dictRights.getWriteRightIds());
						if (dictRights.hasEmptRights()) {
							temp.add(0L);
						}
					} else {
						temp.add(-1L);
					}
					this.needRowCheck = true;
					this.writeRightsByKey.put(columnKey, temp);
				} else {
					for(Long oid: dictRights.getWriteRightIds()) {
						this.needRowCheck = true;
						if(!(this.writeRightsByKey.get(columnKey)).contains(oid))
						{
							this.writeRightsByKey.get(columnKey).add(oid);
						}
					}
				}
			} else {
				// in case of dynamic component

				HashMap<String, List<Long>> writeRightsByKey = this.dynamicWriteRights.containsKey(columnKey) ? this.dynamicWriteRights.get(columnKey) : new HashMap<>();
				HashMap<String, List<Long>> readRightsByKey = this.dynamicReadRights.containsKey(columnKey) ? this.dynamicReadRights.get(columnKey) : new HashMap<>();

				for (String itemKey : itemKeys) {
					DictRights dictRights = new DictRights(itemKey);
					dictRights.merge(this.operatorRightsProxy.loadDictRights(this.operatorId, itemKey));
					if (this.roleIds != null && !this.roleIds.isEmpty()) {
						for (Long roleId : this.roleIds) {
							dictRights.merge(this.roleRightsProxy.loadDictRights(roleId, itemKey));
						}
					}
					if (readRightsByKey.containsKey(itemKey)) {
						for(Long oid: dictRights.getReadRightIds()) {
							this.needRowCheck = true;
							if(!(readRightsByKey.get(itemKey)).contains(oid))
							{
								(readRightsByKey.get(itemKey)).add(oid);
							}
						}
					} else {
						List<Long> temp = new ArrayList<>();
						if (!dictRights.hasAllRights()) {
							temp.addAll(dictRights.getReadRightIds());
							if (dictRights.hasEmptRights()) {
								temp.add(0L);
							}
						} else {
							temp.add(-1L);
						}
						this.needRowCheck = true;
						readRightsByKey.put(itemKey, temp);
					}

					if (!writeRightsByKey.containsKey(itemKey)) {
						List<Long> temp = new ArrayList<>();
						if (!dictRights.hasAllRights()) {
							temp.addAll(dictRights.getWriteRightIds());
							if (dictRights.hasEmptRights()) {
								temp.add(0L);
							}
						} else {
							temp.add(-1L);
						}
						this.needRowCheck = true;
						writeRightsByKey.put(itemKey, temp);
					} else  {
						for(Long oid: dictRights.getWriteRightIds()) {
							this.needRowCheck = true;
							if(!(writeRightsByKey.get(itemKey)).contains(oid))
							{
								writeRightsByKey.get(itemKey).add(oid);
							}
						}
					}

				}
				this.dynamicWriteRights.put(columnKey, writeRightsByKey);
				this.dynamicReadRights.put(columnKey, readRightsByKey);
			}
		}
	}

	/**
	 * Decides which check to run for the current data object. Nothing is checked when it is
	 * absent, when the rights definition grants all rights, or when it defines neither form nor
	 * dictionary rights. Secondary types 5 and 3 that are listed as data objects get the
	 * dictionary check, and otherwise the bill check runs only when formKey is a known form.
	 */
	public void checkRightsByDocType(Long operatorId, String formKey) throws Throwable {
		if (this._context.getDataObject() == null) {
			return;
		}

		IMetaFactory metaFactory = this._context.getMetaFactory();
		MetaRightsDefinition rightsDefinition = metaFactory.getRightsDefinition();
		boolean isAllRights = rightsDefinition.isAllRights();
		boolean hasFormRights = rightsDefinition.getFormRightsCollection() == null ? false
				: rightsDefinition.getFormRightsCollection().size() > 0;
		boolean hasDictRights = rightsDefinition.getDictRightsCollection() == null ? false
				: rightsDefinition.getDictRightsCollection().size() > 0;

		if (!isAllRights && (hasFormRights || hasDictRights)) {
			MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
			MetaDataObject metaDataObject = this._context.getDataObject();
			if (metaDataObject != null && (metaDataObject.getSecondaryType().intValue() == 5
					|| metaDataObject.getSecondaryType().intValue() == 3)
					&& dataObjectList.containsKey(metaDataObject.getKey())) {
				checkDictRights(operatorId, formKey);
				return;
			} else {
				if (metaFactory.getMetaFormList().containsKey(formKey)) {
					checkBillRights(operatorId, formKey);
				}
			}
		}
	}

	/**
	 * Checks a dictionary record being edited. When the dictionary itself is listed under
	 * dictionary rights, its main-row OID must be in the merged write ids unless all rights are
	 * granted. Then every table is checked the same way as in checkBillRights, and the method
	 * throws at the first table with denied ids.
	 */
	public void checkDictRights(Long operatorId, String formKey) throws Throwable {
		// 操作员相关的情况
		resetState();
		this.operatorId = operatorId;
		List<SYS_OperatorRole> sysOperatorRoleList = SYS_OperatorRole.loader(this._context).SOID(this.operatorId)
				.loadList();
		if (sysOperatorRoleList != null && !sysOperatorRoleList.isEmpty()) {
			for (int i = 0; i < sysOperatorRoleList.size(); i++) {
				Long role = sysOperatorRoleList.get(i).getRole();
				this.roleIds.add(role);
			}
		}
		String dictKey = this._context.getDataObject().getKey();
		// 单据不需要bd前缀
		if (!this._context.getMetaFactory().hasMetaForm(formKey)) {
			formKey = "V_" + formKey;
		}
		MetaDataObject metaDataObject = this._context.getRichDocument().getMetaDataObject();
		MetaTableCollection metaTableList = metaDataObject.getTableCollection();
		// 过滤全部权限或没有字典权限的子表
		if (!this._context.getMetaFactory().getRightsDefinition().isAllRights()) {
			RightFormula formula = new RightFormula(this._context);
			List<String> list = formula.getMetaDefinitionByType(dictType);
			if (list.contains(dictKey)) {
				String mainTableKey = metaDataObject.getMainTableKey();
				DataTable mainTable = this._context.getRichDocument().getDataTable(mainTableKey);
				Long oid = mainTable.getLong("OID");
				DictRights dictRights = new DictRights(dictKey);
				dictRights.merge(this.operatorRightsProxy.loadDictRights(this.operatorId, dictKey));
				if (this.roleIds != null && !this.roleIds.isEmpty()) {
					for (Long roleId : this.roleIds) {
						dictRights.merge(this.roleRightsProxy.loadDictRights(roleId, dictKey));
					}
				}

				if (!(dictRights.hasAllRights())) {
					if (!(dictRights.getWriteRightIds().contains(oid))) {
						// The complex info type names the dictionary and its Code in message
						// TABLERIGHTSFORMULA001. Any other type gives the short
						// TABLERIGHTSFORMULA002.
						if (SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
							MessageFacade.throwException("TABLERIGHTSFORMULA001", dictKey,
									this._context.getRichDocument().getHeadFieldValue("Code"));
						} else {
							// 信息简化之后
							MessageFacade.throwException("TABLERIGHTSFORMULA002");
						}
					}
				}
			}
		}

		// 记录所有不满足的itemKey&冗余的列名到buffer中
		for (Iterator<MetaTable> iterator = metaTableList.iterator(); iterator.hasNext();) {
			MetaTable metaTable = iterator.next();
			String tableKey = metaTable.getKey();
			DataTable table = this._context.getRichDocument().getDataTable(tableKey);
			collectRights(metaTable, formKey, tableKey, table);

			if (!this.needRowCheck) {
				continue;
			}
			rowCheck(metaTable, formKey, tableKey, table);
			// The denied maps accumulate over tables, so the message also covers ids denied in
			// tables checked earlier.
			if (!this.deniedReadIds.isEmpty() || !this.deniedWriteIds.isEmpty()) {

				if (SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
					String readInfo = buildRightsDescription(this.deniedReadIds);
					String writeInfo = buildRightsDescription(this.deniedWriteIds);
					String readTmp = "";
					String writeTmp = "";
					if (readInfo.length() > 0)
						readTmp = "【读权限" + readInfo + "】";
					if (writeInfo.length() > 0)
						writeTmp = "【写权限" + writeInfo + "】";
					MessageFacade.throwException("TABLERIGHTSFORMULA003", readTmp + writeTmp);
				} else {
					// 信息简化之后
					MessageFacade.throwException("TABLERIGHTSFORMULA002");
				}

			}
		}
	}

	/**
	 * Formats a denied map as text. Id 0 is written as "空值", and ids without a dictionary item are
	 * dropped. For example, item K with ids [0, 12] and caption A for 12 gives "ItemKey=K
	 * Data=空值,A". Item keys with nothing left are omitted, and entries are joined by commas with
	 * the trailing comma removed.
	 */
	private String buildRightsDescription(Map<String, List<Long>> deniedReadIds) throws Throwable {
		String info = "";
		for (String itemKey : deniedReadIds.keySet()) {
			List<Long> oids = deniedReadIds.get(itemKey);
			String temp = "";
			for (Long oid : oids) {
				if (oid == 0L) {
					temp += "空值" + ",";
				} else {
					Item dicItem = this._context.getDicItem(itemKey, oid);
					if (dicItem == null) {
						continue;
					}
					temp += dicItem.getCaption() + ",";
				}
			}
			if (temp.length() > 0) {
				String datas = temp.substring(0, temp.length() - 1);
				info += "ItemKey=" + itemKey + " Data=" + datas + ",";
			}
		}
		if (info.length() > 0) {
			info = info.substring(0, info.length() - 1);
		}
		return info;
	}

	/**
	 * Checks every table of the current bill document against the operator's and roles' dictionary
	 * rights, throwing TABLERIGHTSFORMULA003 with read and write details, or 002, at the first
	 * table with denied ids. Unlike checkDictRights, formKey is used without a "V_" prefix.
	 */
	public void checkBillRights(Long operatorId, String formKey) throws Throwable {
		resetState();
		this.operatorId = operatorId;

		List<SYS_OperatorRole> sysOperatorRoleList = SYS_OperatorRole.loader(this._context).SOID(this.operatorId)
				.loadList();

		if (sysOperatorRoleList != null && !sysOperatorRoleList.isEmpty()) {
			for (int i = 0; i < sysOperatorRoleList.size(); i++) {
				Long role = sysOperatorRoleList.get(i).getRole();
				this.roleIds.add(role);
			}
		}

		MetaDataObject metaDataObject = this._context.getRichDocument().getMetaDataObject();
		MetaTableCollection metaTableList = metaDataObject.getTableCollection();
		// 记录所有不满足的itemKey&冗余的列名到buffer中
		for (Iterator<MetaTable> iterator = metaTableList.iterator(); iterator.hasNext();) {
			MetaTable metaTable = iterator.next();
			
			String tableKey = metaTable.getKey();
			DataTable table = this._context.getRichDocument().getDataTable(tableKey);
			collectRights(metaTable, formKey, tableKey, table);
			if (!this.needRowCheck) {
				continue;
			}
			rowCheck(metaTable, formKey, tableKey, table);

			if (!this.deniedReadIds.isEmpty() || !this.deniedWriteIds.isEmpty()) {
				if (SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
					String readInfo = buildRightsDescription(this.deniedReadIds);
					String writeInfo = buildRightsDescription(this.deniedWriteIds);
					String readTmp = "";
					String writeTmp = "";
					if (readInfo.length() > 0)
						readTmp = "【读权限" + readInfo + "】";
					if (writeInfo.length() > 0)
						writeTmp = "【写权限" + writeInfo + "】";
					MessageFacade.throwException("TABLERIGHTSFORMULA003", readTmp + writeTmp);
				} else {
					// 信息简化之后
					MessageFacade.throwException("TABLERIGHTSFORMULA002");
				}
			}

		}
	}

	/**
	 * Checks one dictionary record's own id against that dictionary's merged rights, using the
	 * operatorId and roleIds already loaded. It only adds to the denied maps, and returns without
	 * recording when all rights are granted or either list holds -1.
	 */
	public void loadAndCheckSelf(String itemKey, Long oid) throws Throwable {
		DictRights dictRights = new DictRights(itemKey);
		dictRights.merge(this.operatorRightsProxy.loadDictRights(this.operatorId, itemKey));
		if (this.roleIds != null && !this.roleIds.isEmpty()) {
			for (Long roleId : this.roleIds) {
				dictRights.merge(this.roleRightsProxy.loadDictRights(roleId, itemKey));
			}
		}
		if (dictRights.hasAllRights()) {
			return;
		}

		List<Long> readRights = dictRights.getReadRightIds();
		List<Long> writeRights = dictRights.getWriteRightIds();

		// 如果有权限直接继续循环下一个
		if (readRights.contains(-1L) || writeRights.contains(-1L)) {
			return;
		} else {

			if (readRights != null) {
				if (!readRights.contains(oid)) {
					if (!this.deniedReadIds.containsKey(itemKey)) {
						this.deniedReadIds.put(itemKey, new ArrayList<>());
					}
					if (!this.deniedReadIds.get(itemKey).contains(oid)) {
						this.deniedReadIds.get(itemKey).add(oid);
					}
				}
			}

			if (writeRights != null) {
				if (!writeRights.contains(oid)) {
					if (!this.deniedWriteIds.containsKey(itemKey)) {
						this.deniedWriteIds.put(itemKey, new ArrayList<>());
					}
					if (!this.deniedWriteIds.get(itemKey).contains(oid)) {
						this.deniedWriteIds.get(itemKey).add(oid);
					}
				}
			}
		}
	}

	/**
	 * Returns the ids the current rights allow as a comma-joined string, for example [3, 8] gives
	 * "3,8". The result is empty when rights are ignored for this form and dictionary, or when no
	 * ids are returned.
	 */
	public String getDictRightsIDs(String createFormKey, String row, String refDictKey, int operation) throws Throwable {
		Boolean isIgnor = DictCacheUtil.isIgnoreRights(this._context.getVE(), createFormKey, refDictKey);
		String ids = "";
		if (!isIgnor) {
			List<Long> oids = AuthorityCheckUtil.getHasRightsDictIDs(this._context, row);
			String oidsstr = "";
			for (Long dictId : oids) {
				oidsstr += dictId + ",";
			}
			if (!StringUtil.isBlankOrNull(oidsstr)) {
				oidsstr = oidsstr.substring(0, oidsstr.length() - 1);
			}

			ids = oidsstr;
		}
		return ids;
	}

	/**
	 * Builds one SQL condition per rights-controlled, database-bound column that is neither a
	 * dynamic component nor set to ignore rights. Each condition is prefixed with " AND ", so two
	 * columns give " AND c1 AND c2". Values are appended in the same order, so placeholders line
	 * up, and with no conditions an empty PrepareSQL is returned.
	 */
	public PrepareSQL getDictRightSQL(MetaTable metaTable, String formKey, String tableKey, DataTable table)
			throws Throwable {
		PrepareSQL sql = new PrepareSQL();
		List<Object> prepareValues = new ArrayList<Object>();
		String sqlstr = "";
		for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
			MetaColumn metaColumn = iterator.next();
			String columnKey = metaColumn.getKey();

			String bindingDBColumnName = metaColumn.getBindingDBColumnName();

			if (!(MetaColumnRightsUtil.isNeedRight(metaColumn, formKey, tableKey, table))
					|| StringUtil.isBlankOrNull(bindingDBColumnName)) {
				continue;
			}

			List<String> itemKeys = MetaColumnRightsUtil.getItemKey(metaColumn, formKey, tableKey, table);

			// 目前只支持单个key判断的场景
			String itemKey = itemKeys.get(0);
			if (!(MetaColumnRightsUtil.isDynamicComponent(formKey, tableKey, columnKey))
					&& !DictCacheUtil.isIgnoreRights(this._context.getVE(), formKey, columnKey)) {

				// Only a non-null result with non-blank SQL is appended, so columns without a
				// restriction add neither text nor values.
				PrepareSQL jobdjbh = AuthorityCheckUtil.dictAuthoritySql(this._context, itemKey, bindingDBColumnName,
						0);

				if (jobdjbh != null && !StringUtil.isBlankOrNull(jobdjbh.getSQL())) {
					sqlstr += " AND " + jobdjbh.getSQL();
					prepareValues.addAll(jobdjbh.getPrepareValues());
				}
			}
		}
		if (!StringUtil.isBlankOrNull(sqlstr)) {
			sql.setSQL(sqlstr);
			sql.addAllValue(prepareValues);
		}
		return sql;
	}
}
