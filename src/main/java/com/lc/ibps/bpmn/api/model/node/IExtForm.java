/*
 * Form that also names a pre-handler and a post-handler.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.model.form.IForm;

/**
 * 流程全局表单：带业务数据的前置、后置处理器。
 */
public interface IExtForm extends IForm {
	String getPrevHandler();

	String getPostHandler();
}
