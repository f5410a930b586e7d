package com.lc.ibps.bpmn.api.model.define;

/**
 * 流程级的扩展设置（表单、业务对象、变量等）。
 */
public interface IBpmProcExtendDefine {
}
