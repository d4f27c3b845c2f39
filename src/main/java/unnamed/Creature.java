package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;
import javax.microedition.lcdui.Graphics;

/**
 * 有能量、有血条的角色类。
 * 
 * <b>属性：</b>
 * <ul>
 *   <li> 攻击力与防御力。
 *   <li> 血量。
 *   <li> 能量。
 * </ul>
 * 
 */
public abstract class Creature extends Fighter {
	boolean boosted;
	private int savedDamage;
	private int savedSpeed;
	private int savedArmor;
	private int savedPower;
	private boolean speedBoosted;
	private boolean armorBoosted;
	public int stamina;
	public int maxStamina;
	public int growth;
	public int baseSize;
	
	Registry exhaustedState = new HurtState();
	
	Registry transformState = new ReloadState();

	Registry specialState = new EmptyState();
	
	private Point offset = new Point();
	
	/**
	 * 创建角色并设置基础属性。
	 * 
	 * @param type 角色类型
	 */
	public Creature( final int type ) {
		super(type);
		
		this.team = Config.TEAM_PLAYER;
		
		setPriority(3);
	}
	
	/**
	 * 设置当前能量与耐力计时。
	 * 
	 * @param amount 能量值
	 * @param max    耐力上限
	 */
	public final void setStamina(int amount, int max)
	{
		this.stamina = amount;
		this.maxStamina = max;
	}
	
	/**
	 * 初始化默认攻击状态。
	 */
	protected void init() {
		setState( Fighter.attackState );
	}

	/**
	 * 计算攻击框与受击框尺寸。
	 */
	protected final void updateBoxes() {
		// Centres the attack box horizontally; a width of 100 with a box width of 40 puts it at x
		// + 30.
		this.attackBox.x = this.x + ((this.width - this.boxWidth) >> 1);

		this.attackBox.y = this.y;

		this.attackBox.width = this.boxWidth;

		this.attackBox.height = this.height;

		// Directions other than LEFT or RIGHT leave bodyBox.x unchanged from its previous value.
		if (this.direction == Config.LEFT) {
			this.bodyBox.x = (this.attackBox.x + this.attackBox.width) - this.hitboxWidth;
		} else if (this.direction == Config.RIGHT) {
			this.bodyBox.x = this.attackBox.x;
		}
		this.bodyBox.width = this.hitboxWidth;

		this.bodyBox.y = this.y;

		this.bodyBox.height = this.height;
	}
	
	/**
	 * 额外渲染（默认空实现）。
	 * 
	 * @param g 绘图上下文
	 */
	protected final void renderOverlay(final Graphics g) {
		
	}
	
	/**
	 * 触发受击事件。
	 */
	protected final void onHurt() {
		if (listener != null) {
			// The event point sits near the bottom centre with up to 5 pixels of random jitter on
			// each axis.
			offset.x = this.x + (getWidth() >> 1) + Rand.nextInt(-5, 5);
			offset.y = this.y + getHeight() - 35 + Rand.nextInt(-5, 5);
			listener.onEvent(Config.EVENT_HIT_POINT, offset, this);
		}
	}
	
	/**
	 * 是否可使用特技。
	 * 
	 * @return 满足激活且能量>1 返回 true
	 */
	protected boolean canUseSpecial()
	{
		if ((currentState != null) && (currentState.isLooping()) && (stamina > 1))
			return true;
		return false;
	}
	
	/**
	 * 尝试使用特技，消耗额外能量。
	 */
	public final void useSpecial()
	{
		if (canUseSpecial())
		{
			
			
			// Clamped to 1 rather than 0, so the special never lets update fire the exhaustion
			// transition by itself.
			stamina -= 4 * Config.FPS;
			if (stamina <= 0)
				stamina = 1;
			onActivate();
		}
	}
	
	/**
	 * 按比例消耗能量，能量不会因此降到 0。
	 */
	protected final void onInvulnerableHit()
	{
		if (stamina > 0) {
			// This uses integer division, so when 4 * Config.FPS is below 10 the cost is zero.
			stamina -= (4 * Config.FPS) / 10;
			if (stamina <= 0)
				stamina = 1;
		}
	}
	
	/**
	 * 激活事件入口，子类重写处理。
	 */
	protected void onActivate()
	{
		
	}
	
	/**
	 * 接触事件入口，子类重写。
	 */
	public void onTouch()
	{
		
	}
	
	/**
	 * 释放事件入口，子类重写。
	 */
	public void onRelease()
	{
		
	}
	
	/**
	 * 计时器事件入口，子类重写。
	 */
	public void onTimer()
	{
		
	}
	
	/**
	 * 重置事件入口，子类重写。
	 */
	public void onReset()
	{
		
	}
	
	/**
	 * 是否仍然存活，默认总为 true。
	 * 
	 * @return 存活返回 true
	 */
	public boolean isAlive()
	{
		return true;
	}
	
	/**
	 * 根据属性标志切换增益效果。
	 * 
	 * @param level 增益标志
	 */
	protected final void toggleBoost(int level)
	{
		// The sign chooses apply or revert and the magnitude chooses the effect; each effect
		// stores the old value once and restores it.
		int flag = Math.abs(level);

		if (flag == 1) {
			if (level > 0) {
				if (!boosted) {
									  
					savedDamage = damage;
					damage += 2 * 100;
					savedPower = power;
					power += 2;
					boosted = true;
				}
			} else if (boosted) {
				boosted = false;
				damage = savedDamage;
				savedDamage = 0;
				power = savedPower;
				savedPower = 0;
			}
		}
		else if (flag == 2) {
			if (level > 0) {
				if (!speedBoosted) {
					
					savedSpeed = priority;
					setPriority(4);
					speedBoosted = true;
				}
			} else if (speedBoosted) {
				setPriority(savedSpeed);
				savedSpeed = 0;
				speedBoosted = false;
			}
		}
		else if (flag == 4) {
			if (level > 0) {
				if (!armorBoosted) {
					
					savedArmor = armor;
					armor = Integer.MAX_VALUE;
					armorBoosted = true;
				}
			} else if (armorBoosted) {
				armor = savedArmor;
				savedArmor = 0;
				armorBoosted = false;
			}
		}
		else if (level == 3) {

			health += 500;

			if (health > 1000)
				health = 1000;

		}
	}
	
	/**
	 * 更新角色并处理能量消耗逻辑。
	 */
	public void update() {
		super.update();
		
		if (stamina > 0)
		{
			// Stamina does not drain in the Config.ACTION_ANIM state.
			if (animationId != Config.ACTION_ANIM)
			stamina--;
			
			if (stamina <= 0)
			{
				stamina = 0;
				maxStamina = 0;
				
				setState( exhaustedState );
			}
		}
	}
	
	
	/**
	 * 根据状态 ID 返回对应状态实例。
	 * 
	 * @param state 状态 ID
	 * @return 状态实例，无法匹配则交给父类处理
	 */
	protected Registry stateFor(final int state)
	{
		if (state == Config.RELOAD_ANIM)
			return transformState;
		else if (state == Config.ACTION_ANIM)
			return specialState;
		
		else if (state == Config.HURT_ANIM)
			return exhaustedState;
		
		return super.stateFor( state );
	}
	
	/**
	 * 序列化角色状态到输出流。
	 * 
	 * @param dos 输出流
	 * @throws IOException IO 异常
	 */
	public void write(DataOutputStream dos) throws IOException
	{
		// The field order must match read exactly.
		dos.writeInt( savedDamage );
		dos.writeInt( savedSpeed );
		dos.writeInt( savedArmor );
		dos.writeInt( savedPower );
		dos.writeBoolean( boosted );
		dos.writeBoolean( speedBoosted );
		dos.writeBoolean( armorBoosted );
		
		dos.writeInt( stamina );
		dos.writeInt( maxStamina );
		
		super.write( dos );
	}
	
	/**
	 * 从输入流恢复角色状态。
	 * 
	 * @param dis 输入流
	 * @throws IOException IO 异常
	 */
	public void read(DataInputStream dis) throws IOException
	{
		savedDamage = dis.readInt();
		savedSpeed = dis.readInt();
		savedArmor = dis.readInt();
		savedPower = dis.readInt();
		boosted = dis.readBoolean();
		speedBoosted = dis.readBoolean();
		armorBoosted = dis.readBoolean();
		
		stamina = dis.readInt();
		maxStamina = dis.readInt();
		
		super.read( dis );
	}
}
