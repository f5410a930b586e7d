/*
 * Repository contract for guide records; each definition id is looked up to one guide.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmGuide;
import com.lc.ibps.bpmn.persistence.entity.BpmGuidePo;

public interface BpmGuideRepository extends IRepository<String, BpmGuidePo, BpmGuide> {
	BpmGuidePo getByDefId(String defId);
}
