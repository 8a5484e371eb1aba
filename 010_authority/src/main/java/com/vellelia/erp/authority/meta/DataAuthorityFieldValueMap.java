package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataMap;

/**
 * 操作者关联的数据权限
 *
 */
public class DataAuthorityFieldValueMap extends BaseDataMap<String, AuthorityFieldValue> {

}
