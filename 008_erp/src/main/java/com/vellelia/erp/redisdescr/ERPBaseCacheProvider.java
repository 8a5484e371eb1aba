/*
 * Declares the Redis cache entries this module uses, so that the cache framework can name and
 * display them. Each private method builds one CacheDescription from a key, a key type, a label, a
 * value class, the classes it references, a value describer and a data type. getCacheDescriptions
 * gathers all eight descriptions. Only the business-lock entry uses prefix keys and its own lock
 * describer; the other seven use full keys, GeneralDataDescriptor and string data.
 */
package com.vellelia.erp.redisdescr;

import com.vellelia.base.bokebase.rediscache.CacheDescription;
import com.vellelia.base.bokebase.rediscache.ICacheDescriptionProvider;
import com.vellelia.base.bokebase.rediscache.struct.DataType;
import com.vellelia.base.bokebase.rediscache.struct.KeyType;
import com.vellelia.erp.redisdescr.base.GeneralDataDescriptor;
import com.vellelia.erp.redisdescr.lock.ERPLockDataDescriptor;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.lock.ActiveFormContext;
import com.vellelia.yes.erp.lock.LockItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONPointerException;
import org.json.JSONString;
import org.json.JSONTokener;

public class ERPBaseCacheProvider implements ICacheDescriptionProvider, Serializable {

    /**
     * Builds new description objects on every call. The list returned by Arrays.asList has a fixed
     * size.
     */
    @Override
    public List<CacheDescription<?>> getCacheDescriptions() {
        return Arrays.asList(lockCacheDescription(), globalVersionCacheDescription(), documentNumberCacheDescription(),
        		workflowCacheDescription(), workflowBindCacheDescription(), formulaDataSourceCacheDescription(),
        		dataInterfaceUserCacheDescription(), unreliableOidPoolCacheDescription());
    }

    /**
     * Business-lock entries are matched by the "ERP_LOCK_" key prefix. Their values are read by
     * ERPLockDataDescriptor. The extra referenced classes are the JSON, lock, conversion and
     * utility types that describer works with, including the runtime class of JSONObject.NULL.
     */
    private CacheDescription<String> lockCacheDescription(){
        return CacheDescription.Builder.newBuilder("ERP_LOCK_", KeyType.PREFIX, "ERP业务锁", String.class)
                .appendRefClasses(ERPBaseCacheProvider.class, JSONObject.class, JSONException.class,
                        JSONPointerException.class, JSONObject.NULL.getClass(),
                        JSONTokener.class, JSONString.class, JSONArray.class, LockItem.class, ActiveFormContext.class,
                        TypeConvertor.class, DateUtil.class, StringUtil.class, ERPLockDataDescriptor.class)
                .valueDescriber(new ERPLockDataDescriptor()).dataType(DataType.STR).build();
    }

    /**
     * Describes the single key holding version data for global caches, read with the general
     * describer.
     */
    private CacheDescription<Object> globalVersionCacheDescription(){
        return CacheDescription.Builder.newBuilder("ERP_CacheGlobalVersion", KeyType.FULL_KEY, 
        		"全局缓存数据的版本缓存", Object.class)
                .appendRefClasses(ERPBaseCacheProvider.class,GeneralDataDescriptor.class)
                .valueDescriber(new GeneralDataDescriptor()).dataType(DataType.STR).build();
    }
    
    /**
     * Describes the full-key cache for document-number requests.
     */
    private CacheDescription<Object> documentNumberCacheDescription(){
        return CacheDescription.Builder.newBuilder("ERP_DocumentNumberUtil", KeyType.FULL_KEY,
        		"ERP单据编号申请缓存", Object.class)
                .appendRefClasses(ERPBaseCacheProvider.class,GeneralDataDescriptor.class)
                .valueDescriber(new GeneralDataDescriptor()).dataType(DataType.STR).build();
    }
    
    /**
     * Describes the full-key cache for online workflow data.
     */
    private CacheDescription<Object> workflowCacheDescription(){
        return CacheDescription.Builder.newBuilder("ERP_BPMN.WORKFLOW", KeyType.FULL_KEY,
        		"在线工作流缓存", Object.class)
                .appendRefClasses(ERPBaseCacheProvider.class,GeneralDataDescriptor.class)
                .valueDescriber(new GeneralDataDescriptor()).dataType(DataType.STR).build();
    }
    
    /**
     * Describes the full-key cache for workflow bindings.
     */
    private CacheDescription<Object> workflowBindCacheDescription(){
        return CacheDescription.Builder.newBuilder("ERP_BPMN.WORKFLOWBIND", KeyType.FULL_KEY,
        		"在线工作流绑定缓存", Object.class)
                .appendRefClasses(ERPBaseCacheProvider.class,GeneralDataDescriptor.class)
                .valueDescriber(new GeneralDataDescriptor()).dataType(DataType.STR).build();
    }
    
    /**
     * Describes the full-key cache for designer formula information.
     */
    private CacheDescription<Object> formulaDataSourceCacheDescription(){
        return CacheDescription.Builder.newBuilder("ERP_FormulaDataSource", KeyType.FULL_KEY,
        		"设计器公式信息缓存", Object.class)
                .appendRefClasses(ERPBaseCacheProvider.class,GeneralDataDescriptor.class)
                .valueDescriber(new GeneralDataDescriptor()).dataType(DataType.STR).build();
    }
    
    /**
     * Describes the full-key cache for data-interface login information.
     */
    private CacheDescription<Object> dataInterfaceUserCacheDescription(){
        return CacheDescription.Builder.newBuilder("ERP_dataInterfaceUser", KeyType.FULL_KEY,
        		"接口登陆信息缓存", Object.class)
                .appendRefClasses(ERPBaseCacheProvider.class,GeneralDataDescriptor.class)
                .valueDescriber(new GeneralDataDescriptor()).dataType(DataType.STR).build();
    }
    
    /**
     * Describes the full-key cache for OID segment ranges used when splitting databases and
     * tables.
     */
    private CacheDescription<Object> unreliableOidPoolCacheDescription(){
        return CacheDescription.Builder.newBuilder("ERP_UnreliableOIDPoolCaches", KeyType.FULL_KEY,
        		"分库分表OID区段缓存", Object.class)
                .appendRefClasses(ERPBaseCacheProvider.class,GeneralDataDescriptor.class)
                .valueDescriber(new GeneralDataDescriptor()).dataType(DataType.STR).build();
    }

}
