package com.lc.ibps;

import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * 测试基类：真实的 XML 上下文与内存 H2，每个测试回滚。
 */
@RunWith(SpringRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public abstract class AbstractSpringTest {
}
