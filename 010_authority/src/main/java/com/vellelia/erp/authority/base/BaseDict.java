/*
 * Represents one node of a tree of base data records loaded from a database row, with a parent id,
 * TLeft and TRight, node type, code, enable flag and per-language names. loadData fills the fields
 * from whichever columns the row has, after BaseForm and BaseData have loaded theirs. Parent,
 * ancestor, child and descendant lookups are computed on first call and kept in fields, so later
 * calls return the same objects until a setter replaces them. The tree walks depend on the hooks
 * that return null here: getCacheDictMap supplies the shared cache map, and newDictMapInstance and
 * newDictIdMapInstance supply the map instances, so subclasses override them.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.erp.authority.meta.DictTranslate;
import com.vellelia.erp.authority.meta.DictTranslateMap;
import com.vellelia.erp.authority.meta.LangDictTranslateGroupMap;
import com.vellelia.erp.authority.meta.LangDictTranslateMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

/**
 * 基础资料
 * 
 *
 */
public abstract class BaseDict extends BaseForm {
	/**
	 * Column names read by loadData; each is read only when the row's table has that column.
	 */
	public static final String PARENT_ID = "ParentID";
	public static final String NODE_TYPE = "NodeType";
	public static final String T_LEFT = "TLeft";
	public static final String T_RIGHT = "TRight";
	public static final String ENABLE = "Enable";
	public static final String CODE = "Code";
	public static final String NAME = "Name";
	/**
	 * Direct children keyed by OID, loaded by getChildBaseDictMap on first use; being public, it
	 * can also be replaced from outside.
	 */
	public BaseDictMap childBaseDictMap;

	/**
	 * Key passed to the translation cache; a blank key leaves the translation map empty.
	 */
	private String itemKey;
    private Long parentId;
    /**
     * Caches for the parent, the ancestor map and the descendant map; null means not yet computed.
     */
    private BaseDict parentBaseDict;
    private DictIdMap parentDictIdMap;
	private DictIdMap childDictIdMap;
	
	private Integer nodeType;
    private Integer tLeft;
    private Integer tRight;
    private String code;
    private String name;
    private String displayName;
    private int enable;
    private LangDictTranslateMap langDictTranslateMap;

    public BaseDict(String itemKey) {
    	this.setItemKey(itemKey);
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public Long getParentId() {
        return parentId;
    }
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * Resolves the parent once through the map from getCacheDictMap and keeps it; a null, zero or
     * negative parent id marks a root and gives null. For a root the field stays null, so the
     * check repeats on each call.
     */
    public <T extends BaseDict> T getParentBaseDict(DefaultContext context) throws Throwable {
        if (this.parentBaseDict == null) {
            Long parentId = this.getParentId();
            if (parentId != null && parentId > 0) {
                BaseDictMap baseDictMap = this.getCacheDictMap(context);
                this.parentBaseDict = (BaseDict) baseDictMap.getByKey(context, parentId);
            }
        }

        return (T) this.parentBaseDict;
    }

    /**
     * Collects all ancestors keyed by OID: the parent, then everything in the parent's own
     * ancestor map, computed recursively. Example: if C's parent is B and B's parent is A, C's map
     * holds B and A, and B's map holds A. A root gets an empty map.
     */
    public DictIdMap getParentDictIdMap(DefaultContext context) throws Throwable {
        if (this.parentDictIdMap == null) {
            DictIdMap idMap = this.newDictIdMapInstance();

            BaseDict parentBaseDict = this.getParentBaseDict(context);
            if (parentBaseDict != null) {
            	idMap.putByKey(context,parentBaseDict);

                DictIdMap dictIdMap = parentBaseDict.getParentDictIdMap(context);
                for (Object obj : dictIdMap.values()) {
                    BaseDict baseDict = (BaseDict) obj;
                    idMap.putByKey(context,baseDict);
                }
            }

            this.parentDictIdMap = idMap;
        }

        return this.parentDictIdMap;
    }

    public void setParentDictIdMap(DictIdMap parentDictIdMap) {
        this.parentDictIdMap = parentDictIdMap;
    }

    /**
     * Hook returning the shared map of loaded records of this kind; getParentBaseDict calls
     * getByKey on its result, so parent lookups need it overridden.
     */
    public BaseDictMap getCacheDictMap(DefaultContext context) throws Throwable {
        return null;
    }

    /**
     * Hook for a new empty child map; getChildBaseDictMap calls loadChildAll on it, so children
     * can only be read once it is overridden.
     */
    public BaseDictMap newDictMapInstance() {
        return null;
    }

    /**
     * Hook for a new empty OID map, used to build both the ancestor and the descendant maps.
     */
    public DictIdMap newDictIdMapInstance() {
        return null;
    }

    /**
     * Walks up from this record and returns the first one whose code equals parentCode ignoring
     * case, or null once the root is passed. Example: codes a01 and A01 match. Both this record's
     * code and parentCode must be non-null, since both are upper-cased.
     */
    public BaseDict getDictInParentByCode(DefaultContext context, String parentCode) throws Throwable {
        String code = this.getCode().toUpperCase();
        parentCode = parentCode.toUpperCase();
        if (code.equals(parentCode)) {
            return this;
        }

        BaseDict baseDict = null;
        BaseDict parentBaseDict = this.getParentBaseDict(context);
        if (parentBaseDict != null) {
            baseDict = parentBaseDict.getDictInParentByCode(context,parentCode);
        }

        return baseDict;
    }

    /**
     * Loads the direct children once through loadChildAll, passing this record's OID as the
     * ParentID value.
     */
    public <T extends BaseDictMap> T getChildBaseDictMap(DefaultContext context) throws Throwable {
        if (this.childBaseDictMap == null) {
            BaseDictMap baseDictMap = this.newDictMapInstance();
            baseDictMap.loadChildAll(context, this.getOid());
            this.childBaseDictMap = (BaseDictMap) baseDictMap;
        }
        return (T) this.childBaseDictMap;
    }

    public void setChildBaseDictMap(BaseDictMap<BaseDict> childBaseDictMap) {
        this.childBaseDictMap = childBaseDictMap;
    }

    /**
     * Collects all descendants: first the direct children, then, for each child, its own
     * descendant map, computed recursively and kept on each child. A leaf gets an empty map.
     */
    public DictIdMap getChildDictIdMap(DefaultContext context) throws Throwable {
        if (this.childDictIdMap == null) {
            DictIdMap idMap = this.newDictIdMapInstance();

            BaseDictMap childBaseDictMap = this.getChildBaseDictMap(context);
            if (childBaseDictMap != null) {
                for (Object obj : childBaseDictMap.values()) {
                    BaseDict baseDict = (BaseDict) obj;
                    idMap.putByKey(context,baseDict);
                }

                for (Object obj : childBaseDictMap.values()) {
                    BaseDict childBaseDict = (BaseDict) obj;

                    DictIdMap dictIdMap = childBaseDict.getChildDictIdMap(context);

                    for (Object object : dictIdMap.values()) {

                        BaseDict baseDict = (BaseDict) object;
                        idMap.putByKey(context,baseDict);
                    }

                    idMap.putAll(dictIdMap);
                }
            }

            this.childDictIdMap = idMap;
        }

        return this.childDictIdMap;
    }

    /**
     * Replaces the cached descendant map that getChildDictIdMap returns.
     */
    public void setOrgChildMap(DictIdMap childDictIdMap) {
        this.childDictIdMap = childDictIdMap;
    }

    public Integer getNodeType() {
        return nodeType;
    }

    public void setNodeType(Integer nodeType) {
        this.nodeType = nodeType;
    }

    public Integer getTLeft() {
        return tLeft;
    }

    public void setTLeft(Integer tLeft) {
        this.tLeft = tLeft;
    }

    public Integer getTRight() {
        return tRight;
    }

    public void setTRight(Integer tRight) {
        this.tRight = tRight;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A name already set is returned as is; otherwise the translation for the context's locale is
     * looked up, and the name stays null when the locale is null or no translation exists. A found
     * translation is kept, so a later locale change does not alter it.
     */
    public String getName(DefaultContext context) throws Throwable {
        if (this.name == null) {
        	String locale = context.getEnv().getLocale();
        	if (locale != null) {
            	DictTranslate dictTranslate = this.getLangDictTranslateMap(context).get(locale); 
            	if (dictTranslate != null) { 
                	this.name = dictTranslate.getName();
            	}
        	}
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
	/**
	 * Calls the superclass first, then copies each optional column only when present; absent
	 * columns leave the fields as they were. Ends by building the translation map, so getName can
	 * find it later.
	 */
	@Override
	public void loadData(DefaultContext context,DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context,dt, rowIndex);
        DataTableMetaData metaData = dt.getMetaData();
        if (metaData.constains(BaseDict.T_LEFT)) {
            this.setTLeft(dt.getInt(rowIndex, BaseDict.T_LEFT));
        }
        if (metaData.constains(BaseDict.T_RIGHT)) {
            this.setTRight(dt.getInt(rowIndex, BaseDict.T_RIGHT));
        }
        if (metaData.constains(BaseDict.PARENT_ID)) {
            this.setParentId(dt.getLong(rowIndex, BaseDict.PARENT_ID));
        }
        if (metaData.constains(BaseDict.NODE_TYPE)) {
            this.setNodeType(dt.getInt(rowIndex, BaseDict.NODE_TYPE));
        }
        
        String name = "";
        if (metaData.constains(BaseDict.NAME)) {
        	name = dt.getString(rowIndex, BaseDict.NAME);
        }
        if (metaData.constains(BaseDict.CODE)) {
            this.setCode(dt.getString(rowIndex, BaseDict.CODE));
        }
        if (metaData.constains(BaseDict.ENABLE)) {
            this.setEnable(dt.getInt(rowIndex, BaseDict.ENABLE));
        }
        this.getLangDictTranslateMap(context);
    }
    
	/**
	 * Joins code and name with a space; for example, code 1001 and name Cash give "1001 Cash", and
	 * a null code or name appears as the text null. Built once and kept, so after a name change
	 * setDisplayName is needed.
	 */
	public String getDisplayName(DefaultContext context) throws Throwable{
		if (displayName == null) {
			displayName = new StringBuilder(String.valueOf(this.getCode())).append(" ").append(this.getName(context)).toString();
		}
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	// 多语言对象  
    public LangDictTranslateMap getLangDictTranslateMap(DefaultContext context) throws Throwable { 
		// Built once. It starts as an empty map tied to this record and is replaced by the cached
		// entry when the item key is set, the translation cache has a group for it, and this
		// record has a positive OID.
		if (this.langDictTranslateMap == null) {
			LangDictTranslateMap map = new LangDictTranslateMap(this);
			String itemKey = this.getItemKey();
			map.setItemKey(itemKey);
			if (!StringUtil.isBlankOrNull(itemKey)) {
				// Translations come from the record's table name plus _T; for example, ABC gives
				// ABC_T.
				String tableName = this.getTableName() + "_T";
				DictTranslateMap allDictTranslateMap = AuthorityCacheUtil.getItemKeyDictTranslateGroupMap(context,itemKey,tableName);
				if (allDictTranslateMap != null) {
					LangDictTranslateGroupMap langDictTranslateGroupMap = allDictTranslateMap.getDictTranslateGroupMap(context);
				     if (langDictTranslateGroupMap != null) {
				        Long oid = this.getOid();
				        if (oid != null && oid > 0) {
				        	// Presence is checked before getByKey, so only an entry that was not
				        	// already cached is filled from the database by loadAll.
				        	boolean exist = langDictTranslateGroupMap.containsKey(oid);
				        	map = langDictTranslateGroupMap.getByKey(context,oid); 
				        	map.setItemKey(itemKey);
				        	map.setTableName(tableName);
				        	if (!exist) {
				        		map.loadAll(context,oid);
				        	}
				        	// Points the shared entry back at this record.
				        	map.setParent(this);
				        } 
				     } 
				}
			}
			this.langDictTranslateMap = map;
		}
       return this.langDictTranslateMap; 
    } 

    public void setLangDictTranslateMap(LangDictTranslateMap langDictTranslateMap) { 
       this.langDictTranslateMap = langDictTranslateMap; 
    }
}
