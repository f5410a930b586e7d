/*
 * Process-level extension settings: raw attributes, process and instance forms, the business
 * object, form opinions, variables and plugin contexts. Plain getters and setters hold everything
 * except the plugin contexts. Those sit in a list that only grows and are looked up by class.
 */
package com.lc.ibps.bpmn.model.define;

import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BpmProcExtendDefine implements IBpmProcExtendDefine {
	/** 流程属性，按设置原样保存 */
	private Map<String, Object> extendAttributes = new LinkedHashMap<String, Object>();
	private IExtForm globalForm;
	private IForm instForm;
	private ProcBoDefine boDefine;
	private List<ProcFormOpinion> formOpinionList;
	private List<IBpmVariableDefine> varList;
	/**
	 * Final and created here, so it is never null; contexts keep the order in which they were
	 * added.
	 */
	private final List<IBpmPluginContext> pluginContextList = new ArrayList<IBpmPluginContext>();

	public Map<String, Object> getExtendAttributes() {
		return extendAttributes;
	}

	public void setExtendAttributes(Map<String, Object> extendAttributes) {
		this.extendAttributes = extendAttributes;
	}

	/** 流程表单；未设置时为 null */
	public IExtForm getGlobalForm() {
		return globalForm;
	}

	public void setGlobalForm(IExtForm globalForm) {
		this.globalForm = globalForm;
	}

	/** 实例表单；未设置时为 null */
	public IForm getInstForm() {
		return instForm;
	}

	public void setInstForm(IForm instForm) {
		this.instForm = instForm;
	}

	public ProcBoDefine getBoDefine() {
		return boDefine;
	}

	public void setBoDefine(ProcBoDefine boDefine) {
		this.boDefine = boDefine;
	}

	public List<ProcFormOpinion> getFormOpinionList() {
		return formOpinionList;
	}

	public void setFormOpinionList(List<ProcFormOpinion> formOpinionList) {
		this.formOpinionList = formOpinionList;
	}

	public List<IBpmVariableDefine> getVarList() {
		return varList;
	}

	public void setVarList(List<IBpmVariableDefine> varList) {
		this.varList = varList;
	}

	/** 取给定类型的插件上下文；没有时返回 null */
	public IBpmPluginContext getBpmPluginContext(Class<?> clazz) {
		// Returns the first context in insertion order that is an instance of clazz, so a subclass
		// context also matches; with two contexts of one type, the one added first wins.
		for (IBpmPluginContext context : pluginContextList) {
			if (clazz.isInstance(context)) {
				return context;
			}
		}
		return null;
	}

	public void addBpmPluginContext(IBpmPluginContext context) {
		// No duplicate check is made, so a second context of the same class never wins a lookup.
		pluginContextList.add(context);
	}
}
