/*
 * Plays a sequence of rectangles cut from one atlas image. setup, or the stream constructor,
 * installs the image, the source rectangles and the draw offsets. setFrames chooses which
 * rectangle indices play, nextFrame advances once per tick, and paint draws the current rectangle
 * at its offset. Owning sprites read and set frames, frameIndex, frameTicks and frameDelay
 * directly. save and load carry only playback state, not the atlas, rectangles or offsets.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 简单的帧动画播放器。
 * 
 * 支持图集切帧、循环播放与渲染位置修正。
 */
public class FrameAnimation extends LayoutItem {
	/**
	 * Holds the number of source rectangles; it is only set by setup and carried through save and
	 * load.
	 */
	private int frameCount = 0;
	/**
	 * Holds the length of the current sequence, which is the bound where nextFrame wraps or
	 * finishes.
	 */
	private int frameTotal = 0;
	
	/** 精灵图资源 */
	public Image image;
	
	/** 当前播放的帧索引列表 */
	public short[] frames;
	
	/** 每帧持续的 tick 数 */
	public int frameDelay;
	
	/** 绘制时使用的变换模式 */
	public int playMode = 0;
	
	/** 每个动画帧对应的渲染偏移量 */
	public short[][] frameOffsets;
	
	/** 当前帧索引 */
	public int frameIndex = 0;
	
	/** 当前帧已停留的 tick 数 */
	public int frameTicks = 0;
	
	/** 是否循环播放 */
	public boolean loop = false;
	
	private Rect[] frameRects;
	private boolean finished = false;
	
	/**
	 * 使用资源流初始化动画。
	 *
     * @param stream 帧动画数据流
	 */
	public FrameAnimation( ResourceStream stream )
	{
		if(stream != null) 
		{
			// After stream setup there is no sequence, the delay is 1 tick and looping is on. A
			// null stream, as AnimationCopy passes, leaves every field at its default until setup
			// is called.
			setup( stream.readImage(), stream.readRects(), stream.readOffsets(), null, (short)1, true );
		}
	}
	
	/**
	 * 返回所有帧的源矩形。
	 * 
	 * @return 帧矩形数组
	 */
	public final Rect[] getRects()
	{
		return frameRects;
	}
	
	/**
	 * 配置动画资源、帧信息及播放策略。
	 * 
	 * @param image   图集
	 * @param rects   帧矩形
	 * @param offsets 帧偏移
	 * @param frames  播放帧序列
	 * @param delay   帧延迟 tick
	 * @param loop    是否循环播放
	 */
	public final void setup( Image image, Rect[] rects, short[][] offsets, short[] frames, short delay, boolean loop )
	{
		finished = false;
		
		this.image = image;
		this.frameRects = rects;
		// rects must be non-null, since its length becomes frameCount.
		this.frameCount = this.frameRects.length;
		
		if(offsets != null)
		{
			// The offsets are deep-copied, so later edits here do not reach the source arrays.
			// Every row is sized from row 0, so all rows are taken to have equal length.
			frameOffsets = new short[offsets.length][offsets[0].length];
			
			for(int i = 0; i < frameOffsets.length; i++)
			{
				for(int j = 0; j < frameOffsets[0].length; j++) 
				{
					frameOffsets[i][j] = offsets[i][j];
				}
			}
		}
		
		this.frames = frames;
		this.frameDelay = delay;
		this.loop = loop;
		
		// With a null sequence, frameTotal keeps its previous value.
		if(frames != null)
			this.frameTotal = this.frames.length;
		
		this.playMode = 0;
	}
	
	/**
	 * 切换当前播放的帧序列。
	 * 
	 * @param frames 新的帧索引数组
	 */
	public final void setFrames(short[] frames)
	{
		// Resetting the index and ticks makes a new sequence always play from its first frame.
		frameTicks = 0;
		this.frames = frames;
		frameIndex = 0;
		this.frameTotal = this.frames.length;
	}
	
	/**
	 * 使用字节数组切换帧序列。
	 * 
	 * @param frames 新的帧索引数组
	 */
	public final void setFrames(byte[] frames)
	{
		short[] shorts = new short[frames.length];
		
		for(int i = 0; i < shorts.length; i++)
		{
			shorts[i] = frames[i];
		}
		
		setFrames( shorts );
	}
	
	/**
	 * 推进到下一帧，处理循环与结束标记。
	 */
	public final void nextFrame()
	{
		frameTicks++;
		
		// Each frame lasts frameDelay + 1 calls. With delay 2 the ticks run 1, 2, 3, and the index
		// moves on the third call.
		if(frameTicks > frameDelay)
		{
			frameTicks = 0;
			frameIndex++;
			
			// Without loop, frameIndex is left equal to frameTotal and finished is set.
			if(frameIndex == frameTotal)
			{
				if(loop)
				{
					frameIndex = 0;
				}
				else
				{
					finished = true;
				}
			}
		}
	}
	
	/**
	 * 判断动画是否停留在最后一帧。
	 * 
	 * @return 最后一帧返回 true
	 */
	public final boolean isAtLastFrame()
	{
		// This is true on the one call where the last frame has reached frameDelay ticks, just
		// before nextFrame would leave it. For example, with 3 frames and delay 1, it is true at
		// index 2 with frameTicks 1.
		return (frameTicks == frameDelay && frameIndex == frameTotal - 1);
	}
	
	public final void setLooping(boolean loop)
	{
		this.loop = loop;
	}
	
	/**
	 * False once a pass without loop has ended.
	 */
	public final boolean isRunning()
	{
		return !finished;
	}
	
	/**
	 * 按照锚点渲染当前帧。
	 * 
	 * @param g 绘图上下文
	 * @param x 绘制基准 X
	 * @param y 绘制基准 Y
	 */
	public final void paint(Graphics g, int x, int y)
	{
		try 
		{
			// Mode 2 anchors the region's right edge and subtracts the X offset from the right
			// side of width, which mirrors the offset. Other modes add both offsets from a
			// top-left anchor.
			if(playMode == 2)
				g.drawRegion(image, frameRects[ frames[ frameIndex ] ].x, frameRects[ frames[ frameIndex ] ].y, 
						frameRects[ frames[ frameIndex ] ].width, frameRects[ frames[ frameIndex ] ].height, playMode, 
						x + width - this.frameOffsets[ frames[ frameIndex ] ][ 0 ] + this.x, 
						y + this.frameOffsets[ frames[ frameIndex ] ][ 1 ] + this.y, Graphics.RIGHT|Graphics.TOP);
			else
				g.drawRegion(image, frameRects[ this.frames [frameIndex]].x, this.frameRects [this.frames [frameIndex]].y, 
						this.frameRects [this.frames [frameIndex]].width, this.frameRects [this.frames [frameIndex]].height, playMode,
						x+this.frameOffsets[this.frames[frameIndex]][0]+this.x, 
						y+this.frameOffsets[this.frames[frameIndex]][1] + this.y,
						0);
		}
		catch(Exception e) 
		{
			// Exceptions while drawing are caught here, and the indices and sizes are printed to
			// the console instead of being passed on.
			System.out.println("=============FISH ANIMATION ="+this.playMode+",,  "+this.frames.length+"   "+this.frameIndex);
			System.out.println("======================framIndex "+this.frames[this.frameIndex]);
			System.out.println("=========================ectangles.length   " +this.frameRects.length);		
			System.out.println("=======================rectangles[frameIndexs[curtFrame]].x  "+this.frameRects[this.frames[this.frameIndex]].x);
			System.out.println("====================rectangles[frameIndexs[curtFrame]].x  "+this.frameRects[this.frames[this.frameIndex]].y);		
			System.out.println("=========================rectangles[frameIndexs[curtFrame]].width   "
					+ this.frameRects [frames [frameIndex]].width);		
			System.out.println( "rectangles[frameIndexs[curtFrame]].height   " +this. frameRects [frames[frameIndex]].height);
			System.out.println("img.getWidth()    "+this.image.getWidth());
			System.out.println("===============img.getHeight()   "+this.image.getHeight());
		}
	}
	
	/**
	 * 将当前动画状态写入输出流。
	 * 
	 * @param dos 输出流
	 * @throws IOException IO 异常
	 */
	public final void save(DataOutputStream dos) throws IOException
	{
		// The field order here must match load exactly.
		dos.writeInt(frameCount);
		dos.writeInt(frameTotal);
		
		// A null sequence is written as length 0, and load then keeps the sequence it already
		// holds.
		if(frames != null)
		{
			dos.writeInt(frames.length);
			
			for(int i = 0; i < frames.length; i++) 
				dos.writeShort(frames[i]);
		}
		else
		{
			dos.writeInt(0);
		}
		
		dos.writeInt(x);
		dos.writeInt(y);
		
		dos.writeInt(width);
		dos.writeInt(height);
		
		dos.writeInt(frameDelay);
		dos.writeInt(playMode);
		
		dos.writeInt(frameIndex);
		dos.writeInt(frameTicks);
		
		dos.writeBoolean(loop);
		dos.writeBoolean(finished);
		
		dos.writeBoolean(visible);
	}
	
	/**
	 * 从输入流恢复动画帧与状态。
	 * 
	 * @param dis 输入流
	 * @throws IOException IO 异常
	 */
	public final void load(DataInputStream dis) throws IOException
	{
		frameCount = dis.readInt();
		frameTotal = dis.readInt();
		
		int size = dis.readInt();
		if(size > 0)
		{
			frames = new short[size];
			
			for(int i = 0; i < frames.length; i++) 
				frames[i] = dis.readShort();
		}
		
		x = dis.readInt();
		y = dis.readInt();
		
		width = dis.readInt();
		height = dis.readInt();
		
		frameDelay = dis.readInt();
		playMode = dis.readInt();
		
		frameIndex = dis.readInt();
		frameTicks = dis.readInt();
		
		loop = dis.readBoolean();
		finished = dis.readBoolean();
		
		visible = dis.readBoolean();
	}
}
