package com.evnonix.magic.common.view;

/**
 * @ClassName: AnimatedPage
 * @Description: 用于处理页面动画逻辑。
 * 实现该接口的view，在{@link PageStateManager}中view变化时可以自动
 * {@link #start}、{@link #stop}等效果
 */
public interface AnimatedPage {

	/** 启动动画 */
	public void start();

	/** 停止动画 */
	public void stop();
	
}
