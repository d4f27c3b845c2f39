/*
 * Parses a packed sheet: a length-prefixed image, then five ints for frame count, directions,
 * bytes per entry, columns and rows. Frame data follows, read frame by frame and direction by
 * direction.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SpriteSheet 
{
	public int frameWidth, frameHeight;
	public Image image;
	public byte[][][] frames;
	
	private int frameRows, frameCols;
	
	public SpriteSheet(String path)
	{
		byte[] bs = Assets.loadResourceBytes(path);
		ByteArrayInputStream bais = new ByteArrayInputStream(bs);
		DataInputStream dis = new DataInputStream(bais);
		try
		{
			int length = dis.readInt();
			byte[] tempBytes = new byte[length];
			dis.read(tempBytes);
			image = Image.createImage(tempBytes, 0, length);
   			
			int frameLen = dis.readInt();
			int directions = dis.readInt();
			int datasPerFrame = dis.readInt();
			frameCols = dis.readInt();
			frameRows = dis.readInt();
			// Each cell is an even split of the image, so a 256-px-wide image with 8 columns gives
			// 32-px frames.
			frameWidth = image.getWidth() / frameCols;
			frameHeight = image.getHeight() / frameRows;
			
			byte[][][] tempFrames = new byte[frameLen][][];
			for (int i = 0; i < frameLen; i++)
			{
				tempFrames[i] = new byte[directions][];
				for (int j = 0; j < directions; j++)
				{
					tempFrames[i][j] = new byte[datasPerFrame];
					for (int k = 0; k < datasPerFrame; k++)
					{
						tempFrames[i][j][k] = dis.readByte();
					}
				}
			}
			// frames is assigned only after every byte is read. An IOException such as an early
			// end of data therefore leaves it null, while image may already be set.
			frames = tempFrames;
			
			bais.close();
			dis.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
