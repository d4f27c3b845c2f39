package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;

/**
 * 投射物命中时的闪光动画。
 */
public final class Splash extends Actor {
	private int mode;
	
	private static final byte[] frameSeqA = { 0, 1 };
	private static final byte[] frameSeqB = { 0, 1, 2 };
	
	public Splash() {
		super(Config.TYPE_SPLASH);
		this.setFrameDelay(2);
	}
	
	/**
	 * 播放命中动画。
	 * 
	 * @param mode  动画模式
	 * @param x     X 坐标
	 * @param y     Y 坐标
	 * @param dir   方向
	 * @param listener 结束回调
	 */
	public final void start(int mode, int x, int y, int dir, EventHandler listener) {
		this.mode = mode;
		
		// 根据模式选择图集与帧序列
		if (mode == 1) {
			this.setSheet(Assets.getBloodCollisionFrame(), 1, 3);
			this.setFrameSequence(frameSeqA ); 
		} else if (mode == 2) {
			this.setSheet(Assets.getHitCollisionFrame(), 1, 3);
			this.setFrameSequence(frameSeqB);
		}
		
		this.setPosition(x, y);
		
		// 根据方向选择绘制变换
		if (dir == Config.LEFT) 
			this.setRenderMode(0);
		else
			this.setRenderMode(2);
		
		this.setListener(listener);
	}
	
	/**
	 * 更新固定帧动画行为。
	 */
	protected final void updateBehavior() {
		super.updateBehavior();
		
		// 播放结束后启动计时
		if (this.isAtTarget(0)) {
			this.startTimer(1);
		}
	}
	
	/**
	 * 以中心为基准修正横坐标。
	 * 
	 * @return 修正后的 X
	 */
	public final int getScreenX() {
		// Shifting by half the size makes x and y the centre of the flash.
		return super.getScreenX() - (width >> 1);
	}
	
	/**
	 * 以中心为基准修正纵坐标。
	 * 
	 * @return 修正后的 Y
	 */
	public final int getScreenY() {
		return super.getScreenY() - (height >> 1);
	}
	
	/**
	 * 将动画参数写入输出流。
	 * 
	 * @param dos 输出流
	 * @throws IOException IO 异常
	 */
	public final void write(DataOutputStream dos) throws IOException
	{
		dos.writeInt( mode );
		
		super.write( dos );
	}
	
	/**
	 * 从输入流读取动画参数并重新播放。
	 * 
	 * @param dis 输入流
	 * @throws IOException IO 异常
	 */
	public final void read(DataInputStream dis) throws IOException
	{
		mode = dis.readInt();
		
		// Replays start with the restored mode to rebuild the sheet and sequence; the superclass
		// state is restored after.
		start( mode, x, y, direction, listener );
		
		super.read( dis );
	}
}
