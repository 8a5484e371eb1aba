/*
 * Loads, shows and saves the access rights of one role. The role's menu entries become a JSON tree
 * with checked flags. Its form operation and field rights are loaded from the database into detail
 * and tree tables, and saved back by deleting the role's rows and batch-inserting only rows that
 * differ from full rights. Its authority profile becomes rows built from the profile's own
 * authority objects and from those reached through the role's transaction codes. Two static maps,
 * shared by every instance and guarded by a lock on the class, cache entry-to-TCode relations
 * until removeEntryItemCahe clears them.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.billentity.AuthoritySingleProfile;
import com.vellelia.erp.billentity.EAU_EntryOperationTCodeRelation;
import com.vellelia.erp.billentity.EAU_EntryTCodeRelation;
import com.vellelia.erp.billentity.EAU_RoleAuthorityProfile;
import com.vellelia.erp.billentity.EAU_SingleProfileOwnAuthority;
import com.vellelia.erp.billentity.EAU_TCodeAuthorityObjectRelDtl;
import com.vellelia.erp.billentity.RoleAuthorityProfileRelation;
import com.vellelia.erp.billentity.SYS_Role;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.rights.RoleInheritanceProcessingCmd;
import com.vellelia.erp.rights.SetFormTreeCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.rights.cache.BindingServiceIDsCache;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.rights.ServiceRights;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets its context, save and newBillEntity from EntityContextAction; most methods read the current
 * rich document or the parent context's document and hand the heavy work to RightsFunctionUtil,
 * RoleInheritanceProcessingCmd and SetFormTreeCmd.
 */
public class RightsFunction extends EntityContextAction {

	/**
	 * Cache keyed by entry key, holding the relation row whose EntryKey matches. A key with no
	 * matching row is never stored, so every later lookup for it reloads the whole relation list.
	 */
	public static HashMap<String, EAU_EntryTCodeRelation> eAU_EntryTCodeRelation = new HashMap<String, EAU_EntryTCodeRelation>();
	/**
	 * Cache keyed by entry item key, holding the operation TCode rows whose POID equals that
	 * item's relation OID. Empty lists are stored too, so a miss reloads the table only once per
	 * key.
	 */
	public static HashMap<String, List<EAU_EntryOperationTCodeRelation>> SonEntryItemMap = new HashMap<String, List<EAU_EntryOperationTCodeRelation>>();

	public RightsFunction(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Uses the parent role's EntryRights and ID when ParentRoleID is positive, otherwise the
	 * role's own. The result table stays empty when SYS_Role does not hold exactly one row or the
	 * rights string is empty.
	 */
	public DataTable LoadEntryRights() throws Throwable {
		RichDocumentContext context = this.getMidContext();
		String entryRights = "";
		DataTable roletb = context.getRichDocument().get("SYS_Role");
		Long ParentRoleID = 0l;
		if (roletb != null && roletb.size() == 1) {
			ParentRoleID = roletb.getLong(0, "ParentRoleID");
			// For example, ParentRoleID 0 keeps this role's OID and rights, while ParentRoleID 42
			// loads role 42 and reads its rights instead.
			if (ParentRoleID.compareTo(0l) <= 0) {
				ParentRoleID = roletb.getLong("OID");
				entryRights = roletb.getString("EntryRights");
			} else {
				SYS_Role sYS_Role = SYS_Role.loader(this.getMidContext()).OID(ParentRoleID).load();
				// If the parent role is not found, entryRights stays empty and the returned table
				// has no rows.
				if (sYS_Role != null) {
					entryRights = sYS_Role.getEntryRights();
				}
			}
		}
		// The result table is generated from the current form's metadata, so its columns match the
		// SYS_Role_EntryRights_Query table of that form.
		DataTable rsTb = ERPDataTableUtil.generateDataTable(context.getRichDocument().getMetaForm(), "SYS_Role_EntryRights_Query");
		if (!entryRights.isEmpty())
			LoadEntryRightsDataTable(RightsFunctionUtil.getSet(entryRights), rsTb, ParentRoleID);
		return rsTb;
	}

	@Deprecated
	public DataTable LoadFormRights(Long roleID) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		String entryRights = "";
		Long ParentRoleID = context.getRichDocument().get("SYS_Role").getLong("ParentRoleID");
		if (ParentRoleID <= 0l) {
			ParentRoleID = context.getRichDocument().get("SYS_Role").getLong("OID");
			entryRights = context.getRichDocument().get("SYS_Role").getString("EntryRights");
		} else {
			SYS_Role sYS_Role = SYS_Role.loader(this.getMidContext()).OID(ParentRoleID).load();
			if (sYS_Role != null) {
				entryRights = sYS_Role.getEntryRights();
			}
		}
		DataTable rsTb = ERPDataTableUtil.generateDataTable(context.getRichDocument().getMetaForm(), "SYS_Role_FieldRights_Query");
		if (!entryRights.isEmpty())
			LoadEntryRightsDataTable(RightsFunctionUtil.getSet(entryRights), rsTb, ParentRoleID);
		return rsTb;
	}

	/**
	 * Parses only this role's own EntryRights; a parent role's rights are not consulted here.
	 */
	public HashSet<String> getEntryKeys() throws Throwable {
		return RightsFunctionUtil.getSet(this.getMidContext().getRichDocument().getDataTable("SYS_Role").getString("EntryRights"));
	}

	public DataTable LoadEntryRightsDataTable(HashSet<String> entryKeys, DataTable rsDt, long parentRoleID) throws Throwable {

		return RoleInheritanceProcessingCmd.LoadEntryRightsDataTable(entryKeys, rsDt, parentRoleID, this.getMidContext());
	}

	/**
	 * Builds the menu selection tree: a root object whose children are the top-level items of the
	 * entry list, each with keys, names, type and TCode. A node gets "checked" when its key is in
	 * keys or keys holds "*". Entries recurse through loadEntryJson; entry items get one child per
	 * operation TCode.
	 */
	public JSONObject LoadEntryRightsJson(HashSet<String> keys) throws Throwable {

		RichDocumentContext context = this.getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		context.getParentContext().getDocument().get("EAU_RoleOwnTCodeDtl");
		MetaEntry list = metaFactory.getEntryList(null);
		int size = list.size();
		JSONArray ja = new JSONArray();
		JSONObject obj = new JSONObject();
		JSONObject son = null;
		JSONArray sonson = null;

		// The locale is read again on each pass, and every caption in the tree is resolved for it.
		for (int i = 0; i < size; i++) {
			AbstractCompositeObject amo = list.get(i);
			String entryKey = "";
			String entryName = "";
			String language = context.getEnv().getLocale();
			String FormKey = "";
			String Parameters = "";
			String itemKey = "";
			String TCode = "";
			String Type = "";

			JSONObject jo = new JSONObject();
			// Composite type 0 is handled as an entry item and cast to MetaEntryItem; every other
			// type is cast to MetaEntry.
			if (amo.getCompositeType() == 0) {
				MetaEntryItem me = (MetaEntryItem) amo;
				itemKey = me.getKey();
				// Top-level keys are project plus key, e.g. project "P" and key "K" give "P/K".
				// Deeper levels append "/" and the child key in loadEntryJson.
				entryKey = me.getProject() + "/" + me.getKey();
				FormKey = me.getFormKey();
				TCode = me.getTCode();
				// The TCode read from metadata just above is replaced by the cached relation
				// lookup on "project/key", which yields "" when no relation row matches.
				TCode = lookupEntryTCode(entryKey);
				Parameters = me.getParameters();
				// The caption is looked up in the Entry group under the key with slashes turned
				// into underscores, e.g. "P/K" becomes "P_K".
				entryName = MetaUtil.getString(metaFactory, language, me.getProject(), "Entry", entryKey.replace('/', '_'), me.getCaption());
				Type = "EntryItem";
			} else {
				Type = "Entry";
				MetaEntry me = (MetaEntry) amo;
				entryKey = me.getProject() + "/" + me.getKey();
				entryName = MetaUtil.getString(metaFactory, language, me.getProject(), "Entry", entryKey.replace('/', '_'), me.getCaption());

			}
			jo.put("ParentKey", "root");
			jo.put("EntryKey", entryKey);
			jo.put("FormKey", FormKey);
			jo.put("Type", Type);
			jo.put("name", entryName);
			jo.put("TCode", TCode);
			jo.put("Parameters", Parameters);
			jo.put("EntryName", entryName);

			if (keys.contains(entryKey) || keys.contains("*")) {
				jo.put("checked", true);
			}

			// Only MetaEntry nodes recurse; an entry item instead looks up its operation TCodes by
			// its bare item key, not by the "project/key" form used for its TCode.
			if (amo instanceof MetaEntry) {
				sonson = new JSONArray();
				loadEntryJson(language, amo, sonson, entryKey, metaFactory, keys);
				jo.put("children", sonson);
			} else {
				List<EAU_EntryOperationTCodeRelation> SonEntryItem = loadSonEntryItems(itemKey);
				sonson = new JSONArray();
				if (SonEntryItem != null && SonEntryItem.size() > 0) {
					for (EAU_EntryOperationTCodeRelation eAU_EntryOperationTCodeRelation : SonEntryItem) {
						TCode = eAU_EntryOperationTCodeRelation.getTCode();
						// Each operation child key is the item key, a slash and the TCode, e.g.
						// item "K" with TCode "T1" gives "K/T1"; this is the key matched against
						// keys.
						String EntryKey = itemKey + "/" + TCode;
						son = new JSONObject();
						son.put("EntryKey", EntryKey);
						String TCodeText = eAU_EntryOperationTCodeRelation.getTCodeText();
						son.put("EntryName", TCodeText);
						son.put("name", TCodeText);
						son.put("Type", "SonEntryItemKey");
						son.put("TCode", TCode);
						son.put("SwitchClass", "SwitchTreeChildFilterCss");
						son.put("IcoClass", "IcoTreeChildFilterCss");

						if (keys.contains(EntryKey) || keys.contains("*")) {
							son.put("checked", true);
						}
						// Children point back to the parent by its full entry key, while their own
						// key is built from the bare item key.
						son.put("ParentKey", entryKey);
						son.put("FormKey", FormKey);
						sonson.put(son);
					}
					// Tree CSS classes and the "children" array are set only when at least one
					// operation child exists; an item without any has no "children" key.
					jo.put("SwitchClass", "");
					jo.put("IcoClass", "IcoTreeFilterCss");
					jo.put("children", sonson);
				}
			}
			ja.put(jo);
		}

		// The root's checked flag is true whenever any key is selected, so an empty key set leaves
		// the root unchecked.
		obj.put("EntryKey", "root");
		obj.put("name", "全选");
		obj.put("EntryName", "菜单");
		obj.put("children", ja);
		obj.put("checked", (keys.size() > 0) || keys.contains("*"));
		obj.put("open", true);
		return obj;
	}

	/**
	 * Returns the cached relation's EntryTCode, or "" when no relation matches the key; each call
	 * runs the cache lookup twice.
	 */
	private String lookupEntryTCode(String entryKey) throws Throwable {

		return loadEntryTCodeRelation(entryKey) == null ? "" : loadEntryTCodeRelation(entryKey).getEntryTCode();
	}

	/**
	 * Returns the relation's OID as text, or "" when none matches; loadSonEntryItems compares this
	 * text with each operation row's POID.
	 */
	private String lookupEntryOIDText(String entryKey) throws Throwable {
		return loadEntryTCodeRelation(entryKey) == null ? "" : loadEntryTCodeRelation(entryKey).getOID() + "";
	}

	/**
	 * On a miss, loads every EAU_EntryTCodeRelation row and caches the one whose EntryKey equals
	 * the key. If several match, the last one read is kept; if none match, null is returned and
	 * nothing is cached.
	 */
	private EAU_EntryTCodeRelation loadEntryTCodeRelation(String entryKey) throws Throwable {
		synchronized (RightsFunction.class) {
		if (eAU_EntryTCodeRelation.containsKey(entryKey)) {
			return eAU_EntryTCodeRelation.get(entryKey);
		} else {
			List<EAU_EntryTCodeRelation> list = EAU_EntryTCodeRelation.loader(this.getMidContext()).loadList();
			for (EAU_EntryTCodeRelation eAU_EntryTCodeRelation2 : list) {
				if (eAU_EntryTCodeRelation2.getEntryKey().equals(entryKey))
					eAU_EntryTCodeRelation.put(entryKey, eAU_EntryTCodeRelation2);
			}
		}
		return eAU_EntryTCodeRelation.get(entryKey);
		}
	}

	/**
	 * Runs under the same class lock as loadEntryTCodeRelation, which it calls through
	 * lookupEntryOIDText. This works because Java monitors are reentrant for the thread that
	 * already holds them.
	 */
	private List<EAU_EntryOperationTCodeRelation> loadSonEntryItems(String entryKey) throws Throwable {
		synchronized (RightsFunction.class) {
		if (SonEntryItemMap.containsKey(entryKey)) {
			return SonEntryItemMap.get(entryKey);
		} else {
			String oidText = lookupEntryOIDText(entryKey);
			List<EAU_EntryOperationTCodeRelation> sonEntryItem = new ArrayList<EAU_EntryOperationTCodeRelation>();
			// Loads every operation TCode row and keeps those whose POID text equals the item's
			// relation OID text.
			List<EAU_EntryOperationTCodeRelation> list = EAU_EntryOperationTCodeRelation.loader(this.getMidContext()).loadList();
			if (list != null) {
				for (EAU_EntryOperationTCodeRelation eAU_EntryOperationTCodeRelation2 : list) {
					if (eAU_EntryOperationTCodeRelation2.getPOID().toString().equals(oidText))
						sonEntryItem.add(eAU_EntryOperationTCodeRelation2);
				}
			}
			// The list is stored even when empty, so later calls for the same item return it
			// without reading the table.
			SonEntryItemMap.put(entryKey, sonEntryItem);
			return SonEntryItemMap.get(entryKey);
		}
		}
	}

	/**
	 * Clears both caches in one locked step, so no reader sees one map emptied and the other still
	 * full; the next tree build reloads from the tables.
	 */
	public void removeEntryItemCahe() {
		synchronized (RightsFunction.class) {
		eAU_EntryTCodeRelation.clear();
		SonEntryItemMap.clear();
		}
	}

	/**
	 * Appends one JSON node per child of an entry to ja. Each key is nodeKey, a slash and the
	 * child key, and sub-entries recurse with their own key as the new nodeKey. An entry item or
	 * null passed in directly adds nothing.
	 */
	public void loadEntryJson(String language, AbstractMetaObject amo, JSONArray ja, String nodeKey, IMetaFactory metaFactory, HashSet<String> keys)
			throws Throwable {
		if (amo instanceof MetaEntryItem)
			return;
		if (amo == null) {
			return;
		}
		if (amo instanceof MetaEntry) {
			int size = ((MetaEntry) amo).size();
			for (int i = 0; i < size; i++) {
				AbstractCompositeObject aco = ((MetaEntry) amo).get(i);
				String entryKey = "";
				String entryName = "";
				String FormKey = "";
				String rtl = "";
				String Type = "";
				String Parameters = "";
				String itemKey = "";
				MetaServiceRightsCollection metaServiceRightsCollection = null;
				String TCode = "";
				if (aco instanceof MetaEntry) {
					MetaEntry me = (MetaEntry) aco;
					entryKey = nodeKey + "/" + me.getKey();
					entryName = MetaUtil.getString(metaFactory, language, me.getProject(), "Entry", entryKey.replace('/', '_'), me.getCaption());
					Type = "Entry";
				} else if (aco instanceof MetaEntryItem) {
					Type = "EntryItem";
					MetaEntryItem me = (MetaEntryItem) aco;
					itemKey = me.getKey();
					// Unlike the top level, the TCode here is looked up by the bare item key
					// rather than by the full path.
					TCode = lookupEntryTCode(itemKey);
					entryKey = nodeKey + "/" + me.getKey();
					entryName = MetaUtil.getString(metaFactory, language, me.getProject(), "Entry", entryKey.replace('/', '_'), me.getCaption());
					FormKey = me.getFormKey();
					Parameters = me.getParameters();
					// The rights relation value is used below as a form key for the
					// relationCaption lookup.
					rtl = me.getRightsRelation();
					metaServiceRightsCollection = me.getServiceRightsCollection();
					// The item's service IDs are collected and stored in the shared
					// BindingServiceIDsCache under the full entry key, only when at least one ID
					// exists; a later put for the same key replaces the earlier one.
					if (metaServiceRightsCollection != null && !metaServiceRightsCollection.isEmpty()) {
						LinkedList<MetaServiceRights> serviceRightsList = new LinkedList<MetaServiceRights>();
						metaServiceRightsCollection.getChildMetaObjects(serviceRightsList);
						ServiceRights serviceRights = new ServiceRights();
						for (MetaServiceRights metaServiceRights : serviceRightsList) {
							serviceRights.addServiceID(metaServiceRights.getKey());
						}
						if (serviceRights.getServiceIDs() != null && !serviceRights.getServiceIDs().isEmpty())
							BindingServiceIDsCache.entryBindingServices.put(entryKey, serviceRights);
					}
				}
				JSONObject jo = new JSONObject();
				jo.put("EntryKey", entryKey);
				jo.put("EntryName", entryName);
				jo.put("name", entryName);
				jo.put("Type", Type);
				jo.put("TCode", TCode);
				jo.put("Parameters", Parameters);
				if (keys.contains(entryKey) || keys.contains("*")) {
					jo.put("checked", true);
				}
				jo.put("ParentKey", nodeKey);
				jo.put("FormKey", FormKey);
				jo.put("rightsRelation", rtl);
				if (metaServiceRightsCollection != null && !metaServiceRightsCollection.isEmpty()) {
					// serviceRights is attached only for items whose collection is not empty;
					// sub-entries never carry it.
					jo.put("serviceRights", metaServiceRightsCollection.toJSONArray2());
				}
				// Caption lookups are guarded so that a broken form definition only prints a stack
				// trace and the node is still added without formCaption or relationCaption.
				try {
					if (!FormKey.isEmpty() && metaFactory.hasMetaForm(FormKey)) {
						MetaForm metaForm = metaFactory.getMetaForm(FormKey);
						jo.put("formCaption", metaForm.getCaption());
					}
					if (!rtl.isEmpty() && metaFactory.hasMetaForm(rtl)) {
						MetaForm metaForm = metaFactory.getMetaForm(rtl);
						jo.put("relationCaption", metaForm.getCaption());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sub-entries always get a "children" array, even an empty one; entry items get it
				// only when they have operation TCodes.
				if (aco instanceof MetaEntry) {
					JSONArray sonson = new JSONArray();
					loadEntryJson(language, aco, sonson, entryKey, metaFactory, keys);
					jo.put("children", sonson);
				} else {
					JSONObject son = null;
					List<EAU_EntryOperationTCodeRelation> SonEntryItem = loadSonEntryItems(itemKey);
					JSONArray sonson = new JSONArray();
					if (SonEntryItem != null && SonEntryItem.size() > 0) {
						for (EAU_EntryOperationTCodeRelation eAU_EntryOperationTCodeRelation : SonEntryItem) {
							TCode = eAU_EntryOperationTCodeRelation.getTCode();
							String EntryKey = itemKey + "/" + TCode;
							son = new JSONObject();
							son.put("EntryKey", EntryKey);
							String TCodeText = eAU_EntryOperationTCodeRelation.getTCodeText();
							son.put("EntryName", TCodeText);
							son.put("name", TCodeText);
							son.put("Type", "SonEntryItemKey");
							son.put("TCode", TCode);
							son.put("SwitchClass", "SwitchTreeChildFilterCss");
							son.put("IcoClass", "IcoTreeChildFilterCss");

							if (keys.contains(EntryKey) || keys.contains("*")) {
								son.put("checked", true);
							}
							son.put("ParentKey", entryKey);
							son.put("FormKey", FormKey);
							sonson.put(son);
						}
						jo.put("SwitchClass", "");
						jo.put("IcoClass", "IcoTreeFilterCss");
						jo.put("children", sonson);
					}
				}
				ja.put(jo);
			}
		}
	}

	/**
	 * Copies the stored operation rights of the document's role into a new SYS_RoleOptRights table
	 * shaped by the "Role" form. Each row gets a freshly applied OID and SOID set to the role ID,
	 * so the rows are new detail rows of this role document.
	 */
	public DataTable loadFormOptRightsData() throws Throwable {

		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		RichDocument _document = _context.getRichDocument();
		long roleID = _document.getOID();
		String sql = "Select " + "FormKey,OptKey,HasRights " + "from SYS_RoleOptRights where roleID = ? ";
		DataTable dataTable = _context.getDBManager().execPrepareQuery(sql, roleID);

		DataTable newTb = ERPDataTableUtil.generateDataTable(metaFactory.getMetaForm("Role"), "SYS_RoleOptRights");
		for (int i = 0; i < dataTable.size(); i++) {
			String formKey = dataTable.getString(i, "FormKey");
			String optKey = dataTable.getString(i, "OptKey");
			int hasRight = dataTable.getInt(i, "HasRights");
			int rowIndex = newTb.append();
			newTb.setLong(rowIndex, "RoleID", roleID);
			newTb.setString(rowIndex, "FormKey", formKey);
			newTb.setString(rowIndex, "OptKey", optKey);
			newTb.setInt(rowIndex, "HasRights", hasRight);

			// The stored row's own OID is not read; a new OID is drawn from the context for every
			// copied row.
			newTb.setLong(rowIndex, "OID", _context.applyNewOID());
			newTb.setLong(rowIndex, "SOID", roleID);
		}

		return newTb;
	}

	/**
	 * Same copy as loadFormOptRightsData, but for field rights with their Enable and Visible
	 * flags.
	 */
	public DataTable loadFormFieldRightsData() throws Throwable {

		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();

		RichDocument _document = _context.getRichDocument();
		long roleID = _document.getOID();

		String sql = "Select " + "FormKey,FieldKey,Enable,Visible " + "from SYS_RoleFieldRights where roleID = ? ";
		DataTable dataTable = _context.getDBManager().execPrepareQuery(sql, roleID);
		DataTable newTb = ERPDataTableUtil.generateDataTable(metaFactory.getMetaForm("Role"), "SYS_RoleFieldRights");
		for (int i = 0; i < dataTable.size(); i++) {
			String formKey = dataTable.getString(i, "FormKey");
			String fieldKey = dataTable.getString(i, "FieldKey");

			int isVisible = dataTable.getInt(i, "Visible");
			int isEnable = dataTable.getInt(i, "Enable");

			int rowIndex = newTb.append();
			newTb.setLong(rowIndex, "RoleID", roleID);
			newTb.setString(rowIndex, "FormKey", formKey);
			newTb.setString(rowIndex, "FieldKey", fieldKey);
			newTb.setInt(rowIndex, "Enable", isEnable);
			newTb.setInt(rowIndex, "Visible", isVisible);

			newTb.setLong(rowIndex, "OID", _context.applyNewOID());
			newTb.setLong(rowIndex, "SOID", roleID);
		}

		return newTb;
	}

	/**
	 * For each form listed in SYS_RoleFormRights, collects that form's operation rights, builds a
	 * JSON tree from the form's operation metadata, and flattens it into SYS_RoleOptRights_Tree
	 * under the form row's OID. SYS_RoleOptRights must already be in the document for the per-form
	 * sets to be filled.
	 */
	public DataTable LoadFormOptRightTree() throws Throwable {

		RichDocumentContext context = this.getMidContext();
		RichDocument _document = (RichDocument) context.getDocument();
		long roleID = _document.getOID();
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		DataTable dataTable = _document.get("SYS_RoleFormRights");
		DataTable optRights = _document.getDataTable("SYS_RoleOptRights");
		DataTable formRightsTb = ERPDataTableUtil.generateDataTable(metaFactory.getMetaForm("Role"), "SYS_RoleOptRights_Tree");
		for (int i = 0; i < dataTable.size(); i++) {
			String FormKey = dataTable.getString(i, "FormKey");
			Long OID = dataTable.getLong(i, "OID");

			// The set is built from the SYS_RoleOptRights rows whose FormKey matches this form,
			// taking OptKey values and their HasRights flags.
			HashSet<String> set = SetFormTreeCmd.getSet(optRights, "HasRights", "OptKey", optRights.filter("FormKey == '" + FormKey + "'"));
			MetaOperationCollection metaOperationCollection = metaFactory.getMetaForm(FormKey).getOperationCollection();

			JSONArray jsonArray = new JSONArray();
			SetFormTreeCmd.loadOptRights(this.getMidContext().getVE(), metaOperationCollection, jsonArray, FormKey, roleID, set);
			SetFormTreeCmd.setOptRightsDatable(this.getMidContext(), jsonArray, formRightsTb, "", OID, FormKey, roleID);

		}

		return formRightsTb;

	}

	/**
	 * For each form in SYS_RoleFormRights, builds the field tree from the form's blocks, passing
	 * separate visible and enable sets taken from the form's SYS_RoleFieldRights rows, and
	 * flattens it into SYS_RoleFieldRights_Tree.
	 */
	public Object LoadFormFieldRightTree() throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument _document = (RichDocument) context.getDocument();
		long roleID = _document.getOID();
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		DataTable dataTable = _document.get("SYS_RoleFormRights");
		DataTable formRights = _document.get("SYS_RoleFieldRights");
		DataTable formRightsTb = ERPDataTableUtil.generateDataTable(metaFactory.getMetaForm("Role"), "SYS_RoleFieldRights_Tree");
		for (int i = 0; i < dataTable.size(); i++) {
			String FormKey = dataTable.getString(i, "FormKey");
			Long OID = dataTable.getLong(i, "OID");
			MetaBody metaBody = metaFactory.getMetaForm(FormKey).getMetaBody();
			ArrayList<Integer> filterRoleRights = formRights.filter("FormKey == '" + FormKey + "'");
			HashSet<String> visibleset = SetFormTreeCmd.getSet(formRights, "Visible", "FieldKey", filterRoleRights);
			HashSet<String> enableset = SetFormTreeCmd.getSet(formRights, "Enable", "FieldKey", filterRoleRights);

			JSONArray jsonArray = new JSONArray();
			for (int j = 0; j < metaBody.size(); j++) {
				AbstractMetaObject amo = metaBody.get(j);
				// Only MetaBlock parts of the form body are walked for fields; other body parts
				// add nothing to the tree.
				if (amo instanceof MetaBlock) {
					MetaBlock block = (MetaBlock) amo;
					SetFormTreeCmd.loadFields(this.getMidContext().getVE(), block.getRoot(), jsonArray, FormKey, roleID, visibleset, enableset);
				}
			}
			SetFormTreeCmd.setFieldRightsDatable(this.getMidContext(), jsonArray, formRightsTb, "", OID, FormKey, roleID);

		}

		return formRightsTb;
	}

	/**
	 * Runs before the role is saved: clears the stored TCode rows in some cases, then rewrites
	 * field rights and operation rights.
	 */
	public void saveRightsDataPreProcess() throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument formDocument = context.getRichDocument();
		long OID = formDocument.getOID();
		IDBManager dbManager = context.getDBManager();
		DataTable dataTable = formDocument.get("EAU_RoleOwnTCodeDtl");
		String sql = "";
		// Java precedence makes this (first row exists and its state is 1) or (table is empty); an
		// empty detail table therefore always deletes every stored TCode row of the role.
		if (dataTable.first() && dataTable.getState() == 1 || dataTable.size() == 0) {
			sql = "delete from EAU_RoleOwnTCodeDtl where RoleID = ?";
			dbManager.execPrepareUpdate(sql, OID);
		}

		saveFieldRights(OID, formDocument);
		saveOptRights(OID, formDocument);

	}

	/**
	 * Skipped entirely when isCheckAdminRights is true. Otherwise it replaces all stored operation
	 * rows of the role with the tree rows whose HasRights is not "1", so only withheld operations
	 * are stored. For example, tree rows (F1, Save, 1) and (F1, Delete, 0) store only (F1, Delete,
	 * 0).
	 */
	private void saveOptRights(Long roleID, RichDocument document) throws Throwable {
		if (RichServiceFilterImpl.isCheckAdminRights()) {
			return;
		}
		DataTable optRights = document.get("SYS_RoleOptRights");
		DataTable optRightsTree = document.get("SYS_RoleOptRights_Tree");
		String sql = "delete from SYS_RoleOptRights where RoleID = ?";
		// The delete uses the document OID while the inserted rows use roleID;
		// saveRightsDataPreProcess passes the document OID, so both are the same role.
		_context.getDBManager().execPrepareUpdate(sql, _context.getRichDocument().getOID());
		DataTable tb2 = optRights.cloneEmpty();
		for (int i = 0; i < optRightsTree.size(); i++) {

			Object hasRtl = optRightsTree.getObject(i, "HasRights");
			if (hasRtl.toString().equals("1"))
				continue;
			int index = tb2.append();
			tb2.setObject(index, "OptKey", optRightsTree.getObject(i, "OptKey"));
			tb2.setObject(index, "FormKey", optRightsTree.getObject(i, "FormKey"));
			tb2.setObject(index, "RoleID", roleID);
			tb2.setObject(index, "HasRights", hasRtl);
		}

		// The document's table is replaced so the in-memory document holds exactly the rows
		// inserted below.
		document.remove("SYS_RoleOptRights");
		document.add("SYS_RoleOptRights", tb2);

		BatchPsPara batchPara = null;
		RefParameter tempPara = new RefParameter();
		// One prepared insert gets a parameter set per kept row and runs as a single batch call;
		// with no kept rows the batch has no rows.
		batchPara = new BatchPsPara(
				" insert into SYS_RoleOptRights(RoleID,FormKey,OptKey,HasRights) " + "values(" + "?" + "," + "?" + "," + "?" + "," + "?" + ")");
		tempPara.setValue(batchPara);
		for (int i = 0; i < tb2.size(); i++) {
			PSArgs args = new PSArgs();
			args.addLongArg(tb2.getLong(i, "RoleID"));
			args.addStringArg(tb2.getString(i, "FormKey"));
			args.addStringArg(tb2.getString(i, "OptKey"));
			args.addIntArg(tb2.getInt(i, "HasRights"));
			batchPara.putArgs(args);
		}
		if (batchPara != null) {
			_context.getDBManager().executeUpdate(batchPara);
		}

	}

	/**
	 * Same rewrite as saveOptRights for field rights. A tree row is left out only when both
	 * Visible and Enable are "1"; for example, Visible 1 with Enable 0 is stored, while 1 and 1 is
	 * not.
	 */
	private void saveFieldRights(Long roleID, RichDocument document) throws Throwable {
		if (RichServiceFilterImpl.isCheckAdminRights()) {
			return;
		}
		DataTable docFieldRights = document.get("SYS_RoleFieldRights");
		DataTable docFieldRightsTree = document.get("SYS_RoleFieldRights_Tree");
		String sql = "delete from SYS_RoleFieldRights where RoleID = ?";
		_context.getDBManager().execPrepareUpdate(sql, _context.getRichDocument().getOID());

		DataTable tb2 = docFieldRights.cloneEmpty();
		for (int i = 0; i < docFieldRightsTree.size(); i++) {

			Object visible = docFieldRightsTree.getObject(i, "Visible");
			Object enable = docFieldRightsTree.getObject(i, "Enable");
			// Both flags are compared as text, so a row is dropped only when Visible reads "1" and
			// Enable reads the same.
			if (visible.toString().equals("1") && visible.toString().equals(enable.toString()))
				continue;
			int index = tb2.append();
			tb2.setObject(index, "Visible", visible);
			tb2.setObject(index, "Enable", enable);
			tb2.setObject(index, "FieldKey", docFieldRightsTree.getObject(i, "FieldKey"));
			tb2.setObject(index, "FormKey", docFieldRightsTree.getObject(i, "FormKey"));
			tb2.setObject(index, "RoleID", roleID);
		}

		document.remove("SYS_RoleFieldRights");
		document.add("SYS_RoleFieldRights", tb2);

		BatchPsPara batchPara = null;
		RefParameter tempPara = new RefParameter();
		batchPara = new BatchPsPara(" insert into SYS_RoleFieldRights(RoleID,FormKey,FieldKey,Visible,Enable) " + "values(" + "?" + "," + "?" + "," + "?"
				+ "," + "?" + "," + "?" + ")");
		tempPara.setValue(batchPara);
		for (int i = 0; i < tb2.size(); i++) {
			PSArgs args = new PSArgs();
			args.addLongArg(tb2.getLong(i, "RoleID"));
			args.addStringArg(tb2.getString(i, "FormKey"));
			args.addStringArg(tb2.getString(i, "FieldKey"));
			args.addIntArg(tb2.getInt(i, "Visible"));
			args.addIntArg(tb2.getInt(i, "Enable"));
			batchPara.putArgs(args);
		}
		if (batchPara != null) {
			_context.getDBManager().executeUpdate(batchPara);
		}

	}

	/**
	 * Keeps the code column AuthorityFieldValue and the OID column AuthorityFieldValueOID of each
	 * row in step. A value is "*", a single entry, a from-to range joined by "-", or a comma list
	 * of entries and ranges. Rows without OIDs turn codes into OIDs; rows with OIDs turn them back
	 * into codes.
	 */
	public void SaveTCodeValidAuthorityFieldDefaultValue(String tableKey) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		IDictCacheProxy dictProxy = context.getVE().getDictCache();
		DataTable dataTable = context.getRichDocument().get(tableKey);
		if (dataTable.first()) {
			for (int i = 0; i < dataTable.size(); i++) {
				String from = "", to = "", ret = "";
				String fromOID = dataTable.getString(i, "AuthorityFieldValueOID");
				String fromCodeValue = dataTable.getString(i, "AuthorityFieldValue");
				// Code-to-OID branch: the dictionary comes from the ItemKey of the row's
				// AuthorityField item, and a field item without one stops the save with an error.
				if (fromOID.isEmpty()) {
					Item FieldItem = dictProxy.getItem("AuthorityField", dataTable.getLong(i, "AuthorityFieldID"));// 权限字段
					String ItemKey = (String) FieldItem.getValue("ItemKey");
					if (ItemKey.isEmpty())
						throw new Throwable("权限字段:'" + FieldItem.getCaption() + ":未定义ItemKey");
					// The ItemKey is written back to the row, so the OID-to-code branch can read
					// it on a later pass.
					dataTable.setString(i, "AuthorityFieldValueItemKey", ItemKey);
					// For example, codes "A,B-C" resolving to 5, 7 and 9 build ",5,7-9", and
					// substring(1) drops the leading comma to give "5,7-9".
					if (fromCodeValue.contains(",")) {
						String[] split = fromCodeValue.split(",");

						StringBuilder builder = new StringBuilder();
						for (int j = 0; j < split.length; j++) {
							String codeItem = split[j];

							if (codeItem.contains("-")) {
								String[] split2 = codeItem.split("-");

								long oidByCode1 = RightsFunctionUtil.getOidByCode(dictProxy, split2[0], ItemKey);
								long oidByCode2 = RightsFunctionUtil.getOidByCode(dictProxy, split2[1], ItemKey);
								builder.append("," + oidByCode1 + "-" + oidByCode2);
							} else {
								long oidByCode = RightsFunctionUtil.getOidByCode(dictProxy, codeItem, ItemKey);
								builder.append("," + oidByCode);
							}
						}

						ret = builder.toString().substring(1);
					} else if (fromCodeValue.equals("*")) { // 权限范围值 为 * 的情况
						ret = "*";
					} else if (fromCodeValue.contains("-")) {
						String[] split = fromCodeValue.split("-");

						long oidByCode1 = RightsFunctionUtil.getOidByCode(dictProxy, split[0], ItemKey);
						long oidByCode2 = RightsFunctionUtil.getOidByCode(dictProxy, split[1], ItemKey);
						ret = oidByCode1 + "-" + oidByCode2;
					} else {
						ret = String.valueOf(RightsFunctionUtil.getOidByCode(dictProxy, fromCodeValue, ItemKey));
					}
					// Only a whole result equal to "0" clears both columns; a 0 inside a list or
					// range is kept as it is.
					if (ret.equals("0")) {
						ret = "";
						dataTable.setString(i, "AuthorityFieldValue", ret);
					}
					dataTable.setString(i, "AuthorityFieldValueOID", ret);
				} else {
					String ItemKey = dataTable.getString(i, "AuthorityFieldValueItemKey");
					if (fromOID.contains(",")) {
						String[] split = fromOID.split(",");
						StringBuilder builder = new StringBuilder();
						for (int j = 0; j < split.length; j++) {
							String oidItem = split[j];
							if (oidItem.contains("-")) {
								String[] split2 = oidItem.split("-");

								from = (String) dictProxy.getItem(ItemKey, Long.parseLong(split2[0])).getValue("Code");
								to = (String) dictProxy.getItem(ItemKey, Long.parseLong(split2[1])).getValue("Code");
								String twoValue = from + "-" + to;
								// A range is left out when both looked-up codes are empty, because
								// the joined text is then just "-".
								if (!twoValue.equals("-"))
									builder.append("," + twoValue);

							} else {
								String codeByOID = (String) dictProxy.getItem(ItemKey, Long.parseLong(oidItem)).getValue("Code");
								if (codeByOID != null && !codeByOID.isEmpty())
									builder.append("," + codeByOID);
							}
						}

						// If every entry was left out, the result is an empty string rather than a
						// failing substring.
						ret = builder.length() > 0 ? builder.toString().substring(1) : "";
					} else if (fromOID.contains("-")) {
						String[] split = fromOID.split("-");
						from = (String) dictProxy.getItem(ItemKey, Long.parseLong(split[0])).getValue("Code");
						to = (String) dictProxy.getItem(ItemKey, Long.parseLong(split[1])).getValue("Code");
						String twoValue = from + "-" + to;
						if (!twoValue.equals("-"))
							ret = from + "-" + to;
					} else if (fromOID.equals("*")) {
						ret = "*";
					} else {
						ret = (String) dictProxy.getItem(ItemKey, Long.parseLong(fromOID)).getValue("Code");
					}
					dataTable.setString(i, "AuthorityFieldValue", ret);
					// An empty code result clears the OID column as well, so the row no longer
					// holds OIDs without codes.
					if (ret.isEmpty()) {
						dataTable.setString(i, "AuthorityFieldValueOID", ret);
					}

				}
			}
		}

	}

	/**
	 * Builds the parameter file rows for role BillOID. First the role's single profile is read,
	 * collecting its authority objects and each object's instance strings. Then the S_TCODE object
	 * and the objects reached through the role's TCodes are added as "S", and the profile objects
	 * left over are added as "O". Finally classes are created for the "S" set and for the "O"
	 * results.
	 */
	public DataTable LoadParameterFileRights(Long BillOID) throws Throwable {
		DefaultContext context = this.getMidContext().getParentContext();
		RichDocument document = (RichDocument) context.getDocument();
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		IDBManager dbManager = this.getMidContext().getDBManager();
		IDictCacheProxy dictProxy = this.getMidContext().getVE().getDictCache();

		// The parent role ID from the parent document; when positive, the parent's stored TCodes
		// and its S_TCODE values are used instead of this role's.
		Long RoleID = document.get("SYS_Role").getLong(0, "ParentRoleID");

		DataTable ParameterFileRights = ERPDataTableUtil.generateDataTable(metaForm, "SYS_Role_ParameterFileRights_Query");

		HashSet<Long> newAuthorityObject = new HashSet<Long>();
		HashSet<Long> OAuthorityObject = new HashSet<Long>();// 存放通过单一参数文件读取的授权对象
		HashSet<Long> SAuthorityObject = new HashSet<Long>(); // 存放通过事务码控制的授权对象
		HashSet<Long> delAuthorityObject = new HashSet<Long>();
		// Maps each authority object ID to the instance strings stored in the profile, so both "S"
		// and "O" rows can reuse the stored instances.
		HashMap<Long, HashSet<String>> AuthorityObjectInstance = new HashMap<Long, HashSet<String>>();
		EAU_RoleAuthorityProfile au_RoleAuthorityProfile = EAU_RoleAuthorityProfile.loader(_context).RoleID(BillOID).load();
		if (au_RoleAuthorityProfile != null) {
			Long AuthorityProfileID = au_RoleAuthorityProfile.getAuthorityProfileID();
			List<EAU_SingleProfileOwnAuthority> eAU_SingleProfileOwnAuthorityList = EAU_SingleProfileOwnAuthority.loader(_context).SOID(AuthorityProfileID).loadList();
			if (eAU_SingleProfileOwnAuthorityList != null)
				for (int i = 0; i < eAU_SingleProfileOwnAuthorityList.size(); i++) {
					Long AuthorityObjectID = eAU_SingleProfileOwnAuthorityList.get(i).getAuthorityObjectID();
					OAuthorityObject.add(AuthorityObjectID);
					HashSet<String> set = AuthorityObjectInstance.get(AuthorityObjectID);
					if (set == null) {
						set = new HashSet<String>();
						AuthorityObjectInstance.put(AuthorityObjectID, set);
					}
					set.add(eAU_SingleProfileOwnAuthorityList.get(i).getAuthorityInstance());
				}
		}

		// Order matters: addTCodeAuthorityObjects removes every TCode-reached object from
		// OAuthorityObject, so the "O" loop below only sees objects held by the profile alone.
		addSTCodeAuthorityObject(dictProxy, RoleID, context, dbManager, ParameterFileRights, BillOID, delAuthorityObject, AuthorityObjectInstance);
		addTCodeAuthorityObjects(document, RoleID, dbManager, OAuthorityObject, BillOID, context, dictProxy, ParameterFileRights, SAuthorityObject,
				delAuthorityObject, AuthorityObjectInstance);

		if (OAuthorityObject.size() > 0) {
			for (Long object : OAuthorityObject) {
				// Each remaining profile object is added with status "O", and newAuthorityObject
				// collects what addAuthorityObject reports for a later class-creation pass.
				Long OAuthorityObjectOID = TypeConvertor.toLong(object);

				RightsFunctionUtil.addAuthorityObject(BillOID, context, dbManager, dictProxy, ParameterFileRights, newAuthorityObject,
						delAuthorityObject, OAuthorityObjectOID, "O", AuthorityObjectInstance.get(OAuthorityObjectOID));

			}

		}

		if (SAuthorityObject.size() > 0)
			RightsFunctionUtil.newAuthorityObjectClasss(BillOID, ParameterFileRights, SAuthorityObject, dictProxy, context, "S", null);

		// The "O" class pass also receives the "S" set, which RightsFunctionUtil can use to tell
		// the two groups apart.
		if (newAuthorityObject.size() > 0)
			RightsFunctionUtil.newAuthorityObjectClasss(BillOID, ParameterFileRights, newAuthorityObject, dictProxy, context, "O", SAuthorityObject);

		return ParameterFileRights;
	}

	/**
	 * tcodeSet is the caller's set of profile-only objects. For each TCode row of the role, every
	 * authority object linked to that TCode is removed from it and added with status "S",
	 * gathering into SAuthorityObject.
	 */
	private void addTCodeAuthorityObjects(RichDocument document, Long RoleID, IDBManager dbManager, HashSet<Long> tcodeSet, Long BillOID, DefaultContext context,
			IDictCacheProxy dictProxy, DataTable ParameterFileRights, HashSet<Long> SAuthorityObject, HashSet<Long> authorityObjectSet,
			HashMap<Long, HashSet<String>> AuthorityObjectInstance) throws Throwable {
		DataTable eAU_RoleOwnTCodeDtl = document.get("EAU_RoleOwnTCodeDtl");
		// With a positive parent ID, the document's TCode rows are replaced by the parent's stored
		// rows, selected by SOID.
		if (RoleID != null && RoleID > 0)
			eAU_RoleOwnTCodeDtl = dbManager.execPrepareQuery("SELECT * FROM EAU_RoleOwnTCodeDtl WHERE SOID= ? ", RoleID);
		for (int row = 0; row < eAU_RoleOwnTCodeDtl.size(); row++) {

			Long Tcode = eAU_RoleOwnTCodeDtl.getLong(row, "TCodeID");
			List<EAU_TCodeAuthorityObjectRelDtl> tcodetList = EAU_TCodeAuthorityObjectRelDtl.loader(_context).TCodeID(Tcode).loadList();
			// TCodes without any linked authority object are skipped.
			if (tcodetList == null || tcodetList.size() == 0)
				continue;
			for (int i = 0; i < tcodetList.size(); i++) {
				Long AuthorityObjectID = tcodetList.get(i).getAuthorityObjectID();
				tcodeSet.remove(AuthorityObjectID);
				RightsFunctionUtil.addAuthorityObject(BillOID, context, dbManager, dictProxy, ParameterFileRights, SAuthorityObject, authorityObjectSet,
						AuthorityObjectID, "S", AuthorityObjectInstance.get(AuthorityObjectID));
			}
		}
	}

	/**
	 * Adds the authority object whose dictionary Code is "S_TCODE" with status "S", for the parent
	 * role when one is set and for BillOID otherwise, then creates its classes straight away with
	 * its own set.
	 */
	private void addSTCodeAuthorityObject(IDictCacheProxy dictProxy, Long RoleID, DefaultContext context, IDBManager dbManager, DataTable ParameterFileRights,
			Long BillOID, HashSet<Long> authorityObjectSet, HashMap<Long, HashSet<String>> AuthorityObjectInstance) throws Throwable {
		Long oidByCode = dictProxy.locate("AuthorityObject", "Code", "S_TCODE", null, null, 7, 0).getID();
		// The check admits an ID of 0 as well as positive IDs.
		if (oidByCode.compareTo(0l) >= 0) {
			HashSet<Long> sAuthorityObject = new HashSet<Long>();
			if (RoleID != null && RoleID > 0)
				RightsFunctionUtil.addAuthorityObject(RoleID, context, dbManager, dictProxy, ParameterFileRights, sAuthorityObject, authorityObjectSet, oidByCode,
						"S", AuthorityObjectInstance.get(oidByCode));
			else
				RightsFunctionUtil.addAuthorityObject(BillOID, context, dbManager, dictProxy, ParameterFileRights, sAuthorityObject, authorityObjectSet, oidByCode,
						"S", AuthorityObjectInstance.get(oidByCode));
			if (sAuthorityObject.size() > 0)
				RightsFunctionUtil.newAuthorityObjectClasss(BillOID, ParameterFileRights, sAuthorityObject, dictProxy, context, "S", null);
		}
	}

	/**
	 * Splits the value passed in parameters into one EAuthorityFieldValue row per entry or range.
	 * "*" gives one row; codes missing but OIDs given means codes are read from the dictionary;
	 * otherwise code and OID lists are split side by side. OID holds the running row count and
	 * SOID 0.
	 */
	public DataTable LoadAuthorityFieldValue() throws Throwable {
		RichDocumentContext context = this.getMidContext();

		String ItemKey = (String) context.getPara("AuthorityFieldItemKey");
		String fromCodeValue = (String) context.getPara("AuthorityFieldValue");
		String fromOIDValue = (String) context.getPara("AuthorityFieldOIDValue");

		DataTable dataTable = ERPDataTableUtil.generateDataTable(context.getMetaFactory().getMetaForm(context.getFormKey()), "EAuthorityFieldValue");
		// With both inputs empty the table is returned without rows.
		if (fromCodeValue.isEmpty() && fromOIDValue.isEmpty())
			return dataTable;
		if (fromCodeValue.equalsIgnoreCase("*")) {
			int index = dataTable.append();
			// size() already counts the appended row, so rows are numbered 1, 2, 3 and so on.
			dataTable.setLong(index, "OID", (long) dataTable.size());
			dataTable.setLong(index, "SOID", 0l);
			dataTable.setString(index, "From", "*");
			dataTable.setString(index, "FromOID", "*");
			dataTable.setString(index, "AuthorityFieldItemKey", ItemKey);
			dataTable.setString(index, "FromItemKey", ItemKey);
			dataTable.setString(index, "TOItemKey", ItemKey);
			dataTable.setString(index, "TO", "");
			dataTable.setString(index, "TOOID", "");
			return dataTable;
		}
		// Empty list entries are skipped; a range "5-9" stores 5 and 9 as OIDs and reads both
		// codes from the item key's dictionary.
		if (fromCodeValue.isEmpty() && !fromOIDValue.isEmpty()) {// 由OID拼接
			String[] OIDFieldValue = fromOIDValue.split(",");
			for (int i = 0; i < OIDFieldValue.length; i++) {
				String OID = OIDFieldValue[i];
				if (OID.isEmpty())
					continue;
				if (OID.contains("-")) {
					String[] split = OID.split("-");

					String from = split[0];
					String to = split[1];
					int index = dataTable.append();
					dataTable.setLong(index, "OID", (long) dataTable.size());
					dataTable.setLong(index, "SOID", 0l);
					dataTable.setString(index, "FromOID", from);
					dataTable.setString(index, "AuthorityFieldItemKey", ItemKey);
					dataTable.setString(index, "FromItemKey", ItemKey);
					dataTable.setString(index, "TOItemKey", ItemKey);
					dataTable.setString(index, "TOOID", to);
					dataTable.setString(index, "From", (String) context.getVE().getDictCache().getItem(ItemKey, Long.parseLong(from)).getValue("Code"));
					dataTable.setString(index, "TO", (String) context.getVE().getDictCache().getItem(ItemKey, Long.parseLong(to)).getValue("Code"));
				} else {
					String from = OID;
					int index = dataTable.append();
					dataTable.setLong(index, "OID", (long) dataTable.size());
					dataTable.setLong(index, "SOID", 0l);
					dataTable.setString(index, "From", (String) context.getVE().getDictCache().getItem(ItemKey, Long.parseLong(from)).getValue("Code"));
					dataTable.setString(index, "FromOID", from);
					dataTable.setString(index, "FromItemKey", ItemKey);
					dataTable.setString(index, "AuthorityFieldItemKey", ItemKey);
					dataTable.setString(index, "TOItemKey", ItemKey);
					dataTable.setString(index, "TO", "");
				}
			}

		} else {
			// The two lists are matched by position. For example, codes "A,B-C" with OIDs "5,7-9"
			// give row A/5 and row B to C with 7 and 9; the OID list needs at least as many
			// entries as the code list.
			String[] fromValue = fromCodeValue.split(",");
			String[] OIDFieldValue = fromOIDValue.split(",");

			for (int i = 0; i < fromValue.length; i++) {
				String from = fromValue[i];
				String OID = OIDFieldValue[i];
				if (from.isEmpty())
					continue;
				if (from.contains("-")) {
					String[] split = from.split("-");

					String from1 = split[0];
					String to = split[1];
					int index = dataTable.append();
					dataTable.setLong(index, "OID", (long) dataTable.size());
					dataTable.setLong(index, "SOID", 0l);
					dataTable.setString(index, "From", from1);
					dataTable.setString(index, "FromOID", OID.split("-")[0]);
					dataTable.setString(index, "AuthorityFieldItemKey", ItemKey);
					dataTable.setString(index, "FromItemKey", ItemKey);
					dataTable.setString(index, "TOItemKey", ItemKey);
					dataTable.setString(index, "TO", to);
					dataTable.setString(index, "TOOID", OID.split("-")[1]);
					continue;
				}

				int index = dataTable.append();
				dataTable.setLong(index, "OID", (long) dataTable.size());
				dataTable.setLong(index, "SOID", 0l);
				dataTable.setString(index, "From", from);
				dataTable.setString(index, "FromOID", OID);
				dataTable.setString(index, "FromItemKey", ItemKey);
				dataTable.setString(index, "AuthorityFieldItemKey", ItemKey);
				dataTable.setString(index, "TOItemKey", ItemKey);
				dataTable.setString(index, "TO", "");
			}
		}

		return dataTable;
	}

	/**
	 * Returns the ItemKey of every item in the AuthorityOrgVariable dictionary, the single name
	 * "AuthorityActivity" for that type, or an empty set for any other type read from the parent
	 * context.
	 */
	public HashSet<String> GetAuthorityFields() throws Throwable {
		IDictCacheProxy dictProxy = this.getMidContext().getVE().getDictCache();

		String AuthorityFieldType = (String) this.getMidContext().getParentContext().getPara("AuthorityFieldType");
		HashSet<String> set = new HashSet<String>();
		if ("AuthorityOrgVariable".equals(AuthorityFieldType)) {
			List<Item> items = dictProxy.getAllItems(AuthorityFieldType, null, 0, 0);
			for (int i = 0; i < items.size(); i++) {
				String value = (String) items.get(i).getValue("ItemKey");
				set.add(value);
			}
			return set;
		} else if ("AuthorityActivity".equals(AuthorityFieldType))
			set.add("AuthorityActivity");

		return set;
	}

	/**
	 * From the parent document's parameter file rows, keeps rows whose RightsKeyItemKey is
	 * AuthorityField, whose item key is in keys and whose ObjectStatus is "S", at most one row per
	 * item key, captioned by that item key's data object.
	 */
	public DataTable LoadAuthorityOrgVariable(String itemkey, HashSet<String> keys) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		DefaultContext parentContext = context.getParentContext();
		DataTable parameterFileRights = parentContext.getDocument().get("SYS_Role_ParameterFileRights_Query");
		DataTable ParameterFileRights = ERPDataTableUtil.generateDataTable(this.getMidContext().getMetaFactory().getMetaForm(this.getMidContext().getFormKey()),
				"EAuthorityOrgVariableValue");
		// An empty parameter file table yields an empty result table.
		if (!parameterFileRights.first())
			return ParameterFileRights;

		ArrayList<Integer> filter = parameterFileRights.filter("RightsKeyItemKey=='AuthorityField'");

		java.util.Set<String> set = new HashSet<>();

		for (int i = 0; i < filter.size(); i++) {
			String FieldValueItemKey = parameterFileRights.getString(filter.get(i).intValue(), "AuthorityFieldValueItemKey");
			// An item key is marked as done only when an "S" row is added, so a non-"S" row does
			// not block a later "S" row for the same key.
			if (set.contains(FieldValueItemKey) || !keys.contains(FieldValueItemKey))
				continue;
			String value = parameterFileRights.getString(filter.get(i).intValue(), "AuthorityFieldValue");
			if (parameterFileRights.getString(filter.get(i).intValue(), "ObjectStatus").equals("S")) {
				String OIDValue = parameterFileRights.getString(filter.get(i).intValue(), "AuthorityFieldValueOID");
				MetaDataObject metaDataObject = context.getMetaFactory().getDataObject(FieldValueItemKey);
				int rowIndex = ParameterFileRights.append();
				ParameterFileRights.setLong(rowIndex, "OID", (long) ParameterFileRights.size());
				ParameterFileRights.setLong(rowIndex, "SOID", 0l);
				ParameterFileRights.setString(rowIndex, "AuthorityFieldValue", value);
				ParameterFileRights.setString(rowIndex, "AuthorityFieldValueOID", OIDValue);
				ParameterFileRights.setString(rowIndex, "AuthorityFieldValueItemKey", FieldValueItemKey);
				ParameterFileRights.setString(rowIndex, "OrgVariable", metaDataObject.getCaption());
				set.add(FieldValueItemKey);
			}
		}
		return ParameterFileRights;
	}

	// Lists the forms holding more than one dictionary control bound to an item key shared by several authority fields
	public String GetAllForms() throws Throwable {
		// Each listed form is written as "formKey,formKey caption", and entries are joined with
		// ";".
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		List<String> miList = new ArrayList<String>();

		// dictSet receives every item key seen on at least two AuthorityField items, e.g. keys K1,
		// K2, K1 give dictSet {K1}; unDictSet tracks every key seen so far.
		List<Item> allItems = this.getMidContext().getVE().getDictCache().getAllItems("AuthorityField", null, 0, 0);
		HashSet<String> dictSet = new HashSet<String>();
		HashSet<String> unDictSet = new HashSet<String>();
		for (Item item : allItems) {
			String dictItemKey = (String) item.getValue("ItemKey");
			if (dictItemKey.isEmpty())
				continue;
			if (unDictSet.contains(dictItemKey))
				dictSet.add(dictItemKey);
			unDictSet.add(dictItemKey);
		}

		Iterator<?> iterator = metaFactory.getMetaFormList().iterator();
		while (iterator.hasNext()) {
			MetaFormProfile metaFormProfile = (MetaFormProfile) iterator.next();
			MetaForm metaForm = metaFormProfile.getForm();
			if (metaForm != null) {
				HashMap<String, String> captionMap = new HashMap<String, String>();
				HashMap<String, HashSet<String>> itemKeyMap = new HashMap<String, HashSet<String>>();
				collectDictKeys(metaForm, captionMap, itemKeyMap, dictSet);
				// captionMap gets an entry only for the second and later controls bound to one
				// item key, so a non-empty map means some item key is shared by two or more
				// controls.
				if (captionMap.size() > 0) {
					String formCaption = metaForm.getCaption();
					String formKey = metaForm.getKey();
					miList.add(formKey + "," + formKey + " " + formCaption);
				}
			}
		}

		return StringUtils.join(miList, ";");
	}

	/**
	 * Groups the keys of dictionary controls and dictionary grid cells by item key, for item keys
	 * in dictSet only. The first control found for an item key is stored without a caption, and
	 * later ones add their caption to captionMap.
	 */
	private static void collectDictKeys(MetaForm metaform, HashMap<String, String> captionMap, HashMap<String, HashSet<String>> itemKeyMap, HashSet<String> dictSet) {
		metaform.getAllUIComponents().forEach((itemkey, qwe) -> {
			if (qwe instanceof MetaDict && !(((MetaDict) qwe).getItemKey().isEmpty())) {
				String itemKey = ((MetaDict) qwe).getItemKey();
				if (!dictSet.contains(itemKey))
					return;
				if (itemKeyMap.containsKey(itemKey)) {
					itemKeyMap.get(itemKey).add(((MetaDict) qwe).getKey());
					captionMap.put(((MetaDict) qwe).getKey(), ((MetaDict) qwe).getCaption());
				} else {
					HashSet<String> dictList = new HashSet<String>();
					dictList.add(((MetaDict) qwe).getKey());
					itemKeyMap.put(itemKey, dictList);
				}
			} else if ((qwe instanceof MetaGridCell) && ((((MetaGridCell) qwe).getProperties()) instanceof MetaDictProperties)
					&& !((MetaDictProperties) ((MetaGridCell) qwe).getProperties()).getItemKey().isEmpty()) {
				String itemKey = ((MetaDictProperties) ((MetaGridCell) qwe).getProperties()).getItemKey();
				if (!dictSet.contains(itemKey))
					return;
				if (itemKeyMap.containsKey(itemKey)) {
					itemKeyMap.get(itemKey).add(((MetaGridCell) qwe).getKey());
					captionMap.put(((MetaGridCell) qwe).getKey(), ((MetaGridCell) qwe).getCaption());
				} else {
					HashSet<String> dictList = new HashSet<String>();
					dictList.add(((MetaGridCell) qwe).getKey());
					itemKeyMap.put(itemKey, dictList);
				}
			}
		});
	}

	/**
	 * The argument is passed to getMetaForm as a form key. Returns "key,key   caption" for every
	 * control in a group of two or more sharing an authority item key, joined with ";". The order
	 * follows hash iteration.
	 */
	public String GetFieldKeysByFormKey(String formCaption) throws Throwable {
		if (formCaption.isEmpty())
			return "";
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formCaption);
		ArrayList<String> miList = new ArrayList<String>();
		HashMap<String, String> captionMap = new HashMap<String, String>();
		HashMap<String, HashSet<String>> itemKeyMap = new HashMap<String, HashSet<String>>();
		if (metaForm != null) {

			List<Item> allItems = this.getMidContext().getVE().getDictCache().getAllItems("AuthorityField", null, 0, 0);
			HashSet<String> dictSet = new HashSet<String>();
			HashSet<String> unDictSet = new HashSet<String>();
			for (Item item : allItems) {
				String dictItemKey = (String) item.getValue("ItemKey");
				if (dictItemKey.isEmpty())
					continue;
				if (unDictSet.contains(dictItemKey))
					dictSet.add(dictItemKey);
				unDictSet.add(dictItemKey);
			}
			collectDictKeys(metaForm, captionMap, itemKeyMap, dictSet);

			itemKeyMap.forEach((itemKey, dkList) -> {
				if (dkList.size() > 1) {
					for (String key : dkList) {
						String value = captionMap.get(key);
						// The first control of each group has no stored caption, so its key is
						// shown in place of one.
						value = value == null ? key : value;
						miList.add(key + "," + key + "   " + value);
					}
				}
			});
		}

		return StringUtils.join(miList, ";");
	}

	/**
	 * Returns the dictionary item key bound to the named component of the form, or "" when it is
	 * neither a dictionary control nor a grid cell with dictionary properties.
	 */
	public String GetItemKey(String formCaption, String controlCaption) throws Throwable {
		if (formCaption.isEmpty() || controlCaption.isEmpty())
			return "";
		AbstractMetaObject amo = this.getMidContext().getMetaFactory().getMetaForm(formCaption).getAllUIComponents().get(controlCaption);
		String ItemKey = "";
		if (amo instanceof MetaDict) {
			ItemKey = ((MetaDict) amo).getItemKey();
		} else if ((amo instanceof MetaGridCell) && ((((MetaGridCell) amo).getProperties()) instanceof MetaDictProperties)) {
			ItemKey = ((MetaDictProperties) ((MetaGridCell) amo).getProperties()).getItemKey();
		}
		return ItemKey;
	}

	/**
	 * Biils is parsed as the role ID. Makes sure the role has a single profile and a
	 * role-to-profile link, creating whichever is missing, then hands the query rows to
	 * savePermissionParameter and saves the profile again.
	 */
	public void SaveParameterFileRights(String Biils) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument document = (RichDocument) context.getDocument();
		DataTable parameterFileRights = document.get("SYS_Role_ParameterFileRights_Query");
		Long AuthorityProfileID;
		AuthoritySingleProfile authoritySingleProfile;
		EAU_RoleAuthorityProfile au_RoleAuthorityProfile = EAU_RoleAuthorityProfile.loader(context).RoleID(Long.valueOf(Biils)).load();
		if (au_RoleAuthorityProfile != null) {
			AuthorityProfileID = au_RoleAuthorityProfile.getAuthorityProfileID();
			authoritySingleProfile = AuthoritySingleProfile.loader(context).ID(AuthorityProfileID).load();
			if (authoritySingleProfile == null) { // 单一参数文件实际上不存在
				// The new profile takes the ID the existing link already points to, so that link
				// stays valid.
				authoritySingleProfile = newBillEntity(AuthoritySingleProfile.class);
				authoritySingleProfile.setID(AuthorityProfileID);
				authoritySingleProfile.setCode("SingleProfile_" + Biils);
				authoritySingleProfile.setName("角色的参数文件" + Biils);
				save(authoritySingleProfile);
			}
		} else { // 单一参数文件实际上不存在，需要同时插入到单一参数文件单据和单一参数文件和角色关系映射
			authoritySingleProfile = newBillEntity(AuthoritySingleProfile.class);
			authoritySingleProfile.setCode("SingleProfile_" + Biils);
			authoritySingleProfile.setName("角色的参数文件" + Biils);
			save(authoritySingleProfile);
			RoleAuthorityProfileRelation relation = newBillEntity(RoleAuthorityProfileRelation.class);
			EAU_RoleAuthorityProfile newEAU_RoleAuthorityProfile = relation.newEAU_RoleAuthorityProfile();
			newEAU_RoleAuthorityProfile.setRoleID(Long.valueOf(Biils));
			// The profile's OID is read after the save just above and becomes the link's profile
			// ID.
			AuthorityProfileID = authoritySingleProfile.getOID();
			newEAU_RoleAuthorityProfile.setAuthorityProfileID(AuthorityProfileID);
			save(relation);
		}

		RightsFunctionUtil.savePermissionParameter(context, parameterFileRights, AuthorityProfileID, authoritySingleProfile);

		// The profile is saved a second time after savePermissionParameter has been given it.
		save(authoritySingleProfile);

	}

	/**
	 * Returns an empty string when the role is stored, otherwise a fixed message for the user.
	 */
	public String IsExistRole(Long RoleID) throws Throwable {
		SYS_Role singleton = SYS_Role.loader(this.getMidContext()).OID(RoleID).load();
		if (singleton == null)
			return "当前角色为初始创建，请先保存基础信息后再试！";
		return "";
	}

	/**
	 * Returns "" only for a stored role that has no child roles and no entry rights of its own;
	 * otherwise it returns the first failing check's message, testing child roles before entry
	 * rights.
	 */
	public String CanRoleInheritance() throws Throwable { // 是否可以继承
		RichDocument document = this.getMidContext().getRichDocument();
		DataTable roleTB = document.get("SYS_Role");
		Long OID = roleTB.getLong("OID");
		String EntryRights = roleTB.getString("EntryRights");
		SYS_Role singleton = SYS_Role.loader(this.getMidContext()).OID(OID).load();
		if (singleton == null)
			return "当前角色为初始创建，请先保存基础信息后再试！";
		List<SYS_Role> sysRoleList = SYS_Role.loader(this.getMidContext()).ParentRoleID(OID).loadList();
		if (sysRoleList != null && sysRoleList.size() > 0)
			return "当前角色存在子角色,无法操作角色继承！";
		else if (StringUtils.isNotEmpty(EntryRights))
			return "当前角色设置了菜单入口权限，无法继承！";
		return "";
	}

	/**
	 * Candidate parents are roles with no parent of their own, other than the given role, so
	 * inheritance stays one level deep.
	 */
	public DataTable LoadSelectParentRoles(Long OID) throws Throwable { // 获取相应基础数据源
		String sql = "select IsAdmin,OID from SYS_Role where parentRoleID <= ? and OID != ?";
		IDBManager dbManager = this.getMidContext().getDBManager();
		DataTable dataTable = dbManager.execPrepareQuery(sql, 0l, OID);
		return dataTable;
	}

	/**
	 * Returns the authority profile ID linked to the role, or 0 when the role has no link row.
	 */
	public Long getSingleParameterFileID(Long BillOID) throws Throwable {

		EAU_RoleAuthorityProfile au_RoleAuthorityProfile = EAU_RoleAuthorityProfile.loader(_context).RoleID(BillOID).load();

		if (au_RoleAuthorityProfile != null)
			return au_RoleAuthorityProfile.getAuthorityProfileID();

		return 0l;
	}

}
