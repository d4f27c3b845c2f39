package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;
import javax.microedition.lcdui.Graphics;

/**
 * 鱼精灵。
 * 
 * 负责角色的外观表现与状态显示。
 */
public final class FishSprite extends Creature {
	/**
	 * Frame numbers index the source rectangles loaded from the animation resource, not positions
	 * in this array.
	 */
	private static final byte[] swimFrames = { 2, 3, 4, 5 };
	private static final byte[] turnFrames = { 6, 7, 8 };
	private static final byte[] idleFrames = { 0, 1 };
	private static final byte[] transformInFrames = { 16, 17, 18 };
	/**
	 * Frame 17 appears twice so isAlive can see it on two separate frame steps of this sequence.
	 */
	private static final byte[] transformOutFrames = { 17, 17, 16 };
	/**
	 * Frames 11 to 15 repeat, so the special sequence plays that stretch twice before the last
	 * frame.
	 */
	private static final byte[] specialFrames = { 9, 10, 11, 12, 13, 14, 15, 11, 12, 13, 14, 15 };
	
	FrameAnimation animation;
	
	/**
	 * 创建鱼精灵并初始化战斗数值。
	 */
	public FishSprite() {
		super(Config.TYPE_FISH);
		animation = new FrameAnimation(new ResourceStream(Assets.loadResourceBytes("/anim-mache.opl")));
		width = 193;	// 单帧宽度
		height = 144;	// 单帧高度
		
		setPriority(3);
		
		// Maximum armor is also the value the armor boost, toggleBoost(4), writes.
		armor = Integer.MAX_VALUE;
		hitboxWidth = 105;
		growth = 5;
		baseSize = 25;
		
		// Derived from growth: with growth 5 this gives damage 500 and power 5.
		damage = growth * 100;
		power = growth;
		
		hitsAll = true;
		specialState = new MoveState();
	
	}
	
	/**
	 * 初始化默认能量与状态。
	 */
	protected final void init()
	{
		setStamina(Config.DEFAULT_STAMINA, Config.DEFAULT_STAMINA);
		
		setState(transformState);
	}
	
	/**
	 * 激活时步入特技状态并刷新音效。
	 */
	protected final void onActivate()
	{
		Assets.refreshHeavyGunSound(true);
		
		setState( this.specialState );
	}
	
	/**
	 * 激活成功时更新提示音。
	 * 
	 * @return 是否成功激活
	 */
	public final boolean activate()
	{
		boolean ok;
		if ((ok = super.activate()))
		{

			Assets.refreshHitMechSound(true);

		}
		return ok;
	}
	
	/**
	 * 获取渲染优先级。
	 * 
	 * @return 优先级值
	 */
	public final int getPriority() {
		return 3;
	}
	
	/**
	 * 根据状态切换动画帧序列并同步动画尺寸。
	 *
     * @param oldId 原动画 ID
     * @param oldDirection 原朝向
     * @param newId 状态标识
     * @param newDirection 新朝向
	 */
	protected final void onAnimationChange(int oldId, int oldDirection, int newId, int newDirection) {
		// Mode and delay are copied first so the branches below can override the delay for swim
		// and turn.
		animation.playMode = this.renderMode;
		animation.frameDelay = this.frameDelay;
		
		if(newId == Config.STAND_ANIM)
		{
			animation.setFrames(idleFrames);						
		}		
		else if(newId == Config.IDLE_ANIM)
		{
			// With nextFrame advancing when ticks exceed the delay, a delay of 1 shows each swim
			// frame for two ticks.
			animation.frameDelay=1;
			animation.setFrames(swimFrames);
		}
		else if(newId == Config.CROUCH_ANIM)
		{
			animation.setFrames(turnFrames);
			animation.frameDelay=2;
		}
		else if(newId == Config.RELOAD_ANIM)
		{
			animation.setFrames(transformInFrames);
		}
		else if(newId == Config.HURT_ANIM)
		{
			animation.setFrames(transformOutFrames);
		}
		else if(newId == Config.ACTION_ANIM)
		{
			animation.setFrames(specialFrames);
		}
		
		// A newId that matches no branch keeps the previous frame sequence, but the size is
		// still synced.
		animation.setWidth(width);
		animation.setHeight(height);
	}
	
	/**
	 * 判定是否进入连击窗口。
	 * 
	 * @return 可连击返回 true
	 */
	public final boolean isComboReady() {
	    // This is true only on the first tick of frame 7 or 8, so it fires at most once per frame
	    // step.
	    if (  (animation.frames[animation.frameIndex]==7
		|| animation.frames[animation.frameIndex]==8)
		&& animation.frameTicks==1 
		) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判定角色是否存活。
	 * 
	 * @return 存活返回 true
	 */
	public final boolean isAlive() {
	    // This is true only on the first tick of frame 17, which transformOutFrames shows twice in a
	    // row.
	    if(this.animation.frames[this.animation.frameIndex]==17&& this.animation.frameTicks==1)
		   return true;
		return false;
	}
	
	/**
	 * 设置角色朝向并同步动画播放模式。
	 * 
	 * @param direction 朝向标记
	 */
	public final void setDirection(int direction) {
		super.setDirection(direction);
		// The base constructor may call this before the animation field is assigned, so it can
		// still be null here.
		if (animation != null)
		    animation.playMode=this.renderMode;
	}
	
	/**
	 * 判定动画播放结束。
	 * 
	 * @param finish 结束标记
	 * @return 动画结束返回 true
	 */
	public final boolean isAtTarget(int finish) {
		// 动画播放完成
			return animation.isAtLastFrame();
	}
	
	/**
	 * 更新自身状态并推进动画帧。
	 */
	protected final void updateBehavior() {
		// 推进动画帧
	    this.animation.nextFrame();
	}
	
	/**
	 * 绘制当前动画帧。
	 * 
	 * @param g 绘图上下文
	 */
	public final void draw(final Graphics g) {
		int x = getScreenX();
		int y = getScreenY();
		animation.paint(g, x, y);
	}
	
	/**
	 * 将鱼精灵动画序列化到输出流。
	 * 
	 * @param dos 输出流
	 * @throws IOException IO 异常
	 */
	public final void write(DataOutputStream dos) throws IOException {
		// The animation goes first, and read must consume it in the same order.
		animation.save(dos);
		super.write(dos);
	}
	
	/**
	 * 从输入流读取鱼精灵动画序列化数据。
	 * 
	 * @param dis 输入流
	 * @throws IOException IO 异常
	 */
	public final void read(DataInputStream dis) throws IOException {
		animation.load(dis);
		super.read(dis);
	}
}
