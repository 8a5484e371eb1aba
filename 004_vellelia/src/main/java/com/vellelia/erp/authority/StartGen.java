/*
 * Runs five authority data generators in a fixed order through each class's extracted method:
 * transaction codes, their object field default values, authority objects, authority fields, then
 * entry-to-FCode relations. An exception from any step ends the run before the later steps.
 */
package com.vellelia.erp.authority;

import com.vellelia.erp.authority.authorityfield.GenAuthorityFieldInitinalData;
import com.vellelia.erp.authority.authorityobject.GenAuthObjInitinalData;
import com.vellelia.erp.authority.entryfcoderelation.GenEntryFCodeRelationData;
import com.vellelia.erp.authority.tcode.GenTCodeInitinalData;
import com.vellelia.erp.authority.tcodeauthorityobjectfielddefaultvalue.GenTCodeAuthorityObjectFieldDefaultValueInitData;

public class StartGen {
	public static void main(String[] args) throws Throwable {
		//生成事务码
		GenTCodeInitinalData.extracted();
		//生成事务码对象字段默认值
		GenTCodeAuthorityObjectFieldDefaultValueInitData.extracted();
		//生成权限对象
		GenAuthObjInitinalData.extracted();
		//生成权限字段
		GenAuthorityFieldInitinalData.extracted();
		//生成入口与FCode的对应关系
		GenEntryFCodeRelationData.extracted();
		System.out.println("全部生成");
	}
}
