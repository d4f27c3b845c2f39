package unnamed;

/**
 * 辅助类--- 贴图动画的 复制  
 * 动画副本支持拷贝同一图集信息。
 */
public final class AnimationCopy extends FrameAnimation {
	/**
	 * 依据已有动画配置拷贝帧信息。
	 * 
	 * @param animation 原始动画
	 */
	public AnimationCopy(FrameAnimation animation) {
		super(null);
		
		// Offsets are deep-copied by setup; the image, rectangles and frames array are passed by
		// reference.
		setup(animation.image, animation.getRects(), animation.frameOffsets, animation.frames, (short)animation.frameDelay, animation.loop);
	}
}
