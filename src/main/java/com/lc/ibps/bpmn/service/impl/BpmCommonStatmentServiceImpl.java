/*
 * Stores and looks up a creator's common statements per action, each with a value, a use count and
 * a Y/N default flag. Every lookup goes through the repository's findByParams, passing null for
 * the arguments a call leaves unset. updataTimes uses isExist to choose between raising an
 * existing row's count and creating a new row. save(po) rejects duplicates and keeps the default
 * flag consistent before it creates or updates. The class-level @Transactional makes each public
 * method run in a Spring transaction.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.domain.BpmCommonStatment;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;
import com.lc.ibps.bpmn.repository.BpmCommonStatmentRepository;
import com.lc.ibps.bpmn.service.BpmCommonStatmentService;

import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.transaction.annotation.Transactional;

@SuppressWarnings("unchecked")
@Transactional
public class BpmCommonStatmentServiceImpl implements BpmCommonStatmentService {

	@Resource
	private BpmCommonStatmentRepository bpmCommonStatmentRepository;

	@Override
	public void save(ActionCmd cmd) {
		BpmCommonStatment bpmCommonStatment = null;
		// Empty business data ends the call with nothing saved. Otherwise the data is serialised
		// through JSONObject to a JSON string and mapped onto a po. That po's id is set to the
		// command's business key, so the save targets the record tied to that key.
		if (BeanUtils.isEmpty(cmd.getBusData())) {
			return;
		} else {
			BpmCommonStatmentPo po = JsonUtil.getDTO(JSONObject.fromObject(cmd.getBusData()).toString(), BpmCommonStatmentPo.class);
			po.setId(cmd.getBusinessKey());
			bpmCommonStatment = bpmCommonStatmentRepository.newInstance(po);
		}
		if (BeanUtils.isEmpty(bpmCommonStatment)) {
			return;
		}
		bpmCommonStatment.save();
	}

	@Override
	public List<BpmCommonStatmentPo> findByActionAndUser(String action, String createBy) {
		List<BpmCommonStatmentPo> poList = bpmCommonStatmentRepository.findByParams(action, createBy, null, null);
		return poList;
	}


	@Override
	public BpmCommonStatmentPo findDefault(String action, String createBy) {
		// Only rows flagged Y are requested and the first one is returned, so if several are
		// flagged, the order from findByParams decides which wins. null means there is no default.
		List<BpmCommonStatmentPo> bpmCommonStatmentPoList = bpmCommonStatmentRepository.findByParams(action, createBy, null, "Y");
		if (BeanUtils.isNotEmpty(bpmCommonStatmentPoList)) {
			return bpmCommonStatmentPoList.get(0);
		}
		return null;
	}

	@Override
	public BpmCommonStatmentPo getDefault(String action, String createBy) {
		// Same query and result as findDefault: the first Y-flagged row, or null when none exists.
		List<BpmCommonStatmentPo> bpmCommonStatmentPoList = bpmCommonStatmentRepository.findByParams(action, createBy, null, "Y");
		if (BeanUtils.isNotEmpty(bpmCommonStatmentPoList)) {
			return bpmCommonStatmentPoList.get(0);
		}
		return null;
	}

	@Override
	public BpmCommonStatmentPo isExist(BpmCommonStatmentPo po) {
		// Without a po, an action and a creator there is nothing to match on, so the input comes
		// back unchanged, and a null input stays null.
		if (BeanUtils.isEmpty(po)) {
			return po;
		}
		if (BeanUtils.isEmpty(po.getAction())) {
			return po;
		}
		if (BeanUtils.isEmpty(po.getCreateBy())) {
			return po;
		}
		// Matches on action, creator and value. A stored row is returned in place of the input,
		// which is how updataTimes tells an existing statement (it has an id) from a new one.
		List<BpmCommonStatmentPo> bpmCommonStatmentPoList = bpmCommonStatmentRepository.findByParams(po.getAction(), po.getCreateBy(), po.getValue(),
				null);
		if (BeanUtils.isNotEmpty(bpmCommonStatmentPoList)) {
			return bpmCommonStatmentPoList.get(0);
		} else {
			return po;
		}
	}

	@Override
	public void updataTimes(String value, String createBy, String action) {

		BpmCommonStatmentPo po = new BpmCommonStatmentPo();
		po.setAction(action);
		po.setCreateBy(createBy);
		po.setValue(value);
		// po is replaced by the stored row when one matches, so the id check below separates the
		// two cases. For example, a stored row with times 4 goes to 5 and is updated, while no
		// match creates a row with times 1 and isDefault N.
		po = isExist(po);
		BpmCommonStatment bpmCommonStatment = bpmCommonStatmentRepository.newInstance(po);

		if (BeanUtils.isNotEmpty(po.getId())) {
			po.setTimes(po.getTimes() + 1);
			bpmCommonStatment.update();
		} else {
			po.setIsDefault("N");
			po.setTimes(1);
			bpmCommonStatment.create();
		}
	}

	@Override
	public String save(BpmCommonStatmentPo po) {
		// Any row returned for this action, creator and value aborts the save with a BaseException
		// before anything is written. The po's own id is passed as the last argument.
		List<BpmCommonStatmentPo> list = bpmCommonStatmentRepository.findByParamsOutOfMyself(po.getAction(), po.getCreateBy(), po.getValue(), null, po.getId());
		if(BeanUtils.isNotEmpty(list)){
			throw new BaseException("此常用语已存在！");
		}				
		BpmCommonStatment bean = this.bpmCommonStatmentRepository.newInstance(po);
		// No id means a new statement. If it is marked Y, cancelOtherDefault runs for the same
		// action and creator before create.
		if(BeanUtils.isEmpty(po.getId())){
			//默认选中，取消原来默认值
			if("Y".equals(po.getIsDefault())){
				bean.cancelOtherDefault(po.getAction(), po.getCreateBy());
			}
			bean.create();
			return "常用语保存成功";
		}else{
			//默认选中，取消原来默认值
			if("Y".equals(po.getIsDefault())){
				bean.cancelOtherDefault(po.getAction(), po.getCreateBy());
			} else {
				//取消已有默认，看是否还有另外的默认
				List<BpmCommonStatmentPo> otherPoList = this.bpmCommonStatmentRepository.findCommonByActionIsDefaultId(po.getAction(), po.getCreateBy(), po.getId(), "Y");
				if(null == otherPoList || otherPoList.size() <= 0){
					throw new RuntimeException("常用语默认值必须有一条，请先设置其他为默认值");
				}
			}
			bean.update();
			return "常用语编辑成功";
		}
	}
}
