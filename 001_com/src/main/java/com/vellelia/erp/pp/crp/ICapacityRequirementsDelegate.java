package com.vellelia.erp.pp.crp;

/**
 * 1.不同的单据生成或更新产能需求的步骤是不一样的，此接口类对其重要过程进行定义，
 * @category 建立产能需求的生产接口
 *
 */
public interface ICapacityRequirementsDelegate {
	/**
	 * 保存相关单据或对其影响
	 */
	void save() throws Throwable ;
	/**
	 * 生产或更新保存单据的数据
	 */
	void genScheduleData() throws Throwable ;
}
