/*
 * Keeps a countdown in health. While awake, health drops by one per update and fires
 * EVENT_RESCUE_LOST on reaching zero. While asleep, it climbs back by one per update up to
 * maxTimer, which init sets to 1000. wake and sleep pick a sprite sheet and base frames through
 * the private int setState, then enter the inherited attack state. onAnimationChange later swaps
 * in fixed or base frames for each animation id.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;

/**
 * 带倒计时的活体角色。
 */
public final class TimedActor extends Fighter {
	private static byte[] frameSetA = { 0, 1 };
	private static byte[] frameSetC = { 1, 2, 3, 4 };
	private static byte[] frameSetD = { 5, 6 };
	private static byte[] frameSetB = { 0 };
	
	int state;
	private byte[] currentFrames = null;
	private int maxTimer;
	private boolean awake;
	
	/**
	 * 创建计时活体并设置基础数值。
	 */
	public TimedActor() {
		super(Config.TYPE_TIMED_ACTOR);
		
		this.boxWidth = 14;
		this.team = Config.TEAM_PLAYER;
		
		setPriority(3);
	}
	
	/**
	 * 初始化默认计时与状态。
	 */
	protected final void init() {
		super.init();
		setFrameDelay(3);
		
		health = 1000;
		// From full, an awake actor reaches zero after 1000 updates.
		maxTimer = health;
	}
	
	/**
	 * 将角色唤醒并进入攻击状态。
	 */
	public final void wake() {
		awake = true;
		facingLeft = true;
		// An int argument resolves to the private overload below, so this call only changes the
		// sheet and base frames before attackState is entered.
		setState( 0 );
		setState( attackState );
	}
	
	/**
	 * 让角色进入休眠模式。
	 */
	public final void sleep() {
		awake = false;
		facingLeft = false;
		setState( 2 );
		setState( attackState );
	}
	
	/**
	 * 切换到指定状态并设置动画。
	 * 
	 * @param state 状态编号
	 */
	private void setState(int state) {
		this.state = state;
		
		if (state == 0) {
			this.setSheet(Assets.getKidFrame2(), 1, 2);
			currentFrames = frameSetA;
		} else if (state == 1) {
			this.setSheet(Assets.getKidFrame1(), 1, 2);
			currentFrames = frameSetA;
		} else if (state == 2) {
			this.setSheet(Assets.getKidMoveFrame(), 1, 7);
			currentFrames = frameSetB;
		}
		
		this.setFrameSequence(currentFrames);
	}
	
	/**
	 * 根据状态切换帧序列。
	 * 
	 * @param oldId 原动画 ID
	 * @param oldDirection 原朝向
	 * @param newId 状态标识
	 * @param newDirection 新朝向
	 */
	protected final void onAnimationChange(int oldId, int oldDirection, int newId, int newDirection) {
		// Ids other than these four leave the current sequence in place.
		if (newId == Config.STAND_ANIM) {
			this.setFrameSequence(currentFrames);
		} else if (newId == Config.IDLE_ANIM) {
			this.setFrameSequence(frameSetC);
		} else if (newId == Config.WALK_ANIM) {
			this.setFrameSequence(frameSetD);
		} else if (newId == Config.JUMP_ANIM) {
			this.setFrameSequence( currentFrames );
		}
	}
	
	/**
	 * 获取渲染优先级。
	 * 
	 * @return 优先级
	 */
	public final int getPriority() {
		return 3;
	}
	
	/**
	 * 更新倒计时或恢复计时器并触发回调。
	 */
	public final void update() {
		
		if (awake) {
			
			if (health > 0) {
				health--;
				
				// Because of the outer check, the event fires once per drain to zero, not on every
				// later update.
				if (health <= 0) {
					health = 0; 
					
					if (listener != null)
						listener.onEvent(Config.EVENT_RESCUE_LOST, null, this);
				}
			}
		}
		else {
			health++;
			
			if (health >= maxTimer) {
				health = maxTimer;
			}
		}
		
		super.update();
	}

	/**
	 * 判断是否进入连击窗口（默认不使用）。
	 * 
	 * @return 始终 false
	 */
	public final boolean isComboReady() {
		return false;
	}
	
	/**
	 * 将活体状态写入输出流。
	 * 
	 * @param dos 输出流
	 * @throws IOException IO 异常
	 */
	public final void write(DataOutputStream dos) throws IOException {
		dos.writeInt( state );
		dos.writeBoolean( awake );
		super.write( dos );
	}

	/**
	 * 从输入流恢复活体状态并重设序列。
	 * 
	 * @param dis 输入流
	 * @throws IOException IO 异常
	 */
	public final void read(DataInputStream dis) throws IOException {
		state = dis.readInt();
		// Restoring the state reloads the sheet and base frames before the Fighter fields are
		// read. Reading state and then awake matches the order used by write.
		setState( state );
		awake = dis.readBoolean();
		super.read( dis );
	}
}
