/*
 * Runs a burst of ten particles around one point. init seeds each particle's sideways drift,
 * upward launch speed and pull-back rate. update moves every particle that has not yet passed its
 * landing speed and gives it the current frame's transform. draw blits each particle from one of
 * four images. All particle data sits in seven parallel short arrays sized by count, so init or
 * read must run before update, draw or write.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 爆炸精灵。
 * 
 * 模拟爆炸效果与碎片扩散。
 */
public final class Bubbles extends Actor {
	private short[] offsetX;
	private short[] offsetY;
	private short[] driftX;
	private short[] velocityY;
	private short[] accelY;
	private short[] maxY;
	private short[] transform;
	private int count;

	private Image eyeImage  = Assets.getParticleEye();
	private Image handImage = Assets.getParticleHand();
	private Image legImage  = Assets.getParticleLeg();
	private Image skinImage = Assets.getParticleSkin();
	
	
	/**
	 * These entries are both the frame sequence and the drawRegion transform codes, so each moving
	 * particle's transform changes as the inherited frame counter cycles.
	 */
	private static final byte[] transformSequence = {
		0, 5, 3, 6, 2, 7, 1, 4
	};
	
	/**
	 * 创建爆炸效果实例。
	 */
	public Bubbles() {
		super(Config.TYPE_BUBBLES);
		
		this.setFrameSequence(transformSequence);
	}
	
	/**
	 * 初始化爆炸粒子。
	 *
     * @param x    中心 X
     * @param y    中心 Y
     * @param listener 回调监听
	 */
	public final void init(int x, int y, EventHandler listener) {
		this.setPosition(x, y);
		
		this.width = 100;
		this.height = 100;
		
		// There are ten particles; draw gives indices 0 to 5 specific images and the rest
		// skinImage.
		this.count = 10;
		
		this.startTimer(100);
		
		// The new arrays start at zero, so every particle begins at the burst point with no offset
		// and transform 0.
		this.offsetX = new short[count];
		this.driftX = new short[count];
		this.offsetY = new short[count];
		this.velocityY = new short[count];
		this.accelY = new short[count];
		this.maxY = new short[count];
		this.transform = new short[count];
		
		int i = 0;
		
		for (i = 0; i < count; i++) {
			this.driftX[i] = (short)Rand.nextInt(-5, 5);
			this.velocityY[i] = (short)-Rand.nextInt(8, 10);
			// The landing speed equals the launch speed. For example, with launch -9 and accel 1,
			// velocity runs from -8 to 10 over 19 updates and offsetY ends at 19, just below the
			// start.
			this.maxY[i] = (short)-this.velocityY[i];
			this.accelY[i] = (short)Rand.nextInt(1, 2);
		}
		
		this.setListener(listener);
	}
	
	/**
	 * 每帧更新粒子位置与绘制变换。
	 */
	public final void update() {
		int i;
		
		this.tickTimer();
		this.updateBehavior();
		
		for (i = 0; i < count; i++) {
			// A particle past its landing speed freezes in place and keeps its last transform.
			if (velocityY[i] <= maxY[i]) { 
				
				offsetX[i] += driftX[i];
				
				velocityY[i] += accelY[i];
				
				offsetY[i] += velocityY[i];
				
				transform[i] = transformSequence[currentFrame];
			}
		}
	}
	
	/**
	 * 绘制所有粒子。
	 * 
	 * @param g 绘图上下文
	 */
	public final void draw(final Graphics g) {
		Image image = null;
		int x = this.getScreenX(), y = this.getScreenY();
		int i = 0;
		
		for (i = 0; i < count; i++) {
			switch (i) {
			case 0:
			case 1:
				image = eyeImage;
				break;
			case 2:
			case 3:
				image = handImage;
				break;	
			case 4:
			case 5:
				image = legImage;
				break;
			default:
				image = skinImage;
				break;
			}
			
			// Half the image size is added, so each image is drawn half its width and height right
			// of and below the particle's offset.
			g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 
					(int)transform[i], 
					x + (int)offsetX[i] + (image.getWidth() >> 1), 
					y + (int)offsetY[i] + (image.getHeight() >> 1),
					0);
		}
	}
	
	/**
	 * 写入粒子数据。
	 */
	private static void writeShorts(DataOutputStream out, short[] values) throws IOException {
		for (int i = 0; i < values.length; i++) {
			out.writeShort(values[i]);
		}
	}

	/**
	 * 写入粒子数据。
	 * 
	 * @param dos 输出流
	 * @throws IOException IO 异常
	 */
	public final void write(DataOutputStream dos) throws IOException {

		dos.writeInt(count);
		writeShorts(dos, offsetX);
		writeShorts(dos, offsetY);
		writeShorts(dos, driftX);
		writeShorts(dos, velocityY);
		writeShorts(dos, accelY);
		writeShorts(dos, maxY);
		writeShorts(dos, transform);
		super.write(dos);
	}
	
	/**
	 * 读取粒子数据。
	 */
	private static void readShorts(DataInputStream in, short[] values) throws IOException {
		for (int i = 0; i < values.length; i++) {
			values[i] = in.readShort();
		}
	}

	/**
	 * 读取粒子数据。
	 * 
	 * @param dis 输入流
	 * @throws IOException IO 异常
	 */
	public final void read(DataInputStream dis) throws IOException {

		// The count read here sizes all seven arrays, so it must equal the array length that write
		// used.
		count = dis.readInt();
		
		offsetX = new short[count];
		offsetY = new short[count];
		driftX = new short[count];
		velocityY = new short[count];
		accelY = new short[count];
		maxY = new short[count];
		transform = new short[count];
		
		readShorts(dis, offsetX);
		readShorts(dis, offsetY);
		readShorts(dis, driftX);
		readShorts(dis, velocityY);
		readShorts(dis, accelY);
		readShorts(dis, maxY);
		readShorts(dis, transform);
		super.read(dis);
	}
}
