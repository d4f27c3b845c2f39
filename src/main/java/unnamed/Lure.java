/*
 * Drives a falling projectile. Each update moves it 10 pixels down until it reaches the height
 * that the parent panel's offsetFor gives. It is then pinned there, reports EVENT_EXPLODE with its
 * bottom-centre point and power, and starts a one-tick timer. In retracting mode it instead rises
 * 10 pixels per update, starts the timer after 10 updates and draws with transform 3.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;
import javax.microedition.lcdui.Graphics;

/**
 * 诱饵投射物类
 * 
 * 下落到目标高度后触发事件的诱饵。
 */
public final class Lure extends Actor {
	private static byte[] frameSeq = { 0, 1, 2, 3, 4, 5 };
	private boolean retracting;
	private int retractTicks = 0;
	public int power;
	
	/**
	 * 创建诱饵并绑定帧序列。
	 */
	public Lure() {
		super(Config.TYPE_LURE);
		
		this.setFrameSequence(frameSeq);
		this.setSheet(Assets.getRocketFrame(), 1, 6);
		this.setFrameDelay(2);
	}
	
	/**
	 * 重置收回标记并记录事件数值。
	 * 
	 * @param catched  未使用
	 * @param power 触发事件时携带的数值
	 */
	public final void setCatch(boolean catched, int power) {
		// Only retracting is cleared; retractTicks keeps its count.
		retracting = false;
		this.power = power;
	}
	
	/**
	 * 根据当前状态渲染诱饵。
	 * 
	 * @param g 绘图上下文
	 */
	public final void draw(final Graphics g) {
		if (retracting) {
			byte frame = (byte) currentFrame;
			
			if (frameSequence != null)
				frame = frameSequence[currentFrame];
			
			// The source cell comes from the sequence entry. For example, frame 4 with 6 columns
			// reads column 4 of row 0.
			g.drawRegion(image, (frame % columns) * width, (frame / columns) * height, width, height, 3, this.getScreenX(), this.getScreenY(), 0);
		}
		else
			super.draw(g);
	}
	
	/**
	 * 更新抛投或收回逻辑。
	 */
	public final void update() {
		if (retracting) {
			retractTicks++;
			
			this.move(0, -10);
			
			if (retractTicks >= 10) {
				startTimer( 1 );
			}
		}
		else {
			this.move(0,  10);
			
			// 到达目标高度后停止并触发事件
			int offset = ((StatusPanel)parent).offsetFor( this );
			
			// The parent must be a StatusPanel for the cast above. Each update that finds the lure
			// at or past the target pins it again, reports again and restarts the timer.
			if (this.getY() >= offset) {
				this.setPosition(this.getX(), offset);  
				
				if (listener != null) {
					
					listener.onEvent( Config.EVENT_EXPLODE, new EventData(this.getX() + (this.getWidth() >> 1), this.getY() + this.getHeight(), power, Config.TEAM_PLAYER), this);
				}
				
				startTimer( 1 );
			}
		}
	
		super.update();
	}
	
	/**
	 * 序列化诱饵状态与收回计时。
	 * 
	 * @param dos 输出流
	 * @throws IOException IO 异常
	 */
	public final void write(DataOutputStream dos) throws IOException {
		dos.writeBoolean(retracting);
		dos.writeInt(power);
		dos.writeInt(retractTicks);
		super.write( dos );
	}

	/**
	 * 反序列化诱饵状态与收回计时。
	 * 
	 * @param dis 输入流
	 * @throws IOException IO 异常
	 */
	public final void read(DataInputStream dis) throws IOException {
		retracting = dis.readBoolean();
		power = dis.readInt();
		retractTicks = dis.readInt();
		super.read( dis );
	}
}
